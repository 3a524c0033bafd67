/*
 * Gateway addresses, endpoint paths and mutable static request state that other classes read and
 * write; the token, city and location fields change at run time.
 */
package com.dorronor.common.utils;

import com.dorronor.waimai.BuildConfig;
import com.dorronor.waimai.model.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * Server addresses, endpoint names and the request state every call sends (token, city, location).
 * The gateway URL comes from the system property "waimai.api.url" when it is set, else from BuildConfig.API.
 */
public class Api {
    public static final String BASE_URL = System.getProperty("waimai.api.url", "https://" + BuildConfig.API + "/");
    public static final String BASE_URL_LZD = "https://";
    /**
     * Both route URLs equal BASE_URL, so page links built on them point at the same gateway.
     */
    public static final String ROUTE_URL = BASE_URL;
    public static final String ROUTE_URL1 = BASE_URL;
    public static final String CLIENT_VER = BuildConfig.VERSION_NAME;

    public static final String GAODE = "gaode";
    public static final String GOOGLE = "google";

    /**
     * A relative path, unlike the page links below, which already include ROUTE_URL.
     */
    public static final String api_get_protocol = "client/data/protocol";
    public static final String protocol_li = ROUTE_URL + "page/protocol";
    public static final String privacy_policy_li = ROUTE_URL + "page/privacy";
    public static final String privacy_policy_weichengnian = ROUTE_URL + "page/privacy_minor";
    public static String protocol;
    public static String privacy_protocol;
    public static String privacy_policy;

    /**
     * Starts as null while the other strings start empty; Auth.hasLogin treats null and empty
     * alike as logged out.
     */
    public static String TOKEN;
    public static String CITY_ID = "";
    public static String CITY_CODE = "";
    public static String REGISTRATION_ID = "";
    /**
     * The double fields default to 0 and the string forms to empty text; they are separate fields,
     * and nothing here keeps them in step.
     */
    public static double LAT;
    public static double LON;
    public static String LATITUDE = "";
    public static String LONGITUDE = "";
    public static String address = "";

    public static List<Goods> GOOD_LIST = new ArrayList<>();
}
