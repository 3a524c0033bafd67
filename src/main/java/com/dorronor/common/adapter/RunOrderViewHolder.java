/*
 * Fills one errand-order row from a CommonOrderItemBean. bindData sets the type badge and icon
 * from the from field, then the item list, both addresses and the fee. It then switches on the
 * code that RunOrderStatus.dealWith returns for the btn field to choose which of the two action
 * buttons, tvPay and tvOne, are shown and what each one sends. Every tap sends a string tag and
 * the bound model to the listener held by AbsCommonOrderViewHolder. That listener is looked up at
 * tap time, so a tap before a listener is set does nothing.
 */
package com.dorronor.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.heshi.waimai.R;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.utils.RunOrderStatus;

public class RunOrderViewHolder extends AbsCommonOrderViewHolder {
    @BindView(R.id.stv_type)
    SuperTextView stvType;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.tv_order_msg)
    TextView tvOrderMsg;
    @BindView(R.id.tv_gou_addr)
    TextView tvGouAddr;
    @BindView(R.id.tv_fa_addr)
    TextView tvFaAddr;
    @BindView(R.id.tv_pei_amount)
    TextView tvPeiAmount;
    @BindView(R.id.ll_pei_amount)
    LinearLayout llPeiAmount;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.iv_gou)
    ImageView ivGou;
    @BindView(R.id.v_bg)
    View vBg;

    /**
     * The fields are bound here, before bindData can run; each bound field stays null until
     * ButterKnife.bind fills it.
     */
    public RunOrderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Runs for each row shown. The listeners are reassigned on every call so that each lambda
     * captures the model of the current row, not one bound earlier.
     */
    @Override
    public void bindData(CommonOrderItemBean model) {
        vBg.setOnClickListener(v -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("run_order_list", model);
            }
        });
        // Only the exact strings mai and song match. Calling equals on the literal keeps a null
        // from value from throwing.
        if ("mai".equals(model.getFrom())) {
            stvType.setText(R.string.帮我买);
            ivGou.setImageResource(R.mipmap.icon_gou);
        } else if ("song".equals(model.getFrom())) {
            stvType.setText(R.string.帮我送);
            ivGou.setImageResource(R.mipmap.icon_fa);
        }
        tvOrderMsg.setText(model.getMsg());

        // Each product is followed by a space, so a list of a and b shows as "a b " with a
        // trailing space. A null or empty list clears the text instead.
        if (model.getProduct() != null && model.getProduct().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < model.getProduct().size(); i++) {
                sb.append(model.getProduct().get(i) + " ");
            }
            tvOrderInfo.setText(sb.toString());
        }else{
            tvOrderInfo.setText(null);
        }
        tvGouAddr.setText(model.getM_addr());
        tvFaAddr.setText(model.getS_addr());
        // The fee is shown as its raw value with a yen sign in front, so a pei_amount of 8 appears
        // as ￥8; no number formatting is applied.
        tvPeiAmount.setText("￥"+model.getPei_amount());

        llOrder.setOnClickListener(v -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("run_detail", model);
            }
        });


        // Each handled code sets the visibility of both buttons. Code 104 hides both, and any code
        // that shows a button also gives it its text and its own tag.
        switch (RunOrderStatus.dealWith(model.getBtn())) {
            case 103:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("催单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_cui", model);
                    }
                });
                break;
            case 104:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.GONE);
                break;
            // 105 is the only code that offers both pay and cancel, sending run_pay and
            // run_cancel.
            case 105:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("立即支付");
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_pay", model);
                    }
                });
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("取消订单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_cancel", model);
                    }
                });
                break;
            case 106:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("立即支付");
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_pay", model);
                    }
                });
                tvOne.setVisibility(View.GONE);
                break;
            case 107:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("取消订单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_cancel", model);
                    }
                });
                break;
            // tvPay is reused here for the review action, so its text and tag differ from the pay
            // codes even though it is the same view.
            case 108:
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("评价");
                tvPay.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_comment", model);
                    }
                });
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("再来一单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_again", model);
                    }
                });
                break;
            case 109:
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("再来一单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_again", model);
                    }
                });
                break;
            case 110://确认订单
                tvPay.setVisibility(View.GONE);
                tvOne.setVisibility(View.VISIBLE);
                tvOne.setText("确认订单");
                tvOne.setOnClickListener(v -> {
                    if (getOnActionClickListener() != null) {
                        getOnActionClickListener().invoke("run_confirm", model);
                    }
                });
                break;
        }
    }

}
