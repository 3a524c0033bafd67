/*
 * Stand-in for Flipboard bottomsheet (com.flipboard:bottomsheet-core): told when a sheet has been
 * dismissed.
 */
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {
    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
