/*
 * Shows a list of shops, one RecyclerView row per ShopItems; callers append items with
 * addItemDataList and empty the list with clear. Binding fills each row from its item: the logo
 * through Glide, score, sales, shopping-cart count, delivery tag and fees, badges, and a block of
 * promotional activities whose layout depends on the type given to the constructor. Rows with more
 * than three activities start collapsed and toggle through the activity-count row, using a flag
 * kept on each ViewHolder. Tapping a row opens ShopActivity for that shop.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dorronor.mall.adapter.RvNearbyAdapter;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.model.ShopItems;
import com.dorronor.waimai.overlay.PeiTypeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 配送
 */

public class NewBusinessAdapter extends RecyclerView.Adapter<NewBusinessAdapter.ViewHolder> {
    /**
     * Chooses how createActivityItem builds the activity block: "1" gives a list of rows, "2" a
     * single container of chips, and any other value leaves the block empty.
     */
    private String mType;
    private Context mContext;
    /**
     * Rows are read straight from this list by position, so it should change only through the
     * methods that also notify the adapter.
     */
    private List<ShopItems> mDataList = new ArrayList<>();

    public NewBusinessAdapter(Context context, String type) {
        mContext = context;
        mType = type;
        mDataList.clear();
    }


    @NonNull
    @Override
    public NewBusinessAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_nearby, viewGroup, false);
        return new NewBusinessAdapter.ViewHolder(view);

    }

    /**
     * Appends after the existing shops and refreshes the whole list rather than only the inserted
     * range.
     */
    public void addItemDataList(List<ShopItems> dataList) {
        if (mDataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * The badge and count visibilities are set on both branches of their condition, so a recycled
     * holder does not keep what it showed for another shop.
     */
    @Override
    public void onBindViewHolder(@NonNull NewBusinessAdapter.ViewHolder viewHolder, int position) {
        ShopItems shopItems = mDataList.get(position);
        Glide.with(mContext).load(shopItems.getLogo()).into(viewHolder.ivLogo);
        viewHolder.tvTitle.setText(shopItems.getTitle());
        viewHolder.tvScore.setText(shopItems.getAvg_score());
        viewHolder.tvSellCount.setText(String.format("已售%s单", shopItems.getOrders()));

        //设置购物车图标显示
        int shopCartCount = SaveCommodityUtils.getShopCartCommCount(shopItems.getShop_id());
        // The cart badge appears only for a positive count from SaveCommodityUtils and is printed
        // as a plain integer with the Chinese locale; 0 hides it.
        if(shopCartCount > 0){
            viewHolder.tvShopCarCount.setVisibility(View.VISIBLE);
            viewHolder.tvShopCarCount.setText(String.format(Locale.CHINESE, "%d", shopCartCount));
        } else {
            viewHolder.tvShopCarCount.setVisibility(View.GONE);
        }

        // This label is visible only when yyst is exactly the string "0"; null or any other value
        // hides it.
        viewHolder.tvHasProfing.setVisibility("0".equals(shopItems.getYyst()) ? View.VISIBLE : View.GONE);

        // Hidden when the tip text is null or empty.
        viewHolder.tvTips.setVisibility(!TextUtils.isEmpty(shopItems.getTips_label()) ? View.VISIBLE : View.GONE);
        viewHolder.tvTips.setText(shopItems.getTips_label());

        // The tag's color is kept without a leading hash, so "#" is prefixed before parsing, e.g.
        // "FF6600" becomes "#FF6600". RvNearbyAdapter builds the matching background from the same
        // bean.
        PeiTypeBean tag = shopItems.getPeiType();
        Drawable deliveryBackground = RvNearbyAdapter.buildDrawable(tag, mContext);
        viewHolder.tvDelivery.setBackground(deliveryBackground);
        viewHolder.tvDelivery.setTextColor(Color.parseColor("#" + tag.getColor()));
        viewHolder.tvDelivery.setText(tag.getLabel());

        if ("1".equals(mDataList.get(position).getIs_new())) {
            viewHolder.ivNewLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivNewLabel.setVisibility(View.GONE);
        }

        // The minimum order string is parsed with Utils.parseDouble and passed through
        // NumberFormatUtils before it is placed after 起送.
        final String minAmountStr = NumberFormatUtils.getInstance().format(Utils.parseDouble(shopItems.getMin_amount()));
        viewHolder.tvStartDelivery.setText(String.format("起送%s", minAmountStr));

        // When is_reduce_pei is "1", the reduced freight is the main text and the regular freight
        // is shown beside it, struck through across the whole string, e.g. "￥5". Otherwise a
        // freight of zero or less shows the free-delivery text.
        final boolean isFullOff = "1".equals(shopItems.getIs_reduce_pei());
        if (isFullOff) {
            viewHolder.tvDeliveryMoney.setText(String.format("配送￥%s起", shopItems.getReduceEd_freight()));
            SpannableString spannableString = new SpannableString(String.format("￥%s", shopItems.getFreight()));
            final StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvDeliveryPriceTag.setText(spannableString);
        } else {
            String text = Utils.parseDouble(shopItems.getFreight()) <= 0 ?
                    mContext.getString(R.string.免费配送) : String.format("配送￥%s", shopItems.getFreight());
            viewHolder.tvDeliveryMoney.setText(text);
            // Clearing the tag keeps a recycled row from still showing another shop's struck-out
            // price.
            viewHolder.tvDeliveryPriceTag.setText("");
        }

        viewHolder.tvTime.setText(String.format("%s分钟", shopItems.getPei_time()));
        viewHolder.tvDistance.setText(shopItems.getJuli_label());

        // With more than three activities, all of them are built, then everything past the first
        // three is hidden and the flag is reset, so each rebind starts collapsed. With three or
        // fewer, the count row is hidden and all activities stay visible.
        List<ShopItems.HuodongBean> mHuodongList = mDataList.get(position).getHuodong();
        if (!mHuodongList.isEmpty() && mHuodongList.size() > 3) {
            viewHolder.rlActivityCount.setVisibility(View.VISIBLE);
            createActivityItem(viewHolder, shopItems, mHuodongList);
            hideActivity(viewHolder);
            viewHolder.activityShown = false;
        } else {
            viewHolder.rlActivityCount.setVisibility(View.GONE);
            createActivityItem(viewHolder, shopItems, mHuodongList);
        }

        if ("1".equals(shopItems.getIs_ziti())) {
            viewHolder.tvZiti.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvZiti.setVisibility(View.GONE);
        }
        if ("1".equals(shopItems.getIs_refund())) {
            viewHolder.tvRefund.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvRefund.setVisibility(View.GONE);
        }

        // The shop id is looked up in mDataList at the captured position when the click happens.
        viewHolder.clItem.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ShopActivity.class);
            String shopId = mDataList.get(position).getShop_id();
            intent.putExtra(ShopActivity.SHOP_ID, shopId);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });

        //显示或者隐藏活动
        viewHolder.rlActivityCount.setOnClickListener(v -> {
            // The view is toggled from the row's own state.
            if (viewHolder.activityShown) {
                viewHolder.activityShown = false;
                hideActivity(viewHolder);
            } else {
                viewHolder.activityShown = true;
                showActivity(viewHolder);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * ButterKnife fills the annotated fields in the constructor, and the generated binding's
     * unbind releases them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.cl_item)
        ConstraintLayout clItem;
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
         * True while the activity block is expanded. It lives on the holder, so onBindViewHolder
         * sets it back to false whenever it collapses a row with more than three activities.
         */
        boolean activityShown;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Empties the list and refreshes, leaving the adapter ready for a fresh addItemDataList.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 收起活动
     */
    private void hideActivity(ViewHolder viewHolder) {
        // The loop starts at the child count itself, where getChildAt gives null and the null
        // check skips it, and it hides only indices above 2, so children 0 to 2 stay visible. With
        // five children, indices 4 and 3 are hidden. In type "2" the block holds one container
        // child, so nothing is hidden.
        int mActivityCount = viewHolder.llActivity.getChildCount();
        for (int i = mActivityCount; i > 0; i--) {
            if (i > 2) {
                View mActivityItem = viewHolder.llActivity.getChildAt(i);
                if (null != mActivityItem) {
                    mActivityItem.setVisibility(View.GONE);
                }
            }
        }
        viewHolder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_down);
    }

    /**
     * 展开活动
     */
    private void showActivity(ViewHolder viewHolder) {
        // Makes each child visible and turns the arrow up, undoing hideActivity.
        int mActivityCount = viewHolder.llActivity.getChildCount();
        for (int i = 0; i < mActivityCount; i++) {
            viewHolder.llActivity.getChildAt(i).setVisibility(View.VISIBLE);
        }
        viewHolder.ivNearbyArrow.setImageResource(R.mipmap.ic_nearby_arrow_up);
    }

    /**
     * 生成活动item
     */
    private void createActivityItem(ViewHolder viewHolder, ShopItems shopItems, List<ShopItems.HuodongBean> mHuodongList) {
        int mActivityCount = mHuodongList.size();
        // Removing the old children first keeps a recycled row from stacking new activities onto
        // the previous shop's.
        viewHolder.llActivity.removeAllViews();
        switch (mType) {
            case "1":
                // The count label gets the full number of activities, e.g. "5个活动". Each activity
                // gets its own inflated row with a badge colored from "#" plus its color.
                viewHolder.tvActivityCount.setText(String.format("%s个活动", mActivityCount));
                for (int i = 0; i < mActivityCount; i++) {
                    View mActivityItem = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity,
                            viewHolder.llActivity, false);
                    TextView tvWord = mActivityItem.findViewById(R.id.tv_word);
                    TextView tvTitle = mActivityItem.findViewById(R.id.tv_description);

                    final ShopItems.HuodongBean huodongBean = mHuodongList.get(i);
                    tvWord.setText(huodongBean.getWord());
                    tvWord.setBackgroundColor(Color.parseColor("#" + huodongBean.getColor()));
                    tvTitle.setText(huodongBean.getTitle());
                    viewHolder.llActivity.addView(mActivityItem);
                }
                break;
            case "2":
                viewHolder.rlFeatures.setVisibility(View.GONE);
                // One container is inflated and gets a chip per activity, then the self-pickup and
                // refund chips. That container is then added as the only child of llActivity.
                ViewGroup rootContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_nearby_activity2,
                        viewHolder.llActivity, false);
                for (int i = 0; i < mActivityCount; i++) {
                    final ShopItems.HuodongBean huodongBean = mHuodongList.get(i);
                    // These margins and paddings are raw pixels, not dp, while setTextSize(10f) is
                    // in sp.
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginLayoutParams.setMarginStart(8);
                    marginLayoutParams.setMarginEnd(8);
                    marginLayoutParams.topMargin = 4;
                    TextView tvTag = new TextView(mContext);
                    tvTag.setText(huodongBean.getTitle());
                    tvTag.setPadding(8, 4, 8, 4);
                    tvTag.setTextSize(10f);
                    tvTag.setBackgroundResource(R.drawable.bg_stroke_nearby);
                    tvTag.setTextColor(Color.parseColor("#" + huodongBean.getColor()));
                    rootContainer.addView(tvTag, marginLayoutParams);
                }
                // Both extra chips are always added; when the shop's flag is not "1" they are
                // added as GONE and take no space.
                TextView tvZiTiTag = new TextView(mContext);
                ViewGroup.MarginLayoutParams zitiLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                zitiLayoutParams.setMarginStart(8);
                zitiLayoutParams.setMarginEnd(8);
                zitiLayoutParams.topMargin = 4;
                TextView tvRefundTag = new TextView(mContext);
                ViewGroup.MarginLayoutParams refundLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                refundLayoutParams.setMarginStart(8);
                refundLayoutParams.setMarginEnd(8);
                refundLayoutParams.topMargin = 4;

                if ("1".equals(shopItems.getIs_ziti())) {
                    tvZiTiTag.setVisibility(View.VISIBLE);
                    tvZiTiTag.setText(R.string.支持自提);
                    tvZiTiTag.setPadding(8, 4, 8, 4);
                    tvZiTiTag.setTextSize(10f);
                    tvZiTiTag.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                } else {
                    tvZiTiTag.setVisibility(View.GONE);
                }
                if ("1".equals(shopItems.getIs_refund())) {
                    tvRefundTag.setVisibility(View.VISIBLE);
                    tvRefundTag.setText(R.string.极速退款);
                    tvRefundTag.setPadding(8, 4, 8, 4);
                    tvRefundTag.setTextSize(10f);
                    tvRefundTag.setBackgroundResource(R.drawable.bg_stroke_nearby_gray);
                } else {
                    tvRefundTag.setVisibility(View.GONE);
                }
                rootContainer.addView(tvZiTiTag, zitiLayoutParams);
                rootContainer.addView(tvRefundTag, refundLayoutParams);
                viewHolder.llActivity.addView(rootContainer);
                break;
        }
    }
}
