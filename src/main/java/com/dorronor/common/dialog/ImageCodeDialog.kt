/*
 * Shows a dialog with a verification image fetched from the server and hands the code the user
 * types to onConfirmClickListener. The image is requested once in onCreate and again on every tap
 * on it. Confirm does nothing but show a toast while the input is empty; otherwise it reports the
 * text and dismisses.
 */
package com.dorronor.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.heshi.waimai.R
import com.dorronor.common.utils.Api
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.BitmapCallback
import com.lzy.okgo.model.Response

class ImageCodeDialog(context:Context):Dialog(context,R.style.Dialog){

    /**
     * Left null, confirm still dismisses but the typed code is not passed anywhere.
     */
    var onConfirmClickListener:((String)->Unit)?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image_code_layout)
        //获取图形验证码
        val ivImage=findViewById<ImageView>(R.id.ivImage)
        requestImageCode(ivImage)

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if(TextUtils.isEmpty(findViewById<EditText>(R.id.etCode).text.toString())){
                Toast.makeText(getContext(),R.string.please_input_validate_code,Toast.LENGTH_SHORT).show()
            }else{
                onConfirmClickListener?.invoke(findViewById<EditText>(R.id.etCode).text.toString())
                dismiss()
            }
        }
        findViewById<ImageView>(R.id.ivImage).setOnClickListener {
            requestImageCode(it as ImageView)
        }
    }


    /**
     * Posts API=magic/verify to the base URL, tagged with the dialog's context. Only the success
     * callback touches the view, so a failed request leaves the previous image in place.
     */
    private fun requestImageCode(image:ImageView){
        OkGo.post<Bitmap>(Api.BASE_URL)
            .tag(getContext())
            .params("API","magic/verify")
            .execute(object : BitmapCallback() {
                override fun onSuccess(response: Response<Bitmap>) {
                    image.setImageBitmap(response.body())
                }
            })
    }


}
