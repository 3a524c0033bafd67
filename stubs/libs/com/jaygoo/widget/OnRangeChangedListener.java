/*
 * Stand-in for RangeSeekBar 3.0 (com.github.Jay-Goo:RangeSeekBar): told when the range changes
 * (isFromUser is false for setProgress) and when a thumb drag starts and stops.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
