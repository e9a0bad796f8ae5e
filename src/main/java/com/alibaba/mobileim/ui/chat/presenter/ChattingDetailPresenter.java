/*
 * Runs one chat screen. It resolves or creates a conversation from the launch Bundle, loads pages
 * of messages into the list the message loader returns, and keeps a list view and adapter in step
 * through loader, security and send callbacks. The expected order is: constructor, then
 * loadConversation (which must return true), then setAdapter, then bindListView. bindListView
 * calls releaseConversation, which attaches both listeners and requests the first page;
 * loadMoreMessages fetches further pages through the same MyPresenterResult. The messages list,
 * the pending auth ids with their flag, and loadFinished are shared between the callbacks and the
 * public methods, and view work is posted to a main-looper Handler.
 */
package com.alibaba.mobileim.ui.chat.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.cloud.YWCloudManager;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.IYWSecurityListener;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.conversation.YWSecurityMessageSender;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.ui.chat.view.IChattingDetailView;
import com.alibaba.mobileim.ui.chat.view.IListView;
import com.alibaba.mobileim.ui.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.ui.common.PushNotificationHandler;
import com.alibaba.mobileim.ui.imageviewer.ImageViewerListener;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.NotificationUtils;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.WxImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ChattingDetailPresenter {
	private static final String TAG = ChattingDetailPresenter.class.getSimpleName();


	protected Activity activity;
	protected View rootView;

	protected Bundle arguments;

	private NetWorkState networkState;

	private IChattingDetailView detailView;

	private IListView listView;

	protected YWConversation conversation;

	protected YWConversationManager conversationManager;

	protected String sessionKey;

	protected YWCloudManager cloudManager;

	/**
	 * Runnables posted here run on the main thread, whichever thread posts them.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * refreshListView sets this to false and MyPresenterResult.onSuccess sets it to true. The
	 * posted scroll-to-bottom runs only if no load has finished before it executes.
	 */
	private boolean loadFinished;

	/**
	 * Read from an integer resource in loadConversation. It is the count requested for the first
	 * page and for each later page, and onSuccess compares against it to decide when to call
	 * stopRefresh.
	 */
	private int pageSize;

	protected String pageName;

	protected List<YWMessage> messages;

	/**
	 * Ids come from onNeedAuthCheck. resendAuthMsgs resends and then clears them;
	 * resetAuthCheckFlag clears them without resending.
	 */
	protected List<Long> pendingAuthMsgIds;

	/**
	 * Holds "" whenever no conversation is resolved, so setCurrentConversationId receives "" in
	 * that case.
	 */
	protected volatile String conversationId = "";

	private boolean needScroll;

    /**
     * Attached in releaseConversation and detached in registerListeners. Both callbacks redraw
     * through the adapter, which must already be set.
     */
    private IYWMessageListener messageListener = new IYWMessageListener() {
        @Override
        public void onItemUpdated() {
            adapter.notifyDataSetChangedWithAsyncLoad();
        }

        @Override
        public void onItemComing() {
            adapter.notifyDataSetChangedWithAsyncLoad();
            if(needScroll) {
                // Passes the list size rather than the last index. With 20 messages, position 20
                // is requested.
                listView.scrollToPosition(messages.size());
            }
        }
    };

	/**
	 * While this is true, later onNeedAuthCheck calls only queue their ids and show no new prompt.
	 * resendAuthMsgs and resetAuthCheckFlag set it back to false.
	 */
	private boolean authCheckPending = false;
	private IYWSecurityListener securityListener = new IYWSecurityListener() {
		@Override
		public void onNeedAuthCheck(final long msgId, final String checkcodeUrl, final String reserve){
			WxLog.d(TAG, "onNeedAuthCheck msgId:" + msgId);
			// The id is recorded before the flag check, so every message needing the check is
			// queued even when no prompt appears.
			pendingAuthMsgIds.add(msgId);
			// only the first pending message triggers the auth check prompt
			if(!authCheckPending){
				// The prompt is posted to the main thread. The flag is set right after posting,
				// before the prompt actually runs.
				handler.post(new Runnable() {
					@Override
					public void run() {
						detailView.onNeedAuthCheck(msgId, checkcodeUrl, reserve);
					}
				});
				authCheckPending = true;
			}
		}
	};

	/**
	 * Its onSuccess loads another page; its onError shows a toast unless the code is 60000.
	 */
	protected setPassWordResult passwordCallback;
	//消息操作结果回调
	protected MyPresenterResult loadCallback;
	//对话置顶操作回调
	protected IWxCallback topCallback = new IWxCallback() {
		@Override
		public void onSuccess(Object... result) {
		}

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onError(int code, final String info) {
			Toast.makeText(activity, activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_conversation_top_fail_tip")), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Must be set through setAdapter before bindListView, because the message listener,
	 * MyPresenterResult and trySendMessage call it without a null check.
	 */
	protected IWwAsyncBaseAdapter adapter;

	/**
	 * Only stores references and creates the callback objects. No conversation is resolved until
	 * loadConversation runs.
	 */
	public ChattingDetailPresenter(Activity activity, Bundle bundle, View rootView, IChattingDetailView detailView) {
		this.activity = activity;
		this.rootView = rootView;
		this.arguments = bundle;
		this.detailView = detailView;
		pendingAuthMsgIds = new ArrayList<Long>();
		passwordCallback = new setPassWordResult();
		loadCallback = new MyPresenterResult();
		pageName = "Chat";
	}

	/**
	 * Returns true only when a conversation is found or created; conversationId is then replaced
	 * by that conversation's own id. A missing extraTribeId reads as 0 through Bundle.getLong. For
	 * example, a P2P request with an empty conversationId and an empty extraUserId finishes the
	 * activity and returns false before any lookup.
	 */
	public boolean loadConversation() {

		boolean result = false;
		int conversationType = arguments.getInt("conversationType");
		conversationId = arguments.getString("conversationId");
		String notifyId = arguments.getString("extraUserId");
		long tribeId = arguments.getLong("extraTribeId");
		String notifyApp = arguments.getString("extraAppKey");
		int serviceUid = arguments.getInt("extraGroupId");
		if (conversationType == YWConversationType.P2P.getValue()
				|| conversationType == YWConversationType.SHOP.getValue()) {
			// Only P2P and SHOP types are rejected early; other types go on to the lookup.
			if ((TextUtils.isEmpty(conversationId) && TextUtils.isEmpty(notifyId))) {
				conversationId = "";
				activity.finish();
				return false;
			}
		}
		// Kept so that trySendMessage can refuse to send while there is no network.
		networkState = YWChannel.getInstance().getNetWorkState();
		conversationManager = WXAPI.getInstance().getConversationManager();
		if (conversationManager != null) {
			if (conversationType == YWConversationType.Tribe.getValue()) {
				conversation = conversationManager.getTribeConversation(tribeId);
			} else if (!TextUtils.isEmpty(conversationId)) {
				conversation = conversationManager.getConversationByConversationId(conversationId);
			}
		}
		cloudManager = WXAPI.getInstance().getCloudManager();
		// Loaded whether or not a conversation was found.
		pageSize = activity.getResources().getInteger(
				ResourceLoader.getIdByName(activity, "integer", "aliwx_once_read_msg_size"));

		// Creation is tried only when lookup failed. Tribes are created from the tribe id. For a
		// user id, extraAppKey takes precedence, then an extraGroupId above 0 (which builds an
		// EServiceContact), then the plain user id.
		if (conversation == null && conversationManager != null) {
			if (conversationType == YWConversationType.Tribe.getValue()) {
				conversation = conversationManager.getConversationCreator().createTribeConversation(tribeId);
			} else if (!TextUtils.isEmpty(notifyId)) {
				if (!TextUtils.isEmpty(notifyApp)) {
					IYWContact target = YWContactFactory.createContact(notifyId, notifyApp);
					conversation = conversationManager.getConversationCreator().createConversationByContact(target);
				} else if (serviceUid > 0) {
					EServiceContact target = new EServiceContact(notifyId, serviceUid);
					conversation = conversationManager.getConversationCreator().createConversationByContact(target);
				} else {
					conversation = conversationManager.getConversationCreator().createConversationByUserId(notifyId);
				}

			}
		}
		// On failure the activity is asked to finish, and the id is cleared so later
		// setCurrentConversationId calls pass "".
		if (conversation == null) {
			conversationId = "";
			activity.finish();
		} else {
			conversationId = conversation.getConversationId();
			result = true;
		}
		return result;
	}

	/**
	 * Attaches the message and security listeners, requests the first page with loadCallback, and
	 * keeps the returned list as messages. With no conversation, messages stays null and the
	 * unread count stays 0, so markReaded is skipped.
	 */
	protected void releaseConversation() {
		int unReadCount = 0;
		if (conversation != null) {
			unReadCount = conversation.getUnreadCount();
			conversation.getMessageLoader().addMessageListener(messageListener);
			((YWSecurityMessageSender)conversation.getMessageSender()).addSecurityListener(securityListener);
			messages = conversation.getMessageLoader().loadMessage(pageSize, loadCallback);
		}

		// Runs even without a conversation, in which case the id passed is "".
		WXAPI.getInstance().setCurrentConversationId(conversationId);
		// Marking as read and cancelling the notification happen only when there were unread
		// messages.
		if (unReadCount > 0) {
			conversationManager.markReaded(conversation);

			//如果会话有未读消息，清除通知栏消息
			PushNotificationHandler.getInstance().cancelNotification();
		}
	}

	/**
	 * listView is stored before releaseConversation because the load callback and the posted
	 * scroll use it. The returned list is null when there is no conversation.
	 */
	public List<YWMessage> bindListView(IListView listView) {
		this.listView = listView;
		releaseConversation();
		refreshListView();

		return messages;
	}

	/**
	 * For each pending id, scans messages and calls trySendMessage on every match; ids with no
	 * matching message are dropped. The list and flag are cleared afterwards even if
	 * trySendMessage returned early for lack of network or login, so the next auth request prompts
	 * again.
	 */
	public void resendAuthMsgs(){
		for(Long pendingMsgId : pendingAuthMsgIds){
			long msgId = pendingMsgId.longValue();
			WxLog.d(TAG, "resendCheckcodeMsgs：" + msgId);
			for(YWMessage msg : messages){
				if(msg.getMsgId() == msgId){
					trySendMessage(msg);
				}
			}
		}
		pendingAuthMsgIds.clear();
		authCheckPending = false;
	}

	/**
	 * Drops the queued ids without resending them, then redraws so their state is shown again.
	 */
	public void resetAuthCheckFlag(){
		WxLog.d(TAG, "resetCheckcodeFlag");
		authCheckPending = false;
		pendingAuthMsgIds.clear();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * If onSuccess runs before this posted runnable, the scroll is skipped and the selection set
	 * in onSuccess is kept.
	 */
	protected void refreshListView() {
		loadFinished = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!loadFinished) {
					listView.scrollToBottom();
				}
			}
		});
	}

	/**
	 * Detaches both listeners. After this call, loader updates and auth-check requests no longer
	 * reach this presenter.
	 */
	public void registerListeners() {
		if (conversation != null) {
			conversation.getMessageLoader().removeMessageListener(messageListener);
			((YWSecurityMessageSender)conversation.getMessageSender()).removeSecurityListener(securityListener);
		}

	}

	/**
	 * Sets the current conversation back to this one; clearUnread sets it to "".
	 */
	public void onStop() {
		WXAPI.getInstance().setCurrentConversationId(conversationId);
	}

	/**
	 * Out-of-range positions are ignored. Only subtypes 1 and 4 act: a visible right_gif is used
	 * first, then left_gif, and if neither is visible the right_image view is used. The keyboard
	 * is hidden and the image viewer opened only when a view was found and the activity implements
	 * ImageViewerListener.
	 */
	public void onMessageItemClick(final int position, final View view) {
		if(position < 0 || position >= messages.size()) {
			return;
		}
		final YWMessage ywMessage = messages.get(position);
		if(ywMessage == null) {
			return;
		}
		switch(ywMessage.getSubType()) {
			case 1:
			case 4:
				View gifView = view.findViewById(ResourceLoader.getIdByName(activity, "id", "right_gif"));
				// A view set to GONE is treated the same as a missing one.
				if (gifView == null || gifView.getVisibility() == View.GONE) {
					gifView = view.findViewById(ResourceLoader.getIdByName(activity, "id", "left_gif"));
				}
				View imageView = null;
				if (gifView == null || gifView.getVisibility() == View.GONE) {
					imageView = view.findViewById(ResourceLoader.getIdByName(activity, "id", "right_image"));
				} else {
					imageView = gifView;
				}
				if (imageView != null) {
					detailView.hidKeyBoard();
					if (activity instanceof ImageViewerListener) {
						((ImageViewerListener) activity).showMultiImageViewerFragment(24, conversationId, ywMessage);
					}
				}
		}
	}

	/**
	 * The list view is told to load before the request is made. Without a conversation, only that
	 * view call runs.
	 */
	public void loadMoreMessages() {
		listView.loadMore();
		if (conversation != null) {
			conversation.getMessageLoader().loadMoreMessage(pageSize, loadCallback);
		}
	}

	/**
	 * Builds the item list for one message. Delete is always present. Resend appears only for an
	 * unsent message whose author is the logged-in user. Copy appears for subtype 0, or for
	 * subtypes 1 and 4 once the image has downloaded and its file exists under Constants.fileDir.
	 * Re-receive appears for a failed download that someone else sent.
	 */
	protected void showMessageMenu(final int position, String sendUser, final View view) {
		if(position < 0 || position >= messages.size()) {
			return;
		}
		final YWMessage ywMessage = messages.get(position);
		if(ywMessage == null) {
			return;
		}
		//title item 根据message的类型来显示会有不同的选项
		List<String> items = new ArrayList<String>();
		items.add(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_del_message")));

		if(ywMessage.getHasSend() == YWMessageType.SendState.init
				&& TextUtils.equals(WXAPI.getInstance().getLoginUserId(), ywMessage.getAuthorUserId())) {
			items.add(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_re_send")));
		}

		if(ywMessage.getSubType() == 0) {
			items.add(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_copy")));
		}
		if ((ywMessage.getSubType() == 1 || ywMessage.getSubType() == 4)) {
			if (((YWImageMessageBody)ywMessage.getMessageBody()).getDownloadState() != null) {
				if (((YWImageMessageBody)ywMessage.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.success) {
					File file = new File(Constants.fileDir, WXUtil.getFileName(((YWImageMessageBody)ywMessage.getMessageBody()).getOriContent()));
					if(file.exists()) {
						items.add(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_copy")));
					}
				}
			}
		}
		if ((ywMessage.getSubType() == 1 || ywMessage.getSubType() == 2)
				&& ((YWFileMessageBody)ywMessage.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
			if (!TextUtils.equals(WXAPI.getInstance().getLoginUserId(), ywMessage.getAuthorUserId())) {
				items.add(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_receiver_again")));
			}
		}
		// The item set differs per message, so the click handler matches the clicked label against
		// the resource strings instead of using positions. For example, a text sent by another
		// user gives [delete, copy], and which=1 matches copy.
		final String[] showItems = new String[items.size()];
		items.toArray(showItems);
		AlertDialog.Builder builder = new WxAlertDialog.Builder(activity)
				.setTitle(sendUser)
				.setItems(showItems, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which < showItems.length){
							if(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_del_message")).equals(showItems[which])) {
								conversation.getMessageLoader().deleteMessage(ywMessage);
							} else if(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_re_send")).equals(showItems[which])) {
								trySendMessage(ywMessage);
							} else if(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_copy")).equals(showItems[which])) {
								ClipboardManager clipBoard =(ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
								String content = ywMessage.getMessageBody().getContent();
								switch (ywMessage.getSubType()) {
									case 1:
									case 4:
										content = ((YWImageMessageBody)ywMessage.getMessageBody()).getOriContent();
										break;
								}
								if (!TextUtils.isEmpty(content)) {
									if(ywMessage.getSubType() == 1
											|| ywMessage.getSubType() == 4) {
										if (content.startsWith(Constants.fileDir)) {
											clipBoard.setText(content);
										} else {
											String localPath = WXUtil.getFileName(content);
											String path = Constants.fileDir + File.separator + localPath;
											File file = new File(path);
											if(file.exists()) {
												clipBoard.setText(path);
											} else {
												try {
													clipBoard.setText(path);
												} catch (NullPointerException e) {
													e.printStackTrace();
												} catch (IllegalStateException e) {
													e.printStackTrace();
												}
											}
										}

									} else {
										try {
											clipBoard.setText(content);
										} catch (NullPointerException e) {
											e.printStackTrace();
										} catch (IllegalStateException e) {
											e.printStackTrace();
										}
									}
								}
							} else if (activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_receiver_again")).equals(showItems[which])
									|| (activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_reload_again")).equals(showItems[which]))) {
								// Setting the download state back to init, on an image body for
								// subtype 1 or an audio body for subtype 2, lets the async-load
								// refresh below fetch it again.
								if (ywMessage.getSubType() == 1) {
									((YWImageMessageBody) ywMessage.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
								} else if(ywMessage.getSubType() == 2) {
									((YWAudioMessageBody) ywMessage.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
								}
								adapter.notifyDataSetChangedWithAsyncLoad();
							}
						}
					}
				})
				.setNegativeButton(activity.getResources().getString(ResourceLoader.getIdByName(activity, "string", "aliwx_cancel")),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Clears the current conversation id, then marks the conversation read only if it exists and
	 * has unread messages.
	 */
	public void clearUnread() {
		WXAPI.getInstance().setCurrentConversationId("");
		if((conversation != null ? conversation.getUnreadCount() : 0) > 0){
			conversationManager.markReaded(conversation);
		}
	}

	/**
	 * The dialog cannot be dismissed by cancel; only its buttons close it. Confirm resets the
	 * download state the same way as the menu's re-receive action. Nothing is shown while the
	 * activity is finishing.
	 */
	public void showRedownloadDialog(final YWMessage ywMessage) {
		AlertDialog.Builder builder = new WxAlertDialog.Builder(activity);
		builder.setTitle(ResourceLoader.getIdByName(activity, "string", "aliwx_receiver_again")).setCancelable(false)
				.setNegativeButton(ResourceLoader.getIdByName(activity, "string", "aliwx_cancel"), new DialogInterface.OnClickListener() {@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
				}
				})
				.setPositiveButton(ResourceLoader.getIdByName(activity, "string", "aliwx_confirm"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (ywMessage.getSubType() == 1) {
							((YWImageMessageBody) ywMessage.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
						} else if(ywMessage.getSubType() == 2) {
							((YWAudioMessageBody) ywMessage.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
						}
						adapter.notifyDataSetChangedWithAsyncLoad();
					}
				});
		AlertDialog alert = builder.create();
		if (!activity.isFinishing() && !alert.isShowing()) {
			alert.show();
		}
	}
	/**
	 * The title depends on state: an unsent message gets the resend title, and a failed image or
	 * audio download gets the resync title. Otherwise no title is set. Confirm tests the same
	 * conditions again at click time, so it acts on the message's state at that moment.
	 */
	public void showResendDialog(final YWMessage ywMessage) {
		WxAlertDialog.Builder builder = new WxAlertDialog.Builder(activity);
		if (ywMessage != null && ywMessage.getHasSend() == YWMessageType.SendState.init) {
			builder.setTitle(ResourceLoader.getIdByName(activity, "string", "aliwx_re_send_msg"));
		} else if (ywMessage.getSubType() == 1 && ((YWImageMessageBody)ywMessage.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
			builder.setTitle(ResourceLoader.getIdByName(activity, "string", "aliwx_re_sync_msg"));
		} else if (ywMessage.getSubType() == 2 && ((YWAudioMessageBody)ywMessage.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
			builder.setTitle(ResourceLoader.getIdByName(activity, "string", "aliwx_re_sync_msg"));
		}
		builder.setCancelable(false)
				.setNegativeButton(ResourceLoader.getIdByName(activity, "string", "aliwx_cancel"), new DialogInterface.OnClickListener() {@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
				}
				})
				.setPositiveButton(ResourceLoader.getIdByName(activity, "string", "aliwx_confirm"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (ywMessage != null && ywMessage.getHasSend() == YWMessageType.SendState.init) {
							trySendMessage(ywMessage);
						} else if (ywMessage.getSubType() == 1 && ((YWImageMessageBody)ywMessage.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
							((YWImageMessageBody) ywMessage.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
							adapter.notifyDataSetChangedWithAsyncLoad();
						} else if (ywMessage.getSubType() == 2 && ((YWAudioMessageBody)ywMessage.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
							((YWAudioMessageBody) ywMessage.getMessageBody()).setHasDownload(YWMessageType.DownloadState.init);
							adapter.notifyDataSetChangedWithAsyncLoad();
						}
					}
				});
		AlertDialog alert = builder.create();
		if (!alert.isShowing()) {
			alert.show();
		}
	}

	/**
	 * For subtype 1 the callback keeps the body's content before sending as a cache key, so the
	 * cached bitmap can be moved once the content changes. Other subtypes get a callback with no
	 * image state. A UTWrapper event named after subtypes 0, 2, 1, 4 and 67 is committed; any
	 * other subtype commits none. conversation must be non-null here.
	 */
	public void sendMessage(final YWMessage ywMessage) {
		SendMessageResult callback = null;
		if (ywMessage.getSubType() == 1) {
			callback = new SendMessageResult(((YWImageMessageBody)ywMessage.getMessageBody()).getContent(), ywMessage);
		} else {
			callback = new SendMessageResult();
		}

		if (ywMessage.getSubType() == 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("event", "SendMessage");
			UTWrapper.commitEvent(24227, "OpenIM", 0L, params, "Chat");
		} else if (ywMessage.getSubType() == 2) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("event", "SendAudioMessage");
			UTWrapper.commitEvent(24227, "OpenIM", 0L, params, "Chat");
		} else if (ywMessage.getSubType() == 1) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("event", "SendPicture");
			UTWrapper.commitEvent(24227, "OpenIM", 0L, params, "Chat");
		} else if (ywMessage.getSubType() == 4) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("event", "SendGif");
			UTWrapper.commitEvent(24227, "OpenIM", 0L, params, "Chat");
		} else if (ywMessage.getSubType() == 67) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("event", "SendAutoReply");
			UTWrapper.commitEvent(24227, "OpenIM", 0L, params, "Chat");
		}
		conversation.getMessageSender().sendMessage(ywMessage, 120L, callback);
	}

	/**
	 * Checks network first and then login state; each failure shows a toast and returns without
	 * sending. The adapter is redrawn before sending.
	 */
	public void trySendMessage(final YWMessage ywMessage) {
		if (networkState.isNetWorkNull()) {
			Toast.makeText(activity, ResourceLoader.getIdByName(activity, "string", "aliwx_net_null"), Toast.LENGTH_SHORT).show();
			return;
		}

		YWLoginState loginStateEnum = WXAPI.getInstance().getLoginState();
		if (loginStateEnum != YWLoginState.success) {
			Toast.makeText(activity, ResourceLoader.getIdByName(activity, "string", "aliwx_server_unconnected"), Toast.LENGTH_SHORT).show();
			return;
		}
		adapter.notifyDataSetChanged();
		sendMessage(ywMessage);
	}

	/**
	 * One instance serves the first load and every later page. onProgress snapshots the message
	 * count into lastMsgCount, and a progress value of 50 sets loadingMore.
	 */
	private class MyPresenterResult implements IWxCallback {
		private boolean loadingMore = false;
		private int lastMsgCount = 0;

		/**
		 * Refresh is enabled only when the count has not changed since the snapshot.
		 */
		@Override
		public void onSuccess(final Object... result) {
			if (lastMsgCount == messages.size()) {
				listView.setRefreshEnabled(true);
			} else {
				listView.setRefreshEnabled(false);
			}
			loadFinished = true;
			if (loadingMore) {
				listView.clearList();
				loadingMore = false;
			}
			adapter.notifyDataSetChanged();
			// With 20 messages before the load and 40 after, the selection becomes 40 - 20 + 1 =
			// 21.
			listView.setSelection(messages.size() - lastMsgCount + 1);
			// A page that added fewer than pageSize messages calls stopRefresh; with pageSize 20,
			// 15 new messages stop it.
			if (messages.size() - lastMsgCount < pageSize) {
				listView.stopRefresh();
			}
			// The delayed post followed by a second post runs loadAsyncTask on the main thread at
			// least 100 ms later, after runnables already queued.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					handler.post(new Runnable() {

						@Override
						public void run() {
							adapter.loadAsyncTask();

						}
					});

				}
			}, 100);
			listView.onRefreshComplete();
		}

		/**
		 * Clears the loading-more state and completes the refresh so the list does not stay in its
		 * loading state.
		 */
		@Override
		public void onError(int code, String info) {
			if (activity.isFinishing()) {
			} else {
			}
			if (loadingMore) {
				listView.clearList();
				loadingMore = false;
			}
			listView.onRefreshComplete();

		}

		/**
		 * The snapshot is retaken on every progress call while messages exists.
		 */
		@Override
		public void onProgress(int progress) {
			if (messages != null) {
				lastMsgCount = messages.size();
			}
			if (progress == 50) {
				listView.onRefreshComplete();
				listView.notifyDataChanged();
				loadingMore = true;
			}
		}
	}


	/**
	 * On success another page is loaded. Errors are ignored while the activity is finishing, and
	 * code 60000 shows no toast.
	 */
	private class setPassWordResult implements IWxCallback {
		@Override
		public void onSuccess(final Object... result) {
			loadMoreMessages();
		}

		@Override
		public void onError(int code, String info) {
			if (activity.isFinishing()) {
				return;
			}
			if (code != 60000) {
				NotificationUtils.showResToast(ResourceLoader.getIdByName(activity, "string", "aliwx_password_invalid"), activity);
			}
		}

		@Override
		public void onProgress(int progress) {

		}
	}

	/**
	 * The two-argument constructor keeps the pre-send key and the image body. The empty one leaves
	 * them null, so the callbacks then only redraw.
	 */
	protected class SendMessageResult implements IWxCallback {
		private YWMessage message;
		private String cacheKey;
		private YWImageMessageBody imageMsgBody;

		protected SendMessageResult(String cacheKey, YWMessage message) {
			this.cacheKey = cacheKey;
			this.message = message;
			this.imageMsgBody = (YWImageMessageBody)message.getMessageBody();
		}

		protected SendMessageResult() {
		}
		/**
		 * First copies the bitmap stored under cacheKey in BitmapCache to the body's current
		 * content. The WxImageCache entry is moved only when both keys are non-empty and differ,
		 * cacheKey does not start with "http" and the content does. For example, a local path key
		 * whose content became an http URL is moved.
		 */
		private void updateBitmapCache() {
			if (imageMsgBody != null) {
				//更新BitmapCache
				BitmapCache bitmapCache = BitmapCache.getCache(2);
				if (bitmapCache != null) {
					Bitmap bitmap = bitmapCache.get(cacheKey);
					WxLog.d(TAG, "get bitmapCache pre" + cacheKey);
					if (bitmap != null) {
						bitmapCache.put(imageMsgBody.getContent(), bitmap);
						WxLog.d(TAG, "get bitmapCache after" + imageMsgBody.getContent());
					}
				}
				//更新缓存
				if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(imageMsgBody.getContent())
						&& !cacheKey.equals(imageMsgBody.getContent()) && !cacheKey.startsWith("http") && imageMsgBody.getContent().startsWith("http")) {
					WxImageCache imageCache = WxImageCache.getInstance(YWChannel.getApplication(), Constants.fileDir);
					if (imageCache != null) {
						Bitmap bitmap = imageCache.getBitmap(cacheKey);
						if (bitmap != null) {
							imageCache.removeBitmap(cacheKey);
							imageCache.putBitmap(imageMsgBody.getContent(), bitmap);
						}
					}
				}
			}

		}

		/**
		 * Broadcasts a successful upload result with the URL and message id, then moves cached
		 * bitmaps and redraws.
		 */
		@Override
		public void onSuccess(Object... result) {
			if (imageMsgBody != null) {
				Intent intent = new Intent("com.alibaba.mobileim.upload.result");
				intent.putExtra("upload_url", imageMsgBody.getContent());
				intent.putExtra("upload_result", true);
				intent.putExtra("upload_msg_id", message.getMsgId());
				LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
			}
			updateBitmapCache();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}

		/**
		 * Broadcasts a failed result; the bitmap caches are left unchanged.
		 */
		@Override
		public void onError(int code, String info) {
			if (imageMsgBody != null) {
				Intent intent = new Intent("com.alibaba.mobileim.upload.result");
				intent.putExtra("upload_url", imageMsgBody.getContent());
				intent.putExtra("upload_result", false);
				intent.putExtra("upload_msg_id", message.getMsgId());
				LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}


		}

		@Override
		public void onProgress(int progress) {
			// The caches are updated whenever the content differs from cacheKey, which can happen
			// on every progress call.
			if (imageMsgBody != null && imageMsgBody.getContent() != null && !imageMsgBody.getContent().equals(cacheKey)) {
				updateBitmapCache();
			}
			if (imageMsgBody != null) {
				Intent intent = new Intent("com.alibaba.mobileim.progress");
				intent.putExtra("upload_url", imageMsgBody.getContent());
				intent.putExtra("upload_progress", progress);
				intent.putExtra("upload_msg_id", message.getMsgId());
				LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();;
			}

		}
	}

	public void setAdapter(IWwAsyncBaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
	}

	/**
	 * Requests the same end position as onItemComing. messages and listView must already be set.
	 */
	public void scrollToEndIfNeeded() {
		if(needScroll) {
			listView.scrollToPosition(messages.size());
		}
	}
}
