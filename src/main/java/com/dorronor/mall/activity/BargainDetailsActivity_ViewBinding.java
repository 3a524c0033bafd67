/*
 * Looks up the multiple-status view by id under a root view and stores it on the activity, failing
 * if the id is missing or has the wrong type. unbind clears that field and works only once; a
 * second call finds no target and throws.
 */
package com.dorronor.mall.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.heshi.waimai.R;

public final class BargainDetailsActivity_ViewBinding implements Unbinder {
    private BargainDetailsActivity target;

    public BargainDetailsActivity_ViewBinding(BargainDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BargainDetailsActivity_ViewBinding(BargainDetailsActivity target, View source) {
        this.target = target;

        target.msvMultiple = Utils.findRequiredViewAsType(source, R.id.msvMultiple, "field 'msvMultiple'", MultipleStatusView.class);
    }

    @Override
    public void unbind() {
        BargainDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msvMultiple = null;
    }
}
