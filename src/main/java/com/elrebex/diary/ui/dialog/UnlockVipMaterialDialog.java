/*
 * Declares a dialog whose clickClose and clickComment handlers UnlockVipMaterialDialog_ViewBinding
 * wires to the iv_close and btn_comment views.
 */
package com.elrebex.diary.ui.dialog;

import android.app.Dialog;

import butterknife.OnClick;

import com.elrebex.diary.R;

public class UnlockVipMaterialDialog extends Dialog {

    @OnClick(R.id.iv_close)
    void clickClose() {
        throw null;
    }

    @OnClick(R.id.btn_comment)
    void clickComment() {
        throw null;
    }

    protected UnlockVipMaterialDialog() {
        super(null);
    }

}
