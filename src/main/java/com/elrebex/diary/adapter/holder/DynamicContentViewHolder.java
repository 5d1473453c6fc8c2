/*
 * Displays a post's text content in a single TextView, reading the model's public content field
 * directly on each bind.
 */
package com.elrebex.diary.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.model.DynamicContentModel;

public class DynamicContentViewHolder extends BaseViewHolder<DynamicContentModel> {

    private static final int resId = R.layout.item_dynamic_content;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    public DynamicContentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupView(DynamicContentModel model, int position) {
        super.setupView(model, position);

        // A null content shows an empty view, since TextView.setText treats null as empty text.
        mTvContent.setText(model.content);
    }
}
