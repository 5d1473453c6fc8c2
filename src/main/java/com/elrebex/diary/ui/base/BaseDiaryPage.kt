/*
 * Extends RefreshPager with diary item actions, and keeps each row's like and collection state in
 * step with the action results. Events on DiaryModel rows either open the detail screen scrolled
 * to the comments, or pulse the tapped view and pass the model to DiaryActionPresenter. The
 * DiaryVisibilityView callbacks flip a flag on the model, move its count by one and refresh the
 * matching row. Loading indicators are left as no-ops.
 */
package com.elrebex.diary.ui.base

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.elrebex.diary.R
import com.elrebex.diary.activity.NewDiaryDetailActivity
import com.elrebex.diary.callback.DiaryVisibilityView
import com.elrebex.diary.presenter.DiaryActionPresenter
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.IModel

abstract class BaseDiaryPage(context: Context) : RefreshPager(context), DiaryVisibilityView {

    /**
     * Gets this page as its DiaryVisibilityView.
     */
    private val actionPresenter = DiaryActionPresenter(context, this)

    override fun onItemEvent(eventName: String, view: View, model: IModel, position: Int) {
        super.onItemEvent(eventName, view, model, position)
        // Only DiaryModel rows are handled here. Any other model stops after the superclass has
        // seen the event.
        if (model !is DiaryModel) {
            return
        }
        when (eventName) {
            "diary_comment" -> {
                val intent = Intent(context, NewDiaryDetailActivity::class.java).apply {
                    putExtra("EXTRA_DIARY_ID", model.getDiaryId())
                    putExtra("EXTRA_SCROLL_TO_COMMENT", true)
                }
                context.startActivity(intent)
            }
            "diary_like" -> {
                actionPresenter.pulseView(view)
                actionPresenter.toggleDiaryState(model)
            }
            "diary_collect" -> {
                actionPresenter.pulseView(view)
                actionPresenter.collectDiary(model)
            }
        }
    }

    /**
     * Inflated with a null parent, so the view has no layout params until whoever adds it supplies
     * them.
     */
    override fun createEmptyView(): View? {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_tip_common, null).also {
            it.findViewById<TextView>(R.id.textview_empty_message)!!.setText(R.string.empty_diary_list)
        }
        return emptyView
    }

    override fun showLoading(message: String?) {
    }

    override fun hideLoading() {
    }

    /**
     * Updates the collection state. isVisible true sets isCollection to 1 and raises collectionNum
     * by one, e.g. 4 becomes 5. false sets it to 0 and lowers the count by one, with no check
     * against going below zero.
     */
    override fun onDiaryVisibilityChanged(diaryModel: DiaryModel?, isVisible: Boolean) {
        if (diaryModel == null) {
            return
        }
        if (isVisible) {
            diaryModel.setIsCollection(1)
            val num = diaryModel.getCollectionNum()
            diaryModel.setCollectionNum(num + 1)
        } else {
            diaryModel.setIsCollection(0)
            val num = diaryModel.getCollectionNum()
            diaryModel.setCollectionNum(num - 1)
        }
        // indexOf finds the model by equality, and -1 means it is no longer listed, so nothing is
        // refreshed. With a header in adapter slot 0, list index 2 is refreshed as adapter row 3.
        val position = items.indexOf(diaryModel)
        if (position >= 0) {
            adapter.notifyItemChanged(
                if (adapter.hasHeader()) { position + 1 } else { position }
            )
        }
    }

    /**
     * Updates the like state in the same way: isCollect true sets isLike to 1 and raises likeNum
     * by one; false sets it to 0 and lowers it by one.
     */
    override fun onDiaryPublished(diaryModel: DiaryModel?, isCollect: Boolean) {
        if (diaryModel == null) {
            return
        }
        if (isCollect) {
            diaryModel.setIsLike(1)
            val num = diaryModel.getLikeNum()
            diaryModel.setLikeNum(num + 1)
        } else {
            diaryModel.setIsLike(0)
            val num = diaryModel.getLikeNum()
            diaryModel.setLikeNum(num - 1)
        }
        val position = items.indexOf(diaryModel)
        if (position >= 0) {
            adapter.notifyItemChanged(
                if (adapter.hasHeader()) position + 1 else position
            )
        }
    }


}
