/*
 * Renders a list of category titles with one highlighted entry so the user can pick a category.
 * Whenever the first row is bound, its category id is written into Hawk storage. Tapping a title
 * records that row in selectedIndex and rebinds every row so only that row is styled as selected.
 * The tap is then forwarded to the registered ButtonInterface with the view and position.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;
import com.dorronor.waimai.model.HomeCategory1;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class FenleiAdapter extends RecyclerView.Adapter<FenleiAdapter.MainMenuViewHolder> {

    protected Context context;
    protected List<HomeCategory1.CategoryBean> fenleiBeans;

    public FenleiAdapter(Context context, List<HomeCategory1.CategoryBean> fenleiBeans) {
        this.context = context;
        this.fenleiBeans = fenleiBeans;
    }

    /**
     * Optional callback; taps still move the highlight when none is set.
     */
    private ButtonInterface buttonInterface;

    /**
     * 暴露接口
     */
    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    @Override
    public MainMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainMenuViewHolder(LayoutInflater.from(context).inflate(R.layout.fenlei_index_recycler, null));
    }

    @Override
    public void onBindViewHolder(final MainMenuViewHolder holder, final int position) {


        HomeCategory1.CategoryBean bean = fenleiBeans.get(position);

        // Each time the first row is bound, its cate_id is stored under "cart_id_lzd", so the
        // stored id follows whichever entry currently heads the list.
        if (position == 0) {
            Hawk.put("cart_id_lzd",bean.getCate_id());
        }

        holder.fenlei_text.setText(bean.getTitle());

        holder.fenlei_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight uses the holder's position at tap time, while the callback below
                // gets the position captured when this row was bound.
                selectedIndex = holder.getLayoutPosition();
                // A full rebind is needed because the previously highlighted row must lose its
                // styling too; updating only this row would leave two rows highlighted.
                notifyDataSetChanged();

                if (buttonInterface != null) {
                    buttonInterface.onclick(v, position);
                }
            }
        });

        // The selected row gets the accent color, 18 sp text and a visible indicator. Other rows
        // get 16 sp text and an INVISIBLE indicator, which keeps its space so row sizes stay
        // equal.
        if (selectedIndex == position) {
            holder.fenlei_text.setTextColor(Color.parseColor("#ff8521"));
            holder.fenlei_text.setTextSize(18);

            holder.fenlei_img.setVisibility(View.VISIBLE);

        } else {
            holder.fenlei_text.setTextColor(Color.parseColor("#333333"));
            holder.fenlei_text.setTextSize(16);

            holder.fenlei_img.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return fenleiBeans != null ? fenleiBeans.size() : 0;
    }


    /**
     * Defaults to 0, so the first row is highlighted before any tap.
     */
    private int selectedIndex;

    /**
     * Moves the highlight back to the first row without notifying, so the change appears only on
     * the next rebind.
     */
    public void clear_zld() {
        selectedIndex = 0;
    }

    class MainMenuViewHolder extends RecyclerView.ViewHolder {
        public TextView fenlei_text;
        public ImageView fenlei_img;

        public MainMenuViewHolder(View itemView) {
            super(itemView);

            fenlei_text = (TextView) itemView.findViewById(R.id.fenlei_text);
            fenlei_img = (ImageView) itemView.findViewById(R.id.fenlei_img);
        }
    }

    public interface ButtonInterface {
        void onclick(View view, int position);
    }

}
