/*
 * Lists the member's saved delivery addresses and, when opened for picking, returns the tapped
 * address to the caller. onResume reloads the list each time the screen becomes visible. With no
 * shop id it uses the general address endpoint, and with a shop id it uses the shop-specific
 * order-address endpoint. The adapter reports each new list back through isEmpty, which switches
 * between the list and the empty view. Adding and editing happen in AddAddressActivity, and the
 * reload on return makes those changes show.
 */
package com.dorronor.waimai.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heshi.waimai.R;
import com.dorronor.common.model.Data_AddAddress;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.waimai.activity.AddAddressActivity;
import com.dorronor.waimai.mine.CheckDataIsEmpty;
import com.dorronor.waimai.mine.adapter.RvReceiveAddressAdapter;

import org.json.JSONObject;

public class ReceiveAddressActivity extends AppCompatActivity implements CheckDataIsEmpty {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.dorronor.waimai.R.id.tv_add)
    TextView tvAdd;
    @BindView(com.dorronor.waimai.R.id.tv_quick_add)
    TextView tvQuickAdd;
    @BindView(com.dorronor.waimai.R.id.rv_receive_address)
    RecyclerView rvAddress;
    @BindView(com.dorronor.waimai.R.id.rl_empty_content)
    RelativeLayout rlEmptyContent;
    RvReceiveAddressAdapter mAddressAdapter;
    /**
     * True means browse mode, in which tapping a row returns nothing. Only false makes a row tap
     * finish with a result.
     */
    private boolean isMine; //是我的跳过来的
    /**
     * Optional shop id from the intent. When it is non-empty it must be a decimal integer, because
     * onResume passes it to Integer.parseInt, which throws NumberFormatException otherwise.
     */
    private String mShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing is_mine extra counts as true, which means browse mode.
        isMine = intent.getBooleanExtra("is_mine", true);
        mShopId = intent.getStringExtra("shop_id");
        // LIGHT_STATUS_BAR asks for dark status-bar icons. LAYOUT_STABLE keeps the content layout
        // from shifting when system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(com.dorronor.waimai.R.layout.activity_receive_address);
        // Must follow setContentView: binding looks the annotated views up in the inflated layout
        // and attaches the onClick handler.
        ButterKnife.bind(this);
        mAddressAdapter = new RvReceiveAddressAdapter(this);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setAdapter(mAddressAdapter);
        // The adapter calls this only for rows whose is_in is not "0". The result carries the keys
        // contact, mobile, address, house and addr_id with RESULT_OK, and then the screen closes.
        mAddressAdapter.setResultCallback((position, model) -> {
            if (!isMine) {
                Intent intent1 = new Intent();
                intent1.putExtra("contact", model.contact);
                intent1.putExtra("mobile", model.mobile);
                intent1.putExtra("address", model.addr);
                intent1.putExtra("house", model.house);
                intent1.putExtra("addr_id", model.addr_id);
                setResult(Activity.RESULT_OK, intent1);
                finish();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_add, R.id.tv_quick_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both add buttons open the same screen in ADD mode. No result is read back, because
            // the list is reloaded in onResume.
            case R.id.tv_quick_add:
            case R.id.tv_add:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("type", AddAddressActivity.ADD);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list also refreshes after returning from add or edit.
        // Example: shop_id "12" leads to requestConfirmAddress(0, 12), and a null or "" shop_id
        // leads to requestVipAddress(0).
        if (TextUtils.isEmpty(mShopId)) {
            requestVipAddress(0);
        } else {
            requestConfirmAddress(0, Integer.parseInt(mShopId));
        }
    }

    /**
     * Posts {"page": page}; page 0 is the only value passed in this class. On error code 0 it
     * replaces the adapter's list with the returned items, which also updates the empty view.
     * Other codes leave the current list as it is. Exceptions thrown while building or sending the
     * request are logged, not rethrown.
     */
    private void requestVipAddress(int page) {
        try {
            JSONObject object = new JSONObject();
            object.put("page", page);
            HttpUtils.postUrlWithBaseResponse(this, "client/member/addr/index", object.toString(), true,
                    new OnRequestSuccess<BaseResponse<Data_AddAddress>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<Data_AddAddress> data) {
                            super.onSuccess(url, data);
                            if (data.error == 0) {
                                mAddressAdapter.setDataList(data.getData().getItems());
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * Same flow as requestVipAddress, but it also sends shop_id and posts to the orderAddr
     * endpoint.
     */
    private void requestConfirmAddress(int page, int shopId) {
        try {
            JSONObject object = new JSONObject();
            object.put("page", page);
            object.put("shop_id", shopId);
            HttpUtils.postUrlWithBaseResponse(this, "client/member/addr/orderAddr", object.toString(), true,
                    new OnRequestSuccess<BaseResponse<Data_AddAddress>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<Data_AddAddress> data) {
                            super.onSuccess(url, data);
                            if (data.error == 0) {
                                mAddressAdapter.setDataList(data.getData().getItems());
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

    }

    /**
     * Called by the adapter after each list replacement, and after a delete that leaves the list
     * empty. Exactly one of the list and the empty layout is visible afterwards.
     */
    @Override
    public void isEmpty(boolean isEmpty) {
        Log.e("isEmpty", "" + isEmpty);
        if (isEmpty) {
            rvAddress.setVisibility(View.GONE);
            rlEmptyContent.setVisibility(View.VISIBLE);
        } else {
            rvAddress.setVisibility(View.VISIBLE);
            rlEmptyContent.setVisibility(View.GONE);
        }
    }
}
