/*
 * Wraps the protocol response: error and message report the outcome, and data carries the three
 * text links, reached through getData() and then the wanted getter.
 */
package com.dorronor.waimai.model;

/**
 * Response of the protocol request: the links of the user agreement and the privacy texts.
 */
public class ProtocolModel {

    private String error;
    private String message;
    /**
     * Stays null until set, so check it before reading any link.
     */
    private DataBean data;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String protocol;
        private String privacy_protocol;
        private String privacy_policy;

        public String getProtocol() {
            return protocol;
        }

        public String getPrivacy_protocol() {
            return privacy_protocol;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }
    }
}
