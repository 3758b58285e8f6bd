/*
 * Stand-in for the flipboard bottomsheet library (com.flipboard.bottomsheet), which is not served
 * on Maven Central here. OnSheetDismissedListener: told each time the sheet of a
 * BottomSheetLayout is dismissed.
 */
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
