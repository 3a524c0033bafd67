package com.dorronor.common.utils;

import android.content.Context;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.mall.ToastUtil;

/**
 * Pays an order that the server has prepared through a payment platform (WeChat Pay, Alipay). Neither platform's
 * app can be had here, so such a payment always ends unpaid; balance payments never come here, the server settles
 * them itself.
 */
public class WaiMaiPay {
    private final OnPayListener onPayListener;

    public WaiMaiPay(Context context, OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void pay(String code, Data_WaiMai_PayOrder data) {
        // Any code other than "wxpay" gets the Alipay message.
        ToastUtil.show("wxpay".equals(code) ? "微信支付不可用，订单未支付" : "支付宝支付不可用，订单未支付");
        // Always false, so listeners take their unpaid path; data is not read.
        onPayListener.onFinish(false);
    }

    public interface OnPayListener {
        void onFinish(boolean success);
    }
}
