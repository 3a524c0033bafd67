package com.dorronor.common.utils;

import android.text.TextUtils;

/**
 * Turns the button key of an errand (paotui) order ("btn" in client/order/index and the errand
 * endpoints) into the button case the order rows and the detail screen draw.
 */
public class RunOrderStatus {

    /** Delivering: hurry the order. */
    public static final int CUI = 103;
    /** Nothing to do (cancelled, refunding, ...): no buttons. */
    public static final int NONE = 104;
    /** Not paid yet and still cancellable: pay and cancel. */
    public static final int PAY_CANCEL = 105;
    /** Not paid yet: pay only. */
    public static final int PAY = 106;
    /** Paid, waiting for a rider: cancel. */
    public static final int CANCEL = 107;
    /** Finished, not rated: rate and order again. */
    public static final int COMMENT_AGAIN = 108;
    /** Finished and rated: order again. */
    public static final int AGAIN = 109;
    /** Delivered: confirm receipt. */
    public static final int CONFIRM = 110;

    /**
     * Keys: "cui", "pay_cancel", "pay", "cancel", "comment_again", "again", "confirm"; a missing or
     * unknown key shows no buttons.
     */
    public static int dealWith(String btn) {
        // Checked first because a switch on a null string throws NullPointerException.
        if (TextUtils.isEmpty(btn)) {
            return NONE;
        }
        // Keys match exactly and are case-sensitive, so "Pay" falls to NONE.
        switch (btn) {
            case "cui":
                return CUI;
            case "pay_cancel":
                return PAY_CANCEL;
            case "pay":
                return PAY;
            case "cancel":
                return CANCEL;
            case "comment_again":
                return COMMENT_AGAIN;
            case "again":
                return AGAIN;
            case "confirm":
                return CONFIRM;
            default:
                return NONE;
        }
    }
}
