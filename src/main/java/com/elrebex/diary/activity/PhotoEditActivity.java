/*
 * Lets the user adjust a cropped image before handing it back: one of four edge-blur levels and a
 * colour filter from a list loaded from the server, both applied live through the
 * PhotoEditImageView. initData takes the bitmap out of BitmapCache by the id in the intent, scales
 * it down, picks the starting tab, and for matting photos also fetches the quota. Confirming
 * either saves at once or, for matting with a limited quota, opens a dialog leading to a free
 * trial or a reward ad, which both end in increaseToolsQuota, whose success saves. Network replies
 * reach onSuccess and onFailure and are told apart by comparing them with the three stored
 * Observables.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.common.HttpBaseActivity;
import com.elrebex.diary.adapter.FilterListAdapter;
import com.elrebex.diary.api.ApiCallback;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.model.QuotaModel;
import com.elrebex.diary.ui.dialog.VipTipDialog;
import com.elrebex.diary.ui.PhotoEditImageView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.decoration.SpaceItemDecoration;
import com.elrebex.m_common.listener.RecyclerItemClickListener;
import com.elrebex.diary.util.BitmapCache;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.serializeModel.PhotoModel;

import java.util.List;

import rx.Observable;

public class PhotoEditActivity extends HttpBaseActivity implements View.OnClickListener,ApiCallback
{
    private ImageView backButton;
    private TextView confirmButton;
    private PhotoEditImageView imageView;
    private TextView frameTab;
    private TextView filterTab;
    private FrameLayout container;
    private View blurPanel;
    private View filterPanel;
    private View blurOption1;
    private View blurOption2;
    private View blurOption3;
    private View blurOption4;

    /**
     * 0 until a tab is chosen, 1 for the filter tab, 2 for the frame tab that shows the blur
     * panel.
     */
    private int tabIndex = 0;
    /**
     * -1 means no blur; the four blur options map to 0 through 3.
     */
    private int blurLevel = -1;
    private String imageId;
    private String svgData;
    private PhotoModel photoModel;
    /**
     * -1 means unlimited, otherwise limit minus used. It stays 0 until the quota reply arrives, so
     * confirming a matting photo before then shows the ad dialog.
     */
    private int remainingQuota = 0;
    /**
     * Read in initData and written back unchanged into the result intent, possibly null.
     */
    private RectF cropRect;
    /**
     * Created once in registerRewardReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver rewardReceiver;

    private RecyclerView filterRecyclerView;
    private FilterListAdapter filterAdapter = new FilterListAdapter();
    /**
     * These three references are compared by identity in onSuccess and onFailure to tell which
     * request answered.
     */
    private Observable quotaSubscription;
    private Observable cutImageSubscription;
    private Observable filterSubscription;

    /**
     * On a tap, a VIP-only filter is refused with a dialog for users without SVIP. Tapping an
     * already selected holder clears it and resets the filter to -1. Otherwise the holder is
     * marked selected and its type is applied.
     */
    class FilterItemTouchListener extends RecyclerItemClickListener
    {
        public FilterItemTouchListener(RecyclerView recyclerView)
        {
            super(recyclerView);
        }

        @Override
        public void onItemClick(RecyclerView.ViewHolder vh)
        {
            int position = vh.getAdapterPosition();
            boolean isVip = UserManager.getInstance().getUserInfo().isSVip();
            // isVip equal to 1 marks a filter reserved for SVIP users.
            if (filterAdapter.getItem(position).isVip == 1 && !isVip)
            {
                VipTipDialog vipTipDialog = new VipTipDialog(PhotoEditActivity.this);
                vipTipDialog.setTipText("开通VIP立刻体验专属特效滤镜");
                vipTipDialog.show();
                return;
            }

            // A holder of any other type skips the toggle, and its filter type is applied
            // directly.
            if (vh instanceof FilterListAdapter.FilterViewHolder)
            {
                FilterListAdapter.FilterViewHolder holder = (FilterListAdapter.FilterViewHolder)vh;
                if (holder.isContentSelected())
                {
                    holder.setSelected(false);
                    // 取消选择了滤镜
                    imageView.setFilterType(-1);
                    return;
                }
                else
                {
                    holder.setSelected(true);
                }
            }

            // 选中了某种滤镜
            imageView.setFilterType(filterAdapter.getItem(position).type);
        }
    }

    @Override
    public boolean isFullScreen()
    {
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in registerRewardReceiver, so broadcasts stop reaching a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(rewardReceiver);
    }

    private void initBlurPanel()
    {
        blurPanel = View.inflate(this, R.layout.panel_blur, null);
        blurOption1 = blurPanel.findViewById(R.id.blur_option_image_1);
        blurOption2 = blurPanel.findViewById(R.id.blur_option_image_2);
        blurOption3 = blurPanel.findViewById(R.id.blur_option_image_3);
        blurOption4 = blurPanel.findViewById(R.id.blur_option_image_4);
        // Both panels stay in the container, and switchTab only toggles their visibility.
        container.addView(blurPanel);
    }

    private void initFilterPanel()
    {
        filterPanel = View.inflate(this, R.layout.panel_filter, null);
        filterRecyclerView = (RecyclerView)filterPanel.findViewById(R.id.rv_filter_panel);
        // A horizontal strip with 8 dp of left spacing between items.
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();
        spaceItemDecoration.setLeft(DensityUtil.dp2px(8));
        filterRecyclerView.addItemDecoration(spaceItemDecoration);
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.addOnItemTouchListener(new PhotoEditActivity.FilterItemTouchListener(filterRecyclerView));
        container.addView(filterPanel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews()
    {
        // switchTab, called from initData, needs blurPanel and filterPanel, which are built here.
        setContentView(R.layout.activity_photo_edit);

        backButton = (ImageView) findViewById(R.id.iv_back);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        imageView = (PhotoEditImageView) findViewById(R.id.image);
        frameTab = (TextView) findViewById(R.id.tv_tab_frame);
        filterTab = (TextView) findViewById(R.id.tv_tab_filter);
        FrameLayout titleBar = (FrameLayout) findViewById(R.id.fl_title_bar);
        container = (FrameLayout) findViewById(R.id.fl_container);

        confirmButton.setTextSize(18);
        initBlurPanel();
        initFilterPanel();
        registerRewardReceiver();
    }

    public void registerRewardReceiver()
    {
        // The null check keeps the receiver to a single registration.
        if (rewardReceiver == null)
        {
            rewardReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    int adType = intent.getIntExtra("adType", -1);
                    // 广告类型 2 为抠图的激励广告
                    if (TextUtils.isEmpty(action) || (adType != 2))
                    {
                        return;
                    }
                    loadCutImage();
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_REWARD_AD_COMPLETE");
            LocalBroadcastManager.getInstance(this).registerReceiver(rewardReceiver, filter);
        }
    }

    @Override
    public void initListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back returns the launching intent unchanged, with RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED, getIntent());
                finish();
            }
        });

        filterTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps on the tab that is already active do nothing.
                if (tabIndex != 1)
                {
                    switchTab(1);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Non-matting photos and an unlimited quota (-1) save at once. Any other quota
                // value, including 0 before the reply, goes through the quota dialog first.
                if (photoModel.isMatting() && remainingQuota != -1)
                {
                    showQuotaDialog(remainingQuota);
                    return;
                }

                saveAndFinish();
            }
        });

        frameTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tabIndex != 2)
                {
                    switchTab(2);
                }
            }
        });

        View.OnClickListener blurOptionListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the selected option turns blur off (-1) and leaves every option
                // unselected.
                if (v.isSelected())
                {
                    blurLevel = -1;
                    imageView.setEdgeBlurLevel(blurLevel);
                    v.setSelected(false);
                    return;
                }

                // Works like radio buttons, since only the tapped option ends up selected.
                blurOption1.setSelected(v == blurOption1);
                blurOption2.setSelected(v == blurOption2);
                blurOption3.setSelected(v == blurOption3);
                blurOption4.setSelected(v == blurOption4);

                // Maps the option to a level by its order, so the third option gives blurLevel 2.
                if (v.equals(blurOption1))
                {
                    blurLevel = 0;
                }
                else if (v.equals(blurOption2))
                {
                    blurLevel = 1;
                }
                else if (v.equals(blurOption3))
                {
                    blurLevel = 2;
                }
                else if (v.equals(blurOption4))
                {
                    blurLevel = 3;
                }
                imageView.setEdgeBlurLevel(blurLevel);
            }
        };
        blurOption1.setOnClickListener(blurOptionListener);
        blurOption2.setOnClickListener(blurOptionListener);
        blurOption3.setOnClickListener(blurOptionListener);
        blurOption4.setOnClickListener(blurOptionListener);
    }

    /**
     * Bound to the dialog button when no free uses remain.
     */
    private void onCutImageClick(View view)
    {
        openRewardAd();
    }

    /**
     * Bound to the dialog button when free uses remain; it skips the ad and calls the quota
     * request directly.
     */
    private void onFreeTrialClick(View view)
    {
        loadCutImage();
    }

    @Override
    public void initData()
    {
        Bundle data = getIntent().getExtras();
        // Without the image id, nothing loads: no bitmap, no quota and no filters.
        if (data == null || !data.containsKey("EXTRA_CROP_IMAGE_ID"))
        {
            return;
        }

        imageId = data.getString("EXTRA_CROP_IMAGE_ID");
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(imageId);
        photoModel = (PhotoModel) data.getSerializable("EXTRA_PHOTO_MODEL");
        if (bitmap != null)
        {
            // The cache entry is taken out once read, and saveAndFinish puts the edited bitmap
            // back under the same id.
            BitmapCache.getInstance().removeBitmap(imageId);

            // 遮罩剪切框信息
            cropRect = data.getParcelable("EXTRA_CROP_RECT");
            int maskWidth = 0, maskHeight = 0;
            // The mask size comes from the crop rect, or else from the whole bitmap. It is
            // measured before scaling, so it is in source pixels.
            if (cropRect != null)
            {
                maskWidth = (int) cropRect.width();
                maskHeight = (int) cropRect.height();
            }
            else
            {
                maskWidth = bitmap.getWidth();
                maskHeight = bitmap.getHeight();
            }

            // 对原图进行放缩，缩小内存开销
            float maxWidth = DensityUtil.getScreenWidth();
            // Width is capped at the smaller of the screen width and 1080. With a 1440-wide screen
            // and a 2160x2880 bitmap, the scale is 0.5 and the result is 1080x1440, so the aspect
            // ratio is kept.
            maxWidth = Math.min(maxWidth, 1080);
            if (bitmap.getWidth() > maxWidth)
            {
                float scale = maxWidth / (float)bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), true);
            }

            // 剪切边框数据
            svgData = data.getString("EXTRA_CROP_IMAGE_SVG");
            imageView.setSourceBitmap(bitmap, svgData);
            imageView.setDefaultContentWidth(maskWidth);
            imageView.setDefaultContentHeight(maskHeight);
            // When EXTRA_CROP_FRAME is true, the frame tab is hidden and the filter tab opens.
            // Otherwise the frame tab and its blur panel open.
            if (data.getBoolean("EXTRA_CROP_FRAME"))
            {
                frameTab.setVisibility(View.GONE);
                switchTab(1);
            }
            else
            {
                frameTab.setVisibility(View.VISIBLE);
                switchTab(2);
            }
        }

        // 是否抠图
        if (photoModel.isMatting())
        {
            loadMatting();//获取配额
        }

        loadFilters();//获取滤镜
    }

    /**
     * Index 1 shows the filter panel and index 2 the blur panel. Any other value only updates
     * tabIndex and unselects both tabs.
     */
    private void switchTab(int index)
    {
        tabIndex = index;
        frameTab.setSelected(index == 2);
        filterTab.setSelected(index == 1);

        switch (index)
        {
            case 1:
            {
                blurPanel.setVisibility(View.GONE);
                filterPanel.setVisibility(View.VISIBLE);
            }
            break;

            case 2:
            {
                blurPanel.setVisibility(View.VISIBLE);
                filterPanel.setVisibility(View.GONE);
            }
            break;
        }
    }

    private void saveAndFinish()
    {
        // The drawing cache is on only around the getCurrentBitmap call.
        imageView.setDrawingCacheEnabled(true);
        BitmapCache.getInstance().putBitmap(imageId, imageView.getCurrentBitmap());
        imageView.setDrawingCacheEnabled(false);

        Intent intent = getIntent();
        // Starts from the model in the launching intent, so its other fields carry over and only
        // the blur and filter types are overwritten.
        PhotoModel photoModelResult = (PhotoModel) intent.getSerializableExtra("EXTRA_PHOTO_MODEL");
        if (photoModelResult == null)
        {
            photoModelResult = new PhotoModel();
        }
        photoModelResult.setBlurType(imageView.getEdgeBlurLevel());
        photoModelResult.setFilterType(imageView.getFilterType());
        intent.putExtra("EXTRA_PHOTO_MODEL", photoModelResult);
        intent.putExtra("EXTRA_CROP_RECT", cropRect);

        // The result is the launching intent itself, with its extras replaced.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showQuotaDialog(int remainingQuota)
    {
        // With 0 left, the button opens a reward ad. With, say, 2 left, it reads "免费试用(2次)" and
        // runs the free trial.
        if (remainingQuota == 0)
        {
            VipTipDialog.AdDialogUtil.showAdDialog(
                    this,
                    "免费提供3次/月抠图服务\nVIP不限次数使用",
                    "看广告继续试用",
                    view -> onCutImageClick(view));
        }
        else
        {
            VipTipDialog.AdDialogUtil.showAdDialog(
                    this,
                    "免费提供3次/月抠图服务\nVIP不限次数使用",
                    "免费试用(" + remainingQuota + "次)",
                    view -> onFreeTrialClick(view));
        }
    }

    private void openRewardAd()
    {
        // The 2 passed here equals the adType the reward receiver waits for.
        RewardAdActivity.start(this, 0L, 2, "cutImage");
    }


    private void loadFilters()
    {
        filterSubscription = ApiClient.getInstance().getDiaryService().getFilterList();
        request(filterSubscription, this);
    }

    private void loadMatting()
    {
        quotaSubscription = ApiClient.getInstance().getDiaryService().getToolsQuotaConfig();
        request(quotaSubscription, this);
    }

    private void loadCutImage()
    {
        // Success of this request, handled in onSuccess, is what saves and closes the editor.
        cutImageSubscription = ApiClient.getInstance().getDiaryService().increaseToolsQuota(1);
        request(cutImageSubscription, this);
    }

    @Override
    public void onSuccess(Observable httpSubscription, Object t) throws Exception
    {
        // 获取抠图配额
        if (httpSubscription == quotaSubscription)
        {
            // Uses the first entry of type 1. With limit 3 and quota 1, the result is 2 remaining.
            // An empty list, or one with no such entry, shows a toast and finishes the activity.
            List<QuotaModel> quotaModelList = ((BaseResponse<List<QuotaModel>>)t).getData();
            for (QuotaModel quotaModel : quotaModelList)
            {
                if (quotaModel.getType() == 1)
                {
                    if (quotaModel.getLimit() == -1)
                    {
                        // 没有限制
                        remainingQuota = -1;
                    }
                    else
                    {
                        remainingQuota = quotaModel.getLimit() - quotaModel.getQuota();
                    }
                    return;
                }
            }
            ToastUtil.show("获取配额失败");
            finish();
        }

        // 使用抠图
        if (cutImageSubscription == httpSubscription)
        {
            // For matting photos, the edit is returned only after the quota request succeeds.
            saveAndFinish();
        }

        // 获取滤镜
        if(httpSubscription == filterSubscription){
            List result = (List) ((BaseResponse)t).getData();
            filterAdapter.setData(result);
        }
    }

    @Override
    public void onFailure(Observable httpSubscription, Throwable e)
    {
        // A quota failure closes the editor, while cut-image and filter failures only show a toast
        // and leave the user on the screen.
        if (httpSubscription == quotaSubscription)
        {
            ToastUtil.show("获取配额失败");
            finish();
        }

        if (cutImageSubscription == httpSubscription)
        {
            ToastUtil.show("使用抠图失败哦~请稍后再试(*￣︶￣)");
        }
        if(httpSubscription == filterSubscription){
            ToastUtil.show("获取滤镜失败");
        }
    }

    /**
     * Clicking a selected view clears the filter to -1 and unselects it. Clicking an unselected
     * view does nothing.
     */
    @Override
    public void onClick(View v) {
        if(v.isSelected()){
            imageView.setFilterType(-1);
            v.setSelected(false);
        }
    }
}
