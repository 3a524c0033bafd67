package com.dorronor.mall.viewmodel

/**
 * What a screen shows while its data loads.
 */
enum class ViewState {
    /**
     * A screen is in exactly one of these at a time; loading leads to content, empty or error.
     */
    STATE_LOADING, STATE_CONTENT, STATE_EMPTY, STATE_ERROR
}
