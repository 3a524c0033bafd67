/*
 * Lets the user enter a delivery address's contact, phone, located address, house number and tag,
 * then creates or updates it on the server, or deletes an existing one after a confirm dialog.
 * onCreate reads the mode and, when editing, prefills every field, the coordinates and the tag
 * from the passed AddressBean. The location row opens the keyword address search, whose result
 * fills the address text and mLat/mLng. saveAddress checks the four text fields before building
 * the JSON body, and FinishOnSuccess closes the screen only on a success answer. The tag grid and
 * the save request share mAddrType: a grid click sets it, and the adapter reads it to pick the
 * highlight.
 */
package com.dorronor.waimai.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorronor.common.dialog.TipDialog;
import com.dorronor.common.model.AddressBean;
import com.dorronor.common.model.SharedResponse;
import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.home.activity.SearchAddressActivity;

import org.json.JSONObject;

/**
 * Adds a delivery address (type ADD) or edits / deletes the one passed in extra "model" (type
 * MODIFY). The location comes from the keyword address search; the label is one of the grid tags.
 */
public class AddAddressActivity extends AppCompatActivity {
    /**
     * Values of the "type" extra; onCreate falls back to ADD when the extra is missing.
     */
    public static final int ADD = 1;
    public static final int MODIFY = 2;
    /**
     * Request code that onActivityResult matches to recognise the address search result.
     */
    private static final int REQUEST_ADDRESS = 0x21;

    /**
     * Labels of the tag grid and the address type each one stands for (the list shows 1 家,
     * 2 公司, 3 学校, 0 or 4 其他).
     */
    private static final String[] TYPE_TITLES = {"家", "公司", "学校", "其他"};
    /**
     * Index-aligned with TYPE_TITLES: a grid click at position p sends TYPE_VALUES[p], so both
     * arrays must keep the same length and order.
     */
    private static final int[] TYPE_VALUES = {1, 2, 3, 4};

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_consignee_name)
    EditText etConsigneeName;
    @BindView(R.id.et_consignee_phone)
    EditText etConsigneePhone;
    @BindView(R.id.tv_consignee_address)
    TextView tvConsigneeAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.et_house_number)
    EditText etHouseNumber;
    @BindView(R.id.tv_add_save)
    TextView tvAddSave;
    @BindView(R.id.tv_add_detele)
    TextView tvAddDetele;
    @BindView(R.id.type_gridView)
    GridView typeGridView;

    /**
     * ADD or MODIFY; it is forced back to ADD when MODIFY arrives without a model, so any code
     * that sees MODIFY can rely on mModel being set.
     */
    private int mType;
    private AddressBean mModel;
    /**
     * Coordinates kept as strings and sent unchanged; they stay empty until the model or the
     * address search supplies them.
     */
    private String mLat = "";
    private String mLng = "";
    /**
     * Address type sent to the server; 0 until a tag is picked.
     */
    private int mAddrType;
    private TypeAdapter mTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        mType = getIntent().getIntExtra("type", ADD);
        mTypeAdapter = new TypeAdapter();
        // One column per label puts all tags in a single row.
        typeGridView.setNumColumns(TYPE_TITLES.length);
        typeGridView.setAdapter(mTypeAdapter);
        typeGridView.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes TYPE_VALUES; notifyDataSetChanged redraws the grid so the
            // highlight moves to the new tag.
            mAddrType = TYPE_VALUES[position];
            mTypeAdapter.notifyDataSetChanged();
        });
        if (mType == MODIFY) {
            mModel = (AddressBean) getIntent().getSerializableExtra("model");
        }
        // MODIFY with a missing model takes the else branch and behaves as ADD.
        if (mType == MODIFY && mModel != null) {
            tvTitle.setText("编辑收货地址");
            tvAddDetele.setVisibility(View.VISIBLE);
            etConsigneeName.setText(mModel.contact);
            etConsigneePhone.setText(mModel.mobile);
            tvConsigneeAddress.setText(mModel.addr);
            etHouseNumber.setText(mModel.house);
            // Null coordinates become empty strings, so the request body always carries lat and
            // lng.
            mLat = mModel.lat == null ? "" : mModel.lat;
            mLng = mModel.lng == null ? "" : mModel.lng;
            // A stored type is highlighted only if it equals one of TYPE_VALUES; a 0 from the
            // server highlights no tag but is still sent back unchanged on save.
            mAddrType = mModel.type;
            mTypeAdapter.notifyDataSetChanged();
        } else {
            // Resetting to ADD keeps saveAddress and the delete path from reading mModel when
            // there is none.
            mType = ADD;
            tvTitle.setText("新增收货地址");
            tvAddDetele.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_address, R.id.tv_add_save, R.id.tv_add_detele})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_address:
                // An empty city code is passed as null to the search.
                String cityCode = TextUtils.isEmpty(Api.CITY_CODE) ? null : Api.CITY_CODE;
                startActivityForResult(SearchAddressActivity.buildIntent(this, "", cityCode), REQUEST_ADDRESS);
                break;
            case R.id.tv_add_save:
                saveAddress();
                break;
            case R.id.tv_add_detele:
                TipDialog dialog = new TipDialog(this, new TipDialog.setTipDialogCilck() {
                    @Override
                    public void setPositiveListener() {
                        deleteAddress();
                    }

                    @Override
                    public void setNegativeListener() {

                    }
                });
                dialog.setMessage("确定要删除该地址吗?");
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or an answer without data leaves the current address and coordinates
        // untouched.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            tvConsigneeAddress.setText(data.getStringExtra("address"));
            // A missing coordinate reads as 0 and is stored as "0.0"; a latitude of 31.2 is stored
            // as "31.2".
            mLat = String.valueOf(data.getDoubleExtra("lat", 0));
            mLng = String.valueOf(data.getDoubleExtra("lng", 0));
        }
    }

    /**
     * Fields are checked in the order shown, and the first empty one shows its hint and stops. The
     * tag is not checked, so mAddrType 0 is sent when none was picked.
     */
    private void saveAddress() {
        String contact = etConsigneeName.getText().toString().trim();
        String mobile = etConsigneePhone.getText().toString().trim();
        String addr = tvConsigneeAddress.getText().toString().trim();
        String house = etHouseNumber.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.show("请输入联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(addr)) {
            ToastUtil.show("请选择收货地址");
            return;
        }
        if (TextUtils.isEmpty(house)) {
            ToastUtil.show("请输入门牌号");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // Only an update names the address; the same mType check picks the update endpoint
            // below.
            if (mType == MODIFY) {
                object.put("addr_id", mModel.addr_id);
            }
            object.put("contact", contact);
            object.put("mobile", mobile);
            object.put("addr", addr);
            object.put("house", house);
            object.put("lat", mLat);
            object.put("lng", mLng);
            object.put("type", mAddrType);
            String api = mType == MODIFY ? "client/member/addr/update" : "client/member/addr/create";
            // The success callback decides whether the screen closes; a failed request leaves the
            // form as filled.
            HttpUtils.postUrl(this, api, object.toString(), true, new FinishOnSuccess("保存成功"));
        } catch (Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Reachable only from the delete button, which is visible only when editing an existing model,
     * so mModel is set here.
     */
    private void deleteAddress() {
        try {
            JSONObject object = new JSONObject();
            object.put("addr_id", mModel.addr_id);
            HttpUtils.postUrl(this, "client/member/addr/delete", object.toString(), true, new FinishOnSuccess("删除成功"));
        } catch (Exception e) {
            Log.e("tag", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Closes the screen when the server answers error "0"; otherwise shows the server's message.
     * The address list reloads in its onResume.
     */
    private class FinishOnSuccess implements OnRequestSuccessCallback {
        private final String okText;

        FinishOnSuccess(String okText) {
            this.okText = okText;
        }

        @Override
        public void onSuccess(String url, String json) {
            SharedResponse response = new Gson().fromJson(json, SharedResponse.class);
            // error is compared as the string "0"; any other value, including null, shows the
            // server's message and keeps the screen open.
            if ("0".equals(response.error)) {
                ToastUtil.show(okText);
                finish();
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
    }

    /**
     * The tag grid: one text per label, the picked one highlighted.
     */
    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return TYPE_TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return TYPE_TITLES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView already has its gravity and padding, so only the text and the
            // colors are set on every call.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(AddAddressActivity.this);
                textView.setGravity(Gravity.CENTER);
                int padding = Utils.dip2px(AddAddressActivity.this, 6);
                textView.setPadding(padding, padding, padding, padding);
            }
            textView.setText(TYPE_TITLES[position]);
            // With mAddrType 2, position 1 (公司) gets white text on orange and the others dark text
            // on grey.
            boolean checked = TYPE_VALUES[position] == mAddrType;
            textView.setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
            textView.setBackgroundColor(checked ? Color.parseColor("#FF6600") : Color.parseColor("#F2F2F2"));
            return textView;
        }
    }
}
