package com.dorronor.waimai;

import android.app.Application;
import android.content.Context;

import com.dorronor.common.utils.Api;
import com.dorronor.mall.ToastUtil;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import org.litepal.LitePal;

import java.util.HashMap;
import java.util.Map;

/**
 * The app: starts the libraries the screens use, and holds the app-wide state they share.
 */
public class MyApplication extends Application {
    public static Context context;
    /** The map provider: Api.GAODE or Api.GOOGLE. */
    public static String MAP = Api.GAODE;
    public static String useAgent = "";
    public static String WX_APP_ID = "";
    public static String WX_APP_APPSECRET = "";
    /** Per product id: "true" once its purchase limit is reached in the cart. */
    public static Map<String, String> map = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // screen alive.
        context = getApplicationContext();
        // Hawk must be built before the token is read at the end.
        Hawk.init(this).build();
        LitePal.initialize(this);
        OkGo.getInstance().init(this);
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Logs print only in debug builds; release builds drop every priority.
                return BuildConfig.DEBUG;
            }
        });
        ToastUtil.init(this);
        // the login is kept across starts
        Api.TOKEN = Hawk.get("user_token");
    }

    public static Context getContext() {
        return context;
    }

    public static void putData(String key, String value) {
        // A second put for the same product id replaces the earlier value.
        map.put(key, value);
    }
}
