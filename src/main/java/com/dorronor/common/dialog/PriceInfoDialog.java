/*
 * Dialog that shows a real price above an itemised list of extra charges. setData stores a price
 * model and three strings. initDialog sets the price text, wires the close button and calls
 * inflateViews, which appends one row per non-empty amount to a container in a fixed order. Each
 * amount goes through getFormatPrice, so an empty or unparsable value just drops its row.
 */
package com.dorronor.common.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heshi.waimai.R;
import com.dorronor.common.model.PriceInfoModel;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class PriceInfoDialog extends BaseDialog {

    private PriceInfoModel priceInfoModel;
    private String realPrice, xiaofei,hongbao;

    /**
     * initDialog reads these fields, so they must be set before it runs; the real price is shown
     * exactly as given, unlike the row amounts, which are reformatted.
     */
    public void setData(PriceInfoModel model,String price,String xiaofei_str,String honghao){
        this.priceInfoModel = model;
        this.realPrice = price;
        this.xiaofei = xiaofei_str;
        this.hongbao = honghao;


    }

    @Override
    public void initDialog(ViewHolder viewHolder, BaseDialog baseDialog) {
        TextView mPriceView = (TextView) viewHolder.getView(R.id.tv_real_price);
        mPriceView.setText(realPrice);
        inflateViews((LinearLayout) viewHolder.getView(R.id.ll_item_container));
        viewHolder.getView(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int provideLauoutId() {
        return R.layout.dialog_priceinfo_layout;
    }

    private void inflateViews(LinearLayout linearLayout) {
        // With no model, no rows are added at all, not even the two rows fed from setData's
        // strings.
        if (priceInfoModel == null) {
            return;
        }
        // 起步费
        String qibu = getFormatPrice(priceInfoModel.getQibu_price());
        // A zero amount formats to "0.00", which is not empty, so its row still appears; only
        // missing or unparsable values are skipped.
        if (!TextUtils.isEmpty(qibu)) {
            // Inflated with attachToRoot false so the row takes layout params from the container,
            // then added explicitly; each later block repeats this pattern with its own label
            // resource.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_priceinfo_layout, linearLayout, false);
            TextView name = view.findViewById(R.id.tv_item_name);
            name.setText(R.string.起步费用);
            TextView price = view.findViewById(R.id.tv_item_price);
            String str = getString(R.string.元f, qibu);
            price.setText(str);

            linearLayout.addView(view);
        }

        // 超距加价
        String juli = getFormatPrice(priceInfoModel.getAddjuli_price());
        if (!TextUtils.isEmpty(juli)) {
            View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_priceinfo_layout, linearLayout, false);
            TextView name2 = view2.findViewById(R.id.tv_item_name);
            name2.setText(R.string.超距加价);
            TextView price2 = view2.findViewById(R.id.tv_item_price);
            String str2 = getString(R.string.元f, juli);
            price2.setText(str2);
            linearLayout.addView(view2);
        }

        // 超时加价
        String time = getFormatPrice(priceInfoModel.getAddtime_price());
        if (!TextUtils.isEmpty(time)) {
            View view3 = LayoutInflater.from(getContext()).inflate(R.layout.item_priceinfo_layout, linearLayout, false);
            TextView name3 = view3.findViewById(R.id.tv_item_name);
            name3.setText(R.string.超时加价);
            TextView price3 = view3.findViewById(R.id.tv_item_price);
            String str3 = getString(R.string.元f, time);
            price3.setText(str3);
            linearLayout.addView(view3);
        }


        // 超重加价
        String weight = getFormatPrice(priceInfoModel.getAddweight_price());
        if (!TextUtils.isEmpty(weight)) {
            View view4 = LayoutInflater.from(getContext()).inflate(R.layout.item_priceinfo_layout, linearLayout, false);
            TextView name4 = view4.findViewById(R.id.tv_item_name);
            name4.setText(R.string.超重加价);
            TextView price4 = view4.findViewById(R.id.tv_item_price);
            String str4 = getString(R.string.元f, weight);
            price4.setText(str4);
            linearLayout.addView(view4);
        }

        //小费
        String xiaofeistr = getFormatPrice(xiaofei);
        if (!TextUtils.isEmpty(xiaofeistr)) {
            View view5 = LayoutInflater.from(getContext()).inflate(R.layout.item_priceinfo_layout, linearLayout, false);
            TextView name5 = view5.findViewById(R.id.tv_item_name);
            name5.setText(R.string.小费);
            TextView price5 = view5.findViewById(R.id.tv_item_price);
            String str5 = getString(R.string.元f, xiaofeistr);
            price5.setText(str5);
            linearLayout.addView(view5);
        }

        //红包

        String honghao = getFormatPrice(hongbao);
        if (!TextUtils.isEmpty(honghao)) {
            View view6 = LayoutInflater.from(getContext()).inflate(R.layout.item_priceinfo_layout, linearLayout, false);
            TextView name6 = view6.findViewById(R.id.tv_item_name);
            name6.setText(R.string.红包);
            TextView price6 = view6.findViewById(R.id.tv_item_price);
            String str6 = getString(R.string.元f, honghao);
            price6.setText(str6);
            linearLayout.addView(view6);
        }
    }

    /**
     * Returns the amount with exactly two decimals, half-up rounding and no grouping separators,
     * or an empty string for empty input; for example "3.456" gives "3.46", "5" gives "5.00" and
     * "1234.5" gives "1234.50".
     */
    private String getFormatPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }

        try{

            double priceF = Double.parseDouble(price);
            // The number instance follows the default locale, so the decimal separator can differ
            // between devices.
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            numberFormat.setGroupingUsed(false);
            String prices = "" + numberFormat.format(priceF);
            return prices;
        }catch (Exception e){
            return "";
        }
    }
}
