/*
 * A page of CommentItem entries, with paging data inherited from BasePage.
 */
package com.telbero.android.ui.comment.model;

import com.telbero.android.common.BasePage;

import java.io.Serializable;

public class CommentModel extends BasePage<CommentItem> implements Serializable {
}
