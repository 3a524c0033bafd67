/*
 * Hosts a WebView that loads the URL passed in the arguments and lets page script ask for native
 * actions through a bridge object registered under the alias "JHAPP". Bridge methods run on a
 * WebView background thread, so each one wraps its JSON string in a Message for mHandler, which
 * parses it with Gson and then pays directly, opens ToPayNewActivity, hands off to the presenter,
 * or shows a header button. Direct payments post to the server through payOrder and pass
 * third-party methods to a lazily created WaiMaiPay. Success ends in goBack, and an EventBus login
 * event resyncs cookies and reloads the page.
 */
package com.dorronor.waimai.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dorronor.common.model.Data_WaiMai_PayOrder;
import com.dorronor.common.model.Response_WaiMai_PayOrder;
import com.dorronor.common.model.WebJson;
import com.dorronor.common.model.WebPaymentJson;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.LogUtil;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.utils.WaiMaiPay;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.MainActivity;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.dorronor.waimai.interfaces.WebPayContact;
import com.dorronor.waimai.interfaces.imp.ImpWebPayPresenter;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载 WebView 的 fragment，通过 @JavascriptInterface 与原生交互
 */

@Deprecated
public class WebFragment extends Fragment implements WebPayContact.WebPayView {
    /**
     * Values for Message.what that tell mHandler.handleMessage which kind of request a message
     * carries.
     */
    private static final int PAYMENT = 291;
    private static final int PAYMENT_CODE = 292;
    private static final int TITLE_CONFIG = 293;
    private static final int SHOW_CONTENT_MENU = 294;
    public static final String TAG = "WebFragment";
    @BindView(R.id.tv_more)
    TextView tvMore;

    /**
     * Stays empty unless the arguments hold a non-empty "url"; its host is what jumpTo compares
     * each navigation against.
     */
    private String mUrl = "";
    @BindView(R.id.fw_web)
    WebView fwWeb;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(com.heshi.waimai.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Built in onCreate with this fragment as its view; it handles PAYMENT_CODE requests and
     * reports back through onPayError and onReback.
     */
    private WebPayContact.WebPayPresenter webPayPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so it is ready when the first bridge message
        // reaches mHandler.
        webPayPresenter = new ImpWebPayPresenter(this, getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("url");
            if (!TextUtils.isEmpty(url)) {
                mUrl = url;
            }
        }
    }


    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so login events are only delivered while
        // the WebView exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // Must run before llRoot, ivBack or fwWeb are touched, because the bound fields are null
        // until then.
        ButterKnife.bind(this, view);
        ScreenUtils.setImmersive(getContext(), llRoot);
        ivBack.setOnClickListener(v -> goBack());

        WebSettings webSettings = fwWeb.getSettings();

        String originUserAgent = webSettings.getUserAgentString();
        // Page script can detect the host app by finding this suffix in navigator.userAgent.
        webSettings.setUserAgentString(originUserAgent + "com.dorronor.android");

        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setAllowFileAccess(true);//支持文件流操作。
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);//定位

        webSettings.setDomStorageEnabled(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // init webViewClient
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each page's own title replaces the header text as soon as the page reports it.
                tvTitle.setText(title);
            }
        };
        WebViewClient webViewClient = new WebViewClient() {

            // Both overloads route to jumpTo; the request-based one is called on API 24 and later,
            // the string one on older systems.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return jumpTo(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return jumpTo(view, url);
            }
        };

        fwWeb.setWebChromeClient(webChromeClient);
        fwWeb.setWebViewClient(webViewClient);
        // 与js交互
        // 注册一个js接口类：参数1是接口类对象，参数2是别名（JS代码就是通过这个别名调用Java对象的方法）
        fwWeb.addJavascriptInterface(new JavascriptBridge(getContext()), "JHAPP");
        // Hands the cookie currently stored for mUrl to Utils.synCookies before loading, and again
        // after login in onLoginSuccess.
        Utils.synCookies(getContext(), mUrl, CookieManager.getInstance().getCookie(mUrl));
        fwWeb.loadUrl(mUrl);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private boolean jumpTo(WebView view, String url) {
        // The payment bridge is kept only for pages on the host this fragment was opened with.
        String host = Uri.parse(url).getHost();
        if (host != null && host.equals(Uri.parse(mUrl).getHost())) {
            view.addJavascriptInterface(new JavascriptBridge(getContext()), "JHAPP");
        } else {
            view.removeJavascriptInterface("JHAPP");
        }
        view.loadUrl(url);
        return true;
    }

    @Subscribe
    public void onLoginSuccess(MessageEvent messageEvent) {
        // Other event messages are ignored; the page is reloaded only after cookies are resynced,
        // so it loads with the new session.
        if ("loginSuccess".equals(messageEvent.message)) {
            Utils.synCookies(getContext(), mUrl, CookieManager.getInstance().getCookie(mUrl));
            fwWeb.reload();
        }
    }

    /**
     * Walks WebView history first. On the first page it switches MainActivity to its home tab and
     * otherwise does nothing. Payment success paths call this too.
     */
    private void goBack() {
        if (fwWeb.canGoBack()) {
            fwWeb.goBack();
        } else {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).selectHomePage();
            }
        }
    }

    @Override
    public void showProgress(boolean isShow) {

    }

    /**
     * Presenter errors surface only as a short toast; the page is left as it is.
     */
    @Override
    public void onPayError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReback(String backurl) {
        //支付完成后，backurl为空则不处理，不为空则继续访问backurl
        if (TextUtils.isEmpty(backurl)) {
            return;
        }
        fwWeb.loadUrl(backurl);
    }



    /**
     * Page script calls these as JHAPP.onPayment(jsonString) and so on. They touch no views and
     * only post messages, because they do not run on the main thread.
     */
    private class JavascriptBridge {
        private Context mContext;

        public JavascriptBridge(Context ctx) {
            this.mContext = ctx;
        }


        @JavascriptInterface
        public void showBackBtnAndTitle(String json) {
        }

        @JavascriptInterface
        public void onPayment(String json) {
            LogUtil.i("onPayment" + json);
            // The raw JSON travels in obj and is parsed only inside handleMessage.
            Message message = Message.obtain();
            message.what = PAYMENT;
            message.obj = json;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void onPaymentByCode(String json) {
            Message message = Message.obtain();
            message.obj = json;
            message.what = PAYMENT_CODE;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void onContextMenu(String json) {
            Message msg = Message.obtain();
            msg.obj = json;
            msg.what = SHOW_CONTENT_MENU;
            mHandler.sendMessage(msg);
        }


    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and may update views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Gson gson = new Gson();
            switch (msg.what) {
                case PAYMENT:
                    // Reads amount, order_id, code and rebackurl. Malformed JSON makes Gson throw
                    // here, and nothing in this method catches it.
                    WebPaymentJson json = gson.fromJson((String) msg.obj, WebPaymentJson.class);
                    double amount = json.getAmount();
                    String order_id = json.getOrder_id();
                    String code = json.getCode();
                    String rebackurl = json.getRebackurl();
                    // Only "money", "alipay" and "wxpay" are paid directly. Any other code, or
                    // none, opens ToPayNewActivity with the amount, order id, TO_WEBVIEW origin
                    // and rebackurl. For example, code "alipay" goes to payOrder, while an empty
                    // code opens the activity.
                    if (!TextUtils.isEmpty(code) && ("money".equals(code) || "alipay".equals(code) || "wxpay".equals(code))) {
                        payOrder(order_id, code, amount);
                    } else {
                        Intent intent = new Intent(getContext(), ToPayNewActivity.class);
                        intent.putExtra(ToPayNewActivity.MONEY, amount);
                        intent.putExtra(ToPayNewActivity.ORDER_ID, order_id);
                        intent.putExtra(ToPayNewActivity.FROM, ToPayNewActivity.TO_WEBVIEW);
                        intent.putExtra(ToPayNewActivity.BACK_URL, rebackurl);
                        startActivity(intent);
                    }

                    break;
                case PAYMENT_CODE:
                    WebPaymentJson webPaymentJson = gson.fromJson((String) msg.obj, WebPaymentJson.class);
                    // The presenter decides the flow; its outcome returns through onPayError or
                    // onReback.
                    webPayPresenter.goToPay(webPaymentJson);
                    break;
                case SHOW_CONTENT_MENU:
                    final WebJson webJson = gson.fromJson((String) msg.obj, WebJson.class);

                    // Only type "text" changes the header; other types are ignored.
                    if (webJson.getType().equals("text")) {
                        tvMore.setText(R.string.str_订单);
                        tvMore.setVisibility(View.VISIBLE);
                        // The visible label ends up as params.title, and a tap loads params.link
                        // inside this same WebView.
                        tvMore.setText(webJson.getParams().getTitle());
                        tvMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fwWeb.loadUrl(webJson.getParams().getLink());

                            }
                        });

                    }
                    break;
                case TITLE_CONFIG:
                    String strJson = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(strJson);
                        // Both keys are read before any view changes, so a missing key throws
                        // JSONException, which is logged, and leaves the title and back button
                        // untouched.
                        String title = (String) jsonObject.get("title");
                        String showBack = (String) jsonObject.get("showBack");
                        if (!TextUtils.isEmpty(title)) {
                            tvTitle.setText(title);
                        }

                        // "0" hides the back button; any other value, including empty, shows it.
                        ivBack.setVisibility("0".equals(showBack) ? View.GONE : View.VISIBLE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };




    /**
     * Built on first use and then reused, so later payments keep the instance created with the
     * first listener.
     */
    private WaiMaiPay mWaiMaiPay;
    /**
     * Sends {order_id, code, use_money} to "client/payment/order". A JSONException while building
     * is only logged, so the post still goes out with whatever keys were set.
     */
    public void payOrder(String order_id, final String code, double use_money) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order_id);
            params.put("code", code);
            params.put("use_money", use_money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String body = params.toString();
        HttpUtils.postUrl(getContext(), "client/payment/order", body, true, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String Json) {
                Response_WaiMai_PayOrder response = (new Gson()).fromJson(Json, Response_WaiMai_PayOrder.class);
                // error "0" marks success. go_order_detail "1" or code "money" ends with a toast
                // and goBack. Any other code, such as "wxpay" with go_order_detail "0", passes
                // data on to the third-party flow. Any non-zero error only shows the server
                // message.
                if (response.error.equals("0")) {
                    if (response.data.go_order_detail != null && "1".equals(response.data.go_order_detail)) {
                        ToastUtil.show(response.message);
                        goBack();
                    } else {
                        if (code.equals("money")) {
                            ToastUtil.show(response.message);
                            goBack();
                        } else {
                            Data_WaiMai_PayOrder data = response.data;
                            payOrder(code, data);

                        }
                    }
                } else {
                    ToastUtil.show(response.message);
                }
            }

            @Override
            public void onErrorAnimate() {

            }
        });

    }


    /**
     * goBack runs only on success; a failed or cancelled payment leaves the current page in place.
     */
    private void payOrder(String code, Data_WaiMai_PayOrder data) {
        dealWithPayOrder(code, data, new WaiMaiPay.OnPayListener() {

            @Override
            public void onFinish(boolean isSuccess) {
                if (isSuccess) {
                    goBack();
                }
            }

        });
    }

    /**
     * Creates mWaiMaiPay on first call with the given listener, then delegates every payment to
     * its pay method.
     */
    public void dealWithPayOrder(String code, Data_WaiMai_PayOrder data, WaiMaiPay.OnPayListener onPayListener) {
        if (mWaiMaiPay == null) {
            mWaiMaiPay = new WaiMaiPay(getContext(), onPayListener);
        }
        mWaiMaiPay.pay(code, data);

    }


}
