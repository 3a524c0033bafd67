package com.dorronor.common.model;

/**
 * data of client/member/info as the pay screens read it.
 */
public class Data_Mine {

    /**
     * Kept as text; parse it before any arithmetic.
     */
    public String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
