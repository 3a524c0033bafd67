/*
 * Stand-in for OkGo 3 (com.lzy.okgo.exception.HttpException): the error OkGo reports for an HTTP
 * 404 or 5xx answer.
 */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error! http response code is 404 or 5xx!");
    }
}
