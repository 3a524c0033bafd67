package com.dorronor.mall.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * How one order action button looks: the key the server flags with "1", its text, text color and
 * background. Built in code (ButtonConfig.kt and the list adapters), not parsed.
 */
data class ButtonConfigBean(
    val buttonKey: String,
    @StringRes val textRes: Int,
    @ColorRes val colorRes: Int,
    @DrawableRes val backgroundRes: Int
)
