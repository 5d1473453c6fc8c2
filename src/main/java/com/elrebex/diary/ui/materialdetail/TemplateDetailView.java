/*
 * Shows a template material and hands it on to the diary editor. Its TemplatePurchasePresenter
 * supplies the adapters for two horizontal lists (typefaces and sticky groups), and the model's
 * image URLs become DiaryPicModel rows in a vertical list. loadContent asks that presenter to load
 * the bundled materials. Unlike the base, resetState opens either the VIP privilege screen or
 * DiaryActivity, and setStateVisible is routed straight to resetState. setStateEnabled shows or
 * hides the tips row.
 */
package com.elrebex.diary.ui.materialdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.DiaryActivity;
import com.elrebex.diary.activity.VipPrivilegeDetailActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.presenter.purchase.MaterialPurchasePresenter;
import com.elrebex.diary.presenter.purchase.TemplatePurchasePresenter;
import com.elrebex.diary.ui.base.ProgressButton;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.diary.util.RecyclerViewSpacing;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.DiaryPicModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetailView extends BaseDetailView {
    @BindView(R.id.rv_template)
    RecyclerView mRvTemplate;
    @BindView(R.id.rv_typeface)
    RecyclerView mRvTypeface;
    @BindView(R.id.rv_sticky_group)
    RecyclerView mRvStickyGroup;
    @BindView(R.id.ll_tips)
    LinearLayout mLlTips;
    @BindView(R.id.v_mark)
    View mMark;
    /**
     * Assigned only after the base constructor returns, so it is still null while createPresenter
     * and initContentView run. It is read only in resetState.
     */
    private Bundle mExtras;

    public TemplateDetailView(Context context, BaseMaterialModel materialModel, Bundle extras, boolean isSelectable) {
        super(context, materialModel, isSelectable);
        mExtras = extras;
        // Needs the bound views and mPresenter, which exist only once super has returned.
        setupRecyclers();
    }

    private void setupRecyclers() {
        ((ProgressButton) mBtnBuyOrUse).setNeedProgress(true);  //购买或者使用时可以显示下载进度
        // The tips row starts hidden. setStateEnabled(false) is what reveals it.
        mLlTips.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvTypeface.setLayoutManager(layoutManager);
        // This cast holds because createPresenter below always returns a
        // TemplatePurchasePresenter.
        mRvTypeface.setAdapter(((TemplatePurchasePresenter) mPresenter).getTypefaceAdapter());
        RecyclerViewSpacing.addHalfSpacing(mRvTypeface);

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvStickyGroup.setLayoutManager(layoutManager);
        mRvStickyGroup.setAdapter(((TemplatePurchasePresenter) mPresenter).getStickyGroupAdapter());
        RecyclerViewSpacing.addHalfSpacing(mRvStickyGroup);

        // A null URL list leaves the template list with no adapter and no layout manager. An empty
        // list gives it an empty adapter.
        List<String> imgUrlList = ((DiaryModel) mModel).getImgUrlList();
        List<IModel> modelList;
        if (null != imgUrlList) {
            modelList = new ArrayList<>();
            for (String imgUrl : imgUrlList) {
                DiaryPicModel diaryPicModel = new DiaryPicModel();
                if (mModel instanceof DiaryModel) {
                    diaryPicModel.setRatioType(((DiaryModel) mModel).getType());
                }
                if (mModel instanceof TemplateMaterialModel) {
                    // needVip is true only when isVipTemplate() returns exactly 1.
                    diaryPicModel.setNeeVip(((TemplateMaterialModel) mModel).isVipTemplate() == 1);
                }
                diaryPicModel.setDiaryPicUrl(imgUrl);
                modelList.add(diaryPicModel);
            }
            ModelListAdapter adapter = new ModelListAdapter(modelList);
            mRvTemplate.setAdapter(adapter);
            mRvTemplate.setNestedScrollingEnabled(false);
            mRvTemplate.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    @Override
    public void setStateEnabled(boolean enabled) {
        // Enabled hides the tips row, and disabled shows it.
        mLlTips.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void resetState() {
        //模板需要VIP，用户不是VIP且未通过广告解锁时，跳转到VIP特权页面
        if (mModel instanceof TemplateMaterialModel && ModelUtil.isVipRequired(mModel)
                && !UserManager.getInstance().isSVip() && !ModelUtil.isRewardAdUnlocked(mModel)) {
            // The host activity is not finished on this path, so the user comes back to this
            // detail screen from the VIP page.
            Intent intent = new Intent(getContext(), VipPrivilegeDetailActivity.class);
            Context context = getContext();
            context.startActivity(intent);
            return;
        }

        // 启动 DiaryActivity 使用模板
        Intent intent = new Intent(mContext, DiaryActivity.class);
        // The extras are added first, so the explicit model and template flag below override any
        // same-named keys inside mExtras.
        if (null != mExtras) {
            intent.putExtras(mExtras);
        }
        intent.putExtra("EXTRA_DIARY_MODEL", mModel);
        intent.putExtra("EXTRA_IS_TEMPLATE", true);
        // The finish below requires mContext to be an Activity.
        mContext.startActivity(intent);
        ((Activity) (mContext)).finish();
    }


    @Override
    public void setStateVisible(boolean visible) {
        // The base method does nothing, so every setStateVisible call, whatever its argument, ends
        // in resetState.
        super.setStateVisible(visible);
        resetState();
    }

    @Override
    protected MaterialPurchasePresenter createPresenter() {
        // This constructor requires the model to be a DiaryModel.
        return new TemplatePurchasePresenter(mContext, this, (DiaryModel) mModel);
    }

    @Override
    void initContentView(IModel model) {
        mContentView = inflateView(R.layout.layout_template_material_detail);
    }

    @Override
    void loadContent() {
        ((TemplatePurchasePresenter) mPresenter).loadMaterials();
    }

    @Override
    protected String getMaterialType() {
        return "template";
    }
}
