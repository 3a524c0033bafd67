/*
 * Describes a page model made of shop and product ids, a huodong_id, two int flags is_ziti and
 * is_huodon, a current and an old price, a products text and the details of one product in
 * ShopInfo. All fields are private and are reached only through getters and setters. Flags at this
 * level are primitive ints that default to 0, while ShopInfo keeps its flags as strings such as
 * "1" and "0".
 */
package com.dorronor.waimai.model;

import java.util.List;

public class HuodongWebModel {

    /**
     * shop_id : 1
     * product_id : 1
     * products : [[{"product_id":"1","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"1","cate_id":"6","cat_id":"3","sales":"16","price":"6.00","package_price":"6.00","unit":"1","is_hot":"1","is_must":"0","is_tuijian":"1","is_coudan":"0","is_spec":"0","good":"1","bad":"0","is_onsale":"1","sale_type":"1","sale_sku":"5","quota":"0","oldprice":"6.00","huodong_id":"0","intro":"","specification":[],"cate_ids":["6","8"],"limit_label":"限时折扣"}],[{"product_id":"10","title":"美少女战士联动周边【蓝】","intro":"","photo":"/static/uploads/2015-10/20151114173003745.png","shop_id":"2","cate_id":"34","cat_id":"13","sales":"4","price":"169.90","package_price":"169.90","unit":"件","is_hot":"1","is_must":"0","is_tuijian":"1","is_coudan":"0","is_spec":"0","good":"1","bad":"0","is_onsale":"1","sale_type":"1","sale_sku":"3","quota":"0","oldprice":"169.90","huodong_id":"2","intro":"","specification":[],"cate_ids":["34","35","36","37","38","39","40","41","42"],"limit_label":"限时折扣"},{"product_id":"1","title":"农夫山泉","intro":"","photo":"/static/uploads/2015-10/20151020155520648.png","shop_id":"1","cate_id":"6","cat_id":"3","sales":"16","price":"5.00","package_price":"5.00","unit":"1","is_hot":"1","is_must":"0","is_tuijian":"1","is_coudan":"0","is_spec":"0","good":"1","bad":"0","is_onsale":"1","sale_type":"1","sale_sku":"5","quota":"0","oldprice":"6.00","huodong_id":"1","intro":"","specification":[],"cate_ids":["6","8"],"limit_label":"限时折扣"}],[{"product_id":"11","title":"美少女战士联动周边【白】未上架","intro":"","photo":"/static/uploads/2015-10/20151114173004411.png","shop_id":"2","cate_id":"44","cat_id":"13","sales":"4","price":"169.90","package_price":"0.00","unit":"件","is_hot":"1","is_must":"0","is_tuijian":"1","is_coudan":"0","is_spec":"0","good":"1","bad":"0","is_onsale":"0","sale_type":"1","sale_sku":"3","quota":"0","oldprice":"169.90","huodong_id":"0","intro":"","specification":[],"cate_ids":["34","45","46","47","48","49","50","51","52"]}]]
     * is_ziti : 1
     * is_huodon : 0
     * price : 169.9
     * oldprice : 6
     */

    private String shop_id;
    /**
     * This key is not in the sample above, so the field stays null unless a response includes it.
     */
    private String huodong_id;
    private String product_id;
    /**
     * Kept as one String rather than a typed list, so grouped products like the sample's list of
     * lists have to be parsed from this text separately before use.
     */
    private String products;
    /**
     * is_ziti and is_huodon are primitive ints. A missing key leaves 0 rather than null, so an
     * absent value cannot be told apart from an explicit 0.
     */
    private int is_ziti;
    private int is_huodon;
    /**
     * price and oldprice are text, for example "169.9" and "6" in the sample; parse them before
     * comparing.
     */
    private String price;
    private String oldprice;
    /**
     * Product details; null until setShop_info is called or parsing supplies a value.
     */
    private ShopInfo shop_info;

    /**
     * Returns the stored reference itself, so changes made through it show in this model.
     */
    public ShopInfo getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfo shop_info) {
        this.shop_info = shop_info;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getHuodong_id() {
        return huodong_id;
    }

    public void setHuodong_id(String huodong_id) {
        this.huodong_id = huodong_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Returns the raw text; no parsing happens here.
     */
    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    /**
     * The sample gives 1 here; whatever int is stored is returned unchanged, with no range check.
     */
    public int getIs_ziti() {
        return is_ziti;
    }

    public void setIs_ziti(int is_ziti) {
        this.is_ziti = is_ziti;
    }

    public int getIs_huodon() {
        return is_huodon;
    }

    public void setIs_huodon(int is_huodon) {
        this.is_huodon = is_huodon;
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

    /**
     * One product's fields, all text apart from the two lists. Flags such as is_hot and is_onsale
     * hold "1" or "0" in the sample, so test them with equals("1").
     */
    public static class ShopInfo {

        /**
         * product_id : 1
         * title : 农夫山泉
         * intro :
         * photo : /static/uploads/2015-10/20151020155520648.png
         * shop_id : 1
         * cate_id : 6
         * cat_id : 3
         * sales : 16
         * price : 6.00
         * package_price : 6.00
         * unit : 1
         * is_hot : 1
         * is_must : 0
         * is_tuijian : 1
         * is_coudan : 0
         * is_spec : 0
         * good : 1
         * bad : 0
         * is_onsale : 1
         * sale_type : 1
         * sale_sku : 5
         * quota : 0
         * oldprice : 6.00
         * huodong_id : 0
         * intro :
         * specification : []
         * cate_ids : ["6","8"]
         * limit_label : 限时折扣
         */

        private String product_id;
        private String title;
        private String intro;
        private String photo;
        private String shop_id;
        private String cate_id;
        private String cat_id;
        private String sales;
        /**
         * price and oldprice differ in the sample for product 1 in the second group: "5.00"
         * against "6.00", a gap of 1.00 once both are parsed.
         */
        private String price;
        private String package_price;
        private String unit;
        private String is_hot;
        private String is_must;
        private String is_tuijian;
        private String is_coudan;
        private String is_spec;
        private String good;
        private String bad;
        /**
         * The sample's product 11 has "0" here and the others have "1"; the field keeps that text
         * as it is.
         */
        private String is_onsale;
        private String sale_type;
        private String sale_sku;
        private String quota;
        private String oldprice;
        private String huodong_id;
        /**
         * The element type is open. The sample sends [], which gives an empty list; any entries
         * would parse as generic maps.
         */
        private List<?> specification;
        /**
         * Category id strings; in the sample, product 10 carries nine ids, from "34" to "42".
         */
        private List<String> cate_ids;
        /**
         * Display label text. Product 11 in the sample has no limit_label key, which leaves this
         * field null.
         */
        private String limit_label;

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

        public String getPackage_price() {
            return package_price;
        }

        public void setPackage_price(String package_price) {
            this.package_price = package_price;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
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

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getIs_spec() {
            return is_spec;
        }

        public void setIs_spec(String is_spec) {
            this.is_spec = is_spec;
        }

        public String getIs_onsale() {
            return is_onsale;
        }

        public void setIs_onsale(String is_onsale) {
            this.is_onsale = is_onsale;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public String getBad() {
            return bad;
        }

        public void setBad(String bad) {
            this.bad = bad;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getIs_must() {
            return is_must;
        }

        public void setIs_must(String is_must) {
            this.is_must = is_must;
        }

        public String getIs_tuijian() {
            return is_tuijian;
        }

        public void setIs_tuijian(String is_tuijian) {
            this.is_tuijian = is_tuijian;
        }

        public String getIs_coudan() {
            return is_coudan;
        }

        public void setIs_coudan(String is_coudan) {
            this.is_coudan = is_coudan;
        }

        public String getQuota() {
            return quota;
        }

        public void setQuota(String quota) {
            this.quota = quota;
        }

        public String getOldprice() {
            return oldprice;
        }

        public void setOldprice(String oldprice) {
            this.oldprice = oldprice;
        }

        public String getHuodong_id() {
            return huodong_id;
        }

        public void setHuodong_id(String huodong_id) {
            this.huodong_id = huodong_id;
        }

        public String getLimit_label() {
            return limit_label;
        }

        public void setLimit_label(String limit_label) {
            this.limit_label = limit_label;
        }

        /**
         * Returns the list as stored, without a copy, so edits to it change this object.
         */
        public List<?> getSpecification() {
            return specification;
        }

        public void setSpecification(List<?> specification) {
            this.specification = specification;
        }

        public List<String> getCate_ids() {
            return cate_ids;
        }

        public void setCate_ids(List<String> cate_ids) {
            this.cate_ids = cate_ids;
        }
    }
}
