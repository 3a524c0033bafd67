/*
 * Status strings plus data; getData gives the member info and its money.
 */
package com.dorronor.common.model;

/**
 * Response of client/member/info.
 */
public class Response_Mine {

    public String error;
    public String message;
    public Data_Mine data;

    public Data_Mine getData() {
        return data;
    }
}
