/*
 * Binds the views of a ToPayActivity to its fields, and clears them again when the screen is torn
 * down. The constructor looks up each view by id in a source view and stores it on the activity.
 * unbind() then nulls every one of those fields and may run only once.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class ToPayActivity_ViewBinding implements Unbinder {
  private ToPayActivity target;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's layout can be
   * found.
   */
  public ToPayActivity_ViewBinding(ToPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception if the id is missing or the view has another type. The
   * quoted field name appears in that error message.
   */
  public ToPayActivity_ViewBinding(ToPayActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.OrderId, "field 'mTvOrderId'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.PayMoney, "field 'mTvPayMoney'", TextView.class);
    target.mLayalipay = Utils.findRequiredViewAsType(source, R.id.layzhifubao, "field 'mLayalipay'", LinearLayout.class);
    target.mIvalipay = Utils.findRequiredViewAsType(source, R.id.mIvAlipay, "field 'mIvalipay'", ImageView.class);
    target.mLaywechat = Utils.findRequiredViewAsType(source, R.id.wechat_ll, "field 'mLaywechat'", LinearLayout.class);
    target.mIvwechat = Utils.findRequiredViewAsType(source, R.id.mIvwechat, "field 'mIvwechat'", ImageView.class);
    target.mlaybalance = Utils.findRequiredViewAsType(source, R.id.layyue, "field 'mlaybalance'", LinearLayout.class);
    target.mIvbalance = Utils.findRequiredViewAsType(source, R.id.mIvyue, "field 'mIvbalance'", ImageView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.submit_bt, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind() call hit the check and throw instead of
    // silently doing nothing.
    ToPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.mTvOrderId = null;
    target.mTvPayMoney = null;
    target.mLayalipay = null;
    target.mIvalipay = null;
    target.mLaywechat = null;
    target.mIvwechat = null;
    target.mlaybalance = null;
    target.mIvbalance = null;
    target.mTvSubmit = null;
  }
}
