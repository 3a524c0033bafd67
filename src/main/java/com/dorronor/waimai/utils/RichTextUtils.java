package com.dorronor.waimai.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Highlights a search keyword inside a text.
 */
public class RichTextUtils {

    /**
     * Returns text with every occurrence of keyWords (ignoring case) drawn in color ("#RRGGBB" or
     * "#AARRGGBB"). An empty keyword or a colour that cannot be parsed gives the plain text; a null
     * text gives null.
     */
    public static CharSequence getLightText(String keyWords, String text, String color) {
        if (text == null) {
            return null;
        }
        if (TextUtils.isEmpty(keyWords)) {
            return text;
        }
        int lightColor;
        try {
            // Color.parseColor throws for an unknown or null colour. Catching RuntimeException
            // covers both cases and returns the plain text.
            lightColor = Color.parseColor(color);
        } catch (RuntimeException e) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyWords.toLowerCase(Locale.ROOT);
        // The spans are placed by index into text. If lower-casing changes the length, the indexes
        // from the lowered copy would point at the wrong characters.
        if (lowerText.length() != text.length() || lowerKey.length() != keyWords.length()) {
            // Lower-casing changed the length (rare letters): match exactly instead.
            lowerText = text;
            lowerKey = keyWords;
        }
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            int end = start + lowerKey.length();
            spannable.setSpan(new ForegroundColorSpan(lightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aa" in "aaa" is
            // highlighted once.
            start = lowerText.indexOf(lowerKey, end);
        }
        return spannable;
    }
}
