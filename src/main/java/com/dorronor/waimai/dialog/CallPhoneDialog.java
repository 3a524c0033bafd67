/*
 * Presents a bottom sheet with up to three call rows, each bound to one of the phone numbers given
 * to the constructor. onCreate labels the rows with fixed texts and hides each row whose number is
 * null or empty, so only parties with a number are offered. A tap passes that row's number to
 * dial, which opens the system dialer prefilled with it. The sheet then closes in every case.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.waimai.R;

/**
 * Bottom dialog to phone the shop, the rider or customer service; a row without a number is
 * hidden. A tap opens the dialer with the number and closes the dialog.
 */
public class CallPhoneDialog extends Dialog {
    @BindView(R.id.tv_call_shop)
    TextView tvCallShop;
    @BindView(R.id.tv_call_staff)
    TextView tvCallStaff;
    @BindView(R.id.tv_call_csd)
    TextView tvCallCsd;
    @BindView(R.id.line)
    View line;

    /**
     * Used to start the dialer activity; the three numbers are fixed for the dialog's whole life.
     */
    private final Context context;
    private final String shopPhone;
    private final String staffPhone;
    private final String csdPhone;

    public CallPhoneDialog(Context context, String shopPhone, String staffPhone, String csdPhone) {
        super(context, R.style.Dialog);
        this.context = context;
        this.shopPhone = shopPhone;
        this.staffPhone = staffPhone;
        this.csdPhone = csdPhone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_phone_layout);
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Full screen width plus bottom gravity make the dialog sit along the lower edge like
            // a sheet.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        }
        tvCallShop.setText("联系商家");
        tvCallStaff.setText("联系骑手");
        tvCallCsd.setText("联系客服");
        tvCallShop.setVisibility(TextUtils.isEmpty(shopPhone) ? View.GONE : View.VISIBLE);
        // The rider row and its divider only show once a rider has a number.
        tvCallStaff.setVisibility(TextUtils.isEmpty(staffPhone) ? View.GONE : View.VISIBLE);
        line.setVisibility(TextUtils.isEmpty(staffPhone) ? View.GONE : View.VISIBLE);
        tvCallCsd.setVisibility(TextUtils.isEmpty(csdPhone) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.tv_call_shop, R.id.tv_call_staff, R.id.tv_call_csd})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_call_shop) {
            dial(shopPhone);
        } else if (id == R.id.tv_call_staff) {
            dial(staffPhone);
        } else if (id == R.id.tv_call_csd) {
            dial(csdPhone);
        }
        // Dismiss runs for any tapped row, whether or not dial started anything.
        dismiss();
    }

    private void dial(String phone) {
        // Guards against an empty number, so a tap never opens the dialer with a bare tel: URI.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start even when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
