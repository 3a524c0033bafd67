/*
 * Finds the business result list and the status view in an inflated layout and stores them on the
 * fragment's fields. Unbind clears both fields so the fragment no longer holds those views. The
 * constructor runs first, and unbind may run only once.
 */
package com.dorronor.waimai.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.heshi.waimai.R;

public class SearchForBusinessFragment_ViewBinding implements Unbinder {
    private SearchForBusinessFragment target;

    public SearchForBusinessFragment_ViewBinding(SearchForBusinessFragment target, View source) {
        this.target = target;
        // This throws if no view with this id exists or it is not an LRecyclerView. The quoted
        // text names the field in that error message.
        target.rvBusiness = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'rvBusiness'", LRecyclerView.class);
        target.statusview = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.statusview, "field 'statusview'", MultipleStatusView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SearchForBusinessFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.rvBusiness = null;
            target.statusview = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
