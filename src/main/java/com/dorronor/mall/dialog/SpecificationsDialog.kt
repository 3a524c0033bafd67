/*
 * Shows a bottom-sheet dialog where the user picks one value from each specification group of a
 * product, then reports the chosen stock entry and buy count. setData must run before the dialog
 * is shown. It fills stockMap with entries keyed by underscore-joined names, collects the
 * out-of-stock values for each position, and computes the normal and activity price ranges. On
 * every selection change, setEnableByStock builds the joined key, shows that entry or a "please
 * select" prompt, and recomputes which options stay enabled, while joinActivity switches all
 * prices between the two ranges.
 */
package com.dorronor.mall.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.moneyFormat
import com.dorronor.common.utils.toDoubleValue
import com.dorronor.common.utils.toIntValue
import com.dorronor.mall.adapter.SpecificationsAdapter
import com.dorronor.mall.model.SpecificationBean
import com.dorronor.mall.model.StockInfoBean
import com.dorronor.waimai.R

class SpecificationsDialog : BottomSheetDialog {
    /**
     * 参加限购,参数是最大数量
     */
    var limitCount = 0

    /**
     * 规格图片
     */
    private lateinit var photo: String
    /**
     * Created in onCreate; every later adapter!! assumes onCreate has already run.
     */
    var adapter: SpecificationsAdapter? = null
    /**
     * Set by setSelectedSpec to the entry whose full key matches the selection, or to null when no
     * entry matches; the confirm click dereferences it with !! when joinActivity is true.
     */
    var selectedStockInfoBean: StockInfoBean? = null

    // 不参加活动时每件商品的最高最低价格
    private lateinit var _minPrice: String
    private lateinit var _maxPrice: String

    // 参加活动时每件商品的最高最低价格
    private lateinit var _minHuodongPrice: String
    private lateinit var _maxHuodongPrice: String

    var behavior1: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Invoked only when a complete key matches a stock entry, after the buy count has been clamped
     * to stock and limit.
     */
    var onSelectListener: ((stock: StockInfoBean, buyCount: Int) -> Unit)? = null

    /**
     * maxCount is min(limit, stock) when joining the activity, otherwise limit alone, which is
     * Int.MAX_VALUE when there is no limit.
     */
    var onConfirmListener: ((context: Context, buyCount: Int, maxCount: Int) -> Unit)? =
        null

    /**
     * 库存名称与库存信息的映射
     */
    val stockMap = HashMap<String, StockInfoBean>()
    /**
     * One set per specification position; set i holds the i-th part of every out-of-stock name, so
     * "red_L" and "blue_M" give [{red, blue}, {L, M}].
     */
    val noStockKeyList = ArrayList<HashSet<String>>()
    val specifications = ArrayList<SpecificationBean>()
    /**
     * Before onCreate the adapter is null, so only the field changes here; onCreate later passes
     * the stored value into the new adapter.
     */
    var joinActivity = true
        set(value) {
            field = value
            findViewById<TextView>(R.id.tvGoodsPrice)?.text = splicePriceStr()
            adapter?.apply {
                this.joinActivity = value
                notifyDataSetChanged()
            }
        }
    /**
     * Chooses the activity range or the normal range according to joinActivity; maxPrice below
     * works the same way.
     */
    private val minPrice
        get() = when (joinActivity) {
            true -> _minHuodongPrice
            else -> _minPrice
        }
    private val maxPrice
        get() = when (joinActivity) {
            true -> _maxHuodongPrice
            else -> _maxPrice
        }

    constructor(context: Context) : super(context, com.heshi.waimai.R.style.mall_bottom_dialog) {}

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.heshi.waimai.R.layout.mall_dialog_specifications_layout)
        // Both dimensions are set to MATCH_PARENT so the sheet has room to open fully expanded in
        // onStart.
        var params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = params
        val view =
            findViewById<View>(com.lxj.xpopup.R.id.design_bottom_sheet) //获得dialog中弹出的布局
        if (view != null) {
            BottomSheetBehavior.from(view)
        }

        //加载商品图片
        Utils.LoadStrPicture(context, photo, findViewById<ImageView>(R.id.ivGoodsPic))
        val rv = findViewById<RecyclerView>(R.id.rvList)
        rv.layoutManager = LinearLayoutManager(context)
        // limitCount of zero or less means no limit, for example 0 gives Int.MAX_VALUE and 3 stays
        // 3.
        val limit = if (limitCount <= 0) Int.MAX_VALUE else limitCount
        adapter = SpecificationsAdapter(context, limit, joinActivity).apply {

            addData(specifications)
        }
        // Runs before the adapter is attached, so the first bind already shows the header text and
        // option enable flags.
        setEnableByStock()
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // The adapter's boolean enables or disables confirm; every row is redrawn because one
        // choice can change which options in other rows are enabled.
        adapter!!.onSelectListener = {
            findViewById<Button>(R.id.btConfirm).isEnabled = it
            setEnableByStock()
            adapter!!.notifyDataSetChanged()
        }
        findViewById<Button>(R.id.btConfirm).setOnClickListener {
            // Without a token the login screen opens and the dialog stays open.
            if (TextUtils.isEmpty(Api.TOKEN)) {
                context.startActivity(Utils.getLoginIntent(context))
                return@setOnClickListener
            }
            dismiss();
            // For example, with a limit of 5 and stock of 3 the listener receives 3 as maxCount;
            // without the activity it receives the limit only.
            if (joinActivity) {
                onConfirmListener?.invoke(
                    context,
                    adapter!!.buyCount,
                    Math.min(limit, selectedStockInfoBean!!.stock.toIntValue())
                )
            } else {
                onConfirmListener?.invoke(
                    context,
                    adapter!!.buyCount,
                    limit
                )
            }
        }
        findViewById<TextView>(R.id.tvGoodsPrice).text = splicePriceStr()
    }

    /**
     * stockList must be non-empty, because its first entry seeds the price ranges, and each
     * stock_name may have at most specLength underscore-separated parts, or the index into
     * noStockKeyList throws.
     */
    fun setData(
        specLength: Int,
        stockList: List<StockInfoBean>,
        specifications: List<SpecificationBean>,
        maxPrice: String,
        minPrice: String,
        limitCount: Int,
        photo: String
    ) {
        this.limitCount = limitCount
        this.photo = photo
        stockMap.clear()
        noStockKeyList.clear()
        // Creates one empty set per position; this list must end up with as many entries as
        // adapter rows.
        if (specLength > 0) {
            var end = 0;
            do {
                noStockKeyList.add(HashSet<String>())
                end++
            } while (end < specLength)
        }
        val nonStock = ArrayList<String>()
        this.specifications.clear()
        _minPrice = stockList[0].price
        _maxPrice = stockList[0].price
        _minHuodongPrice = stockList[0].huodong_price
        _maxHuodongPrice = stockList[0].huodong_price
        stockList.forEach { stock ->
            stockMap.put(stock.stock_name, stock)
            // Only stock that parses as an integer and is zero or less counts as out of stock;
            // non-numeric stock is not added.
            stock.stock.toIntOrNull()?.takeIf { it <= 0 }?.also {
                nonStock.add(stock.stock_name)
            }
            _minPrice = minPrice(_minPrice, stock.price)
            _maxPrice = maxPrice(_maxPrice, stock.price)
            _minHuodongPrice = minPrice(_minHuodongPrice, stock.huodong_price)
            _maxHuodongPrice = maxPrice(_maxHuodongPrice, stock.huodong_price)
        }
        this.specifications.addAll(specifications)
        // Each out-of-stock name is split, and part i goes into set i, so "a_b" puts "a" into set
        // 0 and "b" into set 1.
        for (s in nonStock) {
            val list = s.split("_")
            list.indices.forEachIndexed { index, _ ->
                noStockKeyList[index].add(list[index])
            }
        }
    }

    /**
     * On equal values the second argument is returned; maxPrice returns the first on a tie.
     */
    private fun minPrice(min1: String, min2: String) =
        if (min1.toDoubleValue() >= min2.toDoubleValue()) min2 else min1

    private fun maxPrice(min1: String, min2: String) =
        if (min1.toDoubleValue() >= min2.toDoubleValue()) min1 else min2

    /**
     * Builds the selection key with "x" for each unselected row, updates the header, then
     * recomputes every option's enabled flag.
     */
    private fun setEnableByStock() {
        val list = adapter!!.getData()
        val selectKeyList = ArrayList<String>(list.size)
        list.indices.forEach {
            if (list[it].selectedSpecifications == null) {
                selectKeyList.add("x")
            } else {
                selectKeyList.add(list[it].selectedSpecifications!!.uniqueId)
            }
        }
        // Throws when the specLength passed to setData differs from the number of specification
        // rows.
        if (selectKeyList.size != noStockKeyList.size ||
            selectKeyList.size != list.size ||
            noStockKeyList.size != list.size
        ) {
            throw IllegalStateException(context.getString(com.heshi.waimai.R.string.mall_程序出错));
        }
        //判断是否全部选择了
        //全部选择了应该显示的是该规格的信息
        //没有全部选择应该显示的是"请选择"+未选择的规格名称
        if (selectKeyList.contains("x").not()) {
            // Joins the selected uniqueIds with "_", so ["red", "L"] becomes "red_L", which must
            // match a stock_name key in stockMap.
            var spec = StringBuilder()
                .also {
                    selectKeyList.forEach { selectKey ->
                        it.append(selectKey)
                        it.append("_")
                    }
                }.toString()
            if (spec.endsWith("_")) spec = spec.substring(0, spec.length - 1)
            // A key missing from stockMap passes null, which clears the selection without changing
            // the displayed text.
            setSelectedSpec(
                stockMap.get(spec)
            )
        } else {
            // Builds the prompt from the select text followed by the titles of all unselected
            // groups, then drops the trailing comma.
            val specInfo = StringBuilder()
                .also {
                    it.append(context.getString(com.heshi.waimai.R.string.mall_请选择))
                    list.forEach { spec->
                        if (spec.selectedSpecifications == null)it.append(spec.specificationsTitle).append(",")
                    }

                }.toString().let {
                    if (it.endsWith(",")) it.substring(0, it.length - 1) else it
                }
            setUnselectedSpec(specInfo)
            adapter!!.selectSpec = null
        }
        //更新所有选项的可选状态
        list.indices.forEach {
            // For each option, its id replaces the current choice at that row while the other rows
            // keep theirs, so selections ["red", "x"] test "M" in row 1 as ["red", "M"].
            list[it].specifications.forEach { spec ->
                val stockInfo = ArrayList(selectKeyList)
                stockInfo[it] = spec.uniqueId
                val enable = judgeSelectEnable(stockInfo)
                spec.specificationsEnable = enable
            }
        }
    }


    private fun setSelectedSpec(spec: StockInfoBean?) {
        spec?.apply {
            // The activity price is used only when it is above zero and joinActivity is true;
            // otherwise the normal price shows and the struck-through old price is hidden.
            val hasActivity = huodong_price.toDoubleValue() > .0&&joinActivity
            findViewById<TextView>(R.id.tvGoodsPrice).text =
                if (hasActivity) moneyFormat(huodong_price) else moneyFormat(price)
            findViewById<TextView>(R.id.tvGoodsOldPrice).text =
                SpannableString(moneyFormat(price)).also {
                    it.setSpan(
                        StrikethroughSpan(), 0, it.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

            findViewById<TextView>(R.id.tvGoodsInfo).text =
                context.getString(com.heshi.waimai.R.string.mall_stock_format, stock)
            findViewById<TextView>(R.id.tvGoodsOldPrice).visibility =
                if (hasActivity) View.VISIBLE else View.GONE;
            Utils.LoadStrPicture(context, photo, findViewById<ImageView>(R.id.ivGoodsPic))
            // Clamps the buy count to stock and to any limit, so 5 wanted with stock 3 and limit 2
            // becomes 2.
            var count = Math.min(adapter!!.buyCount, stock.toIntValue())
            if (limitCount > 0) {
                count = Math.min(count, limitCount)
            }
            adapter!!.buyCount = count

        }
        // Runs for null as well, clearing the adapter's and the dialog's selection.
        adapter!!.selectSpec = spec
        selectedStockInfoBean = spec
        onSelectListener?.let {
            if (spec != null) {
                it.invoke(selectedStockInfoBean!!, adapter!!.buyCount)
            }
        }
    }

    private fun setUnselectedSpec(specInfo: String) {
        findViewById<TextView>(R.id.tvGoodsOldPrice).visibility = View.GONE;
        findViewById<TextView>(R.id.tvGoodsInfo).text = specInfo
        findViewById<TextView>(R.id.tvGoodsPrice).text = splicePriceStr()
    }

    /**
     * Produces the range text as "min-max" from the range that joinActivity selects.
     */
    private fun splicePriceStr() = StringBuilder().append(moneyFormat(minPrice))
        .append("-").append(moneyFormat(maxPrice))

    /**
     * An option is disabled only when every position of its candidate key is in that position's
     * out-of-stock set and the full key is not an in-stock entry of stockMap. If any position is
     * still unselected ("x"), the option is always enabled.
     * With two specs and out-of-stock keys "a_b", the candidate ["a","c"] stays enabled because
     * "c" is not in the second set.
     */
    private fun judgeSelectEnable(selectedList: ArrayList<String>): Boolean {
        if (selectedList.contains("x")) return true;
        var allEqual = true
        selectedList.forEachIndexed { index, selectKey ->
            val stock = noStockKeyList[index]
            //每一项都出现在无库存集合中时返回否
            if (selectKey == "x") return true;
            allEqual = allEqual && stock.contains(selectKey)
        }
        // For example, ["a", "b"] with both parts in their out-of-stock sets stays enabled if
        // stockMap has "a_b" with stock "4".
        return allEqual.not() ||
            (stockMap[selectedList.joinToString("_")]?.stock?.toIntOrNull()?.let { it > 0 } ?: false)
    }

    /**
     * Opens the sheet fully expanded, skipping the collapsed state, and rewrites the price, old
     * price and stock text for a previously selected entry.
     */
    override fun onStart() {
        super.onStart()
        val behavior: BottomSheetBehavior<*>? = this.behavior
        if (behavior != null) {
            behavior.setSkipCollapsed(true) //跳过折叠状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED) //直接变成展开状态
        }
        if (selectedStockInfoBean != null) {
            val stock = selectedStockInfoBean!!
            findViewById<TextView>(R.id.tvGoodsPrice).text =
                if (joinActivity) moneyFormat(stock!!.huodong_price) else moneyFormat(stock.price)
            findViewById<TextView>(R.id.tvGoodsOldPrice).text =
                SpannableString(moneyFormat(stock.price)).also {
                    it.setSpan(
                        StrikethroughSpan(), 0, it.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            findViewById<TextView>(R.id.tvGoodsInfo).text =
                context.getString(com.heshi.waimai.R.string.mall_stock_format, stock.stock)
            findViewById<TextView>(R.id.tvGoodsOldPrice).visibility =
                if (joinActivity) View.VISIBLE else View.GONE;
        }
    }
}
