package com.dorronor.common.utils;

/**
 * The gateway's answer: error 0 is success, message is for the user, data is the payload.
 */
public class BaseResponse<T> {
    /**
     * A missing error key parses as 0, which reads as success.
     */
    public int error;
    public String message;
    public T data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
