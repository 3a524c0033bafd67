/*
 * Shows fast-delivery goods as list rows and lets the user order them. Each row shows the shop,
 * title, image, score, sales, prices and a buy button that depends on the item's open state.
 * Tapping a row opens a bottom popup with a video-and-photo banner, a description and rich-text
 * details. Both the row's buy button and the popup's button call requestOrder, which posts the
 * item's ids and opens FastConfirmOrderActivity when the server allows the order. The popup code
 * shares the mPopWindow and activity fields with setBackgroundAlpha, so showpopdetail must set
 * both of them before it calls setBackgroundAlpha.
 */
package com.dorronor.waimai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.dorronor.common.model.Data_WaiMai_ShopDetail_new;
import com.dorronor.common.utils.Auth;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccessCallback;
import com.dorronor.mall.ToastUtil;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.SuperViewHolder;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.FastConfirmOrderActivity;
import com.dorronor.waimai.loader.GlideImageLoader;
import com.dorronor.waimai.loader.IjkVideoLoader;
import com.dorronor.waimai.model.FastDeliveryGoods;
import com.dorronor.waimai.model.FastDeliveryOrder;
import com.dorronor.waimai.utils.GlideRoundTransform;
import com.dorronor.waimai.utils.RoundedCornersTransform;
import com.liaoinstan.springview.utils.DensityUtil;
import com.scrat.app.richtext.RichEditText;
import com.zk.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastDeliveryGoodsAdapter1 extends ListBaseAdapter<FastDeliveryGoods.DataBean.ItemsBean> {
    /**
     * Holds the most recently parsed order response; each requestOrder success overwrites it.
     */
    private FastDeliveryOrder confirmOrder;
    /**
     * The popup currently being built or shown; each showpopdetail call replaces it, and
     * setBackgroundAlpha attaches its dismiss listener to whatever instance is here.
     */
    private PopupWindow mPopWindow;
    /**
     * Taken from the popup view's context in showpopdetail; it stays null until the first popup is
     * built, and the dim and close code depends on it.
     */
    private Activity activity;
    public FastDeliveryGoodsAdapter1(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fast_goods_g;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView service_tag = (TextView) holder.getView(R.id.tv_shop_name);
        TextView tv_arrive_time = (TextView) holder.getView(R.id.tv_arrive_time);
        TextView goods_name = (TextView) holder.getView(R.id.tv_goods_name);
        ImageView goods_imag = (ImageView) holder.getView(R.id.iv_goods_pic);
        TextView tv_score = (TextView) holder.getView(R.id.tv_score);
        TextView tv_sales = (TextView) holder.getView(R.id.tv_sales);
        TextView tv_evaluate = (TextView) holder.getView(R.id.tv_evaluate);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        TextView tv_original = (TextView) holder.getView(R.id.tv_original);
        TextView tv_original_1 = (TextView) holder.getView(R.id.tv_original_1);
        TextView tv_zanwu= (TextView) holder.getView(R.id.tv_zanwu);
        ImageView tv_buy = (ImageView) holder.getView(R.id.tv_buy);
        TextView tv_activity = (TextView) holder.getView(R.id.tv_activity);
        ImageView iv_star= (ImageView) holder.getView(R.id.iv_star);
        TextView iv_wu= (TextView) holder.getView(R.id.iv_wu);
        TextView islaiyifen1= (TextView) holder.getView(R.id.islaiyifen1);
        Button hot= (Button) holder.getView(R.id.layout_tag);
        hot.setText(getDataList().get(position).praise);
        // praise_s is a percentage string such as "73%"; with the sign stripped it parses to 73,
        // so the good-rating label shows. A value that is not a number counts as 0.
        if(Utils.parseInt(getDataList().get(position).praise_s.replace("%","")) >= 50){
            tv_evaluate.setVisibility(View.VISIBLE);
        }else{
            tv_evaluate.setVisibility(View.GONE);
        }
        LinearLayout layout_total = (LinearLayout) holder.getView(R.id.layout_total);
        // setFlags replaces the paint's whole flag set, so anti-alias is passed together with
        // strike-through to keep text smoothing while crossing out the original prices.
        tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_original_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        service_tag.setText(getDataList().get(position).shop_name);
        // Formats the delivery time into a minutes label; for example, pei_time "30" gives
        // "30分钟送达".
        tv_arrive_time.setText(String.format("%s分钟送达", getDataList().get(position).pei_time));
        goods_name.setText(getDataList().get(position).title+"("+getDataList().get(position).shop_name+")");

        RoundedCornersTransform mTransformation = new RoundedCornersTransform(mContext, DensityUtil.dip2px(mContext, 15));
        //设置圆角的位置，这里我们给左上角和右上角设置
        mTransformation.setNeedCorner(true, true, false, false);

        RequestOptions options = new RequestOptions()
                .transform(mTransformation);

        // The product image uses GlideRoundTransform with radius 10 as its bitmap transform.
        Glide.with(mContext)
                .load(getDataList().get(position).photo)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext, 10)))
                .into(goods_imag);

        tv_score.setText(String.format("%s", Utils.parseDouble(getDataList().get(position).avg_score)));
        tv_sales.setText(String.format("月售%s", getDataList().get(position).sales));

        // An empty score, or one below 2, hides the score and shows the no-rating label tv_zanwu;
        // for example, "1.5" hides it and "3" shows it. A non-empty avg_score must be numeric for
        // Float.valueOf.
        if(getDataList().get(position).avg_score.equals("")) {
            tv_score.setVisibility(View.GONE);
            tv_zanwu.setVisibility(View.VISIBLE);
        }else {
            if (Float.valueOf(getDataList().get(position).avg_score) >= 2) {
                tv_score.setVisibility(View.VISIBLE);
                tv_zanwu.setVisibility(View.GONE);
            } else {
                tv_score.setVisibility(View.GONE);
                tv_zanwu.setVisibility(View.VISIBLE);
            }
        }
        tv_evaluate.setText(String.format("好评%s", getDataList().get(position).praise_s));
        tv_original.setText((getDataList().get(position).price));
        tv_price.setText(getDataList().get(position).zhixuan_price);
        // The check is on the character count of the price string, not its value: "12.50" (5
        // chars) hides both struck-through original prices, while "9.90" (4 chars) keeps them.
        if (getDataList().get(position).zhixuan_price.length()>4){
            tv_original.setVisibility(View.GONE);
            tv_original_1.setVisibility(View.GONE);
        }else {
            tv_original.setVisibility(View.VISIBLE);
            tv_original_1.setVisibility(View.VISIBLE);
        }
        tv_activity.setText(getDataList().get(position).marker);
        // Only a yyst of "1" enables the buy button with the order image; any other value shows
        // the closed label, disables the button and sets the closed image.
        if (getDataList().get(position).getYyst().equals("1")){
            islaiyifen1.setText("来一份");
            tv_buy.setEnabled(true);
            tv_buy.setBackgroundResource(R.mipmap.lyf_lzd);
        }else {
            islaiyifen1.setText("已打烊");
            tv_buy.setEnabled(false);
            tv_buy.setBackgroundResource(R.mipmap.yidayang_lzd);
        }
        // Not logged in opens the login screen. When logged in, the open state is checked again at
        // click time, and only "1" sends the order request.
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Auth.hasLogin()) {
                    if (getDataList().get(position).getYyst().equals("1")){
                        requestOrder(position);
                    }else {
                        ToastUtil.show("商家已打烊");
                    }
                } else {
                    mContext.startActivity(Utils.getLoginIntent(mContext));
                }
            }
        });
        // Tapping the row always opens the detail popup; for a closed shop the closed toast is
        // shown first.
        layout_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDataList().get(position).getYyst().equals("1")){
                }else {
                    ToastUtil.show("商家已打烊");
                }
                showpopdetail(position);
            }
        });
    }

    /**
     * Builds the detail popup for the item and shows it, with banner media, text fields, an order
     * button, a help dialog and a close button. The popup is 1700 px tall and anchored to the
     * bottom.
     */
    private void showpopdetail(final int position) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popuplayout_detail, null);
        Banner banner =
            (Banner) contentView.findViewById(R.id.banner);

        List<Object> imgList = new ArrayList<>();
        Data_WaiMai_ShopDetail_new.DetailEntity.Section app1 = null;
        Gson gson = new Gson();
        imgList.clear();
        IjkVideoLoader ijkVideoLoader = new IjkVideoLoader();
        // hdinfo_img's "cover" and "video" are read as strings; an empty string means none. The
        // cover is given to the video loader only when it is present.
        String cover = getDataList().get(position).hdinfo_img.get("cover").getAsString();
        if(!cover.equals("")){
            ijkVideoLoader.setCover(cover);
        }
        String videourl = getDataList().get(position).hdinfo_img.get("video").getAsString();
        // The video URL is added before any photos, so when there is one it is the banner's first
        // entry.
        if (!videourl.equals("")){
            imgList.add(videourl);
        }
        // The "photo" member is turned into text and parsed again with fastjson. Each element is
        // then converted back to JSON text and mapped by Gson into a Section so that only its
        // photo URL goes into the list, in array order.
        JSONArray jsonArray = JSON.parseArray(String.valueOf(getDataList().get(position).hdinfo_img.get("photo")));
        for (int i = 0; i < jsonArray.size(); i++) {
            app1 = gson.fromJson(jsonArray.get(i).toString(), Data_WaiMai_ShopDetail_new.DetailEntity.Section.class);
            Log.v("asdd", app1.photo);
            imgList.add(app1.photo);
        }
        banner.setImages(imgList)
            .setImageLoader(new GlideImageLoader())
            .setVideoLoader(ijkVideoLoader)
            .start();


        TextView shop_name = (TextView) contentView.findViewById(R.id.shop_detail);
        shop_name.setText(getDataList().get(position).shop_name);
        TextView title_name = (TextView) contentView.findViewById(R.id.title_detail);
        title_name.setText(getDataList().get(position).title);
        TextView intro_name = (TextView) contentView.findViewById(R.id.intro_detail);
        // A null or empty intro both show the "暂无详情" placeholder.
        if (getDataList().get(position).intro!=null){
            if (getDataList().get(position).intro.equals("")){
                intro_name.setText("暂无详情");
            }else {
                intro_name.setText(getDataList().get(position).intro);
            }
        }else {
            intro_name.setText("暂无详情");
        }
        RichEditText tv_xiangqing = (RichEditText) contentView.findViewById(R.id.tv_xiangqing);
        // info is compared without a null check, so it must be non-null. An empty value shows a
        // placeholder, and anything else is rendered as HTML by RichEditText.
        if (getDataList().get(position).info.equals("")){
            tv_xiangqing.fromHtml("商品暂无详情");
        }else {
            tv_xiangqing.fromHtml(getDataList().get(position).info);
        }
        Button pariss = (Button) contentView.findViewById(R.id.button_detail);
        pariss.setText(getDataList().get(position).praise);
        TextView prices = (TextView) contentView.findViewById(R.id.price_detail);
        prices.setText(getDataList().get(position).zhixuan_price);
        TextView prices_tuijian = (TextView) contentView.findViewById(R.id.price_detail_zhixuan);
        prices_tuijian.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        prices_tuijian.setText(getDataList().get(position).price);
        ImageView jiesaun = (ImageView) contentView.findViewById(R.id.button_jiesuan);

        // The button image follows the same yyst rule as the row. The click handler checks yyst
        // again at click time, and only "1" calls requestOrder.
        if (getDataList().get(position).getYyst().equals("1")){
            jiesaun.setBackgroundResource(R.mipmap.zhixuan_laiyifen);
        }else {
            jiesaun.setBackgroundResource(R.mipmap.yidayang_lzd11);
        }
        jiesaun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDataList().get(position).getYyst().equals("1")){
                    requestOrder(position);
                }else {
                    ToastUtil.show("商家已打烊");
                }
            }
        });
        // The inflated view's context is the one given to LayoutInflater.from, so this cast holds
        // only when mContext is an Activity.
        activity = (Activity) contentView.getContext();
        ImageView image_wenhao = (ImageView) contentView.findViewById(R.id.wenhao);
        // The question-mark icon shows the item's formulastr in a dialog; the positive button's
        // listener does nothing beyond the dialog's own dismissal.
        image_wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建builder
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder
                        .setTitle("温馨提示")
                        .setMessage(getDataList().get(position).formulastr)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });
        // Full width, a fixed 1700 px height, and focusable so it takes input while shown.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 1700, true);
        ImageView pop_guanbi = (ImageView) contentView.findViewById(R.id.closepop);
        pop_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by the button restores the window alpha and stops all Jzvd videos here.
                // The dismiss listener from setBackgroundAlpha then runs the same reset.
                mPopWindow.dismiss();
                WindowManager.LayoutParams lp = (activity).getWindow().getAttributes();
                lp.alpha = 1f;
                (activity).getWindow().setAttributes(lp);
                JzvdStd.releaseAllVideos();
            }
        });
        //PopupWindow为背景添加阴影
        setBackgroundAlpha(0.4F);
        mPopWindow.setAnimationStyle(R.style.take_photo_anim);     //设置加载动画
        //点击PopupWindow外部区域时关闭
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // The popup is placed at the bottom of the screen with no x or y offset.
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Sets the activity window's alpha and dimAmount to the same value; for example, 0.4 fades the
     * window to 0.4 and dims it by 0.4. It also installs the popup's dismiss handler, so it needs
     * both activity and mPopWindow already set.
     */
    private void setBackgroundAlpha(float bgAlpha) {



        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.dimAmount = bgAlpha;
        // An exact float comparison: only a value of exactly 1 clears the dim-behind flag, and any
        // other value turns it on.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Whichever way the popup closes, the alpha goes back to 1 and all Jzvd videos are
                // released.
                WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                JzvdStd.releaseAllVideos();
            }
        });
    }
    /**
     * Sends the order check for the item at position. The quantity comes from the static
     * FastDeliveryOrderGoodsAdapter.goodsCount, so it is whatever that adapter last stored.
     */
    private void requestOrder(final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shop_id", getDataList().get(position).shop_id);
            jsonObject.put("huodong_id", getDataList().get(position).huodong_id);
            jsonObject.put("product_id", getDataList().get(position).product_id);
            jsonObject.put("num", FastDeliveryOrderGoodsAdapter.goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Log.d("test", json);
        // Posts the JSON body to the relative path "client/waimai/zhixuan/order"; the outcome is
        // handled in onSuccess below.
        HttpUtils.postUrl(mContext, "client/waimai/zhixuan/order",
            json, false, new OnRequestSuccessCallback() {

                @Override
                public void onBeforeAnimate() {
                }

                @Override
                public void onSuccess(String url, String Json) {
                    try {
                        Gson gson = new Gson();
                        confirmOrder = gson.fromJson(Json,
                            FastDeliveryOrder.class);
                        // error "0" means success. A data.limit of "0" then shows the daily
                        // purchase-limit toast; any other limit opens the confirm screen with the
                        // item's activity, product and shop ids.
                        if (confirmOrder.error.equals("0")) {
                            if (confirmOrder.data.limit.equals("0")){
                                ToastUtil.show("已达到当日限购份数");
                            }else {
                                mContext.startActivity(new Intent(mContext,
                                        FastConfirmOrderActivity.class)
                                        .putExtra("huodong_id",
                                                getDataList().get(position).huodong_id)
                                        .putExtra("product_id",
                                                getDataList().get(position).product_id)
                                        .putExtra("shop_id",
                                                getDataList().get(position).shop_id)
                                );
                            }
                        } else {
                            // Any non-"0" error code is passed to Utils.exit before the server's
                            // message is shown.
                            Utils.exit(mContext, confirmOrder.error);
                            ToastUtil.show(confirmOrder.message);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or handling the response, such as a missing
                        // data field, shows the parse-error message and writes the crash details
                        // to a file.
                        ToastUtil.show(mContext.getString(R.string.数据解析异常));
                        Utils.saveCrashInfo2File(e);
                    }
                }

                @Override
                public void onErrorAnimate() {

                }
            });
    }
}
