// Plain stand-in for the OpenIM SDK's NormalChattingDetailPresenter, written from the app's calls
// (obfuscated names as called; each maps to the chat presenter's own method).
package com.alibaba.mobileim.ui.chat.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.chat.view.IListView;
import com.alibaba.mobileim.ui.chat.view.INormalChattingDetailView;
import com.alibaba.mobileim.ui.common.IWwAsyncBaseAdapter;

import java.util.List;

/** The presenter of the one-to-one chat screen. */
public class NormalChattingDetailPresenter extends ChattingDetailPresenter {
    private final INormalChattingDetailView view;

    public NormalChattingDetailPresenter(Activity activity, Bundle bundle, View rootView, INormalChattingDetailView view) {
        super(activity, bundle, rootView, view);
        this.view = view;
    }

    /** Opens the conversation of the arguments and titles the screen with the peer's name. */
    public boolean a() {
        boolean ok = loadConversation();
        if (ok) {
            IYWContact peer = WXAPI.getInstance().a(conversation.getConversationId());
            String name = peer != null ? peer.getShowName() : null;
            view.setConversationName(name != null ? name : conversation.getConversationId());
        }
        return ok;
    }

    public YWConversation n() {
        return conversation;
    }

    public YWConversation getChattingKey() {
        return conversation;
    }

    public List<YWMessage> a(IListView listView) {
        return bindListView(listView);
    }

    public void a(IWwAsyncBaseAdapter adapter) {
        setAdapter(adapter);
    }

    public void a(boolean needScroll) {
        setNeedScroll(needScroll);
    }

    /** The user leaves the chat. */
    public void m() {
        clearUnread();
    }

    /** The auth check passed. */
    public void c() {
        resendAuthMsgs();
    }

    /** The auth check was cancelled. */
    public void d() {
        resetAuthCheckFlag();
    }

    /** Pull to refresh: older messages. */
    public void f() {
        loadMoreMessages();
    }

    /** The screen pauses: it no longer shows the conversation. */
    public void g() {
        clearUnread();
    }

    /** The screen is destroyed: stop listening to the conversation. */
    public void h() {
        registerListeners();
    }

    /** The screen resumes: it shows the conversation again. */
    public void i() {
        onStop();
    }

    /** The last image has been drawn. */
    public void j() {
        scrollToEndIfNeeded();
    }

    /** The user starts a message of a type; the stand-in server has no typing status. */
    public void a(int type) {
    }

    public void b(int type) {
    }

    public void c(YWMessage message) {
        trySendMessage(message);
    }

    public void b(YWMessage message) {
        showResendDialog(message);
    }

    public void a(YWMessage message) {
        showRedownloadDialog(message);
    }

    public void a(int position, View view) {
        onMessageItemClick(position, view);
    }

    /** Long press on a message: its menu. */
    public void b(int position, View view) {
        String author = messages != null && position >= 0 && position < messages.size()
                ? messages.get(position).getAuthorUserId() : null;
        showMessageMenu(position, author, view);
    }
}
