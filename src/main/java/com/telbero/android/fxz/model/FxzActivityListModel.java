/*
 * Fixes Page's element type to FxzActivityItem and adds no members.
 */
package com.telbero.android.fxz.model;

import com.telbero.android.common.Page;

import java.io.Serializable;

public class FxzActivityListModel extends Page<FxzActivityItem> implements Serializable {
}
