/*
 * Base Rx subscriber that turns errors into app-wide reactions, leaving onNext to subclasses and
 * making completion a no-op. HTTP errors with a token status force a logout, send a local
 * ACTION_USER_UN_LOGIN broadcast and clear the cached diary books. A too-low-version status sends
 * ACTION_APP_VERSION_TOO_LOW instead, and every HTTP error then shows a toast. A
 * WithoutLoginException logs out and broadcasts without a status extra, an UnknownHostException
 * asks the user to check the network, and other errors are only printed.
 */
package com.elrebex.diary.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elrebex.diary.cache.DiaryBookManager;
import com.elrebex.diary.exception.WithoutLoginException;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.google.gson.Gson;

import java.net.UnknownHostException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class ApiErrorSubscriber<T> extends Subscriber<T>
{
    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
        e.printStackTrace();

        if(e instanceof HttpException)
        {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            // Covers codes 331, 330 and 334; receivers can tell which one it was from
            // EXTRA_API_STATUS. Handling does not return here, so the toast below still follows.
            if (code == ResponseResult.TOKEN_EXPIRED.getValue()
                    || code == ResponseResult.TOKEN_PARSE_ERROR.getValue()
                    || code == ResponseResult.TOKEN_LOGIN_ON_ORDER_DEVICE.getValue())
            {
                LogUtil.info("Api", "发送登录广播~");
                UserManager.getInstance().logout();
                Context context = BaseApplication.getInstance();
                Intent intent = new Intent();
                intent.setAction("ACTION_USER_UN_LOGIN");
                intent.putExtra("EXTRA_API_STATUS", code);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                DiaryBookManager.getInstance().getDiaryBooks().clear();
            }
            else if(code == ResponseResult.APP_VERSION_TOO_LOW.getValue())
            {
                Context context = BaseApplication.getInstance();
                Intent intent = new Intent();
                intent.setAction("ACTION_APP_VERSION_TOO_LOW");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            // 502 has no ResponseResult entry, and its body is never parsed; it always gets the
            // fixed upgrade toast.
            if(code == 502)
            {
                ToastUtil.show("502: 服务器正在升级...");
            }
            else
            {
                BaseResponse response = null;
                // The error body is read once as a string and parsed as a BaseResponse. Any read
                // or parse failure is swallowed and leaves response null. Gson also returns null
                // for an empty body, which likewise ends in the fallback.
                try
                {
                    ResponseBody body = httpException.response().errorBody();
                    if (body != null)
                    {
                        String errorMsg = body.string();
                        response = new Gson().fromJson(errorMsg, BaseResponse.class);
                    }
                }
                catch (Exception e1)
                {
                }

                if (response != null)
                {
                    ToastUtil.show(httpException.code() +": "+ response.getMessage());
                }
                else
                {
                    // Fallback when no JSON message could be read, e.g. "HTTP: 404".
                    ToastUtil.show(String.format(Locale.getDefault(), "HTTP: %d", code));
                }
            }
        }
        else if(e instanceof WithoutLoginException)
        {
            UserManager.getInstance().logout();
            Context context = BaseApplication.getInstance();
            Intent intent = new Intent();
            intent.setAction("ACTION_USER_UN_LOGIN");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        else if(e instanceof UnknownHostException)
        {
            ToastUtil.show("请检查您的网络连接~");
        }
    }
}
