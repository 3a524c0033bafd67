package com.dorronor.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One order in the common order list (client/order/index): waimai, tang shi, run (mai/song) and
 * mall orders share this item.
 */
public class CommonOrderItemBean {

    /**
     * Which list row it is: "waimai", "paotui", "mall" or "dinein".
     */
    public String type;
    /**
     * Values stay text as sent and are parsed where used; run_pay parses pei_amount with
     * Utils.parseDouble.
     */
    public String order_id;
    public String shop_id;
    public String shop_logo;
    public String shop_title;
    public String from;
    public String msg;
    public String dateline;
    public String time;
    public String amount;
    public String money;
    public String pei_amount;
    public String pei_type;
    public String pay_ltime;
    public String pay_status;
    public String pay_end_time;
    public String huodong_type;
    public String order_status_label;
    public String status_label;
    public String product_title;
    public String product_name;
    public String product_photo;
    public String product_price;
    public String product_type;
    public String stock_name;
    public String number;
    public String need_pay;
    public String group_diff;
    public String spend_number;
    public String jifen_total;
    public String m_addr;
    public String s_addr;
    public String btn;
    public String link;
    public String comment_id;
    public String order_status;
    public String phone;
    public String refund_url;
    public String pick_code;
    public String pick_end_time;
    /**
     * Uses the mall order's type, so both lists read the same link block.
     */
    public com.dorronor.mall.model.OrderItemBean.LinkUrlsBean link_urls;
    /**
     * Run orders: the product names.
     */
    public List<String> product;
    /**
     * Waimai orders: the product groups.
     */
    public ArrayList<OrderdetailModel.ProductBean> products;
    /**
     * Waimai/tang shi buttons, key to "1"/"0" (endtime holds the pay countdown flag).
     */
    public HashMap<String, String> show_btn;
    /**
     * Mall buttons, key to "1" when shown.
     */
    public HashMap<String, String> button;
    /**
     * Local: the pay deadline in ms, set when the pay button is built.
     */
    public transient long endPayTime;

    /**
     * Getters exist for only some fields; the fields are public and also read directly.
     */
    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getHuodong_type() {
        return huodong_type;
    }

    public String getDateline() {
        return dateline;
    }

    public String getMsg() {
        return msg;
    }

    public String getFrom() {
        return from;
    }

    public String getM_addr() {
        return m_addr;
    }

    public String getS_addr() {
        return s_addr;
    }

    public String getPei_amount() {
        return pei_amount;
    }

    public String getBtn() {
        return btn;
    }

    public List<String> getProduct() {
        return product;
    }
}
