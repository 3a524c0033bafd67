/*
 * Collects a verification code for the phone number held in ValidateCodeViewModel. Once the code
 * view reports a finished input, it either logs in or binds a WeChat account, depending on the
 * type string passed through buildArgs. isInputCodeWindow on the code model is true while this
 * fragment exists and is cleared in onDestroy. Observers keep the tip text, the retry countdown
 * and the login-success mark in step with the two view models.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.heshi.waimai.R
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.common.widget.VerifyCodeView

class InputValidateCodeFragment : Fragment() {

    private lateinit var loginViewModel: LoginViewModel
    private lateinit var codeViewModel: ValidateCodeViewModel

    companion object {
        /**
         * Read in the input callback; a missing or unknown value makes a finished input do
         * nothing.
         */
        private const val ARGS_KEY_TYPE = "type"
        const val TYPE_VALIDATE_CODE_LOGIN = "validateCodeLogin"
        const val TYPE_WECHAT_BIND = "weChatBind"

        fun buildArgs(type: String): Bundle {
            return Bundle().apply {
                putString(ARGS_KEY_TYPE, type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_input_validate_code, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        // Requested with the host activity as argument, unlike loginViewModel. It supplies the
        // phone number, WeChat auth info and countdown.
        codeViewModel = obtainViewModel(this.requireActivity(), ValidateCodeViewModel::class.java)

        codeViewModel.isInputCodeWindow = true

        initObserver()

        initView()

    }


    override fun onDestroy() {
        super.onDestroy()
        codeViewModel.isInputCodeWindow = false
    }

    private fun initView() {
        // Asks for a new code only when a phone number is known. The button itself is enabled only
        // once the countdown reaches zero.
        requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvRetry).setOnClickListener {
            val phoneNum = codeViewModel.phoneNum.value
            if (phoneNum != null) {
                codeViewModel.getValidateCode(phoneNum)

            }
        }

        requireView().findViewById<ImageView>(com.dorronor.waimai.R.id.back_iv).setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }

        requireView().findViewById<VerifyCodeView>(com.dorronor.waimai.R.id.vcvCode).setInputFinishCallback { inputString ->
            when (arguments?.getString(ARGS_KEY_TYPE)) {
                // Requires phoneNum to have been set on the code model before this screen gets
                // input.
                TYPE_VALIDATE_CODE_LOGIN -> {
                    val phoneNum = codeViewModel.phoneNum.value!!
                    //调用登录接口
                    loginViewModel.loginByValidateCode(
                        phoneNum, inputString, context
                    )
                }
                TYPE_WECHAT_BIND -> {
                    val weChatAuthInfo = codeViewModel.weChatAuthInfo
                    val phoneNum = codeViewModel.phoneNum.value
                    // Binding needs both WeChat auth info and a non-empty phone number; otherwise
                    // the finished input is ignored.
                    if (weChatAuthInfo != null && !TextUtils.isEmpty(phoneNum)) {
                        loginViewModel.bindWeChat(
                            weChatAuthInfo, phoneNum!!, inputString, context
                        )
                    }
                }
            }
        }
    }

    private fun initObserver() {
        codeViewModel.phoneNum.observe(viewLifecycleOwner, {
            // Falls back to +86 when no international code is set, so the tip always shows a
            // prefix.
            val code = codeViewModel.internationalCode.value ?: "+86"
            requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvTip).text = getString(R.string.validate_tip_format, code, it)
        })

        codeViewModel.countDownResult.observe(viewLifecycleOwner, {
            // A value of 0 or below enables retry with its fixed label. A value of 42, for
            // example, disables retry and formats 42 into the countdown text.
            requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvRetry).isEnabled = it <= 0L
            if (it > 0L) {
                requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvRetry).text = getString(R.string.countdown_tip_format, it)
            } else {
                requireView().findViewById<TextView>(com.dorronor.waimai.R.id.tvRetry).setText(R.string.重新获取)
            }
        })

        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, {
            if (it) {
                // Passes a successful login on to the code model.
                codeViewModel.markLoginSuccess()
            }
        })
    }

}
