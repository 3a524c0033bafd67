/*
 * Binds FastNewGuiGeDialog's annotated fields to views found by id, and routes clicks on the
 * close, plus and minus views to its onViewClicked; unbind reverses all of it. The one-argument
 * constructor searches the dialog window's decor view, so the content view must already be set, as
 * the dialog's onCreate does before binding. Each lookup throws, naming the field, when the id is
 * missing or the view has another type.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FastNewGuiGeDialog_ViewBinding implements Unbinder {
    private FastNewGuiGeDialog target;

    /**
     * Kept so that unbind can detach the click listeners installed here.
     */
    private View tvMinusView;
    private View tvAddView;
    private View ivCloseView;

    public FastNewGuiGeDialog_ViewBinding(FastNewGuiGeDialog target) {
        // The window's decor view is the search root for every id.
        this(target, target.getWindow().getDecorView());
    }

    public FastNewGuiGeDialog_ViewBinding(final FastNewGuiGeDialog target, View source) {
        this.target = target;

        target.tvCommentName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tvCommentName'", TextView.class);
        target.tflSpec = Utils.findRequiredViewAsType(source, R.id.tfl_spec, "field 'tflSpec'", TagFlowLayout.class);
        target.llSpec = Utils.findRequiredViewAsType(source, R.id.ll_spec, "field 'llSpec'", LinearLayout.class);
        target.rvAttr = Utils.findRequiredViewAsType(source, R.id.rv_attr, "field 'rvAttr'", RecyclerView.class);
        target.llAttr = Utils.findRequiredViewAsType(source, R.id.ll_attr, "field 'llAttr'", LinearLayout.class);
        target.tvCommPices = Utils.findRequiredViewAsType(source, R.id.tv_comm_pices, "field 'tvCommPices'", TextView.class);
        target.tvCommProduct = Utils.findRequiredViewAsType(source, R.id.tv_comm_product, "field 'tvCommProduct'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvMinus, "field 'tvMinus' and method 'onViewClicked'");
        target.tvMinus = Utils.castView(view, R.id.tvMinus, "field 'tvMinus'", TextView.class);
        tvMinusView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so
        // taps delivered together call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCommCount = Utils.findRequiredViewAsType(source, R.id.tv_comm_count, "field 'tvCommCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", TextView.class);
        tvAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvActivitySymbol = Utils.findRequiredViewAsType(source, R.id.tv_activity_symbol, "field 'tvActivitySymbol'", TextView.class);
        target.tvXiangou = Utils.findRequiredViewAsType(source, R.id.tv_xiangou, "field 'tvXiangou'", TextView.class);
        target.tvShenyu = Utils.findRequiredViewAsType(source, R.id.tv_shenyu, "field 'tvShenyu'", TextView.class);
        target.llActivity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'llActivity'", LinearLayout.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        // The close view has no field; it is looked up only to attach its listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FastNewGuiGeDialog target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the dialog no longer holds the views.
        target.tvCommentName = null;
        target.tflSpec = null;
        target.llSpec = null;
        target.rvAttr = null;
        target.llAttr = null;
        target.tvCommPices = null;
        target.tvCommProduct = null;
        target.tvMinus = null;
        target.tvCommCount = null;
        target.tvAdd = null;
        target.tvActivitySymbol = null;
        target.tvXiangou = null;
        target.tvShenyu = null;
        target.llActivity = null;
        target.tvOriginalPrice = null;

        // The listeners are removed so the views stop calling back into the dialog.
        tvMinusView.setOnClickListener(null);
        tvMinusView = null;

        tvAddView.setOnClickListener(null);
        tvAddView = null;

        ivCloseView.setOnClickListener(null);
        ivCloseView = null;

    }
}
