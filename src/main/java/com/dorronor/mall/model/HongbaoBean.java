/*
 * Holds one red packet record as public string fields and adapts it to CouponsInterface, which
 * supplies a title, a localized description and an id.
 */
package com.dorronor.mall.model;

import android.content.Context;

import com.heshi.waimai.R;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.adapter.CouponsInterface;

import java.text.DecimalFormat;

/***
 * 此类是红包的数据类
 ***/
public class HongbaoBean implements CouponsInterface {
    //红包id
    public String hongbao_id;
    //每张红包的用户id
    public String uid;
    //红包来源
    public String from;
    //红包金额
    public String amount;
    //红包描述
    public String title;
    //红包领取时间
    public String stime;
    //红包有效期失效时间
    public String ltime;
    //领取理由说明
    public String reason;
    //贵宾专享，展示时间判断
    public String limit_stime;
    //贵宾专享，展示失效时间
    public String limit_ltime;
    //最低抵扣金额
    public String min_amount;
    //是否可以用
    public String is_canuse;
    public String limit_time_label;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription(Context context) {
        //最低抵扣金额min_amount
        String minAmount = new DecimalFormat("#.##").format(Utils.parseDouble(min_amount));
        //有效期时间
        String limit = Utils.convertDate(Utils.parseLong(ltime), "yyyy-MM-dd");
        // Formats min_amount with #.##, so 10.0 shows as 10 and 3.456 as 3.46, then renders ltime
        // as a yyyy-MM-dd date and fills both into the coupon description string.
        return context.getString(R.string.mall_coupons_desc, minAmount, limit);
    }

    @Override
    public String getUniqueId() {
        // Returns hongbao_id as the coupon's unique id.
        return hongbao_id;
    }
}
