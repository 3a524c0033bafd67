/*
 * Splits a category list into pages of two grid rows and shows each page in a ViewPager as a
 * RecyclerView backed by its own MallCateAdapter. setData builds the pages and stores the font
 * color, and instantiateItem then creates each grid page from that shared state. Item clicks from
 * every page go to the single listener set through setOnCateClickListener. Returning POSITION_NONE
 * makes every page be rebuilt whenever the pager is notified of a change.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.heshi.waimai.R;
import com.dorronor.common.listener.BaseListener;
import com.dorronor.mall.model.HpCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class MallCateVpAdapter extends PagerAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<List<HpCategoryBean.ContentBean>> pageData;
    /**
     * Screen width in pixels divided by the column count, truncated to an int when handed to each
     * page adapter.
     */
    private final float columnWidth;
    /**
     * Hex color without '#', replaced by the value from each setData call.
     */
    private  String mTextColor="000000";
    private BaseListener<HpCategoryBean.ContentBean> listener;
    private final int columnCount;

    public MallCateVpAdapter(Context context, int maxColumnCount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.columnCount = maxColumnCount;
        this.pageData = new ArrayList<>();
        columnWidth = context.getResources().getDisplayMetrics().widthPixels / ((float) maxColumnCount);
    }

    public void clearData() {
        this.pageData.clear();
    }

    /**
     * Nothing here notifies the pager, and PagerAdapter expects notifyDataSetChanged whenever
     * getCount may have changed.
     */
    public void setData(HpCategoryBean categoryBean) {
        pageData.clear();
        List<List<HpCategoryBean.ContentBean>> items = buildPageData(categoryBean.getContent());
        // The color is read once here and passed to each page adapter as it is created; pages
        // already built are recreated on the next data-set-changed notification.
        mTextColor=categoryBean.getFont_color();
        pageData.addAll(items);
    }

    // Splits the items into pages of two rows each
    private List<List<HpCategoryBean.ContentBean>> buildPageData(List<HpCategoryBean.ContentBean> linedItem) {
        List<List<HpCategoryBean.ContentBean>> items = new ArrayList<>();
        if (linedItem == null || linedItem.size() == 0) {
            return items;
        }
        // Ceiling division: with 5 columns a page holds 10 items, so 23 items give 2 full pages
        // plus 1, covering ranges 0–10, 10–20 and 20–23.
        int pageCount = linedItem.size() / (columnCount * 2);
        if (linedItem.size() % (columnCount * 2) > 0) {
            pageCount++;
        }
        for (int i = 0; i < pageCount; i++) {
            if (i < pageCount - 1) {
                // Pages are subList views of the incoming list rather than copies.
                items.add(linedItem.subList(i * columnCount*2, ((i + 1) * (columnCount * 2))));
            } else {
                items.add(linedItem.subList(i * columnCount*2, linedItem.size()));
            }
        }
        return items;
    }

    @Override
    public int getCount() {
        return pageData.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the RecyclerView itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page layout's root must be a RecyclerView for this cast to hold.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.vp_item_cate_layout, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        recyclerView.setNestedScrollingEnabled(false);
        MallCateAdapter adapter = new MallCateAdapter(context, ((int) columnWidth),mTextColor, columnCount);
        // The page-local position is not forwarded; 0 is passed along with the clicked entry.
        adapter.setOnItemClickListener((position1, item) -> {
            if (listener != null) {
                listener.onItemClick(0, item);
            }
        });
        adapter.addData(pageData.get(position));
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the RecyclerView that instantiateItem added and returned.
        container.removeView((View) object);
    }

    public void setOnCateClickListener(BaseListener<HpCategoryBean.ContentBean> listener) {
        this.listener = listener;
    }
}
