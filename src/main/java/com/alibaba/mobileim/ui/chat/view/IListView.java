/*
 * Contract a message list view offers its controller: refresh and load-more control, scrolling and
 * selection, clearing and redrawing the list.
 */
package com.alibaba.mobileim.ui.chat.view;

public interface IListView {
	public void onRefreshComplete();
		
	public void clearList();
	
	public void setSelection(int position);
	
	public void scrollToBottom();
	
	public void scrollToPosition(int position);

	public void loadMore();
	
	public void stopRefresh();
	
	public void notifyDataChanged();
	

	
	public void setRefreshEnabled(boolean enable);
	
}
