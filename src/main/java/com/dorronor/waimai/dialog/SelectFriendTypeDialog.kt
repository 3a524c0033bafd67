/*
 * Shows a centred dialog with two friend-type choices. Tapping one calls onSelectListener with
 * true for the WeChat view or false for the normal view, then dismisses the dialog.
 */
package com.dorronor.waimai.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dorronor.mall.widget.dp2px
import com.dorronor.waimai.R

class SelectFriendTypeDialog(context: Context) : Dialog(context, R.style.Dialog) {
    var onSelectListener: ((isWechat: Boolean) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_friend_layout)
        // 居中显示，左右各留 50dp 边距。
        val window = window
        val wlp = window?.attributes
        if (wlp != null) {
            wlp.gravity = Gravity.CENTER
            // The width is the screen width minus 50dp on each side. For example, a 1080px-wide
            // screen where 50dp is 150px gives 1080 − 300 = 780px.
            wlp.width = (context.resources.displayMetrics.widthPixels - 50.dp2px(context).toInt() * 2)
            window!!.attributes = wlp
        }
        this.findViewById<View>(R.id.v_friend_normal)!!.setOnClickListener {
            // The listener is optional, so with none set the tap only closes the dialog.
            onSelectListener?.invoke(false)
            dismiss()
        }
        this.findViewById<View>(R.id.v_friend_wechat)!!.setOnClickListener {
            onSelectListener?.invoke(true)
            dismiss()
        }


    }
}
