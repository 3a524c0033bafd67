package com.dorronor.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls sideways (marquee) for ever, without needing focus.
 */
public class AutoScrollTextView extends AppCompatTextView {

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        // Being selected also starts the marquee; together with isFocused, this keeps it running
        // while another view holds focus.
        setSelected(true);
    }

    /**
     * The marquee only runs on a focused view, so this one always says it is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
