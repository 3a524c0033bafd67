/*
 * Shows a shop's coupons and claims one when its row is tapped. onBindData styles a row as
 * claimable, with red text and the unused background, only when receive_status is "0". Every other
 * row is styled as already claimed, with grey text and the claimed stamp. onItemClicked checks for
 * a login token, then posts the coupon_id. It shows the server message and, once the request
 * completes, calls onItemClick.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.ShopCouponsBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.mall_rv_item_coupon.view.*

import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ShopCouponsAdapter : CommonRecyclerAdapter<ShopCouponsBean.ItemsBean>(R.layout.mall_rv_item_coupon) {

    /**
     * Invoked after a claim request completes. It is not invoked when the request fails or when
     * the user is sent to login.
     */
    var onItemClick: (() -> Unit)? = null

    override fun onBindData(holder: CommonHolder, item: ShopCouponsBean.ItemsBean) {
        val itemView = holder.itemView
        // A null receive_status counts as not claimable, so such a row gets the grey styling.
        itemView.isEnabled = item.receive_status != null && item.receive_status == "0"
        if (itemView.isEnabled) {
            itemView.tvRmbTag.setTextColor(Color.parseColor("#FF725C"))
            itemView.tvAmount.setTextColor(Color.parseColor("#FF725C"))
            itemView.tvTitle.setTextColor(Color.parseColor("#FF725C"))
            itemView.tvScale.setTextColor(Color.parseColor("#FF725C"))
            itemView.tvDate.setTextColor(Color.parseColor("#FF725C"))
            itemView.tvBargain.setTextColor(Color.parseColor("#FF725C"))
            itemView.ivHasGet.visibility = View.GONE
            itemView.setBackgroundResource(R.mipmap.ic_unuse_coupon)
        } else {
            itemView.tvRmbTag.setTextColor(Color.parseColor("#666666"))
            itemView.tvAmount.setTextColor(Color.parseColor("#666666"))
            itemView.tvTitle.setTextColor(Color.parseColor("#666666"))
            itemView.tvScale.setTextColor(Color.parseColor("#666666"))
            itemView.tvDate.setTextColor(Color.parseColor("#666666"))
            itemView.tvBargain.setTextColor(Color.parseColor("#666666"))
            itemView.ivHasGet.visibility = View.VISIBLE
            itemView.setBackgroundResource(R.mipmap.mall_bg_coupons_yiling)
        }
        itemView.tvAmount.text = item.coupon_amount
        itemView.tvTitle.text = item.title
        // Fills order_amount into the spending-threshold format string from resources.
        itemView.tvScale.text = String.format(itemView.context.getString(R.string.mall_满用店铺优惠券), item.order_amount)
        val sdf = SimpleDateFormat(itemView.context.getString(R.string.有效期至), Locale.CHINESE)
        // The 1000L literal makes the multiplication Long, so it cannot overflow Int; for example
        // "60" gives 60000.
        val ltime = item.ltime.toInt() * 1000L // 秒转换成毫秒
        itemView.tvDate.text = sdf.format(Date(ltime))
    }

    override fun onItemClicked(itemView: View, position: Int, item: ShopCouponsBean.ItemsBean) {
        // With a null or empty token the user is sent to the login screen and no request is made.
        if (TextUtils.isEmpty(Api.TOKEN)){
            itemView.context.startActivity(Utils.getLoginIntent(itemView.context))
            return
        }
        val params = JSONObject()
        params.put("coupon_id", item.coupon_id)
        // The raw response is parsed into BaseResponse<Any> on the io scheduler. Callbacks run on
        // the main thread, so the Toast and onItemClick can touch the UI.
        HttpUtils.postWithObserver("mall/coupon/get_coupon", params.toString())
            .map { response ->
                Gson().fromJson<BaseResponse<Any>>(response, object : TypeToken<BaseResponse<Any>>() {}.type)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<BaseResponse<Any>> {
                override fun onComplete() {
                    Log.e("getCoupons", "onSuccessful")
                    onItemClick?.invoke()
                }

                // The server message is shown without checking any status field of the response;
                // onComplete follows.
                override fun onNext(response: BaseResponse<Any>) {
                    Toast.makeText(itemView.context, response.message, Toast.LENGTH_SHORT).show()
                }

                override fun onSubscribe(subscription: Subscription) {
                    // Unbounded demand, so the response is delivered without any further request
                    // calls.
                    subscription.request(Long.MAX_VALUE)
                }

                // Failures are only printed: there is no toast and onItemClick is not called.
                override fun onError(t: Throwable) {
                    t.printStackTrace()
                }

            })
    }
}
