/*
 * Blocks an edit when the GBK byte count of the typed text plus that of the field's whole current
 * text would exceed maxBytes (24 by default). A blocked edit shows a toast and is dropped; any
 * other edit passes through unchanged.
 */
package com.elrebex.diary.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.elrebex.diary.R;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.ToastUtil;

import java.io.UnsupportedEncodingException;

public class ByteLengthInputFilter implements InputFilter {
    private int maxBytes = 24;

    public ByteLengthInputFilter(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public ByteLengthInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String disText = dest.toString();
            if (disText == null) {
                return null;
            }
            int lenOri = disText.getBytes("GBK").length;
            int lenIn = source.toString().getBytes("GBK").length;
            // Example with the default 24: a field holding 20 bytes plus a 5-byte insert gives 25,
            // so the insert becomes an empty string.
            if (lenIn + lenOri > maxBytes) {
                ToastUtil.show(BaseApplication.getInstance().getResources().getString(R.string.text_cannot_input));
                return "";
            }
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();

        }
        // Null tells the framework to keep the source as typed, and the encoding-failure path also
        // ends here.
        return null;
    }
}
