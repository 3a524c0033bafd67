/*
 * Fills one dine-in order row. bindData loads the shop logo with Glide and sets the shop name, the
 * order time converted from the dateline field, the product title, the summed price and the status
 * label. It then attaches three click handlers. Each handler sends a fixed tag and the bound item
 * to the listener from AbsCommonOrderViewHolder, which is looked up at tap time.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.heshi.waimai.R;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.RoundImageView;

public class TangShiOrderViewHolder extends AbsCommonOrderViewHolder {

    @BindView(R.id.all_rlay)
    LinearLayout all;
    @BindView(R.id.iv_shop_head)
    RoundImageView ivShopHead;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.order_commodity)
    TextView orderCommodity;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.bottom_lay)
    LinearLayout Laybottom;
    @BindView(R.id.layshop)
    LinearLayout shoplayout;
    @BindView(R.id.countdown)
    CountdownView time;
    @BindView(R.id.laytime)
    LinearLayout laytime;

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.left1_tv)
    TextView mtvLeft1;
    @BindView(R.id.left2_tv)
    TextView mTvleft2;
    @BindView(R.id.v_bg)
    View vBg;

    private Context context;
    private LayoutInflater inflater;

    public TangShiOrderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // context is kept for Glide and for resolving the status colour during bindData.
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindData(CommonOrderItemBean itemBean) {
        vBg.setOnClickListener(v -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("tang_shi_order_list", itemBean);
            }
        });
        Glide.with(context).load("" + itemBean.getShop_logo()).into(ivShopHead);
        tvShopName.setText(itemBean.getShop_title());
        // dateline must be a decimal integer string; Long.parseLong throws for null or any other
        // text, and that would abort the bind.
        tvOrderTime.setText(Utils.convertDate(Long.parseLong(itemBean.getDateline()), null));


        orderCommodity.setText(itemBean.product_title);


        // The price shown is amount plus money after Utils.parseDouble, so amount 12.5 and money 3
        // give 15.5 before NumberFormatUtils formats it.
        tvOrderPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(itemBean.amount) + Utils.parseDouble(itemBean.money)));

        tvOrderStatus.setTextColor(context.getResources().getColor(R.color.title_color));
        tvOrderStatus.setText(itemBean.order_status_label);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnActionClickListener() != null) {
                    getOnActionClickListener().invoke("tang_shi_all", itemBean);
                }
            }
        });
        // Tapping the shop header sends waimai_goShop, the same tag WaimaiOrderViewHolder sends
        // for its shop header.
        shoplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnActionClickListener() != null) {
                    getOnActionClickListener().invoke("waimai_goShop", itemBean);
                }
            }
        });

    }


}
