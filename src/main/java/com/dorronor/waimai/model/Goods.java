/*
 * Holds one product line in public fields with matching getters and setters, so both access styles
 * reach the same values. The four-argument constructor fills only the listing values:
 * productsEntity, productId, title and typePosition. The cart values, such as product_id, spec_id,
 * price and count, stay null or 0 until they are set. Java serialization of a Goods succeeds only
 * if every object it references is serializable as well; CateNodeInfo is.
 */
package com.dorronor.waimai.model;

import com.dorronor.common.model.Data_WaiMai_ShopDetail;

import java.io.Serializable;

/**
 * A product line of the shop screens and the cart: the product as listed plus the values the cart
 * stores (spec, prices, stock, category).
 */
public class Goods implements Serializable {

    /**
     * The product as the list sent it.
     */
    public Data_WaiMai_ShopDetail.DetailEntity productsEntity;
    /**
     * The bare product id.
     */
    public String productId;
    /**
     * The cart key: product id and spec id joined with ":", e.g. "12:0".
     */
    public String product_id;
    /**
     * "0" for the default spec.
     */
    public String spec_id;
    public String shop_id;
    public String shop_name;
    /**
     * The product title.
     */
    public String name;
    /**
     * The title of the category the product is listed under.
     */
    public String title;
    public String logo;
    public String intro;
    public String unit;
    /**
     * Prices are held as strings, so any sum must parse them first. A null or non-numeric value
     * fails at that step, not here.
     */
    public String price;
    public String oldprice;
    public String diffprice;
    /**
     * The packing price.
     */
    public String pagePrice;
    /**
     * These flags are held as strings, not booleans.
     */
    public String is_spec;
    public String is_must;
    public String is_discount;
    /**
     * Stock; 0 is sold out.
     */
    public int sale_sku;
    public String sales;
    public String good;
    public String minbuy_num;
    /**
     * The category ids of the product (cate_str).
     */
    public String typeId;
    /**
     * cate_id and cat_id are separate fields with their own accessors, and setting one leaves the
     * other unchanged.
     */
    public String cate_id;
    public String cat_id;
    /**
     * How many to put in the cart again (reorder).
     */
    public int count;
    /**
     * Position of the product's category in the shop's category list, -1 when listed outside them.
     */
    public int typePosition;
    /**
     * Set on the title row of a market category instead of a product.
     */
    public CateNodeInfo cateNodeInfo;

    /**
     * Leaves every field null or 0, so typePosition starts at 0, not the -1 used for a product
     * listed outside the categories. Callers building such a row must set it themselves.
     */
    public Goods() {
    }

    /**
     * Leaves product_id, spec_id and the other cart fields unset. The listing values are reachable
     * only through productsEntity unless the flat fields are also set.
     */
    public Goods(Data_WaiMai_ShopDetail.DetailEntity productsEntity, String productId, String title, int typePosition) {
        this.productsEntity = productsEntity;
        this.productId = productId;
        this.title = title;
        this.typePosition = typePosition;
    }

    public Data_WaiMai_ShopDetail.DetailEntity getProductsEntity() {
        return productsEntity;
    }

    public void setProductsEntity(Data_WaiMai_ShopDetail.DetailEntity productsEntity) {
        this.productsEntity = productsEntity;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Not the same value as getProductId. Under the field comments, a product 12 with the default
     * spec has the cart key "12:0" here and the bare id "12" there.
     */
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getDiffprice() {
        return diffprice;
    }

    public void setDiffprice(String diffprice) {
        this.diffprice = diffprice;
    }

    public String getPagePrice() {
        return pagePrice;
    }

    public void setPagePrice(String pagePrice) {
        this.pagePrice = pagePrice;
    }

    public String getIs_spec() {
        return is_spec;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public int getSale_sku() {
        return sale_sku;
    }

    /**
     * Stored as given. Only 0 has the sold-out meaning; no other value is checked here.
     */
    public void setSale_sku(int sale_sku) {
        this.sale_sku = sale_sku;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getMinbuy_num() {
        return minbuy_num;
    }

    public void setMinbuy_num(String minbuy_num) {
        this.minbuy_num = minbuy_num;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public int getCount() {
        return count;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getTypePosition() {
        return typePosition;
    }

    /**
     * Stored as given. -1 is allowed and means the product is listed outside the shop's
     * categories.
     */
    public void setTypePosition(int typePosition) {
        this.typePosition = typePosition;
    }

    public CateNodeInfo getCateNodeInfo() {
        return cateNodeInfo;
    }

    /**
     * A non-null node turns this row into a market category title row.
     */
    public void setCateNodeInfo(CateNodeInfo cateNodeInfo) {
        this.cateNodeInfo = cateNodeInfo;
    }
}
