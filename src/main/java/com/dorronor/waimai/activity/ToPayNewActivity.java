/*
 * Runs the payment screen for one order. It reads the order id, amount, origin and an optional
 * deadline from the launching intent, shows a per-second countdown, and lets the user pick
 * balance, Alipay, WeChat or WeChat friend pay. Setup first requests member info. The returned
 * balance decides between single mode (one channel) and combined mode (balance plus one external
 * channel), and then a payment-config request enables, disables and preselects the channels. The
 * confirm button posts the order id and chosen code, and the reply closes the screen, opens a
 * friend-pay page or hands off to the payment flow. Every leaving path goes through goBack, which
 * routes by origin and finishes.
 */
package com.dorronor.waimai.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.model.Response_Mine;
import com.dorronor.common.model.Response_WaiMai_PayOrder;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.mall.activity.WebActivity;
import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.PaymentConfigBean;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ToPayNewActivity extends PayActivity implements OnRequestSuccessCallback {
    /**
     * Intent extra keys. startActivity fills ORDER_ID, MONEY and FROM, while BACK_URL and the
     * deadline are read only when a caller has added them.
     */
    public static String ORDER_ID = "ORDER_ID";
    public static String MONEY = "MONEY";
    public static String FROM = "FROM";
    public static String BACK_URL = "BACK_URL";
    /**
     * Holds an absolute end time in epoch milliseconds, compared against
     * System.currentTimeMillis(). Without this extra no countdown runs.
     */
    public static final String INTENT_PARAM_COUNTDOWN_TIME = "countdownTime";
    public static final String TAG = ToPayNewActivity.class.getSimpleName();
    /**
     * Request code for the friend-pay web page. Any result under it closes this screen through
     * goBack.
     */
    public static final int REQUEST_CODE_FRIEND_PAY = 18;
    private Disposable subscribe;
    private String orderId;
    private double money;//应付金额
    private String balance;//余额
    private NumberFormat nf;
    private String from;
    /**
     * Payment code sent to the server. Each accepted confirm tap replaces it through getPayCode,
     * and onSuccess compares it to choose the follow-up step.
     */
    private String code = "alipay";
    private String backUrl;
    private Disposable clickDisposable;

    private boolean isBalance = false;

    private int use_money = 1;//是否使用余额  1使用

    @BindView(R.id.cl_money)
    ConstraintLayout clMoney;
    @BindView(R.id.cl_ali)
    ConstraintLayout clAli;
    @BindView(R.id.cl_wechat)
    ConstraintLayout clWechat;
    @BindView(R.id.iv_money)
    ImageView ivMoney;
    @BindView(R.id.iv_ali)
    ImageView ivAli;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(com.heshi.waimai.R.id.iv_back)
    ImageView ivBack;
    @BindView(com.heshi.waimai.R.id.ivWechatFriend)
    ImageView ivWechatFriend;
    @BindView(com.heshi.waimai.R.id.clWechatFriend)
    ConstraintLayout clWechatFriend;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_payment_amount)
    TextView tvPaymentAmount;
    @BindView(R.id.tv_money_tip)
    TextView tvMoneyTip;
    @BindView(R.id.tv_ali_tip)
    TextView tvAliTip;
    @BindView(R.id.tv_wechat_tip)
    TextView tvWechatTip;
    @BindView(R.id.v_bg)
    View vBg;
    @BindView(R.id.v_bg2)
    View vBg2;
    @BindView(com.heshi.waimai.R.id.groupMoney)
    Group groupMoney;
    @BindView(com.heshi.waimai.R.id.groupAli)
    Group groupAli;
    @BindView(com.heshi.waimai.R.id.groupWechat)
    Group groupWechat;
    @BindView(com.heshi.waimai.R.id.tvMoneyReason)
    TextView tvMoneyReason;
    @BindView(com.heshi.waimai.R.id.tvAliReason)
    TextView tvAliReason;
    @BindView(com.heshi.waimai.R.id.tvWechatReason)
    TextView tvWechatReason;
    /**
     * True when one channel is chosen at a time, false when the balance is combined with one
     * external channel. It is set from balance >= money and forced back to true when the balance
     * channel is disabled.
     */
    private boolean singleSelectMode = true;
    @BindView(R.id.tag1)
    TextView tag1;
    @BindView(R.id.tag2)
    TextView tag2;
    @BindView(R.id.tag3)
    TextView tag3;
    @BindView(R.id.tag4)
    TextView tag4;
    private long endTimestamp;

    /**
     * Adds no deadline extra, so a screen opened this way shows no timer.
     */
    public static void startActivity(Context context, String order_id, double money, String from) {
        Log.e("startActivity", "startActivity: " + order_id + money + from);
        Intent intent = new Intent(context, ToPayNewActivity.class);
        intent.putExtra(ToPayNewActivity.ORDER_ID, order_id);
        intent.putExtra(ToPayNewActivity.MONEY, money);
        intent.putExtra(ToPayNewActivity.FROM, from);
        context.startActivity(intent);

    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.支付页面);
        ivBack.setOnClickListener((v) -> {
            goBack();
        });
        nf = NumberFormatUtils.getInstance();
        getuserInfo();
        Intent intent = getIntent();
        orderId = intent.getStringExtra(ORDER_ID);
        money = intent.getDoubleExtra(MONEY, 0);
        from = intent.getStringExtra(FROM);
        backUrl = intent.getStringExtra(BACK_URL);
        endTimestamp = intent.getLongExtra(INTENT_PARAM_COUNTDOWN_TIME, 0);

        tvPaymentAmount.setText(nf.format(money));

        // Example: a deadline 125.4 s ahead gives seconds = 125. The interval then emits 126
        // ticks, showing 2:05 down to 0:00, and completion calls doOnTimeout.
        if (intent.hasExtra(INTENT_PARAM_COUNTDOWN_TIME)) {
            long seconds = (endTimestamp - System.currentTimeMillis()) / 1000;
            // A deadline that has already passed shows the timeout state at once. The return also
            // skips the friend-pay visibility step below.
            if (seconds < 0) {
                doOnTimeout();
                return;
            }
            subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(1 + seconds)
                    .map(aLong -> {
                        // aLong counts up from 0, so seconds - aLong is the time remaining, split
                        // into minutes and leftover seconds for the format string.
                        long minute = (seconds - aLong) / 60;
                        long second = (seconds - aLong) % 60;
                        return getString(R.string.pay_time_format, minute, second);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tvTime::setText, Throwable::printStackTrace, this::doOnTimeout);
        }
        // Friend pay is shown only when the stored flag equals "1". paymentConfig checks this
        // again once the channel states are known.
        if ("1".equals(Hawk.get("wxFriend"))) {
            clWechatFriend.setVisibility(View.VISIBLE);
        } else {
            clWechatFriend.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the confirm button's click listener, so later taps only show the timeout toast and
     * no payment is sent.
     */
    private void doOnTimeout() {
        tvTime.setText(R.string.支付超时);
        btConfirm.setOnClickListener((v) -> {
            ToastUtil.show(R.string.支付超时);
        });
    }

    private void getuserInfo() {
        try {
            // The reply arrives in onSuccess under the same path and starts the channel setup.
            HttpUtils.postUrl(this, "client/member/info", null, true, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_order_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // throttleFirst drops taps within one second of an accepted one, and checkValide stops
        // taps that lack a valid selection. The pay code is read at tap time, so it matches the
        // current selection.
        clickDisposable = RxView.clicks(btConfirm).throttleFirst(1, TimeUnit.SECONDS).filter((o) -> {
            return checkValide();
        }).subscribe((o) -> {
            code = getPayCode();
            payOrder("client/payment/order");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing both streams stops countdown updates and click handling once the activity is
        // destroyed.
        if (clickDisposable != null && !clickDisposable.isDisposed()) {
            clickDisposable.dispose();
        }
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    public void payOrder(String api) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("code", code);
            // use_money is sent only in combined mode, as 1 when the balance row is selected. In
            // single mode the code alone, such as "money", says how to pay.
            if (!singleSelectMode) {
                jsonObject.put("use_money", ivMoney.isSelected() ? 1 : 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        HttpUtils.postUrl(this, api, s, true, this);
        Log.e(TAG, s);

    }


    @Override
    public void onSuccess(String url, String Json) {

        try {
            Gson gson = new Gson();
            switch (url) {
                case "client/payment/order":
                    Response_WaiMai_PayOrder response = gson.fromJson(Json, Response_WaiMai_PayOrder.class);
                    if (response.error.equals("0")) {
                        // go_order_detail "1" or a balance payment means the server has settled
                        // the order, so the message is shown and the screen leaves. Friend pay
                        // opens the returned link and waits for its result, and any other code
                        // goes to the platform payment flow.
                        if (response.data.go_order_detail != null && "1".equals(response.data.go_order_detail)) {
                            ToastUtil.show(response.message);
                            goBack();
                        } else if (code.equals("money")) {
                            ToastUtil.show(response.message);
                            goBack();
                        } else if ("friend".equals(code)) {
                            Intent intent = WebActivity.buildIntentWithoutFlag(this, response.data.friendpay_link);
                            startActivityForResult(intent, REQUEST_CODE_FRIEND_PAY);
                        } else {
                            PayOrder(code, response.data);
                        }
                    } else {
                        ToastUtil.show(response.message);
                    }
                    break;
                case "client/member/info":
                    Response_Mine mine = gson.fromJson(Json, Response_Mine.class);
                    if (mine.error.equals("0")) {
                        balance = mine.getData().getMoney();
                        // Example: with money 50, a balance of "30" gives false (combined mode)
                        // and "60" gives true. The config request starts only after this, so
                        // paymentConfig sees the final mode.
                        singleSelectMode = Utils.parseDouble(balance) >= money;
                        requestPaymentConfig();
                    } else {
                        ToastUtil.show(mine.message);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any parse failure or missing field in either reply ends here with a generic toast.
            ToastUtil.show("解析错误！");
        }

    }

    private void requestPaymentConfig() {
        HttpUtils.postUrlWithBaseResponse(this, "magic/getpayments", "", false, new OnRequestSuccess<BaseResponse<PaymentConfigBean>>() {
            @Override
            public void onSuccess(String url, BaseResponse<PaymentConfigBean> data) {
                super.onSuccess(url, data);
                paymentConfig(data.data);
            }
        });
    }

    private void paymentConfig(PaymentConfigBean configBean) {
        // A channel counts as enabled only when its status is exactly "1". Each disabled channel
        // shows its reason group and hides its amount tip.
        boolean canMoney = "1".equals(configBean.money.getStatus());
        boolean canAli = "1".equals(configBean.alipay.getStatus());
        boolean canWechat = "1".equals(configBean.wxpay.getStatus());
        clMoney.setEnabled(canMoney);
        clAli.setEnabled(canAli);
        clWechat.setEnabled(canWechat);
        if (!canMoney) {
            groupMoney.setVisibility(View.VISIBLE);
            tvMoneyReason.setText(configBean.money.getReason());
            tvMoneyTip.setVisibility(View.GONE);
        }
        if (!canAli) {
            groupAli.setVisibility(View.VISIBLE);
            tvAliReason.setText(configBean.alipay.getReason());
            tvAliTip.setVisibility(View.GONE);
        }
        if (!canWechat) {
            groupWechat.setVisibility(View.VISIBLE);
            tvWechatReason.setText(configBean.wxpay.getReason());
            tvWechatTip.setVisibility(View.GONE);
        }
        // Without the balance channel a combined payment cannot happen, so single mode is forced.
        if (!canMoney) {
            singleSelectMode = true;
        }
        // Single mode preselects the first enabled channel in the order balance, Alipay, WeChat.
        // Combined mode selects balance plus the first enabled of Alipay or WeChat.
        if (singleSelectMode) {
            if (canMoney) {
                ivMoney.setSelected(true);
            } else if (canAli) {
                ivAli.setSelected(true);
            } else if (canWechat) {
                ivWechat.setSelected(true);
            }
        } else {
            ivMoney.setSelected(true);
            if (canAli) {
                ivAli.setSelected(true);
            } else if (canWechat) {
                ivWechat.setSelected(true);
            }
        }
        // A balance of zero or less unselects and disables the balance row, whatever the steps
        // above chose.
        if (Utils.parseDouble(balance) <= 0) {
            ivMoney.setSelected(false);
            clMoney.setEnabled(false);
        }
        // The drawable marks the balance row as a single choice in single mode and as a toggle in
        // combined mode.
        ivMoney.setBackgroundResource(singleSelectMode ? R.drawable.btn_dx_selector : R.drawable.btn_fx_selector);
        changeTextStatus();
        // Friend pay needs the stored flag and at least one enabled channel.
        if ("1".equals(Hawk.get("wxFriend")) && (canMoney || canAli || canWechat)) {
            clWechatFriend.setVisibility(View.VISIBLE);
        } else {
            clWechatFriend.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; returning from the friend-pay page always leaves the screen.
        if (requestCode == REQUEST_CODE_FRIEND_PAY) {
            goBack();
        }
    }

    private void PayOrder(String code, Data_WaiMai_PayOrder sendData) {

        DealWithPayOrder(code, sendData, new WaiMaiPay.OnPayListener() {
            @Override
            public void onFinish(boolean isSuccess) {
                // Only a successful finish leaves the screen; a failure keeps it open so the user
                // can confirm again.
                if (isSuccess) {
                    goBack();
                }
            }
        });
    }

    @Subscribe
    public void onMessageEvent(RefreshEvent mEvent) {
        String mMsg = mEvent.getmMsg();
        // A posted WeChat success event closes the screen; any other message is ignored.
        if (mMsg.equals("weixin_pay_success")) {
            goBack();
        }
    }

    @Override
    public void onBeforeAnimate() {
    }

    @Override
    public void onErrorAnimate() {
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        if (!TextUtils.isEmpty(from)) {
            Intent intent = new Intent();
            // Orders from the take-out flow reopen their detail screen, and the class depends on
            // which map provider the app is set to.
            if (from.equals(TO_WAIMAI)) {
                if (MyApplication.MAP.equals(Api.GAODE)) {
                    intent.setClass(this, OrderDetailsActivity.class);
                } else if (MyApplication.MAP.equals(Api.GOOGLE)) {
                    intent.setClass(this, OrderDetailsGMSActivity.class);
                }

                intent.putExtra(SwipeBaseActivity.ORDER_ID, orderId);
                startActivity(intent);
            } else if (TO_WEBVIEW.equals(from)) {
                // A web-view caller gets RESULT_OK together with the original launch intent. Other
                // origins, or none, just finish.
                this.setResult(Activity.RESULT_OK, this.getIntent());
            }
        }
        finish();

    }

    public static String TO_WAIMAI = "TO_WAIMAI";
    public static String TO_OFFER = "TO_OFFER";
    public static String TO_WEBVIEW = "TO_WEBVIEW";
    public static String TO_PAOTUI = "TO_PAOTUI";
    public static String TO_GROUP = "TO_GROUP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({com.heshi.waimai.R.id.iv_back, R.id.cl_money, R.id.cl_ali, R.id.cl_wechat, com.heshi.waimai.R.id.clWechatFriend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The friend-pay row falls through to the channel rows and follows the same selection
            // mode.
            case com.heshi.waimai.R.id.clWechatFriend:
            case R.id.cl_ali:
            case R.id.cl_money:
            case R.id.cl_wechat:
                if (singleSelectMode) {
                    changeSelectStatusForSingleMode(view);
                } else {
                    changeSelectStatusForMultipleMode(view);
                }
                break;
            case com.heshi.waimai.R.id.iv_back:
                goBack();
                break;
        }
    }

    private boolean checkValide() {
        if (singleSelectMode) {
            // The XOR chain is true when an odd number of rows are selected. Single-mode taps
            // select exactly one row, so one pick passes and none fails. Combined mode ignores the
            // balance row and needs one external channel.
            return (ivMoney.isSelected() ^ ivAli.isSelected() ^ ivWechat.isSelected()) ^ ivWechatFriend.isSelected();
        } else {
            return (ivAli.isSelected() ^ ivWechat.isSelected()) ^ ivWechatFriend.isSelected();
        }
    }

    private String getPayCode() {
        // Example: only the friend-pay row selected gives no match for balance, Alipay or WeChat,
        // so the code falls to "friend". WeChat alone keeps the default "wxpay".
        if (singleSelectMode) {
            String code = "wxpay";
            if (ivMoney.isSelected()) {
                code = "money";
            } else if (ivAli.isSelected()) {
                code = "alipay";
            } else if (!ivWechat.isSelected()) {
                code = "friend";
            }
            return code;
        } else {
            String code = "wxpay";
            if (ivAli.isSelected()) {
                code = "alipay";
            } else if (!ivWechat.isSelected()) {
                code = "friend";
            }
            return code;
        }
    }

    private void changeSelectStatusForSingleMode(View view) {
        // Selects exactly the tapped row and clears the other three.
        ivMoney.setSelected(view.getId() == R.id.cl_money);
        ivAli.setSelected(view.getId() == R.id.cl_ali);
        ivWechat.setSelected(view.getId() == R.id.cl_wechat);
        ivWechatFriend.setSelected(view.getId() == com.heshi.waimai.R.id.clWechatFriend);
        changeTextStatus();
    }

    /**
     * Toggling the balance keeps an external channel active, falling back to an enabled one,
     * Alipay first, and clearing friend pay.
     */
    private void changeSelectStatusForMultipleMode(View view) {
        if (view.getId() == R.id.cl_money) {
            ivMoney.setSelected(!ivMoney.isSelected());
            if (!ivAli.isSelected() && !ivWechat.isSelected()) {
                if (clAli.isEnabled()) {
                    ivAli.setSelected(true);
                } else if (clWechat.isEnabled()) {
                    ivWechat.setSelected(true);
                }
                ivWechatFriend.setSelected(false);
            }
            changeTextStatus();
        } else {
            // Re-tapping the already selected external channel changes nothing, so one channel
            // always stays selected.
            if ((view.getId() == R.id.cl_ali && ivAli.isSelected())
                    || (view.getId() == R.id.cl_wechat && ivWechat.isSelected())
                    || (view.getId() == com.heshi.waimai.R.id.clWechatFriend && ivWechatFriend.isSelected())) {
                return;
            }
            ivAli.setSelected(view.getId() == R.id.cl_ali);
            ivWechat.setSelected(view.getId() == R.id.cl_wechat);
            ivWechatFriend.setSelected(view.getId() == com.heshi.waimai.R.id.clWechatFriend);
            // Friend pay cannot be combined with the balance, so choosing it unselects the balance
            // row.
            if (ivWechatFriend.isSelected()) {
                ivMoney.setSelected(false);
            }
            changeTextStatus();
        }
    }

    private void changeTextStatus() {
        if (singleSelectMode) {
            // In single mode the selected channel shows the full amount and every other tip is
            // emptied.
            String tip = getString(R.string.pay_tip_format, NumberFormatUtils.getInstance().format(money));
            tvMoneyTip.setText(ivMoney.isSelected() ? tip : "");
            tvAliTip.setText(ivAli.isSelected() ? tip : "");
            tvWechatTip.setText(ivWechat.isSelected() ? tip : "");
        } else {
            CharSequence moneyTip = getMoneyTip();
            tvMoneyTip.setText(moneyTip);

            // Example: money 50 with a selected balance of 30 leaves 20 to show on the external
            // channel. With the balance unselected, the full 50 is shown.
            double leftMoney = money - (ivMoney.isSelected() ? Utils.parseDouble(balance) : 0D);
            String tip = getString(R.string.pay_tip_format2, NumberFormatUtils.getInstance().format(leftMoney));
            tvAliTip.setText(ivAli.isSelected() ? tip : "");
            tvWechatTip.setText(ivWechat.isSelected() ? tip : "");
        }
    }

    private SpannableString getMoneyTip() {
        if (ivMoney.isSelected()) {
            String b = NumberFormatUtils.getInstance().format(Utils.parseDouble(balance));
            String result = getString(R.string.pay_tip_format3, b);
            SpannableString spannableString = new SpannableString(result);

            // Colors from the balance figure to the end of the text. The figure must be found past
            // index 0, otherwise the tip stays uncolored.
            int start = result.indexOf(b);
            if (start > 0) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF725C)), start, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
        // An unselected balance row shows an empty tip.
        return new SpannableString("");
    }
}
