package com.dorronor.waimai.interfaces;

/**
 * Told by the cart maths (ShopCarOperator) whether the "add more" (凑一凑) entry should show and
 * how much is still missing to the next discount step (-1 when nothing is missing).
 */
public interface OnShopCarInfoChangeListener {
    void showCouYiCou(boolean show);

    /**
     * chajia of -1 means nothing is missing; check for it before showing the amount.
     */
    void updateCouData(double chajia);
}
