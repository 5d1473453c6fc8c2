/*
 * Runs the purchase flow for a diary template and manages the typefaces and sticker groups that
 * template uses. loadMaterials fetches that list, and applyMaterialList copies it into the lists
 * shared with the two adapters. It also marks each entry as bought and mine from MaterialIdCache,
 * and the overridden cache callbacks keep those marks current. The primary action downloads the
 * selected typefaces not yet on disk, each tracked by a DownloadItem. Progress and completion go
 * to a main-looper Handler that sums all items into one percentage, and clearSubscriptions also
 * cancels the download calls.
 */
package com.elrebex.diary.presenter.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elrebex.diary.activity.pay.PaymentMethodActivity;
import com.elrebex.diary.adapter.StickyGroupListAdapter;
import com.elrebex.diary.adapter.TypefaceListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.api.DownloadCallback;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.contract.panel.ListStateView;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.DiaryMaterialModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class TemplatePurchasePresenter extends MaterialPurchasePresenter {
    private DiaryModel diaryModel;
    /**
     * Bound to the main looper, so messages posted from download callbacks are handled on the UI
     * thread.
     */
    private Handler handler;

    /**
     * These lists back the adapters. They are cleared and refilled in place, so the adapters keep
     * pointing at the same list objects.
     */
    private List<StickyGroupModel> stickyGroups = new ArrayList<>();
    private StickyGroupListAdapter stickyGroupAdapter;
    private List<TypefaceMaterialModel> typefaces = new ArrayList<>();
    private TypefaceListAdapter typefaceAdapter;
    /**
     * Items of the current batch only; each onPrimaryAction resets the list, and the handler sums
     * over whatever it holds.
     */
    private List<DownloadItem> downloadItems = new ArrayList<>();
    /**
     * Every call started is kept here so clearSubscriptions can cancel it; entries are never
     * removed.
     */
    private List<retrofit2.Call<ResponseBody>> downloadCalls = new ArrayList<>();

    public TemplatePurchasePresenter(Context context, ListStateView view, DiaryModel diaryModel) {
        // The "template" type makes refreshState skip the download check, so an owned template is
        // always state 5.
        super(context, view, diaryModel, "template");
        this.diaryModel = diaryModel;
        initHandler();
    }

    @Override
    protected float getOriginalPrice() {
        return diaryModel.getPrice();
    }

    /**
     * Collects one typeface or sticker group from the list. Only a succeeded response marks it in
     * the cache; a null response or an error leaves it as it was.
     */
    private void purchaseTypefaceOrStickyGroup(IModel model) {
        if (model == null) {
            return;
        }

        addSubscription(ApiClient.getInstance().collectMaterial(model).subscribe(new ApiErrorSubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onNext(BaseResponse<Boolean> booleanBaseResponse) {
                if (booleanBaseResponse == null) {
                    return;
                }

                if (booleanBaseResponse.isSucceed()) {
                    notifyModelPurchased(model);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        }));
    }

    /**
     * Adds the model's material ID to both cache lists under its own type. Models other than
     * typefaces and sticker groups are skipped.
     */
    private void notifyModelPurchased(IModel model) {
        if (!(model instanceof BaseMaterialModel)) {
            return;
        }

        String materialtype = null;
        if (model instanceof TypefaceMaterialModel) {
            materialtype = "typeface";
        } else if (model instanceof StickyGroupModel) {
            materialtype = "stickyGroup";
        }
        if (TextUtils.isEmpty(materialtype)) {
            return;
        }

        MaterialIdCache.getInstance().addId(materialtype, ((BaseMaterialModel) model).getMaterialId());
        MaterialIdCache.getInstance().addAltId(materialtype, ((BaseMaterialModel) model).getMaterialId());
    }

    /**
     * Syncs each item's bought flag with the first ID list, matching typefaces by typeface ID and
     * sticker groups by sticker group ID. Only rows whose flag changed are refreshed, and other
     * types are ignored.
     */
    private void updateBoughtState(String materialType, List<Long> idList) {
        if(idList == null){
            return;
        }

        if(TextUtils.equals(materialType, "typeface")){
            for (int i = 0; i < typefaces.size(); i++) {
                TypefaceMaterialModel materialModel = typefaces.get(i);
                boolean isBuy = idList.contains(materialModel.getTypefaceId());
                if (isBuy != materialModel.isBuy()) {
                    materialModel.setBuy(isBuy);
                    typefaceAdapter.notifyItemChanged(i);
                }
            }
            return;
        }

        if(TextUtils.equals(materialType, "stickyGroup")){
            for (int i = 0; i < stickyGroups.size(); i++) {
                StickyGroupModel materialModel = stickyGroups.get(i);
                boolean isBuy = idList.contains(materialModel.getStickyGroupId());
                if (isBuy != materialModel.isBuy()) {
                    materialModel.setBuy(isBuy);
                    stickyGroupAdapter.notifyItemChanged(i);
                }
            }
            return;
        }
    }

    /**
     * Same as updateBoughtState, but driven by the alt list and the mine flag.
     */
    private void updateMineState(String materialType, List<Long> idList) {
        if(idList == null){
            return;
        }

        if(TextUtils.equals(materialType, "typeface")){
            for (int i = 0; i < typefaces.size(); i++) {
                TypefaceMaterialModel materialModel = typefaces.get(i);
                boolean isMine = idList.contains(materialModel.getTypefaceId());
                if (isMine != materialModel.isMine()) {
                    materialModel.setMine(isMine);
                    typefaceAdapter.notifyItemChanged(i);
                }
            }
            return;
        }

        if(TextUtils.equals(materialType, "stickyGroup")){
            for (int i = 0; i < stickyGroups.size(); i++) {
                StickyGroupModel materialModel = stickyGroups.get(i);
                boolean isMine = idList.contains(materialModel.getStickyGroupId());
                if (isMine != materialModel.isMine()) {
                    materialModel.setMine(isMine);
                    stickyGroupAdapter.notifyItemChanged(i);
                }
            }
            return;
        }
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Totals are recomputed over the whole batch on every message rather than tracked
                // as deltas, so callbacks may arrive in any order.
                int downloadedSize = 0;
                long totalSize = 0;
                boolean isDone = true;
                boolean allDealt = true;
                for (DownloadItem downloadItem : downloadItems) {
                    downloadedSize += downloadItem.downloadedSize;
                    totalSize += downloadItem.totalSize;
                    isDone = isDone && downloadItem.done;
                    // An item counts as dealt with once it is done or failed; isDone needs every
                    // item to be done.
                    allDealt = allDealt && (downloadItem.failed || downloadItem.done);
                }
                // Example: 300 of 1200 bytes gives 25. While every total is still 0, 0/0f is NaN
                // and the cast gives 0.
                int percent = (int) (downloadedSize / (float) totalSize * 100);
                view.showStateCode(percent);
                // Only a 258 message, sent on success or error, with every item dealt with ends
                // the batch: the view's visibility follows whether all items succeeded, and then
                // the state is recomputed. A 257 message only updates the percentage.
                if (allDealt && msg.what == 258) {
                    view.setStateVisible(isDone);
                    refreshState();
                }
                return true;
            }
        });
    }

    /**
     * Refreshes both lists in full; the view's state is enabled only when the template has no
     * typefaces and no sticker groups.
     */
    private void refreshAdapters() {
        if (typefaceAdapter != null) {
            typefaceAdapter.notifyDataSetChanged();
        }
        if (stickyGroupAdapter != null) {
            stickyGroupAdapter.notifyDataSetChanged();
        }
        view.setStateEnabled(typefaces.isEmpty() && stickyGroups.isEmpty());
    }

    /**
     * A null payload keeps the previous lists. Otherwise the lists are replaced and each type's
     * marks are applied from the cache or requested; requested lists arrive later through
     * onIdsLoaded and onAltIdsLoaded.
     */
    private void applyMaterialList(DiaryMaterialModel diaryMaterialModel) {
        if (diaryMaterialModel == null) {
            return;
        }
        stickyGroups.clear();
        typefaces.clear();

        if (diaryMaterialModel.getStickyGroupList() != null) {
            stickyGroups.addAll(diaryMaterialModel.getStickyGroupList());
        }

        if (diaryMaterialModel.getTypefaceList() != null) {
            typefaces.addAll(diaryMaterialModel.getTypefaceList());
        }

        MaterialIdCache materialIdCache = MaterialIdCache.getInstance();
        List<Long> materialIds;
        // Only these two types are listed inside a template; the template's own flags are handled
        // by the superclass.
        String[] materialTypeArray = new String[]{"typeface", "stickyGroup"};
        for (String materialType : materialTypeArray) {
            // 获取收藏(购买)标识
            materialIds = materialIdCache.getCachedIds(materialType);
            if (materialIds == null) {
                materialIdCache.requestIds(materialType);
            } else {
                updateBoughtState(materialType, materialIds);
            }

            // 获取已添加标识
            materialIds = materialIdCache.getCachedAltIds(materialType);
            if (materialIds == null) {
                materialIdCache.requestAltIds(materialType);
            } else {
                updateMineState(materialType, materialIds);
            }
        }
        refreshAdapters();
    }

    @Override
    public void onIdsLoaded(String materialType, List<Long> idList, int code) {
        // First updates the template's own flag, then the bought marks in the item lists. Each
        // path filters the type itself.
        super.onIdsLoaded(materialType, idList, code);
        updateBoughtState(materialType, idList);
    }

    /**
     * Creates the adapter lazily over the shared list, but sets a new listener on every call.
     */
    public StickyGroupListAdapter getStickyGroupAdapter() {
        if (stickyGroupAdapter == null) {
            stickyGroupAdapter = new StickyGroupListAdapter(stickyGroups);
        }
        stickyGroupAdapter.setListener(new StickyGroupListAdapter.OnStickyItemListener() {
            @Override
            public void onItemClick(StickyGroupModel stickyGroupModel, int position) {
                // Copies the current list into a new list typed as IModel and opens the detail
                // screen at the clicked position.
                ArrayList<IModel> stickyGroupList = new ArrayList<IModel>(stickyGroups) {};
                IntentNavigator.startMaterialDetail(context, stickyGroupList, position, view.isStateActive());
            }

            @Override
            public void onCheckClick(boolean isChecked, StickyGroupModel stickyGroupModel) {
                // Items already mine are ignored. Bought or free items are collected directly, and
                // paid items not yet bought open the payment page with type stickyGroup.
                if (stickyGroupModel.isMine()) {
                    return;
                }
                if (stickyGroupModel.isBuy()) {
                    purchaseTypefaceOrStickyGroup(stickyGroupModel);
                } else {
                    if (stickyGroupModel.getPrice() > 0) {
                        // 付费
                        Intent intent = new Intent(context, PaymentMethodActivity.class);
                        intent.putExtra("material_type", "stickyGroup");
                        intent.putExtra("EXTRA_MATERIAL_MODEL", stickyGroupModel);
                        context.startActivity(intent);
                    } else {
                        // 免费,直接收藏
                        purchaseTypefaceOrStickyGroup(stickyGroupModel);
                    }
                }
            }
        });
        return stickyGroupAdapter;
    }

    /**
     * Mirrors getStickyGroupAdapter for typefaces, using type typeface for the payment page.
     */
    public TypefaceListAdapter getTypefaceAdapter() {
        if (typefaceAdapter == null) {
            typefaceAdapter = new TypefaceListAdapter(typefaces);
        }
        typefaceAdapter.setListener(new TypefaceListAdapter.TypefaceItemListener() {
            @Override
            public void onItemClick(TypefaceMaterialModel typefaceMaterialModel, int position) {
                ArrayList<IModel> typefaceList = new ArrayList<IModel>(typefaces) {};
                IntentNavigator.startMaterialDetail(context, typefaceList, position, view.isStateActive());
            }

            @Override
            public void onCheckClick(boolean isChecked, TypefaceMaterialModel typefaceMaterialModel) {
                if (typefaceMaterialModel.isMine()) {
                    return;
                }
                if (typefaceMaterialModel.isBuy()) {
                    purchaseTypefaceOrStickyGroup(typefaceMaterialModel);
                } else {
                    if (typefaceMaterialModel.getPrice() > 0) {
                        Intent intent = new Intent(context, PaymentMethodActivity.class);
                        intent.putExtra("material_type", "typeface");
                        intent.putExtra("EXTRA_MATERIAL_MODEL", typefaceMaterialModel);
                        context.startActivity(intent);
                    } else {
                        // 免费,直接收藏
                        purchaseTypefaceOrStickyGroup(typefaceMaterialModel);
                    }
                }
            }
        });
        return typefaceAdapter;
    }

    public void loadMaterials() {
        // Fetches the template's materials by diary ID. Errors are left to ApiErrorSubscriber, and
        // a null response or null data keeps the current lists.
        addSubscription(ApiClient.getInstance().getDiaryMaterial(diaryModel.getDiaryId()).subscribe(new ApiErrorSubscriber<BaseResponse<DiaryMaterialModel>>() {
            @Override
            public void onNext(BaseResponse<DiaryMaterialModel> diaryMaterialModelBaseResponse) {
                if (diaryMaterialModelBaseResponse == null) {
                    return;
                }
                applyMaterialList(diaryMaterialModelBaseResponse.getData());
            }
        }));
    }

    @Override
    public void onAltIdsLoaded(String materialType, List<Long> idList, int code) {
        // Mirror of onIdsLoaded for the alt list and the mine marks.
        super.onAltIdsLoaded(materialType, idList, code);
        updateMineState(materialType, idList);
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
        // Cancels every call not already canceled; messages already queued on the handler are not
        // removed.
        for (retrofit2.Call<ResponseBody> call : downloadCalls) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
    }

    @Override
    protected void onPrimaryAction() {
        // Nothing happens until getTypefaceAdapter has created the adapter, because the selection
        // comes from it. Each run starts a new batch, so earlier items drop out of the progress
        // total, and sticker groups are not downloaded here.
        if (typefaceAdapter == null) {
            return;
        }
        // 字体素材
        downloadItems.clear();
        List<TypefaceMaterialModel> typefaceMaterialModels = typefaceAdapter.getSelectedModels();
        for (TypefaceMaterialModel typefaceMaterialModel : typefaceMaterialModels) {
            DownloadItem downloadItem = new DownloadItem();
            typefaceMaterialModel.getTypefaceName();
            // Each file is stored in the typeface directory under its typeface ID. An existing
            // file counts as downloaded and is left out of the batch.
            downloadItem.localPath = PathUtil.getTypefaceDir() + typefaceMaterialModel.getTypefaceId();
            downloadItem.url = typefaceMaterialModel.getDownloadUrl();

            File file = new File(downloadItem.localPath);
            if (!file.exists()) {
                downloadItems.add(downloadItem);
            }
        }
        // With nothing selected, or everything already on disk, the material is used right away.
        if (downloadItems.isEmpty()) {
            useMaterial();
            return;
        }

        // State 6 ignores clicks in onPurchaseClick, so taps do nothing until the batch ends and
        // refreshState runs.
        setState(6);
        view.showStateEmpty();
        for (int i = 0; i < downloadItems.size(); i++) {
            DownloadItem downloadItem = downloadItems.get(i);
            // Each callback writes only to its own item and then posts a message; the handler
            // reads all items.
            retrofit2.Call<ResponseBody> call = ApiClient.getInstance().downloadWithProgress(downloadItem.url, new DownloadCallback(downloadItem.localPath) {
                @Override
                public void onSuccess() {
                    File file = new File(downloadItem.localPath);
                    // done depends on the file existing. If the file is missing, the item is
                    // neither done nor failed, so allDealt stays false.
                    downloadItem.done = file.exists();
                    handler.sendEmptyMessage(258);
                }

                @Override
                public void onProgress(float progress, long total, boolean done) {
                    // The first reported total is kept. Downloaded bytes are progress times total,
                    // e.g. 0.4 × 5000 = 2000.
                    if (downloadItem.totalSize == 0) {
                        downloadItem.totalSize = total;
                    }
                    downloadItem.downloadedSize = (long) (progress * total);
                    handler.sendEmptyMessage(257);
                }

                @Override
                public void onError(String error) {
                    // A failed item is zeroed so it no longer counts toward the percentage.
                    downloadItem.failed = true;
                    downloadItem.downloadedSize = 0;
                    downloadItem.totalSize = 0;
                    handler.sendEmptyMessage(258);
                }
            });
            downloadCalls.add(call);
        }
    }

    @Override
    protected boolean isDownloaded() {
        // Returns the base false; refreshState never calls it for templates.
        return super.isDownloaded();
    }

    /**
     * Progress record for one file in the current batch, written in download callbacks and read in
     * the handler.
     */
    static class DownloadItem {
        public String url;
        public boolean done;
        public boolean failed;
        public long downloadedSize;
        public long totalSize;
        public String localPath;
    }
}
