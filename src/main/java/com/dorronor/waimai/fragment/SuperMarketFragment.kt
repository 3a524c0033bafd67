package com.dorronor.waimai.fragment

import com.dorronor.common.model.Data_WaiMai_ShopDetail
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods
import com.dorronor.waimai.model.MarketProductsInfoBean
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * The cart key is the product id with spec suffix ":0", e.g. "123" becomes "123:0", while
 * productId keeps the bare id.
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

fun MarketProductsInfoBean.convertCate(): CateNodeInfo {
    return CateNodeInfo().apply {
        cate_id = this@convertCate.cate_id
        parent_id = this@convertCate.parent_id
        title = this@convertCate.title
        shop_id = this@convertCate.shop_id
    }
}

/**
 * Makes every child except the one at position clickable; a position outside 0 until childCount
 * leaves all clickable.
 */
fun TagFlowLayout.interceptClickEvent(position: Int) {
    val count = childCount
    if (count > 0) {
        var i = 0
        // do-while is safe only because count > 0 was checked first.
        do {
            getChildAt(i).apply { isClickable = i != position }
            i++
        } while (i < count)
    }
}
