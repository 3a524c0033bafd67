/*
 * Hosts one web page in a WebView. onCreate wires the title bar, lets JavaScript and DOM storage
 * run, keeps every followed link inside this WebView, then loads the address from the intent.
 * Back, from either the system key or the title bar's arrow, first walks the page history and only
 * then closes the activity. onDestroy releases the WebView.
 */
package com.dorronor.waimai.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorronor.mall.web.CookieUtils;
import com.dorronor.waimai.R;

/**
 * A plain web page: loads the address in extra URL (the mine tab's red packets, coupons, points,
 * gold and sign-in pages) with the login cookies, keeps links inside, shows the page title, and
 * goes back through the page history before closing.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Intent extra key under which callers put the page address.
     */
    public static final String URL = "url";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView tvTitle = findViewById(R.id.tv_title);
        // Routing the arrow through onBackPressed makes it step back through the page history too,
        // not just close the screen.
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Both clients are installed before the first loadUrl, so links and the title of the first
        // page are handled as well.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link gets the same cookie sync as the first page before it loads.
                // Returning true tells the WebView the load is handled here, so the page never
                // leaves for another app.
                CookieUtils.synchronizedCookie(url, null);
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setText(title);
            }
        });
        String url = getIntent().getStringExtra(URL);
        // With no address there is nothing to show, so the activity closes. webView is already set
        // by now, so onDestroy still releases it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        CookieUtils.synchronizedCookie(url, null);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // webView is null only if onCreate stopped before it was found.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
