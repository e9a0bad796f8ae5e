package com.alibaba.mobileim.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.android.volley.RequestQueue;
import com.alibaba.android.volley.toolbox.ImageLoader;
import com.alibaba.android.volley.toolbox.Volley;
import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWAudioMessageBody;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.GifView;
import com.alibaba.mobileim.fundamental.widget.ProgressWheel;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.message.Message;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.ui.UITransGate;
import com.alibaba.mobileim.ui.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.chat.task.AsyncLoadMessageTaobaoItemTask;
import com.alibaba.mobileim.ui.chat.task.AsyncLoadMessageTask;
import com.alibaba.mobileim.ui.common.ChattingPlayer;
import com.alibaba.mobileim.ui.common.WwAsyncBaseAdapter;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;
import com.alibaba.mobileim.ui.template.AutoReplyViewManager;
import com.alibaba.mobileim.ui.template.FlexGridViewManager;
import com.alibaba.mobileim.ui.template.WebviewManager;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.MediaTools;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.SmilyCache;
import com.alibaba.mobileim.utility.ThumbnailUtils;
import com.alibaba.mobileim.utility.Util;
import com.alibaba.mobileim.utility.WxImageCache;
import com.telbero.android.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

/**
 * Acts as the ChattingPlayer's completion listener (set up in init), so onCompletion runs when a
 * voice clip ends. loadAsyncTask overrides the base adapter's method and is where deferred loads
 * start.
 */
public class ChattingDetailAdapter extends WwAsyncBaseAdapter implements MediaPlayer.OnCompletionListener {
	/**
	 * Base number of row types reported to the ListView. getViewTypeCount adds the custom
	 * handler's own count on top, and the five constants below use 0 to 4 of this range.
	 */
	public static final int VIEW_TYPE_COUNT = 10;
	/**
	 * Row types returned by getItemViewType. ViewType_Simple is the default for every subtype
	 * without its own layout. The others come from template ids of subtype 65 messages and decide
	 * which manager builds and binds the row in getView.
	 */
	private static final int ViewType_Simple = 0;
	private static final int ViewType_html = 1;
	private static final int ViewType_url = 2;
	private static final int ViewType_Template_FlexGrid = 3;
	private static final int ViewType_Template_CloudAutoReply = 4;
	private static final String TAG = ChattingDetailAdapter.class.getSimpleName();
	/**
	 * Asked first when a link in a text bubble is tapped. If its onUrlClick returns true,
	 * MyClickSpan does nothing else.
	 */
	private AspectChattingFragment mfragment;
	/**
	 * Supplies extra row types for subtypes 17 and 66, creates and binds their views, and adds to
	 * getViewTypeCount. Every use checks it for null first.
	 */
	private ChattingCustomMsgHandler chattingCustomMsgHandler;
	/**
	 * Optional source of bubble background resource ids. An id is applied only when it is greater
	 * than zero.
	 */
	private ChattingBubbleStyleHandler chattingBubbleStyleHandler;
	/**
	 * Second in line when a link is tapped. If its a(url, message, context) returns true, the
	 * adapter's own link handling is skipped.
	 */
	private ChattingMsgUrlHandler chattingMsgUrlHandler;
	/**
	 * Bitmaps for links in text, keyed by the URL after Util.appendSelfFlag. taobaoItemUrlCheck
	 * reads it, and AsyncLoadMessageTaobaoItemTask is given it when started.
	 */
	private BitmapCache bitmapCache;
	/**
	 * The same list instance is handed to the template view managers and the custom handler, so a
	 * position means the same message for all of them. Rows read it directly by position.
	 */
	private List<YWMessage> list = null;
	/**
	 * Held as an Activity. It inflates rows, resolves every resource through ResourceLoader,
	 * starts link intents and creates the completion tone player.
	 */
	private Activity context = null;
	/** 屏幕密度 */
	private float scale = 0;
	/**
	 * Used only by PlayNextNewAudio, to scroll to the row of the next clip and find it. Header
	 * views are counted when a list index is mapped to a ListView position.
	 */
	private ListView listView;
	/**
	 * Images not found in memory are fetched through this Volley queue by imageLoader, which uses
	 * wxImageCache as its cache. setBitmapToImageView also reads wxImageCache's memory directly.
	 */
	private RequestQueue mQueue;
	private ImageLoader imageLoader;
	private SmilyCache smilyManager;
	private WxImageCache wxImageCache;
	/** 头像点击监听器 */
	private View.OnClickListener headClickListener;
	private View.OnTouchListener touchListener;
	/**
	 * Plays the short tone after a clip. It is created on first use in onCompletion, reused after
	 * that, and released in recycle.
	 */
	private MediaPlayer completePlayer;
	/**
	 * Its type decides whether received bubbles show a sender name. Messages whose read or
	 * download state changes are passed to mConversation.i().a.
	 */
	private YWConversation mConversation;
	/**
	 * Assigned in init. Its j() is called when the last row's image comes from memory, and its n()
	 * is passed to the fragment's link hook.
	 */
	private NormalChattingDetailPresenter mPresenter;


	public void setIsScrolled(boolean mIsScrolled) {

	}
 
	/**
	 * Obtained in init and used only by createSimpleConvertView; template rows are inflated by
	 * their managers.
	 */
	private LayoutInflater inflater;
	/** 当前已经读过的audio的位置 */
	private int currentAudioPosition;
	/** 同步合成播放标志位 */
	private boolean isPlaySynth = true;
	/** 是否需要连续语音播放 */
	private boolean needContinuePlayAudio = false;
	/** 是否需要语音播放动画 */
	private boolean needAudioAnimation = false;
	/** 更新和显示语音声音动画的图片控件 */
	private ViewFlipper currentViewFlipper;
	/** 更新和显示语音播放按钮的图片控件 */
	private ImageView currentImageView;
	/** 语音播放器 */
	private ChattingPlayer player;
	/** 默认头像图片 */
	private Bitmap defaultPhoto;
	/** 图片Gif宽度 */
	private int gifWIDTH = 80;
	/** 图片Gif长度 */
	private int gifHEIGHT = 80;
	/** 当前屏幕的最大可见条目数量 */
	private int maxVisibleItemCount;
	/** 需要解析的文件 */
	private Set<YWMessage> fileSet;
	/** 解析淘宝商品 */
	private Set<String> mTaobaoItems;
	// 当前登录用户的id
	private String selfId;
	/**
	 * Receives each head view with its user id in setVisibility. loadAsyncTask gives it
	 * maxVisibleItemCount and then calls its a(), after the other queues are drained. The template
	 * managers receive it when they bind.
	 */
	private ContactHeadLoadHelper mHelper;
	/** 点击重发消息监听器 */
	private View.OnClickListener reSendmsgClickListener;
	/** 点击重新获取消息监听器 */
	private View.OnClickListener msgRegetClickListener;
	/** 内容点击监听器 */
	private View.OnClickListener contentClickListener;
	/** 内容内容长按监听器 */
	private View.OnLongClickListener contentLongClickListener;

	/**
	 * Build and bind the template rows. mWebviewMgr serves both ViewType_html and ViewType_url,
	 * mAutoReplyViewMgr serves ViewType_Template_CloudAutoReply and mFlexGridManager serves
	 * ViewType_Template_FlexGrid.
	 */
	private WebviewManager mWebviewMgr;
	private AutoReplyViewManager mAutoReplyViewMgr;
	private FlexGridViewManager mFlexGridManager;
	
	//保存正在加载的图片信息map
	private Map<String,ProgressWheel> imageProgressMap = new HashMap<String,ProgressWheel>();
	
	/**
	 * Listens on the local broadcast manager for three image download actions (contentLength,
	 * currentCount, result) and two upload actions (progress, upload.result). Each handler looks
	 * up the ProgressWheel that setBitmapToImageView registered in imageProgressMap under the
	 * broadcast URL. ListView recycling can rebind a wheel to another message while an old URL
	 * still maps to it. The handlers therefore compare the URL with the content of the message
	 * tagged on the wheel, and drop the mapping when they differ.
	 */
	private BroadcastReceiver picProgressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Total size, kept on the wheel as a string until currentCount broadcasts arrive.
			if ("com.alibaba.mobileim.contentLength".equals(intent.getAction())) {
					String url = intent.getStringExtra("url");
					String length = intent.getStringExtra("length");
					WxLog.a("test1", url + " " + length);
					ProgressWheel progressWheel = imageProgressMap.get(url);
					if(progressWheel != null){
						YWMessage tmpMsg = ((YWMessage) progressWheel.getTag());
						if(null != tmpMsg){
							// The length is stored only if the wheel still belongs to this URL.
							// Otherwise the stale map entry is removed.
							if(url.equals(tmpMsg.getMessageBody().getContent())){
								progressWheel.setLength(length);
							}else{
								imageProgressMap.remove(url);
							}		
						}
					}				
			} else if ("com.alibaba.mobileim.currentCount"
					.equals(intent.getAction())) {
					// Bytes received so far. If the extra is missing, -1 is used.
					String url = intent.getStringExtra("url");
					int count = intent.getIntExtra("count", -1);
					WxLog.a("test1", url + " " + count);
					ProgressWheel progressWheel = imageProgressMap.get(url);
					String length;
					if(progressWheel != null){
						YWMessage tmpMsg = ((YWMessage) progressWheel.getTag());
						if(tmpMsg != null){
							if(url.equals(tmpMsg.getMessageBody().getContent())){
								length = progressWheel.getLength();
								// The instanceof test fails for a null length, so nothing is drawn
								// until a length is known. The percentage is count * 100 / length:
								// 5120 of "10240" gives 50, and 10000 of "10240" gives 97. That 97
								// is held at 95, so the full circle appears only with the result
								// broadcast.
								if (length instanceof String) {
									int longLength = Integer.valueOf((String) length);
									progressWheel.setVisibility(View.VISIBLE);
									int progress = (int) (count * 100.0 / longLength);
									if (progress >= 95) {
										progress = 95;
									}

									progressWheel.setProgress(progress);
								}
							}else{
								imageProgressMap.remove(url);
							}
						}
					}			
			} else if ("com.alibaba.mobileim.result".equals(intent.getAction())) {
					final String url = intent.getStringExtra("url");
					boolean result = intent.getBooleanExtra("result", false);
					WxLog.a("test1", url + " " + result);
					final ProgressWheel progressWheel = imageProgressMap.get(url);
					if(progressWheel != null){
						YWMessage tmpMsg = ((YWMessage) progressWheel.getTag());
						// Results for a message that is still sending are skipped. Only messages
						// in other send states update the wheel here.
						if(tmpMsg.getHasSend() != YWMessageType.SendState.sending) {
							if(null != tmpMsg){
								if(url.equals(tmpMsg.getMessageBody().getContent())){
									// On success the wheel is filled, the file body is marked
									// downloaded, and the message is passed to
									// mConversation.i().a.
									if (result) {
										progressWheel.setProgress(100);
										if(tmpMsg != null){
											((YWFileMessageBody)tmpMsg.getMessageBody()).setHasDownload(YWMessageType.DownloadState.success);
											mConversation.i().a(tmpMsg);
										}
									} else {
										// 下载出错
										if(tmpMsg != null) {
											// A failure is recorded only while the download is
											// still at init, so it never overwrites a state that
											// is already success or fail.
											if(((YWFileMessageBody)tmpMsg.getMessageBody())
													.getDownloadState() == YWMessageType.DownloadState.init){
												((YWFileMessageBody)tmpMsg.getMessageBody()).setHasDownload(YWMessageType.DownloadState.fail);
												mConversation.i().a(tmpMsg);
											}
										}		
									}
									// After a result the entry is removed whether or not the URL
									// matched. Later broadcasts for that URL find no wheel until
									// the row is bound again.
									imageProgressMap.remove(url);
								}else{
									imageProgressMap.remove(url);
								}
							}
		                    // The wheel is hidden on its own message queue 10 ms later rather than
		                    // at once.
		                    progressWheel.postDelayed(new Runnable() {
								@Override
								public void run() {
									progressWheel.setVisibility(View.GONE);
								}
							}, 10);
						}
					}
			} else if ("com.alibaba.mobileim.progress".equals(intent.getAction())) {
					// Upload progress carries the message id as well as the URL, and both must
					// match the message tagged on the wheel before the wheel changes.
					String uploadUrl = intent.getStringExtra("upload_url");
					int progress = intent.getIntExtra("upload_progress", 0);
					long msgId = intent.getLongExtra("upload_msg_id", 0);
					WxLog.a("test1", uploadUrl + " " + progress);
					ProgressWheel proBar = imageProgressMap.get(uploadUrl);
					if(proBar != null){
						Object tag = proBar.getTag();
						if(tag instanceof YWMessage){
							YWMessage tmpMsg = (YWMessage)tag;
							if(null != tmpMsg && tmpMsg.getMsgId() == msgId){
								if(uploadUrl.equals(tmpMsg.getMessageBody().getContent())){
									proBar.setVisibility(View.VISIBLE);
									((Message)tag).setDownloadProgress(progress);
									proBar.setProgress(progress);
								}else{
									imageProgressMap.remove(uploadUrl);
								}
							}	
						}
						
					}			
			} else if ("com.alibaba.mobileim.upload.result".equals(intent
					.getAction())) {
					// The wheel is hidden whatever the outcome. On failure, the tagged message
					// whose id matches gets download state fail and is passed to
					// mConversation.i().a. For subtypes 1, 2 and 4, that state lets setVisibility
					// show the resend button.
					String uploadUrl = intent.getStringExtra("upload_url");
					boolean result = intent.getBooleanExtra("upload_result", false);
					long msgId = intent.getLongExtra("upload_msg_id", 0);
					
					WxLog.a("test1", uploadUrl + " " + result);
					ProgressWheel progressWheel = imageProgressMap.get(uploadUrl);
					if(progressWheel != null){
						progressWheel.setVisibility(View.GONE);
						
					}
					// 发送失败
					if (!result) {
						if(progressWheel != null){
							Object tag = progressWheel.getTag();
							if(tag instanceof Message){
								Message tmpMsg = (Message)tag;
								if(null != tmpMsg && msgId == tmpMsg.getMsgId()){
									tmpMsg.setHasDownload(YWMessageType.DownloadState.fail);
									mConversation.i().a(tmpMsg);
								}				
							}
						}
					}
			}
		}
	};

	/**
	 * Connects the adapter to the list, listeners, presenter and conversation. The three handlers
	 * are fetched before init runs, because init checks chattingCustomMsgHandler. The receiver is
	 * registered last and stays registered until recycle.
	 */
	public ChattingDetailAdapter(
			AspectChattingFragment fragment,
			Activity context, List<YWMessage> list,
			ListView listView,
			View.OnClickListener headClickListener,
			View.OnTouchListener touchListener,
			View.OnClickListener reSendmsgClickListener,
			View.OnClickListener msgRegetClickListener,
			View.OnClickListener contentClickListener,
			View.OnLongClickListener contentLongClickListener,
			NormalChattingDetailPresenter mPresenter,
			String mSelfUserId,
			YWConversation conversation) {
		mfragment = fragment;
		// Each manager gets the same list and listeners, so template rows respond to taps like
		// simple rows. Only the auto-reply manager also gets the presenter.
		mWebviewMgr = new WebviewManager(fragment, context,list,contentLongClickListener,headClickListener,reSendmsgClickListener);
		mAutoReplyViewMgr =  new AutoReplyViewManager(context,list,contentLongClickListener,headClickListener,reSendmsgClickListener, mPresenter);
		mFlexGridManager = new FlexGridViewManager(context,list,contentLongClickListener,headClickListener,reSendmsgClickListener);
		// ChattingHandlerManager.c() supplies the three optional handlers, and every later use
		// checks them for null.
		chattingCustomMsgHandler = ChattingHandlerManager.c().d();
		chattingBubbleStyleHandler= ChattingHandlerManager.c().a();
		chattingMsgUrlHandler =  ChattingHandlerManager.c().b();
		this.list = list;
		this.context = context;
		mConversation = conversation;
		// Screen density, multiplied into dp sizes. At density 2, the 30 dp audio bubble height
		// becomes (int)(60 + 0.5) = 60 px.
		this.scale = this.context.getResources().getDisplayMetrics().density;
		this.listView = listView;
		this.headClickListener = headClickListener;
		this.touchListener = touchListener;
		//当前登录用户的id
		selfId = WXAPI.a().h();
		// SmilyCache.a() supplies the instance shared by setGifView, showTextSimpleView, recycle
		// and setMaxVisibleItemCount.
		smilyManager = SmilyCache.a();
		this.contentClickListener = contentClickListener;
		this.contentLongClickListener = contentLongClickListener;
		this.reSendmsgClickListener = reSendmsgClickListener;
		this.msgRegetClickListener = msgRegetClickListener;
		init( mPresenter);
		// Sticker size for GIF rows, taken from ImageMsgPacker in place of the 80 by 80 field
		// defaults. setGifView and setBitmapToImageView fall back to it.
		ImageMsgPacker localImageMsgPacker = new ImageMsgPacker(YWChannel.f());
		gifWIDTH = localImageMsgPacker.h();
		gifHEIGHT = localImageMsgPacker.i();
		// Images not in memory are fetched through this queue by imageLoader, which caches them in
		// wxImageCache under Constants.fileDir.
		mQueue = Volley.a(YWChannel.f());
		wxImageCache = WxImageCache.getInstance(context,
				Constants.fileDir);
		imageLoader = new ImageLoader(mQueue, wxImageCache);
		imageLoader.a(0);
		// The head helper receives this adapter as well as the activity.
		mHelper = new ContactHeadLoadHelper(this.context, this);
		
		// These actions must match the strings tested in picProgressReceiver; an action missing
		// from the filter is never delivered.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alibaba.mobileim.contentLength");
		filter.addAction("com.alibaba.mobileim.currentCount");
		filter.addAction("com.alibaba.mobileim.result");
		filter.addAction("com.alibaba.mobileim.upload.result");
		filter.addAction("com.alibaba.mobileim.progress");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(context);
		localBroadcastManager.registerReceiver(picProgressReceiver, filter);
	}

	/**
	 * 初始化打开聊天窗口需要的资源
	 */
	private void init(NormalChattingDetailPresenter mPresenter) {
		// Stores the presenter, then hands the custom handler the context, list and content and
		// head listeners. The handler is fetched again from ChattingHandlerManager rather than
		// read from the field.
		this.mPresenter=mPresenter;
		if(chattingCustomMsgHandler != null){
			ChattingHandlerManager.c().d().
			a(context, list, contentLongClickListener, headClickListener);
		}
		// Cache for link images, read in taobaoItemUrlCheck and passed to
		// AsyncLoadMessageTaobaoItemTask.
		bitmapCache = BitmapCache.getCache(2);
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// Insertion-ordered sets without duplicates, so binding the same row twice before
		// loadAsyncTask queues its message or URL only once.
		fileSet = new LinkedHashSet<YWMessage>();
		player = new ChattingPlayer();
		// The adapter hears about clip completion so it can restore the icons, play the tone and
		// chain to the next unread clip.
		player.setOnCompletionListener(this);
		mTaobaoItems = new LinkedHashSet<String>();
		// Without mounted external storage a toast is shown, but the rest of the setup still runs.
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
		if (!sdCardExist) {
			Toast.makeText(context,
					ResourceLoader.a(context, "string",
							"aliwx_insert_sdcard"), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 异步再斤消息内容，展示界面
	 */
	@Override
	public void loadAsyncTask() {
		// Drains the queues filled while rows were bound. Link images go first, then files, and
		// finally the head helper gets the visible count and its a() is called.
		refreshTaobaoItem();// 刷淘宝
		refreshFile();// 刷新一遍要加载的文件
		mHelper.a(maxVisibleItemCount);
		mHelper.a();

	}

	/**
	 * 高效率刷新所有那些已经发送但是未接收到的消息
	 */
	private void refreshFile() {
		// Runs only when binding queued something. Util.trimSet first bounds the set by
		// maxVisibleItemCount. Messages with no content are skipped, and a task starts only when
		// AsyncLoadMessageTask.tryMarkLoading returns false. A task the executor rejects is
		// logged, and that message waits for a later bind to queue it again, because the whole set
		// is cleared afterwards.
		if (fileSet.size() > 0) {
			Util.trimSet(fileSet, maxVisibleItemCount);
			for (YWMessage msg : fileSet) {
				if (msg == null
						|| TextUtils.isEmpty(msg.getMessageBody().getContent())) {
					continue;
				}
				if (!AsyncLoadMessageTask.tryMarkLoading(msg)) {// 正在加载，不应该再加载
					try {
						new AsyncLoadMessageTask(this)
								.execute(new YWMessage[] { msg });
					} catch (RejectedExecutionException e) {
						WxLog.a(TAG, e);
					}
				}
			}
			fileSet.clear();
		}
	}

	public ChattingPlayer getChattingPlayer() {
		return player;
	}

	/**
	 * Same pattern for link URLs. The set is trimmed by maxVisibleItemCount and null or empty
	 * entries are skipped. A task starts only when AsyncLoadMessageTaobaoItemTask.a(url) returns
	 * false, rejections are logged, and the set is cleared at the end.
	 */
	private void refreshTaobaoItem() {
		if (mTaobaoItems.size() > 0) {
			Util.trimSet(mTaobaoItems, maxVisibleItemCount);
			for (String url : mTaobaoItems) {
				if (url == null || TextUtils.isEmpty(url)) {
					continue;
				}
				if (!AsyncLoadMessageTaobaoItemTask.a(url)) {// 不应该再加载
					try {
						new AsyncLoadMessageTaobaoItemTask(bitmapCache, this, context)
								.execute(url);
					} catch (RejectedExecutionException e) {
						WxLog.a(TAG, e);
					}
				}
			}
			mTaobaoItems.clear();
		}
	}

	/**
	 * 设置各个控件的显示隐藏问题
	 * 
	 * @param vh
	 * @param msg
	 * @param isMine
	 * @param position
	 */
	private void setVisibility(SimpleViewHolder vh, YWMessage msg,
			boolean isMine, int position) {
		// Fills one simple row for a message. Tags are set before the null check, so a row is
		// tagged even when msg is null. receiveState and sendState carry the message, and the
		// content layouts and texts carry the position, on the views whose listeners
		// createSimpleConvertView attached. The GifViews are disabled and stopped so a recycled
		// row does not keep animating an old message; setBitmapToImageView re-enables the one it
		// fills.
		vh.receiveState.setTag(msg);
		vh.rightContentLayout.setTag(Integer.valueOf(position));
		vh.sendState.setTag(msg);
		vh.leftContentLayout.setTag(Integer.valueOf(position));
		vh.rightText.setTag(Integer.valueOf(position));
		vh.leftText.setTag(Integer.valueOf(position));
		vh.rightImage.setEnable(false);
		vh.leftGif.setEnable(false);
		vh.leftGif.stopPlay();
		vh.rightGif.stopPlay();
		vh.rightGif.setEnable(false);
		if (msg == null) {
			return;
		}
		int subType = msg.getSubType();
		// 系统消息
		if (subType == -1 || subType == -3) {
			vh.sysMsg.setVisibility(View.VISIBLE);
			vh.sysMsg.setText(msg.getMessageBody().getContent());
			return;
		}
		vh.receiveState.setTag(msg);
		if (isMine) {
			vh.rightContentLayout.setTag(Integer.valueOf(position));
			vh.sendStateProgress.setVisibility(View.GONE);
			vh.sendState.setVisibility(View.GONE);
			// Send state for our own messages. At init the resend button shows. While sending, the
			// sendStateProgress spinner shows only for subtypes 0 and 2; subtypes 1 and 4 show
			// rightImageProgress further down. In any later state, the resend button shows only
			// when a file download failed for subtypes 1, 2 or 4.
			if (msg.getHasSend() == YWMessageType.SendState.init
				|| msg.getHasSend() == YWMessageType.SendState.sending
				) {
				switch (msg.getHasSend()) {
				case init:
					vh.sendState.setVisibility(View.VISIBLE);
					vh.sendState.setTag(msg);
					vh.sendStateProgress.setVisibility(View.GONE);
					break;
				case sending:
					if (subType == 0 || subType == 2) {
						vh.sendStateProgress.setVisibility(View.VISIBLE);
					} else {
						vh.sendStateProgress.setVisibility(View.GONE);
					}
					vh.sendState.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} else {
				if (subType == 2 || subType == 4 || subType == 1) {
					// The body is cast to YWFileMessageBody, so these subtypes must carry file
					// bodies.
					if (((YWFileMessageBody) msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.fail) {
						vh.sendState.setVisibility(View.VISIBLE);
						vh.sendState.setTag(msg);
						vh.sendStateProgress.setVisibility(View.GONE);
					}
				}
			}
			vh.rightContentLayout.setVisibility(View.VISIBLE);
			vh.rightHead.setVisibility(View.VISIBLE);
			// The head view keeps the user id under the tag key R.dimen.setting_textsize_small,
			// apart from its plain tag.
			mHelper.a(vh.rightHead, selfId, false);
			vh.rightHead.setTag(R.dimen.setting_textsize_small,selfId);
			vh.rightImageProgress.setVisibility(View.GONE);
			vh.leftGif.setVisibility(View.GONE);
			vh.rightGif.setVisibility(View.GONE);
			vh.rightImageProgress.setTag(msg);
		} else {
			vh.leftContentLayout.setTag(Integer.valueOf(position));
			vh.leftContentLayout.setVisibility(View.VISIBLE);
			vh.leftHead.setVisibility(View.VISIBLE);
			vh.sendStateProgress.setVisibility(View.GONE);
			vh.sendState.setVisibility(View.GONE);
			vh.leftGif.setVisibility(View.GONE);
			String theId = msg.getAuthorUserId();
			mHelper.a(vh.leftHead, theId, false);
			vh.leftHead.setTag(R.dimen.setting_textsize_small,theId);
			vh.rightGif.setVisibility(View.GONE);
			vh.downloadImageProgress.setTag(msg);
			// In SHOP and Tribe conversations, received bubbles show a sender name. It comes from
			// the profile callback's contact first, then from WXAPI.a().a(id). When neither yields
			// a name, AccountUtils.r(id) is shown.
			boolean isCcOfficalVersion = (mConversation != null) &&
					(mConversation.g() == YWConversationType.SHOP || mConversation.g() == YWConversationType.Tribe);
			if(isCcOfficalVersion)
			 {
				String name = "";
				IYWContactProfileCallback callback = WXAPI.a().k();
				if(callback != null)
				{
					IYWContact loadContact = callback.onFetchContactInfo(msg.getAuthorUserId());
					if(loadContact == null)
					{
						loadContact = WXAPI.a().a(msg.getAuthorUserId());
					}
					if(loadContact != null)
					{
						name = loadContact.getShowName();
					}
				}
				
				vh.leftName.setVisibility(View.VISIBLE);
				
				if(!TextUtils.isEmpty(name))
					vh.leftName.setText(name);
				else
					vh.leftName.setText(AccountUtils.r(msg.getAuthorUserId()));
			}			
		}
		// Fills the content by subtype: 2 is voice, 4 is GIF or sticker, 0, 8, 17 and 66 are text,
		// 1 is an image, and anything else gets a placeholder.
		switch (subType) {
		case 2:
			YWAudioMessageBody audioMsgBody = (YWAudioMessageBody) msg.getMessageBody();
			// The label keeps the real length, while the width uses at most 60 seconds: 75 s shows
			// 75" but is sized as 60. Width is 54 dp plus 100/59 dp per second. So 10 s at density
			// 2 gives (54 + 16.95) * 2 + 0.5, which is 142 px, and 60 s gives about 155.7 dp.
			int time = audioMsgBody.getPlayTime();
			String audioTime = time + "\"";
			if (time > 60) {
				time = 60;
			}
			int height = (int) (30 * scale + 0.5);
			int width = (int) ((54 + 100.0 / 59 * time) * scale + 0.5);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			if (isMine) {
				vh.rightAudioLayout.setLayoutParams(params);
				vh.rightAudioLayout.setVisibility(View.VISIBLE);
				vh.rightText.setVisibility(View.GONE);
				vh.audioRightTime.setVisibility(View.VISIBLE);
				vh.rightImage.setVisibility(View.GONE);
				vh.rightImageProgress.setVisibility(View.GONE);
				vh.rightAudio.setTag(audioMsgBody.getContent());
				vh.audioRightTime.setText(audioTime);
				vh.receiveState.setVisibility(View.GONE);
				vh.downloadRightAudioFail.setVisibility(View.GONE);
				vh.downloadRightAudioProgress.setVisibility(View.GONE);
				vh.rightAudioNotPlaying.setVisibility(View.GONE);
				// A voice file still at init is queued in fileSet for the next loadAsyncTask and
				// shows a spinner, and fail shows the failure icon. Otherwise the static play icon
				// appears unless the player is busy with any clip.
				if (audioMsgBody.getDownloadState() == YWMessageType.DownloadState.init) {
					fileSet.add(msg);
					vh.downloadRightAudioProgress.setVisibility(View.VISIBLE);
					vh.downloadRightAudioFail.setVisibility(View.GONE);
				} else if (audioMsgBody.getDownloadState() == YWMessageType.DownloadState.fail) {
					vh.downloadRightAudioFail.setVisibility(View.VISIBLE);
				} else {
					if (!isPlaying()) {
						vh.rightAudioNotPlaying.setVisibility(View.VISIBLE);
					}
				}
			} else {
				vh.leftAudioLayout.setLayoutParams(params);
				vh.leftAudioLayout.setVisibility(View.VISIBLE);
				vh.audioLeftTime.setVisibility(View.VISIBLE);
				vh.downloadAudioProgress.setVisibility(View.GONE);
				vh.downloadAudioFail.setVisibility(View.GONE);
				vh.leftText.setVisibility(View.GONE);
				vh.downloadImageProgress.setVisibility(View.GONE);
				vh.audioLeftTime.setText(audioTime);
				// Received clips: init queues the file and shows a spinner, and fail shows both
				// the failure icon and the reget button. A downloaded clip shows the play icon,
				// plus the unread dot until its body is marked read.
				if (audioMsgBody.getDownloadState() == YWMessageType.DownloadState.init) {
					vh.downloadAudioProgress.setVisibility(View.VISIBLE);
					fileSet.add(msg);
					vh.receiveState.setVisibility(View.GONE);
				} else if (audioMsgBody.getDownloadState() == YWMessageType.DownloadState.fail) {
					vh.receiveState.setVisibility(View.VISIBLE);
					vh.downloadAudioFail.setVisibility(View.VISIBLE);
				} else {
					vh.receiveState.setVisibility(View.GONE);
					vh.leftAudioNotPlaying.setVisibility(View.VISIBLE);
					if (audioMsgBody.getHasRead() != YWMessageType.ReadState.read) {
						vh.audioUnread.setVisibility(View.VISIBLE);
					}
					// PlayNextNewAudio sets needAudioAnimation when it starts a clip whose row was
					// not on screen. The first bind of that position adopts the row's flipper and
					// icon as the current ones, starts the animation, hides the unread dot and
					// marks the clip read. The flag is cleared so later binds do not repeat this.
					if (position == currentAudioPosition && needAudioAnimation) {
						needAudioAnimation = false;
						currentImageView = vh.leftAudioNotPlaying;
						currentViewFlipper = vh.leftAudio;
						currentViewFlipper.setVisibility(View.VISIBLE);
						currentImageView.setVisibility(View.GONE);
						currentViewFlipper.startFlipping();
						vh.audioUnread.setVisibility(View.GONE);
						((YWAudioMessageBody) msg.getMessageBody())
								.setHasRead(YWMessageType.ReadState.read);
						mConversation.i().a(msg);
						

					}
				}
			}
			break;
		// The right side passes no progress wheel and no layout, which setGifView reads as our own
		// message. The left side passes its download wheel, reget button and content layout.
		case 4:
			if (isMine) {
				vh.rightText.setVisibility(View.GONE);
				vh.rightImage.setVisibility(View.GONE);
				vh.rightImageProgress.setVisibility(View.GONE);
				vh.rightAudioLayout.setVisibility(View.GONE);
				vh.downloadImageProgress.setVisibility(View.GONE);
				vh.rightImageProgress.setVisibility(View.GONE);
				vh.rightGif.setVisibility(View.VISIBLE);
				if(msg.getHasSend() == YWMessageType.SendState.sending){
					vh.rightImageProgress.setVisibility(View.VISIBLE);
				}
				setGifView(vh.rightGif, msg, null, vh.sendState,
						position, null);
			} else {
				vh.receiveState.setVisibility(View.GONE);
				vh.downloadImageProgress.setVisibility(View.GONE);
				vh.leftText.setVisibility(View.GONE);
				vh.leftAudioLayout.setVisibility(View.GONE);
				vh.leftGif.setVisibility(View.VISIBLE);
				setGifView(vh.leftGif, msg,
						vh.downloadImageProgress, vh.receiveState, position, vh.leftContentLayout);
			}
			break;
		// Text-like subtypes share showTextSimpleView. A positive id from
		// chattingBubbleStyleHandler replaces the bubble background: c() is tried for our own
		// messages, and otherwise a() is applied to the left layout.
		case 0:
			// 让消息中的url可以点击
		case 8:
            // 让消息中的url可以点击
		case 17:
		case 66:
                // 自定义消息处理气泡背景
				if(chattingBubbleStyleHandler != null){
					if (isMine&&chattingBubbleStyleHandler.c() > 0) {
						vh.rightContentLayout.setBackgroundResource(chattingBubbleStyleHandler.c());
					} else if(chattingBubbleStyleHandler.a() > 0) {
						vh.leftContentLayout.setBackgroundResource(chattingBubbleStyleHandler.a());
					}
				}
                showTextSimpleView(vh,msg, isMine, position);
			break;
		case 1:	
			// Images use d() and b() for bubble ids in the same way. Both sides go through
			// setBitmapToImageView with needResize true, so the view is sized from the body's
			// width and height.
			if (chattingBubbleStyleHandler != null) {
				if (isMine && chattingBubbleStyleHandler.d() > 0) {
					vh.rightContentLayout.setBackgroundResource(chattingBubbleStyleHandler.d());
				} else if (chattingBubbleStyleHandler.b() > 0) {
					vh.leftContentLayout.setBackgroundResource(chattingBubbleStyleHandler.b());
				}
			}
			if (isMine) {
				// The right image is tagged with getOriContent, while setBitmapToImageView loads
				// getContent.
				vh.rightImage.setTag(((YWImageMessageBody)msg.getMessageBody()).getOriContent());
				if(msg.getHasSend() == YWMessageType.SendState.sending){
					vh.rightImageProgress.setVisibility(View.VISIBLE);
				}	
				vh.rightImage.setVisibility(View.VISIBLE);
				vh.rightText.setVisibility(View.GONE);
				vh.rightAudioLayout.setVisibility(View.GONE);
				setBitmapToImageView(msg, vh.rightImage,
						vh.rightImageProgress, vh.sendState, true,
						position, isMine);

			} else {
				vh.leftGif.setVisibility(View.GONE);
				String content = ((YWImageMessageBody) msg.getMessageBody()).getOriContent();
				vh.leftGif.setTag(content);

				vh.leftText.setVisibility(View.GONE);
				vh.leftAudioLayout.setVisibility(View.GONE);
				vh.receiveState.setVisibility(View.GONE);
				vh.downloadImageProgress.setVisibility(View.GONE);
				setBitmapToImageView(msg, vh.leftGif,vh.downloadImageProgress, vh.receiveState, true, position, isMine);
			}
			break;
		// Unsupported subtypes: received ones show the aliwx_msg_not_support text, and our own
		// ones hide every content widget.
		default:
			if (isMine) {
				vh.rightText.setVisibility(View.GONE);
				vh.rightImage.setVisibility(View.GONE);
				vh.rightImageProgress.setVisibility(View.GONE);
				vh.rightAudioLayout.setVisibility(View.GONE);
				vh.rightText.setTag(Integer.valueOf(position));
			} else {
				vh.leftText.setVisibility(View.VISIBLE);
				vh.leftText.setText(ResourceLoader.a(context,"string",
						"aliwx_msg_not_support"));
				vh.leftText.setTag(Integer.valueOf(position));
				vh.leftGif.setVisibility(View.GONE);
				vh.leftAudioLayout.setVisibility(View.GONE);
				vh.downloadImageProgress.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * 显示文字格式的view
	 * 
	 * @param vh
	 * @param msg
	 * @param isMine
	 * @param position
	 */
	private void showTextSimpleView(SimpleViewHolder vh, YWMessage msg,
			boolean isMine, final int position) {
		// For subtypes 66 and 17, every branch ends up showing the body summary. Other subtypes
		// show the result of smilyManager.a when it is not null, and the raw content otherwise.
		// The text is set before taobaoItemUrlCheck, which reads it back from the TextView.
		String text = msg.getMessageBody().getContent();
        CharSequence textsummary = msg.getMessageBody().getSummary();
		// 表情相关
		int baseColumnWidth = (int) context.getResources().getDimension(
				ResourceLoader.a(context,"dimen","aliwx_smily_column_width"));
		if (isMine) {
			CharSequence mSmilyText = null;
			if(smilyManager != null) {
				mSmilyText = smilyManager.a(context,text, baseColumnWidth,
					true);
			if (mSmilyText != null) {
                if ((msg.getSubType() == 66) || (msg.getSubType() == 17)) {
                    mSmilyText = textsummary;
                }
				vh.rightText.setText(mSmilyText);
			} else {
				if ((msg.getSubType() == 66) || (msg.getSubType() == 17)) {
					vh.rightText.setText(textsummary);
				} else {
					vh.rightText.setText(text);
				}
			}
			} else {
				if ((msg.getSubType() == 66) || (msg.getSubType() == 17)) {
					vh.rightText.setText(textsummary);
				} else {
					vh.rightText.setText(text);
				}
			}
			// Reads the text just set, so it must follow setText. The own side passes true for
			// both isSelf and isMine.
			taobaoItemUrlCheck(vh.rightText, true, isMine, msg);
			vh.rightText.setTag(Integer.valueOf(position));
			vh.rightText.setVisibility(View.VISIBLE);
			vh.rightImage.setVisibility(View.GONE);
			vh.rightAudioLayout.setVisibility(View.GONE);

		} else {

			CharSequence mSmilyText = null;
			if (smilyManager != null) {
				mSmilyText = smilyManager.a(context, text, baseColumnWidth, true);
				if (mSmilyText != null) {
					if ((msg.getSubType() == 66) || (msg.getSubType() == 17)) {
						mSmilyText = textsummary;
					}
					vh.leftText.setText(mSmilyText);
				} else {
					if ((msg.getSubType() == 66) || (msg.getSubType() == 17)) {
						vh.leftText.setText(textsummary);
					} else {
						vh.leftText.setText(text);
					}
				}
			} else {
				if ((msg.getSubType() == 66) || (msg.getSubType() == 17)) {
					vh.leftText.setText(textsummary);
				} else {
					vh.leftText.setText(text);
				}
			}
			// Received text passes false for both flags, so bitmapCache and mTaobaoItems use
			// Util.appendSelfFlag(url, false) keys.
			taobaoItemUrlCheck(vh.leftText, false, isMine, msg);
			vh.leftText.setTag(Integer.valueOf(position));
			vh.leftText.setVisibility(View.VISIBLE);
			vh.leftAudioLayout.setVisibility(View.GONE);
			vh.downloadImageProgress.setVisibility(View.GONE);

		}
	}

	/**
	 * 设置动画图
	 */
	private void setGifView(GifView imageView, YWMessage msg,
			ProgressWheel progressBar, View state, int position,
			RelativeLayout contentLayout) {
		// Picks one of three ways to show a subtype 4 message. A frame list from
		// smilyManager.a(url) is played at the sticker size, and a non-zero resource id from
		// smilyManager.b(url) is shown as a still image. Any other URL goes to
		// setBitmapToImageView without resizing. A null contentLayout means the message is ours.
		if (imageView == null || msg == null) {
			return;
		}
		boolean isMe = true;
		if(contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
			isMe = false;
		}

		YWImageMessageBody msgBody = (YWImageMessageBody) msg.getMessageBody();
		String url = msgBody.getOriContent();
		// The view is reset and given the new URL before a source is chosen.
		imageView.reset();
		imageView.setImageUrl(url);

		if (TextUtils.isEmpty(url)) {
			imageView.setImageBitmap(defaultPhoto);
		} else {
			//先从缓存中获取Gif
			List<GifFrame> frames = smilyManager
					.a(url);
			if (frames != null) {
				imageView.getLayoutParams().width = gifWIDTH;
				imageView.getLayoutParams().height = gifHEIGHT;
				imageView.setVisibility(View.VISIBLE);
				imageView.setFrames(frames);
				imageView.startPlay();
				// Playing frames counts as downloaded, so the body is marked success here.
				msgBody.setHasDownload(YWMessageType.DownloadState.success);
			} else {
				imageView.setVisibility(View.VISIBLE);
				int imageResId = smilyManager.b(url);
				if (imageResId != 0) {// 是系统表情
					imageView.getLayoutParams().width = gifWIDTH;
					imageView.getLayoutParams().height = gifHEIGHT;
					imageView.setImageResource(imageResId);
					YWMessageType.SendState sendState = msg.getHasSend();
					// Our own messages that are not yet sent stop here, and their download state
					// is left alone.
					if(sendState == YWMessageType.SendState.init || sendState == YWMessageType.SendState.sending){
						return;
					}
					YWMessageType.DownloadState ydState = msgBody.getDownloadState();
					// At init, the message is queued and updateProgressBar draws its progress. On
					// fail, the wheel is hidden and the state view stays hidden but tagged. Any
					// other state queues the message again and hides the wheel.
					if (ydState == YWMessageType.DownloadState.init) {
						fileSet.add(msg);
						updateProgressBar(progressBar, msgBody);
						if (state != null) {
							state.setVisibility(View.GONE);
						}
					} else if (ydState == YWMessageType.DownloadState.fail) {// 下载失败
						if (state != null) {
							state.setVisibility(View.GONE);
							state.setTag(msg);
						}
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					} else {// 重新尝试下载
						fileSet.add(msg);
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
						if (state != null && msg.getHasSend() != YWMessageType.SendState.init) {
							state.setVisibility(View.GONE);
						}
					}
				} else {
					// 默认先下载图片，再加入到缓存中
					WxLog.a("test1", "GIF setBitmapToImageView"+url);
					// With needResize false, the view is sized from the body dimensions when both
					// are positive, and to the sticker size otherwise.
					setBitmapToImageView(msg, imageView, progressBar, state, false, position, isMe);
				}
			}
		}
	}

	/**
	 * 设置图片格式的view
	 */
	private void setBitmapToImageView(YWMessage msg,
			GifView imageView, ProgressWheel progressViewBar,
			View stateView, boolean needResize, int position, boolean rightMsg) {
		// Sizes and fills an image view from the body's getContent URL, then sets the progress and
		// state views to match. A given progress wheel is registered in imageProgressMap under
		// that URL, replacing any earlier wheel there, so picProgressReceiver can update it. A
		// memory hit in wxImageCache is shown at once. Otherwise imageLoader fetches the URL, with
		// placeholder and error drawables chosen by side.
		if (msg == null || imageView == null) {
			return;
		}
		imageView.setEnable(true);

		YWImageMessageBody msgBody = (YWImageMessageBody)msg.getMessageBody();
		String content = msg.getMessageBody().getContent();//当前消息对应的图片url
		imageView.setImageUrl(content);
		if(progressViewBar != null){
			imageProgressMap.put(content, progressViewBar);
		}
		
		// True when needResize is set or both dimensions are positive. ThumbnailUtils.a turns the
		// body's width and height into the view size, which is applied only when both results are
		// positive; otherwise the previous layout size stays. Without resize and without
		// dimensions, the sticker size is used.
		if (needResize || (!needResize && msgBody.getWidth() > 0 && msgBody.getHeight() > 0)) {
			int width = msgBody.getWidth();
			int height = msgBody.getHeight();
			int[] wh = ThumbnailUtils.a(width, height);
			if (wh[0] > 0 && wh[1] > 0) {
				imageView.getLayoutParams().width = wh[0];
				imageView.getLayoutParams().height = wh[1];
			}
		} else if(!needResize)
		{
			imageView.getLayoutParams().width = gifWIDTH;
			imageView.getLayoutParams().height = gifHEIGHT;
		}

		imageView.setVisibility(View.VISIBLE);

		
		if (!TextUtils.isEmpty(content)) {
			WxLog.a(TAG, "get bitmapCache" + content);
			// The memory cache is keyed by WXUtil.a(content), not by the URL itself.
			String md5Str = WXUtil.a(content);
			Bitmap bm = wxImageCache.getBitmapFromMemory(md5Str);
			if (bm != null) {
				// mPresenter.j() is called only when the last row's image is already in memory.
				if(position == list.size() - 1){
					mPresenter.j();
				}
				imageView.setImageBitmap(bm);
				
				//刷新一下是否已下载
				if(msgBody.getDownloadState() == YWMessageType.DownloadState.fail){
					msgBody.setHasDownload(YWMessageType.DownloadState.success);
					mConversation.i().a(msg);
					WxLog.a("test1", "DownloadState suc"+ content);
				}
			} else {
				// 读取失败，默认获取
				try {
					if(rightMsg){// 自己的消息
						imageView.setDefaultImageResId(ResourceLoader.a(context,"drawable",
								"aliwx_default_photo_right"));
						imageView.setErrorImageResId(ResourceLoader.a(context,"drawable",
								"aliwx_fail_photo_right"));
					}else {
						imageView.setDefaultImageResId(ResourceLoader.a(context,"drawable",
								"aliwx_default_photo"));
						imageView.setErrorImageResId(ResourceLoader.a(context,"drawable",
								"aliwx_fail_photo_left"));
					}
					imageView.setImageUrl(content, imageLoader);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			YWMessageType.DownloadState downState = msgBody.getDownloadState();
			YWMessageType.SendState sendState = msg.getHasSend();
			// 下载进度处理
			if (sendState == YWMessageType.SendState.init || sendState == YWMessageType.SendState.sending) {
				if (sendState == YWMessageType.SendState.sending) {
					if (progressViewBar != null) {
						progressViewBar.setVisibility(View.VISIBLE);
						progressViewBar.setProgress(msgBody.getDownloadProgress());
					}
				}
			} else if (downState == YWMessageType.DownloadState.init) {
				if (stateView != null) {
					stateView.setVisibility(View.GONE);
				}
			} else if (downState == YWMessageType.DownloadState.fail) {
				if (stateView != null) {
					stateView.setVisibility(View.GONE);
					stateView.setTag(msg);
				}
				if (progressViewBar != null) {
					progressViewBar.setVisibility(View.GONE);
				}
			} else {// 如果是文件状态，去除转动框
				if (stateView != null) {
					stateView.setVisibility(View.GONE);
				}
				if (progressViewBar != null) {
					progressViewBar.setVisibility(View.GONE);
				}
			}
		} else {
			// With no URL, the loader is still given the empty content along with the placeholder
			// ids, and the wheel is hidden.
			imageView.setVisibility(View.VISIBLE);
			try {
				if(rightMsg){// 自己的消息
					imageView.setDefaultImageResId(ResourceLoader.a(context,"drawable",
							"aliwx_default_photo_right"));
					imageView.setErrorImageResId(ResourceLoader.a(context,"drawable",
							"aliwx_fail_photo_right"));
				}else {
					imageView.setDefaultImageResId(ResourceLoader.a(context,"drawable",
							"aliwx_default_photo"));
					imageView.setErrorImageResId(ResourceLoader.a(context,"drawable",
							"aliwx_fail_photo_left"));
				}
				imageView.setImageUrl(content, imageLoader);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (progressViewBar != null) {
				progressViewBar.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 只是拿到图片的解析md5，然后到内存取
	 * @param imageView
	 * @param msg
	 */
	private void setDefaultImageView(GifView imageView,YWMessage msg,boolean rightMsg){
		
		String url = msg.getMessageBody().getContent();//当前消息对应的图片url
		String content = url;
		imageView.setImageUrl(content);
		if (!TextUtils.isEmpty(content)) {
			WxLog.a(TAG, "get md5 imageview" + content);
			String md5Str = WXUtil.a(content);
			Bitmap bm = wxImageCache.getBitmapFromMemory(md5Str);
			imageView.setVisibility(View.VISIBLE);
			if (bm != null) {
				ThumbnailUtils.a(bm, imageView);
				imageView.setImageBitmap(bm);
			} else {
				// 读取失败，默认获取
				try {
					if(rightMsg){// 自己的消息
						imageView.setDefaultImageResId(ResourceLoader.a(context,"drawable",
								"aliwx_default_photo_right"));
						imageView.setErrorImageResId(ResourceLoader.a(context,"drawable",
								"aliwx_fail_photo_right"));
					}else {
						imageView.setDefaultImageResId(ResourceLoader.a(context,"drawable",
								"aliwx_default_photo"));
						imageView.setErrorImageResId(ResourceLoader.a(context,"drawable",
								"aliwx_fail_photo_left"));
					}
					imageView.setImageUrl(content, imageLoader);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}else{
			if(rightMsg){// 自己的消息
				imageView.setImageResource(ResourceLoader.a(context,"drawable",
						"aliwx_fail_photo_right"));
			}else {
				imageView.setImageResource(ResourceLoader.a(context,"drawable",
						"aliwx_fail_photo_left"));
			}
		}
	}
	
	/**
	 * Shows the wheel only while the file is still at init and below 100 percent; every other case
	 * resets it to 0 and hides it. A null wheel is ignored. Example: progress 40 at init draws 40,
	 * while progress 100, or state fail, hides it.
	 */
	private final void updateProgressBar(ProgressWheel wheel, YWFileMessageBody filemsg) {

		if (filemsg.getDownloadProgress() < 100
				&& filemsg.getDownloadState() == YWMessageType.DownloadState.init
				&& wheel != null) {
			wheel.setVisibility(View.VISIBLE);
			wheel.setProgress(filemsg.getDownloadProgress());
		} else if (wheel != null) {
			wheel.setProgress(0);
			wheel.setVisibility(View.GONE);
		}
		

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of an exception.
		return list != null && list.size() > position ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when rows are inserted above it.
		return position;
	}

	/**
	 * Sizes scale with density: at 3.0 the rim is 15 px wide, the bar 12 px wide and 9 px long.
	 */
	private void initProgressWheel(ProgressWheel progressWheel) {
		progressWheel.setBarColor(context.getResources().getColor(
				android.R.color.white));
		progressWheel.setBarLength((int) (3 * scale));
		progressWheel.setBarWidth((int) (4 * scale));
		progressWheel.setRimColor(context.getResources().getColor(
				ResourceLoader.a(context,"color","aliwx_rim_color")));
		progressWheel.setRimWidth((int) (5 * scale));
		progressWheel.setSpinSpeed((int) (3 * scale));
		progressWheel.setText("Click\none of the\nbuttons");
		progressWheel.setTextColor(0xff222222);
		progressWheel.setTextSize((int) (14 * scale));
	}

	/**
	 * Inflates a simple row with no parent and attaches the listeners once. handleSimpleView later
	 * gives the row AbsListView layout params, and setVisibility attaches per-row data as tags.
	 */
	private View createSimpleConvertView() {
		View convertView = inflater.inflate(
				ResourceLoader.a(context,"layout","aliwx_chatting_detail_item"),
				null);
		SimpleViewHolder viewHolder = new SimpleViewHolder();
		viewHolder.leftContentLayout = (RelativeLayout) convertView.findViewById(ResourceLoader.a(context,"id",
				"left_content_layout"));
		viewHolder.leftContentLayout.setOnClickListener(contentClickListener);
		viewHolder.leftContentLayout.setOnLongClickListener(contentLongClickListener);
		viewHolder.leftHead = (WXNetworkImageView) convertView.findViewById(ResourceLoader.a(context,"id", "left_head"));
		viewHolder.leftHead.setOnClickListener(headClickListener);
		viewHolder.leftName = (TextView) convertView.findViewById(ResourceLoader.a(context,"id","left_name"));
		viewHolder.leftText = (TextView) convertView.findViewById(ResourceLoader.a(context,"id","left_text"));
		viewHolder.leftText.setOnTouchListener(touchListener);
		viewHolder.leftText.setOnLongClickListener(contentLongClickListener);
		viewHolder.leftAudio = (ViewFlipper) convertView.findViewById(ResourceLoader.a(context,"id","left_audio"));
		viewHolder.leftAudioNotPlaying = (ImageView) convertView
				.findViewById(ResourceLoader.a(context,"id","left_audio_notplaying"));
		viewHolder.leftGif = (GifView) convertView.findViewById(ResourceLoader.a(context,"id",
				"left_gif"));
		viewHolder.audioUnread = (ImageView) convertView.findViewById(ResourceLoader.a(context,"id",
				"audio_unread"));
		viewHolder.sysMsg = (TextView) convertView.findViewById(ResourceLoader.a(context,"id",
				"sysmsg"));
		viewHolder.rightAudioNotPlaying = (ImageView) convertView
				.findViewById(ResourceLoader.a(context,"id","right_audio_notplaying"));
		viewHolder.rightContentLayout = (RelativeLayout) convertView.findViewById(ResourceLoader.a(context,"id",
				"right_content_layout"));
		viewHolder.rightContentLayout.setOnClickListener(contentClickListener);
		viewHolder.rightContentLayout.setOnLongClickListener(contentLongClickListener);
		viewHolder.rightHead = (WXNetworkImageView) convertView.findViewById(ResourceLoader.a(context,"id",
				"right_head"));
		viewHolder.rightHead.setOnClickListener(headClickListener);
		viewHolder.rightText = (TextView) convertView.findViewById(ResourceLoader.a(context,"id",
				"right_text"));
		viewHolder.rightText.setOnTouchListener(touchListener);
		viewHolder.rightText.setOnLongClickListener(contentLongClickListener);
		viewHolder.rightImage = (GifView) convertView.findViewById(ResourceLoader.a(context,"id",
				"right_image"));
		viewHolder.rightGif = (GifView) convertView.findViewById(ResourceLoader.a(context,"id",
				"right_gif"));
		viewHolder.rightImageProgress = (ProgressWheel) convertView
				.findViewById(ResourceLoader.a(context,"id","right_image_progress"));
		initProgressWheel(viewHolder.rightImageProgress);
		viewHolder.rightImageProgress.setVisibility(View.GONE);
		viewHolder.separatorLine = (ImageView) convertView.findViewById(ResourceLoader.a(context,
				"id", "line"));
		viewHolder.showTime = (TextView) convertView.findViewById(ResourceLoader.a(context,
				"id", "show_time"));
		viewHolder.sendState = convertView.findViewById(ResourceLoader.a(context,
				"id", "send_state"));
		// The resend and reget listeners are optional and left unset when null.
		if (reSendmsgClickListener != null)
			viewHolder.sendState.setOnClickListener(reSendmsgClickListener);
		viewHolder.receiveState = (TextView) convertView.findViewById(ResourceLoader.a(context,"id",
				"receive_state"));
		if (msgRegetClickListener != null) {
			viewHolder.receiveState.setOnClickListener(msgRegetClickListener);
		}
		viewHolder.leftAudioLayout = (RelativeLayout) convertView
				.findViewById(ResourceLoader.a(context,"id","left_audio_layout"));
		viewHolder.rightAudioLayout = (RelativeLayout) convertView
				.findViewById(ResourceLoader.a(context,"id","right_audio_layout"));
		// This label is looked up inside leftAudioLayout; the other widgets are looked up in the
		// whole row.
		viewHolder.audioLeftTime = (TextView) viewHolder.leftAudioLayout
				.findViewById(ResourceLoader.a(context,"id","audio_left_time"));
		viewHolder.audioRightTime = (TextView) convertView
				.findViewById(ResourceLoader.a(context,"id","audio_right_time"));
		viewHolder.rightAudio = (ViewFlipper) convertView.findViewById(ResourceLoader.a(context,
				"id", "right_audio"));
		viewHolder.downloadImageProgress = (ProgressWheel)convertView.findViewById(ResourceLoader.a(context,
				"id", "download_image_progress"));
		initProgressWheel(viewHolder.downloadImageProgress);
		viewHolder.downloadAudioProgress = (ProgressBar) convertView
				.findViewById(ResourceLoader.a(context,"id","download_audio_progress"));
		viewHolder.downloadAudioFail = (ImageView) convertView.findViewById(ResourceLoader.a(context,
				"id", "download_audio_fail"));
		viewHolder.downloadRightAudioProgress = (ProgressBar) convertView
				.findViewById(ResourceLoader.a(context,"id",
						"download_right_audio_progress"));
		viewHolder.downloadRightAudioFail = (ImageView) convertView
				.findViewById(ResourceLoader.a(context,"id","download_right_audio_fail"));
		viewHolder.sendStateProgress = (RelativeLayout) convertView
				.findViewById(ResourceLoader.a(context,"id","send_state_progress"));
		viewHolder.leftFrom = (TextView) convertView.findViewById(ResourceLoader.a(context,"id", "left_from"));
		viewHolder.rightFrom = (TextView) convertView.findViewById(ResourceLoader.a(context,"id", "right_from"));
		// The holder is the row's tag, and handleSimpleView ignores a view whose tag is not a
		// SimpleViewHolder.
		convertView.setTag(viewHolder);

		return convertView;
	}

	/**
	 * 返回此位置的条目所展示的View类型，这可能被ListView用来重新利用Views， 当getViewTypeCount()返回0时，调用此函数不合理。
	 *
	 * @param position
	 *            —指定条目位置.
	 * @return int如果定义了多个视图类型，则返回这个条目的视图类型的枚举，否则总是返回0。范围 0到getViewTypeCount() - 1。
	 */
	@Override
	public int getItemViewType(int position) {
		// Subtypes 66 and 17 take their type from the custom handler when there is one, and 0
		// otherwise. For subtype 65 TemplateMessage items, template id 20002 maps to html, 20001
		// to url, 20014 to flex grid and 20013 to auto reply. Everything else, including positions
		// out of range and other template ids, is ViewType_Simple.
		int nViewType = ViewType_Simple;
		if (list != null && position >= 0 && position < list.size()) {
			YWMessage msg = list.get(position);
			switch (msg.getSubType()) {
			case 66:
			case 17:
			if(chattingCustomMsgHandler != null){
				nViewType =  ChattingHandlerManager.c().d().a(msg);
			}
				break;
			case 65:
				if (msg instanceof TemplateMessage) {
					int tmpId = ((TemplateMessage) msg).getTmpid();
					if (tmpId == 20002) {
						nViewType = ViewType_html;
					} else if (tmpId == 20001) {
						nViewType = ViewType_url;
					} else if (tmpId == 20014) {
						nViewType = ViewType_Template_FlexGrid;
					} else if (tmpId == 20013) {
						nViewType = ViewType_Template_CloudAutoReply;
					}
				}
				break;
			default:
				break;
			}
		}
		return nViewType;
	}

	/**
	 * 返回View类型的个数
	 * 
	 * @return
	 */
	@Override
	public int getViewTypeCount() {
		// ListView requires every value from getItemViewType to be below this count, so custom
		// types must stay under 10 plus the handler's a().
		int count = VIEW_TYPE_COUNT;
		if(chattingCustomMsgHandler != null) {
			count += chattingCustomMsgHandler.a();
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is created only when the ListView offers none to reuse. ListView reuses views
		// only within one type, so a recycled view already has the right layout. When the custom
		// handler claims the type through b(viewType), its view replaces any built-in one.
		int viewType = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			switch (viewType) {
			case ViewType_html:
			case ViewType_url:
				view = mWebviewMgr.createView();
				break;
			case ViewType_Simple:
				view = createSimpleConvertView();
				break;
			case ViewType_Template_CloudAutoReply:
				view = mAutoReplyViewMgr.a();
				break;
			case ViewType_Template_FlexGrid:
				view = mFlexGridManager.createItemView();
				break;
			}
			if(chattingCustomMsgHandler != null) {
				if(chattingCustomMsgHandler.b(viewType)) {
					view = chattingCustomMsgHandler.a(viewType);
				}
			}
		} 
		// Web rows and simple rows count as bound. The other managers and the custom handler
		// report whether binding worked, and a failure returns an empty View in place of the row.
		boolean bSuccess = true;
		
		switch (viewType) {
		case ViewType_html:
		case ViewType_url:
			mWebviewMgr.bindView(view, position,mHelper);
			break;
		case ViewType_Simple:
			handleSimpleView(view, position);
			bSuccess = true;
			break;
		case ViewType_Template_CloudAutoReply:
			bSuccess=mAutoReplyViewMgr.a(view, position,mHelper);
			break;
		case ViewType_Template_FlexGrid:
			bSuccess = mFlexGridManager.bindItemView(view, position, mHelper);
			break;
		}
		if(chattingCustomMsgHandler != null) {
			if(chattingCustomMsgHandler.b(viewType)) {
				bSuccess = ChattingHandlerManager.c().d().a(view, position, mHelper, viewType);
			}
		}
		if (bSuccess) {
			return view;
		}
		return new View(context);
	}

	/**
	 * 简单类型的显示
	 * 
	 * @param convertView
	 * @param position
	 */
	private void handleSimpleView(View convertView, final int position) {
		// Recycled rows keep the visibility from their last message, so every shared widget is
		// hidden before setVisibility shows what the current message needs. Bubble backgrounds go
		// back to the default left and right drawables when either one is missing. A message whose
		// author equals selfId is drawn on the right, and a null author leaves only the time
		// header.
		Object tag = convertView.getTag();
		if (!(tag instanceof SimpleViewHolder)) {
			return;
		}
		SimpleViewHolder vh = (SimpleViewHolder) convertView.getTag();
		if (vh.leftContentLayout.getBackground() == null
				|| vh.rightContentLayout.getBackground() == null) {
			vh.leftContentLayout.setBackgroundResource(ResourceLoader.a(context,"drawable",
					"aliwx_comment_l_bg"));
			vh.rightContentLayout.setBackgroundResource(ResourceLoader.a(context,"drawable",
					"aliwx_comment_r_bg"));
		}
		vh.leftContentLayout.setVisibility(View.GONE);
		vh.rightContentLayout.setVisibility(View.GONE);
		vh.separatorLine.setVisibility(View.GONE);
		vh.showTime.setVisibility(View.GONE);
		vh.sendState.setVisibility(View.GONE);
		vh.leftHead.setVisibility(View.GONE);
		vh.rightHead.setVisibility(View.GONE);
		vh.leftName.setVisibility(View.GONE);
		vh.downloadAudioProgress.setVisibility(View.GONE);
		vh.downloadRightAudioProgress.setVisibility(View.GONE);
		vh.audioUnread.setVisibility(View.GONE);
		vh.leftAudioNotPlaying.setVisibility(View.GONE);
		vh.sysMsg.setVisibility(View.GONE);
		vh.leftAudio.setVisibility(View.GONE);
		vh.downloadImageProgress.setVisibility(View.GONE);
		vh.receiveState.setVisibility(View.GONE);
		vh.leftFrom.setVisibility(View.GONE);
		vh.rightFrom.setVisibility(View.GONE);
		if(list !=null&&position<list.size()){
			YWMessage msg = list.get(position);
			if (msg == null) {
				return;
			}
			showMsgTime(position, vh.showTime, vh.separatorLine);
			String theId = msg.getAuthorUserId();
			if (theId != null) {
				if (TextUtils.equals(theId, selfId)) {
					setVisibility(vh, msg, true, position);
				} else {
					setVisibility(vh, msg, false, position);
				}
			}
			// Set on every bind because the row was inflated without a parent.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 展示消息时间
	 * 
	 * @param position
	 *            条目位置
	 * @param timeTextView
	 *            显示时间控件
	 * @param separatorLine
	 *            控制条
	 */
	private void showMsgTime(final int position, TextView timeTextView,
			ImageView separatorLine) {
		// The item is cast to Message to read its display time, and an empty time hides the
		// header. Otherwise the first row gets a 12 dp top margin and the others none, each with a
		// 14 dp bottom margin. At density 2 the first header is therefore 24 px from the top and
		// 28 px above its bubble.
		String date = ((Message)list.get(position)).getMessageTimeVisable();
		if (TextUtils.isEmpty(date)) {
			timeTextView.setVisibility(View.GONE);
			separatorLine.setVisibility(View.GONE);
		} else {
			separatorLine.setVisibility(View.VISIBLE);
			timeTextView.setVisibility(View.VISIBLE);
			timeTextView.setText(date);
			if (position == 0) {// 第一条
				RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
						timeTextView.getLayoutParams());
				timeParams.topMargin = (int) (12.0f * scale);
				timeParams.bottomMargin = (int) (14.0f * scale);
				timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				timeTextView.setLayoutParams(timeParams);
			} else {
				RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
						timeTextView.getLayoutParams());
				timeParams.topMargin = 0;
				timeParams.bottomMargin = (int) (14.0f * scale);
				timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				timeTextView.setLayoutParams(timeParams);
			}
		}
		// Whichever branch ran, the separator line ends up hidden.
		separatorLine.setVisibility(View.GONE);
	}

	/**
	 * 播放语音
	 * 
	 * @param msg
	 * @param view
	 * @param position
	 */
	public void playAudio(YWMessage msg, View view, int position) {
		// Starts or toggles a voice clip from its row view. An unread clip from someone else turns
		// chaining on, so onCompletion goes on to the next unread received clip; a read clip or
		// one of our own turns it off. In either case the clip is marked read first and its unread
		// dot hidden.
		YWAudioMessageBody mAudio = (YWAudioMessageBody) msg.getMessageBody();
		String senderId = msg.getAuthorUserId();
		if (mAudio.getHasRead() == YWMessageType.ReadState.read
				|| senderId == null || TextUtils.equals(
						senderId, selfId)) {
			needContinuePlayAudio = false;
		} else {
			needContinuePlayAudio = true;
		}
		// 音频文件未读过
		if (mAudio.getHasRead() != YWMessageType.ReadState.read) {
			mAudio.setHasRead(YWMessageType.ReadState.read);
			mConversation.i().a(msg);
			ImageView audioUnread = (ImageView) view
					.findViewById(ResourceLoader.a(context,"id", "audio_unread"));
			if (audioUnread != null) {
				audioUnread.setVisibility(View.GONE);
			}
		}
		// 播放语音
		currentAudioPosition = position;
		String filePath = msg.getMessageBody().getContent();
		// A path that is not already inside Constants.fileDir is replaced by Constants.fileDir, a separator
		// and WXUtil.c of the path. A path that already starts with that directory is used
		// unchanged.
		if (!TextUtils.isEmpty(filePath) && !filePath.startsWith(Constants.fileDir)) {
			String fileMD5 = WXUtil.c(filePath);
			filePath = Constants.fileDir + File.separator
					+ fileMD5;
		}
		
		// The sender's side decides which flipper and static icon are looked up in the given view.
		String senderID = msg.getAuthorUserId();
		ViewFlipper audio = null;
		ImageView audioNotPlaying = null;
		if (TextUtils.equals(senderID, selfId)) {
			audio = (ViewFlipper) view.findViewById(ResourceLoader.a(context,"id",
					"right_audio"));
			audioNotPlaying = (ImageView) view
					.findViewById(ResourceLoader.a(context,"id",
							"right_audio_notplaying"));
		} else {
			audio = (ViewFlipper) view.findViewById(ResourceLoader.a(context,"id",
					"left_audio"));
			audioNotPlaying = (ImageView) view
					.findViewById(ResourceLoader.a(context,"id",
							"left_audio_notplaying"));
		}
		
		// player.isPlaying() is the same check isPlaying uses. While a clip is playing, a tap on the same
		// flipper only stops it, and a tap on a different one stops it and starts the new clip.
		if (player.isPlaying()) {
			if (currentViewFlipper != null) {
				currentViewFlipper.stopFlipping();
				currentViewFlipper.setDisplayedChild(0);
				currentViewFlipper.setVisibility(View.GONE);
				if (currentImageView != null) {
					currentImageView.setVisibility(View.VISIBLE);
				}
				player.pause();
			}
			// Tapping the clip that is already playing only stops it.
			if (audio == currentViewFlipper) {
				// 单击的语音已经在播放，的无需播放，所以在这里停止
			} else {
				currentViewFlipper = audio;
				currentViewFlipper.setVisibility(View.VISIBLE);
				currentViewFlipper.startFlipping();
				// 设置静态图片为不可见
				if (audioNotPlaying != currentImageView) {
					// Only a different row swaps the static icon. isPlaySynth is cleared before
					// play so that onCompletion can tell this clip was started here.
					currentImageView = audioNotPlaying;
					currentImageView.setVisibility(View.GONE);
				} 
				setPlaySynth(false);
				player.play(filePath);
			}
		} else {
			// Nothing is playing, so this row's views become current and the clip starts.
			currentViewFlipper = audio;
			currentImageView = audioNotPlaying;
			currentViewFlipper.setVisibility(View.VISIBLE);
			currentImageView.setVisibility(View.GONE);
			currentViewFlipper.startFlipping();
			setPlaySynth(false);
			player.play(filePath);
		}
	}

	/**
	 * 停止播放
	 */
	public void stopAudio() {
		// Pauses rather than stops, and only when a flipper is current; the row's icon returns to
		// its static image.
		if (player != null && player.isPlaying()) {
			if (currentViewFlipper != null) {
				currentViewFlipper.stopFlipping();
				currentViewFlipper.setDisplayedChild(0);
				currentViewFlipper.setVisibility(View.GONE);
				if (currentImageView != null) {
					currentImageView.setVisibility(View.VISIBLE);
				}
				player.pause();
			}
		}
	}

	/**
	 * 播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		// 1、先关闭动画界面和播放界面
		if (currentViewFlipper != null) {
			// Restores the row icons, then plays the tone only when isPlaySynth is false and the
			// flipper is still flipping, as it is for clips started by playAudio. For a clip
			// PlayNextNewAudio started on an off-screen row, the flipper runs only if that row was
			// bound in the meantime.
			currentViewFlipper.setVisibility(View.GONE);
		}
		if (currentImageView != null) {
			currentImageView.setVisibility(View.VISIBLE);
		}
		if (isPlaySynth() == false && currentViewFlipper != null && currentViewFlipper.isFlipping()) {
			// 2、释放动画资源
			currentViewFlipper.stopFlipping();
			currentViewFlipper.setDisplayedChild(0);
			// 3、播放播放完毕铃声
			if (completePlayer == null && context != null) {
				// Created once from the aliwx_play_completed raw resource, then reused.
				completePlayer = MediaPlayer.create(context,
						ResourceLoader.a(context,"raw", "aliwx_play_completed"));
			}
			if (completePlayer != null) {
				completePlayer.setLooping(false);
				completePlayer.start();
			}
		}
		// Reset before PlayNextNewAudio, which clears it again if it starts another clip.
		setPlaySynth(true);
		PlayNextNewAudio();
	}

	/**
	 * This stops the player, releases the completion-tone player, clears the smiley cache and
	 * removes the broadcast receiver registered in the constructor.
	 */
	public void recycle() {
		if (player != null) {
			// Here the player is stopped, whereas stopAudio only pauses it.
			player.stop();
		}
		if (completePlayer != null) {
			completePlayer.release();
			completePlayer = null;
		}
		if (smilyManager != null) {
			smilyManager.b();
		}
		
		if(picProgressReceiver != null){
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			localBroadcastManager.unregisterReceiver(picProgressReceiver);
		}
		
	}
	/**
	 * 回收前面的动画功能
	 */
	public void recycleGif(){
		// Calls the same smilyManager.b() as recycle without touching playback or the receiver.
		if (smilyManager != null) {
			smilyManager.b();
		}
	}
	/**
	 * 是否在播放
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		// False when there is no player.
		return player != null ? player.isPlaying() : false;
	}

	/**
	 * 播放下一条语音
	 */
	private void PlayNextNewAudio() {
		// Runs after each completion but does nothing unless the clip last started by playAudio
		// was unread and from someone else. It scans forward from currentAudioPosition for the
		// first received voice clip that is unread and already downloaded.
		if(!needContinuePlayAudio){
			return;
		}
		int count = getCount();
		// 1、自动播放可播放的语音
		for (int i = currentAudioPosition + 1; i < count; i++) {
			YWMessage msg = list.get(i);
			String senderId = msg.getAuthorUserId();
			if(msg.getSubType() == 2 
					&& senderId !=null 
					&& !TextUtils.equals(senderId, selfId)
					&& ((YWAudioMessageBody) msg.getMessageBody()).getHasRead() != YWMessageType.ReadState.read
 
					&& ((YWFileMessageBody) msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.success) {
				// List indices exclude ListView headers, so the header count is added. The list
				// scrolls when the clip lies past the first visible position plus
				// maxVisibleItemCount minus 3. Example: with 1 header, i = 20, first visible 10
				// and 8 visible, 21 > 15, so setSelection(21) runs.
				int position = i + listView.getHeaderViewsCount();
				if (position > listView.getFirstVisiblePosition() + maxVisibleItemCount - 3) {
					listView.setSelection(position);
				}
				// When the row's child view is found, playAudio handles it like a tap. Otherwise
				// the clip plays directly, and needAudioAnimation makes setVisibility start the
				// animation and mark the clip read once the row is bound. needContinuePlayAudio
				// stays on, so the chain continues.
				View view = listView.getChildAt(position
						- listView.getFirstVisiblePosition());
				if (view != null) {
					playAudio(msg, view, i);
					return;
				}
				needAudioAnimation = true;
				currentAudioPosition = i;
				
				setPlaySynth(false);
				// This plays the body content as given. Only playAudio maps a path into the
				// Constants.fileDir directory first.
				player.play(msg.getMessageBody().getContent());
				return;
			}
		}
	}

	/**
	 * 给文本中的链接设置点击事件，并加载淘宝商品图片
	 */
	private void taobaoItemUrlCheck(TextView textView, boolean isSelf, boolean isMine, YWMessage msg) {
		// Acts only when the TextView already holds Spannable text with URLSpans. Each URL
		// containing "http:" gets a MyClickSpan over the same range; a URL with "https:" does not
		// contain that text and keeps only its URLSpan. When WXAPI.a().m() is true, each non-empty
		// URL also gets its image from bitmapCache, or is queued in mTaobaoItems for
		// refreshTaobaoItem.
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
			URLSpan[] urls = style.getSpans(0, end, URLSpan.class);
			if (urls.length == 0) {
				return;
			}
			for (URLSpan urlSpan : urls) {
				String url = urlSpan.getURL();
				if (url.contains("http:")) {
					int spanEnd = style.getSpanEnd(urlSpan);
					int spanStart = style.getSpanStart(urlSpan);
					if (spanEnd != -1 && spanStart != -1) {
						style.setSpan(new MyClickSpan(url, isSelf, msg), spanStart, spanEnd,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				if (!TextUtils.isEmpty(url) && WXAPI.a().m()) {
					Bitmap bitmap = bitmapCache.get(Util.appendSelfFlag(url, isMine));
					if (bitmap == null) {
						mTaobaoItems.add(Util.appendSelfFlag(url, isMine));
					} else {
						// The image covers the link text. A newline is inserted before it unless
						// it starts the text, and after it unless it ends the text. For "see "
						// plus a 10-character link plus " now" (18 characters), both newlines go
						// in and the text grows to 20. Start and end are read again after the
						// inserts because inserted text can move them.
						ImageSpan imageSpan = new ImageSpan(context, bitmap);
						// 商品图片前后各换一行
						int spanStart = style.getSpanStart(urlSpan);
						if (spanStart != -1 && spanStart != 0) {
							style.insert(spanStart, "\n");
						}
						int spanEnd = style.getSpanEnd(urlSpan);
						if (spanEnd != -1 && spanEnd != style.length()) {
							style.insert(spanEnd, "\n");
						}
						int newStart = style.getSpanStart(urlSpan);
						int newEnd = style.getSpanEnd(urlSpan);
						if (newStart != -1 && newEnd != -1) {
							style.setSpan(imageSpan, newStart, newEnd,
									Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
			// The builder, with every added span, replaces the view's text.
			textView.setText(style);
		}
	}

	/**
	 * Synchronized accessors for isPlaySynth, which onCompletion reads and which playAudio,
	 * PlayNextNewAudio and onCompletion write.
	 */
	private synchronized boolean isPlaySynth() {
		return isPlaySynth;
	}

	private synchronized void setPlaySynth(boolean isPlaySynth) {
		this.isPlaySynth = isPlaySynth;
	}

	/**
	 * The value is also passed to smilyManager.b(int). refreshFile, refreshTaobaoItem and
	 * PlayNextNewAudio read the stored value, which stays 0 until this is called.
	 */
	public void setMaxVisibleItemCount(int maxVisibleItemCount) {
		this.maxVisibleItemCount = maxVisibleItemCount;
		smilyManager.b(maxVisibleItemCount);
	}

	/**
	 * Link span holding the URL, a side flag and the message. A tap goes first to the fragment's
	 * onUrlClick and then to chattingMsgUrlHandler. The adapter handles it only if both decline.
	 */
	class MyClickSpan extends ClickableSpan {
		// 链接文字
		private String url;
		private boolean isSelf;
		private YWMessage message;
		public MyClickSpan(String url, boolean isSelf,YWMessage msg) {
			super();
			this.url = url;
			this.isSelf = isSelf;
			this.message = msg;
		}

		@Override
		public void onClick(View widget) {
			// 先判断我们的拦截点有没有网址拦截
			boolean handled = mfragment.onUrlClick(message, url, mPresenter.n());
			if (handled) {
				return;
			}
			if (chattingMsgUrlHandler != null
					&&chattingMsgUrlHandler.a(url, message, context)) {
				return;
			}

			// Recognised product links open in-app. Any other link opens as an ACTION_VIEW intent,
			// only when MediaTools.canHandleIntent accepts it.
			if (WXAPI
					.a().m() && !TextUtils.isEmpty(AsyncLoadMessageTaobaoItemTask.a.extractItemId(url))) {
				UITransGate.openWebView(context, url);
			} else {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// When no activity can handle the intent, nothing happens and nothing is shown.
				if (MediaTools.canHandleIntent(context, intent)) {
					context.startActivity(intent);
				}
			}
		}

		/**
		 * There is no call to super, so the link keeps the text's own color as well as losing the
		 * underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			// 去掉下划线
		}
	}

	/**
	 * Caches the widgets of one simple row so binding does not search the view tree again;
	 * createSimpleConvertView makes one per inflated row.
	 */
	private class SimpleViewHolder {
		/** 接收文本消息的view */
		private TextView leftText;
		/** 左侧gif图片view */
		private GifView leftGif;
		/** 发送文本消息的view */
		private TextView rightText;
		/** 发送图片消息的view */
		private GifView rightImage;
		/** 右侧发送Gif view */
		private GifView rightGif;
		/** 左侧重新获取按钮 */
		private View receiveState;
		/** 左侧语音播放view */
		private ViewFlipper leftAudio;
		/** 左侧语音不播放view */
		private ImageView leftAudioNotPlaying;
		
		/** 左侧来自哪里 */
		private TextView leftFrom;
		/** 右侧来自哪里 */
		public TextView rightFrom;

		/** 右侧语音播放view */
		private ViewFlipper rightAudio;
		/** 右侧语音不播放View */
		private ImageView rightAudioNotPlaying;

		/** 左侧消息内容layout */
		private RelativeLayout leftContentLayout;
		/** 右侧消息内容layout */
		private RelativeLayout rightContentLayout;
		/** 左侧音频文件layout */
		private RelativeLayout leftAudioLayout;
		/** 右侧音频文件layout */
		private RelativeLayout rightAudioLayout;

		/** 左侧头像 */
		private WXNetworkImageView leftHead;
		/** 右侧头像 */
		private WXNetworkImageView rightHead;
		/** 左侧昵称 */
		private TextView leftName;
		/** 右侧图片进度框 */
		private ProgressWheel rightImageProgress;
		/** 发送状态进度框 */
		private RelativeLayout sendStateProgress;
		/** 下载图片进度框 */
		private ProgressWheel downloadImageProgress;
		/** 显示时间 */
		private TextView showTime;
		/** 时间分界线 */
		private ImageView separatorLine;

		/**
		 * Voice length labels, showing the seconds with a trailing quote mark, such as 12".
		 */
		private TextView audioLeftTime;
		private TextView audioRightTime;
		/**
		 * Unread dot on received clips, hidden once playAudio or the chained animation marks the
		 * clip read.
		 */
		private ImageView audioUnread;
		/**
		 * Text for system messages of subtype -1 or -3.
		 */
		private TextView sysMsg;

		/**
		 * Spinners shown while a voice file is at init; the fail icons show after a failed
		 * download.
		 */
		private ProgressBar downloadAudioProgress;
		private ProgressBar downloadRightAudioProgress;
		private ImageView downloadAudioFail;
		private ImageView downloadRightAudioFail;

		/** 发送状态，点击重发 */
		private View sendState;
	}
}
