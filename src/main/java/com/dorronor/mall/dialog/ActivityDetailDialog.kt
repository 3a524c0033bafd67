/*
 * A full-screen bottom sheet shows a card view built by the caller and offers to share it to
 * WeChat, WeChat Moments, QQ or Qzone through the Umeng ShareAction, or to save it to the gallery.
 * onCreate puts the caller's view into cvCard, so the card bitmap can only be taken after that. A
 * WeChat share sends a mini program when getMin finds one configured, and a web link otherwise. A
 * QQ share always sends the web link. Moments and Qzone first save the rendered card and then
 * share that bitmap. A share is only sent when shareInfoBean has a non-empty link. onStart opens
 * the sheet fully expanded.
 */
package com.dorronor.mall.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.heshi.waimai.R
import com.dorronor.common.utils.Utils
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.model.ShareInfoBean
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.mall_dialog_activity_detail_layout.*

class ActivityDetailDialog(val activity: Activity,
                           val contentView: ((ViewGroup) -> View),
                           val shareInfoBean: ShareInfoBean = ShareInfoBean())
    : BottomSheetDialog(activity, R.style.mall_bottom_dialog), View.OnClickListener {
    var behavior1: BottomSheetBehavior<View>? = null
    var saveUrl: String? = null
    val TAG = ActivityDetailDialog::class.java.canonicalName
    // The lazy delegate renders cvCard on first access and keeps that bitmap, so later changes to
    // the card are not in the shared or saved image.
    private val shareBitmap: Bitmap by lazy {
        Utils.getBitmapFromView(cvCard)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_dialog_activity_detail_layout)
        // Setting both dimensions to MATCH_PARENT makes the dialog window fill the screen.
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // The sheet container is looked up by id, and its behavior is stored in behavior1 when the
        // view exists.
        findViewById<View>(com.lxj.xpopup.R.id.design_bottom_sheet)?.let {
            behavior1 = BottomSheetBehavior.from(it)
        }
        // The factory receives cvCard as the parent, so it can inflate with the right layout
        // params before the view is added.
        cvCard.addView(contentView.invoke(cvCard))
        btClose.setOnClickListener {
            dismiss()
        }
        tv_wx.setOnClickListener(this)
        tv_circle_friends.setOnClickListener(this)
        tv_qq.setOnClickListener(this)
        tv_qq_zone.setOnClickListener(this)
        tv_save.setOnClickListener(this)
    }

    private var shareListener: UMShareListener? = null


    // saveUrl is set after the first successful insert, so later calls do not insert another copy.
    private fun saveBitmap() {
        if (saveUrl != null) {
            return
        }
        // insertImage returns the new image's URI string, or null on failure. In that case saveUrl
        // stays null and the next call tries again.
        val cm = MediaStore.Images.Media.insertImage(context.contentResolver, shareBitmap, "shareImg", "shareImg")
        if (!TextUtils.isEmpty(cm)) {
            saveUrl = cm
            // The broadcast carries the new image URI so that gallery apps can pick up the
            // picture.
            context.sendBroadcast(Intent("com.android.camera.NEW_PICTURE", Uri.parse(cm)))
            ToastUtil.show(R.string.保存成功)
            Log.e(TAG, cm)
        }
    }

    override fun onClick(v: View?) {
        // Saving the image needs no share action
        val shareAction = if (v!!.id != R.id.tv_save) ShareAction(activity) else null
        when (v.id) {
            R.id.tv_wx -> {
                shareAction?.setPlatform(SHARE_MEDIA.WEIXIN)
                // If getMin returns null, the elvis branch attaches the web-link media instead.
                getMin(shareInfoBean, context)?.let {
                    shareAction?.withMedia(it)
                } ?: shareAction?.withMedia(getWebMedia(shareInfoBean, context))
            }
            R.id.tv_circle_friends -> {
                // The card is saved before it is shared, so a Moments share also leaves a copy in
                // the gallery.
                saveBitmap()
                shareAction?.withMedia(UMImage(context, shareBitmap))
                shareAction?.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            R.id.tv_qq -> {
                shareAction?.setPlatform(SHARE_MEDIA.QQ)
                shareAction?.withMedia(getWebMedia(shareInfoBean, context))
            }
            R.id.tv_qq_zone -> {
                saveBitmap()
                shareAction?.withMedia(UMImage(context, shareBitmap))
                shareAction?.setPlatform(SHARE_MEDIA.QZONE)
            }
            R.id.tv_save -> {
                saveBitmap()
                // saveUrl also stays set from an earlier save, so later taps still show this
                // message without inserting another copy.
                if (saveUrl != null) {
                    Toast.makeText(context, R.string.mall_save_success, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // For tv_save, shareAction is null, so nothing is shared. The image shares also need a
        // non-empty link to go out.
        if (!TextUtils.isEmpty(shareInfoBean.link)) {
            shareAction?.setCallback(shareListener)?.share();
        }
    }

    override fun onStart() {
        super.onStart()
        // skipCollapsed lets the sheet hide without stopping at the collapsed state, and
        // STATE_EXPANDED opens it at full height.
        behavior?.let {
            it.skipCollapsed = true
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun show() {
        super.show()
    }
}

/**
 * Builds the link share from the share info. The thumbnail falls back to the launcher icon when
 * photo is null.
 */
private fun getWebMedia(shareInfo: ShareInfoBean, context: Context): UMWeb {
    val web = UMWeb(shareInfo.link)
    val image = if (shareInfo.photo == null) UMImage(context, R.mipmap.ic_launcher) else UMImage(context, shareInfo.photo)
    web.title = shareInfo.title
    web.description = shareInfo.info
    web.setThumb(image)
    return web
}

/** Mini program share, or null when no WeChat mini program is configured. */
private fun getMin(shareInfo: ShareInfoBean, context: Context): UMMin? {
    if ("1" != shareInfo.have_wx_app) return null
    val image = if (shareInfo.photo == null) UMImage(context, R.mipmap.ic_launcher) else UMImage(context, shareInfo.photo)
    // wx_app_url and wx_app_id go into path and userName, which tell WeChat which mini program
    // page to open.
    return UMMin(shareInfo.link).apply {
        setThumb(image)
        title = shareInfo.title
        description = shareInfo.info
        path = shareInfo.wx_app_url
        userName = shareInfo.wx_app_id
    }
}
