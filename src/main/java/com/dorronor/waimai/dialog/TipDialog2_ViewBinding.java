/*
 * Connects a TipDialog2 to its views. The constructor looks up the title, message and button views
 * in the source hierarchy, stores them in the dialog's fields and attaches click listeners that
 * forward to TipDialog2.onClick. unbind reverses this by clearing those fields and listeners, and
 * may run only once per binding.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class TipDialog2_ViewBinding implements Unbinder {
    private TipDialog2 target;

    private View view7f0907fb;
    private View view7f0907fc;

    public TipDialog2_ViewBinding(TipDialog2 target) {
        // With no explicit source, views are searched from the dialog window's decor view, so the
        // content layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public TipDialog2_ViewBinding(final TipDialog2 target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the view has the wrong type; the
        // description string names the field in that error.
        target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tipTitle'", TextView.class);
        target.llTipTitle = Utils.findRequiredViewAsType(source, R.id.ll_tip_title, "field 'llTipTitle'", LinearLayout.class);
        target.tipMessage = Utils.findRequiredViewAsType(source, R.id.tip_message, "field 'tipMessage'", TextView.class);
        target.tipTipMessage = Utils.findRequiredViewAsType(source, R.id.ll_tip_message, "field 'tipTipMessage'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tip_negative, "field 'tipNegative' and method 'onClick'");
        target.tipNegative = Utils.castView(view, R.id.tip_negative, "field 'tipNegative'", TextView.class);
        // The button view is kept in view7f0907fb so unbind can later remove its listener.
        view7f0907fb = view;
        // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tip_positive, "field 'tipPositive' and method 'onClick'");
        target.tipPositive = Utils.castView(view, R.id.tip_positive, "field 'tipPositive'", TextView.class);
        view7f0907fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TipDialog2 target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTitle = null;
        target.llTipTitle = null;
        target.tipMessage = null;
        target.tipTipMessage = null;
        target.tipNegative = null;
        target.tipPositive = null;


        view7f0907fb.setOnClickListener(null);
        view7f0907fb = null;

        view7f0907fc.setOnClickListener(null);
        view7f0907fc = null;

    }
}
