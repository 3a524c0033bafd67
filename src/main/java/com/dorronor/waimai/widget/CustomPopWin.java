/*
 * Shows a drop-down filter panel with a category tag list and a price range, kept in step between
 * a two-thumb seek bar and min/max text fields. The constructor collects the category titles, and
 * onCreate seeds the seek bar and the fields from the model's small and big strings and wires
 * listeners that sync each side to the other. The chosen category's type id and title go to Hawk
 * under "fast_type" and "fast_type_name" rather than to the listener. Confirm hands the raw
 * min/max text to the registered listener, and reset restores the model defaults and the first
 * category.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.CategoryModel;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.orhanobut.hawk.Hawk;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomPopWin extends PartShadowPopupView {


    @BindView(R.id.tag_group_category)
    TagFlowLayout tagGroupCategory;
    @BindView(R.id.sb_range)
    RangeSeekBar sbRange;
    @BindView(R.id.et_min)
    EditText etMin;
    @BindView(R.id.et_max)
    EditText etMax;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_reset)
    Button btnReset;
    /**
     * Titles are in the same order as categoryData.fenlei, so a tag position indexes straight into
     * fenlei.
     */
    List<String> tags;

    /**
     * Cleared before every text edit and set after it, and set when a thumb is touched;
     * onRangeChanged writes into the fields only while it is true, so a range callback arriving
     * during onTextChanged leaves the field being edited alone.
     */
    private Boolean isInput = false;

    private Context mContext;
    private onConfirmClickListener mListener;
    CategoryModel categoryData;
    /**
     * data.fenlei must be non-null; onCreate also needs it non-empty because it reads element 0.
     */
    public CustomPopWin(Context context,CategoryModel data) {
        super(context);
        tags = new ArrayList<>();
        mContext = context;
        categoryData = data;
        for (int i = 0; i < data.fenlei.size(); i++) {
            tags.add(data.fenlei.get(i).title);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        sbRange.getLeftSeekBar().setThumbDrawableId(R.mipmap.icon_min);
        sbRange.getRightSeekBar().setThumbDrawableId(R.mipmap.icon_max);
        sbRange.setIndicatorTextDecimalFormat("0.00");
        // small and big must parse as floats; a NumberFormatException here is not caught, unlike
        // in the listeners below.
        sbRange.setRange(Float.parseFloat(categoryData.small), Float.parseFloat(categoryData.big));
        sbRange.setProgress(Float.parseFloat(categoryData.small), Float.parseFloat(categoryData.big));
        etMax.setText(categoryData.big);
        etMin.setText(categoryData.small);
        // The first category is the default selection and is stored at once, so readers of Hawk
        // see a value even if no tag is tapped.
        Hawk.put("fast_type",categoryData.fenlei.get(0).type_id);
        Hawk.put("fast_type_name",categoryData.fenlei.get(0).title);
        tagGroupCategory.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.adapter_guige_dialog_item, parent, false);
                tv.setText(s);
                return tv;
            }
        });
        tagGroupCategory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Hawk.put("fast_type",categoryData.fenlei.get(position).type_id);
                Hawk.put("fast_type_name",categoryData.fenlei.get(position).title);
                return false;
            }
        });
        // Highlights tag 0 so the visible selection matches the Hawk values written above.
        tagGroupCategory.getAdapter().setSelectedList(0);
        etMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isInput = false;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields need text before the bar moves; while one is empty the bar keeps its
                // last position.
                if (Utils.isEmpty(etMin.getText().toString()) || Utils.isEmpty(etMax.getText().toString())) {
                    return;
                }
                try {
                    // Out-of-range max values are ignored: with small "0" and big "100", typing
                    // "150" leaves the bar unchanged, and the focus listener later puts "100" back
                    // in the field.
                    if (Float.parseFloat(etMax.getText().toString()) > Float.parseFloat(categoryData.big)) {
                        return;
                    }
                    if (Float.parseFloat(etMax.getText().toString()) < Float.parseFloat(categoryData.small)) {
                        return;
                    }
                    sbRange.setProgress(Float.parseFloat(etMin.getText().toString()), Float.parseFloat(etMax.getText().toString()));
                } catch (NumberFormatException e) {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                isInput = true;
            }
        });
        etMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isInput = false;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Min must lie strictly between small and big; otherwise the left thumb goes
                    // to small. With small 10 and big 100, "5" gives a left thumb at 10, and so
                    // does "10" itself through the else branch. An empty max makes parseFloat
                    // throw, which the catch swallows.
                    if (!Utils.isEmpty(etMin.getText().toString()) && Float.parseFloat(etMin.getText().toString()) > Float.parseFloat(categoryData.small)
                            && Float.parseFloat(etMin.getText().toString()) < Float.parseFloat(categoryData.big)) {
                        sbRange.setProgress(Float.parseFloat(etMin.getText().toString()), Float.parseFloat(etMax.getText().toString()));
                    } else {
                        sbRange.setProgress(Float.parseFloat(categoryData.small), Float.parseFloat(etMax.getText().toString()));
                    }
                } catch (NumberFormatException e) {
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                isInput = true;
            }
        });
        etMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs on both gaining and losing focus, since the focus flag is not checked.
                try {
                    if (Utils.isEmpty(etMax.getText().toString()) || Float.parseFloat(etMax.getText().toString()) > Float.parseFloat(categoryData.big)
                            || Float.parseFloat(etMax.getText().toString()) < Float.parseFloat(categoryData.small)) {
                        // setText fires the max TextWatcher, which then moves the right thumb to
                        // big.
                        etMax.setText(categoryData.big);
                    }
                } catch (NumberFormatException e) {
                    return;
                }
            }
        });
        etMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                try {
                    if (Utils.isEmpty(etMin.getText().toString()) || Float.parseFloat(etMin.getText().toString()) < Float.parseFloat(categoryData.small)
                            || Float.parseFloat(etMin.getText().toString()) > Float.parseFloat(categoryData.big)) {
                        etMin.setText(categoryData.small);
                    }
                } catch (NumberFormatException e) {
                    return;
                }
            }
        });
        sbRange.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // String.valueOf on a float always yields a decimal point, so a thumb at 100
                // writes "100.0" into the field.
                if (isInput) {
                    etMin.setText(String.valueOf(leftValue));
                    etMax.setText(String.valueOf(rightValue));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                isInput = true;
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                isInput = true;
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwin_custom;
    }


    /**
     * Replacing the model after onCreate does not re-seed the bar or tags; only later range checks
     * and reset read the new values.
     */
    public void setCategoryData(CategoryModel categoryData) {
        this.categoryData = categoryData;
    }

    public void setListener(onConfirmClickListener listener) {
        this.mListener = listener;
    }



    /**
     * Receives the field text unparsed, and one side may be an empty string.
     */
    public interface onConfirmClickListener {
        void onClick(String min,String max);
    }

    @OnClick({R.id.btn_confirm, R.id.btn_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Only both fields empty is rejected, with a toast asking for both prices; one
                // empty field still reaches the listener, which must already be set through
                // setListener.
                if (Utils.isEmpty(etMax.getText().toString()) && Utils.isEmpty(etMin.getText().toString())) {
                    ToastUtil.show("请输入最高价与最低价");
                    return;
                }
                mListener.onClick(etMin.getText().toString(),etMax.getText().toString());
                break;
            case R.id.btn_reset:
                // These setText calls fire both TextWatchers, which move the thumbs back to the
                // defaults.
                etMin.setText(categoryData.small);
                etMax.setText(categoryData.big);
                // Reselects tag 0 and rewrites Hawk so the stored category matches the reset view.
                tagGroupCategory.getAdapter().setSelectedList(0);
                Hawk.put("fast_type",categoryData.fenlei.get(0).type_id);
                Hawk.put("fast_type_name",categoryData.fenlei.get(0).title);
                break;
        }
    }
}
