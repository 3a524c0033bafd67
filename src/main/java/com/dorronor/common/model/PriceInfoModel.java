package com.dorronor.common.model;

/**
 * The delivery fee split: base price plus the distance, time and weight additions.
 */
public class PriceInfoModel {

    /**
     * The fee is the sum of the four parts: 5 base + 2 distance + 0 time + 1 weight = 8.
     */
    private String qibu_price;
    private String addjuli_price;
    private String addtime_price;
    private String addweight_price;

    public String getQibu_price() {
        return qibu_price;
    }

    public String getAddjuli_price() {
        return addjuli_price;
    }

    public String getAddtime_price() {
        return addtime_price;
    }

    public String getAddweight_price() {
        return addweight_price;
    }
}
