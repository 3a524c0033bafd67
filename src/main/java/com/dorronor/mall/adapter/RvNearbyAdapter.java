/*
 * Shows a list of nearby shops, or a single placeholder row with a contact link when the list is
 * empty. getItemCount and getItemViewType agree on that case: an empty list counts as one item of
 * the empty type, onCreateViewHolder inflates the placeholder layout without binding any fields,
 * and onBindViewHolder returns before touching them. For shop rows, onBindViewHolder fills the
 * logo, rating, sales, cart badge, delivery fee, time and evaluation chips, and passes the
 * activity list to createActivityItem, which feeds the tag flow layout. Data arrives through
 * addItemDataList, which appends, and is dropped through clear; both refresh the whole list.
 */
package com.dorronor.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.heshi.waimai.R;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.LabelView;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.ShopItems;
import com.dorronor.waimai.overlay.PeiTypeBean;
import com.orhanobut.hawk.Hawk;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RvNearbyAdapter extends RecyclerView.Adapter<RvNearbyAdapter.ViewHolder> {
    public static final String TAG = "RvNearbyAdapter";
    /**
     * The two view-type values only need to differ from each other; getItemViewType and
     * onCreateViewHolder compare against them.
     */
    private static final int VIEW_TYPE_NORMAL = 18;
    private static final int VIEW_TYPE_EMPTY = 19;
    private String mType;
    private boolean mShowActivity = true;
    private Context mContext;
    /**
     * One expand/collapse flag for the whole adapter, not one per row, so a tap on the activity
     * area of any row flips the same state.
     */
    private Boolean isShow = false;
    /**
     * Created empty and never reassigned, so the null checks below are never true.
     */
    private List<ShopItems> mDataList = new ArrayList<>();

    public RvNearbyAdapter(Context ctx, String type) {
        this.mContext = ctx;
        this.mType = type;
        mDataList.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The empty type applies only at position 0 of an empty list, which matches getItemCount
        // reporting one item in that case.
        return position == 0 && (this.mDataList == null || this.mDataList.isEmpty())
                ? VIEW_TYPE_EMPTY : VIEW_TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_NORMAL falls through to the placeholder layout.
        if (viewType == VIEW_TYPE_NORMAL) {
            View view = LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_rv_nearby, parent, false);
            // Passing true makes the holder run ButterKnife binding, so every shop-row field is
            // filled.
            return new ViewHolder(view, true);
        } else {
            // The placeholder holder is built with bindView false, so all of its view fields stay
            // null; onBindViewHolder relies on returning early for this type.
            View view = LayoutInflater.from(this.mContext).inflate(
                    R.layout.item_no_shop_layout, parent, false);
            ((TextView) view.findViewById(R.id.tag1)).setOnClickListener(
                    view1 -> Utils.platformPhone(this.mContext, Hawk.get("business_phone")));
            return new ViewHolder(view, false);
        }
    }

    /**
     * Appends to the current list rather than replacing it, so a caller loading a fresh first page
     * should call clear first.
     */
    public void addItemDataList(List<ShopItems> dataList) {
        if (this.mDataList != null) {
            this.mDataList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards the placeholder row, whose holder has no bound views.
        if (getItemViewType(position) == VIEW_TYPE_EMPTY) {
            return;
        }
        ShopItems item = this.mDataList.get(position);
        // The same image serves as loading placeholder, as fallback for a null logo URL and as the
        // image shown when loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.error_img)
                .fallback(R.mipmap.error_img)
                .error(R.mipmap.error_img);
        Glide.with(mContext).load(item.getLogo()).apply(options).into(holder.ivLogo);
        holder.tvTitle.setText(item.getTitle());

        // Only the exact string "0" counts as unrated; a score of "0.0" takes the other branch and
        // is shown in orange as "0.0".
        if (item.getAvg_score().equals("0")) {
            holder.tvScore.setTextColor(Utils.parseColor("#999999"));
            holder.ivRating.setImageResource(R.mipmap.star_index_lzd);
            holder.tvScore.setText("暂无评分");
            holder.tvScore.setTextSize(12);
        } else {
            holder.ivRating.setImageResource(R.mipmap.star_index_lzd);
            holder.tvScore.setTextColor(Utils.parseColor("#FF8521"));
            holder.tvScore.setText(item.getAvg_score());
            holder.tvScore.setTextSize(14);
        }

        // The order count is inserted as text without number formatting.
        holder.tvSellCount.setText(String.format("已售%s单", item.getOrders()));
        // The cart badge appears only when the locally saved cart for this shop id holds at least
        // one item; otherwise it is removed from layout with GONE.
        int shopCartCommCount = SaveCommodityUtils.getShopCartCommCount(item.getShop_id());
        if (shopCartCommCount > 0) {
            holder.tvShopCarCount.setVisibility(View.VISIBLE);
            holder.tvShopCarCount.setText(String.format(Locale.CHINESE, "%d", shopCartCommCount));
        } else holder.tvShopCarCount.setVisibility(View.GONE);

        // A yyst value of "0" both shows tvYyst and, just below, dims the bgYyst block to half
        // opacity; any other value hides the label and restores full opacity.
        holder.tvYyst.setVisibility("0".equals(item.getYyst()) ? View.VISIBLE : View.GONE);

        if (item.getYyst().equals("0")) {
            holder.bgYyst.setAlpha(0.5f);
        } else holder.bgYyst.setAlpha(1);
        holder.tvHasProfing.setVisibility(TextUtils.isEmpty(item.getTips_label()) ? View.GONE : View.VISIBLE);
        holder.tvHasProfing.setText(item.getTips_label());

        //配送方式
        PeiTypeBean peiType = item.getPeiType();

        // Style and padding are reapplied on every bind because holders are recycled between
        // shops; the padding values are raw pixels.
        holder.tvDelivery.setBackgroundResource(R.drawable.bg_btn_orange_lzd);
        holder.tvDelivery.setTextColor(Utils.parseColor("#ff8521"));
        holder.tvDelivery.setPadding(15, 3, 15, 3);
        holder.tvDelivery.setText(peiType.getLabel());

        Glide.with(mContext).load(item.getTags_thumb()).into(holder.ivNewLabel);
        String startText = NumberFormatUtils.getInstance().format(Utils.parseDouble(item.getMin_amount()));
        holder.tvStartDelivery.setText(String.format("起送%s", startText));
        // When is_reduce_pei is "1", the reduced freight is turned into a Double and printed with
        // Double.toString, so "0" and "0.00" both become "0.0" and show the free-delivery text,
        // while 5 shows as "5.0".
        if ("1".equals(item.getIs_reduce_pei())) {
            String moneyText = new Double(item.getReduceEd_freight()).toString();
            if (moneyText.equals("0.0")) {
                holder.tvDeliveryMoney.setText(String.format("免费配送"));
            } else {
                holder.tvDeliveryMoney.setText(String.format("配送￥%s", moneyText));
            }
        } else {
            // Without reduced delivery, a freight of 0 or below shows the free-delivery string
            // resource; otherwise the parsed Double is formatted, so "3" appears as "3.0".
            Double freightValue = Double.parseDouble(item.getFreight());
            String moneyText = (Utils.parseDouble(item.getFreight()) <= 0.0d ? mContext.getString(R.string.免费配送) : String.format("配送￥%s", freightValue));
            holder.tvDeliveryMoney.setText(moneyText);
            // The price tag is emptied only in this branch; in the reduced-freight branch it keeps
            // whatever text the recycled view already had.
            holder.tvDeliveryPriceTag.setText("");
        }

        holder.tvTime.setText(String.format("%s分钟", item.getPei_time()));

        holder.tvPercapitaTag.setText("人均¥" + item.getPercapita());
        holder.tvDistance.setText(item.getJuli_label());

        List<ShopItems.HuodongBean> huodong = mDataList.get(position).getHuodong();


        if (huodong == null) {
            huodong = new ArrayList<>();
        }

        // With three or fewer activities the count strip is INVISIBLE, so it still takes up space
        // and the row height stays the same; four or more make it visible. The tags are built
        // either way.
        if (huodong.isEmpty() || huodong.size() <= 3) {
            holder.rlActivityCount.setVisibility(View.INVISIBLE);
            createActivityItem(holder, item, huodong);
        } else {
            holder.rlActivityCount.setVisibility(View.VISIBLE);
            createActivityItem(holder, item, huodong);
        }
        // A tap toggles the tag group between full wrap-content height with the up arrow and a
        // fixed 69-pixel height with the down arrow. The LayoutParams are LinearLayout ones, so
        // the tag group's parent is expected to be a LinearLayout.
        holder.rlActivityCount.setOnClickListener(view -> {
            if (isShow == false) {
                isShow = true;
                LinearLayout.LayoutParams loutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                loutParams.weight = 1;
                holder.mTagGroup.setLayoutParams(loutParams);

                holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_ups);
            } else {
                isShow = false;
                LinearLayout.LayoutParams loutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 69);
                loutParams.weight = 1;
                holder.mTagGroup.setLayoutParams(loutParams);
                holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_downs);
            }

        });
//评论
        holder.ll_evaluate.removeAllViews();
        // Each evaluation word becomes its own inflated group holding one orange chip, with an
        // 8-pixel right margin and pixel padding; an empty list leaves the container empty.
        for (int j = 0; j < mDataList.get(position).getEvaluate().size(); j++) {
            ViewGroup evaluateGroup = (ViewGroup) LayoutInflater.from(this.mContext)
                    .inflate(R.layout.item_evaluate_activity, holder.ll_evaluate, false);
            final ViewGroup.MarginLayoutParams layoutParams =
                    new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 8, 0);
            TextView tvActivityBg = new TextView(this.mContext);
            tvActivityBg.setText(mDataList.get(position).getEvaluate().get(j).getWord());
            tvActivityBg.setPadding(8, 4, 8, 4);
            tvActivityBg.setTextSize(10);
            tvActivityBg.setBackgroundResource(R.drawable.bg_barrage_pink);
            tvActivityBg.setTextColor(Color.parseColor("#ff8521"));
            evaluateGroup.addView(tvActivityBg, layoutParams);
            holder.ll_evaluate.addView(evaluateGroup);
        }

        // The shop id is read from the list at click time using the position captured when this
        // row was bound, and it is passed to ShopActivity under its SHOP_ID key.
        holder.clItem.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShopActivity.class);
            String shop_id = mDataList.get(position).getShop_id();
            intent.putExtra(ShopActivity.SHOP_ID, shop_id);

            mContext.startActivity(intent);
        });
        // Flips mShowActivity only for shops whose yyst is "1"; taps on other shops change
        // nothing.
        holder.iv_nearby_arrow_layout.setOnClickListener(v -> {
            if (item.getYyst().equals("1")) {

                if (mShowActivity) {
                    mShowActivity = false;
                } else {
                    mShowActivity = true;
                }
            }
        });

    }

    /**
     * Builds a rounded rectangle with a 3dp radius on every corner. The eight floats are the x and
     * y radii of the four corners, so at a density of 2.0 each becomes 6 pixels. Only the corner
     * radii are set on the returned drawable.
     */
    public static Drawable buildDrawable(PeiTypeBean peiType, Context context) {
        GradientDrawable border = new GradientDrawable();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        int loutionRound = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        peiType.getLine_color().startsWith("#");
        border.setCornerRadii(new float[]{loutionRound, loutionRound, loutionRound, loutionRound, loutionRound, loutionRound, loutionRound, loutionRound});
        return border;
    }

    /**
     * Holds the views of one shop row; for the empty placeholder the fields are left null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_item)
        LinearLayout clItem;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.iv_new_shops)
        ImageView ivNewLabel;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.tv_sell_count)
        TextView tvSellCount;
        @BindView(R.id.tv_delivery)
        TextView tvDelivery;
        @BindView(R.id.tv_start_delivery)
        TextView tvStartDelivery;
        @BindView(R.id.tv_delivery_money)
        TextView tvDeliveryMoney;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_distance)
        TextView tvDistance;
        @BindView(R.id.tv_activity_count)
        TextView tvActivityCount;
        @BindView(R.id.rl_activity_count)
        RelativeLayout rlActivityCount;
        @BindView(R.id.iv_nearby_arrow_layout)
        LinearLayout iv_nearby_arrow_layout;
        @BindView(R.id.iv_nearby_arrow)
        ImageView ivNearbyArrow;
        @BindView(R.id.iv_rating)
        ImageView ivRating;
        @BindView(R.id.tag_group)
        TagFlowLayout mTagGroup;
        @BindView(R.id.ll_evaluate)
        LinearLayout ll_evaluate;
        @BindView(R.id.tv_shop_car_count)
        TextView tvShopCarCount;
        @BindView(R.id.tv_has_proofing)
        TextView tvHasProfing;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.tv_delivery_price_tag)
        TextView tvDeliveryPriceTag;
        @BindView(R.id.tv_percapita_tag)
        TextView tvPercapitaTag;
        @BindView(R.id.tv_yyst)
        TextView tvYyst;
        @BindView(R.id.bg_yyst)
        LinearLayout bgYyst;

        @BindView(R.id.lv_label)
        LabelView lvLabel;

        ViewHolder(View itemView, boolean bindView) {
            super(itemView);
            // Binding is skipped for the placeholder layout, which does not contain these ids and
            // would otherwise fail the required lookups.
            if (bindView) ButterKnife.bind(this, itemView);
        }
    }

    public void clear() {
        this.mDataList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Builds the tag list from the activity titles in order, then adds a fixed self-pickup label
     * when is_ziti is "1" and a fixed fast-refund label when is_refund is "1". Tags alternate by
     * index: even positions are red and odd ones blue, so index 0 is red, 1 blue, 2 red. The count
     * text uses only the activity list size, so four activities plus self-pickup give five tags
     * but a count of 4.
     */
    private void createActivityItem(ViewHolder holder, ShopItems item, List<ShopItems.HuodongBean> huodong) {
        final List<String> strDataList = new ArrayList<>();
        for (int i = 0; i < huodong.size(); i++) {
            strDataList.add(huodong.get(i).getTitle());
        }
        if (item.getIs_ziti().equals("1")) {
            strDataList.add("支持自提");
        }
        if (item.getIs_refund().equals("1")) {
            strDataList.add("极速退款");
        }
        holder.mTagGroup.setAdapter(new TagAdapter<String>(strDataList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView itemView = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_guige_dialog_item_lzd, parent, false);
                if (position % 2 == 0) {

                    itemView.setBackgroundResource(R.drawable.biaoqian_lzd_red);

                    itemView.setTextColor(Color.parseColor("#FF5D5D"));
                    itemView.setText(s);
                } else {
                    itemView.setBackgroundResource(R.drawable.biaoqian_lzd_blue);
                    itemView.setTextColor(Color.parseColor("#50AFE2"));
                    itemView.setText(s);
                }
                return itemView;
            }
        });
        holder.tvActivityCount.setText(String.format("%s个活动", huodong.size()));
    }


    @Override
    public int getItemCount() {
        // Reports one item for an empty list so the placeholder row can be shown; otherwise the
        // real size.
        return this.mDataList == null || this.mDataList.isEmpty() ? 1 : this.mDataList.size();
    }
}
