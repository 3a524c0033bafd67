/*
 * Looks up the comment text view inside a comment row's root view and assigns it to the holder's
 * field, then nulls it on unbind. The lookup throws if the layout has no view with that id or it
 * is not a UICommentTextView.
 */
package com.dorronor.waimai.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.dorronor.waimai.widget.UICommentTextView;

public class HomeItemCommentsRvAdapter$HeadlineCommentViewHolder_ViewBinding implements Unbinder {
  private HomeItemCommentsRvAdapter.HeadlineCommentViewHolder target;

  public HomeItemCommentsRvAdapter$HeadlineCommentViewHolder_ViewBinding(
      HomeItemCommentsRvAdapter.HeadlineCommentViewHolder target, View source) {
    this.target = target;

    target.uiCommentTextView = Utils.findRequiredViewAsType(source, R.id.ui_comment_text_view, "field 'uiCommentTextView'", UICommentTextView.class);
  }

  @Override
  public void unbind() {
    HomeItemCommentsRvAdapter.HeadlineCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field makes any later unbind call hit the exception above.
    this.target = null;

    target.uiCommentTextView = null;
  }
}
