package com.dorronor.waimai.adapter

import com.dorronor.common.utils.Utils
import com.dorronor.waimai.model.CateNodeInfo
import com.dorronor.waimai.model.Goods

/**
 * With no comparator this returns copyData itself; otherwise it returns a sorted copy, so copyData
 * keeps its order.
 */
fun CateNodeInfo.sortData(): ArrayList<Goods> {
    val comparator = getComparator(currentSortType)
    if (comparator == null) {
        return copyData
    } else {
        val data = ArrayList(copyData)
        data.sortWith(Comparator { goods, goods1 -> comparator(goods, goods1) })
        return data
    }
}

/**
 * Only sort types 1, 2, 4 and 5 have a comparator; any other value gives null, meaning the
 * original order.
 */
fun getComparator(sortType: Int): ((Goods, Goods) -> Int)? {
    return when (sortType) {
        // Savings from high to low: the larger diffprice sorts first.
        1 -> { goodsLeft: Goods, goodsRight: Goods ->
            val doubleSave1 = Utils.parseDouble(goodsLeft.diffprice)
            val doubleSave2 = Utils.parseDouble(goodsRight.diffprice)
            when {
                doubleSave1 > doubleSave2 -> -1
                doubleSave1 < doubleSave2 -> 1
                else -> 0
            }
        }//省钱从高到低
        // Sales from high to low, e.g. sales 5 and 12 give -(5 - 12) = 7, so the 12 item comes
        // first.
        2 -> { left: Goods, right: Goods ->
            -(Utils.parseInt(left.productsEntity.sales) - Utils.parseInt(right.productsEntity.sales))
        }//销量从高到低
        // Price from low to high.
        4 -> { left: Goods, right: Goods ->
            val doubleSave1 = Utils.parseDouble(left.price)
            val doubleSave2 = Utils.parseDouble(right.price)
            when {
                doubleSave1 > doubleSave2 -> 1
                doubleSave1 < doubleSave2 -> -1
                else -> 0
            }
        }//价格从低 到高
        // Price from high to low.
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
