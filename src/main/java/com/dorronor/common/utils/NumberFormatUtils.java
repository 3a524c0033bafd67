package com.dorronor.common.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formats for amounts: at most two decimals, no grouping, trailing zeros dropped.
 * getInstance() is the currency format: the sign comes first (¥15.5), and callers draw that first character small.
 */
public class NumberFormatUtils {

    /**
     * Each call returns a new instance, so a caller may change it without affecting others.
     */
    public static NumberFormat getInstance() {
        return format(NumberFormat.getCurrencyInstance(Locale.CHINA), 0, 2);
    }

    public static NumberFormat getNumberFormat() {
        // Uses the default locale, so the decimal sign follows the device.
        return format(NumberFormat.getInstance(), 0, 2);
    }

    /** The currency format with two decimals always (¥15.50). */
    public static NumberFormat getPriceFormat() {
        return format(NumberFormat.getCurrencyInstance(Locale.CHINA), 2, 2);
    }

    private static NumberFormat format(NumberFormat format, int minDigits, int maxDigits) {
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(minDigits);
        format.setMaximumFractionDigits(maxDigits);
        // With HALF_UP, 1.125 becomes 1.13, where the default HALF_EVEN gives 1.12.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }
}
