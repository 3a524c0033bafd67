/*
 * Lists HongbaoBean entries in one of two modes, fixed at construction. In select mode an extra
 * header row at position 0 offers the "no envelope" choice and real items shift down by one.
 * Usable items show a check view and accept taps, while unusable ones show their reason and the
 * v_foreground view. Outside select mode every row shows its tags and taps are ignored. The id set
 * through setSlelcetdRedEnvelopId decides which row is marked, and clicks go to the inherited
 * listener.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HongbaoBean;

public class RedEnvelopAdapter extends BaseRvAdapter<HongbaoBean> {

    /**
     * Only the difference between these two codes matters: getLayoutResourceId maps any type other
     * than VIEW_TYPE_NORMAL to the header layout.
     */
    private static final int VIEW_TYPE_NORMAL = 0x12;
    private static final int VIEW_TYPE_SELECT_HEADER = 0x13;
    private boolean isSelectMode;
    private String selelcetdRedEnvelopId;

    public RedEnvelopAdapter(Context context, boolean isSelectMode) {
        super(context);
        this.isSelectMode = isSelectMode;
    }

    /**
     * The header counts as selected when Utils.parseInt of this id is not positive; an item counts
     * as selected when its hongbao_id equals this id.
     */
    public void setSlelcetdRedEnvelopId(String slelcetdRedEnvelopId) {
        this.selelcetdRedEnvelopId = slelcetdRedEnvelopId;
    }

    /**
     * Only position 0 in select mode is the header, and every other position uses the normal
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (isSelectMode) {
                return VIEW_TYPE_SELECT_HEADER;
            } else {
                return VIEW_TYPE_NORMAL;
            }
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Despite its name, this variable holds the view type, and it decides between header
        // binding and item binding.
        int spanIndex = getItemViewType(position);
        if (spanIndex == VIEW_TYPE_SELECT_HEADER) {
            holder.setText(R.string.不使用红包, R.id.tv_text);
            holder.getView(R.id.iv_select).setSelected(Utils.parseInt(selelcetdRedEnvelopId) > 0 ? false : true);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Header taps report position -1 with a null item.
                    listener.onItemClick(-1, null);
                }
            });
        } else {
            HongbaoBean item = getRealItemData(position);
            // Only an is_canuse value of exactly "1" counts as usable; null or any other value
            // disables the row.
            boolean enable = "1".equals(item.is_canuse);
            // A null or empty selected id marks no item row.
            holder.getView(R.id.iv_select).setSelected(!TextUtils.isEmpty(selelcetdRedEnvelopId) && selelcetdRedEnvelopId.equals(item.hongbao_id));
            // 选择红包模式下，才允许显示选择框。
            holder.setVisibility(isSelectMode ? View.GONE : View.VISIBLE, R.id.tv_use_tag);
            holder.setVisibility(isSelectMode ? View.GONE : View.VISIBLE, R.id.iv_tag);
            holder.setVisibility(isSelectMode && enable ? View.VISIBLE : View.GONE, R.id.iv_select);
            holder.setVisibility(isSelectMode && !enable ? View.VISIBLE : View.GONE, R.id.ll_reason);
            holder.setText(item.title, R.id.tv_title);
            holder.setText(context.getString(R.string.有效期至mf, Utils.convertDate(Utils.parseLong(item.ltime), "yyyy-MM-dd")), R.id.tv_time);
            holder.setText(item.limit_time_label, R.id.tv_time_limit);
            // min_amount and amount are parsed as doubles and formatted through NumberFormatUtils,
            // and the amount text is enlarged to 24dp over its whole length.
            String minPrice = NumberFormatUtils.getNumberFormat().format(Utils.parseDouble(item.min_amount));
            holder.setText(context.getString(R.string.满使用f, minPrice), R.id.tv_price_limit);
            SpannableString priceSpan = new SpannableString(NumberFormatUtils.getInstance().format(Utils.parseDouble(item.amount)));
            priceSpan.setSpan(new AbsoluteSizeSpan(24, true),
                    0, priceSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(priceSpan, R.id.tv_price);
            holder.setText(item.reason, R.id.tv_reason);
            // The foreground view appears only on unusable items in select mode: select mode with
            // is_canuse "0" shows it, and normal mode never does.
            holder.setVisibility(!isSelectMode || enable ? View.GONE : View.VISIBLE, R.id.v_foreground);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null && enable && isSelectMode) {
                    listener.onItemClick(position, item);
                }
            });
        }
    }

    /**
     * Converts an adapter position to a data index by subtracting one for the header in select
     * mode; for example, position 3 reads data item 2.
     */
    private HongbaoBean getRealItemData(int position) {
        if (isSelectMode) {
            return data.get(position - 1);
        } else {
            return data.get(position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row for the header keeps the last data item reachable after the shift.
        if (isSelectMode) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getLayoutResourceId(int spanIndex) {
        if (spanIndex == VIEW_TYPE_NORMAL) {
            return R.layout.list_item_envelop_layout;
        } else {
            return R.layout.list_item_select_header_layout;
        }
    }
}
