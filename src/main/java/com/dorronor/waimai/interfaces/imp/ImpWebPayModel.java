/*
 * Model side of the web payment flow: posts a request body to a URL through HttpUtils and maps
 * each emitted result into a BaseResponse wrapping Data_WaiMai_PayOrder.
 */
package com.dorronor.waimai.interfaces.imp;

import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.waimai.interfaces.WebPayContact;
import com.dorronor.common.utils.GsonConvertForRx;

import io.reactivex.Flowable;

public class ImpWebPayModel implements WebPayContact.WebPayModel {

    @Override
    public Flowable<BaseResponse<Data_WaiMai_PayOrder>> requestPaymentSetting(String url, String body) {
        return HttpUtils.postWithObserver(url, body)
                .map(new GsonConvertForRx<BaseResponse<Data_WaiMai_PayOrder>>() {
                });
    }
}
