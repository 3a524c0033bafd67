package com.dorronor.mall.model;

/**
 * One row of the user's bargain order list (BaseItems items of the bargain order list): a mall order row with its
 * bargain.
 */
public class BargainItemBean extends OrderItemBean {

    /**
     * Ids of the goods and its spec, kept as text; nothing here checks or parses them.
     */
    private String product_id;
    private String stock_id;
    /**
     * "1" marks a bargain that is still running.
     */
    private String type;
    private String cut_number;
    /**
     * Total cut so far; highlighted inside the tip text.
     */
    private String heji;
    /**
     * Seconds left for the bargain; above zero while it runs.
     */
    private String endtime;
    /**
     * Helpers still needed.
     */
    private String yu_number;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    /**
     * Compare with equals on the text "1"; null and any other value do not mark a running bargain.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCut_number() {
        return cut_number;
    }

    public void setCut_number(String cut_number) {
        this.cut_number = cut_number;
    }

    public String getHeji() {
        return heji;
    }

    public void setHeji(String heji) {
        this.heji = heji;
    }

    /**
     * Parse before comparing with zero; a missing value stays null, not "0".
     */
    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getYu_number() {
        return yu_number;
    }

    public void setYu_number(String yu_number) {
        this.yu_number = yu_number;
    }
}
