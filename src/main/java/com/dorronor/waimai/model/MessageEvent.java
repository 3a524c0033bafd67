package com.dorronor.waimai.model;

/**
 * EventBus event; message says what happened (cart changed, logged in, order submitted...).
 */
public class MessageEvent {

    public String message;

    /**
     * The message is stored as given; null is not rejected.
     */
    public MessageEvent(String message) {
        this.message = message;
    }
}
