/*
 * A full-screen popup offers two actions: writing a diary entry from a template, or writing a
 * note. Each action starts its activity when the user is logged in, and otherwise opens the user
 * activity. Callers may add extras to the two intents before a click, then show the popup with
 * showAnimated. The popup expands in a circular reveal centred above the close icon, and dismiss
 * runs the reverse reveal before the real dismissal. A guide overlay appears only while a
 * preference flag is true, and the flag is cleared as soon as the guide is shown.
 */
package com.elrebex.diary.ui.dialog

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.elrebex.diary.R
import com.elrebex.diary.activity.NoteEditActivity
import com.elrebex.diary.activity.TemplateActivity
import com.elrebex.diary.g.PrefsHelper
import com.elrebex.diary.ui.base.BasePopupWindow
import com.elrebex.diary.ui.customview.CreateDiaryGuideMaskView
import com.elrebex.diary.user.UserManager
import com.elrebex.diary.util.IntentNavigator
import com.elrebex.m_common.util.DensityUtil

class CreateDiaryPopup(val context: Context) : BasePopupWindow(context) {
    /**
     * The target classes are set in init, and callers add extras through addTemplateExtras. A true
     * EXTRA_FLAG_JUMP_FROM_USER_DIARY extra makes the diary click use startActivityForResult.
     */
    val templateIntent = Intent()
    val noteIntent = Intent()
    private val animDuration = 300L

    /**
     * The initializer writes the field without running the setter, so the close icon keeps its
     * layout margin until this is assigned. The value also places the reveal centre at h -
     * bottomMargin - dp(15).
     */
    var bottomMargin = DensityUtil.dp(21f)
        set(value) {
            field = value
            // Reassigning the modified params below makes the icon request a new layout.
            val layoutParams = contentView.findViewById<ImageView>(R.id.iv_close).layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = field
            contentView.findViewById<ImageView>(R.id.iv_close).layoutParams = layoutParams
        }

    init {
        templateIntent.setClass(context, TemplateActivity::class.java)
        noteIntent.setClass(context, NoteEditActivity::class.java)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_create_diary, null))
        // A non-null background is set together with isFocusable, which PopupWindow relies on for
        // back-key and outside-touch dismissal.
        setBackgroundDrawable(BitmapDrawable())
        isFocusable = true
        // On non-pad devices, clipping is turned off so the full-screen window may extend past the
        // screen bounds.
        if (!DensityUtil.isPad(context)) {
            isClippingEnabled = false
        }
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        contentView.findViewById<ImageView>(R.id.iv_write_diary).setOnClickListener {
            if (UserManager.getInstance().isLoggedIn) {
                // Request code 1014 is used only when the flag extra is true and the context is an
                // Activity; any other case uses a plain start.
                if (templateIntent.getBooleanExtra("EXTRA_FLAG_JUMP_FROM_USER_DIARY", false) && context is Activity) {
                    context.startActivityForResult(templateIntent, 1014)
                }else{
                    context.startActivity(templateIntent)
                }
            } else {
                IntentNavigator.startUserActivity(context, false)
            }

            // The popup closes at once after navigating, skipping the reverse reveal in dismiss.
            dismissWithoutAnimation()
        }

        contentView.findViewById<ImageView>(R.id.iv_write_note).setOnClickListener {
            if (UserManager.getInstance().isLoggedIn) {
                context.startActivity(noteIntent)
            } else {
                IntentNavigator.startUserActivity(context,  false)
            }

            dismissWithoutAnimation()
        }

        // A missing preference counts as true, so the guide shows on the first construction only.
        // Writing false means later popups start with it hidden.
        val showGuide = PrefsHelper.getBoolean("PREF_SHOW_CREATE_DIARY_GUIDE", true)
        if (showGuide) {
            showGuide()
            PrefsHelper.putBoolean("PREF_SHOW_CREATE_DIARY_GUIDE", false)
        } else {
            hideGuide()
        }

        // The OK and close guide buttons both just hide the overlay; nothing shows it again for
        // this instance.
        contentView.findViewById<ImageView>(R.id.iv_guide_ok).setOnClickListener {
            hideGuide()
        }
        contentView.findViewById<ImageView>(R.id.iv_guide_close).setOnClickListener {
            hideGuide()
        }
    }

    private fun hideGuide() {
        contentView.findViewById<CreateDiaryGuideMaskView>(R.id.guide_mask_view).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.iv_guide_write_diary).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.iv_guide_write_note).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.iv_guide_ok).visibility = View.GONE
        contentView.findViewById<ImageView>(R.id.iv_guide_close).visibility = View.GONE
    }

    private fun showGuide() {
        contentView.findViewById<CreateDiaryGuideMaskView>(R.id.guide_mask_view).visibility = View.VISIBLE
        contentView.findViewById<ImageView>(R.id.iv_guide_write_diary).visibility = View.VISIBLE
        contentView.findViewById<ImageView>(R.id.iv_guide_write_note).visibility = View.VISIBLE
        contentView.findViewById<ImageView>(R.id.iv_guide_ok).visibility = View.VISIBLE
        contentView.findViewById<ImageView>(R.id.iv_guide_close).visibility = View.VISIBLE
    }

    /**
     * This calls the base dismissal directly, bypassing the animated override; the click handlers
     * and the animation end and cancel callbacks use it.
     */
    private fun dismissWithoutAnimation() {
        super.dismiss()
    }

    override fun dismiss() {
        // Circular reveal needs Lollipop, so older versions close immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dismissWithoutAnimation()
        }else{
            // Posting defers the work until the view is measured. For example, with h = 1920 px at
            // density 3, the centre y is 1920 - 63 - 45 = 1812, and the radius shrinks from h to
            // 0.
            contentView.post {
                try {
                    val w = contentView.measuredWidth
                    val h = contentView.measuredHeight
                    val circularReveal = ViewAnimationUtils.createCircularReveal(
                            contentView,
                            w / 2,
                            h - bottomMargin - DensityUtil.dp(15f),
                            h.toFloat(),
                            0f)
                    circularReveal.duration = animDuration
                    circularReveal.addListener(object : Animator.AnimatorListener{
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        // The window is removed only once the reveal ends or is cancelled, so the
                        // shrinking animation stays visible.
                        override fun onAnimationEnd(animation: Animator?) {
                            dismissWithoutAnimation()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            dismissWithoutAnimation()
                        }

                        override fun onAnimationStart(animation: Animator?) {
                        }
                    })
                    circularReveal.start()

                    // This reverses the opening spin (0 to 135 degrees), and fillAfter keeps the
                    // icon at its final angle.
                    val rotateAnimation = RotateAnimation(0f, 135f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                    rotateAnimation.duration = animDuration
                    rotateAnimation.fillAfter = true
                    contentView.findViewById<ImageView>(R.id.iv_close).startAnimation(rotateAnimation)
                }catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Extras are merged into the template intent, so repeated calls accumulate and an existing key
     * is overwritten.
     */
    fun addTemplateExtras(bundle: Bundle) {
        templateIntent.putExtras(bundle)
    }

    fun addNoteExtras(bundle: Bundle) {
        noteIntent.putExtras(bundle)
    }

    /**
     * The popup is shown centred first. The posted block then runs after layout, when the measured
     * width and height are available for the reveal.
     */
    fun showAnimated(view: View) {
        showAtLocation(view, Gravity.CENTER, 0, 0)

        contentView.post {
            try {
                // 圆形展开动画
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val w = contentView.measuredWidth
                    val h = contentView.measuredHeight
                    // The radius grows from 0 to the full height h, starting from the same centre
                    // that dismiss uses.
                    val circularReveal = ViewAnimationUtils.createCircularReveal(
                            contentView,
                            w / 2,
                            h - bottomMargin - DensityUtil.dp(15f),
                            0f,
                            h.toFloat())
                    circularReveal.duration = animDuration
                    circularReveal.start()
                }

                // 旋转图标
                val rotateAnimation = RotateAnimation(135f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.duration = animDuration
                rotateAnimation.fillAfter = true
                contentView.findViewById<ImageView>(R.id.iv_close).startAnimation(rotateAnimation)

                // The mask view receives the content view only after the popup is shown and laid
                // out.
                contentView.findViewById<CreateDiaryGuideMaskView>(R.id.guide_mask_view).setOperatingView(contentView)
            }catch (e: Exception) {

            }
        }
    }
}
