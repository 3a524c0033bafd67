/*
 * Backs a list view of day labels. The caller supplies the list with setData and marks the chosen
 * index with setPosition, and each of these calls redraws every row.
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
 * Day column of the delivery-time sheet; the chosen day is drawn on white, the others on grey.
 */
public class ServerTimeLeftAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference. A null list is replaced by an empty one, so getCount never fails.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Starts at 0, so the first day is drawn as chosen until setPosition is called.
     */
    private int position;

    public ServerTimeLeftAdapter(Context context) {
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
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Rows are reused, so the background and text colour are set for both states on every
        // call, not only for the chosen row.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        text.setText(data.get(i));
        text.setTextSize(14);
        boolean selected = i == position;
        convertView.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        text.setTextColor(selected ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
        return convertView;
    }
}
