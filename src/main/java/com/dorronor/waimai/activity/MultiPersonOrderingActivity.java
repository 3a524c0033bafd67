/*
 * Runs a group order for one shop, where each ordering person in the list has a separate set of
 * items. The shop details arrive in the launching intent, and a first person is registered with
 * the stored cart. Tapping a person writes that person's items into the cart and opens the shop
 * screen. The edited person comes back as a result, has its items reloaded from the stored cart
 * and is merged into the adapter, and updateInfo then recomputes the total and picks which
 * checkout controls show. Checkout encodes every person's items into one string for the confirm
 * screen, while exiting keeps only one person's items in the cart.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.utils.Api;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.SaveCommodityUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.BuildConfig;
import com.dorronor.waimai.R;
import com.dorronor.waimai.adapter.MultiPersonAdapter;
import com.dorronor.waimai.dialog.TipDialog2;
import com.dorronor.waimai.litepal.Commodity;
import com.dorronor.waimai.litepal.ShopCarOperator;
import com.dorronor.waimai.model.MessageEvent;
import com.dorronor.waimai.model.OrderingPersonBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MultiPersonOrderingActivity extends AppCompatActivity {
    public static final String TAG = MultiPersonOrderingActivity.class.getSimpleName();

    /**
     * Key under which buildIntent stores the serialized ShopInfo and onCreate reads it back.
     */
    private static final String INTENT_PARAM_SHOPINFO = "shopInfo";

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rv_persons)
    RecyclerView rvPersons;
    @BindView(R.id.fl_add_ordering_person)
    FrameLayout flAddOrderingPerson;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.fl_locked)
    FrameLayout flLocked;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tv_go_ziti)
    TextView tvGoZiti;
    @BindView(R.id.ll_go_ziti)
    LinearLayout llGoZiti;
    @BindView(R.id.fl_empty_view)
    FrameLayout flEmptyView;

    private MultiPersonAdapter adapter;
    /**
     * Whether the latest updateInfo found the total at or above the minimum order amount; it is
     * passed on to the confirm screen.
     */
    private boolean isStartingPrice;
    /**
     * haveMustInCommodities is recomputed by updateInfo from every person's items; canZeroZiti
     * comes from the shop info and controls whether the pickup button can show.
     */
    private boolean haveMustInCommodities, canZeroZiti;
    /**
     * minAmount is the shop's minimum order amount as text, parsed in updateInfo; peiType is
     * forwarded unchanged to the confirm screen.
     */
    private String minAmount, peiType;

    private static final int REQUEST_CODE_SHOP = 102;
    private static final int REQUEST_CODE_CONFRIM_ORDER = 103;

    private String shopId;
    private boolean isOpen;
    /**
     * When the shop flags required items, checkout stays hidden until at least one person's items
     * include a required item.
     */
    private boolean haveMustInShop;

    /**
     * Result code set for the caller when the user leaves through the exit dialog.
     */
    public static final int RESULT_CODE_CANCLE = -2;

    /**
     * onCreate reads the ShopInfo back with getSerializableExtra, so it must be Serializable.
     */
    public static Intent buildIntent(Context context, ShopActivity.ShopInfo shopInfo) {
        Intent intent = new Intent(context, MultiPersonOrderingActivity.class);
        intent.putExtra(INTENT_PARAM_SHOPINFO, shopInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarTextColor(getWindow());
        setContentView(R.layout.activity_multi_person_ordering);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy, so the subscriber methods only receive
        // events while the activity exists.
        EventBus.getDefault().register(this);

        // 初始化
        ShopActivity.ShopInfo shopInfo = (ShopActivity.ShopInfo) getIntent().getSerializableExtra(INTENT_PARAM_SHOPINFO);
        shopId = shopInfo.shopId;
        // isMust and canZeroZiti are flags encoded as the string "1"; any other value, including
        // null, counts as false.
        haveMustInShop = "1".equals(shopInfo.isMust);
        canZeroZiti = "1".equals(shopInfo.canZeroZiti);
        minAmount = shopInfo.minAmount;
        peiType = shopInfo.peiType;
        isOpen = shopInfo.isOpen;
        // initView must run before initData, because initData adds the first person to the adapter
        // that initView creates.
        initView();

        // 初始化数据
        if (savedInstanceState == null) {
            initData();
        } else {
            restoreData(savedInstanceState);
        }
    }

    /**
     * Closes this screen when a MessageEvent whose message is "orderSubmitted" is posted.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (
                "orderSubmitted".equals(event.message)) {
            finish();
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        if (
                "orderSubmitted".equals(event.message)) {
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void restoreData(Bundle savedInstanceState) {

    }

    private void initData() {
        // The removed-person list is created here, and both the remove listener and
        // findFromDeletedData rely on it.
        deleteOrderPersonData = new ArrayList<>();
        // The first person gets index 1, which later numbering builds on.
        OrderingPersonBean orderingPersonBean = generateNewOrderingPerson(1);
        // The person is shown only if the cart layer accepts it for this shop; on failure the list
        // stays empty and no totals are computed.
        if (ShopCarOperator.getInstance().initShopCarForMultiPersonOrdering(shopId, orderingPersonBean)) {
            adapter.addItemData(orderingPersonBean);
            adapter.notifyDataSetChanged();
            updateInfo();
        } else {
            Log.e(TAG, "onCreate: 初始化多人订餐购物车出错");
        }
    }

    private void initView() {
        adapter = new MultiPersonAdapter(this);
        // Tapping a person hands that person's items to the cart and then opens the shop.
        adapter.setOnItemModifyListener((position, itemData) -> prepareShopCarData(itemData));
        adapter.setOnItemRemoveListener((position, itemData) -> {
            // Removed persons are kept so that exiting can still fall back to the most recently
            // removed person with items.
            deleteOrderPersonData.add(itemData);
            // With no persons left, the empty view covers the list, and addOrderingPerson hides it
            // again.
            if (adapter.getAllData().size() == 0) {
                flEmptyView.setVisibility(View.VISIBLE);
            }
            updateInfo();
        });
        rvPersons.setLayoutManager(new LinearLayoutManager(this));
        rvPersons.setAdapter(adapter);
    }

    /**
     * The shop screen gets a clone, so edits there do not touch the adapter's instance; the edited
     * person returns through onActivityResult. If cloning fails, the shop screen is not opened.
     */
    private void goShop(OrderingPersonBean orderingPersonBean) {
        try {
            startActivityForResult(ShopActivity.buildMultiPersonOrderingIntent(
                    this, shopId, (OrderingPersonBean) orderingPersonBean.clone()),
                    REQUEST_CODE_SHOP);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, so the person's items stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SHOP) {
                // The returned person's commodities are re-read from the stored cart by shop id
                // and person id; an empty or missing cart clears that person's commodities.
                OrderingPersonBean resultOrderingPerson = (OrderingPersonBean) data.getSerializableExtra("orderingPerson");

                /**
                 * 查询购物车补充数据
                 */

                List<Commodity> commodities = SaveCommodityUtils.getCommodityList(shopId, resultOrderingPerson.getOrderingPersonId());
                if (commodities == null || commodities.size() == 0) {
                    Log.i(TAG, "onActivityResult: 购物车数据出错");
                    if (BuildConfig.DEBUG) {
                        Toast.makeText(this, "购物车数据出错", Toast.LENGTH_SHORT).show();
                    }
                    commodities = new ArrayList<>();
                }

                resultOrderingPerson.setCommodities(commodities);
                // The list is refreshed only when the adapter reports an update, but the totals
                // are recomputed either way.
                if (adapter.updateItemCommodities(resultOrderingPerson)) {
                    adapter.notifyDataSetChanged();
                }
                updateInfo();
            }
        }
    }

    /**
     * Recomputes the group total from every person's items, then decides whether the bottom bar
     * shows the pickup button, the checkout button or a tip line.
     */
    private void updateInfo() {
        List<OrderingPersonBean> allData = adapter.getAllData();

        List<Commodity> commodityList = new ArrayList<>();
        for (OrderingPersonBean person : allData) {
            List<Commodity> commodities = person.getCommodities();
            if (commodities != null && commodities.size() > 0) {
                commodityList.addAll(commodities);
            }
        }

        haveMustInCommodities = false;
        double totalMoney = 0;
        for (Commodity commodity : commodityList) {
            // Each item adds its count times the sum of the package price and oldprice; for
            // example, a count of 2, a package price of 1.0 and an oldprice of 10.0 adds 22.0.
            totalMoney += commodity.getCount() * (commodity.getPackage_price() + commodity.getOldprice());
            // 是否购物车中包含必点商品
            if ("1".equals(commodity.getIs_must()) || haveMustInCommodities) {
                haveMustInCommodities = true;
            } else {
                haveMustInCommodities = false;
            }
        }

        tvTotalPrice.setText(NumberFormatUtils.getInstance().format(totalMoney));
        // Pickup is offered only when the shop allows it and the required-item rule is met.
        if (validForMust() && canZeroZiti) {
            llGoZiti.setVisibility(View.VISIBLE);
        } else {
            llGoZiti.setVisibility(View.GONE);
        }


        double startMoney = Utils.parseDouble(minAmount);
        if (isOpen) { // 营业中
            // Required items are checked before the minimum amount, so on this path
            // isStartingPrice keeps its previous value.
            if (haveMustInShop && !haveMustInCommodities) { // 有必点商品但没在购物车
                tvSettlement.setVisibility(View.GONE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.请添加必点商品);
            } else {
                // A total exactly equal to the minimum counts as enough.
                if (totalMoney >= startMoney) { // 够起送价
                    isStartingPrice = true;
                    tvSettlement.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                } else { // 不够起送价
                    isStartingPrice = false;
                    tvSettlement.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    String string1 = "";
                    // A positive total below the minimum shows the shortfall, so a minimum of 20
                    // and a total of 15 shows 5; an empty cart shows the minimum itself.
                    if (totalMoney > 0) {
                        string1 = getString(R.string.差多少起送, NumberFormatUtils.getInstance().format(startMoney - totalMoney));
                    } else {
                        string1 = getString(R.string.起送价, NumberFormatUtils.getInstance().format(startMoney));
                    }
                    tvTips.setText(string1);
                }
            }
        } else { // 打烊状态
            tvTips.setText(R.string.已打烊);
            tvTips.setVisibility(View.VISIBLE);
            tvSettlement.setVisibility(View.GONE);
        }
    }

    // 检查是否有必点商品
    private boolean validForMust() {
        // Returns true when the shop has no required items, or when it has some and a basket holds
        // one; it returns false only when the shop requires one and none is present.
        if (haveMustInCommodities && haveMustInShop) {
            return true;
        }
        if (!haveMustInShop) {
            return true;
        }
        return false;
    }

    /**
     * 准备购物车数据
     */
    private void prepareShopCarData(final OrderingPersonBean itemData) {
        // A person with items first has the stored cart rewritten with those items before the shop
        // opens; a person without items goes straight to the shop.
        List<Commodity> commodities = itemData.getCommodities();
        if (commodities != null && commodities.size() != 0) {
            final ShopCarOperator shopCarOperator = ShopCarOperator.getInstance();
            // The person's stored cart for this shop is cleared before their current items are
            // written.
            shopCarOperator.cleanShopCar(shopId, itemData);

            shopCarOperator.insertShopCarData(commodities, new ShopCarOperator.OperatorCallBack() {
                @Override
                public void onSuccess() {
                    // The shop opens only after the insert reports success; on failure a toast is
                    // shown and the user stays on this screen.
                    goShop(itemData);
                }

                @Override
                public void onFail() {
                    Toast.makeText(MultiPersonOrderingActivity.this, "数据出错！", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            goShop(itemData);
        }
    }

    // 生成订餐人
    private OrderingPersonBean generateNewOrderingPerson(int index) {
        // The display name comes from a format string with the index, and the id is the current
        // time in milliseconds as text.
        String s = getString(R.string.f订餐人, index);
        String id = System.currentTimeMillis() + "";
        return new OrderingPersonBean(id, s, index);
    }

    private void showSelectDialog() {
        addOrderingPerson();
    }

    @OnClick({R.id.fl_add_ordering_person, R.id.ll_go_ziti, R.id.tv_settlement, R.id.tv_unlock, R.id.iv_close})
    public void onViewClicked(View view) {
        // Settlement and pickup both need a non-empty login token; without one, the login screen
        // opens instead.
        switch (view.getId()) {
            case R.id.iv_close:
                showExitDialog();
                break;
            case R.id.tv_unlock:
                showUnlockDialog();
                break;
            case R.id.tv_settlement:
                if (!TextUtils.isEmpty(Api.TOKEN)) {
                    jumpToConfirmOrder(false);
                } else {
                    Utils.GoLogin(this);
                }
                break;
            case R.id.ll_go_ziti:
                if (!TextUtils.isEmpty(Api.TOKEN)) {
                    jumpToConfirmOrder(true);
                } else {
                    Utils.GoLogin(this);
                }
                break;
            case R.id.fl_add_ordering_person:
                showSelectDialog();
                break;
        }
    }

    // 解锁订餐人提示框
    private void showUnlockDialog() {
        TipDialog2 unlockDialog = new TipDialog2(this);
        unlockDialog.setButtonText(R.string.取消, R.string.解锁);
        unlockDialog.setTipTitle(R.string.确认解锁);
        unlockDialog.setMessage(R.string.解锁后);
        unlockDialog.setPositiveListener(v -> {
            // Unlocking only hides the lock overlay and changes no cart data.
            flLocked.setVisibility(View.GONE);
            unlockDialog.dismiss();
        });
        unlockDialog.show();
    }

    // 结算提示框
    private void showSettlementDialog(boolean isZiti) {
        TipDialog2 settlementDialog = new TipDialog2(this);
        settlementDialog.setTipTitle(R.string.确认结算);
        settlementDialog.setButtonText(R.string.取消, R.string.提交);
        settlementDialog.setMessage(R.string.订单会被锁定);
        settlementDialog.setPositiveListener(v -> {
            // Confirming shows the lock overlay before opening the confirm screen.
            flLocked.setVisibility(View.VISIBLE);
            settlementDialog.dismiss();
            jumpToConfirmOrder(isZiti);
        });
        settlementDialog.show();
    }

    // 获取所有的商品id
    private String getCommodityStr() {
        List<OrderingPersonBean> allData = adapter.getAllData();
        StringBuilder stringBuilderForNumInAttr = new StringBuilder();
        for (int i = allData.size() - 1; i >= 0; i--) {
        }

        // Persons are walked from last to first, and every item of every person becomes one entry.
        for (int i = allData.size() - 1; i >= 0; i--) {
            OrderingPersonBean orderingPersonBean = allData.get(i);
            if (orderingPersonBean.hasCommodities()) {
                List<Commodity> commodities = orderingPersonBean.getCommodities();
                for (Commodity commodity : commodities) {
                    String orderingPersonName = orderingPersonBean.getOrderingPersonName();
                    int count = commodity.getCount();
                    String product_id = commodity.getProduct_id();
                    // Each entry is name-productId:count&attrName followed by a comma; for
                    // example, a person named P1 with two of product 88 in attribute large gives
                    // "P1-88:2&large,".
                    stringBuilderForNumInAttr.append(orderingPersonName);
                    stringBuilderForNumInAttr.append("-");
                    stringBuilderForNumInAttr.append(product_id);
                    stringBuilderForNumInAttr.append(":");
                    stringBuilderForNumInAttr.append(count);
                    stringBuilderForNumInAttr.append("&");
                    stringBuilderForNumInAttr.append(commodity.getAttr_name());
                    stringBuilderForNumInAttr.append(",");
                }
            }
        }
        // 去掉末尾的逗号
        String  commodityStr = stringBuilderForNumInAttr.length() > 0
                ? stringBuilderForNumInAttr.substring(0, stringBuilderForNumInAttr.length() - 1)
                : "";
        Log.e(TAG, "getCommodityStr: " + commodityStr);
        // Only the final comma is dropped, and with no items in any basket the result is an empty
        // string.
        return commodityStr;
    }

    // 跳转到确认订单页
    private void jumpToConfirmOrder(boolean isZiti) {
        // Pickup is sent as 1 or 0, and isStartingPrice is the value from the latest updateInfo.
        startActivityForResult(ConfirmOrderActivity.buindIntentForMultiPerson(this,
                getCommodityStr(),
                shopId, peiType, isZiti ? 1 : 0,
                isStartingPrice), REQUEST_CODE_CONFRIM_ORDER);
    }

    // 退出订餐提示框
    private void showExitDialog() {
        TipDialog2 exitDialog = new TipDialog2(this);
        exitDialog.setTipTitle(R.string.确认退出);
        exitDialog.setButtonText(R.string.取消, R.string.退出);
        exitDialog.setMessage(R.string.退出订餐);
        // Only the buttons close this dialog, so taps outside it are ignored.
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setPositiveListener(v -> {
            // Confirming trims the cart to one person's items and closes the screen.
            cleanCommodity();
            exitDialog.dismiss();
        });
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the exit dialog.
        showExitDialog();
    }

    // 退出订餐后清空购物车
    private void cleanCommodity() {
        // Keeps the most recently edited person with items, or else the most recently removed
        // person with items.
        OrderingPersonBean candidate = getValidOrderingPerson();
        // With no such person, the shop's whole cart is wiped and the screen closes at once.
        if (candidate == null) {
            ShopCarOperator.getInstance().deleteAllCommodities(shopId);
            setResult(RESULT_CODE_CANCLE);
            finish();
            return;
        }
        final ShopCarOperator shopCarOperator = ShopCarOperator.getInstance();
        // The shop's cart is wiped, then only the chosen person's items are written back.
        shopCarOperator.deleteAllCommodities(shopId);
        shopCarOperator.insertShopCarData(candidate.getCommodities(), new ShopCarOperator.OperatorCallBack() {
            @Override
            public void onSuccess() {
                // After a successful insert, the person goes through modifyCommoditiesToDefault,
                // the cancel result is set and the screen closes; a failed insert is only logged
                // and the screen stays open.
                shopCarOperator.modifyCommoditiesToDefault(shopId, candidate);
                setResult(RESULT_CODE_CANCLE);
                finish();
            }

            @Override
            public void onFail() {
                Log.i(TAG, "onFail: 插入数据出错");
            }
        });
    }


    /**
     * 点击添加了一个订餐人
     */
    private void addOrderingPerson() {
        if (flEmptyView.getVisibility() == View.VISIBLE) {
            flEmptyView.setVisibility(View.GONE);
        }

        // Numbering continues after the adapter's highest index, so if getMaxIndex returns 3 the
        // new person gets index 4.
        int index = getMaxPersonIndex();
        // 生成订餐人
        OrderingPersonBean orderingPersonBean = generateNewOrderingPerson(index + 1);
        adapter.addItemData(orderingPersonBean);
        adapter.notifyDataSetChanged();
    }

    // 获取最大订餐人序号
    private int getMaxPersonIndex() {
        return adapter.getMaxIndex();
    }

    /**
     * 返回最后一次修改的订餐人
     */
    public OrderingPersonBean getValidOrderingPerson() {
        // Persons still in the list take priority, and removed persons are searched only when none
        // of them has items; the result is null when nobody has items.
        OrderingPersonBean maxLastModifyTimePersonInAdapterData = findFromCurrentData();
        if (maxLastModifyTimePersonInAdapterData == null) {
            maxLastModifyTimePersonInAdapterData = findFromDeletedData();
        }
        return maxLastModifyTimePersonInAdapterData;
    }

    /**
     * Persons removed from the list, in removal order; the list is created in initData.
     */
    private ArrayList<OrderingPersonBean> deleteOrderPersonData;

    /**
     * 倒着去遍历
     */
    private OrderingPersonBean findFromDeletedData() {
        // Walking backwards returns the most recently removed person that still has items.
        for (int i = deleteOrderPersonData.size() - 1; i >= 0; i--) {
            OrderingPersonBean orderingPersonBean = deleteOrderPersonData.get(i);
            List<Commodity> commodities = orderingPersonBean.getCommodities();
            if (commodities != null && commodities.size() > 0) {
                return orderingPersonBean;
            }
        }
        return null;
    }

    private OrderingPersonBean findFromCurrentData() {
        List<OrderingPersonBean> allData = adapter.getAllData();
        if (allData == null || allData.size() == 0) {
            return null;
        }

        // Persons without items are dropped, so a newly added empty person cannot be chosen.
        List<OrderingPersonBean> targetData = new ArrayList<>();
        for (OrderingPersonBean bean : allData) {
            List<Commodity> commodities = bean.getCommodities();
            if (commodities != null && commodities.size() > 0) {
                targetData.add(bean);
            }
        }

        if (targetData.size() == 0) {
            return null;
        }

        // Sorts by lastModifyTime with the newest first; Collections.sort is stable, so on equal
        // times the person earlier in the list wins.
        Collections.sort(targetData, (o1, o2) -> {
            if (o1.getLastModifyTime() > o2.getLastModifyTime()) {
                return -1;
            } else if (o1.getLastModifyTime() < o2.getLastModifyTime()) {
                return 1;
            }
            return 0;
        });

        return targetData.get(0);
    }
}
