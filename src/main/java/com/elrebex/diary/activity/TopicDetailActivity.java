/*
 * Shows one topic's header (cover, title, description and follow state) above two swipeable tabs
 * of its posts, sorted by latest and by hot, and lets the user follow the topic or publish into
 * it. initViews binds the views and builds the pager, whose two SortedMaterialView pages are
 * created only when first needed and then kept in fields. initData binds the topic from the
 * Intent, either as a serialized TopicModel or as an id fetched from the API. bindTopic passes the
 * id to any pages already built and starts a refresh, which asks each page to reload. The pages
 * report back through onLoadSuccess, which stops the spinner once no page is still refreshing.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.cache.DiaryNavigator;
import com.elrebex.diary.presenter.loader.MaterialLoader;
import com.elrebex.diary.ui.base.ContextDrawableTarget;
import com.elrebex.diary.ui.base.MyTabLayout;
import com.elrebex.diary.ui.dialog.CreateDiaryPopup;
import com.elrebex.diary.ui.dialog.OptionPopup;
import com.elrebex.diary.ui.material.SortedMaterialView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.apiModel.BaseResultModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.TopicModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, ModelListAdapter.OnItemEventListener,
        MaterialLoader.LoaderListener
{
    /**
     * ButterKnife.bind in initViews fills these fields, so they stay null until initViews has run.
     */
    @BindView(R.id.imageview_cover)
    ImageView mIvTopicCover;
    @BindView(R.id.textview_title)
    TextView mTvTitle;
    @BindView(R.id.textview_topic_desc)
    TextView mTvTopicDesc;
    @BindView(R.id.textview_follow)
    TextView mTvFollow;
    @BindView(R.id.viewPager_topic)
    ViewPager mVpTopicDetail;
    @BindView(R.id.tablayout_topic)
    MyTabLayout mTabLayout;
    @BindView(R.id.view_back)
    View mBackView;
    @BindView(R.id.smartrefreshlayout_topic)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.imageview_publish)
    ImageView mIvPublish;

    /**
     * Stays null until bindTopic runs; clickFollow and the publish button do nothing while it is
     * null.
     */
    private TopicModel topicModel;
    private SortedMaterialView latestFragment;
    private SortedMaterialView hotFragment;
    /**
     * Holds the id read by pages that the pager creates later. It is 0 until a topic is bound, so
     * a page built earlier starts with 0 until bindTopic calls setTemplateId on it.
     */
    private long topicId;

    @OnClick(R.id.textview_follow)
    void clickFollow()
    {
        if (topicModel == null)
        {
            return;
        }

        // A guest is sent to the user screen and no follow request is made.
        if (!UserManager.getInstance().isLoggedIn())
        {
            IntentNavigator.startUserActivity(this, false);
            return;
        }

        addSubscription(ApiClient.getInstance().followTopic(topicModel.getTopicId()).subscribe(new ApiErrorSubscriber<BaseResponse<BaseResultModel>>()
        {
            @Override
            public void onNext(BaseResponse<BaseResultModel> baseResponse)
            {
                try
                {
                    // Any exception here, such as a null data body, is caught and only printed,
                    // and the button keeps its old state.
                    BaseResultModel baseResultModel = baseResponse.getData();
                    int rtnCode = baseResultModel.getRtnCode();
                    String mes = baseResultModel.getMes();
                    if (!TextUtils.isEmpty(mes))
                    {
                        ToastUtil.showShortToast(mes);
                    }
                    // The server's answer sets the state: rtnCode 1 becomes isFollow 1, and any
                    // other code becomes 0. For example, rtnCode 0 turns the button back to its
                    // unfollowed look.
                    if (rtnCode == 1)
                    {
                        // 已关注
                        topicModel.setIsFollow(1);
                    }
                    else
                    {
                        // 未关注
                        topicModel.setIsFollow(0);
                    }
                    updateFollowState();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Can run straight from initData or later from the API callback. So besides filling the
     * header, it also passes the id to pages the pager built before the id was known.
     */
    private void bindTopic(TopicModel topicModel)
    {
        this.topicModel = topicModel;
        mTvTitle.setText(topicModel.getTopicName());
        mTvTopicDesc.setText(this.topicModel.getTopicDesc());
        // The same drawable target serves as placeholder and fallback, so the cover shows it while
        // loading and also when the image URL is null.
        ContextDrawableTarget drawableTarget = new ContextDrawableTarget(this);
        GlideRequestBuilder<Drawable> requestBuilder = GlideUtils.getRequestManager(this).load(this.topicModel.getImgUrl());
        requestBuilder.usePlaceholder(drawableTarget);
        requestBuilder.useFallback(drawableTarget);
        requestBuilder.into(mIvTopicCover);
        updateFollowState();

        // Kept for pages not yet created, which read topicId when the pager instantiates them.
        topicId = this.topicModel.getTopicId();
        if (hotFragment != null)
        {
            hotFragment.setTemplateId(topicId);
        }
        if (latestFragment != null)
        {
            latestFragment.setTemplateId(topicId);
        }

        // Starts the refresh animation and the refresh listener set in initViews, so the pages
        // already built reload for this topic.
        mRefreshLayout.autoRefresh();
    }

    private void updateFollowState()
    {
        // isFollow 0 selects the button and shows the follow label. Any other value, not only 1,
        // shows the followed label.
        if (topicModel.getIsFollow() == 0)
        {
            mTvFollow.setSelected(true);
            mTvFollow.setText("关注");
        }
        else
        {
            mTvFollow.setSelected(false);
            mTvFollow.setText("已关注");
        }
    }

    @Override
    public void initData()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            return;
        }

        // A full TopicModel in the extras takes priority; the id extra is read only when that
        // model is absent.
        TopicModel topicModel = (TopicModel)intent.getSerializableExtra("EXTRA_TOPIC_MODEL");
        if (topicModel != null)
        {
            bindTopic(topicModel);
        }
        else
        {
            long topicId = intent.getLongExtra("EXTRA_TOPIC_ID", 0);
            // 0 is both the default for a missing id and the rejected value, so without either
            // extra nothing is bound and the header stays empty.
            if (topicId == 0)
            {
                return;
            }

            addSubscription(ApiClient.getInstance().getTopic(topicId).subscribe(new ApiErrorSubscriber<BaseResponse<TopicModel>>()
            {
                @Override
                public void onNext(BaseResponse<TopicModel> response)
                {
                    bindTopic(response.getData());
                }
            }));
        }
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);

        // This pager holds plain views, not fragments. Each page object is the
        // SortedMaterialView's root view, so isViewFromObject can compare it directly with the
        // view.
        mVpTopicDetail.setAdapter(new PagerAdapter()
        {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView((View)object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                // Position 0 is the latest page and every other position is the hot page. Each
                // page is built once and reused whenever the pager instantiates it again.
                SortedMaterialView fragment = null;
                if (position == 0)
                {
                    if (latestFragment == null)
                    {
                        latestFragment = new SortedMaterialView(TopicDetailActivity.this, topicId, "latest");
                    }
                    fragment = latestFragment;
                }
                else
                {
                    if (hotFragment == null)
                    {
                        hotFragment = new SortedMaterialView(TopicDetailActivity.this, topicId, "hot");
                    }
                    fragment = hotFragment;
                }
                // The listeners are set on every instantiation, so both pages report loads and
                // item taps to this activity.
                fragment.setLoaderListener(TopicDetailActivity.this);
                fragment.setItemEventListener(TopicDetailActivity.this);

                View view = fragment.getView();
                container.addView(view);

                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                return view.equals(object);
            }

            @Override
            public int getCount()
            {
                // Fixed at two, matching the two cases instantiateItem handles.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                if (position == 0)
                {
                    return "最新";
                }
                else
                {
                    return "最热";
                }
            }
        });

        // Sets the indicator spacing to a third of the real screen width, for example 360 px on a
        // screen 1080 px wide.
        mTabLayout.setIndicatorSpacing(DensityUtil.getRealScreenWidth() / 3);
        mTabLayout.setupWithViewPager(mVpTopicDetail);
        // Gives each tab a custom centred TextView, 39 dp high, that shows the pager's page title.
        // Its colour state list lets the text colour follow the tab's state.
        for (int i = 0; i < mTabLayout.getTabCount(); i++)
        {
            MyTabLayout.Tab tab = mTabLayout.getTab(i);
            if (tab == null)
            {
                continue;
            }

            TextView textView = new TextView(getApplicationContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dpToPx(39)));
            textView.setGravity(Gravity.CENTER);
            textView.setText(mVpTopicDetail.getAdapter().getPageTitle(i));
            textView.setTextSize(13);
            ColorStateList colorStateList = getResources().getColorStateList(2131034415);
            textView.setTextColor(colorStateList);
            tab.setCustomView (textView);
        }

        // A pull-to-refresh goes to onRefresh below, which only asks the pages to reload.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> onRefresh(refreshlayout));
    }

    @Override
    public void initListeners()
    {
        mBackView.setOnClickListener(this);
        mIvPublish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Handles the back and publish views; the follow view uses clickFollow instead.
        if (v == mBackView)
        {
            finish();
        }
        else if (v == mIvPublish)
        {
            // Publishing needs a bound topic, because both options pass its id and name.
            if (topicModel == null)
            {
                return;
            }

            OptionPopup.Builder builder = new OptionPopup.Builder(this);
            builder.addItem(getString(2131624106));
            builder.addItem(getString(2131624157));
            builder.setListener(new OptionPopup.OptionListener()
            {
                @Override
                public void onItemClick(OptionPopup popup, String item, int index, Object tag)
                {
                    popup.dismiss();

                    // Login is checked only after the user picks an option; a guest goes to the
                    // user screen whichever option was picked.
                    if (UserManager.getInstance().isLoggedIn())
                    {
                        // Option 0 starts PublishActivity for a result with request code 1011,
                        // which onActivityResult checks. The other option opens a CreateDiaryPopup
                        // that passes the same topic extras to both its template and note paths.
                        if (index == 0)
                        {
                            Bundle extra = new Bundle();
                            extra.putLong("EXTRA_TOPIC_ID", topicModel.getTopicId());
                            extra.putString("EXTRA_TOPIC_NAME", topicModel.getTopicName());
                            startActivityForResultWithBundle(PublishActivity.class, extra, 1011);
                        }
                        else
                        {
                            Bundle extra = new Bundle();
                            extra.putLong("EXTRA_TOPIC_ID", topicModel.getTopicId());
                            extra.putString("EXTRA_TOPIC_NAME", topicModel.getTopicName());
                            CreateDiaryPopup createDiaryPopup = new CreateDiaryPopup(TopicDetailActivity.this);
                            createDiaryPopup.addTemplateExtras(extra);
                            createDiaryPopup.addNoteExtras(extra);
                            createDiaryPopup.showAnimated(getWindow().getDecorView());
                        }
                    }
                    else
                    {
                        // 去登录
                        IntentNavigator.startUserActivity(TopicDetailActivity.this, false);
                    }
                }

                @Override
                public void onCancel()
                {

                }

                @Override
                public void onDismiss()
                {

                }

            });
            OptionPopup popup = builder.build();
            popup.showWithAnimation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful publish under code 1011, each page already built reloads, as it would
        // on a pull-to-refresh.
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK)
        {
            if (latestFragment != null)
            {
                latestFragment.showLoadingFooter();
            }
            if (hotFragment != null)
            {
                hotFragment.showLoadingFooter();
            }
        }
    }

    /**
     * Leaves mRefreshLayout alone; onLoadSuccess stops the spinner once the pages have loaded.
     */
    private void onRefresh(RefreshLayout refreshlayout)
    {
        if (latestFragment != null)
        {
            latestFragment.showLoadingFooter();
        }

        if (hotFragment != null)
        {
            hotFragment.showLoadingFooter();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pages the pager built are torn down with the activity; pages never built are skipped.
        super.onDestroy();
        if (latestFragment != null)
        {
            latestFragment.onDestroy();
        }
        if (hotFragment != null)
        {
            hotFragment.onDestroy();
        }
    }

    @Override
    public void onItemEventNotify(String eventName, final View targetView, final IModel data, final int position)
    {
        // Only "click" events on diary items open anything; other event names and model types are
        // ignored.
        if ("click".equals(eventName))
        {
            if (data instanceof DiaryModel)
            {
                DiaryNavigator.getInstance().openDiaryDetail(this, (DiaryModel)data);
            }
        }
    }

    @Override
    public <T extends IModel> void onLoadSuccess(@Nullable List<? extends T> data, int pageIndex, int pageSize, int totalCount)
    {
        // The spinner stops only when no built page still reports refreshing. For example, if the
        // latest page loads first while the hot page is still refreshing, the spinner keeps going
        // until the hot page's own onLoadSuccess arrives.
        if (mRefreshLayout.isRefreshing())
        {
            boolean stopRefreshing = true;
            if (hotFragment != null && hotFragment.isMaterialViewRefreshing())
            {
                stopRefreshing = false;
            }
            if (latestFragment != null && latestFragment.isMaterialViewRefreshing())
            {
                stopRefreshing = false;
            }
            if (stopRefreshing)
            {
                mRefreshLayout.finishRefresh(0);
            }
        }
    }

    @Override
    public void onLoadError(int pageIndex, int errorCode)
    {

    }
}
