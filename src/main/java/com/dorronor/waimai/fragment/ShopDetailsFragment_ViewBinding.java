/*
 * Binds the shop-details fragment's text, image, list and status views from a layout onto its
 * fields. Taps on the phone and address rows both go to the fragment's single onViewClicked
 * handler. The two clickable rows are also kept in this class so unbind can detach their
 * listeners. Unbind nulls every bound field, then refuses any later call.
 */
package com.dorronor.waimai.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.dorronor.waimai.R;

public class ShopDetailsFragment_ViewBinding implements Unbinder {
    private ShopDetailsFragment target;
    /**
     * Held only so unbind can remove the click listener set in the constructor after the
     * fragment's own field has been cleared.
     */
    private View llShopAddressView;
    private View llShopPhoneView;

    public ShopDetailsFragment_ViewBinding(final ShopDetailsFragment target, View source) {
        this.target = target;
        target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tv_shop_phone, "field 'tvShopPhone'", TextView.class);
        // Fetched as a plain View so the same instance can get the listener and then be cast. The
        // message names the method too, because a missing row breaks both the field and the
        // handler.
        View view = Utils.findRequiredView(source, R.id.ll_shop_phone, "field 'llShopPhone' and method 'onViewClicked'");
        target.llShopPhone = Utils.castView(view, R.id.ll_shop_phone, "field 'llShopPhone'", LinearLayout.class);
        this.llShopPhoneView = view;
        // Butter Knife's debouncing listener ignores further taps until the main thread has
        // handled the first one, so a fast double tap on the phone row calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                // Both rows share this handler, so the fragment must tell them apart by the passed
                // view, for example its id ll_shop_phone versus ll_shop_address.
                target.onViewClicked(p0);
            }
        });
        target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shop_address, "field 'tvShopAddress'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.ll_shop_address, "field 'llShopAddress' and method 'onViewClicked'");
        target.llShopAddress = Utils.castView(view2, R.id.ll_shop_address, "field 'llShopAddress'", LinearLayout.class);
        this.llShopAddressView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvYyPeitime = Utils.findRequiredViewAsType(source, R.id.tv_yy_peitime, "field 'tvYyPeitime'", TextView.class);
        target.allYouhui = Utils.findRequiredViewAsType(source, R.id.all_youhui, "field 'allYouhui'", LinearLayout.class);
        target.rvQualification = Utils.findRequiredViewAsType(source, R.id.rv_qualification, "field 'rvQualification'", RecyclerView.class);
        target.rvRealScene = Utils.findRequiredViewAsType(source, R.id.rv_real_scene, "field 'rvRealScene'", RecyclerView.class);
        target.tvPeiType = Utils.findRequiredViewAsType(source, R.id.tv_pei_type, "field 'tvPeiType'", TextView.class);
        target.statusview = Utils.findRequiredViewAsType(source, R.id.statusview, "field 'statusview'", MultipleStatusView.class);
        target.ivPlaceLogo = Utils.findRequiredViewAsType(source, R.id.iv_place_logo, "field 'ivPlaceLogo'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Copying to a local lets the null check and the clearing below work on one snapshot after
        // the field itself is nulled.
        ShopDetailsFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.tvShopPhone = null;
            target.llShopPhone = null;
            target.tvShopAddress = null;
            target.llShopAddress = null;
            target.tvYyPeitime = null;
            target.allYouhui = null;
            target.rvQualification = null;
            target.rvRealScene = null;
            target.tvPeiType = null;
            target.statusview = null;
            target.ivPlaceLogo = null;
            // Nulling the fields is not enough: each anonymous listener captures target. If left
            // attached, they would keep the fragment reachable from these rows.
            this.llShopPhoneView.setOnClickListener(null);
            this.llShopPhoneView = null;
            this.llShopAddressView.setOnClickListener(null);
            this.llShopAddressView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
