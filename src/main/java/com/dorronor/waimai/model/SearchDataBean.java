/*
 * A plain data holder for one search response, nested three levels: the response holds shops, and
 * each shop holds its huodong entries and its matching products. The getters return only what was
 * stored, and the one setter is for expand, which is toggled per shop. Lists are returned as
 * stored, not copied, and any field never filled stays null.
 */
package com.dorronor.waimai.model;

import java.util.List;

/**
 * A page of search results: shops with their matching products, and the keyword highlight color
 * (hex without '#').
 */
public class SearchDataBean {

    /**
     * Kept exactly as received; no '#' is added here.
     */
    private String color;
    private List<ItemsBean> items;

    public String getColor() {
        return color;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A shop in the results.
     */
    public static class ItemsBean {
        /**
         * Identifiers, counts and prices are all kept as String exactly as sent, and no parsing to
         * numbers is done in this class.
         */
        private String shop_id;
        private String title;
        private String logo;
        private String tips_label;
        /**
         * "0" when the shop is closed now.
         */
        private String yyst;
        /**
         * Either list is null if nothing filled it, so callers must check before iterating.
         */
        private List<HuodongBean> huodong;
        private List<ProductsBean> products;
        /**
         * Local: whether all its products are shown.
         */
        private boolean expand;

        public String getShop_id() {
            return shop_id;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }

        public String getTips_label() {
            return tips_label;
        }

        public String getYyst() {
            return yyst;
        }

        public List<HuodongBean> getHuodong() {
            return huodong;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public boolean isExpand() {
            return expand;
        }

        /**
         * Changing it alters only this in-memory bean; it is false unless something sets it.
         */
        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public static class HuodongBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * A matching product of the shop.
         */
        public static class ProductsBean {
            /**
             * The product repeats shop_id, so it can be traced to its shop without its ItemsBean.
             */
            private String shop_id;
            private String product_id;
            private String title;
            private String photo;
            private String price;
            private String good;
            private String sales;

            public String getShop_id() {
                return shop_id;
            }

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

            public String getGood() {
                return good;
            }

            public String getSales() {
                return sales;
            }
        }
    }
}
