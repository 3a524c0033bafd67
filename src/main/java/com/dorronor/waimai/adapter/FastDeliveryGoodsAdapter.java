/*
 * Shows fast-delivery goods rows with price, rating and sales, and an order button whose state
 * follows the item's yyst flag: "1" means open. A tap on the button checks login, then calls
 * requestOrder. A tap on the row opens showpopdetail, a bottom popup with a video and photo
 * banner, details and its own order button. requestOrder posts the item with the count held in
 * FastDeliveryOrderGoodsAdapter.goodsCount. When the reply allows it, FastConfirmOrderActivity
 * opens. showpopdetail fills the fields mPopWindow, activity and img_detail, and
 * setBackgroundAlpha and the close handlers rely on them.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.scrat.app.richtext.RichEditText;
import com.zk.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class FastDeliveryGoodsAdapter extends ListBaseAdapter<FastDeliveryGoods.DataBean.ItemsBean> {

    /**
     * Replaced by each showpopdetail call; the close button and the dismiss listener both act on
     * this latest popup.
     */
    private PopupWindow mPopWindow;
    private FastDeliveryOrder confirmOrder;
    private Banner img_detail;
    /**
     * Null until the first popup opens; setBackgroundAlpha and the dismiss handlers read the
     * window of this Activity.
     */
    private Activity activity;
    private JzvdStd player;
    private int avg_scorenum = 0;
    public FastDeliveryGoodsAdapter(Context context) {
        super(context);

    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
        TextView tv_arrive_time = holder.getView(R.id.tv_arrive_time);
        TextView tv_goods_name = holder.getView(R.id.tv_goods_name);
        ImageView iv_goods_pic = holder.getView(R.id.iv_goods_pic);
        TextView tv_score = holder.getView(R.id.tv_score);
        TextView tv_sales = holder.getView(R.id.tv_sales);
        TextView tv_evaluate = holder.getView(R.id.tv_evaluate);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_original = holder.getView(R.id.tv_original);
        TextView tv_original1 = holder.getView(R.id.tv_original_1);
        TextView tv_zanwu = holder.getView(R.id.tv_zanwu);
        ImageView tv_buy = holder.getView(R.id.tv_buy);
        TextView tv_activity = holder.getView(R.id.tv_activity);
        ImageView iv_star = holder.getView(R.id.iv_star);
        TextView iv_wu = holder.getView(R.id.iv_wu);
        TextView islaiyifen = holder.getView(R.id.islaiyifen);
        Button layout_tag = holder.getView(R.id.layout_tag);
        layout_tag.setText(getDataList().get(position).praise);
        // praise_s is expected to look like "85%": with the sign removed, 85 >= 50 shows the
        // rating text. A value that is not a number counts as 0.
        if (Utils.parseInt(getDataList().get(position).praise_s.replace("%",""))>=50){
            tv_evaluate.setVisibility(View.VISIBLE);
        }else {
            tv_evaluate.setVisibility(View.GONE);
        }
        LinearLayout layout_total = holder.getView(R.id.layout_total);




        // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on the
        // original-price text.
        tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        tv_original1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        tv_shop_name.setText(getDataList().get(position).shop_name);
        // For example, a pei_time of "30" shows as "30分钟送达".
        tv_arrive_time.setText(String.format("%s分钟送达", getDataList().get(position).pei_time));
        // For example, title "A" from shop "B" shows as "A(B)".
        tv_goods_name.setText(getDataList().get(position).title + "(" + getDataList().get(position).shop_name + ")");
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Corners are rounded with a radius of 10 through GlideRoundTransform, and error_img is
        // shown both while loading and on failure.
        RequestOptions  options = RequestOptions.bitmapTransform(new GlideRoundTransform(mContext,10))
                .placeholder(R.mipmap.error_img)
                .error(R.mipmap.error_img);
        Glide.with(mContext)
                .load(getDataList().get(position).photo).apply(options)
                .into(iv_goods_pic);
        tv_score.setText(String.format("%s", Utils.parseDouble(getDataList().get(position).avg_score)));
        tv_sales.setText(String.format("月售%s", getDataList().get(position).sales));
        // An empty avg_score, or one below 2 such as "1.5", shows the tv_zanwu text in place of
        // the score; "4.8" shows the score.
        if (getDataList().get(position).avg_score.equals("")) {
            tv_score.setVisibility(View.GONE);
            tv_zanwu.setVisibility(View.VISIBLE);
        } else {
            if (Float.valueOf(getDataList().get(position).avg_score)>=2){
                tv_score.setVisibility(View.VISIBLE);
                tv_zanwu.setVisibility(View.GONE);
            }else{
                tv_score.setVisibility(View.GONE);
                tv_zanwu.setVisibility(View.VISIBLE);
            }


        }
        tv_evaluate.setText(String.format("好评%s", getDataList().get(position).praise_s));
        // A zhixuan_price longer than five characters, such as "123.45", hides both struck-through
        // original prices. Shorter prices show them again, so a recycled view does not keep them
        // hidden.
        if (getDataList().get(position).zhixuan_price.length() > 5) {
            tv_original1.setVisibility(View.GONE);
            tv_original.setVisibility(View.GONE);
        } else {
            tv_original1.setVisibility(View.VISIBLE);
            tv_original.setVisibility(View.VISIBLE);
        }
        tv_price.setText(getDataList().get(position).zhixuan_price);
        tv_original.setText(getDataList().get(position).price);
        tv_activity.setText(getDataList().get(position).marker);
         String isbuy=getDataList().get(position).getYyst();
        // Only yyst "1" enables the buy image with the lyf_lzd art; any other value disables it
        // and shows yidayang_lzd.
        if (isbuy.equals("1")){
            islaiyifen.setText("来一份");
            tv_buy.setEnabled(true);
            tv_buy.setBackgroundResource(R.mipmap.lyf_lzd);
        }else {
            islaiyifen.setText("已打烊");
            tv_buy.setEnabled(false);
            tv_buy.setBackgroundResource(R.mipmap.yidayang_lzd);
        }

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A user who is not logged in goes to the login screen. Otherwise yyst is read
                // again at tap time before an order is requested.
                if (Auth.hasLogin()) {
                    String isbuy=getDataList().get(position).getYyst();
                    if (isbuy.equals("1")){
                        requestOrder(position);
                    }else {
                        ToastUtil.show("商家已打烊");

                    }

                } else {
                    mContext.startActivity(Utils.getLoginIntent(mContext));
                }
            }
        });
        layout_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isbuy1=getDataList().get(position).getYyst();
                // Both branches open the detail popup, so a closed shop's item can still be
                // viewed.
                if (isbuy1.equals("1")){
                    showpopdetail(position);
                }else {
                    showpopdetail(position);

                }
            }
        });

    }
    private void showpopdetail(int position) {
        // Each call inflates a fresh layout, so no state carries over from an earlier popup.
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.popuplayout_detail, null);
        img_detail=view1.findViewById(R.id.banner);
        List<String> img=new ArrayList<>();
        Gson gson = new Gson();
        img.clear();
        final IjkVideoLoader videoLoader=new IjkVideoLoader();
        // The cover is set only when non-empty. A non-empty video URL is added before the photos,
        // so it is the banner's first slide.
        String cover=getDataList().get(position).hdinfo_img.get("cover").getAsString();
        if(!cover.equals("")){
            videoLoader.setCover(cover);
        }
        String video=getDataList().get(position).hdinfo_img.get("video").getAsString();
        if(!video.equals("")){
            img.add(video);
        }
        // The photo array is turned into a string, then parsed with fastjson. Each element is
        // mapped by Gson to a Section, and only its photo URL is kept, in array order.
        JSONArray array= JSON.parseArray(String.valueOf(getDataList().get(position).hdinfo_img.get("photo")));
        for (int i=0;i<array.size();i++){
            Data_WaiMai_ShopDetail_new.DetailEntity.Section section= gson.fromJson(array.get(i).toString(), Data_WaiMai_ShopDetail_new.DetailEntity.Section.class);
            Log.v("asdd",section.photo);
            img.add(section.photo);
        }
        img_detail.setImages(img)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                //设置播放视频的加载器，以支持视频播放
                .setVideoLoader(videoLoader)
                //开始调用的方法，启动轮播图。
                .start();
        TextView shop_detail=view1.findViewById(R.id.shop_detail);
        shop_detail.setText(getDataList().get(position).shop_name);
       TextView title_detail=view1.findViewById(R.id.title_detail);
        title_detail.setText(getDataList().get(position).title);
        TextView intro_detail=view1.findViewById(R.id.intro_detail);
        // Both a null and an empty intro show the "暂无详情" placeholder.
        if (getDataList().get(position).intro==null){
            intro_detail.setText("暂无详情");
        }else {
            if (getDataList().get(position).intro.equals("")){
                intro_detail.setText("暂无详情");
            }else {
                intro_detail.setText(getDataList().get(position).intro);
            }

        }

        TextView yueshou=view1.findViewById(R.id.yueshou);
        TextView haoping=view1.findViewById(R.id.haoping);
        TextView songda=view1.findViewById(R.id.songda);
        yueshou.setText(String.format("月售%s", getDataList().get(position).sales));
        haoping.setText(String.format("好评%s", getDataList().get(position).praise_s));
        songda.setText(String.format("%s分钟送达", getDataList().get(position).pei_time));
        RichEditText tv_xiangqing = view1.findViewById(R.id.tv_xiangqing);
        // info is rendered as HTML; an empty value renders the fixed placeholder text in its
        // place.
        if(getDataList().get(position).info.equals("")){
            tv_xiangqing.fromHtml("商品暂无详情");
        }else {
            tv_xiangqing.fromHtml(getDataList().get(position).info);
        }

       Button button_detail=view1.findViewById(R.id.button_detail);
       button_detail.setText(getDataList().get(position).praise);
        TextView price_detail=view1.findViewById(R.id.price_detail);
         price_detail.setText("￥"+getDataList().get(position).zhixuan_price);
        TextView price_detail_zhixuan=view1.findViewById(R.id.price_detail_zhixuan);
        price_detail_zhixuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        price_detail_zhixuan.setText(getDataList().get(position).price);
        ImageView button_jiesuan=view1.findViewById(R.id.button_jiesuan);
        // A closed shop gets the yidayang_lzd11 image. The click handler checks yyst again, so
        // tapping it only shows the closed-shop toast.
        if (getDataList().get(position).getYyst().equals("1")){
            button_jiesuan.setBackgroundResource(R.mipmap.zhixuan_laiyifen);
        }else {
            button_jiesuan.setBackgroundResource(R.mipmap.yidayang_lzd11);
        }
        button_jiesuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler calls requestOrder without the login check that the row's buy
                // button makes.
                if (getDataList().get(position).getYyst().equals("1")){
                    requestOrder(position);
                }else {
                    ToastUtil.show("商家已打烊");

                }
            }
        });
        // view1 was inflated from mContext, so this cast needs the adapter to have been built with
        // an Activity context.
        activity= (Activity) view1.getContext();
        ImageView wenhao=view1.findViewById(R.id.wenhao);
        wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle("温馨提示");
                // The item's formulastr is the dialog message; the positive button only closes the
                // dialog.
                builder.setMessage(getDataList().get(position).formulastr);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }});
                builder.show();


            }

        });
        // The popup fills the width, has a fixed height of 1700 pixels, and is focusable so it
        // takes touch and back events.
        mPopWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, 1700, true);
        final ImageView closepop = view1.findViewById(R.id.closepop);
        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing also triggers the listener registered in setBackgroundAlpha, which
                // repeats the alpha reset and video release.
                mPopWindow.dismiss();
                WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
                lp1.alpha = 1f;
                activity.getWindow().setAttributes(lp1);
                JzvdStd.releaseAllVideos();
            }
        });
        // This must come after mPopWindow is created, because setBackgroundAlpha registers the
        // dismiss listener on it.
        setBackgroundAlpha(0.4f);
        mPopWindow.setAnimationStyle(R.style.take_photo_anim);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Splits on "^" into entries, then each entry on "'" into a key and value. "a'1^b'2" gives
     * {a=1, b=2}, "c" alone maps c to null, and tokens after the second are ignored.
     * StringTokenizer skips empty tokens, so "a'1^^b'2" still yields two entries.
     */
    public static Map transStringToMap(String mapString){

        Map map = new HashMap();

        java.util.StringTokenizer items;

        for(StringTokenizer entrys = new java.util.StringTokenizer(mapString, "^"); entrys.hasMoreTokens();

            map.put(items.nextToken(), items.hasMoreTokens() ? ((Object) (items.nextToken())) : null))

            items = new java.util.StringTokenizer(entrys.nextToken(), "'");



        return map;

    }

    /**
     * alpha and dimAmount get the same value, so 0.4 both fades the window and dims behind it;
     * only exactly 1 clears FLAG_DIM_BEHIND.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.dimAmount = bgAlpha;
        if (bgAlpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
        // On dismiss, only alpha is set back to 1, and all Jzvd videos are released so playback
        // stops with the popup.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                JzvdStd.releaseAllVideos();
            }
        });
    }
    private void requestOrder(int position) {
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("shop_id",getDataList().get(position).shop_id);
            jsonObject.put("huodong_id",getDataList().get(position).huodong_id);
            jsonObject.put("product_id",getDataList().get(position).product_id);
            // The quantity comes from a static count in FastDeliveryOrderGoodsAdapter, shared by
            // every instance, not from this item.
            jsonObject.put("num",FastDeliveryOrderGoodsAdapter.goodsCount);
        }catch(JSONException e){
            e.printStackTrace();
        }
        String jsonString=jsonObject.toString();
        Log.d("test",jsonString);
        HttpUtils.postUrl(mContext, "client/waimai/zhixuan/order", jsonString, false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String Json) {
                try {
                    Gson gson = new Gson();
                    // The parsed reply is kept in the confirmOrder field; an error code of "0"
                    // means success.
                    confirmOrder = gson.fromJson(Json, FastDeliveryOrder.class);
                    if (confirmOrder.error.equals("0")) {
                        //                                                             限制当日购买数量
                        if (!confirmOrder.data.limit.equals("0")){
                            mContext.startActivity(new Intent(mContext, FastConfirmOrderActivity.class).putExtra("huodong_id",getDataList().get(position).huodong_id).putExtra("product_id",getDataList().get(position).product_id).putExtra("shop_id",getDataList().get(position).shop_id));

                        }else {
                            ToastUtil.show("已达到当日限购份数");
                        }




                    } else {
                        // A non-zero code is handed to Utils.exit with the code, then the server's
                        // message is shown.
                        Utils.exit(mContext, confirmOrder.error);
                        ToastUtil.show(confirmOrder.message);
                    }

                } catch (Exception e) {
                    // Any exception while parsing or reading the reply, such as a missing data
                    // field, shows the parse-error string and saves the crash details.
                    ToastUtil.show(mContext.getString(R.string.数据解析异常));
                    Utils.saveCrashInfo2File(e);
                    return;
                }
            }

            @Override
            public void onErrorAnimate() {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fast_goods;
    }

}
