/*
 * Offers a reward choice in a dim-background popup with four tappable areas: cancel, SD, watch ad
 * and VIP. Each tap dismisses the popup and reports an integer choice code to the optional
 * listener. The VIP choice also opens the VIP detail screen before reporting. The watch-ad choice
 * reports first and then starts the reward ad screen with this popup's reward id. The init block
 * inflates the layout, sets full width and focus, and binds the listener to all four views.
 */
package com.elrebex.diary.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.activity.RewardAdActivity
import com.elrebex.diary.activity.VipPrivilegeDetailActivity

/**
 * mRewardId is used only when launching the reward ad screen.
 */
class RewardChoicePopupWindow(context: Context, private val mRewardId: Long) : DimBackgroundDialog(context), View.OnClickListener {
    private var listener: RewardChoiceListener? = null
    private fun bindClickListeners() {
        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tvSD).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tvWatchAd).setOnClickListener(this)
        contentView.findViewById<ConstraintLayout>(R.id.conVip).setOnClickListener(this)
    }

    fun setChoiceListener(listener: RewardChoiceListener) {
        this.listener = listener
    }

    /**
     * The clicked view is compared with each view looked up again by id; with no listener, the
     * popup still dismisses and any screen launch still happens.
     */
    override fun onClick(v: View?) {
        if (v == contentView.findViewById<ConstraintLayout>(R.id.conVip)) {
            dismiss()
            mContext.startActivity(Intent(mContext, VipPrivilegeDetailActivity::class.java))
            listener?.onChoice(CHOICE_VIP)
        } else if (v == contentView.findViewById<TextView>(R.id.tvCancel)) {
            dismiss()
            listener?.onChoice(CHOICE_CANCEL)
        } else if (v == contentView.findViewById<TextView>(R.id.tvSD)) {
            dismiss()
            listener?.onChoice(CHOICE_SD)
        } else if (v == contentView.findViewById<TextView>(R.id.tvWatchAd)) {
            dismiss()
            listener?.onChoice(CHOICE_WATCH_AD)
            RewardAdActivity.start(mContext, mRewardId, 0, "")
        }
    }

    interface RewardChoiceListener {
        fun onChoice(action: Int)
    }

    /**
     * The codes stay private; getters expose SD, watch-ad and VIP, while cancel (0) has none, so
     * callers can only tell cancel apart by it matching no getter.
     */
    companion object {
        private const val CHOICE_CANCEL = 0
        private const val CHOICE_SD = 1
        private const val CHOICE_WATCH_AD = 2
        private const val CHOICE_VIP = 3

        @JvmStatic
        fun getSdChoice(): Int {
            return CHOICE_SD
        }

        @JvmStatic
        fun getWatchAdChoice(): Int {
            return CHOICE_WATCH_AD
        }

        @JvmStatic
        fun getVipChoice(): Int {
            return CHOICE_VIP
        }
    }

    init {
        isFocusable = true
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // The content view must be inflated before bindClickListeners, which looks up the views
        // inside it.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content_choice_reward, null, false)
        setBackgroundDrawable(ColorDrawable())
        bindClickListeners()
    }
}
