/*
 * Forwards any click on the view it is set on to the shop activity's clearCart method.
 */
package com.dorronor.waimai.activity;

import android.view.View;

class ClearCartClickListener implements View.OnClickListener {
    final ShopActivity activity;

    ClearCartClickListener(final ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearCart();
    }
}
