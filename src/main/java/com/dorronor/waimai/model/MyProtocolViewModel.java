/*
 * Loads protocol content from the server and publishes it as a ProtocolModel through LiveData.
 * Each getContent call starts a new request, and each successful, non-empty response replaces the
 * value that observers see.
 */
package com.dorronor.waimai.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.waimai.MyApplication;

public class MyProtocolViewModel extends ViewModel {

    private static final String TAG = "jyw";
    private MutableLiveData<ProtocolModel> pModel;
    private Gson gson = new Gson();

    public MutableLiveData<ProtocolModel> getContent() {

        // Created before loadContent runs, so the callback always has a target to set.
        if (pModel == null) {
            pModel = new MutableLiveData<>();
        }
        // Runs on every call, not only the first, so repeated calls send repeated requests.
        loadContent();
        return pModel;
    }


    private void loadContent() {

        HttpUtils.postUrl(MyApplication.getContext(), Api.api_get_protocol, "", false, new OnRequestSuccessCallback() {
            @Override
            public void onSuccess(String url, String Json) {
                try {
                    // An empty body leaves the current value unchanged. Malformed JSON is caught
                    // and its stack trace printed, which also leaves the value unchanged.
                    if (!TextUtils.isEmpty(Json)) {
                        ProtocolModel model = gson.fromJson(Json, ProtocolModel.class);
                        // LiveData.setValue must be called on the main thread; observers then
                        // receive the parsed model.
                        pModel.setValue(model);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();

                }
            }


            @Override
            public void onErrorAnimate() {

            }

            @Override
            public void onBeforeAnimate() {


            }
        });


    }


}
