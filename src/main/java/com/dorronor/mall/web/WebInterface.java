/*
 * Declares the native actions a web page can trigger: login, setting the title and right-side
 * buttons, previewing images, opening shop and product screens, creating and paying orders,
 * sharing, going back or home, reloading, locating and closing the view. Each method takes either
 * nothing, a string, a list or a single model object that carries the request. An implementation
 * decides what the native side does with it.
 */
package com.dorronor.mall.web;

import com.dorronor.common.model.ShareTypeBean;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.common.model.WebShareModel;
import com.dorronor.mall.web.pojo.GoodsInfoBean;
import com.dorronor.mall.web.pojo.NativOrderMethodBean;
import com.dorronor.mall.web.pojo.PaymentInfoBean;
import com.dorronor.mall.web.pojo.RightButtonConfigBean;
import com.dorronor.mall.web.pojo.ShopInfoBean;
import com.dorronor.mall.web.pojo.WebShareInfoBean;
import com.dorronor.waimai.model.HuodongWebModel;
import com.dorronor.waimai.model.MangHeWebModel;
import com.dorronor.waimai.model.PinTuanWebModel;
import com.dorronor.waimai.model.WebProductModel;

import java.util.List;

public interface WebInterface {
    void configRightButton(List<RightButtonConfigBean> buttonConfigList);

    void appNativeLoginApp();

    void appNativeSetTitle(String title);

    /**
     * Receives the whole set of image URLs in one call rather than one image at a time.
     */
    void appNativePreviewImages(List<String> imageUrls);

    //跳转至app商家详情
    void appNativePushToShopHomePage(ShopInfoBean shopInfoBean);

    void appNativePushToShopDetailHuoDon(HuodongWebModel huodongbean);

    //跳转至app团购商家主页
    void appNativePushToShopYellowPage(ShopInfoBean shopInfoBean);

    void appNativePushToProductDetail(GoodsInfoBean goodsInfoBean);

    void appNativeToConfirmOrderPage(WebProductModel webProductModel);

    void appNativeCreateGroupOrder(PinTuanWebModel pinTuanWebModel);

    void appNativeCreateBlindBoxOrder(MangHeWebModel mangheBean);

    void mallOrderOperation(NativOrderMethodBean nativOrderMethodBean);

    void appNativePayByCode(WebPaymentJson orderObject);

    void appNativeGoBackToNativePage();

    void appNativeGoBackToHomePage();

    void appNativeReloadWebViewCurrentPage();

    /**
     * Takes no argument and returns nothing, so the implementation has to hand the location back
     * through its own channel.
     */
    void appNativeGetLocation();

    void appNativePayOrderWithInfo(PaymentInfoBean paymentinfo);

    void appNativeShareGroupOrder(WebShareModel webShareModel);

    void appNativeLoadLinkUrl(String url);

    /**
     * @param shareInfoBean 封装好的分享对象实体类
     */
    void appNativeShareInfo(WebShareInfoBean shareInfoBean);

    void webCloseView();

    void appNativeShareWithType(ShareTypeBean shareType);
}
