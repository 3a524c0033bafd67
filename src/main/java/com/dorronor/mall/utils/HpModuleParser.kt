/*
 * Builds the views for home-page modules from their data beans. Each parse method inflates a
 * layout, or builds a RecyclerView in code, against the caller's parent with attachToRoot false,
 * fills it from the bean and returns it for the caller to add. Taps go to JHRoute, to a new
 * activity or, for one banner case, to an EventBus event. The shop and goods modules size
 * themselves to the screen and hand the rest of their setup to global layout listeners. The "stJ"
 * activity style drives the shared countdown field through ActivityCountDownCallBack and reports
 * the end through OnCountDownCall.
 */
package com.dorronor.mall.utils

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.heshi.waimai.R
import com.dorronor.common.utils.JHRoute
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.parseColor
import com.dorronor.mall.activity.CommonActivityListActivity
import com.dorronor.mall.activity.IndexActivity
import com.dorronor.mall.adapter.BannerThreeAdapter
import com.dorronor.mall.adapter.HpBargainCardAdapter
import com.dorronor.mall.adapter.HpBargainLargeAdapter
import com.dorronor.mall.adapter.HpBargainListAdapter
import com.dorronor.mall.adapter.HpCouponAreaAdapter
import com.dorronor.mall.adapter.HpGroupBuyCardAdapter
import com.dorronor.mall.adapter.HpGroupBuyLargeAdapter
import com.dorronor.mall.adapter.HpGroupBuyListAdapter
import com.dorronor.mall.adapter.HpRecommendCardAdapter
import com.dorronor.mall.adapter.HpRecommendLargeAdapter
import com.dorronor.mall.adapter.HpRecommendListAdapter
import com.dorronor.mall.adapter.HpRecommendProductAdapter
import com.dorronor.mall.adapter.HpRushBuyCardAdapter
import com.dorronor.mall.adapter.HpRushBuyLargeAdapter
import com.dorronor.mall.adapter.HpRushBuyListAdapter
import com.dorronor.mall.adapter.MallCateVpAdapter
import com.dorronor.mall.adapter.RvNearbyAdapter
import com.dorronor.mall.model.GoodsBean
import com.dorronor.mall.model.HpActivityBean
import com.dorronor.mall.model.HpBannerBean
import com.dorronor.mall.model.HpBargainBean
import com.dorronor.mall.model.HpCategoryBean
import com.dorronor.mall.model.HpGoodsBean
import com.dorronor.mall.model.HpGroupBuyBean
import com.dorronor.mall.model.HpHeaderBean
import com.dorronor.mall.model.HpKeywordBean
import com.dorronor.mall.model.HpRecommendBean
import com.dorronor.mall.model.HpRecommendProduct
import com.dorronor.mall.model.HpRecommendShop
import com.dorronor.mall.model.HpRushBuyBean
import com.dorronor.mall.model.HpRushBuyBeanThree
import com.dorronor.mall.model.HpShopBean
import com.dorronor.mall.model.ShopListBean
import com.dorronor.mall.widget.RvItemDecoration
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.activity.NewSearchActivity
import com.dorronor.waimai.adapter.SameCityTuijianAdapter
import com.dorronor.waimai.loader.BannerImageLoader
import com.dorronor.waimai.model.HomeGonggaoBean
import com.dorronor.waimai.model.HomeSameCityInfoRecommend
import com.dorronor.waimai.model.HomeShopItems
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.utils.CountDownUtilto
import com.dorronor.waimai.utils.MyImageLoader
import com.dorronor.waimai.widget.RecommendWrapRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zk.banner.Banner

import org.greenrobot.eventbus.EventBus

object HpModuleParser {
    /**
     * One timer instance held by the object and used by every "stJ" module that parseActivity
     * builds, so all such modules share it rather than each getting its own.
     */
    var countdown: CountDownUtilto = CountDownUtilto()

    /**
     * Builds a horizontal row of tappable keyword chips, one TextView per entry of data.content.
     * Tapping a chip opens NewSearchActivity with that chip's keyword as the "keyword" extra.
     */
    fun parseHotSearchKey(parent: ViewGroup, data: HpKeywordBean): View {
        val keyword = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_hotsearch_key, parent, false)
        val llHotSearch = keyword.findViewById<LinearLayout>(R.id.ll_hot_search)
        // Clears whatever the layout declared so that the row holds only the chips added below.
        llHotSearch.removeAllViews()
        // The size is read once so the loop can tell which chip is last and drop its end margin.
        val size = data.content.size
        data.content.forEachIndexed { index, hpKeyBean ->
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Each chip starts with an 8dp start margin and an 8dp end margin, converted to pixels
            // for this display. With three keywords the margins come out as (0, 8dp), (8dp, 8dp)
            // and (8dp, 0). With a single keyword both margins are 0.
            layoutParams.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.context.resources.displayMetrics).toInt()
            layoutParams.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.context.resources.displayMetrics).toInt()
            if (index == 0) {
                layoutParams.marginStart = 0
            }
            if (index == size - 1) {
                layoutParams.marginEnd = 0
            }

            val keyword = hpKeyBean.keyword
            val keywordWord = TextView(parent.context).apply {
                text  = keyword
                setTextColor(Color.parseColor("#242424"))
                textSize = 12f;
                setBackgroundResource(R.drawable.bg_search_white)
                // These padding values are raw pixels, not dp, so the chip's horizontal padding
                // looks different on screens of different density.
                setPadding(20, 0, 20, 0)
                this.layoutParams = layoutParams
                //点击事件
                setOnClickListener {
                    val intent = Intent(parent.context, NewSearchActivity::class.java)
                    intent.putExtra("keyword",keyword)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when parent.context is not an
                    // Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    parent.context.startActivity(intent)
                }

            }
            llHotSearch.addView(keywordWord)
        }
        // The check reads data.background_color, but the color applied is the fixed "#f6f5f5". The
        // bean's value only decides whether any background is set.
        if (!TextUtils.isEmpty(data.background_color)) {
            keyword.setBackgroundColor(Utils.parseColor("#f6f5f5"))
        }
        return keyword;
    }

    /**
     * Overload for HpHeaderBean that builds the same chip row, reading content and keyword from
     * the header bean instead. A change to one overload has to be mirrored in the other to keep
     * the two rows alike.
     */
    fun parseHotSearchKey(parent: ViewGroup, data: HpHeaderBean): View {
        val keyword = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_hotsearch_key, parent, false)
        val llHotSearch = keyword.findViewById<LinearLayout>(R.id.ll_hot_search)
        llHotSearch.removeAllViews()
        val size = data.content.size
        data.content.forEachIndexed { index, hpKeyBean ->
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.context.resources.displayMetrics).toInt()
            layoutParams.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.context.resources.displayMetrics).toInt()
            if (index == 0) {
                layoutParams.marginStart = 0
            }
            if (index == size - 1) {
                layoutParams.marginEnd = 0
            }

            val keyword = hpKeyBean.keyword
            val keywordWord = TextView(parent.context).apply {
                text  = keyword
                setTextColor(Color.parseColor("#242424"))
                textSize = 12f;
                setBackgroundResource(R.drawable.bg_search_white)
                setPadding(20, 0, 20, 0)
                this.layoutParams = layoutParams
                //点击事件
                setOnClickListener {
                    val intent = Intent(parent.context, NewSearchActivity::class.java)
                    intent.putExtra("keyword",keyword)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    parent.context.startActivity(intent)
                }

            }
            llHotSearch.addView(keywordWord)
        }
        if (!TextUtils.isEmpty(data.background_color)) {
            keyword.setBackgroundColor(Utils.parseColor("#f6f5f5"))
        }
        return keyword;
    }

    /**
     * Builds a paged category grid in a ViewPager, with one indicator dot per page. Only the
     * defaultX values "four" and "five" set an adapter. Any other value leaves the pager empty and
     * the dots hidden.
     */
    fun parseCategory(parent: ViewGroup, data: HpCategoryBean): View {
        val category = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_category, parent, false)
        val layoutParams = category.layoutParams
        // The height comes from the screen width. For example, a width of 1080px gives 1080 /
        // 1.9736842 ≈ 547.2, which truncates to 547px.
        layoutParams.height = (parent.context.resources.displayMetrics.widthPixels / 1.9736842f).toInt()
        category.layoutParams = layoutParams

        val vpCategory = category.findViewById<ViewPager>(R.id.vpCategory)
        val llDots = category.findViewById<LinearLayout>(R.id.llDots)
        // The listener gets the dot container before any dots exist. The dots are added to that
        // same container below.
        vpCategory.addOnPageChangeListener(DotsPageChangeListener(llDots))
        if (data.defaultX == "four"){
            // 每页 8 个分类，一页一个指示点
            val number = Math.ceil(data.content.size / 8.0)
            var n = 0
            if (number > 0) {
                // The do-while runs only when number > 0, so an empty content list adds no dots.
                // Otherwise n goes 0, 1, 2 while adding, and stops when ++n reaches the page
                // count.
                do {
                    val dotView = View(parent.context)
                    dotView.setBackgroundColor(Color.parseColor("#FF00FF99"))
                    // The dot's size and margins are raw pixels (10 by 10, with 8 on each side),
                    // not dp.
                    val dotLp = LinearLayout.LayoutParams(10, 10)
                    dotLp.marginStart = 8
                    dotLp.marginEnd = 8
                    llDots.addView(dotView, dotLp)
                } while (++n < number)
            }
            // The second argument matches the branch: 4 for "four" and 5 for "five". The per-page
            // counts of 8 and 10 used for the dots assume this value.
            val adapter = MallCateVpAdapter(parent.context,4)
            adapter.setData(data)
            adapter.setOnCateClickListener { position, cate ->
                JHRoute.route(cate.advlink)
            }
            vpCategory.adapter = adapter
        }
        if (data.defaultX == "five"){
            // 每页 10 个分类，一页一个指示点
            val number = Math.ceil(data.content.size / 10.0)
            var n = 0
            if (number > 0) {
                do {
                    val dotView = View(parent.context)
                    dotView.setBackgroundColor(Color.parseColor("#FF00FF99"))
                    val dotLp = LinearLayout.LayoutParams(10, 10)
                    dotLp.marginStart = 8
                    dotLp.marginEnd = 8
                    llDots.addView(dotView, dotLp)
                } while (++n < number)
            }
            val adapter = MallCateVpAdapter(parent.context,5)
            adapter.setData(data)
            adapter.setOnCateClickListener { position, cate ->
                JHRoute.route(cate.advlink)
            }
            vpCategory.adapter = adapter
        }


        // A single page, or no page at all, needs no indicator. So the dot row is shown only when
        // there are at least two dots.
        if (llDots.childCount <= 1) {
            llDots.visibility = View.GONE
        } else llDots.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(data.background_color)) {
            category.setBackgroundColor(Utils.parseColor(data.background_color))
        }
        return category
    }

    /**
     * Builds an auto-playing image banner that changes slide every 5000 ms. Its images are
     * data.content's banner URLs, kept in list order.
     */
    fun parseBanner(parent: ViewGroup, data: HpBannerBean): View {
        val banner = LayoutInflater.from(parent.context).inflate(R.layout.mall_looper_banner, parent, false)
        val lyBanner = banner.findViewById<Banner>(R.id.lyBanner)

        MyImageLoader()

        lyBanner.layoutParams = lyBanner.layoutParams
        val imagesUrl: MutableList<String> = ArrayList()
        // The URLs are added in content order, so the position the click listener receives indexes
        // the same entry in data.content.
        for (hpBanner in data.content) {
            imagesUrl.add(hpBanner.banner)
        }
        lyBanner.isAutoPlay(true)
        lyBanner.setDelayTime(5000)
        lyBanner.setImages(imagesUrl)
        lyBanner.setImageLoader(BannerImageLoader())
        lyBanner.setOnBannerListener { position ->
            val link = data.content[position].advlink

            // A link containing "zhixuan" is not routed. Instead a "step_zhixuan" MessageEvent is
            // posted on the default EventBus for a subscriber elsewhere to handle. Every other
            // link goes to JHRoute.
            if (link.contains("zhixuan")) {
                EventBus.getDefault().post(MessageEvent("step_zhixuan"))
            } else {
                JHRoute.route(link)
            }
        }
        // start() is called last, after the images, the loader and the listener are all set.
        lyBanner.start()
        return banner
    }

    /**
     * Same banner as parseBanner, but with the mall_looper_banner_to layout, and every tap routes
     * through JHRoute with no EventBus case.
     */
    fun parseBannerTo(parent: ViewGroup, data: HpBannerBean): View {
        val banner = LayoutInflater.from(parent.context).inflate(R.layout.mall_looper_banner_to, parent, false)
        val lyBanner = banner.findViewById<Banner>(R.id.lyBanner)

        MyImageLoader()

        lyBanner.layoutParams = lyBanner.layoutParams
        val imagesUrl: MutableList<String> = ArrayList()
        for (hpBanner in data.content) {
            imagesUrl.add(hpBanner.banner)
        }
        lyBanner.isAutoPlay(true)
        lyBanner.setDelayTime(5000)
        lyBanner.setImages(imagesUrl)
        lyBanner.setImageLoader(BannerImageLoader())
        lyBanner.setOnBannerListener { position ->
            val hpBanner = data.content[position]
            JHRoute.route(hpBanner.advlink)
        }
        lyBanner.start()
        return banner
    }


    /**
     * Shows data.content as a vertical list through BannerThreeAdapter. Despite the name, nothing
     * here auto-plays.
     */
    fun parseBannerThree(parent: ViewGroup, data: HpRushBuyBeanThree): View {
        val banner = LayoutInflater.from(parent.context).inflate(R.layout.mall_looper_banner_three, parent, false)
        val mRecyclerView = banner.findViewById<RecyclerView>(R.id.rvRushBuy)
        mRecyclerView.layoutManager = LinearLayoutManager(parent.context)
        val mAdapter = BannerThreeAdapter()

        // The items go into the adapter's list before it is attached, so the first layout already
        // has them.
        mAdapter.data.addAll(data.content)

        mRecyclerView.adapter = mAdapter

        return banner
    }

    /**
     * Builds the rush-buy module: an optional title image, then the items, shown in the layout
     * picked by defaultX.
     */
    fun parseRushBuy(parent: ViewGroup, data: HpRushBuyBean): View {
        val rushBuy = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_rush_to_buy, parent, false)
        val ivTitle = rushBuy.findViewById<ImageView>(R.id.ivTitle)
        // The title image loads and opens the rush-buy list only when title.style is "show". Any
        // other value hides the image.
        if (data.title.style == "show") {
            Glide.with(parent.context).asBitmap().load(data.title.photo).into(ivTitle)
            ivTitle.setOnClickListener {
                val intent = Intent(parent.context, CommonActivityListActivity::class.java)
                intent.putExtra("type", "rushToBuy")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                parent.context.startActivity(intent)
            }
        } else {
            ivTitle.visibility = View.GONE
        }
        val rvRushBuy = rushBuy.findViewById<RecyclerView>(R.id.rvRushBuy)
        // "big" and "small" use one-column lists with different item adapters. "middle" uses a
        // 2-column grid with an 8-unit item decoration. Any other value leaves the RecyclerView
        // without a layout manager or adapter. Unlike group buy, this module stays visible when
        // items is empty.
        when (data.defaultX) {
            "big" -> {
                rvRushBuy.layoutManager = LinearLayoutManager(parent.context)
                val listAdapter: HpRushBuyLargeAdapter = HpRushBuyLargeAdapter(data.newX.color)
                listAdapter.data.addAll(data.items)
                rvRushBuy.adapter = listAdapter
            }
            "small" -> {
                rvRushBuy.layoutManager = LinearLayoutManager(parent.context)
                val listAdapter: HpRushBuyListAdapter = HpRushBuyListAdapter(data.newX.color)
                listAdapter.data.addAll(data.items)
                rvRushBuy.adapter = listAdapter
            }
            "middle" -> {
                rvRushBuy.layoutManager = GridLayoutManager(parent.context, 2)
                rvRushBuy.addItemDecoration(RvItemDecoration(parent.context, 8, true))
                val listAdapter: HpRushBuyCardAdapter = HpRushBuyCardAdapter(data.newX.color)
                listAdapter.data.addAll(data.items)
                rvRushBuy.adapter = listAdapter
            }
        }
        return rushBuy
    }

    /**
     * Builds the group-buy module the same way as rush buy. The extra "groupBuy" type opens the
     * group-buy list, and only the "big" adapter also receives data.button.
     */
    fun parseGroupBuy(parent: ViewGroup, data: HpGroupBuyBean): View {
        val groupBuy = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_group_buy, parent, false)
        val ivTitle = groupBuy.findViewById<ImageView>(R.id.ivTitle)
        if (data.title.style == "show") {
            Glide.with(parent.context).asBitmap().load(data.title.photo).into(ivTitle)
            ivTitle.setOnClickListener {
                val intent = Intent(parent.context, CommonActivityListActivity::class.java)
                intent.putExtra("type", "groupBuy")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                parent.context.startActivity(intent)
            }
        } else {
            ivTitle.visibility = View.GONE
        }
        // The whole module is hidden when items is null or empty. The adapter branches below still
        // run in that case.
        groupBuy.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "big" -> {
                val rvGroupBuy = groupBuy.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvGroupBuy.layoutManager = LinearLayoutManager(parent.context)
                val listAdapter = HpGroupBuyLargeAdapter(data.newX.color, data.button)
                listAdapter.data.addAll(data.items)
                rvGroupBuy.adapter = listAdapter
            }
            "small" -> {
                val rvGroupBuy = groupBuy.findViewById<RecyclerView>(R.id.rvGroupBuy)
                rvGroupBuy.layoutManager = LinearLayoutManager(parent.context)
                val listAdapter = HpGroupBuyListAdapter(data.newX.color)
                listAdapter.data.addAll(data.items)
                rvGroupBuy.adapter = listAdapter
            }
            "middle" -> {
                val rvGroupBuy = groupBuy.findViewById<RecyclerView>(R.id.rvGroupBuy)
                // The "middle" grid here adds no item decoration, unlike the rush-buy grid.
                rvGroupBuy.layoutManager = GridLayoutManager(parent.context, 2)
                val listAdapter = HpGroupBuyCardAdapter(data.newX.color)
                listAdapter.data.addAll(data.items)
                rvGroupBuy.adapter = listAdapter
            }
        }
        return groupBuy
    }

    /**
     * Builds the bargain module. Each of its three adapters receives newX.style, newX.color and
     * data.button.
     */
    fun parseBargain(parent: ViewGroup, data: HpBargainBean): View {
        val bargain = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_bargain, parent, false)
        val ivTitle = bargain.findViewById<ImageView>(R.id.ivTitle)
        if (data.title.style == "show") {
            Glide.with(parent.context).asBitmap().load(data.title.photo).into(ivTitle)
            ivTitle.setOnClickListener {
                val intent = Intent(parent.context, CommonActivityListActivity::class.java)
                intent.putExtra("type", "bargainList")
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                parent.context.startActivity(intent)
            }
        } else {
            ivTitle.visibility = View.GONE
        }
        // Hidden when there are no items, following the same rule as group buy.
        bargain.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "big" -> {
                val rvBargain = bargain.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = LinearLayoutManager(parent.context)
                val listAdapter = HpBargainLargeAdapter(data.newX.style, data.newX.color, data.button)
                listAdapter.data.addAll(data.items)
                rvBargain.adapter = listAdapter
            }
            "small" -> {
                val rvBargain = bargain.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = LinearLayoutManager(parent.context)
                val listAdapter = HpBargainListAdapter(data.newX.style, data.newX.color, data.button)
                listAdapter.data.addAll(data.items)
                rvBargain.adapter = listAdapter
            }
            "middle" -> {
                val rvBargain = bargain.findViewById<RecyclerView>(R.id.rvBargain)
                rvBargain.layoutManager = GridLayoutManager(parent.context, 2)
                val listAdapter = HpBargainCardAdapter(data.newX.style, data.newX.color, data.button)
                listAdapter.data.addAll(data.items)
                rvBargain.adapter = listAdapter
            }
        }
        return bargain
    }

    /**
     * Builds the recommend module. Its layout variants mirror the bargain module.
     */
    fun parseRecommend(parent: ViewGroup, data: HpRecommendBean): View {
        val recommend = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_recommend, parent, false)
        val ivTitle = recommend.findViewById<ImageView>(R.id.ivTitle)
        if (data.title.style == "show") {
            Glide.with(parent.context).asBitmap().load(data.title.photo).into(ivTitle)
            ivTitle.setOnClickListener {
                // The title tap opens IndexActivity with no extra and without
                // FLAG_ACTIVITY_NEW_TASK, unlike the other title taps in this object.
                val intent = Intent(parent.context, IndexActivity::class.java)
                parent.context.startActivity(intent)
            }
        } else {
            ivTitle.visibility = View.GONE
        }
        recommend.visibility = if (data.items == null || data.items.isEmpty()) View.GONE else View.VISIBLE
        when (data.defaultX) {
            "big" -> {
                val rvRecommend = recommend.findViewById<RecyclerView>(R.id.rvRecommend)
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                val listAdapter = HpRecommendLargeAdapter(data.newX.style, data.newX.color, data.button)
                listAdapter.data.addAll(data.items)
                rvRecommend.adapter = listAdapter
            }
            "small" -> {
                val rvRecommend = recommend.findViewById<RecyclerView>(R.id.rvRecommend)
                rvRecommend.layoutManager = LinearLayoutManager(parent.context)
                val listAdapter = HpRecommendListAdapter(data.newX.style, data.newX.color, data.button)
                listAdapter.data.addAll(data.items)
                rvRecommend.adapter = listAdapter
            }
            "middle" -> {
                val rvRecommend = recommend.findViewById<RecyclerView>(R.id.rvRecommend)
                rvRecommend.layoutManager = GridLayoutManager(parent.context, 2)
                val listAdapter = HpRecommendCardAdapter(data.newX.style, data.newX.color, data.button)
                listAdapter.data.addAll(data.items)
                rvRecommend.adapter = listAdapter
            }
        }
        return recommend
    }

    /**
     * Builds a full-height shop list. The layout is chosen by data.from, and the remaining setup
     * is deferred to ShopLayoutListener, which runs during the view tree's global layout passes.
     */
    fun parseShop(parent: ViewGroup,
                  data: HpShopBean,
                  statusBarHeight: Int,
                  actionBarHeight: Int,
                  waimaiData: HomeShopItems?,
                  mallData: ShopListBean?,
                  countScroll: OnCountScroll): View {
        // A from value of "all" selects the mall shop layout. Every other value, including a
        // different spelling or case, selects the waimai shop layout.
        val shop = if (data.from == "all") {
            LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_shop, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_waimai_shop, parent, false)
        }
        // This cast only succeeds if parent is a LinearLayout, because inflating with a parent
        // gives the view layout params of the parent's type.
        val layoutShop = shop.layoutParams as LinearLayout.LayoutParams
        //获取可用屏幕高度
        val dm = parent.context.resources.displayMetrics
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        layoutShop.width = screenWidth
        // The module fills the screen width and the screen height minus the action bar height. For
        // example, 2340 - 168 gives a height of 2172px.
        layoutShop.height = screenHeight - actionBarHeight
        shop.requestLayout()

        val srlMain = shop.findViewById<SmartRefreshLayout>(R.id.srlMain)
        // Pull-to-refresh is turned off for this inner list. Load-more behaviour, if any, is left
        // to the listener.
        srlMain.setEnableRefresh(false)
        val rvShops = shop.findViewById<RecyclerView>(R.id.rvShops)


        val llCategory = shop.findViewById<View>(R.id.llShopCategory)


        // The listener receives the inflated view, the bean, the parent, the category bar, both
        // optional data sets, the list and the refresh layout, so that it can finish setup once
        // sizes are known.
        val onGlobalLayoutListener = ShopLayoutListener(shop,data,parent,llCategory,mallData,rvShops,srlMain,waimaiData)
        shop.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        return shop
    }

    /**
     * Builds a full-height goods list, sized the same way as parseShop. Its setup is deferred to
     * GoodsLayoutListener.
     */
    fun parseGoods(parent: ViewGroup,
                   data: HpGoodsBean,
                   statusBarHeight: Int,
                   actionBarHeight: Int,
                   goodsBean: GoodsBean?): View {
        val goods = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_goods, parent, false)
        // Like parseShop, this cast requires parent to be a LinearLayout.
        var layoutGoods = goods.layoutParams as LinearLayout.LayoutParams

        //获取可用屏幕高度
        val dm = parent.context.resources.displayMetrics
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        layoutGoods.width = screenWidth
        // The height is the screen height minus actionBarHeight. statusBarHeight plays no part in
        // it.
        layoutGoods.height = screenHeight - actionBarHeight
        goods.requestLayout()

        val style = data.newX.style
        val srlMain = goods.findViewById<SmartRefreshLayout>(R.id.srlMain)
        srlMain.setEnableRefresh(false)
        val rv = goods.findViewById<RecyclerView>(R.id.rvShopGoods)
        val llGoodsCategoryLayout = goods.findViewById<View>(R.id.llGoodsCategory)


        val onGlobalLayoutListener = GoodsLayoutListener(goods,parent,llGoodsCategoryLayout,goodsBean,data,rv,srlMain)
        goods.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)

        return goods
    }

    /**
     * Builds one of the activity styles "stA" to "stJ". Each style uses its own layout and a fixed
     * number of data.content entries. An unknown style returns an empty View.
     */
    fun parseActivity(parent: ViewGroup, data: HpActivityBean, callBack: OnCountDownCall): View {
        when (data.defaultX) {
            "stA" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_1, parent, false)
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                // In every style, the title image is loaded and routes to title.advlink only when
                // title.banner is non-empty. Otherwise it is hidden.
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val rvCoupons = activity.findViewById<RecyclerView>(R.id.rv_coupons)
                // "stA" is the only style that shows a variable number of entries, in a horizontal
                // scrolling list.
                rvCoupons.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                val couponAreaAdapter = HpCouponAreaAdapter()
                couponAreaAdapter.data.addAll(data.content)
                rvCoupons.adapter = couponAreaAdapter
                return activity
            }
            "stB" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_2, parent, false)
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeft = activity.findViewById<ImageView>(R.id.iv_left)
                // "stB" reads content[0] and content[1] by index, so content needs at least 2
                // entries. Indexing past the list's size throws.
                Glide.with(parent.context).asBitmap().load(data.content[0].banner).into(ivLeft)
                ivLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
                val ivRight = activity.findViewById<ImageView>(R.id.iv_right)
                Glide.with(parent.context).asBitmap().load(data.content[1].banner).into(ivRight)
                ivRight.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }
                return activity
            }
            "stC" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_4, parent, false)
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeft = activity.findViewById<ImageView>(R.id.iv_left)
                // "stC" fills one left image and a top and bottom pair, and needs at least 3
                // entries.
                Glide.with(parent.context).asBitmap().load(data.content[0].banner).into(ivLeft)
                ivLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
                val ivTop = activity.findViewById<ImageView>(R.id.iv_top)
                Glide.with(parent.context).asBitmap().load(data.content[1].banner).into(ivTop)
                ivTop.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }
                val ivBottom = activity.findViewById<ImageView>(R.id.iv_bottom)
                Glide.with(parent.context).asBitmap().load(data.content[2].banner).into(ivBottom)
                ivBottom.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }
                return activity
            }
            "stD" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_5, parent, false)
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeftTop = activity.findViewById<ImageView>(R.id.iv_left_top)
                // "stD" is a 2x2 grid and needs at least 4 entries.
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(ivLeftTop)
                ivLeftTop.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
                val ivRightTop = activity.findViewById<ImageView>(R.id.iv_right_top)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivRightTop)
                ivRightTop.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }
                val ivLeftBottom = activity.findViewById<ImageView>(R.id.iv_left_bottom)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivLeftBottom)
                ivLeftBottom.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }
                val ivRightBottom = activity.findViewById<ImageView>(R.id.iv_right_bottom)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivRightBottom)
                ivRightBottom.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }
                return activity
            }
            "stE" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_6, parent, false)
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivBigThumb = activity.findViewById<ImageView>(R.id.iv_big_thumb)
                // "stE" has one large image followed by three smaller ones, and needs at least 4
                // entries.
                Glide.with(parent.context).asBitmap().load(data.content[0].banner).into(ivBigThumb)
                ivBigThumb.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
                val ivBigLeft = activity.findViewById<ImageView>(R.id.iv_big_left)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivBigLeft)
                ivBigLeft.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }
                val ivSmallLeft = activity.findViewById<ImageView>(R.id.iv_small_left)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivSmallLeft)
                ivSmallLeft.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }
                val ivSmallRight = activity.findViewById<ImageView>(R.id.iv_small_right)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivSmallRight)
                ivSmallRight.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }
                return activity
            }
            "stF" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_7, parent, false)
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivLeft = activity.findViewById<ImageView>(R.id.iv_left)
                // "stF" has a left and right image with two smaller images under each, and needs
                // at least 6 entries. Index i always maps to the same image view.
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(ivLeft)
                ivLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
                val ivRight = activity.findViewById<ImageView>(R.id.iv_right)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivRight)
                ivRight.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }
                val ivLeftOne = activity.findViewById<ImageView>(R.id.iv_left_one)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivLeftOne)
                ivLeftOne.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }
                val ivLeftTwo = activity.findViewById<ImageView>(R.id.iv_left_two)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivLeftTwo)
                ivLeftTwo.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }
                val ivRightOne = activity.findViewById<ImageView>(R.id.iv_right_one)
                Glide.with(parent.context).asBitmap().load(data.content[4]?.banner).into(ivRightOne)
                ivRightOne.setOnClickListener { JHRoute.route(data.content[4]?.advlink) }
                val ivRightTwo = activity.findViewById<ImageView>(R.id.iv_right_two)
                Glide.with(parent.context).asBitmap().load(data.content[5]?.banner).into(ivRightTwo)
                ivRightTwo.setOnClickListener { JHRoute.route(data.content[5]?.advlink) }
                return activity
            }
            "stG" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_coupon_area_3, parent, false)
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivBigThumb = activity.findViewById<ImageView>(R.id.iv_big_thumb)
                // "stG" shows only content[0] under the title.
                Glide.with(parent.context).asBitmap().load(data.content[0].banner).into(ivBigThumb)
                ivBigThumb.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
                return activity
            }
            "stH" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_8, parent, false)
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivTopLeft = activity.findViewById<ImageView>(R.id.iv_top_left)
                // "stH" is two rows of three images and needs at least 6 entries.
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(ivTopLeft)
                ivTopLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
                val ivTopMid = activity.findViewById<ImageView>(R.id.iv_top_middle)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivTopMid)
                ivTopMid.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }
                val ivTopRight = activity.findViewById<ImageView>(R.id.iv_top_right)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivTopRight)
                ivTopRight.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }
                val ivBottomLeft = activity.findViewById<ImageView>(R.id.iv_bottom_left)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivBottomLeft)
                ivBottomLeft.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }
                val ivBottomMid = activity.findViewById<ImageView>(R.id.iv_bottom_middle)
                Glide.with(parent.context).asBitmap().load(data.content[4]?.banner).into(ivBottomMid)
                ivBottomMid.setOnClickListener { JHRoute.route(data.content[4]?.advlink) }
                val ivBottomRight = activity.findViewById<ImageView>(R.id.iv_bottom_right)
                Glide.with(parent.context).asBitmap().load(data.content[5]?.banner).into(ivBottomRight)
                ivBottomRight.setOnClickListener { JHRoute.route(data.content[5]?.advlink) }
                return activity
            }
            "stI" -> {
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_9, parent, false)
                // The background is built as "#" plus background_color, so the bean stores the hex
                // digits without a leading #.
                activity.setBackgroundColor(parseColor("#" + data.background_color))
                val ivTitle = activity.findViewById<ImageView>(R.id.iv_title)
                if (!TextUtils.isEmpty(data.title.banner)) {
                    Glide.with(parent.context).asBitmap().load(data.title.banner).into(ivTitle)
                    ivTitle.setOnClickListener { JHRoute.route(data.title.advlink) }
                } else {
                    ivTitle.visibility = View.GONE
                }
                val ivTopLeft = activity.findViewById<ImageView>(R.id.iv_top_left)
                // "stI" is a 2x2 grid and needs at least 4 entries.
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(ivTopLeft)
                ivTopLeft.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }
                val ivTopRight = activity.findViewById<ImageView>(R.id.iv_top_right)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(ivTopRight)
                ivTopRight.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }
                val ivBottomLeft = activity.findViewById<ImageView>(R.id.iv_bottom_left)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(ivBottomLeft)
                ivBottomLeft.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }
                val ivBottomRight = activity.findViewById<ImageView>(R.id.iv_bottom_right)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(ivBottomRight)
                ivBottomRight.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }
                return activity
            }
            "stJ" -> {
                // "stJ" shows five entries (word, description and image for each) and needs at
                // least 5. content[0] also carries either a description or an end time that drives
                // the countdown.
                val activity = LayoutInflater.from(parent.context).inflate(R.layout.mall_hpm_act_style_10, parent, false)
                val secondsTv1: TextView = activity.findViewById(R.id.seconds_tv1) as TextView//秒
                val secondsTv2: TextView = activity.findViewById(R.id.seconds_tv2) as TextView//分钟
                val secondsTv3: TextView = activity.findViewById(R.id.seconds_tv3) as TextView//小时

                val stopLineTv: TextView = activity.findViewById(R.id.discription) as TextView

                val stopLineLayout: LinearLayout = activity.findViewById(R.id.stopline_layout) as LinearLayout

                val nowDate = System.currentTimeMillis()

                // An empty stopline shows content[0]'s description instead of the timer. Any other
                // value is treated as a count of seconds.
                if (data.content[0].stopline == "") {
                    stopLineTv.visibility = View.VISIBLE
                    stopLineLayout.visibility = View.GONE
                    stopLineTv.text = data.content[0].discription
                } else {
                    stopLineTv.visibility = View.GONE
                    stopLineLayout.visibility = View.VISIBLE
                    val stopLine = data.content[0].stopline
                    // stopline is parsed as whole seconds and multiplied by 1000 to compare with
                    // currentTimeMillis. A non-numeric value makes toLong throw.
                    val time = stopLine.toLong()*1000
                    // The timer starts only while the end time is now or later. A past end time
                    // leaves the timer row visible but not started. The value passed on is divided
                    // back to seconds.
                    if (time>=nowDate){
                        // The shared countdown field drives the timer, and a new
                        // ActivityCountDownCallBack writes the seconds, minutes and hours into the
                        // three TextViews.
                        countdown.start(time/1000, ActivityCountDownCallBack(callBack,secondsTv1,secondsTv2,secondsTv3))
                    }
                }

                val wordTv1 = activity.findViewById<TextView>(R.id.word_tv1)
                wordTv1.text = data.content[0]?.word //主标题1

                val wordTv2 = activity.findViewById<TextView>(R.id.word_tv2)
                wordTv2.text = data.content[1]?.word //主标题2


                val wordTv3 = activity.findViewById<TextView>(R.id.word_tv3)
                wordTv3.text = data.content[2]?.word //主标题3


                val wordTv4 = activity.findViewById<TextView>(R.id.word_tv4)
                wordTv4.text = data.content[3]?.word //主标题4


                val wordTv5 = activity.findViewById<TextView>(R.id.word_tv5)
                wordTv5.text = data.content[4]?.word //主标题5


                //副标题
                val discriptionTv2 = activity.findViewById<TextView>(R.id.discription_tv2)
                // Subtitles are set only for entries 1 to 4. Entry 0's description is shown only
                // in the no-stopline case above.
                discriptionTv2.text = data.content[1]?.discription


                val discriptionTv3 = activity.findViewById<TextView>(R.id.discription_tv3)
                discriptionTv3.text = data.content[2]?.discription


                val discriptionTv4 = activity.findViewById<TextView>(R.id.discription_tv4)
                discriptionTv4.text = data.content[3]?.discription


                val discriptionTv5 = activity.findViewById<TextView>(R.id.discription_tv5)
                discriptionTv5.text = data.content[4]?.discription


                val imgLeftBanner = activity.findViewById<ImageView>(R.id.banner_img1)
                Glide.with(parent.context).asBitmap().load(data.content[0]?.banner).into(imgLeftBanner)
                imgLeftBanner.setOnClickListener { JHRoute.route(data.content[0]?.advlink) }


                val imgLeftBanner2 = activity.findViewById<ImageView>(R.id.banner_img2)
                Glide.with(parent.context).asBitmap().load(data.content[1]?.banner).into(imgLeftBanner2)
                imgLeftBanner2.setOnClickListener { JHRoute.route(data.content[1]?.advlink) }

                val imgLeftBanner3 = activity.findViewById<ImageView>(R.id.banner_img3)
                Glide.with(parent.context).asBitmap().load(data.content[2]?.banner).into(imgLeftBanner3)
                imgLeftBanner3.setOnClickListener { JHRoute.route(data.content[2]?.advlink) }

                val imgLeftBanner4 = activity.findViewById<ImageView>(R.id.banner_img4)
                Glide.with(parent.context).asBitmap().load(data.content[3]?.banner).into(imgLeftBanner4)
                imgLeftBanner4.setOnClickListener { JHRoute.route(data.content[3]?.advlink) }

                val imgLeftBanner5 = activity.findViewById<ImageView>(R.id.banner_img5)
                Glide.with(parent.context).asBitmap().load(data.content[4]?.banner).into(imgLeftBanner5)
                imgLeftBanner5.setOnClickListener { JHRoute.route(data.content[4]?.advlink) }


                return activity
            }
        }
        // Returned for any defaultX not matched above, so the caller always gets a view.
        return View(parent.context)
    }

    /**
     * Builds the notice bar. It is shown only when data.open equals "1", and then its text is
     * gonggao's title.
     */
    fun parserGonggao(parent: ViewGroup, data: HomeGonggaoBean): View {
        val inflater = LayoutInflater.from(parent.context)
        val gonggao = inflater.inflate(R.layout.home_gonggao_layout, parent, false)
        val tv_gonggao: TextView = gonggao.findViewById(R.id.tv_gonggao)

        if (!data.open.equals("1")) {
            gonggao.visibility = View.GONE
        } else {
            gonggao.visibility = View.VISIBLE
            tv_gonggao.text = data.gonggao?.title
        }
        // The tap listener is set in both cases. When gonggao is null, the route call receives
        // null.
        tv_gonggao.setOnClickListener { JHRoute.route(data.gonggao?.link) }

        return gonggao
    }

    /**
     * Builds a vertical product list in code, with full width and wrapped height. defaultX goes to
     * the adapter and an 8dp top padding is added.
     */
    fun parseRecommendProduct(parent: ViewGroup, data: HpRecommendProduct): View {
        val rvRecommendList = RecyclerView(parent.context)
        rvRecommendList.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rvRecommendList.layoutManager = LinearLayoutManager(parent.context)
        val recommendAdapter = HpRecommendProductAdapter(parent.context, data.defaultX)
        recommendAdapter.addData(data.items)
        rvRecommendList.adapter = recommendAdapter
        // The padding is applied after the adapter is set. It only offsets the list from the
        // module above it.
        rvRecommendList.setPadding(0, dp2px(8, parent.context).toInt(), 0, 0)
        return rvRecommendList
    }


    /**
     * Builds a white-backed vertical shop list in code. data.youhui goes to RvNearbyAdapter and
     * data.items are added as its rows.
     */
    fun parseRecommendShop(parent: ViewGroup, data: HpRecommendShop): View {
        Log.d("test","111111111111111111111111111111")
        val rvRecommendList = RecyclerView(parent.context)
        rvRecommendList.setBackgroundColor(Color.WHITE)
        rvRecommendList.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rvRecommendList.layoutManager = LinearLayoutManager(parent.context)
        val youhui = data.youhui
        val recommendAdapter = RvNearbyAdapter(parent.context,youhui)
        val items = data.items
        recommendAdapter.addItemDataList(items)
        rvRecommendList.adapter = recommendAdapter

        return rvRecommendList
    }

    /**
     * Builds the same-city recommendation list with a separately inflated header image, then
     * passes the whole bean to SameCityTuijianAdapter.
     */
    fun parserSameCityTuijian(parent: ViewGroup, sameCityTuijianBean: HomeSameCityInfoRecommend): View {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.samecity_tuijian_layout, parent, false)
        val headview = inflater.inflate(R.layout.samecity_tuijian_head_layout, parent, false)
        val rv_samecity_tuijian: RecommendWrapRecyclerView = view.findViewById(R.id.rv_samecity_tuijian)
        val tuijian_head_img: ImageView = headview.findViewById(R.id.tuijian_head_img)

        // When title is null, the header image keeps the visibility its layout declares. Otherwise
        // it is shown only for style "show" with a non-empty photo.
        if (sameCityTuijianBean.title != null) {
            if (sameCityTuijianBean.title.style == "show" && !TextUtils.isEmpty(sameCityTuijianBean.title.photo)) {
                tuijian_head_img.setVisibility(View.VISIBLE)
                Glide.with(context).load(sameCityTuijianBean.title.photo).into(tuijian_head_img)
            } else {
                tuijian_head_img.setVisibility(View.GONE)
            }
        }

        // The tap routes only when title.advlink is non-empty, so a header without a link does
        // nothing when tapped.
        tuijian_head_img.setOnClickListener {
            if (!TextUtils.isEmpty(sameCityTuijianBean.title?.advlink)) {
                JHRoute.route(sameCityTuijianBean.title?.advlink)
            }
        }

        rv_samecity_tuijian.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        val adapter = SameCityTuijianAdapter(context)
        rv_samecity_tuijian.setAdapter(adapter)
        // The header view goes into the wrap RecyclerView's own header support, not into the
        // adapter's rows.
        rv_samecity_tuijian.addHeaderView(headview)

        adapter.setSameCityInfoRecommendBean(sameCityTuijianBean)

        return view
    }

    /**
     * Turns the countdown's day, hour, minute and second ticks into zero-padded HH, MM and SS
     * text, and forwards the end of the countdown to the caller's OnCountDownCall.
     */
    private class ActivityCountDownCallBack(callBack: OnCountDownCall,
                                            seconds_tv1: TextView,
                                            seconds_tv2: TextView,
                                            seconds_tv3: TextView) : CountDownUtilto.OnCountDownCallBack {
        private val callBack: OnCountDownCall = callBack
        private val seconds_tv1: TextView = seconds_tv1
        private val seconds_tv2: TextView = seconds_tv2
        private val seconds_tv3: TextView = seconds_tv3

        /**
         * The ticks are folded into total seconds. For example, 1 day, 2 h, 3 m and 4 s gives ((24
         * + 2) * 60 + 3) * 60 + 4 = 93784.
         */
        override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) =
            onCountDown(((day * 24L + hour) * 60 + minute) * 60 + second)

        /**
         * msec holds whole seconds, not milliseconds. Days are not shown separately, so hours can
         * go past 24. 93784 splits into 26 hours (93600), 184 / 60 = 3 minutes and 4 seconds,
         * shown as "26", "03" and "04".
         */
        fun onCountDown(msec: Long) {
            var hour = msec / 3600
            // 一小时的秒数
            var minute = msec % 3600 / 60
            // 一分钟的秒数
            var second = msec % 60 // 取余数，即秒数
            //长度不足时两位补零
            seconds_tv3.setText(String.format("%02d", hour))
            seconds_tv2.setText(String.format("%02d", minute))
            seconds_tv1.setText(String.format("%02d", second))
        }

        /**
         * Only the end of the countdown reaches the caller. The per-tick values stay inside this
         * class.
         */
        override fun onFinish() {
            callBack.onFinish()
        }
    }

    /**
     * Implemented by the caller of parseActivity to learn when a "stJ" countdown has finished.
     */
    interface OnCountDownCall {
        fun onFinish()
    }

    /**
     * Passed in to parseShop.
     */
    interface OnCountScroll {
        fun onCountScroll()
    }
}
