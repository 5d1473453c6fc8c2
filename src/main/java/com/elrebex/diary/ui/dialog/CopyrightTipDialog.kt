package com.elrebex.diary.ui.dialog

import android.content.Context
import android.view.Gravity
import com.elrebex.diary.g.PrefsHelper
import com.elrebex.diary.user.UserManager
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.model.DiaryModel

// 版权提醒弹窗
class CopyrightTipDialog(context: Context) : BaseTipDialog(context) {
    
    init {
        mTvContent.gravity = Gravity.START
        // Adds 5dp of extra space between lines, with a line-height multiplier of 1.
        mTvContent.setLineSpacing(DensityUtil.dp2px(5f).toFloat(), 1f)
    }

    companion object {
        /**
         * Returns a dialog only when the diary belongs to another user and the preference flag is
         * still true; otherwise it returns null. The flag is cleared as soon as the dialog is
         * created, so it is offered at most once even if the caller never shows it.
         */
        fun create(context: Context, diaryModel: DiaryModel): BaseTipDialog? {
            // 是否显示版权提示弹窗
            val showCopyrightTip = !UserManager.getInstance().isCurrentUser(diaryModel.user) &&
                PrefsHelper.getBoolean("PREF_NEED_COPYRIGHT_TIP", true)
            if (showCopyrightTip) {
                val copyrightTipDialog = CopyrightTipDialog(context)
                copyrightTipDialog.setTipTexts("1. 排版样式可以参考借用（无需标明作者）\n2. 其他涉及隐私的原创内容（文字/图片/手绘）一律不能借用放到公开手帐本（除非得到授权允许）。",
                    "了解详情", "知道了")
                PrefsHelper.putBoolean("PREF_NEED_COPYRIGHT_TIP", false)
                return copyrightTipDialog
            }

            return null
        }
    }
}
