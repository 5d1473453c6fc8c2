/*
 * Gson exclusion rule that drops every field named textSpanList or sortModelList, in any class,
 * and never skips whole classes.
 */
package com.elrebex.diary.presenter

import android.text.TextUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

class ContentExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipClass(clazz: Class<*>?): Boolean = false

    override fun shouldSkipField(f: FieldAttributes?)
            = TextUtils.equals(f?.name, "textSpanList") || TextUtils.equals(f?.name, "sortModelList")
}
