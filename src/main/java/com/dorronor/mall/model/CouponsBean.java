package com.dorronor.mall.model;

import android.content.Context;

import com.heshi.waimai.R;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.CouponsInterface;

import java.text.DecimalFormat;

/**
 * A shop coupon the user can use on a mall order (coupon_items of the order preview).
 */
public class CouponsBean implements CouponsInterface {
    //优惠券id
    public String coupon_id;
    //优惠券名称
    public String title;
    //满多少可用
    public String order_amount;
    //失效时间
    public String ltime;

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The minimum order amount and the expiry date, in the same words as a red packet: "30.00"
     * shows as "30", ltime (seconds) as yyyy-MM-dd.
     */
    @Override
    public String getDescription(Context context) {
        // "#.##" keeps at most two decimals and drops trailing zeros: 29.50 shows as "29.5",
        // 12.349 as "12.35". It follows the default locale, so the separator may be a comma.
        String minAmount = new DecimalFormat("#.##").format(Utils.parseDouble(order_amount));
        String limit = Utils.convertDate(Utils.parseLong(ltime), "yyyy-MM-dd");
        return context.getString(R.string.mall_coupons_desc, minAmount, limit);
    }

    @Override
    public String getUniqueId() {
        return coupon_id;
    }
}
