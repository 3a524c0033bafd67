/*
 * TextView showing one comment line: an optional commentator name, an optional " 回复 " with the
 * replied-to name, then "：" and the content. Each name is a clickable span that calls the
 * listener's OnReplyClick or OnReplyToClick. LinkTouchMovementMethod finds the span a touch lands
 * on, tints that span while pressed or else the whole view, and sets a static flag so the view's
 * own performClick is swallowed after a name tap. Colours come from XML attributes into static
 * fields, so the values read last apply to every instance.
 */
package com.dorronor.waimai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorronor.waimai.R;

/**
 * 通过 CommentTextViewListener 处理点击事件。复写 OnReplyClick 来处理 对某人进行回复 的 点击事件。
 * 复写 OnReplyToClick 处理 对 某人的回复的回复 进行回复的 点击事件。
 */
public class UICommentTextView extends TextView {
    private CommentTextViewListener commentTextViewListener;
    /**
     * Text between the two names; its length sets where the second span starts.
     */
    private String REPLY_HINT = " 回复 ";
    /**
     * Static, so shared by every instance: set by the movement method when a touch lands on a
     * name, read by performClick, and cleared at the start of each onTouchEvent.
     */
    private static boolean mIsInteriorClick;
    /**
     * Cleared on each press of a name; when true, ACTION_UP skips the span click.
     */
    private static boolean mIsLongClick;
    /**
     * ARGB colour ints; the ones written 0x000000 have zero alpha and so draw nothing.
     */
    private static int mUserHintColor = 0xff0000ff;
    private static int mUserHintBgNormalColor = 0x000000;
    private static int mUserHintBgPressedColor = 0xffe0e0e0;
    private static int mViewBackgroundNormalColor = 0x000000;
    private static int mViewBackgroundPressedColor = 0xffe0e0e0;
    private static boolean mIsLongClickCopyOf = false;
    private static final int COMMENTATOR_HINT_BG_PRESSED = 0xffe0e0e0;
    private static final int COMMENTATOR_HINT_BG_NORMAL = 0x000000;
    private static final int COMMENTATOR_USER_HINT_COLOR = 0xff0000ff;
    private static final int UI_BACKGROUND_RESOURCE_PRESSED_COLOR = 0xffe0e0e0;
    private static final int UI_BACKGROUND_RESOURCE_NORMAL_COLOR = 0x000000;
    /**
     * Span kinds; TouchableSpan.onClick picks the listener method by them.
     */
    private static final int REPLY = 1;
    private static final int REPLY_TO = 2;


    public UICommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr(context, attrs);

    }

    public UICommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public UICommentTextView(Context context) {
        super(context);
    }

    /**
     * Fills the static fields from the UICommentTextView styleable; the one-argument constructor
     * skips this, so such a view keeps whatever earlier views set.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (null == attrs) {
            return;
        }
        TypedArray uiCommentTextViewArray = getContext().obtainStyledAttributes(attrs, R.styleable.UICommentTextView);

        if (null == uiCommentTextViewArray) {
            return;
        }

        for (int arrayIndex = 0; arrayIndex < uiCommentTextViewArray.getIndexCount(); ++arrayIndex) {
            int attrIndex = uiCommentTextViewArray.getIndex(arrayIndex);
            // attrIndex is the attribute's position in R.styleable.UICommentTextView, so these
            // numbers follow that array's order; attributes not given in XML are not returned and
            // their fields keep their values.
            if (attrIndex == 3) {
                mUserHintColor = uiCommentTextViewArray.getInteger(attrIndex, COMMENTATOR_USER_HINT_COLOR);
            } else if (attrIndex == 2) {
                mUserHintBgPressedColor = uiCommentTextViewArray.getInteger(attrIndex,
                        COMMENTATOR_HINT_BG_PRESSED);
            } else if (attrIndex == 1) {
                mUserHintBgNormalColor = uiCommentTextViewArray.getInteger(attrIndex, COMMENTATOR_HINT_BG_NORMAL);
            } else if (attrIndex == 5) {
                mViewBackgroundPressedColor = uiCommentTextViewArray.getInteger(attrIndex,
                        UI_BACKGROUND_RESOURCE_PRESSED_COLOR);
            } else if (attrIndex == 4) {
                mViewBackgroundNormalColor = uiCommentTextViewArray.getInteger(attrIndex, UI_BACKGROUND_RESOURCE_NORMAL_COLOR);
            } else if (attrIndex == 0) {
                mIsLongClickCopyOf = uiCommentTextViewArray.getBoolean(attrIndex, false);
            }
        }
        // The TypedArray goes back for reuse and must not be read after this.
        uiCommentTextViewArray.recycle();
    }

    public void setTextContent(String commentator, String content) {
        setTextContent(commentator, null, content);
    }

    /**
     * Example: commentator "ab", criticised "cde" gives "ab 回复 cde：..." with a REPLY span over 0
     * to 2 and a REPLY_TO span over 2 + 4 = 6 to 9.
     */
    public void setTextContent(String commentator, String criticised, String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Set before setText so the text is kept as a Spannable and touches reach the spans; the
        // same instance serves every view.
        setMovementMethod(LinkTouchMovementMethod.getInstance());

        if (null != commentator) {
            ssb.append(commentator);
            TouchableSpan ts = new TouchableSpan(REPLY);
            ssb.setSpan(ts, 0, commentator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (null != criticised) {
            ssb.append(REPLY_HINT);

            ssb.append(criticised);
            TouchableSpan ts2 = new TouchableSpan(REPLY_TO);
            // The commentator's length is used here, so a replied-to name needs a commentator.
            ssb.setSpan(ts2, commentator.length() + REPLY_HINT.length(),
                    commentator.length() + REPLY_HINT.length() + criticised.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (null != content) {
            // The colon and content are plain text with no span.
            ssb.append("：" + content);
        }

        setText(ssb, UICommentTextView.BufferType.NORMAL);
    }

    @Override
    public boolean performClick() {
        // A tap on a name has already run the span's click, so the view's own click listeners are
        // skipped.
        if (mIsInteriorClick) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当内部文字被点击并且处理完内点击事件，将值重置 防止下次不需要处理click的时候内部标记位true导致无法执行外部点击。
        mIsInteriorClick = false;
        // The reset must come before super: TextView passes the event to the movement method,
        // which sets the flag again on a name tap, and the click that follows ACTION_UP then sees
        // it.
        return super.onTouchEvent(event);
    }

    /**
     * One lazily created instance serves every view, so the pressed span is held per instance, not
     * per view.
     */
    public static class LinkTouchMovementMethod extends LinkMovementMethod {
        private TouchableSpan mPressedSpan;
        static LinkTouchMovementMethod sInstance;

        public static LinkTouchMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LinkTouchMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // On a name, marks it pressed, selects its range so it is highlighted and flags an
            // interior click; elsewhere the whole view takes the pressed background.
            if (action == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null) {
                    mIsLongClick = false;

                    mPressedSpan.setIsPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(mPressedSpan),
                            buffer.getSpanEnd(mPressedSpan));
                    mIsInteriorClick = true;
                } else {
                    widget.setBackgroundColor(mViewBackgroundPressedColor);
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Moving off the pressed name unpresses it and clears the selection, but
                // mPressedSpan is kept, so the UP branch still runs for it.
                TouchableSpan touchedSpan = getPressedSpan(widget, buffer, event);
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    mPressedSpan.setIsPressed(false);
                    Selection.removeSelection(buffer);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                if (mPressedSpan != null) {
                    mPressedSpan.setIsPressed(false);
                    if (!mIsLongClick) {
                        // LinkMovementMethod clicks only a ClickableSpan under the lift point, so
                        // releasing away from the name runs no listener.
                        super.onTouchEvent(widget, buffer, event);
                    }
                    mIsInteriorClick = true;
                }
                // Background restored whether or not a name was pressed.
                widget.setBackgroundColor(mViewBackgroundNormalColor);
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            } else if (action == MotionEvent.ACTION_CANCEL) {
                if (mPressedSpan != null) {
                    mPressedSpan.setIsPressed(false);
                }
                widget.setBackgroundColor(mViewBackgroundNormalColor);
                mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Every action also goes to Touch.onTouchEvent, which handles scrolling of the text,
            // and its result is returned.
            return Touch.onTouchEvent(widget, buffer, event);
        }

        private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The touch point is moved into layout coordinates by removing total padding and
            // adding scroll, then turned into a line and a character offset.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range at that offset returns the spans covering it; the first one is taken.
            TouchableSpan[] touchedSpans = spannable.getSpans(off, off, TouchableSpan.class);
            TouchableSpan touchedSpan = null;
            if (touchedSpans.length > 0) {
                touchedSpan = touchedSpans[0];
            }
            return touchedSpan;
        }
    }

    private class TouchableSpan extends ClickableSpan {

        /**
         * Chooses the background colour in updateDrawState.
         */
        private boolean mIsPressed = false;
        private int clickType = 0;
        public TouchableSpan(int clickType) {
            this.clickType = clickType;
        }

        public void setIsPressed(boolean isSelected) {
            mIsPressed = isSelected;
        }

        @Override
        public void onClick(View widget) {
            switch (clickType){
                case REPLY:
                    // With no listener set, a tap on a name does nothing.
                    if(null != commentTextViewListener){
                        commentTextViewListener.OnReplyClick(getContext());
                    }
                    break;

                case REPLY_TO:
                    if(null != commentTextViewListener){
                        commentTextViewListener.OnReplyToClick(getContext());
                    }
                    break;

                default:
                    break;
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mUserHintColor);
            ds.bgColor = mIsPressed ? mUserHintBgPressedColor : mUserHintBgNormalColor;
            ds.setUnderlineText(false);
        }
    }

    @Override
    public boolean performLongClick() {
        // Reports every long click as handled without calling super, so long-click listeners and
        // the context menu never run.
        return true;
    }

    public void setIsLongClickCopyOf(boolean isLongClickCopyOf) {
        // Static, so the value applies to every instance.
        UICommentTextView.mIsLongClickCopyOf = isLongClickCopyOf;
    }

    public void setCommentTextViewListener(CommentTextViewListener commentTextViewListener) {
        this.commentTextViewListener = commentTextViewListener;
    }

    public interface CommentInterface {
        void OnReplyClick(Context context);

        void OnReplyToClick(Context context);

        void OnLongClick(Context context, UICommentTextView uiCommentTextView);
    }

    /**
     * An inner, non-static class, so a subclass needs an enclosing UICommentTextView to be
     * created; each method does nothing unless overridden.
     */
    public abstract class CommentTextViewListener implements CommentInterface {
        public void OnReplyClick(Context context) {
        }

        public void OnReplyToClick(Context context) {
        }

        public void OnLongClick(Context context, UICommentTextView uiCommentTextView) {
        }
    }
}
