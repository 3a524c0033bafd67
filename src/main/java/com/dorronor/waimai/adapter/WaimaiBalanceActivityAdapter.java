/*
 * Binds balance records into rows that show the intro text, the formatted date and the signed
 * amount. Positive and negative amounts are told apart by the text of the number alone.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorronor.common.model.Balancemodel;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.RecycleViewBaseAdapter;
import com.dorronor.common.widget.SuperViewHolder;
import com.dorronor.waimai.R;

public class WaimaiBalanceActivityAdapter extends RecycleViewBaseAdapter<Balancemodel> {
    private Context context;

    public WaimaiBalanceActivityAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView xiaofei = (TextView) holder.getView(R.id.xiaofei);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView moeny = (TextView) holder.getView(R.id.moeny);
        TextView tvMessage = (TextView) holder.getView(R.id.tv_message);
        Balancemodel balancemodel = mDataList.get(position);
        tvMessage.setText(balancemodel.getIntro());
        // The dateline must be a numeric string; Long.parseLong throws NumberFormatException
        // otherwise.
        time.setText(Utils.convertDate(Long.parseLong(balancemodel.getDateline()), null));
        // A number containing "-" is shown as is in red, while any other gets a "+" prefix in
        // black; e.g. "-12.5" stays "-12.5", and "30" becomes "+30".
        if (balancemodel.getNumber().contains("-")) {
            moeny.setTextColor(context.getResources().getColor(R.color.color_FF725C));
            moeny.setText("" + balancemodel.getNumber());
        } else {
            moeny.setTextColor(context.getResources().getColor(R.color.black));
            moeny.setText("+" + balancemodel.getNumber());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.waimai_yue_adpter;
    }
}
