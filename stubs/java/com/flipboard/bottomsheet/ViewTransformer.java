/*
 * Stand-in for Flipboard bottomsheet's com.flipboard.bottomsheet.ViewTransformer (not served by any
 * registry): called by BottomSheetLayout as the sheet moves, to transform the content behind it.
 */
package com.flipboard.bottomsheet;

import android.view.View;

public interface ViewTransformer {
    void transformView(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);

    float getDimAlpha(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);
}
