/*
 * Feeds a list of web page menu entries from the items in WebJson params, one row per item. Each
 * row reuses its view holder through the view tag. The search, phone and share types get a fixed
 * label and icon, and the text type shows its own title with a text icon.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorronor.common.model.WebJson;
import com.dorronor.waimai.R;

public class WebviewMoreAdapter extends BaseAdapter {
    private Context context;
    private WebJson webJson;


    public WebviewMoreAdapter(WebJson webJson, Context context) {
        this.webJson = webJson;
        this.context = context;
    }


    @Override
    public int getCount() {
        // The count, the items and each row are read live from webJson, so changes to its item
        // list show up on the next redraw.
        return webJson.getParams().getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return webJson.getParams().getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewholde viewholde;
        if (convertView == null) {
            // With no parent passed, the layout's root layout params are not applied; the holder
            // is stored in the tag so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_webview_more_adapter, null);
            viewholde = new viewholde(convertView);
            convertView.setTag(viewholde);
        } else {
            viewholde = (WebviewMoreAdapter.viewholde) convertView.getTag();
        }
        // A type matching none of the four branches leaves the row with whatever text and icon a
        // recycled view already had.
        if (webJson.getParams().getItems().get(position).getType().equals("search")) {
            viewholde.textView.setText("搜索");
            viewholde.imageView.setImageResource(R.mipmap.icon_search);
        } else if (webJson.getParams().getItems().get(position).getType().equals("phone")) {
            viewholde.textView.setText("电话");
            viewholde.imageView.setImageResource(R.mipmap.btn_call_white_webview);
        } else if (webJson.getParams().getItems().get(position).getType().equals("share")) {
            viewholde.textView.setText("分享");
            viewholde.imageView.setImageResource(R.mipmap.navbar_btn_share);
        } else if (webJson.getParams().getItems().get(position).getType().equals("text")) {
            viewholde.textView.setText(webJson.getParams().getItems().get(position).getParams().getTitle());
            viewholde.imageView.setImageResource(R.mipmap.icon_text_white);
        }
        return convertView;
    }

    /**
     * Caches the label and icon views of one row.
     */
    class viewholde {
        public viewholde(View view) {
            textView = view.findViewById(R.id.textview);
            imageView = view.findViewById(R.id.image);

        }

        TextView textView;
        ImageView imageView;
    }
}
