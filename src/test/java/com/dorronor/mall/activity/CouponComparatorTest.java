package com.dorronor.mall.activity;

import com.dorronor.mall.model.ShopCouponsBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The coupon lists of the goods detail screens are ordered by the minimum order amount, read as a number. */
public class CouponComparatorTest {

    private static ShopCouponsBean.ItemsBean coupon(String orderAmount) {
        ShopCouponsBean.ItemsBean coupon = new ShopCouponsBean.ItemsBean();
        // Only order_amount is set, so the comparator is tested on that field alone.
        coupon.setOrder_amount(orderAmount);
        return coupon;
    }

    @Test
    public void sortsByOrderAmountAsANumberAndBadAmountsFirst() {
        List<ShopCouponsBean.ItemsBean> coupons = new ArrayList<>(List.of(coupon("100"), coupon("20"), coupon("x"), coupon("9")));
        coupons.sort(new CouponsOrderAmountComparator<>());
        List<String> amounts = new ArrayList<>();
        for (ShopCouponsBean.ItemsBean c : coupons) amounts.add(c.getOrder_amount());
        // Read as numbers, 9 < 20 < 100, where string order would give "100", "20", "9". The
        // unparsable "x" goes first.
        assertEquals(List.of("x", "9", "20", "100"), amounts);
    }
}
