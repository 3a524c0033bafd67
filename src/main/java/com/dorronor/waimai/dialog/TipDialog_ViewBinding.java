/*
 * Wires a TipDialog to the same view ids that TipDialog2 uses. It fills the dialog's title,
 * message and button fields from a source view and routes both buttons' clicks to
 * TipDialog.onClick. unbind clears those fields, detaches the two click listeners and throws if
 * called a second time.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class TipDialog_ViewBinding implements Unbinder {
    private TipDialog target;

    private View view7f0907fb;
    private View view7f0907fc;

    public TipDialog_ViewBinding(TipDialog target) {
        // The decor view of the dialog window serves as the search root, which holds the dialog's
        // views only once its content has been set.
        this(target, target.getWindow().getDecorView());
    }

    public TipDialog_ViewBinding(final TipDialog target, View source) {
        this.target = target;

        // A missing id or a view of another type throws at bind time, with the quoted text
        // identifying the field.
        target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tipTitle'", TextView.class);
        target.llTipTitle = Utils.findRequiredViewAsType(source, R.id.ll_tip_title, "field 'llTipTitle'", LinearLayout.class);
        target.tipMessage = Utils.findRequiredViewAsType(source, R.id.tip_message, "field 'tipMessage'", TextView.class);
        target.tipTipMessage = Utils.findRequiredViewAsType(source, R.id.ll_tip_message, "field 'tipTipMessage'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tip_negative, "field 'tipNegative' and method 'onClick'");
        target.tipNegative = Utils.castView(view, R.id.tip_negative, "field 'tipNegative'", TextView.class );
        // Kept so unbind can detach the listener; view7f0907fc does the same for the positive
        // button.
        view7f0907fb = view ;
        // Both buttons share onClick, and the view passed in lets it tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tip_positive, "field 'tipPositive' and method 'onClick'");
        target.tipPositive = Utils.castView(view, R.id.tip_positive, "field 'tipPositive'", TextView.class );
        view7f0907fc = view ;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TipDialog target = this.target;
        if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTitle = null;
        target.llTipTitle = null;
        target.tipMessage = null;
        target.tipTipMessage = null;
        target.tipNegative = null;
        target.tipPositive = null;


        // After unbind the buttons no longer call into the dialog, even if the views outlive it.
        view7f0907fb.setOnClickListener(null);
        view7f0907fb = null;

        view7f0907fc.setOnClickListener(null);
        view7f0907fc = null;

    }
}
