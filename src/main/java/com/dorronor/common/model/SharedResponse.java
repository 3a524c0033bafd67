package com.dorronor.common.model;

/**
 * The status part every response shares: error ("0" is success) and message. Responses with a
 * typed data field extend it.
 */
public class SharedResponse {

    /**
     * Text, so compare with "0"; a number 0 never equals it.
     */
    public String error;
    public String message;
}
