package com.dorronor.mall.web.pojo;

/**
 * Goods named by a web page.
 */
public class GoodsInfoBean {

    private String product_id;
    /**
     * "0"/"1" flash sale, "2" bargain, "3" group buy.
     */
    private String true_type;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Compare as text. Gson turns a JSON number into text too, so 1 and "1" both give "1".
     */
    public String getTrue_type() {
        return true_type;
    }

    public void setTrue_type(String true_type) {
        this.true_type = true_type;
    }
}
