/*
 * Builds an ACTION_PICK intent over external images for image content; the caller starts it and
 * handles the result.
 */
package com.elrebex.m_common.util;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * 打开系统相册选图的 Intent
 */
public class GalleryIntentUtil {

    public static Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }
}
