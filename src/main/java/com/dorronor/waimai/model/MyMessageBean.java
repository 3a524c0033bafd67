package com.dorronor.waimai.model;

import java.util.List;

/**
 * The message centre summary: per kind the unread count and the latest messages.
 */
public class MyMessageBean {

    public MsgGroup order_msg;
    public MsgGroup other_msg;
    public NoticeMsg notice_msg;

    public static class MsgGroup {
        /**
         * A count as text; parse it before comparing with zero.
         */
        public String read_count;
        public List<Msg> msg;
    }

    /**
     * The notices carry only their latest message.
     */
    public static class NoticeMsg {
        public String read_count;
        /**
         * A single Msg, not a list as in MsgGroup, so it must be read differently.
         */
        public Msg msg;
    }

    public static class Msg {
        public String title;
        public String content;
        /**
         * Seconds.
         */
        public long dateline;
    }
}
