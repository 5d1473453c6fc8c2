/*
 * Requests runtime permissions in a screen of its own and reports back through the activity
 * result. A caller starts it through startForResult; onCreate either finishes at once or asks the
 * system, and onRequestPermissionsResult turns the answer into RESULT_OK or RESULT_CANCELED. The
 * message and the permission list travel as intent extras, so they are still readable after the
 * activity is recreated.
 */
package com.elrebex.m_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.elrebex.m_common.util.PermissionUtil;

/**
 * 申请运行时权限的页面：全部授予时返回 RESULT_OK，否则提示 message 并返回 RESULT_CANCELED
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    private static final String EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS";
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * requestCode 小于 0 时不需要结果
     */
    public static void startForResult(Activity activity, String message, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The request survives recreation; its result still arrives here.
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // With no permission list, or with every permission already held, no system dialog is
        // shown; the caller gets RESULT_OK straight away.
        if (permissions == null || !PermissionUtil.isAnyPermissionDenied(permissions)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Only this one request is made, so the result callback doesn't check the request code.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which arrives when the request is interrupted, starts
        // granted at false and so counts as a refusal.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            setResult(RESULT_OK);
        } else {
            // The toast is optional: a caller that passes a null message gets only
            // RESULT_CANCELED.
            String message = getIntent().getStringExtra(EXTRA_MESSAGE);
            if (message != null) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
