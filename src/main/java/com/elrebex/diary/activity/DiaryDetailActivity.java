/*
 * Shows one diary as a vertical list of page images inside a DiyNestedContainer. A bottom bar lets
 * the user open it in the editor, collect or play it, and share it. The diary and the display
 * flags arrive as intent extras. The collect button becomes a play button when the caller asks for
 * it and the viewer is the author, which also hides the report action. Collection state is shown
 * from the local cache first and then replaced by the server's answer. After the 1014 request
 * returns OK, the stored long image is split into strips and shown again, a thumbnail is saved,
 * and closing reports whether the caller should refresh its diary book.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.DiaryAdapter;
import com.elrebex.diary.adapter.ImageAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.collection.DiaryCollectionManager;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.ui.base.BaseTitleBar;
import com.elrebex.diary.ui.base.ShareDialog;
import com.elrebex.diary.ui.dialog.ReportDialog;
import com.elrebex.diary.ui.home.DiyNestedContainer;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ActivityNavigator;
import com.elrebex.diary.util.UrlComparator;
import com.elrebex.m_common.util.ImageUtil;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.FileNameUtil;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_common.util.PathUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.DiaryAttrModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 手帐详情
 */

public class DiaryDetailActivity extends BaseShareActivity
{
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.diary_container)
    DiyNestedContainer mContaner;
    @BindView(R.id.title_bar_diary_detail)
    BaseTitleBar mTitleBar;

    @BindView(R.id.ll_bottom_bar)
    View mBottomBar;
    @BindView(R.id.ib_use)
    ImageButton mIBUse;
    @BindView(R.id.ib_collection)
    ImageButton mIbCollection;
    @BindView(R.id.ib_share)
    ImageButton mIbShare;

    /**
     * Created on the first report and reused afterwards.
     */
    private ReportDialog reportDialog;

    private DiaryModel diaryModel;
    /**
     * Page image URLs copied from the model and sorted with UrlComparator; they back the first
     * ImageAdapter.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Read from DIARY_DETAIL_SHOW_BOTTOM_BAR with a default of true, and also passed to the
     * container's bind.
     */
    private boolean showBottomBar = true;
    /**
     * Read from EXTRA_FLAG_JUMP_FROM_USER_DIARY and combined with diaryBookUpdated to build the
     * refresh flag returned on close or back.
     */
    private boolean jumpedFromUserDiary;

    // 分享链接
    private String shareUrl;

    /**
     * True only when the caller asked for it through EXTRA_SHOW_PLAY_BUTTON and the logged-in user
     * is the diary's author; see checkShowPlayButton.
     */
    private boolean showPlayButton = false;
    /**
     * Set when the long image is split again after the 1014 result.
     */
    private boolean diaryBookUpdated;

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_dairy_detail);
        ButterKnife.bind(this);
        // The title bar's right text is the report action; report() is bound to its click.
        mTitleBar.setRightText(getResources().getString(R.string.report));
    }

    @Override
    public void initListeners()
    {
    }

    @Override
    public void initData()
    {
        // getExtras() is dereferenced directly, so the intent must carry extras.
        showBottomBar = getIntent().getExtras().getBoolean("DIARY_DETAIL_SHOW_BOTTOM_BAR", true);
        diaryModel = (DiaryModel) getIntent().getExtras().getSerializable("EXTRA_DIARY_DETAIL_MODEL");
        jumpedFromUserDiary = getIntent().getBooleanExtra("EXTRA_FLAG_JUMP_FROM_USER_DIARY", false);
        if(diaryModel != null)
        {
            mTitleBar.setTitle(diaryModel.getDiaryTitle());

            List<String> imgUrlList = diaryModel.getImgUrlList();
            if(imgUrlList != null)
            {
                imageUrls.addAll(imgUrlList);
                Collections.sort(imageUrls, new UrlComparator());
            }
            ImageAdapter imageAdapter = new ImageAdapter<>(this, imageUrls);
            DiaryAdapter diaryAdapter = new DiaryAdapter(imageAdapter);

            mRv.setLayoutManager(new LinearLayoutManager(this));
            mRv.setAdapter(diaryAdapter);

            mContaner.bind(mRv, diaryModel, showBottomBar);

            // Must run before the branches below, which read showPlayButton.
            checkShowPlayButton();

            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            // Without a logged-in user, neither the play icon nor the collection lookup happens,
            // so the button keeps its layout image.
            if(userInfo != null)
            {
                long userId = userInfo.getId();
                if(showPlayButton)
                {
                    mIbCollection.setImageResource(R.drawable.mypage_diarybook_unfold_icon_play);
                }
                else
                {
                    // doOnSubscribe sets the button from the local collection cache right away.
                    // The server reply then overwrites both the button and the cache.
                    addSubscription(ApiClient.getInstance().getDiaryAllCount(diaryModel.getDiaryId())
                            .doOnSubscribe(new Action0()
                            {
                                @Override
                                public void call()
                                {
                                    boolean isCollected = DiaryCollectionManager.getInstance().isCollected(diaryModel.getDiaryId());
                                    mIbCollection.setSelected(isCollected);
                                }
                            })
                            .subscribe(new ApiSubscriber()
                            {
                                @Override
                                public void onNext(Object o)
                                {
                                    onCollectStatus((BaseResponse<DiaryAttrModel>) o);
                                }

                                private void onCollectStatus(BaseResponse<DiaryAttrModel> response)
                                {
                                    if(response != null)
                                    {
                                        mIbCollection.setSelected(response.getData().isCollection());
                                        DiaryCollectionManager.getInstance().setCollected(diaryModel.getDiaryId(), response.getData().isCollection());
                                    }
                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    e.printStackTrace();
                                }
                            }));
                }
            }

            mBottomBar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);

            boolean showReportButton = getIntent().getExtras().getBoolean("DIARY_DETAIL_SHOW_REPORT_BUTTON", true);
            // In play mode the report action stays hidden even when
            // DIARY_DETAIL_SHOW_REPORT_BUTTON is true.
            mTitleBar.setRightTextVisibility(showReportButton && !showPlayButton);
        }
    }

    /**
     * If the user, the diary or the diary's author is missing, showPlayButton keeps its previous
     * value, false at first. Example: the extra is true and the viewer id is 7; an author id of 7
     * gives true, and an author id of 8 gives false.
     */
    private void checkShowPlayButton()
    {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        boolean showPlayButtonExtra = getIntent().getBooleanExtra("EXTRA_SHOW_PLAY_BUTTON", false);
        if(userInfo != null && diaryModel != null && diaryModel.getUser() != null)
        {
            showPlayButton = (showPlayButtonExtra && userInfo.getId() == diaryModel.getUser().getId());
        }
    }

    @OnClick(R.id.ib_use)
    void clickUse()
    {
        exportDiaryJson(diaryModel);
    }

    @OnClick(R.id.ib_collection)
    void collectOrPlay()
    {
        if(diaryModel != null)
        {
            if(showPlayButton)
            {
                Intent intent = new Intent(DiaryDetailActivity.this, MusicDiaryBookActivity.class);
                // Scans the cached diary books for one with this diary's book id. If several
                // match, the last one wins; if none match, the book extra is left out.
                for(DiaryBookModel diaryBook : DiaryBookManager.getInstance().getDiaryBooks())
                {
                    if(diaryBook.getDiaryBookId() == diaryModel.getDiaryBookId())
                    {
                        intent.putExtra("EXTRA_DIARY_BOOK_MODEL", diaryBook);
                    }
                }
                intent.putExtra("EXTRA_DIARY_MODEL", diaryModel);
                startActivity(intent);
            }
            else
            {
                // 收藏
                toggleCollectDiary(diaryModel, mIbCollection);
            }
        }
    }

    @OnClick(R.id.ib_share)
    void clickShare()
    {
        if(diaryModel != null)
        {
            // The share URL is fetched only while it is empty, and a fetched value is reused. The
            // dialog below opens without waiting, so an item tapped before the URL arrives passes
            // an empty URL and gets shareToPlatform's address-error toast.
            if(TextUtils.isEmpty(shareUrl))
            {
                // 获取分享的实际地址
                addSubscription(ApiClient.getInstance().getDiaryShareUrl(diaryModel.getDiaryId())
                        .subscribe(new ApiSubscriber()
                        {
                            @Override
                            public void onError(Throwable e)
                            {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Object o)
                            {
                                onShareUrlLoaded((ResponseBody) o);
                            }

                            private void onShareUrlLoaded(ResponseBody response)
                            {
                                if(response != null)
                                {
                                    try
                                    {
                                        // The response body text is used as the share URL.
                                        shareUrl = response.string();
                                    }
                                    catch(IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }));
            }

            // INVISIBLE hides the bar but keeps its space while the share dialog is up; onDismiss
            // makes it visible again.
            mBottomBar.setVisibility(View.INVISIBLE);

            // 分享
            final ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setShareListener(new ShareDialog.ShareListener()
            {
                @Override
                public void onDismiss()
                {
                    mBottomBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onShareItemClick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia)
                {
                    // The dialog is dismissed before the share starts.
                    shareDialog.dismiss();
                    shareToPlatform(snsPlatform, shareMedia, diaryModel, shareUrl);
                }
            });
            shareDialog.showDialog();
        }
    }

    @OnClick(R.id.iv_close)
    void close()
    {
        Intent intent = new Intent();
        // Example: updated true and jumped true gives true; any other combination gives false.
        intent.putExtra("EXTRA_REFRESH_CURRENT_DIARY_BOOK", diaryBookUpdated && jumpedFromUserDiary);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.tv_right)
    void report()
    {
        if(!UserManager.getInstance().isLoggedIn())
        {
            ActivityNavigator.toLogin(this, false);
        }
        else
        {
            showReportDialog();
        }
    }

    /**
     * 显示举报对话框
     */
    private void showReportDialog()
    {
        // The dialog is built on first use only.
        if(reportDialog == null)
        {
            createReportDialog();
        }
        if(!reportDialog.isShowing())
        {
            // The size is set after show() on every showing: 240 by 299 dp, converted to pixels.
            reportDialog.show();

            Window window = reportDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtil.dp2px(240);
            params.height = DensityUtil.dp2px(299);
            window.setAttributes(params);
        }
    }

    /**
     * 创建举报对话框
     */
    private void createReportDialog()
    {
        reportDialog = new ReportDialog(this, R.style.dialog);
        // Touching outside does not cancel the dialog.
        reportDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1014 triggers the reload.
        if(requestCode == 1014 && resultCode == RESULT_OK)
        {
            // doOnSubscribe runs the split and sets diaryBookUpdated as soon as the request is
            // subscribed, whatever the request's outcome.
            addSubscription(ApiClient.getInstance().getDiaryShareUrl(diaryModel.getDiaryId())
                    .doOnSubscribe(new Action0()
                    {
                        @Override
                        public void call()
                        {
                            if(diaryModel != null)
                            {
                                String dir = PathUtil.getDiaryLongImagePath(diaryModel.getDiaryUuid());
                                // true, so a thumbnail is written as well as the strips.
                                splitLongImage(dir, true);
                                diaryBookUpdated = true;
                            }
                        }
                    })
                    .subscribe(new ApiSubscriber()
                    {
                        @Override
                        public void onNext(Object o)
                        {
                            // The item is cast to BaseResponse<DiaryModel>. When it holds data,
                            // that model replaces diaryModel for later actions such as sharing and
                            // collecting.
                            onDiaryDetailLoaded((BaseResponse<DiaryModel>) o);
                        }

                        private void onDiaryDetailLoaded(BaseResponse<DiaryModel> response)
                        {
                            if(response != null && response.getData() != null)
                            {
                                diaryModel = response.getData();
                            }
                            else
                            {
                                LogUtil.error("get diary detail fail");
                            }
                        }
                    }));
        }
    }

    /**
     * Decodes the file at path in strips 960 pixels high on the computation scheduler and shows
     * them as the page list on the main thread. With saveThumb it also writes a 340 by 604 JPEG of
     * the top of the image to the thumb directory.
     */
    private void splitLongImage(String path, final boolean saveThumb)
    {
        addSubscription(Observable.just(path)
                .filter(new Func1<String, Boolean>()
                {
                    @Override
                    public Boolean call(String path)
                    {
                        File dir = new File(path);
                        // A missing path emits nothing, so onNext does not run and the list stays
                        // as it was.
                        return dir.exists();
                    }
                })
                .map(new Func1<String, List<Bitmap>>()
                {
                    @Override
                    public List<Bitmap> call(String path)
                    {
                        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                        BitmapRegionDecoder mDecoder;
                        try
                        {
                            mDecoder = BitmapRegionDecoder.newInstance(path, true);
                            int destWidth = mDecoder.getWidth();
                            int destHeight = mDecoder.getHeight();

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // RGB_565 uses 2 bytes per pixel instead of 4, halving strip memory
                            // but dropping alpha.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;

                            // Strip height. pieceCount below is the ceiling of height / 960; for
                            // example a height of 2000 gives (2000 + 959) / 960 = 3.
                            int partHeight = 960;

                            // 分开截取图片
                            int pieceCount = (destHeight + partHeight - 1) / partHeight;

                            Bitmap mBitmap = null;
                            Rect rect = new Rect();
                            for(int i = 0; i < pieceCount; i++)
                            {
                                // For that example the strips cover rows 0-960, 960-1920 and
                                // 1920-2000; min() trims the last strip at the image bottom.
                                rect.set(0, i * partHeight, destWidth, Math.min((i + 1) * partHeight, destHeight));
                                mBitmap = mDecoder.decodeRegion(rect, options);
                                bitmaps.add(i, mBitmap);
                            }

                            if(saveThumb)
                            {
                                // 保存图片
                                int screenWidth = 340;
                                int screenHeight = 604;
                                // The top region is at most two strips (1920 rows). It is then
                                // scaled to exactly 340 by 604, whatever its aspect ratio.
                                Bitmap pageBitmap = mDecoder.decodeRegion(new Rect(0, 0, destWidth, Math.min(destHeight, partHeight * 2)), options);
                                Bitmap resultBitmap = Bitmap.createScaledBitmap(pageBitmap, screenWidth, screenHeight, true);

                                // The file name is the encoded diary id plus .jpg inside the thumb
                                // directory.
                                String previewPath = PathUtil.getThumbDir() + FileNameUtil.encode(diaryModel.getDiaryId() + "") + ".jpg";
                                ImageUtil.saveBitmapToFile(resultBitmap, previewPath, false);
                            }
                        }
                        catch(IOException e)
                        {
                            // On IOException, the strips decoded so far are still returned,
                            // possibly none.
                            e.printStackTrace();
                        }

                        return bitmaps;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Bitmap>>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Bitmap> o)
                    {
                        showBitmaps(o);
                    }

                    private void showBitmaps(List<Bitmap> bitmaps)
                    {
                        // Replaces the adapter with one backed by the decoded bitmaps.
                        ImageAdapter imageAdapter = new ImageAdapter<>(DiaryDetailActivity.this, bitmaps);
                        DiaryAdapter diaryAdapter = new DiaryAdapter(imageAdapter);
                        mRv.setAdapter(diaryAdapter);

                        // The layout manager and the container binding are redone only when no
                        // thumbnail was requested. The 1014 path passes true and keeps the
                        // existing ones.
                        if(!saveThumb)
                        {
                            mRv.setLayoutManager(new LinearLayoutManager(DiaryDetailActivity.this));
                            mRv.setAdapter(diaryAdapter);
                            mContaner.bind(mRv, diaryModel, showBottomBar);
                        }
                    }
                }));
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        // Returns the same refresh flag as close(), so back and the close button report alike.
        intent.putExtra("EXTRA_REFRESH_CURRENT_DIARY_BOOK", diaryBookUpdated && jumpedFromUserDiary);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
