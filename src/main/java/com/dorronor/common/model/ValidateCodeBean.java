package com.dorronor.common.model;

/**
 * data of magic/sendsms.
 */
public class ValidateCodeBean {

    /**
     * "1": an image code must be entered first; otherwise the SMS was sent.
     */
    public String sms_code;
}
