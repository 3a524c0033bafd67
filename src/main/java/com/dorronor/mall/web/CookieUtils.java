/*
 * Keeps a static map of shared cookies and writes them into the WebView CookieManager for a page
 * URL. synchronizedCookie first refreshes the map from the static values on Api (token, city id,
 * latitude, longitude, address). setCookies then writes each entry as an OkHttp cookie string
 * scoped to the URL's host and path "/". The map is process-wide, so an entry added through
 * addCommonCookie goes out with every later sync until it is deleted.
 */
package com.dorronor.mall.web;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dorronor.common.utils.Api;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;

public class CookieUtils {

    public static final String COOKIE_KEY_TOKEN = "KT-TOKEN";
    public static final String COOKIE_KEY_CITY_ID = "KT-UxCityId";
    public static final String COOKIE_KEY_LAT = "lat";
    public static final String COOKIE_KEY_LNG = "lng";
    public static final String COOKIE_KEY_ADDRESS = "addr";


    /**
     * 公用的cookie
     */
    private static HashMap<String, String> commonCookies = new HashMap<>();

    public static void addCommonCookie(String key, String value) {
        commonCookies.put(key, value);
    }

    public static void deleteCommonCookie(String key) {
        commonCookies.remove(key);
    }

    /**
     * 同步cookie
     */
    public static void synchronizedCookie(String url, String cookieStr) {
        initCommonCookies();
        setCookies(url, commonCookies);
    }

    /**
     * An empty token removes the token entry, which makes setCookies expire the host's token
     * cookie. An empty city id leaves any earlier city entry in place.
     */
    private static void initCommonCookies() {
        String token = Api.TOKEN;
        if (TextUtils.isEmpty(token)) {
            deleteCommonCookie(COOKIE_KEY_TOKEN);
        } else {
            addCommonCookie(COOKIE_KEY_TOKEN, token);
        }
        String cityId = Api.CITY_ID;
        if (!TextUtils.isEmpty(cityId)) {
            addCommonCookie(COOKIE_KEY_CITY_ID, cityId);
        }
        // Both coordinates are turned into strings by concatenation, so these two entries are
        // written on every refresh, whatever their value.
        addCommonCookie(COOKIE_KEY_LAT, Api.LAT + "");
        addCommonCookie(COOKIE_KEY_LNG, Api.LON + "");
        addCommonCookie(COOKIE_KEY_ADDRESS, Api.address);
    }

    private static void setCookies(String url, HashMap<String, String> cookiesMap) {
        // A null or empty URL writes nothing, not even the token expiry.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Only the token cookie for this host is expired when no token is set; other cookies are
        // kept.
        if (cookiesMap == null || !cookiesMap.containsKey(COOKIE_KEY_TOKEN)) {
            cookieManager.setCookie(url, new Cookie.Builder().name(COOKIE_KEY_TOKEN).value("").domain(host).path("/").expiresAt(0L).build().toString());
        }
        // With no entries nothing further is written.
        if (cookiesMap == null || cookiesMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
            cookieManager.setCookie(url, buildCookieStr(host, entry.getKey(), entry.getValue()));
        }
        // flush persists the cookies written above to storage rather than waiting for the manager
        // to do it later.
        cookieManager.flush();
    }

    private static String buildCookieStr(String host, String key, String value) {
        // Each cookie expires a fixed number of milliseconds after the current time, so every sync
        // pushes the expiry forward.
        Cookie cookie = new Cookie.Builder().name(key).value(value).domain(host).path("/").expiresAt(System.currentTimeMillis() + 1187194880L).build();
        return cookie.toString();
    }
}
