/*
 * Lists a shop's coupons. onCreate sets the title and back button, starts the coupon request for
 * the shop id and attaches the adapter. The network call runs on the io scheduler, and each
 * response's items are appended to the adapter's data on the main thread. Clicking an item clears
 * the list and requests the coupons again, so the list is reloaded rather than added to.
 */
package com.dorronor.mall.activity

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heshi.waimai.R
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.ShopCouponsAdapter
import com.dorronor.mall.model.ShopCouponsBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ShopCouponsActivity : AppCompatActivity() {

    private lateinit var mCouponsAdapter: ShopCouponsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_shop_coupons)
        findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = "店铺优惠券"
        findViewById<ImageView>(com.dorronor.waimai.R.id.ivBack).setOnClickListener { finish() }
        // The request starts before mCouponsAdapter is assigned. Results are delivered through the
        // main looper, so onNext cannot run until this onCreate, which runs on that thread, has
        // returned.
        getShopId()?.let { getCoupons(it) }
        mCouponsAdapter = ShopCouponsAdapter()
        mCouponsAdapter.onItemClick = { mCouponsAdapter.data.clear(); getShopId()?.let { getCoupons(it) } }
        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvShopCoupons).adapter = mCouponsAdapter
        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvShopCoupons).layoutManager = LinearLayoutManager(this@ShopCouponsActivity)
    }

    /**
     * Falls back to "0" when there is no shopId extra. It returns null only if the extra exists
     * but holds no String, and then callers skip the request.
     */
    private fun getShopId(): String? =
            if (intent.hasExtra("shopId")) intent.getStringExtra("shopId") else "0"

    private fun getCoupons(shopId: String) {
        val jsObj = JSONObject()
        jsObj.put("shop_id", shopId)
        // Posts the JSON body {"shop_id": shopId}, and ShopCouponsMapper turns the reply into a
        // typed response.
        HttpUtils.postWithObserver("mall/coupon/items", jsObj.toString())
                .map(ShopCouponsMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<ShopCouponsBean>> {
                    override fun onSubscribe(subscription: Subscription) {
                        // Requesting Long.MAX_VALUE removes backpressure limits, so every response
                        // is delivered.
                        subscription.request(Long.MAX_VALUE)
                    }

                    override fun onNext(response: BaseResponse<ShopCouponsBean>) {
                        mCouponsAdapter.data.addAll(response.data.items)
                    }

                    // Errors are only printed, and the list keeps whatever it already holds.
                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                    }

                    override fun onComplete() {
                        Log.e("getCoupons", "onSuccessful")
                    }

                })
    }
}
