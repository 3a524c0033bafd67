/*
 * Finds each view of the merchant evaluation screen by id and stores it in the matching field of
 * the activity, using ButterKnife lookups that throw if a view is missing or has the wrong type.
 * Three of those views (staff time row, publish text and take-photo image) also get a debounced
 * click listener that forwards to the activity's one onClick method. They are kept in fields so
 * unbind can later detach them. The constructor must run once the activity's layout is in place,
 * and unbind may run only once; it clears every field and listener.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.common.widget.RoundImageView;
import com.dorronor.waimai.R;

public class MerchantEvaluationActivity_ViewBinding implements Unbinder {
  private MerchantEvaluationActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the two fields below serve the same
   * purpose for their views.
   */
  private View staffTimeView;

  private View publishView;

  private View takePhotoView;

  public MerchantEvaluationActivity_ViewBinding(MerchantEvaluationActivity target) {
    // Searches the whole window's decor view, so every id below must already be present in the
    // activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  public MerchantEvaluationActivity_ViewBinding(final MerchantEvaluationActivity target,
      View source) {
    this.target = target;

    // Reused for each of the three clickable views: it is looked up once as a plain View, cast for
    // the activity's field, then kept for later listener removal.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rivEvaShopLogo = Utils.findRequiredViewAsType(source, R.id.riv_eva_shop_logo, "field 'rivEvaShopLogo'", RoundImageView.class);
    target.tvEvaShopName = Utils.findRequiredViewAsType(source, R.id.tv_eva_shop_name, "field 'tvEvaShopName'", TextView.class);
    target.rbEvaShop = Utils.findRequiredViewAsType(source, R.id.rb_eva_shop, "field 'rbEvaShop'", RatingBar.class);
    target.etEvaShop = Utils.findRequiredViewAsType(source, R.id.et_eva_shop, "field 'etEvaShop'", EditText.class);
    target.rvEvaComm = Utils.findRequiredViewAsType(source, R.id.rv_eva_comm, "field 'rvEvaComm'", RecyclerView.class);
    target.tvEvaStaffTime = Utils.findRequiredViewAsType(source, R.id.tv_eva_staff_time, "field 'tvEvaStaffTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_eva_staff_time, "field 'llEvaStaffTime' and method 'onClick'");
    target.llEvaStaffTime = Utils.castView(view, R.id.ll_eva_staff_time, "field 'llEvaStaffTime'", LinearLayout.class);
    staffTimeView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, so the activity can tell them apart only from
        // the passed view.
        target.onClick(p0);
      }
    });
    target.tvEvaIntegral = Utils.findRequiredViewAsType(source, R.id.tv_eva_integral, "field 'tvEvaIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_eva_publish, "field 'tvEvaPublish' and method 'onClick'");
    target.tvEvaPublish = Utils.castView(view, R.id.tv_eva_publish, "field 'tvEvaPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "field 'ivTakephoto' and method 'onClick'");
    target.ivTakephoto = Utils.castView(view, R.id.iv_take_photo, "field 'ivTakephoto'", ImageView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.llTakePhoto = Utils.findRequiredViewAsType(source, R.id.ll_take_photo, "field 'llTakePhoto'", LinearLayout.class);
    target.Staff = Utils.findRequiredViewAsType(source, R.id.Staff, "field 'Staff'", LinearLayout.class);
    target.photoLayout = Utils.findRequiredViewAsType(source, R.id.photoLayout, "field 'photoLayout'", LinearLayout.class);
    target.cbHideName = Utils.findRequiredViewAsType(source, R.id.cb_hide_name, "field 'cbHideName'", AppCompatCheckBox.class);
    target.rbEvaGood = Utils.findRequiredViewAsType(source, R.id.rb_eva_good, "field 'rbEvaGood'", RadioButton.class);
    target.rbEvaBad = Utils.findRequiredViewAsType(source, R.id.rb_eva_bad, "field 'rbEvaBad'", RadioButton.class);
  }

  @Override
  public void unbind() {
    MerchantEvaluationActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as unbound even if a later step throws.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.rivEvaShopLogo = null;
    target.tvEvaShopName = null;
    target.rbEvaShop = null;
    target.etEvaShop = null;
    target.rvEvaComm = null;
    target.tvEvaStaffTime = null;
    target.llEvaStaffTime = null;
    target.tvEvaIntegral = null;
    target.tvEvaPublish = null;
    target.bottom = null;
    target.ivTakephoto = null;
    target.rvPhoto = null;
    target.llTakePhoto = null;
    target.Staff = null;
    target.photoLayout = null;
    target.cbHideName = null;
    target.rbEvaGood = null;
    target.rbEvaBad = null;

    // Each anonymous listener holds a reference to target, so removing them stops the views from
    // keeping the activity reachable.
    staffTimeView.setOnClickListener(null);
    staffTimeView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
