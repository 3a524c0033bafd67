/*
 * Stand-in for ZBanner (com.github.ZkLeaf:ZBanner, a youth banner 1.4 fork that also plays
 * videos): a ViewPager of pages built by start() from setImages. A path that names a video file
 * (.mp4, .3gp, .m3u8, .mov, .flv, .avi, .mkv, .webm) gets a page from the VideoLoader, any other
 * path a picture page from the ImageLoader. With autoplay (the default) it turns to the next page
 * every delay time (2000 ms unless set), back to the first after the last, pausing while a finger
 * is down or a video plays. Banner styles: 0 no indicator, 1 dots (default), 2 "i/n" number;
 * indicator gravity: 5 left, 6 centre (default), 7 right.
 */
package com.zk.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zk.banner.listener.OnBannerListener;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;
import com.zk.banner.loader.VideoLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each call to start() rebuilds the pages from the stored list, giving each path a VideoLoader
 * view or an ImageLoader view. One self-rescheduling Runnable moves the pager on every delayTime,
 * but only while there is more than one page, autoplay is on, no video reports playing and no
 * finger is down. Attaching to a window posts that Runnable again and detaching removes it, and
 * each page selection redraws the dot or number indicator.
 */
public class Banner extends FrameLayout {
    private static final int NOT_INDICATOR = 0;
    private static final int NUM_INDICATOR = 2;
    private static final int LEFT = 5;
    private static final int RIGHT = 7;
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".m3u8", ".mov", ".flv", ".avi", ".mkv", ".webm"};

    private final ViewPager viewPager;
    private final LinearLayout circleIndicator;
    private final TextView numIndicator;
    private final List<View> pageViews = new ArrayList<>();
    private final List<Object> imageUrls = new ArrayList<>();

    private ImageLoader imageLoader;
    private VideoLoader videoLoader;
    private OnBannerListener listener;
    private int bannerStyle = 1;
    private int indicatorGravity = 6;
    private boolean isAutoPlay = true;
    private int delayTime = 2000;
    private boolean videoPlaying;
    private boolean touching;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = pageViews.size();
            if (count > 1 && isAutoPlay && !videoPlaying && !touching) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    // After the last page this stub jumps straight back to page 0 without
                    // animation, unlike youth banner, which keeps an extra page at each end so
                    // that the wrap scrolls on smoothly.
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(next, true);
                }
            }
            removeCallbacks(this);
            postDelayed(this, delayTime);
        }
    };

    private final OnVideoStateListener videoStateListener = new OnVideoStateListener() {
        @Override
        public void onVideoStart() {
            videoPlaying = true;
        }

        @Override
        public void onVideoStop() {
            videoPlaying = false;
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        circleIndicator = new LinearLayout(context);
        circleIndicator.setOrientation(LinearLayout.HORIZONTAL);
        addView(circleIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable numBg = new GradientDrawable();
        numBg.setColor(0x66000000);
        numBg.setCornerRadius(dp(10));
        numIndicator.setBackground(numBg);
        numIndicator.setPadding(dp(8), dp(2), dp(8), dp(2));
        addView(numIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setVideoLoader(VideoLoader videoLoader) {
        this.videoLoader = videoLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        this.indicatorGravity = type;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** Builds the pages from the images set so far and starts turning them. */
    public Banner start() {
        removeCallbacks(task);
        videoPlaying = false;
        pageViews.clear();
        Context context = getContext();
        for (int i = 0; i < imageUrls.size(); i++) {
            Object path = imageUrls.get(i);
            View page;
            if (videoLoader != null && isVideo(path)) {
                page = videoLoader.createView(context);
                videoLoader.displayView(context, path, page, videoStateListener);
            } else {
                ImageView imageView = imageLoader != null ? imageLoader.createView(context) : new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.displayView(context, path, imageView, videoStateListener);
                }
                page = imageView;
            }
            final int position = i;
            if (!page.hasOnClickListeners()) {
                page.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                });
            }
            pageViews.add(page);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        buildIndicator();
        viewPager.setCurrentItem(0, false);
        showIndicator(0);
        if (isAutoPlay && pageViews.size() > 1) {
            postDelayed(task, delayTime);
        }
        return this;
    }

    private static boolean isVideo(Object path) {
        if (path == null) {
            return false;
        }
        String s = path.toString().toLowerCase(Locale.ROOT);
        int query = s.indexOf('?');
        if (query >= 0) {
            s = s.substring(0, query);
        }
        for (String suffix : VIDEO_SUFFIXES) {
            if (s.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private void buildIndicator() {
        circleIndicator.removeAllViews();
        int gravity = Gravity.BOTTOM | (indicatorGravity == LEFT ? Gravity.START
                : indicatorGravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        int margin = dp(10);
        LayoutParams circleLp = (LayoutParams) circleIndicator.getLayoutParams();
        circleLp.gravity = gravity;
        circleLp.setMargins(margin, margin, margin, margin);
        circleIndicator.setLayoutParams(circleLp);
        LayoutParams numLp = (LayoutParams) numIndicator.getLayoutParams();
        numLp.gravity = gravity;
        numLp.setMargins(margin, margin, margin, margin);
        numIndicator.setLayoutParams(numLp);

        boolean show = bannerStyle != NOT_INDICATOR && pageViews.size() > 1;
        // Style 3 only shows the "i/n" number here, while youth banner's title styles (3 to 5)
        // also show a title bar, which this stub does not have.
        boolean number = bannerStyle == NUM_INDICATOR || bannerStyle == 3;
        circleIndicator.setVisibility(show && !number ? View.VISIBLE : View.GONE);
        numIndicator.setVisibility(show && number ? View.VISIBLE : View.GONE);
        if (show && !number) {
            int size = dp(6);
            for (int i = 0; i < pageViews.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(dp(3), 0, dp(3), 0);
                circleIndicator.addView(dot, lp);
            }
        }
    }

    private void showIndicator(int position) {
        numIndicator.setText((position + 1) + "/" + pageViews.size());
        for (int i = 0; i < circleIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            circleIndicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(task);
        if (isAutoPlay && pageViews.size() > 1) {
            postDelayed(task, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(task);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
