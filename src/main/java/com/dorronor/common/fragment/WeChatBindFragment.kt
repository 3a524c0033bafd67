/*
 * Shows the WeChat bind screen, where the user enters a phone number and requests a validation
 * code. It uses the ValidateCodeViewModel obtained through the activity, the same lookup
 * ValidateCodeLoginFragment uses when it stores WeChat authorization info. A successful send opens
 * the code-input screen with the "weChatBind" argument. Setup runs in onActivityCreated, with the
 * observers attached before the listeners.
 */
package com.dorronor.common.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.Navigation

import com.heshi.waimai.R
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import kotlinx.android.synthetic.main.fragment_we_chat_bind.*

class WeChatBindFragment : Fragment() {

    // Assigned in onActivityCreated; reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var codeViewModel: ValidateCodeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_we_chat_bind, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val act = activity!!
        codeViewModel = obtainViewModel(act, ValidateCodeViewModel::class.java)
        initObserver()
        etPhoneNum.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Uses the same rules as the login screen: 11 or more characters enable the
                // button, and any text shows the clear icon.
                tvGetValidateCode.isEnabled = s!=null && s.length>=11
                if (s!=null && s.length>0){
                    ivCleanPhoneNum.visibility=View.VISIBLE
                }else{
                    ivCleanPhoneNum.visibility= View.INVISIBLE
                }
            }
        })
        tvGetValidateCode.setOnClickListener {
            // Sends whatever text is entered, with no agreement check on this screen.
            codeViewModel.getValidateCode(etPhoneNum.text.toString())
        }

        title_tv.setText(R.string.微信绑定)
        back_iv.setOnClickListener {
            // Returns to the previous destination in the navigation graph.
            Navigation.findNavController(it).navigateUp()
        }
    }

    private fun initObserver(){
        codeViewModel.internationalCode.observe(viewLifecycleOwner, Observer {
            tvInternationalCode.text = "+$it"
        })
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
            // Any true value navigates; unlike the login screen, there is no isInputCodeWindow
            // check.
            if (it){
                view?.let { v ->
                    Navigation.findNavController(v).navigate(R.id.action_input_validate_code2,
                        InputValidateCodeFragment.buildArgs("weChatBind")
                    )
                }
            }
        })
    }
}
