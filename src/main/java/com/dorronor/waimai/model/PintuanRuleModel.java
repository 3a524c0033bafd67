/*
 * Holds a buy value and a give value as plain strings.
 */
package com.dorronor.waimai.model;

public class PintuanRuleModel {
    public String buy;
    public String give;
}
