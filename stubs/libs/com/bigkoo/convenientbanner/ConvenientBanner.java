/*
 * Stand-in for ConvenientBanner 2.1 (com.bigkoo:convenientbanner): a banner of pages made by a
 * CBViewHolderCreator, shown one at a time in a horizontal RecyclerView that snaps to pages
 * (PagerSnapHelper). With setCanLoop(true) it pages on past the last page to the first one.
 * startTurning(ms) moves to the next page every ms milliseconds (a Handler on the main thread)
 * until stopTurning(), pausing while a finger is down. setPageIndicator draws one dot per page.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    /** A looping banner has this many copies of the pages; it starts in the middle one. */
    private static final int LOOP_COPIES = 1000;

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicator;
    private final List<ImageView> points = new ArrayList<>();
    private final PageAdapter adapter = new PageAdapter();

    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator creator;
    private boolean canLoop = true;
    private int[] pageIndicatorId;
    private int currentPosition;
    private int selectedIndex = -1;

    private boolean turning;
    private boolean canTurn;
    private long autoTurningTime;

    private OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = adapter.getItemCount();
            if (count > 1) {
                int next = currentPosition + 1;
                if (next >= count) {
                    setCurrentPosition(0, false);
                } else {
                    setCurrentPosition(next, true);
                }
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        snapHelper.attachToRecyclerView(pager);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(indicator, lp);

        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snap = snapHelper.findSnapView(layoutManager);
                    if (snap != null) {
                        currentPosition = layoutManager.getPosition(snap);
                        select(currentPosition);
                    }
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.creator = holderCreator;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        adapter.notifyDataSetChanged();
        rebuildIndicator();
        setCurrentPosition(startPosition(), false);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        int index = realIndex(currentPosition);
        this.canLoop = canLoop;
        adapter.notifyDataSetChanged();
        setCurrentPosition(loops() ? startPosition() + index : index, false);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        rebuildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        lp.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    /** Turns to the next page every autoTurningTime milliseconds. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            stopTurning();
        }
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                stopTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(adSwitchTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(adSwitchTask);
            postDelayed(adSwitchTask, autoTurningTime);
        }
    }

    private boolean loops() {
        return canLoop && datas.size() > 1;
    }

    private int startPosition() {
        return loops() ? datas.size() * (LOOP_COPIES / 2) : 0;
    }

    private int realIndex(int position) {
        int size = datas.size();
        return size == 0 ? 0 : position % size;
    }

    private void setCurrentPosition(int position, boolean smooth) {
        currentPosition = position;
        if (adapter.getItemCount() == 0) {
            return;
        }
        if (smooth) {
            pager.smoothScrollToPosition(position);
        } else {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        select(position);
    }

    private void select(int position) {
        if (datas.isEmpty()) {
            return;
        }
        int index = realIndex(position);
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setImageResource(pageIndicatorId[i == index ? 1 : 0]);
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(index);
            }
        }
    }

    private void rebuildIndicator() {
        indicator.removeAllViews();
        points.clear();
        if (pageIndicatorId == null || pageIndicatorId.length < 2) {
            return;
        }
        int current = realIndex(currentPosition);
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(5), 0, dp(5), 0);
            point.setImageResource(pageIndicatorId[i == current ? 1 : 0]);
            points.add(point);
            indicator.addView(point);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(lp);
            return creator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final int index = realIndex(position);
            holder.updateUI(datas.get(index));
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (creator == null || datas.isEmpty()) {
                return 0;
            }
            return loops() ? datas.size() * LOOP_COPIES : datas.size();
        }
    }
}
