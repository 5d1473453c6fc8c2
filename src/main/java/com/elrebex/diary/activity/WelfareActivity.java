/*
 * Runs the welfare task screen: it shows the coin balance and one view per task (sign-in, watch
 * video, invite, games), and turns an allowed task into a sign-in screen, reward video, invite
 * share page or games list. initViews and onResume call refreshTasks, which asks WelfareManager
 * for task info and the coin balance with this activity as callback, and fetches task progress
 * from ApiClient. onCanTaskComplete launches a task once it is allowed, and onCompleteTask applies
 * a finished claim. A reward video carries its task type, coin amount, multiplier and duration in
 * a Bundle, and onPageStateChanged reads the same keys back to claim the coins.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.ad.AdCallbacks;
import com.elrebex.diary.ad.RewardVideoAd;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.cache.AppConfigManager;
import com.elrebex.diary.manager.WelfareManager;
import com.elrebex.diary.model.StatusModel;
import com.elrebex.diary.model.UserCoinInfo;
import com.elrebex.diary.model.WelfareTaskInfoModel;
import com.elrebex.diary.model.WelfareTaskProgressModel;
import com.elrebex.diary.model.WelfareTaskStateModel;
import com.elrebex.diary.ui.dialog.GetCoinDialog;
import com.elrebex.diary.ui.welfare.WelfareGamesView;
import com.elrebex.diary.ui.welfare.WelfareInviteView;
import com.elrebex.diary.ui.welfare.WelfareSignInView;
import com.elrebex.diary.ui.welfare.WelfareWatchVideoView;
import com.elrebex.diary.util.IntentNavigator;
import com.elrebex.diary.util.WebUrls;
import com.elrebex.m_common.util.WindowUtils;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

//福利任务页面
public class WelfareActivity extends BaseActivity implements WelfareManager.TaskCallback, GetCoinDialog.CoinActionListener, AdCallbacks.Listener {
    private final String className = this.getClass().getName();

    /**
     * Filled by ButterKnife.bind in initViews and null before that, so any use of these views must
     * come after initViews.
     */
    @BindView(R.id.tv_gold_coin)
    TextView mGoldCoinTxtView = null;
    //签到控件
    @BindView(R.id.welfare_signin_view)
    WelfareSignInView mSigninCtrlView = null;
    //看视频控件
    @BindView(R.id.welfare_watch_video_view)
    WelfareWatchVideoView mWatchVideoCtrlView = null;
    //邀请好友控件
    @BindView(R.id.welfare_invite_view)
    WelfareInviteView mInviteCtrlView = null;
    //CM游戏控件
    @BindView(R.id.welfare_games_view)
    WelfareGamesView mGamesCtrlView = null;

    /**
     * Created on the first game reward and reused after that; its state and listener are set only
     * at creation.
     */
    private GetCoinDialog coinDialog = null;
    /**
     * Built on the first startRewardVideo call with the configured ad ID and reused afterwards;
     * each call replaces its extras.
     */
    private RewardVideoAd rewardVideoAd = null;

    /**
     * Launches with no extras; everything on the screen is loaded after the views are set up.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WelfareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.initWindow(getWindow());
    }

    /**
     * A Bundle arriving here is treated as reward arguments in the format startRewardVideo writes,
     * and is handed to onRestoreTaskArgs to claim the coins.
     */
    @Override
    public void onPageStateChanged(Bundle args) {
        onRestoreTaskArgs(args);
    }

    @Override
    public void onSaveState(Bundle outState) {
    }

    /**
     * Left empty, so closing the video claims nothing by itself; in this class coins after a video
     * are claimed from onPageStateChanged.
     */
    @Override
    public void onRewardDismissed() {
    }

    @Override
    public void onAdShown(Bundle args) {
    }

    @Override
    public void initViews() {
        // The layout must be set before ButterKnife.bind, which looks views up by ID and fails on
        // any missing required one.
        setContentView(R.layout.activity_welfare);
        ButterKnife.bind(this);

        //签到
        mSigninCtrlView.setListener(this);
        //看视频
        mWatchVideoCtrlView.setListener(this);
        // The view is hidden, not removed: its listener stays set and loadTaskProgress still
        // updates it.
        if (!AppConfigManager.getInstance().isWatchVideoEnabled()) {
            mWatchVideoCtrlView.setVisibility(View.GONE);
        }
        //邀请好友
        mInviteCtrlView.setListener(this);
        //CM游戏
        mGamesCtrlView.setListener(this);
        if (!AppConfigManager.getInstance().isGameEnabled()) {
            mGamesCtrlView.setVisibility(View.GONE);
        }
        refreshTasks();
    }

    /**
     * Three independent requests with no order between them; each result updates its own view, so
     * they may arrive in any order.
     */
    public void refreshTasks() {
        WelfareManager.getInstance().loadTaskInfo(this);
        WelfareManager.getInstance().loadUserCoinInfo(this);
        loadTaskProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so balance and task states include what was done
        // in SignActivity, the share page or the games list.
        refreshTasks();

        if (this.mInviteCtrlView != null) {
            this.mInviteCtrlView.loadInviteList();
            // The banner started here is stopped in onStop, so it runs only while the screen is
            // visible.
            mInviteCtrlView.startBanner();
        }

        if (this.mGamesCtrlView != null) {
            this.mGamesCtrlView.refreshDesc();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share SDK so its share flows can finish, before this
        // screen checks its own request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 2000 is the request code used when task type 4 opens CmGameListActivity.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // 上报游戏时长
            int cmGamePlayExtra = data != null ? data.getIntExtra("EXTRA_CMGAME_PLAY_TIME", 0) * 1000 : 0;
            final long playTime = cmGamePlayExtra;
            String logMessage = "playTime: " + playTime;

            // Reports the play time for task 4; the server's reply decides whether any coins are
            // granted.
            ApiClient.getInstance().reportTaskDuration(4, cmGamePlayExtra).subscribe(new ApiSubscriber<BaseResponse<StatusModel>>() {
                @Override
                public void onNext(BaseResponse<StatusModel> baseResponse) {
                    if (baseResponse != null && baseResponse.isSucceed()) {
                        StatusModel statusModel = baseResponse.getData();
                        if (statusModel != null) {
                            // Only a true status with a positive extra triggers a claim; extra is
                            // cast to int and used as the coin count, e.g. extra 20 claims 20
                            // coins with the reported play time.
                            if (true == statusModel.status && statusModel.extra > 0L) {
                                // 领取金币
                                WelfareManager.getInstance().completeTask(4, 0, false, playTime, (int) statusModel.extra, WelfareActivity.this);
                            }

                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mInviteCtrlView != null) {
            this.mInviteCtrlView.stopBanner();
        }
    }

    @OnClick(R.id.iv_page_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.iv_enter_market)
    public void onEnterMarketClick() {
        IntentNavigator.startActivity(this, MaterialShopActivity.class);
    }

    /**
     * Reuses one dialog: each call updates the task type and coin count, and show is skipped when
     * the dialog is already open, so a second reward just updates it.
     */
    private void showGetCoinDialog(int taskType, int coinNum) {
        if (coinDialog == null) {
            coinDialog = new GetCoinDialog(this);
            coinDialog.setState(GetCoinDialog.STATE_RECEIVED);
            coinDialog.setListener(this);
        }
        coinDialog.setCoinInfo(taskType, coinNum, 0L);
        if (!coinDialog.isShowing()) {
            coinDialog.show();
        }
    }

    public void loadTaskProgress() {
        // Only the sign-in and video states are applied; a failed or empty response leaves both
        // views as they were, and onError only calls the base handler.
        ApiClient.getInstance().getWelfareTaskProgress().subscribe(new ApiSubscriber<BaseResponse<WelfareTaskProgressModel>>() {
            @Override
            public void onNext(BaseResponse<WelfareTaskProgressModel> baseResponse) {
                if (baseResponse != null && baseResponse.isSucceed()) {
                    WelfareTaskProgressModel progressModel = baseResponse.getData();
                    if (progressModel != null) {
                        //签到状态
                        mSigninCtrlView.updateSignInState(progressModel.signinState);
                        //看视频状态
                        mWatchVideoCtrlView.refreshTaskState(progressModel.watchVideoState);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void onCanTaskComplete(int type, boolean status, String message) {
        String logMessage = "canTaskComplete, type: " + type + ", status: " + status + ", message: " + message;

        if (status) {
            // 允许做任务
            if (1 == type) {
                // 签到
                Intent intent = new Intent(this, SignActivity.class);
                intent.putExtra("EXTRA_IS_SIGN_DIARY", true);
                intent.putExtra("EXTRA_SIGNIN_AVAILABLE_COIN", mSigninCtrlView.getAvailableCoinNum());
                startActivity(intent);
            } else if (2 == type) {
                // 视频广告领取金币
                startRewardVideo(type, mWatchVideoCtrlView.getAvailableCoinNum(), 1, 0L);

            } else if (3 == type) {
                // 邀请好友

                ApiClient.getInstance().getInviteCode().subscribe(new ApiSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNext(BaseResponse<String> baseResponse) {
                        if (baseResponse != null && baseResponse.isSucceed()) {
                            String inviteCode = baseResponse.getData();
                            if (!TextUtils.isEmpty(inviteCode)) {
                                // The code is stored under PREF_INVITE_CODE before the share page
                                // opens; an empty code opens nothing.
                                PrefsHelper.putString("PREF_INVITE_CODE", inviteCode);
                                WebViewActivity.start(WelfareActivity.this, "分享拿三天会员",
                                        WebUrls.getShareDefaultUrl());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            } else if (4 == type) {
                startActivityForResult(new Intent(WelfareActivity.this, CmGameListActivity.class), 2000);
            }
        } else {
            // A denied task shows the server message, or the generic network error text when the
            // message is empty or null.
            String tips = TextUtils.isEmpty(message) ? WelfareActivity.this.getResources().getString(R.string.str_network_connect_error) : message;
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleteTask(int type, WelfareTaskStateModel taskState, boolean isDiary, String message, int coinNum) {
        String logMessage = "onCompleteTask, type: " + type + ", message: " + message;

        if (taskState != null) {
            // 刷新领取后的金币
            WelfareManager.getInstance().loadUserCoinInfo(this);
            if (1 == type) {
                // 签到
                mSigninCtrlView.updateSignInState(taskState);
            } else if (2 == type) {
                // 视频广告领取金币
                mWatchVideoCtrlView.refreshTaskState(taskState);
            } else if (4 == type) {
                // 游戏领取金币
                showGetCoinDialog(type, coinNum);
            }
        } else {
            String tips = TextUtils.isEmpty(message) ? WelfareActivity.this.getResources().getString(R.string.str_network_connect_error) : message;
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUserCoinInfoLoaded(UserCoinInfo userCoinInfo) {
        if (userCoinInfo != null) {
            // Only the integer coin count is shown; a null result keeps the previous text.
            mGoldCoinTxtView.setText(String.valueOf(userCoinInfo.coin));
        }
    }

    @Override
    public void onTaskInfoLoaded(List<WelfareTaskInfoModel> taskInfoModels) {
        // A null list is ignored, and entries other than types 1 and 2 are skipped, so the invite
        // and games views get no task info here.
        if (taskInfoModels == null) {
            return;
        }

        for (WelfareTaskInfoModel taskInfoModel : taskInfoModels) {
            switch (taskInfoModel.type) {
                case 1:
                    // 签到
                    mSigninCtrlView.setSigninTaskInfo(taskInfoModel);
                    break;
                case 2:
                    // 看视频
                    mWatchVideoCtrlView.setWatchVideoTaskInfo(taskInfoModel);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onCoinAction(int type, int price, int times, long extra) {
        if (2 == times) {
            startRewardVideo(type, price, times, extra);
        } else {
            // 领金币
            WelfareManager.getInstance().completeTask(type, 0, false, extra, price, this);
        }
    }

    /**
     * Missing keys default to type 0, 0 coins, multiplier 1 and duration 0; only a stored
     * multiplier of 2 sets the doubled flag, e.g. type 2, 50 coins and times 2 claims 50 coins
     * marked as doubled.
     */
    private void onRestoreTaskArgs(Bundle args) {
        if (args != null) {
            // 任务类型
            int taskType = args.getInt("EXTRA_WELFARE_TASK_TYPE", 0);
            // 金币数量
            int coinNum = args.getInt("EXTRA_WELFARE_GOLD_COIN_NUM", 0);
            // 奖励倍数
            int coinTimes = args.getInt("EXTRA_WELFARE_GOLD_COIN_TIMES", 1);
            long duration = args.getLong("EXTRA_WELFARE_TASK_DURATION", 0L);
            // 领取金币
            WelfareManager.getInstance().completeTask(taskType, 0, 2 == coinTimes, duration, coinNum, this);
        }
    }

    private void startRewardVideo(int type, int coinNum, int times, long extra) {
        if (this.rewardVideoAd == null) {
            // Falls back to a fixed ID when the configured value is empty; the ID is read only
            // when the ad object is first built, so later config changes are not picked up.
            String ttAdId = !TextUtils.isEmpty(AppConfigManager.getInstance().getConfig().tt_ad_reward_video)
                    ? AppConfigManager.getInstance().getConfig().tt_ad_reward_video : "YOUR_TT_REWARD_VIDEO_AD_ID";
            this.rewardVideoAd = new RewardVideoAd(ttAdId, this, this);
        }

        // These keys must match the ones onRestoreTaskArgs reads, or the claim after the video
        // would fall back to its defaults.
        Bundle args = new Bundle();
        args.putInt("EXTRA_WELFARE_TASK_TYPE", type);
        args.putInt("EXTRA_WELFARE_GOLD_COIN_NUM", coinNum);
        args.putInt("EXTRA_WELFARE_GOLD_COIN_TIMES", times);
        args.putLong("EXTRA_WELFARE_TASK_DURATION", extra);
        this.rewardVideoAd.setExtras(args);

        // show is called right after load; whether it waits for loading to finish depends on
        // RewardVideoAd.
        this.rewardVideoAd.load();
        this.rewardVideoAd.show();
    }
}
