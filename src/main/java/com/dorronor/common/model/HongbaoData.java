/*
 * Wraps one ShopHongBao reference behind a getter and setter with no checks, so null passes
 * straight through.
 */
package com.dorronor.common.model;

public class HongbaoData {


    private ShopHongBao hongbao;

    public ShopHongBao getHongBao() {
        return hongbao;
    }

    public void setHongBao(ShopHongBao hongBao) {
        this.hongbao = hongBao;
    }
}
