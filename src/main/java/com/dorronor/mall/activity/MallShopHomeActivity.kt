/*
 * Loads one shop's detail from the "mall/shop/detail" endpoint, using the shop id from the
 * launching intent, and fills the header with it. It then builds a tabbed pager with one
 * product-list fragment per category in the response. The same response supplies the share data
 * kept in shareInfo, which showShareDialog reads, so the share button does nothing until the
 * request has succeeded. The request's subscription is kept in disposable and cancelled in
 * onDestroy. Clicks on back, search and yellow-page either close the screen or open another
 * activity, passing on the same shop id.
 */
package com.dorronor.mall.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.bumptech.glide.Glide
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.adapter.ShopHomePagerAdapter
import com.dorronor.mall.fragment.ShopHomeItemsFragment
import com.dorronor.mall.model.ShopDetailBean
import com.dorronor.mall.model.YpShareInfoBean
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.dialog.ShareDialog
import com.dorronor.waimai.model.ShareItem
import com.zhy.view.flowlayout.FlowLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_mall_shop_home.*

import org.json.JSONObject

class MallShopHomeActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set only by the detail response's success callback, which runs on the main thread; it stays
     * null if the request fails.
     */
    private var shareInfo:ShopDetailBean.ShareInfo ?= null

    /**
     * Disposed in onDestroy so that a late response cannot reach the views of a destroyed
     * activity.
     */
    private var disposable: Disposable? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_shop_home)

        val jsonObject = JSONObject()
        // The body holds only shop_id, which is an empty string when the intent carries no
        // "shopId" extra.
        jsonObject.put("shop_id", getShopId())
        // subscribeOn(io) runs the request and the Gson parsing off the main thread, and observeOn
        // switches back to the main thread before either callback runs.
        disposable = HttpUtils.postWithObserver("mall/shop/detail", jsonObject.toString())
                // Parses the raw response into the shop detail model
                .map(object : Function<String, BaseResponse<ShopDetailBean>> {
                    override fun apply(t: String): BaseResponse<ShopDetailBean> {
                        return Gson().fromJson(t, object : TypeToken<BaseResponse<ShopDetailBean>>() {}.type)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This callback runs on the main thread, so it can set views directly.
                    val shopDetail = it.data.detail

                    shareInfo = shopDetail.share

                    tvShopLabel.text = shopDetail.title
                    tvHots.text = "${shopDetail.views}人气"
                    tvViews.text = "${shopDetail.collects}关注"

                    llHeader.setBackgroundResource(R.mipmap.ic_shop_background)
                    Glide.with(this)
                            .asBitmap()
                            .load(shopDetail.logo)
                            .into(ivShopLogo)

                    // Both lists grow in the same loop, one entry per category in response order,
                    // so index i of titles names the page at index i of fragments.
                    val titles = ArrayList<String>()
                    val fragments = ArrayList<Fragment>()
                    shopDetail.cates.forEach {
                        titles.add(it.title)
                        val itemsFragment = ShopHomeItemsFragment()
                        // Each page gets its category's cate_id and the shop_id from the response,
                        // not the id from the intent.
                        val bundle = Bundle().apply {
                            putString("cateId", it.cate_id)
                            putString("shopId", shopDetail.shop_id)
                        }
                        itemsFragment.arguments = bundle
                        fragments.add(itemsFragment)
                    }

                    viewPager.adapter = ShopHomePagerAdapter(supportFragmentManager, titles, fragments)
                    // The tab strip is bound only after the adapter is set, so its tabs match the
                    // pages just created.
                    tabLayout.setViewPager(viewPager)
                }, {
                    // Failures are only logged: the header keeps its layout defaults, no pages are
                    // created and shareInfo stays null.
                    it.message?.let { message -> Log.e("error", message) }
                })

        ivBack.setOnClickListener(this)
        rlSearchBar.setOnClickListener(this)
        tvYellowPage.setOnClickListener(this)
        ivShare.setOnClickListener(this)

    }

    /**
     * Falls back to an empty string, so the request body and the extras passed to other screens
     * never carry null.
     */
    private fun getShopId() = intent.getStringExtra("shopId")?:""

    override fun onDestroy() {
        // The request is cancelled before the activity finishes tearing down.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> finish()
            R.id.rlSearchBar -> {
                val intent = Intent(this, MallShopInsideSearchActivity::class.java)
                intent.putExtra("shopId", getShopId())
                startActivity(intent)
            }
            R.id.tvYellowPage -> {
                val intent = Intent(this, YellowPageActivity::class.java)
                intent.putExtra("shopId", getShopId())
                startActivity(intent)
            }
            // Opens the share dialog, which stays silent until the shop detail has loaded.
            R.id.ivShare->showShareDialog()
        }


    }

    private fun showShareDialog() {
        // The null check is what keeps the later !! reads from throwing, since shareInfo is set
        // only on the main thread.
        if (shareInfo==null)return
        val item = ShareItem()
        // A missing photo falls back to the launcher icon resource, and a missing title falls back
        // to the app name.
        if (shareInfo!!.photo != null) {
            item.logo = shareInfo!!.photo
        } else {
            item.setREImageRocs(R.mipmap.ic_launcher)
        }

        if (shareInfo!!.title != null) {
            item.title = shareInfo!!.title
        } else {
            item.title = this.getString(R.string.app_name)
        }
        // The intro, link and mini-program fields are copied as they are, even when null.
        item.description = shareInfo!!.intro
        item.url = shareInfo!!.link

        item.wx_app_id = shareInfo!!.wx_app_id
        item.wx_app_url = shareInfo!!.wx_app_url
        item.have_wx_app = shareInfo!!.have_wx_app

        val dialog = ShareDialog(this)
        dialog.setItem(item)
        dialog.show()
    }


    /**
     * Returns a builder instead of a view: given a parent, it inflates the share card with
     * attachToRoot false and fills it from the bean.
     */
    private fun shareContentView(ypShareInfoBean: YpShareInfoBean): (ViewGroup) -> View {
        return { viewGroup ->
            val contentView = LayoutInflater.from(this).inflate(R.layout.mall_yp_share_layout, viewGroup, false)

            Utils.LoadStrPicture(this, ypShareInfoBean.banner, contentView.findViewById(R.id.ivGoodsPic))
            Utils.LoadStrPicture(this, ypShareInfoBean.qrcode, contentView.findViewById(R.id.ivQrCode))
            Utils.LoadCircslPicture(this, ypShareInfoBean.shop_logo, contentView.findViewById(R.id.iv_shop_logo))
            contentView.findViewById<TextView>(R.id.tv_shop_name).text = ypShareInfoBean.shop_title
            contentView.findViewById<TextView>(R.id.tv_business_time).text = ypShareInfoBean.shop_yy_time

            val fl_tag = contentView.findViewById<FlowLayout>(R.id.fl_tag)
            // Tags are added only when the list is non-null and non-empty, and each tag becomes
            // one label from getTagView.
            ypShareInfoBean.shop_tags?.apply {
                if (this.count() > 0) {
                    ypShareInfoBean.shop_tags?.apply {
                        this.forEach {
                            fl_tag.addView(getTagView(it))
                        }
                    }
                }
            }

            // The customer avatar and nickname are filled only when an API token is set; otherwise
            // those views keep their layout defaults.
            if (!TextUtils.isEmpty(Api.TOKEN)) {
                Utils.LoadCircslPicture(this, ypShareInfoBean.userinfo.face, contentView.findViewById(R.id.ivCustomerPic))
                contentView.findViewById<TextView>(R.id.tv_customer_name).text = ypShareInfoBean.userinfo.nickname
            }

            contentView.findViewById<TextView>(R.id.tv_address).text = ypShareInfoBean.shop_addr





            // The filled view is the lambda's result.
            contentView
        }
    }


    /**
     * Builds one 10sp white label with a 2dp rounded filled background. Its 8dp bottom and end
     * margins space it from its neighbours in the flow layout.
     */
    private fun getTagView(tag: String): TextView {
        val textView = TextView(this)
        textView.text = tag
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)

        val gd = GradientDrawable()
        gd.setColor(Color.parseColor("#189EF0"))

        gd.cornerRadius = dp2px(2, this)
        // The padding is set on the drawable, and the TextView takes it as its own padding once
        // the drawable becomes its background.
        val padding = dp2px(5, this).toInt()
        gd.setPadding(padding, padding, padding, padding)
        textView.background = gd

        // MarginLayoutParams are used so the margins are honoured by a parent that reads margins.
        val marginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        marginLayoutParams.bottomMargin = dp2px(8, this).toInt()
        marginLayoutParams.marginEnd = dp2px(8, this).toInt()
        textView.layoutParams = marginLayoutParams
        return textView
    }

}
