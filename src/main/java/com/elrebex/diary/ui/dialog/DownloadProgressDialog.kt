/*
 * Shows a download dialog with a title and a progress bar that starts at 0 with the text
 * "正在下载..."; callers then push updates through setProgress. Back-key cancelling is disabled, so
 * the close button is the way to dismiss it.
 */
package com.elrebex.diary.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.service.CustomProgressBar

/**
 * 文件下载弹窗
 */
class DownloadProgressDialog : Dialog {
    lateinit var dialogView: View
    private val title: String

    /**
     * Only this constructor calls initView; setProgress relies on the dialogView that initView
     * assigns.
     */
    constructor(context: Context, title: String) : this(context, R.style.normalDialog, title) {
        initView()
    }

    constructor(context: Context, themeResId: Int, title: String) : super(context, themeResId) {
        this.title = title
    }

    private fun initView() {
        dialogView = layoutInflater.inflate(R.layout.dialog_download_apk, null)

        window?.attributes?.gravity = Gravity.CENTER
        setContentView(dialogView)
        window?.setGravity(Gravity.CENTER)

        val lp = window?.attributes
        val dm = context.resources.displayMetrics
        // Makes the dialog 88% of the screen width, e.g. 1080px gives 950px, and dims the screen
        // behind it strongly.
        lp?.width = (dm.widthPixels * 0.88f).toInt()
        lp?.dimAmount = 0.80f
        window?.attributes = lp

        dialogView.findViewById<TextView>(R.id.tv_title).text = title
        dialogView.findViewById<CustomProgressBar>(R.id.progress_bar)
                .setText("正在下载...")
        dialogView.findViewById<CustomProgressBar>(R.id.progress_bar)
                .setState(101)
        dialogView.findViewById<CustomProgressBar>(R.id.progress_bar)
                .setProgress(0)

        dialogView.findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }

        // Turns off cancelling with the back key.
        setCancelable(false)
    }

    fun setProgress(progress: Float) {
        // Truncates the fraction, so 45.9 shows as 45.
        dialogView.findViewById<CustomProgressBar>(R.id.progress_bar)
                .progress = progress.toInt()
    }
}
