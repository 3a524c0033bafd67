/*
 * Holds everything the submit page shows before an order is placed: the product, the shop, the
 * delivery address, the freight, the coupon and red packet in use with their choice lists, and the
 * total. Each part is a nested static class or a list that stays null until filled, and all
 * amounts are Strings. Nothing here recomputes a figure: changing coupon_id or hongbao_id alters
 * neither the discount fields nor total.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * The order preview for the submit page: goods, shop, address, coupons, red packets and totals.
 */
public class OrderPreinfoBean {

    /**
     * Product, shop and address are separate objects, and each may be null on its own. A null
     * address is a different case from an address with empty fields.
     */
    private ProductBean product;
    private ShopBean shop;
    private AddrBean addr;
    /**
     * Freight as text. It is stored as given and never added into total by this class.
     */
    private String freight;
    /**
     * Coupon discount.
     */
    private String coupon;
    /**
     * "0" when no coupon is used.
     */
    private String coupon_id;
    /**
     * Null until set. A null list and an empty list both leave no coupon to choose.
     */
    private List<CouponsBean> coupon_items;
    /**
     * Red packet discount.
     */
    private String hongbao;
    /**
     * "0" when no red packet is used.
     */
    private String hongbao_id;
    /**
     * Null until set, like coupon_items. An empty list leaves no red packet to choose.
     */
    private List<HongbaoBean> hongbao_items;
    /**
     * Final amount as text. No setter here keeps it in step with freight, coupon or hongbao.
     */
    private String total;

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public ShopBean getShop() {
        return shop;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public AddrBean getAddr() {
        return addr;
    }

    public void setAddr(AddrBean addr) {
        this.addr = addr;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public List<CouponsBean> getCoupon_items() {
        return coupon_items;
    }

    public void setCoupon_items(List<CouponsBean> coupon_items) {
        this.coupon_items = coupon_items;
    }

    public String getHongbao() {
        return hongbao;
    }

    public void setHongbao(String hongbao) {
        this.hongbao = hongbao;
    }

    public String getHongbao_id() {
        return hongbao_id;
    }

    public void setHongbao_id(String hongbao_id) {
        this.hongbao_id = hongbao_id;
    }

    public List<HongbaoBean> getHongbao_items() {
        return hongbao_items;
    }

    public void setHongbao_items(List<HongbaoBean> hongbao_items) {
        this.hongbao_items = hongbao_items;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * The product line of the preview: unit price, count, the price for all of them, the activity
     * type, and how the goods can be received.
     */
    public static class ProductBean {

        private String title;
        private String photo;
        private String stock_name;
        private String price;
        private String number;
        /**
         * Given, not computed: with price "9.90" and number "3" one expects "29.70", but no code
         * here checks that.
         */
        private String all_product_price;
        private String huodong_type;
        /**
         * "1" delivery or self pick-up, "2" and "3" fix the type.
         */
        private String pei_type;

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

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAll_product_price() {
            return all_product_price;
        }

        public void setAll_product_price(String all_product_price) {
            this.all_product_price = all_product_price;
        }

        public String getHuodong_type() {
            return huodong_type;
        }

        public void setHuodong_type(String huodong_type) {
            this.huodong_type = huodong_type;
        }

        /**
         * Use "1".equals(...) so that a null type does not throw. Only "1" leaves the choice
         * between delivery and pick-up to the user.
         */
        public String getPei_type() {
            return pei_type;
        }

        public void setPei_type(String pei_type) {
            this.pei_type = pei_type;
        }
    }

    /**
     * Shop name, logo and the shop's own address. That address is separate from the delivery
     * address held in AddrBean.
     */
    public static class ShopBean {

        private String title;
        private String logo;
        private String addr;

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

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }
    }

    /**
     * The delivery address for the order. The whole object is null when none is set, so check it
     * before reading contact or mobile.
     */
    public static class AddrBean {

        /**
         * Identifies the saved address; the other three fields are its display text.
         */
        private String addr_id;
        private String contact;
        private String mobile;
        private String addr;

        public String getAddr_id() {
            return addr_id;
        }

        public void setAddr_id(String addr_id) {
            this.addr_id = addr_id;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }
    }
}
