package com.dorronor.waimai.activity;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.utils.WaiMaiPay;

/**
 * A screen that pays an order through a payment platform.
 */
public abstract class PayActivity extends SwipeBaseActivity {

    /**
     * Each payment uses a new WaiMaiPay, which reports to onPayListener.
     */
    public void DealWithPayOrder(String code, Data_WaiMai_PayOrder data, WaiMaiPay.OnPayListener onPayListener) {
        new WaiMaiPay(this, onPayListener).pay(code, data);
    }
}
