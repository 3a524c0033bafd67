/*
 * Hosts the password-change screen. It copies the stored user's mobile number from Hawk into the
 * ValidateCodeViewModel and places a RetrieveOrForgetPasswordFragment, built with the
 * "modifyPassword" argument, into the container. Each time the view model's showImageCodeFlag
 * emits true, an ImageCodeDialog opens; its confirmed value and the phone number are passed to
 * getValidateCode.
 */
package com.dorronor.common.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.heshi.waimai.R
import com.dorronor.common.dialog.ImageCodeDialog
import com.dorronor.common.fragment.RetrieveOrForgetPasswordFragment
import com.dorronor.common.model.Data
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.orhanobut.hawk.Hawk

class ModifyPasswordActivity : AppCompatActivity() {
    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)

        codeViewModel = obtainViewModel(ValidateCodeViewModel::class.java)
        codeViewModel.showImageCodeFlag.observe(this) {
            if (it) {
                showImageCodeDialog()
            }
        }

        //先获取用户的手机号
        val userBean = Hawk.get<Data>("user")
        val phone = userBean?.mobile
        // Set before the fragment is attached. With no stored user, or no mobile on it, the value
        // is null.
        codeViewModel.phoneNum.value = phone

        val fragmentArgs =
            RetrieveOrForgetPasswordFragment.buildArgs("modifyPassword")
        val fragment = RetrieveOrForgetPasswordFragment()
        fragment.arguments = fragmentArgs

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fm_container, fragment)
        // commitNow runs the transaction at once, so the fragment is attached before onCreate
        // returns.
        transaction.commitNow()
    }

    private fun showImageCodeDialog() {
        val dialog = ImageCodeDialog(this)
        // If phoneNum is null when the dialog is confirmed, no code request is made.
        dialog.onConfirmClickListener = {
            codeViewModel.phoneNum.value?.let { phone ->
                codeViewModel.getValidateCode(phone, it)
            }
        }
        dialog.show()
    }
}
