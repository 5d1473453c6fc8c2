/*
 * Full-screen reader that shows one diary book as flippable pages with background music. initData
 * reads the book from the launch intent and hands it to CatalogPresenter. The presenter's page
 * list feeds the PageFlipView, and its catalog feeds the drawer navigation view. Touches on the
 * page go to onTouchEvent, which splits the screen into left, middle and right zones to drag, flip
 * or reveal the title and seek bars. Page changes update the seek bar and catalog, and releasing
 * the seek bar moves the page view. Picking music opens a selection screen with request code 1018,
 * and the result is saved to the server, the cached book list and the player.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.Dimens;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.callback.ProgressDialogView;
import com.elrebex.diary.callback.ReloadView;
import com.elrebex.diary.presenter.CatalogPresenter;
import com.elrebex.diary.presenter.DiaryBookRecommendPresenter;
import com.elrebex.diary.ui.base.CustomSeekBar;
import com.elrebex.diary.ui.customview.PageFlipView;
import com.elrebex.diary.ui.customview.RotateImageView;
import com.elrebex.diary.ui.dialog.shareboard.DiaryBookShareBoard;
import com.elrebex.diary.ui.dialog.shareboard.ShareBoard;
import com.elrebex.diary.ui.diarybook.DiaryBookNavigationView;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.SystemUiUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.DiaryBookCatalogModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.ShareBoardItemModel;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;
import com.umeng.socialize.UMShareAPI;

import okhttp3.ResponseBody;

/**
 * The activity is itself the gesture, catalog-click, drawer, loading and reload callback, so
 * initViews registers it as the listener. Of the gesture callbacks, only onDown does anything: it
 * returns true.
 */
public class MusicDiaryBookActivity extends BaseMusicActivity implements GestureDetector.OnGestureListener, AdapterView.OnItemClickListener, DrawerLayout.DrawerListener,
        ProgressDialogView, ReloadView {
    @BindView(R.id.diary_page_flip_view)
    PageFlipView mPageFlipView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.navigation_view)
    DiaryBookNavigationView mNavigationView;
    @BindView(R.id.iv_play)
    RotateImageView mIvPlay;
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.seek_bar)
    CustomSeekBar mSeekBar;
    @BindView(R.id.tv_catalog)
    TextView mTvCatalog;
    @BindView(R.id.seek_bar_container)
    View mBottomBar;

    /**
     * Null until initData reads it from the intent; changeBgm changes its music in place.
     */
    protected DiaryBookModel diaryBookModel;

    /**
     * Set on ACTION_DOWN when the press lands in an edge zone with no page in that direction. It
     * stops the following ACTION_UP from hiding the bars that were just shown, and it stops
     * ACTION_MOVE from dragging.
     */
    private boolean isEdgeTouch = false;
    /**
     * Becomes true once a gesture has moved horizontally by at least touchSlop, and is reset on
     * every ACTION_DOWN.
     */
    private boolean isScrolling;
    private int currentProgress;
    /**
     * Written only by onPageChanged, so it stays 0 until the page view reports a page.
     */
    private int pageCount;
    private int touchSlop;
    private float touchDownX;
    private float touchDownY;
    private GestureDetector gestureDetector;
    private DiaryBookRecommendPresenter sharePresenter;

    private Animation showTitleAnim;
    private Animation hideTitleAnim;

    private Animation showBottomAnim;
    private Animation hideBottomAnim;

    /**
     * Created in initViews, and initData calls its init, so initViews has to run before initData.
     */
    protected CatalogPresenter diaryBookPresenter;

    @Override
    protected void setTranslucentStatusBar() {
        // 不需要设置透明状态栏
    }

    private void setupSeekBar() {
        // On API 19 and above, the bottom bar is lifted by the navigation bar height so the seek
        // bar sits clear of that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mBottomBar.getLayoutParams();
            marginLayoutParams.bottomMargin = DensityUtil.getNavigationBarHeight(this);
            mBottomBar.setLayoutParams(marginLayoutParams);
        }

        mSeekBar.setOnSeekBarChangeListener(new CustomSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onProgressChanged(int progress) {
                // Maps progress 0 to 100 onto pages 1 to pageCount. With pageCount 11 and progress
                // 50: 0.5 * 10 = 5, plus 1 is page 6, shown as "6/11". The catalog background is
                // cleared while the label shows numbers.
                int pageIndex = (int) (progress * 1.0f / 100 * (pageCount - 1)) + 1;
                mTvCatalog.setText(pageIndex + "/" + pageCount);
                mTvCatalog.setBackgroundDrawable(null);
            }

            @Override
            public void onStopTrackingTouch() {
                // The page view moves only on release, so dragging just previews the page number.
                // The label then returns to the catalog text and background.
                mPageFlipView.setProgress(mSeekBar.getProgress());
                mTvCatalog.setText("目录");
                mTvCatalog.setBackgroundResource(R.drawable.bg_catalog);
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector report ACTION_DOWN as handled, and onTouchEvent
        // returns that value.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * hideBars and showBars start these animations, so this must run before either is called.
     */
    private void loadAnimations() {
        showTitleAnim = AnimationUtils.loadAnimation(this, R.anim.music_book_title_show);
        hideTitleAnim = AnimationUtils.loadAnimation(this, R.anim.music_book_title_hide);

        showBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        hideBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
    }

    private void setupPageFlip() {
        mPageFlipView.setOnPageFlipListener(new PageFlipView.PageFlipListener() {
            @Override
            public void onPageChanged(int index, int totalPages) {
                pageCount = totalPages;
                // Inverse of the seek bar mapping with 11 pages: index 1 gives 0, index 6 gives 50
                // and index 11 gives 100. With a single page the float division is 0/0, which is
                // NaN and casts to 0.
                currentProgress = (int) ((index - 1.0f)/((float)totalPages - 1) * 100);
                mSeekBar.setProgress(currentProgress);
                mNavigationView.setCurrentPage(index);
            }
        });

        // The drawer layout takes every touch that its children leave, so the page hands its touches
        // to onTouchEvent, which flips the pages and shows the bars
        mPageFlipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true keeps the whole gesture, including MOVE and UP, coming to this
                // listener.
                onTouchEvent(event);
                return true;
            }
        });

        //默认隐藏标题栏
        mPageFlipView.post(new Runnable() {
            @Override
            public void run() {
                hideBars();
            }
        });

        //底部给一些空间出来
        int screenHeight = DensityUtil.getScreenHeight() - DensityUtil.getStatusBarHeight();
        // When the usable height exceeds the portrait page height, half the difference becomes the
        // page view's bottom margin. For example, 1800 usable and 1600 portrait give a margin of
        // 100. Otherwise the layout is left as it is.
        int portraitHeight = Dimens.getPortraitHeight();
        if (screenHeight > portraitHeight) {
            int diffHeight = (screenHeight - portraitHeight) / 2;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mPageFlipView.getLayoutParams();
            marginLayoutParams.bottomMargin = diffHeight;
            mPageFlipView.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * 状态栏高度调整
     */
    private void adjustTitlePadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Moves the title bar content down by the status bar height.
            mTitleBar.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0);
        }
    }

    private void setupWindow() {
        adjustTitlePadding();
        setupSeekBar();

        // The translucent status flag is added only on API 19 through 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are read. Request 1018 is the music picker
        // started by play and onMusicClick.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1018:
                    BgmModel bgmModel = (BgmModel) data.getSerializableExtra("DIARY_SELECTED_BGM_MODEL");
                    if (bgmModel != null) {
                        changeBgm(bgmModel);
                    }
                    break;
            }
        }

        // Every result is also handed to the share SDK, including cancelled or unrelated ones.
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置背景音乐
     */
    private void changeBgm(BgmModel bgmModel) {
        // The model is changed before the request so that createDiaryBook sends the new music.
        // onError puts oldMusic back, so a failed save leaves the book as it was.
        BgmModel oldMusic = diaryBookModel.getMusic();
        diaryBookModel.setMusic(bgmModel);
        addSubscription(ApiClient.getInstance().createDiaryBook(diaryBookModel).subscribe(new ApiErrorSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                ToastUtil.show("背景音乐设置成功");
                // The new URL is always passed to the player. A music id of -1, the same value
                // initData skips autoplay for, then stops playback and the icon's rotation.
                playMusicUrl(bgmModel.getMusicUrl());
                if (bgmModel.getMusicId() == -1) {
                    stopMusic();
                    resumeRotation();
                }

                //更新缓存
                for (DiaryBookModel model : DiaryBookManager.getInstance().getDiaryBooks()) {
                    if (model.getDiaryBookId() == diaryBookModel.getDiaryBookId()) {
                        model.setMusic(bgmModel);
                        break;
                    }
                }
                DiaryBookManager.getInstance().refreshDiaryBooks();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.show("背景音乐设置失败");
                diaryBookModel.setMusic(oldMusic);
            }
        }));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Once the player is prepared and playing, pauseRotation starts the play icon spinning.
        if (isPlaying()) {
            pauseRotation();
        }
    }

    @Override
    protected void pauseMusic() {
        super.pauseMusic();
        resumeRotation();
    }

    @Override
    protected void playMusic() {
        super.playMusic();
        pauseRotation();
    }

    /**
     * Starts the play icon's rotation; playMusic and onPrepared call it when music runs.
     */
    public void pauseRotation() {
        mIvPlay.startRotation();
    }

    /**
     * Stops the play icon's rotation; pauseMusic and changeBgm call it when music stops.
     */
    public void resumeRotation() {
        mIvPlay.stopRotation();
    }

    @OnClick(R.id.iv_play)
    void play() {
        if(diaryBookModel == null) {
            return;
        }
        // With no track loaded, tapping play opens the music picker instead. It passes the book id
        // and current music, and the choice comes back through onActivityResult.
        if(TextUtils.isEmpty(currentMusicPath)) {
            ToastUtil.show("请先选择一首音乐");
            Intent intent = new Intent(this, BgmSelectedActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel.getDiaryBookId());
            intent.putExtra("DIARY_SELECTED_BGM_MODEL", diaryBookModel.getMusic());
            startActivityForResult(intent, 1018);
            return;
        }

        toggleMusic();
    }

    /**
     * The title bar's visibility is the single flag for both bars, so repeated calls do nothing.
     * The system status and navigation bars are shown along with them.
     */
    private void showBars() {
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            return;
        }
        SystemUiUtils.showStatusBar(this);
        SystemUiUtils.showNavigationBar(this);
        mTitleBar.startAnimation(showTitleAnim);
        mBottomBar.startAnimation(showBottomAnim);
        mTitleBar.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
    }

    private void hideBars() {
        // Mirror of showBars with the same guard, so a second call while hidden does nothing.
        if (mTitleBar.getVisibility() != View.VISIBLE) {
            return;
        }
        SystemUiUtils.hideStatusBar(this);
        SystemUiUtils.hideNavigationBar(this);
        mTitleBar.startAnimation(hideTitleAnim);
        mBottomBar.startAnimation(hideBottomAnim);
        mTitleBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // Only catalog entries move the page view and close the drawer; other item types are
        // ignored.
        if (object instanceof DiaryBookCatalogModel) {
            DiaryBookCatalogModel catalogModel = (DiaryBookCatalogModel) object;
            mPageFlipView.setPage(catalogModel.getIndex());
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The catalog is rebuilt each time the drawer opens, so it reflects the current page.
        mNavigationView.refreshCatalog();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Redraws the page view once the drawer that covered it is gone.
        mPageFlipView.requestRender();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void initData() {
        DiaryBookModel diaryBookModel = (DiaryBookModel) getIntent().getSerializableExtra("EXTRA_DIARY_BOOK_MODEL");
        this.diaryBookModel = diaryBookModel;
        // Without a book model the screen has nothing to show, so it shows an error toast and
        // finishes before anything else touches the model.
        if(diaryBookModel == null) {
            Toast.makeText(this, "参数错误!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mNavigationView.setDiaryBookModel(diaryBookModel);
        // Autoplay starts unless the book has no music or its music id is -1.
        if (diaryBookModel.getMusic() != null && diaryBookModel.getMusic().getMusicId() != -1) {
            //开始就播放
            playMusicUrl(diaryBookModel.getMusic().getMusicUrl());
        }

        diaryBookPresenter.init(diaryBookModel);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The layout must be set before ButterKnife.bind, which looks up the views in it.
        setContentView(R.layout.activity_music_diary_book);
        ButterKnife.bind(this);

        sharePresenter = new DiaryBookRecommendPresenter(this, this);

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        gestureDetector = new GestureDetector(this, this);

        mNavigationView.setOnItemClickListener(this);

        mDrawerLayout.addDrawerListener(this);

        // The hideBars that setupPageFlip posts runs only after loadAnimations below has run.
        setupPageFlip();

        loadAnimations();

        setupWindow();

        // Must exist before the next two lines read its page list and catalog.
        diaryBookPresenter = new CatalogPresenter(this);

        mPageFlipView.setDiaryFlipPageList(diaryBookPresenter.getPageStandards());
        mNavigationView.setDiaryList(diaryBookPresenter.getCatalogs());
    }

    @Override
    public void refresh() {
        Intent intent = getIntent();
        // If a diary was passed, the reader opens on that diary's catalog page; otherwise the page
        // view just reloads where it is.
        DiaryModel diaryModel = (DiaryModel) intent.getSerializableExtra("EXTRA_DIARY_MODEL");
        if(diaryModel == null) {
            mPageFlipView.refresh();
            return;
        }

        int position = 1;
        for (DiaryBookCatalogModel catalogModel : diaryBookPresenter.getCatalogs()) {
            if(catalogModel.getDiaryModel() != null  && diaryModel.getDiaryId() == catalogModel.getDiaryModel().getDiaryId()) {
                // The extra is removed once a match is found, so later refreshes reload in place
                // instead of jumping again. If nothing matches, page 1 is shown and the extra
                // stays.
                position = catalogModel.getIndex();
                intent.removeExtra("EXTRA_DIARY_MODEL");
                break;
            }
        }
        mPageFlipView.setPage(position);
    }

    @Override
    public void showReload() {
        mNavigationView.refreshCatalog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the system bars hidden on return while the reader's own bars are hidden.
        if (mTitleBar.getVisibility() != View.VISIBLE) {
            SystemUiUtils.hideStatusBar(this);
            SystemUiUtils.hideNavigationBar(this);
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open catalog drawer first and leaves the screen only on a second press.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the page view's cache under memory pressure; onDestroy does the same.
        mPageFlipView.clearCache();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading dialog from showLoading so it does not outlive the visible screen.
        dismissMessageDialog();
    }

    @Override
    public void showLoading(String message) {
        showMessageDialog(message);
    }

    @Override
    public void hideLoading() {
        dismissMessageDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the icon animation, then releases the share SDK, both presenters' subscriptions
        // and the page cache.
        mIvPlay.cancelRotation();

        UMShareAPI.get(this).release();
        sharePresenter.clearSubscriptions();
        diaryBookPresenter.clearSubscriptions();
        mPageFlipView.clearCache();
    }

    /**
     * 返回点击
     */
    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }

    /**
     * 分享
     */
    @OnClick(R.id.iv_share)
    public void onShareClick() {
        ShareBoard shareBoard = new DiaryBookShareBoard(this, diaryBookModel);
        shareBoard.setListener(new ShareBoard.ShareBoardListener() {
            @Override
            public void onItemSelected(ShareBoardItemModel shareBoardItemModel) {
                // Platform share items go straight to shareDiaryBookByType. Other items are
                // dispatched by type below, and unknown types are ignored.
                if (shareBoardItemModel.isShareItem()) {
                    sharePresenter.shareDiaryBookByType(shareBoardItemModel.type, diaryBookModel);
                    return;
                }

                // 分享板上非分享到平台的按钮
                switch (shareBoardItemModel.type) {
                    case ShareBoardItemModel.TYPE_FUNCTION_COPY_LINK:
                        sharePresenter.submitRecommend(diaryBookModel);
                        break;
                    case ShareBoardItemModel.TYPE_FUNCTION_PUBLISH:
                        sharePresenter.removeRecommend(diaryBookModel);
                        break;

                    case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_PUBLISH:
                        sharePresenter.forbidRecommend(diaryBookModel);
                        break;
                    case ShareBoardItemModel.TYPE_FUNCTION_CANCEL_SHARE:
                        sharePresenter.copyDiaryBookLink(diaryBookModel);
                        break;
                    case ShareBoardItemModel.TYPE_FUNCTION_PRINT:
                        IntentNavigator.startDiaryBookWebView(MusicDiaryBookActivity.this, diaryBookModel.getDiaryBookId());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        shareBoard.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The screen width is split into zones. On a 1080-pixel screen, the left zone is x below
        // 270 and the right zone is x above 810 (integer width / 4 * 3). The middle is everything
        // else.
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isEdgeTouch = false;
                touchDownX = x;
                touchDownY = event.getY();
                isScrolling = false;
                // Every gesture starts a drag at the press point, even one that ends as a tap.
                mPageFlipView.beginDrag(event.getX(), event.getY());

                if (touchDownX < DensityUtil.getScreenWidth() / 4) {
                    // 左边缘点击
                    if (!mPageFlipView.hasPreviousPage()) {
                        showBars();
                        isEdgeTouch = true;
                    }
                } else if (touchDownX > DensityUtil.getScreenWidth() / 4 * 3) {
                    // 右边缘点击
                    if (!mPageFlipView.hasNextPage()) {
                        showBars();
                        isEdgeTouch = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Checked in order. A tap with the bars up, unless it began as an edge touch, only
                // hides them. A drag finishes with an animated flip from the release point. A left
                // tap flips back, or shows the bars on the first page. A right tap flips forward,
                // or shows the bars on the last page. A middle tap shows the bars.
                if (mTitleBar.getVisibility() == View.VISIBLE && !isEdgeTouch) {
                    // 工具栏显示时点击直接隐藏两个工具栏
                    hideBars();
                } else if (isScrolling) {
                    mPageFlipView.startFlipAnimated(x, event.getY(), 500);
                } else if (touchDownX < DensityUtil.getScreenWidth() / 4) {
                    // 左边点击
                    if (!mPageFlipView.hasPreviousPage()) {
                        showBars();
                    } else {
                        mPageFlipView.startFlipAnimated(touchDownX, touchDownY, 500);
                    }
                } else if (touchDownX > DensityUtil.getScreenWidth() / 4 * 3) {
                    // 右边点击
                    if (!mPageFlipView.hasNextPage()) {
                        showBars();
                    } else {
                        mPageFlipView.startFlip(touchDownX, touchDownY);
                    }
                } else {
                    showBars();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling) {
                    // Only horizontal distance counts toward the slop. The move that crosses it
                    // does not drag; later moves hide the bars and drag the page, unless the
                    // gesture began as an edge touch.
                    if (Math.abs(x - touchDownX) >= touchSlop) {
                        isScrolling = true;
                    }
                } else if (!isEdgeTouch) {
                    hideBars();
                    mPageFlipView.onDragMove(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }

        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 选择背景音乐
     */
    @OnClick(R.id.iv_select_bgm)
    public void onMusicClick() {
        // Opens the same 1018 picker request as play, but whether or not a track is loaded.
        Intent intent = new Intent(this, BgmSelectedActivity.class);
        intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel.getDiaryBookId());
        intent.putExtra("DIARY_SELECTED_BGM_MODEL", diaryBookModel.getMusic());
        startActivityForResult(intent, 1018);
    }

    @OnClick(R.id.tv_catalog)
    public void onCatalogClick() {
        // The bars are hidden first so they are not left over the page while the drawer is open.
        hideBars();
        mDrawerLayout.openDrawer(Gravity.START);
    }
}
