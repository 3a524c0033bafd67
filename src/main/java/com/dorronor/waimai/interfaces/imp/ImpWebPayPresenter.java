/*
 * Drives a payment started from a web page. goToPay picks an endpoint from the payment's origin
 * and asks the model for a pay order on an IO thread. Back on the main thread it either hands the
 * order to WaiMaiPay or sends the view back to the return URL. That URL is kept in a field because
 * three later paths read it: a successful response with no order, WaiMaiPay's onFinish callback,
 * and an EventBus message. The constructor registers on EventBus, so detache has to be called to
 * dispose the request, drop references and unregister.
 */
package com.dorronor.waimai.interfaces.imp;

import android.content.Context;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.waimai.interfaces.WebPayContact;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the view's presenter and as the pay listener handed to WaiMaiPay in the
 * constructor.
 */
public class ImpWebPayPresenter implements WebPayContact.WebPayPresenter, WaiMaiPay.OnPayListener {
    private WebPayContact.WebPayView webPayView;
    private WebPayContact.WebPayModel webPayModel;
    /**
     * Current request subscription; it is replaced on every goToPay and disposed in detache.
     */
    private Disposable subscribe;
    private WaiMaiPay waiMaiPay;
    /**
     * Return URL from the latest goToPay call, read later by the asynchronous callbacks; it stays
     * null until goToPay runs.
     */
    private String rebackurl;

    public ImpWebPayPresenter(WebPayContact.WebPayView webPayView, Context context) {
        this.webPayView = webPayView;
        waiMaiPay = new WaiMaiPay(context,this);
        webPayModel = new ImpWebPayModel();
        // Pairs with the unregister in detache; until then the bus keeps delivering RefreshEvent
        // to this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void goToPay(WebPaymentJson webPaymentJson) {
        rebackurl = webPaymentJson.getRebackurl();
        // Cancels an earlier request still running, so only the newest response drives payment or
        // navigation.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        try {
            subscribe = getRequest(webPaymentJson)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data_waiMai_payOrderBaseResponse -> {
                        int error = data_waiMai_payOrderBaseResponse.getError();
                        Data_WaiMai_PayOrder order = data_waiMai_payOrderBaseResponse.getData();
                        String msg = data_waiMai_payOrderBaseResponse.getMessage();
                        // Error 0 counts as success; a successful response without an order skips
                        // WaiMaiPay and returns the view to rebackurl.
                        if (error == 0) {
                            if (order != null) {
                                waiMaiPay.pay(webPaymentJson.getCode(), order);
                            } else {
                                webPayView.onReback(rebackurl);
                            }
                        } else {
                            webPayView.onPayError(msg);
                        }
                    }, throwable -> {
                        webPayView.onPayError(throwable.getMessage());
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            webPayView.onPayError(e.getMessage());
        }

    }
    @Subscribe
    public void onMessageEvent(RefreshEvent event) {
        String string = event.getmMsg();
        // Only the exact weixin_pay_success message reacts; webPayView is checked because detache
        // sets it to null.
        if (string.equals("weixin_pay_success")) {
            if (webPayView != null) {
                webPayView.onReback(rebackurl);
            }
        }
    }
    @Override
    public void detache() {
        // Disposing first stops a late response from calling into a view that is about to be
        // cleared.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        webPayView = null;
        webPayModel = null;
        waiMaiPay = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the endpoint path and JSON body for the payment's origin. For example, from "card"
     * with code c and card_id 5 it posts {"code":c,"card_id":5} to client/payment/peicard.
     */
    private Flowable<BaseResponse<Data_WaiMai_PayOrder>> getRequest(WebPaymentJson webPaymentJson) throws JSONException {
        JSONObject object = new JSONObject();
        String url = "";
        switch (webPaymentJson.getFrom()) {
            case "hbPackage":
                url = "client/payment/hbPackage";
                object.put("code", webPaymentJson.getCode());
                object.put("package_id", webPaymentJson.getPackage_id());
                break;
            case "card":
                url = "client/payment/peicard";
                object.put("code", webPaymentJson.getCode());
                object.put("card_id", webPaymentJson.getCard_id());
                break;
            default:
                new IllegalArgumentException("参数错误！");
        }
        return webPayModel.requestPaymentSetting(url, object.toString());
    }
    @Override
    public void onFinish(boolean success) {
        if (webPayView != null) {
            webPayView.onReback(rebackurl);
        }
    }
}
