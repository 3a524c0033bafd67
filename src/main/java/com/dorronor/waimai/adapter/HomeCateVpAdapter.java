/*
 * Splits a home category list into pages of two rows each and shows every page in a ViewPager as a
 * grid RecyclerView backed by a new HomeCateAdapter. setData rebuilds the pages from a Module3Bean
 * and keeps its text color. instantiateItem then builds a grid with columnCount columns and
 * forwards item taps to the single cate listener. getItemPosition reports POSITION_NONE, so a
 * caller's notifyDataSetChanged after setData rebuilds every page instead of reusing old ones.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.dorronor.common.listener.BaseListener;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.Module3Bean;

import java.util.ArrayList;
import java.util.List;

public class HomeCateVpAdapter extends PagerAdapter {
    private final Context context;
    private final List<List<Module3Bean.ContentBean>> pageData;
    private final int columnCount;
    private final LayoutInflater inflater;
    private BaseListener<Module3Bean.ContentBean> listener;
    private final float columnWidth;
    private String mTextColor;

    public HomeCateVpAdapter(final Context context, final int columnCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.columnCount = columnCount;
        pageData = new ArrayList<>();
        // The width is taken from the whole screen, not the container. For example, 1080 pixels
        // with 5 columns gives 216 pixels per item.
        columnWidth = context.getResources().getDisplayMetrics().widthPixels / (float) columnCount;
    }

    /**
     * Empties the pages without notifying the pager; the caller has to call notifyDataSetChanged.
     */
    public void clearData() {
        pageData.clear();
    }

    public void setData(final Module3Bean module3Bean) {
        pageData.clear();
        final List<List<Module3Bean.ContentBean>> data = buildPageData(module3Bean.getContent());
        // Stored before any page is created, so each new page's adapter receives this color.
        mTextColor=module3Bean.getColor();

        pageData.addAll(data);
    }

    private List<List<Module3Bean.ContentBean>> buildPageData(final List<Module3Bean.ContentBean> data) {
        final List<List<Module3Bean.ContentBean>> pageData = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return pageData;
        }
        // Each page holds columnCount * 2 items. For example, 11 items with 4 columns give 11 / 8
        // = 1, plus 1 for the remainder, so two pages of 8 and 3 items.
        int pageCount = data.size() / (columnCount * 2);
        if (data.size() % (columnCount * 2) > 0) {
            pageCount++;
        }
        for (int i = 0; i < pageCount; i++) {
            if (i < pageCount - 1) {
                // subList returns views backed by the source list, so each page depends on that
                // list not being structurally changed afterwards.
                pageData.add(data.subList(i * columnCount * 2, (i + 1) * columnCount * 2));
            } else {
                pageData.add(data.subList(i * columnCount * 2, data.size()));
            }
        }
        return pageData;
    }

    @Override
    public int getCount() {
        return pageData.size();
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.vp_item_cate_layout, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        recyclerView.setNestedScrollingEnabled(false);
        final HomeCateAdapter adapter = new HomeCateAdapter(context, (int) columnWidth,mTextColor);
        adapter.setOnItemClickListener((position1, data) -> {
            if (listener != null) {
                // The grid's own position is dropped and 0 is passed, so listeners must rely on
                // the bean rather than the index.
                listener.onItemClick(0, data);
            }
        });
        adapter.addData(pageData.get(position));
        recyclerView.setAdapter(adapter);
        // The page is both added to the container and returned as the key object, which
        // isViewFromObject and destroyItem rely on.
        container.addView(recyclerView);

        return recyclerView;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    public void setOnCateClickListener(final BaseListener<Module3Bean.ContentBean> listener) {
        this.listener = listener;
    }
}
