/*
 * Plain holder of three public String fields, error, message and data, with no logic.
 */
package com.dorronor.common.model;

public class BaseResponse {

    public String error;
    public String message;
    public String data;

}
