/*
 * Parses strings to numbers without throwing on malformed text, returning null, zero or a
 * caller-given default instead, and prints doubles without a decimal part when they are whole.
 */
package com.telbero.android.utils;

public class NumberUtils
{
	public static Integer parseIntOrNull(String number) {
		Integer n;
		try {
			// Text that is not a valid int, such as "12a" or "99999999999" (past the int range),
			// gives null instead of an exception.
			n = Integer.valueOf(number);
		} catch (NumberFormatException e) {
			n = null;
		}
		return n;
	}

	public static long parseLongOrZero(String number) {
		long n;
		try {
			n = Long.valueOf(number);
		} catch (NumberFormatException e) {
			n = 0;
		}
		return n;
	}

	public static Integer parseIntOrDefault(String number, int defaultValue) {
		Integer n;
		try {
			n = Integer.valueOf(number);
		} catch (NumberFormatException e) {
			n = defaultValue;
		}
		return n;
	}

	public static Double parseDoubleOrDefault(String number, double defaultValue) {
		Double n;
		try {
			n = Double.valueOf(number);
		} catch (NumberFormatException e) {
			n = defaultValue;
		}
		return n;
	}

	public static Long parseLongOrDefault(String number, long defaultValue) {
		Long n;
		try {
			n = Long.valueOf(number);
		} catch (NumberFormatException e) {
			n = defaultValue;
		}
		return n;
	}

	/**
	 * 如果是整数则显示整数，否则显示小数
	 */
	public static String formatNumber(double number) {
		String numberText;
		// A zero remainder modulo 1 means no fraction, so 3.0 prints as "3" through the long cast,
		// while 3.5 stays "3.5".
		if ((number % 1) == 0)
			numberText = String.valueOf((long) number);
		else
			numberText = String.valueOf(number);
		return numberText;
	}
}
