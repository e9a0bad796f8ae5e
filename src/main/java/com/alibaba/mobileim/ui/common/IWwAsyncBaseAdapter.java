package com.alibaba.mobileim.ui.common;

/**
 *异步Adapter接口
 *
 */
public interface IWwAsyncBaseAdapter {
	/**
	 * loads async task
	 */
	public void loadAsyncTask();
	/**
	 * notifies dataset changed
	 */
	public void notifyDataSetChanged();
	/**
	 * notifies dataset changed with async load
	 */
	public void notifyDataSetChangedWithAsyncLoad();
}
