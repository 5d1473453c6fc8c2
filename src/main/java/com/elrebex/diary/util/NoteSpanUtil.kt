/*
 * Turns span markup into NoteTextSpan lists and splits a NoteEditTextModel's spans at character
 * positions. parseSpans reads bold and colored runs out of the markup. findSpanIndex finds the
 * span holding a model position and records each visited span's selectionStart. splitModelAt
 * depends on those selectionStart values to turn a model position into a span offset for
 * splitSpanAt. splitByRange cuts a plain string into three parts.
 */
package com.elrebex.diary.util

import android.text.TextUtils
import com.elrebex.diary.model.NoteEditTextModel
import com.elrebex.diary.ui.note.NoteTextSpan
import java.util.regex.Pattern

class NoteSpanUtil {
    companion object NoteSpanUtilHolder{
        /**
         * Adds up span lengths and returns the first span whose end is at or past pos, so a
         * position on a boundary belongs to the earlier span. With lengths 3 and 4, pos 3 gives 0
         * and pos 5 gives 1; a pos past the total gives -1.
         */
        fun findSpanIndex(pos : Int, model : NoteEditTextModel) : Int{
            var start = 0
            var end = 0
            val size = model.textSpanList.size
            for(i in 0 until size){
                val span = model.textSpanList[i]
                start = end
                end += span.text.length
                // Only spans up to the match get selectionStart updated, so callers must read it
                // only for the returned span.
                span.selectionStart = start

                if(end >= pos){
                    return i
                }
            }
            return -1
        }

        fun parseSpans(text : String):java.util.ArrayList<NoteTextSpan>{
            val textSpans = ArrayList<NoteTextSpan>()
            val spansHtml = text

            //匹配出所有的span字符串
            val htmlSpanReg = "<span>.*?</span>|<strong>.*?</strong>"
            val spanMathces = ArrayList<String>()
            val spanMatcher = Pattern.compile(htmlSpanReg).matcher(spansHtml)
            while(spanMatcher.find()){
                spanMathces.add(spanMatcher.group())
            }

            //解析出样式和文字
            spanMathces.forEach {
                // 一个整体的样式，但可能不止一个颜色
                val span = NoteTextSpan()
                if (Pattern.matches("<strong>.*?</strong>", it)) {
                    span.isBold = true
                }
                // 文字嵌套一个一个颜色的span
                val htmlColorReg = "<font color='(.*?)'>(.*?)</font>"
                val matcher = Pattern.compile(htmlColorReg).matcher(it)
                while (matcher.find()) {
                    span.color = matcher.group(1)
                    // Only <br> and &nbsp; are turned back into text. Other entities stay as
                    // written.
                    span.text = StringBuilder(matcher.group(2)).toString()
                        .replace("<br>", "\n", false)
                        .replace("&nbsp;", " ", false)
                }

                if (!TextUtils.isEmpty(span.text)) {
                    textSpans.add(span)
                }
            }

            return textSpans
        }

        //在某个位置拆分Span
        fun splitSpanAt(pos : Int, span: NoteTextSpan) : NoteTextSpan?{
            // pos is an offset inside this span: for "hello" and pos 2, this span keeps "he" and a
            // copy with the same attributes gets "llo". At pos 0 the first part is empty and the
            // new span takes all the text. At pos equal to the length, nothing is changed and null
            // is returned.
            if(!TextUtils.isEmpty(span.text) && span.text.length >= pos && pos >= 0){
                val textSpans = span.text
                val sub1 = textSpans.substring(IntRange(0, pos - 1))
                val sub2 = textSpans.substring(IntRange(pos, textSpans.length - 1))
                if(TextUtils.isEmpty(sub2)){
                    return null
                }
                span.text = sub1
                val newTextSpan = NoteTextSpan()
                span.copyAttrTo(newTextSpan)
                newTextSpan.text = sub2
                return newTextSpan
            }
            return null
        }

        //在某个位置拆分NoteEditTextModel
        fun splitModelAt(pos: Int, model : NoteEditTextModel) : NoteEditTextModel?{
            val spanIndex = findSpanIndex(pos, model)
            val spanList = model.textSpanList
            if(spanIndex !in IntRange(0, spanList.size - 1)){
                return null
            }
            val selectedSpan = spanList[spanIndex]
            // Subtracting selectionStart, just set by findSpanIndex, turns the model position into
            // an offset inside the span.
            val newSpan = NoteSpanUtil.splitSpanAt(pos - selectedSpan.selectionStart, selectedSpan)
            if(newSpan != null && !TextUtils.isEmpty(newSpan.text)){
                spanList.add(spanIndex + 1, newSpan)
            }
            val splitModel = NoteEditTextModel()
            splitModel.alignment = model.alignment
            // Moves every span after spanIndex, including the new tail, into splitModel; walking
            // backward while inserting at the front keeps their order. For spans [A,B,C] split
            // inside B, splitModel gets [B2,C] and the model keeps [A,B1].
            for(i in spanList.size - 1 downTo spanIndex + 1){
                splitModel.textSpanList.add(0, spanList[i])
                spanList.removeAt(i)
            }
            var result : NoteEditTextModel ?= null
            // Null is returned when nothing was split off, for example when pos is at the end of
            // the text.
            if(!splitModel.isEmpty()) {
                result = splitModel
            }
            return result
        }

        //根据选择的位置范围进行拆分文字
        fun splitByRange(start : Int, end : Int, content : String) : Array<String>?{
            // For "abcdef" with start 2 and end 4 the result is ["ab","cd","ef"]; equal start and
            // end give an empty middle part.
            if(!TextUtils.isEmpty(content) && start <= end && end <= content.length){
                val result = arrayOf<String>("","","")
                result[0] = content.substring(IntRange(0, start - 1))
                result[1] = content.substring(IntRange(start, end - 1))
                result[2] = content.substring(IntRange(end, content.length - 1))
                return result
            }
            return null
        }
    }
}
