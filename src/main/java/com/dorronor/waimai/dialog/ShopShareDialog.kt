/*
 * Builds a full-screen bottom sheet that shows a shop share card and shares or saves it. The card
 * is filled from a ShopShareModel: name, logo, price labels, a QR code of the share link and up to
 * two lines of activity tags. The save button and the share buttons use one bitmap of the card,
 * rendered on first use. Each share tap builds a Umeng ShareAction whose media the model supplies
 * for the chosen platform, then dismisses the dialog. A listener set through setShareListener is
 * attached to every later share.
 */
package com.dorronor.waimai.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorronor.common.model.ShopDetail
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.Utils
import com.dorronor.waimai.R
import com.dorronor.waimai.model.ShareItem
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.dialog_shop_share_layout.*

/**
 * 店铺分享的dialog
 */
class ShopShareDialog(val mContext: Context, val shopShareModel: ShopShareModel) : BottomSheetDialog(mContext, R.style.Dialog), View.OnClickListener {
    // Null until setShareListener is called; when null, shares run with no callback.
    private var shareListener: UMShareListener? = null

    val TAG = ShopShareDialog::class.java.canonicalName
    // Rendered from cvShareCard on first access and reused afterwards, so later saves and shares
    // show the card as it looked the first time. It must not be read before setContentView has
    // run.
    private val shareBitmap: Bitmap by lazy {
        Utils.getBitmapFromView(findViewById<CardView>(R.id.cvShareCard))
    }

    // Stays null if the layout has no design_bottom_sheet view.
    var behavior1: BottomSheetBehavior<FrameLayout>? = null

    // The layout must be set before initView, because the synthetic view properties and
    // findViewById resolve against the content view.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_shop_share_layout)
        val window = this.window
        val wl = window?.attributes
        wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = wl
        initView()
        initClickEvent()
    }

    // Groups activities by word, keeping first-seen order. Titles under the R.string.减 word become
    // one tag joined by " | ", and every other title is its own tag; the pickup and refund tags
    // follow. For example, (减,"A"), (折,"B"), (减,"C") with isZiti "1" gives ["A | C", "B", pickup
    // text]. Returns null only when activities is null.
    private fun getActivityList(): ArrayList<String>? {
        val listActivity = shopShareModel.activities ?: return null

        val map = LinkedHashMap<String, MutableList<ShopDetail.HuodongEntity>>()
        for (entity in listActivity) {
            val name = entity.word
            // Creates the list the first time a word is seen, so every map entry holds at least
            // one item.
            map[name] ?: let { map[name] = ArrayList() }
            map[name]!!.add(entity)
        }
        val jianList = map[mContext.getString(R.string.减)]
        var jianStr: String? = null
        if (jianList != null) {
            val jianSb = StringBuilder()
            for (item in jianList) {
                jianSb.append(item.title).append(" | ")
            }
            jianStr = jianSb.toString()
            // Drops the separator left after the last title.
            if (jianStr.endsWith(" | ")) {
                jianStr = jianStr.substring(0, jianStr.length - 3)
            }
        }
        val listStr = ArrayList<String>()
        // An empty joined string, such as from a single blank title, adds no tag.
        if (!TextUtils.isEmpty(jianStr))
            listStr.add(jianStr!!)

        for ((key, value) in map) {
            if (mContext.getString(R.string.减) == key) {
                continue
            }
            for (item in value) {
                listStr.add(item.title)
            }
        }
        // Only the exact string "1" enables these tags; any other value leaves them out.
        if ("1" == shopShareModel.isZiti) {
            listStr.add(mContext.getString(R.string.支持自提))
        }
        if ("1" == shopShareModel.isRefund) {
            listStr.add(mContext.getString(R.string.极速退款))
        }

        return listStr
    }

    private fun initView() {
        val bottomSheet = findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            behavior1 = BottomSheetBehavior.from(bottomSheet)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        tvShopName.text = shopShareModel.shopName

        // qiSong is parsed to a double and formatted, then placed with timeLabel into the
        // time_format string.
        val qiSongStr = NumberFormatUtils.getInstance().format(Utils.parseDouble(shopShareModel.qiSong))
        val timeLabelStr = context.getString(R.string.time_format, qiSongStr, shopShareModel.timeLabel)
        tvTimeLabel.text = timeLabelStr
        val deliveryPriceStr = NumberFormatUtils.getInstance().format(Utils.parseDouble(shopShareModel.deliveryPrice))
        val reduceDeliveryPriceStr = NumberFormatUtils.getInstance().format(Utils.parseDouble(shopShareModel.reduceDeliveryPrice))
        // When isReducePei is "1", the normal delivery price is shown struck through in the second
        // label and the main label shows the reduced price. Otherwise the second label is hidden.
        if ("1" == shopShareModel.isReducePei) {
            tvDeliveryLabel2.visibility = View.VISIBLE
            val spannableString = SpannableString(deliveryPriceStr)
            spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvDeliveryLabel2.text = spannableString
            tvDeliveryLabel.text = context.getString(R.string.delivery_price_format2, reduceDeliveryPriceStr)
        } else {
            tvDeliveryLabel2.visibility = View.GONE
            tvDeliveryLabel.text = context.getString(R.string.delivery_price_format2, deliveryPriceStr)
        }
        shopShareModel.shopLogoUrl?.let {
            Utils.LoadUrlImage(context, it, ivShopLogo)
        }
        shopShareModel.shareUrl?.let {
            // Encodes shareUrl as a 400x400 QR image. A null URL leaves the image view as the
            // layout defines it.
            val qrCode = CodeUtils.createImage(it, 400, 400, null)
            ivQrCode.setImageBitmap(qrCode)
        }
        tflActivityTag.setMaxLine(2)
        tflActivityTag.adapter = object : TagAdapter<String>(getActivityList() ?: ArrayList()) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val rootView: TextView = layoutInflater.inflate(R.layout.item_tag_activity_layout, parent, false) as TextView
                rootView.text = t
                // The match is by text, so an activity titled exactly like the pickup or refund
                // string also gets the dark style.
                if (context.getString(R.string.支持自提) == t || context.getString(R.string.极速退款) == t) {
                    rootView.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
                    rootView.setBackgroundResource(R.drawable.bg_activity_tag_dark_shape)
                } else {
                    rootView.setTextColor(ContextCompat.getColor(context, R.color.color_FF4D5B))
                    rootView.setBackgroundResource(R.drawable.bg_activity_tag_light_shape)
                }
                return rootView
            }
        }
    }

    private fun initClickEvent() {
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // insertImage returns a URI string or null. The broadcast and toast run only when a
            // URI comes back, and a failed save shows nothing.
            val url = MediaStore.Images.Media.insertImage(context.contentResolver, shareBitmap, "shareImg", "shareImg")
            if (!TextUtils.isEmpty(url)) {
                context.sendBroadcast(Intent("com.android.camera.NEW_PICTURE", Uri.parse(url)))
                ToastUtil.show(R.string.保存成功)
                Log.e(TAG, url!!)
            }
        }
        tvWechat.setOnClickListener(this)
        tvQQ.setOnClickListener(this)
        tvQQZone.setOnClickListener(this)
        tvCircleFriends.setOnClickListener(this)
    }

    // Sharing needs an Activity, so with any other context the tap does nothing. WeChat gets the
    // mini-program card when the model provides one and the web link otherwise. QQ gets the web
    // link, while Moments and QZone get the rendered card image.
    override fun onClick(v: View?) {
        if (mContext !is Activity) return
        val shareAction = ShareAction(mContext)
        shareListener?.let {
            shareAction.setCallback(it)
        }
        when (v!!.id) {
            R.id.tvWechat -> {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                val umMin = shopShareModel.getMin(context)
                if (umMin == null) {
                    shareAction.withMedia(shopShareModel.getWebMedia(context))
                } else {
                    shareAction.withMedia(umMin)
                }
            }
            R.id.tvCircleFriends -> {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                shareAction.withMedia(shopShareModel.getImage(context, shareBitmap))
            }
            R.id.tvQQ -> {
                shareAction.setPlatform(SHARE_MEDIA.QQ)
                shareAction.withMedia(shopShareModel.getWebMedia(context))
            }
            R.id.tvQQZone -> {
                shareAction.setPlatform(SHARE_MEDIA.QZONE)
                shareAction.withMedia(shopShareModel.getImage(context, shareBitmap))
            }
            else -> {

            }
        }
        shareAction.share()
        dismiss()
    }

    // Affects only shares started after this call.
    fun setShareListener(umShareListener: UMShareListener) {
        shareListener = umShareListener
    }

    // Each delegated property reads valueMap under its own property name, such as "shopName". A
    // missing key throws NoSuchElementException on first read. The share link, titles and
    // thumbnails come from shareItem.
    class ShopShareModel constructor(private val valueMap: HashMap<String, String>, val activities: List<ShopDetail.HuodongEntity>?, private val shareItem: ShareItem) {
        val shopName by valueMap
        val shopLogoUrl by valueMap
        val qiSong by valueMap
        val timeLabel by valueMap
        val deliveryPrice by valueMap
        val isReducePei by valueMap
        val reduceDeliveryPrice by valueMap
        val isZiti by valueMap
        val isRefund by valueMap

        val shareUrl: String?
            get() = shareItem.url

        fun getWebMedia(context: Context): UMWeb {
            val umWeb = UMWeb(shareItem.url)
            // The thumbnail uses logo and falls back to reImageRocs only when logo is null.
            val umImage = if (null == shareItem.logo)
                UMImage(context, shareItem.reImageRocs)
            else
                UMImage(context, shareItem.logo)
            umWeb.setTitle(shareItem.title)
            umWeb.setDescription(shareItem.description)
            umWeb.setThumb(umImage)
            return umWeb
        }

        fun getMin(context: Context) :UMMin? {
            // Returns null unless have_wx_app is "1", which makes the WeChat button fall back to
            // the web link.
            if ("1" != shareItem.have_wx_app) return null
            val umImage = if (null == shareItem.logo)
                UMImage(context, shareItem.reImageRocs)
            else
                UMImage(context, shareItem.logo)
            val umMin = UMMin(shareItem.url)
            umMin.setThumb(umImage)
            umMin.setTitle(shareItem.title)
            umMin.setDescription(shareItem.description)
            umMin.setPath(shareItem.wx_app_url)
            umMin.setUserName(shareItem.wx_app_id)
            return umMin
        }

        fun getImage(context: Context, bitmap: Bitmap): UMImage {
            return UMImage(context, bitmap)
        }
    }

    // Uses the dialog's own behavior: it opens fully expanded, and skipCollapsed makes a downward
    // drag hide the sheet instead of stopping at peek height.
    override fun onStart() {
        super.onStart()
        val behavior = behavior
        behavior?.let {
            it.skipCollapsed = true
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
