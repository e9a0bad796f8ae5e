/*
 * Renders a list of comments into a container and exposes the view that shows more comments.
 * Construction inflates the layout and caches the container and the more view. The caller then
 * passes comments in, and `UserCommentViewUtils` does the binding into the container.
 */
package com.telbero.android.ui.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbero.android.R;
import com.telbero.android.model.Comment;
import com.telbero.android.utils.view.UserCommentViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价（标题） 布局
 */
public class DetailCommentLayout extends ConstraintLayout {
  public LinearLayout commentContainer;
  public View moreView;

  public DetailCommentLayout(Context context) {
    super(context);
    initView(context);
  }

  public DetailCommentLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public DetailCommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  public final void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_detail_comment, this, true);
    commentContainer = findViewById(R.id.list_comment);
    moreView = findViewById(R.id.view_more);
  }

  /**
   * Copies the input into a new ArrayList before binding. A null list throws NullPointerException
   * from the ArrayList copy constructor, so callers must pass a non-null list.
   */
  public void setCommentList(List<Comment> comments) {
    ArrayList<Comment> commentList = new ArrayList<>(comments);
    UserCommentViewUtils.bindComments(commentContainer, commentList);
  }

  public void setOnMoreClickListener(OnClickListener listener) {
    moreView.setOnClickListener(listener);
  }
}
