/*
 * Shows the signed-in user's own invite code and lets them bind a friend's code. initViews checks
 * login, then fetches the bind status and either shows a per-user cached code or fetches one. Each
 * request is registered with addSubscription and updates the views when its response arrives.
 * Clicks either copy and share the user's code or check the typed friend code and send it for
 * binding.
 */
package com.elrebex.diary.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.activity.common.HttpBaseActivity
import com.elrebex.diary.api.Api
import com.elrebex.diary.api.ApiSubscriber
import com.elrebex.diary.g.PrefsHelper
import com.elrebex.diary.model.InviteStatusResponse
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.ActivityHelper
import com.elrebex.diary.util.QnszCodeUtils
import com.elrebex.diary.util.WebUrls
import com.elrebex.m_common.prefs.PreferenceUtil
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_common.util.ToastUtil
import com.elrebex.m_model.apiModel.BaseResponse

/**
 * Handles clicks for both the bind button and the invite-code area through onClick.
 */
class InviteCodeActivity : HttpBaseActivity(), View.OnClickListener {

    //邀请码
    private var inviteCode: String? = null

    // the layout's views, as kotlinx synthetic would give them
    private val tv_title get() = findViewById<TextView>(R.id.tv_title)
    /**
     * Each access calls findViewById again, so these getters return views only after
     * setContentView in initViews.
     */
    private val tvBind get() = findViewById<TextView>(R.id.tvBind)
    private val conInviteCode get() = findViewById<ConstraintLayout>(R.id.conInviteCode)
    private val iv_close get() = findViewById<ImageView>(R.id.iv_close)
    private val etFriendInviteCode get() = findViewById<EditText>(R.id.etFriendInviteCode)
    private val tvInviteCode get() = findViewById<TextView>(R.id.tvInviteCode)
    private val tvCopy get() = findViewById<TextView>(R.id.tvCopy)

    override fun initViews() {
        setContentView(R.layout.activity_invite_code)
        tv_title.text = getString(R.string.friend_invite)

        tvBind.setOnClickListener(this)
        conInviteCode.setOnClickListener(this)

        // Click listeners are already set, but finishing here returns before any request is sent
        // for a logged-out user.
        if (!UserManager.getInstance().isLoggedIn) {
            ToastUtil.show(R.string.please_login_first)
            finish()
            return
        }

        loadInviteStatus()

        // The cache key ends with the user id, so a user id of 42 reads "PREF_KEY_INVITE_CODE42"
        // and each account keeps its own code. An empty result falls through to loadInviteCode.
        inviteCode = PreferenceUtil.getString(String.format("PREF_KEY_INVITE_CODE%s", UserManager.getInstance().userId), "")
        if (TextUtils.isEmpty(inviteCode)) {
            loadInviteCode()
        } else {
            showInviteCode(inviteCode)
        }
        iv_close.setOnClickListener {
            finish()
        }
    }

    //获取邀请绑定状态
    private fun loadInviteStatus() {
        val apiService = Api.getInstance().getmServiceNeedlessLogin()
        val loginCall = apiService.getInviteStatus().compose(Api.applySchedulers())
        addSubscription(loginCall.subscribe(object : ApiSubscriber<BaseResponse<InviteStatusResponse>>() {
            override fun onNext(baseResponse: BaseResponse<InviteStatusResponse>?) {
                if (baseResponse == null) {
                    return
                }
                // Only a status of 1 changes the screen; any other value leaves the input and bind
                // button usable.
                var status = baseResponse.getData().inviteStatus
                //如果已经绑定
                if (status == 1) {
                    tvBind.setPadding(0, 0, DensityUtil.dp2px(26F), 0)
                    tvBind.text = "已绑定"
                    tvBind.background = null
                    tvBind.setTextColor(Color.parseColor("#ff999999"))
                    etFriendInviteCode.isEnabled = false
                    tvBind.isEnabled = false
                    // Filters also apply to setText, so replacing them with a 100-character limit
                    // first keeps the status text below from being cut off.
                    etFriendInviteCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
                    etFriendInviteCode.setText("已绑定好友激活码")
                }
            }
        }))
    }

    //显示邀请码
    private fun showInviteCode(code: String?) {
        if (TextUtils.isEmpty(code)) {
            tvInviteCode.text = "未激活邀请码"
            tvCopy.text = "去激活"
        } else {
            tvInviteCode.text = code
            tvCopy.text = "邀请好友领VIP福利"
            // Caches the code under the same per-user key that initViews reads, so the next visit
            // skips the request.
            PreferenceUtil.putString(String.format("PREF_KEY_INVITE_CODE%s", UserManager.getInstance().userId), code);
        }
    }

    //获取邀请码
    private fun loadInviteCode() {
        val apiService = Api.getInstance().getmServiceNeedlessLogin()
        val loginCall = apiService.getInviteCode().compose(Api.applySchedulers())
        addSubscription(loginCall.subscribe(object : ApiSubscriber<BaseResponse<String>>() {
            override fun onNext(baseResponse: BaseResponse<String>?) {
                baseResponse?.let {
                    // A null code from the server stays null, and showInviteCode then shows the
                    // not-activated text.
                    inviteCode = it.data
                    showInviteCode(inviteCode)
                }
            }
        }))
    }

    override fun onClick(v: View?) {
        // Clicks on the code area do nothing until a code is known. The code is copied, stored
        // under a second preference key, and the share page is opened.
        if (v == conInviteCode && !TextUtils.isEmpty(inviteCode)) {
            copyToClipboard(inviteCode)
            PrefsHelper.putString("PREF_INVITE_CODE", inviteCode)
            WebViewActivity.start(this, "邀请好友领VIP福利", WebUrls.getShareDefaultUrl())
        }

        //点击绑定
        if (v == tvBind) {
            val inputStr = etFriendInviteCode.text.toString()
            if (TextUtils.isEmpty(inputStr)) {
                ToastUtil.show("请输入邀请码。")
                return
            }
            // Input shorter than 4 characters is rejected, and so is longer input that isQnszCode
            // rejects. For example, "abc" is refused and "abcd" passes to the next check.
            if ((inputStr.length > 4 && !QnszCodeUtils.isQnszCode(inputStr)) || inputStr.length < 4) {
                ToastUtil.show("请输入邀请码。")
                return
            }
            // A 4-character entry is sent as typed; longer entries that passed the check are cut
            // down by extractSuffix first.
            if (inputStr.length == 4) {
                bindInviteCode(inputStr)
            } else {
                bindInviteCode(QnszCodeUtils.extractSuffix(inputStr))
            }
        }
    }

    //绑定好友激活码
    private fun bindInviteCode(friendCode: String) {
        val apiService = Api.getInstance().getmServiceNeedlessLogin()
        val loginCall = apiService.updateInvite(friendCode).compose(Api.applySchedulers())
        addSubscription(loginCall.subscribe(object : ApiSubscriber<BaseResponse<*>>() {
            override fun onNext(baseResponse: BaseResponse<*>?) {
                // Success is reported for any response that reaches onNext, whatever its body
                // holds.
                ToastUtil.show(R.string.invite_success)
                ActivityHelper.onInviteCodeBound(this@InviteCodeActivity)
            }
        }))
    }

    //复制到剪切板
    private fun copyToClipboard(text: String?) {
        // A null text skips both the copy and the toast.
        text?.let {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("Label", text)
            // Setting primaryClip replaces whatever the clipboard held before.
            clipboard.primaryClip = clipData
            ToastUtil.show("复制成功")
        }
    }
}
