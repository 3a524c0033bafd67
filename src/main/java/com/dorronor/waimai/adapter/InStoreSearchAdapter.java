/*
 * Shows search results for one shop and lets the user change that shop's local cart from the list.
 * setData and addData fill an owned list, and each row's is_spec picks one of two layouts. The
 * ViewHolder binds prices, sales and the cart counts that SaveCommodityUtils holds for the
 * ordering person. Taps on plus, minus or the minimum-purchase button change the cart through
 * SaveCommodityUtils, post three EventBus refresh events when it reports success, and rebind the
 * row so the new count shows. Taps on a row or on the spec button go to the two listeners without
 * touching the cart.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.InStoreSearchActivity;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.activity.ShopDetailActivity;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.utils.SharedPreferencesUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Results of the in-store search, drawn like the rows of the shop's goods list: goods without specs
 * get minus and plus buttons that change the local cart of the ordering person, goods with specs a
 * "选规格" button; the searched word is highlighted in the title.
 */
public class InStoreSearchAdapter extends RecyclerView.Adapter<InStoreSearchAdapter.ViewHolder> {
    /**
     * There are two view types. Normal rows carry plus, minus and a count; spec rows carry a spec
     * button and a total badge.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_SPEC = 1;
    /**
     * Parsed once and used for every match of the keyword in every row.
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF6600");

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Never null: a missing bean is replaced by a fresh one, so every cart lookup can call
     * getOrderingPersonId without a check.
     */
    private final OrderingPersonBean orderingPersonBean;
    private final List<Goods> data = new ArrayList<>();
    private String keyword;
    private OnItemClickListener onItemClickListener;
    private onGuiGeClickListener onGuiGeClickListener;

    public InStoreSearchAdapter(Context context, OrderingPersonBean orderingPersonBean) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orderingPersonBean = orderingPersonBean == null ? new OrderingPersonBean() : orderingPersonBean;
    }

    /**
     * Replaces the results; keyword is the searched word to highlight.
     */
    public void setData(List<Goods> goodsList, String keyword) {
        // The keyword is kept for later binds, including rows added later by addData.
        this.keyword = keyword;
        data.clear();
        if (goodsList != null) {
            data.addAll(goodsList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page of results.
     */
    public void addData(List<Goods> goodsList) {
        // A null or empty page changes nothing. Otherwise only the new range is announced, so rows
        // already on screen are not redrawn. For example, 20 rows plus 10 more notifies positions
        // 20 to 29.
        if (goodsList != null && !goodsList.isEmpty()) {
            int start = data.size();
            data.addAll(goodsList);
            notifyItemRangeInserted(start, goodsList.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnGuiGeClickListener(onGuiGeClickListener onGuiGeClickListener) {
        this.onGuiGeClickListener = onGuiGeClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact text "1" selects the spec layout; null or any other value falls back to
        // the normal row.
        return "1".equals(data.get(position).is_spec) ? VIEW_TYPE_SPEC : VIEW_TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_SPEC ? R.layout.adapter_goods_guige_item : R.layout.adapter_goods_normal_item;
        // The view type is passed to the holder so it knows which views its layout has.
        return new ViewHolder(inflater.inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Colours every non-overlapping occurrence of the keyword. For the title "鸡腿饭加鸡腿" and the
     * keyword "鸡腿", the spans cover 0 to 2 and 4 to 6. Each new search starts after the last
     * match, so in "aaa" with the keyword "aa" only 0 to 2 is coloured.
     */
    private CharSequence highlight(String title) {
        if (title == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(title);
        // An empty keyword would match at the same index forever without advancing, so it is
        // skipped and the title is returned unstyled.
        if (!TextUtils.isEmpty(keyword)) {
            int index = title.indexOf(keyword);
            while (index >= 0) {
                spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = title.indexOf(keyword, index + keyword.length());
            }
        }
        return spannable;
    }

    /**
     * Tells the search page, the shop page and the goods detail page that the cart changed.
     */
    private void notifyCartChanged() {
        // One event goes to each page that keeps its own view of the cart, so each page redraws
        // after a change made here.
        EventBus.getDefault().post(new MessageEvent(InStoreSearchActivity.REFRESH_GOODS));
        EventBus.getDefault().post(new MessageEvent(ShopActivity.REFRESH_COMMODITY));
        EventBus.getDefault().post(new MessageEvent(ShopDetailActivity.REFRESH_COMMODITY));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final int viewType;
        private final ImageView img;
        private final TextView tvName;
        private final TextView tvPrice;
        private final TextView tvOriginalPrice;
        private final TextView tvSold;
        private final TextView tvPraise;
        private final View tvSoldOut;
        private final TextView tvMinus;
        private final TextView tvAdd;
        private final TextView qigou;
        private final TextView tvCount;
        private final View tvGuige;
        private final TextView tvGuigeNum;
        private Goods item;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            img = itemView.findViewById(R.id.img);
            tvName = itemView.findViewById(com.heshi.waimai.R.id.tvName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            tvSold = itemView.findViewById(R.id.tv_sold);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            tvSoldOut = itemView.findViewById(R.id.tv_sold_out);
            tvMinus = itemView.findViewById(R.id.tvMinus);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            qigou = itemView.findViewById(R.id.qigou);
            // Views that exist only in the other layout stay null. bind and the click setup touch
            // them only for the matching view type.
            tvCount = viewType == VIEW_TYPE_NORMAL ? (TextView) itemView.findViewById(R.id.count) : null;
            tvGuige = viewType == VIEW_TYPE_SPEC ? itemView.findViewById(R.id.tv_guige) : null;
            tvGuigeNum = viewType == VIEW_TYPE_SPEC ? (TextView) itemView.findViewById(R.id.tv_guige_num) : null;
            // Set once here, since the strike-through never changes between rows.
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Listeners are attached once per holder and read item, the goods bound last, so a
            // reused holder always acts on its current row.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null && item != null) {
                    onItemClickListener.itemClick(item);
                }
            });
            if (tvGuige != null) {
                tvGuige.setOnClickListener(v -> {
                    if (onGuiGeClickListener != null && item != null) {
                        onGuiGeClickListener.guiGeClick(item);
                    }
                });
            }
            // Spec rows get no cart buttons here; cart changes for them are left to whoever
            // handles the spec button.
            if (viewType == VIEW_TYPE_NORMAL) {
                tvAdd.setOnClickListener(v -> add());
                // The minimum-purchase button adds exactly as plus does.
                qigou.setOnClickListener(v -> add());
                tvMinus.setOnClickListener(v -> minus());
            }
        }

        void bind(Goods goods) {
            this.item = goods;
            NumberFormat nf = NumberFormatUtils.getInstance();
            // The nested products entity's title is shown when present, otherwise the goods name.
            // The highlight applies to whichever text is shown.
            tvName.setText(highlight(goods.productsEntity != null && goods.productsEntity.title != null ? goods.productsEntity.title : goods.name));
            tvPrice.setText(nf.format(Utils.parseDouble(goods.price)));
            // The old price is shown only when is_discount is exactly "1", although its text is
            // set for every row.
            boolean discount = "1".equals(goods.is_discount);
            tvOriginalPrice.setVisibility(discount ? View.VISIBLE : View.GONE);
            tvOriginalPrice.setText(nf.format(Utils.parseDouble(goods.oldprice)));
            Utils.LoadRoundPicture(context, goods.logo == null ? "" : goods.logo, img);
            // When a products entity is present, sales, unit and likes come from it. Null values
            // show as "0", or as an empty unit.
            String sales = goods.productsEntity == null ? goods.sales : goods.productsEntity.sales;
            String unit = goods.productsEntity == null ? goods.unit : goods.productsEntity.unit;
            String good = goods.productsEntity == null ? goods.good : goods.productsEntity.good;
            tvSold.setText(String.format(context.getString(R.string.已售_), sales == null ? "0" : sales, unit == null ? "" : unit));
            tvPraise.setText(String.format(context.getString(R.string.赞), good == null ? "0" : good));

            // A stock of zero or less counts as sold out, which hides every cart control below.
            boolean soldOut = goods.sale_sku <= 0;
            // The minimum purchase is stored where the cart reads it, as the goods list's rows do.
            String minbuy = goods.productsEntity != null ? goods.productsEntity.minbuy_num : goods.minbuy_num;
            SharedPreferencesUtils.setParam(context, goods.productId, minbuy == null ? "" : minbuy);
            tvSoldOut.setVisibility(soldOut ? View.VISIBLE : View.GONE);
            if (viewType == VIEW_TYPE_SPEC) {
                // Spec goods show the count from getTotalGoodNum for this person. The badge is
                // hidden at zero or when the goods are sold out.
                int count = SaveCommodityUtils.getTotalGoodNum(goods.shop_id, goods.productId, orderingPersonBean.getOrderingPersonId());
                tvGuige.setVisibility(soldOut ? View.GONE : View.VISIBLE);
                tvGuigeNum.setVisibility(!soldOut && count > 0 ? View.VISIBLE : View.GONE);
                tvGuigeNum.setText(String.valueOf(count));
                // These views exist in the spec layout but stay hidden there.
                tvMinus.setVisibility(View.GONE);
                tvAdd.setVisibility(View.GONE);
            } else {
                // Normal goods show this person's count for the goods.
                int count = SaveCommodityUtils.getGoodsNum(goods.shop_id, goods.product_id, orderingPersonBean.getOrderingPersonId());
                // Below the minimum, the plus button gives way to the minimum-purchase button. For
                // minbuy "2" and count 0, belowMinimum is true: "2份起购" shows, and plus, minus and
                // the count are hidden. At count 2, plus, minus and the count show and the
                // minimum-purchase button hides.
                boolean belowMinimum = !soldOut && count < Utils.parseInt(minbuy);
                qigou.setVisibility(belowMinimum ? View.VISIBLE : View.GONE);
                qigou.setText(minbuy + "份起购");
                tvAdd.setVisibility(soldOut || belowMinimum ? View.GONE : View.VISIBLE);
                tvMinus.setVisibility(!soldOut && count > 0 ? View.VISIBLE : View.GONE);
                tvCount.setVisibility(!soldOut && count > 0 ? View.VISIBLE : View.GONE);
                tvCount.setText(String.valueOf(count));
            }
        }

        /**
         * Calls addCommodity for this goods and this person, once the stock check passes.
         */
        private void add() {
            if (item == null) {
                return;
            }
            // One more unit must fit in stock, counting every person's units in the cart.
            if (item.sale_sku < SaveCommodityUtils.getGoodsNum(item.shop_id, item.product_id) + 1) {
                ToastUtil.show(context.getString(R.string.库存不足));
                return;
            }
            // The events and the activity's animation from the plus button run only when
            // addCommodity reports success.
            if (SaveCommodityUtils.addCommodity(item, "", item.name, orderingPersonBean.getOrderingPersonId())) {
                notifyCartChanged();
                if (context instanceof InStoreSearchActivity) {
                    ((InStoreSearchActivity) context).playAnimation(tvAdd);
                }
            }
            // The row is rebound either way, so its count and buttons match the cart after any
            // attempt.
            refreshRow();
        }

        private void refreshRow() {
            int position = getAdapterPosition();
            // A row already removed from the adapter has no position and is skipped.
            if (position != RecyclerView.NO_POSITION) {
                notifyItemChanged(position);
            }
        }

        private void minus() {
            if (item == null) {
                return;
            }
            // Events go out only when minusCommodity reports success; the row is rebound in any
            // case.
            if (SaveCommodityUtils.minusCommodity(item, item.name, orderingPersonBean.getOrderingPersonId())) {
                notifyCartChanged();
            }
            refreshRow();
        }
    }

    /**
     * Receives the goods of a tapped row.
     */
    public interface OnItemClickListener {
        void itemClick(Goods goods);
    }

    /**
     * Receives the goods whose spec button was tapped.
     */
    public interface onGuiGeClickListener {
        void guiGeClick(Goods goods);
    }
}
