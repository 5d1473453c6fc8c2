/*
 * Receives one loaded page range with the total and a more-pages flag, or a page error.
 */
package com.elrebex.diary.callback;

public interface PagingCallback {
    void showPage(int startIndex, int length, int total, boolean hasMore);

    void showPageError(int startIndex);
}
