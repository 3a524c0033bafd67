/*
 * Drives the login screen that logs in either with an SMS validation code or through WeChat
 * authorization. Once the activity exists, onActivityCreated gets a ValidateCodeViewModel through
 * the activity and a LoginViewModel through this fragment, then attaches observers and finally the
 * view listeners. Requesting a code needs the agreement checkbox ticked, and a successful send
 * moves on to the code-input screen. The WeChat path authorizes through LoginViewModel, stores the
 * result in codeViewModel.weChatAuthInfo, then logs in. When the login reports that binding is
 * needed, the bind screen is opened, and it reads that same view model.
 */
package com.dorronor.common.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation

import com.heshi.waimai.R
import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.model.WeChatLoginBean
import com.dorronor.common.utils.ProgressDialogUtil
import com.dorronor.mall.ToastUtil
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_validate_code_login.*

class ValidateCodeLoginFragment : Fragment() {

    // Assigned in onActivityCreated, so reading it before then throws
    // UninitializedPropertyAccessException; the same activity-based lookup is used in
    // WeChatBindFragment.
    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_validate_code_login, container, false)
    }

    // Listeners here reference both view models, so this must run after they are assigned, as
    // onActivityCreated does.
    private fun initView() {
        ivBack.setOnClickListener {
            activity?.finish()
        }
        ivWechat.setOnClickListener {
            // Ignore repeated taps within 500 ms
            val lastClickTime = it.tag as? Long ?: -500L
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                it.tag = System.currentTimeMillis()
                doWeChatLogin()
            }
        }
        tvAccountLogin.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.action_account_login)
        }
        etPhoneNum.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any text shows the clear icon, and at least 11 characters enables the code
                // button. So 10 characters keep it disabled; neither length nor digits are checked
                // beyond that.
                ivCleanPhoneNum.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                tvGetValidateCode.isEnabled = s != null && s.length >= 11
            }
        })
        ivCleanPhoneNum.setOnClickListener {
            // Clearing fires onTextChanged above, which hides the icon and disables the button
            // again.
            etPhoneNum.setText(null)
        }
        tvGetValidateCode.setOnClickListener {
            // No request is sent unless the agreement box is ticked; otherwise only a toast is
            // shown.
            if (checkBoxa.isChecked){
                codeViewModel.getValidateCode(etPhoneNum.text.toString())
                Log.v("check","选中")
            }else{
                Log.v("check","未选中")
                ToastUtil.show("请勾选用户协议及隐私协议")
            }
        }
        tvProtocol.text = Login2Activity.getProtocolStr(context!!)
        // LinkMovementMethod makes the clickable spans in the protocol text respond to taps, and
        // the transparent highlight hides the tap highlight.
        tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        tvProtocol.highlightColor = Color.TRANSPARENT
        // The box's look comes from its background, so the unchecked drawable is set first and the
        // listener swaps it on each change.
        checkBoxa.setBackgroundResource(R.mipmap.check_no)
        checkBoxa.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                Log.v("check","选中")
                checkBoxa.setBackgroundResource(R.mipmap.check_xuan)
            }else{
                checkBoxa.setBackgroundResource(R.mipmap.check_no)
                Log.v("check","未选中")
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.e("test", "onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("test", "onDestroy")
    }

    // Does nothing if the fragment has no activity. onStart shows the progress dialog, and each of
    // onComplete, onCancel and onError dismisses it.
    private fun doWeChatLogin() {
        activity?.let {act->
            loginViewModel.doWeChatAuth(act, object : UMAuthListener{
                override fun onComplete(
                    platform: SHARE_MEDIA?,
                    action: Int,
                    data: MutableMap<String, String>?
                ) {
                    ProgressDialogUtil.dismiss(context)
                    // With null data the dialog is closed but no login is attempted.
                    data?.let{
                        val bean = WeChatLoginBean().apply {
                            openid = it["openid"]
                            unionid = it["unionid"]
                            name = it["name"]
                            imageUrl = it["profile_image_url"]
                        }
                        // Stored before logging in so the needWeChatBindFlag observer and the bind
                        // screen can find it.
                        codeViewModel.weChatAuthInfo = bean
                        // The !! throws NullPointerException if the returned map lacks openid or
                        // unionid.
                        loginViewModel.loginByWeChat(bean.openid!!, bean.unionid!!, context)
                    }
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    ProgressDialogUtil.dismiss(context)
                    ToastUtil.show(getString(R.string.授权取消))
                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                    ProgressDialogUtil.dismiss(context)
                    ToastUtil.show(getString(R.string.授权失败))
                    t?.printStackTrace()
                }

                override fun onStart(platform: SHARE_MEDIA?) {
                    ProgressDialogUtil.showProgressDialog(context)
                }
            })
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val act = activity!!
        codeViewModel = obtainViewModel(act, ValidateCodeViewModel::class.java)
        loginViewModel = obtainViewModel(this, LoginViewModel::class.java)
        // Observers are attached before initView wires the listeners that can trigger them.
        initObserver()
        initView()
    }

    private fun initObserver() {
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Navigation is skipped while codeViewModel.isInputCodeWindow is true.
                if (!codeViewModel.isInputCodeWindow) {
                    view?.let { v ->
                        Navigation.findNavController(v).navigate(
                            R.id.action_input_validate_code,
                            InputValidateCodeFragment.buildArgs("validateCodeLogin")
                        )
                    }
                }
            }
        })
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer {
            tvInternationalCode.text = "+$it"
        })
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, Observer {
            // Any emission, whatever its value, marks the login as successful in codeViewModel.
            codeViewModel.markLoginSuccess()
        })
        loginViewModel.needWeChatBindFlag.observe(viewLifecycleOwner, Observer {
            val v = view
            if (v != null && it) {
                // Navigation happens only when authorization info was stored; the flag is reset to
                // false either way. The false value then reaches this observer again and is
                // ignored, and it keeps a stale true from being redelivered to a recreated view.
                if (codeViewModel.weChatAuthInfo != null) {
                    Navigation.findNavController(v).navigate(R.id.action_we_chat_bind)
                }
                loginViewModel.needWeChatBindFlag.value = false
            }
        })
    }

}
