/*
 * Shows phone numbers as one-line rows and dials the one tapped. The constructor copies the
 * numbers, and onCreate binds the list view, sizes the window and attaches an adapter over that
 * copy. The click handler indexes the same copy.
 */
package com.dorronor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heshi.waimai.R;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists phone numbers (e.g. a shop's); tapping one opens the dialer with it and closes the dialog.
 */
public class PhoneDialog extends Dialog {
    @BindView(R.id.Listview)
    ListViewForScrollView mlistview;

    private final Context context;
    private final List<String> phones = new ArrayList<>();

    public PhoneDialog(Context context, List<String> phones) {
        super(context, R.style.Dialog);
        this.context = context;
        // A null list gives an empty dialog, and later changes to the caller's list do not reach
        // this copy.
        if (phones != null) {
            this.phones.addAll(phones);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_layout);
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Four fifths of the screen width, multiplied before dividing so integer math keeps
            // the precision: 1080 px gives 4320 / 5 = 864.
            attributes.width = Utils.getScreenW(context) * 4 / 5;
            window.setAttributes(attributes);
        }
        mlistview.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, phones));
        mlistview.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same list the adapter shows, so the number matches the tapped
            // row; the dialog closes after the dial call.
            Utils.dialPhone(context, phones.get(position));
            dismiss();
        });
    }
}
