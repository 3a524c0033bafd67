package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorronor.waimai.R;

/**
 * Older address picker that only its checked-in binding names; no screen opens it (the live one
 * is home.activity.ReceivingAddressActivity). It shows its layout, closes from back, and cancel
 * clears the search box.
 */
public class SelectAddressActivity extends AppCompatActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    ImageView ivClose;
    TextView tvTitle;
    ImageView ivBack;
    TextView tvCity;
    EditText inputAddress;
    TextView tvCancle;
    TextView currentAddress;
    TextView reposition;
    TextView tvMoreAddress;
    RecyclerView rvMyAddress;
    LinearLayout llMyAddress;
    LinearLayout noSearchLayout;
    LinearLayout llNearAddress;
    RecyclerView rvAddress;
    RecyclerView rvSearchAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        // The binding must follow setContentView, or the views it looks up do not exist yet.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * Only the cancel view does anything. Any other view id is ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_cancle) {
            inputAddress.setText("");
        }
    }
}
