/*
 * Second step of changing the bound phone number: it shows the new number and a service number,
 * takes a verification code and submits both through LoginViewModel. The code, countdown and
 * numbers come from a ValidateCodeViewModel scoped to the activity, so this page sees the values
 * put there by others using the same activity-scoped model. Click and text listeners are wired in
 * onViewCreated, and observers in onActivityCreated, which runs after the view exists, so every
 * requireView call finds it. Any emission of changeBindPhoneFlag clears the stored token and user
 * and closes the activity with RESULT_OK.
 */
package com.dorronor.waimai.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.LoginViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.orhanobut.hawk.Hawk

class ChangeBindPhone2Fragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_bind_phone2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // On every edit the clear icon is hidden for empty text, and submit is enabled only from
        // six characters on: "12345" keeps it disabled, while "123456" enables it.
        requireView().findViewById<EditText>(R.id.etValidateCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<ImageView>(R.id.ivClean).visibility = if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvSubmit).isEnabled = s != null && s.length >= 6
            }

        })
        requireView().findViewById<ImageView>(R.id.ivClean).setOnClickListener {
            requireView().findViewById<EditText>(R.id.etValidateCode).setText(null)
        }
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // The phone number is read back from tvNewPhone, whose text the phoneNum observer
            // fills, so submit sends whatever number is currently displayed.
            loginViewModel.changeBindPhone(requireView().findViewById<TextView>(R.id.tvNewPhone).text.toString(),
                    requireView().findViewById<EditText>(R.id.etValidateCode).text.toString())
        }
        requireView().findViewById<TextView>(R.id.tvRetry).setOnClickListener {
            codeViewModel.getValidateCode(requireView().findViewById<TextView>(R.id.tvNewPhone).text.toString())
        }
    }

    /**
     * Taken from the activity rather than the fragment, so its state survives this page and is
     * shared with other users of the same activity.
     */
    private lateinit var codeViewModel: ValidateCodeViewModel
    private lateinit var loginViewModel: LoginViewModel
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        codeViewModel = requireActivity().obtainViewModel(ValidateCodeViewModel::class.java)
        // Scoped to this fragment, unlike codeViewModel.
        loginViewModel = obtainViewModel(LoginViewModel::class.java)
        initObserver()
    }

    private fun initObserver() {
        codeViewModel.phoneNum.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvNewPhone).text = it
        })
        codeViewModel.servicePhone.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvServicePhone).text = it
        })
        // A positive count disables retry and shows the formatted countdown, e.g. 30 gives the tip
        // with 30; zero or below re-enables it with the retry text.
        codeViewModel.countDownResult.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.tvRetry).isEnabled = it <= 0
            if (it > 0) {
                requireView().findViewById<TextView>(R.id.tvRetry).text = getString(R.string.countdown_tip_format, it)
            } else {
                requireView().findViewById<TextView>(R.id.tvRetry).text = getString(R.string.重新获取)
            }
        })
        // The emitted value is not read; any emission counts as success and logs the user out
        // locally before returning to the caller.
        loginViewModel.changeBindPhoneFlag.observe(viewLifecycleOwner, Observer {
            Api.TOKEN = null
            Hawk.put("user", null)
            activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        // Dials whatever text tvServicePhone currently shows, as filled by the servicePhone
        // observer.
        requireView().findViewById<TextView>(R.id.tvServicePhone).setOnClickListener {
            Utils.platformPhone(context, requireView().findViewById<TextView>(R.id.tvServicePhone).text.toString())
        }
    }

}
