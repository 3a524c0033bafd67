/*
 * Assigns the footer row's "see more" text view to FooterViewHolder when built with the row's root
 * view, and clears that field again on unbind so the holder no longer points at the view.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class HomeItemCommentsRvAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private HomeItemCommentsRvAdapter.FooterViewHolder target;

  public HomeItemCommentsRvAdapter$FooterViewHolder_ViewBinding(
      HomeItemCommentsRvAdapter.FooterViewHolder target, View source) {
    this.target = target;

    target.tvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'tvSeeMore'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeItemCommentsRvAdapter.FooterViewHolder target = this.target;
    // A second unbind throws here, because the first call already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeeMore = null;
  }
}
