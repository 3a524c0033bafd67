/*
 * Stand-in for MultipleStatusView (com.classic.common:multiple-status-view): a RelativeLayout whose
 * XML children are the content. showEmpty()/showError() hide the content and show a simple
 * centred text view made in code ("暂无数据" / "加载失败，点击重试"); showContent() brings the
 * content back. A click on the empty or error view calls the retry listener.
 */
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Has no showLoading or showNoNetwork, which the library has, and the empty and error views are
 * not inflated from layout attributes as there.
 */
public class MultipleStatusView extends RelativeLayout {
    private TextView mEmptyView;
    private TextView mErrorView;
    private OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    public void showContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(isStatusView(child) ? View.GONE : View.VISIBLE);
        }
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = makeStatusView("暂无数据");
        }
        showOnly(mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = makeStatusView("加载失败，点击重试");
        }
        showOnly(mErrorView);
    }

    private boolean isStatusView(View view) {
        return view == mEmptyView || view == mErrorView;
    }

    private void showOnly(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == statusView ? View.VISIBLE : View.GONE);
        }
    }

    private TextView makeStatusView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (mOnRetryClickListener != null) {
                mOnRetryClickListener.onClick(v);
            }
        });
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
