/*
 * Backs a list of people in a multi-person order, one row per OrderingPersonBean kept in the
 * inherited data list. Each bound row shows a colored number tag, the person's name and one
 * inflated line per chosen commodity, or an empty marker when there are none. Renaming and
 * deleting run through dialogs that change data directly and refresh the list. The modify button
 * and successful removals are passed on to listeners that the host registers.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.listener.BaseListener;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.dialog.EditDialog;
import com.dorronor.waimai.dialog.TipDialog2;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.OrderingPersonBean;

import java.util.Collections;
import java.util.List;

/**
 * 多人点餐适配器
 */

public class MultiPersonAdapter extends BaseRvAdapter<OrderingPersonBean> {
    /**
     * Called only after a confirmed delete has actually removed the row, and it is given -1 as the
     * position.
     */
    private BaseListener<OrderingPersonBean> itemRemoveListener;
    private BaseListener<OrderingPersonBean> itemModifyListener;
    /**
     * Tag colors are read as strings from a resource array and chosen in getBackgound by the
     * person's index, so each entry must be a format that Color.parseColor accepts.
     */
    private final String[] colorArray;

    public MultiPersonAdapter(Context context) {
        super(context);
        colorArray = context.getResources().getStringArray(R.array.orderingPersonListColor);
    }

    /**
     * Inserts at the front so the newest person is listed first; it does not notify the adapter,
     * so the caller must refresh the view.
     */
    public void addItemData(OrderingPersonBean personBean){
        data.add(0, personBean);
    }

    /**
     * Returns null for an index at or past the end instead of throwing, e.g. index 3 on a list of
     * three.
     */
    public OrderingPersonBean getItemData(int index){
        if(data.size() > index){
            return data.get(index);
        }
        return null;
    }

    /**
     * Hands back the adapter's own list rather than a copy, so changes made through it change what
     * the adapter shows.
     */
    public List<OrderingPersonBean> getAllData(){
        return data;
    }

    //修改商品列表
    public boolean updateItemCommodities(OrderingPersonBean bean){
        // Matches by orderingPersonId with equals and updates only the first match, copying over
        // the commodity list and stamping the current time. It returns false when no row has that
        // id, and it never notifies the adapter.
        for (OrderingPersonBean orderingPersonBean : data) {
            if(orderingPersonBean.getOrderingPersonId().equals(bean.getOrderingPersonId())){
                orderingPersonBean.setCommodities(bean.getCommodities());
                orderingPersonBean.setLastModifyTime(System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }
    /**
     * Sorts data in place by index, highest first, and returns the first element's index, so the
     * list order itself changes. A null or empty list gives 0. For indexes 2, 5, 3 the list
     * becomes 5, 3, 2 and 5 is returned.
     */
    public int getMaxIndex(){
        if (data == null || data.size() == 0) return 0;
        Collections.sort(data, (o1, o2) -> {
            if (o1.getIndex() < o2.getIndex()) {
                return 1;
            } else if (o1.getIndex() > o2.getIndex()) {
                return -1;
            } else {
                return 0;
            }
        });
        return data.get(0).getIndex();
    }


    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.list_item_multi_person_ordering_layout;
    }

    /**
     * The click listeners capture the bound position and bean, so the modify listener receives the
     * position as it was at bind time. Both branches set the empty marker, the product container
     * and the modify label, so a recycled row never keeps the other state.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final OrderingPersonBean ordering = data.get(position);
        TextView tvNumberTag = (TextView) holder.getView(R.id.tv_number_tag);
        tvNumberTag.setText(ordering.getIndex() + "");
        tvNumberTag.setBackground(getBackgound(ordering.getIndex()));
        holder.setText(ordering.getOrderingPersonName(), R.id.tv_name);
        holder.setOnClickListener(R.id.tv_modify, v -> {
            if (itemModifyListener != null) {
                itemModifyListener.onItemClick(position, ordering);
            }
        });

        holder.setOnClickListener(R.id.tv_delete, v -> showConfirmDialog(ordering));

        holder.setOnClickListener(R.id.iv_editor, v -> editorName(ordering));

        List<Commodity> orderingPersonProducts = ordering.getCommodities();
        if (orderingPersonProducts == null || orderingPersonProducts.size() <= 0) {
            holder.setVisibility(View.VISIBLE, R.id.tv_empty_tag);
            holder.setVisibility(View.GONE, R.id.ll_product_container);
            holder.setText(R.string.添加商品, R.id.tv_modify);
        } else {
            LinearLayout llProductContainer = (LinearLayout) holder.getView(R.id.ll_product_container);
            llProductContainer.setVisibility(View.VISIBLE);
            llProductContainer.removeAllViews();
            generateProductView(llProductContainer, orderingPersonProducts);
            holder.setVisibility(View.GONE, R.id.tv_empty_tag);
            holder.setText(R.string.修改商品, R.id.tv_modify);
        }

    }

    private void showConfirmDialog(final OrderingPersonBean ordering) {
        TipDialog2 dialog = new TipDialog2(context);
        dialog.setButtonText(R.string.取消, R.string.确认删除);
        dialog.setMessage(R.string.篮子删除后不可恢复哟);
        dialog.setPositiveListener(v -> {
            // The row leaves the data as soon as the user confirms, and the view is refreshed
            // whenever the removal succeeds.
            boolean res = data.remove(ordering);
            // data.remove relies on equals and drops only the first matching element.
            if (itemRemoveListener != null && res) {
                itemRemoveListener.onItemClick(-1, ordering);
            }
            if (res) {
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    private GradientDrawable getBackgound(int index) {
        // The color is offset by one and wraps around the array: with five colors, index 4 picks
        // (4 + 1) % 5 = 0, the first entry.
        String colorStr = colorArray[(index + 1) % colorArray.length];
        GradientDrawable bg = new GradientDrawable();
        // The radius is half of 18dp in pixels, e.g. 9px at density 1.0 or 18px at density 2.0.
        bg.setCornerRadius(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 18,
                context.getResources().getDisplayMetrics()) / 2);
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.parseColor(colorStr));
        return bg;
    }

    private void generateProductView(LinearLayout root, List<Commodity> list) {
        root.removeAllViews();
        for (Commodity product : list) {
            View productItem = inflater.inflate(R.layout.item_multi_person_ordering_product_layout, root, false);
            bindProductItemData(productItem, product);
            root.addView(productItem);
        }
    }

    private void bindProductItemData(View view, Commodity product) {
        TextView tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
        TextView tvProductAmount = (TextView) view.findViewById(R.id.tv_product_amount);
        TextView tvProductSpecification = (TextView) view.findViewById(R.id.tv_product_specification);
        TextView tvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
        // The shown price is count times old price, e.g. 3 × 12.5 = 37.5, formatted by
        // NumberFormatUtils.
        final double price = product.getCount() * product.getOldprice();
        tvProductPrice.setText(NumberFormatUtils.getInstance().format(price));
        tvProductName.setText(product.getSpec_name());
        tvProductAmount.setText(String.format("x%s", product.getCount()));
    }

    /**
     * Opens an edit dialog prefilled with the current name; confirming writes the entered text to
     * the bean and redraws the whole list.
     */
    private void editorName(OrderingPersonBean bean){
        EditDialog dialog = new EditDialog(context);
        dialog.setButtonText(R.string.取消, R.string.确定);
        dialog.setTipTitle(R.string.修改名称);
        dialog.setMessage(bean.getOrderingPersonName());
        dialog.setPositiveListener(s -> {
            bean.setOrderingPersonName(s);
            notifyDataSetChanged();
        });
        dialog.show();
    }

    public void setOnItemRemoveListener(BaseListener<OrderingPersonBean> itemRemoveListener) {
        this.itemRemoveListener = itemRemoveListener;
    }

    public void setOnItemModifyListener(BaseListener<OrderingPersonBean> itemModifyListener) {
        this.itemModifyListener = itemModifyListener;
    }
}
