package com.alibaba.mobileim.ui.common;

/**A title view that can show or hide a state tip.
 *
 */
public interface IStateTitleView {

	/**
	 * show the state view.
	 */
	public void showTitleState();
	/**
	 * hide the state view.
	 */
	public void hideTitleState();
}
