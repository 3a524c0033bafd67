/*
 * Bottom-sheet dialog that shows a group-buy share card, lets the user save that card to the
 * device gallery, and shares to WeChat, QQ, QZone or WeChat Moments through the Umeng ShareAction
 * API. onCreate inflates a full-screen layout, initView loads the background image and the cancel
 * button, and initClickEvent wires the save button plus the four platform buttons to onClick. The
 * nested ShopShareModel turns a WebShareModel and a ShareModel into the Umeng media objects each
 * platform receives. The card bitmap is rendered once, on first use, and reused by saving and
 * image sharing. An optional UMShareListener must be set before a click to receive share
 * callbacks.
 */
package com.dorronor.waimai.dialog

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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorronor.common.model.WebShareModel
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.model.ShareModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

/**
 * mContext must be an Activity for any platform button to do anything, because onClick checks this
 * before building the ShareAction.
 */
class WebPinTuanShareDialog(val mContext: Context, val shopShareModel: ShopShareModel) : BottomSheetDialog(mContext,
    R.style.Dialog), View.OnClickListener {

    var behavior1: BottomSheetBehavior<FrameLayout>? = null
    private var shareListener: UMShareListener? = null
    val TAG = WebPinTuanShareDialog::class.java.canonicalName
    /**
     * Rendered from the cvShareCard view the first time saving or an image share needs it, so
     * later changes to the card are not captured; it relies on the content view, so it only works
     * after onCreate.
     */
    private val shareBitmap by lazy {
        Utils.getBitmapFromView(findViewById<CardView>(R.id.cvShareCard))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pintuan_share_layout)
        // Stretching the window to match parent in both directions lets the sheet cover the whole
        // screen; the window is assumed non-null once the dialog is created.
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.setAttributes(params)
        initView()
        initClickEvent()
    }


    private fun initView() {
        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in; its
        // behavior is kept only if that view is found.
        val bottomSheet: FrameLayout? =
            findViewById(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            behavior1 = BottomSheetBehavior.from(bottomSheet)
        }
        findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            dismiss()
        }
        Glide.with(context).load(shopShareModel.getShareImg())
            .into(findViewById<ImageView>(R.id.ivBg)!!)
    }


    private fun initClickEvent() {
        findViewById<TextView>(R.id.tvSave)!!.setOnClickListener {
            // insertImage writes the bitmap to the shared image store and returns its content URI
            // as a string, or null on failure, in which case nothing is broadcast and no toast is
            // shown.
            val url = MediaStore.Images.Media.insertImage(
                context.contentResolver, shareBitmap,
                "shareImg", "shareImg"
            )
            if (!TextUtils.isEmpty(url)) {
                // The NEW_PICTURE broadcast tells camera and gallery apps that a picture was
                // added.
                context.sendBroadcast(
                    Intent(
                        "com.android.camera.NEW_PICTURE",
                        Uri.parse(url)
                    )
                )
                ToastUtil.show(R.string.保存成功)
                Log.e(TAG, url)
            }
        }

        val wechat = findViewById<TextView>(R.id.tvWechat)
        wechat!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvQQ)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvQQZone)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvCircleFriends)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // For any other context the click does nothing: no share starts and the dialog stays open.
        if (mContext is Activity) {
            val shareAction = ShareAction(mContext)
            // The callback is attached only if setShareListener ran before this click.
            shareListener?.let {
                shareAction.setCallback(it)
            }
            when (v!!.id) {
                R.id.tvWechat -> {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN)

                    // getMin yields a mini-program card only when have_wx_app is "1"; for "0" or
                    // any other value, WeChat gets the plain web link from getWebMedia instead.
                    val min = shopShareModel.getMin(context)
                    if (min == null) {
                        shareAction
                            .withMedia(shopShareModel.getWebMedia(context))
                    } else {
                        shareAction
                            .withMedia(min)
                    }
                }
                R.id.tvQQ -> {
                    shareAction.setPlatform(SHARE_MEDIA.QQ)
                    shareAction
                        .withMedia(shopShareModel.getWebMedia(context))
                }
                // QZone and Moments receive the rendered card bitmap rather than a link.
                R.id.tvQQZone -> {
                    shareAction.setPlatform(SHARE_MEDIA.QZONE)
                    shareAction
                        .withMedia(shopShareModel.getImage(context, shareBitmap))
                }
                R.id.tvCircleFriends -> {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    shareAction
                        .withMedia(shopShareModel.getImage(context, shareBitmap))
                }
            }
            // Sharing is launched and the dialog dismissed in the same step, whatever outcome is
            // later reported to shareListener.
            shareAction.share()
            dismiss()
        }
    }

    fun setShareListener(umShareListener: UMShareListener) {
        this.shareListener = umShareListener
    }

    override fun onStart() {
        super.onStart()
        // This reads the BottomSheetDialog's own behavior, not behavior1. Skipping the collapsed
        // state makes the sheet open fully expanded and go straight to hidden when dragged down.
        val behavior = this.behavior
        if (behavior != null) {
            behavior.setSkipCollapsed(true)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Pairs WebShareModel, which supplies the title and thumbnail URL, with ShareModel, whose data
     * holds share_url, show_img and the WeChat mini-program fields.
     */
    class ShopShareModel(val fenxiangModel: WebShareModel, private val shareItem: ShareModel) {
        fun getWebMedia(context: Context): UMWeb {
            val url = shareItem.data.share_url
            val thumb = UMImage(context, fenxiangModel.imageUrl)
            val web = UMWeb(url)
            // The title is also used as the description, so both text lines of the card show the
            // same words.
            web.title = fenxiangModel.title //标题
            web.description = fenxiangModel.title
            web.setThumb(thumb) //缩略图
            return web
        }

        fun getShareUrl() = shareItem.data.share_url
        fun getShareImg() = shareItem.data.show_img

        fun getMin(context: Context): UMMin? {
            if ("1" != shareItem.data.have_wx_app) return null
            val url = shareItem.data.share_url
            val image = UMImage(context, fenxiangModel.imageUrl)
            val uMin = UMMin(url)
            uMin.setThumb(image)
            uMin.title = fenxiangModel.title
            uMin.description = fenxiangModel.title
            uMin.path = shareItem.data.wx_app_url
            uMin.userName = shareItem.data.wx_app_url
            return uMin
        }

        fun getImage(context: Context, bitmap: Bitmap): UMImage {
            return UMImage(context, bitmap)
        }
    }
}
