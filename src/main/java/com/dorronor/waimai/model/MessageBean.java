package com.dorronor.waimai.model;

import java.io.Serializable;

/**
 * One message of the user's message list; passed to the detail screen.
 */
public class MessageBean implements Serializable {

    /**
     * Every field is a string; dateline and is_read need parsing before use.
     */
    public String message_id;
    public String title;
    public String content;
    /**
     * Seconds.
     */
    public String dateline;
    /**
     * "1" when read.
     */
    public String is_read;
}
