/*
 * Binds an address-editing screen's views to fields of its activity, and sends clicks on the back
 * icon, the address row, the save text and the delete text to the activity's single onClick
 * handler. The constructor looks up each view in the source tree and fails with the quoted
 * description if a required view is missing or has the wrong type. It also keeps the four
 * clickable views so their listeners can be removed later. unbind is meant to run once after
 * construction: it clears every bound field and listener and nulls the target, so a second call
 * throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  private AddAddressActivity target;

  /**
   * The clickable views are stored here only so unbind can detach their listeners after the
   * target's fields are gone.
   */
  private View ivBackView;

  private View llAddressView;

  private View tvAddSaveView;

  private View tvAddDeteleView;

  /**
   * Searches from the window's decor view, so the activity must have set its content view before
   * this runs.
   */
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The back icon is looked up by an id from the com.heshi.waimai R class, while most other ids
    // here come from the imported R class.
    view = Utils.findRequiredView(source, com.heshi.waimai.R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, com.heshi.waimai.R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters repeat taps that arrive in quick succession before passing
    // the view on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners hand the clicked view to the same onClick, which has to tell them
        // apart by the view it receives.
        target.onClick(p0);
      }
    });
    target.etConsigneeName = Utils.findRequiredViewAsType(source, R.id.et_consignee_name, "field 'etConsigneeName'", EditText.class);
    target.etConsigneePhone = Utils.findRequiredViewAsType(source, R.id.et_consignee_phone, "field 'etConsigneePhone'", EditText.class);
    target.tvConsigneeAddress = Utils.findRequiredViewAsType(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onClick'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etHouseNumber = Utils.findRequiredViewAsType(source, R.id.et_house_number, "field 'etHouseNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_save, "field 'tvAddSave' and method 'onClick'");
    target.tvAddSave = Utils.castView(view, R.id.tv_add_save, "field 'tvAddSave'", TextView.class);
    tvAddSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_detele, "field 'tvAddDetele' and method 'onClick'");
    target.tvAddDetele = Utils.castView(view, R.id.tv_add_detele, "field 'tvAddDetele'", TextView.class);
    tvAddDeteleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.typeGridView = Utils.findRequiredViewAsType(source, R.id.type_gridView, "field 'typeGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    AddAddressActivity target = this.target;
    // Guards against a second unbind, since the target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.etConsigneeName = null;
    target.etConsigneePhone = null;
    target.tvConsigneeAddress = null;
    target.llAddress = null;
    target.etHouseNumber = null;
    target.tvAddSave = null;
    target.tvAddDetele = null;
    target.typeGridView = null;

    // Listeners are detached through the stored views because the target's fields were already set
    // to null above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    tvAddSaveView.setOnClickListener(null);
    tvAddSaveView = null;
    tvAddDeteleView.setOnClickListener(null);
    tvAddDeteleView = null;
  }
}
