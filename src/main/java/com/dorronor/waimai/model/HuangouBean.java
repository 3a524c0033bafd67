package com.dorronor.waimai.model;

import java.util.Objects;

/**
 * An add-on (exchange-buy) product offered with an order. Two beans of the same product are
 * equal, so picked counts keyed by bean survive a reload of the list.
 */
public class HuangouBean {

    private String product_id;
    private String title;
    private String photo;
    private String price;
    private String oldprice;
    /**
     * Most that may be picked.
     */
    private String quota;
    private String sale_sku;

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }

    public String getOldprice() {
        return oldprice;
    }

    /**
     * Quota is text; parse it before comparing it with a picked count.
     */
    public String getQuota() {
        return quota;
    }

    public String getSale_sku() {
        return sale_sku;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Only product_id counts, so beans with the same id but a different price or quota are
        // equal. Two null ids are equal too.
        return Objects.equals(product_id, ((HuangouBean) o).product_id);
    }

    @Override
    public int hashCode() {
        // Must stay keyed on product_id alone to agree with equals.
        return Objects.hashCode(product_id);
    }
}
