/*
 * Copies views from an EditDialog's layout into the dialog's fields and sends clicks on the
 * negative and positive buttons to its onClick method, then undoes both in unbind. Each lookup
 * throws if the id is missing from the searched view tree or the view has another type, so the
 * layout must contain all five ids. The click listeners are ButterKnife's debouncing kind, which
 * drop repeated clicks that arrive in quick succession.
 */
package com.dorronor.waimai.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorronor.waimai.R;

public class EditDialog_ViewBinding implements Unbinder {
    private EditDialog target;

    private View view7f0907fb;
    private View view7f0907fc;

    @UiThread
    public EditDialog_ViewBinding(EditDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog's content view has
        // to be set before this runs or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditDialog_ViewBinding(final EditDialog target, View source) {
        this.target = target;

        View view;
        target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tip_title, "field 'tipTitle'", TextView.class);
        target.llTipTitle = Utils.findRequiredViewAsType(source, R.id.ll_tip_title, "field 'llTipTitle'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tip_negative, "field 'tipNegative' and method 'onClick'");
        target.tipNegative = Utils.castView(view, R.id.tip_negative, "field 'tipNegative'", TextView.class);
        // The button is kept in a field only so unbind can remove its listener later.
        view7f0907fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tip_positive, "field 'tipPositive' and method 'onClick'");
        target.tipPositive = Utils.castView(view, R.id.tip_positive, "field 'tipPositive'", TextView.class);
        view7f0907fc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditDialog target = this.target;
        // A second call throws because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTitle = null;
        target.llTipTitle = null;
        target.tipNegative = null;
        target.tipPositive = null;
        target.etContent = null;

        // Removing the listeners drops the anonymous classes' hold on the dialog.
        view7f0907fb.setOnClickListener(null);
        view7f0907fb = null;
        view7f0907fc.setOnClickListener(null);
        view7f0907fc = null;
    }
}
