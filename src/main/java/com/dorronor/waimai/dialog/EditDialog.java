/*
 * Collects text from the user in a dialog with an optional title and two buttons, and hands the
 * entered text to the positive listener. Callers configure it through chaining setters that only
 * store values. onCreate reads those values once to fill the bound views, so settings made after
 * the dialog is first created do not reach the views. Either button dismisses the dialog.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;

public class EditDialog extends Dialog {
    @BindView(R.id.tip_title)
    TextView tipTitle;
    @BindView(R.id.ll_tip_title)
    LinearLayout llTipTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tip_negative)
    TextView tipNegative;
    @BindView(R.id.tip_positive)
    TextView tipPositive;

    /**
     * Needed to resolve string resource ids in the int overloads and to read the screen width.
     */
    private final Context context;

    private View.OnClickListener negativeListener;
    private OnPositiveClickListener positiveListener;
    private String message;
    private String negativeText;
    private String positiveText;
    private String title;

    public EditDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    public EditDialog setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public EditDialog setPositiveListener(OnPositiveClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public EditDialog setTipTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Resolves the id right away with the stored context, so the string is fixed at call time.
     */
    public EditDialog setTipTitle(int resId) {
        setTipTitle(context.getString(resId));
        return this;
    }

    public EditDialog setMessage(int message) {
        setMessage(context.getString(message));
        return this;
    }

    public EditDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public EditDialog setButtonText(int negativeText, int positionText) {
        setButtonText(context.getString(negativeText), context.getString(positionText));
        return this;
    }

    /**
     * An empty or null label falls back to a default resource string, so after this call both
     * labels are non-empty. If this is never called, the labels from the layout stay.
     */
    public EditDialog setButtonText(String negativeText, String positionText) {
        this.negativeText = negativeText;
        this.positiveText = positionText;
        if (TextUtils.isEmpty(negativeText)) {
            this.negativeText = context.getString(R.string.取消);
        }
        if (TextUtils.isEmpty(positionText)) {
            this.positiveText = context.getString(R.string.mall_确定);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_layout);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is four fifths of the screen in pixels; for example, 1080 becomes 864.
        params.width = Utils.getScreenW(context) * 4 / 5;
        window.setAttributes(params);
        // With no title the whole title row is removed, not just the text, so no empty header
        // takes space.
        if (TextUtils.isEmpty(title)) {
            llTipTitle.setVisibility(View.GONE);
        } else {
            llTipTitle.setVisibility(View.VISIBLE);
            tipTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            etContent.setText(message);
            // Puts the cursor after the prefilled text so that typing appends to it.
            etContent.setSelection(message.length());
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
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
                dismiss();
                break;
            case R.id.tip_positive:
                // Empty input skips the listener but still dismisses, so the caller gets no
                // callback at all in that case.
                if (positiveListener != null && !TextUtils.isEmpty(etContent.getText().toString())) {
                    positiveListener.onClick(etContent.getText().toString());
                }
                dismiss();
                break;
        }
    }

    public interface OnPositiveClickListener {
        void onClick(String complain);
    }
}
