/*
 * Lists the packets of one ShopHongBao in a vertical RecyclerView, in a window four fifths of the
 * screen wide, e.g. 1080 px gives 864 px. The single button only dismisses; nothing is returned to
 * the caller.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.ShopHongBao;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.RvRedPacketAdapter;

import java.util.ArrayList;

/**
 * Shows the red packets the user was just given (title, amount, minimum spend, valid until); the
 * button closes it.
 */
public class RedPacketDialog extends Dialog {

    private final Context context;
    /**
     * May be null; onCreate then shows an empty list.
     */
    private final ShopHongBao hongBao;

    public RedPacketDialog(Context context, ShopHongBao hongBao) {
        super(context, R.style.Dialog);
        this.context = context;
        this.hongBao = hongBao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = Utils.getScreenW(context) * 4 / 5;
            window.setAttributes(attributes);
        }
        RecyclerView rvRedPacket = findViewById(R.id.rv_red_packet);
        rvRedPacket.setLayoutManager(new LinearLayoutManager(context));
        rvRedPacket.setAdapter(new RvRedPacketAdapter(context, "",
                hongBao != null && hongBao.items != null ? hongBao.items : new ArrayList<>()));
        findViewById(R.id.tv_red_packet_ok).setOnClickListener(v -> dismiss());
    }
}
