/*
 * Shows a list of categories beside a two-column product grid. onCreate sets up both adapters,
 * reads an optional starting category id from the intent and calls requestCategory. If that
 * request returns a non-empty list, the category adapter is filled and products are loaded for the
 * default category, which is the intent's id or else the first returned category. Tapping a
 * category reloads the grid for that id. mDefaultCateId links the intent, the first response and
 * the product request made without an argument; buildIntent is how callers supply the id.
 */
package com.dorronor.mall.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heshi.waimai.R
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.mall.adapter.IndexCategoryAdapter
import com.dorronor.mall.adapter.IndexProductAdapter
import com.dorronor.mall.model.IndexProductBean
import com.dorronor.mall.model.MallCateBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class IndexActivity : AppCompatActivity() {
    private lateinit var indexCategoryAdapter: IndexCategoryAdapter
    private lateinit var indexProductAdapter: IndexProductAdapter
    /**
     * An empty value means the intent named no category, and requestCategory then fills it from
     * the first returned item.
     */
    private var mDefaultCateId = ""
    private var isLodMore: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_index)
        var tv_title: TextView = findViewById(com.dorronor.waimai.R.id.tvTitle)
        tv_title.setText("全部分类")
        var iv_back = findViewById<ImageView>(com.dorronor.waimai.R.id.ivBack)
        iv_back.setOnClickListener {
            finish()
        }
        indexCategoryAdapter = IndexCategoryAdapter()
        // The extra exists only when buildIntent got a non-empty id. The id goes to the adapter's
        // selectCateId and, if non-null, becomes the default for the first product load.
        if (intent.hasExtra("cateId")) {
            val cateId = intent.getStringExtra("cateId")
            indexCategoryAdapter.selectCateId = cateId
            if (cateId != null) {
                mDefaultCateId = cateId
            }

        }
        // A tap reloads the grid for the tapped category but leaves mDefaultCateId unchanged.
        indexCategoryAdapter.setOnItemClickListener(object : IndexCategoryAdapter.OnItemClickListener {
            override fun onClick(item: MallCateBean.ItemsBean) {
                val cate_id: String = item.cate_id
                requestProductList(cate_id)
            }

        })
        val rvCategory = findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvCategory)
        rvCategory.adapter=indexCategoryAdapter
        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvCategory).layoutManager=LinearLayoutManager(this)
        indexProductAdapter=IndexProductAdapter()
        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvProducts).adapter = indexProductAdapter
        findViewById<RecyclerView>(com.dorronor.waimai.R.id.rvProducts).layoutManager=GridLayoutManager(this, 2)
        // This is called last because its response handler writes into indexCategoryAdapter, which
        // must already be set.
        requestCategory()
    }

    /**
     * 需要获取分类信息数据
     */
    private fun requestCategory() {
        // This posts an empty body. map parses the raw string with a TypeToken so that Gson keeps
        // the generic BaseResponse<MallCateBean> type.
        HttpUtils.postWithObserver("mall/cate/items", "").map(object : Function<String, BaseResponse<MallCateBean>> {
                    override fun apply(t: String): BaseResponse<MallCateBean> {
                        return Gson().fromJson(t, object : TypeToken<BaseResponse<MallCateBean>>() {}.type)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { response ->
                            val items = response.data.items
                            // An empty list adds no categories and starts no product request. For
                            // example, with no intent id and a first item whose cate_id is "3",
                            // mDefaultCateId becomes "3" and products for "3" are requested.
                            if (items.isNotEmpty()) {
                                if (TextUtils.isEmpty(mDefaultCateId))
                                    mDefaultCateId = response.data.items[0].cate_id
                                indexCategoryAdapter.data.addAll(response.data.items)
                                requestProductList()
                            }
                        },
                        { e ->
                            e.message?.let { Log.e("tag", it) }
                        }
                )
    }

    /**
     * The default argument is read at call time, so the call from requestCategory uses the id set
     * just before it. The request body is {"cate_id": id}, and the returned items go to the grid
     * adapter through clearAndAdd.
     */
    private fun requestProductList(cateId: String = mDefaultCateId) {
        val requestParams = JSONObject()
        requestParams.put("cate_id", cateId)
        HttpUtils.postWithObserver("mall/product/items", requestParams.toString())
                .map(object : Function<String, BaseResponse<IndexProductBean>> {
                    override fun apply(t: String): BaseResponse<IndexProductBean> {
                        return Gson().fromJson(t, object : TypeToken<BaseResponse<IndexProductBean>>() {}.type)
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { response ->
                            indexProductAdapter.data.clearAndAdd(response.data.items)
                        },
                        { e ->
                            e.message?.let { Log.e("tag", it) }
                        }
                )
    }

    companion object {
        @JvmStatic
        fun buildIntent(context: Context, cateId: String? = null): Intent {
            val intent = Intent(context, IndexActivity::class.java)
            // A null or empty id adds no extra, so the screen falls back to the first category.
            if (cateId != null && cateId.isNotEmpty()) {
                intent.putExtra("cateId", cateId)
            }
            return intent
        }
    }

}
