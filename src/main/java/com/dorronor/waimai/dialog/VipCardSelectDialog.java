/*
 * Presents a list of delivery VIP cards in a bottom sheet and lets the user pick one through
 * DeliveryVipCardAdapter. The constructor only stores the list and the previously chosen card.
 * onCreate sizes the sheet, fills the adapter and highlights the card whose card_id matches the
 * chosen one. The pick is read back from the adapter through getSelectCard, and the cancel text
 * just closes the sheet.
 */
package com.dorronor.waimai.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.DeliveryVipCardAdapter;
import com.dorronor.waimai.model.BuyDeliveryVipCardBean;

import java.util.List;

public class VipCardSelectDialog extends BottomSheetDialog {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_card)
    RecyclerView rvCard;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private DeliveryVipCardAdapter adapter;
    private final Context context;
    private final List<BuyDeliveryVipCardBean> data;
    private BuyDeliveryVipCardBean selected;

    public VipCardSelectDialog(Context context, List<BuyDeliveryVipCardBean> data, BuyDeliveryVipCardBean selected) {
        super(context, R.style.Dialog);
        this.context = context;
        this.data = data;
        this.selected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_card_layout);
        ButterKnife.bind(this);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams params = llContent.getLayoutParams();
        // The content takes 45% of Utils.getScreenH, truncated by the cast: 1920 gives 864.
        params.height = (int) (Utils.getScreenH(context) * 0.45f);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        llContent.setLayoutParams(params);
        // Setting the peek height to the content height makes the sheet open showing all of the
        // content. llContent's parent must be the sheet container that holds the
        // BottomSheetBehavior, otherwise the cast or from() throws.
        BottomSheetBehavior from = BottomSheetBehavior.from((FrameLayout) llContent.getParent());
        from.setPeekHeight(params.height);
        adapter = new DeliveryVipCardAdapter(context, true);
        adapter.addData(data);
        // Only the first card with an equal card_id is marked; with no match or no previous
        // choice, the adapter's default index is left as is.
        if (data != null && selected != null) {
            for (int i = 0; i < data.size(); i++) {
                if (selected.getCard_id().equals(data.get(i).getCard_id())) {
                    adapter.setCurrentIndex(i);
                    break;
                }
            }
        }
        rvCard.setAdapter(adapter);
        rvCard.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Returns the adapter's current selection; it can be called only after onCreate, since the
     * adapter is created there.
     */
    public BuyDeliveryVipCardBean getSelectCard() {
        return adapter.getSelect();
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
