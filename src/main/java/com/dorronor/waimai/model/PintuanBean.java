/*
 * A product record whose fields are all strings, held in 17 public fields with a getter and a
 * setter for each. Callers can go through the accessors or touch the fields directly, and both
 * reach the same state. The constructor fills 14 of the fields. specification, cate_ids and
 * cat_ids stay null until their setters are called.
 */
package com.dorronor.waimai.model;

public class PintuanBean {
    public String product_id;
    public String shop_id;
    public String title;
    public String photo;
    /**
     * price and sales are kept as raw strings and never parsed here, so a caller doing arithmetic
     * must parse them and handle bad text.
     */
    public String price;
    public String sales;
    public String is_spec;
    public String sale_type;
    public String sale_sku;
    public String is_onsale;
    /**
     * The constructor leaves this field and the next two unset, so they are null after
     * construction.
     */
    public String specification;
    /**
     * cate_ids and cat_ids are separate fields with separate accessors, and nothing keeps them in
     * step.
     */
    public String cate_ids;
    public String cat_ids;
    public String in_hand;
    public String buy_num;
    public String hdp_id;
    public String pintuan_id;

    /**
     * All 14 parameters are Strings, so passing two of them in the wrong order still compiles and
     * silently fills the wrong fields.
     */
    public PintuanBean(String product_id, String shop_id, String title, String photo, String price, String sales, String is_spec, String sale_type, String sale_sku, String is_onsale, String in_hand, String buy_num, String hdp_id, String pintuan_id) {
        this.product_id = product_id;
        this.shop_id = shop_id;
        this.title = title;
        this.photo = photo;
        this.price = price;
        this.sales = sales;
        this.is_spec = is_spec;
        this.sale_type = sale_type;
        this.sale_sku = sale_sku;
        this.is_onsale = is_onsale;
        this.in_hand = in_hand;
        this.buy_num = buy_num;
        this.hdp_id = hdp_id;
        this.pintuan_id = pintuan_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getIs_spec() {
        return is_spec;
    }

    public void setIs_spec(String is_spec) {
        this.is_spec = is_spec;
    }

    public String getSale_type() {
        return sale_type;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public String getSale_sku() {
        return sale_sku;
    }

    public void setSale_sku(String sale_sku) {
        this.sale_sku = sale_sku;
    }

    public String getIs_onsale() {
        return is_onsale;
    }

    public void setIs_onsale(String is_onsale) {
        this.is_onsale = is_onsale;
    }

    /**
     * Returns null unless setSpecification has been called, because the constructor does not set
     * this field.
     */
    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getCate_ids() {
        return cate_ids;
    }

    public void setCate_ids(String cate_ids) {
        this.cate_ids = cate_ids;
    }

    public String getCat_ids() {
        return cat_ids;
    }

    public void setCat_ids(String cat_ids) {
        this.cat_ids = cat_ids;
    }

    public String getIn_hand() {
        return in_hand;
    }

    public void setIn_hand(String in_hand) {
        this.in_hand = in_hand;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getHdp_id() {
        return hdp_id;
    }

    public void setHdp_id(String hdp_id) {
        this.hdp_id = hdp_id;
    }

    public String getPintuan_id() {
        return pintuan_id;
    }

    public void setPintuan_id(String pintuan_id) {
        this.pintuan_id = pintuan_id;
    }
}
