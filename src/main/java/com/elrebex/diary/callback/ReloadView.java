/*
 * A Refreshable that can also put itself into a visible reload state.
 */
package com.elrebex.diary.callback;

public interface ReloadView extends Refreshable {

    void showReload();
}
