package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dorronor.waimai.R;

/**
 * Older pay screen that only its checked-in binding names; no screen opens it (the live one is
 * ToPayNewActivity). It shows its layout.
 */
public class ToPayActivity extends AppCompatActivity {
    /**
     * None of these fields is assigned in this class, so each stays null unless the binding sets
     * it.
     */
    TextView tvTitle;
    Toolbar toolbar;
    TextView mTvOrderId;
    TextView mTvPayMoney;
    LinearLayout mLayalipay;
    ImageView mIvalipay;
    LinearLayout mLaywechat;
    ImageView mIvwechat;
    LinearLayout mlaybalance;
    ImageView mIvbalance;
    TextView mTvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pay);
        // Must follow setContentView, because the binding looks views up in the inflated layout.
        ButterKnife.bind(this);
    }
}
