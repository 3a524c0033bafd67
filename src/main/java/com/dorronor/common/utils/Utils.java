/*
 * Static helpers used across screens. Lenient parsing returns 0 or white instead of throwing.
 * Server times in seconds are converted to milliseconds. Glide image loading, cookie syncing and
 * crash logging are here too. The login helpers clear Api.TOKEN and the stored token together.
 */
package com.dorronor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.common.activity.Login2Activity;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.BuildConfig;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.activity.MainActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers the screens share: parsing, dates, pictures, login and main-screen navigation.
 */
public class Utils {
    /** The server's error code for a missing or expired login. */
    public static final String ERROR_LOGIN_EXPIRED = "101";
    /**
     * Used when formatTime gets a null pattern and as the only format convertTime reads.
     */
    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * Shared by every caller of isFastDoubleClick, so taps on different buttons count against each
     * other.
     */
    private static long lastClickTime;

    /**
     * Null or unreadable input gives 0; surrounding spaces are trimmed first, so " 12.5 " gives
     * 12.5.
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "3.9" fails the integer parse and falls back to parseDouble, giving 3; "3000000000" becomes
     * 3e9 and the cast clamps it to Integer.MAX_VALUE; "abc" gives 0.
     */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return (int) parseDouble(s);
        }
    }

    /**
     * Same fallback as parseInt, truncating decimals and clamping at the long range.
     */
    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return (long) parseDouble(s);
        }
    }

    /**
     * A null or badly formed colour string gives white.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    /**
     * Also treats the literal text "null" as empty.
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /** True for a second tap within half a second. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Each call moves lastClickTime forward, so a third tap 400 ms after the second also
        // counts as fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static boolean isHasNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /** Server times are seconds. */
    public static String convertDate(long time, String pattern) {
        // For example, 60 seconds becomes 60000 ms, one minute after the epoch in the device's
        // time zone.
        return formatTime(new Date(time * 1000), pattern);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_DATE_PATTERN : pattern, Locale.CHINA).format(date);
    }

    /** "yyyy-MM-dd HH:mm" to seconds, null when it can't be read. */
    public static String convertTime(String time) {
        try {
            // Parsed in the device's time zone; milliseconds are divided by 1000, dropping the
            // remainder.
            return String.valueOf(new SimpleDateFormat(DEFAULT_DATE_PATTERN, Locale.CHINA).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether the moment (seconds) has come. */
    public static boolean CompareTime(long time) {
        return System.currentTimeMillis() >= time * 1000;
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static RecyclerView.ItemDecoration setDivider(Context context, @DimenRes int height, @ColorRes int color) {
        return new DividerListItemDecoration.Builder(context).setHeight(height).setColorResource(color).build();
    }

    public static Bitmap getBitmapFromView(View view) {
        // Bitmap.createBitmap rejects a zero size, so a view that has not been laid out yet gives
        // a blank 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void setStatusBarTextColor(Window window) {
        // setSystemUiVisibility replaces all flags, so any other system UI flags set earlier are
        // cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void LoadPicture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void LoadStrPicture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void LoadUrlImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void LoadCircslPicture(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void LoadRoundPicture(Context context, String url, ImageView imageView) {
        // The 5 dp corner radius is converted to pixels for the current screen.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(dip2px(context, 5))))
                .into(imageView);
    }

    public static void dialPhone(Context context, String phone) {
        CommonUtilsKt.callPhone(context, phone);
    }

    /** Asks before calling the number. */
    public static void platformPhone(Context context, String phone) {
        CommonUtilsKt.getCallPhoneDialog(context, phone).show();
    }

    public static void synCookies(Context context, String url, String cookies) {
        if (TextUtils.isEmpty(cookies)) return;
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // "a=1; b=2" is set as two cookies, "a=1" and "b=2", for the same url.
        for (String cookie : cookies.split(";")) {
            manager.setCookie(url, cookie.trim());
        }
        // Writes the cookies to storage rather than waiting for the manager to sync later.
        manager.flush();
    }

    /** Keeps the stack trace of a caught error in the app's files, for a later look. */
    public static void saveCrashInfo2File(Throwable e) {
        Log.e("crash", "caught", e);
        // The stack trace is logged before any file work, so it survives even when the folder
        // cannot be created.
        File dir = new File(MyApplication.getContext().getFilesDir(), "crash");
        if (!dir.isDirectory() && !dir.mkdirs()) return;
        // The name includes the current time in milliseconds so each error gets its own file;
        // write errors are ignored.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
            e.printStackTrace(out);
        } catch (Exception ignored) {
        }
    }

    public static Intent getLoginIntent(Context context) {
        return new Intent(context, Login2Activity.class);
    }

    public static void GoLogin(Activity activity) {
        activity.startActivity(getLoginIntent(activity));
    }

    public static void goMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing the caller keeps back from returning to it.
        activity.finish();
    }

    /** A link on the home page, an ad or a banner: a native screen, a mall screen or a web page. */
    public static void dealWithHomeLink(Activity activity, String link, String from) {
        Log.d("link", from + ": " + link);
        // From the splash screen the main screen opens first, so whatever the link opens sits
        // above it; every link, from any source, then goes to JHRoute.route.
        if ("splash".equals(from)) activity.startActivity(new Intent(activity, MainActivity.class));
        JHRoute.route(link);
    }

    /** An expired login logs the user out and opens the login screen. */
    public static void exit(Context context, String error) {
        // Only code "101" acts; any other error leaves the login as it is.
        if (!ERROR_LOGIN_EXPIRED.equals(error)) return;
        Api.TOKEN = null;
        // Clears both the in-memory token and the stored one, so Auth.hasLogin is false and the
        // stored token cannot bring the login back.
        Hawk.delete("user_token");
        ToastUtil.show("登录已失效，请重新登录");
        // With a null context the user is still logged out, but no screen opens.
        if (context != null) context.startActivity(getLoginIntent(context));
    }
}
