/*
 * Shows goods as cards in one of two layouts, picked by isSpecification: the specification layout
 * when is_spec is "1" or the specification list is non-empty, and the normal layout otherwise.
 * Normal cards have add and minus buttons. These change the count that SaveCommodityUtils stores
 * for the shop, the product and the ordering person, and then send EVENT_COUNT_MODIFY through
 * eventListener. Specification cards send EVENT_SPECIFICATION, with the item's position, when
 * their button is tapped. A tap on any card goes to listener.onItemClick with position -1. Each
 * bind also sets the side margins from whether the position is even or odd.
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

/**
 * data, context, listener and eventListener are not declared here, so they come from
 * BaseRvAdapter.
 */
public class ShopAdAdapter extends BaseRvAdapter<Goods> {

    /**
     * View type ids that getItemViewType returns and getLayoutResourceId maps to layouts; the two
     * values only need to differ from each other.
     */
    private static final int VIEW_TYPE_SPECIFICATION = 19;
    private static final int VIEW_TYPE_NORMAL = 18;
    /**
     * Its id is passed to every count read and write, so counts are kept separately for each
     * ordering person.
     */
    private final OrderingPersonBean orderingPersonBean;
    private int screenWidth;

    public ShopAdAdapter(Context context, OrderingPersonBean orderingPersonBean) {
        super(context);
        this.orderingPersonBean = orderingPersonBean;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemViewType(int position) {

        // isSpecification reads goods.productsEntity, so every Goods in data must have a
        // productsEntity.
        Goods goods = data.get(position);
        if(isSpecification(goods)){
            return VIEW_TYPE_SPECIFICATION;
        }
        return VIEW_TYPE_NORMAL;
    }

    private boolean isSpecification(Goods goods) {
        Data_WaiMai_ShopDetail.DetailEntity productsEntity = goods.productsEntity;
        // "1".equals also accepts a null is_spec. For example, is_spec "0" with a two-entry
        // specification list gives true, while a null is_spec with a null list gives false.
        return "1".equals(productsEntity.is_spec) || (productsEntity.specification != null && productsEntity.specification.size() > 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is chosen through getItemViewType, so it always matches the layout that was
        // inflated for this view type.
        if (getItemViewType(position) == VIEW_TYPE_SPECIFICATION) {
            bindSpecificationData(position, holder);
        } else {
            bindNormalData(position, holder);
        }

        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());

        // Example: position 0 is column 0, giving 8dp left and 4dp right; position 3 is column 1,
        // giving 4dp left and 8dp right.
        int column = position % 2;
        if(column == 0) {
            leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        }else {
            leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        }

        if(column == 1) {
            rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        }else {
            rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        }


        // Margins are set on every bind because a recycled holder can move between even and odd
        // positions.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        // The card fills its cell inside the margins set above.
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        holder.itemView.setLayoutParams(lp);
    }

    private void bindNormalData(int position, BaseViewHolder baseViewHolder) {
        Goods item = data.get(position);

        bindCommonData(item, baseViewHolder);

        // A sale_sku of 0 or below shows tv_sold_out in place of the quantity controls.
        final boolean isBuy = item.productsEntity.sale_sku > 0;

        baseViewHolder.setVisibility(isBuy ? View.VISIBLE : View.GONE, R.id.tv_minus);
        baseViewHolder.setVisibility(isBuy ? View.VISIBLE : View.GONE, R.id.tv_add);
        baseViewHolder.setVisibility(isBuy ? View.VISIBLE : View.GONE, R.id.tv_count);
        baseViewHolder.setVisibility(isBuy ? View.GONE : View.VISIBLE, R.id.tv_sold_out);

        TextView tvMinus = (TextView) baseViewHolder.getView(R.id.tv_minus);
        // A recycled holder may still carry the show animation that addCommodity set on another
        // item's minus button; clearing it stops that animation running on this item.
        baseViewHolder.getView(R.id.tv_minus).clearAnimation();

        // The listeners are replaced on each bind so that they capture the item now bound, not a
        // recycled holder's earlier one.
        baseViewHolder.setOnClickListener(R.id.tv_add, v -> {
            addCommodity(item,tvMinus);
        });
        baseViewHolder.setOnClickListener(R.id.tv_minus, v -> {
            minusCommodity(item);
        });

        baseViewHolder.setText(context.getString(R.string.月售format,item.sales), R.id.tv_sale_num);
        baseViewHolder.setText(context.getString(R.string.赞,item.good), R.id.tv_good);

        // Runs last, so its visibility choice for tv_minus and tv_count replaces the
        // sale_sku-based one set above.
        setCommodityCount((TextView) baseViewHolder.getView(R.id.tv_count),tvMinus,item);
    }

    private void setCommodityCount(TextView tvCount,TextView tvMinus,Goods item) {
        // Count for this shop, productId and ordering person. Example: 0 hides both the minus
        // button and the count; 2 shows "2" next to a visible minus button.
        int count = SaveCommodityUtils.getTotalGoodNum(item.shop_id, item.productId,orderingPersonBean.getOrderingPersonId());
        LogUtil.i("----->"+count);
        tvCount.setText(String.valueOf(count));
        if(count < 1) {
            tvMinus.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
        }else {
            tvMinus.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
        }
    }

    private void minusCommodity(Goods commodity) {
        // The event is sent only when minusCommodity returns true, with position -1 instead of the
        // adapter position.
        if(SaveCommodityUtils.minusCommodity(commodity,commodity.name,orderingPersonBean.getOrderingPersonId())) {
            if(eventListener != null) {
                eventListener.onItemEvent(-1,commodity,new RecommendEvent(RecommendEvent.EVENT_COUNT_MODIFY));
            }
        }
    }

    private void addCommodity(Goods commodity,View tvMinus) {

        // Stock check with the two-argument getGoodsNum, which gets no ordering person id.
        // Example: sale_sku 5 and num 5 gives 5 < 6, so a toast shows and nothing is added; num 4
        // passes.
        final int num = SaveCommodityUtils.getGoodsNum(commodity.shop_id,commodity.product_id);
        if ( commodity.sale_sku < num + 1) {
            ToastUtil.show(context.getString(R.string.库存不足));
            LogUtil.i("tvAdd1");
            return;
        }
        // The show animation is attached only when this person's count is below 1 before adding,
        // which is when the minus button goes from hidden to shown.
        if (SaveCommodityUtils.getGoodsNum(commodity.shop_id, commodity.product_id,orderingPersonBean.getOrderingPersonId()) < 1) {
            tvMinus.setAnimation(getShowAnimation());
        }
        // Listeners hear of the change only when addCommodity returns true.
        if(SaveCommodityUtils.addCommodity(commodity,"",commodity.name,orderingPersonBean.getOrderingPersonId())) {
            LogUtil.i("tvAdd--->" + SaveCommodityUtils.getGoodsNum(commodity.shop_id, commodity.product_id));
            if(eventListener != null) {
                eventListener.onItemEvent(-1,commodity,new RecommendEvent(RecommendEvent.EVENT_COUNT_MODIFY));
            }
        }
    }

    /**
     * Unlike the other callbacks, the specification event carries the real adapter position.
     */
    private void bindSpecificationData(final int position, BaseViewHolder baseViewHolder) {
        Goods goods = data.get(position);

        bindCommonData(goods, baseViewHolder);

        final boolean isBuy = goods.productsEntity.sale_sku > 0;
        // fl_guige, the container of the specification button and badge, is hidden when the item
        // cannot be bought.
        baseViewHolder.setVisibility(isBuy ? View.VISIBLE : View.GONE, R.id.fl_guige);
        baseViewHolder.setVisibility(isBuy ? View.GONE : View.VISIBLE, R.id.tv_sold_out);

        // Total count for this shop, product and person; a goodNum of 0 hides the badge, and 3
        // shows "3".
        final int goodNum = SaveCommodityUtils.getTotalGoodNum(goods.shop_id, goods.productId,orderingPersonBean.getOrderingPersonId());
        baseViewHolder.setText(String.valueOf(goodNum), R.id.tv_guige_num);
        baseViewHolder.setVisibility(goodNum > 0 ? View.VISIBLE : View.GONE, R.id.tv_guige_num);

        baseViewHolder.setOnClickListener(R.id.tv_guige, v -> {
            if (eventListener != null) {
                eventListener.onItemEvent(position, goods, new RecommendEvent(RecommendEvent.EVENT_SPECIFICATION));
            }
        });
        baseViewHolder.setText(context.getString(R.string.月售format,goods.sales), R.id.tv_sale_num);
        baseViewHolder.setText(context.getString(R.string.赞,goods.good), R.id.tv_good);
    }

    private void bindCommonData(Goods item,BaseViewHolder baseViewHolder) {
        // Appending "" turns the photo value into a String before it is passed to the loader.
        Utils.LoadRoundPicture(context, item.productsEntity.photo + "", (ImageView) baseViewHolder.getView(R.id.iv_picture));
        baseViewHolder.setText(item.productsEntity.title, R.id.tv_name);
        baseViewHolder.setText(getFormatPriceStr(item.productsEntity.price), R.id.tv_price);

        // The whole card reports the item with position -1, the same as the count events.
        baseViewHolder.itemView.setOnClickListener(v->{
            if(listener != null){
                listener.onItemClick(-1,item);
            }
        });
    }

    /**
     * Two full turns around the view's centre, a slide in from two of its own widths to the right,
     * and a fade in, all over 300 ms and sharing one interpolator.
     */
    private Animation getShowAnimation() {
        AnimationSet set=new AnimationSet(true);

        RotateAnimation rotate=new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        set.addAnimation(rotate);

        TranslateAnimation translate=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF,
                0,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, 0);
        set.addAnimation(translate);
        AlphaAnimation alpha=new AlphaAnimation(0.0f, 1.0f);
        set.addAnimation(alpha);

        set.setDuration(300);
        return set;
    }

    /**
     * The reverse of getShowAnimation: it spins, slides out two widths to the right and fades out
     * over 300 ms.
     */
    private Animation getHiddenAnimation() {
        AnimationSet set=new AnimationSet(true);
        RotateAnimation rotate=new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        TranslateAnimation translate=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                2,Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF, 0);
        set.addAnimation(translate);
        AlphaAnimation alpha=new AlphaAnimation(1.0f, 0.0f);
        set.addAnimation(alpha);
        set.setDuration(300);
        return set;
    }

    /**
     * The price string is parsed, formatted, and then only its first character is given an
     * absolute size of 14dp. The formatted text must therefore be at least one character long.
     */
    private SpannableString getFormatPriceStr(String priceStr) {
        double price = Utils.parseDouble(priceStr);
        String formatPrice = NumberFormatUtils.getInstance().format(price);
        SpannableString spannableString = new SpannableString(formatPrice);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        if(viewType == VIEW_TYPE_SPECIFICATION) {
            return R.layout.list_item_shop_ad_specification_layout;
        }else {
            return R.layout.list_item_shop_ad_normal_layout;
        }
    }

    /**
     * Event ids sent through eventListener.onItemEvent: EVENT_SPECIFICATION comes from the
     * specification button and EVENT_COUNT_MODIFY after a successful add or minus.
     */
    public static class RecommendEvent extends ItemEvent {
        public static final int EVENT_SPECIFICATION = 18;
        public static final int EVENT_COUNT_MODIFY = 19;

        public RecommendEvent(int eventId) {
            super(eventId);
        }
    }
}
