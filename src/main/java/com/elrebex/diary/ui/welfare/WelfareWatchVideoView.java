/*
 * Shows the watch-video welfare task: a progress bar of claimed rewards, the coins earned so far,
 * and a watch button that stays disabled while a server-given cooldown counts down.
 * setWatchVideoTaskInfo supplies the reward list and refreshTaskState the claimed count, and
 * progress is only drawn once both are present. refreshTaskState also queries the task status.
 * When the status reports not ready, it starts a one-second Timer whose ticks are posted through
 * the Handler to update the countdown text. The timer is shared state: it is replaced on each
 * restart and cancelled at zero or on detach.
 */
package com.elrebex.diary.ui.welfare;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiSubscriber;
import com.elrebex.diary.manager.WelfareManager;
import com.elrebex.diary.model.StatusModel;
import com.elrebex.diary.model.WelfareTaskInfoModel;
import com.elrebex.diary.model.WelfareTaskStateModel;
import com.elrebex.m_model.apiModel.BaseResponse;

import java.util.Timer;
import java.util.TimerTask;

public class WelfareWatchVideoView extends LinearLayout
{
    @BindView(R.id.pb_watch_progress)
    ProgressBar mWatchProgressBar = null;
    @BindView(R.id.btn_watch)
    Button mWatchBtn = null;
    @BindView(R.id.tv_coutdown)
    TextView mWatchCountdownTxtView = null;
    @BindView(R.id.tv_income)
    TextView mIncomeTxtView = null;

    /**
     * Receives watch-button clicks; while unset, clicks do nothing.
     */
    private WelfareManager.TaskCallback mListener = null;
    private WelfareTaskInfoModel mTaskInfo = null;
    /**
     * num is the count of rewards already claimed and also the index of the next reward in
     * coinObject.
     */
    private WelfareTaskStateModel mTaskState = null;

    /**
     * Created in the constructor, so timer ticks reach the views on the looper of the thread that
     * built the view.
     */
    private Handler mHandler = null;
    private Timer mTimer = null;

    public WelfareWatchVideoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WelfareWatchVideoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_welfare_watch_video_task, this);
        ButterKnife.bind(this);
        mHandler = new Handler();
    }

    /**
     * The countdown ends with the screen that shows it.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if(null != mTimer)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * timeStamp is a deadline in epoch milliseconds, compared with System.currentTimeMillis();
     * zero means no deadline and leaves the current display untouched.
     */
    private void startCountdown(long timeStamp)
    {
        if(0 == timeStamp)
        {
            return;
        }

        //如果定时器正在运行，重新运行定时器
        if(null != mTimer)
        {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // The first tick runs at once (delay 0), then every 1000 ms on the Timer's own background
        // thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                long time = timeStamp - System.currentTimeMillis();
                // Integer division truncates: 125,400 ms left gives 125 s, shown as 02:05; an
                // overdue deadline is clamped to 0 and handled as finished.
                time = time / 1000;
                if(time < 0)
                {
                    time = 0;
                }

                long minutes = time / 60;
                long seconds = time % 60;
                String timeStr = (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":" + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
                // This is a final copy, because the lambda cannot capture time after it has been
                // reassigned.
                long temp = time;

                // View changes are posted to the Handler's thread instead of running on the timer
                // thread.
                mHandler.post(() -> {
                    if(0 == temp)
                    {
                        mWatchBtn.setEnabled(true);

                        // When the cooldown ends, the countdown label switches back to the first
                        // reward's income tip.
                        if(null != mTaskInfo && mTaskInfo.coinObject.size() > 0)
                        {
                            mWatchCountdownTxtView.setText(String.format(getResources().getString(R.string.welfare_watch_income_tips), mTaskInfo.coinObject.get(0).coin));
                        }

                        // The null check covers a tick that arrives after an earlier tick or a
                        // detach has already cancelled and cleared the timer.
                        if(null != mTimer)
                        {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                    else
                    {
                        mWatchBtn.setEnabled(false);
                        mWatchCountdownTxtView.setVisibility(VISIBLE);
                        mWatchCountdownTxtView.setText(String.format(getResources().getString(R.string.welfare_coutdown), timeStr));
                    }
                });
            }
        }, 0, 1000);
    }

    private void refreshProgress()
    {
        if(null == mTaskInfo || null == mTaskInfo.coinObject || null == mTaskState)
        {
            return;
        }

        // Progress is clamped to the reward count: with 3 rewards and num 5, the bar shows 3 of 3.
        mWatchProgressBar.setMax(mTaskInfo.coinObject.size());
        mWatchProgressBar.setProgress(mTaskState.num <= mTaskInfo.coinObject.size() ? mTaskState.num : mTaskInfo.coinObject.size());

        // Sums the coins of the claimed rewards and skips indices past the list; rewards 10, 20,
        // 30 with num 2 show "+30".
        int value = 0;
        for(int i = 0; i < mTaskState.num; i++)
        {
            if(i < mTaskInfo.coinObject.size())
            {
                value += mTaskInfo.coinObject.get(i).coin;
            }
        }
        mIncomeTxtView.setText("+" + String.valueOf(value));
    }

    /**
     * Returns the coin value of the next unclaimed reward at index num, or 0 when data is missing
     * or every reward is claimed.
     */
    public int getAvailableCoinNum()
    {
        if(null == mTaskInfo || null == mTaskState || null == mTaskInfo.coinObject || mTaskState.num >= mTaskInfo.coinObject.size())
        {
            return 0;
        }

        return mTaskInfo.coinObject.get(mTaskState.num).coin;

    }

    public void refreshTaskState(WelfareTaskStateModel taskStateModel)
    {
        // A null state is ignored and the previous state is kept.
        if(null == taskStateModel)
        {
            return;
        }

        mTaskState = taskStateModel;
        refreshProgress();

        //获取任务状态，判断是否显示倒计时
        ApiClient.getInstance().getTaskStatus(2, 0L).subscribe(new ApiSubscriber<BaseResponse<StatusModel>>() {
            @Override
            public void onNext(BaseResponse<StatusModel> response)
            {
                // A failed or empty response leaves the button as it was.
                if(null == response || !response.isSucceed())
                {
                    return;
                }

                StatusModel statusModel = response.getData();
                if(null == statusModel)
                {
                    return;
                }

                // When not ready, extra is the countdown deadline. If extra is 0, no countdown
                // starts and the button stays disabled until a later refresh.
                if(statusModel.status)
                {
                    mWatchBtn.setEnabled(true);
                }
                else
                {
                    mWatchBtn.setEnabled(false);
                    startCountdown(statusModel.extra);
                }
            }

            @Override
            public void onError(Throwable e)
            {
                super.onError(e);

            }
        });
    }

    @OnClick(R.id.btn_watch)
    public void onWatchClick()
    {
        if(null != mListener)
        {
            // Sends the same task id 2 that the status query uses.
            mListener.onTaskClick(2, true, "");
        }
    }

    public void setListener(WelfareManager.TaskCallback listener)
    {
        this.mListener = listener;
    }

    public void setWatchVideoTaskInfo(WelfareTaskInfoModel model)
    {
        if(null == model)
        {
            return;
        }

        // The model is stored before the refresh, so progress is drawn only if a task state has
        // already arrived.
        mTaskInfo = model;
        refreshProgress();
        if(mTaskInfo.coinObject.size() > 0)
        {
            mWatchCountdownTxtView.setText(String.format(getResources().getString(R.string.welfare_watch_income_tips), mTaskInfo.coinObject.get(0).coin));
        }
    }
}
