package com.dorronor.mall.adapter;

import android.content.Context;

/**
 * One section of the mall filter popup: the filter grid of the delivery home page, which can also
 * choose an option by its value (setSelectCate).
 */
public class RvFilterAdapter extends com.dorronor.waimai.home.adapter.RvFilterAdapter {

    public RvFilterAdapter(Context context) {
        super(context);
    }

    public RvFilterAdapter(Context context, boolean singleChoice) {
        super(context, singleChoice);
    }

    /** Chooses only the option whose value is cateId (nothing when no value matches). */
    public void setSelectCate(String cateId) {
        // Compared with equals against the mData entries; the first equal entry is chosen. A miss
        // gives index -1.
        setPosition(mData.indexOf(cateId));
    }
}
