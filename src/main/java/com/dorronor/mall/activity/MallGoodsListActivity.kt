/*
 * Shows a category list beside a two-column goods grid, both filled from a shared
 * GoodsListViewModel through LiveData observers. Loading begins with requestCates; when categories
 * arrive, the first one's goods are requested automatically, and tapping a category requests that
 * category's goods. A state value switches the multi-state view between empty, content and error,
 * and retrying restarts from the category request. Tapping a goods item opens one of three detail
 * screens chosen by its true_type.
 */
package com.dorronor.mall.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.heshi.waimai.R
import com.dorronor.mall.adapter.CateAdapter
import com.dorronor.mall.adapter.GoodsListAdapter
import com.dorronor.mall.viewmodel.GoodsListViewModel
import com.dorronor.mall.viewmodel.ViewState
import kotlinx.android.synthetic.main.activity_mall_goods_list.*

class MallGoodsListActivity : AppCompatActivity() {

    private lateinit var viewModel: GoodsListViewModel

    private lateinit var cateAdapter: CateAdapter

    private lateinit var goodsListAdapter: GoodsListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_goods_list)

        viewModel = ViewModelProviders.of(this).get(GoodsListViewModel::class.java)
        // initView must run before initObserver, because the observers use the lateinit adapters
        // that initView assigns.
        initView()
        initObserver()

        // Requested only after the observers are registered, so the observers handle the result.
        viewModel.requestCates()
    }

    private fun initObserver() {
        // Any value other than empty or content, null included, shows the error view.
        viewModel.state.observe(this, Observer {
            when (it) {
                ViewState.STATE_EMPTY -> msv_multiple.showEmpty()
                ViewState.STATE_CONTENT -> msv_multiple.showContent()
                else -> msv_multiple.showError()
            }
        })
        viewModel.tip.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
        viewModel.cateResults.observe(this, Observer {
            if (it != null) {
                // Categories are added only once, so a retry after an error does not repeat them.
                if (cateAdapter.itemCount == 0) cateAdapter.addData(it)
                if (it.isNotEmpty()) {
                    // Only the first category's goods load by default; an empty category list
                    // requests no goods.
                    viewModel.requestGoodsList(this, it[0].cate_id)
                }
            }
        })
        viewModel.goodsResults.observe(this, Observer {
            // Each result replaces the whole grid, and a null result leaves it empty.
            goodsListAdapter.clearData()
            if (it != null) {
                goodsListAdapter.addData(it)
            }
            goodsListAdapter.notifyDataSetChanged()
        })
    }

    private fun initView() {
        rv_category.layoutManager = LinearLayoutManager(this)
        cateAdapter = CateAdapter(this)
        rv_category.adapter = cateAdapter
        cateAdapter.setOnItemClickListener { position, bean ->
            viewModel.requestGoodsList(this, bean.cate_id)
        }

        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With two spans, an item of type 19 returns 2 and fills a row by itself, while other
            // items return 1, so two sit side by side.
            override fun getSpanSize(position: Int): Int {
                // view type 19 takes the full row width
                return if (goodsListAdapter.getItemViewType(position) == 19) {
                    2
                } else {
                    1
                }
            }
        }
        rv_goods.layoutManager = gridLayoutManager
        goodsListAdapter = GoodsListAdapter(this)
        rv_goods.adapter = goodsListAdapter

        // Retry reloads the categories, and the category observer then requests the first
        // category's goods again.
        msv_multiple.setOnRetryClickListener {
            viewModel.requestCates()
        }
        goodsListAdapter.setOnItemClickListener { position, bean ->
            if (bean.true_type == "2"){
                startActivity(BargainGoodsDetailsActivity.buildIntent(this, bean.product_id))
            }else if (bean.true_type == "3"){
                startActivity(PintuanGoodsDetailsActivity.buildIntent(this, bean.product_id))
            }else{
                startActivity(QiangGouGoodsDetailActivity.buildIntent(this, bean.product_id))
            }
        }
        v_search_bg.setOnClickListener { startActivity(Intent(this, MallSearchActivity::class.java)) }
    }
}
