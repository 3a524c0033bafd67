package com.dorronor.waimai.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home page's same-city posts module: header, row style and the posts.
 */
public class HomeSameCityInfoRecommend {

    public TitleBean title;
    /**
     * Row style: "1" text and pictures, "2" video, other featured. The JSON key "default" is a Java
     * keyword, so it is mapped onto defaultX.
     */
    @SerializedName("default")
    public String defaultX;
    /**
     * "last_two" shows the two latest comments under each post.
     */
    public String comment;
    public List<ItemsBean> items;

    /**
     * The module header picture: shown for style "show", opens advlink.
     */
    public static class TitleBean {
        /**
         * Only "show" displays the header picture.
         */
        public String style;
        public String photo;
        public String advlink;
    }

    /**
     * One post.
     */
    public static class ItemsBean {
        public String life_id;
        public String type;
        public String nickname;
        public String face;
        public String format_dateline;
        public String cate_title;
        public String content;
        public String addr;
        public String views;
        public String zan;
        /**
         * "1" when the user liked the post.
         */
        public String is_zan;
        /**
         * Number of comments.
         */
        public String comments;
        /**
         * "1" when the post carries a red packet.
         */
        public String hongbao_status;
        /**
         * Meaningful only when hongbao_status is "1".
         */
        public HongbaoBean hongbao;
        public String link;
        public String micropage_id;
        /**
         * Returned as parsed, so it may be null when the post has no media.
         */
        public List<MediaBean> media;
        /**
         * The comments shown under the post when comment is "last_two".
         */
        public List<CommentItemsBean> comment_items;
        public List<TagsBean> tags;

        /**
         * Returns the list itself, not a copy; it may be null.
         */
        public List<MediaBean> getMedia() {
            return media;
        }

        public static class HongbaoBean {
            public String title;
            public String hongbao_amount;
        }

        /**
         * A picture or video path.
         */
        public static class MediaBean {
            public String media;
        }

        public static class CommentItemsBean {
            public String nickname;
            public String content;
        }

        public static class TagsBean {
            public String tag_id;
            public String title;
            public String color;
        }
    }
}
