/*
 * Bottom-sheet dialog for picking a note template from a horizontal, paged list. On first show it
 * fetches template categories and takes the first category's id; the recycler, which has this
 * dialog as its page listener, then asks onProgress for pages, and MaterialLoader hands the
 * results back to onLoadSuccess or onLoadError. Taps pass a VIP check before the selection changes
 * and the event goes on to itemListener. Confirm and cancel report to listener and dismiss, and
 * every dismissal clears the presenter's subscriptions.
 */
package com.elrebex.diary.ui.note

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.adapter.ModelListAdapter
import com.elrebex.diary.api.Api
import com.elrebex.diary.api.ApiErrorSubscriber
import com.elrebex.diary.api.ProgressListener
import com.elrebex.diary.presenter.loader.MaterialLoader
import com.elrebex.diary.ui.dialog.VipTipDialog
import com.elrebex.diary.ui.material.MaterialRecyclerView
import com.elrebex.diary.user.UserManager
import com.elrebex.m_common.util.DensityUtil
import com.elrebex.m_model.apiModel.CommonMaterialResponse
import com.elrebex.m_model.materialModel.TemplateMaterialModel
import com.elrebex.m_model.model.IModel
import com.elrebex.m_model.model.TemplateCategoryModel

/**
 * 选择便签模板对话框
 */
class NoteTemplateDialog(context: Context)
    : BottomSheetDialog(context), MaterialLoader.LoaderListener, ProgressListener,
        ModelListAdapter.OnItemEventListener {
    /**
     * Backing list of the adapter; pages are appended here and this class never clears it.
     */
    private val models = ArrayList<IModel>()
    private val presenter = MaterialLoader(this)
    private val adapter = ModelListAdapter(models)

    var listener: SelectionCallback? = null
    /**
     * Zero means no category is known yet: show fetches one, and until then onProgress loads
     * nothing. A value set from outside skips the fetch.
     */
    var templateId: Long = 0
    var itemListener: ModelListAdapter.OnItemEventListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.window_note_template, null)
        setContentView(view)

        val parent = view.parent
        if (parent is View) {
            parent.setBackgroundResource(R.drawable.bg_translucent_dialog)
        }
        // The window draws its own tinted background, so the default dim is switched off.
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#66393939")))
        window?.setDimAmount(0f)

        findViewById<MaterialRecyclerView>(R.id.rv_note_template)!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<MaterialRecyclerView>(R.id.rv_note_template)!!.adapter = adapter
        findViewById<MaterialRecyclerView>(R.id.rv_note_template)!!.setMaterialPageApiListener(this)
        findViewById<MaterialRecyclerView>(R.id.rv_note_template)!!.addItemDecoration(SpacingItemDecoration())
        adapter.setItemEventListener(this)

        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }

        // Touches outside do not close the sheet; a back press still cancels it and reports
        // onCancel.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    private fun loadTemplateCategories() {
        val subscription = Api.getInstance()
                .getTemplateCategories(3).subscribe(object : ApiErrorSubscriber<CommonMaterialResponse<TemplateCategoryModel>>() {
                    override fun onNext(response: CommonMaterialResponse<TemplateCategoryModel>?) {
                        // A null response or null data leaves templateId at 0, so paging stays
                        // idle; otherwise the first page is reloaded for the new id.
                        templateId = response?.data?.get(0)?.templateCategoryId ?: 0
                        findViewById<MaterialRecyclerView>(R.id.rv_note_template)!!.refreshFirstPage()
                    }

                });
        presenter.addSubscription(subscription)
    }

    override fun onProgress(page: Int, pageSize: Int) {
        if (templateId == 0L) {
            return
        }

        presenter.loadTemplates(templateId, page, pageSize)
    }

    override fun <T : IModel> onLoadSuccess(list: List<T>?, page: Int, pageSize: Int, total: Int) {
        list ?: return;
        for (i in list) {
            (i as? TemplateMaterialModel)?.modelType = 83
        }
        // A short page marks the end: with pageSize 20, a page of 12 is the last one, while a full
        // 20 is not.
        val lastPage = list.size < pageSize
        // Read before addAll so the inserted range starts at the old end of the list.
        val startIndex = models.size
        models.addAll(list)
        adapter.notifyItemRangeInserted(startIndex, list.size)
        findViewById<MaterialRecyclerView>(R.id.rv_note_template)!!.restorePage(page, lastPage)
    }

    override fun onLoadError(page: Int, pageSize: Int) {
        findViewById<MaterialRecyclerView>(R.id.rv_note_template)!!.finishPage(page)
    }

    override fun dismiss() {
        super.dismiss()
        // Runs on every dismissal, including the ones from the confirm and cancel buttons.
        presenter.clearSubscriptions()
    }

    override fun onBackPressed() {
        listener?.onCancel()
        super.onBackPressed()
    }

    override fun show() {
        super.show()
        // Selection is reset on each show, while loaded templates and templateId are kept.
        adapter.selectedPosition = -1
        if (templateId == 0L) {
            loadTemplateCategories()
        }
    }

    override fun onItemEventNotify(action: String?, itemView: View?, model: IModel?, extra: Int) {
        if (model is TemplateMaterialModel) {
            val userCache = UserManager.getInstance()
            // A non-SVip user tapping a template with isVipTemplate 1 only sees the tip; the
            // selection and itemListener are left unchanged.
            if (!userCache.isSVip && model.isVipTemplate == 1) {
                val vipTipDialog = VipTipDialog(context)
                vipTipDialog.setTipText("开通VIP立刻体验专属便签模板")
                vipTipDialog.show()
                return
            }
        }
        adapter.selectedPosition = extra
        itemListener?.onItemEventNotify(action, itemView, model, extra)
    }

    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // 4dp on each side gives 8dp between neighbours and 4dp at each end from this
            // decoration alone.
            outRect.left = DensityUtil.dpToPx(4f)
            outRect.right = DensityUtil.dpToPx(4f)
        }
    }

    /**
     * onConfirm comes from the confirm button; onCancel comes from the cancel button or a back
     * press.
     */
    interface SelectionCallback {
        fun onConfirm()
        fun onCancel()
    }
}
