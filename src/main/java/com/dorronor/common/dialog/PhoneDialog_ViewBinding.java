/*
 * ButterKnife binding for PhoneDialog: it looks up the list view in the dialog's view tree,
 * assigns it to mlistview, and clears that field again in unbind.
 */
package com.dorronor.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.heshi.waimai.R;
import com.dorronor.common.widget.ListViewForScrollView;

public class PhoneDialog_ViewBinding implements Unbinder {
  private PhoneDialog target;

  public PhoneDialog_ViewBinding(PhoneDialog target) {
    // Searches from the window's decor view, so the dialog's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneDialog_ViewBinding(PhoneDialog target, View source) {
    this.target = target;

    target.mlistview = Utils.findRequiredViewAsType(source, R.id.Listview, "field 'mlistview'", ListViewForScrollView.class);
  }

  @Override
  public void unbind() {
    PhoneDialog target = this.target;
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlistview = null;
  }
}
