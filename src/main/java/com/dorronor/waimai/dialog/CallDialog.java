/*
 * Builds a two-button prompt: the chained setters collect texts and listeners, and onCreate
 * applies them to the layout when Dialog runs it on the first show. So the setters must be called
 * before that first show. Later calls change the fields but not the views. A tap on either button
 * runs its matching listener, if one was given, and then dismisses.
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

/**
 * Two-button dialog built in a chain: message, optional title, and a label and listener per
 * button. Each button runs its listener, if any, then closes the dialog.
 */
public class CallDialog extends Dialog {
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

    /**
     * Kept only to measure the screen width when the window is sized in onCreate.
     */
    private final Context context;
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public CallDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }

    public CallDialog setTipTitle(String title) {
        this.title = title;
        return this;
    }

    public CallDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * A null listener is allowed; the button then only closes the dialog.
     */
    public CallDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public CallDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.dialog_call_layout);
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Window width is four fifths of the screen, multiplied before dividing in integer
            // math, e.g. a 1080 px screen gives 1080 * 4 / 5 = 864 px.
            attributes.width = Utils.getScreenW(context) * 4 / 5;
            window.setAttributes(attributes);
        }
        // A null or empty title hides the whole title row rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            llTipTitle.setVisibility(View.GONE);
        } else {
            llTipTitle.setVisibility(View.VISIBLE);
            tipTitle.setText(title);
        }
        // An empty message or button label leaves the text from the layout in place.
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
        // The listener is called before dismiss(), with the tapped button as its view.
        int id = view.getId();
        if (id == R.id.tip_negative) {
            if (negativeListener != null) {
                negativeListener.onClick(view);
            }
            dismiss();
        } else if (id == R.id.tip_positive) {
            if (positiveListener != null) {
                positiveListener.onClick(view);
            }
            dismiss();
        }
    }
}
