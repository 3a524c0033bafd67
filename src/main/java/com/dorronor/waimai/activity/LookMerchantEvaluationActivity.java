/*
 * Loads one evaluation from the server and fills a read-only screen with it. initView finds the
 * views and wires the retry button. initData stores the intent extras and sends the first request.
 * The success callback either switches the status view to its error state or hands the payload to
 * bindComment. requestComment reads the stored commentId, and bindComment reads peiType, so both
 * rely on initData having run first.
 */
package com.dorronor.waimai.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.Utils;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the evaluation the user gave a delivery order (extra "comment_id"): shop, stars, text,
 * photos, liked products, the rider mark (not for self pick-up, extra "peitype" "3") and the
 * shop's reply, from client/waimai/order/viewcomment.
 */
public class LookMerchantEvaluationActivity extends SwipeBaseActivity {

    private MultipleStatusView statusView;
    private ImageView ivShopLogo;
    private TextView tvShopName;
    private TextView tvTime;
    private RatingBar rbScore;
    private TextView tvContent;
    private LinearLayout llPhotos;
    private TextView tvProducts;
    private TextView tvStaff;
    private TextView tvReply;
    private String commentId;
    private String peiType;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_look_merchant_evaluation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        toolbar.setNavigationOnClickListener(v -> finish());
        statusView = findViewById(R.id.multiplestatusview);
        ivShopLogo = findViewById(R.id.iv_shop_logo);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvTime = findViewById(R.id.tv_time);
        rbScore = findViewById(R.id.rb_score);
        tvContent = findViewById(R.id.tv_content);
        llPhotos = findViewById(R.id.ll_photos);
        tvProducts = findViewById(R.id.tv_products);
        tvStaff = findViewById(R.id.tv_staff);
        tvReply = findViewById(R.id.tv_reply);
        // A retry re-sends the same request with the stored commentId.
        statusView.setOnRetryClickListener(v -> requestComment());
    }

    @Override
    protected void initData() {
        // Either extra may be null. With Android's JSONObject, putting a null value removes the
        // key, so the request would carry no comment_id.
        commentId = getIntent().getStringExtra("comment_id");
        peiType = getIntent().getStringExtra("peitype");
        requestComment();
    }

    private void requestComment() {
        // Any exception thrown while building the body or starting the call is only printed, and
        // the status view keeps whatever state it had.
        try {
            JSONObject json = new JSONObject();
            json.put("comment_id", commentId);
            HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/viewcomment", json.toString(), true,
                    new OnRequestSuccess<BaseResponse<CommentInfo>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<CommentInfo> data) {
                            // A missing response, a non-zero error code and a missing payload all
                            // count as failure.
                            if (data == null || data.error != 0 || data.data == null) {
                                // Passes the error code as a string, or null when there was no
                                // response at all.
                                Utils.exit(LookMerchantEvaluationActivity.this, data == null ? null : String.valueOf(data.error));
                                ToastUtil.show(data == null ? "出现异常" : data.message);
                                statusView.showError();
                                return;
                            }
                            statusView.showContent();
                            bindComment(data.data);
                        }

                        @Override
                        public void onErrorAnimate() {
                            statusView.showError();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindComment(CommentInfo info) {
        // The empty-string prefix turns a null logo into the text "null" instead of passing null.
        Utils.LoadStrPicture(this, "" + info.shop_logo, ivShopLogo);
        tvShopName.setText(info.shop_title);
        // The timestamp is parsed as a double and then truncated, so "1600000000.7" becomes
        // 1600000000. A result of zero or less leaves the time blank.
        long dateline = (long) Utils.parseDouble(info.dateline);
        tvTime.setText(dateline > 0 ? Utils.convertDate(dateline, null) : "");
        rbScore.setRating(Utils.parseInt(info.score));
        tvContent.setText(info.content);
        // Old thumbnails are cleared first, so binding again after a retry does not append
        // duplicates.
        llPhotos.removeAllViews();
        if (info.photos != null) {
            // Converts 72 dp to pixels. At density 2.0 this gives 144 px squares with an 18 px
            // right gap (144 / 8).
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            for (String photo : info.photos) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 8;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                llPhotos.addView(imageView, params);
                Utils.LoadStrPicture(this, photo, imageView);
            }
        }
        // The strip is hidden when photos is null or empty.
        llPhotos.setVisibility(llPhotos.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        List<String> liked = new ArrayList<>();
        if (info.products != null) {
            for (Product product : info.products) {
                // A null name is added as is and shows as "null" in the joined text.
                liked.add(product.product_name);
            }
        }
        tvProducts.setVisibility(liked.isEmpty() ? View.GONE : View.VISIBLE);
        // The text is set even when the view is hidden.
        tvProducts.setText(String.format("推荐：%s", TextUtils.join("、", liked)));
        // Self pick-up orders have no rider part.
        if ("3".equals(peiType)) {
            tvStaff.setVisibility(View.GONE);
        } else {
            tvStaff.setVisibility(View.VISIBLE);
            // Only a pei_score of exactly "1" picks the first label; any other value, including
            // null, picks the second. The minutes suffix appears only when pei_time parses above
            // zero, so "25" yields "25分钟送达".
            tvStaff.setText(String.format("配送：%s  %s", "1".equals(info.pei_score) ? "满意" : "不满意",
                    Utils.parseInt(info.pei_time) > 0 ? info.pei_time + "分钟送达" : ""));
        }
        tvReply.setVisibility(TextUtils.isEmpty(info.reply) ? View.GONE : View.VISIBLE);
        // The text is filled even when the reply is empty, but the view is then gone.
        tvReply.setText(String.format("商家回复：%s", info.reply));
    }

    /** data of client/waimai/order/viewcomment. */
    public static class CommentInfo {
        public String shop_title;
        public String shop_logo;
        /**
         * Numbers arrive as strings and are parsed in bindComment. A missing value is left null.
         */
        public String score;
        public String content;
        public String dateline;
        public String pei_time;
        public String pei_score;
        public String reply;
        /**
         * Either list may be null; bindComment checks for that before iterating.
         */
        public List<String> photos;
        public List<Product> products;
    }

    /** A product the user liked in the evaluation. */
    public static class Product {
        public String product_name;
    }
}
