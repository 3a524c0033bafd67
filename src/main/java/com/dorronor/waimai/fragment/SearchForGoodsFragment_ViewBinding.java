/*
 * Fetches the goods result list and its status container from the given root view and assigns them
 * to the fragment. Unbind later drops both references, and a second unbind is rejected.
 */
package com.dorronor.waimai.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.heshi.waimai.R;

public class SearchForGoodsFragment_ViewBinding implements Unbinder {
    private SearchForGoodsFragment target;

    public SearchForGoodsFragment_ViewBinding(SearchForGoodsFragment target, View source) {
        this.target = target;
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'rvGoods'", LRecyclerView.class);
        target.statusview = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.statusview, "field 'statusview'", MultipleStatusView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SearchForGoodsFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.rvGoods = null;
            target.statusview = null;
            return;
        }
        // A repeated unbind finds target already null and ends here, so callers must unbind
        // exactly once for each binding they create.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
