/*
 * Controls a list's state overlay: its visibility and enabled flag, info text with images, a
 * title, preset error and empty states, a state picked by code, and a reset.
 */
package com.elrebex.diary.contract.panel;

public interface ListStateView {

    void setStateVisible(boolean visible);

    void showStateInfo(String info, int imgResId, int subInfoDrawableId);

    void showStateTitle(String text);

    boolean isStateActive();

    void setStateEnabled(boolean enable);

    void showStateError();

    void showStateEmpty();

    void showStateCode(int stateCode);

    void resetState();
}
