/*
 * Renames the parent fragment's API for the factory's fragments. The init bundle is stored as the
 * parent's fragment args, and the parent's onUpdated is forwarded to onDataUpdated. The keyboard
 * and finish helpers call straight through to the parent's methods.
 */
package com.elrebex.diary.fragment.common;

import android.os.Bundle;
import android.widget.EditText;

/**
 * Base of the fragments the factory creates: keeps the bundle they are created with and the type
 * they were created for, and names the lazy load and the update hooks as its subclasses do.
 */
public abstract class BaseFragment extends com.elrebex.diary.fragment.BaseFragment {
    private int requestCode;

    public void setInitBundle(Bundle initBundle) {
        setFragmentArgs(initBundle);
    }

    public Bundle getInitBundle() {
        return getFragmentArgs();
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Back pressed while this fragment is shown (the hosts call it from onBackPressed).
     */
    public void onFragmentVisible() {
    }

    /**
     * Subclasses override onDataUpdated rather than this method, so the forwarding stays in place.
     */
    @Override
    public void onUpdated() {
        onDataUpdated();
    }

    /**
     * Runs after update() has stored a new bundle.
     */
    public void onDataUpdated() {
    }

    protected void hideKeyboard(EditText editText) {
        hideSoftInput(editText);
    }

    protected void toggleKeyboard(boolean visible) {
        setSoftInputVisible(visible);
    }

    public void finishHostActivity() {
        finishActivity();
    }
}
