/*
 * Computes shopping-cart totals for one shop and ordering person, selects the reached
 * full-reduction (满减) tier, and turns the result into a bottom tip text. getShopCarInfo posts a
 * fresh ShopCarTask to a single worker thread. That task loads the stored commodities, sums count,
 * original price, special price and package fees, and picks the tier through
 * computeDiscountAmount. It then posts a ShopCarInfo snapshot to the callback on the main thread.
 * The same singleton also counts items across shops as an RxJava Single, moves rows between the
 * default "-1" orderer and a specific ordering person, clears rows and inserts rows.
 */
package com.dorronor.waimai.litepal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.interfaces.OnShopCarInfoChangeListener;
import com.dorronor.waimai.model.ManJianInfoBean;
import com.dorronor.waimai.model.OrderingPersonBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class ShopCarOperator {
    public static final String TAG = "ShopCarOperator";
    private static ShopCarOperator instance;
    private int minbuy_num = 2;

    static {
        // Eager singleton: the constructor, and so the worker thread start, runs once when the
        // class is loaded.
        instance = new ShopCarOperator();
    }

    /**
     * One HandlerThread backs taskHandler, so getShopCarInfo and insertShopCarData tasks run one
     * at a time in the order they were posted.
     */
    private final HandlerThread taskThread;
    private final Handler taskHandler;
    /**
     * Bound to the main looper; every callback result from the worker thread is delivered through
     * it.
     */
    private final Handler mainHandler;

    private ShopCarOperator() {
        taskThread = new HandlerThread("ShopCarThread");
        // The thread must be started before getLooper; on a thread that is not yet alive getLooper
        // returns null, and the Handler constructor would then fail.
        taskThread.start();
        taskHandler = new Handler(taskThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ShopCarOperator getInstance() {
        return instance;
    }

    /**
     * Returns at once; the callback fires later on the main thread. Each call builds its own
     * ShopCarTask, so the tier node recorded by one calculation never leaks into another.
     */
    public void getShopCarInfo(ShopDetail shopDetail, OrderingPersonBean orderingPersonBean, ShopCarInfoCallBack shopCarInfoCallBack) {
        taskHandler.post(new ShopCarTask(shopDetail, orderingPersonBean, shopCarInfoCallBack, mainHandler));
    }

    /**
     * Immutable-by-use snapshot of one calculation, plus the logic that turns it into the cart's
     * bottom tip; getBottomTip reads shopDetail, so it must not be null.
     */
    public static class ShopCarInfo {
        private double shopCarTotalAmount;    //购物车 商品总价
        private int shopCarComodityCount;  //购物车 总商品件数
        private double shopCarTotalPackagePrice; //购物车 商品打包费的总和
        private List<Commodity> shopCarCommodities;   //购物车 列表数据
        private ManJianConfigNode manJianConfigNode;   //打counturePrice后可用的满减规则节点(当中间没有优惠商品的时候 这个值才有效)

        public boolean isHasDiscountProducts() {
            return hasDiscountProducts;
        }

        private boolean hasDiscountProducts; // 是否包含特价商品

        /**
         * As filled by ShopCarTask, this is the coupon amount of the reached tier, and 0 whenever
         * the cart holds a special-price item.
         */
        private double discountAmount; //使用counturePrice 计算应得到的优惠金额
        //使用originPrice 计算后的总价
        private double originTotalPrice;

        public ManJianConfigNode getManJianConfigNode() {
            return manJianConfigNode;
        }

        private ShopDetail shopDetail;

        /**
         * hasOtherDisStuff becomes hasDiscountProducts; node is null when no tier applies or the
         * cart has special-price items.
         */
        ShopCarInfo(double shopCarTotalAmount, int shopCarComodityCount, double shopCarTotalPackagePrice,
                    List<Commodity> shopCarCommodities, double discountAmount,
                    double originTotalPrice, ManJianConfigNode node, boolean hasOtherDisStuff, ShopDetail shopDetail) {
            this.shopCarTotalAmount = shopCarTotalAmount;
            this.shopCarComodityCount = shopCarComodityCount;
            this.shopCarTotalPackagePrice = shopCarTotalPackagePrice;
            this.shopCarCommodities = shopCarCommodities;
            this.discountAmount = discountAmount;
            this.originTotalPrice = originTotalPrice;
            this.manJianConfigNode = node;
            hasDiscountProducts = hasOtherDisStuff;
            this.shopDetail = shopDetail;
        }

        public double getShopCarTotalAmount() {
            return shopCarTotalAmount;
        }

        public void setShopCarTotalAmount(double shopCarTotalAmount) {
            this.shopCarTotalAmount = shopCarTotalAmount;
        }

        public int getShopCarComodityCount() {
            return shopCarComodityCount;
        }

        public void setShopCarComodityCount(int shopCarComodityCount) {
            this.shopCarComodityCount = shopCarComodityCount;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public double getShopCarTotalPackagePrice() {
            return shopCarTotalPackagePrice;
        }

        public void setShopCarTotalPackagePrice(double shopCarTotalPackagePrice) {
            this.shopCarTotalPackagePrice = shopCarTotalPackagePrice;
        }

        public List<Commodity> getShopCarCommodities() {
            return shopCarCommodities;
        }

        public void setShopCarCommodities(List<Commodity> shopCarCommodities) {
            this.shopCarCommodities = shopCarCommodities;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getOriginTotalPrice() {
            return originTotalPrice;
        }

        public void setOriginTotalPrice(double originTotalPrice) {
            this.originTotalPrice = originTotalPrice;
        }

        /**
         * The checks run in a fixed order: empty cart, below minimum order, special-price items,
         * no tier node, node with next tier, node only, and next tier only. The listener is reset
         * first so that every branch which returns without calling it leaves the "凑单" prompt
         * hidden with a shortfall of -1.
         */
        public SpannableStringBuilder getBottomTip(Context context, OnShopCarInfoChangeListener onShopCarInfoChangeListener) {
            onShopCarInfoChangeListener.showCouYiCou(false);
            onShopCarInfoChangeListener.updateCouData(-1);
            List<Commodity> commodities = getShopCarCommodities();
            // An empty or null list gets a promotional text: all tiers, else the first-order
            // offer, else null.
            if (commodities == null || commodities.isEmpty()) {
                SpannableStringBuilder manjianTip = getManjianActivities(shopDetail.manjian, context);
                if (null != manjianTip) {
                    return manjianTip;
                }

                if ("1".equals(shopDetail.is_first)) {
                    return new SpannableStringBuilder(context.getString(R.string.首单优惠f, shopDetail.first_youhui));
                }
                return null;
            }
            SpannableStringBuilder manjianTip = null;
            //没达到起送价
            if (!isStartingPrice()) {
                // Throws if min_amount is not numeric. Example: min_amount "20", original price 12
                // and packaging 2 give a shortfall of 6, which is shown and passed to
                // updateCouData.
                double shangMinAmount = Double.parseDouble(shopDetail.min_amount);
                double chaJia = shangMinAmount - getOriginTotalPrice() - getShopCarTotalPackagePrice();
                String chaJiaString = NumberFormatUtils.getNumberFormat().format(chaJia);
                manjianTip = new SpannableStringBuilder();
                manjianTip.append(context.getString(R.string.还差));
                manjianTip.append(chaJiaString, getColorSpan(R.color.orange_main, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                manjianTip.append(context.getString(R.string.元起送));
                manjianTip.append(",");
                manjianTip.append(context.getString(R.string.去凑单), getColorSpan(R.color.orange_main, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                onShopCarInfoChangeListener.showCouYiCou(true);
                onShopCarInfoChangeListener.updateCouData(chaJia);
                return manjianTip;
            }
            //有特价商品
            if (isHasDiscountProducts()) {
                // discountAmount is 0 here for ShopCarTask results, so this is the saving from
                // special prices alone. Example: original 30 and discounted 24 give 6.
                double jianjine = getOriginTotalPrice() - getShopCarTotalAmount() + getDiscountAmount();

                String jianJinString = NumberFormatUtils.getNumberFormat().format(jianjine);
                String jiine = context.getString(R.string.已减f, jianJinString);

                manjianTip = new SpannableStringBuilder(jiine);
                return manjianTip;
            }
            ManJianConfigNode manJianConfigNode = getManJianConfigNode();
            //不存在满减的情况 没在中间提示用户达到指定的金额
            if (manJianConfigNode == null) {
                //已起送未享受满减
                if ("1".equals(shopDetail.is_first) && getDiscountAmount() > 0) {
                    String jianJinString = NumberFormatUtils.getNumberFormat().format(getDiscountAmount());
                    String jiine = context.getString(R.string.已减f, jianJinString);

                    manjianTip = new SpannableStringBuilder(jiine);
                    return manjianTip;
                }
                return null;
            }

            ManJianInfoBean.ConfigBean node = manJianConfigNode.getNode();
            ManJianInfoBean.ConfigBean nextNode = manJianConfigNode.getNextNode();
            boolean firstShare = false;
            if (shopDetail.support != null) {
                firstShare = "1".equals(shopDetail.support.first_share);
            }
            double firstYouhui = Utils.parseDouble(shopDetail.first_youhui);
            //存在满减情况  提供用户达到指定的金额
            if (!(node == null && nextNode != null)) {
                if (node != null && nextNode != null) {
                    // Uses the discounted total plus packaging, the same price the tier was chosen
                    // with. Example: tiers 30→5 and 50→10 with 35 + 2 = 37 give "already minus 5,
                    // buy 13 more to get 10 off".
                    double chajia = computeChajia(nextNode, getShopCarTotalAmount() + getShopCarTotalPackagePrice());

                    double jiGeYuan = getDiscountAmount();
                    String jianjinString = NumberFormatUtils.getNumberFormat().format(jiGeYuan);
                    String jianTip = context.getString(R.string.已减f, jianjinString);
                    manjianTip = new SpannableStringBuilder(jianTip);

                    manjianTip.append(",");

                    manjianTip.append(context.getString(R.string.再买));

                    String zaiMai = NumberFormatUtils.getNumberFormat().format(chajia);
                    manjianTip.append(zaiMai, getColorSpan(R.color.orange_main, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    manjianTip.append(context.getString(R.string.元));
                    manjianTip.append(context.getString(R.string.减f, nextNode.getCoupon_amount()));
                    manjianTip.append(",");
                    manjianTip.append(context.getString(R.string.去凑单), getColorSpan(R.color.orange_main, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    onShopCarInfoChangeListener.showCouYiCou(true);
                    onShopCarInfoChangeListener.updateCouData(chajia);
                    return manjianTip;
                }
                if (node == null) {
                    return null;
                }

                manjianTip = new SpannableStringBuilder();
                // Highest tier already reached: the reduction text is formatted from the node's
                // raw coupon_amount string.
                manjianTip.append(context.getString(R.string.已减f, node.getCoupon_amount()));
                return manjianTip;
            }

            // No tier reached yet, so nextNode is the first tier in config order. Example: first
            // tier 30→5 with a total of 20 shows a shortfall of 10.
            double chajia = computeChajia(nextNode, getShopCarTotalAmount() + getShopCarTotalPackagePrice());
            manjianTip = new SpannableStringBuilder();

            manjianTip.append(context.getString(R.string.满减f, nextNode.getOrder_amount(), nextNode.getCoupon_amount()));
            manjianTip.append(",");

            manjianTip.append(context.getString(R.string.还差));

            String was = NumberFormatUtils.getNumberFormat().format(chajia);
            manjianTip.append(was, getColorSpan(R.color.orange_main, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            manjianTip.append(context.getString(R.string.元));

            manjianTip.append(",");
            manjianTip.append(context.getString(R.string.去凑单), getColorSpan(R.color.orange_main, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            onShopCarInfoChangeListener.showCouYiCou(true);
            onShopCarInfoChangeListener.updateCouData(chajia);

            return manjianTip;
        }

        /**
         * The minimum-order check uses the original price, not the special price, plus packaging;
         * min_amount must parse as a double.
         */
        private boolean isStartingPrice() {
            double packagePrice = getOriginTotalPrice() + getShopCarTotalPackagePrice();
            return packagePrice >= Double.parseDouble(shopDetail.min_amount);
        }

        /**
         * When first is true, the threshold is raised by the first-order amount. Example:
         * threshold 30, firstYouhui 5 and total 20 give 15.
         */
        @Deprecated
        private double computeChajia(ManJianInfoBean.ConfigBean node, boolean first, double firstYouhui, double totalPrice) {
            double condition = Utils.parseDouble(node.getOrder_amount());
            if (first) {
                return condition + firstYouhui - totalPrice;
            }
            return condition - totalPrice;
        }

        /**
         * Threshold minus total. Example: 50 − 37 = 13.
         */
        private double computeChajia(ManJianInfoBean.ConfigBean node, double totalPrice) {
            double condition = Utils.parseDouble(node.getOrder_amount());
            return condition - totalPrice;
        }

        private ForegroundColorSpan getColorSpan(int colorRes, Context context) {
            return new ForegroundColorSpan(ContextCompat.getColor(context, colorRes));
        }

        /**
         * Lists every tier in config order, comma-separated with no trailing comma; returns null
         * when there are no tiers.
         */
        private SpannableStringBuilder getManjianActivities(ManJianInfoBean manjian, Context context) {
            if (manjian == null) {
                return null;
            }
            if (manjian.getConfig() == null || manjian.getConfig().isEmpty()) {
                return null;
            }
            ArrayList<ManJianInfoBean.ConfigBean> config = manjian.getConfig();

            SpannableStringBuilder sb = new SpannableStringBuilder();
            for (int i = 0; i < config.size(); i++) {
                ManJianInfoBean.ConfigBean configBean = config.get(i);
                sb.append(context.getString(R.string.满减f, configBean.getOrder_amount(), configBean.getCoupon_amount()));
                if (i < config.size() - 1) {
                    sb.append(",");
                }
            }
            return sb;
        }
    }

    /**
     * Pairs the tier reached (node, possibly null) with the tier after it in config order
     * (nextNode, null when node is the last entry).
     */
    public static class ManJianConfigNode {
        public ManJianConfigNode(ManJianInfoBean.ConfigBean node, ManJianInfoBean.ConfigBean nextNode) {
            this.node = node;
            this.nextNode = nextNode;
        }

        private ManJianInfoBean.ConfigBean node;
        private ManJianInfoBean.ConfigBean nextNode;

        public ManJianInfoBean.ConfigBean getNode() {
            return node;
        }

        public ManJianInfoBean.ConfigBean getNextNode() {
            return nextNode;
        }

        /**
         * A reached tier yields its parsed coupon amount; with no tier the result is 0.
         */
        public double getManjianAmount() {
            if (node == null) {
                return 0.0;
            }
            return Utils.parseDouble(node.getCoupon_amount());
        }
    }


    /**
     * One cart calculation. computeDiscountAmount stores manJianConfigNode as a side effect, so it
     * must run before ShopCarInfo is built from that field.
     */
    public static class ShopCarTask implements Runnable {
        private ShopDetail shopDetail;
        private OrderingPersonBean orderingPersonBean;
        private ShopCarInfoCallBack shopCarInfoCallBack;
        private Handler mainHandler;
        private ManJianConfigNode manJianConfigNode;
        private int minbuy_num = 2;

        ShopCarTask(ShopDetail shopDetail, OrderingPersonBean orderingPersonBean, ShopCarInfoCallBack shopCarInfoCallBack, Handler mainHandler) {
            this.shopDetail = shopDetail;
            this.orderingPersonBean = orderingPersonBean;
            this.shopCarInfoCallBack = shopCarInfoCallBack;
            this.mainHandler = mainHandler;
        }

        public void setManJianConfigNode(ManJianConfigNode manJianConfigNode) {
            this.manJianConfigNode = manJianConfigNode;
        }

        @Override
        public void run() {
            // Rows are filtered by both shop id and ordering person id, so each person in a
            // multi-person order sees only their own items.
            List<Commodity> commodities = SaveCommodityUtils.getCommodityList(shopDetail.shop_id, orderingPersonBean.getOrderingPersonId());
            int shopCarComodityCount = 0;
            double shopComodityTotalPrice = 0;
            double shopCarTotalPackagePrice = 0;
            boolean hasDiscount = false;
            double originPrice = 0;
            // Null or empty carts skip pricing and report zeros; the list passes through
            // unchanged, possibly null, and getBottomTip handles both.
            if (commodities != null && commodities.size() != 0) {
                // Replaces the list with the one carrying discounted prices; shop quota is parsed
                // and used for the discount calculation.
                commodities = SaveCommodityUtils.caculateDiscountedPrice(commodities, Utils.parseInt(shopDetail.quota));
                for (Commodity commodity : commodities) {
                    shopCarComodityCount += commodity.getCount();
                    originPrice += commodity.getOldTotalPrice();
                    // Only items with a positive per-item package price add to the packaging
                    // total.
                    if (commodity.getPackage_price() > 0) {
                        shopCarTotalPackagePrice += commodity.getTotalPackagePrice();
                    }
                    shopComodityTotalPrice += commodity.getTotalPrice();
                    // A single item with is_discount "1" marks the whole cart as containing
                    // special-price goods, and the flag stays set for the remaining items.
                    if (hasDiscount || "1".equals(commodity.getIs_discount())) {
                        hasDiscount = true;
                        continue;
                    }

                }


            } else {
                ShopCarInfo shopCarInfo = new ShopCarInfo(0, 0, 0, commodities, 0, 0, null, false, shopDetail);
                mainHandler.post(() -> shopCarInfoCallBack.onSuccess(shopCarInfo));
                return;
            }
            final List<Commodity> commodities1 = commodities;
            final int count = shopCarComodityCount;
            final double priceWithCounture = shopComodityTotalPrice;
            final double priceWithOrigin = originPrice;
            final double packagePrice = shopCarTotalPackagePrice;
            boolean finalHasDiscount = hasDiscount;
            // Tier selection uses discounted total plus packaging. Of the arguments passed here,
            // only the special-price flag, that price and shopDetail.manjian affect the result.
            double discountAmount = computeDiscountAmount(finalHasDiscount, priceWithCounture + shopCarTotalPackagePrice, "1".equals(shopDetail.is_first)
                    , Utils.parseDouble(shopDetail.first_youhui), shopDetail.support == null ? false : "1".equals(shopDetail.support.first_share), shopDetail.manjian);
            ShopCarInfo shopCarInfo = new ShopCarInfo(priceWithCounture, count, packagePrice, commodities1, discountAmount, priceWithOrigin, manJianConfigNode, finalHasDiscount, shopDetail);
            // Delivered on the main thread, so the callback may update views directly.
            mainHandler.post(() -> shopCarInfoCallBack.onSuccess(shopCarInfo));
        }

        /**
         * With special-price goods it returns 0 and leaves manJianConfigNode null. Otherwise it
         * records the chosen node and returns its coupon amount, or 0 when the shop has no tiers.
         */
        private final double computeDiscountAmount(boolean needIncludeGoods, double price, boolean isFirst, double firstDiscount, boolean needShareTotal, ManJianInfoBean manJianInfoBean) {
            ManJianConfigNode manjianAmount = getSuitableManJianAmount(price, manJianInfoBean);
            double manjianPrice = 0;
            if (manjianAmount != null) {
                manjianAmount.getManjianAmount();
            }
            if (needIncludeGoods) {
                return 0;
            } else {
                manjianPrice = manjianAmount != null ? manjianAmount.getManjianAmount() : manjianPrice;
                setManJianConfigNode(manjianAmount);
                return manjianPrice;
            }

        }

        /**
         * Among tiers whose order_amount is at most price, it keeps the one with the largest
         * coupon; because of >=, ties go to the later index. Example: tiers [30→5, 50→10, 80→15]
         * at price 60 give node 50→10 and next 80→15. Price 20 gives node null and next 30→5, and
         * price 90 gives node 80→15 and next null.
         */
        private ManJianConfigNode getSuitableManJianAmount(double price, ManJianInfoBean manJianInfoBean) {
            int compareIndex = -1;
            if (manJianInfoBean == null) {
                return null;
            }
            if (manJianInfoBean.getConfig() == null || manJianInfoBean.getConfig().isEmpty()) {
                return null;
            }
            double disamount = 0;
            ArrayList<ManJianInfoBean.ConfigBean> config = manJianInfoBean.getConfig();

            // pick the reached tier with the largest coupon amount
            for (int i = 0; i < config.size(); i++) {
                ManJianInfoBean.ConfigBean configBean = config.get(i);
                if (Utils.parseDouble(configBean.getOrder_amount()) <= price) {
                    double couponAmount = Utils.parseDouble(configBean.getCoupon_amount());
                    if (couponAmount >= disamount) {
                        compareIndex = i;
                        disamount = couponAmount;
                    }
                }
            }
            ManJianInfoBean.ConfigBean node;
            ManJianInfoBean.ConfigBean nextNode;
            // When no tier is reached, the first config entry becomes the target the tip counts
            // down to.
            if (compareIndex == -1) {
                node = null;
                nextNode = config.get(0);
            } else {
                node = config.get(compareIndex);
                int i = compareIndex + 1;
                nextNode = i > config.size() - 1 ? null : config.get(i);
            }
            return new ManJianConfigNode(node, nextNode);
        }

    }

    /**
     * Sums item counts over every stored shop for the default orderer "-1". No stored shops means
     * the Single fails with IllegalArgumentException. Without a scheduler, the database reads run
     * on the subscribing thread.
     */
    @SuppressLint("CheckResult")
    public Single<Integer> getShopcarCommodityCount() {
        return Flowable.create(new FlowableOnSubscribe<List<Shop>>() {
            @Override
            public void subscribe(FlowableEmitter<List<Shop>> e) throws Exception {
                List<Shop> shopList = SaveCommodityUtils.getShopList();
                if (null == shopList || shopList.size() == 0) {
                    e.onError(new IllegalArgumentException("没有购物车数据"));
                } else {
                    e.onNext(shopList);
                    e.onComplete();
                }
            }

        }, BackpressureStrategy.BUFFER)
                .flatMap(shops -> Flowable.fromIterable(shops))
                .map(shop -> SaveCommodityUtils.getCommodityList(shop.getShop_id(), "-1"))
                .flatMap(commodities -> Flowable.fromIterable(commodities))
                .map(commodity -> commodity.getCount())
                .reduce(0, (c1, c2) -> c1 + c2);
    }


    /**
     * Runs on the caller's thread and returns true only if at least one row was removed.
     */
    @SuppressLint("CheckResult")
    public boolean cleanShopCar(String shopId, OrderingPersonBean personBean) {
        int count = SaveCommodityUtils.cleanShopCarForOrderingPersonId(shopId, personBean.getOrderingPersonId());
        Log.i(TAG, "cleanShopCar: " + count);
        return count > 0;
    }

    public interface ShopCarInfoCallBack {
        void onSuccess(ShopCarInfo shopCarInfo);
    }

    /**
     * Claims the default "-1" rows for this person, then reloads that person's rows into the bean.
     * The order matters: reading first would miss the reassigned items. Returns true if any row
     * moved.
     */
    @SuppressLint("CheckResult")
    public boolean initShopCarForMultiPersonOrdering(String shopId, OrderingPersonBean orderingPersonBean) {
        int modifyColumnCount = SaveCommodityUtils.updateOrderingPersonId(shopId, "-1", orderingPersonBean.getOrderingPersonId());
        List<Commodity> commodities = SaveCommodityUtils.getCommodityList(shopId, orderingPersonBean.getOrderingPersonId());
        orderingPersonBean.setCommodities(commodities);
        Log.i(TAG, "initShopCarForMultiPersonOrdering: modifyColumnCount" + modifyColumnCount);
        return modifyColumnCount > 0;
    }

    /**
     * The reverse of initShopCarForMultiPersonOrdering: this person's rows go back to the default
     * "-1" orderer.
     */
    public void modifyCommoditiesToDefault(String shopId, OrderingPersonBean orderingPersonBean) {
        int updateOrderingPersonId = SaveCommodityUtils.updateOrderingPersonId(shopId, orderingPersonBean.getOrderingPersonId(), "-1");
        Log.i(TAG, "modifyCommoditiesToDefault: " + updateOrderingPersonId);
    }

    public interface OperatorCallBack {
        void onSuccess();

        void onFail();
    }

    /**
     * Runs on the worker thread and reports to the callback once on the main thread. It stops at
     * the first failed save with onFail; rows saved before that are not undone here.
     */
    public void insertShopCarData(List<Commodity> commodities, OperatorCallBack operatorCallBack) {
        taskHandler.post(() -> {
            for (Commodity commodity : commodities) {
                // The copy is saved, not the instance passed in.
                boolean insert = commodity.copy().save();
                if (!insert) {
                    mainHandler.post(operatorCallBack::onFail);
                    return;
                }
            }
            mainHandler.post(operatorCallBack::onSuccess);
        });
    }

    /**
     * Runs synchronously on the caller's thread rather than on the worker thread.
     */
    public void deleteAllCommodities(String shopId) {
        SaveCommodityUtils.deleteAllCommodities(shopId);
    }

    /**
     * Mutable holder for two values of independent types.
     */
    private static class DoubleResult<T, V> {
        private T param1;
        private V param2;

        DoubleResult(T p1, V p2) {
            param1 = p1;
            param2 = p2;
        }

        public T getParam1() {
            return param1;
        }

        public void setParam1(T param1) {
            this.param1 = param1;
        }

        public V getParam2() {
            return param2;
        }

        public void setParam2(V param2) {
            this.param2 = param2;
        }
    }
}
