package com.dorronor.mall.web;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * The "JHAPP" object of the web pages. Each method a page calls has the name of a
 * {@link WebInterface} method and takes that method's argument as a JSON string (plain text for a
 * title or a url); the JSON is parsed into the argument's type and the call is passed to the
 * WebInterface on the main thread. The same dispatch serves the right-hand title buttons a page
 * configures (function_name + params), see getMethodParamType and invokeMethod.
 */
public class BasicJSInterface {
    private static final String TAG = "BasicJSInterface";

    private final WebInterface webInterface;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public BasicJSInterface(WebInterface webInterface) {
        this.webInterface = webInterface;
    }

    /**
     * Matches by name only, over public methods. WebInterface methods must not be overloaded, or
     * whichever one getMethods lists first is called.
     */
    private static Method findMethod(String name) throws NoSuchMethodException {
        if (name != null) {
            for (Method method : WebInterface.class.getMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        // A null name also ends here, as no such method.
        throw new NoSuchMethodException("WebInterface." + name);
    }

    /**
     * The type the argument of the native method called name is parsed into, or null when the
     * method takes no argument or there is no such method.
     */
    public Type getMethodParamType(String name) {
        try {
            Type[] types = findMethod(name).getGenericParameterTypes();
            // Only the first parameter counts. The generic type keeps element types such as
            // List<String>, so Gson can build them.
            return types.length == 0 ? null : types[0];
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Calls the native method called name with param (ignored when the method takes no argument).
     */
    public void invokeMethod(String name, Object param)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = findMethod(name);
        // A method without parameters is called with no argument, whatever param holds.
        if (method.getParameterTypes().length == 0) {
            method.invoke(webInterface);
        } else {
            // param must already be of the parameter's type, or invoke throws
            // IllegalArgumentException.
            method.invoke(webInterface, param);
        }
    }

    /**
     * Parses json into the argument of the method called name and calls it on the main thread.
     * A call whose argument is missing or cannot be parsed is dropped.
     */
    private void dispatch(final String name, String json) {
        final Type type = getMethodParamType(name);
        Object param = null;
        if (type != null) {
            try {
                // A String argument that is not a quoted JSON string is taken verbatim, so a page
                // can pass a plain title or a url. "\"Home\"" is unquoted by Gson to Home.
                if (type == String.class && (json == null || !json.trim().startsWith("\""))) {
                    param = json;
                } else {
                    // Gson returns null for the text null, which the check below drops.
                    param = json == null ? null : gson.fromJson(json, type);
                }
            } catch (JsonParseException e) {
                Log.e(TAG, name + ": bad argument " + json, e);
                return;
            }
            // A method that takes an argument is never called with null.
            if (param == null) {
                Log.e(TAG, name + ": no argument");
                return;
            }
        }
        final Object arg = param;
        // The post happens only after parsing succeeded, so a bad argument is logged on the
        // JavaScript thread and never reaches the main thread.
        mainHandler.post(() -> {
            try {
                invokeMethod(name, arg);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                Log.e(TAG, name, e);
            } catch (InvocationTargetException e) {
                // Logs what the WebInterface method threw, not the reflection wrapper.
                Log.e(TAG, name, e.getCause());
            }
        });
    }

    /**
     * Hands the device location to the page's appSetJSLocation(lat, lng).
     */
    public void appSetJSLocation(WebView webView, String lat, String lng) {
        // JSONObject.quote turns each value into a JavaScript string literal and escapes quotes
        // and backslashes, so 30.5 is passed as "30.5". evaluateJavascript has to be called on the
        // WebView's thread.
        webView.evaluateJavascript("appSetJSLocation(" + JSONObject.quote(lat) + "," + JSONObject.quote(lng) + ")", null);
    }

    /**
     * Back within the page: a page that defines jsGobackBeforePage() handles it itself; otherwise
     * the web view goes back one entry.
     */
    public void jsGobackBeforePage(final WebView webView) {
        // The script yields true only when the page defines the function and has called it.
        webView.evaluateJavascript(
                "(typeof jsGobackBeforePage === 'function') ? (jsGobackBeforePage(), true) : false",
                value -> {
                    // value is JSON text. Only "true" means the page handled back itself; false,
                    // null or a script error fall back to the history.
                    if (!"true".equals(value) && webView.canGoBack()) {
                        webView.goBack();
                    }
                });
    }

    @JavascriptInterface
    public void configRightButton(String json) {
        dispatch("configRightButton", json);
    }

    @JavascriptInterface
    public void appNativeLoginApp() {
        // Passes null, so the WebInterface method of this name must take no argument. If it took
        // one, the call would be dropped for having none.
        dispatch("appNativeLoginApp", null);
    }

    @JavascriptInterface
    public void appNativeSetTitle(String title) {
        // A plain title is used as it is; a JSON-quoted one is unquoted first.
        dispatch("appNativeSetTitle", title);
    }

    @JavascriptInterface
    public void appNativePreviewImages(String json) {
        dispatch("appNativePreviewImages", json);
    }

    @JavascriptInterface
    public void appNativePushToShopHomePage(String json) {
        dispatch("appNativePushToShopHomePage", json);
    }

    @JavascriptInterface
    public void appNativePushToShopDetailHuoDon(String json) {
        dispatch("appNativePushToShopDetailHuoDon", json);
    }

    @JavascriptInterface
    public void appNativePushToShopYellowPage(String json) {
        dispatch("appNativePushToShopYellowPage", json);
    }

    @JavascriptInterface
    public void appNativePushToProductDetail(String json) {
        dispatch("appNativePushToProductDetail", json);
    }

    @JavascriptInterface
    public void appNativeToConfirmOrderPage(String json) {
        dispatch("appNativeToConfirmOrderPage", json);
    }

    @JavascriptInterface
    public void appNativeCreateGroupOrder(String json) {
        dispatch("appNativeCreateGroupOrder", json);
    }

    @JavascriptInterface
    public void appNativeCreateBlindBoxOrder(String json) {
        dispatch("appNativeCreateBlindBoxOrder", json);
    }

    @JavascriptInterface
    public void mallOrderOperation(String json) {
        dispatch("mallOrderOperation", json);
    }

    @JavascriptInterface
    public void appNativePayByCode(String json) {
        dispatch("appNativePayByCode", json);
    }

    @JavascriptInterface
    public void appNativeGoBackToNativePage() {
        dispatch("appNativeGoBackToNativePage", null);
    }

    @JavascriptInterface
    public void appNativeGoBackToHomePage() {
        dispatch("appNativeGoBackToHomePage", null);
    }

    @JavascriptInterface
    public void appNativeReloadWebViewCurrentPage() {
        dispatch("appNativeReloadWebViewCurrentPage", null);
    }

    @JavascriptInterface
    public void appNativeGetLocation() {
        dispatch("appNativeGetLocation", null);
    }

    @JavascriptInterface
    public void appNativePayOrderWithInfo(String json) {
        dispatch("appNativePayOrderWithInfo", json);
    }

    @JavascriptInterface
    public void appNativeShareGroupOrder(String json) {
        dispatch("appNativeShareGroupOrder", json);
    }

    @JavascriptInterface
    public void appNativeLoadLinkUrl(String url) {
        // A plain url is used as it is; a JSON-quoted one is unquoted first.
        dispatch("appNativeLoadLinkUrl", url);
    }

    @JavascriptInterface
    public void appNativeShareInfo(String json) {
        dispatch("appNativeShareInfo", json);
    }

    @JavascriptInterface
    public void webCloseView() {
        dispatch("webCloseView", null);
    }

    @JavascriptInterface
    public void appNativeShareWithType(String json) {
        dispatch("appNativeShareWithType", json);
    }
}
