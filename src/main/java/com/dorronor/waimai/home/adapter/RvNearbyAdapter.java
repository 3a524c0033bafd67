/*
 * Lays out a list of ShopItems as shop rows for HomeFragment, with mType choosing how each row's
 * promotions are drawn. Callers append pages with addItemDataList or empty the list with clear,
 * and each of these redraws all rows. onBindViewHolder fills text, badges and delivery pricing
 * from one ShopItems, rebuilds the promotion views through createActivityItem, and folds them when
 * there are more than three. After that, the per-holder activityShown flag, hideActivity and
 * showActivity toggle the fold from the count row. Tapping a row opens ShopActivity for that
 * shop's id.
 */
package com.dorronor.waimai.home.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.home.fragment.HomeFragment;
import com.dorronor.waimai.model.ShopItems;
import com.dorronor.waimai.overlay.PeiTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Deprecated
public class RvNearbyAdapter extends RecyclerView.Adapter<RvNearbyAdapter.ViewHolder> {

    /**
     * Starts empty and is only appended to or cleared, never reassigned.
     */
    private List<ShopItems> mDataList = new ArrayList<>();

    private HomeFragment mFragment;
    /**
     * Selects the promotion layout in createActivityItem: "1" gives one inflated row per activity
     * and "2" gives a group of tags. An empty or any other value leaves the promotion area empty.
     */
    private String mType;

    public RvNearbyAdapter(HomeFragment fragment, String type) {
        mFragment = fragment;
        mType = type;
        mDataList.clear();
    }

    @NonNull
    @Override
    public RvNearbyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the fragment's Context, and getContext() returns null while the fragment
        // is detached.
        View view = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.item_rv_nearby, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Appends rather than replaces, so paged results accumulate. notifyDataSetChanged rebinds
     * every row, not just the new ones.
     */
    public void addItemDataList(List<ShopItems> dataList) {
        if (mDataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RvNearbyAdapter.ViewHolder holder, int position) {
        ShopItems shopItems = mDataList.get(position);

        Glide.with(mFragment)
                .load(shopItems.getLogo())
                .into(holder.ivLogo);

        holder.tvTitle.setText(shopItems.getTitle());
        holder.tvScore.setText(shopItems.getAvg_score());
        holder.tvSellCount.setText(String.format("已售%s单",shopItems.getOrders()));
        int shopCartCommCount = SaveCommodityUtils.getShopCartCommCount(shopItems.getShop_id());
        // The badge shows only for a shop with goods in its cart; a recycled holder hides it.
        if (shopCartCommCount > 0) {
            holder.tvShopCarCount.setVisibility(View.VISIBLE);
            holder.tvShopCarCount.setText(String.format(Locale.CHINESE, "%d", shopCartCommCount));
        } else {
            holder.tvShopCarCount.setVisibility(View.GONE);
        }

        //是否商家营业 0不营业  1营业中
        holder.tvHasProfing.setVisibility("0".equals(shopItems.getYyst()) ?
                View.VISIBLE : View.GONE);
        // Both visibility and text are set on every bind, so a recycled row does not keep an
        // earlier shop's tip.
        holder.tvTips.setVisibility(!TextUtils.isEmpty(shopItems.getTips_label()) ?
                View.VISIBLE : View.GONE);
        holder.tvTips.setText(shopItems.getTips_label());

        //商家配送方式
        PeiTypeBean peiType = shopItems.getPeiType();
        // buildDrawable is the static helper on com.dorronor.mall.adapter.RvNearbyAdapter, a
        // different class from this one.
        Drawable drawable = com.dorronor.mall.adapter.RvNearbyAdapter.buildDrawable(peiType, mFragment.getContext());
        // A '#' is prefixed to the stored color, so the value must be RRGGBB or AARRGGBB hex
        // digits. Anything else makes Color.parseColor throw IllegalArgumentException, and the
        // bind fails.
        holder.tvDelivery.setTextColor(Color.parseColor("#" + peiType.getColor()));
        holder.tvDelivery.setText(peiType.getLabel());
        holder.tvDelivery.setBackground(drawable);

        if ("1".equals(mDataList.get(position).getIs_new())) {
            holder.ivNewLabel.setVisibility(View.VISIBLE);
        }

        // min_amount is parsed to a double, formatted by the shared NumberFormatUtils instance,
        // and placed into "起送%s".
        String startingPrice = NumberFormatUtils.getInstance().format(Utils.parseDouble(shopItems.getMin_amount()));
        holder.tvStartDelivery.setText(String.format("起送%s", startingPrice));

        //是否参加减配送费活动 0否 1是
        if ("1".equals(shopItems.getIs_reduce_pei())) {
            // With the reduction on, the reduced freight is the main price and the normal freight
            // appears struck through in the price tag. For example, freight "5" becomes "￥5", and
            // the span runs from 0 to 2, covering the whole string.
            holder.tvDeliveryMoney.setText(String.format("配送￥%s起"
                    , shopItems.getReduceEd_freight()));
            SpannableString spannableString = new SpannableString(String.format("\uFFE5%s", shopItems.getFreight()));
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tvDeliveryPriceTag.setText(spannableString);
        } else {
            // A freight that parses to zero or less shows the free-delivery string: "0" gives
            // R.string.免费配送, while "3" gives "配送￥3". The price tag is blanked so a recycled row
            // drops a struck-through price left by a reducing shop.
            String deliveryCost = Utils.parseDouble(shopItems.getFreight()) <= 0 ?
                    mFragment.getString(R.string.免费配送) : String.format("配送￥%s", shopItems.getFreight());
            holder.tvDeliveryMoney.setText(deliveryCost);
            holder.tvDeliveryPriceTag.setText("");
        }


        holder.tvTime.setText(String.format("%s分钟", shopItems.getPei_time()));
        holder.tvDistance.setText(shopItems.getJuli_label());


        List<ShopItems.HuodongBean> huodong = mDataList.get(position).getHuodong();

        // Folding applies only above three activities. With five, all five rows are built, then
        // hideActivity hides the fourth and fifth and the toggle resets to collapsed. With three
        // or fewer, the count row is hidden and every activity stays visible.
        if (!huodong.isEmpty() && huodong.size() > 3) {
            // 折叠状态
            holder.rlActivityCount.setVisibility(View.VISIBLE);
            createActivityItem(holder, shopItems, huodong);
            hideActivity(holder);
            holder.activityShown = false;
        } else {
            holder.rlActivityCount.setVisibility(View.GONE);
            createActivityItem(holder, shopItems, huodong);
        }

        // 是否 支持自提
        if ("1".equals(shopItems.getIs_ziti())) {
            holder.tvZiti.setVisibility(View.VISIBLE);
        } else {
            holder.tvZiti.setVisibility(View.GONE);
        }

        // 是否有 极速退款
        if ("1".equals(shopItems.getIs_refund())) {
            holder.tvRefund.setVisibility(View.VISIBLE);
        } else {
            holder.tvRefund.setVisibility(View.GONE);
        }

        // The shop id is read at tap time, from the list at the position captured when this row
        // was bound.
        holder.clItem.setOnClickListener(v -> {
            Intent intent = new Intent(mFragment.getContext(), ShopActivity.class);
            String shopId = mDataList.get(position).getShop_id();
            intent.putExtra(ShopActivity.SHOP_ID, shopId);
            mFragment.startActivity(intent);
        });

        holder.rlActivityCount.setOnClickListener(v -> {
            // The view is toggled from the row's own state.
            if (holder.activityShown) {
                holder.activityShown = false;
                hideActivity(holder);
            } else {
                holder.activityShown = true;
                showActivity(holder);
            }
        });
    }

    /**
     * Empties the list and redraws, so the next addItemDataList starts again from the first row.
     */
    public void clear(){
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Hides children at index 3 and up, leaving the first three visible, and points the arrow
     * down. The loop starts at childCount, where getChildAt returns null, and the null check skips
     * it. With five children: i=5 is null, i=4 and i=3 are hidden, and i=2 stops the loop.
     */
    private void hideActivity(ViewHolder holder) {
        int childCount = holder.llActivity.getChildCount();

        for (int i = childCount; i > 0; i--) {
            if (i <= 2) {
                break;
            }
            View childAt = holder.llActivity.getChildAt(i);
            if (childAt != null) {
                childAt.setVisibility(View.GONE);
            }
        }

        // 收起状态
        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_down);
    }

    /**
     * Makes every child of llActivity visible again, undoing hideActivity, and points the arrow
     * up.
     */
    private void showActivity(ViewHolder holder) {
        int childCount = holder.llActivity.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = holder.llActivity.getChildAt(i);
            childAt.setVisibility(View.VISIBLE);
        }

        // 展开状态
        holder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_up);
    }

    private void createActivityItem(ViewHolder holder, ShopItems shopItems, List<ShopItems.HuodongBean> huodong) {
        LayoutInflater inflater = LayoutInflater.from(mFragment.getContext());
        int activitySize = huodong.size();
        // Old promotion views are removed before anything else, so a recycled row never stacks the
        // previous shop's items. This holds even when mType is empty and nothing is added.
        holder.llActivity.removeAllViews();
        if (TextUtils.isEmpty(mType)) {
            return;
        }

        switch (mType) {
            // 第一种样式
            case "1":
                // 活动个数

                holder.tvActivityCount.setText(String.format("%s个活动", activitySize));
                // Each activity gets its own item_nearby_activity row. Its word sits on a
                // background painted from the activity's hex color, with the title beside it.
                for (int i = 0; i < activitySize; i++) {
                    View itemActivity = inflater.inflate(R.layout.item_nearby_activity, holder.llActivity, false);
                    TextView tvWord = itemActivity.findViewById(R.id.tv_word);
                    TextView tvDescription = itemActivity.findViewById(R.id.tv_description);
                    ShopItems.HuodongBean huodongBean = huodong.get(i);
                    tvWord.setText(huodongBean.getWord());
                    tvWord.setBackgroundColor(Color.parseColor("#" + huodongBean.getColor()));
                    tvDescription.setText(huodongBean.getTitle());
                    holder.llActivity.addView(itemActivity);
                }
                break;

            //第二种样式
            case "2":
                // In this style rl_features is hidden, and everything goes into one group inflated
                // from item_nearby_activity2. That group is added as llActivity's only child.
                holder.rlFeatures.setVisibility(View.GONE);
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.item_nearby_activity2, holder.llActivity, false);
                for (int i = 0; i < activitySize; i++) {

                    ShopItems.HuodongBean huodongBean = huodong.get(i);
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT
                    );
                    // These margins and paddings are raw pixels, while setTextSize(10) is in
                    // scaled pixels. On a dense screen the spacing therefore looks much smaller
                    // than the text.
                    marginLayoutParams.setMarginStart(8);
                    marginLayoutParams.setMarginEnd(8);
                    marginLayoutParams.topMargin = 4;

                    TextView tvActivity = new TextView(mFragment.getContext());
                    tvActivity.setText(huodongBean.getTitle());
                    int topMargin = 4;
                    int horizontalMargin = 8;
                    tvActivity.setPadding(horizontalMargin, topMargin, horizontalMargin, topMargin);
                    tvActivity.setTextSize(10);
                    tvActivity.setBackgroundResource(R.drawable.bg_stroke_nearby);
                    tvActivity.setTextColor(Color.parseColor("#" + huodongBean.getColor()));
                    viewGroup.addView(tvActivity, marginLayoutParams);
                }

                // 支持自提 TextView
                TextView tvSupportZiTi = new TextView(mFragment.getContext());
                ViewGroup.MarginLayoutParams marginLayoutParams1 = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT
                );
                marginLayoutParams1.setMarginStart(8);
                marginLayoutParams1.setMarginEnd(8);
                marginLayoutParams1.topMargin = 4;

                // 极速退款 TextView
                TextView tvRefundFast = new TextView(mFragment.getContext());
                ViewGroup.MarginLayoutParams marginLayoutParams2 = new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT
                );
                marginLayoutParams2.setMarginStart(8);
                marginLayoutParams2.setMarginEnd(8);
                marginLayoutParams2.topMargin = 4;

                // The pickup and refund tags are created and added even when their flags are off;
                // they are just set to GONE. The group therefore always ends with these two views
                // after the activity tags.
                if ("1".equals(shopItems.getIs_ziti())) {
                    tvSupportZiTi.setVisibility(View.VISIBLE);
                    tvSupportZiTi.setText(R.string.支持自提);
                    int topMargin = 4;
                    int horizontalMargin = 8;
                    tvSupportZiTi.setPadding(horizontalMargin, topMargin, horizontalMargin, topMargin);
                    tvSupportZiTi.setTextSize(10);
                    tvSupportZiTi.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                } else {
                    tvSupportZiTi.setVisibility(View.GONE);
                }

                if ("1".equals(shopItems.getIs_refund())) {
                    tvRefundFast.setVisibility(View.VISIBLE);
                    tvRefundFast.setText(R.string.极速退款);
                    int topMargin = 4;
                    int horizontalMargin = 8;
                    tvRefundFast.setPadding(horizontalMargin, topMargin, horizontalMargin, topMargin);
                    tvRefundFast.setTextSize(10);
                    tvRefundFast.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                } else {
                    tvRefundFast.setVisibility(View.GONE);
                }

                viewGroup.addView(tvSupportZiTi, marginLayoutParams1);
                viewGroup.addView(tvRefundFast, marginLayoutParams2);

                // 添加布局
                holder.llActivity.addView(viewGroup);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the generated binding class,
     * which throws if any required id is absent from item_rv_nearby.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_item)
        ConstraintLayout clItem;

        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.iv_new_shop)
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

        @BindView(R.id.tv_ziti)
        TextView tvZiti;
        @BindView(R.id.tv_refund)
        TextView tvRefund;

        @BindView(R.id.tv_activity_count)
        TextView tvActivityCount;
        @BindView(R.id.rl_activity_count)
        RelativeLayout rlActivityCount;
        @BindView(R.id.iv_nearby_arrow)
        ImageView ivNearbyArrow;
        @BindView(R.id.ll_activity)
        LinearLayout llActivity;


        @BindView(R.id.tv_shop_car_count)
        TextView tvShopCarCount;
        @BindView(R.id.tv_has_proofing)
        TextView tvHasProfing;
        @BindView(R.id.tv_tips)
        TextView tvTips;
        @BindView(R.id.rl_features)
        RelativeLayout rlFeatures;
        @BindView(R.id.tv_delivery_price_tag)
        TextView tvDeliveryPriceTag;
        /**
         * Tracks whether the folded promotion list is expanded. Binding a row with more than three
         * activities sets it to false, and taps on rlActivityCount flip it.
         */
        boolean activityShown;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
