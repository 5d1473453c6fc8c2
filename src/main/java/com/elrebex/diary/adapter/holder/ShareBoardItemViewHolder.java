package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.m_model.model.ShareBoardItemModel;

/**
 * Share board entry; the model type picks both the icon and the label from fixed resource ids.
 */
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
        // Icon and name are resolved from the same type value, so both switches must gain a case
        // together when a type is added.
        mIvIcon.setImageResource(getIconResId(model.type));
        mTvName.setText(getNameResId(model.type));
    }

    /**
     * Maps types 1 to 14 to icon resources; any other value falls to the default icon. Some types
     * share an icon, e.g. 10 and 12, and 9 and 13.
     */
    private int getIconResId(int type) {
        switch (type) {
            case 1:
                return R.drawable.share_icon_moments;
            case 2:
                return R.drawable.sharepage_icon_qq_zone;
            case 3:
                return R.drawable.share_icon_qq;
            case 4:
                return R.drawable.share_icon_microblog;
            case 5:
                return R.drawable.sharepage_icon_report;
            case 6:
                return R.drawable.share_icon_save;
            case 7:
                return R.drawable.sharepage_icon_link;
            case 8:
                return R.drawable.sharepage_icon_savetemplate;
            case 9:
                return R.drawable.ic_share_item_publish;
            case 10:
                return R.drawable.sharepage_edit_information;
            case 11:
                return R.drawable.ic_function_print;
            case 12:
                return R.drawable.sharepage_edit_information;
            case 13:
                return R.drawable.ic_share_item_publish;
            case 14:
                return R.drawable.sharepage_icon_cancelshare;
            default:
                return R.drawable.share_icon_wechat;
        }
    }

    /**
     * Maps types 1 to 14 to label string resources; any other value gets the default label.
     */
    private int getNameResId(int type) {
        switch (type) {
            case 1:
                // These raw integers are resource ids and only stay valid while the generated
                // resource table is unchanged.
                return 2131624152;
            case 2:
                return 2131624397;
            case 3:
                return 2131624198;
            case 4:
                return 2131624252;
            case 5:
                return 2131624207;
            case 6:
                return 2131624230;
            case 7:
                return 2131624064;
            case 8:
                return 2131624220;
            case 9:
                return 2131624192;
            case 10:
                return 2131624097;
            case 11:
                return 2131624186;
            case 12:
                return 2131624071;
            case 13:
                return 2131624012;
            case 14:
                return 2131624013;
            default:
                return 2131624392;
        }
    }
}
