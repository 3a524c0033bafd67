/*
 * Backs a list view of time slots, filled with setData and marked with setPosition. Either call
 * redraws all rows, and a position outside the list leaves no row marked.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Time-slot column of the delivery-time sheet; the chosen slot is drawn in the accent colour and
 * marked with a check.
 */
public class ServerTimeRightAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<String> data = new ArrayList<>();
    /**
     * Starts at 0, so the first slot shows as chosen until setPosition is called.
     */
    private int position;

    public ServerTimeRightAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int i) {
        // Returns the plain slot text; the check mark exists only in the drawn row.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        boolean selected = i == position;
        // Text and colour are reset on every call, so a reused row that lost the choice also drops
        // the mark. For example, a chosen slot "10:00" shows as "10:00  ✓".
        text.setText(selected ? data.get(i) + "  ✓" : data.get(i));
        text.setTextSize(14);
        text.setTextColor(selected ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
        return convertView;
    }
}
