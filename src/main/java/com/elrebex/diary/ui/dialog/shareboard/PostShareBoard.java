/*
 * Builds the function row for a post from three constructor flags and the print switch in the app
 * config, always ending with items 7 and 8.
 */
package com.elrebex.diary.ui.dialog.shareboard;

import android.app.Activity;

import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.m_model.model.ShareBoardItemModel;

public class PostShareBoard extends ShareBoard
{
    private boolean showDownload = false;
    private boolean isOwnPost = false;
    private boolean allowVipShare = false;

    /**
     * The flags are assigned after super(activity). That is enough, because the super constructor
     * only builds views, and addFunctionItems runs later from showPopup.
     */
    public PostShareBoard(Activity activity, boolean showDownload, boolean isOwnPost, boolean allowVipShare)
    {
        super(activity);
        this.showDownload = showDownload;
        this.isOwnPost = isOwnPost;
        this.allowVipShare = allowVipShare;
    }

    @Override
    protected void addFunctionItems()
    {
        // An own post gets item 10 whatever showDownload says; other posts get item 5 only when
        // showDownload is set.
        if (isOwnPost)
        {
            functionItems.add(new ShareBoardItemModel(10));
        }
        else
        {
            if (showDownload)
            {
                functionItems.add(new ShareBoardItemModel(5));
            }
        }
        functionItems.add(new ShareBoardItemModel(6));
        boolean isPrintEnabled = AppConfigManager.getInstance().isPrintEnabled();
        if (allowVipShare && isPrintEnabled)
        {
            functionItems.add(new ShareBoardItemModel(11));
        }
        // Example: not own, download on, VIP share on, printing off gives [5, 6, 7, 8].
        functionItems.add(new ShareBoardItemModel(7));
        functionItems.add(new ShareBoardItemModel(8));
        functionAdapter.notifyDataSetChanged();
    }
}
