/*
 * Binds DynamicPublishActivity's four annotated views. It also wires the back, publish and
 * photo-pick buttons to clickBack, clickPublish and clickPhotoPick through debounced listeners.
 * ButterKnife.bind in initViews creates this binding after setContentView, so the required ids can
 * be found.
 */
package com.elrebex.diary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrebex.diary.R;

public class DynamicPublishActivity_ViewBinding implements Unbinder
{
    public DynamicPublishActivity_ViewBinding(final DynamicPublishActivity target, View source)
    {
        // Each lookup throws with its quoted description if the id is missing or, for typed
        // lookups, if the view has another type.
        target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRvPhoto'", RecyclerView.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_dynamic_content, "field 'mEtContent'", EditText.class);
        target.mTvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'mTvTextCount'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View mIvItemBackView = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        backView = mIvItemBackView;
        mIvItemBackView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickBack();
            }
        });
        // DebouncingOnClickListener ignores repeat clicks until the next frame, so a double tap on
        // publish calls clickPublish once.
        View mTvItemPublishView =  Utils.findRequiredView(source, R.id.tv_publish, "method 'clickPublish'");
        publishView = mTvItemPublishView ;
        mTvItemPublishView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickPublish();
            }
        });
        View mIvItemPhotoPickView = Utils.findRequiredView(source, R.id.btn_photo_pick, "method 'clickPhotoPick'");
        photoPickView = mIvItemPhotoPickView ;
        photoPickView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.clickPhotoPick();
            }
        });
    }

    /**
     * Views that carry listeners from this binding.
     */
    private View backView, publishView, photoPickView ;

    /**
     * Leaves the target's fields and these listeners in place.
     */
    @Override
    public void unbind()
    {

    }
}
