/*
 * Draws one string wrapped over as many lines as the screen width needs; the first line starts
 * right of the parent's first child, and each later line starts at the left edge. onMeasure reads
 * that child's measured width and gets one line's height from onMeasureR. It then counts lines
 * with the same breakText widths that lineFeed uses and sets the measured height to line height
 * times line count. onDraw places the first baseline, and lineFeed draws line by line, one line
 * height lower each time.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class MyContentView extends View {

    private static final String TAG = "MyContentView";
    private Paint mPaint;
    private Paint.FontMetrics fm;

    private float textSize;
    private int num;
    private String content;

    //背景圆角
    private float bgRadius = 10;

    private int child1Width;
    private int child1Height;

    private int contentWidth;
    /**
     * Height of one text line, or the parent's exact height under EXACTLY; lineFeed steps down by
     * it and tests it to spot the first line.
     */
    private int contentHeight;

    //背景颜色
    private int bg_color;
    private int text_white;
    private int text_black;

    public MyContentView(Context context) {
        super(context);
        Log.d(TAG, "MyContentView:1 ");
        initView();
    }

    public MyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "MyContentView:2 ");
        initView();
    }

    /**
     * New text can change the line count and so the height, hence a new layout pass before the
     * redraw.
     */
    public void setContent(String content){
        this.content = content;
        Log.d(TAG, "setContent: ");
        requestLayout();
        invalidate();
    }

    private void initView() {
        Log.d(TAG, "initView: ");
        bg_color = Color.parseColor("#3c8de4");
        text_white = Color.parseColor("#ffffff");
        text_black = Color.parseColor("#333333");

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(text_black);
        mPaint.setTextSize(sp2px(getContext(), 12));
        fm = mPaint.getFontMetrics();

        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int sp2px(Context context, float spValue) {
        // The cast truncates: 12sp at a scaled density of 2.625 gives 31.5, returned as 31.
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(TAG, "onMeasure: ");
        // The parent must be a ViewGroup with at least one child; child 0's width is whatever its
        // last measure left, so it should be measured before this view.
        ViewGroup parent = (ViewGroup) this.getParent();
        int childCount = parent.getChildCount();
        Log.d(TAG, "onMeasure: 通过获取父布局获取父布局的子视图数量："+childCount);
        //第一个子视图
        View mChildView1 = parent.getChildAt(0);
        child1Width = mChildView1.getMeasuredWidth();
        child1Height = mChildView1.getMeasuredHeight();
        Log.d(TAG, "onMeasure: 通过获取父布局获取父布局的子视图1的宽度："+child1Width);
        // Only the height result is used below.
        contentWidth = this.onMeasureR(0, widthMeasureSpec, content);
        contentHeight = this.onMeasureR(1, heightMeasureSpec, content);

        /*
         *行数的处理
         */

        int mWidth = getScreenWidth(getContext());
        boolean last = true;
        String substring = content;
        // Starting at one line means empty text still measures one line high.
        num = 1;
        while (last) {
            // breakText returns how many characters fit in a line as lineFeed draws it (the first
            // beside the first child, each less the right margin); the loop cuts them off until
            // nothing is left, adding one line per leftover.
            int mBreakTextNum = mPaint.breakText(substring, 0, substring.length(), true, (num == 1 ? mWidth - child1Width : mWidth) - 16, null);
            substring = substring.substring(mBreakTextNum);
            if (substring.length() > 0) {
                num += 1;
                last = true;
            } else {
                last = false;
            }
        }
        //拿到行数后再计算高度
        setMeasuredDimension(mWidth, contentHeight * num);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.d(TAG, "onDraw: ");
        // 第一行文字的基线位置, centred in the first line
        int middle_y = (int) ((contentHeight / 2) - fm.descent + (fm.descent - fm.ascent) / 2);

        lineFeed(canvas, content, middle_y);


    }

    /**
     * 分行显示
     *
     * @param canvas
     * @param content
     */
    private void lineFeed(Canvas canvas, String content, int heigth) {
        int mWidth = getScreenWidth(getContext());

        int measureWidth;

        // Each recursive call adds contentHeight to the baseline, so only the first line's
        // baseline can be within contentHeight; that line also loses the width of child 0.
        if(heigth <= contentHeight){
            measureWidth = mWidth - child1Width;
        }else{
            measureWidth = mWidth;
        }
        //右侧留点间距
        measureWidth -= 16;

        // These widths must match the ones onMeasure used, or the drawn lines would not fill the
        // height that was measured.
        int mBreakTextNum = mPaint.breakText(content, 0, content.length(), true, measureWidth, null);
        String num = content.substring(0, mBreakTextNum);
        // 第一行从第一个子视图的右侧开始绘制
        if(heigth <= contentHeight){
            canvas.drawText(num, child1Width, heigth, mPaint);
        }else{
            canvas.drawText(num, 0, heigth, mPaint);
        }
        String num2 = content.substring(mBreakTextNum);//截取剩余字符串，长度大于0表示还有下一行

        if (num2.length() > 0) {
            lineFeed(canvas, num2, heigth + contentHeight);//递归 绘制下一行
        }
    }

    /**
     * 独立处理文本内容的宽度或高度
     */
    public int onMeasureR(int type, int measureSpec, String mText) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);//拿到父控件对该view的模式
        int size = MeasureSpec.getSize(measureSpec);//拿到父控件建议的大小

        // Under AT_MOST or UNSPECIFIED the size comes from the text plus padding; under EXACTLY
        // the parent's size is used as is.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            //宽度
            if (type == 0) {
                //mPaint.measureText返回值是float类型的值，作用：计算文本所占大小

                float measureText = mPaint.measureText(mText);

                result = (int) (measureText + getPaddingLeft() + getPaddingRight());

            } else if (type == 1) {

                //高度

                //获取文本高度
                fm = mPaint.getFontMetrics();

                //计算文本高度
                float fontTotalHeight = Math.abs(fm.descent - fm.ascent);

                // With ascent -35 and descent 9 the text height is 44, plus the top and bottom
                // padding.
                result = (int) (fontTotalHeight + getPaddingTop() + getPaddingBottom());
            }
        } else if (mode == MeasureSpec.EXACTLY) {
            result = size;
        }
        return result;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // returned as 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取屏幕的宽度，单位为px
     *
     * @return 当前屏幕的宽度，单位px
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

}
