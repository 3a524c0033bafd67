/*
 * Finds the two views of a FastGuiGeDialogAdapter.MyViewHolder by id and assigns them to its
 * fields. A view that is missing or of the wrong type fails at lookup. unbind nulls both fields,
 * and only the first call succeeds.
 */
package com.dorronor.waimai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FastGuiGeDialogAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private FastGuiGeDialogAdapter.MyViewHolder target;

    public FastGuiGeDialogAdapter$MyViewHolder_ViewBinding(FastGuiGeDialogAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvAttr = Utils.findRequiredViewAsType(source, R.id.tv_attr, "field 'tvAttr'", TextView.class);
        target.tflAttr = Utils.findRequiredViewAsType(source, R.id.tfl_attr, "field 'tflAttr'", TagFlowLayout.class);
    }

    @Override
    public void unbind() {
        FastGuiGeDialogAdapter.MyViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAttr = null;
        target.tflAttr = null;
    }
}
