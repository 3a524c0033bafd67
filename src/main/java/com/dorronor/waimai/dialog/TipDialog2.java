/*
 * Shows a centered confirm dialog with an optional title, a message and a negative and a positive
 * button, four fifths of the Utils.getScreenW width. The chained setters only store strings and
 * listeners in fields. onCreate runs once, when the dialog is first shown, and copies them into
 * the bound views, so setters called after that do not change what is displayed. Either button
 * calls its listener, if one is set, and then dismisses the dialog.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

public class TipDialog2 extends Dialog {
    @BindView(R.id.tip_title)
    TextView tipTitle;
    @BindView(R.id.ll_tip_title)
    LinearLayout llTipTitle;
    @BindView(R.id.tip_message)
    TextView tipMessage;
    @BindView(R.id.ll_tip_message)
    LinearLayout tipTipMessage;
    @BindView(R.id.tip_negative)
    TextView tipNegative;
    @BindView(R.id.tip_positive)
    TextView tipPositive;
    private final Context context;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;


    public TipDialog2(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    public TipDialog2 setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public TipDialog2 setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public TipDialog2 setTipTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The resource-id overloads resolve the string through the constructor's context and delegate
     * to the String versions, so both paths store the value the same way.
     */
    public TipDialog2 setTipTitle(int title) {
        setTipTitle(context.getString(title));
        return this;
    }

    public TipDialog2 setMessage(int message) {
        setMessage(context.getString(message));
        return this;
    }

    public TipDialog2 setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 两个按键的显示字符
     */
    public TipDialog2 setButtonText(int negativeText, int positiveText) {
        setButtonText(context.getString(negativeText), context.getString(positiveText));
        return this;
    }

    /**
     * 两个按键的显示字符
     */
    public TipDialog2 setButtonText(String negativeText, String positionText) {
        // An empty or null label falls back to R.string.取消 or R.string.mall_确定, so after this call
        // both labels are non-empty; e.g. setButtonText("", "OK") keeps OK on the right and uses
        // R.string.取消 on the left.
        this.negativeText = negativeText;
        this.positiveText = positionText;
        if (TextUtils.isEmpty(negativeText)) {
            this.negativeText = context.getString(R.string.取消);
        }
        if (TextUtils.isEmpty(positiveText)) {
            this.positiveText = context.getString(R.string.mall_确定);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip2_layout);
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = Utils.getScreenW(context) * 4 / 5;
        window.setAttributes(attributes);
        // Without a title the whole ll_tip_title row is set to GONE so it takes no space;
        // otherwise the row is made visible and filled.
        if (TextUtils.isEmpty(title)) {
            llTipTitle.setVisibility(View.GONE);
        } else {
            llTipTitle.setVisibility(View.VISIBLE);
            tipTitle.setText(title);
        }
        // Each text below is applied only when non-empty, so any value never set keeps the text
        // from dialog_tip2_layout; the button labels are non-empty here only if setButtonText was
        // called.
        if (!TextUtils.isEmpty(message)) {
            tipMessage.setText(message);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            tipNegative.setText(negativeText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            tipPositive.setText(positiveText);
        }
    }

    @OnClick({R.id.tip_negative, R.id.tip_positive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tip_negative:
                // The listener runs before dismiss, so it still sees the dialog showing; the
                // positive button keeps the same order.
                if (negativeListener != null)
                    negativeListener.onClick(view);
                dismiss();
                break;
            case R.id.tip_positive:
                if (positiveListener != null)
                    positiveListener.onClick(view);
                dismiss();
                break;
        }
    }
}
