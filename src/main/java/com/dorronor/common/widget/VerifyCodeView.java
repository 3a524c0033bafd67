/*
 * Draws a row of six square cells, each with an underline, and fills them with digits typed on the
 * soft keyboard. Touching the view focuses it and opens a numeric keyboard. Digit keys arrive
 * through the key listener and are appended to the result list, delete removes the last digit, and
 * each change calls invalidate so onDraw repaints. onDraw must paint underlines before text,
 * because drawText reads the cell rectangles and lines that drawDash fills on the same pass. When
 * every cell is full and a callback is set, the callback gets getResult, which also empties the
 * cells and hides the keyboard.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * 验证码输入控件，自定义输入
 */
public class VerifyCodeView extends View {
    private Paint mDashPaint; // 虚线画笔
    private Paint mTextPaint; // 文字画笔

    /**
     * One rectangle per cell, repositioned on every draw; index i lines up with mInputResult and
     * mDashLine.
     */
    private Rect[] mRect; // 布局区域
    private int mCount = 6; // 输入框的个数
    /**
     * Cleared and refilled in each drawDash call, so it holds lines only after the first draw.
     */
    private ArrayList<Line> mDashLine = new ArrayList<>(); // 下划线集合
    /**
     * Each entry is one digit as a string; the size stays between zero and mCount because the key
     * listener drops the last digit before adding to a full list.
     */
    private ArrayList<String> mInputResult = new ArrayList<>(); // 输入结果的集合
    private InputMethodManager mInput;

    // 内边距，在 onMeasure 中获取
    private int mPaddingStart;
    private int mPaddingEnd;
    private int mPaddingTop;
    private int mPaddingBottom;
    private InputFinishCallback mInputCallback;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 获取到系统的焦点
        setFocusable(true);
        // Both focus flags are needed so a touch can take focus in touch mode and key events reach
        // this view's listener.
        setFocusableInTouchMode(true);
        // 添加按键事件监听
        setOnKeyListener(new KeyListener());

        // 下划线画笔
        mDashPaint = new Paint();
        mDashPaint.setAntiAlias(true);
        mDashPaint.setDither(true);
        mDashPaint.setStrokeWidth(dp2px(2));
        // 文字画笔
        mTextPaint = new Paint();
        mTextPaint.setDither(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(dp2sp(16));
        mTextPaint.setColor(Color.parseColor("#333333"));

        mDashPaint.setStyle(Paint.Style.STROKE);

        // 初始化布局矩形
        mRect = new Rect[mCount];
        // The array length comes from mCount when the view is constructed.
        for (int i = 0; i < mRect.length; i++) {
            mRect[i] = new Rect();
        }
        // init InputMethodManager-- set soft keyboard
        mInput = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 设置输入结束响应接口
     *
     * @param callback
     */
    public void setInputFinishCallback(InputFinishCallback callback) {
        this.mInputCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only a wrap_content or match_parent height is replaced by a fixed 64dp. The padding
        // fields are also read only in this branch, so with an exact height they stay at zero and
        // drawing ignores the view's padding. The width stays as super measured it.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            int defaultHeight = (int) dp2px(64);
            mPaddingStart = getPaddingStart();
            mPaddingEnd = getPaddingEnd();
            mPaddingTop = getPaddingTop();
            mPaddingBottom = getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), defaultHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDash(canvas); // 绘制下划线
        drawText(canvas); // 绘制文字
    }

    /**
     * 绘制下划线
     *
     * @param canvas
     */
    private void drawDash(Canvas canvas) {
        // Each cell is a square whose side is the smaller of the per-cell width and the inner
        // height. With a 600px-wide view, no padding and a 192px height, width is 100 and the side
        // is 100, so the cells span 0-100, 100-200 and so on up to 600.
        int width = (getWidth() - (mPaddingStart + mPaddingEnd)) / mCount;
        int height = getHeight() - (mPaddingTop + mPaddingBottom);

        int preLeft = mPaddingStart;
        int preRight = preLeft + Math.min(width, height);
        int top = mPaddingTop;
        int bottom = Math.min(width, height);
        mDashLine.clear();
        for (Rect rect : mRect) {
            rect.set(preLeft, top, preRight, bottom);
            // 保存下划线
            Line line = new Line();
            // The underline is inset 7.5dp from both cell edges; at density 3 that is 22.5px, so a
            // 0-100 cell gets a line from 22.5 to 77.5.
            line.startX = preLeft + dp2px(7.5f);
            line.startY = bottom;
            line.endX = preRight - dp2px(7.5f);
            line.endY = bottom;
            mDashPaint.setColor(Color.parseColor("#CCCCCC"));
            canvas.drawLine(line.startX, line.startY, line.endX, line.endY, mDashPaint);
            mDashLine.add(line);

            // The next cell starts where this one ends, so the cells have no gap between them.
            preLeft = preRight; // 更新矩形的对象
            preRight += Math.min(width, height);
        }
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {
        // Draws only as many cells as digits entered, and relies on mDashLine already holding this
        // frame's lines from drawDash; run first, mDashLine.get would fail on the first frame.
        for (int i = 0; i < mInputResult.size(); i++) {
            Rect bounds = new Rect();
            String content = mInputResult.get(i);
            mTextPaint.getTextBounds(content, 0, content.length(), bounds);
            // Subtracting the text bounds' centre from the cell's centre centres the glyph
            // horizontally. Adding bounds.centerY, which is negative because glyph tops lie above
            // the baseline, lifts the baseline above the cell bottom: for bounds top -30 and
            // bottom 0, the baseline sits 15px above the underline.
            canvas.drawText(content, mRect[i].centerX() - bounds.centerX(),
                    mRect[i].bottom + bounds.centerY(), mTextPaint);

            // 绘制下划线
            Line line = mDashLine.get(i);
            mDashPaint.setColor(Color.parseColor("#CCCCCC"));
            canvas.drawLine(line.startX, line.startY, line.endX, line.endY, mDashPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Focus is requested before asking for the keyboard so the input method attaches
                // to this view.
                requestFocus(); // 响应事件后，获取焦点
                mInput.showSoftInput(this, 2);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.imeOptions = 6;
        // A number-class input type asks the input method for a numeric keyboard;
        // onCheckIsTextEditor returning true is what lets it attach to this view at all.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        return new BaseInputConnection(this, false);
    }

    /**
     * 键盘事件监听器
     */
    class KeyListener implements OnKeyListener {

        /**
         * 输入结束事件
         */
        private void finishInput() {
            if (mInputCallback != null) {
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 当输入按钮按中
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only digit keys on key-down are handled and consumed; every other key returns
                // false so default handling still runs. KEYCODE_0 to KEYCODE_9 are consecutive, so
                // subtracting KEYCODE_0 gives the digit, for example KEYCODE_7 becomes "7".
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // A full row overwrites its last digit: with 123456 entered, pressing 7 gives
                    // 123457.
                    if (mInputResult.size() == mCount) {
                        // 删除最后一位
                        mInputResult.remove(mInputResult.size() - 1);
                    }
                    mInputResult.add(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                    // 重新绘制
                    invalidate();
                    // 当输入结果为六位时，隐藏输入法
                    if (mInputResult.size() == mCount && mInputCallback != null) {
                        // getResult empties the list and hides the keyboard, so the callback gets
                        // all six digits while the cells go blank. With no callback set, the list
                        // stays full and later digits keep replacing the last cell.
                        mInputCallback.onFinish(getResult());
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 单位转换-dp转px
     *
     * @return 返回对应的px值
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float dp2sp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Delete is handled here rather than in the key listener. It is consumed on key-down even
        // when nothing is left to remove, while its key-up and all other keys go to the default
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!mInputResult.isEmpty()) {
                mInputResult.remove(mInputResult.size() - 1);
                invalidate();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取输入内容
     *
     * @return String-输入数据
     */
    public String getResult() {
        // Joins the digits in entry order, then empties the list, hides the keyboard and redraws,
        // so each call consumes the input and an immediate second call returns an empty string.
        StringBuilder result = new StringBuilder();
        for (String str : mInputResult) {
            result.append(str);
        }
        mInputResult.clear();
        // 隐藏软键盘
        mInput.hideSoftInputFromWindow(getWindowToken(), 0);
        String input = result.toString();
        invalidate();
        return input;

    }

    /**
     * 输入回调接口
     */
    public interface InputFinishCallback {
        void onFinish(String result);
    }

    /**
     * 定义下划线内部类，保存线段起点和终点的xy坐标
     */
    private static class Line {
        public float startX;
        public float startY;
        public float endX;
        public float endY;
    }
}
