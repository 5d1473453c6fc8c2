/*
 * Forwards each call to the nested AdDialogUtil inside VipTipDialog, which shares this class's
 * simple name; callers here need only a Context.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;

/**
 * Entry points to the VIP offer from ad places: the privilege page, or a tip naming what VIP
 * brings.
 */
public class AdDialogUtil
{
    /**
     * Opens the VIP privilege page; text names the offer that led there.
     */
    public static void openVipPage(Context context, String text)
    {
        VipTipDialog.AdDialogUtil.openVipPrivilegePage(context);
    }

    /**
     * Shows the VIP tip with the given text, e.g. after an ad was closed.
     */
    public static void showNoAdTip(Context context, String text)
    {
        // The text is passed on unchanged to the tip.
        VipTipDialog.AdDialogUtil.showTip(context, text);
    }
}
