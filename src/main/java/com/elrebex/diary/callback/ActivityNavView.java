/*
 * Callbacks a presenter uses to reach its hosting activity: finish it, start another screen for a
 * result, and get that result back.
 */
package com.elrebex.diary.callback;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityNavView {
    Activity getActivity();

    void finishActivity();

    void startActivityForResult2(Class clazz, Bundle data, int requestCode);

    void onNavResult(int resultCode, Bundle extra);
}
