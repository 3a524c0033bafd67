/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): a RecyclerView with
 * pull-to-refresh and load-more. With an LRecyclerViewAdapter set, it adds a refresh header row
 * (drag the list down at its top and let go, or call refresh()) and a load-more footer row that
 * shows "loading", "no more" or nothing. Load-more fires when the list comes to rest (or is
 * scrolled by code) at its last row, unless it is refreshing, loading or has no more.
 * refreshComplete(pageSize) ends a refresh or a load.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private static final float DRAG_RATE = 2f;

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LScrollListener scrollListener;
    private View emptyView;
    private LRecyclerViewAdapter wrapAdapter;

    private final LinearLayout refreshHeader;
    private final ProgressBar refreshProgress;
    private final TextView refreshText;
    private final int refreshHeight;

    private final LinearLayout footer;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "已经全部为你呈现了";
    /**
     * This hint is stored but this stub never shows it; the library shows it in the footer once a
     * network error is reported through setOnNetWorkErrorListener.
     */
    private String noNetworkHint = "网络不给力啊，点击再试一次吧";
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;

    private float lastY = -1;
    private int scrolledX;
    private int scrolledY;
    private boolean scrollingDown;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = dp(50);

        // The stub's refresh header is only a progress bar and a text; the library's default
        // header also shows a turning arrow and the time of the last refresh.
        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.HORIZONTAL);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshProgress = new ProgressBar(context);
        refreshHeader.addView(refreshProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        refreshText = new TextView(context);
        refreshText.setText("下拉刷新");
        refreshText.setPadding(dp(8), 0, 0, 0);
        refreshHeader.addView(refreshText);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setMinimumHeight(dp(50));
        footerProgress = new ProgressBar(context);
        footer.addView(footerProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        footerText = new TextView(context);
        footerText.setPadding(dp(8), 0, 0, 0);
        footer.addView(footerText);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null) {
            wrapAdapter.setRefreshHeader(pullRefreshEnabled ? refreshHeader : null);
            wrapAdapter.setFooterView(loadMoreEnabled ? footer : null);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.setRefreshHeader(enabled ? refreshHeader : null);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.setFooterView(enabled ? footer : null);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    /** Shown instead of this list while the wrapped adapter has no rows. */
    public void setEmptyView(View view) {
        emptyView = view;
        checkEmpty();
    }

    /** Starts a refresh as if the user had pulled: shows the header and calls onRefresh(). */
    public void refresh() {
        if (refreshing || !pullRefreshEnabled || refreshListener == null) {
            return;
        }
        startRefresh();
        scrollToPosition(0);
    }

    /** Ends the running refresh or load-more; pageSize is the number of rows a page holds. */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            noMore = false;
            refreshing = false;
            setHeaderHeight(0);
            refreshText.setText("下拉刷新");
            showFooter(null);
        } else if (loadingData) {
            loadingData = false;
            showFooter(noMore ? noMoreHint : null);
        }
    }

    /** With true, load-more stops and the footer says there is no more. */
    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        showFooter(noMore ? noMoreHint : null);
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        refreshProgress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), indicatorColor)));
        refreshText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        refreshHeader.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerProgress.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), indicatorColor)));
        footerText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        loadingHint = loading;
        noMoreHint = noMore;
        noNetworkHint = noNetWork;
    }

    /**
     * The style is only stored and never applied, so the refresh indicator is always a plain
     * ProgressBar; in the library it selects the animation of the header's loading indicator.
     */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    /**
     * Stored only, like the refresh style, so the footer keeps a plain ProgressBar; in the library
     * this picks the footer indicator's animation.
     */
    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    private void startRefresh() {
        refreshing = true;
        loadingData = false;
        setHeaderHeight(refreshHeight);
        refreshText.setText("正在刷新...");
        showFooter(null);
        refreshListener.onRefresh();
    }

    private void showFooter(String hint) {
        if (hint == null) {
            footer.setVisibility(View.GONE);
        } else {
            footerText.setText(hint);
            footerProgress.setVisibility(hint.equals(loadingHint) ? View.VISIBLE : View.GONE);
            footer.setVisibility(View.VISIBLE);
        }
        footer.requestLayout();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    private int headerHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private boolean headerAtTop() {
        return wrapAdapter != null && pullRefreshEnabled && refreshHeader.getParent() != null
                && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (!refreshing && refreshListener != null && headerAtTop()
                        && (deltaY > 0 || headerHeight() > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / DRAG_RATE));
                    refreshText.setText(headerHeight() > refreshHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            }
            default:
                lastY = -1;
                if (!refreshing && headerHeight() > 0) {
                    if (headerHeight() > refreshHeight && refreshListener != null) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX = Math.max(0, scrolledX + dx);
        scrolledY = Math.max(0, scrolledY + dy);
        if (!canScrollVertically(-1)) {
            scrolledY = 0;
        }
        if (scrollListener != null) {
            if (dy > 0 && !scrollingDown) {
                scrollingDown = true;
                scrollListener.onScrollUp();
            } else if (dy < 0 && scrollingDown) {
                scrollingDown = false;
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(scrolledX, scrolledY);
        }
        if (dy > 0 && getScrollState() == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        LayoutManager manager = getLayoutManager();
        if (loadMoreListener == null || !loadMoreEnabled || wrapAdapter == null || manager == null) {
            return;
        }
        int last = lastVisiblePosition(manager);
        int visible = manager.getChildCount();
        int total = manager.getItemCount();
        if (visible > 0 && last >= total - 1 && total > visible && !noMore && !refreshing && !loadingData) {
            loadingData = true;
            showFooter(loadingHint);
            loadMoreListener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(LayoutManager manager) {
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    private void checkEmpty() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        int count = wrapAdapter != null ? wrapAdapter.getInnerAdapter().getItemCount() : getAdapter().getItemCount();
        boolean empty = count == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface LScrollListener {
        /** The content moves up (the finger goes up). */
        void onScrollUp();

        /** The content moves down (the finger goes down). */
        void onScrollDown();

        /** distanceX/distanceY: how far the list is scrolled from its start. */
        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }
}
