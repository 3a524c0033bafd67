/*
 * Shows a dialog where the user picks a spec tag, an option in each attribute row and a quantity
 * for one dish, and on closing writes that choice into FastConfirmOrderActivity.dataList and posts
 * a refresh event. setData must be called before show, because show runs initData, which reads
 * dataBean to build the tags, the attribute list and the prices. The quantity lives in two places
 * kept in step: the tvCommCount text and the static FastDeliveryOrderGoodsAdapter.goodsCount,
 * which each increment, decrement and reset to 1 also adjusts. The flags isSelect and isAttrSelect
 * record whether a spec and all attributes are chosen and together decide whether the add button
 * is enabled.
 */
package com.dorronor.waimai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import org.greenrobot.eventbus.EventBus;

public class FastGuiGeDialog extends Dialog {
    private Context context;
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

    /**
     * Supplied through setData and null until then; every method that builds the dialog's content
     * dereferences it.
     */
    private FastDeliveryOrder.DataBean dataBean;
    private LayoutInflater mInflater;
    private List<String> mValsList;
    private String[] spec;
    private boolean isSelect = true;
    /**
     * Becomes false once the attribute adapter reports 0 for a row; setAdd uses it when a spec tag
     * is reselected.
     */
    private boolean isAttrSelect = true;
    private boolean isSpecComm = false;
    private FastGuiGeDialogAdapter dialogAdapter;
    private String attrName;
    private int specPosition = 0;
    private TagAdapter<String> mAdapter;
    private String specs;
    //菜品列表中是否包含相同的规格属性
    private Boolean isAlike = false;
    private int position = 0;

    public FastGuiGeDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guige_layout);
        ButterKnife.bind(this);
        // Touching outside does not dismiss, so that gesture cannot close the dialog without the
        // save step under iv_close.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is five sixths of the screen width in integer pixels, e.g. 1080 * 5 / 6 = 900.
        params.width = Utils.getScreenW(context) * 5 / 6;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        // initData runs after super.show because the first show runs onCreate, which binds the
        // views initData writes to; the content is rebuilt on every show.
        super.show();
        initData();
    }

    private void initData() {
        dealWithSpec();
        dealWithAttr();
        tvCommentName.setText(dataBean.product_lists.get(0).title);
        // Each show starts the visible count at 1, but goodsCount is not reset here.
        tvCommCount.setText(String.valueOf(1));
        tvAdd.setSelected(true);
        tvAdd.setClickable(true);
    }

    private void dealWithAttr() {
        if (dataBean.specification != null && dataBean.specification.size() > 0) {
            llAttr.setVisibility(View.VISIBLE);
            // With more than two attribute rows the list gets a fixed box of 4/5 by 2/3 of the
            // screen width, e.g. 864 by 720 pixels on a 1080-pixel screen, so it scrolls instead
            // of growing the dialog.
            if (dataBean.specification.size() > 2) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = Utils.getScreenW(context) * 4 / 5;
                layoutParams.height = Utils.getScreenW(context) * 2 / 3;
                rvAttr.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rvAttr.setLayoutParams(layoutParams);
            }

        } else {
            llAttr.setVisibility(View.GONE);
        }
        rvAttr.setLayoutManager(new LinearLayoutManager(context));
        dialogAdapter = new FastGuiGeDialogAdapter(context);
        rvAttr.setAdapter(dialogAdapter);
        dialogAdapter.setData(dataBean.specification);
        // Rows are checked in order; the first row reporting 0 disables adding, collapses the
        // count to 1 and returns, so later rows are not examined. The reset subtracts count - 1
        // from goodsCount, e.g. a count of 4 takes 3 off.
        dialogAdapter.setOnSelectListener(map -> {
            for (int i = 0; i < map.size(); i++) {
                if (map.get(i) == 0) {
                    tvAdd.setSelected(false);
                    tvAdd.setClickable(false);
                    FastDeliveryOrderGoodsAdapter.goodsCount -= Integer.parseInt(tvCommCount.getText().toString()) - 1;
                    tvCommCount.setText(String.valueOf(1));
                    isAttrSelect = false;
                    return;
                } else {
                    isAttrSelect = true;
                    if (isSelect) {
                        tvAdd.setSelected(true);
                        tvAdd.setClickable(true);
                        // The parenthesised attrName label set here is the text the close handler
                        // later matches and stores as specs.
                        attrName = getAttrName();
                        tvCommProduct.setText("(" + attrName + ")");
                    } else {
                        tvAdd.setSelected(false);
                        tvAdd.setClickable(false);
                        FastDeliveryOrderGoodsAdapter.goodsCount -= Integer.parseInt(tvCommCount.getText().toString()) - 1;
                        tvCommCount.setText(String.valueOf(1));
                    }
                }
            }
        });
    }

    private void dealWithSpec() {

        if (dataBean.specification != null && dataBean.specification.size() > 0) {
            isSpecComm = true;
            llSpec.setVisibility(View.VISIBLE);
            mValsList = new ArrayList<>();
            // Tags come from dataBean.specs, while selectTag reads product_lists and specs at the
            // same tag position, so those two lists must line up index for index.
            for (FastDeliveryOrder.DataBean.SpecsBean specsBean : dataBean.specs) {
                mValsList.add(specsBean.spec_name);
            }
            spec = mValsList.toArray(new String[mValsList.size()]);
            tflSpec.setAdapter(mAdapter = new TagAdapter<String>(spec) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.adapter_guige_dialog_item, tflSpec, false);
                    tv.setText(s);
                    return tv;
                }
            });
            attrName = getFirstAttrName();
            tvCommPices.setText(getFomatPrice(dataBean.product_lists.get(0).price));
            llSpec.setVisibility(View.GONE);
            tvCommProduct.setText("(" + attrName + ")");
            if (spec != null && spec.length > 0) {
                // The first tag is preselected and its prices shown, so the dialog opens with a
                // spec chosen and isSelect still true.
                mAdapter.setSelectedList(0);
                selectTag(0);
            }
            tflSpec.setOnTagClickListener((view, position, parent) -> {
                selectTag(position);
                return true;
            });
            // An empty selection collapses the count to 1, lowers goodsCount by count - 1,
            // disables adding and hides price and label; a new selection re-enables adding only if
            // isAttrSelect is true.
            tflSpec.setOnSelectListener(selectPosSet -> {
                if (selectPosSet.size() == 0) {
                    isSelect = false;
                    FastDeliveryOrderGoodsAdapter.goodsCount -= Integer.parseInt(tvCommCount.getText().toString()) - 1;
                    tvCommCount.setText(String.valueOf(1));
                    setAdd(isSelect, false);
                } else {
                    isSelect = true;
                    setAdd(true, isAttrSelect);
                }
            });

        } else {
            isSpecComm = false;
            llSpec.setVisibility(View.GONE);
            tvCommPices.setText(getFomatPrice(dataBean.product_lists.get(0).price));
            tvCommProduct.setText("");

        }
    }


    /**
     * Parses the price as a double, formats it with NumberFormatUtils and shrinks the first
     * character to 10dp. Parsing throws for a null or non-numeric string, and setSpan throws if
     * the formatted text is empty because the span covers characters 0 to 1.
     */
    private SpannableString getFomatPrice(String price) {
        String formatPrice = NumberFormatUtils.getInstance().format(Double.parseDouble(price));
        SpannableString priceString = new SpannableString(formatPrice);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
        priceString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceString;
    }

    /**
     * isAttr alone decides whether adding is enabled; isSpec alone decides whether price and label
     * are visible.
     */
    private void setAdd(boolean isSpec, boolean isAttr) {
        tvAdd.setSelected(isAttr);
        tvAdd.setClickable(isAttr);
        if (isSpec) {
            tvCommPices.setVisibility(View.VISIBLE);
        } else {
            tvCommPices.setVisibility(View.GONE);
        }
        if (isSpec) {
            tvCommProduct.setVisibility(View.VISIBLE);
        } else {
            tvCommProduct.setVisibility(View.GONE);
        }
    }

    /**
     * The tag position selects both the sale price from product_lists and the original price from
     * specs; the label still shows attrName, not the spec name.
     */
    private void selectTag(int position) {
        specPosition = position;
        tvCommPices.setText(getFomatPrice(dataBean.product_lists.get(position).price));
        tvOriginalPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(dataBean.specs.get(position).price)));
        specs = dataBean.specs.get(position).spec_name;
        tvCommProduct.setText("(" + attrName + ")");
    }


    @OnClick({R.id.tvMinus, R.id.tvAdd, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvMinus:
                // Decrementing stops at 1, and goodsCount moves down with the count.
                if (Integer.parseInt(tvCommCount.getText().toString()) > 1) {
                    tvCommCount.setText(String.format("%d", Integer.parseInt(tvCommCount.getText().toString()) - 1));
                    FastDeliveryOrderGoodsAdapter.goodsCount--;
                }
                break;
            case R.id.tvAdd:
                // A limit of 0 means no limit. Otherwise the press is refused once goodsCount
                // reaches limit - 1, e.g. with limit 3 a goodsCount of 1 becomes 2 and the next
                // press shows the toast.
                if (Integer.parseInt(dataBean.limit) != 0 && FastDeliveryOrderGoodsAdapter.goodsCount >= Integer.parseInt(dataBean.limit) - 1) {
                    com.dorronor.mall.ToastUtil.show("超出最大限购数量");
                    return;
                }
                tvCommCount.setText(String.format("%d", Integer.parseInt(tvCommCount.getText().toString()) + 1));
                FastDeliveryOrderGoodsAdapter.goodsCount++;
                break;
            case R.id.iv_close:
                // The views keep their text after dismiss, so the code below still reads the final
                // count and label.
                dismiss();
                //判断菜品列表中是否包含相同的规格属性
                for (int i = 0; i < FastConfirmOrderActivity.dataList.size(); i++) {
                    // Entries are matched by comparing their specs to the label text; the break
                    // makes the first match win.
                    if (FastConfirmOrderActivity.dataList.get(i).specs.equals(tvCommProduct.getText().toString())) {
                        position = i;
                        isAlike = true;
                        break;
                    } else {
                        isAlike = false;
                    }
                }

                // A matching entry has its count replaced by the dialog's count rather than added
                // to.
                if (isAlike) {
                    // The stored price stays the unit price; the confirm screen multiplies it by
                    // the count.
                    FastConfirmOrderActivity.dataList.get(position).specs = tvCommProduct.getText().toString();
                    FastConfirmOrderActivity.dataList.get(position).count = tvCommCount.getText().toString();
                } else {
                    // A last entry with empty specs is filled in place instead of appending; the
                    // list must not be empty here.
                    if (Utils.isEmpty(FastConfirmOrderActivity.dataList.get(FastConfirmOrderActivity.dataList.size() - 1).specs)) {
                        FastConfirmOrderActivity.dataList.get(FastConfirmOrderActivity.dataList.size() - 1).specs = tvCommProduct.getText().toString();
                        FastConfirmOrderActivity.dataList.get(FastConfirmOrderActivity.dataList.size() - 1).count = tvCommCount.getText().toString();
                    } else {
                        // Appending rechecks the limit with goodsCount >= limit, one higher than
                        // the add button's bound; when exceeded nothing is stored, yet the refresh
                        // event is still posted.
                        if (FastDeliveryOrderGoodsAdapter.goodsCount >= Integer.parseInt(dataBean.limit) && Integer.parseInt(dataBean.limit) != 0) {
                            ToastUtil.show("超出最大限购数量");
                        } else {
                            //将菜品保存到准备数据集
                            FastDeliveryOrder.DataBean.ProductListsBean bean = new FastDeliveryOrder.DataBean.ProductListsBean();
                            // Photo, price and title come from the first product whatever tag was
                            // selected.
                            bean.photo = dataBean.product_lists.get(0).photo;
                            bean.price = dataBean.product_lists.get(0).price;
                            bean.title = dataBean.product_lists.get(0).title;
                            bean.count = tvCommCount.getText().toString();
                            bean.specs = tvCommProduct.getText().toString();
                            FastConfirmOrderActivity.dataList.add(bean);
                        }
                    }
                }
                //刷新adapter
                EventBus.getDefault().post(new MessageEvent(FastConfirmOrderActivity.REFRESH_ADAPTER));
                break;
            default:
                break;
        }
    }

    /**
     * Joins each row as -key_value, reading both SparseArrays by keys 0 to keyMap.size() - 1, so
     * keys must run from 0 without gaps. Keys {0: A, 1: B} with values {0: x, 1: y} give -A_x-B_y;
     * before the first show the adapter is null and this returns null.
     */
    public String getAttrName() {
        if (dialogAdapter != null) {
            SparseArray<String> valMap = dialogAdapter.getValMap();
            SparseArray<String> keyMap = dialogAdapter.getKeyMap();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < keyMap.size(); i++) {
                stringBuilder.append("-" + keyMap.get(i) + "_" + valMap.get(i));
            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Walks only the value map, giving +x+y for values x and y; null before the adapter exists.
     */
    public String getShopCartAttrName() {
        if (dialogAdapter != null) {
            SparseArray<String> valMap = dialogAdapter.getValMap();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < valMap.size(); i++) {
                stringBuilder.append("+" + valMap.get(i));
            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Uses the first value of each attribute, so each needs at least one value; returns an empty
     * string for none and throws if specification is null.
     */
    public String getFirstAttrName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (dataBean.specification.size() > 0) {
            for (int i = 0; i < dataBean.specification.size(); i++) {
                stringBuilder.append("-" + dataBean.specification.get(i).key + "_" + dataBean.specification.get(i).val.get(0));
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }

    public String getFirstShopCartAttrName() {
        StringBuilder stringBuilder = new StringBuilder();
        if (dataBean.specification.size() > 0) {
            for (int i = 0; i < dataBean.specification.size(); i++) {
                stringBuilder.append("+" + dataBean.specification.get(i).val.get(0));
            }
            return stringBuilder.toString();
        } else {
            return "";
        }
    }


    public void setData(FastDeliveryOrder.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
