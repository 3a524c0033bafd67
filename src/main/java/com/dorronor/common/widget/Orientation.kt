package com.dorronor.common.widget

/**
 * Direction of the line a [LineDrawbale] draws.
 */
enum class Orientation {
    /**
     * Only these two directions exist; there is no diagonal.
     */
    HORIZONTAL, VERTICAL
}
