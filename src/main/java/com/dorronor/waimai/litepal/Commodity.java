/*
 * Shopping-cart line item kept in a LitePal table through DataSupport and marked Serializable.
 * Most members are plain stored values. The unit price is a String, while oldprice, the package
 * price and the stored totals are doubles that callers set rather than values computed here. Only
 * getOriginTotalPrice derives a value, from oldprice and count. copy() builds a fresh instance
 * that carries every field declared here except huoDongId.
 */
package com.dorronor.waimai.litepal;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * Extending DataSupport gives these fields LitePal persistence, and Serializable allows standard
 * Java serialization of an instance.
 */
public class Commodity extends DataSupport implements Serializable {
    private String shop_id;
    private String spec_id;
    private String product_id;
    private String commodity_id;
    /**
     * Unit price held as text, unlike the double oldprice; nothing in this class keeps the two in
     * step.
     */
    private String price;
    private double package_price;
    private String shopcart_name;
    private String spec_name;
    private String attr_name;
    private String spec_photo;
    private String is_spec;
    private int sale_sku;
    /**
     * Quantity of this line, multiplied by oldprice in getOriginTotalPrice.
     */
    private int count;
    private String typeId;
    private double totalAmount;
    private double totalPackagePrice;
    private String is_must;
    private String is_discount;
    private double oldprice;
    private double totalPrice;//折后合计金额
    private double oldTotalPrice;//原始总金额
    private double diffprice;
    private String orderingPersonId; //点餐人id
    private String cat_id;
    private String cate_id;
    private String minbuy_num;
    /**
     * copy() leaves this null in the copy, so a copied line loses the value unless it is set
     * again.
     */
    private String huoDongId;

    public String getMinbuy_num() {
        return minbuy_num;
    }

    public void setMinbuy_num(String minbuy_num) {
        this.minbuy_num = minbuy_num;
    }

    public String getHuoDongId() {
        return huoDongId;
    }

    public void setHuoDongId(String huoDongId) {
        this.huoDongId = huoDongId;
    }

    /**
     * Copies field by field through the setters. Only fields declared in this class are copied, so
     * any LitePal state inherited from DataSupport starts fresh in the copy, and huoDongId stays
     * null.
     */
    public Commodity copy() {
        Commodity commodity = new Commodity();
        commodity.setShop_id(this.shop_id);
        commodity.setSpec_id(this.spec_id);
        commodity.setProduct_id(this.product_id);
        commodity.setCommodity_id(this.commodity_id);
        commodity.setPrice(this.price);
        commodity.setPackage_price(this.package_price);
        commodity.setShopcart_name(this.shopcart_name);
        commodity.setSpec_name(this.spec_name);
        commodity.setAttr_name(this.attr_name);
        commodity.setSpec_photo(this.spec_photo);
        commodity.setIs_spec(this.is_spec);
        commodity.setSale_sku(this.sale_sku);
        commodity.setCount(this.count);
        commodity.setTypeId(this.typeId);
        commodity.setTotalAmount(this.totalAmount);
        commodity.setTotalPackagePrice(this.totalPackagePrice);
        commodity.setIs_must(this.is_must);
        commodity.setIs_discount(this.is_discount);
        commodity.setOldprice(this.oldprice);
        commodity.setDiffprice(this.diffprice);
        commodity.setTotalPrice(this.totalPrice);
        commodity.setOldTotalPrice(this.oldTotalPrice);
        commodity.setOrderingPersonId(this.orderingPersonId);
        commodity.setCate_id(this.cate_id);
        commodity.setCat_id(this.cat_id);
        commodity.setMinbuy_num(this.minbuy_num);
        //复制的时候 没有复制 huoDongId
        return commodity;
    }

    //获取折前总金额
    public double getOriginTotalPrice() {
        // Computed on each call, so it tracks the current count; for example oldprice 12.5 and
        // count 3 give 37.5, whatever oldTotalPrice holds.
        return this.getOldprice() * this.getCount();
    }

    public String getOrderingPersonId() {
        return orderingPersonId;
    }

    public void setOrderingPersonId(String orderingPersonId) {
        this.orderingPersonId = orderingPersonId;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getOldTotalPrice() {
        return oldTotalPrice;
    }

    public void setOldTotalPrice(double oldTotalPrice) {
        this.oldTotalPrice = oldTotalPrice;
    }

    public double getDiffprice() {
        return diffprice;
    }

    public void setDiffprice(double diffprice) {
        this.diffprice = diffprice;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public double getOldprice() {
        return oldprice;
    }

    /**
     * Changing oldprice affects getOriginTotalPrice at once but leaves oldTotalPrice at its last
     * set value.
     */
    public void setOldprice(double oldprice) {
        this.oldprice = oldprice;
    }

    public String getCommodity_id() {
        return commodity_id;
    }

    public void setCommodity_id(String commodity_id) {
        this.commodity_id = commodity_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Autoboxes the primitive field, so the result is never null; comparing two results with ==
     * compares Double objects, not values.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Also returns a boxed Double built from a primitive, so it is never null.
     */
    public Double getTotalPackagePrice() {
        return totalPackagePrice;
    }

    public void setTotalPackagePrice(double totalPackagePrice) {
        this.totalPackagePrice = totalPackagePrice;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Accepts any text; nothing here checks that it parses as a number or matches oldprice.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Boxes the primitive package price the same way as getTotalAmount.
     */
    public Double getPackage_price() {
        return package_price;
    }

    public void setPackage_price(double package_price) {
        this.package_price = package_price;
    }

    public String getShopcart_name() {
        return shopcart_name;
    }

    public void setShopcart_name(String shopcart_name) {
        this.shopcart_name = shopcart_name;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public String getSpec_photo() {
        return spec_photo;
    }

    public void setSpec_photo(String spec_photo) {
        this.spec_photo = spec_photo;
    }

    public String getIs_spec() {
        return is_spec;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    public int getSale_sku() {
        return sale_sku;
    }

    public void setSale_sku(int sale_sku) {
        this.sale_sku = sale_sku;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stored totals such as totalPrice, oldTotalPrice and totalAmount are not recomputed here;
     * only getOriginTotalPrice follows the new count.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }
}
