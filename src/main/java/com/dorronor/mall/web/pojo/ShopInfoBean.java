package com.dorronor.mall.web.pojo;

/**
 * A shop named by a web page.
 */
public class ShopInfoBean {

    /**
     * Shop id as text, as the page sends it; null when left out.
     */
    private String shop_id;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
