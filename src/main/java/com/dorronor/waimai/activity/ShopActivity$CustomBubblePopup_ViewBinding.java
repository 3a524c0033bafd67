/*
 * Binds the search, share and collect rows of the shop's bubble popup, plus the collect icon and
 * label, to fields on the popup. All lookups are required, so a missing ID or wrong view type
 * throws at construction. No listeners are attached, so unbind only nulls the fields, and it may
 * be called just once.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class ShopActivity$CustomBubblePopup_ViewBinding implements Unbinder {
  private ShopActivity.CustomBubblePopup target;

  public ShopActivity$CustomBubblePopup_ViewBinding(ShopActivity.CustomBubblePopup target) {
    // Looks views up under the decor view of the popup's own window, so that window must already
    // hold the popup's layout.
    this(target, target.getWindow().getDecorView());
  }

  public ShopActivity$CustomBubblePopup_ViewBinding(ShopActivity.CustomBubblePopup target,
      View source) {
    this.target = target;

    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShopActivity.CustomBubblePopup target = this.target;
    // A repeated unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSearch = null;
    target.rlShare = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.rlCollect = null;
  }
}
