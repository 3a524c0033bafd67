package com.dorronor.mall.adapter

/**
 * One value of a spec property (a tag in the spec dialog). uniqueId is the part of a stock's
 * stock_name that stands for this value ("1_3" = value "1" of the first property, "3" of the
 * second).
 */
class SpecificationsDetail {
    /**
     * Empty until set. It must equal this value's part of a stock_name exactly.
     */
    var uniqueId: String = ""
    var specificationsName: String? = null

    /**
     * Local only: false when every stock with this value is sold out; the dialog sets it.
     */
    @Transient
    var specificationsEnable: Boolean = true

    /**
     * Read-only view of specificationsEnable, which the dialog writes.
     */
    val isSpecificationsEnable: Boolean
        get() = specificationsEnable

    /**
     * Local only: kept by SpecificationBean.setSelectedSpecifications.
     */
    @Transient
    var isSelected: Boolean = false
}
