/*
 * Shows a swipeable gallery of the images listed in the "photos" string-list extra, with each one
 * loaded by Glide into a zoomable PhotoView. The title shows the current page as position/size and
 * updates while pages scroll, and the back icon closes the screen. With a missing or empty list
 * the gallery has no pages and the title is never set.
 */
package com.dorronor.waimai.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.dorronor.common.widget.HackyViewPager;
import com.dorronor.waimai.R;

import java.util.ArrayList;

public class MyPhotoViewPageActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(com.heshi.waimai.R.id.back_iv)
    ImageView titleBack;
    @BindView(com.heshi.waimai.R.id.title_tv)
    TextView titleTv;
    private Context context;
    @BindView(R.id.pt_viewpager)
    HackyViewPager ptViewpager;
    /**
     * num starts at 1 for the first title; after that it holds the zero-based page position.
     */
    private int num = 1;
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_view_page);
        ButterKnife.bind(this);
        context = this;
        titleBack.setOnClickListener(this);
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        if (photos != null && photos.size() > 0) {
            size = photos.size();
            titleTv.setText(num + "/" + size);
        }

        SamplePagerAdapter samplePagerAdapter = new SamplePagerAdapter(this);
        ptViewpager.setAdapter(samplePagerAdapter);
        // The data is set after the adapter is attached, and a null list is allowed because
        // getCount then reports zero pages.
        samplePagerAdapter.setData(photos);

        ptViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag onPageScrolled reports the leftmost visible page, so the counter
                // shows that position plus one; for example, position 0 of 3 photos shows 1/3.
                num = position;
                titleTv.setText((num + 1) + "/" + size);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.heshi.waimai.R.id.back_iv) {
            finish();
        }
    }

    class SamplePagerAdapter extends PagerAdapter {

        private ArrayList<String> sDrawables;
        private final Context context;

        public SamplePagerAdapter(Context context) {
            this.context = context;
        }

        public void setData(ArrayList<String> data) {
            this.sDrawables = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sDrawables == null ? 0 : sDrawables.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new PhotoView that is added to the container and removed in
            // destroyItem; isViewFromObject matches by identity because this same view is returned
            // as the page key.
            PhotoView photoView = new PhotoView(context);
            Glide.with(context).load(sDrawables.get(position)).into(photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
