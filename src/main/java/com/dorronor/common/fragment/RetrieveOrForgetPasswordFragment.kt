/*
 * Runs a password screen in one of two modes picked by the "type" argument: modify mode takes the
 * phone number from codeViewModel, while forget mode lets the user type it. onActivityCreated gets
 * both view models, registers the LiveData observers and then wires the views. Text watchers on
 * the three inputs recheck the confirm button after each edit, and confirm sends the input to
 * LoginViewModel. Results come back through LiveData: a countdown drives the send-code button, and
 * the success flags either navigate up or finish the activity and open the login screen.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation

import com.heshi.waimai.R
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.utils.Utils
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import kotlinx.android.synthetic.main.fragment_retrieve_or_forget_password.*

/**
 * 找回密码、修改密码
 */
class RetrieveOrForgetPasswordFragment : Fragment() {

    // Set in initView. It is true only when the argument equals TYPE_MODIFY_PASSWORD, so a missing
    // or other type falls back to forget mode.
    private var isModifyType: Boolean = false
    // Obtained with the activity as owner, while loginViewModel is obtained with this fragment.
    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel: LoginViewModel

    companion object {
        private const val ARG_KEY_TYPE = "type"

        const val TYPE_MODIFY_PASSWORD = "modifyPassword"
        const val TYPE_FORGET_PASSWORD = "forgetPassword"

        /**
         * Pass one of the two TYPE constants, because initView only compares the value with
         * TYPE_MODIFY_PASSWORD.
         */
        fun buildArgs(type: String): Bundle {
            val bundle = Bundle()
            bundle.putString(ARG_KEY_TYPE, type)
            return bundle
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_retrieve_or_forget_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        codeViewModel = obtainViewModel(requireActivity(), ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(this, LoginViewModel::class.java)
        // Both view models must be assigned before this call, since the observers read them.
        initObserver()
        initView()
    }

    private fun initView() {
        isModifyType = arguments?.getString(ARG_KEY_TYPE) == TYPE_MODIFY_PASSWORD

        //页面标题
        val titleRes = if (isModifyType) R.string.retrieve_password else R.string.forget_password
        title_tv.setText(titleRes)

        // Modify mode shows a tip with the known number and hides the group that holds the phone
        // input.
        tvPhoneNumTip.isVisible = isModifyType
        groupForget.isVisible = !isModifyType

        etPhoneNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // isInvisible keeps the icon's layout space while the field is empty.
                ivCleanPhoneNum.isInvisible = TextUtils.isEmpty(etPhoneNum.text)
                changeButtonState()
            }

        })
        etValidateCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ivCleanCode.isInvisible = TextUtils.isEmpty(etValidateCode.text)
                changeButtonState()
            }

        })
        etPasswordWord.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                ivCleanPassword.isInvisible = TextUtils.isEmpty(etPasswordWord.text)
                changeButtonState()
            }

        })
        //显示隐藏密码
        ivShowPassword.setOnClickListener {
            // The tag records whether the password is shown. A null tag counts as hidden, so the
            // first tap reveals the text.
            val isShow = (it.tag as? Boolean) ?: false
            it.tag = !isShow
            if (!isShow) {
                (it as ImageView).setImageResource(R.mipmap.icon_eyes_hidden)
                etPasswordWord.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                (it as ImageView).setImageResource(R.mipmap.icon_eyes_show)
                etPasswordWord.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped.
            etPasswordWord.text?.let { text ->
                etPasswordWord.setSelection(text.length)
            }
        }
        tvConfirm.setOnClickListener {
            if (isModifyType) {
                // No phone number is passed in modify mode; only the code and the new password are
                // sent.
                loginViewModel.retrievePassword(
                    etValidateCode.text.toString(),
                    etPasswordWord.text.toString(),
                    context
                )
            } else {
                val phone = etPhoneNum.text.toString()
                val validateCode = etValidateCode.text.toString()
                val pass = etPasswordWord.text.toString()
                loginViewModel.forgetPassword(phone, validateCode, pass, context)
            }
        }
        tvSendCode.setOnClickListener {
            if (isModifyType) {
                // If the shared phone number is not set yet, tapping does nothing.
                codeViewModel.phoneNum.value?.let { phone ->
                    codeViewModel.getValidateCode(phone)
                }
            } else {
                // Uses the same 11-character minimum as changeButtonState. For example, 10 digits
                // sends no request.
                if (etPhoneNum.text != null && etPhoneNum.text.length >= 11) {
                    codeViewModel.getValidateCode(etPhoneNum.text.toString())
                }
            }
        }
        back_iv.setOnClickListener {
            // Modify mode closes the whole activity, while forget mode navigates up with the nav
            // controller.
            if (isModifyType) {
                activity?.finish()
            } else {
                Navigation.findNavController(it).navigateUp()
            }
        }

        ivCleanCode.setOnClickListener {
            // Clearing the text fires the watcher, which hides the icon and rechecks the confirm
            // button.
            etValidateCode.setText(null)
        }
        ivCleanPassword.setOnClickListener {
            etPasswordWord.setText(null)
        }
        ivCleanPhoneNum.setOnClickListener {
            etPhoneNum.setText(null)
        }

    }

    // Enables confirm only when the code and the password each have at least 6 characters, and in
    // forget mode the phone has at least 11. For example, forget mode with an 11-digit phone, a
    // 6-digit code and a 5-character password stays disabled. Until the first edit, the button
    // keeps its layout state.
    private fun changeButtonState() {
        val phone = etPhoneNum.text ?: ""
        val validateCode = etValidateCode.text ?: ""
        val password = etPasswordWord.text ?: ""
        tvConfirm.isEnabled =
            (isModifyType || phone.length >= 11) && password.length >= 6 && validateCode.length >= 6
    }

    private fun initObserver() {
        codeViewModel.internationalCode.observe(this, Observer {
            tvInternationalCode.text = "+$it"
        })
        codeViewModel.phoneNum.observe(this, Observer {
            // Falls back to "86" if no international code has been set when the phone number
            // arrives.
            val internationalCode = codeViewModel.internationalCode.value ?: "86"
            tvPhoneNumTip.text = getString(R.string.validate_tip_format2, internationalCode, it)
        })
        codeViewModel.countDownResult.observe(this, Observer {
            tvSendCode.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_code_selector
                )
            )
            // A value above zero disables the button and shows the seconds left. Zero or below
            // enables it again and shows the retry text.
            tvSendCode.isEnabled = it <= 0
            if (it > 0) {
                tvSendCode.text = getString(R.string.countdown_tip_format, it)
            } else {
                tvSendCode.setText(R.string.重新获取)
            }
        })
        // Any emission navigates up, whatever its value. The view check covers an emission that
        // arrives while the fragment has no view.
        loginViewModel.forgetPasswordFlag.observe(this, Observer {
            view?.let { view ->
                Navigation.findNavController(view).navigateUp()
            }
        })
        loginViewModel.modifyPasswordSuccessFlag.observe(this, Observer {
            // The activity is finished first, then the login intent is started from it.
            activity?.finish()
            startActivity(Utils.getLoginIntent(context))
        })
    }

}
