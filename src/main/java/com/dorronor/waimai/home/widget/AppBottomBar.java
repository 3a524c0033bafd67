/*
 * Builds a row of equal-width tab items from a footer config. One item is drawn as selected, with
 * the checked icon and the bright label color, and the rest as unselected, with the unchecked icon
 * and the dark color. setItemList must run before any other call: it stores the colors, inflates
 * one item per content entry, selects the first and fills a fragment list chosen by the entry
 * count. Tapped items go to a listener that decides whether they become selected, and reset,
 * setSelect and restoreStated redraw the selection from code, matching views to entries by
 * position.
 */
package com.dorronor.waimai.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.common.fragment.CommonOrderListFragment;
import com.dorronor.waimai.R;
import com.dorronor.waimai.fragment.FastDeliveryFragment;
import com.dorronor.waimai.fragment.WaiMai_ShopCarFragment;
import com.dorronor.waimai.home.fragment.NewHomeFragmentFinal;
import com.dorronor.waimai.mine.fragment.NewMineFragment;
import com.dorronor.waimai.model.AppFooterBean.ConfigBean;
import com.dorronor.waimai.model.AppFooterBean.ConfigBean.ContentBean;

import java.util.ArrayList;
import java.util.List;

public class AppBottomBar extends LinearLayout {

    private Context mContext;
    private SparseArrayCompat<View> mItemViews;
    private OnItemClickListener mListener;
    /**
     * Hex color strings without the leading '#', which dark and bright prepend; a value that isn't
     * valid hex makes Color.parseColor throw.
     */
    private String brightColor;
    private String darkColor;
    /**
     * The item view and entry last drawn as selected, read by restoreStated; both are null until
     * setItemList runs.
     */
    private View mCurrentView;
    private ContentBean mCurrentState;
    /**
     * The entry list from setItemList, indexed in step with mItemViews by reset and setSelect.
     */
    private List<ContentBean> mResetState;

    private Fragment mWebFragment;
    /**
     * Created with the bar and handed out through getFragments in the order that
     * recursionCreateBySize picks.
     */
    private NewHomeFragmentFinal mNewHomeFragment = new NewHomeFragmentFinal();
    private FastDeliveryFragment flashDeliveryFragment = new FastDeliveryFragment();
    private WaiMai_ShopCarFragment mMaiShopCarFragment = new WaiMai_ShopCarFragment();
    private CommonOrderListFragment mMaiOrderFragment = new CommonOrderListFragment();
    private NewMineFragment mNewMineFragment = new NewMineFragment();
    private List<Fragment> mFragments;

    public AppBottomBar(Context context) {
        this(context, null);
    }

    public AppBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mFragments = new ArrayList<>();
        mItemViews = new SparseArrayCompat<>();
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Each call appends more item views and fragments rather than replacing them.
     */
    public void setItemList(ConfigBean configBean) {
        darkColor = configBean.getColor_nochecked();
        brightColor = configBean.getColor_checked();
        recursionCreateBySize(configBean.getContent());
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Fragments by entry count: 3 gives home, order list and mine; 4 or more gives home, fast
     * delivery, order list and mine; any other count adds none. With 5 entries there are still 4
     * fragments.
     */
    private void recursionCreateBySize(final List<ContentBean> list) {
        final int size = list.size();
        mResetState = list;
        if (size == 3) {
            mFragments.add(mNewHomeFragment);
            mFragments.add(mMaiOrderFragment);
            mFragments.add(mNewMineFragment);
        } else if (size >= 4) {
            mFragments.add(mNewHomeFragment);
            mFragments.add(flashDeliveryFragment);
            mFragments.add(mMaiOrderFragment);
            mFragments.add(mNewMineFragment);
        }
        for (int i = 0; i < size; i++) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_bottom_bar, this, false);
            final ContentBean state = list.get(i);
            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    // Keys are 0..size-1 in insertion order, so position j also selects entry j of
                    // the list.
                    for (int j = 0; j < mItemViews.size(); j++) {
                        int key = mItemViews.keyAt(j);
                        View view = mItemViews.get(key);
                        ContentBean contentBean = list.get(j);
                        if (v == view) {
                            // A true result brightens the tapped item and records it as current;
                            // false leaves its look unchanged.
                            boolean result = mListener.onClick(view, j, contentBean);
                            if (result) {
                                bright(view, contentBean);
                                mCurrentView = view;
                                mCurrentState = contentBean;
                            }
                        } else {
                            // Every other item is darkened whatever the listener returns, so after
                            // a refused tap no item may look selected until restoreStated runs.
                            dark(view, contentBean);
                        }
                    }
                }
            });
            if (i == 0) {
                bright(itemView, state);
                mCurrentView = itemView;
                mCurrentState = state;
            } else {
                dark(itemView, state);
            }
            // Width 0 with weight 1 splits the bar evenly, e.g. four items each get a quarter.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(itemView, params);
            // Key i matches child index i of this layout, which reset and setSelect rely on when
            // comparing against getChildAt.
            mItemViews.put(i, itemView);
        }
    }

    /**
     * Redraws the recorded current item as selected without touching the others.
     */
    public void restoreStated() {
        bright(mCurrentView, mCurrentState);
    }

    /**
     * A null or empty title shows only the large icon; any other title shows the small icon and
     * the label in the dark color. The unchecked icon goes into whichever image is visible.
     */
    private void dark(View itemView, ContentBean itemState) {
        ImageView iconDark = itemView.findViewById(R.id.iv_icon);
        TextView textDark = itemView.findViewById(R.id.tv_label);
        ImageView iconDarkSize = itemView.findViewById(R.id.iv_icon_big);
        if (itemState.getTitle() != null) {
            if (itemState.getTitle().equals("")) {
                iconDark.setVisibility(GONE);
                textDark.setVisibility(GONE);
                iconDarkSize.setVisibility(View.VISIBLE);
                Glide.with(mContext).asBitmap().load(itemState.getIcon_nochecked()).into(iconDarkSize);
            } else {
                iconDark.setVisibility(View.VISIBLE);
                textDark.setVisibility(View.VISIBLE);
                textDark.setText(itemState.getTitle());
                textDark.setTextColor(Color.parseColor("#" + darkColor));
                iconDarkSize.setVisibility(GONE);
                Glide.with(mContext).asBitmap().load(itemState.getIcon_nochecked()).into(iconDark);
            }

        } else {
            iconDark.setVisibility(GONE);
            textDark.setVisibility(GONE);
            iconDarkSize.setVisibility(View.VISIBLE);
            Glide.with(mContext).asBitmap().load(itemState.getIcon_nochecked()).into(iconDarkSize);
        }
    }

    /**
     * Makes the same layout choice as dark, but loads the checked icon with the memory cache
     * skipped and all disk caching on.
     */
    private void bright(View itemView, ContentBean itemState) {
        ImageView iconBright = itemView.findViewById(R.id.iv_icon);
        TextView textBright = itemView.findViewById(R.id.tv_label);
        ImageView iconBrightSize = itemView.findViewById(R.id.iv_icon_big);
        if (itemState.getTitle() != null) {
            if (itemState.getTitle().equals("")) {
                iconBright.setVisibility(GONE);
                textBright.setVisibility(GONE);
                iconBrightSize.setVisibility(VISIBLE);
                RequestOptions options = new RequestOptions().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(itemState.getIcon_checked()).apply(options).into(iconBrightSize);
            } else {
                iconBright.setVisibility(VISIBLE);
                textBright.setVisibility(VISIBLE);
                textBright.setText(itemState.getTitle());
                textBright.setTextColor(Color.parseColor("#" + darkColor));
                iconBrightSize.setVisibility(GONE);
                RequestOptions options = new RequestOptions().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(mContext).load(itemState.getIcon_checked()).apply(options).into(iconBright);
            }
        } else {
            iconBright.setVisibility(GONE);
            textBright.setVisibility(GONE);
            iconBrightSize.setVisibility(VISIBLE);
            RequestOptions options = new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(itemState.getIcon_checked()).apply(options).into(iconBrightSize);

        }
        // Runs after every branch, so the label ends in the bright color, replacing the dark color
        // set above; with a null or empty title the label is hidden anyway.
        textBright.setText(itemState.getTitle());
        textBright.setTextColor(Color.parseColor("#" + brightColor));
    }

    /**
     * Selects the view at child index 0, darkens the rest and records the new current item.
     */
    public void reset() {
        int childCount = mItemViews.size();
        View statedView = getChildAt(0);
        for (int i = 0; i < childCount; i++) {
            int key = mItemViews.keyAt(i);
            View view = mItemViews.get(key);
            ContentBean contentBean = mResetState.get(i);
            if (view == statedView) {
                bright(view, contentBean);
                mCurrentView = view;
                mCurrentState = contentBean;
            } else {
                dark(view, contentBean);
            }

        }
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    /**
     * Selects the item at child index i. If i is out of range, getChildAt returns null, nothing
     * matches, every item is darkened and the recorded current item stays unchanged.
     */
    public void setSelect(int i) {
        int childCount = mItemViews.size();
        View statedView = getChildAt(i);
        for (int j = 0; j < childCount; j++) {
            int key = mItemViews.keyAt(j);
            View view = mItemViews.get(key);
            ContentBean contentBean = mResetState.get(j);
            if (view == statedView) {
                bright(view, contentBean);
                mCurrentView = view;
                mCurrentState = contentBean;
            } else {
                dark(view, contentBean);
            }

        }
    }

    /**
     * Return true to let the tapped item become selected.
     */
    public interface OnItemClickListener {
        boolean onClick(View view, int index, ContentBean state);
    }

}
