package com.dorronor.shequ.weight;

/**
 * A product item of the product list.
 */
public class ProductList {
}
