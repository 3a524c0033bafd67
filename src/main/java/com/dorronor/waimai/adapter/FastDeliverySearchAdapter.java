/*
 * Binds searched goods rows and drives ordering from them. Each row shows shop, price, score and
 * sales figures for the item at its position. Tapping buy checks login and the open flag, then
 * calls requestOrder. Tapping the row builds a bottom popup through showpopdetail, with a video
 * and photo banner, the details and its own buy button. showpopdetail sets the shared mPopWindow
 * and activity fields before setBackgroundAlpha reads them. requestOrder posts the item ids with a
 * quantity read from a static field of FastDeliveryOrderGoodsAdapter, and opens
 * FastConfirmOrderActivity when the reply allows it.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from the base list, and every binding and click handler reads fields straight from
 * getDataList().get(position).
 */
public class FastDeliverySearchAdapter extends ListBaseAdapter<FastDeliveryGoods.DataBean.ItemsBean> {
    /**
     * Holds the detail popup most recently built by showpopdetail. Each row tap replaces it. The
     * close button and the dismiss listener set in setBackgroundAlpha both act on it.
     */
    private PopupWindow mPopWindow;
    /**
     * Holds the last parsed order reply. requestOrder overwrites it on every successful response.
     */
    private FastDeliveryOrder confirmOrder;
    /**
     * Set in showpopdetail from the popup view's context. setBackgroundAlpha and the close handler
     * use its window, so they rely on showpopdetail having run first.
     */
    private Activity activity;

    public FastDeliverySearchAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Each row is inflated from this layout.
        return R.layout.item_fast_goods;
    }

    @Override
    public void onBindItemHolder(com.dorronor.common.widget.SuperViewHolder holder, int position) {
        TextView tvShopName = (TextView) holder.getView(R.id.tv_shop_name);
        TextView tvArriveTime = (TextView) holder.getView(R.id.tv_arrive_time);
        TextView tvGoodsName = (TextView) holder.getView(R.id.tv_goods_name);
        ImageView ivGoodsPic = (ImageView) holder.getView(R.id.iv_goods_pic);
        TextView tvScore = (TextView) holder.getView(R.id.tv_score);
        TextView tvSales = (TextView) holder.getView(R.id.tv_sales);
        TextView tvEvaluate = (TextView) holder.getView(R.id.tv_evaluate);
        TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView tvOriginal = (TextView) holder.getView(R.id.tv_original);
        TextView tvOriginal1 = (TextView) holder.getView(R.id.tv_original_1);
        TextView tv_zanwu = (TextView) holder.getView(R.id.tv_zanwu);
        ImageView tv_buy = (ImageView) holder.getView(R.id.tv_buy);
        TextView tvActivity = (TextView) holder.getView(R.id.tv_activity);
        ImageView zhixuan = (ImageView) holder.getView(R.id.iv_star);
        TextView zhixuan_new = (TextView) holder.getView(R.id.iv_wu);
        TextView tv_islaiyifen = (TextView) holder.getView(R.id.islaiyifen);
        Button button = (Button) holder.getView(R.id.layout_tag);
        button.setText(getDataList().get(position).praise);
        // praise_s arrives as a percentage string such as "85%"; the sign is stripped before
        // parsing, and any other non-numeric text counts as 0.
        Integer praise_s = Utils.parseInt(getDataList().get(position).praise_s.replace("%", ""));
        // With the percent sign gone, "85%" gives 85 and shows the praise label, while "40%" gives
        // 40 and hides it.
        if (praise_s >= 50) tvEvaluate.setVisibility(View.VISIBLE);
        else tvEvaluate.setVisibility(View.GONE);
        LinearLayout layout_total = (LinearLayout) holder.getView(R.id.layout_total);
        // Setting the flags replaces every paint flag, so anti-aliasing is listed again beside the
        // strike-through.
        tvOriginal.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginal1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        tvShopName.setText(getDataList().get(position).shop_name);
        tvArriveTime.setText(String.format("%s分钟送达", getDataList().get(position).pei_time));
        tvGoodsName.setText(getDataList().get(position).title + "(" + getDataList().get(position).shop_name + ")");
        Glide.with(mContext)
                .load(getDataList().get(position).photo)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(mContext, 10)))
                .into(ivGoodsPic);
        tvScore.setText(String.format("%s", Utils.parseDouble(getDataList().get(position).avg_score)));
        tvSales.setText(String.format("月售%s", getDataList().get(position).sales));
        // The empty case is tested first so Float.valueOf never sees an empty string. Any other
        // text must parse as a float. A score of "4.8" shows the score, while "1.5" hides it and
        // shows the tv_zanwu placeholder instead.
        if (getDataList().get(position).avg_score.equals("")) {
            tvScore.setVisibility(View.GONE);
            tv_zanwu.setVisibility(View.VISIBLE);
        } else if (Float.valueOf(getDataList().get(position).avg_score) >= 2) {
            tvScore.setVisibility(View.VISIBLE);
            tv_zanwu.setVisibility(View.GONE);

        } else {
            tvScore.setVisibility(View.GONE);
            tv_zanwu.setVisibility(View.VISIBLE);

        }

        tvEvaluate.setText(String.format("好评%s", getDataList().get(position).praise_s));

        // A price string longer than five characters hides both struck-through original prices,
        // e.g. "123.45" (six characters) hides them. Shorter prices show them again, so a
        // recycled row does not keep them hidden.
        if (getDataList().get(position).zhixuan_price.length() > 5) {
            tvOriginal1.setVisibility(View.GONE);
            tvOriginal.setVisibility(View.GONE);
        } else {
            tvOriginal1.setVisibility(View.VISIBLE);
            tvOriginal.setVisibility(View.VISIBLE);
        }
        tvPrice.setText(getDataList().get(position).zhixuan_price);
        tvOriginal.setText(getDataList().get(position).price);
        tvActivity.setText(getDataList().get(position).marker);
        // Only the value "1" enables the buy button and sets the order label and icon. Any other
        // value disables it and shows the closed label and icon, and a recycled row is reset
        // either way.
        if (getDataList().get(position).getYyst().equals("1")) {
            tv_islaiyifen.setText("来一份");
            tv_buy.setEnabled(true);
            tv_buy.setBackgroundResource(R.mipmap.lyf_lzd);
        } else {
            tv_islaiyifen.setText("已打烊");
            tv_buy.setEnabled(false);
            tv_buy.setBackgroundResource(R.mipmap.yidayang_lzd);
        }
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked before the open flag. A logged-out user is sent to the login
                // screen and no order is requested.
                if (Auth.hasLogin()) {
                    if (getDataList().get(position).getYyst().equals("1")) {
                        requestOrder(position);
                    } else {
                        ToastUtil.show("商家已打烊");
                    }
                } else {
                    mContext.startActivity(Utils.getLoginIntent(mContext));
                }
            }
        });
        layout_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A closed shop only gets a toast here. The detail popup still opens in both
                // cases.
                if (!getDataList().get(position).getYyst().equals("1")) {
                    ToastUtil.show("商家已打烊");
                }
                showpopdetail(position);
            }
        });
    }


    /**
     * Builds a new popup for the item at position and dims the window behind it. The adapter's
     * context must be an Activity, or the cast at the activity assignment throws.
     */
    private void showpopdetail(int position) {
        View contentView;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popuplayout_detail, null);
        Banner banner = (Banner) contentView.findViewById(R.id.banner);

        List<String> paths = new ArrayList<>();
        Gson gson = new Gson();
        paths.clear();
        IjkVideoLoader ijkVideoLoader = new IjkVideoLoader();
        // hdinfo_img is read as a Gson JSON object, and its "cover" and "video" keys are expected
        // to be present.
        String cover = getDataList().get(position).hdinfo_img.get("cover").getAsString();
        if (!cover.equals("")) {
            ijkVideoLoader.setCover(cover);//缩略图封面
        }
        String videoImg = getDataList().get(position).hdinfo_img.get("video").getAsString();
        // The video path goes in before any photo, so when one is given it is the banner's first
        // entry.
        if (!videoImg.equals("")) {
            paths.add(videoImg);
        }//添加数据源
        // The "photo" value is turned into text and parsed again as a fastjson array. Each element
        // is then mapped with Gson onto Section just to read its photo path.
        JSONArray jsonArrayImg = JSON.parseArray(getDataList().get(position).hdinfo_img.get("photo") + "");//取hdinfo_img中键为photo的数组
        for (int i = 0; i < jsonArrayImg.size(); i++) {
            //将数组中json对象取出后再通过json对象获取其中键所对应的值
            Data_WaiMai_ShopDetail_new.DetailEntity.Section section = gson.fromJson(jsonArrayImg.get(i).toString(), Data_WaiMai_ShopDetail_new.DetailEntity.Section.class);
            Log.v("asdd", section.photo);
            paths.add(section.photo);
        }
        // The banner takes the combined list, loading images with Glide and the video entry with
        // the IJK loader that carries the cover.
        banner.setImages(paths).setImageLoader(new GlideImageLoader()).setVideoLoader(ijkVideoLoader).start();
        ((TextView) contentView.findViewById(R.id.shop_detail)).setText(getDataList().get(position).shop_name);
        ((TextView) contentView.findViewById(R.id.title_detail)).setText(getDataList().get(position).title);
        TextView introdetail = (TextView) contentView.findViewById(R.id.intro_detail);
        // A null intro and an empty intro both fall back to the same placeholder text.
        if (getDataList().get(position).intro != null) {
            if (getDataList().get(position).intro.equals("")) {
                introdetail.setText("暂无详情");
            } else {
                introdetail.setText(getDataList().get(position).intro);
            }
        } else {
            introdetail.setText("暂无详情");
        }

        TextView yueshou_detail = (TextView) contentView.findViewById(R.id.yueshou);
        TextView haoping_detail = (TextView) contentView.findViewById(R.id.haoping);
        TextView songda_detail = (TextView) contentView.findViewById(R.id.songda);
        yueshou_detail.setText(String.format("月售%s", getDataList().get(position).sales));
        haoping_detail.setText(String.format("好评%s", getDataList().get(position).praise_s));
        songda_detail.setText(String.format("%s分钟送达", getDataList().get(position).pei_time));
        RichEditText ret = (RichEditText) contentView.findViewById(R.id.tv_xiangqing);
        // info is rendered as HTML. An empty string shows a placeholder, so info is expected to be
        // non-null.
        if (getDataList().get(position).info.equals("")) {
            ret.fromHtml("商品暂无详情");
        } else {
            ret.fromHtml(getDataList().get(position).info);

        }
        Button tv_pingjia = (Button) contentView.findViewById(R.id.button_detail);
        tv_pingjia.setText(getDataList().get(position).praise);
        TextView price_detail = (TextView) contentView.findViewById(R.id.price_detail);
        price_detail.setText("￥" + getDataList().get(position).zhixuan_price);
        TextView price_detail_zhixuan = (TextView) contentView.findViewById(R.id.price_detail_zhixuan);
        price_detail_zhixuan.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        price_detail_zhixuan.setText(getDataList().get(position).price);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.button_jiesuan);
        if (getDataList().get(position).getYyst().equals("1")) {
            imageView.setBackgroundResource(R.mipmap.zhixuan_laiyifen);
        } else {
            imageView.setBackgroundResource(R.mipmap.yidayang_lzd11);
        }
        // This popup button checks only the open flag before calling requestOrder.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDataList().get(position).getYyst().equals("1")) {
                    requestOrder(position);
                } else {
                    ToastUtil.show("商家已打烊");
                }
            }
        });
        // This assignment must come before setBackgroundAlpha and before any close or dialog
        // click, since all of them use activity.
        activity = (Activity) contentView.getContext();
        ImageView wenhao = (ImageView) contentView.findViewById(R.id.wenhao);
        // The question icon shows the item's formulastr text in a dialog whose only button just
        // closes it.
        wenhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("温馨提示");
                builder.setMessage(getDataList().get(position).formulastr);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }
        });
        // The popup spans the full width with a fixed height of 1700 pixels, and it takes focus.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 1700, true);
        ImageView imageView2 = (ImageView) contentView.findViewById(R.id.closepop);
        // Closing by this button dismisses the popup, which also fires the dismiss listener. It
        // then restores full window alpha and stops every playing video.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                //设置透明度
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                JzvdStd.releaseAllVideos();
            }
        });
        // Runs after mPopWindow is created, because setBackgroundAlpha attaches the dismiss
        // listener to it.
        setBackgroundAlpha(0.4f);
        //设置动画
        mPopWindow.setAnimationStyle(R.style.take_photo_anim);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // The content view serves only as the window token source. Gravity.BOTTOM with zero
        // offsets anchors the popup to the bottom edge of the screen.
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Applies bgAlpha to both the window alpha and the dim amount. Exactly 1 clears the dim-behind
     * flag, and any other value sets it, so 0.4 dims the screen behind the popup. It also installs
     * the dismiss listener, so mPopWindow must not be null when it is called.
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        lp.dimAmount = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override

            //在dismiss中恢复透明度
            public void onDismiss() {
                // Dismissing by outside touch or back restores alpha to 1 and releases videos,
                // matching the close button.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

                JzvdStd.releaseAllVideos();

            }
        });
    }

    /**
     * Sends the order check for one item. The item's shop, huodong and product ids go out with a
     * count taken from the static FastDeliveryOrderGoodsAdapter.goodsCount, shared across
     * adapters.
     */
    private void requestOrder(final int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("shop_id", getDataList().get(position).shop_id);
            object.put("huodong_id", getDataList().get(position).huodong_id);
            object.put("product_id", getDataList().get(position).product_id);
            object.put("num", FastDeliveryOrderGoodsAdapter.goodsCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = object.toString();
        Log.d("test", content);
        HttpUtils.postUrl(mContext, "client/waimai/zhixuan/order", content, false, new OnRequestSuccessCallback() {
            @Override
            public void onBeforeAnimate() {

            }

            @Override
            public void onSuccess(String url, String result) {
                try {
                    Gson gson = new Gson();
                    confirmOrder = gson.fromJson(result, FastDeliveryOrder.class);
                    // An error of "0" marks success. Within it, a limit of "0" means the daily
                    // purchase limit is reached. Any other limit opens the confirm screen, which
                    // receives only the three ids and not the parsed reply.
                    if (confirmOrder.error.equals("0")) {
                        if (confirmOrder.data.limit.equals("0")) {
                            ToastUtil.show("已达到当日限购份数");
                        } else {
                            mContext.startActivity(new Intent(mContext, FastConfirmOrderActivity.class)
                                    .putExtra("huodong_id", getDataList().get(position).huodong_id)
                                    .putExtra("product_id", getDataList().get(position).product_id)
                                    .putExtra("shop_id", getDataList().get(position).shop_id));
                        }
                    } else {
                        // A nonzero error code goes to Utils.exit first, and then the server
                        // message is shown.
                        Utils.exit(mContext, confirmOrder.error);
                        ToastUtil.show(confirmOrder.message);
                    }
                } catch (Exception e) {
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
