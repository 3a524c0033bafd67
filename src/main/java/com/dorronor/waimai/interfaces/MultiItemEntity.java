/*
 * Declares the single method through which an object reports its integer item type.
 */
package com.dorronor.waimai.interfaces;

public interface MultiItemEntity {
    int getItemType();
}
