/*
 * Lists typeface materials in a RecyclerView, one typeface_item_layout row per
 * TypefaceMaterialModel. Binding stores the model in its holder, loads the small thumbnail through
 * Glide and shows the name. It then chooses the price text and color from ownership, purchase and
 * price. Click methods bound through ButterKnife forward check and row clicks to an optional
 * listener, and getSelectedModels gathers every model that is selected or owned from the shared
 * list.
 */
package com.elrebex.diary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.util.MathUtils;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺术字列表Adapter
 *
 */
public class TypefaceListAdapter extends RecyclerView.Adapter<TypefaceListAdapter.TypefaceHolder> {
    private List<TypefaceMaterialModel> models;//数据
    private TypefaceItemListener listener;//item监听

    //选中或已拥有的全部字体
    public List<TypefaceMaterialModel> getSelectedModels() {
        // Builds a new list on each call, in adapter order; owned typefaces count even when not
        // selected.
        List<TypefaceMaterialModel> selectedList = new ArrayList<>();
        for (TypefaceMaterialModel model : models) {
            if (model.isSelect() || model.isMine()) {
                selectedList.add(model);
            }
        }
        return selectedList;
    }

    public TypefaceListAdapter(List<TypefaceMaterialModel> models) {
        this.models = models;
    }

    @Override
    public void onBindViewHolder(TypefaceHolder holder, int position) {
        holder.bind(models.get(position));
    }

    @Override
    public TypefaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.typeface_item_layout, parent, false);
        return new TypefaceHolder(view);
    }

    /**
     * TypefaceHolder，主界面item的控制
     */
    public class TypefaceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_typeface_thumb)
        ImageView mIvTypefaceThumb;//缩略图

        @BindView(R.id.tv_typeface_name)
        TextView mTvTypefaceName;//名称
        @BindView(R.id.tv_price)
        TextView mTvPrice;//价格
        @BindView(R.id.iv_check)
        ImageView mIvCheck;//复选框
        private Context context;
        /**
         * The model last bound to this row, read by both click methods.
         */
        private TypefaceMaterialModel model;

        public TypefaceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();
        }

        public void bind(TypefaceMaterialModel model) {
            this.model = model;
            GlideUtils.getRequestManager(context).load(model.getSmallThumbUrl()).into(mIvTypefaceThumb);
            mTvTypefaceName.setText(model.getTypefaceName());
            // Reset to grey first because recycled rows may hold the orange paid color.
            mTvPrice.setTextColor(Color.parseColor("#a4a4a4"));
            float price = model.getPrice();
            //自己的艺术字显示为选中
            mIvCheck.setSelected(model.isMine());
            // Label precedence: owned, then bought, then free when the price is exactly 0, else
            // the formatted price.
            if (model.isMine()) {
                mTvPrice.setText(R.string.mime_text);
            } else if (model.isBuy()) {
                mTvPrice.setText(R.string.collect_text);
            } else if (price == 0) {//是否是免费
                mTvPrice.setText(R.string.free_text);
            } else {
                mTvPrice.setText(String.format("¥ %s", MathUtils.formatTwoDecimals(price)));
                mTvPrice.setTextColor(Color.parseColor("#f3a681"));
            }
        }

        @OnClick({R.id.iv_check})
        void clickCheck() {
            // Ignores clicks that land before the first bind.
            if (model == null) {
                return;
            }

            // Owned typefaces cannot be toggled, matching the check box that bind marks selected
            // for them.
            if (model.isMine()) {
                return;
            }

            //点击选中
            if (listener != null) {
                // Sends the model's own isSelect flag rather than the check view's state; nothing
                // in this adapter changes either.
                listener.onCheckClick(model.isSelect(), model);
            }
        }

        @OnClick({R.id.rl_item_layout})
        void clickItem() {
            if (listener != null) {
                // getAdapterPosition may be NO_POSITION while updates are pending, and model is
                // whichever one was last bound.
                listener.onItemClick(model, getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public void setListener(TypefaceItemListener listener) {
        this.listener = listener;
    }

    public interface TypefaceItemListener {
        void onCheckClick(boolean isSelected, TypefaceMaterialModel typefaceMaterialModel);

        void onItemClick(TypefaceMaterialModel typefaceMaterialModel, int position);
    }
}
