package com.dorronor.mall.adapter

import com.dorronor.mall.model.SpecificationBean

/**
 * The adapter's name for a spec property row; the rows are the goods' attrgroups, so it is the
 * same class.
 */
typealias SpecificationsProperty = SpecificationBean
