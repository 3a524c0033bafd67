/*
 * Shows supermarket goods in one flat RecyclerView list, built from a list of groups where each
 * group's first Goods carries a CateNodeInfo and serves as the category header, and the rest are
 * products. getItemCount, getTrueItemData and getItemViewType turn a flat position into a group
 * and offset, and onBindViewHolder sends each item to the product or header binder. Product rows
 * read and change cart counts through SaveCommodityUtils, keyed by shop, product and the optional
 * ordering person. After each change they post refresh events on EventBus and call back into the
 * ShopActivity. Header rows let the user re-sort their own group in place, using the comparators
 * from getComparator at the end of the file.
 */
package com.dorronor.waimai.adapter

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dorronor.waimai.R
import com.dorronor.common.adapter.BaseRvAdapter
import com.dorronor.common.adapter.BaseViewHolder
import com.dorronor.common.utils.LogUtil
import com.dorronor.common.utils.NumberFormatUtils
import com.dorronor.common.utils.SaveCommodityUtils
import com.dorronor.common.utils.Utils
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.activity.InStoreSearchActivity
import com.dorronor.waimai.activity.ShopActivity
import com.dorronor.waimai.activity.ShopDetailActivity
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.OrderingPersonBean
import org.greenrobot.eventbus.EventBus

/**
 * 超市商品列表，数据按分类分组，每组第一项为分类标题
 */
class MarketProductAdapter(context: Context) : BaseRvAdapter<ArrayList<Goods>>(context) {

    /**
     * View-type ids; RELOAD has no branch in getLayoutResourceId and so falls to its default
     * load-fail layout.
     */
    companion object {
        val TAG = MarketProductAdapter::class.java.canonicalName
        const val VIEW_TYPE_PRODUCT = 18
        const val VIEW_TYPE_EMPTY = 19
        const val VIEW_TYPE_RELOAD = 20
        const val VIEW_TYPE_CATE_NODE = 21
    }

    /**
     * While true, the list collapses to the single reload row, and setting it redraws everything
     * at once.
     */
    var loadFail: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Invoked only by a tap on the reload row's text.
     */
    var reloadListener: (() -> Unit)? = null
    var showSpecListener: ((Goods) -> Unit)? = null
    var onItemClickListener2: ((Goods) -> Unit)? = null

    /**
     * Only its orderingPersonId is used, as the owner key for cart counts; when null, a null id is
     * passed on.
     */
    private var orderingPersonBean: OrderingPersonBean?=null
    /**
     * Told to refresh its cart with updateCommodity(true) after each successful add or remove.
     */
    private var mShopActivity:ShopActivity?=null

    fun setOrderingPersonBean(orderingPerson: OrderingPersonBean?) {
        this.orderingPersonBean = orderingPerson
    }

    fun setShopActivityObject(shopActivity: ShopActivity) {
        this.mShopActivity = shopActivity;
    }

    /**
     * The data is looked up before the type is checked, so reload and empty rows also get the
     * placeholder Goods from getTrueItemData; their branches never read it, and the empty row gets
     * no binding at all.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val data = getTrueItemData(position)
        val viewType = getItemViewType(position)
        when (viewType) {
            VIEW_TYPE_PRODUCT -> bindProductInfo(holder, data, position)
            VIEW_TYPE_RELOAD -> {
                val tvReload = holder.getView(com.heshi.waimai.R.id.tv_reload) as TextView
                tvReload.setOnClickListener {
                    reloadListener?.invoke()
                }
            }
            VIEW_TYPE_CATE_NODE -> bindCateNodeInfo(holder, data, position)
        }
    }

    /**
     * Fills a product row and wires its add, remove, spec and row taps; the views are recycled, so
     * every visibility is set on every bind.
     */
    private fun bindProductInfo(holder: BaseViewHolder, data: Goods, position: Int) {
        //商品头像
        Utils.LoadRoundPicture(context, "" + data.productsEntity.photo, holder.getView(R.id.iv_product_photo) as ImageView)
        //商品名称
        val tvName = holder.getView(R.id.tv_product_name) as TextView
        tvName.text = data.productsEntity.title
        //商品标记
        val tvProductMark = holder.getView(R.id.tv_product_mark) as TextView
        tvProductMark.visibility = if (TextUtils.isEmpty(data.intro)) View.GONE else View.VISIBLE
        tvProductMark.text = data.intro
        //销量
        val tvSalesCount = holder.getView(R.id.tv_sale_num) as TextView
        tvSalesCount.text = String.format(context.getString(R.string.已售_), data.productsEntity.sales, data.productsEntity.unit)
        //赞的数量
        val tvStarCount = holder.getView(R.id.tv_star_num) as TextView
        tvStarCount.text = String.format(context.getString(R.string.赞), data.productsEntity.good)
        //活动信息
        val isDiscountProduct = isDiscountProduct(data)
        val tvActivityTag = holder.getView(R.id.tv_activity_tag) as TextView
        tvActivityTag.visibility = if (isDiscountProduct) View.VISIBLE else View.GONE
        if (isDiscountProduct) {
            var label1 = data.productsEntity.disclabel
            var label2 = data.productsEntity.quotalabel
            if (TextUtils.isEmpty(label1)) {
                label1 = ""
            }
            // A quota label made of digits only is dropped, so the tag shows just the discount
            // label.
            if (TextUtils.isDigitsOnly(label2)) {
                label2 = ""
            }
            // The comma appears only when both labels are non-empty, e.g. "A" and "B" give "A,B",
            // and "A" with "" gives "A".
            tvActivityTag.text = StringBuilder(label1).append(if (label1.length > 0 && label2.length > 0) "," else "").append(label2).toString()
        }
        // Formatted price, a slash and the unit; a price that fails parsing is formatted from
        // whatever Utils.parseDouble returns.
        val priceStr = "${NumberFormatUtils.getInstance().format(Utils.parseDouble(data.productsEntity.price))}/${data.unit}"
        val spannableString = SpannableStringBuilder(priceStr)
        // Applied further down to the first character of the price text only, setting it to 12dp
        // while the rest keeps the TextView size.
        val sizeSpan = AbsoluteSizeSpan(12, true)

        //原价
        val tvOldPrice = holder.getView(R.id.tv_product_old_price) as TextView
        tvOldPrice.visibility = if ("1" == data.is_discount) View.VISIBLE else View.GONE
        if ("1" == data.is_discount) {
            val oldPrice = NumberFormatUtils.getInstance().format(Utils.parseDouble(data.productsEntity.oldprice))
            val oldPriceSpan = SpannableString(oldPrice)
            oldPriceSpan.setSpan(StrikethroughSpan(), 0, oldPrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvOldPrice.text = oldPriceSpan
        }

        //商品现在价格加单位
        spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tvPrice = holder.getView(R.id.tv_product_price) as TextView
        tvPrice.text = spannableString

        //规格和普通商品差异规格ui
        val isSpec = "1" == data.productsEntity.is_spec
        val isSaleSku = data.productsEntity.sale_sku > 0

        //规格情况
        holder.getView(R.id.ll_normal_product).visibility = if (!isSaleSku || isSpec) View.GONE else View.VISIBLE
        // Three cases: no stock shows only the sold-out mark; stock and no spec shows the
        // plus/minus row; stock and spec shows the spec button and its count badge.
        holder.getView(R.id.tv_specification).visibility = if (!isSaleSku || !isSpec) View.GONE else View.VISIBLE
        holder.getView(R.id.tv_spec_count).visibility = if (!isSaleSku || !isSpec) View.GONE else View.VISIBLE
        holder.getView(R.id.tv_sold_out).visibility = if (isSaleSku) View.GONE else View.VISIBLE

        //普通商品加购
        val tvMinus = holder.getView(R.id.tv_minus)
        tvMinus.setOnClickListener {
            minusCommodity(data, holder)

        }
        val tvAdd = holder.getView(R.id.tv_add)
        tvAdd.setOnClickListener {
            addCommodity(data, tvMinus, holder)

        }
        val tvSpecification = holder.getView(R.id.tv_specification)
        tvSpecification.setOnClickListener {
            showSpecListener?.invoke(data)
        }


        // Counts are read only for items in stock, so sold-out rows keep whatever count views the
        // recycled holder had (those views are hidden above).
        if (isSaleSku) {
            val shop_id = data.shop_id
            val productId = data.productId
            val goodsNum = SaveCommodityUtils.getTotalGoodNum(shop_id, productId, orderingPersonBean?.orderingPersonId)
            if (isSpec) {
                var tvCount = holder.getView(R.id.tv_spec_count) as TextView
                tvCount.setText("" + goodsNum)
                tvCount.visibility = if (goodsNum < 1) View.GONE else View.VISIBLE
            } else {
                // Non-spec items show the count next to the minus button, and both hide at zero.
                setCommodityCount(holder.getView(R.id.tv_count) as TextView, tvMinus as TextView, goodsNum)
            }
        }

        holder.itemView.setOnClickListener {
            onItemClickListener2?.invoke(data)
        }

    }

    /**
     * A count below 1 hides both the minus button and the number, so an item not in the cart shows
     * only the plus button.
     */
    private fun setCommodityCount(tvCount: TextView, tvMinus: TextView, goodNum: Int) {
        tvCount.setText("" + goodNum)

        if (goodNum < 1) {
            tvMinus.visibility = View.GONE
            tvCount.visibility = View.GONE
        } else {
            tvMinus.visibility = View.VISIBLE
            tvCount.visibility = View.VISIBLE

        }

    }

    /**
     * Removes one unit under the key data.name; the refresh events and activity update run only
     * when SaveCommodityUtils reports success.
     */
    private fun minusCommodity(data: Goods, holder: BaseViewHolder) {
        val goodsKey = data.name
        val goodsInfo = data
        if (SaveCommodityUtils.minusCommodity(goodsInfo, goodsKey, orderingPersonBean?.orderingPersonId)) {
            notifyGoodsCountChange()
            mShopActivity?.updateCommodity(true)
        }

    }

    /**
     * Adds one unit after a stock check, plays the entry animation on the first add, then
     * refreshes listeners on success.
     */
    private fun addCommodity(data: Goods, tvMinus: View, holder: BaseViewHolder) {
        val goodsInfo = data
        // The check counts units without the ordering person id: with sale_sku 3 and 3 already in
        // the cart, 3 < 4 so a toast shows and nothing is added.
        if (goodsInfo.sale_sku < SaveCommodityUtils.getGoodsNum(goodsInfo.shop_id, goodsInfo.product_id) + 1) {
            Toast.makeText(context,R.string.库存不足,Toast.LENGTH_SHORT).show()
            return
        }
        // This count uses the person id, so the first-add animation depends on this person's own
        // cart.
        val goodCount = SaveCommodityUtils.getGoodsNum(goodsInfo.shop_id, goodsInfo.product_id, orderingPersonBean?.orderingPersonId)
        // 第一次添加时 播放动画
        if (goodCount < 1) {
            // Attached to the minus button before the add, since the rebind that follows makes
            // that button visible.
            val animationSet = getShowAnimation()
            tvMinus.setAnimation(animationSet)
        }
        val goodsKey = data.name
        // The empty second argument is passed as is; the product key is data.name, the same key
        // minusCommodity uses.
        if (SaveCommodityUtils.addCommodity(goodsInfo, "", goodsKey, orderingPersonBean?.orderingPersonId)) {
            LogUtil.i("tvAdd--->" + SaveCommodityUtils.getGoodsNum(goodsInfo.shop_id, goodsInfo.product_id))
            notifyGoodsCountChange()
            mShopActivity?.updateCommodity(true)
        }

    }

    /**
     * Posts three refresh events to the default EventBus, one for each screen that shows cart
     * counts: shop, shop detail and in-store search.
     */
    private fun notifyGoodsCountChange() {
        // 通知店铺详情刷新
        EventBus.getDefault().post(MessageEvent(ShopActivity.REFRESH_COMMODITY))
        EventBus.getDefault().post(MessageEvent(ShopDetailActivity.REFRESH_COMMODITY))
        EventBus.getDefault().post(MessageEvent(InStoreSearchActivity.REFRESH_GOODS))
    }

    /**
     * 获取显示动画
     */
    private fun getShowAnimation(): Animation? {
        // true makes all three child animations share the set's interpolator; the set's 300 ms
        // duration applies to all of them.
        val set = AnimationSet(true)
        // Two full turns around the view's own center.
        val rotateAnimation = RotateAnimation(0f, (360 * 2).toFloat(), Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        set.addAnimation(rotateAnimation)
        // Starts two view-widths to the right and slides back to its place, so the minus button
        // seems to roll out from under the plus button.
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f)
        set.addAnimation(translateAnimation)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        set.addAnimation(alphaAnimation)
        set.setDuration(300)
        return set
    }

    /**
     * Any exception while reading the flag is printed and treated as not discounted.
     */
    private fun isDiscountProduct(data: Goods): Boolean {
        return try {
            "1" == (data.productsEntity.is_discount)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Binds a category header; its three sort buttons change currentSortType, rebuild this group
     * in place and redraw the list.
     */
    private fun bindCateNodeInfo(holder: BaseViewHolder?, data: Goods, position: Int) {
        val cateNodeInfo = data.cateNodeInfo ?: return
        val tvCateTitle = holder!!.getView(R.id.tv_cate_title) as TextView
        tvCateTitle.text = cateNodeInfo.title

        //排序
        val tvYouhuiSort = holder.getView(R.id.tv_youhui_sort) as TextView
        // Type 1 means sort by savings; tapping it again while selected falls back to type 3,
        // which has no comparator and keeps the stored order.
        tvYouhuiSort.isSelected = cateNodeInfo.currentSortType == 1
        tvYouhuiSort.setOnClickListener {
            cateNodeInfo.currentSortType = if (tvYouhuiSort.isSelected) 3 else 1
            setGoodsAfterSort(data, position)
            notifyDataSetChanged()
        }

        val tvSaleSort = holder.getView(R.id.tv_sale_sort) as TextView
        tvSaleSort.isSelected = cateNodeInfo.currentSortType == 2
        tvSaleSort.setOnClickListener {
            // Type 2 means sort by sales and toggles with 3 the same way.
            cateNodeInfo.currentSortType = if (tvSaleSort.isSelected) 3 else 2
            setGoodsAfterSort(data, position)
            notifyDataSetChanged()
        }

        val tvPriceSord = holder.getView(R.id.tv_price_sort) as TextView
        // Price sorting has two directions, 4 for low to high and 5 for high to low, and either
        // one marks this button selected.
        tvPriceSord.isSelected = cateNodeInfo.currentSortType == 4 || cateNodeInfo.currentSortType == 5


        val resId: Int

        // The arrow icon shows the current price direction, with a neutral icon for all other
        // types.
        when (cateNodeInfo.currentSortType) {
            4 -> resId = R.mipmap.icon_price_low
            5 -> resId = R.mipmap.icon_price_high
            else -> resId = R.mipmap.icon_price
        }
        // setCompoundDrawables draws nothing unless bounds are set, hence the explicit 8x12dp
        // rectangle.
        val drawableWidth = dp2px(8, tvPriceSord.context).toInt()
        val drawableHeight = dp2px(12, tvPriceSord.context).toInt()
        val drawableRect = Rect(0, 0, drawableWidth, drawableHeight)
        val drawable = tvPriceSord.context.getDrawable(resId)
        drawable!!.bounds = drawableRect
        //设置图片在文字右侧
        tvPriceSord.setCompoundDrawables(null, null, drawable,
                null)
        // Cycles price order: 4 goes to 5, 5 goes to 3, and any other type goes to 4.
        tvPriceSord.setOnClickListener {
            when (cateNodeInfo.currentSortType) {
                4 -> cateNodeInfo.currentSortType = 5
                5 -> cateNodeInfo.currentSortType = 3
                else -> cateNodeInfo.currentSortType = 4
            }
            setGoodsAfterSort(data, position)
            notifyDataSetChanged()

        }


    }

    /**
     * Replaces the contents of the group that holds the header at this position, so the header
     * stays first and sorted products follow.
     */
    private fun setGoodsAfterSort(data: Goods, position: Int) {
        val indexByPosition = getIndexByPosition(position)
        if (indexByPosition < 0) {
            Log.e(TAG, "排序出错！")
            return
        }
        val datas = this.data.get(indexByPosition)
        datas.clear()
        datas.add(data)
        // sortData reads from cateNodeInfo.copyData, not from the current group, so each sort
        // starts from the same stored list.
        datas.addAll(data.cateNodeInfo.sortData())
    }

    /**
     * Maps a flat position to its group by running totals: with group sizes [3, 4], position 5
     * fails 5 < 3, then passes 5 < 7, so it returns 1; a position past the end returns -1.
     */
    private fun getIndexByPosition(position: Int): Int {
        var tempPosition = 0
        for (i in 0..data.size - 1) {
            tempPosition += data.get(i).size
            if (position < tempPosition) {
                return i
            }
        }
        return -1
    }


    /**
     * Returns the flat position of the chosen category's header, or -1, for the caller to scroll
     * to.
     */
    fun scrollToSelectedCategory(selectCateNodeInfo: CateNodeInfo): Int {
        var position = findPositionByCategory(selectCateNodeInfo)
        return position
    }

    /**
     * Adds up group sizes until a group whose first item has the same cate_id; with sizes [3, 4],
     * a match in the second group returns 3.
     */
    private fun findPositionByCategory(selectCateNodeInfo: CateNodeInfo): Int {
        var position = 0
        var cateNodePosition=0
        for (i in 0..data.size - 1) {
            // Each group's first element is read as its header, so the code relies on no group
            // being empty.
            var cateNodeInfo = data.get(cateNodePosition)[0].cateNodeInfo
            if (cateNodeInfo != null && cateNodeInfo.cate_id == selectCateNodeInfo.cate_id) {
                return position
            }
            position += data.get(cateNodePosition).size
            cateNodePosition++
        }
        return -1
    }

    /**
     * Both the load-failure state and an empty list take one row, for the reload or empty view;
     * otherwise the count is the sum of all group sizes.
     */
    override fun getItemCount(): Int {
        if (loadFail) {
            return 1
        }
        if (super.getItemCount() == 0) {
            return 1
        }
        var itemCount = 0
        for (tempData in data) {
            itemCount += tempData.size
        }
        return itemCount
    }

    /**
     * Load failure is checked before emptiness, so it wins when both hold.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            if (loadFail) {
                return VIEW_TYPE_RELOAD
            }
            if (super.getItemCount() == 0) {
                return VIEW_TYPE_EMPTY
            }
            return getItemVieTypeByData(position)
        }

        return getItemVieTypeByData(position)
    }

    /**
     * Subtracts the sizes of earlier groups to get the offset inside the matching group: with
     * sizes [3, 4], position 5 returns item 2 of the second group.
     */
    fun getTrueItemData(position: Int): Goods {
        var count = 0
        var tempPosition = 0
        for (tempData in data) {
            count += tempData.size
            if (position < count) {
                return tempData.get(position - tempPosition)
            }
            tempPosition += tempData.size
        }
        // A position past the end gets a new header-like Goods with ids "0", so callers always get
        // a non-null item, and it is typed as a header.
        var invalidData = Goods()
        var cateNodeInfo = CateNodeInfo()
        cateNodeInfo.cate_id = ("0")
        cateNodeInfo.parent_id = ("0")
        cateNodeInfo.title = ("错误分类")

        invalidData.cateNodeInfo = (cateNodeInfo)
        return invalidData
    }


    /**
     * Any item that has a CateNodeInfo counts as a header; all other items are products.
     */
    private fun getItemVieTypeByData(position: Int): Int {
        val data = getTrueItemData(position)
        if (data.cateNodeInfo == null) {
            return VIEW_TYPE_PRODUCT   //商品
        } else {
            return VIEW_TYPE_CATE_NODE  //分类标题
        }
    }

    /**
     * The load-fail layout is the default, which covers VIEW_TYPE_RELOAD and any unknown type.
     */
    override fun getLayoutResourceId(viewType: Int): Int {
        var layoutId = R.layout.list_item_load_fail_layout

        when (viewType) {
            VIEW_TYPE_PRODUCT -> layoutId = R.layout.list_item_market_product_layout
            VIEW_TYPE_EMPTY -> layoutId = R.layout.list_item_empty_layout
            VIEW_TYPE_CATE_NODE -> layoutId = R.layout.list_item_cate_node_layout
        }
        return layoutId
    }


}

/**
 * With no comparator (type 3 or any other type without one) the stored copyData list itself is
 * returned; otherwise a sorted new list is returned and copyData keeps its order.
 */
fun CateNodeInfo.sortData(): ArrayList<Goods> {
    val comparator = getComparator(currentSortType)
    // sortWith is a stable sort, so goods that compare as equal keep their stored relative order.
    if (comparator == null) {
        return copyData
    } else {
        val data = ArrayList(copyData)
        data.sortWith(Comparator { goods, goods1 -> comparator(goods, goods1) })
        return data
    }
}

/**
 * Maps a sort type to a comparator over Goods; 1, 2, 4 and 5 have one, and any other value returns
 * null.
 */
fun getComparator(sortType: Int): ((Goods, Goods) -> Int)? {
    return when (sortType) {
        1 -> { goodsLeft: Goods, goodsRight: Goods ->
            val doubleSave1 = Utils.parseDouble(goodsLeft.diffprice)
            val doubleSave2 = Utils.parseDouble(goodsRight.diffprice)
            when {
                doubleSave1 > doubleSave2 -> -1
                doubleSave1 < doubleSave2 -> 1
                else -> 0
            }
        }//省钱从高到低
        // Negated difference gives descending sales: sales of 10 and 30 give -(10 - 30) = 20, so
        // the item with 30 sales comes first.
        2 -> { left: Goods, right: Goods ->
            -(Utils.parseInt(left.productsEntity.sales) - Utils.parseInt(right.productsEntity.sales))
        }//销量从高到低
        // Types 4 and 5 compare Goods.price, not the productsEntity.price shown in the row.
        4 -> { left: Goods, right: Goods ->
            val doubleSave1 = Utils.parseDouble(left.price)
            val doubleSave2 = Utils.parseDouble(right.price)
            when {
                doubleSave1 > doubleSave2 -> 1
                doubleSave1 < doubleSave2 -> -1
                else -> 0
            }
        }//价格从低 到高
        5 -> { left: Goods, right: Goods ->
            val doubleSave1 = Utils.parseDouble(left.price)
            val doubleSave2 = Utils.parseDouble(right.price)
            when {
                doubleSave1 > doubleSave2 -> -1
                doubleSave1 < doubleSave2 -> 1
                else -> 0
            }
        }//价格从高到低
        else -> null
    }
}
