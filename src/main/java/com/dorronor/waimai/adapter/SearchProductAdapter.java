/*
 * Lists one shop's products under a search result. When there are more than two products, it
 * collapses to the first two plus a footer row. getItemCount decides both the row count and
 * whether a footer exists, and getItemViewType uses that count to make the last row the footer.
 * Clicking the footer flips isExpand, reports it through the change listener and refreshes the
 * list. The owning adapter sets data, expand state and keyword before each refresh.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.SearchDataBean;
import com.dorronor.waimai.utils.RichTextUtils;

public class SearchProductAdapter extends BaseRvAdapter<SearchDataBean.ItemsBean.ProductsBean> {

    private static final int VIEW_TYPE_NORMAL = 18;
    private static final int VIEW_TYPE_FOOTER = 19;

    /**
     * An 8dp square, in pixels, used as bounds for the footer arrow drawable.
     */
    private final Rect drawableBounds;

    //是否展开成员变量
    private boolean isExpand;

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChange(boolean isExpand);
    }

    public void setChangeListener(OnExpandStateChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    private OnExpandStateChangeListener changeListener;
    private String color;
    //是否能展开标记
    private boolean canExpand;

    private String keyWords;

    public SearchProductAdapter(Context context, String color, String keyWords) {
        super(context);

        this.color = color;
        this.keyWords = keyWords;

        int length = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

        drawableBounds = new Rect(0, 0, length, length);

    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public int getItemCount() {

        // Lists of two or fewer products get no footer and force isExpand back to false.
        if (data.size() <= 2) {
            isExpand = false;
            canExpand = false;
        } else {
            canExpand = true;
        }

        if (!canExpand) {
            return data.size();
        }


        // With five products, collapsed gives 3 rows (two products and the footer) and expanded
        // gives 6 (five products and the footer). With two products there are 2 rows and no
        // footer.
        if (isExpand) {
            return data.size() + 1;
        } else {
            return 2 + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Only the last row can be the footer, and only when canExpand is true. Calling
        // getItemCount here also refreshes canExpand.
        if (position < getItemCount() - 1) {
            return VIEW_TYPE_NORMAL;
        } else {

            return canExpand ? VIEW_TYPE_FOOTER : VIEW_TYPE_NORMAL;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            bindProductData(holder, position);
        } else {
            bindFooter(holder, position);
        }

    }

    private void bindFooter(BaseViewHolder holder, int position) {

        // The collapsed footer text is formatted with the number of hidden products, data.size() -
        // 2, which is 3 for five products.
        if (isExpand) {
            ((TextView) holder.itemView).setText(R.string.收起);
        } else {
            ((TextView) holder.itemView).setText(context.getString(R.string.展开更多商品个f, data.size() - 2));
        }

        Drawable drawable = context.getResources().getDrawable((isExpand ? R.mipmap.btn_arrow_top_small : R.mipmap.btn_arrow_down_small));

        drawable.setBounds(drawableBounds);

        ((TextView) holder.itemView).setCompoundDrawablesWithIntrinsicBounds(null, null,drawable, null);

        holder.itemView.setOnClickListener(v -> {

            // Toggling changes getItemCount, so the whole list is refreshed rather than a single
            // row.
            isExpand = !isExpand;

            if(changeListener != null){
                changeListener.onExpandStateChange(isExpand);
            }

            this.notifyDataSetChanged();

        });

    }

    private void bindProductData(BaseViewHolder holder, final int position) {

        final SearchDataBean.ItemsBean.ProductsBean productsBean = data.get(position);

        Utils.LoadStrPicture(context, productsBean.getPhoto() + "",
                holder.<ImageView>getView(R.id.iv_product_phonto));

        holder.setText(RichTextUtils.getLightText(keyWords, productsBean.getTitle(), color), R.id.tv_product_name);
        holder.setText(context.getString(R.string.赞f, productsBean.getGood()), R.id.tv_praise);
        holder.setText(context.getString(R.string.月售f, productsBean.getSales()), R.id.tv_saled);

        // The price text is parsed to a double by Utils.parseDouble and then formatted by the
        // shared NumberFormat.
        final String format = NumberFormatUtils.getInstance().format(Utils.parseDouble(productsBean.getPrice()));

        SpannableString string = new SpannableString(format);

        // Only the first character of the formatted price (span 0 to 1) gets 14dp text; the rest
        // keeps the layout's size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);

        string.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setText(string, R.id.tv_product_price);

        // The click reports the position captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, productsBean);
            }
        });

    }

    @Override
    public int getLayoutResourceId(int viewType) {

        return viewType == VIEW_TYPE_NORMAL ?
                R.layout.list_item_search_product_layout : R.layout.list_item_search_footer_layout;
    }
}
