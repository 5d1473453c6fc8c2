/*
 * Follows, unfollows and reports other users for a FollowView. On success, follow and unfollow
 * update the view, change the current user's follow count held by UserManager by one, and send a
 * local ACTION_USER_INFO_CHANGED broadcast. On failure they put the view back to the follow state
 * read before the request.
 */
package com.elrebex.diary.presenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elrebex.diary.api.ApiClient;
import com.elrebex.diary.api.ApiErrorSubscriber;
import com.elrebex.diary.callback.FollowView;
import com.elrebex.diary.user.UserManager;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.m_common.util.ToastUtil;
import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.model.UserInfo;

import okhttp3.ResponseBody;

public class FollowPresenter extends BasePresenter
{
    private FollowView view;

    public FollowPresenter(FollowView _view)
    {
        view = _view;
    }

    public void follow(final UserInfo user)
    {
        if(user == null)
        {
            return;
        }

        // Follow status 1 or 2 counts as already following. It is captured before the request so
        // onError can restore it, e.g. status 2 restores true.
        final boolean isFollow = (user.getFollowStatus() == 1) || (user.getFollowStatus() == 2);
        addSubscription(ApiClient.getInstance().follow(user.getId())
                        .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>()
                        {
                            @Override
                            public void onNext(BaseResponse<Integer> response)
                            {
                                // The response content is not examined; reaching onNext counts as
                                // success.
                                view.setIsFollow(user, true);
                                ToastUtil.show("关注成功");

                                // 关注成功了，发送一个当前用户信息更改的通知
                                int followNum = UserManager.getInstance().getUserInfo().getFollowNum();
                                // The count is changed in memory by one rather than reloaded, and
                                // the broadcast intent carries only its action.
                                UserManager.getInstance().getUserInfo().setFollowNum(followNum + 1);
                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                super.onError(e);
                                view.setIsFollow(user, isFollow);
                            }
                        }));
    }

    public void unfollow(final UserInfo user)
    {
        // Same capture of the previous state as in follow. user must be non-null here, as
        // getFollowStatus is called without a check.
        final boolean isFollow = (user.getFollowStatus() == 1) || (user.getFollowStatus() == 2);
        addSubscription(ApiClient.getInstance().unfollow(user.getId())
                        .subscribe(new ApiErrorSubscriber<BaseResponse<Integer>>()
                        {
                            @Override
                            public void onNext(BaseResponse<Integer> response)
                            {
                                view.setIsFollow(user, false);
                                ToastUtil.show("取消关注成功");

                                // 取消关注成功了，发送一个当前用户信息更改的通知
                                int followNum = UserManager.getInstance().getUserInfo().getFollowNum();
                                // Mirror of the follow path, with the count lowered by one.
                                UserManager.getInstance().getUserInfo().setFollowNum(followNum - 1);
                                LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("ACTION_USER_INFO_CHANGED"));
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                super.onError(e);
                                view.setIsFollow(user, isFollow);
                            }
                        }));
    }

    public void report(UserInfo user,int reportType,String reason)
    {
        // Users without an id are not reported.
        if(user == null || user.getId() == 0)
        {
            return;
        }

        // A null reason is sent as an empty description.
        String description = reason == null ? "" : reason;
        addSubscription(ApiClient.getInstance().reportUser(user.getId(), reportType, description)
                .subscribe(new ApiErrorSubscriber<ResponseBody>()
                {
                    @Override
                    public void onNext(ResponseBody response)
                    {
                        ToastUtil.show("举报成功");
                    }
                }));
    }
}
