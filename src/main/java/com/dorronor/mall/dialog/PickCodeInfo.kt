package com.dorronor.mall.dialog

/**
 * What the pick-up code dialog shows: goods title, count, spec, deadline in ms, the code and
 * whether it was already used.
 */
data class PickCodeInfo(
    val title: String?,
    val count: Int,
    val type: String?,
    val endTime: Long,
    val code: String?,
    val isUsed: Boolean
)
