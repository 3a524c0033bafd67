/*
 * A text view whose strike-through line is turned on or off once, at construction, from a boolean
 * XML attribute.
 */
package com.dorronor.mall.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import com.dorronor.waimai.R

class StrikeTextView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int= 0):TextView(context, attrs, defStyleAttr){

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrikeTextView)
        // Reads the first attribute of the StrikeTextView styleable; when it is absent the value
        // is false.
        val isStrike = typedArray.getBoolean(0, false)
        typedArray.recycle()
        if (isStrike){
            // Adds the strike flag while keeping the other paint flags, such as anti-alias.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }else{
            // Clears only the strike flag and leaves the other paint flags untouched.
            paint.flags = paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }


}
