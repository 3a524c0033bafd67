package com.dorronor.common.model;

/**
 * data of the WeChat config request: the app keys are nested one level deeper.
 */
public class Data_Get_WeChat {

    public WeChatEntity data;

    public static class WeChatEntity {
        /**
         * Reached as response.data.data because of the extra level.
         */
        public String app_appid;
        public String app_appsecret;
        /**
         * Whether the WeChat friend-pay row is shown.
         */
        public String wx_friendpay;
    }
}
