/*
 * Binds the views of ShopAdActivity's inflated layout onto the activity's fields and routes taps
 * on seven of them to the activity's onViewClicked method, then undoes both in unbind. The
 * constructor looks up each id under a root view, casts it to the field's declared type and
 * assigns it. For each clickable view it also keeps a private reference and attaches a listener.
 * unbind may run only once per binding; afterwards the activity's fields are null and those seven
 * views no longer call back into the activity.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.heshi.waimai.R;

public class ShopAdActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and held until unbind. After unbind it is null, and that null is what
     * marks the binding as already cleared.
     */
    private ShopAdActivity target;

    /**
     * Each clickable view is stored here as well as in the activity's field, so unbind can still
     * remove its listener after the activity field has been nulled.
     */
    private View viewTvTips;
    private View viewTvSubmit;
    private View viewTvSelected;
    private View viewLlBottom;
    private View viewTvBottomTip;
    private View viewTvZiti;
    private View viewRlShopCart;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set; otherwise the first required lookup throws.
     */
    public ShopAdActivity_ViewBinding(ShopAdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Lookups run top to bottom, and each one throws IllegalStateException when its id is absent
     * or its view has the wrong type. A failure part-way leaves the earlier fields assigned and
     * the later ones untouched.
     */
    public ShopAdActivity_ViewBinding(final ShopAdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view. The quoted text only feeds the
        // error message, e.g. a missing back_iv yields a message naming field 'backIv'.
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", RecyclerView.class);
        // Ids come from two R classes, R (imported) and com.dorronor.waimai.R; each id must exist in
        // the layout the activity inflates, whichever class declares it.
        target.statusview = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.statusview, "field 'statusview'", MultipleStatusView.class);
        target.minatoSheetLayout = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.minatoSheetLayout, "field 'minatoSheetLayout'", BottomSheetLayout.class);
        target.bottomShopCartSheetLayout = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.bottomShopCartSheetLayout, "field 'bottomShopCartSheetLayout'", BottomSheetLayout.class);
        target.ivCoucou = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.iv_coucou, "field 'ivCoucou'", ImageView.class);
        target.tvCost = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tvCost, "field 'tvCost'", TextView.class);
        target.tvOldCost = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.tv_old_cost, "field 'tvOldCost'", TextView.class);
        // Clickable views are found once with the untyped lookup, so the same View object can be
        // cast into the field, stored for unbind and given a listener. The description names both
        // the field and the method so an error points at either use.
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tvTips, "field 'tvTips' and method 'onViewClicked'");
        target.tvTips = Utils.castView(view, com.dorronor.waimai.R.id.tvTips, "field 'tvTips'", TextView.class);
        viewTvTips = view;
        // The debouncing base class filters rapid repeat taps and then calls doClick. doClick
        // forwards the tapped view; since all seven listeners call the same method, onViewClicked
        // must tell the sources apart from the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvSubmit, and tvCount further down, take their ids from the imported R rather than from
        // the fully qualified one used by their neighbours.
        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        viewTvSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tv_selected, "field 'tvSelected' and method 'onViewClicked'");
        target.tvSelected = Utils.castView(view, com.dorronor.waimai.R.id.tv_selected, "field 'tvSelected'", TextView.class);
        viewTvSelected = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.ll_bottom, "field 'llBottom' and method 'onViewClicked'");
        target.llBottom = Utils.castView(view, com.dorronor.waimai.R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        viewLlBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tv_bottom_tip, "field 'tvBottomTip' and method 'onViewClicked'");
        target.tvBottomTip = Utils.castView(view, com.dorronor.waimai.R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
        viewTvBottomTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.tv_ziti, "field 'tvZiti' and method 'onViewClicked'");
        target.tvZiti = Utils.castView(view, com.dorronor.waimai.R.id.tv_ziti, "field 'tvZiti'", TextView.class);
        viewTvZiti = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // imgCart and tvCount are display-only. No listener is set on them, so unbind only nulls
        // their fields.
        target.imgCart = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.imgCart, "field 'imgCart'", ImageView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        view = Utils.findRequiredView(source, com.dorronor.waimai.R.id.rl_shopCart, "field 'rlShopCart' and method 'onViewClicked'");
        target.rlShopCart = Utils.castView(view, com.dorronor.waimai.R.id.rl_shopCart, "field 'rlShopCart'", RelativeLayout.class);
        viewRlShopCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last two lookups are plain fields. As with every required lookup, their absence
        // aborts the constructor with an exception.
        target.rlRoot = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.bottomFormatSheetLayout = Utils.findRequiredViewAsType(source, com.dorronor.waimai.R.id.bottomFormatSheetLayout, "field 'bottomFormatSheetLayout'", BottomSheetLayout.class);
    }

    @Override
    public void unbind() {
        ShopAdActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing, because target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding stops referring to the activity and any repeat call hits
        // the check above.
        this.target = null;

        // Nulling every bound field releases the activity's hold on its views. Code in the
        // activity that runs after unbind will find these fields null.
        target.backIv = null;
        target.titleTv = null;
        target.contentView = null;
        target.statusview = null;
        target.minatoSheetLayout = null;
        target.bottomShopCartSheetLayout = null;
        target.ivCoucou = null;
        target.tvCost = null;
        target.tvOldCost = null;
        target.tvTips = null;
        target.tvSubmit = null;
        target.tvSelected = null;
        target.llBottom = null;
        target.tvBottomTip = null;
        target.tvZiti = null;
        target.imgCart = null;
        target.tvCount = null;
        target.rlShopCart = null;
        target.rlRoot = null;
        target.bottomFormatSheetLayout = null;

        // Each anonymous listener captured the activity as target, so removing it breaks the link
        // from the view back to the activity. The view reference is then dropped as well.
        viewTvTips.setOnClickListener(null);
        viewTvTips = null;
        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
        viewTvSelected.setOnClickListener(null);
        viewTvSelected = null;
        viewLlBottom.setOnClickListener(null);
        viewLlBottom = null;
        viewTvBottomTip.setOnClickListener(null);
        viewTvBottomTip = null;
        viewTvZiti.setOnClickListener(null);
        viewTvZiti = null;
        viewRlShopCart.setOnClickListener(null);
        viewRlShopCart = null;
    }
}
