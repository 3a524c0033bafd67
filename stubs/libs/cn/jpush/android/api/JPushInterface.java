/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface).
 * Does: keeps a registration id made once on this device (in SharedPreferences), and delivers
 * registrations and notifications to the app's receiver the way the SDK does, as a broadcast
 * with the SDK's actions and extras, when a test or the start script calls deliverRegistration /
 * deliverNotificationReceived / deliverNotificationOpened.
 * Does not: reach the JPush servers; nothing is pushed from outside, and no notification is drawn.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushStandIn";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (debugMode) {
            Log.d(TAG, "init: local registration id " + id + " (no push service here)");
        }
    }

    /**
     * The id of this installation: made on first use and kept, so it stays the same across starts.
     */
    public static String getRegistrationID(Context context) {
        // A new id is made once and kept, so it is never empty here. The SDK gives an empty string
        // until registration with its servers has finished.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    /** Sends the registration broadcast, as the SDK does once it has registered. */
    public static void deliverRegistration(Context context) {
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context));
        send(context, intent);
    }

    /** Sends the broadcast of a notification that arrived, with its title, text and extras JSON. */
    public static void deliverNotificationReceived(Context context, String title, String alert, String extrasJson) {
        send(context, notification(ACTION_NOTIFICATION_RECEIVED, title, alert, extrasJson));
    }

    /** Sends the broadcast of a notification the user tapped, with its title, text and extras JSON. */
    public static void deliverNotificationOpened(Context context, String title, String alert, String extrasJson) {
        send(context, notification(ACTION_NOTIFICATION_OPENED, title, alert, extrasJson));
    }

    private static Intent notification(String action, String title, String alert, String extrasJson) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, alert);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        return intent;
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        if (debugMode) {
            Log.d(TAG, "broadcast " + intent.getAction());
        }
        context.sendBroadcast(intent);
    }
}
