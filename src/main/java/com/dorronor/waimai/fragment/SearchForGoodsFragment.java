package com.dorronor.waimai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dorronor.waimai.R;

/**
 * Older search result page for goods that only its checked-in binding names; nothing adds it
 * (the live search is NewSearchActivity's goods list). It shows its layout.
 */
public class SearchForGoodsFragment extends Fragment {
    /**
     * These fields carry no annotations; ButterKnife.bind fills them through the checked-in
     * binding. A renamed field or view id must change there as well.
     */
    LRecyclerView rvGoods;
    MultipleStatusView statusview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_for_goods, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
