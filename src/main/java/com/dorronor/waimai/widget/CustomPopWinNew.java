/*
 * Builds a filter popup whose category tags come from the CategoryModel's fenlei list and whose
 * price bounds come from its small and big strings. onCreate wires the range bar and the min and
 * max fields together, with the flag isInput stopping them from writing into each other in a loop.
 * Category choices go to Hawk as soon as they are made, while prices leave only through the two
 * listeners. Reset also writes the full bounds to Hawk.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.CategoryModel;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.orhanobut.hawk.Hawk;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fast-delivery filter popup: a category tag list (the chosen one is stored in Hawk as
 * "fast_type" / "fast_type_name"), a two-thumb price range and min/max fields kept in step with
 * it. Confirm hands min and max to listener; reset puts everything back to the full range and
 * the first category and tells listener1.
 */
public class CustomPopWinNew extends PartShadowPopupView {
    private final Context mContext;
    private final CategoryModel categoryData;
    /**
     * Titles are in fenlei order, so a tag's position indexes fenlei directly.
     */
    private final List<String> tags = new ArrayList<>();
    private TagFlowLayout tagGroupCategory;
    private RangeSeekBar sbRange;
    private EditText etMin;
    private EditText etMax;
    /** False while a field is being edited, so the range bar does not write back into it. */
    private boolean isInput = false;
    private Listener listener;
    private Listener1 listener1;

    public CustomPopWinNew(Context context, CategoryModel data) {
        super(context);
        mContext = context;
        categoryData = data;
        if (data != null && data.fenlei != null) {
            for (CategoryModel.FenleiBean bean : data.fenlei) {
                tags.add(bean.title);
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwin_custom;
    }

    /**
     * Lower bound of the bar; a missing model or a value that will not parse gives 0.
     */
    private float small() {
        return categoryData == null ? 0f : parse(categoryData.small, 0f);
    }

    private float big() {
        return categoryData == null ? 0f : parse(categoryData.big, 0f);
    }

    /**
     * Trims and parses; null or non-numeric text gives the fallback, since NullPointerException
     * and NumberFormatException are both RuntimeExceptions.
     */
    private static float parse(String value, float fallback) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The raw bound strings, shown as written in the fields; null becomes empty.
     */
    private String smallText() {
        return categoryData == null || categoryData.small == null ? "" : categoryData.small;
    }

    private String bigText() {
        return categoryData == null || categoryData.big == null ? "" : categoryData.big;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tagGroupCategory = findViewById(R.id.tag_group_category);
        sbRange = findViewById(R.id.sb_range);
        etMin = findViewById(R.id.et_min);
        etMax = findViewById(R.id.et_max);
        sbRange.getLeftSeekBar().setThumbDrawableId(R.mipmap.icon_min);
        sbRange.getRightSeekBar().setThumbDrawableId(R.mipmap.icon_max);
        sbRange.setIndicatorTextDecimalFormat("0.00");
        // Range first, so the progress set next lies inside it.
        sbRange.setRange(small(), big());
        sbRange.setProgress(small(), big());
        // The fields are filled before the watchers are added, so this does not move the bar.
        etMin.setText(smallText());
        etMax.setText(bigText());
        tagGroupCategory.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.adapter_guige_dialog_item, parent, false);
                tv.setText(s);
                return tv;
            }
        });
        // A tap stores that category in Hawk straight away, before confirm.
        tagGroupCategory.setOnTagClickListener((view, position, parent) -> {
            storeType(position);
            return false;
        });
        // Opening the popup already stores the first category as chosen.
        selectFirstCategory();
        etMin.addTextChangedListener(new RangeWatcher());
        etMax.addTextChangedListener(new RangeWatcher());
        etMin.setOnFocusChangeListener((view, hasFocus) -> {
            String text = etMin.getText().toString();
            // Runs on both gaining and losing focus; an empty min or a number outside small to big
            // is replaced by the small bound, e.g. 150 with bounds 0 and 100 becomes "0".
            if (Utils.isEmpty(text) || parse(text, small()) < small() || parse(text, small()) > big()) {
                etMin.setText(smallText());
            }
        });
        etMax.setOnFocusChangeListener((view, hasFocus) -> {
            String text = etMax.getText().toString();
            // Same rule for max, restored to the big bound.
            if (Utils.isEmpty(text) || parse(text, big()) > big() || parse(text, big()) < small()) {
                etMax.setText(bigText());
            }
        });
        sbRange.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Runs only after a drag or a finished edit. The fields get String.valueOf of the
                // thumbs, e.g. "20.5". Each setText fires RangeWatcher, which clears isInput
                // before it moves the bar, so the change it causes in the bar is not written back.
                if (isInput) {
                    etMin.setText(String.valueOf(leftValue));
                    etMax.setText(String.valueOf(rightValue));
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Both touch start and stop turn write-back on, so dragging updates the fields.
                isInput = true;
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                isInput = true;
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String min = etMin.getText().toString();
            String max = etMax.getText().toString();
            // Blocked only when both fields are empty; one empty field is passed on as an empty
            // string.
            if (Utils.isEmpty(min) && Utils.isEmpty(max)) {
                ToastUtil.show("请输入最高价与最低价");
                return;
            }
            if (listener != null) {
                listener.onClick(min, max);
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(v -> {
            // These setText calls run RangeWatcher too; the explicit setProgress then puts the bar
            // on the full range in any case.
            etMin.setText(smallText());
            etMax.setText(bigText());
            sbRange.setProgress(small(), big());
            selectFirstCategory();
            // The full-range bound strings are kept in Hawk as the reset prices.
            Hawk.put("fast_min", smallText());
            Hawk.put("fast_max", bigText());
            if (listener1 != null) {
                listener1.onClick();
            }
        });
    }

    /** Highlights the first category and stores it as the chosen one. */
    private void selectFirstCategory() {
        // With no categories, nothing is selected or stored.
        if (!tags.isEmpty()) {
            tagGroupCategory.getAdapter().setSelectedList(0);
            storeType(0);
        }
    }

    private void storeType(int position) {
        // Taps come from tags, which mirror fenlei, so this guard only rules out a missing model
        // or list.
        if (categoryData != null && categoryData.fenlei != null && position < categoryData.fenlei.size()) {
            Hawk.put("fast_type", categoryData.fenlei.get(position).type_id);
            Hawk.put("fast_type_name", categoryData.fenlei.get(position).title);
        }
    }

    /** Moves the range bar to the typed values when both are numbers inside the full range. */
    private class RangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Cleared before the change, so the setProgress below does not make the bar rewrite
            // the fields.
            isInput = false;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String minText = etMin.getText().toString();
            String maxText = etMax.getText().toString();
            // Both fields must hold text; editing one checks the pair.
            if (Utils.isEmpty(minText) || Utils.isEmpty(maxText)) {
                return;
            }
            // The NaN fallback marks unparsable text, which the next check rejects.
            float min = parse(minText, Float.NaN);
            float max = parse(maxText, Float.NaN);
            // Out-of-bounds or crossed values leave the bar where it is, e.g. min 50 with max 20.
            if (Float.isNaN(min) || Float.isNaN(max) || min < small() || max > big() || min > max) {
                return;
            }
            sbRange.setProgress(min, max);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Edit done: bar changes may write to the fields again.
            isInput = true;
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener1 getListener1() {
        return listener1;
    }

    public void setListener1(Listener1 listener1) {
        this.listener1 = listener1;
    }

    /** Confirm: the min and max price typed or chosen. */
    public interface Listener {
        void onClick(String min, String max);
    }

    /** Reset. */
    public interface Listener1 {
        void onClick();
    }
}
