/*
 * Finds a view's edges relative to its outermost ViewGroup ancestor by adding each ancestor's own
 * offset while walking up the parent chain. The vertical edges also subtract the scroll of any
 * ScrollView on the way.
 */
package com.elrebex.diary.util

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ScrollView

// 获取view相对于最外层父布局的位置
class ViewLocationUtil {
    companion object LocationHelper {
        fun getAbsoluteLeft(view: View): Int {
            var left = view.left
            var parent = view.parent
            // The walk stops at the first parent that is not a ViewGroup. A view at left 10 in
            // groups at left 20 and 5 gives 35.
            while (parent != null && parent is ViewGroup) {
                left += parent.left
                parent = parent.parent
            }
            return left
        }

        fun getAbsoluteRight(view: View): Int {
            var right = view.right
            var parent = view.parent
            while (parent != null && parent is ViewGroup) {
                // Each parent's left is added here too, so the result minus getAbsoluteLeft stays
                // the view's width; horizontal scroll is not applied.
                right += parent.left
                parent = parent.parent
            }
            return right
        }

        fun getAbsoluteTop(view: View): Int {
            var top = view.top
            var parent = view.parent
            while (parent != null && parent is ViewGroup) {
                val group = parent
                top += group.top
                // A ScrollView scrolled by 200 moves a child at top 500 to 300, so the result
                // follows what is shown rather than the layout position.
                if (parent is ScrollView) {
                    top -= group.scrollY
                }
                parent = parent.parent
            }
            return top
        }

        fun getAbsoluteBottom(view: View): Int {
            var bottom = view.bottom
            var parent = view.parent
            while (parent != null && parent is ViewGroup) {
                val group = parent
                // The same sum as getAbsoluteTop, so bottom minus top stays the view's height.
                bottom += group.top
                if (parent is ScrollView) {
                    bottom -= group.scrollY
                }
                parent = parent.parent
            }
            return bottom
        }

    }
}
