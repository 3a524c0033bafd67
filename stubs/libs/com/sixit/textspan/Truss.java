/*
 * Stand-in for textspan (com.sixit.textspan.Truss): a SpannableStringBuilder wrapper; text
 * appended between pushSpan and popSpan gets that span, build() closes any span left open.
 */
package com.sixit.textspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class Truss {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Span> stack = new ArrayDeque<>();

    public Truss append(String string) {
        builder.append(string);
        return this;
    }

    public Truss pushSpan(Object span) {
        stack.addLast(new Span(builder.length(), span));
        return this;
    }

    public Truss popSpan() {
        Span span = stack.removeLast();
        builder.setSpan(span.span, span.start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        while (!stack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

    private static final class Span {
        final int start;
        final Object span;

        Span(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
