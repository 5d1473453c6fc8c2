/*
 * Shows a screen for ordering and removing the user's materials of one kind, chosen by
 * EXTRA_DELETE_TYPE in the fragment arguments. initView binds the views and builds a
 * BaseMaterialPager, or for type 19 a MultiCategoryPaintPager, then adds it to the container. At
 * most one of materialView and paintView is ever set. Tapping the right-hand title text posts the
 * ordered material ids to the server. On success, removed ids are marked as not collected and the
 * activity finishes with the type as its result. While a guide is shown, the mask and the fake
 * view are visible, and back or a tap on the fake view closes the guide instead of leaving.
 */
package com.elrebex.diary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.collection.DiaryCollectionManager;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.ui.base.BaseTitleBar;
import com.elrebex.diary.ui.diarybook.DiaryBookSelectPager;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.diary.ui.material.CustomWallpaperMaterialPager;
import com.elrebex.diary.ui.material.GuidedMaterialPager;
import com.elrebex.diary.ui.material.HeadwearMaterialView;
import com.elrebex.diary.ui.material.MultiCategoryPaintPager;
import com.elrebex.diary.ui.material.ShapeMaterialPager;
import com.elrebex.diary.ui.material.StickyGroupPager;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscription;

public class BaseMaterialEditFragment extends BaseFragment implements View.OnClickListener, GuidedMaterialPager.GuideListener {
    /**
     * These fields are filled by ButterKnife.bind in initView and are null before it.
     */
    @BindView(R.id.title_bar)
    BaseTitleBar mTitleBar;
    @BindView(R.id.material_container)
    LinearLayout mMaterialContainer;
    @BindView(R.id.guide_mask)
    View mGuideMask;
    /**
     * Visible only between onGuideShown and onGuideHidden; onBackPressed uses its visibility as
     * the "guide open" flag.
     */
    @BindView(R.id.fake)
    View mFakeView;
    /**
     * Protected so a subclass can supply its own pager from createMaterialView.
     */
    protected BaseMaterialPager materialView;
    /**
     * Set only for type 19, and then materialView stays null.
     */
    private MultiCategoryPaintPager paintView;
    /**
     * It is -1 when the arguments lack the key. It is also sent back as the result extra, and the
     * value 18 selects the diary book refresh path.
     */
    private int deleteType;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_material_edit;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, rootView);
        initTitleBar();
        Bundle bundle = getFragmentArgs();
        if (null != bundle) {
            // A null bundle leaves deleteType at its default 0, which skips the early return. The
            // base switch has no case 0, so no pager is built. DiaryBookEditFragment's override
            // still builds one.
            deleteType = bundle.getInt("EXTRA_DELETE_TYPE", -1);
        }
        // With -1, no pager is built, not even by a subclass override, and the fake view gets no
        // click listener.
        if (deleteType == -1) {
            return;
        }
        createMaterialView();
        if (null != materialView) {
            mMaterialContainer.addView(materialView.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only guided pagers report guide show and hide events back to this fragment.
            if (materialView instanceof GuidedMaterialPager) {
                ((GuidedMaterialPager) materialView).setGuideListener(this);
            }
            materialView.hideContent();
        } else if (null != paintView) {
            mMaterialContainer.addView(paintView.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            paintView.setGuideListener(this);
            paintView.hideContent();
        }
        // Reached only past the early return; onClick depends on this listener.
        mFakeView.setOnClickListener(this);
    }

    /**
     * Maps 3, 4, 6, 18 and 20 to material pagers and 19 to the paint pager. Any other value leaves
     * both null, so save does nothing. Type 18 here builds a diary book pager with no book
     * preselected.
     */
    protected void createMaterialView() {
        switch (deleteType) {
            case 3:
                materialView = new StickyGroupPager(getContext());
                break;
            case 4:
                materialView = new ShapeMaterialPager(getContext());
                break;
            case 6:
                materialView = new CustomWallpaperMaterialPager(getContext(), false, true);
                break;
            case 18:
                DiaryBookSelectPager diaryBookMaterialView = new DiaryBookSelectPager(getContext(), true);
                materialView = diaryBookMaterialView;
                break;
            case 19:
                paintView = new MultiCategoryPaintPager(getContext(), false, true);
                break;
            case 20:
                materialView = new HeadwearMaterialView(getContext(), false, true);
                break;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        // A visible fake view means a guide is open, so back closes the guide rather than the
        // screen.
        if (mFakeView.getVisibility() == View.VISIBLE) {
            if (materialView instanceof GuidedMaterialPager) {
                ((GuidedMaterialPager) materialView).hideGuide();
            } else if (null != paintView) {
                paintView.hideAllGuides();
            }
        } else {
            getActivity().finish();
        }
    }

    private void initTitleBar() {
        mTitleBar.setRightText("确定");
        mTitleBar.setRightTextVisibility(true);
        mTitleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mTitleBar.setBackgroundColor(Color.WHITE);
    }

    /**
     * materialView takes priority; with neither set, the tap does nothing.
     */
    private void save() {
        if (null != materialView) {
            saveMaterials();
        } else if (null != paintView) {
            savePaints();
        }
    }

    private void saveMaterials() {
        // The list order becomes the saved order. Only BaseMaterialModel entries contribute ids,
        // so the JSON looks like [12,7,30] and other models are skipped.
        List<IModel> materialModels = materialView.getModels();
        JSONArray jsonArray = new JSONArray();
        for (IModel model : materialModels) {
            if (model instanceof BaseMaterialModel) {
                BaseMaterialModel materialModel = (BaseMaterialModel) model;
                jsonArray.put(materialModel.getMaterialId());
            }
        }
        Subscription subscription;
        String materialType = materialView.getCategoryKey();
        // Diary books have their own endpoint; every other type goes through saveMaterialSort
        // (shop/saveMaterialSort.api) with its type string.
        if ("diary_book".equals(materialType)) {
            subscription = ApiClient.getInstance().sortDiaryBooks(jsonArray.toString())
                    .doOnSubscribe(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            showLoading("保存中...");
                        }
                    }).subscribe(createSaveCallback());
        } else {
            subscription = ApiClient.getInstance().saveMaterialSort(materialType, jsonArray.toString())
                    .doOnSubscribe(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            showLoading("保存中...");
                        }
                    }).subscribe(createSaveCallback());
        }

        if (null != subscription) {
            addSubscription(subscription);
        }
    }

    private void savePaints() {
        // A null list skips that category's request entirely, while an empty list still posts
        // "[]".
        List<IModel> tapeModels = paintView.findLoadedModels("tape");
        List<IModel> patternModels = paintView.findLoadedModels("pattern");
        JSONArray tapeJsonArray = new JSONArray();
        if (null != tapeModels) {
            for (IModel model :
                    tapeModels) {
                if (model instanceof BaseMaterialModel) {
                    BaseMaterialModel materialModel = (BaseMaterialModel) model;
                    tapeJsonArray.put(materialModel.getMaterialId());
                }
            }
        }

        JSONArray patternJsonArray = new JSONArray();
        if (null != patternModels) {
            for (IModel model :
                    patternModels) {
                if (model instanceof BaseMaterialModel) {
                    BaseMaterialModel materialModel = (BaseMaterialModel) model;
                    patternJsonArray.put(materialModel.getMaterialId());
                }
            }
        }

        // The list holds Observables. merge runs both requests together, calls onNext once per
        // response, calls onCompleted once after both finish, and calls onError on the first
        // failure.
        List subscriptionList = new ArrayList<>();
        if (null != tapeModels) {
            subscriptionList.add(ApiClient.getInstance().saveMaterialSort("tapePaint", tapeJsonArray.toString()));
        }
        if (null != patternModels) {
            subscriptionList.add(ApiClient.getInstance().saveMaterialSort("patternPaint", patternJsonArray.toString()));
        }
        // When both lists are null, no request is sent, no dialog appears, and the screen stays
        // open.
        if (subscriptionList.size() > 0) {
            Subscription subscription = Observable.merge(subscriptionList)
                    .doOnSubscribe(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            showLoading("保存中...");
                        }
                    }).subscribe(createSaveCallback());
            addSubscription(subscription);
        }
    }

    /**
     * A fresh subscriber is made per save, since an RxJava subscriber cannot be reused after it
     * terminates.
     */
    private ApiSubscriber<ResponseBody> createSaveCallback() {
        return new ApiSubscriber<ResponseBody>() {

            @Override
            public void onNext(ResponseBody responseBody) {
                handleResult(responseBody);
            }

            // Runs once per response, so a merged paint save updates the same removed ids twice.
            // Paint ids always use the "paint" key, whether they came from tape or pattern.
            public void handleResult(ResponseBody result) {
                //保存成功后，将移除的素材设为未收藏状态
                if (null != result) {
                    if (null != paintView) {
                        for (long id : paintView.getRemovedIds()) {
                            DiaryCollectionManager.getInstance().setCollected(id, "paint", false);
                        }
                    } else if (null != materialView) {
                        for (long id : materialView.getRemovedIds()) {
                            DiaryCollectionManager.getInstance().setCollected(id, materialView.getCategoryKey(), false);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed but the activity stays open, so the user can save again.
                super.onError(e);
                ToastUtil.show("保存出错！");
                dismissLoading();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                ToastUtil.show("保存成功！");
                dismissLoading();

                // Guards against the response arriving after the fragment has detached.
                if (getActivity() != null) {
                    Intent intent = new Intent();
                    // Type 18 refreshes the cached diary books and finishes without setting a
                    // result. Other types return RESULT_OK with material_type for the caller's
                    // onActivityResult.
                    if (deleteType == 18) {
                        DiaryBookManager.getInstance().refreshDiaryBooks();
                    } else {
                        intent.putExtra("material_type", deleteType);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                    getActivity().finish();
                }
            }
        };
    }

    @Override
    public void onGuideShown() {
        mGuideMask.setVisibility(View.VISIBLE);
        mFakeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuideHidden() {
        mGuideMask.setVisibility(View.GONE);
        mFakeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The fake view covers the content while a guide shows, so any tap on it closes the guide.
        if (v == mFakeView) {
            if (materialView instanceof GuidedMaterialPager) {
                ((GuidedMaterialPager) materialView).hideGuide();
            } else if (null != paintView) {
                paintView.hideAllGuides();
            }
        }
    }
}
