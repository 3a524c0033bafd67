/*
 * Binds the goods rows of an order confirmation screen and lets the user change quantities with
 * add and minus controls. Each row shows a photo, name, optional specs, count and line price.
 * Quantities are held as decimal strings in the static FastConfirmOrderActivity.dataList. Each
 * change writes the new count back there by row index and posts a REFRESH_ADAPTER MessageEvent on
 * the default EventBus. The static goodsCount keeps the running total across rows and is checked
 * against the order's limit before any increase.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.SuperViewHolder;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.FastConfirmOrderActivity;
import com.dorronor.waimai.model.FastDeliveryOrder;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.utils.RoundImageViews;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

public class FastDeliveryOrderGoodsAdapter extends ListBaseAdapter<FastDeliveryOrder.DataBean.ProductListsBean> {
    /**
     * Order data. Only its limit field is read, as a decimal string in which 0 turns the cap off.
     */
    private FastDeliveryOrder.DataBean dataBean;
    /**
     * Static, so all instances share one total, and each new adapter recomputes it from the shared
     * list.
     */
    public static int goodsCount = 0;

    public FastDeliveryOrderGoodsAdapter(Context context, FastDeliveryOrder.DataBean dataBean) {
        super(context);
        this.dataBean = dataBean;
        // recount the total from the shared order list
        goodsCount = 0;
        for (int i = 0; i < FastConfirmOrderActivity.dataList.size(); i++) {
            goodsCount += Integer.parseInt(FastConfirmOrderActivity.dataList.get(i).count);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fast_order_goods;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final RoundImageViews ivGoodsPic = holder.getView(R.id.iv_goods_pic);
        final TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
        final TextView tvGoodsSpecs = holder.getView(R.id.tv_goods_specs);
        final TextView tv_goods_count = holder.getView(R.id.tv_goods_count);
        final TextView tv_goods_price = holder.getView(R.id.tv_goods_price);
        final TextView tvMinus = holder.getView(R.id.tvMinus);
        final TextView tvCount = holder.getView(R.id.count);
        final TextView tvAdd = holder.getView(R.id.tvAdd);
        Glide.with(mContext).load(getDataList().get(position).photo)
                .into(ivGoodsPic);
        tvGoodsName.setText(getDataList().get(position).title);
        tv_goods_price.setText(getDataList().get(position).price);
        tvGoodsSpecs.setText(getDataList().get(position).specs);
        // Rows with empty specs hide the specs line entirely, so it takes no space.
        if (Utils.isEmpty(getDataList().get(position).specs)) {
            tvGoodsSpecs.setVisibility(View.GONE);
        } else {
            tvGoodsSpecs.setVisibility(View.VISIBLE);
        }
        tv_goods_count.setText(getDataList().get(position).count);
        // The minus view is shown whenever the count is above 0, so removing a row goes through
        // the tvMinus path.
        if (Integer.parseInt(tv_goods_count.getText().toString()) > 0) {
            tvMinus.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
        }

        // Bound here with a × prefix. After a tap, the handlers replace it with the bare number,
        // and their parse of this view relies on that.
        tvCount.setText("×" + getDataList().get(position).count);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A limit of 0 means no cap. Otherwise the total across all rows must stay below
                // the limit. For example, with limit 5 and goodsCount 5, the tap only shows the
                // toast and nothing else changes.
                if (Integer.parseInt(dataBean.limit) != 0 && goodsCount >= Integer.parseInt(dataBean.limit)) {
                    ToastUtil.show("超出限购数量！");
                } else {
                    // The minus control gets the pop-in animation when it was hidden or when the
                    // displayed count is already above zero.
                    if (tvMinus.getVisibility() == View.GONE) {
                        tvMinus.setAnimation(getShowAnimation());
                        tvMinus.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.VISIBLE);
                    }
                    if (Integer.parseInt(tv_goods_count.getText().toString()) > 0) {
                        tvMinus.setAnimation(getShowAnimation());
                        tvMinus.setVisibility(View.VISIBLE);
                        tvCount.setVisibility(View.VISIBLE);
                    }
                    goodsCount++;
                    // The new count is the row model's count plus one, not the number shown on
                    // screen. For example, a model count of "2" becomes "3".
                    tvCount.setText(String.format("%d", (Integer.parseInt(getDataList().get(position).count) + 1)));
                    BigDecimal price = new BigDecimal(getDataList().get(position).price);
                    int count = Integer.parseInt(tvCount.getText().toString());
                    // The line price is unit price times the new count, e.g. 12.5 × 3 shows "37.5"
                    // (exact decimal formatting).
                    BigDecimal allprice = price.multiply(BigDecimal.valueOf(count));
                    tv_goods_price.setText(allprice.toPlainString());
                    tv_goods_count.setText(tvCount.getText());
                    // The same position indexes both getDataList() and the shared list, so the two
                    // are expected to hold rows in the same order.
                    FastConfirmOrderActivity.dataList.get(position).count = tvCount.getText().toString();
                    EventBus.getDefault().post(new MessageEvent(FastConfirmOrderActivity.REFRESH_ADAPTER));
                }
            }
        });
        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handles three cases by displayed count. Below 2 with other rows present, the row
                // is removed from the shared list. Below 2 on the only row, the row stays and a
                // toast is shown. Otherwise the count drops by one. For example, a count of 1 with
                // three rows removes the row, but with one row it stays at 1.
                if (Integer.parseInt(tv_goods_count.getText().toString()) < 2 && FastConfirmOrderActivity.dataList.size() > 1) {
                    FastConfirmOrderActivity.dataList.remove(position);
                    EventBus.getDefault().post(new MessageEvent(FastConfirmOrderActivity.REFRESH_ADAPTER));
                    return;
                } else if (Integer.parseInt(tv_goods_count.getText().toString()) < 2) {
                    ToastUtil.show("至少要选择一个商品哦");
                } else {
                    // goodsCount is lowered only on this path. The removal branch returns without
                    // changing it.
                    goodsCount--;
                    tvCount.setText(String.format("%d", (Integer.parseInt(getDataList().get(position).count) - 1)));
                    tv_goods_count.setText(tvCount.getText());
                    BigDecimal price = new BigDecimal(getDataList().get(position).price);
                    int count = Integer.parseInt(tvCount.getText().toString());
                    BigDecimal allprice = price.multiply(BigDecimal.valueOf(count));
                    tv_goods_price.setText(allprice.toPlainString());
                    FastConfirmOrderActivity.dataList.get(position).count = tvCount.getText().toString();
                }
                // Reached by both the decrement and the only-row toast case, so a refresh is
                // posted even when no count changed.
                EventBus.getDefault().post(new MessageEvent(FastConfirmOrderActivity.REFRESH_ADAPTER));
            }
        });
    }


    /**
     * Builds a new 300 ms set on each call. It runs a 720° spin about the view's centre, a slide
     * in from two of its own widths to the right and a fade from transparent to opaque. All three
     * run together with one shared interpolator.
     */
    public Animation getShowAnimation() {
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(translate);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(alpha);
        set.setDuration(300);
        return set;
    }

    /**
     * Mirror of getShowAnimation with the same spin, but it slides out to two widths right and
     * fades to transparent.
     */
    private Animation getHiddenAnimation() {
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 2f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(translate);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(alpha);
        set.setDuration(300);
        return set;
    }
}
