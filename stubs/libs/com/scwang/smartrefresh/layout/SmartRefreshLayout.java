/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): the 1.x
 * class name and listener types over the served SmartRefreshLayout 2.0.5
 * (com.scwang.smart.refresh.layout.SmartRefreshLayout), which does all the work: dragging,
 * autoRefresh, finishRefresh/finishLoadMore, setNoMoreData, setEnableRefresh/LoadMore. Usable from
 * layout XML. Like 1.x, which came with built-in default header and footer, it uses the served
 * classics header and footer when the layout names none.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    static {
        if (sHeaderCreator == null) {
            sHeaderCreator = (context, layout) -> new ClassicsHeader(context);
        }
        if (sFooterCreator == null) {
            sFooterCreator = (context, layout) -> new ClassicsFooter(context);
        }
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The 1.x listener is a 2.0.5 listener as well; the layout calls it with itself. */
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        return this;
    }

    /** 1.x name of 2.0.5's setOnMultiListener; headers, footers and states are handed on as 1.x types. */
    public RefreshLayout setOnMultiPurposeListener(final OnMultiPurposeListener listener) {
        super.setOnMultiListener(listener == null ? null : new OnMultiListener() {
            private HeaderOf header;
            private FooterOf footer;

            private RefreshHeader header(com.scwang.smart.refresh.layout.api.RefreshHeader h) {
                if (h == null || h instanceof RefreshHeader) {
                    return (RefreshHeader) h;
                }
                // A 2.0.5-only header reaches the 1.x listener as this wrapper, not as the header
                // object itself as in 1.x, so an identity check against the header fails. The same
                // wrapper is handed out again while the header stays the same.
                if (header == null || header.inner != h) {
                    header = new HeaderOf(h);
                }
                return header;
            }

            private RefreshFooter footer(com.scwang.smart.refresh.layout.api.RefreshFooter f) {
                if (f == null || f instanceof RefreshFooter) {
                    return (RefreshFooter) f;
                }
                // Footers are wrapped the same way, so the listener never gets the 2.0.5-only
                // footer object itself either.
                if (footer == null || footer.inner != f) {
                    footer = new FooterOf(f);
                }
                return footer;
            }

            @Override
            public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader h, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                listener.onHeaderMoving(header(h), isDragging, percent, offset, headerHeight, maxDragHeight);
            }

            @Override
            public void onHeaderReleased(com.scwang.smart.refresh.layout.api.RefreshHeader h, int headerHeight, int maxDragHeight) {
                listener.onHeaderReleased(header(h), headerHeight, maxDragHeight);
            }

            @Override
            public void onHeaderStartAnimator(com.scwang.smart.refresh.layout.api.RefreshHeader h, int headerHeight, int maxDragHeight) {
                listener.onHeaderStartAnimator(header(h), headerHeight, maxDragHeight);
            }

            @Override
            public void onHeaderFinish(com.scwang.smart.refresh.layout.api.RefreshHeader h, boolean success) {
                listener.onHeaderFinish(header(h), success);
            }

            @Override
            public void onFooterMoving(com.scwang.smart.refresh.layout.api.RefreshFooter f, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                listener.onFooterMoving(footer(f), isDragging, percent, offset, footerHeight, maxDragHeight);
            }

            @Override
            public void onFooterReleased(com.scwang.smart.refresh.layout.api.RefreshFooter f, int footerHeight, int maxDragHeight) {
                listener.onFooterReleased(footer(f), footerHeight, maxDragHeight);
            }

            @Override
            public void onFooterStartAnimator(com.scwang.smart.refresh.layout.api.RefreshFooter f, int footerHeight, int maxDragHeight) {
                listener.onFooterStartAnimator(footer(f), footerHeight, maxDragHeight);
            }

            @Override
            public void onFooterFinish(com.scwang.smart.refresh.layout.api.RefreshFooter f, boolean success) {
                listener.onFooterFinish(footer(f), success);
            }

            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }

            @Override
            public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                       com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                       com.scwang.smart.refresh.layout.constant.RefreshState newState) {
                listener.onStateChanged(SmartRefreshLayout.this, state(oldState), state(newState));
            }
        });
        return this;
    }

    private static RefreshState state(com.scwang.smart.refresh.layout.constant.RefreshState state) {
        return state == null ? null : RefreshState.valueOf(state.name());
    }

    /** A 2.0.5 header or footer seen through the 1.x interface; every call goes to it. */
    private static class ComponentOf<T extends com.scwang.smart.refresh.layout.api.RefreshComponent> {
        final T inner;

        ComponentOf(T inner) {
            this.inner = inner;
        }

        public View getView() {
            return inner.getView();
        }

        public SpinnerStyle getSpinnerStyle() {
            return inner.getSpinnerStyle();
        }

        public void setPrimaryColors(int... colors) {
            inner.setPrimaryColors(colors);
        }

        public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
            inner.onInitialized(kernel, height, maxDragHeight);
        }

        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            inner.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }

        public void onReleased(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            inner.onReleased(layout, height, maxDragHeight);
        }

        public void onStartAnimator(com.scwang.smart.refresh.layout.api.RefreshLayout layout, int height, int maxDragHeight) {
            inner.onStartAnimator(layout, height, maxDragHeight);
        }

        public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout layout, boolean success) {
            return inner.onFinish(layout, success);
        }

        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
            inner.onHorizontalDrag(percentX, offsetX, offsetMax);
        }

        public boolean isSupportHorizontalDrag() {
            return inner.isSupportHorizontalDrag();
        }

        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout layout,
                                   com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            inner.onStateChanged(layout, oldState, newState);
        }
    }

    private static class HeaderOf extends ComponentOf<com.scwang.smart.refresh.layout.api.RefreshHeader> implements RefreshHeader {
        HeaderOf(com.scwang.smart.refresh.layout.api.RefreshHeader inner) {
            super(inner);
        }
    }

    private static class FooterOf extends ComponentOf<com.scwang.smart.refresh.layout.api.RefreshFooter> implements RefreshFooter {
        FooterOf(com.scwang.smart.refresh.layout.api.RefreshFooter inner) {
            super(inner);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return inner.setNoMoreData(noMoreData);
        }
    }
}
