/*
 * Replaces only the confirm step of the library photo picker: a non-empty selection of photo paths
 * ends it with RESULT_OK.
 */
package com.elrebex.diary.activity

import android.content.Intent
import me.iwf.photopicker.PhotoPickerActivity

/**
 * 选择图片插入便签: hands the chosen photos straight back to NoteEditActivity (request 1031) as
 * SELECTED_PHOTOS.
 */
class NotePhotoPickerActivity : PhotoPickerActivity() {

    override fun clickConfirm() {
        // The safe calls give null when the fragment or its adapter is absent, which is handled
        // like an empty selection.
        val photos = pickerFragment?.photoGridAdapter?.getSelectedPhotoPaths()
        // An empty selection leaves the picker open with no result.
        if (photos == null || photos.isEmpty()) {
            return
        }

        val intent = Intent()
        intent.putExtra("SELECTED_PHOTOS", photos)
        setResult(RESULT_OK, intent)
        finish()
    }
}
