/*
 * Shows the personal "mine" page, with a four-column function grid and a header whose background
 * switches between day and night images. A time-tick receiver re-checks the background once a
 * minute; it is registered in initView and unregistered in onDestroy. Each onResume shows either
 * the login entry or the profile and wealth views, depending on Auth.hasLogin. When logged in, it
 * requests profile data, and the callback fills the header and stores mWealthBean. onClick later
 * reads that bean for the balance, red packet, coupon and integral destinations.
 */
package com.dorronor.waimai.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.Utils;
import com.dorronor.shequ.activity.PersonalActivity;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.WaimaiBalanceActivity;
import com.dorronor.waimai.activity.WebViewActivity;
import com.dorronor.waimai.fragment.WaiMai_BaseFragment;
import com.dorronor.waimai.mine.adapter.RvMineFunctionAdapter;
import com.dorronor.waimai.mine.divider.HorizontalItemDecoration;
import com.dorronor.waimai.mine.widget.CircleImage;
import com.dorronor.waimai.model.MineWealthBean;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

@Deprecated
public class MineFragment extends WaiMai_BaseFragment {
  public static final String TAG = "MineFragment";
  RvMineFunctionAdapter mAdapter;
  private TimeChangedReceiver mChangedReceiver;
  /**
   * Assigned only in the profile request callback; nothing in this class sets it back to null.
   */
  private MineWealthBean mWealthBean;
  @BindView(R.id.tv_login_or_register)
  TextView tvLoginOrRegister;
  @BindView(R.id.tv_login_hint_label)
  TextView tvLoginHintLabel;
  @BindView(R.id.cl_basic_info)
  ConstraintLayout clBasicInfo;
  @BindView(R.id.cl_background)
  ConstraintLayout clBackground;
  @BindView(R.id.ll_wealth)
  LinearLayout llWealth;
  @BindView(R.id.tv_nickname)
  TextView tvNickname;
  @BindView(R.id.tv_phone)
  TextView tvPhone;
  @BindView(R.id.iv_header)
  CircleImage ivHeader;
  @BindView(R.id.tv_balance)
  TextView tvBalance;
  @BindView(R.id.tv_red_packets)
  TextView tvRedPackets;
  @BindView(R.id.tv_coupon)
  TextView tvCoupon;
  @BindView(R.id.tv_integral)
  TextView tvIntegral;
  @BindView(R.id.rv_function)
  RecyclerView rvFunctions;
  @BindView(R.id.nsv_list)
  NestedScrollView nsvList;

  /**
   * ButterKnife.bind must run before the grid setup, because rvFunctions and the other view fields
   * stay null until it fills them. changeBackground runs once here, so the background is right
   * before the first minute tick arrives.
   */
  @Override
  protected View initView() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mine, null);
    ButterKnife.bind(this, view);
    mAdapter = new RvMineFunctionAdapter(getContext());
    // Four columns; HorizontalItemDecoration reads this span count to decide where its row lines
    // go.
    rvFunctions.setLayoutManager(new GridLayoutManager(getContext(), 4));
    rvFunctions.setAdapter(mAdapter);
    rvFunctions.addItemDecoration(new HorizontalItemDecoration());
    loadFunctions();
    changeBackground();
    // mChangedReceiver is overwritten on each call, and onDestroy unregisters only the receiver
    // currently stored in it.
    registerBroadcast();
    return view;
  }

  /**
   * 注册广播接收器，分钟变化时通知改变UI
   */
  private void registerBroadcast() {
    mChangedReceiver = new TimeChangedReceiver();
    IntentFilter timeFilter = new IntentFilter();
    // TIME_TICK can only be received by a receiver registered at runtime, which is why this is
    // done in code.
    timeFilter.addAction(Intent.ACTION_TIME_TICK);
    //注册广播
    Objects.requireNonNull(getContext()).registerReceiver(mChangedReceiver, timeFilter);
  }


  /**
   * 广播接收器 / Broadcast receiver to get the time
   */
  class TimeChangedReceiver extends BroadcastReceiver {
    /**
     * Receivers registered without a handler run on the main thread, so changeBackground can touch
     * clBackground directly.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      // 时间发生变化时调用  TIME_TICK： 每隔1分钟执行一次 / Call every   1 minute
      if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
        Log.e("onReceive", "time has changed");
        changeBackground();
      }
    }
  }


  /**
   * 页面具有可见性时，如果已登录，加载最新的资产数据，如果没有登录，显示登录入口
   * After the page has visibility,load the latest financial data if login, otherwise show the login entry
   */
  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so coming back from the login screen switches the page to the profile
    // view and starts a fresh request. A logged-out resume hides the profile widgets but leaves
    // their earlier text in them.
    if (Auth.hasLogin()) {
      hideLogin();
      showBasicInfo();
      requestProfileInfo();
    } else {
      showLogin();
      hideBasicInfo();
    }
  }


  /**
   * MineFragment_ViewBinding attaches a debouncing listener to each of these six ids, and that
   * listener forwards the tap here.
   */
  @OnClick({
      R.id.tv_login_or_register,
      R.id.cl_basic_info,
      R.id.ll_balance,
      R.id.ll_red_packets,
      R.id.ll_coupon,
      R.id.ll_integral
  })
  public void onClick(View v) {
    // One Intent is filled per tap; every branch except the login button checks login first.
    // Logged-out taps go to the login screen.
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.tv_login_or_register:
        goLogin();
        break;
      case R.id.cl_basic_info:
        if (Auth.hasLogin()) {
          intent.setClass(Objects.requireNonNull(getContext()), PersonalActivity.class);
          startActivity(intent);
        } else {
          goLogin();
        }
        break;
      case R.id.ll_balance:
        if (Auth.hasLogin()) {
          intent.setClass(Objects.requireNonNull(getContext()), WaimaiBalanceActivity.class);
          // mWealthBean is only set after requestProfileInfo succeeds. A tap before that is ignored.
          if (mWealthBean == null) break;
          intent.putExtra("allow_tixian",mWealthBean.getAllow_tixian());
          startActivity(intent);
        } else {
          goLogin();
        }
        break;
      case R.id.ll_red_packets:
        if (Auth.hasLogin()) {
          intent.setClass(Objects.requireNonNull(getContext()), WebViewActivity.class);
          // Same guard as the balance branch: without a loaded bean there is no URL to open.
          if (mWealthBean == null) break;
          // The red packet, coupon and integral entries all open WebViewActivity; they differ only
          // in which URL from the bean they pass under WebViewActivity.URL.
          intent.putExtra(WebViewActivity.URL, mWealthBean.getHongbao_url());
          startActivity(intent);
        } else {
          goLogin();
        }
        break;
      case R.id.ll_coupon:
        if (Auth.hasLogin()) {
          intent.setClass(Objects.requireNonNull(getContext()), WebViewActivity.class);
          if (mWealthBean == null) break;
          intent.putExtra(WebViewActivity.URL, mWealthBean.getCoupon_url());
          startActivity(intent);
        } else {
          goLogin();
        }
        break;
      case R.id.ll_integral:
        if (Auth.hasLogin()) {
          intent.setClass(Objects.requireNonNull(getContext()), WebViewActivity.class);
          if (mWealthBean == null) break;
          intent.putExtra(WebViewActivity.URL, mWealthBean.getJifen_url());
          startActivity(intent);
        } else {
          goLogin();
        }
        break;
      default:
        break;
    }
  }


  private void loadFunctions() {
  }

  //跳转登录 / Jump to login page
  private void goLogin() {
    // No result is awaited; the new login state is picked up in onResume when the page becomes
    // visible again.
    startActivity(Utils.getLoginIntent(getContext()));
  }

  private void hideBasicInfo() {
    // The header block and the wealth row are always toggled together, so the four wealth entries
    // are shown only while logged in.
    clBasicInfo.setVisibility(View.GONE);
    llWealth.setVisibility(View.GONE);
  }

  private void showBasicInfo() {
    clBasicInfo.setVisibility(View.VISIBLE);
    llWealth.setVisibility(View.VISIBLE);
  }

  private void hideLogin() {
    tvLoginHintLabel.setVisibility(View.GONE);
    tvLoginOrRegister.setVisibility(View.GONE);
  }

  private void showLogin() {
    tvLoginHintLabel.setVisibility(View.VISIBLE);
    tvLoginOrRegister.setVisibility(View.VISIBLE);
  }

  private void requestProfileInfo() {
    // Only onSuccess is overridden, so the views change only when a response arrives.
    HttpUtils.postUrlWithBaseResponse(
        getContext(),
        "client/member/info",
        "",
        false,
        new OnRequestSuccess<BaseResponse<MineWealthBean>>() {
          @Override
          public void onSuccess(String url, BaseResponse<MineWealthBean> data) {
            super.onSuccess(url, data);
            // Stored first, so the click handler has the URLs and the allow_tixian value as soon
            // as this callback runs.
            mWealthBean = data.getData();
            // Glide loads the avatar asynchronously into the circular header view.
            Glide.with(getContext()).asBitmap().load(mWealthBean.getFace()).into(ivHeader);
            tvNickname.setText(mWealthBean.getNickname());
            tvPhone.setText(mWealthBean.getMobile());
            // Each value is followed by a unit character inside three nested small tags, so
            // Html.fromHtml draws the unit much smaller than the number. For example, a money
            // value of 12.5 shows as 12.5 followed by a small 元.
            String balance = String.format("%s<small><small><small>元</small></small></small>", mWealthBean.getMoney());
            tvBalance.setText(Html.fromHtml(balance));
            String redPackets = String.format("%s<small><small><small>个</small></small></small>", mWealthBean.getHongbao_count());
            tvRedPackets.setText(Html.fromHtml(redPackets));
            String coupon = String.format("%s<small><small><small>张</small></small></small>", mWealthBean.getCoupon_count());
            tvCoupon.setText(Html.fromHtml(coupon));
            String integral = String.format("%s<small><small><small>个</small></small></small>", mWealthBean.getJifen());
            tvIntegral.setText(Html.fromHtml(integral));
          }
        }
    );
  }

  @Override
  public void onDestroy() {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
    // this must pair with exactly one registerBroadcast call.
    super.onDestroy();
    //取消注册的广播接收器 /  unregistered the receiver of broadcast
    Objects.requireNonNull(getContext()).unregisterReceiver(mChangedReceiver);
  }

  /**
   * Calendar.HOUR gives the 12-hour value 0 to 11, and AM_PM gives 0 for AM and 1 for PM. As a
   * result, the sun image covers 7:00 AM to 6:59 PM. Traces: 9 AM is hour 9, AM, so sun. 3 AM is
   * night. 8 PM gets night from the first check, and the second check does not apply.
   */
  private void changeBackground() {
    //获取当前时间 / get the current time
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    //输出12小时进制小时数 / output  current hour
    int hour = calendar.get(Calendar.HOUR);
    //输出上午或者是下午 / output the am or pm
    if (calendar.get(Calendar.AM_PM) == 0 && hour >= 7) {
      clBackground.setBackgroundResource(R.mipmap.bg_sun);
    } else {
      clBackground.setBackgroundResource(R.mipmap.bg_night);
    }
    // 下午七点前仍为白天 / afternoon before 7 pm is still daytime
    if (calendar.get(Calendar.AM_PM) == 1 && hour < 7) {
      clBackground.setBackgroundResource(R.mipmap.bg_sun);
    }
  }
}
