/*
 * Runs the login screen: a navigation host fragment plus a shared ValidateCodeViewModel whose
 * flags open the image-code dialog and drive the steps after login. On success it broadcasts the
 * token within the app package, posts an EventBus event and finishes with RESULT_OK. Each time the
 * window gains focus while the stored "newagree" value is "noagree", it shows a modal privacy
 * popup whose text gets clickable, underlined agreement titles from generateSp. Agreeing stores
 * "agree"; refusing stores "noagree" and closes the screen. The companion offers a launcher and a
 * builder for a two-link agreement caption.
 */
package com.dorronor.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController

import com.heshi.waimai.R
import com.dorronor.common.dialog.ImageCodeDialog
import com.dorronor.common.utils.ActivityCollector
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.mall.activity.WebActivity
import com.dorronor.waimai.interfaces.QMUITouchableSpan
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.MyProtocolViewModel
import com.dorronor.waimai.utils.SharedPreferencesUtils
import com.orhanobut.hawk.Hawk

import org.greenrobot.eventbus.EventBus

class Login2Activity : AppCompatActivity() {
    /**
     * Holds the privacy popup so the focus handler can skip re-showing it and setBackgroundAlpha
     * can attach its dismiss listener.
     */
    private var mPopWindow: PopupWindow? = null
    /**
     * Assigned first thing in onCreate; its phone number and flags are read by the observers and
     * the image-code dialog.
     */
    private lateinit var codeViewModel: ValidateCodeViewModel
    private var sp: SharedPreferences? = null

    companion object {

        /**
         * 跳转到登录页面
         */
        @JvmStatic
        fun goLogin(context: Context?) {
            // A null context silently does nothing.
            if (context == null) return
            val intent = Intent(context, Login2Activity::class.java)
            if (context is Activity) {
                context.startActivity(intent)
            } else {
                // A non-Activity context has no task to join, and Android refuses to start an
                // activity from one without FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /**
         * 拼装标题显示(用户协议和隐私政策)
         *
         */
        fun getProtocolStr(context: Context): CharSequence {
            // Builds protocol_1 as plain text, then appends protocol_2 and protocol_3, each
            // carrying its own ClickableSpan; the TextView that shows the result needs
            // LinkMovementMethod for clicks to register.
            val builder = SpannableStringBuilder(context.getString(R.string.protocol_1))
            val tip1 = context.getString(R.string.protocol_2)
            val tip2 = context.getString(R.string.protocol_3)
            builder.append(tip1, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Any failure to open the page is swallowed, so the tap simply does nothing.
                    try {
                        context.startActivity(WebActivity.buildIntentWithoutFlag(context, Api.protocol_li))
                    } catch (e: Exception) {
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the default link underline from super and only recolours the link to
                    // colorPrimary.
                    ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(tip2, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        // Same as the first link, but opens the privacy policy address.
                        context.startActivity(WebActivity.buildIntentWithoutFlag(context, Api.privacy_policy_li))
                    } catch (e: Exception) {
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login2)
        // Registers the screen with the app-wide collector of open activities.
        ActivityCollector.addActivity(this)
        codeViewModel =
            obtainViewModel(ValidateCodeViewModel::class.java)
        // A false value is ignored; only true opens the image-code dialog.
        codeViewModel.showImageCodeFlag.observe(this, Observer {
            if (it) {
                showImageCodeDialog()
            }
        })

        // Runs on every emitted value, whatever it is, so posting to this flag is enough to
        // complete the login.
        codeViewModel.loginSuccessFlag.observe(this, Observer {
            val intent = Intent("com.shb.waimai.uni.login")
            // setPackage limits the broadcast to receivers inside this app.
            intent.setPackage(packageName)
            intent.putExtra("uni_token", Api.TOKEN)
            sendBroadcast(intent)
            setResult(Activity.RESULT_OK)
            // Hawk returns null for a missing key, so the comparison is simply false and no page
            // opens.
            if ("1" == Hawk.get<String>("have_newhb")) {
                startActivity(
                    WebActivity.buildIntent(
                        this,
                        Hawk.get<String>("newhb_link")
                    )
                )
            }
            Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show()
            // Tells other EventBus subscribers about the login before the screen closes.
            EventBus.getDefault().post(MessageEvent("loginSuccess"))
            finish()
        })


        // The protocol view model is scoped to this activity; its content only refreshes the
        // static agreement fields in Api.
        ViewModelProviders.of(this)
            .get(MyProtocolViewModel::class.java)
            .content.observe(this, Observer {
                // If the response or its data is null, the exception is swallowed and Api keeps
                // its earlier values.
                try {
                    Log.d("Login2Activity", "initData: 数据发生变化了... " + it.data.privacy_protocol)
                    Api.privacy_protocol = it.data.privacy_protocol
                    Api.privacy_policy = it.data.privacy_policy
                    Api.protocol = it.data.protocol
                } catch (e: Exception) {
                }
            })


    }


    private fun showImageCodeDialog() {
        val dlg = ImageCodeDialog(this)
        // The confirm callback gets the entered image code and requests an SMS code for the number
        // currently held in the view model; with no number yet, confirming does nothing.
        dlg.onConfirmClickListener = { content ->
            val phoneNum = codeViewModel.phoneNum.value
            if (phoneNum != null) {
                codeViewModel.getValidateCode(phoneNum, content)
            }
        }
        dlg.show()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Back navigation is handed to the navigation graph in login_host_fragment.
        return findNavController(R.id.login_host_fragment).navigateUp()
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            //Step 进入后，如果用户未同意隐私协议就展示弹窗
            val isfirst = SharedPreferencesUtils.getParam(this, "newagree", "") as String
            // A missing key yields the default "", so the popup only appears after a refusal was
            // stored; the isShowing check keeps repeated focus gains, for example returning from a
            // web page, from stacking popups.
            if (isfirst.equals("noagree") && mPopWindow?.isShowing != true) {
                showPopupWindow()
            }
        }
    }

    /**
     * Written by generateSp and then read by showPopupWindow, so generateSp must run before the
     * text is set.
     */
    private var spannableString: SpannableString? = null
    private fun showPopupWindow() {
        var popupwindow =
            LayoutInflater.from(this).inflate(R.layout.popuplayout1, null);//直接获取view

        // Built focusable here, but setFocusable(false) is applied below before it is shown.
        mPopWindow =
            PopupWindow(popupwindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        //Step 根据popupWindow布局衍射的view去拿其中的控件
        var submit_no = popupwindow.findViewById<Button>(R.id.submit_no)
        var textli = popupwindow.findViewById<TextView>(R.id.textli)
        // Without LinkMovementMethod the touchable spans in the popup text would not react to
        // taps.
        textli.movementMethod = LinkMovementMethod.getInstance()

        //Step 设置访问隐私政策 用户协议点击效果，点击后页面变颜色
        generateSp("\u4e3a\u4e86\u66f4\u597d\u7684\u4fdd\u62a4\u60a8\u7684\u9690\u79c1\u6743\u76ca\uff0c\u540c\u65f6\u9075\u5b88\u76f8\u5173\u7684\u76d1\u7ba1\u8981\u6c42\uff0c\u793a\u4f8b\u5e73\u53f0\u5236\u5b9a\u4e86\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b\u4ee5\u53ca\u9488\u5bf9\u672a\u6210\u5e74\u7684\u300a\u672a\u6210\u5e74\u9690\u79c1\u653f\u7b56\u300b\u7279\u5411\u60a8\u8bf4\u660e\u5982\u4e0b\uff1a\n1.\u4e3a\u5411\u60a8\u63d0\u4f9b\u57fa\u7840\u670d\u52a1\uff0c\u6211\u4eec\u4f1a\u9075\u5faa\u6b63\u5f53\u3001\u5408\u6cd5\u3001\u5fc5\u8981\u7684\u539f\u5219\u6536\u96c6\u548c\u4f7f\u7528\u5fc5\u8981\u7684\u4fe1\u606f\u3002\n2.\u57fa\u4e8e\u60a8\u7684\u6388\u6743\uff0c\u6211\u4eec\u540e\u7eed\u53ef\u80fd\u4f1a\u6536\u96c6\u548c\u4f7f\u7528\u60a8\u7684\u8bbe\u5907\u548c\u4f4d\u7f6e\u7b49\u4fe1\u606f\uff0c\u4ee5\u4fbf\u4e3a\u60a8\u63a8\u8350\u5468\u8fb9\u7684\u7f8e\u98df\u548c\u5916\u5356\u670d\u52a1\uff0c\u60a8\u6709\u6743\u62d2\u7edd\u6216\u53d6\u6d88\u6388\u6743\u3002\n3.\u672a\u7ecf\u60a8\u7684\u6388\u6743\u540c\u610f\uff0c\u6211\u4eec\u4e0d\u4f1a\u5c06\u60a8\u7684\u4fe1\u606f\u5171\u4eab\u7ed9\u7b2c\u4e09\u65b9\u6216\u7528\u4e8e\u60a8\u672a\u6388\u6743\u7684\u5176\u4ed6\u7528\u9014\u3002\n4.\u60a8\u53ef\u4ee5\u67e5\u8be2\u3001\u66f4\u6b63\u3001\u5220\u9664\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff0c\u6211\u4eec\u4e5f\u63d0\u4f9b\u8d26\u6237\u6ce8\u9500\u7684\u6e20\u9053\u3002")
        textli.append("\n")
        // Assigning text replaces whatever the TextView held, including the newline appended just
        // before.
        textli.text = spannableString

        //Step 点击同意按钮的点击事件
        submit_no.setOnClickListener(View.OnClickListener {
            //设置按钮的点击事件
            mPopWindow!!.dismiss()
            // Restores full window opacity after the popup closes.
            val lp = window.attributes
            lp.alpha = 1.0f  // 0.0-1.0
            window.attributes = lp
            // 改变activity的背景透明度
            SharedPreferencesUtils.setParam(this, "newagree", "agree")
            EventBus.getDefault().post(MessageEvent("tongyiyinsi"))
        })
        //Step 点击不同意按钮的点击事件
        var submit_un = popupwindow.findViewById<Button>(R.id.submit_un)
        // Refusing keeps "noagree" stored, so the popup returns the next time this screen gains
        // focus.
        submit_un.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mPopWindow!!.dismiss()
                val lp = window.attributes
                lp.alpha = 1.0f  // 0.0-1.0
                window.attributes = lp
                // 改变activity的背景透明度
                SharedPreferencesUtils.setParam(this@Login2Activity, "newagree", "noagree")
                // Closes the login screen entirely rather than letting the user go on without
                // agreeing.
                this@Login2Activity.finish()
            }
        })


        //Step 背景变暗
        setBackgroundAlpha(0.5f)
        // 设置点击外部不消失
        mPopWindow!!.setOutsideTouchable(false)
        //设置popupwindow不获取焦点
        mPopWindow!!.setFocusable(false)

        // 显示 PopupWindow
        mPopWindow!!.showAtLocation(popupwindow, Gravity.CENTER, 0, 0)
    }

    /**
     * 为文本中的协议名称设置可点击链接和下划线
     */
    private fun generateSp(tip: String): SpannableString? {
        // Scans tip three times, once per bracketed title, and puts a touchable span plus an
        // underline on every match. The span length equals the title length: "《用户协议》" and "《隐私政策》"
        // have 6 characters, "《未成年隐私政策》" has 9. A title not found in tip leaves that loop with no
        // spans.
        spannableString = SpannableString(tip)
        var indexYhxy = 0
        while (true) {
            // Resumes from the end of the previous match; a match at 40 gets span 40..46 and the
            // next search starts at 46, so each loop ends once indexOf returns -1.
            indexYhxy = tip.indexOf("《用户协议》", indexYhxy)
            if (indexYhxy > -1) {
                // The four colours are passed to QMUITouchableSpan's constructor: colorPrimary
                // twice, then white twice.
                spannableString!!.setSpan(object : QMUITouchableSpan(
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.white),
                    resources.getColor(R.color.white)
                ) {
                    override fun onSpanClick(widget: View) {
                        // Opens the user agreement page.
                        startActivity(WebActivity.buildIntentWithoutFlag(this@Login2Activity, Api.protocol_li))
                    }
                }, indexYhxy, indexYhxy + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // 协议名称加下划线
                spannableString!!.setSpan(UnderlineSpan(), indexYhxy, indexYhxy + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                indexYhxy += 6
                continue
            }
            break
        }

        var indexYsqgl = 0

        while (true) {
            indexYsqgl = tip.indexOf("《隐私政策》", indexYsqgl)
            if (indexYsqgl > -1) {
                spannableString!!.setSpan(object : QMUITouchableSpan(
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.white),
                    resources.getColor(R.color.white)
                ) {
                    override fun onSpanClick(widget: View) {
                        // Opens the privacy policy page.
                        startActivity(WebActivity.buildIntentWithoutFlag(this@Login2Activity, Api.privacy_policy_li))
                    }
                }, indexYsqgl, indexYsqgl + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // 协议名称加下划线
                spannableString!!.setSpan(UnderlineSpan(), indexYsqgl, indexYsqgl + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                indexYsqgl += 6
                continue
            }
            break
        }

        var index54 = 0

        while (true) {
            index54 = tip.indexOf("《未成年隐私政策》", index54)
            if (index54 > -1) {
                spannableString!!.setSpan(object : QMUITouchableSpan(
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.white),
                    resources.getColor(R.color.white)
                ) {
                    override fun onSpanClick(widget: View) {
                        // Opens the minors' privacy policy page.
                        startActivity(WebActivity.buildIntentWithoutFlag(this@Login2Activity, Api.privacy_policy_weichengnian))
                    }
                }, index54, index54 + 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // 协议名称加下划线
                spannableString!!.setSpan(UnderlineSpan(), index54, index54 + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                index54 += 9
                continue
            }
            break
        }
        // The same object is also left in the spannableString field.
        return spannableString
    }


    //Step 设置背景变亮变暗
    private fun setBackgroundAlpha(bgAlpha: Float) {
        // Takes a 0.0 to 1.0 value and uses it for both the window alpha and the dim amount behind
        // it; 0.5 gives a half-transparent, half-dimmed window.
        val lp = window.attributes
        lp.alpha = bgAlpha  // 0.0-1.0
        lp.dimAmount = bgAlpha // 0.0-1.0
        // Only exactly 1.0 clears the dim flag; any other value, including 0.5 from
        // showPopupWindow, turns dimming on.
        if (bgAlpha == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        window.attributes = lp
        // 当popupWindow消失的时候让背景的亮度恢复
        mPopWindow?.setOnDismissListener {
            val lp = window.attributes
            // Resets only the alpha when the popup is dismissed, repeating what the button
            // handlers already do.
            lp.alpha = 1.0f  // 0.0-1.0
            window.attributes = lp
        }
    }
}
