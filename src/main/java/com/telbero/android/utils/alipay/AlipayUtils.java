/*
 * Parses an Alipay result string into a status code. It then reports whether that code counts as
 * success and which localized error message, if any, to show.
 */
package com.telbero.android.utils.alipay;

import android.content.Context;

import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.utils.NumberUtils;

public class AlipayUtils {

	private int resultStatus;

	public static AlipayUtils fromResponse(String resultStr) {
		AlipayUtils bean = new AlipayUtils();
		bean.setResultStatus(parseResultStatus(resultStr));
		return bean;
	}

	/**
	 * Returns null for the success codes 9000 and 8000. Code 6001 reads its text from the
	 * application instance rather than the given context.
	 */
	public String getErrorMessage(Context context) {
		String code = null;
		switch (resultStatus) {
		case 9000:
		case 8000:
			break;
		case 6001:
			code = AiQGApplication.getInstance().getString(R.string.payment_operation_cancelled);
			break;
		case 6002:
			code = context.getString(R.string.payment_network_exception);
			break;
		default:
			code = context.getString(R.string.payment_system_exception);
			break;
		}
		return code;
	}

	public boolean isSuccess() {
		return 9000 == resultStatus || 8000 == resultStatus;
	}

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}

	public static int parseResultStatus(String result) {
		int resultStatus = 0;
		// The regex reduces the whole text to the digits inside resultStatus={...}, so
		// "resultStatus={6001};memo={}" becomes "6001". Text that doesn't match is passed on
		// unchanged, with 0 as the default.
		resultStatus = NumberUtils.parseIntOrDefault(result.replaceAll(".*resultStatus=\\{(\\d*)\\}.*", "$1"), 0);
		return resultStatus;
	}

}
