/*
 * Offers two choices, reports the picked one to an optional listener as a type string, and then
 * closes. onCreate binds the views and then sizes the window to four fifths of the screen width.
 * onClick maps the clicked view id to the string.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

public class ComplainDialog extends Dialog {

    @BindView(R.id.tv_call_staff)
    TextView tvCallStaff;
    @BindView(R.id.tv_call_csd)
    TextView tvCallCsd;
    @BindView(R.id.line)
    View line;
    private final Context context;
    /**
     * Optional. It is set through setOnCallPhoneListener and may stay null.
     */
    private OnSelectListener listener;

    public ComplainDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complain_layout);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080*4/5 =
        // 864 px.
        params.width = Utils.getScreenW(context) * 4 / 5;
        window.setAttributes(params);
    }

    @OnClick({R.id.tv_call_csd, R.id.tv_call_staff})
    public void onClick(View view) {
        if (listener != null) {
            switch (view.getId()) {
                case R.id.tv_call_csd:
                    listener.selectListener("compainstaff");
                    break;
                case R.id.tv_call_staff:
                    listener.selectListener("compainshop");
                    break;
            }
        }
        // Dismiss runs whether or not a listener is set, so any bound click closes the dialog.
        dismiss();
    }

    public void setOnCallPhoneListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void selectListener(String type);
    }
}
