package com.dorronor.common.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Number formats for amounts: at most two decimals, no grouping, trailing zeros dropped.
 */
public class NumberFormatUtils {

    public static NumberFormat getInstance() {
        return format(0, 2);
    }

    public static NumberFormat getNumberFormat() {
        return format(0, 2);
    }

    /** Prices always show two decimals. */
    public static NumberFormat getPriceFormat() {
        return format(2, 2);
    }

    private static NumberFormat format(int minDigits, int maxDigits) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(minDigits);
        format.setMaximumFractionDigits(maxDigits);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }
}
