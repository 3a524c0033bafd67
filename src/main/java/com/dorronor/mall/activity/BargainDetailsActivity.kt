/*
 * Shows the details of one bargain record, identified by the log id passed in the launching
 * intent. onCreate reads that id, binds the views, registers observers on BargainDetailsViewModel
 * and then asks the view model to load the record. The state LiveData switches MultipleStatusView
 * between content, empty and error. Each non-null detail bean is drawn by initData in three parts:
 * the product info, the tip and price line with a grid of avatar slots, and a list of
 * participating users. Containers are cleared before they are refilled, so a repeated emission
 * redraws the screen instead of appending to it.
 */
package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import butterknife.BindView
import butterknife.ButterKnife

import com.classic.common.MultipleStatusView
import com.heshi.waimai.R
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.model.BargainDetailBean
import com.dorronor.mall.model.BargainUserInfoBean
import com.dorronor.mall.viewmodel.BargainDetailsViewModel
import com.dorronor.mall.viewmodel.ViewState

import kotlinx.android.synthetic.main.activity_bargain_details.*

@Deprecated("这个界面用网页")
class BargainDetailsActivity : AppCompatActivity() {
    // Log tag taken from the simple class name.
    val TAG = BargainDetailsActivity::class.java.simpleName

    // Read from the launching intent in onCreate. It stays null when the extra is missing, and
    // then no request is made.
    var logId: String? = null

    companion object {
        const val INTENT_PARAM_LOGID = "logId"
        /**
         * Builds the launch intent with logId stored under INTENT_PARAM_LOGID, the same key
         * onCreate reads it back from.
         */
        fun buildIntent(context: Context, logId: String): Intent {
            val intent = Intent(context, BargainDetailsActivity::class.java)
            intent.putExtra(INTENT_PARAM_LOGID, logId)
            return intent
        }
    }

    // Obtained through ViewModelProviders scoped to this activity, so it survives configuration
    // changes. It is assigned in onCreate before any observer uses it.
    lateinit var detailsViewModel: BargainDetailsViewModel
    // Filled by ButterKnife.bind in onCreate and must not be touched before that call.
    @BindView(R.id.msvMultiple)
    lateinit var msvMultiple: MultipleStatusView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bargain_details)
        logId = intent.getStringExtra(INTENT_PARAM_LOGID)
        logId?.let {
            Log.e(TAG, it)
        }

        detailsViewModel =
            ViewModelProviders.of(this).get(BargainDetailsViewModel::class.java)
        // Binding must follow setContentView so the ids resolve. It must also come before
        // initObserver, because the state observer calls msvMultiple.
        ButterKnife.bind(this)
        initObserver()
        // The observers are registered first so the result of this request reaches them.
        logId?.let { detailsViewModel.requestBargainId(it) }
    }

    private fun initObserver() {
        // Any state other than content or empty falls through to the error view.
        detailsViewModel.state.observe(this, Observer {
            when (it) {
                ViewState.STATE_CONTENT -> {
                    msvMultiple.showContent()
                }
                ViewState.STATE_EMPTY -> {
                    msvMultiple.showEmpty()
                }
                else -> {
                    msvMultiple.showError()
                }

            }
        })
        // Null emissions are ignored, which leaves whatever was drawn last.
        detailsViewModel.bargainDetailsData.observe(this, Observer {
            if (it != null) {
                initData(it)
            }
        })
    }

    private fun initData(bargainDetailBean: BargainDetailBean) {
        //商品信息
        val productInfoBean = bargainDetailBean.product_info
        setGoodsInfo(productInfoBean)
        //砍价信息
        setCutInfo(bargainDetailBean)
        //砍价用户信息
        val userinfo = bargainDetailBean.userinfo
        setUserInfo(userinfo)
    }

    // Inflates one row per user with a round avatar and the nickname. An empty list leaves llUser
    // empty.
    private fun setUserInfo(userinfo: List<BargainUserInfoBean>) {
        // Clearing first keeps rows from piling up when the detail data is delivered again.
        llUser.removeAllViews()
        val inflater = LayoutInflater.from(this)
        for (bean in userinfo) {
            val view =
                inflater.inflate(R.layout.mall_item_cut_info_layout, llUser, false)
            Utils.LoadCircslPicture(this, bean.photo, view.findViewById(R.id.ciHeadIcon))
            view.findViewById<TextView>(R.id.tv_name).text = bean.nickname
            llUser.addView(view)
        }
    }

    private fun setCutInfo(bargainDetailBean: BargainDetailBean) {
        val tvBargainTip: TextView = findViewById(com.dorronor.waimai.R.id.tvBargainTip)
        val tipBuilder = SpannableStringBuilder()
        val cutNumber = bargainDetailBean.cut_number
        val cutPrice = bargainDetailBean.cut_price
        // The count and price are formatted into the string resource, then found again by their
        // text so they can be colored.
        val tipStr = getString(R.string.mall_cut_tip, cutNumber, cutPrice)
        tipBuilder.append(tipStr)
        // indexOf returns the first occurrence, so if the same text also appears earlier in the
        // template, the earlier spot gets the color. It returns -1 when the text is not found.
        val indexOfCutNumber = tipStr.indexOf(cutNumber)
        val indexOfCutPrice = tipStr.indexOf(cutPrice)
        val colorSpan =
            ForegroundColorSpan(ContextCompat.getColor(this,R.color.mall_color_F54343))
        if (indexOfCutNumber > 0) {
            tipBuilder.setSpan(
                colorSpan,
                indexOfCutNumber, indexOfCutNumber + cutNumber.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (indexOfCutPrice > 0) {
            // A new span with the same color is needed here, because setting one span object a
            // second time on a Spannable only moves it to the new range.
            tipBuilder.setSpan(
                ForegroundColorSpan(colorSpan.foregroundColor),
                indexOfCutPrice,
                indexOfCutPrice + cutPrice.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tvBargainTip.text = tipBuilder

        val tvPriceAfterBargain: TextView = findViewById(com.dorronor.waimai.R.id.tvPriceAfterBargain)
        val priceBuilder = SpannableStringBuilder()
        priceBuilder.append(getString(R.string.mall_砍成价))
        val priceColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(this,R.color.mall_color_F54343))
        // This append overload applies the span only to the appended price, so the leading label
        // keeps its default color.
        priceBuilder.append(
            bargainDetailBean.product_info.yu_price.moneyFormat(),
            priceColorSpan,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvPriceAfterBargain.text = priceBuilder
        val number = bargainDetailBean.number
        llImages.removeAllViews()
        // getImages returns exactly number slots. Above 10, the slots are split into two rows.
        if (number.toIntValue() > 10) {
            //如果大于10个头像，添加两行，否则添加一行
            val last = number.toIntValue() / 2
            val firstRow = LinearLayout(this)
            val imageViews = getImages(bargainDetailBean)
            addImageToContainer(imageViews.subList(0, last + 1), firstRow)
            val secondRow = LinearLayout(this)
            addImageToContainer(imageViews.subList(last + 1, imageViews.size), secondRow)
            llImages.addView(firstRow)
            llImages.addView(secondRow)
        } else {
            addImageToContainer(getImages(bargainDetailBean), llImages)
        }
    }

    private fun addImageToContainer(images: List<ImageView>, parent: ViewGroup) {
        for (imageView in images) {
            parent.addView(imageView)
        }
    }

    // Produces number ImageViews. The first userinfo.size slots load user photos and the rest show
    // the default head. For example, number 5 with 2 users gives 2 photos and 3 default heads.
    private fun getImages(bargainDetailBean: BargainDetailBean): List<ImageView> {
        val images = mutableListOf<ImageView>()
        val userinfo = bargainDetailBean.userinfo
        val inflater = LayoutInflater.from(this)
        val number = bargainDetailBean.number
        val num = number.toIntValue()
        //已砍价的用户显示真实头像，其余显示默认头像
        for (i in 0 until num) {
            // Inflated against llImages with attachToRoot false, so the view gets layout params
            // from that parent without being attached. The caller adds it.
            val imageView: ImageView = inflater.inflate(
                R.layout.mall_item_pintuan_image_layout, llImages, false
            ) as ImageView
            if (i < userinfo.size) {
                Utils.LoadCircslPicture(this, userinfo[i].photo, imageView)
            } else {
                imageView.setImageResource(R.mipmap.mall_icon_default_head)
            }
            images.add(imageView)
        }
        return images
    }

    // Fills in the product picture, title, current price and struck-through original price.
    private fun setGoodsInfo(productInfoBean: BargainDetailBean.ProductInfoBean) {
        Utils.LoadStrPicture(
            this,
            productInfoBean.photo,
            findViewById(
                com.dorronor.waimai.R.id.ivGoodsPic
            )
        )
        findViewById<TextView>(com.dorronor.waimai.R.id.tvGoodsName).text = productInfoBean.title
        val tvPrice: TextView = findViewById(com.dorronor.waimai.R.id.tvGoodsPrice)
        val spanText = SpannableString(productInfoBean.yu_price.moneyFormat())
        // Sizes only the first character of the formatted price to 14. The true flag means the
        // size is in dp.
        val sizeSpan = AbsoluteSizeSpan(14, true)
        spanText.setSpan(
            sizeSpan, 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvPrice.text = spanText
        val tvOldPrice: TextView = findViewById(com.dorronor.waimai.R.id.tvGoodsOldPrice)
        val oldPriceText =
            SpannableString(productInfoBean.price.moneyFormat())
        val strikethroughSpan = StrikethroughSpan()
        // The strikethrough covers the whole original price string.
        oldPriceText.setSpan(
            strikethroughSpan, 0, oldPriceText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvOldPrice.text = oldPriceText
    }
}
