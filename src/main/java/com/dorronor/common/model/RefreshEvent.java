package com.dorronor.common.model;

/**
 * EventBus event asking a screen to refresh; the message says what.
 */
public class RefreshEvent {

    private String mMsg;

    /**
     * The message is fixed here; there is no setter.
     */
    public RefreshEvent(String msg) {
        this.mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
