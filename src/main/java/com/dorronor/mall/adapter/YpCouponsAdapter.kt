/*
 * Shows coupon rows and lets a logged-in user claim one with a single HTTP post. Each row is drawn
 * from its receive_status: "0" gives orange text and the unclaimed background, and any other value
 * gives grey text, the claimed badge and the claimed background. A tap posts the coupon_id and
 * parses the reply into BaseResponse. The result arrives on the main thread: onNext shows the
 * message and calls onCouponsClick, then onComplete greys the row. A user who is not logged in is
 * sent to the login screen instead.
 */
package com.dorronor.mall.adapter

import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.model.YpCouponBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.mall_rv_item_coupon.view.*
import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class YpCouponsAdapter : CommonRecyclerAdapter<YpCouponBean.ItemsBean>(R.layout.mall_rv_item_coupon) {

    /**
     * Called from onNext once per server reply, before onComplete greys the row; when it is null,
     * no one is told of the claim.
     */
    var onCouponsClick: (() -> Unit)? = null

    override fun onBindData(holder: CommonHolder, item: YpCouponBean.ItemsBean) {
        val itemView = holder.itemView
        // Only the exact string "0" enables the row; null or any other status takes the grey
        // branch below.
        itemView.isEnabled = item.receive_status == "0"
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
        // order_amount is inserted into the resource's format string, so that string must hold a
        // matching placeholder.
        itemView.tvScale.text = String.format(itemView.context.getString(R.string.mall_满用店铺优惠券), item.order_amount)
        // The pattern comes from a string resource, so any literal text in it must be quoted
        // there; ltime is text in seconds, and toInt() times 1000L gives milliseconds, e.g. "90"
        // becomes 90000, while non-numeric text throws NumberFormatException.
        itemView.tvDate.text = SimpleDateFormat(itemView.context.getString(R.string.有效期至), Locale.CHINESE)
                .format(Date(item.ltime.toInt() * 1000L))
    }

    override fun onItemClicked(itemView: View, position: Int, item: YpCouponBean.ItemsBean) {
        if (Auth.hasLogin()) {
            val jsonObject = JSONObject()
            jsonObject.put("coupon_id", item.coupon_id)
            // The body is the JSON object {"coupon_id": ...}; the work is subscribed on the IO
            // scheduler and its results are delivered on the main thread.
            HttpUtils.postWithObserver("mall/coupon/get_coupon",
                    jsonObject.toString())
                    .map { Gson().fromJson<BaseResponse<Any>>(it, object : TypeToken<BaseResponse<Any>>() {}.type) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<BaseResponse<Any>> {
                        // Greys the row whatever message the server returned, but leaves isEnabled
                        // and the item's receive_status unchanged, so a later rebind draws the row
                        // from the stored status again.
                        override fun onComplete() {
                            itemView.tvRmbTag.setTextColor(Color.parseColor("#666666"))
                            itemView.tvAmount.setTextColor(Color.parseColor("#666666"))
                            itemView.tvTitle.setTextColor(Color.parseColor("#666666"))
                            itemView.tvScale.setTextColor(Color.parseColor("#666666"))
                            itemView.tvDate.setTextColor(Color.parseColor("#666666"))
                            itemView.tvBargain.setTextColor(Color.parseColor("#666666"))
                            itemView.ivHasGet.visibility = View.VISIBLE
                            itemView.setBackgroundResource(R.mipmap.mall_bg_coupons_yiling)
                        }

                        override fun onSubscribe(s: Subscription) {
                            // Requests unbounded demand so that the reply is emitted without
                            // further requests.
                            s.request(Long.MAX_VALUE)
                        }

                        override fun onNext(result: BaseResponse<Any>) {
                            Toast.makeText(itemView.context, result.message, Toast.LENGTH_SHORT).show()
                            onCouponsClick?.invoke()
                        }

                        // Errors are only printed: no toast is shown, the callback does not run
                        // and the row keeps its look.
                        override fun onError(t: Throwable) {
                            t.printStackTrace()
                        }
                    })
        } else {
            itemView.context.startActivity(Utils.getLoginIntent(itemView.context))
        }
    }
}
