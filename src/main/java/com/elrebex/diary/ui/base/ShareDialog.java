/*
 * Turns the ShareBoard's item clicks into one ShareListener call. A share item maps its type to a
 * SHARE_MEDIA through MEDIA, and the copy-link item becomes a bare SnsPlatform with null media.
 * Clicks and dismissal reach the caller only after setShareListener has been called.
 * addFunctionItems puts the copy-link entry in the board's function row.
 */
package com.elrebex.diary.ui.base;

import android.app.Activity;
import android.widget.PopupWindow;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * The share board of the older diary screens: the share targets and a copy-link entry, each
 * handed on as the platform and its SHARE_MEDIA (null for the copy-link entry, whose keyword is
 * the copy_link string).
 */
public class ShareDialog extends ShareBoard
{
    /** Share target types 0 to 4, in ShareBoardItemModel's order. */
    private static final SHARE_MEDIA[] MEDIA = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    public ShareDialog(Activity activity)
    {
        super(activity);
    }

    public void setShareListener(final ShareListener shareListener)
    {
        setListener(new ShareBoardListener()
        {
            @Override
            public void onItemSelected(ShareBoardItemModel item)
            {
                if(item.isShareItem())
                {
                    // item.type indexes MEDIA directly, so a share item's type must lie in 0 to 4;
                    // type 2, for example, gives QZONE for both arguments.
                    shareListener.onShareItemClick(MEDIA[item.type].toSnsPlatform(), MEDIA[item.type]);
                }
                else
                {
                    // Only mKeyword is set; the null media is what lets the caller tell this entry
                    // from a real platform.
                    SnsPlatform copyLink = new SnsPlatform();
                    copyLink.mKeyword = activity.getString(R.string.copy_link);
                    shareListener.onShareItemClick(copyLink, null);
                }
            }

            @Override
            public void onCancel()
            {
            }
        });
        // Dismissal is reported here rather than through onCancel, which does nothing.
        setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                shareListener.onDismiss();
            }
        });
    }

    @Override
    protected void addFunctionItems()
    {
        // notifyDataSetChanged makes the function row show the entry just added.
        functionItems.add(new ShareBoardItemModel(ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK));
        functionAdapter.notifyDataSetChanged();
    }

    public void showDialog()
    {
        show();
    }

    public interface ShareListener
    {
        void onShareItemClick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia);

        void onDismiss();
    }
}
