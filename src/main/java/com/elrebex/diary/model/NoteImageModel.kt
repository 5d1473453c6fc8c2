/*
 * Photo block of a note, stored as an image file name and a ratio, with transient editor flags and
 * the owning note's UUID.
 */
package com.elrebex.diary.model

import com.elrebex.diary.g.CacheManager
import com.elrebex.diary.util.FileUtils
import com.elrebex.m_model.model.IModel
import java.io.File

class NoteImageModel : IModel {
    //    index 的计数从0开始
    var index = 0

    val type = "photo"

    //    "imgURL": "photoUUID.png"
    var imgURL = ""

    //    "ratio": "widget/height"
    var ratio = 0f

    //编辑模式
    @Transient
    var editMode = false

    @Transient
    var sortMode = false

    @Transient
    var noteUUID = ""

    //获取图片地址，首先从自动保存中获取，如果不存在，然后在资源路径中获取
    fun getImagePath(): String {
        val savePath = FileUtils.getAutoSaveDir(noteUUID) + imgURL
        if (File(savePath).exists()) {
            return savePath
        }

        // The fallback is baseResUrl + noteUUID + "/" + imgURL, so noteUUID "abc" and "x.png" give
        // the base URL followed by "abc/x.png". noteUUID must therefore be set before this is
        // called.
        return CacheManager.getInstance().baseResUrl + noteUUID + "/" + imgURL
    }

    override fun getModelType(): Int {
        return 75
    }
}
