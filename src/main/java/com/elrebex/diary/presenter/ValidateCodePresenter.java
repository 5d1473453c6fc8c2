/*
 * Requests a validation code for a phone number and runs a 60-step resend countdown on a TextView.
 * Each operation keeps its own Subscription and ignores new calls while the previous one is still
 * active. Both are also added to the shared composite, so clearSubscriptions stops them.
 */
package com.elrebex.diary.presenter;

import android.widget.TextView;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.ValidateCodeView;
import com.elrebex.m_common.util.PasswordEncryptUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.ValidateCodeModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ValidateCodePresenter extends BasePresenter
{
    private ValidateCodeView view;

    private Subscription codeSubscription;
    private Subscription timerSubscription;

    public ValidateCodePresenter(ValidateCodeView _view)
    {
        view = _view;
    }

    public void requestValidateCode(String phoneNum, String account_type)
    {
        // A second request while one is running is ignored. Once it terminates or is cleared,
        // isUnsubscribed is true and a new one may start.
        if(codeSubscription != null && !codeSubscription.isUnsubscribed())
        {
            return;
        }

        // The phone number with a fixed suffix goes through PasswordEncryptUtil and is lowercased
        // to form the token sent with the request.
        String md5Token = PasswordEncryptUtil.encrypt(phoneNum + "YOUR_SIGN_SALT").toLowerCase();
        addSubscription(codeSubscription = ApiClient.getInstance().validateCode(phoneNum, md5Token, account_type)
                .subscribe(new ApiErrorSubscriber<BaseResponse<ValidateCodeModel>>()
                {
                    @Override
                    public void onNext(BaseResponse<ValidateCodeModel> response)
                    {
                        view.onValidateCode(response.getData());
                    }

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        view.onValidateError(e);
                    }
                }));
    }

    public void startCountdown(TextView timerTextView)
    {
        if(timerSubscription != null && !timerSubscription.isUnsubscribed())
        {
            return;
        }

        // interval fires at once and then every second. take(60) ends after values 0 to 59, which
        // the map turns into 60 down to 1, so the text reads 60s first and 1s about 59 seconds
        // later.
        addSubscription(timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<Long, Long>()
                {
                    @Override
                    public Long call(Long aLong)
                    {
                        return 60 - aLong;
                    }
                })
                .subscribe(new Subscriber<Long>()
                {
                    @Override
                    public void onCompleted()
                    {
                        // Completion or an error restores the label and makes the view clickable
                        // again.
                        timerTextView.setClickable(true);
                        timerTextView.setText("发送验证码");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        timerTextView.setClickable(true);
                        timerTextView.setText("发送验证码");
                    }

                    @Override
                    public void onNext(Long num)
                    {
                        if(num != null)
                        {
                            timerTextView.setText(String.format("重新发送(%ss)", num));
                        }
                        // The view stays unclickable on every tick of the countdown.
                        timerTextView.setClickable(false);
                    }
                }));
    }

}
