/*
 * Stand-in for OkGo 3 (com.lzy.okgo.convert.StringConvert): the response body as a String (null
 * when there is no body).
 */
package com.lzy.okgo.convert;

import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return body.string();
    }
}
