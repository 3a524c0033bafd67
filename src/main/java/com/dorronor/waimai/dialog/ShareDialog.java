/*
 * Turns one ShareItem into a share request for the tapped platform and hands it to the Umeng
 * ShareAction. share() checks that a link exists, picks the media type, and attaches a callback
 * that toasts the outcome. It then starts sharing and closes the sheet at once. getMin,
 * getWebMedia and getThumb all read the item set by setItem, so setItem must come before a
 * platform tap; without it a tap only closes the sheet.
 */
package com.dorronor.waimai.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.ShareItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * Bottom share sheet for a link: WeChat friend, moments, QQ and QZone. The link is shared as a web
 * card (logo as thumbnail, or the resource image when there is no logo); to WeChat friends it goes
 * as a mini program when the item names one.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * ShareAction is built from an Activity, which is why the constructor takes one instead of a
     * plain Context.
     */
    private final Activity activity;
    private ShareItem item;

    public ShareDialog(Activity activity) {
        super(activity, R.style.Dialog);
        this.activity = activity;
    }

    /**
     * May be replaced while the sheet is showing; each tap reads the current item.
     */
    public void setItem(ShareItem item) {
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        }
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_wechat) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.tv_share_circle) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.tv_share_qq) {
            share(SHARE_MEDIA.QQ);
        } else if (id == R.id.tv_share_qzone) {
            share(SHARE_MEDIA.QZONE);
        }
    }

    private void share(SHARE_MEDIA platform) {
        // Without an item or a link there is nothing to share; the sheet just closes.
        if (item == null || TextUtils.isEmpty(item.url)) {
            dismiss();
            return;
        }
        ShareAction shareAction = new ShareAction(activity);
        shareAction.setPlatform(platform);
        // Only WeChat friend shares try the mini program; the other three platforms always get the
        // web card.
        UMMin min = platform == SHARE_MEDIA.WEIXIN ? getMin() : null;
        if (min != null) {
            shareAction.withMedia(min);
        } else {
            shareAction.withMedia(getWebMedia());
        }
        // The callback only shows a toast for each outcome; onStart does nothing.
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                ToastUtil.show("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                ToastUtil.show("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                ToastUtil.show("分享取消");
            }
        });
        shareAction.share();
        // The sheet closes right after share() is called, without waiting for the result; any
        // result toast comes from the callback.
        dismiss();
    }

    private UMImage getThumb() {
        // An empty logo falls back to the item's resource image from getReImageRocs.
        if (TextUtils.isEmpty(item.logo)) {
            return new UMImage(activity, item.getReImageRocs());
        }
        return new UMImage(activity, item.logo);
    }

    private UMWeb getWebMedia() {
        UMWeb web = new UMWeb(item.url);
        web.setTitle(item.title);
        web.setDescription(item.description);
        web.setThumb(getThumb());
        return web;
    }

    private UMMin getMin() {
        // Only have_wx_app equal to "1" builds a mini program; returning null makes share() use
        // the web card instead.
        if (!"1".equals(item.have_wx_app)) {
            return null;
        }
        UMMin min = new UMMin(item.url);
        min.setThumb(getThumb());
        min.setTitle(item.title);
        min.setDescription(item.description);
        min.setPath(item.wx_app_url);
        min.setUserName(item.wx_app_id);
        return min;
    }
}
