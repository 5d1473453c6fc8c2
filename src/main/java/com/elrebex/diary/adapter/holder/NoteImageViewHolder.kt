/*
 * Binds one image row of the note editor, wiring delete, edit and drag buttons to adapter item
 * events and letting a tap on the bottom divider insert a focused text row below. The card's
 * margins and padding come from NoteContentAdapter (blankType, hasFrameImage) and the model's edit
 * mode, and are taken off the screen width to size the image from the file's decoded bounds. The
 * holder keeps the sort mode it last showed in sortMode and the card's pixel height in height.
 * When a bind brings a different sort mode, a 200 ms ValueAnimator shrinks the card to 58dp or
 * grows it back.
 */
package com.elrebex.diary.adapter.holder

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.elrebex.diary.R
import com.elrebex.diary.adapter.NoteContentAdapter
import com.elrebex.diary.model.NoteEditTextModel
import com.elrebex.diary.model.NoteImageModel
import com.elrebex.diary.ui.base.ContextDrawableTarget
import com.elrebex.m_common.GlideUtils
import com.elrebex.m_common.util.DensityUtil
import kotlinx.android.synthetic.main.item_note_image.view.*
import java.io.File

class NoteImageViewHolder(itemView: View) : BaseViewHolder<NoteImageModel>(itemView) {

    /**
     * Card height captured just before collapsing into sort mode; the expand animation runs back
     * to this value.
     */
    var height = 0
    /**
     * Sort mode this holder last applied, compared with the model's on each bind so the animation
     * runs only on a change; it starts false, so a first bind in normal mode returns early.
     */
    var sortMode = false
    var animator: ValueAnimator? = null

    /**
     * Sets the card's height, not the item root's, and is used to snap to a final height when the
     * animator ends or is cancelled.
     */
    private fun setItemViewHeight(height: Int) {
        val layoutParams = itemView.card_view.layoutParams
        layoutParams.height = height
        itemView.card_view.layoutParams = layoutParams
    }

    override fun setupView(model: NoteImageModel?, position: Int) {
        super.setupView(model, position)
        // A null model returns right after the base setup, so no listeners or sizes are applied.
        if (model !is NoteImageModel) {
            return
        }

        itemView.iv_delete.setOnClickListener {
            adapter.notifyItemEvent("delete", itemView, mModel, adapterPosition)
        }
        itemView.iv_edit.setOnClickListener {
            adapter.notifyItemEvent("edit", itemView, mModel, adapterPosition)
        }
        // The listener returns true for every event, so it consumes the whole gesture; only
        // ACTION_DOWN tells the adapter to start a drag.
        itemView.iv_drag_to_sort.setOnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    adapter.notifyItemEvent("drag_to_sort", itemView, mModel, adapterPosition)
                }
            }
            true
        }

        itemView.divider_bottom.setOnClickListener {
            if (sortMode) {
                return@setOnClickListener
            }

            val adapter = adapter
            val list = adapter.items
            // A text row is inserted only when the next row is not already a NoteEditTextModel or
            // this is the last row. With [Image, Image] and a tap on row 0, an edit text goes in
            // at 1 and the second image moves to 2.
            if ((adapterPosition < list.size - 1 && list[adapterPosition + 1] !is NoteEditTextModel) || adapterPosition >= list.size - 1) {
                val editTextModel = NoteEditTextModel()
                editTextModel.requestFocus = true
                editTextModel.showKeyboard = true

                list.add(adapterPosition + 1, editTextModel)
                adapter.notifyItemInserted(adapterPosition + 1)
                // The row pushed to adapterPosition + 2 is rebound so it can recompute its top
                // divider against its new predecessor.
                if (adapterPosition + 2 < list.size) {
                    adapter.notifyItemChanged(adapterPosition + 2)
                }
            }
        }

        // Delete and edit buttons need edit mode without sort mode, while the drag handle and mask
        // show whenever edit mode is on, sorting included.
        val editModeEnable = model.editMode && !model.sortMode

        val edit = model.editMode
        if (editModeEnable) {
            itemView.iv_delete.visibility = View.VISIBLE
            itemView.iv_edit.visibility = View.VISIBLE
        } else {
            itemView.iv_delete.visibility = View.GONE
            itemView.iv_edit.visibility = View.GONE
        }

        if (edit) {
            itemView.iv_drag_to_sort.visibility = View.VISIBLE
            itemView.mask.visibility = View.VISIBLE

        } else {
            itemView.iv_drag_to_sort.visibility = View.GONE
            itemView.mask.visibility = View.GONE
        }

        val noteEditAdapter = adapter as NoteContentAdapter

        val layoutParams = itemView.card_view.layoutParams
        var maxWidth = DensityUtil.getScreenWidth()
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            if (noteEditAdapter.blankType == 1 || model.editMode) {
                layoutParams.leftMargin = DensityUtil.dp2px(27f)
                layoutParams.rightMargin = DensityUtil.dp2px(27f)
                // With blankType 1 or edit mode, maxWidth becomes the screen width minus 27dp,
                // then minus 6dp more when padding applies below.
                maxWidth -= DensityUtil.dp2px(27f)
            } else {
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
            }

            itemView.card_view.layoutParams = layoutParams
        }

        // Content padding is 6dp with frame images or in edit mode; otherwise it is -3dp and
        // maxWidth is not reduced.
        var radius = -DensityUtil.dp2px(3f)
        if (noteEditAdapter.hasFrameImage() || model.editMode) {
            radius = DensityUtil.dp2px(6f)
            maxWidth -= DensityUtil.dp2px(6f)
        }

        itemView.card_view.setContentPadding(radius, radius, radius, radius)

        val imagePath = model.getImagePath()
        val imageFile = File(imagePath)
        if (imageFile.exists()) {
            val BitmapFactoryOptions = BitmapFactory.Options()
            // With inJustDecodeBounds only the image's outWidth and outHeight are filled in; no
            // bitmap is allocated.
            BitmapFactoryOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, BitmapFactoryOptions)
            val ratio = BitmapFactoryOptions.outWidth.toFloat() / BitmapFactoryOptions.outHeight

            val imageLayoutParams = itemView.iv_note_image.layoutParams
            // The height follows the aspect ratio: a 1080x720 file gives ratio 1.5, so a maxWidth
            // of 1000 gives a height of 666.
            imageLayoutParams.height = (maxWidth / ratio).toInt()
            itemView.iv_note_image.layoutParams = imageLayoutParams

            // The width passed to useSize is the smaller of the room and the source width: an
            // 800x533 file with maxWidth 1000 gives 800 by 533.
            val width = Math.min(maxWidth, BitmapFactoryOptions.outWidth)
            model.ratio = ratio
            GlideUtils.getRequestManager(context)
                    .load(model.getImagePath())
                    .useSize(width, (width / ratio).toInt())
                    .useFallback(ContextDrawableTarget(context))
                    .into(itemView.iv_note_image)
        } else {
            // When the file is absent, the image view's height is left as it was and the path is
            // still handed to Glide.
            GlideUtils.getRequestManager(context)
                    .load(model.getImagePath())
                    .useOverrideSize(Int.MIN_VALUE)
                    .into(itemView.iv_note_image)
        }

        // Cancelling fires onAnimationCancel, which snaps the card to the final height of the mode
        // still held in sortMode, before that field is updated below.
        if (animator != null && animator!!.isRunning) {
            animator!!.cancel()
            animator = null
        }

        val list = noteEditAdapter.items
        // Only rows after the first compare with their predecessor; the top divider is hidden when
        // the row above is also an image.
        if (adapterPosition > 0) {
            if (list[adapterPosition - 1] is NoteImageModel) {
                itemView.divider_top.visibility = View.GONE
            } else {
                itemView.divider_top.visibility = View.VISIBLE
            }
        }

        if (sortMode == model.sortMode) {
            return
        }

        sortMode = model.sortMode
        val sortHeight = DensityUtil.dp2px(58f)
        if (sortMode) {
            // The current measured card height is stored so that leaving sort mode can animate
            // back to it.
            height = itemView.card_view.height
            animator = ValueAnimator.ofInt(height, sortHeight)
        } else {
            animator = ValueAnimator.ofInt(sortHeight, height)
        }

        val cardLayoutParams = itemView.card_view.layoutParams
        animator!!.duration = 200
        // Each animation frame writes the animated value into the card's height and reassigns the
        // params so the card re-lays out.
        animator!!.addUpdateListener { animation ->
            cardLayoutParams.height = animation.animatedValue as Int
            itemView.card_view.layoutParams = cardLayoutParams
        }
        animator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            // End and cancel both settle on the mode's final height: 58dp in sort mode, or
            // WRAP_CONTENT afterwards instead of the stored pixel height.
            override fun onAnimationEnd(animation: Animator?) {
                if (sortMode) {
                    setItemViewHeight(sortHeight)
                } else {
                    setItemViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                if (sortMode) {
                    setItemViewHeight(sortHeight)
                } else {
                    setItemViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
        animator!!.start()
    }

    companion object {
        const val resId = R.layout.item_note_image
    }
}
