/*
 * Wraps the WeChat config reply; the app keys sit in data.data.
 */
package com.dorronor.common.model;

public class Response_Get_WeChat {

    public String error;
    public String message;
    public Data_Get_WeChat data;
}
