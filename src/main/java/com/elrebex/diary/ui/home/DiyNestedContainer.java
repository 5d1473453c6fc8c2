/*
 * Hosts a diary detail screen. It slides a bottom bar in and out as a RecyclerView scrolls, and it
 * adds a footer with author info and a like button to the list. bind must be called after
 * inflation, and it only installs the scroll listener when showAdvert is true; without that call,
 * the bar and footer never react. The footer's like views become fields when the footer is built,
 * and onClick reads them. A like tap flips the icon at once, sends the request through
 * LikePresenter, and then makes the icon, count and shared caches match the result. The presenter
 * is released when the view detaches.
 */
package com.elrebex.diary.ui.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.DiaryAdapter;
import com.elrebex.diary.collection.DiaryCollectionManager;
import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.presenter.LikePresenter;
import com.elrebex.diary.ui.material.OnLikeListener;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ActivityNavigator;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DiyNestedContainer extends FrameLayout implements View.OnClickListener {
    /**
     * In milliseconds; used for both the slide-out and slide-in of the bottom bar.
     */
    private final int animDuration = 300; // 动画持续时间
    /**
     * Changes only in the animators' onAnimationEnd, so while a slide runs it still holds the
     * state from before that slide.
     */
    private boolean bottomBarShown = true;
    /**
     * Scroll deltas of this size or smaller, in either direction, leave the bar alone.
     */
    private int scrollThreshold = DensityUtil.dp2px(2); // 滑动阀值
    private ObjectAnimator showBarAnimator;
    private ObjectAnimator hideBarAnimator;
    private View bottomBar;
    private RecyclerView recyclerView;
    private FrameLayout likeLayout;
    private TextView likeNumText;
    private TextView addLikeText;
    private ImageView likeIcon;
    private DiaryModel diary;
    /**
     * Released in onDetachedFromWindow, so clicks after detaching must not reach it.
     */
    private LikePresenter likePresenter = new LikePresenter(null);

    public DiyNestedContainer(Context context) {
        this(context, null);
    }

    public DiyNestedContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiyNestedContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Slides the bar back from translationY equal to its height to 0 using the animator kept in
     * hideBarAnimator. It does nothing if the bar is already marked shown or was not found in
     * onFinishInflate.
     */
    private void showBottomBar() {
        if (bottomBarShown) {
            return;
        }

        if (bottomBar != null) {
            // Finishes the opposite slide first, so the two animators never drive translationY
            // together; end() also fires its end listener, which updates bottomBarShown.
            if (showBarAnimator != null && showBarAnimator.isRunning()) {
                showBarAnimator.end();
            }

            // Does not restart a slide-in that is already running, so repeated scroll events
            // during the 300 ms do not restart it from the bar's height.
            if (hideBarAnimator == null || !hideBarAnimator.isRunning()) {
                // The height is read now; if the bar has not been laid out yet it is 0, and the
                // animation moves nothing.
                hideBarAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getHeight(), 0);
                hideBarAnimator.setDuration(animDuration);
                hideBarAnimator.setInterpolator(new DecelerateInterpolator(2));
                hideBarAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomBarShown = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                hideBarAnimator.start();
            }
        }
    }

    /**
     * Mirror of showBottomBar: pushes the bar down by its own height using the animator kept in
     * showBarAnimator, and skips the call if the bar is already marked hidden.
     */
    private void hideBottomBar() {
        if (!bottomBarShown) {
            return;
        }

        if (bottomBar != null) {
            if (hideBarAnimator != null && hideBarAnimator.isRunning()) {
                hideBarAnimator.end();
            }

            if (showBarAnimator == null || !showBarAnimator.isRunning()) {
                showBarAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, bottomBar.getHeight());
                showBarAnimator.setDuration(animDuration);
                showBarAnimator.setInterpolator(new DecelerateInterpolator(2));
                showBarAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bottomBarShown = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                showBarAnimator.start();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up only after the children are inflated; if the layout has no view with this id,
        // bottomBar stays null and both slide methods do nothing.
        bottomBar = findViewById(R.id.ll_bottom_bar);
    }

    public void bind(RecyclerView recyclerView, DiaryModel diaryModel, boolean showAdvert) {
        this.recyclerView = recyclerView;
        this.diary = diaryModel;

        if(showAdvert) {
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The footer is built only when a drag begins while the list cannot scroll
                        // further toward its horizontal start, and only once, since later drags
                        // find getFooter() non-null.
                        if (!recyclerView.canScrollHorizontally(-1)) {
                            // The cast assumes the RecyclerView's adapter is a DiaryAdapter; any
                            // other adapter throws here.
                            DiaryAdapter diaryAdapter = (DiaryAdapter) recyclerView.getAdapter();
                            if (diaryAdapter.getFooter() == null) {
                                View footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_diary_detail, null);
                                final ImageView userImg = (ImageView) footView.findViewById(R.id.iv_author);
                                final TextView userNameText = (TextView) footView.findViewById(R.id.tv_author);
                                likeLayout = (FrameLayout) footView.findViewById(R.id.fl_like);
                                likeNumText = (TextView) footView.findViewById(R.id.tv_like_num);
                                addLikeText = (TextView) footView.findViewById(R.id.tv_add_like);
                                likeIcon = (ImageView) footView.findViewById(R.id.iv_like);
                                // The icon's selected state mirrors isLike == 1 and is what
                                // onClick reads to tell a like from an unlike.
                                likeIcon.setSelected(diaryModel.getIsLike() == 1);
                                likeLayout.setOnClickListener(DiyNestedContainer.this);

                                UserInfo userInfo = diaryModel.getUser();
                                if(userInfo != null){
                                    userNameText.setText(userInfo.getName() == null ? "" : userInfo.getName());
                                    // Null name or image URL fall back to an empty string, so
                                    // Glide shows the placeholder or error drawable instead.
                                    GlideUtils.getRequestManager(getContext()).load(userInfo.getUserImg() == null ? "" : userInfo.getUserImg()).usePlaceholderRes(R.drawable.userimg_place_holder).useErrorRes(R.drawable.userimg_place_holder).into(userImg);
                                } else {
                                    GlideUtils.getRequestManager(getContext()).load(R.drawable.userimg_place_holder).into(userImg);
                                }

                                // Concatenation with "" turns the int count into text; an int
                                // passed to setText would be treated as a resource id.
                                likeNumText.setText(diaryModel.getLikeNum() + "");
                                diaryAdapter.addFooter(footView);
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Each scroll callback emits its dy on a 150 ms delay on the main thread, so
                    // the bar reacts shortly after the movement, and the slide methods always run
                    // on the UI thread.
                    Observable.just(dy)
                            .delay(150, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer diff) {
                                    // If dp2px(2) comes to 6 px, dy 10 hides the bar, dy -10 shows
                                    // it, and dy 4 does nothing.
                                    if (diff > scrollThreshold) {
                                        // 向下滑动
                                        hideBottomBar();
                                    } else if (diff < -scrollThreshold) {
                                        // 向上滑动
                                        showBottomBar();
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // likeLayout is null until the footer exists, so no click matches before then.
        if (v == likeLayout) {
            // A guest is sent to login, and the icon and like state are left untouched.
            if (!UserManager.getInstance().isLoggedIn()) {
                ActivityNavigator.toLogin(getContext(), false);
            } else {
                // The pop and floating "+1" text play only when the tap is a like, that is, while
                // the icon is not yet selected; an unlike plays nothing.
                if (!likeIcon.isSelected()) {
                    // Scales the icon up by 30% and back over one second.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.3f, 1.0f);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            likeIcon.setScaleX(value);
                            likeIcon.setScaleY(value);
                        }
                    });
                    valueAnimator.setDuration(1000);
                    valueAnimator.start();

                    AnimationSet animationSet = new AnimationSet(true);
                    Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
                    animationSet.addAnimation(alphaAnim);
                    // Moves the text up by half its parent's height while it fades to transparent;
                    // the listener shows it only while the animation runs.
                    Animation translateAnim = new TranslateAnimation(0, 0, 0, -((ViewGroup)addLikeText.getParent()).getHeight() / 2);
                    animationSet.addAnimation(translateAnim);
                    animationSet.setDuration(1000);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            addLikeText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            addLikeText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    addLikeText.startAnimation(animationSet);
                }

                // The icon flips before the request returns; onResult or onError later set it from
                // diary.getIsLike().
                likeIcon.setSelected(!likeIcon.isSelected());
                //点赞和取消点赞
                likePresenter.like(diary, new OnLikeListener() {
                    @Override
                    public void onStart(String tag, Object... params) {

                    }

                    @Override
                    public void onResult(String tag, Object... params) {
                        int likeNum = diary.getLikeNum();
                        // The count changes only when the state really flips. With likeNum 5 and
                        // isLike 0, a LIKE_SUCCEED gives 6 and isLike 1; a second success keeps 6.
                        // Any other tag counts as an unlike, so from 6 with isLike 1 it goes to 5.
                        if ("LIKE_SUCCEED".equals(tag)) {
                            if (diary.getIsLike() == 0) {
                                likeNum += 1;
                            }
                            diary.setIsLike(1);
                        } else {
                            if (diary.getIsLike() == 1) {
                                likeNum -= 1;
                            }
                            diary.setIsLike(0);
                        }

                        diary.setLikeNum(likeNum);
                        likeNumText.setText(String.valueOf(likeNum));
                        // Pushes the updated model to the shared navigator and collection caches,
                        // so other screens showing this diary see the same like state and count.
                        DiaryNavigator.getInstance().notifyDiaryChanged(diary);
                        likeIcon.setSelected(diary.getIsLike() == 1);

                        DiaryCollectionManager.getInstance().updateLike(diary.getDiaryId(), diary.getIsLike() == 1);
                    }

                    // On failure the count is left as it was, and only the optimistic icon flip is
                    // undone.
                    @Override
                    public void onError(String tag, Object... params) {
                        //更新图标状态
                        likeIcon.setSelected(diary.getIsLike() == 1);
                    }
                });
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        likePresenter.release();
    }
}
