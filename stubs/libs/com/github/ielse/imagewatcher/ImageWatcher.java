/*
 * Stand-in for ImageWatcher (com.github.iielse:ImageWatcher): the full-screen picture viewer, a
 * black FrameLayout with a ViewPager of pictures (loaded through the app's Loader) and an "i/n"
 * counter. A tap on a picture closes the viewer. ImageWatcherHelper shows it in a dialog.
 */
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {

    /** Loads a picture for the viewer and reports it through the callback. */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    private final ViewPager pager;
    private final TextView indexText;
    private final List<Uri> urls = new ArrayList<>();
    private Loader loader;
    private Runnable onClose;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        addView(indexText, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    void setLoader(Loader loader) {
        this.loader = loader;
    }

    void setOnClose(Runnable onClose) {
        this.onClose = onClose;
    }

    /** Shows the pictures, starting at defPos. */
    void show(List<Uri> urlList, int defPos) {
        urls.clear();
        if (urlList != null) {
            urls.addAll(urlList);
        }
        pager.setAdapter(new ImagePagerAdapter());
        int pos = Math.max(0, Math.min(defPos, urls.size() - 1));
        pager.setCurrentItem(pos, false);
        showIndex(pos);
    }

    private void showIndex(int position) {
        indexText.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a plain ImageView fitted to the page, so pictures cannot be zoomed or
            // dragged in this stub, while the library's pages can be pinch-zoomed and dragged down
            // to close the viewer.
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> {
                if (onClose != null) {
                    onClose.run();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (loader != null) {
                loader.load(container.getContext(), urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
