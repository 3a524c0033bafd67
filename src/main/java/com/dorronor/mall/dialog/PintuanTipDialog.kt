/*
 * Invites the user to join one group-buy group. The organiser's name is highlighted in the title,
 * member avatars are followed by placeholder heads for open slots, and a countdown runs to the
 * group's end time. The join button passes the group to joinGroupListener after dismissing.
 * Everything is built once in onCreate from pintuanGroupInfo.
 */
package com.dorronor.mall.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.heshi.waimai.R
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.toIntValue
import com.dorronor.common.utils.toLongValue
import com.dorronor.mall.model.PintuanInfoBean
import com.dorronor.mall.widget.CountdownView
import com.dorronor.mall.widget.MultiImageLayout
import com.dorronor.mall.widget.dp2px
import java.text.DecimalFormat

/**
 * 拼团提醒
 */
class PintuanTipDialog(context: Context, val pintuanGroupInfo: PintuanInfoBean.PintuanGroupInfo) : Dialog(context, R.style.mall_base_dialog) {

    var joinGroupListener: ((PintuanInfoBean.PintuanGroupInfo) -> Unit)? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_dialog_pintuan_tip_layout)
        val lp = window?.attributes
        lp?.width = (context.resources.displayMetrics.widthPixels -  dp2px(22,context) * 2).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

        val tipText = context.getString(R.string.mall_参与拼单format, pintuanGroupInfo.commander_name)
        val spannableStr = SpannableString(tipText)
        val nameColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.mall_color_F54343))
        // Only the first occurrence of commander_name in the formatted text is coloured; if it is
        // not found, indexOf returns -1 and the title stays plain.
        val colorIndex = tipText.indexOf(pintuanGroupInfo.commander_name)
        if(colorIndex >= 0){
            spannableStr.setSpan(nameColorSpan,colorIndex,colorIndex+pintuanGroupInfo.commander_name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = spannableStr
        for (image in pintuanGroupInfo.face) {
            // Inflating with the MultiImageLayout as parent but attachToRoot false gives the
            // ImageView that parent's layout params; addView then attaches it.
            val imageView = layoutInflater.inflate(R.layout.mall_item_pintuan_image_layout,
                    findViewById<MultiImageLayout>(com.dorronor.waimai.R.id.milImages),false) as ImageView
            Utils.LoadCircslPicture(context,image, imageView)
            findViewById<MultiImageLayout>(com.dorronor.waimai.R.id.milImages).addView(imageView)
        }
        val totalCount = pintuanGroupInfo.number.toIntValue()
        val currentCount = pintuanGroupInfo.count.toIntValue()
        // Open slots are number minus count; with number "5" and count "3", two default heads are
        // added after the avatars, and a result of zero or less adds none.
        val restCount = totalCount - currentCount
        if(restCount > 0){
            for (i in 0 until restCount) {
                val imageView = layoutInflater.inflate(R.layout.mall_item_pintuan_image_layout, findViewById<MultiImageLayout>(com.dorronor.waimai.R.id.milImages),false) as ImageView
                imageView.setImageResource(R.mipmap.mall_icon_default_head)
                findViewById<MultiImageLayout>(com.dorronor.waimai.R.id.milImages).addView(imageView)
            }
        }

        // end_time is multiplied by 1000 before reaching setDeadline, so 600 becomes 600000.
        findViewById<CountdownView>(com.dorronor.waimai.R.id.cvCountdown).setDeadline(pintuanGroupInfo.end_time.toLongValue() * 1000)

        val tvTip = findViewById<TextView>(com.dorronor.waimai.R.id.tvTip)
        // The tip reads the remaining-places prefix, then restCount in red, then the places text
        // and a comma; the number is restCount as computed above, not limited to zero or more.
        val builder = SpannableStringBuilder()
        builder.append(context.getString(R.string.mall_仅剩))
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.mall_color_F54343))
        builder.append(restCount.toString(), colorSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(context.getString(R.string.mall_个名额))
        builder.append(",")
        tvTip.text = builder

        findViewById<Button>(com.dorronor.waimai.R.id.btJoinTeam).setOnClickListener {
            this.dismiss()
            joinGroupListener?.invoke(pintuanGroupInfo)
        }
    }

    /**
     * The "00" pattern pads to two digits, so 5 formats as "05".
     */
    private val numberFormat = DecimalFormat("00");
}
