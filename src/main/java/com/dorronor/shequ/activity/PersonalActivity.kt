/*
 * Shows the logged-in user's profile and offers modify password, change phone and logout. onCreate
 * only wires the buttons; onResume checks the login on each return and reloads the profile, which
 * fills the views and servicePhone. Logout, chosen in a confirm dialog or forced when a phone
 * change returns RESULT_OK, clears the token and stored user, posts a loginOut event and closes
 * the page.
 */
package com.dorronor.shequ.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.dorronor.common.activity.ModifyPasswordActivity
import com.dorronor.common.dialog.TipDialog
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Auth
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.Utils
import com.dorronor.mall.ToastUtil
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.ChangeBindPhoneActivity
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.MineProfileBean
import com.orhanobut.hawk.Hawk
import org.greenrobot.eventbus.EventBus

/**
 * The logged-in user's page, opened from the mine tab: face, nickname and phone
 * (client/member/info), with modify password, change the bound phone, and log out.
 */
class PersonalActivity : AppCompatActivity() {

    companion object {
        /**
         * Only has to differ from other request codes this activity uses; onActivityResult matches
         * on it.
         */
        private const val REQUEST_CODE_CHANGE_PHONE = 12
    }

    /** The service phone of the profile, which the change-phone steps offer to dial. */
    private var servicePhone: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = "个人资料"
        findViewById<TextView>(R.id.tv_modify_password).setOnClickListener {
            startActivity(Intent(this, ModifyPasswordActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_change_phone).setOnClickListener {
            // servicePhone is null until the first profile load succeeds, so a tap before that
            // passes null.
            startActivityForResult(ChangeBindPhoneActivity.buildIntent(this, servicePhone), REQUEST_CODE_CHANGE_PHONE)
        }
        findViewById<TextView>(R.id.tv_logout).setOnClickListener { confirmLogout() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return, so the profile reloads after the other pages close, and a logout
        // elsewhere closes this page.
        if (Auth.hasLogin()) {
            loadProfile()
        } else {
            finish()
        }
    }

    private fun loadProfile() {
        HttpUtils.postUrlWithBaseResponse(this, "client/member/info", "", false,
            object : OnRequestSuccess<BaseResponse<MineProfileBean>>() {
                override fun onSuccess(url: String?, data: BaseResponse<MineProfileBean>?) {
                    super.onSuccess(url, data)
                    // A reply arriving after finish() is ignored, so no view of a closing page is
                    // touched.
                    if (isFinishing) return
                    val profile = data?.data
                    // Null data, an error code other than 0 or a missing profile all take this
                    // path; the message is toasted only when one came back.
                    if (data == null || data.error != 0 || profile == null) {
                        Utils.exit(this@PersonalActivity, data?.error?.toString())
                        data?.message?.let { ToastUtil.show(it) }
                        return
                    }
                    Glide.with(this@PersonalActivity)
                        .asBitmap()
                        .load(profile.face)
                        .into(findViewById(R.id.iv_personal_face))
                    findViewById<TextView>(R.id.tv_personal_nickname).text = profile.nickname
                    findViewById<TextView>(R.id.tv_personal_mobile).text = profile.mobile
                    // Kept only after a successful load; a failed load leaves the earlier value.
                    servicePhone = profile.kefu_phone
                }
            })
    }

    private fun confirmLogout() {
        val tipDialog = TipDialog(this, object : TipDialog.setTipDialogCilck {
            override fun setPositiveListener() {
                logout()
            }

            override fun setNegativeListener() {
            }
        })
        tipDialog.setMessage("确定退出登录吗？")
        tipDialog.setSettextcolor { t, t1 ->
            t.text = "退出"
            t1.text = "取消"
        }
        tipDialog.show()
    }

    /**
     * Drops the token and the stored user, and tells the pages that show the user (the mine tab
     * resets to its logged-out state).
     */
    private fun logout() {
        // Token and stored user are cleared before the event is posted, so any subscriber handling
        // loginOut already finds them gone.
        Api.TOKEN = null
        Hawk.delete("user")
        Hawk.delete("user_token")
        EventBus.getDefault().post(MessageEvent("loginOut"))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A changed phone number ends the login: the user logs in again with the new number.
        if (requestCode == REQUEST_CODE_CHANGE_PHONE && resultCode == Activity.RESULT_OK) {
            // logout also finishes this page, so the user leaves it right after the phone change.
            logout()
        }
    }
}
