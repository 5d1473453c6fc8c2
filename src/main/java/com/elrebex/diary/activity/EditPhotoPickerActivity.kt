/*
 * Adds an editing step to the photo picker. When the user confirms, the selected paths go straight
 * back to a multi-edit caller; for any other caller, MultiPhotoEditActivity opens first and its
 * result is passed back to this picker's caller.
 */
package com.elrebex.diary.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import me.iwf.photopicker.PhotoPickerActivity

/**
 * 选择图片然后编辑
 */
class EditPhotoPickerActivity : PhotoPickerActivity() {

    /**
     * Read in onCreate; when true, confirming returns the paths instead of opening another editor.
     */
    private var fromMultiEdit: Boolean = false

    override fun clickConfirm() {
        val photoPickerFragment = pickerFragment
        val photos =
            photoPickerFragment?.photoGridAdapter?.getSelectedPhotoPaths()
        // Confirming with no photos selected does nothing, and the picker stays open.
        if (photos == null || photos.isEmpty()) {
            return
        }

        val intent = Intent()
        intent.putExtra("SELECTED_PHOTOS", photos)
        if (fromMultiEdit) {
            setResult(RESULT_OK, intent)
            finish()
        } else {
            intent.setClass(this@EditPhotoPickerActivity, MultiPhotoEditActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_EDIT_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful edit that returns data closes the picker; a cancelled edit lets the
        // user pick again.
        if (requestCode == REQUEST_CODE_EDIT_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromMultiEdit = intent.getBooleanExtra("EXTRA_FROM_MULTI_EDIT_PHOTO_ACTIVITY", false)
    }

    companion object {

        private const val REQUEST_CODE_EDIT_IMAGE = 1030
    }
}
