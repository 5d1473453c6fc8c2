/*
 * Lets the user reorder, remove and add the diaries chosen for printing, then returns the list to
 * the caller. The list arrives and leaves through the PrefsHelper string under
 * KEY_PRINT_TO_EDIT_JSON, not through intent extras. initViews parses that string into mDiaryList.
 * The adapter, the drag callback and the click handlers all edit that one list in place. tv_right
 * writes it back and finishes with RESULT_OK, while onActivityResult merges in diaries returned by
 * AddPrintDiaryActivity.
 */
package com.elrebex.diary.activity.print

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.elrebex.diary.R
import com.elrebex.diary.activity.BaseActivity
import com.elrebex.diary.adapter.ModelListAdapter
import com.elrebex.diary.g.PrefsHelper
import com.elrebex.diary.util.ItemDragCallback
import com.elrebex.diary.util.RecyclerViewSpacing
import com.elrebex.m_model.model.DiaryBookDiaryModel
import com.elrebex.m_model.model.DiaryModel
import com.elrebex.m_model.model.IModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_print_diary_edit.*
import java.util.Collections

class PrintDiaryEditActivity : BaseActivity(), ModelListAdapter.OnItemEventListener {
    /**
     * Set in initViews; onItemEventNotify uses it to start drags by hand, since long-press
     * dragging is turned off.
     */
    private var mItemTouchHelper: ItemTouchHelper? = null
    val mAdapter = ModelListAdapter()
    /**
     * Shared with the adapter through setItems, so every change here must be followed by the
     * matching notify call on mAdapter.
     */
    val mDiaryList = ArrayList<IModel>()

    override fun initViews() {
        super.initViews()
        setContentView(R.layout.activity_print_diary_edit)
        rv_print_diary_list.layoutManager = LinearLayoutManager(this)
        rv_print_diary_list.adapter = mAdapter

        val diaryListJson = PrefsHelper.getString2("KEY_PRINT_TO_EDIT_JSON", "")
        val diaryList = Gson().fromJson<ArrayList<DiaryBookDiaryModel>>(diaryListJson, object : TypeToken<ArrayList<DiaryBookDiaryModel>>() {}.type)
        // Gson returns null for an empty string, so a missing preference leaves nothing to edit
        // and the screen closes.
        if (diaryList == null) {
            finish()
            return
        }

        // Only DiaryModel entries are kept; each is forced to modelType 70 and cleared of any
        // earlier selection.
        for (diary in diaryList) {
            if (diary is DiaryModel) {
                diary.modelType = 70
                diary.isSelect = false
                mDiaryList.add(diary)
            }
        }
        mAdapter.setItems(mDiaryList)
        RecyclerViewSpacing.disableChangeAnimation(rv_print_diary_list)
        RecyclerViewSpacing.addVerticalEdgeSpacing(rv_print_diary_list)

        // 拖拽事件
        val callback = object : ItemDragCallback() {
            // ItemTouchHelper calls this once for each neighbour the dragged row passes, so the
            // row moves one step at a time: dragging from 0 to 2 swaps 0 and 1, then 1 and 2.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder): Boolean {
                if (mDiaryList.size == 0) {
                    return false
                }
                val fromIndex = viewHolder.adapterPosition
                val toIndex = targetViewHolder.adapterPosition
                if (Math.max(fromIndex, toIndex) >= mDiaryList.size) {
                    return false
                }

                Collections.swap(mDiaryList, fromIndex, toIndex)
                mAdapter.notifyItemMoved(fromIndex, toIndex)
                return true
            }
        }

        // Drags start only through the drag_to_sort event.
        callback.setLongPressDragEnabled(false)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper?.attachToRecyclerView(rv_print_diary_list)
        mAdapter.setItemEventListener(this)
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener {
            finish()
        }
        tv_remove_diary.setOnClickListener {
            // Iterates over a copy so removals do not disturb the loop. Each index is looked up
            // just before its removal, so it reflects earlier removals: with rows 1 and 3
            // selected, row 1 goes first, and the old row 3 is then found and removed at 2.
            for (diary in mDiaryList.toList()) {
                if (diary is DiaryModel) {
                    if (diary.isSelect) {
                        val index = mDiaryList.indexOf(diary)
                        mDiaryList.remove(diary)
                        mAdapter.notifyItemRemoved(index)
                    }
                }
            }
        }
        tv_right.setOnClickListener {
            val data = Intent()
            // The edited list travels back through the same preference key, and the result intent
            // carries no data.
            PrefsHelper.putString("KEY_PRINT_TO_EDIT_JSON", Gson().toJson(mDiaryList))
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        tv_add_diary.setOnClickListener {
            val intent = Intent(this, AddPrintDiaryActivity::class.java)
            intent.putExtra("EXTRA_DIARY_LIST", mDiaryList)
            startActivityForResult(intent, 1034)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            1034 -> {
                val diaryList = data.getSerializableExtra("EXTRA_DIARY_LIST") as? ArrayList<*>
                if (diaryList != null) {
                    for (diary in diaryList) {
                        if (diary !is DiaryModel) {
                            continue
                        }

                        // Diaries already present by diaryId are skipped. Each added diary joins
                        // mDiaryList at once, so repeats inside the returned list are skipped too.
                        // New diaries are appended and reset as in initViews.
                        val ret = mDiaryList.any { it is DiaryModel && it.diaryId == diary.diaryId }
                        if (!ret) {
                            diary.isSelect = false
                            diary.modelType = 70
                            mDiaryList.add(diary)
                            mAdapter.notifyItemInserted(mDiaryList.size - 1)
                        }
                    }
                }
            }
        }
    }

    override fun onItemEventNotify(eventName: String?, view: View?, model: IModel?, position: Int) {
        when (eventName) {
            "drag_to_sort" -> {
                val itemHelper = mItemTouchHelper ?: return
                // The view must be the row the adapter reported, so that its view holder can be
                // handed to the touch helper.
                val viewHolder = rv_print_diary_list.getChildViewHolder(view!!)
                itemHelper.startDrag(viewHolder)
            }
            "click" -> {
                // Toggles the selection that tv_remove_diary acts on.
                if (model is DiaryModel) {
                    model.isSelect = !model.isSelect
                    mAdapter.notifyItemChanged(position)
                }
            }
        }
    }
}
