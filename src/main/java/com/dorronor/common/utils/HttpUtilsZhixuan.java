/*
 * Sends the app's API calls as form POSTs to one shared base URL, naming the endpoint in an API
 * parameter and attaching client, city, location, token and registration fields read from the
 * static Api values at the moment of the call. Two methods deliver the response body through
 * listener interfaces and can show a progress dialog around the request. The third returns an
 * RxJava Flowable instead. Listener hooks fire in OkGo's order: start, then success or error, then
 * finish. A last method fetches an image with a plain GET.
 */
package com.dorronor.common.utils;

import com.dorronor.mall.ToastUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.PopupWindow;

import com.heshi.waimai.R;
import com.dorronor.waimai.MyApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.FlowableBody;
import com.orhanobut.logger.Logger;

import io.reactivex.Flowable;

public class HttpUtilsZhixuan {

    /**
     * When Utils.isHasNet reports no connection, no request is made: the caller's onErrorAnimate
     * runs and a toast is shown instead.
     */
    public static void postUrl(final Context context, final String url, final String paramsData, final boolean isShow
            , final OnRequestSuccessCallback onRequestSuccessCallback) {
        if (Utils.isHasNet(context)) {
            Log.e("tag", "url->" + url);
            HttpHeaders headers = new HttpHeaders();
            headers.put("User-Agent", MyApplication.useAgent);
            // Tagging with the context lets OkGo cancel every request started for that context by
            // the same tag. A null paramsData is sent as an empty string, so the data field is
            // always present.
            OkGo.<String>post(Api.BASE_URL).tag(context)
                    .params("API", url)
                    .params("CLIENT_API", "CUSTOM")
                    .params("CLIENT_OS", "ANDROID")
                    .params("CLIENT_VER", Api.CLIENT_VER)
                    .params("CITY_ID", Api.CITY_ID)
                    .params("REGISTER_ID", Api.REGISTRATION_ID)
                    .params("LAT", Api.LAT)
                    .params("LNG", Api.LON)
                    .params("TOKEN", Api.TOKEN)
                    .params("data", paramsData == null ? "" : paramsData)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Logger.json(response.body());
                            // An exception thrown by the caller's onSuccess is only logged here.
                            // It does not reach onErrorAnimate or the error toast.
                            try {
                                onRequestSuccessCallback.onSuccess(url, response.body());
                                Log.v("shopdetail", response.body());
                            } catch (Exception e) {
                                Log.e("Exception", String.valueOf(e.getMessage()));
                            }
                        }

                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            // The dialog is shown before onBeforeAnimate, so with isShow true the
                            // caller's start hook runs with the dialog already visible.
                            if (isShow) ProgressDialogUtil.showProgressDialog(context);
                            onRequestSuccessCallback.onBeforeAnimate();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish follows both success and error, so the dialog is closed on
                            // either path.
                            if (isShow) ProgressDialogUtil.dismiss(context);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (!TextUtils.isEmpty(response.getException().getMessage())) {
                                Logger.d(response.getException().getMessage());
                            }
                            // On a transport or HTTP failure the user sees a toast and the caller
                            // gets onErrorAnimate. onSuccess is not called for that request.
                            ToastUtil.show(context.getString(R.string.网络异常));
                            onRequestSuccessCallback.onErrorAnimate();
                            if (isShow) ProgressDialogUtil.dismiss(context);
                        }

                    });

        } else {
            onRequestSuccessCallback.onErrorAnimate();
            ToastUtil.show(context.getString(R.string.当前无网络));
        }
    }

    /**
     * 带BaseResponse的基础返回
     */
    public static void postUrlWithBaseResponse(final Context context, final String url, final String paramsData
            , final boolean isShow, final OnRequestSuccess onRequestSuccess) {
        // Unlike postUrl, no connectivity check comes first, so offline calls end in onError. This
        // method also sends LONGITUDE, LATITUDE and ONLY, and ONLY carries the same registration
        // ID as REGISTER_ID.
        Log.e("tag", "url->" + url);
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", MyApplication.useAgent);
        OkGo.<String>post(Api.BASE_URL).tag(context)
                .params("API", url)
                .params("CLIENT_API", "CUSTOM")
                .params("CLIENT_OS", "ANDROID")
                .params("CLIENT_VER", Api.CLIENT_VER)
                .params("CITY_ID", Api.CITY_ID)
                .params("LAT", Api.LAT)
                .params("LNG", Api.LON)
                .params("LONGITUDE", Api.LONGITUDE)
                .params("LATITUDE", Api.LATITUDE)
                .params("ONLY", Api.REGISTRATION_ID)
                .params("TOKEN", Api.TOKEN)
                .params("REGISTER_ID", Api.REGISTRATION_ID)
                .params("data", paramsData == null ? "" : paramsData)
                .execute(new StringCallback() {


                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Failures while showing the dialog or in onBeforeAnimate are printed and
                        // swallowed, so the request still goes ahead.
                        try {
                            if (isShow) ProgressDialogUtil.showProgressDialog(context);
                            onRequestSuccess.onBeforeAnimate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // convert receives the raw body and the endpoint name. If it throws, the
                        // caller gets onErrorAnimate followed by onFailure with that exception.
                        try {
                            onRequestSuccess.convert(response.body(), url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                Logger.e(e.getMessage());
                            }
                            onRequestSuccess.onErrorAnimate();
                            onRequestSuccess.onFailure(e);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network errors only log and call onErrorAnimate. No toast is shown, and
                        // onFailure is reserved for exceptions raised by convert.
                        super.onError(response);
                        if (!TextUtils.isEmpty(response.getException().getMessage())) {
                            Logger.e(response.getException().getMessage());
                        }
                        onRequestSuccess.onErrorAnimate();
                    }


                    @Override
                    public void onFinish() {
                        // onAfter runs last on both success and error paths, after the dialog has
                        // been dismissed.
                        super.onFinish();
                        if (isShow) ProgressDialogUtil.dismiss(context);
                        onRequestSuccess.onAfter();
                    }
                });

    }


    /**
     * rxjava
     */
    public static Flowable<String> postWithObserver(final String url,
                                                    final String paramsData) {
        // Sends the same parameter set as postUrlWithBaseResponse but with no tag, dialog or
        // listener. StringConvert turns the response into its body string, and FlowableBody wraps
        // that so subscribers receive the string or an error.
        Log.e("tag", "url->" + url);
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", MyApplication.useAgent);
        return OkGo.<String>post(Api.BASE_URL)
                .params("API", url)
                .params("CLIENT_API", "CUSTOM")
                .params("CLIENT_OS", "ANDROID")
                .params("CLIENT_VER", Api.CLIENT_VER)
                .params("CITY_ID", Api.CITY_ID)
                .params("LAT", Api.LAT)
                .params("LNG", Api.LON)
                .params("LONGITUDE", Api.LONGITUDE)
                .params("LATITUDE", Api.LATITUDE)
                .params("ONLY", Api.REGISTRATION_ID)
                .params("TOKEN", Api.TOKEN)
                .params("REGISTER_ID", Api.REGISTRATION_ID)
                .params("data", paramsData == null ? "" : paramsData)
                .converter(new StringConvert())
                .adapt(new FlowableBody<String>());
    }


    private static int counter;
    private static PopupWindow mPopWindow;


    /**
     * GETs the given url directly rather than going through Api.BASE_URL, and carries none of the
     * shared parameters. BitmapCallback decodes the response body into a Bitmap.
     */
    public static void downloadBitmap(final String url) {
        OkGo.<Bitmap>get(url)
                .execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {

                    }
                });
    }
}
