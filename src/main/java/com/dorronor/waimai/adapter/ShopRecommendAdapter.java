/*
 * Shows recommended goods in two kinds of list cell, chosen per item by isSpecification. Goods
 * with specifications get a cell whose button only reports a specification event to the listener.
 * All other goods get inline add and minus buttons that change the cart through SaveCommodityUtils
 * for the ordering person given at construction. getItemViewType and getLayoutResourceId pair each
 * type with its layout, and onBindViewHolder fills the cell and then sets its edge margins. Cart
 * changes reach the listener as EVENT_COUNT_MODIFY with position -1, while the count text is only
 * set during binding.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.listener.ItemEvent;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.OrderingPersonBean;

public class ShopRecommendAdapter extends BaseRvAdapter<Goods> {
    /**
     * The two view types must differ so that getLayoutResourceId can map each to its own layout;
     * they share values with the RecommendEvent codes, but the two sets are never compared with
     * each other.
     */
    private static final int VIEW_TYPE_NORMAL = 0x12;
    private static final int VIEW_TYPE_SPECIFICATION = 0x13;
    /**
     * Every cart lookup and change in this adapter passes this person's id, so counts are per
     * ordering person.
     */
    private final OrderingPersonBean orderingPersonBean;
    public ShopRecommendAdapter(Context context, OrderingPersonBean orderingPersonBean) {
        super(context);
        this.orderingPersonBean = orderingPersonBean;
    }
    @Override
    public int getItemViewType(int position) {
        return isSpecification(data.get(position)) ? VIEW_TYPE_SPECIFICATION : VIEW_TYPE_NORMAL;
    }

    /**
     * A good counts as having specifications if is_spec is "1" or its specification list is
     * non-empty; a null list is treated as empty, but productsEntity itself must be non-null.
     */
    private boolean isSpecification(Goods entity) {
        Data_WaiMai_ShopDetail.DetailEntity detailEntity = entity.productsEntity;
        return "1".equals(detailEntity.is_spec) || (detailEntity.specification != null && detailEntity.specification.size() > 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Uses the same test as getItemViewType, so the bind method always matches the layout
        // inflated for this holder.
        if (getItemViewType(position) == VIEW_TYPE_SPECIFICATION) {
            bindSpecificationData(position, holder);
        } else {
            bindNormalData(position, holder);
        }
        // Wider margins at the outer edges of the list, narrow ones between items
        int bigPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        // dp values are converted with the display density and truncated, e.g. 15dp at density 2.0
        // gives 30px; with five items, position 0 gets 15dp left and 4dp right, position 4 gets
        // 4dp left and 15dp right, and a single item gets 15dp on both sides.
        int smallPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int leftMargin = position == 0 ? bigPadding : smallPadding;
        int rightMargin = position == getItemCount() - 1 ? bigPadding : smallPadding;
        // The margins are written on every bind because recycled holders keep the margins of
        // whatever position they showed before.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
        holder.itemView.setLayoutParams(layoutParams);
    }

    private void bindNormalData(int position, BaseViewHolder baseViewHolder) {
        final Goods good = data.get(position);
        bindCommonData(good, baseViewHolder);
        // Stock comes from productsEntity.sale_sku; zero or less hides all counter controls and
        // shows the sold-out label instead.
        boolean hasStock = good.productsEntity.sale_sku > 0;
        baseViewHolder.setVisibility(hasStock ? View.VISIBLE : View.GONE, R.id.tv_minus);
        baseViewHolder.setVisibility(hasStock ? View.VISIBLE : View.GONE, R.id.tv_add);
        baseViewHolder.setVisibility(hasStock ? View.VISIBLE : View.GONE, R.id.tv_count);
        baseViewHolder.setVisibility(hasStock ? View.GONE : View.VISIBLE, R.id.tv_sold_out);
        final TextView tvMinus = (TextView) baseViewHolder.getView(R.id.tv_minus);
        // A recycled holder may still carry the show animation set by addCommodity for another
        // item, so it is cleared before rebinding.
        baseViewHolder.getView(R.id.tv_minus).clearAnimation();
        // tvMinus is captured so addCommodity can animate it in when this person adds their first
        // unit.
        baseViewHolder.setOnClickListener(R.id.tv_add, v -> addCommodity(good, tvMinus));
        baseViewHolder.setOnClickListener(R.id.tv_minus, v -> minusCommodity(good));
        // Runs after the stock-based visibility, so with stock but a count below 1 it hides the
        // count and minus again, leaving only the add button.
        setCommodityCount((TextView) baseViewHolder.getView(R.id.tv_count), tvMinus, good);
    }

    private void setCommodityCount(TextView tvCount, TextView tvMinus, Goods good) {
        int num = SaveCommodityUtils.getTotalGoodNum(good.shop_id, good.productId, orderingPersonBean.getOrderingPersonId());
        LogUtil.i("----->" + num);
        tvCount.setText(String.valueOf(num));
        if (num < 1) {
            tvCount.setVisibility(View.GONE);
            tvMinus.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvMinus.setVisibility(View.VISIBLE);
        }
    }

    private void minusCommodity(Goods good) {
        // The listener is told only when the cart utility reports that a unit was actually
        // removed.
        boolean minus = SaveCommodityUtils.minusCommodity(good, good.name, orderingPersonBean.getOrderingPersonId());
        if (minus) {
            if (eventListener != null) {
                eventListener.onItemEvent(-1, good, new RecommendEvent(RecommendEvent.EVENT_COUNT_MODIFY));
            }
        }
    }

    private void addCommodity(Goods entity, View tvMinus) {
        // Refuses the add if one more unit would exceed entity.sale_sku, using the count from the
        // overload that takes no ordering person; e.g. sale_sku 3 with 3 already counted gives 3 <
        // 4, so a toast is shown and nothing is added.
        if (entity.sale_sku < (1 + SaveCommodityUtils.getGoodsNum(entity.shop_id, entity.product_id))) {
            ToastUtil.show(context.getString(R.string.库存不足));
            LogUtil.i("tvAdd1");
            return;
        }
        // The minus button is about to appear only when this person has none of the good yet, so
        // only then does it get the show animation.
        if (SaveCommodityUtils.getGoodsNum(entity.shop_id, entity.product_id, orderingPersonBean.getOrderingPersonId()) < 1) {
            tvMinus.setAnimation(getShowAnimation());
        }
        boolean b = SaveCommodityUtils.addCommodity(entity, "", entity.name, orderingPersonBean.getOrderingPersonId());// 加入购买列表
        // The listener is told only when the add succeeds.
        if (b) {
            LogUtil.i("tvAdd--->" + SaveCommodityUtils.getGoodsNum(entity.shop_id, entity.product_id));
            if (eventListener != null) {
                eventListener.onItemEvent(-1, entity, new RecommendEvent(RecommendEvent.EVENT_COUNT_MODIFY));
            }
        }
    }

    private void bindSpecificationData(int position, BaseViewHolder baseViewHolder) {
        Goods good = data.get(position);
        bindCommonData(good, baseViewHolder);
        boolean hasStock = good.productsEntity.sale_sku > 0;
        baseViewHolder.setVisibility(hasStock ? View.VISIBLE : View.GONE, R.id.fl_guige);
        baseViewHolder.setVisibility(hasStock ? View.GONE : View.VISIBLE, R.id.tv_sold_out);
        // The badge shows this person's total for the product and is hidden at zero.
        int totalGoodNum = SaveCommodityUtils.getTotalGoodNum(good.shop_id, good.productId, orderingPersonBean.getOrderingPersonId());
        baseViewHolder.setText(String.valueOf(totalGoodNum), R.id.tv_guige_num);
        baseViewHolder.setVisibility(totalGoodNum > 0 ? View.VISIBLE : View.GONE, R.id.tv_guige_num);
        // Unlike the count events, the specification event carries the real adapter position.
        baseViewHolder.setOnClickListener(R.id.tv_guige, view -> {
            if (eventListener != null) {
                eventListener.onItemEvent(position, good, new RecommendEvent(RecommendEvent.EVENT_SPECIFICATION));
            }
        });
    }

    private void bindCommonData(final Goods item, BaseViewHolder baseViewHolder) {
        // The empty-string concatenation turns a null photo into the text "null" rather than
        // passing null.
        Utils.LoadRoundPicture(context, "" + item.productsEntity.photo, (ImageView) baseViewHolder.getView(R.id.iv_picture));
        baseViewHolder.setText(item.productsEntity.title, R.id.tv_name);
        baseViewHolder.setText(getFormatPriceStr(item.productsEntity.price), R.id.tv_price);
        // Clicking anywhere on the cell reports the item to the click listener with position -1.
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(-1, item);
            }
        });
    }

    /**
     * Two full turns about the view's centre while sliding in from two widths to the right and
     * fading in, all over 300 ms; the true argument makes the three parts share one interpolator.
     */
    private Animation getShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        set.addAnimation(translate);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(alpha);
        set.setDuration(300);
        return set;
    }

    /**
     * Mirror of getShowAnimation: the view turns while sliding out two widths to the right and
     * fading from opaque to clear.
     */
    private Animation getHiddenAnimation() {
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 2, TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        set.addAnimation(translate);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(alpha);
        set.setDuration(300);
        return set;
    }

    /**
     * The price string is parsed and formatted, and then only its first character, the span from 0
     * to 1, is set to 14dp, since the true flag means dip units.
     */
    private SpannableString getFormatPriceStr(String price) {
        double priceNum = Utils.parseDouble(price);
        String priceStr = NumberFormatUtils.getInstance().format(priceNum);
        SpannableString spannableString = new SpannableString(priceStr);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    public int getLayoutResourceId(int viewType) {
        // Any view type other than the specification type falls back to the normal layout.
        return viewType == VIEW_TYPE_SPECIFICATION ? R.layout.list_item_recommend_specification_layout : R.layout.list_item_recommend_normal_layout;
    }

    /**
     * Event codes that let one listener tell a specification tap apart from a cart count change.
     */
    public static class RecommendEvent extends ItemEvent {
        public static final int EVENT_SPECIFICATION = 0x12;
        public static final int EVENT_COUNT_MODIFY = 0x13;

        public RecommendEvent(int eventType) {
            super(eventType);
        }
    }
}
