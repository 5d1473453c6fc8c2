/*
 * Subclasses FileProvider unchanged, so it behaves exactly like the support library FileProvider.
 */
package com.elrebex.diary;

import android.support.v4.content.FileProvider;

public class GDTFileProvider extends FileProvider {
    public GDTFileProvider() {
    }
}
