package com.dorronor.waimai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.dorronor.common.widget.AutoScrollTextView;
import com.dorronor.waimai.R;

/**
 * Older delivery home page; nothing adds it any more (the home tab is NewHomeFragmentFinal). Live
 * code only uses its event name REFRESH_SHOPITEM (an order was placed: the home refreshes its
 * shop items). It shows its layout, and the "back to top" button scrolls the shop list up.
 */
public class WaiMai_HomeFragment extends Fragment {
    /**
     * Listeners match this event by its string value, so the text must stay the same on the
     * sending and the receiving side.
     */
    public static final String REFRESH_SHOPITEM = "refresh_shopitem";

    AutoScrollTextView tvAddress;
    Toolbar homeToolbar;
    LRecyclerView shopList;
    ImageView backTopIv;
    MultipleStatusView statusview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waimai_home, container, false);
        // The view fields stay null until this bind fills them from the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Only the back-to-top id acts. shopList must already be bound, so this may only run after
     * onCreateView.
     */
    public void click(View view) {
        if (view.getId() == R.id.back_top_iv) {
            shopList.scrollToPosition(0);
        }
    }
}
