/*
 * Shows a shop's goods in a supermarket layout: a category list on the left, a paging view
 * (vpvList) whose page N holds the products of category N, a recommended row, an ad banner, and a
 * sub-category strip with an expandable tag panel. setData stores the ShopDetail and fills
 * everything; the first page comes from firstgroup_items, and later pages are loaded on page
 * change from cacheGoods or the loadproduct request. Products travel as groups, each a head Goods
 * carrying cateNodeInfo followed by its products, and the sub-category controls are built from
 * those heads. Scrolling a page updates the sub-category selection through ScrollChangeListener,
 * and selecting a sub-category scrolls the page through VerticalStartSnapHelper.
 */
package com.dorronor.waimai.fragment

import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MarketProductsInfoBean
import com.zhy.view.flowlayout.TagFlowLayout
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorronor.common.model.ShopDetail
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.activity.WebActivity
import com.dorronor.mall.model.BaseItems
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.InStoreSearchActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ShopAdActivity
import com.dorronor.waimai.activity.ShopDetailActivity
import com.dorronor.waimai.adapter.AdBannerAdapter
import com.dorronor.waimai.adapter.BannerSnapHelper
import com.dorronor.waimai.adapter.CategoryAdapter
import com.dorronor.waimai.adapter.MarketProductAdapter
import com.dorronor.waimai.adapter.ShopRecommendAdapter
import com.dorronor.waimai.adapter.SubCategoryAdapter
import com.dorronor.waimai.adapter.SubCategoryTagAdapter
import com.dorronor.waimai.dialog.GuiGeDialog
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.OrderingPersonBean
import com.dorronor.waimai.widget.CustomNestedScrollView
import com.dorronor.waimai.widget.ScaleCircleNavigator
import io.reactivex.FlowableSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_super_market.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.reactivestreams.Subscription

/**
 * Builds a cart-ready Goods with spec "0": product_id becomes a composite while productId keeps
 * the raw id, e.g. product_id "57" gives product_id "57:0" and productId "57".
 */
fun convertProductForMarket(product: Data_WaiMai_ShopDetail.DetailEntity, cateTitle: String, shopName: String?): Goods {
    val result = Goods(product, product.product_id, cateTitle, -1)
    result.spec_id = "0"
    result.product_id = "${product.product_id}:0"
    result.productId = product.product_id
    result.is_spec = product.is_spec
    result.price = product.price
    result.sale_sku = product.sale_sku
    result.shop_id = product.shop_id
    result.pagePrice = product.package_price
    result.name = product.title
    result.title = cateTitle
    result.logo = product.photo
    result.typeId = product.cate_str
    result.is_must = product.is_must
    result.shop_name = shopName
    result.is_discount = product.is_discount
    result.oldprice = product.oldprice
    result.cate_id = product.cate_id
    result.cat_id = product.cat_id
    result.unit = product.unit
    return result
}

/**
 * Copies the category fields of a loaded group into the node used as its list head.
 */
fun MarketProductsInfoBean.convertCate(): CateNodeInfo {
    return CateNodeInfo().apply {
        cate_id = this@convertCate.cate_id
        parent_id = this@convertCate.parent_id
        title = this@convertCate.title
        shop_id = this@convertCate.shop_id
    }
}

/**
 * Makes every tag clickable except the one at position, so the selected tag cannot be tapped
 * again; with 4 children and position 2, children 0, 1 and 3 stay clickable. A position outside 0
 * until childCount leaves all of them clickable.
 */
fun TagFlowLayout.interceptClickEvent(position: Int) {
    val count = childCount
    if (count > 0) {
        var i = 0
        do {
            getChildAt(i).apply { isClickable = i != position }
            i++
        } while (i < count)
    }
}

private const val ARG_ORDERING_PERSON = "orderingPersonInfo"

/**
 * The fragment manager restores this page with the empty constructor: the arguments keep the
 * ordering person for it, and onAttach hands it the screen it is attached to.
 */
class SuperMarketFragment() : Fragment() {

    lateinit var shopActivity: ShopActivity
    lateinit var orderingPersonBean: OrderingPersonBean

    /**
     * Besides setting both fields, it stores the bean in the arguments, where onAttach reads it
     * back and replaces both field values.
     */
    constructor(shopActivity: ShopActivity, orderingPersonBean: OrderingPersonBean) : this() {
        this.shopActivity = shopActivity
        this.orderingPersonBean = orderingPersonBean
        arguments = Bundle().apply { putSerializable(ARG_ORDERING_PERSON, orderingPersonBean) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other activity fails the cast, and arguments must already hold the bean
        // under ARG_ORDERING_PERSON.
        shopActivity = context as ShopActivity
        orderingPersonBean = requireArguments().getSerializable(ARG_ORDERING_PERSON) as OrderingPersonBean
    }

    val TAG = SuperMarketFragment::class.java.canonicalName

    /**
     * Null until setData; initData, loadNextPage and requestProducts read it.
     */
    private var shopDetail: ShopDetail? = null
    private lateinit var shopRecommendAdapter: ShopRecommendAdapter
    lateinit var subCategoryAdapter: SubCategoryAdapter
    lateinit var subCategoryTagAdapter: SubCategoryTagAdapter
    lateinit var adAdapter: AdBannerAdapter

    private lateinit var categoryAdapter: CategoryAdapter
    lateinit var guigeDialog: GuiGeDialog


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered when the view is created and unregistered only in onDestroy.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_super_market, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, which the synthetic view accessors used in initView need.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        Log.d("dbg", "SuperMarketFragment当前点餐人Id == ${orderingPersonBean.orderingPersonId}")
        tvRecommendTitle.setText("店铺招牌")
        guigeDialog = GuiGeDialog(context)

        shopRecommendAdapter = ShopRecommendAdapter(context, OrderingPersonBean())
        shopRecommendAdapter.setOnItemEventListener { position, itemData, event ->
            when (event.event) {
                ShopRecommendAdapter.RecommendEvent.EVENT_SPECIFICATION -> {
                    guigeDialog.setData(itemData, orderingPersonBean)
                    guigeDialog.show()
                }

                // Posts three refresh messages; this fragment handles
                // ShopActivity.REFRESH_COMMODITY itself in onMessageEvent.
                ShopRecommendAdapter.RecommendEvent.EVENT_COUNT_MODIFY -> {
                    EventBus.getDefault().post(MessageEvent(ShopActivity.REFRESH_COMMODITY))
                    EventBus.getDefault().post(MessageEvent(ShopDetailActivity.REFRESH_COMMODITY))
                    EventBus.getDefault().post(MessageEvent(InStoreSearchActivity.REFRESH_GOODS))
                }
            }
        }
        shopRecommendAdapter.setOnItemClickListener { position, itemData ->
            goShopGoodsDetail(itemData)
        }
        rvRecommend.adapter = shopRecommendAdapter
        rvRecommend.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        categoryAdapter = CategoryAdapter(context!!)
        // Category row indexes match page indexes, since initData sets vpvList.maxPosition to
        // items.size - 1.
        categoryAdapter.setOnItemClickListener { position, item ->
            vpvList.selectPosition(position)
            closeAppBarLayout()
        }
        rvCategory.layoutManager = LinearLayoutManager(context)

        rvCategory.adapter = categoryAdapter

        initAdBanner()
        val customNestedScrollView = content_view as CustomNestedScrollView
        customNestedScrollView.observableView = rvCategory

        vpvList.headerView = TextView(context!!).apply {
            text = "下拉加载上一个"
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                80.dp2px(context).toInt()
            )
            setBackgroundColor(Color.WHITE)
            setTextColor(Color.parseColor("#333333"))
        }
        vpvList.footerView = TextView(context!!).apply {
            text = "上拉加载下一个"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                160.dp2px(context).toInt()
            )
            setBackgroundColor(Color.WHITE)
        }
        // Builds the RecyclerView for each page, each with its own MarketProductAdapter and scroll
        // listener.
        vpvList.contentBuilder = {
            RecyclerView(context!!).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                layoutManager = LinearLayoutManager(context)
                adapter = MarketProductAdapter(context).apply {
                    setOrderingPersonBean(orderingPersonBean)
                    setShopActivityObject(shopActivity)
                    showSpecListener = {
                        guigeDialog.setData(it, orderingPersonBean)
                        guigeDialog.show()
                    }
                    onItemClickListener2 = {
                        goShopGoodsDetail(it)
                    }
                }
                itemAnimator = null

                addOnScrollListener(ScrollChangeListener().apply {
                    // A negative position means the category was not found among the current
                    // sub-categories, so the selection is left unchanged.
                    onCateChangeListener = {
                        val selectPosition =
                            subCategoryAdapter.setAndGetSelectPositionByCate(it)
                        if (selectPosition >= 0) {
                            subCategoryTagAdapter.setSelectPosition(selectPosition)
                            subCategoryTagAdapter.notifyDataChanged()
                            tfl_sub_category.interceptClickEvent(selectPosition)
                        }
                    }
                })
            }
        }
        // Loads the page's data, and sets disallowConsumePullDown to true for every page after the
        // first.
        vpvList.onPageChangeListener = { contentViewPosition, contentView ->
            loadNextPage(contentViewPosition, contentView)
            content_view.disallowConsumePullDown = contentViewPosition > 0

        }

        subCategoryAdapter = SubCategoryAdapter(context!!, rvSubCategory)
        rvSubCategory.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvSubCategory.adapter = subCategoryAdapter
        // Toggles the sub-category tag panel. Rotation modulo 360 below 180 means closed: 0 opens
        // and animates to 180, 180 closes and animates to 360, and 360 counts as 0 again. Clicks
        // during the 200 ms animation are dropped, so the rotation stays a multiple of 180.
        fl_arrow.setOnClickListener {
            if (animator?.isRunning == true) return@setOnClickListener
            if (iv_arrow.rotation % 360 < 180) {
                fl_shadow_layer.visibility = View.VISIBLE
                // A touch listener returning true swallows every touch on the content while the
                // panel is open.
                content_view.setOnTouchListener { p0, p1 -> true }
                closeAppBarLayout()
                content_view.disallowConsumePullDown = true
            } else {
                fl_shadow_layer.visibility = View.GONE
                content_view.setOnTouchListener(null)
                rvCategory.isNestedScrollingEnabled = true
                content_view.disallowConsumePullDown = vpvList.getPosition() > 0
            }
            animator = ObjectAnimator.ofFloat(
                iv_arrow,
                "rotation",
                iv_arrow.rotation,
                iv_arrow.rotation + 180
            )
            animator?.duration = 200
            animator?.interpolator = DecelerateInterpolator()
            animator?.start()
        }
        // Tapping the shadow runs the same toggle as the arrow.
        fl_shadow_layer.setOnClickListener {
            fl_arrow.performClick()
        }
        // Keeps the tag panel in step with the strip before scrolling the current page to the
        // chosen category.
        subCategoryAdapter.setOnItemClickListener { position, item ->
            subCategoryTagAdapter.setSelectPosition(position)
            subCategoryTagAdapter.notifyDataChanged()
            tfl_sub_category.interceptClickEvent(position)
            closeAppBarLayout()
            scrollToSelectedCategory(item)
        }

        subCategoryTagAdapter = SubCategoryTagAdapter(ArrayList())
        tfl_sub_category.adapter = subCategoryTagAdapter
        // With one selection allowed, the listener receives a set of at most one position; an
        // empty set does nothing.
        tfl_sub_category.setMaxSelectCount(1)
        tfl_sub_category.setOnSelectListener {
            val iterator = it.iterator()
            if (iterator.hasNext()) {
                val position = iterator.next()
                subCategoryAdapter.setSelectPosition(position, true)
                // Selecting a tag also toggles the panel through the arrow.
                fl_arrow.performClick()
                tfl_sub_category.interceptClickEvent(position)
                scrollToSelectedCategory(subCategoryAdapter.getItem(position))
            }
        }
    }

    /**
     * 广告轮播
     */
    private fun initAdBanner() {
        adAdapter = AdBannerAdapter(context!!)
        // Fast repeated taps are ignored. Type "1" opens ShopAdActivity with the shop detail and
        // the activity's goodsList; any other type opens its link only when it is non-empty.
        adAdapter.setOnItemClickListener { position, itemData ->
            if (!Utils.isFastDoubleClick()) {
                //type=1商品，其他为链接
                if ("1" == itemData.type) {
                    val cateId = shopDetail
                    val items = (context as ShopActivity).goodsList
                    startActivity(
                        ShopAdActivity.buildIntent(
                            context,
                            cateId,
                            items,
                            orderingPersonBean,
                            (context as ShopActivity).isMarketType(),
                            itemData.adv_id
                        )
                    )
                } else {
                    if (!TextUtils.isEmpty(itemData.link)) {
                        startActivity(WebActivity.buildIntent(context!!, itemData.link))
                    }
                }
            }
        }
        rvAd.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvAd.adapter = adAdapter
        BannerSnapHelper().apply {
            attachToRecyclerView(rvAd)
        }
        val circleNavigator = ScaleCircleNavigator(context)
        circleNavigator.setFollowTouch(false)
        circleNavigator.setNormalCircleColor(Color.parseColor("#999999"))
        circleNavigator.setSelectedCircleColor(Color.parseColor("#FF9900"))
        miIndicator.navigator = circleNavigator
        // Only full data changes are handled, so the indicator is resized and reset to dot 0 only
        // after notifyDataSetChanged, not after item-level notifications.
        adAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                circleNavigator.circleCount = adAdapter.getdTrueItemCount()
                circleNavigator.notifyDataSetChanged()
                miIndicator.onPageSelected(0)
            }
        })
        rvAd.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // On idle, the first completely visible row is mapped through getTruePosition to
                // the dot to highlight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (rvAd.adapter is AdBannerAdapter && rvAd.layoutManager is LinearLayoutManager) {
                        val layoutManager = rvAd.layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition =
                            layoutManager.findFirstCompletelyVisibleItemPosition()
                        val adapter = rvAd.adapter as AdBannerAdapter
                        miIndicator.onPageSelected(adapter.getTruePosition(firstVisibleItemPosition))
                    }
                }
            }
        })
    }

    /**
     * Does nothing for a null node, a page that is not a RecyclerView, or an adapter that is not a
     * MarketProductAdapter; otherwise it smooth-scrolls so the category's row lands at the top.
     */
    private fun scrollToSelectedCategory(cateNodeInfo: CateNodeInfo?) {
        cateNodeInfo ?: return
        val currentContentView = vpvList.getCurrentContentView()
        val scrollToPosition = (currentContentView as? RecyclerView)?.adapter?.let {
            (it as? MarketProductAdapter)?.scrollToSelectedCategory(cateNodeInfo)
        }
        Log.e(TAG, "scrollToPosition:$scrollToPosition")
        scrollToPosition?.let {
            VerticalStartSnapHelper(currentContentView).snapToTargetPosition(it)
        }
    }


    internal fun goShopGoodsDetail(itemData: Goods) {
        if (!Utils.isFastDoubleClick()) {
            val intent = ShopDetailActivity.buildIntent(
                context,
                shopDetail,
                null,
                itemData,
                orderingPersonBean,
                (context as ShopActivity).isMarketType()
            )
            // Started through the activity, so request code 19's result goes to the activity's
            // onActivityResult.
            activity?.startActivityForResult(intent, 19)
        }
    }

    /**
     * Fills every section from shopDetail. The recommended title and row are hidden when the
     * adapter is still empty after the add. An empty firstgroup_items yields null, and the first
     * page is then left unfilled.
     */
    private fun initData() {
        shopDetail?.tj_items?.let {
            shopRecommendAdapter.addData(processRecommendData(it))
            shopRecommendAdapter.notifyDataSetChanged()
        }
        if (shopRecommendAdapter.itemCount == 0) {
            tvRecommendTitle.visibility = View.GONE
            rvRecommend.visibility = View.GONE
        }
        val firstPageData =
            shopDetail?.firstgroup_items?.let {
                if (it.isEmpty()) return@let null
                transformData(it)
            }
        firstPageData?.let {
            vpvList.getCurrentContentView()?.apply {
                if (this is RecyclerView) {
                    setProductsData(it, this)
                }
            }
        }
        // This overrides the visibility set by setProductsData just above, showing the strip only
        // for more than one group: 1 group gives GONE, 3 give VISIBLE.
        group_sub_category.visibility = if (shopDetail?.firstgroup_items?.isNotEmpty() == true && (shopDetail?.firstgroup_items?.size
                ?: 0) > 1
        ) View.VISIBLE else View.GONE
        shopDetail?.items?.let {
            if (it.isNotEmpty()) {
                categoryAdapter.clearData()
                categoryAdapter.addData(it)
                categoryAdapter.notifyDataSetChanged()
                // For example, 5 categories allow pages 0 to 4; an empty list leaves the previous
                // rows and limit.
                vpvList.maxPosition = it.size - 1
            }
        }
        val advs = shopDetail?.advs
        rvAd.visibility = if (advs != null && advs.isNotEmpty()) View.VISIBLE else View.GONE
        miIndicator.visibility = if (advs != null && advs.isNotEmpty()) View.VISIBLE else View.GONE
        adAdapter.addData(advs)
        adAdapter.notifyDataSetChanged()
    }

    /**
     * Resets both sub-category views to the first entry, and makes tag 0 unclickable to match.
     */
    private fun setSubCategoryData(subCategory: ArrayList<CateNodeInfo>) {
        subCategoryAdapter.clearData()
        subCategoryAdapter.addData(subCategory)
        subCategoryAdapter.setSelectPosition(0, false)
        subCategoryAdapter.notifyDataSetChanged()

        subCategoryTagAdapter.clearData()
        subCategoryTagAdapter.addData(subCategory)
        subCategoryTagAdapter.setSelectPosition(0)
        subCategoryTagAdapter.notifyDataChanged()
        tfl_sub_category.interceptClickEvent(0)

        group_sub_category.visibility = if (subCategory.size > 1) View.VISIBLE else View.GONE
    }

    private fun closeAppBarLayout() {
        if (context is ShopActivity) {
            (context as ShopActivity).closeAppBar()
        }
        content_view.scrollToHead()
    }

    /**
     * Must come after initView, as initData uses the adapters that initView creates.
     */
    fun setData(shopDetail: ShopDetail) {
        this.shopDetail = shopDetail
        initData()
    }


    // 延迟将分类列表和右侧内容的高度设为滚动容器的高度
    override fun onResume() {
        super.onResume()
        content_view.postDelayed({
            rvCategory.layoutParams.apply {
                height = content_view.measuredHeight
            }.let {
                rvCategory.layoutParams = it
            }

            cl_right_view.layoutParams.apply {
                height = content_view.measuredHeight
            }.let {
                cl_right_view.layoutParams = it
            }

        }, 500)

    }


    /**
     * Ignores positions beyond the category list. shownCateId is set before either path, so a
     * response arriving later for another category is cached but not shown. The matching category
     * row is highlighted either way.
     */
    private fun loadNextPage(contentViewPosition: Int, contentView: View) {
        shopDetail?.let { shopDetail ->
            if (shopDetail.items.size > contentViewPosition) {
                val data = shopDetail.items[contentViewPosition]
                shownCateId = data.cate_id
                cacheGoods[data.cate_id]?.let {
                    setProductsData(it, contentView as RecyclerView)
                } ?: let {
                    Log.e(
                        TAG,
                        "position:$contentViewPosition->cateId:${data.cate_id},shopId:${data.shop_id}"
                    )
                    requestProducts(cateId = data.cate_id, recyclerView = contentView as RecyclerView)
                }
                categoryAdapter.selectPosition = contentViewPosition
                categoryAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * shopId defaults to the current shop's id at call time; with org.json, putting a null value
     * removes the key instead of sending null.
     */
    private fun requestProducts(
        shopId: String? = shopDetail?.shop_id,
        cateId: String,
        recyclerView: RecyclerView
    ) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("shop_id", shopId)
            jsonObject.put("cate_id", cateId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Parsing and grouping run on the io scheduler; only the result reaches the main thread.
        HttpUtils.postWithObserver("client/waimai/shop/loadproduct", jsonObject.toString())
            .map(object : Function<String, BaseResponse<BaseItems<MarketProductsInfoBean>>> {
                override fun apply(t: String): BaseResponse<BaseItems<MarketProductsInfoBean>> {
                    return Gson().fromJson(
                        t,
                        object : TypeToken<BaseResponse<BaseItems<MarketProductsInfoBean>>>() {}.type
                    )
                }
            })
            .map {
                transformData(it.data.items)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : FlowableSubscriber<ArrayList<ArrayList<Goods>>> {
                override fun onSubscribe(s: Subscription) {
                    // Asks for every item up front, so nothing is held back by backpressure.
                    s.request(Long.MAX_VALUE)
                }

                // A null result is dropped without touching the cache or the list. The response is
                // cached, but applied only if its category is still the one last paged to.
                override fun onNext(t: ArrayList<ArrayList<Goods>>?) {
                    t ?: return
                    cacheGoods.put(cateId, t)
                    // A null view means the fragment's view is gone, and setProductsData would
                    // touch synthetic views.
                    if (view == null || cateId != shownCateId) return
                    setProductsData(t, recyclerView)
                }

                // A failed request only prints the error and leaves no cache entry, so the next
                // visit to that page requests again.
                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 将从服务端取得的数据进行必要的加工
     */
    private fun transformData(items: List<MarketProductsInfoBean>): ArrayList<ArrayList<Goods>> {
        // Each server group becomes one list with its head first: groups with 3 and 0 products
        // give [[head, p, p, p], [head]]. The head's node also keeps its products through
        // setCopyData.
        val result = ArrayList<ArrayList<Goods>>()
        items.forEach {
            val copyData = ArrayList<Goods>()
            val outerGoods = Goods()
            outerGoods.cateNodeInfo = it.convertCate()
            val productList = transformProductList(it.products, it.title, it.shop_id)
            outerGoods.cateNodeInfo.setCopyData(productList)
            copyData.add(outerGoods)
            copyData.addAll(productList)
            result.add(copyData)
        }
        return result
    }

    private fun transformProductList(
        products: List<Data_WaiMai_ShopDetail.DetailEntity>?,
        cateTitle: String,
        shopId: String
    ): ArrayList<Goods> {
        // A null or empty product list gives an empty list; the shop name comes from shopDetail,
        // not from shopId.
        ArrayList<Goods>().apply {
            products?.let {
                if (it.isEmpty()) return@let
                it.forEach { itemInfo ->
                    add(convertProductForMarket(itemInfo, cateTitle, shopDetail?.title))
                }
            }
            return this
        }
    }

    /**
     * 推荐的商品做一下转换
     */
    private fun processRecommendData(recommendData: ShopDetail.ItemsEntity): List<Goods> {
        // The recommended group's title is used as each product's category title.
        return ArrayList<Goods>().apply {
            recommendData.products.forEach {
                add(convertProductForMarket(it, recommendData.title, shopDetail?.title))
            }
        }
    }

    /**
     * 将分页的数据加载到视图上
     */
    private fun setProductsData(data: ArrayList<ArrayList<Goods>>, recyclerView: RecyclerView) {
        // Sub-categories are taken from the head of each group, skipping empty groups and heads
        // without a node.
        val subCategoryData = ArrayList<CateNodeInfo>()
        data.forEach {
            if (it.isEmpty()) return@forEach
            val category = it[0].cateNodeInfo ?: return@forEach
            subCategoryData.add(category)
        }

        setSubCategoryData(subCategoryData)

        (recyclerView.adapter as? MarketProductAdapter)?.apply {
            clearData()
            addData(data)
            notifyDataSetChanged()
            // Each new page starts at its top.
            recyclerView.scrollToPosition(0)
        }
    }


    /**
     * Keyed by category id and filled only in onNext; nothing in this class removes entries.
     */
    private val cacheGoods = HashMap<String, ArrayList<ArrayList<Goods>>>()
    /**
     * The category last paged to, checked when a response arrives.
     */
    private var shownCateId: String? = null
    /**
     * Kept so the arrow can ignore clicks while its rotation is still running.
     */
    private var animator: ObjectAnimator? = null

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        when (event.message) {
            ShopActivity.REFRESH_COMMODITY -> {
                shopRecommendAdapter.notifyDataSetChanged()
                var adapter: RecyclerView.Adapter<*>? = null
                vpvList.getCurrentContentView()?.let {
                    if (it is RecyclerView) {
                        adapter = it.adapter
                    }
                }
                adapter?.let {
                    if (it is MarketProductAdapter) {
                        it.notifyDataSetChanged()
                    }
                }
                categoryAdapter.notifyDataSetChanged()
            }
        }
    }

}
