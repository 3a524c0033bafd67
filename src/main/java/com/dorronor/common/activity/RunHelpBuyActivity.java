/*
 * Turns the errand "help me buy" form into an order on the server. Each chooser writes one field
 * (`gouAddr`, `addrId`, `peiTime`, `tip`, `hongbao`), and `showTotal` renders the fee and the
 * amount due from those fields. Choosing a delivery address in `onActivityResult`, or changing the
 * buy address, runs `requestPreInfo`. That call refreshes `peiAmount`, `priceInfo` and the red
 * packet list, and clears the chosen packet. Red packets therefore exist only after a delivery
 * address has come back. `createOrder` checks the form, posts it, opens payment for the new order
 * and closes the form.
 */
package com.dorronor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heshi.waimai.R;
import com.dorronor.common.dialog.PriceInfoDialog;
import com.dorronor.common.model.PriceInfoModel;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.activity.ToPayNewActivity;
import com.dorronor.waimai.dialog.EditDialog;
import com.dorronor.waimai.mine.activity.ReceiveAddressActivity;
import com.dorronor.waimai.model.HongbaoBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The errand "help me buy" form: what to buy (text plus a kind tag), where to buy it (nearby or
 * a given address), where to deliver (an address of the user), when, the estimated goods cost, a
 * tip and a red packet. The fee and the usable red packets come from client/paotui/order/preinfo
 * once the delivery address is known; "order" sends client/paotui/order/create and opens the
 * payment of the new order.
 */
public class RunHelpBuyActivity extends AppCompatActivity {
    /**
     * Request code for the address picker; `onActivityResult` reacts only to results carrying this
     * code.
     */
    private static final int REQUEST_CODE_SHOU_ADDR = 11;
    /**
     * The tag flow shows this array in this order, and `createOrder` maps the selected position
     * back through it, so the adapter list and this array must stay the same order.
     */
    private static final String[] TAGS = {"食品", "药品", "水果", "日用品", "烟酒", "文件", "其他"};
    /**
     * Tip choices in whole units, added as they are to the fee in `payAmount`; the 0 entry gets
     * the no-tip label instead of an amount.
     */
    private static final int[] TIPS = {0, 2, 5, 10, 20};

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tfl_tag)
    TagFlowLayout tflTag;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_gou_addr)
    TextView tvGouAddr;
    @BindView(R.id.ll_addr_gou)
    LinearLayout llAddrGou;
    @BindView(R.id.tv_shou_addr)
    TextView tvShouAddr;
    @BindView(R.id.tv_shou_addr_list)
    TextView tvShouAddrList;
    @BindView(R.id.ll_shou)
    LinearLayout llShou;
    @BindView(R.id.tv_get_time)
    TextView tvGetTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.et_yugufeiyong)
    EditText etYugufeiyong;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.tv_run_price)
    TextView tvRunPrice;
    @BindView(R.id.tv_xiaofei)
    TextView tvXiaofei;
    @BindView(R.id.ll_xiaofei)
    LinearLayout llXiaofei;
    @BindView(R.id.tv_hongbao)
    TextView tvHongbao;
    @BindView(R.id.ll_hongbao)
    LinearLayout llHongbao;
    @BindView(R.id.cb_agree_protocol)
    CheckBox cbAgreeProtocol;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_xiadan)
    TextView tvXiadan;
    @BindView(R.id.ll_yugu)
    LinearLayout llYuGu;

    /** Empty: the rider buys nearby. */
    private String gouAddr = "";
    /**
     * Null until the address picker returns one; `requestPreInfo` does nothing while it is empty,
     * and `createOrder` refuses to submit.
     */
    private String addrId;
    /** Seconds; 0 is "as soon as possible". */
    private long peiTime;
    private int tip;
    /**
     * Null means no red packet; each successful preinfo reply resets it to null.
     */
    private HongbaoBean hongbao;
    /**
     * Stays 0 until the first preinfo reply succeeds, so the totals show 0.00 before an address is
     * chosen.
     */
    private double peiAmount;
    private PriceInfoModel priceInfo;
    /**
     * Cleared and refilled by each preinfo reply; the red packet chooser's item `which` maps to
     * index `which - 1`, because item 0 is "no red packet".
     */
    private final List<HongbaoBean> hongbaos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_help_buy);
        // Must run before any of the bound view fields below are used, otherwise they are still
        // null.
        ButterKnife.bind(this);
        titleTv.setText(R.string.帮我买);
        tvGouAddr.setText("就近购买");
        tvShouAddr.setText("请选择收货地址");
        tvShouAddrList.setText("");
        tvGetTime.setText("立即购买");
        tvXiaofei.setText("不加小费");
        tvHongbao.setText("暂无可用红包");
        tvXiadan.setText("立即下单");

        // With at most one tag selectable, `createOrder` can take the first selected position as
        // the only one.
        tflTag.setMaxSelectCount(1);
        tflTag.setAdapter(new TagAdapter<String>(Arrays.asList(TAGS)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(RunHelpBuyActivity.this)
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                tv.setText(s);
                return tv;
            }
        });
        etYugufeiyong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTotal();
            }
        });
        // First render, with fee 0, no tip and no packet, so both price fields read ￥0.00.
        showTotal();
    }

    @OnClick({R.id.back_iv, R.id.ll_addr_gou, R.id.ll_shou, R.id.ll_time, R.id.iv_info, R.id.ll_xiaofei,
            R.id.ll_hongbao, R.id.tv_xiadan, R.id.ll_yugu})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.ll_addr_gou) {
            chooseGouAddr();
        } else if (id == R.id.ll_shou) {
            Intent intent = new Intent(this, ReceiveAddressActivity.class);
            intent.putExtra("is_mine", false);
            // The chosen address comes back through `onActivityResult` under request code 11.
            startActivityForResult(intent, REQUEST_CODE_SHOU_ADDR);
        } else if (id == R.id.ll_time) {
            chooseTime();
        } else if (id == R.id.iv_info) {
            PriceInfoDialog dialog = new PriceInfoDialog();
            // The fee is passed formatted with the currency sign, the tip as a bare number string,
            // and the packet amount or null when none is chosen.
            dialog.setData(priceInfo, "￥" + formatPrice(peiAmount), String.valueOf(tip),
                    hongbao == null ? null : hongbao.amount);
            dialog.show(getSupportFragmentManager(), "price_info");
        } else if (id == R.id.ll_xiaofei) {
            chooseTip();
        } else if (id == R.id.ll_hongbao) {
            chooseHongbao();
        } else if (id == R.id.tv_xiadan) {
            // Skips taps that come too quickly after the previous one, so one double tap cannot
            // post two create requests.
            if (!Utils.isFastDoubleClick()) {
                createOrder();
            }
        } else if (id == R.id.ll_yugu) {
            etYugufeiyong.requestFocus();
        }
    }

    private void chooseGouAddr() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"就近购买", "指定地址购买"}, (d, which) -> {
                    if (which == 0) {
                        gouAddr = "";
                        tvGouAddr.setText("就近购买");
                        requestPreInfo();
                    } else {
                        new EditDialog(this)
                                .setTipTitle("购买地址")
                                .setPositiveListener(text -> {
                                    gouAddr = text;
                                    tvGouAddr.setText(text);
                                    requestPreInfo();
                                })
                                .show();
                    }
                })
                .show();
    }

    /**
     * "As soon as possible", then the next half hours for two hours.
     */
    private void chooseTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Rounds up to the next half hour past now, never now itself. For example, 14:07 adds 23
        // minutes to reach 14:30, and 14:30 adds 30 to reach 15:00; past midnight `Calendar` rolls
        // the date, so 23:50 becomes 00:00 of the next day.
        calendar.add(Calendar.MINUTE, 30 - calendar.get(Calendar.MINUTE) % 30);
        // Index 0 is "as soon as possible" with time 0, and indexes 1 to 4 are the next four half
        // hour marks. From 14:07 those are 14:30, 15:00, 15:30 and 16:00.
        final String[] labels = new String[5];
        final long[] times = new long[5];
        labels[0] = "立即购买";
        times[0] = 0;
        for (int i = 1; i < labels.length; i++) {
            // Stored as epoch seconds, the unit `peiTime` and the `pei_time` field carry.
            times[i] = calendar.getTimeInMillis() / 1000;
            labels[i] = String.format(Locale.CHINA, "%02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            calendar.add(Calendar.MINUTE, 30);
        }
        new AlertDialog.Builder(this)
                .setTitle("期望送达时间")
                .setItems(labels, (d, which) -> {
                    // `which` indexes `labels` and `times` in parallel, so both arrays must keep
                    // the same length and order.
                    peiTime = times[which];
                    tvGetTime.setText(labels[which]);
                })
                .show();
    }

    private void chooseTip() {
        String[] labels = new String[TIPS.length];
        for (int i = 0; i < TIPS.length; i++) {
            labels[i] = TIPS[i] == 0 ? "不加小费" : TIPS[i] + "元";
        }
        new AlertDialog.Builder(this)
                .setTitle("小费")
                .setItems(labels, (d, which) -> {
                    // The label at `which` was built from `TIPS[which]`, so the displayed text and
                    // the stored tip agree.
                    tip = TIPS[which];
                    tvXiaofei.setText(labels[which]);
                    showTotal();
                })
                .show();
    }

    private void chooseHongbao() {
        // An empty list means either no preinfo has run, because no address is chosen yet, or the
        // server returned no packets; the toast tells the two apart by `addrId`.
        if (hongbaos.isEmpty()) {
            ToastUtil.show(TextUtils.isEmpty(addrId) ? "请选择收货地址" : "暂无可用红包");
            return;
        }
        String[] labels = new String[hongbaos.size() + 1];
        labels[0] = "不使用红包";
        for (int i = 0; i < hongbaos.size(); i++) {
            HongbaoBean bean = hongbaos.get(i);
            // A packet with a null title shows only its amount, e.g. "￥3".
            labels[i + 1] = (bean.title == null ? "" : bean.title + " ") + "￥" + bean.amount;
        }
        new AlertDialog.Builder(this)
                .setTitle("红包")
                .setItems(labels, (d, which) -> {
                    hongbao = which == 0 ? null : hongbaos.get(which - 1);
                    // Shows the amount as a deduction, or the no-packet text when item 0 was
                    // chosen.
                    tvHongbao.setText(hongbao == null ? "不使用红包" : "-￥" + hongbao.amount);
                    showTotal();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the previous address, fee and packets
        // untouched.
        if (requestCode == REQUEST_CODE_SHOU_ADDR && resultCode == Activity.RESULT_OK && data != null) {
            addrId = data.getStringExtra("addr_id");
            String address = data.getStringExtra("address");
            String house = data.getStringExtra("house");
            // Null parts become empty. Address "A" with no house reads "A"; with house "B" it
            // reads "A B".
            tvShouAddr.setText((address == null ? "" : address) + (house == null ? "" : " " + house));
            String contact = data.getStringExtra("contact");
            String mobile = data.getStringExtra("mobile");
            tvShouAddrList.setText((contact == null ? "" : contact) + " " + (mobile == null ? "" : mobile));
            // The new delivery address changes the fee, so preinfo is fetched again, which also
            // drops the chosen red packet.
            requestPreInfo();
        }
    }

    /**
     * The fee for the chosen addresses and the red packets usable on it.
     */
    private void requestPreInfo() {
        if (TextUtils.isEmpty(addrId)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("from", "mai");
            json.put("addr_id", addrId);
            // An empty `gouAddr` is sent as it is and stands for buying nearby.
            json.put("m_addr", gouAddr);
            HttpUtils.postUrlWithBaseResponse(this, "client/paotui/order/preinfo", json.toString(), true,
                    new OnRequestSuccess<BaseResponse<PreInfo>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<PreInfo> data) {
                            super.onSuccess(url, data);
                            // On a failed reply `Utils.exit` gets the error code as a string, or
                            // null when no reply came. The fee, packet list and chosen packet from
                            // before are kept.
                            if (data == null || data.error != 0 || data.data == null) {
                                Utils.exit(RunHelpBuyActivity.this, data == null ? null : String.valueOf(data.error));
                                ToastUtil.show(data == null ? "出现异常" : data.message);
                                return;
                            }
                            // The fee arrives as a string and is parsed to the double that
                            // `payAmount` and the price dialog use.
                            peiAmount = Utils.parseDouble(data.data.pei_amount);
                            priceInfo = data.data.price_info;
                            hongbaos.clear();
                            if (data.data.hongbaos != null) {
                                hongbaos.addAll(data.data.hongbaos);
                            }
                            // A red packet chosen for the old fee may not fit the new one.
                            hongbao = null;
                            // Shows how many packets are usable; the user picks one through
                            // `chooseHongbao`.
                            tvHongbao.setText(hongbaos.isEmpty() ? "暂无可用红包" : hongbaos.size() + "个可用");
                            showTotal();
                        }
                    });
        } catch (Exception e) {
            // A failure while building the request body is only printed; nothing is sent and the
            // screen does not change.
            e.printStackTrace();
        }
    }

    /**
     * Paid now: the fee plus the tip less the red packet, never below 0. The goods are paid to the
     * rider on delivery, so their estimate is not part of it.
     */
    private double payAmount() {
        // A packet amount is parsed from its string each time. With fee 8 + tip 5 − packet 3 the
        // result is 10; with fee 2 + tip 0 − packet 5 it is −3, which `max` raises to 0.
        double amount = peiAmount + tip - (hongbao == null ? 0 : Utils.parseDouble(hongbao.amount));
        return Math.max(0, amount);
    }

    private void showTotal() {
        tvRunPrice.setText("￥" + formatPrice(peiAmount));
        tvGoodsPrice.setText("￥" + formatPrice(payAmount()));
    }

    /**
     * `Locale.US` keeps the decimal point as '.' whatever the device locale; 10 becomes "10.00"
     * and 3.456 becomes "3.46".
     */
    private static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    private void createOrder() {
        // The checks run in order (content, delivery address, agreement), and the first one that
        // fails shows its toast and stops.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请填写要买的商品");
            return;
        }
        if (TextUtils.isEmpty(addrId)) {
            ToastUtil.show("请选择收货地址");
            return;
        }
        if (!cbAgreeProtocol.isChecked()) {
            ToastUtil.show("请阅读并同意跑腿服务协议");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("from", "mai");
            String cate = "";
            if (!tflTag.getSelectedList().isEmpty()) {
                // The selected position is mapped through `TAGS`; with no tag selected,
                // `cate_title` is sent as an empty string.
                cate = TAGS[tflTag.getSelectedList().iterator().next()];
            }
            json.put("cate_title", cate);
            json.put("intro", content);
            json.put("m_addr", gouAddr);
            json.put("addr_id", addrId);
            // 0 for "as soon as possible", otherwise the epoch seconds chosen in `chooseTime`.
            json.put("pei_time", peiTime);
            json.put("goods_price", Utils.parseDouble(etYugufeiyong.getText().toString().trim()));
            json.put("tip", tip);
            // An empty string when no red packet is chosen.
            json.put("hongbao_id", hongbao == null ? "" : hongbao.hongbao_id);
            HttpUtils.postUrlWithBaseResponse(this, "client/paotui/order/create", json.toString(), true,
                    new OnRequestSuccess<BaseResponse<CreateResult>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<CreateResult> data) {
                            super.onSuccess(url, data);
                            if (data == null || data.error != 0 || data.data == null) {
                                Utils.exit(RunHelpBuyActivity.this, data == null ? null : String.valueOf(data.error));
                                ToastUtil.show(data == null ? "出现异常" : data.message);
                                return;
                            }
                            // Payment uses the amount the server returns for the new order, not
                            // the local `payAmount()`. `finish` then closes the form, so going
                            // back does not return to it.
                            ToPayNewActivity.startActivity(RunHelpBuyActivity.this, data.data.order_id,
                                    Utils.parseDouble(data.data.amount), ToPayNewActivity.TO_PAOTUI);
                            finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** data of client/paotui/order/preinfo. */
    public static class PreInfo {
        /**
         * A string that `requestPreInfo` parses to a double.
         */
        public String pei_amount;
        public PriceInfoModel price_info;
        public List<HongbaoBean> hongbaos;
    }

    /** data of client/paotui/order/create. */
    public static class CreateResult {
        /**
         * Passed on to the payment screen as the order to pay.
         */
        public String order_id;
        public String amount;
    }
}
