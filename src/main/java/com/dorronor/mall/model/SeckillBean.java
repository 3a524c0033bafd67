package com.dorronor.mall.model;

/**
 * 限时抢购活动
 */
public class SeckillBean {
}
