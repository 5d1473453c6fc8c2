/*
 * Base contract for showing a loading indicator with a text message and then hiding it.
 */
package com.elrebex.diary.callback;

public interface LoadingView {

    void showLoading(String text);

    void hideLoading();
}
