/*
 * Small 124 by 76dp popup offering two sort choices for diaries. Tapping either entry calls
 * selectSort with "recent" or "hot" and then dismisses the popup. selectSort marks the matching
 * text view as selected, unselects the other one, and passes the same string to the
 * OnSortChangeListener.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.BasePopupWindow;
import com.elrebex.m_common.util.DensityUtil;

public class UserDiarySortWindow extends BasePopupWindow {
    @BindView(R.id.tv_new)
    TextView mTvNew;
    @BindView(R.id.tv_hot)
    TextView mTvHot;

    private Context mContext;

    private OnSortChangeListener mListener;

    public UserDiarySortWindow(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_user_diary_sort, null);
        ButterKnife.bind(this, view);

        // The popup is touchable and takes focus while shown; outside touches are not delivered to
        // it.
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // Both sizes are fixed in dp, so the layout has to fit 124 by 76dp.
        setWidth(DensityUtil.dpToPx(124));
        setHeight(DensityUtil.dpToPx(76));
    }

    @OnClick(R.id.tv_new)
    void clickNew() {
        selectSort("recent");
        this.dismiss();
    }

    @OnClick(R.id.tv_hot)
    void clickHot() {
        selectSort("hot");
        this.dismiss();
    }

    public void setListener(OnSortChangeListener listener) {
        mListener = listener;
    }

    /**
     * Callers can use this to set the starting highlight, but it notifies the listener as well, so
     * calling it during setup also fires onSortChanged. Any value other than "hot" or "recent"
     * leaves both entries unselected, and TextUtils.equals accepts null without throwing.
     */
    public void selectSort(String sortType) {
        mTvHot.setSelected(TextUtils.equals(sortType, "hot"));
        mTvNew.setSelected(TextUtils.equals(sortType, "recent"));

        // With no listener set, only the highlight changes.
        if (mListener != null) {
            mListener.onSortChanged(sortType);
        }
    }

    public interface OnSortChangeListener {
        void onSortChanged(String sortType);
    }
}
