/*
 * Lets the user reorder one category of their own materials, or their diary books, and save the
 * new order to the server. The category comes from the EXTRA_DELETE_TYPE extra:
 * createMaterialPager turns it into either a single-list materialPager or, for paint, a
 * multi-category paintPager, and initViews puts whichever one exists into the container. Tapping
 * the confirm text sends the order through ApiClient. A shared subscriber then shows the result,
 * closes the screen and returns the type to the caller. While a pager's guide is shown, a mask and
 * a full-cover view are visible, and back or a tap on that view hides the guide instead of
 * leaving.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrebex.diary.Dimens;
import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.ui.base.BaseTitleBar;
import com.elrebex.diary.ui.material.BaseMaterialPager;
import com.elrebex.diary.ui.material.BlankTemplateMaterialPager;
import com.elrebex.diary.ui.material.CustomWallpaperMaterialPager;
import com.elrebex.diary.ui.material.GuidedMaterialPager;
import com.elrebex.diary.ui.material.MultiCategoryPaintPager;
import com.elrebex.diary.ui.material.StickyGroupPager;
import com.elrebex.diary.ui.material.typeface.TypefaceCollectPager;
import com.elrebex.diary.ui.diarybook.DiaryBookSelectPager;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintTypeModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;

public class MaterialEditActivity extends BaseActivity implements GuidedMaterialPager.GuideListener, View.OnClickListener
{
    @BindView(R.id.title_bar)
    BaseTitleBar mTitleBar;

    @BindView(R.id.material_container)
    LinearLayout mMaterialContainer;

    @BindView(R.id.guideMask)
    View mGuideMask;

    @BindView(R.id.fakeView)
    View mFakeView;

    /**
     * Category key read from the intent. It picks the pager, the save endpoint and the result sent
     * back, and only a non-empty value gets past initViews.
     */
    private String deleteType;

    /**
     * At most one of materialPager and paintPager is set by createMaterialPager. For an
     * unrecognised type both stay null, and confirm then does nothing.
     */
    protected BaseMaterialPager materialPager;
    private MultiCategoryPaintPager paintPager;

    /**
     * Builds a fresh subscriber for each save, shared by single-list saves and merged paint saves.
     * onNext runs once per server response, so a merged paint save refreshes the cache once per
     * request. onCompleted fires only after every request has completed. Any error ends the stream
     * through onError and leaves the screen open.
     */
    private ApiErrorSubscriber<ResponseBody> createSaveSubscriber()
    {
        return new ApiErrorSubscriber<ResponseBody>()
        {
            @Override
            public void onNext(ResponseBody response)
            {
                // A null body is ignored, so no cache refresh happens for it; completion still
                // follows.
                if (response == null)
                {
                    return;
                }

                // Diary book order is not kept in the material id cache; the book list is
                // refreshed on completion instead.
                if (TextUtils.equals(MaterialEditActivity.this.deleteType, "diary_book"))
                {
                    return;
                }

                // paintPager is checked first, so paint saves refresh the single "paint" key
                // rather than each sub-category key.
                if (paintPager != null)
                {
                    MaterialIdCache.getInstance().refresh("paint");
                } else if (materialPager != null)
                {
                    MaterialIdCache.getInstance().refresh(materialPager.getCategoryKey());
                }
            }

            @Override
            public void onCompleted()
            {
                super.onCompleted();

                ToastUtil.show("保存成功！");
                dismissMessageDialog();

                // For diary books no result is set, so the caller gets Android's default cancelled
                // result. Other types return RESULT_OK with the type under material_type, which
                // tells the caller which category changed.
                Intent intent = new Intent();
                if (TextUtils.equals(deleteType, "diary_book"))
                {
                    DiaryBookManager.getInstance().refreshDiaryBooks();
                } else
                {
                    intent.putExtra("material_type", deleteType);
                    setResult(RESULT_OK, intent);
                }
                MaterialEditActivity.this.finish();
            }

            @Override
            public void onError(Throwable e)
            {
                // The saving dialog opened by doOnSubscribe must be dismissed here as well. The
                // activity stays open so the user can try again.
                super.onError(e);

                ToastUtil.show("保存出错！");
                dismissMessageDialog();
            }
        };
    }

    /**
     * The left icon leaves without saving; the right confirm text starts the save.
     */
    private void initTitleBar()
    {
        mTitleBar.setRightText("确定");
        mTitleBar.setRightTextVisibility(true);
        mTitleBar.setLeftIconOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MaterialEditActivity.this.finish();
            }
        });
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onConfirmClick();
            }
        });
        mTitleBar.setBackgroundColor(Color.WHITE);
    }

    /**
     * materialPager takes precedence if both are set. With neither set, confirm is a no-op.
     */
    private void onConfirmClick()
    {
        if (materialPager != null)
        {
            saveMaterials();
        } else if (paintPager != null)
        {
            savePaintMaterials();
        }
    }

    private void saveMaterials()
    {
        // When the pager reports no change, no request is sent and the screen just closes.
        if (!materialPager.isDataChanged())
        {
            finish();
            return;
        }

        // Ids go into the JSON array in the pager's current model order, and that order is what
        // the server stores. Models that are not BaseMaterialModel are skipped and take no slot.
        List<IModel> modelList = materialPager.getModels();
        JSONArray jsMaterialIds = new JSONArray();
        for (IModel model : modelList)
        {
            if (model instanceof BaseMaterialModel)
            {
                jsMaterialIds.put(((BaseMaterialModel)model).getMaterialId());
            }
        }

        Subscription subscription;
        String type = materialPager.getCategoryKey();
        // Diary books use their own sort endpoint. Every other type goes to saveMaterialSort with
        // the category key as its type.
        if ("diary_book".equals(type))
        {
            // doOnSubscribe shows the saving dialog at the moment the request is subscribed,
            // before any response arrives.
            subscription = ApiClient.getInstance().sortDiaryBooks(jsMaterialIds.toString()).doOnSubscribe(new Action0()
            {
                @Override
                public void call()
                {
                    showMessageDialog("保存中...");
                }
            }).subscribe(createSaveSubscriber());
        } else
        {
            subscription = ApiClient.getInstance().saveMaterialSort(type, jsMaterialIds.toString())
                    .doOnSubscribe(new Action0()
                    {
                        @Override
                        public void call()
                        {
                            showMessageDialog("保存中...");
                        }
                    }).subscribe(createSaveSubscriber());
        }

        if (subscription != null)
        {
            addSubscription(subscription);
        }
    }

    private void savePaintMaterials()
    {
        // With no paint categories there is nothing to save, and the screen stays open.
        List<IModel> paintTypeModels = paintPager.getCategoryModels();
        if (paintTypeModels == null || paintTypeModels.isEmpty())
        {
            return;
        }

        List sendList = new ArrayList<>();
        for (IModel iModel : paintTypeModels)
        {
            if (!(iModel instanceof PaintTypeModel))
            {
                continue;
            }

            String paintTypeKey = ((PaintTypeModel)iModel).paintTypeKey;
            // A category with no loaded models returns null and is skipped, so only categories
            // with loaded models get a request.
            List<IModel> models = paintPager.findLoadedModels(paintTypeKey);
            if (models == null)
            {
                continue;
            }

            JSONArray jsMaterialIds = new JSONArray();
            for (IModel model : models)
            {
                if (model instanceof BaseMaterialModel)
                {
                    jsMaterialIds.put(((BaseMaterialModel)model).getMaterialId());
                }
            }
            // One request per paint category, typed as its key with "Paint" appended; for example,
            // a key "pen" is sent as "penPaint".
            sendList.add(ApiClient.getInstance().saveMaterialSort(paintTypeKey + "Paint", jsMaterialIds.toString()));
        }

        if (sendList.size() > 0)
        {
            // Observable.merge subscribes to all category requests at once and completes only when
            // all of them have completed. As a result the dialog, toast and finish in the
            // subscriber happen once for the whole batch.
            Subscription subscription = Observable.merge(sendList).doOnSubscribe(new Action0()
            {
                @Override
                public void call()
                {
                    showMessageDialog("保存中...");
                }
            }).subscribe(createSaveSubscriber());
            addSubscription(subscription);
        } else
        {
            // Every category was skipped, so nothing is sent and the screen closes.
            finish();
        }
    }

    @Override
    public void onGuideShown()
    {
        // The cover view's visibility is what onBackPressed checks to decide whether a guide is
        // up.
        mGuideMask.setVisibility(View.VISIBLE);
        mFakeView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getStatusBarColor()
    {
        // Inside diary editing the status bar and title bar are white; elsewhere the base
        // activity's color applies.
        if (isInDiaryEditMode())
        {
            return Color.WHITE;
        }

        return super.getStatusBarColor();
    }

    @Override
    public void onGuideHidden()
    {
        mGuideMask.setVisibility(View.GONE);
        mFakeView.setVisibility(View.GONE);
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_material_edit);
        ButterKnife.bind(this);
        initTitleBar();

        // The key must be present. A missing or empty value closes the screen before any pager is
        // created, which also keeps the string switch in createMaterialPager from receiving null.
        deleteType = getIntent().getStringExtra("EXTRA_DELETE_TYPE");
        if (TextUtils.isEmpty(deleteType))
        {
            ToastUtil.show("参数错误");
            finish();
            return;
        }

        mTitleBar.setBackgroundColor(getStatusBarColor());

        createMaterialPager();
        if (materialPager != null)
        {
            mMaterialContainer.addView(materialPager.getView(), new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Only guided pagers report guide visibility back to this activity, so other
            // single-list pagers never show the mask.
            if (materialPager instanceof GuidedMaterialPager)
            {
                ((GuidedMaterialPager)materialPager).setGuideListener(this);
            }
            materialPager.hideContent();
        } else if (paintPager != null)
        {
            mMaterialContainer.addView(paintPager.getView(), new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            paintPager.setGuideListener(this);
            paintPager.hideContent();
        }
        // While a guide is shown, the cover view takes taps and routes them to onClick.
        mFakeView.setOnClickListener(this);

        mTitleBar.setBackgroundColor(getStatusBarColor());
    }

    @Override
    public void initData()
    {

    }

    @Override
    public boolean isFullScreen()
    {
        // Full screen applies only inside diary editing and only when Dimens.isShortScreen says
        // the screen is short.
        return isInDiaryEditMode() && Dimens.isShortScreen();
    }

    protected void createMaterialPager()
    {
        // Only the six listed keys create a pager. Paint is the one type that goes to paintPager,
        // and any other key leaves both pagers null.
        switch (deleteType)
        {
            case "template":
                materialPager = new BlankTemplateMaterialPager(this, false, true);
                break;

            case "stickyGroup":
                materialPager = new StickyGroupPager(this);
                break;

            case "typeface":
                materialPager = new TypefaceCollectPager(this);
                break;

            case "wallpaper":
                materialPager = new CustomWallpaperMaterialPager(this, false, true);
                break;

            case "paint":
                paintPager = new MultiCategoryPaintPager(this, false, true);
                break;

            case "diary_book":
                materialPager = new DiaryBookSelectPager(this, true);
                break;
        }
    }

    public boolean isInDiaryEditMode()
    {
        // Defaults to false when the caller did not set the extra.
        return getIntent().getBooleanExtra("EXTRA_IN_DIARY_EDIT_MODE", false);
    }

    @Override
    public void onBackPressed()
    {
        // A visible cover view means a guide is up, so back hides the guide instead of closing. A
        // paintPager hides all of its guides at once.
        if (mFakeView.getVisibility() == View.VISIBLE)
        {
            if (materialPager instanceof GuidedMaterialPager)
            {
                ((GuidedMaterialPager)materialPager).hideGuide();
            } else if (paintPager != null)
            {
                paintPager.hideAllGuides();
            }
        } else
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the cover view is handled; tapping it has the same effect as pressing back while a
        // guide shows.
        if (v == mFakeView)
        {
            if (materialPager instanceof GuidedMaterialPager)
            {
                ((GuidedMaterialPager)materialPager).hideGuide();
            } else if (paintPager != null)
            {
                paintPager.hideAllGuides();
            }
        }
    }
}
