/*
 * Dialog showing one picture and one message, both given as resource ids, with a close icon that
 * dismisses it. The setters only store the ids; onCreate inflates the layout, binds the views and
 * applies the ids, so the setters must be called before the dialog is first shown.
 */
package com.dorronor.waimai.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.waimai.R;

public class ProofingDialog extends Dialog {

    private int mPicture;
    private int mMessage;

    @BindView(R.id.iv_pic_style)
    ImageView ivStylePicture;

    @BindView(R.id.tv_message)
    TextView tvMessage;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    public ProofingDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public ProofingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_proofing);
        ButterKnife.bind(this);
        // Both ids stay 0 if their setter was not called, and a setter called after this does not
        // reach the views.
        ivStylePicture.setImageResource(mPicture);
        tvMessage.setText(mMessage);
    }

    public void setStylePicture(int res) {
        this.mPicture = res;
    }

    public void setTextMessage(int text) {
        this.mMessage = text;
    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
                // The close icon is the only bound click, so this is the only branch that acts.
                dismiss();
                break;
            default:
                break;
        }
    }
}
