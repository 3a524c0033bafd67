/*
 * Collects an evaluation of one order, received as the "model" extra, and posts it as a single
 * JSON body. initView sets up the product list, the horizontal photo strip and the default good
 * rider mark. initData fills the header from the order and closes the screen when the extra is
 * missing. Three pieces of state are shared between the adapters, the dialogs and publish:
 * likedProductIds, which product taps toggle; photos, which onActivityResult appends to and
 * PhotoAdapter taps remove from; and peiTime, which the time dialog changes. publish checks the
 * score and the text, builds the body from that state, encodes each photo only at that point, and
 * finishes with RESULT_OK when the server answers error 0.
 */
package com.dorronor.waimai.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.common.model.ProductModle;
import com.dorronor.common.utils.BaseResponse;
import com.dorronor.common.utils.HttpUtils;
import com.dorronor.common.utils.OnRequestSuccess;
import com.dorronor.common.utils.Utils;
import com.dorronor.common.widget.RoundImageView;
import com.dorronor.mall.ToastUtil;
import com.dorronor.waimai.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Evaluate a finished delivery order: a star score and text for the shop, a like per product, the
 * delivery time and a good/bad mark for the rider (not for self pick-up), up to three photos and
 * an anonymous switch; publish sends it to client/waimai/order/comment.
 */
public class MerchantEvaluationActivity extends SwipeBaseActivity {

    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE_PHOTO = 0x31;
    /**
     * The cap is checked twice: before the picker opens, and again after each added photo to hide
     * the camera button.
     */
    private static final int MAX_PHOTOS = 3;
    /**
     * pei_type of a self pick-up order, which has no rider to rate.
     */
    private static final String PEI_TYPE_ZITI = "3";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.riv_eva_shop_logo)
    RoundImageView rivEvaShopLogo;
    @BindView(R.id.tv_eva_shop_name)
    TextView tvEvaShopName;
    @BindView(R.id.rb_eva_shop)
    RatingBar rbEvaShop;
    @BindView(R.id.et_eva_shop)
    EditText etEvaShop;
    @BindView(R.id.rv_eva_comm)
    RecyclerView rvEvaComm;
    @BindView(R.id.tv_eva_staff_time)
    TextView tvEvaStaffTime;
    @BindView(R.id.ll_eva_staff_time)
    LinearLayout llEvaStaffTime;
    @BindView(R.id.tv_eva_integral)
    TextView tvEvaIntegral;
    @BindView(R.id.tv_eva_publish)
    TextView tvEvaPublish;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakephoto;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.ll_take_photo)
    LinearLayout llTakePhoto;
    @BindView(R.id.Staff)
    LinearLayout Staff;
    @BindView(R.id.photoLayout)
    LinearLayout photoLayout;
    @BindView(R.id.cb_hide_name)
    AppCompatCheckBox cbHideName;
    @BindView(R.id.rb_eva_good)
    RadioButton rbEvaGood;
    @BindView(R.id.rb_eva_bad)
    RadioButton rbEvaBad;

    /**
     * Null until initData runs; publish dereferences it for order_id and pei_type.
     */
    private OrderInfoBean orderInfo;
    /**
     * A set, so a product counts once however often it is toggled. Its order is not fixed: liked
     * ids "12" and "7" may be sent as "12,7" or as "7,12".
     */
    private final Set<String> likedProductIds = new HashSet<>();
    /**
     * Decoded, downscaled bitmaps are kept in memory and encoded only in publish. PhotoAdapter
     * shows this same list and reads it by position.
     */
    private final List<Bitmap> photos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    /**
     * Minutes the delivery took, as the user confirms it; starts at the order's own figure.
     */
    private int peiTime;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because the bindings look up views in
        // the content view.
        setContentView(R.layout.activity_merchant_evaluation);
        ButterKnife.bind(this);
        tvTitle.setText("评价");
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        toolbar.setNavigationOnClickListener(v -> finish());
        rvEvaComm.setLayoutManager(new LinearLayoutManager(this));
        rvEvaComm.setNestedScrollingEnabled(false);
        rvPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter();
        rvPhoto.setAdapter(photoAdapter);
        // The rider mark starts as good, so pei_score is 1 unless the user switches it.
        rbEvaGood.setChecked(true);
    }

    @Override
    protected void initData() {
        // OrderDetailsActivity.goToEvaluation puts an OrderInfoBean under this key. Any other type
        // here fails the cast.
        orderInfo = (OrderInfoBean) getIntent().getSerializableExtra("model");
        if (orderInfo == null) {
            ToastUtil.show("订单信息有误");
            finish();
            return;
        }
        Utils.LoadStrPicture(this, "" + orderInfo.shop_logo, rivEvaShopLogo);
        tvEvaShopName.setText(orderInfo.shop_title);
        // When the parsed value is 0 or less, the label shows the prompt and the time dialog
        // offers only quarter hours.
        peiTime = Utils.parseInt(orderInfo.spend_number);
        tvEvaStaffTime.setText(formatMinutes(peiTime));
        // A null or empty jifen_total is shown as 0 points.
        tvEvaIntegral.setText(String.format("评价可得%s积分", TextUtils.isEmpty(orderInfo.jifen_total) ? "0" : orderInfo.jifen_total));
        // A self pick-up order has no rider, so the rider part is not shown nor sent.
        Staff.setVisibility(PEI_TYPE_ZITI.equals(orderInfo.pei_type) ? View.GONE : View.VISIBLE);
        // A null product list becomes an empty one, so getItemCount never reads a null list.
        rvEvaComm.setAdapter(new ProductAdapter(orderInfo.products == null ? new ArrayList<>() : orderInfo.products));
    }

    private String formatMinutes(int minutes) {
        // A positive value means a time is set, and 25 gives "25分钟". A value of 0 or less means
        // none is set yet, so the prompt text is shown.
        return minutes > 0 ? minutes + "分钟" : "请选择";
    }

    @OnClick({R.id.ll_eva_staff_time, R.id.tv_eva_publish, R.id.iv_take_photo})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_eva_staff_time) {
            chooseDeliveryTime();
        } else if (id == R.id.tv_eva_publish) {
            publish();
        } else if (id == R.id.iv_take_photo) {
            if (photos.size() >= MAX_PHOTOS) {
                ToastUtil.show("最多上传" + MAX_PHOTOS + "张图片");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PHOTO);
        }
    }

    /**
     * Offers the order's own minutes and every quarter hour up to two hours.
     */
    private void chooseDeliveryTime() {
        // The order's own minutes come first. With peiTime 30 the list is 30, 15, 45, 60, 75, 90,
        // 105, 120 (30 is not repeated). With 25 it is 25, 15, 30, …, 120, nine entries. With 0 it
        // is the eight quarter hours alone.
        List<Integer> options = new ArrayList<>();
        if (peiTime > 0) {
            options.add(peiTime);
        }
        for (int m = 15; m <= 120; m += 15) {
            if (m != peiTime) {
                options.add(m);
            }
        }
        // The labels are built in the same order as options, so the dialog's index picks the
        // matching minutes.
        String[] labels = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = formatMinutes(options.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle("送达用时")
                .setItems(labels, (dialog, which) -> {
                    peiTime = options.get(which);
                    tvEvaStaffTime.setText(formatMinutes(peiTime));
                })
                .show();
    }

    private void publish() {
        // The rating bar's float is rounded half up: 3.5 becomes 4, and 0.4 becomes 0, which is
        // rejected.
        int score = Math.round(rbEvaShop.getRating());
        if (score <= 0) {
            ToastUtil.show("请给商家评分");
            return;
        }
        // Text is trimmed, so input made only of spaces counts as empty.
        String content = etEvaShop.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入评价内容");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("order_id", orderInfo.order_id);
            json.put("score", score);
            json.put("content", content);
            json.put("is_anonymous", cbHideName.isChecked() ? 1 : 0);
            // The rider fields are sent only for orders that are not self pick-up, matching the
            // hidden Staff section.
            if (!PEI_TYPE_ZITI.equals(orderInfo.pei_type)) {
                json.put("pei_time", peiTime);
                json.put("pei_score", rbEvaGood.isChecked() ? 1 : 0);
            }
            // No liked products gives an empty string, not a missing key.
            json.put("product_ids", TextUtils.join(",", likedProductIds));
            JSONArray photoArray = new JSONArray();
            // Each photo is compressed and encoded here on the calling thread, in the order it was
            // picked.
            for (Bitmap bitmap : photos) {
                photoArray.put(toBase64(bitmap));
            }
            json.put("photos", photoArray);
            HttpUtils.postUrlWithBaseResponse(this, "client/waimai/order/comment", json.toString(), true,
                    new OnRequestSuccess<BaseResponse<Object>>() {
                        @Override
                        public void onSuccess(String url, BaseResponse<Object> data) {
                            // A null answer or a non-zero error shows a message and leaves the
                            // screen open, so the user can publish again.
                            if (data == null || data.error != 0) {
                                Utils.exit(MerchantEvaluationActivity.this, data == null ? null : String.valueOf(data.error));
                                ToastUtil.show(data == null ? "出现异常" : data.message);
                                return;
                            }
                            ToastUtil.show(TextUtils.isEmpty(data.message) ? "评价成功" : data.message);
                            // The result tells a caller that started this screen for a result that
                            // the evaluation went through.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri changes nothing.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = loadScaled(data.getData());
            if (bitmap == null) {
                ToastUtil.show("图片读取失败");
                return;
            }
            photos.add(bitmap);
            photoAdapter.notifyDataSetChanged();
            // Once the third photo is in, the camera button is hidden; removing a photo in
            // PhotoAdapter shows it again.
            ivTakephoto.setVisibility(photos.size() >= MAX_PHOTOS ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reads the picked picture at most about 800 px on its longer side.
     */
    private Bitmap loadScaled(Uri uri) {
        try {
            // The first pass reads only the width and height, without allocating pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes the first one.
            // Try-with-resources closes each stream.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // The sample size doubles while halving again still leaves the longer side at 800 or
            // more. For 4000×3000: 4000/2 = 2000 gives 2, 4000/4 = 1000 gives 4, and 4000/8 = 500
            // stops, so the result is about 1000×750. A 1500 px picture stays at sample 1.
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 800) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // decodeStream returns null for data it cannot decode; the caller treats null as a
                // failed read.
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any exception is logged through Utils.saveCrashInfo2File and turns into null, which
            // shows the read-failed toast.
            Utils.saveCrashInfo2File(e);
            return null;
        }
    }

    private static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80. NO_WRAP keeps the Base64 text free of line breaks inside the JSON
        // string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * One row per product of the order; a tap marks the product as liked or takes the mark back.
     */
    private class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ProductModle> products;

        ProductAdapter(List<ProductModle> products) {
            this.products = products;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform multiple-choice row has a CheckedTextView as its root, which
            // onBindViewHolder's cast depends on.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProductModle product = products.get(position);
            CheckedTextView text = (CheckedTextView) holder.itemView;
            text.setText(product.product_name);
            // The checked state comes from the set, not from the recycled view, so reused rows
            // show the right mark.
            text.setChecked(likedProductIds.contains(product.product_id));
            text.setOnClickListener(v -> {
                // remove returns false when the id was absent, and then it is added; each tap
                // therefore flips the product.
                if (!likedProductIds.remove(product.product_id)) {
                    likedProductIds.add(product.product_id);
                }
                // The holder's current position is used rather than the bound one, in case rows
                // moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    /**
     * The picked photos; a tap on one removes it.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // 72 dp converted to pixels: at density 2 this is 144 px, with an 18 px right margin.
            int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.rightMargin = size / 8;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(photos.get(position));
            holder.itemView.setOnClickListener(v -> {
                // The position is -1 while the holder is detached or being laid out; the bounds
                // check skips that case.
                int index = holder.getAdapterPosition();
                if (index >= 0 && index < photos.size()) {
                    photos.remove(index);
                    // The whole list is refreshed, because every photo after the removed one
                    // shifts left by one position.
                    notifyDataSetChanged();
                    ivTakephoto.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    /**
     * What the order list hands over for the evaluation (extra "model").
     */
    public static class OrderInfoBean implements Serializable {
        public String shop_logo;
        public String shop_title;
        public ArrayList<ProductModle> products;
        public String time;
        public String order_id;
        public String spend_number;
        public String jifen_total;
        public String pei_type;
    }
}
