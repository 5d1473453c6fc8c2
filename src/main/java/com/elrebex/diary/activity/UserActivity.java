/*
 * Hosts screens as fragments inside one container, or sends the user to login when there is no
 * session. initData and onNewIntent both send a logged-out user, or any intent with the login
 * flag, to LoginActivity, close this screen and queue a toast that explains the token status.
 * Otherwise tab 18 is created as the main fragment. onNavResult creates other fragments by tab id
 * on first use and caches them. Back presses and finishActivity return to the main fragment before
 * the screen can close.
 */
package com.elrebex.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import com.elrebex.diary.R;
import com.elrebex.diary.api.ResponseResult;
import com.elrebex.diary.callback.ActivityNavView;
import com.elrebex.diary.fragment.FragmentFactory;
import com.elrebex.diary.fragment.common.BaseFragment;
import com.elrebex.diary.user.UserManager;
import com.umeng.socialize.UMShareAPI;

/**
 * 个人用户界面
 */
public class UserActivity extends BaseFragmentActivity implements ActivityNavView
{
    /**
     * Caches fragments by tab id, so each tab is created once and later shown again with new
     * extras.
     */
    private SparseArray<BaseFragment> fragmentCache = new SparseArray<>();
    /**
     * The main fragment, tab 18. Back and finishActivity return to it, and activity results are
     * forwarded only to it.
     */
    private BaseFragment currentFragment;

    private void showTokenError()
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The status is read 500 ms later, after finish() has been called. A status that
                // matches none of the three token results shows no toast.
                int status = getIntent().getIntExtra("status", -1);
                if (status == ResponseResult.TOKEN_EXPIRED.getValue())
                {
                    showToast(getString(2131624138));
                }
                else if (status == ResponseResult.TOKEN_PARSE_ERROR.getValue())
                {
                    showToast(getString(2131624139));
                }
                else if (status == ResponseResult.TOKEN_LOGIN_ON_ORDER_DEVICE.getValue())
                {
                    showToast(getString(2131624135));
                }
            }
        }, 500);
    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void initData()
    {
        // The login flag forces the login screen even when a session exists.
        if (!UserManager.getInstance().isLoggedIn() || getIntent().getBooleanExtra("login", false))
        {
            // 用户未登录，跳到登录界面
            startActivity(new Intent(this, LoginActivity.class));
            finish();

            showTokenError();
        }
        else
        {
            // 用户已登录，显示用户界面
            currentFragment = FragmentFactory.create(18);
            addFragments(R.id.framelayout_main, 0, currentFragment);
            fragmentCache.put(18, currentFragment);
        }
    }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_user);
    }

    @Override
    public void startActivityForResult2(Class activityClass, Bundle extras, int requestCode)
    {
        Intent intent = new Intent(this, activityClass);
        if (extras != null)
        {
            intent.putExtras(extras);
        }

        // A request code of -1 means no result is wanted. Any other code starts the activity for a
        // result, which onActivityResult then forwards to the main fragment.
        if (requestCode == -1)
        {
            startActivity(intent);
        }
        else
        {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public void finishActivity()
    {
        // 显示主Fragment，不直接finish Activity
        showFragment(currentFragment);
    }

    @Override
    public void onNavResult(int tab, Bundle extra)
    {
        BaseFragment baseFragment = fragmentCache.get(tab);
        if (null == baseFragment)
        {
            baseFragment = FragmentFactory.create(tab);
            if (null == baseFragment)
            {
                return;
            }

            // The extra becomes the init bundle only when the fragment is created; later visits
            // pass it through update instead.
            baseFragment.setInitBundle(extra);
            fragmentCache.put(tab, baseFragment);
            addFragment(R.id.framelayout_main, baseFragment);

            // If tab 18 is first created here rather than in initData, it becomes the main
            // fragment.
            if (tab == 18)
            {
                currentFragment = baseFragment;
            }
        }
        else
        {
            // fragment已经存在,并带有extra
            baseFragment.update(extra);
            showFragment(baseFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (currentFragment != null)
        {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Every result is also passed to UMShareAPI, whether or not the main fragment handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The visible fragment is told it is visible before anything else happens. Back leaves the
        // activity only when that fragment is the main fragment or there is no visible fragment.
        BaseFragment fragment = (BaseFragment) getVisibleFragment();
        if (fragment != null)
        {
            fragment.onFragmentVisible();
        }

        if (fragment != null && fragment != currentFragment)
        {
            // 当前显示的不是主Fragment时，返回主Fragment
            showFragment(currentFragment);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the one in the delayed showTokenError,
        // read this new intent's extras.
        setIntent(intent);

        if (!UserManager.getInstance().isLoggedIn() || getIntent().getBooleanExtra("login", false))
        {
            // 用户未登录，跳到登录界面
            startActivity(new Intent(this, LoginActivity.class));
            finish();

            showTokenError();
        }
    }
}
