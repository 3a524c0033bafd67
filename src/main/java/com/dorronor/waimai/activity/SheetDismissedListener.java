/*
 * When the bottom sheet closes, sets the activity's isHindeCou flag before calling showMinato, so
 * that method sees it already set.
 */
package com.dorronor.waimai.activity;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;

class SheetDismissedListener implements OnSheetDismissedListener {
    final ShopActivity activity;

    SheetDismissedListener(final ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(BottomSheetLayout bottomSheetLayout) {
        activity.isHindeCou = true;
        activity.showMinato();
    }
}
