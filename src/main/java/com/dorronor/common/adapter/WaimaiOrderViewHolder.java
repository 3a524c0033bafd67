/*
 * Fills one delivery order row and builds its row of action buttons. bindData sets the shop logo
 * and name, a type label chosen from huodong_type, the time, the product title, the summed price
 * and the status message, then passes the bottom LinearLayout to initBtn. initBtn reads the
 * show_btn map. For each known key whose value is 1, it adds a button through generateButton, or a
 * countdown through generateTimeButton for endtime. Each button carries a string tag, which is
 * sent with the item to the listener from AbsCommonOrderViewHolder when the button is tapped.
 */
package com.dorronor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.heshi.waimai.R;
import com.dorronor.common.model.CommonOrderItemBean;
import com.dorronor.common.model.OrderdetailModel;
import com.dorronor.common.utils.NumberFormatUtils;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class WaimaiOrderViewHolder extends AbsCommonOrderViewHolder {

    @BindView(R.id.all_rlay)
    LinearLayout all;
    @BindView(R.id.iv_shop_head)
    RoundImageView ivShopHead;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.order_commodity)
    TextView orderCommodity;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.bottom_lay)
    LinearLayout Laybottom;
    @BindView(R.id.layshop)
    LinearLayout shoplayout;
    @BindView(R.id.countdown)
    CountdownView time;
    @BindView(R.id.laytime)
    LinearLayout laytime;

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.left1_tv)
    TextView mtvLeft1;
    @BindView(R.id.left2_tv)
    TextView mTvleft2;
    @BindView(R.id.v_bg)
    View vBg;

    private Context context;
    private LayoutInflater inflater;

    public WaimaiOrderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // context and inflater are taken once from the row view and reused on every bind to load
        // images and inflate the dynamic buttons.
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);
    }

    @Override

    public void bindData(CommonOrderItemBean itemBean) {
        vBg.setOnClickListener(v -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("waimai_order_list", itemBean);
            }
        });
        Glide.with(context).load("" + itemBean.getShop_logo()).into(ivShopHead);
        tvShopName.setText(itemBean.getShop_title());
        //pintuan  zhixuan  blindbox
        if (itemBean.getHuodong_type() != null && itemBean.getHuodong_type().equals("pintuan")) {
            tvOrderType.setText("外卖（拼团）");
        } else if (itemBean.getHuodong_type() != null && itemBean.getHuodong_type().equals("zhixuan")) {
            tvOrderType.setText("外卖（直选）");
        } else if (itemBean.getHuodong_type() != null && itemBean.getHuodong_type().equals("blindbox")) {
            tvOrderType.setText("外卖（盲盒）");
        } else {
            tvOrderType.setText("外卖");

        }

        // dateline must be a decimal integer string, or Long.parseLong throws and the bind stops
        // here. generateTimeButton reads the same field as seconds.
        tvOrderTime.setText(Utils.convertDate(Long.parseLong(itemBean.getDateline()), null));


        orderCommodity.setText(itemBean.product_title);


        // The price is amount plus money after parsing, so 20 and 2.5 show as 22.5 before
        // formatting.
        tvOrderPrice.setText(NumberFormatUtils.getInstance().format(Utils.parseDouble(itemBean.amount) + Utils.parseDouble(itemBean.money)));

        tvOrderStatus.setTextColor(context.getResources().getColor(R.color.title_color));
        tvOrderStatus.setText(itemBean.getMsg());
        ArrayList<OrderdetailModel.ProductBean> products = itemBean.products;
        if (products != null) {
            int count = products.size();
        }
        // The buttons are rebuilt from this item's show_btn map alone, after the text fields are
        // set.
        initBtn(Laybottom, itemBean);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnActionClickListener() != null) {
                    getOnActionClickListener().invoke("waimai_all", itemBean);
                }
            }
        });
        shoplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnActionClickListener() != null) {
                    getOnActionClickListener().invoke("waimai_goShop", itemBean);
                }
            }
        });

    }


    //订单按钮处理
    private void initBtn(LinearLayout parent, CommonOrderItemBean itemBean) {
        HashMap<String, String> btn = itemBean.show_btn;
        // A null or empty map hides the whole button row.
        boolean isEmpty = (btn == null || btn.size() == 0) ? true : false;
        parent.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // The row is emptied on every bind, even when it is hidden, because a reused row may still
        // hold buttons from the item it showed before.
        parent.removeAllViews();
        if (isEmpty) {
            return;
        }
        // Keys are checked in a fixed sequence and buttons are appended in that sequence, so the
        // countdown, when added, is the first view in the row.
        if (btn.containsKey("endtime")) {
            String endtime = btn.get("endtime");
            if (valideButton(endtime)) {
                generateTimeButton(parent, "waimai_CancleOrder2", itemBean.pay_ltime, itemBean.getDateline(), itemBean);
            }
        }

        if (btn.containsKey("admin")) {
            String admin = btn.get("admin");
            if (valideButton(admin)) {
                generateButton(parent, R.string.申请客服介入, "waimai_kefu", itemBean);
            }
        }

        if (btn.containsKey("see")) {
            String see = btn.get("see");
            if (valideButton(see)) {
            }
        }
        if (btn.containsKey("confirm")) {
            String confirm = btn.get("confirm");
            if (valideButton(confirm)) {

                // pei_type 3 picks the R.string.确认自提 label and any other value picks
                // R.string.确认送达; both send waimai_confirm.
                generateButton(parent, "3".equals(itemBean.pei_type) ? R.string.确认自提 : R.string.确认送达, "waimai_confirm", itemBean);
            }
        }
        if (btn.containsKey("comment")) {
            String comment = btn.get("comment");
            if (valideButton(comment)) {
            }
        }

        if (btn.containsKey("payback")) {
            String payback = btn.get("payback");
            if (valideButton(payback)) {
                generateButton(parent, R.string.申请退款, "waimai_refundorder", itemBean);
            }
        }

        //催单
        if (btn.containsKey("cui")) {
            String cui = btn.get("cui");
            if (valideButton(cui)) {
                generateButton(parent, R.string.催单, "waimai_reminder", itemBean);
            }
        }
        //再来一单
        if (btn.containsKey("again")) {
            String again = btn.get("again");
            if (valideButton(again)) {
                generateButton(parent, R.string.再来一单, "waimai_again", itemBean);
            }
        }
        //取消订单
        if (btn.containsKey("canel")) {
            String canel = btn.get("canel");
            if (valideButton(canel)) {
                generateButton(parent, R.string.取消订单, "waimai_CancleOrder", itemBean);
            }
        }


        if (btn.containsKey("refund_detail")) {
            String refund_detail = btn.get("refund_detail");
            if (valideButton(refund_detail)) {
                generateButton(parent, R.string.退款进度, "waimai_refund_detail", itemBean);
            }
        }


    }

    private void generateTimeButton(LinearLayout parent, String tag, String time, String dateline, CommonOrderItemBean item) {
        // pay_ltime is read as minutes. A value that parses to zero or less adds no view at all.
        int res = Utils.parseInt(time);
        if (res <= 0) {
            return;
        }
        // The remaining milliseconds are the allowed window minus the time since dateline, which
        // is in seconds. With pay_ltime 15 and dateline five minutes ago, this is 900000 minus
        // 300000, giving a 600000 ms countdown.
        long ltime = (res * 60 * 1000) - (new Date().getTime() - (Long.parseLong(dateline) * 1000));
        View view = inflater.inflate(R.layout.item_btn_time_layout, parent, false);
        CountdownView countdownView = (CountdownView) view.findViewById(R.id.countdown);
        countdownView.start(ltime);
        view.setTag(tag);
        // When the countdown ends, the view hides itself and sends the tag passed in by initBtn,
        // waimai_CancleOrder2, with the item.
        countdownView.setOnCountdownEndListener(cv -> {
            view.setVisibility(View.GONE);
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke(tag, item);
            }
        });
        // Tapping the countdown sends waimai_topay, not its own tag. Utils.isFastDoubleClick is
        // checked first so that a repeated tap can be dropped.
        view.setOnClickListener(v -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke("waimai_topay", item);
            }
        });
        parent.addView(view);
    }

    private boolean valideButton(String gearsValue) {
        // Only the exact string 1 enables a button; null, 0 or any other value leaves it out.
        return "1".equals(gearsValue);
    }

    private void generateButton(ViewGroup parent, int text, String tag, CommonOrderItemBean item) {
        // Inflating with attachToRoot false gives the button the parent's layout params without
        // attaching it, so the addView below adds it exactly once.
        TextView button = (TextView) inflater.inflate(R.layout.item_btn_layout, parent, false);
        button.setText(text);
        // The tag stored on the view is the same string sent to the listener on click.
        button.setTag(tag);
        button.setOnClickListener(v -> {
            if (getOnActionClickListener() != null) {
                getOnActionClickListener().invoke(tag, item);
            }
        });
        parent.addView(button);
    }

}
