package com.dorronor.waimai.model;

import com.dorronor.waimai.overlay.PeiTypeBean;

import java.util.List;

/**
 * A shop of the shop lists (home, nearby, category).
 */
public class ShopItems {

    /**
     * Every value here is a string as received, numbers and flags included; parse before
     * arithmetic.
     */
    private String shop_id;
    private String title;
    private String logo;
    /**
     * "0" when the shop has no score yet.
     */
    private String avg_score;
    private String orders;
    private String tips_label;
    /**
     * "0" when the shop is closed now.
     */
    private String yyst;
    private String is_new;
    /**
     * Text; parse it before comparing with a cart total.
     */
    private String min_amount;
    private String freight;
    /**
     * "1" when the delivery fee is reduced from reduceEd_freight to freight.
     */
    private String is_reduce_pei;
    /**
     * Read together with is_reduce_pei and freight; may be null when there is no reduction.
     */
    private String reduceEd_freight;
    private String pei_time;
    /**
     * Ready-to-show text; no distance is computed here.
     */
    private String juli_label;
    /**
     * "1" when pickup by the customer is offered.
     */
    private String is_ziti;
    /**
     * "1" when the shop refunds on cancel.
     */
    private String is_refund;
    /**
     * Text as received; nothing here parses it.
     */
    private String percapita;
    /**
     * Picture of the shop's tag.
     */
    private String tags_thumb;
    /**
     * How the shop delivers, with its label colors.
     */
    private PeiTypeBean peiType;
    /**
     * The shop's activities.
     */
    private List<HuodongBean> huodong;
    /**
     * Words from the shop's reviews.
     */
    private List<EvaluateBean> evaluate;

    public String getShop_id() {
        return shop_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public String getOrders() {
        return orders;
    }

    public String getTips_label() {
        return tips_label;
    }

    public String getYyst() {
        return yyst;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public String getFreight() {
        return freight;
    }

    public String getIs_reduce_pei() {
        return is_reduce_pei;
    }

    public String getReduceEd_freight() {
        return reduceEd_freight;
    }

    public String getPei_time() {
        return pei_time;
    }

    public String getJuli_label() {
        return juli_label;
    }

    public String getIs_ziti() {
        return is_ziti;
    }

    public String getIs_refund() {
        return is_refund;
    }

    public String getPercapita() {
        return percapita;
    }

    public String getTags_thumb() {
        return tags_thumb;
    }

    /**
     * May be null; check it before reading the label or colors.
     */
    public PeiTypeBean getPeiType() {
        return peiType;
    }

    /**
     * Null until filled; check it before iterating.
     */
    public List<HuodongBean> getHuodong() {
        return huodong;
    }

    /**
     * Null until filled; check it before iterating.
     */
    public List<EvaluateBean> getEvaluate() {
        return evaluate;
    }

    /**
     * An activity: its short word tag on a background color (hex without '#') and its text.
     */
    public static class HuodongBean {
        private String word;
        private String title;
        /**
         * Hex without '#'; prefix it before Color.parseColor.
         */
        private String color;

        public String getWord() {
            return word;
        }

        public String getTitle() {
            return title;
        }

        public String getColor() {
            return color;
        }
    }

    public static class EvaluateBean {
        private String word;

        public String getWord() {
            return word;
        }
    }
}
