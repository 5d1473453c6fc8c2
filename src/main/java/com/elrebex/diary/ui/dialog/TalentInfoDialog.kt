/*
 * Shows a rounded dialog, 240 dp wide, that explains the talent levels and where a user stands on
 * them. The init block loads a rounded header image and builds colored HTML text for the three
 * credit thresholds. It wires the close icon to cancel. If no user is given, it falls back to the
 * logged-in user; if that is also null, the credit label and level marker keep their layout
 * defaults. Otherwise it shows the credit and places the marker along the level bar using a
 * horizontal bias. The marker's drawable depends on whether the user is the current one.
 */
package com.elrebex.diary.ui.dialog

import android.app.Dialog
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.HtmlUtils
import com.elrebex.diary.util.ModelUtil
import com.elrebex.m_common.GlideUtils
import com.elrebex.m_common.transform.RoundedCornerTransform
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.model.UserInfo

class TalentInfoDialog @JvmOverloads constructor(context: Context, userInfo: UserInfo? = null) : Dialog(context, R.style.RoundedCornerDialogTheme) {
    private var userInfo: UserInfo? = null

    init {
        this.userInfo = userInfo
        setContentView(R.layout.dialog_content_talent_info)
        // The attributes are read, the width changed and the attributes set back, because only the
        // reassignment reaches the window; with no window, nothing changes.
        val params = window?.attributes
        params?.width = DensityUtil.dp2px(240f)
        window?.attributes = params
        // 9.6 dp converted to pixels, used for the header's rounded corners.
        val radius = DensityUtil.dp2px(9.6f)
        val request = GlideUtils.getRequestManager(findViewById<ImageView>(R.id.iv_top)).load(R.drawable.pic_talent_info_top)
        request.useOverrideSize(Int.MIN_VALUE)
        request.useTransformation(RoundedCornerTransform(radius, radius, 0, 0))
        request.into(findViewById<ImageView>(R.id.iv_top))
        var content = ""
        // Each piece is wrapped separately, so the labels use #333333 and each threshold number
        // stands out in #ff872c within one HTML string.
        content += HtmlUtils.toColoredHtml("#333333", "蓝色达人:获取到")
        content += HtmlUtils.toColoredHtml("#ff872c", "300")
        content += HtmlUtils.toColoredHtml("#333333", "积分\n黄色达人:获取到")
        content += HtmlUtils.toColoredHtml("#ff872c", "1000")
        content += HtmlUtils.toColoredHtml("#333333", "积分\n红色达人:获取到")
        content += HtmlUtils.toColoredHtml("#ff872c", "2000")
        content += HtmlUtils.toColoredHtml("#333333", "积分")
        findViewById<TextView>(R.id.tv_talent_info).text = Html.fromHtml(content)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { cancel() }
        if (this.userInfo == null) {
            this.userInfo = UserManager.getInstance().userInfo
        }
        if (this.userInfo != null) {
            // If credit is null, %d formats it as the text "null" rather than 0, unlike the bias
            // below.
            findViewById<TextView>(R.id.tv_coin_count).text = String.format("手帐达人积分：%d", this.userInfo?.credit)
            val imageView = findViewById<ImageView>(R.id.iv_talent_level)
            val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
            // The progress value from credit is the marker's horizontal bias along the level bar;
            // null credit counts as 0.
            layoutParams.horizontalBias = ModelUtil.getDiaryCountProgress(this.userInfo?.credit ?: 0)
            // The changed params are assigned back so the view lays out again with the new bias.
            findViewById<ImageView>(R.id.iv_talent_level).layoutParams = layoutParams
            // The current user and other users get different progress drawables.
            if (UserManager.getInstance().isCurrentUser(this.userInfo)) {
                findViewById<ImageView>(R.id.iv_talent_level).setImageResource(R.drawable.bg_progress_talent)
            } else {
                findViewById<ImageView>(R.id.iv_talent_level).setImageResource(R.drawable.bg_progress_other_talent)
            }
        }
    }
}
