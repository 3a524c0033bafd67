/*
 * Shows a small dialog whose icon and text are both picked by the isCollect flag given at
 * construction. It binds its two views only after the layout is set in onCreate.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorronor.waimai.R;

public class CollectTipDialog extends Dialog {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_text)
    TextView tvText;
    private final Context context;
    private final boolean isCollect;

    public CollectTipDialog(Context context, boolean isCollect) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.isCollect = isCollect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect_tip_layout);
        ButterKnife.bind(this);
        // One flag selects both the image and the string, so they cannot disagree. Because the
        // flag is final, showing the other state needs a new dialog.
        ivImage.setImageResource(isCollect? R.mipmap.shop_icon_larlike_checked : R.mipmap.shop_icon_larlike);
        tvText.setText(isCollect? R.string.收藏成功 : R.string.取消收藏);
    }
}
