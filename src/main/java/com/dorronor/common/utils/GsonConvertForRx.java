package com.dorronor.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.functions.Function;

/**
 * Parses the gateway's answer into T, the type argument of the subclass. An answer whose error is not 0 becomes a
 * ServerErrorException carrying the server's message.
 */
public abstract class GsonConvertForRx<T> implements Function<String, T> {

    @Override
    public T apply(String body) throws Exception {
        // Needs a direct subclass with a concrete type argument, usually an anonymous one; a raw
        // subclass makes this cast throw ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T result = new Gson().fromJson(body, type);
        // Only BaseResponse answers are checked; any other T passes through as parsed.
        if (result instanceof BaseResponse && ((BaseResponse<?>) result).error != 0) {
            BaseResponse<?> response = (BaseResponse<?>) result;
            // Thrown inside the Rx chain, so subscribers receive it through onError.
            throw new ServerErrorException(response.error, response.message);
        }
        return result;
    }

    public static class ServerErrorException extends IllegalStateException {
        public final int error;

        public ServerErrorException(int error, String message) {
            super(message);
            this.error = error;
        }
    }
}
