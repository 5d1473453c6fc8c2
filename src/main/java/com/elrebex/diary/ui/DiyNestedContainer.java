/*
 * Slides a bottom action bar out of view and back in as a bound RecyclerView scrolls, and runs a
 * like control inside a footer it adds to that list. onFinishInflate looks up the bar.
 * bindRecycler then stores the diary and attaches a scroll listener: a vertical scroll past a
 * small threshold calls hideBottomBar or showBottomBar, and a qualifying drag inflates the footer
 * and fills the like views. onClick reads those footer views, so it only works after the footer
 * exists. It flips the like icon at once, then lets the presenter's result set the icon, count,
 * stored diary and LikeService state, and the presenter is destroyed when the view is detached.
 */
package com.elrebex.diary.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.elrebex.diary.activity.UserActivity;
import com.elrebex.diary.adapter.DiaryDetailAdapter;
import com.elrebex.diary.service.LikeService;
import com.elrebex.diary.db.DiaryDbManager;
import com.elrebex.diary.presenter.LikePresenter;
import com.elrebex.diary.ui.callback.LikeCallback;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.UserInfo;

import java.util.concurrent.TimeUnit;

import rx.d_2;

public class DiyNestedContainer extends FrameLayout implements View.OnClickListener
{
    // 动画播放时长
    private final int animationDuration = 300;
    // 底部操作栏View
    private View bottomBar;
    // 底部操作栏是否显示
    private boolean bottomBarVisible = true;
    // 显示底部操作栏动画
    private ObjectAnimator showAnimator;
    // 隐藏底部操作栏动画
    private ObjectAnimator hideAnimator;

    /**
     * Minimum absolute scroll delta per onScrolled event before the bar reacts, in the units
     * dpToPx returns; smaller movements leave the bar as it is.
     */
    private int scrollThreshold = DensityUtil.dpToPx(2.0F);

    // 列表
    private RecyclerView recyclerView;
    // 日记
    private DiaryModel diary;
    // 点赞图标
    private ImageView likeIcon;
    // 点赞+1显示
    private TextView addLikeText;
    // 点赞区域控件
    private FrameLayout likeLayout;
    // 点赞数
    private TextView likeNumText;
    // 点赞Presenter
    private LikePresenter likePresenter = new LikePresenter(null);

    public DiyNestedContainer(Context context)
    {
        this(context, null, -1);
    }

    public DiyNestedContainer(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public DiyNestedContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示底部操作栏
     */
    private void showBottomBar()
    {
        // Does nothing when the bar is already shown or was not found in the inflated layout.
        if(bottomBarVisible || bottomBar == null)
        {
            return;
        }

        if(hideAnimator != null && hideAnimator.isRunning())
        {
            // end() jumps the other animator to its final value and runs its end listener, so the
            // two animations never both drive translationY.
            hideAnimator.end();
        }

        // A show already in progress is left to finish rather than restarted from the bottom.
        if(showAnimator != null && showAnimator.isRunning())
        {
            return;
        }

        // Animates from the bar's full height back to 0: a bar 150 px tall starts 150 px below its
        // laid-out spot, fully off the bottom edge, and ends in place.
        showAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getHeight(), 0);
        showAnimator.setDuration(animationDuration);
        // Factor 2 makes the slowdown toward the end sharper than the default factor of 1.
        showAnimator.setInterpolator(new DecelerateInterpolator(2));
        showAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The flag flips only here, once the bar is fully back in place.
                bottomBarVisible = true;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        showAnimator.start();
    }

    /**
     * 隐藏底部操作栏
     */
    private void hideBottomBar()
    {
        // Mirrors showBottomBar: nothing to do when the bar is already hidden or absent.
        if(!bottomBarVisible || bottomBar == null)
        {
            return;
        }

        if(showAnimator != null && showAnimator.isRunning())
        {
            showAnimator.end();
        }

        if(hideAnimator != null && hideAnimator.isRunning())
        {
            return;
        }

        // Moves the bar down by its own height, for example from 0 to 150 px, so it ends just
        // below its laid-out position.
        hideAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", 0, bottomBar.getHeight());
        hideAnimator.setDuration(animationDuration);
        hideAnimator.setInterpolator(new DecelerateInterpolator(2));
        hideAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Marks the bar hidden only once the slide-out has completed.
                bottomBarVisible = false;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        hideAnimator.start();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The bar must be a descendant with id ll_bottom_bar; if it is missing, both show and hide
        // return early.
        bottomBar = findViewById(R.id.ll_bottom_bar);
    }

    /**
     * Stores the list and diary that onClick uses and attaches a new scroll listener. Each call
     * adds another listener, and the list's adapter must be a DiaryDetailAdapter because the
     * listener casts to it.
     */
    public void bindRecycler(RecyclerView recyclerView, final DiaryModel diary)
    {
        this.recyclerView = recyclerView;
        this.diary = diary;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // Reacts only when a drag begins and canScrollHorizontally(-1) is false.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING && !recyclerView.canScrollHorizontally(-1))
                {
                    DiaryDetailAdapter adapter = (DiaryDetailAdapter) recyclerView.getAdapter();
                    // 如果没有添加FooterView，就添加FooterView
                    if(adapter.getFooterView() != null)
                    {
                        return;
                    }
                    // 添加底部View
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_diary_detail, null);
                    ImageView userImg = (ImageView) view.findViewById(R.id.iv_author);
                    TextView userName = (TextView) view.findViewById(R.id.tv_author);
                    // These views are kept in fields because onClick later compares against
                    // likeLayout and updates the icon, count and +1 text.
                    likeLayout = (FrameLayout) view.findViewById(R.id.fl_like);
                    likeNumText = (TextView) view.findViewById(R.id.tv_like_num);
                    addLikeText = (TextView) view.findViewById(R.id.tv_add_like);
                    likeIcon = (ImageView) view.findViewById(R.id.iv_like);
                    // The selected state mirrors the diary's isLike flag, where 1 means liked.
                    likeIcon.setSelected(diary.getIsLike() == 1);
                    likeLayout.setOnClickListener(DiyNestedContainer.this);
                    // 作者信息
                    UserInfo userInfo = diary.getUser();
                    if(userInfo != null)
                    {
                        // A null name or image URL becomes an empty string, and the image request
                        // shows the placeholder both while loading and on error.
                        userName.setText(userInfo.getName() == null ? "" : userInfo.getName());
                        GlideUtils.getRequestManager(getContext()).load(userInfo.getUserImg() == null ? "" : userInfo.getUserImg())
                                .usePlaceholderRes(R.drawable.userimg_place_holder)
                                .useErrorRes(R.drawable.userimg_place_holder).into(userImg);
                    }
                    else
                    {
                        // Without user info the avatar just shows the placeholder drawable.
                        GlideUtils.getRequestManager(getContext()).load(Integer.valueOf(R.drawable.userimg_place_holder)).into(userImg);
                    }
                    likeNumText.setText(diary.getLikeNum() + "");
                    adapter.addFooterView(view);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Each scroll event's vertical delta passes through the chain below into call,
                // where its sign and size decide what the bar does.
                d_2.a(Integer.valueOf(dy))
                        .a(150L, TimeUnit.MILLISECONDS)
                        .a(rx.a.b.a.a())
                        .a(new rx.b.b<Integer>()
                        {
                            @Override
                            public void call(Integer dy)
                            {
                                // Positive dy, with the list moving toward its end, hides the bar,
                                // and negative dy shows it. With a threshold of 4, dy 10 hides,
                                // -10 shows, and 3 or -3 does nothing.
                                if(dy > scrollThreshold)
                                {
                                    //隐藏底部的
                                    hideBottomBar();
                                }
                                else if(dy < -scrollThreshold)
                                {
                                    //底部出现
                                    showBottomBar();
                                }
                            }
                        });

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Only the footer's like area is handled here, and likeIcon, addLikeText and likeNumText
        // are set only once the footer is built.
        if(v == likeLayout)
        {
            // 如果没有登录
            if(UserManager.getInstance().getUserInfo() == null)
            {
                // Without a signed-in user the click opens UserActivity with the boolean extra
                // "login" set to true and no transition animation, and the like is not toggled.
                Intent intent = new Intent(getContext(), UserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("login", true);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getContext().startActivity(intent);
                return;
            }

            // The pop and +1 effects play only when going from not liked to liked; unliking just
            // flips the icon.
            if(!likeIcon.isSelected())
            {
                // 如果是点赞执行以下动画
                ValueAnimator likeAnim = ValueAnimator.ofFloat(1.0f, 1.3f, 1.0f);
                likeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        float value = (float) animation.getAnimatedValue();
                        likeIcon.setScaleX(value);
                        likeIcon.setScaleY(value);
                    }
                });
                likeAnim.setDuration(1000);
                likeAnim.start();

                // 执行+1动画
                AnimationSet likeAnimation = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                // The +1 text rises by half its parent's height while fading out; in a parent 80
                // px tall it moves 40 px up.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -((ViewGroup)addLikeText.getParent()).getHeight()/2);
                likeAnimation.addAnimation(alphaAnimation);
                likeAnimation.addAnimation(translateAnimation);
                likeAnimation.setDuration(1000);
                likeAnimation.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        // The text is visible only while the animation runs and is gone
                        // afterwards.
                        addLikeText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        addLikeText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation){}
                });
                addLikeText.startAnimation(likeAnimation);
            }

            // The icon flips at once, before any reply; the callbacks below then set it from the
            // diary's stored state.
            likeIcon.setSelected(!likeIcon.isSelected());

            likePresenter.toggleLike(diary, new LikeCallback()
            {
                @Override
                public void onStart(String tag, Object... objects){}

                @Override
                public void onResult(String tag, Object... objects)
                {
                    // Any tag other than LIKE_SUCCEED counts as an unlike, and the count changes
                    // only when the stored flag actually changes. With likeNum 5 and isLike 0,
                    // LIKE_SUCCEED gives 6 and isLike 1, and a repeated LIKE_SUCCEED leaves 6.
                    int likeNum = diary.getLikeNum();
                    if("LIKE_SUCCEED".equals(tag))
                    {
                        if(diary.getIsLike() == 0)
                        {
                            likeNum++;
                        }
                        diary.setIsLike(1);
                    }
                    else
                    {
                        if(diary.getIsLike() == 1)
                        {
                            likeNum--;
                        }
                        diary.setIsLike(0);
                    }
                    diary.setLikeNum(likeNum);
                    likeNumText.setText(likeNum + "");
                    // The new state is saved, shown and announced with the diary id, so anything
                    // listening to LikeService sees the same value.
                    DiaryDbManager.getInstance().updateDiary(diary);
                    likeIcon.setSelected(diary.getIsLike() == 1);
                    LikeService.getInstance().notifyLikeChanged(diary.getDiaryId(), diary.getIsLike() == 1);
                }

                @Override
                public void onError(String tag, Object... objects)
                {
                    // On error the diary is unchanged, so this undoes the early flip made before
                    // the request.
                    likeIcon.setSelected(diary.getIsLike() == 1);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Releases the presenter when the view leaves the window.
        this.likePresenter.destroy();
    }
}
