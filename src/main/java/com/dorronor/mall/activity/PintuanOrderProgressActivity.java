/*
 * Shows the group-order progress screen by setting its layout in onCreate; it holds no other state
 * or logic.
 */
package com.dorronor.mall.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.heshi.waimai.R;

/**
 * 拼单进度
 */
public class PintuanOrderProgressActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pintuan_order_progress);
    }
}
