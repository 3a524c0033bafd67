/*
 * Splits fragment setup into two hooks. onCreateView returns whatever initView builds, ignoring
 * the given inflater and container. onViewCreated then calls initData, so subclasses can fill the
 * views they bound in initView.
 */
package com.dorronor.waimai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A tab page whose view comes from initView and whose data is loaded in initData once the view exists.
 */
public abstract class WaiMai_BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context mContext;

    protected abstract View initView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Empty by default; a subclass with no data need not override it.
     */
    protected void initData() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
}
