/*
 * Shows a vertical list of typeface materials inside a frame, lets the user download, buy or
 * collect each one, and hides itself when the list empties or the close button is tapped. Callers
 * fill the list with setData or setMyTypefaces, then push purchase and collection changes through
 * updateBuyStatus and updateMineStatus. While the view is attached, the TypefaceManager singleton
 * also reports download progress, failure and completion to it. Every change to the typefaces list
 * is followed by an adapter notify call so the RecyclerView redraws. Items are cast to
 * TypefaceMaterialModel throughout, so the list must only ever hold that type.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.pay.PaymentMethodActivity;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.MaterialIdCache;
import com.elrebex.diary.cache.TypefaceManager;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.IModel;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class DiaryTypefaceLayout extends FrameLayout implements ModelListAdapter.OnItemEventListener, TypefaceManager.TypefaceListener
{
    @BindView(R.id.rv_typeface)
    RecyclerView mRvTypeface;

    /**
     * Kept for inflating the layout and for starting the payment activity from a tap.
     */
    private Context context;
    private ModelListAdapter typefaceAdapter;
    /**
     * Backs the adapter; setData, setMyTypefaces, updateMineStatus and onDownloaded are the only
     * writers, and each adds or keeps TypefaceMaterialModel instances.
     */
    private List<IModel> typefaces = new ArrayList<>();

    /**
     * Only the XML-inflation constructor exists, and the list stays empty until one of the setters
     * is called.
     */
    public DiaryTypefaceLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Only ever hides the view; nothing in this class makes it visible again after the list
     * refills.
     */
    private void updateEmptyVisibility()
    {
        if (typefaces.isEmpty())
        {
            this.setVisibility(GONE);
        }
    }

    private void initView()
    {
        // Inflates into this frame as parent, then binds mRvTypeface, which must happen before the
        // RecyclerView is configured below.
        inflate(context, R.layout.layout_diary_typeface, this);
        ButterKnife.bind(this);
        mRvTypeface.setLayoutManager(new LinearLayoutManager(context));
        typefaceAdapter = new ModelListAdapter(typefaces);
        typefaceAdapter.setItemEventListener(this);
        mRvTypeface.setAdapter(typefaceAdapter);
        mRvTypeface.setHasFixedSize(false);
    }

    @OnClick(R.id.iv_close)
    void clickClose()
    {
        this.setVisibility(GONE);
    }

    @Override
    public void onProgress(TypefaceMaterialModel model, float progress, long totalSize, boolean done)
    {
        // Any progress report marks the model as downloading, even if the model is not in this
        // list.
        model.setStatus(TypefaceMaterialModel.Status.DOWNLOADING);
        // The progress fraction is scaled to a whole percent and truncated, e.g. 0.376 becomes 37.
        model.downloadProgress = (int) (progress * 100);
        // indexOf relies on the model's equals; -1 means the typeface is not shown here, so no row
        // is refreshed.
        int position = typefaces.indexOf(model);
        if (position >= 0)
        {
            typefaceAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFailed(TypefaceMaterialModel model)
    {
        // Resets the model to NO_DOWNLOAD and redraws every row rather than looking up a position.
        model.setStatus(TypefaceMaterialModel.Status.NO_DOWNLOAD);
        typefaceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloaded(TypefaceMaterialModel model)
    {
        // A finished typeface leaves the list, and the view hides itself if it was the last one.
        typefaces.remove(model);
        typefaceAdapter.notifyDataSetChanged();
        updateEmptyVisibility();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Listening only while attached keeps download callbacks from reaching a detached view;
        // this must stay paired with the removal in onDetachedFromWindow.
        TypefaceManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        TypefaceManager.getInstance().removeListener(this);
    }

    // 更新购买状态
    public void updateBuyStatus(String materialType, List<Long> buyIds)
    {
        // Updates for other material types are ignored; when the type matches and the list is
        // non-empty, buyIds must be non-null.
        if (!TextUtils.equals(materialType, "typeface"))
        {
            return;
        }
        for (int i = 0; i < typefaces.size(); ++i)
        {
            TypefaceMaterialModel model = (TypefaceMaterialModel)typefaces.get(i);
            boolean newBuyStatus = buyIds.contains(model.getTypefaceId());
            // Only rows whose purchase flag actually flips are redrawn, e.g. with buyIds [5] and
            // unbought items with ids 5 and 7, only the row for 5 changes.
            if (newBuyStatus != model.isBuy())
            {
                model.setBuy(newBuyStatus);
                typefaceAdapter.notifyItemChanged(i);
            }
        }
    }

    // 更新收藏状态
    public void updateMineStatus(String materialType, List<Long> myIds)
    {
        if (!TextUtils.equals(materialType, "typeface"))
        {
            return;
        }

        // Walks from the end because items can be removed inside the loop; removing the item at i
        // leaves the indexes below i unchanged, e.g. in [A, B, C] removing C at 2 still leaves B
        // at 1.
        for (int i = typefaces.size() - 1; i >= 0; i--)
        {
            TypefaceMaterialModel model = (TypefaceMaterialModel)typefaces.get(i);
            boolean oldMine = model.isMine();
            boolean newMine = myIds.contains(model.getTypefaceId());
            // The mine flag is written for every item, including ones that have dropped out of
            // myIds.
            model.setMine(newMine);
            if (newMine)
            {
                // A collected typeface that is already downloaded is removed from the list; one
                // that has just become collected and is not downloaded starts downloading.
                if (TypefaceManager.getInstance().isDownloaded(model.getTypefaceId()))    //已下载的应该不存在我的收藏里
                {
                    typefaces.remove(model);
                }
                else if (!oldMine)
                {
                    //添加到我的字体之后，自动下载
                    TypefaceManager.getInstance().download(model);
                }
            }
        }
        // Both run once after the loop, so the adapter and the visibility check see only the final
        // list.
        updateEmptyVisibility();
        typefaceAdapter.notifyDataSetChanged();
    }

    public void setMyTypefaces(TypefaceMaterialModel typefaceModel1, TypefaceMaterialModel typefaceModel2)
    {
        // When both models are null the current list is kept; otherwise the list is replaced by
        // the non-null models, each flagged as mine.
        if ((typefaceModel1 == null) && (typefaceModel2 == null))
        {
            return;
        }

        typefaces.clear();
        if (typefaceModel1 != null)
        {
            typefaceModel1.setMine(true);
            typefaces.add(typefaceModel1);
            // Only the first model is given view type 59 here; the second keeps whatever type it
            // already had.
            typefaceModel1.setModelType(59);
        }
        if (typefaceModel2 != null)
        {
            typefaceModel2.setMine(true);
            typefaces.add(typefaceModel2);
        }
        typefaceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemEventNotify(String event, View view, IModel data, int position)
    {
        // event, view and position are not used; the tapped model alone picks one of three
        // outcomes.
        final TypefaceMaterialModel typefaceModel = (TypefaceMaterialModel)data;

        // 我的字体 直接下载
        if (typefaceModel.isMine())
        {
            // A collected typeface needs no purchase, so a tap only starts its download.
            TypefaceManager.getInstance().download(typefaceModel);
            return;
        }

        // 不是我的字体并且价格不为0未购买的弹出支付页面
        if (!typefaceModel.isBuy() && (typefaceModel.getPrice() != 0))
        {
            Intent intent = new Intent(context, PaymentMethodActivity.class);
            intent.putExtra("material_type", "typeface");
            intent.putExtra("EXTRA_MATERIAL_MODEL", typefaceModel);
            context.startActivity(intent);
            return;
        }

        // Free or bought items are collected through the API; the toast appears when the
        // subscription starts, before any response arrives.
        ApiClient.getInstance().collectMaterial(data).doOnSubscribe(new Action0()
        {
            @Override
            public void call()
            {
                ToastUtil.show("购买中...");
            }
        }).subscribe(new ApiErrorSubscriber<BaseResponse<Boolean>>()
        {
            @Override
            public void onNext(BaseResponse<Boolean> baseResponse)
            {
                // A null or failed response leaves the caches untouched.
                if (baseResponse == null || !baseResponse.isSucceed())
                {
                    return;
                }

                // On success the material id is recorded in both MaterialIdCache sets under the
                // "typeface" key.
                MaterialIdCache.getInstance().addAltId("typeface", typefaceModel.getMaterialId());
                MaterialIdCache.getInstance().addId("typeface", typefaceModel.getMaterialId());
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);
            }
        });
    }

    public void setData(List<TypefaceMaterialModel> typefaceModels)
    {
        // A null list keeps the current items, while an empty list clears them; unlike
        // onDownloaded, this does not call updateEmptyVisibility.
        if (typefaceModels == null)
        {
            return;
        }
        typefaces.clear();
        for (TypefaceMaterialModel typefaceMaterialModel : typefaceModels)
        {
            // Every model is given view type 59 before it is added.
            typefaceMaterialModel.setModelType(59);
            typefaces.add(typefaceMaterialModel);
        }
        typefaceAdapter.notifyDataSetChanged();
    }
}
