/*
 * Loads the member's balance and a paged money log into a pull-to-refresh list, and lets the
 * member apply to withdraw. mMoney holds the last balance text and is shared by the balance
 * request, the dialog and the amount check. mPage holds the last log page loaded, so load more
 * asks for the next one. Pull-to-refresh and a successful withdrawal each reload the balance and
 * page 1 together.
 */
package com.dorronor.waimai.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorronor.common.model.Balancemodel;
import com.dorronor.common.model.Data_Mine;
import com.dorronor.common.model.SharedResponse;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.mall.model.BaseItems;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.WaimaiBalanceActivityAdapter;
import com.dorronor.waimai.dialog.TiXianDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import java.util.List;

/**
 * The member's balance (client/member/info: money) and its log, paged
 * (client/member/money/log {page}: items of intro, number, dateline). When the mine tab passes
 * allow_tixian "1", the withdraw button opens TiXianDialog and sends client/member/money/tixian
 * {code, money}; a success closes the dialog and reloads balance and log.
 */
public class WaimaiBalanceActivity extends AppCompatActivity {

    private TextView tvBalance;
    private SmartRefreshLayout srlRefresh;
    private WaimaiBalanceActivityAdapter mAdapter;
    /**
     * Starts at "0" and falls back to "0" when the server sends empty money, so the dialog and the
     * amount check have a value before the first reply.
     */
    private String mMoney = "0";
    /**
     * Set only after a reply with error 0, so a page that failed or returned an error is requested
     * again on the next load more.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimai_balance);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("我的余额");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvBalance = findViewById(R.id.tv_balance);
        TextView tvTixian = findViewById(R.id.tv_tixian);
        // The button is visible only when the extra is exactly "1". Any other value or a missing
        // extra hides it.
        tvTixian.setVisibility("1".equals(getIntent().getStringExtra("allow_tixian")) ? View.VISIBLE : View.GONE);
        tvTixian.setOnClickListener(v -> showTiXianDialog());

        RecyclerView rvBalance = findViewById(R.id.rv_balance);
        rvBalance.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WaimaiBalanceActivityAdapter(this);
        rvBalance.setAdapter(mAdapter);

        srlRefresh = findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestBalance();
                requestLog(1);
            }
        });
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestLog(mPage + 1);
            }
        });
        // The first load uses the same pair of requests as pull-to-refresh.
        requestBalance();
        requestLog(1);
    }

    private void requestBalance() {
        HttpUtils.postUrlWithBaseResponse(this, "client/member/info", "", false,
                new OnRequestSuccess<BaseResponse<Data_Mine>>() {
                    @Override
                    public void onSuccess(String url, BaseResponse<Data_Mine> data) {
                        super.onSuccess(url, data);
                        // On error, or when data is null, the server message is toasted and mMoney
                        // keeps its previous value.
                        if (data.error == 0 && data.getData() != null) {
                            mMoney = TextUtils.isEmpty(data.getData().getMoney()) ? "0" : data.getData().getMoney();
                            tvBalance.setText(mMoney);
                        } else {
                            ToastUtil.show(data.message);
                        }
                    }
                });
    }

    /**
     * Page 1 replaces the rows, later pages append; an empty page ends loading more.
     */
    private void requestLog(final int page) {
        try {
            JSONObject object = new JSONObject();
            object.put("page", page);
            HttpUtils.postUrlWithBaseResponse(this, "client/member/money/log", object.toString(), true,
                    new OnRequestSuccess<BaseResponse<BaseItems<Balancemodel>>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<BaseItems<Balancemodel>> data) {
                            super.onSuccess(url, data);
                            // One callback serves both refresh and load more, so both animations
                            // are stopped on every reply before the result is checked, including
                            // error replies.
                            srlRefresh.finishRefresh();
                            srlRefresh.finishLoadMore();
                            if (data.error != 0) {
                                ToastUtil.show(data.message);
                                return;
                            }
                            // Null data and null items are treated like an empty page below.
                            List<Balancemodel> items = data.getData() == null ? null : data.getData().getItems();
                            mPage = page;
                            if (page == 1) {
                                // setNoMoreData(false) reopens load more if an earlier empty page
                                // had closed it. If page 1 itself is empty, the check below closes
                                // it again.
                                mAdapter.setDataList(items);
                                srlRefresh.setNoMoreData(false);
                            } else if (items != null && !items.isEmpty()) {
                                // New rows are appended to the adapter's list and only that range
                                // is announced. With 20 rows and 10 new ones, positions 20 to 29
                                // are inserted and the rows on screen stay put.
                                int start = mAdapter.getDataList().size();
                                mAdapter.getDataList().addAll(items);
                                mAdapter.notifyItemRangeInserted(start, items.size());
                            }
                            if (items == null || items.isEmpty()) {
                                srlRefresh.setNoMoreData(true);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A transport failure only stops the animations. mPage and the rows
                            // stay as they were.
                            srlRefresh.finishRefresh();
                            srlRefresh.finishLoadMore();
                        }
                    });
        } catch (Exception e) {
            // An exception while building the body or posting is only logged, with no toast.
            Log.e("tag", String.valueOf(e.getMessage()));
        }
    }

    private void showTiXianDialog() {
        final TiXianDialog dialog = new TiXianDialog(this, mMoney);
        // Every check returns before the request and leaves the dialog open. With balance "12.50",
        // entering 20 is refused as larger than the balance, 0 as not positive, and 5 is sent. The
        // code and the original money text go to requestTiXian unchanged.
        dialog.setPositive((code, money) -> {
            if (TextUtils.isEmpty(money)) {
                ToastUtil.show("请输入提现金额");
                return;
            }
            double amount = Utils.parseDouble(money);
            if (amount <= 0) {
                ToastUtil.show("请输入正确的提现金额");
                return;
            }
            if (amount > Utils.parseDouble(mMoney)) {
                ToastUtil.show("提现金额不能大于余额");
                return;
            }
            requestTiXian(dialog, code, money);
        });
        dialog.show();
    }

    private void requestTiXian(final TiXianDialog dialog, String code, String money) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("money", money);
            HttpUtils.postUrl(this, "client/member/money/tixian", object.toString(), true, new OnRequestSuccessCallback() {
                @Override
                public void onSuccess(String url, String json) {
                    // This reply is parsed with Gson rather than through BaseResponse. Success
                    // requires error to equal the string "0".
                    SharedResponse response = new Gson().fromJson(json, SharedResponse.class);
                    if ("0".equals(response.error)) {
                        ToastUtil.show(TextUtils.isEmpty(response.message) ? "提现申请已提交" : response.message);
                        // The dialog closes only on success, so after a refused withdrawal the
                        // entered code and amount remain in the dialog.
                        dialog.dismiss();
                        // The reload refreshes mMoney, so the next dialog checks against the
                        // reduced balance.
                        requestBalance();
                        requestLog(1);
                    } else {
                        ToastUtil.show(response.message);
                    }
                }

                @Override
                public void onBeforeAnimate() {

                }

                @Override
                public void onErrorAnimate() {

                }
            });
        } catch (Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }
    }
}
