package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;

/**
 * The "no network" screen NetBroadCastReciver opens when the connection drops and finishes
 * through {@link #instance} when it comes back. Reload closes it once a network is there again.
 */
public class NetActivity extends AppCompatActivity {
    /**
     * The screen now showing, or null; the receiver finishes it on reconnect.
     */
    public static NetActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net);
        // Kept so the receiver can close this screen when the network returns.
        instance = this;
        TextView tvReload = findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(v -> {
            // Reload closes the screen only when Utils.isHasNet reports a network; otherwise it
            // stays and says so.
            if (Utils.isHasNet(this)) {
                finish();
            } else {
                ToastUtil.show("网络连接失败，请检查网络设置");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer screen has replaced it, so a late onDestroy does not drop the
        // current one.
        if (instance == this) {
            instance = null;
        }
    }
}
