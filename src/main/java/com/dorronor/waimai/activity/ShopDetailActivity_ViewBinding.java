/*
 * Binds ShopDetailActivity's views to its fields and sends taps on nine of them to the activity's
 * onClick method, then reverses both in unbind. The constructor finds each id under a root view
 * and casts it to the field's type. For clickable views it also keeps a private reference and
 * attaches a debouncing listener. One clickable view, iv_coucou, has no activity field at all and
 * is held only by this binding. Ids are drawn from both the imported R and com.heshi.waimai.R, and
 * every one must be present in the inflated layout.
 */
package com.dorronor.waimai.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dorronor.waimai.R;

public class ShopDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the single allowed unbind call.
     */
    private ShopDetailActivity target;

    /**
     * These references exist so unbind can detach each listener. viewIvCoucou is the only
     * reference this binding holds to that view, since the activity has no matching field.
     */
    private View viewTvTips;
    private View viewTvSubmit;
    private View viewLlBottom;
    private View viewRlShopCart;
    private View viewTvZiti;
    private View viewTvBottomTip;
    private View viewTvSelected;
    private View viewBackIv;
    private View viewIvCoucou;

    /**
     * Searches the window's decor view, so binding must follow setContentView or the first
     * required lookup throws.
     */
    public ShopDetailActivity_ViewBinding(ShopDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException if its id is missing or, for the casting
     * forms, if the view has another type. Fields assigned before the failure stay set.
     */
    public ShopDetailActivity_ViewBinding(final ShopDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", TextView.class);
        // The description text is used only in error messages, e.g. a missing tvTips reports
        // "field 'tvTips' and method 'onClick'" so either use can be traced.
        view = Utils.findRequiredView(source, R.id.tvTips, "field 'tvTips' and method 'onClick'");
        target.tvTips = Utils.castView(view, R.id.tvTips, "field 'tvTips'", TextView.class);
        viewTvTips = view;
        // The debouncing base filters rapid repeat taps first. All nine listeners then call the
        // same onClick with the tapped view, so the activity must tell the sources apart itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.heshi.waimai.R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, com.heshi.waimai.R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        viewTvSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bottom, "field 'llBottom' and method 'onClick'");
        target.llBottom = Utils.castView(view, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        viewLlBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imgCart = Utils.findRequiredViewAsType(source, R.id.imgCart, "field 'imgCart'", ImageView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.tvCount, "field 'tvCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_shopCart, "field 'rlShopCart' and method 'onClick'");
        target.rlShopCart = Utils.castView(view, R.id.rl_shopCart, "field 'rlShopCart'", RelativeLayout.class);
        viewRlShopCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Here the field name differs from the id: containerLayout is bound from content_view and
        // must be a RelativeLayout. Likewise, statusview below comes from multiplestatusview.
        target.containerLayout = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.content_view, "field 'containerLayout'", RelativeLayout.class);
        target.shopCartLayout = Utils.findRequiredViewAsType(source, R.id.bottomShopCartSheetLayout, "field 'shopCartLayout'", BottomSheetLayout.class);
        target.statusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'statusview'", MultipleStatusView.class);
        target.minatoSheetLayout = Utils.findRequiredViewAsType(source, R.id.minatoSheetLayout, "field 'minatoSheetLayout'", BottomSheetLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_ziti, "field 'tvZiti' and method 'onClick'");
        target.tvZiti = Utils.castView(view, R.id.tv_ziti, "field 'tvZiti'", TextView.class);
        viewTvZiti = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bottom_tip, "field 'tvBottomTip' and method 'onClick'");
        target.tvBottomTip = Utils.castView(view, R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
        viewTvBottomTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_selected, "field 'tvSelected' and method 'onClick'");
        target.tvSelected = Utils.castView(view, R.id.tv_selected, "field 'tvSelected'", TextView.class);
        viewTvSelected = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvOldCost = Utils.findRequiredViewAsType(source, R.id.tv_old_cost, "field 'tvOldCost'", TextView.class);
        // list must be an LRecyclerView; a view of any other type under this id fails the cast and
        // throws.
        target.list = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.list, "field 'list'", LRecyclerView.class);
        view = Utils.findRequiredView(source, com.heshi.waimai.R.id.back_iv, "field 'backIv' and method 'onClick'");
        target.backIv = Utils.castView(view, com.heshi.waimai.R.id.back_iv, "field 'backIv'", ImageView.class);
        viewBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, com.heshi.waimai.R.id.title_tv, "field 'titleTv'", TextView.class);
        // Bound for clicks only. There is no field to cast into, so the untyped lookup is enough
        // and the description names just the method.
        view = Utils.findRequiredView(source, R.id.iv_coucou, "method 'onClick'");
        viewIvCoucou = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ShopDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeat call fails the check above instead of running the teardown
        // again.
        this.target = null;

        // Only the eighteen field-backed views are nulled here. iv_coucou has no field and is
        // released through viewIvCoucou below.
        target.tvCost = null;
        target.tvTips = null;
        target.tvSubmit = null;
        target.llBottom = null;
        target.imgCart = null;
        target.tvCount = null;
        target.rlShopCart = null;
        target.containerLayout = null;
        target.shopCartLayout = null;
        target.statusview = null;
        target.minatoSheetLayout = null;
        target.tvZiti = null;
        target.tvBottomTip = null;
        target.tvSelected = null;
        target.tvOldCost = null;
        target.list = null;
        target.backIv = null;
        target.titleTv = null;

        // Each anonymous listener holds the activity as target. Removing all nine drops the views'
        // path back to the activity before the stored references themselves are cleared.
        viewTvTips.setOnClickListener(null);
        viewTvTips = null;
        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
        viewLlBottom.setOnClickListener(null);
        viewLlBottom = null;
        viewRlShopCart.setOnClickListener(null);
        viewRlShopCart = null;
        viewTvZiti.setOnClickListener(null);
        viewTvZiti = null;
        viewTvBottomTip.setOnClickListener(null);
        viewTvBottomTip = null;
        viewTvSelected.setOnClickListener(null);
        viewTvSelected = null;
        viewBackIv.setOnClickListener(null);
        viewBackIv = null;
        viewIvCoucou.setOnClickListener(null);
        viewIvCoucou = null;
    }
}
