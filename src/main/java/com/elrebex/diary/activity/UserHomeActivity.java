/*
 * Shows one user's profile page. It reads a user id from the launching intent and closes at once
 * if the id is zero. Otherwise it sets up a two-page pager with a custom first tab and requests
 * the profile from the API. The response is stored in userInfo and fills the header; the follow,
 * fans, like-count and more handlers do nothing until it has arrived. Follow changes go out
 * through FollowPresenter and come back through setIsFollow, which rewrites the follow status and
 * redraws the button. Tapping the already selected first tab opens a sort window that drives the
 * book view.
 */
package com.elrebex.diary.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.adapter.ModelListAdapter;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.FollowView;
import com.elrebex.diary.callback.ProgressView;
import com.elrebex.diary.presenter.FollowPresenter;
import com.elrebex.diary.ui.base.DiffColorTextView;
import com.elrebex.diary.ui.base.MyTabLayout;
import com.elrebex.diary.ui.dialog.OptionPopup;
import com.elrebex.diary.ui.dialog.ReportDialog;
import com.elrebex.diary.ui.dialog.TalentInfoDialog;
import com.elrebex.diary.ui.dialog.UserDiarySortWindow;
import com.elrebex.diary.ui.dialog.UserHomeLikeDialog;
import com.elrebex.diary.ui.user.DiaryBookMaterialPanel;
import com.elrebex.diary.ui.user.UserBookView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ModelUtil;
import com.elrebex.m_common.GlideRequestBuilder;
import com.elrebex.m_common.GlideUtils;
import com.elrebex.m_common.util.DensityUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;
import com.elrebex.m_model.model.diarybook.DiaryBookModel;

import java.io.Serializable;

/**
 * Serves as the progress, tab-click, follow and item-event callback for the panels and presenter
 * it creates, so those objects report back into this activity.
 */
public class UserHomeActivity extends BaseActivity implements ProgressView, MyTabLayout.OnTabClickListener, FollowView, ModelListAdapter.OnItemEventListener
{
    @BindView(R.id.tab_layout)
    MyTabLayout mTabLayout;
    @BindView(R.id.vp_user_home)
    ViewPager mVpUserHome;
    @BindView(R.id.iv_user_image)
    ImageView mIvUserImage;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_desc)
    TextView mTvUserDesc;
    @BindView(R.id.tv_fans_num)
    DiffColorTextView mTvFansNum;
    @BindView(R.id.tv_like_num)
    DiffColorTextView mTvLikeNum;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.iv_vip)
    View mIvVip;
    @BindView(R.id.iv_talent)
    ImageView mIvTalent;

    /**
     * Created at the end of initViews, so it stays null when initViews returns early on a zero id;
     * clickFollow, showReportDialog and onDestroy all use it.
     */
    private FollowPresenter userPresenter;

    /**
     * Zero means no id was passed, and initViews then finishes the activity.
     */
    private long userId;
    /**
     * Null until the profile request delivers, which is why most click handlers return early while
     * it is unset.
     */
    private UserInfo userInfo;
    /**
     * Built lazily by createPageView and reused afterwards; it also holds the sort order and the
     * mask used by the sort window.
     */
    private UserBookView bookView;
    private DiaryBookMaterialPanel diaryView;
    
    /**
     * Built on the first showSortWindow call and reused, so its listeners and initial selection
     * are set only once.
     */
    private UserDiarySortWindow sortWindow;

    /**
     * Holds a fixed two pages whose views come from createPageView's cached panels.
     */
    private class HomePagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            // Each page is keyed by its own view, matching instantiateItem, which returns the view
            // it added.
            return view.equals(o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = createPageView(position);
            container.addView(view);

            return view;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Position 0 gets the first title and any other position gets the second.
            return position == 0 ? "手帐" : "本子";
        }
    }

    @Override
    public void initViews() {
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        setContentView(R.layout.activity_user_home);
        ButterKnife.bind(this);

        readUserIdExtra();

        // Zero is readUserIdExtra's default when the extra is absent; the return skips the pager,
        // the request and the presenter.
        if (userId == 0) {
            ToastUtil.showShortToast(UserHomeActivity.this, "参数错误，用户id为0");
            finish();
            return;
        }

        // Spacing is a third of the screen width, e.g. 1080 px gives 360 px; showSortWindow later
        // offsets by half of this.
        mTabLayout.setIndicatorSpacing(DensityUtil.getScreenWidth() / 3);

        // The adapter must be set before setupWithViewPager so the tab layout can build tabs from
        // it, and initTabs runs afterwards so tab 0 exists.
        mVpUserHome.setAdapter(new HomePagerAdapter());
        mTabLayout.setupWithViewPager(mVpUserHome);
        mTabLayout.setOnTabClickListener(this);

        initTabs();
        loadUserInfo();

        userPresenter = new FollowPresenter(this);
    }

    /**
     * Only tab 0 gets a custom view and is selected; if getTab(0) returns null, the tabs are left
     * as they are.
     */
    private void initTabs()
    {
        MyTabLayout.Tab tab = mTabLayout.getTab(0);
        if (tab != null)
        {
            tab.setCustomView(createTabView());
            mTabLayout.setSelectedTabPosition(0);
        }
    }

    private View createTabView() {
        // Inflated with no parent, so layout parameters are set by hand on the next line.
        TextView tabView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_tablayout_title, null);
        tabView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tabView.setGravity(Gravity.CENTER);
        // Always uses page 0's title, since this view is only attached to tab 0.
        tabView.setText(mVpUserHome.getAdapter().getPageTitle(0));
        tabView.setTextSize(13F);
        // A colour state list lets the text colour follow the tab's selected state.
        tabView.setTextColor(getResources().getColorStateList(R.color.selector_textcolor_tablayout));
        return tabView;
    }

    /**
     * Position 1 yields the diary panel and any other position yields the book view; each is built
     * once and its view is returned on later calls.
     */
    private View createPageView(int position)
    {
        if (position == 1)
        {
            if (diaryView == null)
            {
                diaryView = new DiaryBookMaterialPanel(this);
                // The listener and the page-load listener are set before loadData, so the first
                // load reports back to this activity; its progress callbacks here are empty.
                diaryView.setItemEventListener(this);
                // The diary panel is given the user id through setUserId.
                diaryView.setUserId(userId);
                diaryView.setPageLoadListener(this);
                diaryView.loadData();
            }
            return diaryView.getView();
        }
        else
        {
            if (bookView == null)
            {
                bookView = new UserBookView(this);
                // Only the id is given here; the profile reaches the book view in loadUserInfo,
                // and only if this view already exists by then.
                bookView.setUserId(userId);
            }
            return bookView.getView();
        }
    }

    @Override
    public void onTabClick(MyTabLayout.Tab tab)
    {
        int position = tab.getPosition();
        // A tap on tab 0 while page 0 is showing opens the sort window; any other tap switches
        // pages, e.g. on page 1 a tap on tab 0 moves to page 0.
        if (position == 0 && position == mVpUserHome.getCurrentItem())
        {
            showSortWindow();
        }
        else
        {
            mVpUserHome.setCurrentItem(position);
        }
    }

    @OnClick(R.id.ll_back)
    void clickBack()
    {
        finish();
    }

    private void loadUserInfo()
    {
        // 加载用户信息
        addSubscription(ApiClient.getInstance().getUserById(userId).subscribe(new ApiErrorSubscriber<BaseResponse<UserInfo>>()
        {
            @Override
            public void onNext(BaseResponse<UserInfo> userInfoBaseResponse)
            {
                // Stored first so click handlers can use the profile as soon as it is shown.
                userInfo = userInfoBaseResponse.getData();
                mTvUserName.setText(userInfo.getName());
                // The default head image serves as both placeholder and error image, and the fade
                // transition is turned off.
                GlideRequestBuilder<Drawable> builder = GlideUtils.getRequestManager(UserHomeActivity.this).load(userInfo.getUserImg());
                builder.useErrorRes(R.drawable.head_man);
                builder.usePlaceholderRes(R.drawable.head_man);
                builder.useDisableTransition();
                builder.into(mIvUserImage);
                mTvUserDesc.setText(userInfo.getDesc());

                int diffColor = getResources().getColor(R.color.colorWhite);
                // The counts become strings by concatenation with "", and the number part is drawn
                // in white after the label.
                mTvLikeNum.appendHighlightText("喜欢    ", userInfo.getLikeNum() + "", diffColor);
                mTvFansNum.appendHighlightText("粉丝    ", userInfo.getFansNum() + "", diffColor);

                // The follow button is hidden when the profile belongs to the signed-in user.
                if (UserManager.getInstance().isCurrentUser(userInfo))
                    mTvFollow.setVisibility(View.GONE);
                else
                    mTvFollow.setVisibility(View.VISIBLE);

                // Selected means not yet following (status 0); updateFollowButton applies the same
                // rule and also sets the label.
                mTvFollow.setSelected(userInfo.getFollowStatus() == 0);
                updateFollowButton();
                // Only an existing book view receives the profile here.
                if (bookView != null) {
                    bookView.setUserInfo(userInfo);
                }

                int talentLevel = userInfo.getTalentLevel();
                // The talent icon shows only for a level above zero, though its image is set for
                // every level.
                mIvTalent.setVisibility(talentLevel > 0 ? View.VISIBLE : View.GONE);
                mIvTalent.setImageResource(ModelUtil.getTalentIconRes(talentLevel));

                mIvVip.setVisibility(userInfo.isSVip() ? View.VISIBLE : View.GONE);
            }
        }));
    }

    private void readUserIdExtra()
    {
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, which initViews treats as an error.
        userId = intent.getLongExtra("EXTRA_USER_ID", 0);
    }

    @OnClick(R.id.tv_follow)
    void clickFollow()
    {
        if (userInfo == null)
            return;

        // Status 0 means not following, so the click follows; any other value unfollows. The
        // presenter was built with this activity as its FollowView.
        if (userInfo.getFollowStatus() == 0) {
            userPresenter.follow(userInfo);
        } else {
            userPresenter.unfollow(userInfo);
        }
    }

    @OnClick(R.id.tv_fans_num)
    void clickFollowNum()
    {
        if (userInfo == null) {
            return;
        }

        Intent intent = new Intent(UserHomeActivity.this, UserListActivity.class);
        // List type 1 makes UserListActivity load the fans list instead of the follow list (type
        // 0).
        intent.putExtra("EXTRA_USER_ID", userInfo.getId());
        intent.putExtra("EXTRA_USER_LIST_TYPE", 1);
        startActivity(intent);
    }

    @OnClick(R.id.tv_like_num)
    void clickLikeNum() {
        if (userInfo == null) {
            return;
        }

        UserHomeLikeDialog dialog = new UserHomeLikeDialog(this);
        dialog.setLikeNum(userInfo.getLikeNum());
        dialog.show();
    }

    @OnClick(R.id.ll_more)
    void clickMore() {
        if (userInfo == null) {
            return;
        }

        // The popup has a single entry, so any item click dismisses it and opens the report
        // dialog.
        OptionPopup.Builder builder = new OptionPopup.Builder(this);
        builder.addItem("举报");
        builder.setListener(new OptionPopup.OptionListener() {
            @Override
            public void onItemClick(OptionPopup optionPopup, String s, int position, Object o) {
                optionPopup.dismiss();
                showReportDialog();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        builder.build().showWithAnimation();
    }

    @OnClick(R.id.iv_talent)
    void clickTalent() {
        new TalentInfoDialog(this, userInfo).show();
    }

    @OnClick(R.id.iv_vip)
    void clickVip() {
        Intent intent = new Intent(this, VipPrivilegeDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in initViews, where the presenter is never built.
        super.onDestroy();
        if (userPresenter != null) {
            userPresenter.clearSubscriptions();
        }
    }

    @Override
    public void onItemEventNotify(String eventName, View view, IModel model, int position) {
        // Only DiaryBookModel events are handled, whatever the event name. A model with no user
        // gets the loaded profile before the detail screen opens with the panel's full list, the
        // chosen id and the model.
        if (model instanceof DiaryBookModel)
        {
            DiaryBookModel diaryBookModel = (DiaryBookModel) model;
            UserInfo user = diaryBookModel.getUser();
            if (user == null)
            {
                diaryBookModel.setUser(userInfo);
            }
            Intent intent = new Intent(this, DiaryBookDetailActivity.class);
            intent.putExtra("EXTRA_DIARY_BOOK_LIST", (Serializable) diaryView.getModels());
            intent.putExtra("EXTRA_DIARY_BOOK_ID", diaryBookModel.getDiaryBookId());
            intent.putExtra("EXTRA_DIARY_BOOK_MODEL", model);
            startActivity(intent);
        }
    }

    private void refreshSortState()
    {
        // The book view is masked while the sort window is open, and onSortDismissed removes the
        // mask.
        bookView.showMask();
    }

    private void onSortDismissed()
    {
        bookView.hideMask();
    }

    private void showSortWindow()
    {
        if (sortWindow == null)
        {
            sortWindow = new UserDiarySortWindow(this);
            sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    onSortDismissed();
                }
            });
            // The initial selection is read from the book view only when the window is first
            // built; later choices flow back through onSortChanged.
            sortWindow.selectSort(bookView.getSortOrder());
            sortWindow.setListener(new UserDiarySortWindow.OnSortChangeListener()
            {
                @Override
                public void onSortChanged(String sort)
                {
                    bookView.setSortOrder(sort);
                }
            });
        }

        // The x offset is half the indicator spacing minus 18 dp, e.g. 360 px spacing at density 3
        // gives 180 − 54 = 126 px.
        sortWindow.showAsDropDown(mTabLayout, mTabLayout.getIndicatorSpacing() / 2 - DensityUtil.dpToPx(18F), 0);
        refreshSortState();
    }

    /**
     * Progress from the diary panel is ignored; both progress callbacks are empty.
     */
    @Override
    public void showProgress(int duration)
    {

    }

    @Override
    public void updateProgress(int progress, boolean ended) { }

    @Override
    public void setIsFollow(UserInfo user, boolean isFollow) {
        // true stores status 1 and false stores 0 on the given user, but the button reads
        // userInfo, so the change shows only when they are the same object.
        if (isFollow) {
            user.setFollowStatus(1);
        } else {
            user.setFollowStatus(0);
        }
        updateFollowButton();
    }

    /**
     * Nothing happens before the profile loads. Status 0 gives a selected button with the follow
     * label; any other status gives an unselected button with the followed label.
     */
    private void updateFollowButton() {
        if (userInfo == null) {
            return;
        }

        if (userInfo.getFollowStatus() == 0) {
            mTvFollow.setSelected(true);
            mTvFollow.setText("关注");
        } else {
            mTvFollow.setSelected(false);
            mTvFollow.setText("已关注");
        }
    }

    private void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog(this, R.style.BorderDialogTheme_Center,
                R.layout.dialog_report);
        reportDialog.setListener(new ReportDialog.OnReportListener() {
            @Override
            public void onReport(IModel model, int flag, String otherReason) {
                // Sends the profile, the chosen flag and the free-text reason through the
                // presenter; the model argument passed to the listener is not used.
                userPresenter.report(userInfo, flag, otherReason);
            }
        });
        reportDialog.showWithModel(userInfo);
    }
}
