/*
 * Gives the app's fragments a shared lifecycle. onCreateView inflates the layout a subclass names,
 * and onActivityCreated then runs initView, initData and initListener in that order. A fragment
 * restored from saved state gets back the hidden or shown state it had. Showing the fragment
 * resumes Glide requests and triggers a one-time lazy load; hiding it pauses those requests. Umeng
 * page timing is reported by simple class name. Helpers manage one reused loading dialog, the soft
 * keyboard, toasts, activity launches, and a CompositeSubscription that is unsubscribed in
 * onDestroy.
 */
package com.elrebex.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elrebex.diary.ui.dialog.MessageLoadingDialog;
import com.elrebex.m_common.util.LogUtil;
import com.elrebex.m_common.util.ToastUtil;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and null before it, so it must not be read in onCreate.
     */
    protected View rootView;
    /**
     * Captured before super.onCreate and holds whatever getContext returned at that moment.
     */
    protected Context context;
    /**
     * Kept apart from the framework's getArguments and replaced as a whole by setFragmentArgs or
     * update; this class does not save it with instance state.
     */
    protected Bundle fragmentArgs;
    /**
     * Created on the first addSubscription and shared by every subscription this fragment adds.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Created by the first showLoading and reused after that, so repeated calls never stack
     * dialogs.
     */
    private MessageLoadingDialog loadingDialog;

    /**
     * Set once the view is inflated and never reset here; tryLazyLoad requires it.
     */
    protected boolean viewCreated;
    /**
     * Makes lazyLoad run at most once per fragment instance.
     */
    private boolean lazyLoaded;
    private int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getContext();
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, and visibility is left to the caller's transaction.
        // Otherwise the saved flag is reapplied so the recreated fragment keeps the visibility it
        // had.
        if(savedInstanceState != null){
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if(isHidden){
                ft.hide(this);
            }else{
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one onCreate reads back on recreation.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    public void setFragmentArgs(Bundle fragmentArgs) {
        this.fragmentArgs = fragmentArgs;
    }

    public Bundle getFragmentArgs() {
        return fragmentArgs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false because the fragment framework adds the returned view to container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs only after rootView exists. Subclasses such as BaseMaterialEditFragment bind their
        // views in initView, so initData and initListener can use them.
        initView();
        initData();
        initListener();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A new bundle that lacks EXTRA_FRAGMENT_MODE inherits it from the old arguments. For example,
     * old args with mode 2 and a new bundle {id=5} become {id=5, mode=2}. The caller's bundle is
     * modified in place and kept. A null bundle is only logged, and neither the arguments nor
     * onUpdated are touched.
     */
    public final void update(Bundle bundle) {
        if (bundle != null) {
            LogUtil.debug("update :" + getClassName() + "," + "bundle:" + bundle.toString());
            if (!bundle.containsKey("EXTRA_FRAGMENT_MODE")
                    && fragmentArgs != null && fragmentArgs.containsKey("EXTRA_FRAGMENT_MODE")) {
                bundle.putInt("EXTRA_FRAGMENT_MODE", fragmentArgs.getInt("EXTRA_FRAGMENT_MODE"));
            }
            setFragmentArgs(bundle);
            onUpdated();
        } else {
            LogUtil.warn("update : bundle is null");
        }
    }

    /**
     * update()保存新参数后调用，子类可重写
     */
    public void onUpdated() {
    }

    abstract public void initView();

    abstract public int getLayoutId();

    abstract public void initData();

    public void initListener() {
    }

    public void onBackPressed() {
    }

    /**
     * With a focused view, the keyboard is shown for that view. With no focus, it falls back to
     * toggleSoftInput, which flips the current keyboard state. Hiding does nothing when no view
     * has focus.
     */
    protected void setSoftInputVisible(boolean visible) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        if (imm == null) {
            return;
        }
        if (visible) {
            if (activity.getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } else {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        } else {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * view must be non-null; its window token selects the window whose keyboard is hidden.
     */
    protected void hideSoftInput(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * An existing dialog only gets its message replaced. Nothing is shown once the fragment is not
     * added or has no activity.
     */
    public void showLoading(String msg) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageLoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * Dismisses only while the dialog is showing and the fragment is still attached.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (!isAdded() || getActivity() == null) {
                return;
            }
            loadingDialog.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findView(int id) {
        return (T) getView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T> T findViewIn(View v, int id) {
        return (T) v.findViewById(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(getClassName(), "onActivityResult");
    }

    public String getClassName() {
        return getClass().getName();
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Called when a show or hide transaction changes this fragment's hidden state. Showing resumes
     * images and may start the lazy load; hiding pauses image loading.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            Glide.with(this).resumeRequests();
            tryLazyLoad();
        } else {
            Glide.with(this).pauseRequests();
        }
    }

    /**
     * 只有当fragment状态为show且没有进行懒加载才去执行lazyLoad()
     */
    private void tryLazyLoad() {
        // getUserVisibleHint stays true unless something sets it false. lazyLoaded is set only
        // after lazyLoad returns, so an exception inside lazyLoad leaves it able to run again.
        if (getUserVisibleHint() && viewCreated && !lazyLoaded) {
            lazyLoad();
            lazyLoaded = true;
        }
    }

    /**
     * 懒加载,初始化布局后的一些耗时操作放到这里,比如网络请求
     */
    public void lazyLoad() {

    }

    public void showToast(String str) {
        // A null message is dropped silently.
        if (str != null) {
            ToastUtil.show(str);
        }
    }

    public void openActivity(Class targetClass) {
        openActivity(targetClass, null);
    }

    /**
     * Needs an attached fragment because getContext builds the intent. A null bundle adds no
     * extras.
     */
    public void openActivity(Class targetClass, Bundle bundle) {
        Intent intent = new Intent(getContext(), targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    private void clearSubscriptions() {
        // After unsubscribe, an RxJava 1 CompositeSubscription stays closed and immediately
        // unsubscribes anything added to it later.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
            Log.e("AbnormalHandler", "unSubscribe: mSubscription null");
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super so pending requests stop before the fragment is torn down.
        clearSubscriptions();
        super.onDestroy();
    }

    //页面统计，以简单类名作为页面名称
    @Override
    public void onResume() {
        super.onResume();
        String className = getClass().getName();
        // For com.elrebex.diary.fragment.DiaryBookEditFragment, lastIndexOf finds the final dot
        // and the result is DiaryBookEditFragment. A class with no package gets -1 + 1 = 0 and
        // keeps its full name. A nested class keeps its Outer$Inner form.
        className = className.substring(className.lastIndexOf('.') + 1);
        MobclickAgent.onPageStart(className);
    }

    @Override
    public void onPause() {
        super.onPause();
        String className = getClass().getName();
        className = className.substring(className.lastIndexOf('.') + 1);
        // Must produce the same name as onResume so Umeng can pair the page start and end.
        MobclickAgent.onPageEnd(className);
    }


    public void setMode(int mode) {
        this.mode = mode;
    }
}
