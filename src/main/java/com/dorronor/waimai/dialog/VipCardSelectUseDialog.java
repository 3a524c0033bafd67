/*
 * Shows a bottom-anchored, full-width list of delivery VIP cards and reports the user's choice
 * through OnVipCardSelectedListener. onCreate fills a DeliveryVipCardAdapter, marks the card whose
 * id equals selectedCardId, and hooks item clicks. Tapping a card reports it and closes the
 * dialog, while the cancel text reports null and closes it. The listener is read at click time, so
 * it may be set before or after show.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.DeliveryVipCardAdapter;
import com.dorronor.waimai.model.BuyDeliveryVipCardBean;

import java.util.List;

public class VipCardSelectUseDialog extends Dialog {
    @BindView(R.id.rv_card)
    RecyclerView rvCard;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private DeliveryVipCardAdapter adapter;
    private final Context context;
    private final List<BuyDeliveryVipCardBean> data;
    private final String selectedCardId;
    private OnVipCardSelectedListener listener;

    public VipCardSelectUseDialog(Context context, List<BuyDeliveryVipCardBean> data, String selectedCardId) {
        super(context, R.style.Dialog);
        this.context = context;
        this.data = data;
        this.selectedCardId = selectedCardId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_card_use_layout);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width fills the screen and height follows the list, while the gravity pins the window to
        // the bottom edge.
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        adapter = new DeliveryVipCardAdapter(context, false);
        adapter.addData(data);
        // When nothing matches, getIndex returns -1, and that value is passed straight to the
        // adapter.
        adapter.setCurrentIndex(getIndex(selectedCardId));
        rvCard.setAdapter(adapter);
        rvCard.setLayoutManager(new LinearLayoutManager(context));
        // The adapter hands back the tapped card, which is forwarded before the dialog dismisses
        // itself.
        adapter.setOnItemClickListener((position, value) -> {
            if (listener != null) {
                listener.onVipCardSelected(value);
            }
            dismiss();
        });
    }

    /**
     * Linear search for the first card with an equal card_id: with ids ["a", "b"] and "b" it
     * returns 1; an empty or null id, or no match, returns -1.
     */
    private int getIndex(String selectedCardId) {
        if (TextUtils.isEmpty(selectedCardId)) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            if (selectedCardId.equals(data.get(i).getCard_id())) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // null tells the listener the user cancelled without picking, so callers must
                // handle a null card.
                if (listener != null) {
                    listener.onVipCardSelected(null);
                }
                dismiss();
                break;
        }
    }

    public void setOnVipCardSelectedListener(OnVipCardSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnVipCardSelectedListener {
        void onVipCardSelected(BuyDeliveryVipCardBean value);
    }
}
