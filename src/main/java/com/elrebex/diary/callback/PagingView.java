/*
 * Receives one loaded page range with the total and a finished flag, or a page error.
 */
package com.elrebex.diary.callback;

public interface PagingView {

    void showPage(int startIndex, int length, int total, boolean isFinished);

    void showPageError(int startIndex);
}
