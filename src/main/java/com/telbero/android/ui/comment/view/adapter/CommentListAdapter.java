/*
 * Turns a list of CommentItem objects into RecyclerView rows, plus a footer row whose state and
 * text are kept by the base adapter. onCreateViewHolder picks a holder class from the view type.
 * onBindViewHolder then fills the holder after checking its runtime class, so a holder made for an
 * unknown view type is left unbound.
 */
package com.telbero.android.ui.comment.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbero.android.R;
import com.telbero.android.common.list.adapter.BaseFooterListAdapter;
import com.telbero.android.common.list.holder.FooterHolder;
import com.telbero.android.ui.comment.model.CommentItem;
import com.telbero.android.ui.comment.view.holder.CommentItemHolder;
import com.telbero.android.ui.home.view.holder.UnknownModelHolder;

public class CommentListAdapter extends BaseFooterListAdapter<CommentItem> implements FooterHolder.OnFooterClickListener {
	public CommentListAdapter(Context context, RecyclerView recyclerView) {
		super(context, recyclerView);
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	/**
	 * Picks the binding by holder class, not by position. Comment rows read items at the same
	 * position index. Footer rows get the footerState and footerText fields kept by the base
	 * adapter.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof CommentItemHolder) {
			CommentItemHolder itemHolder = (CommentItemHolder) holder;
			itemHolder.bind(items.get(position));
		} else if (holder instanceof FooterHolder) {
			FooterHolder footerHolder = (FooterHolder) holder;
			footerHolder.bind(footerState, footerText);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// View type -101 creates a comment row and -110 creates a footer row. Any other value
		// falls back to an UnknownModelHolder built from the parent's context, without inflating a
		// layout.
		switch (viewType) {
			case -101:
				View itemView = inflater.inflate(R.layout.item_comment, parent, false);
				return new CommentItemHolder(itemView);
			case -110:
				FooterHolder holder = new FooterHolder(inflater.inflate(R.layout.item_button, parent, false));
				// Registers this adapter as the footer's listener, so footer clicks are delivered
				// to onFooterClick.
				holder.setListener(this);
				return holder;
			default:
				return new UnknownModelHolder(parent.getContext());
		}
	}

	@Override
	public void onFooterClick(String s) {

	}
}
