/*
 * First step of changing the bound phone. It shows the current number from the stored user, takes
 * a new number, and asks ValidateCodeViewModel to send an SMS code to it. The view model is
 * obtained through the hosting activity. When its sendSmsSuccessFlag turns true, the fragment
 * navigates via action_next_step, and servicePhone fills the service number label. Views are set
 * up in onViewCreated, while the view model and its observers are attached in onActivityCreated,
 * which runs afterwards.
 */
package com.dorronor.waimai.fragment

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
import androidx.navigation.Navigation
import com.dorronor.common.model.Data
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.orhanobut.hawk.Hawk

class ChangeBindPhone1Fragment : Fragment() {

    private lateinit var codeViewModel: ValidateCodeViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_bind_phone1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        codeViewModel = activity!!.obtainViewModel(ValidateCodeViewModel::class.java)
        initObserver()
    }

    private fun initObserver() {
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner, Observer {
            // The flag is reset to false after navigating so that a later observer, such as the
            // one added when this view is recreated on back navigation, is not replayed a true
            // value and navigated forward again.
            if (it) {
                view?.let { v ->
                    Navigation.findNavController(v).navigate(R.id.action_next_step)
                    codeViewModel.sendSmsSuccessFlag.value = false
                }
            }
        })

        codeViewModel.servicePhone.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<TextView>(R.id.tvServicePhone).text = it
        })
    }

    private fun initView() {
        view!!.findViewById<EditText>(R.id.etNewPhone).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view!!.findViewById<ImageView>(R.id.ivClean).visibility =
                    if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
                // Only the length is checked: 10 characters keep Next disabled, and 11 or more
                // enable it, with no check that the characters are digits.
                view!!.findViewById<TextView>(R.id.tvNextStep).isEnabled =
                    s != null && s.length >= 11
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }
        })

        view!!.findViewById<ImageView>(R.id.ivClean).setOnClickListener {
            view!!.findViewById<EditText>(R.id.etNewPhone).setText(null)
        }

        view!!.findViewById<TextView>(R.id.tvServicePhone).setOnClickListener {
            Utils.platformPhone(context, view!!.findViewById<TextView>(R.id.tvServicePhone).text.toString())
        }
        // Hawk yields null when no user is stored; currentPhone is then null and is passed to the
        // format string as is.
        val user = Hawk.get<Data>("user")
        val currentPhone = user?.mobile
        view!!.findViewById<TextView>(R.id.tvCurrentPhone).text =
            getString(R.string.current_phone_format, currentPhone)

        view!!.findViewById<TextView>(R.id.tvNextStep).setOnClickListener {
            // codeViewModel is read only at tap time, by which point onActivityCreated has
            // initialised it. The result arrives through sendSmsSuccessFlag rather than here.
            codeViewModel.getValidateCode(view!!.findViewById<EditText>(R.id.etNewPhone).text.toString())
        }

    }
}
