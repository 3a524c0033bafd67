/*
 * Displays the details of one group-buy order once the view model publishes them, and lets the
 * user share or save an image of the detail card. The view model's pintuanInfo feed drives
 * initData, which fills the goods, price, customer, QR code and status views, while its tip feed
 * shows toasts. Share-button clicks build a ShareAction carrying a bitmap captured from cvCard.
 * Some buttons first save that bitmap to the gallery, and saveUrl ensures this happens at most
 * once per activity instance.
 */
package com.dorronor.mall.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.classic.common.MultipleStatusView
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.ToastUtil
import com.dorronor.mall.model.PintuanDetailInfoBean
import com.dorronor.mall.viewmodel.OrderOperatorViewModel
import com.dorronor.mall.widget.CountdownView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.uuzuche.lib_zxing.activity.CodeUtils

import kotlin.text.startsWith

class PindanDetailActivity : AppCompatActivity(),UMShareListener {
    @BindView(R.id.title_tv)
    lateinit var titleTv: TextView
    @BindView(R.id.back_iv)
    lateinit var backIv: ImageView
    @BindView(R.id.cv_card)
    lateinit var cvCard: CardView
    @BindView(R.id.msv_multiple)
    lateinit var msvMultiple: MultipleStatusView
    @BindView(R.id.nsv_list)
    lateinit var nsvList: NestedScrollView
    @BindView(R.id.tv_shop_name)
    lateinit var tvShopName: TextView
    @BindView(R.id.tv_qq_zone)
    lateinit var tvQqZone: TextView
    @BindView(R.id.tv_wx)
    lateinit var tvWx: TextView
    @BindView(R.id.tv_save)
    lateinit var tvSave: TextView
    @BindView(R.id.tv_circle_friends)
    lateinit var tvCircleFriends: TextView
    @BindView(R.id.tv_qq)
    lateinit var tvQq: TextView
    @BindView(R.id.iv_qr_code)
    lateinit var ivQrCode: ImageView
    @BindView(R.id.tv_pindan_status)
    lateinit var tvPindanStatus: TextView
    @BindView(R.id.cvCountdown)
    lateinit var cvCountdown: CountdownView
    @BindView(R.id.tv_goods_price)
    lateinit var tvGoodsPrice: TextView
    @BindView(R.id.tv_original_price)
    lateinit var tvOriginalPrice: TextView
    @BindView(R.id.iv_goods_pic)
    lateinit var ivGoodsPic: ImageView
    @BindView(R.id.tv_goods_name)
    lateinit var tvGoodsName: TextView
    @BindView(R.id.ll_head_images)
    lateinit var llHeadImages: LinearLayout
    @BindView(R.id.cl_share_container)
    lateinit var clShareContainer: ConstraintLayout
    @BindView(R.id.cl_pindan_info)
    lateinit var clPindanInfo: ConstraintLayout
    @BindView(R.id.tv_customer_name)
    lateinit var tvCustomerName: TextView
    @BindView(R.id.iv_customer_pic)
    lateinit var ivCustomerPic: ImageView
    @BindView(R.id.iv_application_icon)
    lateinit var ivApplicationIcon: ImageView
    @BindView(R.id.tv_go_home)
    lateinit var tvGoHome: TextView
    /**
     * Holds the image URI string returned by MediaStore after the first successful save; once it
     * is non-null, saveBitmap inserts nothing more.
     */
    var saveUrl: String? = null
    private lateinit var viewModel: OrderOperatorViewModel
    /**
     * Captured from cvCard on first access and then reused, so changes made to the card's views
     * afterwards never reach later shares or saves.
     */
    private val shareBitmap: Bitmap by lazy { Utils.getBitmapFromView(cvCard) }
    val TAG: String=PindanDetailActivity::class.java.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pindan_detail)
        // Views must be bound before the observers are registered, because initData writes
        // straight into these lateinit fields.
        ButterKnife.bind(this)
        viewModel = ViewModelProviders.of(this).get(OrderOperatorViewModel::class.java)
        initObserver()
        titleTv.setText(R.string.mall_拼团详情)
        backIv.setOnClickListener { finish() }
    }

    private fun initObserver() {
        viewModel.tip.observe(this, Observer { ToastUtil.show(it) })
        // Each emission rewrites every field it touches, so a newer bean replaces the shown data.
        viewModel.pintuanInfo.observe(this, Observer { initData(it) })
    }

    private fun initData(bean: PintuanDetailInfoBean) {
        val items = bean.items
        Utils.LoadStrPicture(this, items.photo, ivGoodsPic)
        items.userinfo?.let {
            Utils.LoadStrPicture(this,it.face,ivCustomerPic)
            tvCustomerName.text=it.nickname
        }
        tvGoodsName.text = items.title
        tvShopName.text = items.shop_title
        val huodong_price = items.huodong_price
        tvGoodsPrice.text = huodong_price.moneyFormat()
        val originPrice = SpannableString(items.price.moneyFormat())
        // The span covers the whole formatted original price, so the full amount is struck
        // through.
        originPrice.setSpan(StrikethroughSpan(), 0, originPrice.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        tvOriginalPrice.text = originPrice
        items.share_link?.let {
            // relative share links are resolved against the route URL
            val qrBitmap = CodeUtils.createImage(
                if (!it.startsWith("http")) Api.ROUTE_URL + it else it
                , 400, 400, null)
            ivQrCode.setImageBitmap(qrBitmap)
        }

        // Status "1" shows the remaining count (diff) and a countdown to end_time, and status "2"
        // shows success with the go-home button. Any other value leaves these views as they were.
        val status = items.status
        if (status == "1") {
            tvPindanStatus.text = getString(R.string.mall_拼团format, items.diff)
            tvGoHome.visibility = View.GONE
            cvCountdown.visibility = View.VISIBLE
            cvCountdown.setDeadline(items.end_time.toLongValue())
        } else if (status == "2") {
            tvPindanStatus.text = getString(R.string.mall_拼单成功)
            tvGoHome.visibility = View.VISIBLE
            cvCountdown.visibility = View.GONE
        }
    }
    private fun saveBitmap() {
        // Repeated taps return here after one save, so the gallery does not fill with duplicate
        // copies.
        if(saveUrl != null)return
        val url=MediaStore.Images.Media.insertImage(
            contentResolver, shareBitmap, "shareImg",
            "shareImg"
        )
        // insertImage returns null on failure; then nothing is stored or announced, and the next
        // call tries again.
        if(!TextUtils.isEmpty(url)){
            saveUrl = url
            // Announces the new image so that gallery apps listening for this action can pick it
            // up.
            sendBroadcast(Intent("com.android.camera.NEW_PICTURE",
                Uri.parse(url)))
            ToastUtil.show(R.string.保存成功)
            Log.e(TAG,url)
        }
    }
    @OnClick(R.id.tv_circle_friends,R.id.tv_wx,R.id.tv_qq_zone,R.id.tv_qq,R.id.tv_save)
    fun onClick(v: View?){
        // Save gets no ShareAction, so every shareAction call below is skipped for it. A null view
        // throws here.
        val shareAction = if (v!!.id != R.id.tv_save) ShareAction(this) else null
        when(v.id){
            R.id.tv_circle_friends->{
                // Circle and QZone save the image to the gallery before sharing, but WX and QQ
                // share without saving.
                saveBitmap()
                shareAction?.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            R.id.tv_qq->{
                shareAction?.setPlatform(SHARE_MEDIA.QQ)
            }
            R.id.tv_qq_zone->{
                saveBitmap()
                shareAction?.setPlatform(SHARE_MEDIA.QZONE)
            }

            R.id.tv_save->{
                saveBitmap()
                // On the first save, this toast follows the one shown inside saveBitmap. Later
                // taps show only this one, because saveBitmap returns early.
                if(saveUrl != null)Toast.makeText(this,R.string.mall_save_success,Toast.LENGTH_SHORT).show()
            }
            R.id.tv_wx->{
                shareAction?.setPlatform(SHARE_MEDIA.WEIXIN)
            }
        }
        // Every platform receives the same cached shareBitmap, with this activity as the result
        // listener.
        shareAction?.withMedia(UMImage(this,shareBitmap))
        shareAction?.setCallback(this)
        shareAction?.share()

    }
    /**
     * This and the other listener methods below are empty, so success, cancel, start and error all
     * end without feedback to the user.
     */
    override fun onResult(platform: SHARE_MEDIA?) {
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onError(platform: SHARE_MEDIA?, p1: Throwable?) {
    }

}
