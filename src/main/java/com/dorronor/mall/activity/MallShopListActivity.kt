/*
 * Shows a list of shops under a fixed title. The category row, list loading and paging are handed
 * to MallShopCategory, which is built with the intent's "cateId" and given the recycler view and
 * refresh layout. An automatic refresh then starts the first load.
 */
package com.dorronor.mall.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.heshi.waimai.R
import com.dorronor.mall.utils.MallShopCategory

import kotlinx.android.synthetic.main.activity_shop_list.*

class MallShopListActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_list)

        tvTitle.text = "商家列表"

        MallShopCategory(
                this,
                llShopCategory,
                llShopCategory,
                0,
                intent.getStringExtra("cateId"),
                null
        ).apply {
            setRecyclerView(rvShopList)
            setRefreshLayout(srlMain)
        }
        // the first page of shops
        srlMain.autoRefresh()

        ivBack.setOnClickListener {
            finish()
        }

    }
}
