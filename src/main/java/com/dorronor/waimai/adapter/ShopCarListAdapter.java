/*
 * Shows one ordering person's shopping car lines and then a single footer row with the total
 * package price. The add and minus buttons change the stored counts through SaveCommodityUtils.
 * Each button then posts three EventBus MessageEvents so that the shop, in-store search and shop
 * detail screens refresh. setData and addData change the list without notifying RecyclerView, so
 * callers must do that themselves.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.InStoreSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopCarListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private ArrayList<Commodity> data;
    private final LayoutInflater layoutInflater;
    /**
     * Shown only in the footer row; it is set from outside through setTotalPackagePrice.
     */
    private double totalPackagePrice;
    private static final int VIEW_TYPE_FOOTER = 19;
    private static final int VIEW_TYPE_NORMAL = 18;
    private OrderingPersonBean orderingPersonBean;
    private SharedPreferences sharedPreferences;


    public ShopCarListAdapter(Context context, OrderingPersonBean orderingPersonBean) {
        layoutInflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        this.orderingPersonBean = orderingPersonBean;
    }

    /**
     * 设置包装费
     *
     * @param totalPackagePrice
     */
    public void setTotalPackagePrice(double totalPackagePrice) {
        this.totalPackagePrice = totalPackagePrice;
    }

    public void addData(List<Commodity> data) {
        if (null != data && data.size() > 0)
            this.data.addAll(data);
    }

    //替换列表数据
    public void setData(List<Commodity> data) {
        this.data.clear();
        if (null != data && data.size() > 0)
            this.data.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data hold the footer. Example: with 3 items, positions 0 to 2 are
        // normal and position 3 is the footer.
        if (position < data.size()) {
            return VIEW_TYPE_NORMAL;
        }
        return VIEW_TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == VIEW_TYPE_NORMAL) {
            itemView = layoutInflater.inflate(R.layout.list_item_shop_car_layout, parent, false);
        } else {
            itemView = layoutInflater.inflate(R.layout.list_item_shop_car_footer_layout, parent, false);
        }
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            final Commodity commodity = data.get(position);
            holder.setText(commodity.getSpec_name(), R.id.tv_name);

            holder.setText(NumberFormatUtils.getInstance().format(commodity.getTotalPrice()), R.id.tv_product_price);
            holder.setText("" + commodity.getCount(), R.id.tv_count);
            holder.setOnClickListener(R.id.tv_add, v -> {
                // Stock check against the count for the shop and product. Example: sale_sku 4 and
                // a stored count of 4 gives 4 < 5, so a toast shows and nothing is added.
                if (commodity.getSale_sku() < (SaveCommodityUtils.getGoodsNum(commodity.getShop_id(), commodity.getProduct_id()) + 1)) {
                    Toast.makeText(holder.itemView.getContext(), R.string.库存不足, Toast.LENGTH_SHORT).show();
                    return;
                }
                SaveCommodityUtils.addExistedCommodity(commodity, orderingPersonBean.getOrderingPersonId());
                doNotification();
            });
            // When is_discount is "1", the original total is shown with a strikethrough across its
            // whole text; otherwise that view is hidden.
            if ("1".equals(commodity.getIs_discount())) {
                holder.setVisibility(View.VISIBLE, R.id.tv_old_price);
                String price = NumberFormatUtils.getInstance().format(commodity.getOriginTotalPrice());
                SpannableString spannableString = new SpannableString(price);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(spannableString, R.id.tv_old_price);
            } else {
                holder.setVisibility(View.GONE, R.id.tv_old_price);
            }
            holder.setOnClickListener(R.id.tv_minus, v -> {
                // If SharedPreferences holds a number under the commodity id that is greater than
                // count - 1, the loop removes number - 1 units and the call below removes one
                // more. Example: number "3" and count 3 make three removals in total; an empty
                // value makes one. The stored value must be a String.
                int count = SaveCommodityUtils.getTotalGoodNum(commodity.getShop_id(), commodity.getCommodity_id(),
                        orderingPersonBean.getOrderingPersonId());
                String number = (String) SharedPreferencesUtils.getParam(holder.itemView.getContext(), commodity.getCommodity_id(), "");
                if (!number.equals("") && Integer.valueOf(number) > (count - 1)) {
                    MyApplication.putData(commodity.getCommodity_id(), "true");
                    for (int i = 0; i < Integer.valueOf(number) - 1; i++) {
                        SaveCommodityUtils.minusExistedCommodity(commodity, orderingPersonBean.getOrderingPersonId());
                    }
                }
                SaveCommodityUtils.minusExistedCommodity(commodity, orderingPersonBean.getOrderingPersonId());
                doNotification();
            });
        } else {
            holder.setText(NumberFormatUtils.getInstance().format(totalPackagePrice), R.id.tv_total_package_price);
        }
    }

    /**
     * Posts three separate MessageEvents, one for each screen that shows commodity counts.
     */
    private void doNotification() {
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));
        EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));
    }

    @Override
    public int getItemCount() {
        // An empty car returns 0, so the footer appears only when there is at least one line;
        // otherwise the count is the list size plus one for the footer.
        if (null == data || data.size() == 0) {
            return 0;
        } else {
            return data.size() + 1;
        }
    }

}
