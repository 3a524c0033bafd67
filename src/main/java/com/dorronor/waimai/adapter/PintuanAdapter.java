/*
 * Shows content entries in a RecyclerView, each row with a rounded photo, a title, a price, a
 * count of people still missing and a group size. The list passed to the constructor is kept as
 * the same reference and read directly, and a null list gives zero rows. Row taps go to an
 * optional ButtonInterface1 set through buttonSetOnclick1; with none set, taps do nothing.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HpHeader1Bean;

import java.util.List;

public class PintuanAdapter extends RecyclerView.Adapter<PintuanAdapter.MainMenuViewHolder> {
    /***
     * 属性
     */
    protected Context context;   //上下文
    protected List<HpHeader1Bean.ContentBean> pintuanBeans;

    public PintuanAdapter(Context context, List<HpHeader1Bean.ContentBean> mainMenus) {
        this.context = context;
        this.pintuanBeans = mainMenus;
    }

    //RecyclerView没有onItemClickListener,所以用接口模拟点击事件
    //写接口
    public interface ButtonInterface1 {
        public void onclick(View view, int position);
    }

    private ButtonInterface1 buttonInterface1;


    //给buttonInterface1赋值
    public void buttonSetOnclick1(ButtonInterface1 buttonInterface1) {
        this.buttonInterface1 = buttonInterface1;
    }

    /**
     * The row is inflated with no parent, so layout parameters on the layout's root are not
     * resolved against the RecyclerView.
     */
    @Override //onCreateViewHolder 创建ViewHolder
    public MainMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //载入布局
        View view = LayoutInflater.from(context).inflate(R.layout.pintuan_index_recycler, null);
        MainMenuViewHolder holder = new MainMenuViewHolder(view);
        return holder;
    }

    //onBindViewHolder 设置list_item、并设置点击事件
    @Override
    public void onBindViewHolder(MainMenuViewHolder holder, final int position) {
        // Each entry must have a non-null price, because its length is read to pick the text size.
        HpHeader1Bean.ContentBean menu = pintuanBeans.get(position);
        Glide.with(context).load(menu.photo).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(holder.pintuan_photo);
        holder.pintuan_title.setText(menu.title);
        // Prices longer than five characters use 11sp text instead of 14sp; for example "128.50"
        // (6 characters) gets 11 and "9.90" gets 14.
        if (menu.price.length() > 5) {
            holder.pintuan_parse.setTextSize(11);
        } else {
            holder.pintuan_parse.setTextSize(14);
        }
        holder.pintuan_parse.setText(menu.price);
        // in_hand and buy_num are appended unchanged to fixed labels, giving the missing-people
        // count and the group size.
        holder.pintuan_people.setText("差" + menu.in_hand + "人");
        holder.jirentuan.setText(menu.buy_num + "人团");

        //RecyclerView没有OnItemClickListener、模拟他实现OnItemClickListener事件
        holder.pintuan_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonInterface1 != null) {
                    buttonInterface1.onclick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {  //获取list_item的数量
        return pintuanBeans != null ? pintuanBeans.size() : 0;

    }

    //创建ViewHolder
    class MainMenuViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout pintuan_index;
        public ImageView pintuan_photo;
        public TextView pintuan_title;
        public TextView pintuan_parse, pintuan_people, jirentuan;

        /**
         * Each row view is looked up once per holder, so later binds reuse these references.
         */
        public MainMenuViewHolder(View itemView) {
            super(itemView);
            pintuan_index = (LinearLayout) itemView.findViewById(R.id.pintuan_index);
            pintuan_photo = (ImageView) itemView.findViewById(R.id.pintuan_photo);
            pintuan_title = (TextView) itemView.findViewById(R.id.pintuan_title);
            pintuan_parse = (TextView) itemView.findViewById(R.id.pintuan_parse);
            pintuan_people = (TextView) itemView.findViewById(R.id.pintuan_people);
            jirentuan = (TextView) itemView.findViewById(R.id.jirentuan);
        }
    }

}
