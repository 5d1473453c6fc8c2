/*
 * Draws a colour swatch: a filled circle in the centre, plus a stroked ring around it while the
 * view is selected. Nothing is drawn while color is empty.
 */
package com.elrebex.diary.ui.note

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.elrebex.m_common.util.DensityUtil

class NoteColorView : View {
    val paint = Paint()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr){
        paint.isAntiAlias = true
    }

    /**
     * Parsed on every draw with Color.parseColor, which throws on a string it cannot read.
     */
    var color: String = ""

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (TextUtils.isEmpty(color)) {
            return
        }

        val radius = DensityUtil.dpToPx(11.5f)
        val outsideRadius = DensityUtil.dpToPx(8.5f)

        val cx = width.toFloat() / 2
        val cy = height.toFloat() / 2
        paint.color = Color.parseColor(color)
        if (isSelected) {
            // The stroke is centred on the 11.5dp radius with 2dp width, so the ring covers about
            // 10.5dp to 12.5dp and leaves a 2dp gap outside the 8.5dp fill.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = DensityUtil.dpToPx(2f).toFloat()
            canvas?.drawCircle(cx, cy, radius.toFloat(), paint)
        }

        // Set again because the shared paint may still be in STROKE style from the ring.
        paint.style = Paint.Style.FILL
        canvas?.drawCircle(cx, cy, outsideRadius.toFloat(), paint)
    }
}
