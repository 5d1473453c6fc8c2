/*
 * ButterKnife view binding for TagSelectActivity. Each required view is found by id in the source,
 * cast to its field type and assigned to the activity. The add, confirm, drop-down and back views
 * also get click listeners that call clickAddTag, clickConfirm, clickDropDown and clickBack. Those
 * four views are kept in fields so that unbind can detach the listeners and drop the references.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.FlowLayout;

public class TagSelectActivity_ViewBinding implements Unbinder {
    /**
     * These view references exist only for unbind to detach listeners from.
     */
    private View addTagView;
    private View backView;
    private View confirmView;
    private View dropDownView;

    public TagSelectActivity_ViewBinding(final TagSelectActivity target, View source) {
        View view = Utils.findRequiredView(source, R.id.iv_add_tag, "field 'mIvAddTag' and method 'clickAddTag'");
        target.mIvAddTag = Utils.castView(view, R.id.iv_add_tag, "field 'mIvAddTag'", ImageView.class);
        this.addTagView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before
        // forwarding to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAddTag();
            }
        });
        target.mRecentFlowLayout = Utils.findRequiredViewAsType(source, R.id.recent_flow_layout, "field 'mRecentFlowLayout'", FlowLayout.class);
        target.mHotFlowLayout = Utils.findRequiredViewAsType(source, R.id.hot_flow_layout, "field 'mHotFlowLayout'", FlowLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'clickConfirm'");
        target.mTvConfirm = Utils.castView(view2, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        this.confirmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickConfirm();
            }
        });
        target.mEtAddTag = Utils.findRequiredViewAsType(source, R.id.et_add_tag, "field 'mEtAddTag'", EditText.class);
        target.mTvHotTopic = Utils.findRequiredViewAsType(source, R.id.tv_hot_topic, "field 'mTvHotTopic'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.iv_drop_down, "field 'mIvDropDown' and method 'clickDropDown'");
        target.mIvDropDown = Utils.castView(view3, R.id.iv_drop_down, "field 'mIvDropDown'", ImageView.class);
        this.dropDownView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDropDown();
            }
        });
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        // The back button is bound only for its click method and has no matching field.
        View view4 = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        this.backView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    /**
     * Clears listeners and references; a second call would dereference the nulled fields.
     */
    public void unbind() {
        this.addTagView.setOnClickListener((View.OnClickListener) null);
        this.addTagView = null;
        this.confirmView.setOnClickListener((View.OnClickListener) null);
        this.confirmView = null;
        this.dropDownView.setOnClickListener((View.OnClickListener) null);
        this.dropDownView = null;
        this.backView.setOnClickListener((View.OnClickListener) null);
        this.backView = null;
    }
}
