package com.dorronor.waimai.model;

/**
 * Which pay channels are open (magic/getpayments); a closed one carries the reason.
 */
public class PaymentConfigBean {

    /**
     * Each channel is null until filled; check it before reading status.
     */
    public PayChannel money;
    public PayChannel alipay;
    public PayChannel wxpay;

    public static class PayChannel {
        /**
         * "1" when the channel can be used.
         */
        private String status;
        /**
         * Read together with status; it may be null while the channel is open.
         */
        private String reason;

        public String getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }
    }
}
