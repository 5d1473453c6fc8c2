/*
 * Full-screen popup toolbar with a title bar of back, share, music and catalog actions above a
 * seek bar for page position, each forwarded to the ActionListener given at construction. initView
 * wires fields and click handlers through ButterKnife.bind, which uses
 * MusicBookToolBarWindow_ViewBinding. Showing slides the title bar down and the seek bar container
 * up; animateDismiss slides them out again and dismisses after 200 ms. shouldNotifyOnDismiss keeps
 * these dismissals silent, while others, such as the back key, report onBack. setPageCount should
 * come before dragging so the page label has a count.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.ui.base.CustomSeekBar;
import com.elrebex.m_common.util.DensityUtil;

public class MusicBookToolBarWindow extends PopupWindow implements View.OnTouchListener, CustomSeekBar.OnSeekBarChangeListener {

    private View contentView;
    private Context context;
    /**
     * Cleared by animateDismiss and reset to true by the dismiss listener, so each dismissal is
     * judged once.
     */
    private boolean shouldNotifyOnDismiss = true;
    private ActionListener listener;
    /**
     * Total pages used by onProgressChanged; it stays 0 until setPageCount is called.
     */
    private int pageCount = 0;
    @BindView(R.id.seek_bar)
    CustomSeekBar mSeekBar;
    @BindView(R.id.tv_catalog)
    TextView mTvCatalog;
    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.seek_bar_container)
    View mSeekBarContainer;

    public MusicBookToolBarWindow(Context context, ActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.layout_music_book_toolbar_window, null);
        ButterKnife.bind(this, contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置高度
        setContentView(contentView);
        setFocusable(true);// 点击空白处时，隐藏掉pop窗口
        // PopupWindow needs a non-null background to handle outside touches and the back key on
        // older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        // Receives only touches that the child views do not consume.
        contentView.setOnTouchListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setRadius(DensityUtil.dpToPx(7.5f));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissals not started by animateDismiss are reported as a back action.
                if (shouldNotifyOnDismiss) {
                    listener.onBack();
                }
                shouldNotifyOnDismiss = true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            animateDismiss(true);
        }
        // Returning true for every action keeps the gesture coming, so the ACTION_UP that
        // dismisses actually arrives.
        return true;
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        listener.onBack();
    }

    @OnClick(R.id.iv_share)
    void clickShare() {
        listener.onShare();
    }

    @OnClick(R.id.iv_select_bgm)
    void clickMusic() {
        listener.onMusic();
    }

    @OnClick(R.id.tv_catalog)
    void clickCatalog() {
        listener.onCatalog();
    }

    public void animateDismiss(boolean animate) {
        // Cleared before either path so the dismiss listener does not call onBack.
        shouldNotifyOnDismiss = false;
        if (animate) {
            mTitleBar.clearAnimation();
            mSeekBarContainer.clearAnimation();
            // The title bar moves 100px up and the seek bar container 100px down, both over 200
            // ms.
            TranslateAnimation aMover = new TranslateAnimation(0, 0, 0, -100);
            aMover.setDuration(200);
            mTitleBar.setAnimation(aMover);
            aMover.start();

            aMover = new TranslateAnimation(0, 0, 0, 100);
            aMover.setDuration(200);
            mSeekBarContainer.setAnimation(aMover);
            aMover.start();

            // new Handler() binds to the calling thread's Looper, so this must run on a looper
            // thread such as the UI thread; dismiss waits until both animations end.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);
        } else {
            dismiss();
        }
    }

    public void dismissImmediately() {
        animateDismiss(false);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first so the views are attached before their slide-in animations
        // start.
        super.showAtLocation(parent, gravity, x, y);

        mTitleBar.clearAnimation();
        mSeekBarContainer.clearAnimation();
        TranslateAnimation aMover = new TranslateAnimation(0, 0, -100, 0);
        aMover.setDuration(200);
        mTitleBar.setAnimation(aMover);
        aMover.start();

        aMover = new TranslateAnimation(0, 0, 100, 0);
        aMover.setDuration(200);
        mSeekBarContainer.setAnimation(aMover);
        aMover.start();
    }

    @Override
    public void onProgressChanged(int progress) {
        // Maps progress 0..100 to a 1-based page: 50 of 10 pages gives (int)(0.5 * 9) + 1 = 5,
        // shown as "5/10", and 100 gives 10.
        int page = (int) ((progress / 100f) * (pageCount - 1)) + 1;
        mTvCatalog.setText(page + "/" + pageCount);
        mTvCatalog.setBackgroundDrawable(null);
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public void onStopTrackingTouch() {
        // Only the final position is reported, and the label returns to the catalog text and
        // background.
        listener.onSeekTo(mSeekBar.getProgress());
        mTvCatalog.setText("目录");
        mTvCatalog.setBackgroundResource(R.drawable.bg_catalog);
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    public void setPageCount(int count) {
        pageCount = count;
    }

    /**
     * Implemented by the window's owner; each method receives one toolbar action.
     */
    public interface ActionListener {
        void onSeekTo(int progress);

        void onCatalog();

        void onBack();

        void onShare();

        void onMusic();
    }
}
