/*
 * Bundles an error string, a message, shop data, WaiMai data and a raw config map into one object,
 * all handed in through the constructor and exposed through getters and setters without the yp
 * prefix.
 */
package com.dorronor.mall.model;

import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;

public class YellowPageBean {

    private String ypError;
    private String ypMessage;
    private YellowShopBean ypShop;
    private YellowWaiMaiBean ypWaiMai;
    /**
     * Config stays as unparsed Gson elements keyed by name; LinkedTreeMap keeps key insertion
     * order, and each value must be read with JsonElement accessors.
     */
    private LinkedTreeMap<String, JsonElement> ypConfig;

    /**
     * Stores each argument as given, null included.
     */
    public YellowPageBean(String yellowError, String yellowMessage,
                          YellowShopBean yellowShopBean, YellowWaiMaiBean yellowWaiMaiBean,
                          LinkedTreeMap<String, JsonElement> yellowConfigBean) {
        ypError = yellowError;
        ypMessage = yellowMessage;
        ypShop = yellowShopBean;
        ypWaiMai = yellowWaiMaiBean;
        ypConfig = yellowConfigBean;
    }

    /**
     * getError and getMessage return the stored strings unchanged; nothing here maps them to
     * success or failure.
     */
    public String getError() {
        return ypError;
    }

    public void setError(String error) {
        this.ypError = error;
    }

    public String getMessage() {
        return ypMessage;
    }

    public void setMessage(String message) {
        this.ypMessage = message;
    }

    public YellowShopBean getShop() {
        return ypShop;
    }

    public void setShop(YellowShopBean shop) {
        this.ypShop = shop;
    }

    public YellowWaiMaiBean getWaiMai() {
        return ypWaiMai;
    }

    public void setWaiMai(YellowWaiMaiBean waiMai) {
        this.ypWaiMai = waiMai;
    }

    public LinkedTreeMap<String, JsonElement> getConfig() {
        return ypConfig;
    }

    public void setConfig(LinkedTreeMap<String, JsonElement> config) {
        this.ypConfig = config;
    }

}
