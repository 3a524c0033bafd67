package com.dorronor.shequ.weight;

/**
 * A category title item of the product list.
 */
public class Category {
}
