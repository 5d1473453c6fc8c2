/*
 * Sticker panel made of a group tab pager on the left and a group material pager on the right,
 * both created in initViews. Tapping a sticker loads its thumbnail as a Bitmap through Glide
 * inside an Observable. applySticky then either replaces the image of the selected StickerElement,
 * recording an EditCommand with the serialized states before and after, or adds a new
 * StickerElement. Each applied sticker is added to the common-sticker MaterialCache and the tab
 * pager is refreshed. A sticker group id passed in the init bundle is shown on the first-load
 * event and on data updates, either by selecting its tab or by opening its detail from the diary's
 * groups or from the network.
 */
package com.elrebex.diary.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.eidtor.command.EditCommand;
import com.elrebex.diary.eidtor.element.EditorElement;
import com.elrebex.diary.eidtor.element.StickerElement;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.ui.material.StickyGroupMaterialPager;
import com.elrebex.diary.ui.material.StickyGroupTabPager;
import com.elrebex.diary.util.MaterialCache;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.serializeModel.StickyModel;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 贴纸
 */
public class StickyFragment extends BaseMaterialFragment
{
    /**
     * The pending thumbnail load. A new tap or any change in hidden state unsubscribes it, so an
     * older load cannot apply its sticker afterwards.
     */
    private Subscription subscription;
    /**
     * Bound to the main looper, so the tab refresh that applySticky posts with a delay runs on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getPeekHeight()
    {
        // The sheet peeks at 45% of the screen height, and the cast truncates; for example, a 2000
        // px screen gives 900 px.
        return (int)(DensityUtil.getScreenHeight() * 0.45f);
    }

    @Override
    protected void initViews() {
        leftPager = new StickyGroupTabPager(getContext());
        rightPager = new StickyGroupMaterialPager(getContext());
    }

    /**
     * Every event reaches the base class first. Only the first-load-finished event also opens the
     * group requested in the init bundle.
     */
    @Override
    public void logMaterialEvent(String eventId, Object... args)
    {
        super.logMaterialEvent(eventId, args);

        if("FIRST_LOAD_MATERIAL_FINISH".equals(eventId))
        {
            showArgStickyGroup();
        }
    }

    private void showArgStickyGroup()
    {
        Bundle bundle = getInitBundle();
        if(bundle == null)
        {
            return;
        }

        // getLong returns 0 when the key is absent, so a missing id and an id of 0 both mean no
        // group was requested.
        long stickyGroupId = bundle.getLong("EXTRA_STICKYGROUP_ID");
        if(stickyGroupId == 0)
        {
            return;
        }

        // With no tab list yet, the group cannot be selected, so it is loaded and opened as a
        // detail instead.
        List<IModel> models = ((StickyGroupTabPager)leftPager).getCategoryModels();
        if(models == null)
        {
            loadStickyGroup(stickyGroupId);
            return;
        }

        boolean modelExist = false;
        // Every entry is scanned. Entries that are not StickyGroupModel are ignored.
        for(IModel model : models)
        {
            if(model instanceof StickyGroupModel)
            {
                if(((StickyGroupModel)model).getStickyGroupId() == stickyGroupId)
                {
                    modelExist = true;
                }
            }
        }

        if(modelExist)
        {
            ((StickyGroupTabPager)leftPager).selectStickyGroup(stickyGroupId);
        }
        else
        {
            loadStickyGroup(stickyGroupId);
        }
    }

    /**
     * Gives the right pager the sticker groups stored in the diary from the init bundle, so
     * loadStickyGroup can find them without a request. A missing bundle, diary or group list
     * leaves the pager unchanged.
     */
    private void loadDiaryStickyGroups()
    {
        if(getInitBundle() == null)
        {
            return;
        }

        DiaryModel diaryModel = (DiaryModel)getInitBundle().getSerializable("EXTRA_DIARY_MODEL");
        if(diaryModel == null)
        {
            return;
        }

        if(diaryModel.getIncludeStickyGroupList() == null)
        {
            return;
        }

        ((StickyGroupMaterialPager)rightPager).setStickyGroups(diaryModel.getIncludeStickyGroupList());
    }

    /**
     * Both branches open the material detail with a one-element list holding the group, at index 0
     * and with a null bundle.
     */
    private void loadStickyGroup(long stickyGroupId)
    {
        // 先看日记中是否包含该贴纸组
        StickyGroupModel stickyGroupModel = ((StickyGroupMaterialPager)rightPager).findStickyGroup(stickyGroupId);
        if(stickyGroupModel != null)
        {
            List<IModel> models = new ArrayList<>();
            models.add(stickyGroupModel);
            openMaterialDetail(null, models, 0);
            return;
        }

        //发起网络请求
        addSubscription(ApiClient.getInstance().getStickyGroup(stickyGroupId).subscribe(new ApiErrorSubscriber<BaseResponse<StickyGroupModel>>()
        {
            @Override
            public void onNext(BaseResponse<StickyGroupModel> stickyGroupResponse)
            {
                StickyGroupModel stickyGroupModel = stickyGroupResponse.getData();
                // A response without data opens nothing.
                if(stickyGroupModel == null)
                {
                    return;
                }

                List<IModel> models = new ArrayList<>();
                models.add(stickyGroupModel);

                openMaterialDetail(null, models, 0);
            }
        }));
    }

    @Override
    public void onMaterialSelected(IModel materialModel)
    {
        super.onMaterialSelected(materialModel);

        // 定位到左侧贴纸对应的贴纸组
        if(materialModel instanceof StickyGroupModel)
        {
            StickyGroupModel stickyGroupModel = (StickyGroupModel)materialModel;
            List<IModel> models = ((StickyGroupTabPager)leftPager).getCategoryModels();
            // The first tab whose group id matches becomes the current page. With no match nothing
            // changes, and models that are not groups only get the base handling.
            for(int i = 0; i < models.size(); i++)
            {
                IModel model = models.get(i);
                if(model instanceof StickyGroupModel && ((StickyGroupModel)model).getStickyGroupId() == stickyGroupModel.getStickyGroupId())
                {
                    ((StickyGroupTabPager)leftPager).setCurrentPage(i);
                    return;
                }
            }

            return;
        }
    }

    @Override
    protected String getDeleteType()
    {
        return "stickyGroup";
    }

    @Override
    public void onItemClick(String eventId, View view, final IModel model, int position)
    {
        // Only plain click events are handled.
        if(!TextUtils.equals(eventId, "click"))
        {
            return;
        }

        // A material that needs VIP and has not been unlocked by a reward ad shows the tip dialog
        // instead of loading.
        if(ModelUtil.isVipRequired(model) && !ModelUtil.isRewardAdUnlocked(model))
        {
            VipTipDialog.AdDialogUtil.show(getContext());
            return;
        }

        if(model instanceof StickyMaterialModel)
        {
            // A still-running load from an earlier tap is cancelled, so quick successive taps
            // apply only the latest sticker.
            if(subscription != null && !subscription.isUnsubscribed())
            {
                subscription.unsubscribe();
                subscription = null;
            }

            // Each path emits at most one value before finishing, which is why no backpressure
            // buffering is asked for.
            subscription = Observable.create(new Action1<Emitter<Bitmap>>() {
                @Override
                public void call(final Emitter<Bitmap> emitter)
                {
                    // When the fragment is detached, null is emitted and the stream completes.
                    // onNext ignores null, so nothing is applied.
                    FragmentActivity activity = getActivity();
                    if(activity == null || StickyFragment.this.isAdded() == false)
                    {
                        emitter.onNext(null);
                        emitter.onCompleted();
                        return;
                    }

                    // Glide decodes the thumbnail URL into a Bitmap target. A failure ends the
                    // stream with an error, and success emits the bitmap and then completes.
                    GlideUtils.getRequestManager(activity).asBitmap().load(((StickyMaterialModel)model).getThumbUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // 图片加载失败
                            emitter.onError(new Throwable());
                            emitter.onCompleted();
                        }
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation)
                        {
                            emitter.onNext(bitmap);
                            emitter.onCompleted();
                        }
                    });
                }
            }, Emitter.BackpressureMode.NONE).subscribe(new rx.Subscriber<Bitmap>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    // Errors that arrive after detaching are dropped, because getString and the
                    // toast need an attached fragment.
                    if(StickyFragment.this.isAdded() == false)
                    {
                        return;
                    }

                    StickyFragment.this.showToast(StickyFragment.this.getString(R.string.download_fail));
                }

                @Override
                public void onNext(Bitmap bitmap)
                {
                    if(bitmap == null || StickyFragment.this.isAdded() == false)
                    {
                        return;
                    }

                    // The captured model passed the StickyMaterialModel check above, so the cast
                    // matches.
                    applySticky(bitmap, (StickyMaterialModel)model);
                }
            });
        }
    }

    @Override
    public void onItemLongClick(String eventId, View view, IModel model, int position)
    {
        if(!TextUtils.equals(eventId, "click"))
        {
            return;
        }

        // Long presses act only on group entries, at the pressed position. Long presses on single
        // stickers do nothing.
        if(model instanceof StickyGroupModel)
        {
            // 长按正常模式下打开素材详情对话框
            openMaterialDetailAt(null, false, position);
        }
    }

    @Override
    public void transformView(float from, float to, float state, BottomSheetLayout sheet, View bottomSheetView)
    {
        super.transformView(from, to, state, sheet, bottomSheetView);
        // Without a left pager there is no tab layout to move along with the sheet.
        if(leftPager == null)
        {
            return;
        }

        ((StickyGroupTabPager)leftPager).adjustTabLayoutY(from, to, state, sheet, bottomSheetView);
    }

    /**
     * 应用贴纸
     *
     * @param bitmap
     */
    public void applySticky(Bitmap bitmap, final StickyMaterialModel stickyMaterialModel)
    {
        // A null bitmap or a detached fragment skips all editing, but the diary is still
        // refreshed.
        if (bitmap == null || isAdded() == false)
        {
            refreshDiary();
            return;
        }

        // The current selection decides whether an existing sticker is replaced or a new one is
        // added.
        EditorElement element = getSelectedMaterial();
        //取消贴纸选中
        addMaterialItem(null);
        if (element instanceof StickerElement)
        {
            // The state is serialized before any setter runs. Taking it later would make the old
            // and new states in the command identical.
            final StickyModel originStickyModel = (StickyModel) (element.serialize(null, null));
            StickerElement stickerElement = (StickerElement) element;
            stickerElement.setResId(stickyMaterialModel.getStickyId());
            stickerElement.setStickyGroupId(stickyMaterialModel.getStickyGroupId());
            stickerElement.setImageUrl(stickyMaterialModel.getThumbUrl());
            stickerElement.setBlend(stickyMaterialModel.isCanchangecolor());
            stickerElement.fitToBitmap(bitmap);

            final StickyModel newStickyModel = (StickyModel) (element.serialize(null, null));

            //添加编辑操作指令到队列中(替换已有贴纸图片)
            EditCommand command = new EditCommand(element, originStickyModel, newStickyModel);
            getMaterialPaintInfo().recordCommand(command);

            //选中新图片
            addMaterialItem(element);
        } else
        {
            //创建图片元素
            StickerElement stickerElement = new StickerElement(getContext());
            // The new element gets the fragment's material listener before it is added and
            // selected.
            setMaterialListener(stickerElement);
            stickerElement.setResId(stickyMaterialModel.getStickyId());
            stickerElement.setStickyGroupId(stickyMaterialModel.getStickyGroupId());
            stickerElement.setImageUrl(stickyMaterialModel.getThumbUrl());
            stickerElement.setBlend(stickyMaterialModel.isCanchangecolor());
            stickerElement.setBitmap(bitmap);

            //添加图片元素就会选中到该元素
            addMaterialItem(stickerElement);
        }

        // needClear is read before the add, so it is true only when the cache was empty. The
        // delayed refreshPage(-1) is posted in both cases, and reload also runs at once when the
        // cache was empty before.
        boolean needClear = MaterialCache.getInstance("KEY_COMMON_STICKY_ID").getMaterials().isEmpty();
        MaterialCache.getInstance("KEY_COMMON_STICKY_ID").addMaterial(stickyMaterialModel);

        // Copied into a final local so the posted lambda refers to this pager.
        final StickyGroupTabPager tabPager = (StickyGroupTabPager)leftPager;
        handler.postDelayed(() -> tabPager.refreshPage(-1), 1000);

        if(needClear)
        {
            tabPager.reload();
        }
        // Refreshing the diary ends both the early-return path and the normal path.
        refreshDiary();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Any change in hidden state cancels a pending thumbnail load, so a bitmap that arrives
        // later is not applied.
        if(subscription != null && !subscription.isUnsubscribed())
        {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void initView()
    {
        // The diary's groups are handed to the right pager after the base view setup.
        super.initView();
        loadDiaryStickyGroups();
    }

    @Override
    public void initData()
    {
        showToast2("stickyGroup");
    }

    @Override
    public void initListener()
    {
        super.initListener();
    }

    @Override
    public void onDataUpdated()
    {
        // The requested group is looked up again before the diary's groups are re-applied to the
        // right pager.
        showArgStickyGroup();
        loadDiaryStickyGroups();
    }

    @Override
    public void applyMaterial(IModel model)
    {
        // Applying a material here only switches the view pager back to its first page.
        materialViewPager.setCurrentItem(0);
    }
}
