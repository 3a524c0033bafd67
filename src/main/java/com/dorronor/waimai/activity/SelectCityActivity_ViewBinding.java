/*
 * Binds the city-picking screen's index bar, sticky-header list, title, back icon and
 * selected-letter text to fields on the given activity. None of them get listeners, so unbind only
 * has to null the fields. unbind may be called only once; a second call throws.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.common.stickylistheaders.ExpandableStickyListHeadersListView;
import com.dorronor.common.widget.IndexView;
import com.dorronor.waimai.R;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  /**
   * Uses the window's decor view, so the content view must already be set.
   */
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    // Throws if the ID is missing or the view is not an IndexView, naming the field in the
    // message.
    target.ivWords = Utils.findRequiredViewAsType(source, R.id.iv_words, "field 'ivWords'", IndexView.class);
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.itemListView, "field 'itemListView'", ExpandableStickyListHeadersListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectCityActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWords = null;
    target.itemListView = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.tvWord = null;
  }
}
