/*
 * Adds no methods of its own; SharePresenter drives it only through showLoading and hideLoading.
 */
package com.elrebex.diary.callback;

public interface ProgressDialogView extends LoadingView {

}
