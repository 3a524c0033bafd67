/*
 * Describes one purchasable spec combination of a goods: its id, the joined spec ids used to match
 * a choice, a display name, two prices and the stock count, all as text. The methods only store
 * and return values; nothing here parses the numbers. Matching a choice means building the same
 * joined string, e.g. ids 3 and 7 give "3_7", and an equals check against "7_3" would fail.
 */
package com.dorronor.mall.model;

/**
 * One stock (spec combination) of a goods.
 */
public class StockInfoBean {

    private String attr_stock_id;
    /**
     * The selected spec ids joined with "_".
     */
    private String stock_name;
    /**
     * The spec names for display.
     */
    private String stock_real_name;
    private String price;
    private String huodong_price;
    /**
     * Stock count as text; parse it before comparing it with a quantity, since Integer.parseInt
     * throws on null or blank text.
     */
    private String stock;

    public String getAttr_stock_id() {
        return attr_stock_id;
    }

    public void setAttr_stock_id(String attr_stock_id) {
        this.attr_stock_id = attr_stock_id;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getStock_real_name() {
        return stock_real_name;
    }

    public void setStock_real_name(String stock_real_name) {
        this.stock_real_name = stock_real_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHuodong_price() {
        return huodong_price;
    }

    public void setHuodong_price(String huodong_price) {
        this.huodong_price = huodong_price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
