/*
 * Builds a 240dp-wide VIP tip dialog with a rounded top picture, a tip line, and buttons that
 * either open the VIP privilege detail page or only cancel. The companion helpers each create a
 * fresh dialog, then fill the tip with plain text or with HTML. In that HTML, fixed gray and
 * accent colors set the numbers apart. showPrivilegeExpiry and showAdDialog change the default
 * buttons after construction, so their changes replace what init set up.
 */
package com.elrebex.diary.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.activity.VipPrivilegeDetailActivity
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.HtmlUtils
import com.elrebex.m_common.GlideRequestBuilder
import com.elrebex.m_common.GlideUtils
import com.elrebex.m_common.transform.RoundedCornerTransform
import com.elrebex.m_common.util.DensityUtil

class VipTipDialog(context: Context) : Dialog(context, R.style.dialog_common) {
    private val WIDTH_DP = 240f

    private val BG_RADIUS_DP = 9.6f

    init {
        setContentView(R.layout.dialog_vip_tip)
        // When there is no window, attributes stay null and nothing is applied; otherwise only the
        // width is overridden, in pixels converted from 240dp.
        val attributes: WindowManager.LayoutParams? = window?.attributes
        if (attributes != null) {
            attributes.width = DensityUtil.dp2px(WIDTH_DP)
        }
        window?.setAttributes(attributes)

        // The top picture gets a 9.6dp radius on two corners while the other two stay square.
        val radius = DensityUtil.dp2px(BG_RADIUS_DP)
        val request: GlideRequestBuilder<Drawable> = GlideUtils.getRequestManager(findViewById<ImageView>(R.id.iv_top))
                .load(R.mipmap.bg_vip_photo_limit)
        request.useOverrideSize(Int.MIN_VALUE)
        request.useTransformation(RoundedCornerTransform(radius, radius, 0, 0))
        request.into(findViewById<ImageView>(R.id.iv_top))

        // Both text buttons open the privilege detail page and then cancel; the two close icons
        // only cancel.
        findViewById<TextView>(R.id.tv_more_vip_privilege).setOnClickListener {
            openVipPrivilegeDetail(context)
            cancel()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            openVipPrivilegeDetail(context)
            cancel()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            cancel()
        }

        findViewById<ImageView>(R.id.iv_bottom_close).setOnClickListener {
            cancel()
        }
    }

    /**
     * Parses the string as HTML, so spans from HtmlUtils.toColoredHtml render in color; setTipText
     * shows any markup literally.
     */
    fun setTipHtml(text: String) {
        findViewById<TextView>(R.id.tv_tip).text = Html.fromHtml(text)
    }

    fun setTipText(text: String) {
        findViewById<TextView>(R.id.tv_tip).text = text
    }

    fun setMoreVipPrivilegeText(text: String) {
        findViewById<TextView>(R.id.tv_more_vip_privilege).text = text
    }

    /**
     * Every helper constructs a new dialog, so repeated calls stack separate dialogs rather than
     * reusing one.
     */
    companion object AdDialogUtil {
        /**
         * 显示VIP专享提示弹窗（布局中的默认提示语）
         */
        fun show(context: Context) {
            VipTipDialog(context).show()
        }

        /**
         * 显示VIP提示弹窗
         */
        fun showTip(context: Context, text: String) {
            val dialog = VipTipDialog(context)
            dialog.setTipText(text)
            dialog.show()
        }

        /**
         * 打开VIP特权详情页
         */
        fun openVipPrivilegeDetail(context: Context) {
            val intent = Intent(context, VipPrivilegeDetailActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 显示便签图片数量限制提示
         */
        fun showDiaryLimitTip(context: Context) {
            val dialog = VipTipDialog(context)

            // The text says ordinary users may add at most 9 pictures per note and VIP users up to
            // 30. The numbers 9 and 30 use the accent color #3fb59d and the rest is gray #333333.
            val lineOne = HtmlUtils.toColoredHtml("#333333", "普通用户单篇便签最多") + HtmlUtils.toColoredHtml("#3fb59d", 9.toString())
            val lineTwo = lineOne + HtmlUtils.toColoredHtml("#333333", "张图，VIP用户可提升到") + HtmlUtils.toColoredHtml("#3fb59d", 30.toString()) + HtmlUtils.toColoredHtml("#333333", "张")
            dialog.setTipHtml(lineTwo)
            dialog.show()
        }

        /**
         * 显示保存数量限制提示
         */
        fun showSaveLimitTip(context: Context) {
            val dialog = VipTipDialog(context)

            // Same pattern: ordinary users may save 5 journals per day to the cloud, VIP users
            // without limit, with 5 and the unlimited word in the accent color.
            val lineOne = HtmlUtils.toColoredHtml("#333333", "普通用户每天可保存") + HtmlUtils.toColoredHtml("#3fb59d", 5.toString())
            val lineTwo = lineOne + HtmlUtils.toColoredHtml("#333333", "篇手帐到云端，VIP用户") + HtmlUtils.toColoredHtml("#3fb59d", "无限") + HtmlUtils.toColoredHtml("#333333", "保存")
            dialog.setTipHtml(lineTwo)
            dialog.show()
        }

        /**
         * 显示手帐页数限制提示
         */
        fun showPhotoLimitTip(context: Context) {
            val dialog = VipTipDialog(context)

            // Same pattern for pages: at most 5 pages per journal for ordinary users, up to 10 for
            // VIP.
            val lineOne = HtmlUtils.toColoredHtml("#333333", "普通用户单篇手帐最多") + HtmlUtils.toColoredHtml("#3fb59d", "5")
            val lineTwo = lineOne + HtmlUtils.toColoredHtml("#333333", "页，VIP用户可提升到") + HtmlUtils.toColoredHtml("#3fb59d", "10") + HtmlUtils.toColoredHtml("#333333", "页")
            dialog.setTipHtml(lineTwo)
            dialog.show()
        }

        /**
         * 显示VIP特权已守护天数与剩余天数提示
         */
        fun showPrivilegeExpiry(context: Context, protectionDays: Int, remainingDays: Int): VipTipDialog {
            val dialog = VipTipDialog(context)
            val lineOne = HtmlUtils.toColoredHtml("#333333", "VIP特权已守护") + HtmlUtils.toColoredHtml("#3fb59d", protectionDays.toString())
            val lineTwo = lineOne + HtmlUtils.toColoredHtml("#333333", "天，特权剩余") + HtmlUtils.toColoredHtml("#3fb59d", remainingDays.toString())
            val lineThree = lineTwo + HtmlUtils.toColoredHtml("#333333", "天")
            val userInfo = UserManager.getInstance().userInfo
            // When isForeverVip is 1, the dialog shows only the protected-days count with a
            // lifetime message and hides the renew button. Any other value shows both counts, e.g.
            // protected 30 days and 335 days remaining.
            if (userInfo.isForeverVip == 1) {
                val foreverLineOne = HtmlUtils.toColoredHtml("#333333", "VIP特权已守护") + HtmlUtils.toColoredHtml("#3fb59d", protectionDays.toString())
                val foreverLineTwo = foreverLineOne + HtmlUtils.toColoredHtml("#333333", "天，厉害了，特权终身有效！")
                dialog.findViewById<TextView>(R.id.tv_more_vip_privilege).visibility = View.GONE
                dialog.setTipHtml(foreverLineTwo)
            } else {
                dialog.setTipHtml(lineThree)
            }
            // Hides the bottom cancel button and shows the top close icon; the renew label is set
            // even if the button was hidden above.
            dialog.findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            dialog.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tv_more_vip_privilege).text = "续费"

            // Adds 38dp of bottom padding; the dialog is returned already showing, so callers can
            // only adjust or dismiss it.
            dialog.findViewById<ConstraintLayout>(R.id.container).setPadding(0, 0, 0, DensityUtil.dp2px(38f))
            dialog.show()
            return dialog
        }

        /**
         * 显示带按钮的提示弹窗
         */
        fun showAdDialog(context: Context, text: String, bottomBtnText: String,
                              listener: View.OnClickListener?) {
            val dialog = VipTipDialog(context)
            dialog.setTipText(text)
            // A non-null listener replaces init's handler on tv_cancel, so that button then opens
            // no page and does not cancel unless the listener does; null keeps the default.
            if (listener != null) {
                dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)
            }
            dialog.findViewById<TextView>(R.id.tv_cancel).text = bottomBtnText
            dialog.show()
        }

        /**
         * 打开VIP特权详情页
         */
        fun openVipPrivilegePage(context: Context) {
            context.startActivity(Intent(context, VipPrivilegeDetailActivity::class.java))
        }
    }
}
