/*
 * Tests the account screens under Robolectric against a local stub server whose store they read
 * directly, for the SMS codes and image code it has issued, its users and its login tokens. Each
 * test drives real activities through clicks, typed text and key events, pumps the main looper
 * with waitFor until the asynchronous answer has arrived, and checks the toasts, the login the app
 * keeps in Hawk and Api.TOKEN, and the server's state. The helpers set up the two usual starting
 * points: the login screen built from the app's login Intent, and the profile page with a login
 * already in place.
 */
package com.dorronor.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronor.common.dialog.ImageCodeDialog;
import com.dorronor.common.model.Data;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.Utils;
import com.dorronor.shequ.activity.PersonalActivity;
import com.dorronor.waimai.activity.ChangeBindPhoneActivity;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.home.widget.AppBottomBar;
import com.google.gson.JsonObject;
import com.heshi.waimai.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10-J14: log in by SMS code and by password, WeChat login, forgot and modify password, change the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A new server is started before each test, and anExpiredLoginLogsOut replaces it in the
     * middle of the test.
     */
    private StubServer server;

    @Before
    public void server() {
        server = StubServer.start();
        // a ButterKnife click that ends an earlier test leaves its debounce shut for the rest of the run
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay registered on the app-wide event bus otherwise
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and runs posted main-thread work between
     * checks; it returns quietly on timeout, so the assertion after it is what reports the
     * failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * A single idle runs only the work the click posts at once; anything that waits on a server
     * answer still needs waitFor.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The SMS code the stand-in last sent to the mobile. */
    String smsCode(String mobile) {
        // Reads the server's store, not the network, and gives null while no code is stored for
        // the number, both before a code is sent and after one has been used.
        JsonObject codes = server.store.seed("account-sms").getAsJsonObject().getAsJsonObject("codes");
        return codes.has(mobile) ? codes.get(mobile).getAsString() : null;
    }

    static Login2Activity openLogin() throws InterruptedException {
        // the Intent every login-gated tap builds (Utils.getLoginIntent)
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class,
                Utils.getLoginIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The code button being in the view tree shows that the SMS form is up.
        waitFor(() -> login.findViewById(R.id.tvGetValidateCode) != null);
        return login;
    }

    /** Logged in as the app stores a login, for the screens that need one. */
    JsonObject loggedIn(String mobile) {
        // Logs the user in on the server, then writes the same token to Api.TOKEN and to Hawk's
        // "user_token", plus a Data under "user", with no use of the login screen.
        JsonObject user = server.store.userByMobile(mobile);
        Api.TOKEN = server.store.login(user);
        Data data = new Data();
        data.uid = user.get("uid").getAsString();
        data.mobile = mobile;
        data.token = Api.TOKEN;
        Hawk.put("user", data);
        Hawk.put("user_token", Api.TOKEN);
        return user;
    }

    /** The mine tab's profile page (NewMineFragment opens it with an Intent of its class), where both start. */
    static <T extends Activity> T fromProfile(int id, Class<T> screen) throws InterruptedException {
        // The mobile text is filled in only after the profile request has answered, so the tap
        // comes after that.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        waitFor(() -> !((TextView) personal.findViewById(R.id.tv_personal_mobile)).getText().toString().isEmpty());
        tap(personal, id);
        // The started activity is not launched by Robolectric; the test checks its class and
        // builds it from the same Intent, extras included.
        Intent next = shadowOf(personal).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    @Test
    public void logInWithAnSmsCodeFromTheOrdersTab() throws InterruptedException {
        // The bottom bar is filled in asynchronously, and four children means every tab exists;
        // child 2 is the orders tab and child 3 the mine tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppBottomBar bar = main.findViewById(R.id.appbar_bottom);
        waitFor(() -> bar.getChildCount() == 4);
        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());

        Login2Activity login = Robolectric.buildActivity(Login2Activity.class, next).setup().get();
        type(login, R.id.etPhoneNum, "13800000009"); // a new user
        ((CheckBox) login.findViewById(R.id.checkBoxa)).setChecked(true);
        tap(login, R.id.tvGetValidateCode);
        // vcvCode appears only once the code has been sent.
        waitFor(() -> login.findViewById(R.id.vcvCode) != null);
        assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
        View codeView = login.findViewById(R.id.vcvCode);
        // Each digit becomes a key press on the code view, e.g. '7' gives KEYCODE_0 + 7, which is
        // KEYCODE_7; no submit tap follows, so the screen acts on the full code by itself.
        for (char digit : smsCode("13800000009").toCharArray()) {
            codeView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        waitFor(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Auth.hasLogin());
        assertEquals(Api.TOKEN, Hawk.get("user_token"));
        assertNull("a code serves once", smsCode("13800000009"));
        // Once logged in, the orders tab starts no activity.
        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        bar.getChildAt(3).performClick(); // the mine tab shows the new user's profile
        ShadowLooper.idleMainLooper();
        TextView name = main.findViewById(R.id.tvName);
        // The profile shows the mobile with its middle four digits masked.
        waitFor(() -> "138****0009".equals(name.getText().toString()));
        assertEquals("138****0009", name.getText().toString());
    }

    @Test
    public void anotherCodeNeedsTheImageCodeAndWrongCodesShowTheServersMessage() throws InterruptedException {
        Login2Activity first = openLogin();
        type(first, R.id.etPhoneNum, "13800000002");
        ((CheckBox) first.findViewById(R.id.checkBoxa)).setChecked(true);
        tap(first, R.id.tvGetValidateCode);
        waitFor(() -> first.findViewById(R.id.vcvCode) != null);
        View codeView = first.findViewById(R.id.vcvCode);
        // The wrong code differs from the real one in its first digit, so it can never match by
        // chance.
        String wrong = smsCode("13800000002").startsWith("9") ? "000000" : "999999";
        for (char digit : wrong.toCharArray()) {
            codeView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());

        // a second code for the same number: the image code dialog, with a code the stand-in draws
        Login2Activity login = openLogin();
        // A second request for the same number gets the image-code dialog before any SMS.
        type(login, R.id.etPhoneNum, "13800000002");
        ((CheckBox) login.findViewById(R.id.checkBoxa)).setChecked(true);
        tap(login, R.id.tvGetValidateCode);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCodeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits until the server has stored the image code it drew and the dialog shows its
        // picture, so the code typed below is the current one.
        waitFor(() -> !server.store.seed("account-sms").getAsJsonObject().get("captcha").getAsString().isEmpty());
        waitFor(() -> ((android.widget.ImageView) dialog.findViewById(R.id.ivImage)).getDrawable() != null);
        // Confirming with an empty field is refused on the client and leaves the dialog open.
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etCode)).setText(
                server.store.seed("account-sms").getAsJsonObject().get("captcha").getAsString());
        dialog.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> login.findViewById(R.id.vcvCode) != null);
        assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
        assertNotNull(smsCode("13800000002"));

        // no code without the agreement ticked
        Login2Activity unticked = openLogin();
        // This time the agreement box is left unticked.
        type(unticked, R.id.etPhoneNum, "13800000003");
        tap(unticked, R.id.tvGetValidateCode);
        ShadowLooper.idleMainLooper();
        assertEquals("请勾选用户协议及隐私协议", ShadowToast.getTextOfLatestToast());
        assertNull(smsCode("13800000003"));
    }

    @Test
    public void logInWithAccountAndPassword() throws InterruptedException {
        Login2Activity login = openLogin();
        // tvAccountLogin switches to the password form, which has its own agreement box,
        // checkBoxb.
        tap(login, R.id.tvAccountLogin);
        waitFor(() -> login.findViewById(R.id.tvLogin) != null);
        type(login, R.id.etPhoneNum, "13800000002");
        // One character off the abc123 used below, so the server rejects it.
        type(login, R.id.etPasswordWord, "abc12x");
        ((CheckBox) login.findViewById(R.id.checkBoxb)).setChecked(true);
        tap(login, R.id.tvLogin);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(Auth.hasLogin());

        type(login, R.id.etPasswordWord, "abc123");
        tap(login, R.id.tvLogin);
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Api.TOKEN, Hawk.get("user_token"));
        // The server ties the new token to uid 2, the account of 13800000002.
        assertEquals("2", server.store.tokens.get(Api.TOKEN).get("uid").getAsString());
    }

    @Test
    public void weChatLoginShowsThatTheSignInIsNotAvailable() throws InterruptedException {
        Login2Activity login = openLogin();
        tap(login, R.id.ivWechat);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // the sign-in stand-in answers with an error: sign-in services are not rebuilt here
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(Auth.hasLogin());
        // A failed sign-in leaves the screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws InterruptedException {
        Login2Activity login = openLogin();
        tap(login, R.id.tvAccountLogin);
        // Forgot password is reached from the password form; each waitFor checks for a view of the
        // next form.
        waitFor(() -> login.findViewById(R.id.tvForgetPassword) != null);
        tap(login, R.id.tvForgetPassword);
        waitFor(() -> login.findViewById(R.id.tvSendCode) != null);
        type(login, R.id.etPhoneNum, "13800000002");
        tap(login, R.id.tvSendCode);
        // The code turning up in the store shows that the send request has finished.
        waitFor(() -> smsCode("13800000002") != null);
        type(login, R.id.etValidateCode, smsCode("13800000002"));
        type(login, R.id.etPasswordWord, "newpass1");
        tap(login, R.id.tvConfirm);
        // Success returns to the password form, and the server now holds the new password.
        waitFor(() -> login.findViewById(R.id.tvLogin) != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.store.userByMobile("13800000002").get("passwd").getAsString());

        // Logging in with the new password checks the change end to end.
        type(login, R.id.etPhoneNum, "13800000002");
        type(login, R.id.etPasswordWord, "newpass1");
        ((CheckBox) login.findViewById(R.id.checkBoxb)).setChecked(true);
        tap(login, R.id.tvLogin);
        waitFor(login::isFinishing);
        assertEquals("2", server.store.tokens.get(Api.TOKEN).get("uid").getAsString());
    }

    @Test
    public void modifyPasswordWithTheLoginsToken() throws InterruptedException {
        JsonObject user = loggedIn("13800000001");
        // The code goes to the logged-in user's own mobile, so no number is typed.
        Activity modify = fromProfile(R.id.tv_modify_password, ModifyPasswordActivity.class);
        tap(modify, R.id.tvSendCode);
        waitFor(() -> smsCode("13800000001") != null);
        // Sure to differ from the sent code: 111111 when that is 000000, else 000000.
        type(modify, R.id.etValidateCode, "000000".equals(smsCode("13800000001")) ? "111111" : "000000");
        type(modify, R.id.etPasswordWord, "secret9");
        tap(modify, R.id.tvConfirm);
        waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.etValidateCode, smsCode("13800000001"));
        tap(modify, R.id.tvConfirm);
        waitFor(modify::isFinishing);
        // Besides the new password on the server, a finished change leads on to the login screen.
        assertEquals("secret9", user.get("passwd").getAsString());
        assertEquals(Login2Activity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeTheBoundPhone() throws InterruptedException {
        JsonObject user = loggedIn("13800000001");
        Activity change = fromProfile(R.id.tv_change_phone, ChangeBindPhoneActivity.class);
        // the service phone of the profile stands on the page to be dialled
        assertEquals("4000000000", ((TextView) change.findViewById(R.id.tvServicePhone)).getText().toString());
        type(change, R.id.etNewPhone, "13900000009");
        // The next step shows the new number back and sends the code to it, so the code is read
        // under the new number.
        tap(change, R.id.tvNextStep);
        waitFor(() -> change.findViewById(R.id.tvSubmit) != null);
        assertEquals("13900000009", ((TextView) change.findViewById(R.id.tvNewPhone)).getText().toString());
        type(change, R.id.etValidateCode, smsCode("13900000009"));
        tap(change, R.id.tvSubmit);
        waitFor(change::isFinishing);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("13900000009", user.get("mobile").getAsString());
        // Changing the phone ends the login both in the app and on the server, whose token table
        // is left empty.
        assertFalse(Auth.hasLogin());
        assertTrue("the old login ends", server.store.tokens.isEmpty());
    }

    @Test
    public void anExpiredLoginLogsOut() throws InterruptedException {
        loggedIn("13800000001");
        server = StubServer.start(); // the stand-in no longer knows the token: its answers are error 101
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The profile's request gets error 101, and the app clears its login: Auth reports none,
        // the Hawk token is gone and the login screen is started.
        waitFor(() -> !Auth.hasLogin());
        assertFalse(Auth.hasLogin());
        assertNull(Hawk.get("user_token"));
        assertEquals(Login2Activity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
    }
}
