package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dorronor.waimai.R;

/**
 * Older shop list that only its checked-in binding names; no screen opens it (the live one is
 * NewBusinessListActivity). It shows its layout and closes from back.
 */
public class BusinessListActivity extends AppCompatActivity {
    TextView tvTitle;
    ImageView ivBack;
    TextView tvAllSort;
    ImageView ivAllSort;
    LinearLayout llAllSort;
    TextView tvSequence;
    ImageView ivSequence;
    LinearLayout llSequence;
    TextView tvFilter;
    ImageView ivFilter;
    LinearLayout llFilter;
    LinearLayout llBuss;
    LRecyclerView businessList;
    MultipleStatusView statusview;
    View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);
        // Binds after setContentView, since ButterKnife looks views up in the layout just set.
        ButterKnife.bind(this);
        // Back closes the screen without setting a result.
        ivBack.setOnClickListener(v -> finish());
    }

    public void onClick(View view) {
    }
}
