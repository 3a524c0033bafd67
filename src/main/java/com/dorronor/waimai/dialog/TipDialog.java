/*
 * Shows a confirmation with a message only and reports the choice through the setTipDialogCilck
 * callback given at construction. The message can be set before or after the first show.
 * setMessage always stores the field and also updates the text view once the views are bound.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
 * Confirmation dialog: a message and two buttons; each button tells the callback, then closes the
 * dialog.
 */
public class TipDialog extends Dialog {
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
    /**
     * May be null; both buttons then just close the dialog.
     */
    private final setTipDialogCilck cilck;
    private String message;

    public TipDialog(Context context, setTipDialogCilck cilck) {
        super(context, R.style.Dialog);
        this.context = context;
        this.cilck = cilck;
    }

    public TipDialog setMessage(String message) {
        this.message = message;
        // tipMessage stays null until onCreate binds the views; before that only the field is
        // stored, and onCreate applies it.
        if (tipMessage != null) {
            tipMessage.setText(message);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip_layout);
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Window width is four fifths of the screen width in integer pixels, e.g. 1080 px
            // gives 864 px.
            attributes.width = Utils.getScreenW(context) * 4 / 5;
            window.setAttributes(attributes);
        }
        // Only a message is given, so the title row stays hidden.
        llTipTitle.setVisibility(View.GONE);
        tipMessage.setText(message);
    }

    @OnClick({R.id.tip_negative, R.id.tip_positive})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tip_negative) {
            if (cilck != null) {
                // The callback runs before dismiss() within the same tap.
                cilck.setNegativeListener();
            }
            dismiss();
        } else if (id == R.id.tip_positive) {
            if (cilck != null) {
                cilck.setPositiveListener();
            }
            dismiss();
        }
    }

    public interface setTipDialogCilck {
        void setPositiveListener();

        void setNegativeListener();
    }
}
