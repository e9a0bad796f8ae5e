/*
 * Formats amounts as yuan strings prefixed with ¥. A double is formatted with two or four fixed
 * decimals through shared DecimalFormat instances, and an int count of fen is divided by 100
 * first.
 */
package com.telbero.android.utils;

import java.text.DecimalFormat;
import java.util.Locale;

public class MoneyUtils
{
	public static final DecimalFormat decimalFormat2 = new DecimalFormat("##0.00");
	public static final DecimalFormat decimalFormat4 = new DecimalFormat("##0.0000");

	public static String formatYuanPrecise(double money){
		return "¥" + decimalFormat4.format(money);
	}

	public static String formatYuan(double money) {
		return "¥" + decimalFormat2.format(money);
	}

	/**
	 * 将以分为单位的金额格式化为带¥的元金额，保留两位小数
	 */
	public static String formatFen(int fen) {
		return String.format(Locale.getDefault(), "¥%.2f", fen / 100.0);
	}

	/**
	 * 将以分为单位的金额按pattern格式化为元金额
	 */
	public static String formatFenWithPattern(int fen, String pattern) {
		double moneyValue = fen / 100.0;
		// Locale.US keeps '.' as the separator so Double.valueOf can parse the rounded text back
		// before the caller's pattern is applied. For example, 1234 fen gives 12.34.
		String formattedMoney = String.format(Locale.US, "%.2f", moneyValue);
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(Double.valueOf(formattedMoney));
	}
}
