package com.dorronor.waimai.activity;

import android.os.Bundle;

/**
 * A screen whose onCreate builds the views (initView) and then loads the data (initData).
 */
public abstract class SwipeBaseActivity extends BaseActivity {
    /** The intent extra holding an order id. */
    public static final String ORDER_ID = "order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before data loads, so initData can use them.
        initView();
        initData();
    }
}
