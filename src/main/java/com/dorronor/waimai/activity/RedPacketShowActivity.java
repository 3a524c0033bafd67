package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorronor.common.model.ShopHongBao;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.RvRedPacketAdapter;

/**
 * Shows the red packets of a "hongbao" push (RedPackHelper passes the push extras JSON in
 * "redPacket"; its items are read like the home page's packets: title, amount, min_amount,
 * dateline). A push without items closes at once.
 */
public class RedPacketShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("redPacket");
        ShopHongBao hongBao = null;
        if (!TextUtils.isEmpty(json)) {
            // A malformed extra is only logged. hongBao stays null and the screen closes below.
            try {
                hongBao = new Gson().fromJson(json, ShopHongBao.class);
            } catch (Exception e) {
                Log.e("redPacket", String.valueOf(e.getMessage()));
            }
        }
        // This is checked before setContentView, so nothing is drawn for a push without items.
        if (hongBao == null || hongBao.items == null || hongBao.items.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_red_packet_show);
        TextView tvTitle = findViewById(R.id.tv_title);
        // The title carries the item count, for example 3 items give "恭喜获得3个红包".
        tvTitle.setText(String.format("恭喜获得%d个红包", hongBao.items.size()));
        RecyclerView rvRedPacket = findViewById(R.id.rv_red_packet);
        rvRedPacket.setLayoutManager(new LinearLayoutManager(this));
        rvRedPacket.setAdapter(new RvRedPacketAdapter(this, "hongbao", hongBao.items));
        findViewById(R.id.tv_close).setOnClickListener(v -> finish());
    }
}
