/*
 * Stand-in for RichTextEditor (com.github.huzhenjie:RichTextEditor): an EditText that shows HTML
 * through fromHtml(String), parsed by android.text.Html (pictures in the HTML are not loaded).
 */
package com.scrat.app.richtext;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class RichEditText extends AppCompatEditText {
    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the text with the given HTML, styled (bold, links, lists...) as Html parses it. */
    public void fromHtml(String source) {
        setText(Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY));
    }
}
