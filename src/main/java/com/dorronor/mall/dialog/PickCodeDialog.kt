/*
 * Shows a pickup-code card built from one PickCodeInfo: title, item count, type, formatted end
 * time, the code as both text and a generated image, and a used-state overlay. All views are
 * filled once in onCreate, so changes to data made after the dialog is created are not shown.
 */
package com.dorronor.mall.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.heshi.waimai.R
import com.dorronor.common.utils.Utils
import com.dorronor.mall.widget.dp2px
import com.uuzuche.lib_zxing.activity.CodeUtils

class PickCodeDialog(context: Context, val data:PickCodeInfo) : Dialog(context, R.style.mall_base_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_dialog_pick_code_layout)
        val lp = window?.attributes
        // Width is the screen width minus a 40dp margin on each side; if dp2px(40) gives 120 px, a
        // 1080 px screen yields 840 px, with toInt dropping any fraction.
        lp?.width = (context.resources.displayMetrics.widthPixels -  dp2px(40,context) * 2).toInt()
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

        findViewById<TextView>(com.dorronor.waimai.R.id.tvTitle).text = data.title
        findViewById<TextView>(com.dorronor.waimai.R.id.tvCount).text = context.getString(R.string.mall_goods_count_format,data.count.toString())
        findViewById<TextView>(com.dorronor.waimai.R.id.tvType).text = data.type
        findViewById<TextView>(com.dorronor.waimai.R.id.tvEndTime).text = Utils.convertDate(data.endTime, context.getString(R.string.mall_pick_code_time))

        // With a null code, the image and the code text keep whatever the layout holds.
        data.code?.let { code ->
            val bitmap: Bitmap = CodeUtils.createImage(code, 400, 400, null);
            findViewById<ImageView>(com.dorronor.waimai.R.id.ivPickCode).setImageBitmap(bitmap)
            findViewById<TextView>(com.dorronor.waimai.R.id.tvPickCode).text = code

        }
        // The used mark and the layer are toggled together, and both branches set visibility
        // explicitly, so neither state depends on the layout default.
        if(data.isUsed){
            findViewById<ImageView>(com.dorronor.waimai.R.id.ivUsed).visibility = View.VISIBLE
            findViewById<View>(com.dorronor.waimai.R.id.layer).visibility = View.VISIBLE
        }else{
            findViewById<ImageView>(com.dorronor.waimai.R.id.ivUsed).visibility = View.GONE
            findViewById<View>(com.dorronor.waimai.R.id.layer).visibility = View.GONE
        }
    }
}
