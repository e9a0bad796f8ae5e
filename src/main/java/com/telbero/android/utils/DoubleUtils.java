package com.telbero.android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic without binary rounding errors.
 */
public class DoubleUtils {

    /**
     * a - b in decimal, rounded half up to two places: 10.1 - 3.3 gives 6.8, not 6.799999999999999.
     */
    public static double subtract2(double a, double b) {
        return new BigDecimal(Double.toString(a))
                .subtract(new BigDecimal(Double.toString(b)))
                .setScale(2, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
