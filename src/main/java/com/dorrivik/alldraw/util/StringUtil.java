package com.dorrivik.alldraw.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class StringUtil {

    /**
     * Counts below 10000 are shown as they are; larger ones in units of 10000 with two decimals,
     * e.g. "12345" gives "1.23万". Empty gives "0"; text that is not a number is returned unchanged.
     */
    public static String formatNumberWithUnit(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(num.trim());
        } catch (NumberFormatException e) {
            return num;
        }
        if (value.compareTo(new BigDecimal(10000)) < 0) {
            return num;
        }
        return value.divide(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "万";
    }
}
