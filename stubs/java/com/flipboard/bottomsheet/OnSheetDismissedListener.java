/*
 * Stand-in for Flipboard bottomsheet's com.flipboard.bottomsheet.OnSheetDismissedListener (not
 * served by any registry).
 */
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
