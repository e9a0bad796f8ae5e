/*
 * Contract for a chat detail screen: request an auth check for a user, set its title, hide the
 * keyboard.
 */
package com.alibaba.mobileim.ui.chat.view;

public interface IChattingDetailView {
	public void onNeedAuthCheck(long user_id, String nick, String authResult);
	public void setConversationName(String conversationName);
	public void hidKeyBoard();//隐藏键盘

}
