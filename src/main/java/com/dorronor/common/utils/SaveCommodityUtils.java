/*
 * Keeps a per-shop shopping cart in a LitePal SQLite database: Commodity rows hold one product
 * line (product id, cart name, ordering person, unit count, running totals) and Shop rows record
 * which shops have cart content. Add paths look up an existing row by cart name, product id and
 * ordering person and either increment it through modifyCommodityNum after a stock check, or build
 * a new row from a Goods, ensuring a shop record when the cart is empty. Minus and delete paths
 * decrement, remove a row once its count reaches zero, and clear the whole shop when its unit
 * total drops to zero. Ordering person ids pass through validateOrderingPersonId, so empty ids
 * share the value "-1". A static map filled by addShopInfo(ShopDetail) supplies each shop's
 * xiangou value, which caculateDiscountedPrice spends across the cart to split units between price
 * and oldprice.
 */
package com.dorronor.common.utils;

import com.dorronor.mall.ToastUtil;
import android.content.ContentValues;
import android.text.TextUtils;

import com.heshi.waimai.R;
import com.dorronor.common.model.Data_WaiMai_ShopDetail;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.utils.SharedPreferencesUtils;
import com.dorronor.waimai.activity.ShopActivity;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.Shop;
import com.dorronor.waimai.model.Goods;
import com.dorronor.waimai.model.HuodongWebModel;
import com.dorronor.waimai.model.OrderingPersonBean;
import com.dorronor.waimai.model.Type;
import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Utils to add goods to shoping cart.
 */
public class SaveCommodityUtils {
    /**
     * 寄存限购信息
     */
    private static HashMap<String, String> xiangouCountofShop;

    /**
     * Records the shop's quota string under its shop_id so getXianGou can read it later. A null
     * item is ignored and the map is created on first use. An empty quota leaves any earlier entry
     * for that shop in place rather than clearing it.
     */
    public static void addShopInfo(ShopDetail item) {
        if (item == null) {
            return;
        }
        if (xiangouCountofShop == null) {
            xiangouCountofShop = new HashMap<>();
        }
        if (!TextUtils.isEmpty(item.quota)) {
            xiangouCountofShop.put(item.shop_id, item.quota);
        }
    }

    /**
     * Turns the stored quota into the number of units that may be priced at price. A missing,
     * empty or "0" entry, or one that parses to 0, means no limit and yields Integer.MAX_VALUE, so
     * "5" gives 5 and "0" gives 2147483647. The map only exists after addShopInfo(ShopDetail) has
     * run at least once, so that call must come first.
     */
    public static int getXianGou(String shopId) {
        String s = xiangouCountofShop.get(shopId);
        if (TextUtils.isEmpty(s)) {
            return Integer.MAX_VALUE;
        } else if ("0".equals(s)) {
            return Integer.MAX_VALUE;
        } else {
            int i = Utils.parseInt(s);
            return i == 0 ? Integer.MAX_VALUE : i;
        }
    }

    /**
     * 将购物车中某个商品的购买数量加一，库存不足时不修改
     *
     * @param comm
     */
    private static boolean modifyCommodityNum(Commodity comm) {

        LogUtil.i("shopCartAttrName--->" + comm.getShopcart_name());
        LogUtil.i("product_id--->" + comm.getProduct_id());
        // Reloads the first row matching the cart name and product id, and count and stock come
        // from that reloaded row rather than the argument. At least one row must exist, since
        // get(0) throws IndexOutOfBoundsException on an empty result.
        Commodity commodity = DataSupport.where("shopcart_name = ?and " + "product_id=?",

                comm.getShopcart_name(), comm.getProduct_id()).find(Commodity.class).get(0);
        //查询订单内当前商品的数量
        if (commodity.getSale_sku() < getGoodsNum(commodity.getShop_id(), commodity.getProduct_id())) {
            // Reached when the stored stock is below the units of this product already in the
            // shop's cart, counted across every cart name and ordering person; the row is left
            // unchanged and false is returned.
            ToastUtil.show("\u5e93\u5b58\u4e0d\u8db3");
            return false;
        }
        // Totals are recomputed from the new count times the argument's unit price and package
        // price. For example, count 2, price "4.5" and package 1.0 give 13.5 and 3.0 for the third
        // unit. Price must parse as a double or NumberFormatException is thrown.
        commodity.setTotalAmount((commodity.getCount() + 1) * Double.parseDouble(comm.getPrice()));
        commodity.setTotalPackagePrice((commodity.getCount() + 1) * comm.getPackage_price());
        commodity.setCount(commodity.getCount() + 1);
        // The update matches only product id and cart name, so it changes every row sharing them
        // whatever their ordering person.
        commodity.updateAll("product_id=? and " + "shopcart_name=?", comm.getProduct_id(), comm.getShopcart_name());
        LogUtil.i("modifyCommodityNum--->" + commodity.isSaved() + "\n commodity.getCount()--->" + commodity
                .getCount() + "\nTotalAmount--->" + commodity.getTotalAmount() + "\nTotalPackagePrice" +
                commodity
                .getTotalPackagePrice());
        // The result is isSaved() of the reloaded object, not the row count returned by updateAll.
        return commodity.isSaved();
    }

    /**
     * Shows the over-limit toast for discount items before incrementing; the warning does not
     * block the increment.
     */
    public static boolean addExistedCommodity(Commodity commodity) {
        if ("1".equals(commodity.getIs_discount())) {
            checkDiscountGoodsAmount(commodity.getShop_id());
        }
        return modifyCommodityNum(commodity);
    }

    /**
     * Removes the shop record and every cart row of the shop for all ordering persons;
     * deleteCommodity calls this when a shop's unit total drops to zero.
     */
    public static void clearShopCart(String shop_id) {
        DataSupport.deleteAll(Shop.class, "shop_id=? ", shop_id);
        DataSupport.deleteAll(Commodity.class, "shop_id = ?", shop_id);
    }

    /**
     * Empties both tables for every shop.
     */
    public static void clearAllShopCart() {
        DataSupport.deleteAll(Shop.class);
        DataSupport.deleteAll(Commodity.class);
    }

    /**
     * delete commodity by productid and shopcart_name
     *
     * @param commodity
     */
    public static int deleteCommodity(Commodity commodity) {
        // Deletes every row with this product id and cart name regardless of shop or ordering
        // person. Only when exactly one row was deleted is the shop's remaining unit total
        // checked; at zero the shop record goes too.
        int i = DataSupport.deleteAll(Commodity.class, "product_id=? and " + "shopcart_name=?", commodity
                .getProduct_id(), commodity.getShopcart_name());
        if (i == 1) {
            int shopCartCommCount = getShopCartCommCount(commodity.getShop_id());
            if (shopCartCommCount == 0) {
                clearShopCart(commodity.getShop_id());
            }
        }
        return i;
    }

    /**
     * Every row of the shop across all ordering persons; the query sets no order.
     */
    public static List<Commodity> getCommodityList(String shop_id) {
        return DataSupport.where("shop_id = ?", shop_id).find(Commodity.class);
    }

    /**
     * Rows of one ordering person. The id is compared as given, so an empty-id cart only matches
     * when the caller passes "-1".
     */
    public static List<Commodity> getCommodityList(String shop_id, String orderingPersonId) {
        return DataSupport.where("shop_id = ? and orderingPersonId = ?", shop_id, orderingPersonId).find
                (Commodity.class);
    }

    /**
     * Used by updateGoodsInfo to find one person's rows for a product, possibly several with
     * different cart names.
     */
    public static List<Commodity> getCommodityList(String shop_id, String product_id, String orderingPersonId) {
        return DataSupport.where("shop_id = ? and product_id = ? and orderingPersonId = ?", shop_id, product_id,
                orderingPersonId).find(Commodity.class);
    }

    /**
     * 根据限购计算优惠价格<br/>
     * 注：只设置TotalPrice与OldTotalPrice字段，无需做DB更新
     */
    public static List<Commodity> caculateDiscountedPrice(List<Commodity> listData, int xiangou) {
        // A limit of 0 is read as unlimited, matching getXianGou.
        if (xiangou == 0) {
            xiangou = Integer.MAX_VALUE;
        }
        // Sorts listData in place, highest diffprice first, so the limited units at price go to
        // those rows before others. The returned list is the same object, which is why listData
        // comes back sorted.
        List<Commodity> commodities = sortCommodityList(listData);
        // One activity row anywhere in the list makes every non-activity row priced at oldprice.
        boolean hasActivityCommodity = false;
        for (Commodity each : listData) {
            if (!TextUtils.isEmpty(each.getHuoDongId())) {
                hasActivityCommodity = true;
                break;
            }
        }
        // The limit is carried from row to row. With a limit of 3, row A (count 2, price 5,
        // oldprice 8) costs 10 and leaves 1. Row B (count 2, price 4, oldprice 6) then costs 1×4 +
        // 1×6 = 10 and leaves 0, so later discount rows pay oldprice in full.
        for (int i = 0; i < commodities.size(); i++) {
            Commodity each = commodities.get(i);
            MethodResult<Double, Integer> doubleIntegerMethodResult = getCommodityPriceAfterDiscount(each, xiangou,
                    hasActivityCommodity);
            each.setTotalPrice(doubleIntegerMethodResult.getV());
            // OldTotalPrice is always count times oldprice, giving the undiscounted figure beside
            // the computed one; neither value is written to the database.
            each.setOldTotalPrice(each.getCount() * each.getOldprice());
            xiangou = doubleIntegerMethodResult.getT();
        }
        return listData;
    }

    private static List<Commodity> sortCommodityList(List<Commodity> listData) {
        // Descending by diffprice; ties keep their relative order because Collections.sort is
        // stable.
        Collections.sort(listData, (o1, o2) -> {
            if (o1.getDiffprice() > o2.getDiffprice()) {
                return -1;
            } else if (o1.getDiffprice() < o2.getDiffprice()) {
                return 1;
            } else {
                return 0;
            }
        });
        return listData;
    }

    /**
     * Same ordering as sortCommodityList, done by the database query instead.
     */
    public static List<Commodity> getSortedCommodityList(String shop_id) {
        return DataSupport.where("shop_id = ?", shop_id).order("diffprice desc").find(Commodity.class);
    }

    /*
     * 获取商铺中折扣商品的购买数量
     */
    public static int getDiscountGoodsAmount(String shopId) {
        // Sums count over the shop's rows flagged is_discount "1", across all ordering persons;
        // the Integer is unboxed on return.
        Integer sum = DataSupport.where("shop_id = ? and is_discount=?", shopId, "1").sum(Commodity.class, "count",
                Integer.class);
        return sum;
    }

    /*
     * 检测限购是否超过
     */
    private static void checkDiscountGoodsAmount(String shopId) {
        // Warns when one more discount unit would go past the limit. With a limit of 2 and 2 units
        // already in the cart, 2 − 1 < 2 shows the toast, while 1 unit does not. MAX_VALUE − 1
        // cannot overflow, so unlimited shops never warn, and the toast never stops the add.
        int xianGou = getXianGou(shopId);
        int discountGoodsAmount = getDiscountGoodsAmount(shopId);
        if (xianGou - 1 < discountGoodsAmount) {
            ToastUtil.show(R.string.超出限购的部分按照原价计算);
        }
    }

    /**
     * Adds one unit of a product without an ordering person. An existing row with the same cart
     * name and product id gets its stock refreshed and is incremented; otherwise a new row
     * starting at count 1 is saved.
     */
    @Deprecated
    public static boolean addCommodity(Goods item, String attrName, String shopCartAttrName) {
        List<Commodity> commodityList = getCommodityList(item

                .shop_id);
        if ("1".equals(item.is_discount)) {
            checkDiscountGoodsAmount(item.shop_id);
        }
        // An empty shop cart leads to addShopInfo(Goods), which creates the shop record if none
        // exists yet.
        if (commodityList.size() == 0) {
            addShopInfo(item);
        }
        for (Commodity commodity : commodityList) {
            if (commodity.getShopcart_name().equals(shopCartAttrName) && commodity.getProduct_id().equals(item
                    .getProduct_id())) {
                // Stock is refreshed from the item before modifyCommodityNum compares it with the
                // units in the cart.
                commodity.setSale_sku(item.sale_sku);// 设置库存
                commodity.updateAll("product_id=? and " + "shopcart_name=?", commodity.getProduct_id(),
                        commodity
                                .getShopcart_name());
                return modifyCommodityNum(commodity);
            }
        }
        // Handles a sold-out item with no row in this shop's list: removeCommodity lowers any row
        // matching the cart name and product id by one, then a toast is shown and nothing is
        // added.
        if (item.sale_sku == 0) {
            removeCommodity(item, shopCartAttrName);
            ToastUtil.show(item.name + "\u5728\u8d2d\u7269\u8f66\u4e2d\u7684\u6570\u91cf\u53d1\u751f\u53d8\u5316");
            return false;
        }
        Commodity commodity = new Commodity();
        commodity.setShop_id(item.shop_id);
        commodity.setSpec_id(item.spec_id);
        commodity.setProduct_id(item.getProduct_id());
        commodity.setCommodity_id(item.productId);
        commodity.setPrice(item.price);
        // pagePrice and price must parse as doubles here; Double.parseDouble throws on null or
        // non-numeric text.
        commodity.setPackage_price(Double.parseDouble(item.pagePrice));
        commodity.setSpec_photo(item.logo);
        commodity.setSpec_name(item.name);
        commodity.setAttr_name(attrName);
        commodity.setShopcart_name(shopCartAttrName);
        commodity.setIs_spec(item.is_spec);
        commodity.setSale_sku(item.sale_sku);
        commodity.setIs_must(item.getIs_must());
        commodity.setIs_discount(item.is_discount);
        commodity.setOldprice(Utils.parseDouble(item.oldprice));
        commodity.setDiffprice(Utils.parseDouble(item.diffprice));
        LogUtil.i("addCommodity--->" + item.getIs_must());
        // Hot products take their type id from Api.GOOD_LIST. The loop visits every hot entry, and
        // the matching branch also writes item.typeId, so later non-matching entries copy that
        // same value back. The row therefore ends with the last GOOD_LIST type id for this product
        // when it is hot and listed there, else with item.typeId.
        List<String> hotComm = ShopActivity.getHotComm();
        if (hotComm != null && hotComm.size() > 0) {
            for (int a = 0; a < hotComm.size(); a++) {
                if (item.getProductId().equals(hotComm.get(a))) {
                    for (int b = 0; b < Api.GOOD_LIST.size(); b++) {
                        if (Api.GOOD_LIST.get(b).getProductId().equals(item.getProductId())) {
                            item.setTypeId(Api.GOOD_LIST.get(b).typeId);
                            commodity.setTypeId(Api.GOOD_LIST.get(b).typeId);
                        }
                    }
                } else {
                    commodity.setTypeId(item.typeId);
                }
            }
        } else {
            commodity.setTypeId(item.typeId);
        }

        // A new row holds one unit, so its totals equal the single price and package price.
        commodity.setTotalAmount(Double.parseDouble(item.price));
        commodity.setTotalPackagePrice(Double.parseDouble(item.pagePrice));
        commodity.setCount(1);
        commodity.save();
        LogUtil.i("addCommodity--->" + commodity.isSaved());
        return commodity.isSaved();
    }

    /**
     * Adds one unit for an ordering person, storing an empty id as "-1". A row with the same cart
     * name, product id and person has its stock refreshed and is incremented. Otherwise
     * buildCommodityByGoods builds a new row, whose starting count may exceed 1.
     */
    public static boolean addCommodity(Goods item, String attrName, String shopCartAttrName, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> commodityList = getCommodityList(item
                .shop_id, orderingPersonId);
        if ("1".equals(item.is_discount)) {
            checkDiscountGoodsAmount(item.shop_id);
        }
        // The check is per person, so each person's first item calls addShopInfo(Goods), which
        // leaves an existing shop record alone.
        if (commodityList.size() == 0) {
            addShopInfo(item);
        }

        for (Commodity commodity : commodityList) {
            if (commodity.getShopcart_name().equals(shopCartAttrName) && commodity.getProduct_id().equals(item
                    .getProduct_id()) && commodity.getOrderingPersonId().equals(orderingPersonId)) {
                // ContentValues writes only sale_sku, so no other column changes; the where clause
                // covers every ordering person's row for this product and cart name.
                ContentValues values = new ContentValues();
                values.put("sale_sku", item.sale_sku); // 设置库存
                DataSupport.updateAll(Commodity.class, values, "product_id=? and " + "shopcart_name=?",
                        commodity.getProduct_id(),
                        commodity
                                .getShopcart_name());
                return modifyCommodityNum(commodity, orderingPersonId);
            }
        }
        // Same sold-out handling as the deprecated overload; removeCommodity here ignores the
        // ordering person.
        if (item.sale_sku == 0) {
            removeCommodity(item, shopCartAttrName);
            ToastUtil.show(item.name + "\u5728\u8d2d\u7269\u8f66\u4e2d\u7684\u6570\u91cf\u53d1\u751f\u53d8\u5316");
            return false;
        }
        Commodity commodity = buildCommodityByGoods(item);
        commodity.setAttr_name(attrName);
        commodity.setShopcart_name(shopCartAttrName);
        commodity.setOrderingPersonId(orderingPersonId);

        LogUtil.i("addCommodity--->" + item.getIs_must());
        commodity.save();
        LogUtil.i("addCommodity--->" + commodity.isSaved());
        return commodity.isSaved();
    }

    /**
     * Follows the same lookup, stock refresh, increment and build steps as addCommodity with an
     * ordering person; the starting count of a new row comes from buildCommodityByGoods.
     */
    public static boolean addCommodityQigou(Goods item, String attrName, String shopCartAttrName, String
            orderingPersonId, String minbuy_num) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> commodityList = getCommodityList(item.shop_id, orderingPersonId);
        if ("1".equals(item.is_discount)) {
            checkDiscountGoodsAmount(item.shop_id);
        }
        if (commodityList.size() == 0) {
            addShopInfo(item);
        }
        for (Commodity commodity : commodityList) {
            if (commodity.getShopcart_name().equals(shopCartAttrName) && commodity.getProduct_id().equals(item
                    .getProduct_id()) && commodity.getOrderingPersonId().equals(orderingPersonId)) {

                ContentValues values = new ContentValues();
                values.put("sale_sku", item.sale_sku); // 设置库存
                DataSupport.updateAll(Commodity.class, values, "product_id=? and " + "shopcart_name=?",
                        commodity.getProduct_id(), commodity.getShopcart_name());
                return modifyCommodityNum(commodity, orderingPersonId);
            }
        }
        if (item.sale_sku == 0) {
            removeCommodity(item, shopCartAttrName);
            ToastUtil.show(item.name + "\u5728\u8d2d\u7269\u8f66\u4e2d\u7684\u6570\u91cf\u53d1\u751f\u53d8\u5316");
            return false;
        }
        Commodity commodity = buildCommodityByGoods(item);
        commodity.setAttr_name(attrName);
        commodity.setShopcart_name(shopCartAttrName);
        commodity.setOrderingPersonId(orderingPersonId);
        LogUtil.i("addCommodity--->" + item.getIs_must());
        commodity.save();
        LogUtil.i("addCommodity--->" + commodity.isSaved());
        return commodity.isSaved();
    }

    /**
     * Refreshes the product's stored fields from fresh Goods data for each of the person's rows.
     * Each update is keyed on product id and cart name, so rows of other persons sharing them are
     * rewritten too, with totals based on the count of the row found here.
     */
    public static void updateGoodsInfo(Goods items, String orderingPersonId) {
        List<Commodity> commodityList = getCommodityList(items.shop_id, items.getProduct_id(), orderingPersonId);
        for (Commodity commodity : commodityList) {
            DataSupport.updateAll(Commodity.class, buildlUpdateInfo(items, commodity), "product_id=? and " +
                            "shopcart_name=?",
                    commodity.getProduct_id(), commodity.getShopcart_name());
        }
    }

    /**
     * Builds the column values for updateGoodsInfo. Totals are unit price times the row's existing
     * count, so price "3" with count 4 gives 12.0. minbuy_num is read from productsEntity, which
     * must be non-null.
     */
    private static ContentValues buildlUpdateInfo(Goods items, Commodity commodity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("price", items.price);
        contentValues.put("package_price", Utils.parseDouble(items.pagePrice));
        contentValues.put("spec_photo", items.logo);
        contentValues.put("spec_name", items.name);
        contentValues.put("is_spec", items.is_spec);
        contentValues.put("sale_sku", items.sale_sku);
        contentValues.put("is_must", items.getIs_must());
        contentValues.put("oldprice", Utils.parseDouble(items.oldprice));
        contentValues.put("diffprice", Utils.parseDouble(items.diffprice));

        contentValues.put("totalAmount", Utils.parseDouble(items.price) * commodity.getCount());
        contentValues.put("totalPackagePrice", Utils.parseDouble(items.pagePrice) * commodity
                .getCount());


        contentValues.put("cate_id", items.getCate_id());
        contentValues.put("cat_id", items.getCat_id());
        contentValues.put("minbuy_num", items.productsEntity.minbuy_num);
        return contentValues;
    }

    /**
     * With multi-person ordering, only that person's rows are deleted and the shop record stays;
     * otherwise the shop record and all its rows are deleted. Afterwards each key in
     * MyApplication.map is printed to standard out and set to "true" through putData.
     */
    public static void clearShopCart(String shop_id, OrderingPersonBean bean) {
        if (bean != null && bean.isMutiPersonOrdering()) {
            cleanShopCarForOrderingPersonId(shop_id, bean.getOrderingPersonId());
        } else {
            DataSupport.deleteAll(Shop.class, "shop_id=? ", shop_id);
            DataSupport.deleteAll(Commodity.class, "shop_id = ?", shop_id);
        }
        for (String key : MyApplication.map.keySet()) {
            System.out.println(key);
            MyApplication.putData(key, "true");
        }
    }

    public static void deleteAllCommodities(String shopId) {
        DataSupport.deleteAll(Commodity.class, "shop_id = ?", shopId);
    }

    /**
     * Ordering-person variant of modifyCommodityNum: the reload matches cart name, product id and
     * person, and get(0) throws if no row matches. Column names such as orderingpersonid match
     * regardless of letter case because SQLite identifiers are case-insensitive.
     */
    private static boolean modifyCommodityNum(Commodity com1, String orderingPersonID) {

        LogUtil.i("shopCartAttrName--->" + com1.getShopcart_name());
        LogUtil.i("product_id--->" + com1.getProduct_id());
        Commodity commodity = DataSupport.where("shopcart_name = ? and product_id=? and orderingpersonid = ?",
                com1.getShopcart_name(), com1.getProduct_id(), orderingPersonID).find(Commodity.class).get(0);

        //查询订单内商品的数量
        int goodsNum = SaveCommodityUtils.getGoodsNum(commodity.getShop_id(), commodity.getProduct_id());
        // Rows whose argument carries an activity id cannot be incremented. This check runs before
        // the stock check, and either failure shows its own toast and returns false with nothing
        // written.
        if (!TextUtils.isEmpty(com1.getHuoDongId())) {
            ToastUtil.show("\u6d3b\u52a8\u5546\u54c1\u4e0d\u80fd\u589e\u52a0\u6570\u91cf");
            return false;
        }
        // Stock is compared with the units of this product across every person and cart name in
        // the shop, as counted by getGoodsNum.
        if (commodity.getSale_sku() < goodsNum) {
            ToastUtil.show("\u5e93\u5b58\u4e0d\u8db3");
            return false;
        }
        commodity.setTotalAmount((commodity.getCount() + 1) * Double.parseDouble(com1.getPrice()));
        commodity.setTotalPackagePrice((commodity.getCount() + 1) * com1.getPackage_price());
        commodity.setCount(commodity.getCount() + 1);
        // Unlike the two-key overload, this update is limited to the one person's row.
        commodity.updateAll("product_id=? and shopcart_name=? and orderingpersonid=?", com1.getProduct_id(),
                com1.getShopcart_name(),
                orderingPersonID);
        LogUtil.i("modifyCommodityNum--->" + commodity.isSaved() + "\n commodity.getCount()--->" + commodity
                .getCount() + "\nTotalAmount--->" + commodity.getTotalAmount() + "\nTotalPackagePrice" +
                commodity
                        .getTotalPackagePrice());
        return commodity.isSaved();
    }

    /**
     * Applies the same hot-product rule as the deprecated addCommodity. The result is the last
     * Api.GOOD_LIST type id for the product when it is in both the hot list and GOOD_LIST, else
     * item.typeId. item.typeId is updated as a side effect, and with no hot list the item's own
     * value is returned.
     */
    private static String getTypeId(Goods item) {
        List<String> hotComm = ShopActivity.getHotComm();
        String typeId = "";
        if (hotComm != null && hotComm.size() > 0) {
            for (int a = 0; a < hotComm.size(); a++) {
                if (item.getProductId().equals(hotComm.get(a))) {
                    for (int b = 0; b < Api.GOOD_LIST.size(); b++) {
                        if (Api.GOOD_LIST.get(b).getProductId().equals(item.getProductId())) {
                            item.setTypeId(Api.GOOD_LIST.get(b).typeId);
                            typeId = Api.GOOD_LIST.get(b).typeId;
                        }
                    }
                } else {
                    typeId = item.typeId;
                }
            }
        } else {
            typeId = item.typeId;
        }
        return typeId;
    }

    /**
     * Copies a Goods into an unsaved row without cart name, attribute name or ordering person,
     * which callers set before save().
     */
    private static Commodity buildCommodityByGoods(Goods item) {
        Commodity commodity = new Commodity();
        commodity.setShop_id(item.shop_id);
        commodity.setSpec_id(item.spec_id);
        commodity.setProduct_id(item.getProduct_id());
        commodity.setCommodity_id(item.productId);
        commodity.setPrice(item.price);
        commodity.setPackage_price(Double.parseDouble(item.pagePrice));
        commodity.setSpec_photo(item.logo);
        commodity.setSpec_name(item.name);
        commodity.setIs_spec(item.is_spec);
        commodity.setSale_sku(item.sale_sku);
        commodity.setIs_must(item.getIs_must());
        commodity.setIs_discount(item.is_discount);
        commodity.setOldprice(Utils.parseDouble(item.oldprice));
        commodity.setDiffprice(Utils.parseDouble(item.diffprice));

        commodity.setTotalAmount(Double.parseDouble(item.price));
        commodity.setTotalPackagePrice(Double.parseDouble(item.pagePrice));

        // The minimum purchase that the goods list saves under the productId sets the starting quantity when
        // it is above 1; otherwise it starts at 1. A non-numeric stored value makes Integer.valueOf throw
        // NumberFormatException.
        String saleCount = (String) SharedPreferencesUtils.getParam(MyApplication.getContext(), item.productId, "");

        if (saleCount.equals("")) {
            commodity.setCount(1);
        } else {
            if (Integer.valueOf(saleCount) > 1) {
                commodity.setCount(Integer.valueOf(saleCount));
            } else {
                commodity.setCount(1);
            }
        }


        commodity.setCate_id(item.getCate_id());
        commodity.setCat_id(item.getCat_id());
        // The type id is only looked up when Api.GOOD_LIST exists, since getTypeId walks it;
        // otherwise typeId stays unset.
        if (Api.GOOD_LIST != null) {
            commodity.setTypeId(getTypeId(item));
        }

        return commodity;
    }

    /**
     * Builds an unsaved one-unit row from activity data, taking the product id from getProducts
     * and commodity_id from getProduct_id. The activity id makes modifyCommodityNum refuse
     * increments and getCommodityPriceAfterDiscount price it at price. Looking it up by its empty
     * cart name through getCommodityCount returns 0 without a query.
     */
    public static Commodity buildCommodityByWeb(HuodongWebModel item) {
        HuodongWebModel.ShopInfo shopInfo = item.getShop_info();
        Commodity commodity = new Commodity();
        commodity.setShop_id(item.getShop_id());
        commodity.setSpec_id("");
        commodity.setProduct_id(item.getProducts());
        commodity.setCommodity_id(item.getProduct_id());
        commodity.setPrice(shopInfo.getPrice());
        commodity.setPackage_price(Utils.parseDouble(shopInfo.getPackage_price()));
        commodity.setSpec_photo(shopInfo.getPhoto());
        commodity.setSpec_name(shopInfo.getTitle());
        commodity.setIs_spec(shopInfo.getIs_spec());
        commodity.setSale_sku(Utils.parseInt(shopInfo.getSale_sku()));
        commodity.setIs_must(shopInfo.getIs_must());
        commodity.setIs_discount("0");
        commodity.setOldprice(Utils.parseDouble(shopInfo.getOldprice()));
        commodity.setShopcart_name("");
        commodity.setIs_discount("1");
        commodity.setTotalAmount(Utils.parseDouble(shopInfo.getPrice()));
        commodity.setTotalPackagePrice(Utils.parseDouble(shopInfo.getPackage_price()));
        commodity.setCount(1);
        commodity.setCate_id(shopInfo.getCate_id());
        commodity.setCat_id(shopInfo.getCat_id());
        commodity.setHuoDongId(item.getHuodong_id());
        return commodity;
    }

    /**
     * 一级分类总数量
     *
     * @param shop_id
     * @param cate_id
     */
    public static int getMarketGoodsCountByCateId(String shop_id, String cate_id) {
        // Loads only cate_id and count, which is enough to sum the units of one category in the
        // shop across all persons.
        List<Commodity> result = DataSupport.select("cate_id", "count").where("shop_id = ? and cate_id=?", shop_id,
                cate_id)
                .find(Commodity.class);
        int commodityCount = 0;
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                commodityCount += result.get(i).getCount();
            }
        }
        return commodityCount;
    }

    /**
     * return true if exist
     *
     * @param item
     */

    public static boolean addShopInfo(Goods item) {
        // Returns true when a shop record for this shop_id exists, else saves a new one and
        // returns the result of save().
        List<Shop> shopInfos = DataSupport.where("shop_id=?", item.shop_id).find(Shop.class);
        if (shopInfos != null && shopInfos.size() > 0) {
            return true;
        }
        Shop shop = new Shop();
        LogUtil.i("-------" + item.getShop_name());
        shop.setShop_name(item.getShop_name());
        shop.setShop_id(item.shop_id);
        return shop.save();
    }

    public static List<Shop> getShopList() {
        List<Shop> shops = DataSupport.findAll(Shop.class);
        return shops;
    }

    /**
     * Takes one unit off the first row matching cart name and product id, whatever its shop or
     * ordering person. At count 1 the row is deleted, and true means exactly one row was removed.
     * Otherwise totals are rebuilt from the item's prices: count 3, price "5", pagePrice "1.0"
     * leaves count 2, 10.0 and 2.0. Returns false when nothing matches.
     */
    public static boolean removeCommodity(Goods item, String shopCartAttrName) {
        List<Commodity> commodities = DataSupport.where("shopcart_name = ?and product_id=?", shopCartAttrName,
                item.getProduct_id()).find
                (Commodity
                        .class);
        if (commodities != null && commodities.size() > 0) {
            Commodity com = commodities.get(0);
            int countNow = com.getCount() - 1;

            if (countNow == 0) {
                return deleteCommodity(com) == 1 ? true : false;
            } else {
                com.setTotalAmount(countNow * Double.parseDouble(item.price));
                com.setTotalPackagePrice(countNow * Double.parseDouble(item.pagePrice));
                com.setCount(countNow);
                com.updateAll("product_id=? and " + "shopcart_name=?", item.getProduct_id(), shopCartAttrName);
                LogUtil.i("removeCommodity--->" + com.isSaved() + " commodity.getCount()--->" + com.getCount());
                return com.isSaved();
            }
        }
        return false;
    }

    /**
     * Builds the minimal Goods that removeCommodity reads: product id, unit price, and package
     * price as text, so 1.5 becomes "1.5" and parses back unchanged.
     */
    public static boolean removeExistedCommodity(Commodity commodity) {
        Goods goods = new Goods();
        goods.setProduct_id(commodity.getProduct_id());
        goods.setPrice(commodity.getPrice());
        goods.setPagePrice(String.valueOf(commodity.getPackage_price()));
        return removeCommodity(goods, commodity.getShopcart_name());
    }

    /**
     * Total units of the shop across every row and ordering person. It is 0 for an empty cart,
     * which is the test deleteCommodity uses to drop the shop record.
     */
    public static int getShopCartCommCount(String shop_id) {
        int goodCounts = 0;
        List<Commodity> commodities = getCommodityList(shop_id);
        if (commodities != null && commodities.size() > 0) {
            for (Commodity each : commodities) {
                goodCounts = goodCounts + each.getCount();
            }
        }
        return goodCounts;
    }

    /**
     * Adds the stored totalAmount of each row, so it reflects unit price times count at the last
     * write, with no xiangou split.
     */
    public static double getShopCartTotalAmount(String shop_id) {
        double all = 0;
        List<Commodity> commodities = getCommodityList(shop_id);
        if (commodities != null && commodities.size() > 0) {

            for (Commodity each : commodities) {
                all = all + each.getTotalAmount();
            }
        }

        LogUtil.i("pagePrices--->" + all);
        return all;
    }

    /**
     * Pairs two values returned together; getCommodityPriceAfterDiscount puts the row's price in v
     * and the remaining limit in t.
     */
    static class MethodResult<V, T> {
        private V v;
        private T t;

        public MethodResult(V v, T t) {
            this.v = v;
            this.t = t;
        }

        public V getV() {
            return v;
        }

        public void setV(V v) {
            this.v = v;
        }

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }
    }

    /**
     * Prices one row and returns the limit left for later rows. Activity rows pay count × price.
     * Non-discount rows, or any row when the list holds an activity row, pay count × oldprice and
     * leave the limit untouched. Discount rows pay price for the units the limit covers and
     * oldprice for the rest: limit 1, count 3, price 4, oldprice 6 gives 4 + 12 = 16 and leaves 0.
     */
    private static MethodResult<Double, Integer> getCommodityPriceAfterDiscount(Commodity each, Integer xiangou,
            boolean hasActivityCommodity) {
        double all;
        int count = each.getCount();
        double price = Utils.parseDouble(each.getPrice());
        double oldprice = each.getOldprice();
        if (!TextUtils.isEmpty(each.getHuoDongId())) {
            all = count * price;
        } else {
            if ("0".equals(each.getIs_discount()) || hasActivityCommodity) {
                all = count * oldprice;

            } else {
                if (xiangou >= count) {
                    all = count * price;
                    xiangou = xiangou - count;
                } else {
                    all = 0.0;
                    all = all + xiangou * price;
                    all = all + (count - xiangou) * oldprice;
                    xiangou = 0;
                }
            }
        }

        return new MethodResult<>(all, xiangou);
    }

    /**
     * Only rows with a package price above 0 are loaded, and only totalPackagePrice is read from
     * them; an empty result gives 0.
     */
    public static double getShopCartPagePrices(String shop_id) {
        List<Commodity> commodities = DataSupport.select("totalPackagePrice").where("package_price > ? and " +
                "shop_id = ?", "0", shop_id).find(Commodity.class);
        double pagePrices = 0;
        if (commodities != null && commodities.size() > 0) {
            for (Commodity each : commodities) {
                pagePrices = pagePrices + each.getTotalPackagePrice();
            }
        }
        LogUtil.i("pagePrices--->" + pagePrices);
        return pagePrices;
    }

    /**
     * Sums count over rows whose commodity_id matches, while getGoodsNum matches product_id. New
     * rows take commodity_id from item.productId and product_id from item.getProduct_id().
     */
    public static int getTotalGoodNum(String shop_id, String commodity_id) {
        List<Commodity> commodities = DataSupport.select("count").where("commodity_id = ? and shop_id = ?",
                commodity_id, shop_id)
                .find(Commodity.class);
        int goodsNum = 0;
        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                goodsNum += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + goodsNum);
        return goodsNum;
    }

    /**
     * Units of one product_id in the shop across every cart name and person; the increment paths
     * compare stock against this.
     */
    public static int getGoodsNum(String shop_id, String product_id) {
        LogUtil.i("getGoodsNum----------\u300bproduct_id" + product_id);
        List<Commodity> commodities = DataSupport.select("count").where("product_id = ? and shop_id = ?",
                product_id, shop_id)
                .find(Commodity.class);
        int goodsNum = 0;
        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                goodsNum += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + goodsNum + "c");
        return goodsNum;
    }

    /**
     * Returns the first matching row's count, considering rows of every ordering person. An empty
     * cart name returns 0 without querying.
     */
    public static int getCommodityCount(String product_id, String shopCartAttrName) {
        if (!TextUtils.isEmpty(shopCartAttrName)) {
            List<Commodity> commodities = DataSupport.where("shopcart_name = ? and product_id=?", shopCartAttrName,
                    product_id).find(Commodity
                    .class);
            LogUtil.i("shopcart_name =" + shopCartAttrName + ",product_id=" + product_id);

            if (commodities != null && commodities.size() > 0) {
                return commodities.get(0).getCount();

            }
        }

        return 0;
    }

    /**
     * Counts units of the shop whose comma-separated typeId contains the type's cate_id. For
     * example, typeId "3,7" with cate_id "7" adds the row's count, and a row listing the id twice
     * adds it twice.
     */
    public static int getTypeCommodityCount(Type item) {
        List<Commodity> commodities1 = DataSupport.select("typeid", "count").where("shop_id = ?", item.itemsEntity
                .shop_id).find
                (Commodity.class);
        int count = 0;
        if (commodities1 != null && commodities1.size() > 0) {
            for (int i = 0; i < commodities1.size(); i++) {
                String typeId = commodities1.get(i).getTypeId();
                String[] split = typeId.split(",");
                if (split != null && split.length > 0) {
                    for (int a = 0; a < split.length; a++) {
                        if (item.itemsEntity.cate_id.equals(split[a])) {
                            count = count + commodities1.get(i).getCount();
                        }
                    }
                }
            }
        }
        LogUtil.d("getTypeCommodityCount" + count);
        return count;
    }

    /**
     * 获取店铺购物车中的商品总数量
     *
     * @param shop_id
     * @param orderingPersonId 点餐人id（未参与统计）
     */
    public static int getShopCartCommCount(String shop_id, String orderingPersonId) {
        // Same sum as getShopCartCommCount(shop_id), across all rows of the shop.
        int goodCounts = 0;
        List<Commodity> commodities = getCommodityList(shop_id);
        if (commodities != null && commodities.size() > 0) {
            for (Commodity each : commodities) {
                goodCounts = goodCounts + each.getCount();
            }
        }
        return goodCounts;
    }

    /**
     * 再来一单
     *
     * @param goods
     */
    public static void addAgainCommodity(Goods goods, String attrName, String shopCartAttrName, String
            orderingPersonId) {
        // Re-adds a previous order's product. For each Api.GOOD_LIST entry with the same
        // productId, the goods are refreshed with current prices and details, then added
        // goods.count times, one unit per addCommodity call.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        for (int i = 0; i < Api.GOOD_LIST.size(); i++) {
            Goods itemsEntity = Api.GOOD_LIST.get(i);
            if (itemsEntity.getProductId().equals(goods.getProductId())) {
                // A sold-out item or a change in is_spec stops the whole re-add with a toast,
                // before anything is written.
                if (goods.sale_sku == 0) {
                    ToastUtil.show(goods.name + "\u5df2\u552e\u7f44");
                    return;
                }
                if (!itemsEntity.is_spec.equals(goods.is_spec)) {
                    ToastUtil.show(goods.name + "\u5728\u8d2d\u7269\u8f66\u4e2d\u7684\u6570\u91cf\u53d1\u751f\u53d8\u5316");
                    return;
                } else {
                    //有规格的
                    if (!"0".equals(goods.spec_id) && !TextUtils.isEmpty(goods.spec_id)) {
                        // A spec id that is non-empty and not "0" takes price, oldprice, diffprice
                        // and is_discount from the matching spec of the current product. With no
                        // productsEntity or no matching spec, the old values remain.
                        if (itemsEntity.productsEntity != null) {
                            List<Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity> specs = itemsEntity
                                    .productsEntity.specs;
                            for (Data_WaiMai_ShopDetail.DetailEntity.SpecsEntity specsEntity : specs) {
                                if (goods.spec_id.equals(specsEntity.spec_id)) {
                                    goods.setPrice(specsEntity.price);
                                    goods.setOldprice(specsEntity.oldprice);
                                    goods.setDiffprice(specsEntity.diffprice);
                                    goods.setIs_discount(specsEntity.is_discount);
                                }
                            }
                        }
                    } else {
                        //没有规格的
                        goods.setDiffprice(itemsEntity.getDiffprice());
                        // Items without a spec take these values from the current list entry
                        // itself.
                        goods.setIs_discount(itemsEntity.getIs_discount());
                        goods.setOldprice(itemsEntity.getOldprice());
                        goods.setPrice(itemsEntity.price);
                    }
                    goods.setTypeId(itemsEntity.typeId);
                    goods.setLogo(itemsEntity.logo);
                    goods.setShop_name(itemsEntity.getShop_name());
                    LogUtil.d("addAgainCommodity===goods" + goods.count);
                    // Each call goes through addCommodity, so the first creates the row and later
                    // ones increment it, each with its own stock check and limit toast.
                    for (int j = 0; j < goods.count; j++) {
                        addCommodity(goods, attrName, shopCartAttrName, orderingPersonId);
                    }
                }
            }
        }
    }

    /**
     * Writes only the new unit price to every row with this product id and cart name; totalAmount
     * is not recomputed here.
     */
    public static void modifyCommodity(Commodity commodity, Goods goods) {
        commodity.setPrice(goods.price);
        commodity.updateAll("product_id=? and " + "shopcart_name=?", commodity.getProduct_id(), commodity
                .getShopcart_name());
    }


    /**
     * True when the shop's cart holds any row flagged is_must "1", across all persons.
     */
    public static boolean getMustHaveProduct(String shopId) {
        List<Commodity> commodities = DataSupport.where("is_must =?and shop_id =?", "1", shopId).find(Commodity
                .class);
        LogUtil.i("commodities--->" + commodities.size());
        if (commodities != null && commodities.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when the shop's cart holds any row flagged is_discount "1", across all persons.
     */
    public static boolean getDiscountProduct(String shopId) {
        List<Commodity> commodities = DataSupport.where("is_discount =?and shop_id =?", "1", shopId).find
                (Commodity.class);
        LogUtil.i("commodities--->" + commodities.size());
        if (commodities != null && commodities.size() > 0) {
            //有折扣商品
            return true;
        }
        return false;
    }

    /**
     * 获取分类的商品数量
     *
     * @param item
     * @param orderingPersonId 点餐人id
     */
    public static int getTypeCommodityCount(Type item, String orderingPersonId) {
        // Per-person variant of getTypeCommodityCount; rows with an empty typeId are skipped
        // before splitting.
        List<Commodity> commodities1 = DataSupport.select("typeid", "count").where("shop_id = ? and " +
                "orderingpersonid=?", item.itemsEntity
                .shop_id, orderingPersonId).find
                (Commodity.class);
        int count = 0;
        if (commodities1 != null && commodities1.size() > 0) {
            for (int i = 0; i < commodities1.size(); i++) {
                String typeId = commodities1.get(i).getTypeId();
                if (!TextUtils.isEmpty(typeId)) {
                    String[] split = typeId.split(",");
                    if (split != null && split.length > 0) {
                        for (int a = 0; a < split.length; a++) {
                            if (item.itemsEntity.cate_id.equals(split[a])) {
                                count = count + commodities1.get(i).getCount();
                            }
                        }
                    }
                }
            }
        }
        LogUtil.d("getTypeCommodityCount" + count);
        return count;
    }

    /**
     * Moves the shop's rows from one ordering person id to another and returns how many changed.
     * The ids are used as given, so an empty-id cart must be addressed as "-1".
     */
    public static int updateOrderingPersonId(String shopId, String oldOrderingPersonId, String
            newOrderingPersonId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("orderingpersonid", newOrderingPersonId);
        int count = DataSupport.updateAll(Commodity.class, contentValues, "shop_id =? and " +
                "orderingpersonid=?", shopId, oldOrderingPersonId);
        return count;
    }

    /**
     * 清空某个点餐人的购物车的商品
     *
     * @param shopId
     * @param orderingPersonId
     */
    public static int cleanShopCarForOrderingPersonId(String shopId, String orderingPersonId) {
        // Deletes only Commodity rows; the shop record is kept even when the cart ends up empty.
        int deleteCount = 0;
        deleteCount = DataSupport.deleteAll(Commodity.class, "shop_id =? and orderingpersonid=?",
                shopId, orderingPersonId);
        return deleteCount;
    }

    /**
     * 将某个点餐人购物车中的商品数量减一
     *
     * @param item
     * @param oreringPersonId 点餐人id
     */
    public static boolean minusExistedCommodity(Commodity item, String oreringPersonId) {
        // Wraps the row as a Goods, since minusCommodity reads product id, price and package price
        // from one; the empty person id is normalized to "-1".
        oreringPersonId = validateOrderingPersonId(oreringPersonId);
        Goods goods = new Goods();
        goods.setProduct_id(item.getProduct_id());
        goods.setPrice(item.getPrice());
        goods.setPagePrice(String.valueOf(item.getPackage_price()));
        goods.setMinbuy_num(String.valueOf(item.getMinbuy_num()));
        return minusCommodity(goods, item.getShopcart_name(), oreringPersonId);
    }

    /**
     * Per-person increment: the limit warning runs first, then modifyCommodityNum with the person
     * id.
     */
    public static boolean addExistedCommodity(Commodity commodity, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        if ("1".equals(commodity.getIs_discount())) {
            checkDiscountGoodsAmount(commodity.getShop_id());
        }
        return SaveCommodityUtils.modifyCommodityNum(commodity, orderingPersonId);
    }

    public static int getCommodityCount(String product_id, String shopCartAttrName, String orderingPersonId) {
        // The empty person id is mapped to "-1" before the query, so carts saved without a person
        // are found.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        if (!TextUtils.isEmpty(shopCartAttrName)) {
            List<Commodity> commodities = DataSupport.where("shopcart_name = ? and product_id=? and orderingpersonid=" +
                            "?",
                    shopCartAttrName,
                    product_id, orderingPersonId).find(Commodity
                    .class);
            LogUtil.i("shopcart_name =" + shopCartAttrName + ",product_id=" + product_id);

            if (commodities != null && commodities.size() > 0) {
                return commodities.get(0).getCount();

            }
        }

        return 0;
    }

    /**
     * 删除店铺中某个点餐人的所有活动商品
     *
     * @param shopId
     */
    public static int deleteActivityCommodity(String shopId, String currentOrderingPersonId) {
        // Deletes the person's rows that carry an activity id, such as those built by
        // buildCommodityByWeb, leaving the shop record in place.
        return DataSupport.deleteAll(Commodity.class, "shop_id = ? and orderingpersonid=? and huoDongId is not " +
                "null", shopId, SaveCommodityUtils.validateOrderingPersonId(currentOrderingPersonId));
    }

    /**
     * Per-person unit count of one product_id in the shop.
     */
    public static int getGoodsNum(String shop_id, String product_id, String orderingPersonId) {
        LogUtil.i("getGoodsNum----------\u300bproduct_id" + product_id);
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> commodities = DataSupport.select("count").where("product_id = ? and shop_id = ? and " +
                        "orderingpersonid=?",
                product_id,
                shop_id, orderingPersonId).find
                (Commodity.class);
        int goodsNum = 0;
        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                goodsNum += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + goodsNum + "a");
        return goodsNum;
    }


    /**
     * Per-person sum matched on commodity_id rather than product_id.
     */
    public static int getTotalGoodNum(String shop_id, String commodity_id, String orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> commodities = DataSupport.select("count").where("commodity_id = ? and shop_id = ? and " +
                        "orderingpersonid=?",
                commodity_id, shop_id, orderingPersonId)
                .find(Commodity.class);
        int goodsNum = 0;
        if (commodities != null && commodities.size() > 0) {
            for (Commodity commodity : commodities) {
                goodsNum += commodity.getCount();
            }
        }
        LogUtil.i("getGoodsNum" + goodsNum + "b");
        return goodsNum;
    }

    /**
     * Takes one unit off the person's first row with this cart name and product id. At count 1 the
     * row is removed through deleteCommodity, using the row's own person id, which equals the
     * normalized id used in the query. Otherwise totals are recomputed from the item's prices and
     * the row is updated under all three keys.
     */
    public static boolean minusCommodity(Goods item, String shopCartAttrName, String
            orderingPersonId) {
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        List<Commodity> commodities = DataSupport.where("shopcart_name = ? and product_id=? and orderingpersonid=?",
                shopCartAttrName,
                item.getProduct_id(), orderingPersonId).find(Commodity
                .class);
        if (commodities != null && commodities.size() > 0) {
            Commodity com = commodities.get(0);
            int countNow = com.getCount() - 1;

            if (countNow == 0) {
                return deleteCommodity(com, com.getOrderingPersonId()) == 1 ? true : false;

            } else {
                com.setTotalAmount(countNow * Double.parseDouble(item.price));
                com.setTotalPackagePrice(countNow * Double.parseDouble(item.pagePrice));
                com.setCount(countNow);
                com.updateAll("product_id=? and shopcart_name=? and orderingpersonid=?",
                        item.getProduct_id(), shopCartAttrName, orderingPersonId);
                LogUtil.i("removeCommodity--->" + com.isSaved() + " commodity.getCount()--->" + com.getCount());
                return com.isSaved();
            }
        }
        return false;
    }

    /**
     * delete commodity by productid, shopcart_name and orderingpersonid
     *
     * @param commodity
     */
    public static int deleteCommodity(Commodity commodity, String orderingPersonId) {
        // Deletes by product id, cart name and normalized person id. When exactly one row was
        // deleted and the shop's unit total across all persons is then 0, clearShopCart removes
        // the shop record and any remaining rows.
        orderingPersonId = validateOrderingPersonId(orderingPersonId);
        int i = DataSupport.deleteAll(Commodity.class, "product_id=? and shopcart_name=? and orderingpersonid=?",
                commodity.getProduct_id(),
                commodity.getShopcart_name(), orderingPersonId);
        if (i == 1) {
            int shopCartCommCount = getShopCartCommCount(commodity.getShop_id());
            if (shopCartCommCount == 0) {
                clearShopCart(commodity.getShop_id());
            }
        }
        return i;
    }

    public static int deleteCommodity(String shopId, String productId) {
        // Matches the commodity_id column against productId, removing that product's rows for
        // every cart name and person, with no shop-record cleanup.
        return DataSupport.deleteAll(Commodity.class, "commodity_id=? and shop_id=? ", productId, shopId);

    }

    /**
     * 验证点餐人ID是否合理
     *
     * @param orderingPersonId
     * @return 如果点餐人ID为空，则为-1
     */
    private static String validateOrderingPersonId(String orderingPersonId) {
        // TextUtils.isEmpty is true for both null and the empty string, so either becomes "-1";
        // any other value, even whitespace, passes unchanged.
        boolean empty = TextUtils.isEmpty(orderingPersonId);
        return empty ? "-1" : orderingPersonId;
    }
}
