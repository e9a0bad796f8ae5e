/*
 * Gson-mapped reply to an order delete request: JSON delete_status fills deleteStatus, and message
 * is read from a key of the same name. A missing key leaves the default value, 0 or null.
 */
package com.telbero.android.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDeleteResponse implements Serializable {

	@SerializedName("delete_status")
	public int deleteStatus;
	public String message;

	public int getDeleteStatus() {
		return deleteStatus;
	}

	public String getMessage() {
		return message;
	}

	public void setDeleteStatus(int deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
