/*
 * Shows a centered dialog with two text inputs and two buttons, four fifths as wide as the value
 * Utils.getScreenW returns. Callers build it, attach listeners through the chained setters, then
 * show it. onCreate inflates the layout and binds the views, and the click handler routes each
 * button to its listener. The positive button passes the trimmed contents of et_code and et_money
 * to OnPositiveClickListener and leaves the dialog open, while the negative button notifies its
 * listener and then dismisses.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

public class TiXianDialog extends Dialog {
    @BindView(R.id.tv_negative)
    TextView tvNegative;
    @BindView(R.id.tv_positive)
    TextView tvPositive;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_money)
    EditText etMoney;
    private final Context context;
    private View.OnClickListener listenerNegative;
    private OnPositiveClickListener listenerPositive;
    private final String money;

    public TiXianDialog(Context context, String money) {
        super(context, R.style.Dialog);
        this.context = context;
        this.money = money;
    }

    public TiXianDialog setPositive(OnPositiveClickListener listener) {
        this.listenerPositive = listener;
        return this;
    }

    public TiXianDialog setNegative(View.OnClickListener listener) {
        this.listenerNegative = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tixian_layout);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Multiplying before dividing keeps integer precision: a width of 1079 gives 1079*4/5 =
        // 863, whereas 1079/5*4 would give 860.
        attributes.width = Utils.getScreenW(context) * 4 / 5;
        window.setAttributes(attributes);
    }


    @OnClick({R.id.tv_negative, R.id.tv_positive})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_negative:
                if (listenerNegative != null) {
                    listenerNegative.onClick(view);
                }
                dismiss();
                break;

            // There is no dismiss here, so the dialog stays up after a positive click until the
            // listener or caller closes it; without a listener this click does nothing.
            case R.id.tv_positive:
                if (listenerPositive != null) {
                    listenerPositive.positiveClickListener(etCode.getText().toString().trim(), etMoney.getText().toString().trim());
                }
                break;

        }
    }


    public interface OnPositiveClickListener {
        void positiveClickListener(String code, String money);
    }
}
