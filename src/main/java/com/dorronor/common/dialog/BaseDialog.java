/*
 * A DialogFragment base: subclasses give a layout id, then fill the inflated view in initDialog,
 * reaching child views through a ViewHolder and getting the dialog itself as well.
 */
package com.dorronor.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog showing the layout of provideLauoutId; initDialog fills it in.
 */
public abstract class BaseDialog extends DialogFragment {

    @LayoutRes
    public abstract int provideLauoutId();

    public abstract void initDialog(ViewHolder viewHolder, BaseDialog baseDialog);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment adds the returned view
        // itself; initDialog runs first, so the view is already filled in when it is shown.
        View view = inflater.inflate(provideLauoutId(), container, false);
        initDialog(new ViewHolder(view), this);
        return view;
    }
}
