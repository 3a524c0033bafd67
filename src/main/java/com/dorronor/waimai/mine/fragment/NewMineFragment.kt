/*
 * Shows the account ("mine") tab: a profile header with balance, red packets, coupons and points,
 * plus three grids of function entries, all filled from two server requests. loadProfile fills the
 * header and stores the link fields that onClick later opens, and loadFunctions decides whether
 * the points label or the phone number is shown and sets the grid adapters. The haveGold flag
 * links the two requests: loadFunctions writes it and loadProfile reads it, and their responses
 * can arrive in either order. Pull-to-refresh, the EventBus login and logout events, and the
 * fragment becoming unhidden all run these loaders again.
 */
package com.dorronor.waimai.mine.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.dorronor.common.activity.Login2Activity
import com.dorronor.common.utils.Api
import com.dorronor.common.utils.Auth.hasLogin
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.HttpUtils.postUrlWithBaseResponse
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.mall.activity.WebActivity
import com.dorronor.shequ.activity.PersonalActivity
import com.dorronor.waimai.R
import com.dorronor.waimai.activity.MessageActivity
import com.dorronor.waimai.activity.WaimaiBalanceActivity
import com.dorronor.waimai.activity.WebViewActivity
import com.dorronor.waimai.interfaces.QMUITouchableSpan
import com.dorronor.waimai.mine.adapter.RvNewMineFunctionAdapter
import com.dorronor.waimai.model.MessageEvent
import com.dorronor.waimai.model.MineFunctionBean
import com.dorronor.waimai.model.MineProfileBean
import com.dorronor.waimai.utils.SharedPreferencesUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_mine_new2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NewMineFragment : Fragment(), OnRefreshListener, View.OnClickListener {

    private var sp: SharedPreferences? = null
    /**
     * Stays true until a loadFunctions response sets it, so a profile response that arrives first
     * shows the points label.
     */
    private var haveGold = true
    /**
     * Comes from the profile response's allow_tixian field and is passed unchanged to the balance
     * screen under the same key.
     */
    private var mAllowWithdraw: String? = null
    /**
     * The link fields below stay null until loadProfile gets a response; mSignInUrl is set only by
     * loadFunctions.
     */
    private var mRedPacketUrl: String? = null
    private var mCouponsUrl: String? = null
    private var mTvGoldUrl: String? = null
    private var mIntegralUrl: String? = null
    private var mSignInUrl: String? = null//签到地址



    /**
     * Filled by generateSp and then shown in the agreement popup's text view.
     */
    private var spannableString: SpannableString? = null //用户协议
    private var mPopWindow: PopupWindow? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val convertView = inflater.inflate(R.layout.fragment_mine_new2, container, false)
        return convertView
    }

    /**
     * Listeners and grid layout managers are attached before any request starts, because the
     * request callbacks write straight into these views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and removed in onDestroyView, so events only arrive while the views that
        // onMessageEvent updates exist.
        EventBus.getDefault().register(this)
        srlMain.setEnableLoadMore(false)
        srlMain.setOnRefreshListener(this)
        // Each of the three grids uses three columns; loadFunctions gives each grid one element of
        // customModule.
        llFunctions.layoutManager = GridLayoutManager(context, 3)
        rvFunction1.layoutManager = GridLayoutManager(context, 3)
        rvFunction2.layoutManager = GridLayoutManager(context, 3)
        clLogin.setOnClickListener(this)
        ivSettings.setOnClickListener(this)
        llBalance.setOnClickListener(this)
        llRedPacket.setOnClickListener(this)
        llCoupons.setOnClickListener(this)
        flNotification.setOnClickListener(this)
        tvGold.setOnClickListener(this)
        tvIntegral.setOnClickListener(this)
        llSignIn.setOnClickListener(this)

        // A logged-out user gets placeholder values with no network call, but the function grids
        // load in both cases.
        if (hasLogin()) {
            loadProfile()
        } else {
            loadDefault()
        }
        loadFunctions()


    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Every entry checks login again at click time, because the user can log out while this screen
     * stays open; a logged-out user is sent to the login screen instead.
     */
    override fun onClick(v: View) {
        // A new empty Intent is built on each click, and the chosen branch sets its target and
        // extras.
        val intent = Intent()
        when (v.id) {
            // The header area and the settings icon open the same personal screen.
            R.id.clLogin,
            R.id.ivSettings -> {
                if (hasLogin()) {
                    intent.setClass(context!!, PersonalActivity::class.java)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.flNotification -> {
                if (hasLogin()) {
                    intent.setClass(context!!, MessageActivity::class.java)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.llBalance -> {
                if (hasLogin()) {
                    intent.setClass(context!!, WaimaiBalanceActivity::class.java)
                    intent.putExtra("allow_tixian", mAllowWithdraw)
                    startActivity(intent)

                } else {
                    goLogin()
                }
            }

            // Red packets, coupons, gold, points and sign-in each open the same web view with
            // their own link; if the matching response has not arrived yet, the extra is null.
            R.id.llRedPacket -> {

                if (hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mRedPacketUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.llCoupons -> {
                if (hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mCouponsUrl)
                    startActivity(intent)

                } else {
                    goLogin()
                }
            }

            R.id.tvGold -> {
                if (hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mTvGoldUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }
            R.id.tvIntegral -> {
                if (hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mIntegralUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }

            R.id.llSignIn -> { //签到
                if (hasLogin()) {
                    intent.setClass(context!!, WebViewActivity::class.java)
                    intent.putExtra(WebViewActivity.URL, mSignInUrl)
                    startActivity(intent)
                } else {
                    goLogin()
                }
            }

        }
    }

    /**
     * Runs when the fragment is shown or hidden with a transaction rather than recreated, so the
     * profile is reloaded each time the tab becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            if (hasLogin()) {
                loadProfile()
            }
        }
    }

    private fun goLogin() {
        Login2Activity.goLogin(context)
    }

    /**
     * Restores the logged-out look: default avatar, login prompts, zero counters, and the points
     * label and new-message dot hidden.
     */
    private fun loadDefault() {
        Glide.with(context!!)
                .asBitmap()
                .load(R.mipmap.ic_default_avatar)
                .into(ivAvatar)
        tvName.text = getString(R.string.str_now_login)
        tvPhone.text = getString(R.string.str_login_vip)
        tvBalance.text = "0"
        tvRedPacket.text = "0"
        tvCoupons.text = "0"
        tvIntegral.text = "0"
        tvIntegral.visibility = View.GONE
        vNewMessage.visibility = View.GONE
    }

    /**
     * Fetches the member profile and copies it into the header; the link fields are kept for
     * onClick to use.
     */
    private fun loadProfile() {
        postUrlWithBaseResponse(context, "client/member/info", "", false, object : OnRequestSuccess<BaseResponse<MineProfileBean>>() {
            override fun onSuccess(url: String, data: BaseResponse<MineProfileBean>) {
                super.onSuccess(url, data)
                Glide.with(context!!)
                        .asBitmap()
                        .load(data.data.face)
                        .into(ivAvatar)
                tvName.text = data.data.nickname
                tvPhone.text = data.data.mobile
                tvBalance.text = data.data.money
                tvRedPacket.text = data.data.hongbao_count
                tvCoupons.text = data.data.coupon_count
                // When gold is disabled, loadFunctions has already hidden the points label, so
                // this block leaves it unchanged.
                if (haveGold) {
                    if (!TextUtils.isEmpty(data.data.jifen)) {
                        tvIntegral.visibility = View.VISIBLE
                        tvIntegral.text = "积分" + data.data.jifen + ">"
                    } else {
                        tvIntegral.visibility = View.GONE
                    }

                }
                mAllowWithdraw = data.data.allow_tixian
                mRedPacketUrl = data.data.hongbao_url
                mCouponsUrl = data.data.coupon_url
                mIntegralUrl = data.data.jifen_url
                mTvGoldUrl = data.data.gold_link

                vNewMessage.visibility =
                        if (data.data.msg_new_count?.toInt() ?: 0 > 0) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Fetches the screen configuration: the sign-in link, the gold switch and the modules for the
     * three grids; its response also ends the pull-to-refresh animation.
     */
    private fun loadFunctions() {
        postUrlWithBaseResponse(context, "client/app/info", "", false, object : OnRequestSuccess<BaseResponse<MineFunctionBean>>() {
            override fun onSuccess(url: String, data: BaseResponse<MineFunctionBean>) {
                super.onSuccess(url, data)
                val customModules = data.data.customModule
                // The sign-in link is stored only when have_signin is "1"; otherwise the field
                // keeps its earlier value.
                if ("1" == data.data.have_signin) {
                    mSignInUrl = data.data.signin_link
                }
                // Only the exact string "1" turns gold on; any other value, null included, turns
                // it off.
                haveGold = "1" == data.data.have_gold
                // With gold on, the header shows the points label in place of the phone number;
                // with gold off, the phone number is shown and the points label is hidden.
                if (haveGold) {
                    tvPhone.visibility = View.GONE
                } else {
                    tvIntegral.visibility = View.GONE
                    tvPhone.visibility = View.VISIBLE
                }
                // The index moves up by one per grid, so customModule elements 0, 1 and 2 go to
                // llFunctions, rvFunction1 and rvFunction2 in that order.
                var i = 0
                llFunctions.adapter = RvNewMineFunctionAdapter(context!!, customModules[i++])
                rvFunction1.adapter = RvNewMineFunctionAdapter(context!!, customModules[i++])
                rvFunction2.adapter = RvNewMineFunctionAdapter(context!!, customModules[i++])
                srlMain.finishRefresh()
            }
        })
    }

    /**
     * Builds one icon-and-label tile from layout_functions; because it is inflated with no parent,
     * layout params set on the layout's root are ignored.
     */
    private fun mkFunc(picUrl: String, label: String): View {
        val convertView = layoutInflater.inflate(R.layout.layout_functions, null)
        val ivIcon = convertView.findViewById<ImageView>(R.id.ivIcon)
        Glide.with(context!!)
                .asBitmap()
                .load(picUrl)
                .into(ivIcon)
        val tvLabel = convertView.findViewById<TextView>(R.id.tvLabel)
        tvLabel.text = label
        return convertView
    }

    /**
     * Both loaders run again, but only the loadFunctions response calls finishRefresh, so the
     * spinner stops when that response arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadProfile()
        loadFunctions()
    }

    /**
     * A login reloads the profile and the functions, and a logout only resets the header to
     * defaults; any other message is ignored.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (event.message == "loginSuccess") {
            loadProfile()
            loadFunctions()
        } else if (event.message == "loginOut") {
            loadDefault()
        }
    }

    /**
     * Shows a centered modal with the agreement text and the agree and cancel buttons, and dims
     * the activity window behind it.
     */
    private fun showPopupWindow() {

        //设置popupWindow布局
        val popView = LayoutInflater.from(activity).inflate(R.layout.popuplayout, null)
        //使用PopupWindow浮层显示
        mPopWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // Both buttons close the popup, set the window alpha back to 1 and save the user's choice
        // as "agree" or "noagree" under the "newagree" key.
        val btnSubmit = popView.findViewById<View>(R.id.submit_no) as Button
        val textli = popView.findViewById<View>(R.id.textli) as TextView
        textli.movementMethod = LinkMovementMethod.getInstance()
        generateSp("为了更好的保护您的隐私权益，同时遵守相关的监管要求，云帆点餐制定了《用户协议》和《隐私政策》以及针对未成年的《未成年隐私政策》特向您说明如下：\n" +
                "1.为向您提供基础服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息。\n" +
                "2.基于您的授权，我们后续可能会收集和使用您的设备和位置等信息，以便为您推荐周边的美食和外卖服务，您有权拒绝或取消授权。\n" +
                "3.未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途。\n" +
                "4.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。")
        textli.append("\n")
        // The text is replaced with the styled span string, so the linked agreement titles become
        // clickable through the LinkMovementMethod set above.
        textli.text = spannableString
        //设置点击方法
        btnSubmit.setOnClickListener {
            mPopWindow!!.dismiss()

            //恢复默认透明度
            val lp = activity!!.window.attributes
            lp.alpha = 1f
            activity!!.window.attributes = lp

            SharedPreferencesUtils.setParam(activity, "newagree", "agree")
        }

        //取消
        val btnCancel = popView.findViewById<View>(R.id.submit_un) as Button
        btnCancel.setOnClickListener {
            mPopWindow!!.dismiss()
            //恢复默认透明度
            val lp = activity!!.window.attributes
            lp.alpha = 1f
            activity!!.window.attributes = lp

            SharedPreferencesUtils.setParam(activity, "newagree", "noagree")
        }

        //设置popupwindow background_alpha
        setBackgroundAlpha(0.5f)

        // These calls change the focusable value given to the constructor, and they are made
        // before showAtLocation so that the display uses them.
        mPopWindow!!.isOutsideTouchable = false
        mPopWindow!!.isFocusable = false

        //设置popupWindow显示位置
        mPopWindow!!.showAtLocation(popView, Gravity.CENTER, 0, 0)

    }

    //设置协议文字的富文本样式
    private fun generateSp(text: String): SpannableString? {
        spannableString = SpannableString(text)
        var clickIndex = 0
        // Each search starts at the end of the last match, so repeated titles are all found; when
        // no match is left, the loop ends.
        while (true) {
            val start = text.indexOf("《用户协议》", clickIndex)
            if (start <= -1) {
                break
            }
            // The 6 is the length of the bracketed title, brackets included; a match at index 30
            // gives the span 30 to 36 (end exclusive), and the next search starts at 36.
            clickIndex = start + 6
            // The touchable span is given the primary color twice and white twice; clicking the
            // span opens the user agreement page.
            spannableString!!.setSpan(object : QMUITouchableSpan(resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.white), resources.getColor(R.color.white)) {
                override fun onSpanClick(widget: View) {
                    //点击某块文字内容响应事件
                    startActivity(WebActivity.buildIntentWithoutFlag(activity!!, Api.protocol_li))
                }
            }, start, clickIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString!!.setSpan(UnderlineSpan(), start, clickIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The index is reset so that the privacy policy search starts again from the beginning of
        // the text.
        clickIndex = 0
        while (true) {
            val start = text.indexOf("《隐私政策》", clickIndex)
            if (start <= -1) {
                break
            }
            clickIndex = start + 6
            spannableString!!.setSpan(object : QMUITouchableSpan(resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.white), resources.getColor(R.color.white)) {
                override fun onSpanClick(widget: View) {
                    //点击某块文字内容响应事件
                    startActivity(WebActivity.buildIntentWithoutFlag(activity!!, Api.privacy_policy_li))
                }
            }, start, clickIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString!!.setSpan(UnderlineSpan(), start, clickIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // This last loop returns the finished string once no more minor-privacy titles are found.
        clickIndex = 0
        while (true) {
            val start = text.indexOf("《未成年隐私政策》", clickIndex)
            if (start <= -1) {
                return spannableString
            }
            // This title is 9 characters long with its brackets, so a match at index 80 gives the
            // span 80 to 89.
            clickIndex = start + 9
            spannableString!!.setSpan(object : QMUITouchableSpan(resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.white), resources.getColor(R.color.white)) {
                override fun onSpanClick(widget: View) {
                    //点击某块文字内容响应事件
                    startActivity(WebActivity.buildIntentWithoutFlag(activity!!, Api.privacy_policy_weichengnian))
                }
            }, start, clickIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString!!.setSpan(UnderlineSpan(), start, clickIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    //设置添加屏幕的背景透明度
    private fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = activity!!.window.attributes
        lp.alpha = bgAlpha
        lp.dimAmount = bgAlpha
        if (bgAlpha == 1f) {
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        activity!!.window.attributes = lp
        // This needs mPopWindow to be built first; when the popup is dismissed, the listener sets
        // the window alpha back to 1.
        mPopWindow!!.setOnDismissListener {
            //在dismiss中恢复透明度
            val attributes = activity!!.window.attributes
            attributes.alpha = 1f
            activity!!.window.attributes = attributes
        }

    }

}
