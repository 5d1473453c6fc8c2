/*
 * Renders one entry of the share board, an icon and a label, both chosen from the model's integer
 * type. setupView passes model.type to two parallel switch tables: one returns a drawable
 * resource, and the other returns the id given to TextView.setText(int), which reads it as a
 * string resource. A type listed in neither table falls to the default branch of each.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.ShareBoardItemModel;

public class ShareBoardItemViewHolder extends BaseViewHolder<ShareBoardItemModel> {
    private static int resId = R.layout.item_share_board;

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;

    public ShareBoardItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(ShareBoardItemModel model, int position) {
        super.setupView(model, position);
        // Both lookups use the same model.type. A new type therefore needs a case in each switch,
        // or it shows the default icon and the default label.
        mIvIcon.setImageResource(getIconResId(model.type));
        mTvName.setText(getNameResId(model.type));
    }

    /**
     * Maps a share or function type to its icon drawable. Any type without a case, including
     * unknown values, gets the default icon. Some types share a drawable; for example,
     * TYPE_FUNCTION_PUBLISH and TYPE_FUNCTION_CANCEL_PUBLISH both return the publish icon.
     */
    private int getIconResId(int type) {
        switch (type) {
            case ShareBoardItemModel.TYPE_SHARE_MOMENT:
                return R.drawable.share_icon_moments;
            case ShareBoardItemModel.TYPE_SHARE_QZONE:
                return R.drawable.sharepage_icon_qq_zone;
            case ShareBoardItemModel.TYPE_SHARE_QQ:
                return R.drawable.share_icon_qq;
            case ShareBoardItemModel.TYPE_SHARE_WEIBO:
                return R.drawable.share_icon_microblog;
            case ShareBoardItemModel.TYPE_FUNCTION_REPORT:
                return R.drawable.sharepage_icon_report;
            case ShareBoardItemModel.TYPE_FUNCTION_SAVE_ALBUM:
                return R.drawable.share_icon_save;
            case ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK:
                return R.drawable.sharepage_icon_link;
            case ShareBoardItemModel.TYPE_FUNCTION_SAVE_TEMPLATE:
                return R.drawable.sharepage_icon_savetemplate;
            case ShareBoardItemModel.TYPE_FUNCTION_PUBLISH:
                return R.drawable.ic_share_item_publish;
            case ShareBoardItemModel.TYPE_FUNCTION_EDIT_INFO:
                return R.drawable.sharepage_edit_information;
            case ShareBoardItemModel.TYPE_FUNCTION_PRINT:
                return R.drawable.ic_function_print;
            case ShareBoardItemModel.TYPE_FUNCTION_DELETE:
                return R.drawable.sharepage_edit_information;
            case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_PUBLISH:
                return R.drawable.ic_share_item_publish;
            case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_SHARE:
                return R.drawable.sharepage_icon_cancelshare;
            default:
                return R.drawable.share_icon_wechat;
        }
    }

    /**
     * Returns literal integers, which setText(int) resolves as string resource ids, so each one
     * must match an existing string resource or the lookup throws. The cases cover the same types
     * as getIconResId, and an unknown type gets the default label.
     */
    private int getNameResId(int type) {
        switch (type) {
            case ShareBoardItemModel.TYPE_SHARE_MOMENT:
                return 2131624152;
            case ShareBoardItemModel.TYPE_SHARE_QZONE:
                return 2131624397;
            case ShareBoardItemModel.TYPE_SHARE_QQ:
                return 2131624198;
            case ShareBoardItemModel.TYPE_SHARE_WEIBO:
                return 2131624252;
            case ShareBoardItemModel.TYPE_FUNCTION_REPORT:
                return 2131624207;
            case ShareBoardItemModel.TYPE_FUNCTION_SAVE_ALBUM:
                return 2131624230;
            case ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK:
                return 2131624064;
            case ShareBoardItemModel.TYPE_FUNCTION_SAVE_TEMPLATE:
                return 2131624220;
            case ShareBoardItemModel.TYPE_FUNCTION_PUBLISH:
                return 2131624192;
            case ShareBoardItemModel.TYPE_FUNCTION_EDIT_INFO:
                return 2131624097;
            case ShareBoardItemModel.TYPE_FUNCTION_PRINT:
                return 2131624186;
            case ShareBoardItemModel.TYPE_FUNCTION_DELETE:
                return 2131624071;
            case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_PUBLISH:
                return 2131624012;
            case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_SHARE:
                return 2131624013;
            default:
                return 2131624392;
        }
    }
}
