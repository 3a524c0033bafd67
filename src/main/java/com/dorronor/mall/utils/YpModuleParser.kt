/*
 * Builds the view for each section of a shop page. Every function follows the same steps: it
 * inflates a layout against parent, sets the title, makes the "view all" text open another screen,
 * and fills a RecyclerView with the bean's items through a new adapter. The caller must add the
 * returned view to a container itself. Nothing is kept between calls, because every call creates
 * its own adapter and listeners. Screens started from a plain context carry
 * FLAG_ACTIVITY_NEW_TASK. The coupon section first checks for a login token, and the comment
 * section needs an Activity for its image preview.
 */
package com.dorronor.mall.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.CommonActivityListActivity
import com.dorronor.mall.activity.MallShopHomeActivity
import com.dorronor.mall.activity.ShopCouponsActivity
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.adapter.YpBargainAdapter
import com.dorronor.mall.adapter.YpCommentAdapter
import com.dorronor.mall.adapter.YpCouponsAdapter
import com.dorronor.mall.adapter.YpGroupBuyAdapter
import com.dorronor.mall.adapter.YpRecommendAdapter
import com.dorronor.mall.adapter.YpRushBuyAdapter
import com.dorronor.mall.model.YpBargainBean
import com.dorronor.mall.model.YpCommentBean
import com.dorronor.mall.model.YpCouponBean
import com.dorronor.mall.model.YpGroupBuyBean
import com.dorronor.mall.model.YpRecommendBean
import com.dorronor.mall.model.YpRushBuyBean

object YpModuleParser {

    fun parseRushBuy(parent: ViewGroup, data: YpRushBuyBean): View {
        // attachToRoot is false, so the view gets layout params from parent but is not added to
        // it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_rush_to_buy, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            parent.context.apply {
                startActivity(Intent(this, CommonActivityListActivity::class.java).apply {
                    // The "type" extra tells CommonActivityListActivity which list to show. The
                    // other values in this file are "bargainList" and "groupBuy".
                    putExtra("type", "rushToBuy")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }
        val rvRushBuy = view.findViewById<RecyclerView>(R.id.rvRushBuy)
        // Items fill two columns. For example, five items give three rows, and the last row holds
        // one cell.
        rvRushBuy.layoutManager = GridLayoutManager(parent.context, 2)
        val adapter = YpRushBuyAdapter()
        // The items are added before the adapter is attached to the RecyclerView, so the first
        // layout reads the full list.
        adapter.data.addAll(data.items)
        rvRushBuy.adapter = adapter
        return view
    }

    fun parseBargain(parent: ViewGroup, data: YpBargainBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_bargain, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            parent.context.apply {
                startActivity(Intent(this, CommonActivityListActivity::class.java).apply {
                    putExtra("type", "bargainList")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }
        val rvBargain = view.findViewById<RecyclerView>(R.id.rvBargain)
        rvBargain.layoutManager = LinearLayoutManager(parent.context)
        val adapter = YpBargainAdapter()
        adapter.data.addAll(data.items)
        rvBargain.adapter = adapter
        return view
    }

    fun parseGroupBuy(parent: ViewGroup, data: YpGroupBuyBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_group_buy, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            parent.context.apply {
                startActivity(Intent(this, CommonActivityListActivity::class.java).apply {
                    putExtra("type", "groupBuy")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }
        val rvGroupBuy = view.findViewById<RecyclerView>(R.id.rvGroupBuy)
        rvGroupBuy.layoutManager = LinearLayoutManager(parent.context)
        val adapter = YpGroupBuyAdapter()
        adapter.data.addAll(data.items)
        rvGroupBuy.adapter = adapter
        return view
    }

    fun parseRecommend(parent: ViewGroup, data: YpRecommendBean): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_recommend, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            parent.context.apply {
                // Unlike the other sections, "view all" here opens the shop home page for
                // data.shop_id instead of a generic list screen.
                startActivity(Intent(this, MallShopHomeActivity::class.java).apply {
                    putExtra("shopId", data.shop_id)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            }
        }
        val rvRecommend = view.findViewById<RecyclerView>(R.id.rvRecommend)
        // The recommended items scroll sideways in a single row.
        rvRecommend.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        val adapter = YpRecommendAdapter()
        adapter.data.addAll(data.items)
        rvRecommend.adapter = adapter
        return view
    }

    /**
     * couponsClick is passed to the adapter unchanged. The default null sets no callback.
     */
    fun parseCoupon(parent: ViewGroup, data: YpCouponBean, couponsClick: (() -> Unit)? = null): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mall_ypm_coupon, parent, false)
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            // A null or empty Api.TOKEN counts as not logged in. The user is sent to the login
            // screen, and the return skips opening the coupon screen.
            if (TextUtils.isEmpty(Api.TOKEN)) {
                it.context.startActivity(Utils.getLoginIntent(it.context))
                return@setOnClickListener
            }
            // The intent is built with parent's context, and the NEW_TASK flag lets it start even
            // when that context is not an Activity.
            val intent = Intent(parent.context, ShopCouponsActivity::class.java)
            intent.putExtra("shopId", data.shop_id)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            parent.context.startActivity(intent)
        }
        val rvCoupons = view.findViewById<RecyclerView>(R.id.rvCoupons)
        rvCoupons.layoutManager = LinearLayoutManager(parent.context)
        val adapter = YpCouponsAdapter()
        adapter.onCouponsClick = couponsClick
        adapter.data.addAll(data.items)
        rvCoupons.adapter = adapter
        return view
    }

    fun parseComment(activity: Activity, parent: ViewGroup, data: YpCommentBean): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mall_ypm_comment, parent, false)
        // The condition is true when items is null or empty. In that case the whole section is
        // hidden and takes no space, but its title and list are still bound.
        if (data.items?.isEmpty() != false) {
            view.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tvTitle).text = data.title
        view.findViewById<TextView>(R.id.tvViewAll).setOnClickListener {
            // The URL is Api.ROUTE_URL followed by the evaluate path and the shop_id query. For
            // example, shop 12 gives "willing/evaluate?shop_id=12" after the base.
            parent.context.startActivity(WebActivity.buildIntent(parent.context,
                    Api.ROUTE_URL + "willing/evaluate?shop_id=${data.shop_id}"))
        }
        // The image preview is tied to the given Activity, which is why this function takes one
        // besides parent. The helper is created once per section and shared with every row through
        // the listener below.
        val imageWatcherHelper = ImageWatcherHelper.with(activity, GlideSimpleLoader())
        val rvComment = view.findViewById<RecyclerView>(R.id.rvComment)
        rvComment.layoutManager = LinearLayoutManager(parent.context)
        val adapter = YpCommentAdapter()
        // When items is null the adapter stays empty. The section is already hidden in that case.
        data.items?.let { adapter.data.addAll(it) }
        adapter.setPreviewClickListener(CommentPreviewClickListener(imageWatcherHelper))
        rvComment.adapter = adapter
        return view
    }
}
