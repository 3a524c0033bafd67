/*
 * Holds one goods detail as read from the answer: basic info and prices, spec groups and stock
 * rows, the latest comment, shop coupons and shop info, plus one nested object per activity.
 * Nearly every value is text, so screens parse numbers such as length, end_time or the prices
 * themselves; CommentBean.dateline is the only field typed as a number. huodong_type tells which
 * activity applies. The activity objects cut_info, pintuan and qiang sit side by side, and each is
 * null when the answer omits it. The nested CommentBean, CutInfoBean and QiangBean are plain
 * holders with no logic.
 */
package com.dorronor.mall.model;

import java.util.List;

/**
 * A mall goods detail (flash sale, bargain and group-buy pages share it).
 */
public class GoodsDetailsBean {

    private String title;
    /**
     * Picture shown in the spec dialog.
     */
    private String photo;
    /**
     * Banner pictures.
     */
    private List<PhotoInfoBean> photos;
    /**
     * Detail HTML.
     */
    private String intro;
    /**
     * Kept as text, e.g. "19.90". Parse before comparing, since string order puts "9.90" after
     * "19.90".
     */
    private String min_price;
    private String max_price;
    /**
     * Text amount; parse it before comparing with zero.
     */
    private String commission;
    private String stock;
    /**
     * Number of spec properties; parsed with toIntOrNull.
     */
    private String length;
    /**
     * Purchase limit.
     */
    private String buy_number;
    /**
     * Seconds; zero or less means no deadline.
     */
    private String end_time;
    /**
     * "1" when the user collected it.
     */
    private String is_collect;
    /**
     * "1" when the user asked to be reminded.
     */
    private String is_warn;
    /**
     * The activity text; empty when there is no activity.
     */
    private String huodong;
    /**
     * "0" none, "1" flash sale, "2" bargain, "3" group buy.
     */
    private String huodong_type;
    private String huodong_price;
    /**
     * Activity start, seconds.
     */
    private String huodong_stime;
    private String rules;
    /**
     * Service tags.
     */
    private List<String> label_list;
    /**
     * Number of comments.
     */
    private String comments;
    private String commenturl;
    /**
     * The latest comment.
     */
    private CommentBean comment;
    /**
     * Coupons reuse ShopCouponsBean.ItemsBean, so a change to that nested class also changes how
     * this list is read.
     */
    private List<ShopCouponsBean.ItemsBean> coupons;
    private ShopInfoBean shopinfo;
    /**
     * Spec properties with their values.
     */
    private List<SpecificationBean> attrgroups;
    /**
     * Null, not empty, when the key is missing; the same holds for every list field in this class.
     */
    private List<StockInfoBean> stock_items;
    /**
     * Each activity object is separate and may be null. Read the one that matches huodong_type, as
     * the class notes label them: cut_info for "2" and qiang for "1".
     */
    private CutInfoBean cut_info;
    private PintuanInfoBean pintuan;
    private QiangBean qiang;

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

    public List<PhotoInfoBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoBean> photos) {
        this.photos = photos;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * A separate text count. Parsing it with toIntOrNull turns a bad or missing value into null
     * rather than an error, so the caller must handle null.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }

    /**
     * Both "0" and "-5" count as no deadline, so parse the value and test its sign rather than
     * comparing it with "0".
     */
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Flags are text. Compare with "1".equals(...) rather than parsing, so null or any other value
     * reads as not set.
     */
    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_warn() {
        return is_warn;
    }

    public void setIs_warn(String is_warn) {
        this.is_warn = is_warn;
    }

    public String getHuodong() {
        return huodong;
    }

    public void setHuodong(String huodong) {
        this.huodong = huodong;
    }

    public String getHuodong_type() {
        return huodong_type;
    }

    public void setHuodong_type(String huodong_type) {
        this.huodong_type = huodong_type;
    }

    public String getHuodong_price() {
        return huodong_price;
    }

    public void setHuodong_price(String huodong_price) {
        this.huodong_price = huodong_price;
    }

    /**
     * Activity start in seconds, as text, the same unit as end_time and the ltime fields.
     */
    public String getHuodong_stime() {
        return huodong_stime;
    }

    public void setHuodong_stime(String huodong_stime) {
        this.huodong_stime = huodong_stime;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public List<String> getLabel_list() {
        return label_list;
    }

    public void setLabel_list(List<String> label_list) {
        this.label_list = label_list;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCommenturl() {
        return commenturl;
    }

    public void setCommenturl(String commenturl) {
        this.commenturl = commenturl;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public List<ShopCouponsBean.ItemsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<ShopCouponsBean.ItemsBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * Read from the shopinfo key as written, with no underscore, unlike most keys in this class.
     */
    public ShopInfoBean getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(ShopInfoBean shopinfo) {
        this.shopinfo = shopinfo;
    }

    public List<SpecificationBean> getAttrgroups() {
        return attrgroups;
    }

    public void setAttrgroups(List<SpecificationBean> attrgroups) {
        this.attrgroups = attrgroups;
    }

    public List<StockInfoBean> getStock_items() {
        return stock_items;
    }

    public void setStock_items(List<StockInfoBean> stock_items) {
        this.stock_items = stock_items;
    }

    public CutInfoBean getCut_info() {
        return cut_info;
    }

    public void setCut_info(CutInfoBean cut_info) {
        this.cut_info = cut_info;
    }

    public PintuanInfoBean getPintuan() {
        return pintuan;
    }

    public void setPintuan(PintuanInfoBean pintuan) {
        this.pintuan = pintuan;
    }

    public QiangBean getQiang() {
        return qiang;
    }

    public void setQiang(QiangBean qiang) {
        this.qiang = qiang;
    }

    /**
     * The single latest comment on the goods. score and stock_name stay text, and photos is a list
     * of strings that is null when the key is missing.
     */
    public static class CommentBean {

        private String comment_id;
        private String nickname;
        private String face;
        /**
         * Seconds.
         */
        private long dateline;
        private String content;
        private String score;
        private String stock_name;
        private List<String> photos;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        /**
         * A long, unlike the text fields, so a missing value reads as 0 rather than null; test for
         * 0 before turning it into a date.
         */
        public long getDateline() {
            return dateline;
        }

        public void setDateline(long dateline) {
            this.dateline = dateline;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }
    }

    /**
     * The bargain activity.
     */
    public static class CutInfoBean {

        /**
         * Seconds left.
         */
        private String ltime;
        /**
         * People taking part.
         */
        private String number;

        /**
         * Seconds as text; for example, "3600" means one hour left. Parse it before starting any
         * countdown.
         */
        public String getLtime() {
            return ltime;
        }

        public void setLtime(String ltime) {
            this.ltime = ltime;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * The flash sale activity.
     */
    public static class QiangBean {

        /**
         * Seconds left.
         */
        private String ltime;
        /**
         * "2" when the purchase count is limited.
         */
        private String is_limit;
        /**
         * Read this count only when is_limit is "2"; otherwise the purchase count is not limited.
         */
        private String limit_num;

        /**
         * Same unit as CutInfoBean.ltime, seconds left as text, kept separately for each activity.
         */
        public String getLtime() {
            return ltime;
        }

        public void setLtime(String ltime) {
            this.ltime = ltime;
        }

        public String getIs_limit() {
            return is_limit;
        }

        public void setIs_limit(String is_limit) {
            this.is_limit = is_limit;
        }

        public String getLimit_num() {
            return limit_num;
        }

        public void setLimit_num(String limit_num) {
            this.limit_num = limit_num;
        }
    }
}
