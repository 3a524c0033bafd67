/*
 * Hosts the phone-rebinding flow inside a navigation host fragment and holds a
 * ValidateCodeViewModel for it. An optional service phone from the intent is pushed into the view
 * model. Whenever the view model signals that an image code is needed, a dialog asks for it, and
 * the confirmed value is sent with the current phone number to request a validation code. Both the
 * back icon and up navigation step back through the navigation graph.
 */
package com.dorronor.waimai.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.dorronor.common.dialog.ImageCodeDialog
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R

class ChangeBindPhoneActivity: AppCompatActivity() {

    companion object{
        private const val INTENT_PARAM_SERVICE_PHONE = "servicePhone"

        @JvmStatic
        fun buildIntent(context: Context, servicePhone:String?):Intent{
            val intent = Intent(context, ChangeBindPhoneActivity::class.java)
            intent.putExtra(INTENT_PARAM_SERVICE_PHONE, servicePhone)
            return intent
        }

    }

    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bind_phone)
        codeViewModel = obtainViewModel(ValidateCodeViewModel::class.java)
        val servicePhone = intent.getStringExtra(INTENT_PARAM_SERVICE_PHONE)
        // Only a non-null extra is written, so a missing one leaves the view model's current value
        // in place.
        if (servicePhone != null){
            codeViewModel.servicePhone.value = servicePhone
        }

        // A false value is ignored; each true emission opens a new dialog.
        codeViewModel.showImageCodeFlag.observe(this, {
            if (it){
                showImageCodeDialog()
            }
        })

        findViewById<TextView>(R.id.title_tv).setText(R.string.换绑手机号)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            val findNavController = findNavController(R.id.bind_host_fragment)
            // navigateUp returns false at the start destination, and in that case the activity
            // itself closes.
            val result = findNavController.navigateUp()
            if (!result){
                finish()
            }
            Log.e("TAG", "reuslt:${result}")
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        // Unlike the back icon, a false result here does not finish the activity.
        val result = findNavController(R.id.bind_host_fragment).navigateUp()
        Log.e("TAG", "result2:${result}")
        return result;
    }

    private fun showImageCodeDialog() {
        val dialog = ImageCodeDialog(this)
        // The dialog's confirmed value is passed as the second argument of getValidateCode; if no
        // phone number has been entered yet, nothing is requested.
        dialog.onConfirmClickListener = {
            codeViewModel.phoneNum.value?.let { it1 ->
                codeViewModel.getValidateCode(it1, it)
            }
        }
        dialog.show()
    }

}
