/*
 * Shows a shop's contact details, hours, delivery type, activity lines and two horizontal picture
 * strips. All of it comes from the two Serializable objects that newInstance puts in the
 * arguments. WaiMai_BaseFragment inflates the view through initView and then calls initData, which
 * reads the arguments and fills every view. onViewClicked later reads the same shopHead for the
 * phone and address rows. PhotoAdapter draws both picture strips, each from its own copy of a list
 * of picture strings.
 */
package com.dorronor.waimai.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.dorronor.common.model.ShopDetail;
import com.dorronor.common.utils.Utils;
import com.dorronor.waimai.R;
import com.dorronor.waimai.activity.ShopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The "商家" tab of the shop page: phone, address, business hours, delivery type, activities, shop
 * photos and licences, all from the shop answer the page already loaded. Views are bound by the
 * checked-in ShopDetailsFragment_ViewBinding.
 */
public class ShopDetailsFragment extends WaiMai_BaseFragment {
    /**
     * Argument keys written by newInstance and read back in initData; both sides must use the same
     * key.
     */
    private static final String ARG_SHOP_HEAD = "shopHead";
    private static final String ARG_SHOP_DETAIL = "shopDetail";

    TextView tvShopPhone;
    LinearLayout llShopPhone;
    TextView tvShopAddress;
    LinearLayout llShopAddress;
    TextView tvYyPeitime;
    LinearLayout allYouhui;
    RecyclerView rvQualification;
    RecyclerView rvRealScene;
    TextView tvPeiType;
    MultipleStatusView statusview;
    ImageView ivPlaceLogo;

    private Unbinder unbinder;
    private ShopActivity.ShopHead shopHead;
    private ShopDetail shopDetail;

    /**
     * Use this rather than the bare constructor: initData reads nothing else, and with either
     * object missing it shows only the empty state.
     */
    public static ShopDetailsFragment newInstance(ShopActivity.ShopHead shopHead, ShopDetail shopDetail) {
        ShopDetailsFragment fragment = new ShopDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SHOP_HEAD, shopHead);
        args.putSerializable(ARG_SHOP_DETAIL, shopDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView() {
        // Inflated with no parent because the base class returns this view from onCreateView
        // unchanged.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop_details, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            shopHead = (ShopActivity.ShopHead) args.getSerializable(ARG_SHOP_HEAD);
            shopDetail = (ShopDetail) args.getSerializable(ARG_SHOP_DETAIL);
        }
        // Missing arguments, or a missing head or detail, end here before any view is filled.
        if (shopHead == null || shopDetail == null) {
            statusview.showEmpty();
            return;
        }
        // Null or empty fields become blank text instead of being passed on.
        tvShopPhone.setText(TextUtils.isEmpty(shopHead.phone) ? "" : shopHead.phone);
        tvShopAddress.setText(TextUtils.isEmpty(shopHead.addr) ? "" : shopHead.addr);
        tvYyPeitime.setText("营业时间：" + (TextUtils.isEmpty(shopHead.yy_peitime) ? "" : shopHead.yy_peitime));
        tvPeiType.setText(TextUtils.isEmpty(shopHead.pei_type_label) ? "" : shopHead.pei_type_label);
        Utils.LoadStrPicture(getContext(), shopHead.logo, ivPlaceLogo);

        // Old lines are removed first, so a second run of initData does not stack duplicates.
        allYouhui.removeAllViews();
        // 4 dp converted to pixels for the current screen, e.g. 8 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        if (shopDetail.huodong != null) {
            for (ShopDetail.HuodongEntity entity : shopDetail.huodong) {
                TextView line = new TextView(getContext());
                // With a word, the line is the word, two spaces, then the title: word 满减 and title
                // 满30减5 give "满减  满30减5". With no word, the line is the title alone.
                line.setText((TextUtils.isEmpty(entity.word) ? "" : entity.word + "  ") + entity.title);
                line.setPadding(0, padding, 0, padding);
                allYouhui.addView(line);
            }
        }
        // The block is hidden when no activity line was added, whether the list was null or empty.
        allYouhui.setVisibility(allYouhui.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        rvRealScene.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvRealScene.setAdapter(new PhotoAdapter(shopHead.photos));
        rvRealScene.setVisibility(shopHead.photos == null || shopHead.photos.isEmpty() ? View.GONE : View.VISIBLE);
        rvQualification.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvQualification.setAdapter(new PhotoAdapter(shopHead.licences));
        // The status view's state follows the licence list only: no licences shows the empty state
        // even though the other fields were filled above.
        if (shopHead.licences == null || shopHead.licences.isEmpty()) {
            statusview.showEmpty();
        } else {
            statusview.showContent();
        }
    }

    /**
     * Does nothing until initData has read shopHead; taps on an empty phone or address are
     * ignored.
     */
    public void onViewClicked(View view) {
        if (shopHead == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_shop_phone) {
            if (!TextUtils.isEmpty(shopHead.phone)) {
                Utils.platformPhone(getContext(), shopHead.phone);
            }
        } else if (id == R.id.ll_shop_address) {
            if (TextUtils.isEmpty(shopHead.addr)) {
                return;
            }
            // A geo URI with a 0,0 centre and the encoded address as query, so a map app searches
            // for the address text.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(shopHead.addr)));
            // Starting an intent that no app handles would throw ActivityNotFoundException, so it
            // starts only when one resolves.
            if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * One picture per row, 100 dp square.
     */
    private static class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter's own list: the caller's elements are copied in, and a null list leaves it
         * empty.
         */
        private final List<String> photos = new ArrayList<>();

        PhotoAdapter(List<String> photos) {
            if (photos != null) {
                this.photos.addAll(photos);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // 100 dp in pixels, with each margin a twentieth of that; at density 3 the side is 300
            // px and each margin 15 px.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, parent.getResources().getDisplayMetrics());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            int margin = size / 20;
            lp.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the item
            // view is the ImageView itself.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder makes every item view an ImageView.
            Utils.LoadStrPicture(holder.itemView.getContext(), photos.get(position), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
