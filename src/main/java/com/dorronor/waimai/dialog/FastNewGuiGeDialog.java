/*
 * Shows a product option dialog. The user picks a spec tag and attribute values and adjusts a
 * quantity. On close, the dialog writes the choice as a row into FastConfirmOrderActivity.dataList
 * and posts a refresh event. setData must run before show, because show calls initData, which
 * reads dataBean to build the tags, the attribute list and the price. isSelect and isAttrSelect
 * together decide whether the + button is enabled. Each step of the shown quantity, and each reset
 * to 1 in the listeners, also moves the static FastDeliveryOrderGoodsAdapter.goodsCount, so that
 * counter follows the quantity.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.FastConfirmOrderActivity;
import com.dorronor.waimai.adapter.FastDeliveryOrderGoodsAdapter;
import com.dorronor.waimai.adapter.FastGuiGeDialogAdapter;
import com.dorronor.waimai.model.FastDeliveryOrder;
import com.dorronor.waimai.model.MessageEvent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FastNewGuiGeDialog extends Dialog {
    @BindView(R.id.tv_comment_name)
    TextView tvCommentName;
    @BindView(R.id.tfl_spec)
    TagFlowLayout tflSpec;
    @BindView(R.id.ll_spec)
    LinearLayout llSpec;
    @BindView(R.id.rv_attr)
    RecyclerView rvAttr;
    @BindView(R.id.ll_attr)
    LinearLayout llAttr;
    @BindView(R.id.tv_comm_pices)
    TextView tvCommPices;
    @BindView(R.id.tv_comm_product)
    TextView tvCommProduct;
    @BindView(R.id.tvMinus)
    TextView tvMinus;
    @BindView(R.id.tv_comm_count)
    TextView tvCommCount;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.tv_activity_symbol)
    TextView tvActivitySymbol;
    @BindView(R.id.tv_xiangou)
    TextView tvXiangou;
    @BindView(R.id.tv_shenyu)
    TextView tvShenyu;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    private TagAdapter<String> mAdapter;
    private FastGuiGeDialogAdapter dialogAdapter;
    /**
     * True while a spec tag is selected; it is cleared when the tag flow reports an empty
     * selection.
     */
    private boolean isSelect = true;
    /**
     * Set by the attribute listener. It decides whether + is enabled again when a spec tag is
     * re-selected.
     */
    private boolean isAttrSelect = true;
    private boolean isSpecComm = false;
    private int specPosition = 0;
    /**
     * Filled during close handling: whether some dataList row already has the shown specs label,
     * and that row's index.
     */
    private Boolean isAlike = false;
    private int position = 0;
    private List<String> mValsList;
    private String[] spec;
    private FastDeliveryOrder.DataBean dataBean;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Attribute label in the form -key_value for each attribute. It is shown in parentheses in
     * tvCommProduct, and that text is what close handling matches against dataList rows.
     */
    private String attrName;
    private String specs;

    public FastNewGuiGeDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guige_new_layout);
        ButterKnife.bind(this);
        // Tapping outside cannot dismiss the dialog, so it cannot skip the write-back that the
        // close button performs.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes five sixths of the screen width, e.g. 900 px on a 1080 px wide screen.
        params.width = Utils.getScreenW(context) * 5 / 6;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the bound views exist before initData
        // fills them. initData runs on every show and rebuilds both adapters from the current
        // dataBean.
        super.show();
        initData();
    }

    /**
     * Spec setup runs first and seeds attrName from the first attribute values. The quantity
     * starts at 1 with + enabled.
     */
    private void initData() {
        dealWithSpec();
        dealWithAttr();
        tvCommentName.setText(dataBean.product_lists.get(0).title);
        tvCommCount.setText(String.valueOf(1));
        tvAdd.setSelected(true);
        tvAdd.setClickable(true);
    }

    /**
     * The attribute block is visible only when specification is non-empty. A fresh adapter and
     * listener are still attached in every case.
     */
    private void dealWithAttr() {
        if (dataBean.specification != null && dataBean.specification.size() > 0) {
            llAttr.setVisibility(View.VISIBLE);
            if (dataBean.specification.size() > 2) {
                // limit the list size when there are many attributes
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With more than two attributes, the list is fixed at 4/5 of the screen width and
                // 2/3 of the screen width in height, e.g. 864 x 720 px on a 1080 px screen. The
                // list then scrolls instead of growing.
                linearParams.width = Utils.getScreenW(context) * 4 / 5;
                linearParams.height = Utils.getScreenW(context) * 2 / 3;
                rvAttr.setLayoutParams(linearParams);
            } else {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rvAttr.setLayoutParams(linearParams);
            }
        } else {
            llAttr.setVisibility(View.GONE);
        }
        rvAttr.setLayoutManager(new LinearLayoutManager(context));
        dialogAdapter = new FastGuiGeDialogAdapter(context);
        rvAttr.setAdapter(dialogAdapter);
        dialogAdapter.setData(dataBean.specification);
        // Any entry equal to 0 disables +, resets the quantity to 1, clears isAttrSelect and ends
        // the loop at once.
        dialogAdapter.setOnSelectListener(map -> {
            for (int i = 0; i < map.size(); i++) {
                if (map.get(i) == 0) {
                    tvAdd.setSelected(false);
                    tvAdd.setClickable(false);
                    // Resetting to 1 removes the extra units from the shared counter: with 3
                    // shown, goodsCount drops by 2.
                    FastDeliveryOrderGoodsAdapter.goodsCount -= Integer.parseInt(tvCommCount.getText().toString()) - 1;
                    tvCommCount.setText(String.valueOf(1));
                    isAttrSelect = false;
                    return;
                }
                isAttrSelect = true;
                // Each non-zero entry re-applies the state. With a spec selected, + is enabled and
                // the label is rebuilt from the adapter; without one, + stays off and the quantity
                // resets to 1.
                if (isSelect) {
                    tvAdd.setSelected(true);
                    tvAdd.setClickable(true);
                    attrName = getAttrName();
                    tvCommProduct.setText("(" + attrName + ")");
                } else {
                    tvAdd.setSelected(false);
                    tvAdd.setClickable(false);
                    FastDeliveryOrderGoodsAdapter.goodsCount -= Integer.parseInt(tvCommCount.getText().toString()) - 1;
                    tvCommCount.setText(String.valueOf(1));
                }
            }
        });
    }

    /**
     * Tag labels come from the spec_name of each entry in specs, in order. A tag's position
     * indexes both specs and product_lists, so both lists need an entry per tag.
     */
    private void dealWithSpec() {
        if (dataBean.specification != null && dataBean.specification.size() > 0) {
            isSpecComm = true;
            llSpec.setVisibility(View.VISIBLE);
            mValsList = new ArrayList<>();
            for (FastDeliveryOrder.DataBean.SpecsBean p : dataBean.specs) {
                mValsList.add(p.spec_name);
            }
            spec = mValsList.toArray(new String[mValsList.size()]);
            mAdapter = new TagAdapter<String>(spec) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.adapter_guige_dialog_item,
                            tflSpec, false);
                    tv.setText(s);
                    return tv;
                }
            };
            tflSpec.setAdapter(mAdapter);
            // Starts from the first value of each attribute and preselects tag 0, so the price,
            // the original price and the label describe a full default choice.
            attrName = getFirstAttrName();
            tvCommPices.setText(getFomatPrice(dataBean.product_lists.get(0).price));
            // The spec row ends hidden here, even though its tags and listeners are set up.
            llSpec.setVisibility(View.GONE);
            tvCommProduct.setText("(" + attrName + ")");
            if (spec != null && spec.length > 0) {
                mAdapter.setSelectedList(0);
                selectTag(0);
            }

            tflSpec.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    selectTag(position);
                    return true;
                }
            });

            // An empty set means the tag was deselected: the quantity resets to 1, goodsCount
            // drops by the extra units, + is disabled, and the price and label are hidden.
            // Re-selecting restores + only if isAttrSelect still holds.
            tflSpec.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (selectPosSet.size() == 0) {
                        isSelect = false;
                        FastDeliveryOrderGoodsAdapter.goodsCount -= Integer.parseInt(tvCommCount.getText().toString()) - 1;
                        tvCommCount.setText(String.valueOf(1));
                        setAdd(isSelect, false);
                    } else {
                        isSelect = true;
                        setAdd(true, isAttrSelect);
                    }
                }
            });
        } else {
            // Without attributes, the price comes from the first product and the label is empty.
            // Close handling then matches dataList rows on empty specs text.
            isSpecComm = false;
            llSpec.setVisibility(View.GONE);
            tvCommPices.setText(getFomatPrice(dataBean.product_lists.get(0).price));
            tvCommProduct.setText("");
        }
    }

    /**
     * Formats the price with NumberFormatUtils and draws only its first character at 10 dp. A
     * price that is not a number makes Double.parseDouble throw.
     */
    private SpannableString getFomatPrice(String price) {
        String string = NumberFormatUtils.getInstance().format(Double.parseDouble(price));
        SpannableString spannableString = new SpannableString(string);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The + state follows isAttrSelect alone, while the price and label visibility follow
     * isSelect.
     */
    private void setAdd(boolean isSelect, boolean isAttrSelect) {
        tvAdd.setSelected(isAttrSelect);
        tvAdd.setClickable(isAttrSelect);
        tvCommPices.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        tvCommProduct.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the price from product_lists and the original price from specs at the same index, and
     * records that spec's name. The label keeps the current attrName.
     */
    private void selectTag(int position) {
        specPosition = position;//规格的位置
        tvCommPices.setText(getFomatPrice(dataBean.product_lists.get(position).price));//价格
        tvOriginalPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(dataBean.specs.get(position).price)));
        specs = dataBean.specs.get(position).spec_name;
        tvCommProduct.setText("(" + attrName + ")");

    }

    @OnClick({R.id.iv_close, R.id.tvAdd, R.id.tvMinus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                // Closing writes the dialog's choice back into the static dataList. A row whose
                // specs text matches the shown label is updated in place. Otherwise the last row
                // is filled when it has no specs yet, or a new row is added.
                for (int i = 0; i < FastConfirmOrderActivity.dataList.size(); i++) {
                    if (FastConfirmOrderActivity.dataList.get(i).specs.equals(tvCommProduct.getText().toString())) {
                        position = i;
                        isAlike = true;
                        break;
                    } else {
                        isAlike = false;
                    }
                }
                if (isAlike) {
                    // The stored price stays the unit price; the confirm screen multiplies it by
                    // the count.
                    FastConfirmOrderActivity.dataList.get(position).specs = tvCommProduct.getText().toString();
                    FastConfirmOrderActivity.dataList.get(position).count = tvCommCount.getText().toString();
                } else {
                    // An empty last row is filled in place instead of adding a row.
                    if (Utils.isEmpty(FastConfirmOrderActivity.dataList.get(FastConfirmOrderActivity.dataList.size() - 1).specs)) {
                        FastConfirmOrderActivity.dataList.get(FastConfirmOrderActivity.dataList.size() - 1).specs = tvCommProduct.getText().toString();
                        FastConfirmOrderActivity.dataList.get(FastConfirmOrderActivity.dataList.size() - 1).count = tvCommCount.getText().toString();
                    } else if (FastDeliveryOrderGoodsAdapter.goodsCount > Integer.parseInt(dataBean.limit) && Integer.parseInt(dataBean.limit) != 0) {
                        ToastUtil.show("超出最大限购数量1");
                    } else {
                        // A new row copies the photo, unit price and title of the first product,
                        // and takes its count and label from the dialog.
                        FastDeliveryOrder.DataBean.ProductListsBean productListsBean = new FastDeliveryOrder.DataBean.ProductListsBean();
                        productListsBean.photo = dataBean.product_lists.get(0).photo;
                        productListsBean.price = dataBean.product_lists.get(0).price;
                        productListsBean.title = dataBean.product_lists.get(0).title;
                        productListsBean.count = tvCommCount.getText().toString();
                        productListsBean.specs = tvCommProduct.getText().toString();
                        FastConfirmOrderActivity.dataList.add(productListsBean);
                    }
                }
                // The refresh event is posted after every close, whether a row changed or not.
                EventBus.getDefault().post(new MessageEvent(FastConfirmOrderActivity.REFRESH_ADAPTER));
                break;
            case R.id.tvMinus:
                // Minus stops at 1 and moves goodsCount down in step with the shown count.
                if (Integer.parseInt(tvCommCount.getText().toString()) > 1) {
                    tvCommCount.setText(String.format("%d", (Integer.parseInt(tvCommCount.getText().toString()) - 1)));
                    FastDeliveryOrderGoodsAdapter.goodsCount -= 1;
                }
                break;
            case R.id.tvAdd:
                // A limit of 0 means no cap. Otherwise + is refused once goodsCount reaches limit
                // − 1: with limit 5, a goodsCount of 4 blocks the step. limit must parse as an
                // int.
                if (Integer.parseInt(dataBean.limit) != 0 && FastDeliveryOrderGoodsAdapter.goodsCount >= Integer.parseInt(dataBean.limit) - 1) {
                    ToastUtil.show("超出最大限购数量");
                    return;
                }
                tvCommCount.setText(String.format("%d", (Integer.parseInt(tvCommCount.getText().toString()) + 1)));
                FastDeliveryOrderGoodsAdapter.goodsCount += 1;
                break;
        }
    }

    /**
     * Joins each attribute key with its chosen value from the adapter's maps, by index from 0.
     * Keys size and ice with values L and less give -size_L-ice_less. Returns null before
     * dealWithAttr has created the adapter.
     */
    public String getAttrName() {
        if (dialogAdapter != null) {
            SparseArray<String> stateArray = dialogAdapter.getValMap();
            SparseArray<String> keyArray = dialogAdapter.getKeyMap();
            StringBuilder tvName = new StringBuilder();
            for (int i = 0; i < keyArray.size(); i++) {
                tvName.append("-" + keyArray.get(i) + "_" + stateArray.get(i));
            }
            return tvName.toString();
        }
        return null;
    }

    /**
     * Walks the value map only, so the example above gives +L+less.
     */
    public String getShopCartAttrName() {
        if (dialogAdapter != null) {
            SparseArray<String> stateArray = dialogAdapter.getValMap();
            StringBuilder tvName = new StringBuilder();
            for (int i = 0; i < stateArray.size(); i++) {
                tvName.append("+" + stateArray.get(i));
            }
            return tvName.toString();
        }
        return null;
    }

    /**
     * Builds the default label from the first value of each attribute, e.g. -size_S. Each
     * attribute needs at least one value; an empty list gives an empty string.
     */
    public String getFirstAttrName() {
        StringBuilder tvName = new StringBuilder();
        if (dataBean.specification.size() > 0) {
            for (int i = 0; i < dataBean.specification.size(); i++) {
                tvName.append("-" + dataBean.specification.get(i).key + "_" + dataBean.specification.get(i).val.get(0));
            }
            return tvName.toString();
        }
        return "";

    }

    /**
     * Default-value counterpart of getShopCartAttrName, giving +S for the same example.
     */
    public String getFirstShopCartAttrName() {
        StringBuilder tvName = new StringBuilder();
        if (dataBean.specification.size() > 0) {
            for (int i = 0; i < dataBean.specification.size(); i++) {
                tvName.append("+" + dataBean.specification.get(i).val.get(0));
            }
            return tvName.toString();
        }
        return "";

    }

    /**
     * Must be called before show. The dialog keeps this reference and reads it on every show.
     */
    public void setData(FastDeliveryOrder.DataBean dataList) {
        dataBean = dataList;
    }
}
