/*
 * Holds one goods row of a shop category list, with every value as text. Two codes steer the row:
 * huodong_type picks which price it shows, and true_type picks the detail page to open. Bargain
 * and group buy are singled out, and every other true_type value falls back to flash sale.
 */
package com.dorronor.mall.model;

/**
 * One goods row of a shop category list.
 */
public class GoodsListBean {

    private String product_id;
    private String title;
    private String photo;
    /**
     * Worked case: huodong_type "0", min_price "12.00" and huodong_price "9.90" show 12.00; any
     * other type shows 9.90.
     */
    private String min_price;
    private String max_price;
    private String huodong_price;
    /**
     * "0" none; then min_price is shown instead of huodong_price.
     */
    private String huodong_type;
    /**
     * Decides which detail page opens: "2" bargain, "3" group buy, else flash sale.
     */
    private String true_type;
    private String commission;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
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

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getHuodong_price() {
        return huodong_price;
    }

    public void setHuodong_price(String huodong_price) {
        this.huodong_price = huodong_price;
    }

    public String getHuodong_type() {
        return huodong_type;
    }

    public void setHuodong_type(String huodong_type) {
        this.huodong_type = huodong_type;
    }

    /**
     * An unknown value such as "5" lands on flash sale, since only "2" and "3" are singled out.
     */
    public String getTrue_type() {
        return true_type;
    }

    public void setTrue_type(String true_type) {
        this.true_type = true_type;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
