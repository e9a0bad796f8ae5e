package com.telbero.android.utils;

import java.util.Locale;

/**
 * Text for the amounts in fen (hundredths of a yuan) and distances in metres of the newer
 * screens.
 */
public class FormatUtils {

    /**
     * Fen as "¥" and yuan with two decimals: 1250 gives "¥12.50".
     */
    public static String formatPrice(double fen) {
        return String.format(Locale.getDefault(), "¥%.2f", fen / 100);
    }

    /**
     * Metres as "850m" or "1.2km".
     */
    public static String formatDistance(long meters) {
        return FormatterUtils.formatDistance(meters);
    }
}
