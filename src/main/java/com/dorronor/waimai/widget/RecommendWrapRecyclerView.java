/*
 * RecyclerView that wraps whatever adapter it is given in a RecommendWrapRvAdapter, so header and
 * footer views can be added or removed around the items. Each header and footer call goes to that
 * wrapper and does nothing until setAdapter has been called.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.adapter.RecommendWrapRvAdapter;

public class RecommendWrapRecyclerView extends RecyclerView{
    private RecommendWrapRvAdapter mWrapAdapter;

    public RecommendWrapRecyclerView(Context context) {
        super(context);
    }

    public RecommendWrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendWrapRecyclerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call builds a new wrapper around the given adapter and replaces the earlier one on
        // this view.
        mWrapAdapter = new RecommendWrapRvAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    public void addHeaderView(View view) {
        if (mWrapAdapter != null) {
            mWrapAdapter.addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        if (mWrapAdapter != null) {
            mWrapAdapter.addFooterView(view);
        }
    }
    public void removeHeaderView(View view){
        if (mWrapAdapter != null) {
            mWrapAdapter.removeHeaderView(view);
        }
    }
    public void removeFooterView(View view){
        if (mWrapAdapter != null) {
            mWrapAdapter.removeFooterView(view);
        }
    }

}
