package com.dorronor.waimai.interfaces;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.common.utils.BaseResponse;

import io.reactivex.Flowable;

/**
 * Contract of the payment a web page asks for: the view (the web page's fragment), the presenter
 * that starts the payment and the model that requests the order to pay.
 */
public interface WebPayContact {

    interface WebPayView {
        /**
         * True shows the progress indicator, false hides it.
         */
        void showProgress(boolean isShow);

        void onPayError(String message);

        /** The payment is over: the page goes on to backurl. */
        void onReback(String backurl);
    }

    interface WebPayPresenter {
        /**
         * Starts the payment the page described; the outcome comes back through WebPayView.
         */
        void goToPay(WebPaymentJson webPaymentJson);

        /** Drops the view and stops any running request. */
        void detache();
    }

    interface WebPayModel {
        /** Posts body to the api url; the reply carries the order to pay. */
        Flowable<BaseResponse<Data_WaiMai_PayOrder>> requestPaymentSetting(String url, String body);
    }
}
