/*
 * Lists add-on items, each with a selected quantity kept in commodityCount and capped by the
 * item's quota and its stock. onBindViewHolder draws a row from that map. The three click handlers
 * change the count, update only the tapped row's views in place and tell the listener so the owner
 * can recompute totals. getFormatHuangouStr turns the non-zero counts into an id:count string.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorronor.common.adapter.BaseRvAdapter;
import com.dorronor.common.adapter.BaseViewHolder;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HuangouBean;

import java.util.HashMap;

public class HuangouAdapter extends BaseRvAdapter<HuangouBean> {
    /**
     * Selected quantity per item, looked up by the bean's equals and hashCode. An item with no
     * entry counts as 0, and entries that fall to 0 stay in the map.
     */
    public HashMap<HuangouBean, Integer> commodityCount;
    private double totalPrice;
    private HuangouAdapter.OnInfoChangeListener infoChangeListener;

    public HuangouAdapter(Context context) {
        super(context);
        this.commodityCount = new HashMap<>();
    }

    @Override
    public int getLayoutResourceId(int viewType) {
        return R.layout.list_item_huangou_layout;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        HuangouBean huangouBean = data.get(position);
        String photoUrl = huangouBean.getPhoto();
        Utils.LoadStrPicture(context, photoUrl + "", (ImageView) holder.getView(R.id.iv_image));
        int currentNumber;
        currentNumber = getSelecteCount(huangouBean);
        int max_number = Utils.parseInt(huangouBean.getQuota());
        int stockNumber = Utils.parseInt(huangouBean.getSale_sku());
        // A count stored by an earlier bind is clamped if the quota or stock has since dropped.
        // For example, quota 5, stock 3 and a stored 4 become 3, which is written back.
        if (currentNumber > max_number || currentNumber > stockNumber) {
            currentNumber = Math.min(max_number,stockNumber);
            commodityCount.put(huangouBean, currentNumber);
        }
        holder.setText(huangouBean.getTitle(), R.id.tv_name);
        holder.setText(getFormatPriceStr(huangouBean.getPrice()), R.id.tv_price);
        holder.setText(getFormatOldPriceStr(huangouBean.getOldprice()), R.id.tv_old_price);
        holder.setText(String.valueOf(currentNumber), R.id.tv_count);
        updateButtonVisibility(holder, currentNumber);

        // Add stays enabled only while the count is below both limits, so reaching either greys it
        // out.
        holder.getView(R.id.tv_add).setEnabled(currentNumber < max_number && currentNumber < stockNumber);

        // Listeners are set again on every bind so they capture this row's current bean and holder
        // after recycling.
        holder.setOnClickListener(R.id.tv_minus, view -> {
            onMinusEvent(holder, huangouBean);
        });
        holder.setOnClickListener(R.id.tv_add, view -> {
            onAddEvent(holder, huangouBean, view);
        });
        holder.setOnClickListener(R.id.tv_huangou, view -> {
            onHuangouEvent(holder, huangouBean);
        });
    }

    private int getSelecteCount(HuangouBean huangouBean) {
        Integer value = commodityCount.get(huangouBean);
        if (value == null)
            return 0;
        else
            return value;
    }

    private void onHuangouEvent(BaseViewHolder holder, HuangouBean huangouBean) {
        int currentNumber = getSelecteCount(huangouBean);
        int max_number = Utils.parseInt(huangouBean.getQuota());
        int stockNumber = Utils.parseInt(huangouBean.getSale_sku());
        // The start button is only shown at count 0; if it is reached with a positive count, it
        // shows an error toast and changes nothing.
        if (currentNumber > 0) {
            Toast.makeText(context, R.string.mall_程序出错, Toast.LENGTH_SHORT).show();
            return;
        }
        // With a quota or stock of 0 the tap does nothing, since 0 >= 0.
        if (currentNumber >= max_number || currentNumber >= stockNumber)
            return;
        // First selection: the count becomes 1 and the row swaps to the minus, count and add
        // controls.
        currentNumber++;
        updateButtonVisibility(holder, currentNumber);
        holder.getView(R.id.tv_add).setEnabled(currentNumber < max_number && currentNumber < stockNumber);
        commodityCount.put(huangouBean, currentNumber);
        holder.setText(String.valueOf(currentNumber), R.id.tv_count);
        notifyTotalPriceChange();
    }

    private void onMinusEvent(BaseViewHolder holder, HuangouBean huangouBean) {
        int currentNumber = getSelecteCount(huangouBean);
        int max_number = Utils.parseInt(huangouBean.getQuota());
        int stockNumber = Utils.parseInt(huangouBean.getSale_sku());
        if (currentNumber <= 0)
            return;
        currentNumber--;
        // Only the step down to 0 changes the layout, bringing the start button back.
        if (currentNumber == 0) {
            updateButtonVisibility(holder, currentNumber);
        }
        // Dropping below a limit re-enables add. For example, quota 2 at count 2 goes down to 1
        // and add turns on again.
        holder.getView(R.id.tv_add).setEnabled(currentNumber < max_number && currentNumber < stockNumber);
        commodityCount.put(huangouBean, currentNumber);
        holder.setText(String.valueOf(currentNumber), R.id.tv_count);
        notifyTotalPriceChange();
    }

    private void onAddEvent(BaseViewHolder holder, HuangouBean huangouBean, View view) {
        int currentNumber = getSelecteCount(huangouBean);
        int max_number = Utils.parseInt(huangouBean.getQuota());
        int stockNumber = Utils.parseInt(huangouBean.getSale_sku());
        // Only the quota is checked here. The stock cap works through the enabled flag set below
        // and at bind: with quota 3 and stock 2, going from 1 to 2 disables add because 2 < 2
        // fails.
        if (currentNumber >= max_number)
            return;
        currentNumber++;
        view.setEnabled(currentNumber < max_number && currentNumber < stockNumber);
        commodityCount.put(huangouBean, currentNumber);
        holder.setText(String.valueOf(currentNumber), R.id.tv_count);
        notifyTotalPriceChange();
    }

    private void updateButtonVisibility(BaseViewHolder holder, int selectCount) {
        // When the count is positive, the start button is hidden and the minus, count and add
        // controls are shown; when it is 0, it is the reverse.
        boolean showAdd = selectCount > 0;
        holder.setVisibility(showAdd ? View.GONE : View.VISIBLE, R.id.tv_huangou);
        holder.setVisibility(showAdd ? View.VISIBLE : View.GONE, R.id.tv_minus);
        holder.setVisibility(showAdd ? View.VISIBLE : View.GONE, R.id.tv_count);
        holder.setVisibility(showAdd ? View.VISIBLE : View.GONE, R.id.tv_add);
    }

    private void notifyTotalPriceChange() {
        if (infoChangeListener != null) {
            // 订单总价改变回调
            infoChangeListener.onInfoChange();
        }
    }

    private SpannableString getFormatOldPriceStr(String oldPriceStr) {
        // Parses the text to a number and formats it with the shared formatter. The first
        // character gets 14dip type and the whole string a strike-through.
        String moneyStr = NumberFormatUtils.getInstance().format(Utils.parseDouble(oldPriceStr));
        SpannableString ss = new SpannableString(moneyStr);
        //second和third是range for span不能大于String.length,length+1也不行,这样会报错。
        // 新建绝对大小属性对象用来设置TextView中的字体大小，boolean dip值得是，是否根据分辨率进行适配。
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        StrikethroughSpan size2Span = new StrikethroughSpan();
        //0,1的0表示包括，1表示不包括 含头不含尾 range用来指定范围
        ss.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(size2Span, 0, moneyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private SpannableString getFormatPriceStr(String moneyStr) {
        // Same format as the old price, but without the strike-through.
        moneyStr = NumberFormatUtils.getInstance().format(Utils.parseDouble(moneyStr));
        SpannableString ss = new SpannableString(moneyStr);
        //second和third是range for span不能大于String.length,length+1也不行,这样会报错。
        // 新建绝对大小属性对象用来设置TextView中的字体大小，boolean dip值得是，是否根据分辨率进行适配。
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);

        //0,1的0表示包括，1表示不包括 含头不含尾 range用来指定范围
        ss.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setInfoChangeListener(HuangouAdapter.OnInfoChangeListener infoChangeListener) {
        this.infoChangeListener = infoChangeListener;
    }

    /**
     * Builds comma-joined "productId:count" pairs in list order and skips zero counts. For
     * example, item 7 with 2 and item 9 with 1 give "7:2,9:1".
     */
    public String getFormatHuangouStr() {
        StringBuilder sb = new StringBuilder("");
        if (data == null || data.size() == 0 || commodityCount.size() == 0) {
            return sb.toString();
        }
        for (HuangouBean huangouBean : data) {
            int currentNumber = getSelecteCount(huangouBean);
            if (currentNumber <= 0)
                continue;
            sb.append(huangouBean.getProduct_id() + ":" + currentNumber + ",");
        }
        String result = sb.toString();
        // Strips the trailing comma. The length check covers a map that holds only zero counts,
        // which leaves the string empty.
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public interface OnInfoChangeListener {
        void onInfoChange();
    }
}
