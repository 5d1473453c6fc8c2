/*
 * Offers a reward, identified by a string id, in a popup with a receive button and a close icon.
 * When the user is logged in, tapping receive sends updateInvite with the id. On success it marks
 * the reward as received in preferences, clears the clipboard, restores the last user and closes
 * the popup. When the user is not logged in, it shows a tip and opens the login screen, and the
 * popup stays open. A touch interceptor consumes touches that fall outside the content view.
 */
package com.elrebex.diary.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrebex.diary.R;
import com.elrebex.diary.activity.LoginActivity;
import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.g.PrefsHelper;
import com.elrebex.diary.user.UserManager;
import com.elrebex.diary.util.ClipboardUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VipRewardPopup extends DimBackgroundDialog implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Sent to the server as the claim key and also shown as the description text.
     */
    private String rewardId;

    private ImageView closeButton;
    private Button receiveButton;
    private TextView descText;

    public VipRewardPopup(Context context, String rewardId)
    {
        super(context);
        this.rewardId = rewardId;
        initView();
        // Must come after initView, which is where descText is looked up.
        descText.setText(rewardId);
    }

    private void receiveReward()
    {
        // The request runs on the io scheduler and delivers its result through observeOn(...), so onNext
        // can touch views and dismiss the popup.
        Subscription subscriber = ApiClient.getInstance().getDiaryService().updateInvite(rewardId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiErrorSubscriber<BaseResponse>()
                {
                    @Override
                    public void onNext(BaseResponse response)
                    {
                        // onNext runs only when the request succeeds; failures go to
                        // ApiErrorSubscriber's onError, and the popup stays open.
                        ToastUtil.showToast("领取成功");
                        // A stored 1 marks the reward as already received for later checks of this
                        // key.
                        PrefsHelper.putInt("PREF_KEY_IS_RECEIVE_VIP", 1);
                        ClipboardUtil.clearClipboard(mContext);
                        UserManager.getInstance().restoreLastUser();
                        dismiss();
                    }

                    @Override
                    public void onCompleted()
                    {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                    }
                });
        new CompositeSubscription().add(subscriber);
    }

    protected void initView()
    {
        setFocusable(true);
        // A fully transparent colour background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_reward_popup, null, false);
        setContentView(contentView);

        receiveButton = (Button) contentView.findViewById(R.id.btn_receive);
        descText = (TextView) contentView.findViewById(R.id.tv_desc);
        receiveButton.setOnClickListener(this);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        // The interceptor sees each touch before the popup window handles it.
        setTouchInterceptor(this);
    }

    @Override
    public void onClick(View view)
    {
        // Compares view identity against the two views wired up in initView.
        if (view == closeButton)
        {
            dismiss();
        }
        else if (view == receiveButton)
        {
            // No request is made when the user is logged out; the login screen opens on top of the
            // still-open popup.
            if (UserManager.getInstance().isLoggedIn())
            {
                receiveReward();
            }
            else
            {
                ToastUtil.show(R.string.tips_not_login);
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        View contentView = this.getContentView();
        // Returns true, which consumes the event, when the touch lies outside the content view's
        // bounds; touches inside return false and reach the buttons. Example: with content at x 40
        // and width 200, a touch at x 20 is consumed, while one at x 100 (with y inside) passes
        // through.
        return (motionEvent.getX() < contentView.getX() || motionEvent.getX() > contentView.getX() + contentView.getWidth() ||
                motionEvent.getY() < contentView.getY() || motionEvent.getY() > contentView.getY() + contentView.getHeight());
    }

}
