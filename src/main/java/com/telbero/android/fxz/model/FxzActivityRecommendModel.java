/*
 * A Page of FxzActivityItem with no members, kept as a type separate from FxzActivityListModel.
 */
package com.telbero.android.fxz.model;

import com.telbero.android.common.Page;

import java.io.Serializable;

public class FxzActivityRecommendModel extends Page<FxzActivityItem> implements Serializable {
}
