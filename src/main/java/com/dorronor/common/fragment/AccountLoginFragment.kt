/*
 * Runs the phone-and-password login screen. It checks input as the user types, enables the login
 * button only for acceptable input, and sends the credentials through LoginViewModel once the
 * agreement checkbox is ticked. WeChat login first authorizes through the same view model, stores
 * the returned profile in ValidateCodeViewModel, then logs in by openid and unionid. Observers
 * react to view-model state: they show the area code, mark success on codeViewModel and navigate
 * to phone binding when asked. Both view models must be assigned before initObserver and initView
 * run.
 */
package com.dorronor.common.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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

class AccountLoginFragment:Fragment() {

    /**
     * Obtained with the host activity as owner, unlike loginViewModel, which uses this fragment;
     * it carries the area code, the WeChat profile and the success mark.
     */
    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel:LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_login,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        codeViewModel=obtainViewModel(getActivity()!!,ValidateCodeViewModel::class.java)
        loginViewModel=obtainViewModel(this,LoginViewModel::class.java)
        // Observers are registered before the views are wired; both steps read the lateinit view
        // models, which would throw if accessed earlier.
        initObserver()
        initView()
    }

    private fun initView(){
        //返回按钮
        getView()?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            getActivity()?.finish()
        }
        //验证码登录
        getView()?.findViewById<TextView>(R.id.tvValidateCodeLogin)?.setOnClickListener {
            Navigation.findNavController(it).navigateUp()
        }

        getView()?.findViewById<EditText>(R.id.etPhoneNum)?.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The phone watcher enables login with at least 11 phone characters and any non-empty
            // password; e.g. 10 digits keep it disabled. INVISIBLE rather than GONE keeps the
            // clear icon's space in the layout.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //设置登录按钮是否可点击
                val phoneNum=getView()?.findViewById<EditText>(R.id.etPhoneNum)?.text
                getView()?.findViewById<TextView>(R.id.tvLogin)?.isEnabled=phoneNum!=null&&phoneNum.length>=11&&
                        !TextUtils.isEmpty(getView()?.findViewById<EditText>(R.id.etPasswordWord)?.text)
                //设置清除按钮是否显示
                getView()?.findViewById<ImageView>(R.id.ivCleanPhoneNum)?.visibility=
                    if(phoneNum!=null&&phoneNum.length>0)View.VISIBLE else View.INVISIBLE
            }
        })

        getView()?.findViewById<EditText>(R.id.etPasswordWord)?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Adds a minimum of 6 password characters: with 11 digits, "12345" leaves login
            // disabled and "123456" enables it. The !! runs only after isEmpty returned false, so
            // the text is non-null there.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //设置可点击
                val phoneNum=getView()?.findViewById<EditText>(R.id.etPhoneNum)?.text
                val passwordWord=getView()?.findViewById<EditText>(R.id.etPasswordWord)?.text
                getView()?.findViewById<TextView>(R.id.tvLogin)?.isEnabled=phoneNum!=null
                        &&phoneNum.length>=11&&
                        !TextUtils.isEmpty(passwordWord)
                        &&passwordWord!!.length>=6
                //设置清除按钮是否显示
                getView()?.findViewById<ImageView>(R.id.ivCleanPassword)?.visibility=
                    if(TextUtils.isEmpty(getView()?.findViewById<EditText>(R.id.etPasswordWord)?.text))View.INVISIBLE else View.VISIBLE

            }
        })
        //清除手机号
        getView()?.findViewById<ImageView>(R.id.ivCleanPhoneNum)?.setOnClickListener {
            // Setting the text fires the phone watcher, which then disables login and hides this
            // icon.
            getView()?.findViewById<EditText>(R.id.etPhoneNum)?.setText(null)
        }
        //清除密码
        getView()?.findViewById<ImageView>(R.id.ivCleanPassword)?.setOnClickListener {
            getView()?.findViewById<EditText>(R.id.etPasswordWord)?.setText(null)
        }

        getView()?.findViewById<TextView>(R.id.tvLogin)?.setOnClickListener {
            // Login proceeds only with the agreement box ticked, however the button was enabled.
            if (getView()?.findViewById<CheckBox>(R.id.checkBoxb)?.isChecked==true){
                //登录
                loginViewModel.loginByAccount(
                    getView()?.findViewById<EditText>(R.id.etPhoneNum)?.text.toString(),
                    getView()?.findViewById<EditText>(R.id.etPasswordWord)?.text.toString(),getContext())
                Log.v("check","选中")
            }else{
                Log.v("check","未选中")
                ToastUtil.show("请勾选用户协议及隐私协议")
            }
        }




        // 显示隐藏密码
        getView()?.findViewById<ImageView>(R.id.ivShowPassword)?.setOnClickListener {
            // The icon's tag records whether the password is currently shown. A missing tag counts
            // as hidden, so the first tap reveals it.
            val oldFlag=((it.tag as? Boolean)?:false)
            it.tag=!oldFlag
            if(!oldFlag){
                getView()?.findViewById<EditText>(R.id.etPasswordWord)?.transformationMethod=
                    HideReturnsTransformationMethod.getInstance()
                (it as ImageView).setImageResource(R.mipmap.icon_eyes_hidden)
            }else{
                ((it as ImageView).setImageResource(R.mipmap.icon_eyes_show))
                getView()?.findViewById<EditText>(R.id.etPasswordWord)?.transformationMethod=
                    PasswordTransformationMethod.getInstance()
            }
            //光标移动到文末
            getView()?.findViewById<EditText>(R.id.etPasswordWord)?.run {
                if(this.text!=null){
                    setSelection(this.text.length)
                }
            }
        }

        //微信登录
        getView()?.findViewById<ImageView>(R.id.ivWechat)?.setOnClickListener {
            // The tag holds the time of the last accepted tap. Taps within 500 ms of it are
            // ignored, e.g. taps at 1000 and 1300 start one authorization. With no tag, the -500
            // default lets the first tap through.
            val lastClickTime=((it.tag as? Long)?:-500L)
            if(System.currentTimeMillis()-lastClickTime>500){
                it.tag=System.currentTimeMillis()
                doWeChatLogin()
            }
        }

        //忘记密码
        getView()?.findViewById<TextView>(R.id.tvForgetPassword)?.setOnClickListener {
            Navigation.findNavController(it)
                .navigate(R.id.action_forget_password,
                    RetrieveOrForgetPasswordFragment.buildArgs("forgetPassword"))
        }

        getView()?.findViewById<TextView>(R.id.tvProtocol)?.text= Login2Activity.getProtocolStr(getContext()!!)
        // Lets clickable spans in the protocol text respond to taps; the transparent highlight
        // hides the press tint.
        getView()?.findViewById<TextView>(R.id.tvProtocol)?.movementMethod = LinkMovementMethod.getInstance()
        getView()?.findViewById<TextView>(R.id.tvProtocol)?.highlightColor = Color.TRANSPARENT


        // The checkbox is drawn by its background: check_no at start and whenever it is unticked,
        // check_xuan when ticked.
        getView()?.findViewById<CheckBox>(R.id.checkBoxb)?.setBackgroundResource(R.mipmap.check_no);
        getView()?.findViewById<CheckBox>(R.id.checkBoxb)?.setOnCheckedChangeListener { _, isChecked ->
            if(isChecked){
                Log.v("check","选中")
                getView()?.findViewById<CheckBox>(R.id.checkBoxb)?.setBackgroundResource(R.mipmap.check_xuan);
            }else{
                Log.v("check","未选中")
                getView()?.findViewById<CheckBox>(R.id.checkBoxb)?.setBackgroundResource(R.mipmap.check_no);
            }

        }
    }

    /**
     * Does nothing unless the fragment has an activity. onStart shows a progress dialog, and each
     * of the other three callbacks dismisses it. The profile is stored on codeViewModel before
     * loginByWeChat, so the binding navigation in initObserver can find it.
     */
    private fun doWeChatLogin(){
        //微信登录
        getActivity()?.run {
            loginViewModel.doWeChatAuth(this,object :UMAuthListener{
                override fun onComplete(
                    p0: SHARE_MEDIA?,
                    p1: Int,
                    p2: MutableMap<String, String>?
                ) {
                    ProgressDialogUtil.dismiss(getContext())
                    // A null result map ends the flow after only dismissing the progress dialog.
                    p2?.run {
                        val bean= WeChatLoginBean()
                        bean.openid=(get("openid"))
                        bean.unionid=(get("unionid"))
                        bean.name=(get("name"))
                        bean.imageUrl=(get("profile_image_url"))
                        codeViewModel.weChatAuthInfo = bean
                        val openId=bean.openid
                        val unionId=bean.unionid
                        loginViewModel.loginByWeChat(openId,unionId,getContext())
                    }
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                    ProgressDialogUtil.dismiss(getContext())
                    ToastUtil.show(this@AccountLoginFragment.getString(R.string.授权取消))
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                    ProgressDialogUtil.dismiss(getContext())
                    ToastUtil.show(this@AccountLoginFragment.getString(R.string.授权失败))
                    p2?.printStackTrace()
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                    ProgressDialogUtil.showProgressDialog(getContext())
                }
            })
        }
    }

    /**
     * 监听数据变化
     */
    private fun initObserver(){
        //国际区号
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer {
            getView()?.findViewById<TextView>(R.id.tvInternationalCode)?.text="+$it"
        })
        //登录状态
        loginViewModel.loginSuccessFlag.observe(viewLifecycleOwner, Observer{
            // Any emitted value, whatever it holds, marks success on the activity-level model.
            codeViewModel.markLoginSuccess()
        })
        //微信绑定手机号
        loginViewModel.needWeChatBindFlag.observe(viewLifecycleOwner,Observer{
            val view=getView()
            // Acts only on true. Writing false afterwards consumes the flag, so a later delivery,
            // e.g. after the view is recreated, does not navigate again. Navigation also needs the
            // WeChat profile stored by doWeChatLogin; without it the flag is still reset.
            if(view!=null&&it){
                if(codeViewModel.weChatAuthInfo!=null){
                    Navigation.findNavController(view)
                        .navigate(
                            R.id.action_we_chat_bind2)
                }
                loginViewModel.needWeChatBindFlag.value=false
            }
        })
    }
}
