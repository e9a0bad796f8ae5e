package com.alibaba.mobileim.gingko.presenter.message;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.ReadStatusSender;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.event.ReadTimesListener;
import com.alibaba.mobileim.channel.message.IMessage;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.ReadTimeItem;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.presenter.account.WxAccount;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationIdUtils;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationItem;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationManager;
import com.alibaba.mobileim.gingko.presenter.conversation.ConversationManagerBase;
import com.alibaba.mobileim.utility.ThreadRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Caches one read-time record per conversation id, filled by server sync (handleReadTimes) and
 * push notices (notifyReadTimes). Unread-count and read-timestamp queries are answered from this
 * cache.
 */
public class MsgReadedHandlerMgr implements MsgReadedHandler, ReadTimesListener {

	private static String TAG = MsgReadedHandlerMgr.class.getSimpleName();
	private WxAccount account;
	private boolean loaded;
	private HashMap<String, ReadTimeItem> readTimeItems = new HashMap<String, ReadTimeItem>();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * -1 means no sync result yet. Sync sets it to the server return code, or to 0 when the
	 * account is logged out. Queries treat 0 as "synced": absent conversations then report 0
	 * unread and, if not server conversations, a read timestamp of Long.MAX_VALUE.
	 */
	private int syncStatus = -1;
	public enum LoadState {
		init, wait, finish
	}
	private LoadState loadState = LoadState.init;

	public MsgReadedHandlerMgr(WxAccount account) {
		this.account = account;
	}

	/**
	 * Returns to the unsynced state but keeps readTimeItems; the next sync clears the map.
	 */
	public void reset() {
		this.loaded = false;
		this.loadState = LoadState.init;
		this.syncStatus = -1;
	}

	@Override
	public void notifyReadTimes(final ReadTimeItem readTimeItem) {
		// Posted to the main looper, so notices are applied one at a time on the thread that
		// updates the conversation list.
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				onReadTimesNotifyImpl(readTimeItem);
			}
		});
	}

	@Override
	public void handleReadTimes(final List<ReadTimeItem> timeStampList, final int retcode) {
		this.syncReadTimes(timeStampList, retcode);
	}

	private void onReadTimesNotifyImpl(ReadTimeItem readTimeItem) {
		if (readTimeItem == null) {
			WxLog.warn(TAG, "onReadTimesNotifyImpl readTimeStamp is null");
			return;
		}
		if (!isAccountLoggedIn()) {
			return;
		}
		// An item with an empty user id is a bulk notice. Every cached entry with a valid id is
		// dropped, and every such conversation is refreshed below. Otherwise only this item is
		// merged (flag 0) and only its conversation is refreshed.
		if (TextUtils.isEmpty(readTimeItem.getUserId())) {
			removeValidEntries();
		} else {
			mergeReadTime(readTimeItem, 0);
		}
		WxAccount wangXinAccount = this.account;
		if (wangXinAccount == null) {
			WxLog.warn(TAG, "onReadTimesNotifyImpl wangXinAccount is null");
			return;
		}
		ConversationManager conversationManamger = (ConversationManager) wangXinAccount.getConversationManager();
		if (conversationManamger == null) {
			WxLog.warn(TAG, "onReadTimesNotifyImpl conversationManager is null");
			return;
		}
		List<YWConversation> conversationList = conversationManamger.getConversationList();
		if (conversationList == null) {
			WxLog.warn(TAG, "onReadTimesNotifyImpl conversationList is null");
			return;
		}
		if (TextUtils.isEmpty(readTimeItem.getUserId())) {
			for (YWConversation item : conversationList) {
				if (item == null) {
					continue;
				}
				if (isValidUserId(((ConversationItem) item).getConversationId())) {
					conversationManamger.updateUnread(item, false);
				}
			}
		} else {
			// Same conversation-id key that readTimeItems uses.
			YWConversation conversation = conversationManamger.getConversation(getUserIdKey(readTimeItem));
			if (conversation != null) {
				conversationManamger.updateUnread(conversation, false);
			}
		}
	}

	/**
	 * 同步读时间戳，本地已读时间较新的会话补发已读到server
	 * 
	 * @param timeStampList
	 *            未读时间戳
	 * @param retCode
	 *            返回码
	 */
	private void syncReadTimes(final List<ReadTimeItem> timeStampList, final int retCode) {
		if (timeStampList == null) {
			WxLog.warn(TAG, "timeStampList is null");
			return;
		}
		// When logged out, the cache is emptied and marked synced with status 0. getUnreadCount
		// then reports 0 instead of -1 for conversations without an entry.
		if (!isAccountLoggedIn()) {
			syncStatus = 0;
			readTimeItems.clear();
			loaded = true;
			return;
		}

		ThreadRunner threadRunner = new ThreadRunner();
		threadRunner.execute(new Runnable() {
			@Override
			public void run() {
				// Status and clear come before the null checks. A missing account or manager still
				// leaves an empty cache with the new code, and loaded stays false.
				MsgReadedHandlerMgr.this.syncStatus = retCode;
				readTimeItems.clear();
				WxAccount wangXinAccount = MsgReadedHandlerMgr.this.account;
				if (wangXinAccount == null) {
					WxLog.warn(TAG, "account is null");
					return;
				}
				ConversationManagerBase conversationManamger = wangXinAccount.getConversationManager();
				if (conversationManamger == null) {
					WxLog.warn(TAG, "conversationManager is null");
					return;
				}
				if (timeStampList != null) {
					for (ReadTimeItem item : timeStampList) {
						YWConversation conversation = conversationManamger.getConversation(getUserIdKey(item));
						if (conversation != null) {
							long lastReadTime = ((ConversationItem) conversation).getLastReadTime();
							// 本地已读时间为0且无未读时，使用会话自身的时间作为已读时间
							if (lastReadTime == 0 && conversation.getUnreadCount() == 0) {
								lastReadTime = conversation.getLastTime();
								if (lastReadTime > 0) {
									((ConversationItem) conversation).setLastReadTime(lastReadTime);
								}
							}
							// The server record is kept (flag 1) if its read timestamp or its last
							// message time is later than the local read time. Otherwise the local
							// read is at least as new and is pushed to the server. Example: local
							// 100, server timestamp 90, last message 120 -> merged; local 130 ->
							// sent.
							if (lastReadTime < item.getTimeStamp()) {
								mergeReadTime(item, 1);
							} else if (lastReadTime < item.getLastMsgTime()) {
								mergeReadTime(item, 1);
							} else {
								sendMsgReadedToServer(conversation, lastReadTime);
							}
						} else {
							// The conversation is unknown locally, so the record is kept;
							// sendPendingReadTimes can add its message later.
							mergeReadTime(item, 1);
						}
					}
				}

				loaded = true;
			}
		});
	}

	/**
	 * 删除有效会话的未读记录
	 */
	private synchronized void removeValidEntries() {
		Iterator<Map.Entry<String, ReadTimeItem>> iter = readTimeItems.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ReadTimeItem> entry = (Map.Entry<String, ReadTimeItem>) iter.next();
			if (isValidUserId(entry.getKey())) {
				iter.remove();
			}
		}
	}

	/**
	 * 合并已读信息：累加未读数，保留较新的最后消息，时间戳取较小值；没有就插入。
	 * 
	 * @param readTimeItem
	 * @param from
	 */
	private synchronized void mergeReadTime(ReadTimeItem readTimeItem, int from) {
		// from is 0 for push and 1 for sync and is used only in the debug log. Counts are added
		// only when the stored entry has a different user id mapping to the same key. Example: 3
		// stored + 2 new = 5. The same user id replaces the entry.
		if (readTimeItem == null) {
			return;
		}
		if (TextUtils.isEmpty(readTimeItem.getUserId())) {
			return;
		}
		String userIdKey = getUserIdKey(readTimeItem);
		// Items whose key fails the id check are dropped and never stored.
		if (!isValidConversationId(userIdKey)) {
			return;
		}
		ReadTimeItem item = readTimeItems.get(userIdKey);
		if (item != null && !TextUtils.equals(item.getUserId(), readTimeItem.getUserId())) {// 需要合并未读数
			item.setUnreadCount(item.getUnreadCount() + readTimeItem.getUnreadCount());
			if (item.getLastMsgTime() < readTimeItem.getLastMsgTime()) {
				item.setTime(readTimeItem.getLastMsgTime());
				item.setLastMessage(readTimeItem.getLastMessage());
			}
			if (item.getTimeStamp() > readTimeItem.getTimeStamp()) {
				item.setTime(readTimeItem.getTimeStamp());
			}
		} else {
			readTimeItems.put(userIdKey, readTimeItem);
		}

		if (IMChannel.DEBUG) {
			String str = "flag=" + from + " readTimesInfo: userid=" + readTimeItem.getUserId() + " timeStamp=" + readTimeItem.getTimeStamp() + " count="
					+ readTimeItem.getUnreadCount() + "retCode=" + syncStatus + " lastmsgtime :"
					+ readTimeItem.getLastMsgTime();
			WxLog.info(TAG, str);
		}
	}

	private static boolean isValidUserId(String userId) {
		// Null or empty ids never pass; prefixed ids and valid plain ids do.
		return !TextUtils.isEmpty(userId) && (AccountUtils.isPrefixedId(userId) || AccountUtils.isValidPlainId(userId));
	}

	public static boolean isValidConversationId(String conversationId) {
		return isValidUserId(conversationId);
	}

	private String getUserIdKey(ReadTimeItem readTimeItem) {
		// "" never passes isValidConversationId, so a null item is never stored.
		if (readTimeItem == null) {
			return "";
		}
		return ConversationIdUtils.toConversationId(readTimeItem.getUserId());
	}

	private synchronized void resetReadCount(String userId) {
		// Looks up the key exactly as given; an absent key does nothing.
		ReadTimeItem item = readTimeItems.get(userId);
		if (item != null) {
			item.setUnreadCount(0);
		}
	}

	/**
	 * 获取会话未读数
	 * 
	 * @param userId 单聊的userid或者群的tribeid
	 */
	@Override
	public synchronized int getUnreadCount(String userId) {
		// -1 means unknown: empty id, a null entry, or an absent entry before a status-0 sync.
		int count = -1;
		if (TextUtils.isEmpty(userId)) {
			return count;
		}
		if (readTimeItems.containsKey(userId)) {
			ReadTimeItem item = readTimeItems.get(userId);
			count = item != null ? item.getUnreadCount() : -1;
		} else {
			if (syncStatus == 0) {
				// 会话不存在并且已经刷新过，那就认为未读数为0
				count = 0;
			}
		}
		return count;
	}

	/**
	 * 获取会话已读时间戳
	 * @param conversationId
	 * @param isServerConversation 为true时，不在已读列表中的会话返回0
	 */
	@Override
	public synchronized long getReadTimestamp(String conversationId, boolean isServerConversation) {
		if (TextUtils.isEmpty(conversationId)) {
			return 0;
		}
		if (readTimeItems.containsKey(conversationId)) {
			ReadTimeItem item = readTimeItems.get(conversationId);
			// The cached entry's last message time is what is returned here.
			return item != null ? item.getLastMsgTime() : 0;
		} else {
			if (isServerConversation) {
				return 0;
			} else {
				// 已同步过时返回最大值，否则返回0
				return syncStatus == 0 ? Long.MAX_VALUE : 0;
			}
		}
	}
	

	@Override
	public void sendMsgReadedToServer(YWConversation conversation, long timestamps) {
		if (conversation == null) {
			WxLog.warn(TAG, "sendMsgReadedToServer conversation is null");
			return;
		}
		String conversationId = ((ConversationItem) conversation).getConversationId();
		if (TextUtils.isEmpty(conversationId)) {
			WxLog.error(TAG, "sendMsgReadedToServer conversationId is null");
			return;
		}
		String anotherId = conversationId;
		// The prefix is stripped before both the cache reset and the send, so the bare id is what
		// goes to the server.
		if (AccountUtils.isPrefixedId(conversationId)) {
			anotherId = AccountUtils.stripPrefix(conversationId);
		}
		resetReadCount(anotherId);
		WxAccount wangXinAccount = this.account;
		if (wangXinAccount == null) {
			WxLog.warn(TAG, "sendMsgReadedToServer wangXinAccount is null");
			return;
		}
		EgoAccount egoAccount = wangXinAccount.getEgoAccount();
		if (egoAccount == null) {
			WxLog.warn(TAG, "sendMsgReadedToServer egoAccount is null");
			return;
		}
		// The timestamp is narrowed with a plain int cast, keeping only its low 32 bits.
		ReadStatusSender.getInstance().sendReadTimes(egoAccount, null, anotherId, (int) timestamps, 10);
	}

	private boolean isAccountLoggedIn() {
		WxAccount wangXinAccount = this.account;
		return wangXinAccount == null ? false : wangXinAccount.isLoggedIn();
	}

	@Override
	public void onConnected() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				syncRecentContacts();
			}
		});
	}

	/**
	 * Order matters: cached messages are added to conversations first, then stale unread marks are
	 * cleared. After a 5 s wait on a pool thread, 20 recent contacts are loaded, and on success
	 * the conversation sync starts.
	 */
	private void syncRecentContacts() {
		sendPendingReadTimes();
		markUnreadConversations();
		// 进行批量同步消息
		WXThreadPoolMgr.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt only shortens the wait; the load still runs.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				account.getConversationManager().loadRecentContacts(20, true, false, new IWxCallback() {
					
					@Override
					public void onSuccess(Object... result) {
						WxLog.debug("myg", "获取最近联系人成功，开始批量同步消息");
						MsgReadedHandlerMgr.this.requestConversationList();
						
					}
					
					@Override
					public void onProgress(int progress) {
					}
					
					@Override
					public void onError(int code, String info) {
					}
				});
			}
		});
	}

	/**
	 * Refreshes conversations with no cache entry whose cache count reads 0 but whose local unread
	 * count is above 0. With no entry, that cache count is 0 only after a status-0 sync.
	 */
	private void markUnreadConversations() {
		ConversationManager manamger = (ConversationManager) getConversationManager();
		if (manamger == null) {
			WxLog.warn(TAG, "conversationManager is null");
			return;
		}
		List<YWConversation> conversationList = manamger.getConversationList();
		if (conversationList == null) {
			WxLog.warn(TAG, "conversationList is null");
			return;
		}
		for (YWConversation item : conversationList) {
			if (item == null) {
				continue;
			}
			String conversationId = ((ConversationItem) item).getConversationId();
			if (isValidConversationId(conversationId) && !readTimeItems.containsKey(conversationId) && getUnreadCount(conversationId) == 0 && item.getUnreadCount() > 0) {
				manamger.updateUnread(item, false);
			}
		}
	}

	/**
	 * 把带有最后一条消息且有未读数的记录补充到会话中
	 */
	private void sendPendingReadTimes() {
		ConversationManagerBase conversationManamger = getConversationManager();
		if (conversationManamger == null) {
			WxLog.warn(TAG, "conversationManamger is null");
			return;
		}
		Iterator<Map.Entry<String, ReadTimeItem>> iterator = readTimeItems.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ReadTimeItem> entry = iterator.next();
			ReadTimeItem item = entry.getValue();
			// Entries with a last message time of -1, no message or no user id are skipped. A
			// message is added only when the cached unread count is above 0, and that count is
			// used.
			if (item.getLastMsgTime() == -1 || item.getLastMessage() == null || TextUtils.isEmpty(item.getUserId())) {
				continue;
			}
			String conversationId = entry.getKey();
			if (TextUtils.isEmpty(conversationId)) {
				continue;
			}
			MessageItem messageItem = item.getLastMessage();
			if (messageItem == null) {
				continue;
			}

			ArrayList<IMessage> messageList = new ArrayList<IMessage>();
			messageList.add(messageItem);
			if (AccountUtils.isMessageSupported(conversationId) && (conversationManamger instanceof ConversationManager)) {
				int unreadCount = getUnreadCount(conversationId);
				if (unreadCount > 0) {
					((ConversationManager) conversationManamger).addMessages(conversationId, messageList, unreadCount, false);
				}
			}
		}
	}

	private ConversationManagerBase getConversationManager() {
		WxAccount wangXinAccount = this.account;
		if (wangXinAccount == null) {
			WxLog.warn(TAG, "getConversationManager wangXinAccount is null");
			return null;
		}
		return wangXinAccount.getConversationManager();
	}
	
	/**
	 * Syncs with argument 0, then on success runs a second sync with argument 1 on the pool.
	 * Errors are ignored and the method always returns true.
	 */
	public boolean requestConversationList(){
		final ConversationManagerBase manager = this.account.getConversationManager();
		manager.syncConversations(0,new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				WXThreadPoolMgr.getInstance().execute(new Runnable() {
					
					@Override
					public void run() {
						manager.syncConversations(1, null);
						
					}
				});
			}
			
			@Override
			public void onProgress(int progress) {
			}
			
			@Override
			public void onError(int code, String info) {
			}
		});
		return true;
	}
}
