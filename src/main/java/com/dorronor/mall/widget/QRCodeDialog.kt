package com.dorronor.mall.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.heshi.waimai.R

/**
 * Shows a shop's WeChat QR code picture (setQRCodeUrl) in the middle of the screen; a tap on it
 * or outside closes the dialog.
 */
class QRCodeDialog(context: Context) : Dialog(context) {

    private var qrCodeUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mall_dialog_qr_code_layout)
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.ivQRCode).setOnClickListener { dismiss() }
        // Loads a url that was set before the dialog was first shown.
        loadQRCode()
    }

    /**
     * The picture is loaded when the dialog is created, or right away when it already is.
     */
    fun setQRCodeUrl(url: String?) {
        qrCodeUrl = url
        loadQRCode()
    }

    private fun loadQRCode() {
        // Null until onCreate has set the layout, so a url set earlier waits for onCreate.
        val ivQRCode = findViewById<ImageView>(R.id.ivQRCode) ?: return
        Glide.with(context).load(qrCodeUrl).into(ivQRCode)
    }
}
