/*
 * Shows a full-screen bottom sheet with a share card whose background is loaded from the model's
 * image URL. The save button renders the card view to a bitmap and inserts it into the system
 * image store. Each of the four platform buttons goes through onClick, which builds a ShareAction
 * from the platform and media chosen for that button, shares and dismisses. ShopShareModel turns
 * the FenxiangModel and ShareModel data into mini-program, web or image media. A share listener
 * only takes effect if it is set before a platform button is tapped.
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
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.model.FenxiangModel
import com.dorronor.waimai.model.ShareModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

class PinTuanShareDialog(val mContext: Context, val shopShareModel: ShopShareModel) : BottomSheetDialog(mContext, R.style.Dialog), View.OnClickListener {
    var behavior1: BottomSheetBehavior<FrameLayout>? = null
    /**
     * The card is drawn once, on first use by save, QQ Zone or Moments, so later changes to the
     * card's views are not captured. Being lazy, it is never read before onCreate has set the
     * content view.
     */
    private val shareBitmap: Bitmap by lazy {
        Utils.getBitmapFromView(findViewById<CardView>(R.id.cvShareCard))
    }
    private var shareListener: UMShareListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dorronor.waimai.R.layout.dialog_pintuan_share_layout)

        // 设置宽高为全屏。
        val window = window
        // The window attributes are changed on a copy and must be assigned back, or the new size
        // has no effect.
        val wlp = window?.attributes
        wlp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp?.height =
                ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = wlp
        initView()
        initClickEvent()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            dismiss()
        }
        Glide.with(context).load(shopShareModel.shareImg).into(findViewById<ImageView>(R.id.ivBg)!!)
    }


    private fun initClickEvent() {
        findViewById<TextView>(R.id.tvSave)!!.setOnClickListener {
            // insertImage returns the new image's URI as a string, or null on failure, so an empty
            // result skips the broadcast and the toast.
            val insertImage = MediaStore.Images.Media.insertImage(context.contentResolver, shareBitmap, "shareImg", "shareImg")
            if (!TextUtils.isEmpty(insertImage)) {
                // Tells gallery apps that a new picture exists at the returned URI.
                context.sendBroadcast(Intent("com.android.camera.NEW_PICTURE", Uri.parse(insertImage)))
                ToastUtil.show(R.string.保存成功)
                Log.e(TAG, insertImage)
            }
        }

        findViewById<TextView>(R.id.tvWechat)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvQQ)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvQQZone)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tvCircleFriends)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // ShareAction needs an Activity, so a dialog created from any other Context ignores every
        // share tap. The check also smart-casts mContext for the next line.
        if (mContext !is Activity) {
            return
        }
        val action = ShareAction(mContext)
        // Attaches the listener only if setShareListener was called before this click.
        shareListener?.let(action::setCallback)
        when (v!!.id) {
            R.id.tvWechat -> {
                action.setPlatform(SHARE_MEDIA.WEIXIN)
                // 未开通小程序时改为分享网页
                val min = shopShareModel.getMin(context)
                // getMin returns null unless have_wx_app is "1"; in that case WeChat gets the web
                // link instead.
                if (min == null) {
                    action.withMedia(shopShareModel.getWebMedia(context))
                } else {
                    action.withMedia(min)
                }
            }
            R.id.tvQQ -> {
                action.setPlatform(SHARE_MEDIA.QQ)
                action.withMedia(shopShareModel.getWebMedia(context))
            }
            R.id.tvQQZone -> {
                action.setPlatform(SHARE_MEDIA.QZONE)
                // QQ Zone and Moments share the rendered card image rather than a link.
                action.withMedia(shopShareModel.getImage(context, shareBitmap))
            }
            R.id.tvCircleFriends -> {
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                action.withMedia(shopShareModel.getImage(context, shareBitmap))
            }

        }
        action.share()
        // The sheet closes right after share() is called, whether or not the user completes the
        // share.
        dismiss()
    }

    fun setShareListener(umShareListener: UMShareListener) {
        this.shareListener = umShareListener
    }

    override fun onStart() {
        super.onStart()
        // Uses the dialog's own behavior, not behavior1, so the sheet opens fully expanded and
        // skips the collapsed state when dragged down.
        behavior?.skipCollapsed = true
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    val TAG = PinTuanShareDialog::class.java.canonicalName

    /**
     * Wraps the share data so the dialog can ask for each media type without reading the models
     * directly.
     */
    public class ShopShareModel(val fenxiangModel: FenxiangModel, private val shareItem: ShareModel) {
        fun getMin(context: Context): UMMin? {
            if ("1" != (shareItem.data.have_wx_app)) {
                return null
            }
            // The mini-program card reuses imageUrl as its thumbnail and the title as both title
            // and description. share_url serves as the page opened where the mini-program can't
            // be.
            val thumb = UMImage(context, fenxiangModel.imageUrl)
            val min = UMMin(shareItem.data.share_url)
            min.setThumb(thumb)
            min.title = fenxiangModel.title
            min.description = fenxiangModel.title
            min.setPath(shareItem.data.wx_app_url)
            min.userName = shareItem.data.wx_app_id
            return min
        }

        fun getWebMedia(context: Context): UMWeb {
            val web = UMWeb(shareItem.data.share_url)
            val thumb = UMImage(context, fenxiangModel.imageUrl)
            web.title = fenxiangModel.title
            web.description = fenxiangModel.title
            web.setThumb(thumb)
            return web
        }

        fun getImage(context: Context, bitmap: Bitmap): UMImage {
            return UMImage(context, bitmap)
        }

        val shareUrl: String
            get() = shareItem.data.share_url
        val shareImg: String
            get() = shareItem.data.show_img
    }
}
