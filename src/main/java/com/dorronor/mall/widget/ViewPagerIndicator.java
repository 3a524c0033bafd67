/*
 * A horizontal tab strip that builds one TextView per title, each a fixed fraction of the screen
 * width, and draws an underline under the current tab that slides as a bound ViewPager scrolls.
 * setTitles builds the tabs and measures the first title to size the underline. setViewPager
 * registers a page listener that moves the line and recolours the selected tab before passing each
 * event to an optional listener. The line sits centred under the first tab once onSizeChanged has
 * set the half tab width, and mTranslationX shifts it from there.
 */
package com.dorronor.mall.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout {
    /**
     * Colour of unselected tab text.
     */
    private static final int TEXT_COLOR_NORMAL = Color.parseColor("#333333");
    /**
     * Colour of the selected tab's text; the underline paint uses the same hex value.
     */
    private static final int TEXT_COLOR_HIGHLIGHT = Color.parseColor("#0089E8");
    /**
     * Tabs per screen width when the styled attribute is absent; every width calculation divides
     * by this, so it must not be zero.
     */
    private static final int DEFAULT_VISIBILITY_COUNT = 3;

    private Paint mPaint;
    private List<TextView> mBadgeText = new ArrayList<>();
    /**
     * Pixel offset of the underline from its first-tab position, recomputed on each scroll.
     */
    private int mTranslationX;
    private int mVisibilityCount;
    private Rect mTextBounds;
    private ViewPager mViewPager;
    /**
     * Half the pixel width of the first title's text, used as half the underline length for every
     * tab.
     */
    private int mTextWidthHalf;
    private OnPageChangeListener mListener;
    /**
     * Half of one tab's width, the x centre of the underline before translation.
     */
    private int mTabWidthHalf;

    /**
     * Mirrors ViewPager's listener so callers get the same scroll events after the indicator has
     * handled them.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        // Reads the first attribute of the ViewPagerIndicator styleable as the visible tab count.
        mVisibilityCount = array.getInt(0, DEFAULT_VISIBILITY_COUNT);
        array.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // applyDimension with dip units turns 4 into the pixel count for 4 dp at the current
        // density.
        mPaint.setStrokeWidth(px2dp(4));
        mPaint.setColor(Color.parseColor("#0089E8"));

        mTextBounds = new Rect();
        mBadgeText.clear();

        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, w = 1080 and a count of 3 give 1080 / 3 / 2 = 180.
        mTabWidthHalf = w / mVisibilityCount / 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // With mTabWidthHalf 180 and a half text width of 40, the line runs from x 140 to 220
        // before the offset is added.
        int startX = mTabWidthHalf - mTextWidthHalf;
        // The line sits 2 dp above the bottom edge.
        int y = (int) (getHeight() - px2dp(2));
        int stopX = mTabWidthHalf + mTextWidthHalf;
        canvas.drawLine(startX + mTranslationX, y,
                stopX + mTranslationX, y,
                mPaint);

        // Children are drawn after the line, so tab text paints over it.
        super.dispatchDraw(canvas);
    }

    public void setListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Call after setTitles: the initial highlight casts child 0, which must exist.
     */
    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onScrolled(position, positionOffset);

                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                setHighLightText(position);

                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });

        // Page 0 is highlighted here because setting the current item may not fire onPageSelected
        // when the pager is already on page 0.
        setHighLightText(0);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Uses the screen width, not the view width: a 1080 px screen with 3 tabs gives 360 per tab,
     * so position 1 at offset 0.5 gives 540.
     */
    public void onScrolled(int position, float positionOffset) {
        mTranslationX = (int) (ScreenUtils.getScreenPixels(getContext()).widthPixels / mVisibilityCount *
                (position + positionOffset));
        invalidate();
    }

    /**
     * Existing tabs are removed first, so repeated calls replace the strip; an empty list leaves
     * no tabs and keeps the old text width.
     */
    public void setTitles(List<String> titles) {
        removeAllViews();

        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            TextView tab = generateTableView(title);
            if (i == 0) {
                // Only the first title is measured, with that tab's own paint so its text size
                // applies.
                tab.getPaint().getTextBounds(title, 0, title.length(), mTextBounds);
                mTextWidthHalf = mTextBounds.width() / 2;
            }
            addView(tab);
        }

        // Click listeners are bound again after each rebuild, since the new views have none.
        setItemClick();
    }

    private void setItemClick() {
        for (int i = 0; i < getChildCount(); i++) {
            // Copies the loop index into a final local so each lambda keeps its own tab index.
            final int j = i;
            getChildAt(i).setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(j);
                }
            });
        }
    }

    /**
     * Resets every tab to the normal colour, then colours one; position must be a valid child
     * index.
     */
    private void setHighLightText(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(TEXT_COLOR_NORMAL);
        }

        ((TextView) getChildAt(position)).setTextColor(TEXT_COLOR_HIGHLIGHT);
    }

    private TextView generateTableView(String title) {
        // Inflated with this view as parent so layout params resolve, but not attached; setTitles
        // adds it.
        TextView textView = (TextView) LayoutInflater.from(getContext()).
                inflate(com.heshi.waimai.R.layout.tab_indicator, this, false);

        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Each tab gets screen width divided by the visible count, for example 1080 / 3 = 360 px.
        params.width = ScreenUtils.getScreenPixels(getContext()).widthPixels / mVisibilityCount;

        textView.setText(title);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Treats the argument as dp and returns the matching pixel value.
     */
    private float px2dp(int pxVal) {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxVal, getContext()
                .getResources().getDisplayMetrics()));
    }

}
