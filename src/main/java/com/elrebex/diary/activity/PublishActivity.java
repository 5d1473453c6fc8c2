/*
 * Lets the user pick one diary from a category pager and submit it to a topic whose id and name
 * arrive as intent extras. initData fills mFlContainer, which ButterKnife binds in initViews, so
 * it depends on initViews having run first. The confirm tap runs publishDiary, which sends the
 * selected diary id if the user is logged in and otherwise opens the user screen. The server reply
 * goes to PublishResultSubscriber, which calls back into createTipDialog and may finish this
 * activity.
 */
package com.elrebex.diary.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.ui.dialog.BaseTipDialog;
import com.elrebex.diary.ui.diarybook.DiaryBookCategoryPager;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.ToolbarUtils;
import com.elrebex.m_model.model.DiaryBookDiaryModel;

import org.json.JSONArray;

import rx.functions.Action0;

public class PublishActivity extends BaseActivity {
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.tv_confirm)
    View mTvConfirm;

    /**
     * Created in initData and released in onDestroy; the null check there covers an activity
     * destroyed before initData ran.
     */
    private DiaryBookCategoryPager diaryBookPager;

    // 根据返回码创建提示对话框, 其他返回码返回 null
    final BaseTipDialog createTipDialog(int rtnCode) {
        // Package-private so PublishResultSubscriber can call it; a null return is what that
        // subscriber treats as a successful publish. Both dialogs use the same two button labels
        // and differ only in the message resource.
        BaseTipDialog tipDialog = null;
        if (rtnCode == 357) {
            tipDialog = new BaseTipDialog(this);
            tipDialog.setTipTexts(getResources().getString(2131624389), "存私密手帐本", "去修改手帐");
        } else if(rtnCode == 356){
            tipDialog = new BaseTipDialog(this);
            tipDialog.setTipTexts(getResources().getString(2131624125), "存私密手帐本", "去修改手帐");
        }
        return tipDialog;
    }

    private void publishDiary() {
        // With nothing selected the method toasts and stops, so no request is sent.
        DiaryBookDiaryModel diaryModel = diaryBookPager.getSelectedDiary();
        if (diaryModel == null) {
            showToast("您没有选择手帐");
            return;
        }

        // The API takes diary ids as a JSON array string, so a selected diary with id 42 is sent
        // as "[42]".
        JSONArray diaryArray = new JSONArray();
        diaryArray.put(diaryModel.getDiaryId());
        // A logged-out user is sent to the user screen instead, and has to tap confirm again
        // afterwards to publish.
        if (UserManager.getInstance().isLoggedIn()) {
            // A missing topic id extra becomes 0, and a missing topic name stays null; both are
            // passed on unchanged.
            long topicId = getIntent().getLongExtra("EXTRA_TOPIC_ID", 0);
            String topicName = getIntent().getStringExtra("EXTRA_TOPIC_NAME");

            // doOnSubscribe shows the progress dialog as the request starts, and doOnTerminate
            // closes it on either completion or error.
            addSubscription(ApiClient.getInstance().publishToTopic(UserManager.getInstance().getUserId(), topicId, diaryArray.toString())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showMessageDialog("投稿中···");
                        }
                    })
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            dismissMessageDialog();
                        }
                    })
                    .subscribe(new PublishResultSubscriber(this, diaryModel, topicName, topicId)));
        } else{
            IntentNavigator.startUserActivity(this, false);
        }
    }

    @Override
    public void initData() {
        diaryBookPager = new DiaryBookCategoryPager(this, 0, true);
        diaryBookPager.reload();
        View contentView = diaryBookPager.getView();
        // A View can have only one parent, so the pager view is detached from any earlier parent
        // before addView; the instanceof test also rejects a null parent.
        if(contentView.getParent() != null && contentView.getParent() instanceof ViewGroup){
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        mFlContainer.addView(contentView);

        ToolbarUtils.setTitle(this, "投稿");
    }

    @Override
    public void initViews() {
        // The layout must be inflated before ButterKnife.bind, which looks up the views by id in
        // it.
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);

        ToolbarUtils.setBottomBarVisible(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(diaryBookPager != null){
            diaryBookPager.onDestroy();
        }
    }

    /**
     * Reached through the debounced click listener set up in PublishActivity_ViewBinding.
     */
    @OnClick(R.id.tv_confirm)
    void clickOk() {
        publishDiary();
    }
}
