/*
 * Shows one sticker-group material: a header with thumbnail, name and either a price or a VIP
 * badge, above a four-column grid of the group's stickers. The constructor passes construction to
 * the base view and then runs initViews, which reads mContentView and mModel as initContentView
 * leaves them. loadContent fills the header image and requests the group's stickers, appending
 * them to the list the grid adapter was built from. Buying or using goes through clickUseOrBuy and
 * the StickyGroupPurchasePresenter returned by createPresenter.
 */
package com.elrebex.diary.ui.materialdetail;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.HeaderFooterAdapter;
import com.elrebex.diary.adapter.StickyGroupDetailAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.presenter.purchase.MaterialPurchasePresenter;
import com.elrebex.diary.presenter.purchase.StickyGroupPurchasePresenter;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.apiModel.StickyApiResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class StickyGroupDetailView extends BaseDetailView {
    private ImageView thumbImage;
    private TextView nameText;
    private View vipBadge;
    private TextView priceText;

    private RecyclerView recyclerView;
    private HeaderFooterAdapter materialAdapter;
    /**
     * Backing list handed to StickyGroupDetailAdapter; it starts empty and only grows when
     * loadContent receives results.
     */
    private List<StickyMaterialModel> materials;

    public StickyGroupDetailView(Context context, BaseMaterialModel model, boolean showBack) {
        super(context, model, showBack);
        initViews();
    }

    /**
     * Needs mContentView inflated and mModel set to a StickyGroupModel before it runs; the header
     * view is given to the wrapping adapter rather than added to the layout.
     */
    private void initViews() {
        View mReel2Header = inflateView(R.layout.view_material_reel2_header);
        thumbImage = mReel2Header.findViewById(R.id.iv_thumb);
        nameText = mReel2Header.findViewById(R.id.tv_name);
        vipBadge = mReel2Header.findViewById(R.id.iv_vip);
        priceText = mReel2Header.findViewById(R.id.tv_price);

        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_material);
        mBtnBuyOrUse = (TextView) mContentView.findViewById(R.id.btn_use_material);
        // The bound tv_use_or_buy stays hidden in this layout; the shown button takes its click.
        mBtnBuyOrUse.setOnClickListener(v -> clickUseOrBuy());

        materials = new ArrayList<>();
        StickyGroupDetailAdapter adapter = new StickyGroupDetailAdapter(getContext(), materials);
        materialAdapter = new HeaderFooterAdapter(adapter);
        materialAdapter.setHeaderView(mReel2Header);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(materialAdapter);
        // Each cell gets 7dp on all four sides, so neighbouring cells end up 14dp apart while the
        // gap at the outer edge is 7dp.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = DensityUtil.dpToPx(7);
                outRect.set(space, space, space, space);
            }
        });

        StickyGroupModel model = (StickyGroupModel) mModel;
        nameText.setText(model.getStickyGroupName() == null ? "" : model.getStickyGroupName());
        // A price of zero shows the free label; any other value shows "¥ " followed by the price's
        // string form.
        priceText.setText(model.getPrice() == 0 ? "免费" : String.format("¥ %s", model.getPrice() + ""));
        // Only a needVip value of exactly 1 swaps the price for the VIP badge; every other value
        // shows the price and hides the badge.
        boolean needVipForever = model.getNeedVip() == 1;
        if (needVipForever) {
            vipBadge.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);
        } else {
            vipBadge.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected MaterialPurchasePresenter createPresenter() {
        return new StickyGroupPurchasePresenter(mContext, this, mModel);
    }

    @Override
    void initContentView(IModel model) {
        mContentView = inflateView(R.layout.view_material_detail_normal);
        // The cast throws ClassCastException if the detail view is opened with any other model
        // type.
        mModel = (StickyGroupModel) model;
    }

    @Override
    void loadContent() {
        loadThumb(((StickyGroupModel) mModel).getThumbUrl(), thumbImage);

        addSubscription(ApiClient.getInstance().getStickyResponse(((StickyGroupModel) mModel).getStickyGroupId())
                .subscribe(new ApiErrorSubscriber<StickyApiResponse>() {
                    @Override
                    public void onNext(StickyApiResponse stickyApiResponse) {
                        // A null response or null result list leaves the grid unchanged; otherwise
                        // results are appended to materials, never replacing what is there, and
                        // the whole wrapping adapter is refreshed.
                        if (stickyApiResponse == null || stickyApiResponse.getResult() == null) {
                            return;
                        }

                        materials.addAll(stickyApiResponse.getResult());
                        materialAdapter.notifyDataSetChanged();
                    }
                })
        );
    }

    @Override
    protected String getMaterialType() {
        return "stickyGroup";
    }
}
