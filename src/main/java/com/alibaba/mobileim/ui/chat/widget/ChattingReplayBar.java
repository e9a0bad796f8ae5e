/*
 * Implements the chat input bar: a text box with a send button, a record-mode toggle that swaps
 * the text box for a voice record bar, an expandable grid of actions (camera, album and any items
 * a host fragment adds), and a paged emoticon/GIF panel. The heavy panels are built lazily from
 * view stubs, and the first build is posted through a weakly held handler 150 ms after the expand
 * or face checkbox is clicked. Text typed here, emoticons, GIFs and returned images all end up as
 * messages given to the IChattingReply listener. Drafts and panel positions are saved in saveState
 * and read back on the next initialize, so initialize must run before any other method.
 */
package com.alibaba.mobileim.ui.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WXThreadPoolMgr;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.PageControlView;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.fundamental.widget.ViewScroller;
import com.alibaba.mobileim.ui.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.common.clipboard.AbstractPasteListener;
import com.alibaba.mobileim.ui.common.clipboard.ClipboardEditText;
import com.alibaba.mobileim.ui.imageviewer.ImageViewerListener;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.LRUMap;
import com.alibaba.mobileim.utility.MediaTools;
import com.alibaba.mobileim.utility.NotificationUtils;
import com.alibaba.mobileim.utility.PrefsTools;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.SmilyCache;
import com.alibaba.mobileim.utility.Util;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Touch listener for the input box; initialize registers it so that touching the text field closes
 * every panel.
 */
public class ChattingReplayBar implements View.OnTouchListener{
	private ClipboardEditText inputEditText;
	private View rootView;
	private ViewScroller smilyScroller;
	private ViewScroller gifScroller;
	private CheckBox  faceCheckBox;
	private CheckBox expandCheckBox;
	private GridView replyGridView;
	/**
	 * Static, so record mode chosen in one bar carries over to every bar later created in the same
	 * process; initialize reads it to decide the starting mode.
	 */
	private static boolean textInputEnabled = true;

	private GridViewAdapter gridAdapter;
	private PageControlView pageControl;
	private RadioButton smilyRadio;
	private RadioButton gifRadio;
	private View radioGroupLayout;
	private LayoutInflater layoutInflater;
	private InputMethodManager inputMethodManager;
	private ViewGroup smilyLayout;
	private CheckBox recordCheckBox;
	private ChattingRecordBar recordBar;
	private static final String TAG = ChattingReplayBar.class.getSimpleName();
	private RadioButton defaultRadio;
	/**
	 * Last shown page of the GIF and emoticon scrollers and which of the two was selected (0
	 * emoticons, 1 GIFs); loaded from preferences per user in initialize and written back in
	 * saveState.
	 */
	private int gifPageIndex;
	private int selectedSmilyType;
	private int smilyPageIndex;
	private int maxInputLines;
	private String draftKey;
	/**
	 * Static draft store shared by all bars and keyed by draftKey plus user id, holding at most 20
	 * entries; saveState puts the text and restoreDraft removes it, so a draft is restored once.
	 */
	private static Map<String, String> draftCache = new LRUMap<String, String>(20);
	private IChattingReply replyListener;
	/**
	 * Written on a pool thread when a camera file is created, read on the handler thread before
	 * launching capture, and cleared once the capture result (request code 1) arrives.
	 */
	private File pendingImageFile;
	private SmilyCache smilyCache;
	private Activity activity;
	private Fragment fragment;
	private Button sendButton;
	private NormalChattingDetailPresenter presenter;
	/**
	 * Mirror of the input text kept by MyTextWatcher after every edit; updateInputText re-renders
	 * it with emoticon images.
	 */
	private String currentText;
	/**
	 * Items the host fragment adds to the action grid; kept apart from gridItems so a click can be
	 * matched back to them and reported to the fragment.
	 */
	private ArrayList<HashMap<String, Object>> extraItems;
	/**
	 * Rows backing the action grid, each a map with "ItemImage", "ItemText" and "id"; the adapter
	 * reports "id" as the item id.
	 */
	private ArrayList<HashMap<String, Object>> gridItems;
	private String utPageName;
	/**
	 * Holds the bar only weakly, so a delayed message that arrives after the bar is gone finds
	 * null and does nothing; message 2 opens the action grid and message 5 the emoticon panel.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<ChattingReplayBar> barRef;

		public MyHandler(ChattingReplayBar bar) {
			barRef = new WeakReference<ChattingReplayBar>(bar);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				ChattingReplayBar replayBar = barRef.get();
				if (replayBar != null) {
					replayBar.showGridView();
				}
				break;
			case 5:
				ChattingReplayBar bar = barRef.get();
				if (bar != null) {
					bar.showSmilyPanel();
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Created on the constructing thread; it runs the delayed panel builds, the delete-key repeat,
	 * and the camera launch posted back from the pool thread.
	 */
	private Handler handler = new MyHandler(this);
	/**
	 * Deletes one character every 50 ms by reposting itself. It only stops when the delete
	 * button's ACTION_UP or ACTION_CANCEL calls removeCallbacks.
	 */
	private Runnable deleteKeyRepeater = new Runnable() {
		@Override
		public void run() {
			sendDeleteKey();
			handler.postDelayed(deleteKeyRepeater, 50);
		}
	};

	/**
	 * Only stores its arguments; no view is looked up until initialize, so any other call before
	 * it meets null views.
	 */
	public ChattingReplayBar(Activity activity, Fragment fragment, View rootView,
			IChattingReply replyListener, String draftKey,
			NormalChattingDetailPresenter presenter) {
		this.draftKey = draftKey;
		this.replyListener = replyListener;
		this.fragment = fragment;
		this.smilyCache = SmilyCache.getInstance();
		this.activity = activity;
		this.rootView = rootView;
		this.presenter = presenter;
		utPageName = "Chat";

	}


    /**
     * 控件初始化
     */
	public void initialize() {
		// The record button and its dialog stub go to ChattingRecordBar, which reports recordings
		// straight to the same reply listener.
		RecordButton recordBt = (RecordButton)rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "chat_record"));
		ViewStub stub = (ViewStub)rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "record_dialog_stub"));
		recordBar = new ChattingRecordBar(activity, recordBt, stub,
				replyListener);
		// Each preference key ends in the current user id, so page positions and the selected tab
		// are kept per account.
		gifPageIndex = PrefsTools.getInt2(activity, "replybar_selected_gif_page" + WXAPI.getInstance().getUserId());
		selectedSmilyType = PrefsTools.getInt2(activity, "replybar_selected_smily" + WXAPI.getInstance().getUserId());
		smilyPageIndex = PrefsTools.getInt2(activity, "replybar_selected_smily_page" + WXAPI.getInstance().getUserId());
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Multi-line limit restored when leaving record mode, which drops the box to one line.
		maxInputLines = activity.getResources().getInteger(ResourceLoader.getResourceId(activity, "integer", "aliwx_max_chat_inputtext_lines"));
		expandCheckBox = (CheckBox) rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "reply_bar_expand"));
		// Opening the action grid: leave record mode, re-render the text, close the keyboard and
		// the emoticon panel, then build or show the grid after 150 ms. Any pending emoticon-panel
		// message is removed first so the two panels cannot both open.
		expandCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textInputEnabled = true;
				updateInputText();
				if (activity.isFinishing()) {
					return;
				}
				if (expandCheckBox.isChecked()) {
					// 按下展开按钮，点击输入框时，不弹出系统软件盘
					hideKeyboard();

					handler.removeMessages(5);
					showTextInput();
					hidePanels();
					uncheckFace();
					// 点操作按钮时，延迟去初始化操作面板
					handler.sendEmptyMessageDelayed(2, 150);
					// Tells the host the bar was used; every branch that opens a panel or changes
					// mode does so.
					replyListener.onReplyBarClick();
				} else {
					hideAllPanels();
				}
			}
		});
		recordCheckBox = (CheckBox) rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "reply_bar_record"));
		recordCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering record mode hides the text box and send button, shrinks the box to one
				// line and closes every panel and the keyboard. The flag is cleared last, so the
				// text watcher from then on shows the record toggle instead of send.
				if (recordCheckBox.isChecked()) {
					// 按下录音键，输入框隐藏，只显示语音录制按钮
					inputEditText.setVisibility(View.GONE);
					sendButton.setVisibility(View.GONE);
					recordCheckBox.setVisibility(View.VISIBLE);
					inputEditText.setMaxLines(1);
					recordBar.setVisibility(View.VISIBLE);
					hideAllPanels();
					hideKeyboard();

					textInputEnabled = false;
				} else {
					inputEditText.setVisibility(View.VISIBLE);
					// Leaving record mode picks send or the record toggle from whether text is
					// present, the same rule MyTextWatcher and showTextInput apply.
					if(inputEditText.getText().length() > 0) {
						sendButton.setVisibility(View.VISIBLE);
						recordCheckBox.setVisibility(View.GONE);
					} else {
						recordCheckBox.setVisibility(View.VISIBLE);
						sendButton.setVisibility(View.GONE);
					}

					inputEditText.setMaxLines(maxInputLines);
					recordBar.setVisibility(View.GONE);
					showKeyboardIfNeeded();

					textInputEnabled = true;
					updateInputText();
				}
				replyListener.onReplyBarClick();
			}
		});
		// Face button mirrors the expand button: it closes the grid and unchecks expand, drops any
		// pending grid message, and posts message 5 to build or show the emoticon panel after 150
		// ms.
		faceCheckBox = (CheckBox) rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "face_button"));
		faceCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textInputEnabled = true;
				updateInputText();
				if (activity.isFinishing()) {
					return;
				}
				if (faceCheckBox.isChecked()) {
					// 按下表情按钮，点击输入框时，不弹出系统软件盘
					hideKeyboard();

					showTextInput();
					uncheckExpand();
					hideGridView();
					handler.removeMessages(2);
					// 点表情按钮时，延迟去初始化表情面板
					handler.sendEmptyMessageDelayed(5, 150);
					replyListener.onReplyBarClick();
				} else {
					hideAllPanels();
				}
			}
		});
		inputEditText = (ClipboardEditText) rootView
				.findViewById(ResourceLoader.getResourceId(activity, "id", "chat_inputtext"));
		// The activity is cast to ImageViewerListener here, so the bar can only be used inside an
		// activity that implements it.
		ImageViewerPasteListener pasteListener = new ImageViewerPasteListener(
				(ImageViewerListener)activity);
		inputEditText.requestFocus();
		// Focus goes to the box at startup; the touch listener is this bar's onTouch, which closes
		// panels on each touch.
		inputEditText.setOnTouchListener(this);
		inputEditText.addTextChangedListener(new MyTextWatcher());
		inputEditText.setOnPasteListener(pasteListener);
		inputEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideAllPanels();
				replyListener.onReplyBarClick();
				// When the mirrored text is empty the box is cleared again, wiping any spans left
				// from an earlier emoticon render.
				if(TextUtils.isEmpty(currentText)) {
					EditText editText = getInputEditText();
					editText.setText("");
				}
			}
		});
		sendButton = (Button) rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "chat_send"));
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
		// The draft is restored before the mode is chosen, so in text mode showTextInput sees the
		// restored text and shows send instead of the record toggle.
		restoreDraft();
		// Starts in whichever mode the static flag last held; record mode checks the record box
		// without running its click listener, so nothing is reported to the host.
		if (textInputEnabled) {
			showTextInput();
		} else {
			inputEditText.setVisibility(View.GONE);
			inputEditText.setMaxLines(1);
			recordBar.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
			recordCheckBox.setChecked(true);
		}
	}

	/**
	 * Rebuilds the box from currentText through the emoticon converter, sized to the emoticon
	 * column width, and puts the caret at the end; with empty text only the line limit is reset.
	 */
	private void updateInputText() {
		EditText editText = getInputEditText();
		inputEditText.setMaxLines(maxInputLines);
		if (smilyCache != null && !TextUtils.isEmpty(currentText)) {
			CharSequence cs = smilyCache.convertSmilies(
					activity,
					currentText,
					(int) (activity.getResources()
							.getDimension(ResourceLoader.getResourceId(activity, "dimen", "aliwx_smily_column_width"))));
			
			if (cs != null) {
				editText.setText(cs);
			} else {
				editText.setText(currentText);
			}
			// The caret index comes from the plain text length, so it relies on the converted text
			// keeping the same length.
			editText.setSelection(currentText.length());
		}
	}
	/**
	 * Takes the saved draft for this chat and user, converts emoticon codes to images and places
	 * the caret at its end; without a saved draft the box is left as it is.
	 */
	private void restoreDraft() {
		String key = draftKey + WXAPI.getInstance().getUserId();
		String draft = draftCache.remove(key);
		if (smilyCache != null && draft != null) {
			CharSequence cs = smilyCache.convertSmilies(
					activity,
					draft,
					(int) (activity.getResources()
							.getDimension(ResourceLoader.getResourceId(activity, "dimen", "aliwx_smily_column_width"))));
			if (cs != null) {
				getInputEditText().setText(cs);
			} else {
				getInputEditText().setText(draft);
			}
			getInputEditText().setSelection(draft.length());
		}
	}

	/**
	 * Cancels both pending panel builds first, so a panel cannot open on top of the keyboard; in
	 * record mode the keyboard stays hidden.
	 */
	private void showKeyboardIfNeeded() {
		handler.removeMessages(2);
		handler.removeMessages(5);
		if (textInputEnabled) {
			inputEditText.requestFocus();
			inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * Hides the soft keyboard using whichever view holds focus; with no focused view nothing
	 * happens.
	 */
	public void hideKeyboard() {
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(
					currentFocus.getWindowToken(), 0);
		}

	}


	/**
	 * Returns the bar to text mode without touching the static flag: unchecks record, shows the
	 * box at full line count and swaps in send or the record toggle by text length.
	 */
	private void showTextInput() {
		recordCheckBox.setChecked(false);
		inputEditText.setVisibility(View.VISIBLE);
		recordBar.setVisibility(View.GONE);
		inputEditText.setMaxLines(maxInputLines);
		if(inputEditText.getText().length() > 0) {
			sendButton.setVisibility(View.VISIBLE);
			recordCheckBox.setVisibility(View.GONE);
		} else {
			recordCheckBox.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}
	}

	private void uncheckFace() {
		faceCheckBox.setChecked(false);
	}

    /**
     * 发送文本
     */
	private void sendText() {
		// Blank input is refused with a toast. For example "  \n\t" becomes empty after removing
		// spaces, newlines, carriage returns and tabs, so it is refused, while " hi " is sent as
		// typed, spaces included.
		EditText editText = getInputEditText();
		String inputText = editText.getText().toString();
		if (!TextUtils.isEmpty(inputText)) {
			String inputText2 = inputText.replace(" ", "");
			inputText2 = inputText2.replace("\n", "");
			inputText2 = inputText2.replace("\r", "");
			inputText2 = inputText2.replace("\t", "");
			if (TextUtils.isEmpty(inputText2)) {
				NotificationUtils.showResToast(
						ResourceLoader.getResourceId(activity, "string", "aliwx_msg_empty"),
						activity);
				return;
			}
			// The box is cleared before sending, which runs the text watcher and switches send
			// back to the record toggle.
			editText.setText("");
			// 发送消息
			sendTextMessage(inputText);
		} else {
			NotificationUtils.showResToast(
					ResourceLoader.getResourceId(activity, "string", "aliwx_msg_empty"),
					activity);
		}
	}

	/**
	 * Closes both panels and unchecks both checkboxes; used when the keyboard or another screen
	 * takes over.
	 */
	public void hideAllPanels() {

		uncheckExpand();
		hideGridView();
		hidePanels();
		uncheckFace();
	}

	private void uncheckExpand() {
		expandCheckBox.setChecked(false);
	}

	/**
	 * Each group is hidden only once the emoticon panel has been inflated, since those views stay
	 * null until showSmilyPanel first runs.
	 */
	private void hidePanels() {
		if (pageControl != null && smilyScroller != null && radioGroupLayout != null) {
			pageControl.setVisibility(View.GONE);
			smilyScroller.setVisibility(View.GONE);
			radioGroupLayout.setVisibility(View.GONE);
		}
		if(gifScroller != null && pageControl != null && radioGroupLayout != null){
			gifScroller.setVisibility(View.GONE);
			pageControl.setVisibility(View.GONE);
			radioGroupLayout.setVisibility(View.GONE);
		}
		if(smilyLayout != null){
			smilyLayout.setVisibility(View.GONE);
		}
	}

    /**
     * 显示操作附加项界面
     */
	private void showGridView() {
		// The grid is inflated from its stub and filled on first use only; later calls just make
		// it visible again.
		if (replyGridView == null) {
			replyGridView = (GridView) ((ViewStub) rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "reply_gridview_stub")))
					.inflate();
			gridItems = new ArrayList<HashMap<String, Object>>();
			initGridItems();

			gridAdapter = new GridViewAdapter();
			replyGridView.setAdapter(gridAdapter);
			replyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Since the adapter's getItemId returns each row's "id", this is the item id,
					// not the position: 3 is camera, 4 is album.
					int id = (int) arg3;
					switch (id) {
					case 3:
						Map<String, String> map4 = new HashMap<String, String>();
						map4.put("Button", "SelectPicture");
						UTWrapper.commitEvent(
								24227, 
								"OpenIM", 0, 
								map4, 
								utPageName);
						// With under 2 MB free, capture is refused; a negative reading falls
						// through to the capture path.
						long availSize = Util.getAvailableStorageMb();
						if(availSize >= 0 && availSize < 2) {
							NotificationUtils.showResToast(
							ResourceLoader.getResourceId(activity, "string", "aliwx_no_enough_sdcard_size"), activity);
							return;
						} else {
							// The image file is created off the UI thread, then capture is
							// launched through the handler; a null file means it could not be
							// created and a toast is shown.
							WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable(){

								@Override
								public void run() {
									pendingImageFile = FileTools
											.createImageFile(Constants.fileDir);
									handler.post(new Runnable(){

										@Override
										public void run() {
											if (pendingImageFile != null) {
												MediaTools.startCameraCapture(
													activity, fragment,
													pendingImageFile, 1);
											} else {
												Toast.makeText(activity, 
												   ResourceLoader.getResourceId(activity, "string", "aliwx_insert_sdcard"), 
												   Toast.LENGTH_SHORT)
												.show();
											}
										}
										
									});
								}
								
							});
							// Runs right after queuing the background task, before the file exists
							// or the camera has opened.
							replyListener.onPrepareMsg(1);
						}
						break;
					case 4:
						Map<String, String> map5 = new HashMap<String, String>();
						map5.put("Button", "Photo");
						UTWrapper.commitEvent(
								24227, 
								"OpenIM", 0, 
								map5, 
								utPageName);
						long availSize2 = Util.getAvailableStorageMb();
						if(availSize2 >= 0 && availSize2 < 2) {
							NotificationUtils.showResToast(
							ResourceLoader.getResourceId(activity, "string", "aliwx_no_enough_sdcard_size"), activity);
							return;
						} else {
							MediaTools.startAlbumPicker(activity,fragment,2);
							replyListener.onPrepareMsg(1);
						}
						break;
					default:
						break;
					}
					// Extra items from the host fragment are matched by id and reported with the
					// id reduced by 5, so an added item with id 7 arrives as item 2; camera and
					// album ids match no extra item unless one reuses 3 or 4.
					if (fragment instanceof AspectChattingFragment) {
						AspectChattingFragment fragment2 = (AspectChattingFragment)fragment;
						if (extraItems != null && !extraItems.isEmpty()) {
							for (HashMap<String, Object> item : extraItems) {
								int id2 = (Integer) item.get("id");
								if (id == id2) {
									ReplyBarItem barItem = new ReplyBarItem();
									barItem.setItemId(id2 - 5);
									barItem.setItemImage((Integer) item.get("ItemImage"));
									barItem.setItemLabel((String) item.get("ItemText"));
									fragment2.onReplyBarItemClick(barItem, presenter.getChattingKey());
								}
							}
						}
					}
				}
			});
		}
		// Shown on every call, including the first, once the stub has been inflated.
		replyGridView.setVisibility(View.VISIBLE);
	}

	private void hideGridView() {
		if (replyGridView != null) {
			handler.removeMessages(2);
			replyGridView.setVisibility(GridView.GONE);
		}
	}

    /**
     * 显示表情界面
     */
	private void showSmilyPanel() {
		// Closes the action grid first, so the two panels are never visible together.
		hideGridView();
		uncheckExpand();
		if (smilyLayout == null) {
			smilyLayout = (ViewGroup) ((ViewStub) rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "smile_layout_stub")))
					.inflate();
			pageControl = (PageControlView) smilyLayout
					.findViewById(ResourceLoader.getResourceId(activity, "id", "scrollerControl"));
			// The page indicator records the page the user scrolls to in the index of whichever
			// tab is selected, for saveState to store.
			pageControl
					.setScrollToScreenCallback(new PageControlView.scrollSreenCallback() {
						@Override
						public void onScrollToScreen(int whichScreen) {
							if (selectedSmilyType == 1) {
								gifPageIndex = whichScreen;
							} else {
								smilyPageIndex = whichScreen;
							}
						}
					});
			radioGroupLayout = ((ViewStub) rootView.findViewById(ResourceLoader.getResourceId(activity, "id", "radioGroupStub")))
					.inflate();
			smilyRadio = (RadioButton) radioGroupLayout
					.findViewById(ResourceLoader.getResourceId(activity, "id", "smily_radio"));
			// The two radios act as a pair: checking one shows its scroller, hides the other and
			// unchecks the other radio, and sets selectedSmilyType, the value saveState stores.
			smilyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						setSmilyPanelVisibility(View.VISIBLE);
						setGifPanelVisibility(View.GONE);
						gifRadio.setChecked(false);
						selectedSmilyType = 0;
					}
				}
			});
			gifRadio = (RadioButton) radioGroupLayout
					.findViewById(ResourceLoader.getResourceId(activity, "id", "gif_radio"));
			gifRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						setGifPanelVisibility(View.VISIBLE);
						setSmilyPanelVisibility(View.GONE);
						smilyRadio.setChecked(false);
						selectedSmilyType = 1;
					}
				}
			});
		}
		// With GIFs disabled, only the emoticon scroller is shown, without tabs or page indicator.
		if (!WXAPI.getInstance().isSmilyEnabled()) {
			radioGroupLayout.setVisibility(View.GONE);
			pageControl.setVisibility(View.GONE);
			smilyRadio.setVisibility(View.GONE);
			gifRadio.setVisibility(View.GONE);
			setSmilyPanelVisibility(View.VISIBLE);
			setGifPanelVisibility(View.GONE);
		} else {
			radioGroupLayout.setVisibility(View.VISIBLE);
			pageControl.setVisibility(View.VISIBLE);
			// On the first open neither radio is checked, so the saved type chooses one and its
			// listener builds the matching scroller; later opens show the already checked one
			// again.
			if (!smilyRadio.isChecked() && !gifRadio.isChecked()) {
				if (selectedSmilyType == 0) {
					smilyRadio.setChecked(true);
				} else {
					gifRadio.setChecked(true);
				}
			} else {
				if (gifRadio.isChecked()) {
					setSmilyPanelVisibility(View.GONE);
					setGifPanelVisibility(View.VISIBLE);
				} else if (smilyRadio.isChecked()) {
					setSmilyPanelVisibility(View.VISIBLE);
					setGifPanelVisibility(View.GONE);
				}
			}
		}
		// Only checked when the field is set; nothing in this class sets it.
		if (defaultRadio != null) {
			defaultRadio.setChecked(true);
		}
		if(smilyLayout != null){
			smilyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the GIF scroller on its first visible call, eight GIFs per page in two rows of four,
	 * then binds the page indicator to it when shown. With ten GIFs, pages start at 0 and 8 and
	 * rows at 0, 4 and 8, giving a full first page and a second page with one row of two.
	 */
	private void setGifPanelVisibility(final int visibility) {

		// A hide request before the scroller exists builds nothing; without GIF resources the
		// scroller is looked up but stays empty.
		if (gifScroller == null && smilyCache != null
				&& visibility == View.VISIBLE) {
			gifScroller = (ViewScroller) smilyLayout
					.findViewById(ResourceLoader.getResourceId(activity, "id", "gif_smily_scroller"));
			int[] gifExpressionsAssets = smilyCache.gifResIds;
			if(gifExpressionsAssets != null){
				int gifCount = gifExpressionsAssets.length;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0,
						1.0f);
				LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout pageLayout = null;
				LinearLayout row = null;
				// A page or row is added to its parent when it gets its last item or the list
				// ends, before its children are filled in; it is filled through the same reference
				// afterwards.
				for (int i = 0; i < gifCount; i++) {
					if (i % 8 == 0) {
						pageLayout = new LinearLayout(activity);
						pageLayout.setOrientation(LinearLayout.VERTICAL);
						pageLayout.setWeightSum(2);
					}
					// 还差一个就是页尾/每页8个
					if (i + 1 == gifCount || (i + 1) % 8 == 0) {
						gifScroller.addView(pageLayout, pageParams);
					}
					if (i % 4 == 0) {
						row = new LinearLayout(activity);
						row.setOrientation(LinearLayout.HORIZONTAL);
						row.setWeightSum(4);
					}
					if ((i + 1) % 4 == 0
							// 还差一个就是行尾/每行4个
							|| i + 1 == gifCount) {
						pageLayout.addView(row, rowParams);
					}
					LinearLayout container = (LinearLayout) layoutInflater
							.inflate(ResourceLoader.getResourceId(activity, "layout", "aliwx_gif_smily_item"), null);
					// The view id is the GIF's index, which the touch handler passes to getGifText
					// to find the text to send.
					container.setId(i);
					ImageView imageView = (ImageView) container
							.findViewById(ResourceLoader.getResourceId(activity, "id", "gif"));
					imageView.setImageResource(gifExpressionsAssets[i]);
					// A GIF is sent when the finger lifts after a press; ACTION_DOWN returns
					// false, while ACTION_UP returns true.
					container.setOnTouchListener(new View.OnTouchListener() {
						private boolean pressed;

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean result = true;
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								pressed = true;
								result = false;
								break;
							case MotionEvent.ACTION_UP:
								if (pressed) {
									String gifText = smilyCache
											.getGifText(v.getId());
									sendGifMessage(gifText);
								}
								break;
							default:
								result = false;
								break;
							}
							return result;
						}

					});
					row.addView(container, params);
				}
				// Restores the page saved from the last session.
				int whichScreen = gifPageIndex;
				gifScroller.scrollToScreen(whichScreen);
			}
		}
		// The page indicator always follows the scroller just shown, so paging works on the
		// visible tab.
		if (visibility == View.VISIBLE) {
			pageControl.bindScrollViewGroup(gifScroller);
		}
		if(gifScroller != null){
			gifScroller.setVisibility(visibility);
		}
	}

	/**
	 * Builds the emoticon scroller on first use, twenty emoticons per page plus a delete key, in
	 * three rows of seven, and binds the page indicator when shown. The layout needs smilyLayout
	 * already inflated, so it is only called from showSmilyPanel and the radio listeners.
	 */
	private void setSmilyPanelVisibility(final int visibility) {

		if (smilyScroller == null) {
			smilyScroller = (ViewScroller) smilyLayout
					.findViewById(ResourceLoader.getResourceId(activity, "id", "smily_scroller"));

			String[] smilyKeys = smilyCache.getSmilyKeys();
			final String[] smilyValues = smilyCache.getSmilyValues();
			if(smilyKeys != null && smilyValues != null){
				int smilyCount = smilyValues.length;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f);
				LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0,
						1.0f);
				LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout pageLayout = null;
				LinearLayout row = null;
				int newPageCount = 0;
				// Each full page holds 21 slots (20 emoticons and the delete key), i.e. exactly
				// three rows of seven; a short last page ends with the delete key after its final
				// emoticon.
				for (int i = 0; i < smilyCount; i++) {
					if (i % 20 == 0) {// 每页20个表情，页尾加入删除键
						pageLayout = new LinearLayout(activity);
						pageLayout.setOrientation(LinearLayout.VERTICAL);
						pageLayout.setWeightSum(3);
					}
					if (i + 1 == smilyCount
							// 还差一个就是页尾/每页20个
							|| (i + 1) % 20 == 0) {
						smilyScroller.addView(pageLayout, pageParams);
						newPageCount++;
					}
					// Offset newPageCount accounts for the delete key each finished page uses, so
					// row breaks stay aligned. Page one: rows start at i 0, 7, 14 and the last row
					// ends at i 19 (19+1+1 = 21). Page two then starts a row at i 20 (20+1 = 21).
					if ((i + newPageCount) % 7 == 0) {
						row = new LinearLayout(activity);
						row.setOrientation(LinearLayout.HORIZONTAL);
						row.setWeightSum(7);
					}
					// A row is also closed at the end of the list, so a short last page keeps its
					// final partial row.
					if ((i + 1 + newPageCount) % 7 == 0
							// 还差一个就是行尾/每行7个
							|| i + 1 == smilyCount) {
						pageLayout.addView(row, rowParams);
					}
					LinearLayout container = (LinearLayout) layoutInflater
							.inflate(ResourceLoader.getResourceId(activity, "layout", "aliwx_smily_item"), null);
					// The view id is the index into smilyValues, which the touch handler uses to
					// pick the code to insert.
					container.setId(i);
					ImageView imageView = (ImageView) container
							.findViewById(ResourceLoader.getResourceId(activity, "id", "image"));
					imageView.setImageResource(smilyCache.smilyResIds[i]);
					container.setOnTouchListener(new View.OnTouchListener() {
						private boolean pressed;

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							boolean result = true;
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								pressed = true;
								result = false;
								break;
							case MotionEvent.ACTION_UP:
								// Inserts the emoticon's text code at the caret; a release without
								// a prior press falls through to the default branch.
								if (pressed) {
									insertSmily(smilyValues[v.getId()],
											getInputEditText());
									break;
								}
							default:
								result = false;
								break;
							}
							return result;
						}

					});
					row.addView(container, params);
					// Same end-of-page test as above: the delete key goes after the 20th emoticon
					// or after the last one.
					if (i + 1 == smilyCount || (i + 1) % 20 == 0) {
						View deleteContainer = layoutInflater
								.inflate(ResourceLoader.getResourceId(activity, "layout", "aliwx_smily_delete_button"), null);
						Button deleteButton = (Button) deleteContainer
								.findViewById(ResourceLoader.getResourceId(activity, "id", "deleteButton"));

						// A press deletes one character at once; release or cancel stops the
						// repeat started by a long press.
						deleteButton.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event != null) {
									if (event.getAction() == MotionEvent.ACTION_DOWN) {
										sendDeleteKey();
									} else if (event.getAction() == MotionEvent.ACTION_UP
											|| event.getAction() == MotionEvent.ACTION_CANCEL) {
										handler.removeCallbacks(deleteKeyRepeater);
									}
								}
								return false;
							}
						});

						// Returns false so the button's normal click handling still runs; the
						// repeater goes on until the touch listener removes it.
						deleteButton
								.setOnLongClickListener(new View.OnLongClickListener() {
									@Override
									public boolean onLongClick(View v) {
										handler.post(deleteKeyRepeater);
										return false;
									}
								});
						row.addView(deleteContainer, deleteButtonParams);
					}
				}
				int whichScreen = smilyPageIndex;
				smilyScroller.scrollToScreen(whichScreen);
			}
		}
		// Binds the page indicator before the visibility is set.
		if (visibility == View.VISIBLE) {
			pageControl.bindScrollViewGroup(smilyScroller);
		}
		smilyScroller.setVisibility(visibility);
	}


	/**
	 * Sends only a key-down event to the box, which removes one character or one emoticon span
	 * before the caret.
	 */
	private void sendDeleteKey() {
		KeyEvent evt = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
		getInputEditText().dispatchKeyEvent(evt);
	}
    /**
     * 获取输入编辑框
     */
	private EditText getInputEditText() {
		return inputEditText;
	}

	/**
	 * Replaces the current selection with the emoticon code, then re-renders the whole text with
	 * images; inputs that would exceed 1024 characters are ignored.
	 */
	private void insertSmily(String smily, EditText editText) {
		if (editText != null && smilyCache != null && !TextUtils.isEmpty(smily)) {
			String source = editText.getText().toString();
			int maxInputLength = 1024;
			if (source.length() + smily.length() > maxInputLength) {
				return;
			}
			int selectionStart = editText.getSelectionStart();
			int selectionEnd = editText.getSelectionEnd();
			int length = smily.length();

			// Inserting a 3-character code into "hello" with the caret at 2 gives "he" + code +
			// "llo", with the caret set to 5, right after the code.
			String preSelectionSource = source.substring(0, selectionStart);
			String afterSelecionSource = source.substring(selectionEnd);
			String newSource = preSelectionSource + smily + afterSelecionSource;
			CharSequence cs = smilyCache.convertSmilies(
					activity,
					newSource,
					(int) (activity.getResources()
							.getDimension(ResourceLoader.getResourceId(activity, "dimen", "aliwx_smily_column_width"))));
			if (cs != null) {
				editText.setText(cs);
			} else {
				editText.setText(newSource);
			}
			editText.setSelection(selectionStart + length);
		}
	}

    /**
     * 照相、相册处理
     */
	public void onActivityResult(int requestCode, Intent data) {
		// Code 2 (album) hands the picked image to the image viewer and code 1 (camera) hands the
		// captured file. Codes 3 and 4, the ones given to the viewer for photo and album, send the
		// returned image, hiding the panels after or before.
		if (requestCode == 2 && data != null) {
			Uri imageUri = (Uri) data.getData();
			if (activity instanceof ImageViewerListener) {
				((ImageViewerListener) activity).showImageViewerFragment(
						4, "action_show_album", imageUri);
			}
		} else if (requestCode == 1) {
			// The file is cleared even when no viewer is shown, so a later result cannot reuse it.
			if (pendingImageFile != null
					&& activity instanceof ImageViewerListener) {
				((ImageViewerListener) activity).showImageViewerFragment(
						3, "action_show_photo",
						pendingImageFile.getAbsolutePath());
			}
			pendingImageFile = null;
		} else if (requestCode == 4) {
			hideAllPanels();
			handleImageResult(data);
		} else if (requestCode == 3) {
			handleImageResult(data);
			hideAllPanels();

		}
	}
    /**
     * 处理返回的图片并发送
     */
	private void handleImageResult(Intent data) {
		// Both the original and the compressed image files must exist before sending; either
		// missing shows a read error toast.
		if (data != null) {
			String oriImagePath = data.getStringExtra("image_ori");
			if(!new File(oriImagePath).exists()){
				NotificationUtils.showResToast(ResourceLoader.getResourceId(activity, "string", "aliwx_file_read_err"),YWChannel.getApplication());
				return;
			}
			String compImagePath = data.getStringExtra("image_comp");
			if(!new File(compImagePath).exists()){
				NotificationUtils.showResToast(ResourceLoader.getResourceId(activity, "string", "aliwx_file_read_err"),YWChannel.getApplication());
				return;
			}
			// The rectangle extras give the image sizes; sendImageMessage reads width and height
			// from the original one.
			if (oriImagePath != null && !oriImagePath.isEmpty()
					&& compImagePath != null && !compImagePath.isEmpty()) {
				Rect oriRect = (Rect) data.getParcelableExtra("image_ori_rect");
				Rect compRect = (Rect) data.getParcelableExtra("image_comp_rec");
				String imageType = data.getStringExtra("image_type");
				int fileSize = data.getIntExtra("image_size", 0);
				sendImageMessage(oriImagePath, compImagePath, imageType, fileSize, oriRect, compRect);
			}
		}
	}
	
	/**
	 * Back closes one layer at a time: emoticon panel, then action grid with the keyboard, then
	 * just the keyboard while the page indicator is showing. True means the press was handled
	 * here; false lets the host go back.
	 */
	public boolean onBackPressed() {
		if (smilyScroller != null && smilyScroller.getVisibility() == View.VISIBLE
				|| gifScroller != null && gifScroller.getVisibility() == View.VISIBLE) {
			uncheckFace();
			hidePanels();
			return true;
		} else if (replyGridView != null  && replyGridView.getVisibility() == View.VISIBLE) {
			uncheckExpand();
			hideGridView();
			hideKeyboard();
			return true;
		} else if (pageControl != null  && pageControl.getVisibility() == View.VISIBLE) {
			hideKeyboard();
			return true;
		}
		return false;
	}

	/**
	 * To be called when the chat is left: releases the emoticon cache, stores page indices and the
	 * selected tab per user, and saves the current text as this chat's draft for restoreDraft.
	 */
	public void saveState() {
		if (smilyCache != null) {
			smilyCache.release();
		}
		PrefsTools.putInt(activity, "replybar_selected_gif_page" + WXAPI.getInstance().getUserId(),
				gifPageIndex);
		PrefsTools.putInt(activity, "replybar_selected_smily" + WXAPI.getInstance().getUserId(),
				selectedSmilyType);
		PrefsTools.putInt(activity, "replybar_selected_smily_page" + WXAPI.getInstance().getUserId(),
				smilyPageIndex);
		draftCache.put(draftKey + WXAPI.getInstance().getUserId(),
				getInputEditText().getText().toString());
		hideKeyboard();

	}

	/**
	 * Caches the icon and label of a recycled grid cell.
	 */
	class ViewHolder {
		ImageView icon;
		TextView text;
	}

	/**
	 * Sends a GIF message; an empty text, for an unknown GIF index, sends nothing.
	 */
	private void sendGifMessage(String gifText) {
		if (!TextUtils.isEmpty(gifText)) {
			YWMessage message = YWMessageChannel.createGifMessage(gifText);
			replyListener.sendMessage(message);
		}
	}

    /**
     * 发送文本消息
     */
	private void sendTextMessage(String text) {
		// The listener is told typing has stopped before the message is handed over.
		YWMessage message = YWMessageChannel.createTextMessage(text);
		replyListener.stopPrepareMsg(0);
		replyListener.sendMessage(message);
	}

	/**
	 * Keeps currentText up to date and switches between send button and record toggle after each
	 * edit.
	 */
	private class MyTextWatcher implements  TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			WxLog.d(TAG, "TextWatcher afterTextChanged test.user");
			WxLog.d(TAG, "TextWatcher " + s.toString() + " test.user");
			// Each change, even the clear done after sending, is reported to the listener as
			// typing.
			currentText = s.toString();
			replyListener.onPrepareMsg(0);
			// Send is shown only when there is text and the bar is in text mode; in record mode
			// the toggle stays even if text changes.
			if(s.length() > 0 && textInputEnabled) {
				recordCheckBox.setVisibility(View.GONE);
				sendButton.setVisibility(View.VISIBLE);
			} else {
				recordCheckBox.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			WxLog.d(TAG, "TextWatcher beforeTextChanged test.user");

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}
	
	/**
	 * Builds an image message from both file paths, the original rectangle's size, the file size
	 * and the type, and hands it to the listener.
	 */
	public void sendImageMessage(String oriImagePath, String compImagePath, String type, int size, Rect oriRect, Rect compRect) {
		YWMessage message = YWMessageChannel.createImageMessage(oriImagePath, compImagePath, oriRect.width(), oriRect.height(), size, type);
		replyListener.sendMessage(message);
	}
	
	/**
	 * Camera and album are always the first two cells; a host fragment of the aspect type may
	 * append its own items, which are also kept in extraItems for click matching.
	 */
	private void initGridItems() {
		HashMap<String, Object> iconItem = new HashMap<String,Object>();
		iconItem.put("ItemImage", ResourceLoader.getResourceId(activity, "drawable", "aliwx_reply_bar_camera"));
		iconItem.put("ItemText", activity.getString(ResourceLoader.getResourceId(activity, "string", "aliwx_reply_bar_camera")));
		iconItem.put("id", 3);
		gridItems.add(iconItem);
		
		iconItem = new HashMap<String,Object>();
		iconItem.put("ItemImage", ResourceLoader.getResourceId(activity, "drawable", "aliwx_reply_bar_album"));
		iconItem.put("ItemText", activity.getString(ResourceLoader.getResourceId(activity, "string", "aliwx_reply_bar_album")));
		iconItem.put("id", 4);
		gridItems.add(iconItem);
		
		if (fragment instanceof AspectChattingFragment) {
			extraItems = ((AspectChattingFragment)fragment).getReplyBarItems(presenter.getChattingKey());
			if (extraItems != null && !extraItems.isEmpty()) {
				gridItems.addAll(extraItems);
			}
		}
	}
	
	/**
	 * Adapter over gridItems; its item ids are the rows' "id" values, which the grid click
	 * listener switches on.
	 */
	class GridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return gridItems.size();
		}

		@Override
		public Object getItem(int position) {
			return gridItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the row's id, so a click reports 3 or 4 for the built-in cells and each
			// extra item's own id.
			return (Integer) gridItems.get(position).get("id");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Cells are inflated once and recycled through the view holder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(activity, ResourceLoader.getResourceId(activity, 
					"layout", "aliwx_reply_bar_select"),
						null);
				holder.icon = (ImageView) convertView.findViewById(ResourceLoader.getResourceId(activity, 
					"id", "bar_select_icon"));
				holder.text = (TextView) convertView.findViewById(ResourceLoader.getResourceId(activity, 
						"id", "bar_select_text"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HashMap<String, Object> item = gridItems.get(position);
			holder.icon.setImageResource((Integer) item.get("ItemImage"));
			holder.text.setText((String)item.get("ItemText"));
			return convertView;
		}
	}

	/**
	 * Decides whether pasted text names an image and, if so, opens it in the image viewer the same
	 * way as an album pick.
	 */
	private static class ImageViewerPasteListener extends AbstractPasteListener {
		/**
		 * Matches an absolute path ending in .gif, .jpg, .png or .bmp, or any path under the app's
		 * file directory.
		 */
		private static final String IMAGE_PATH_PATTERN = "(^/(\\S)+[.]{1}(gif|jpg|png|bmp)$)|"
				+ "(^" + Constants.fileDir + File.separator + "(\\S)+)";
		private ImageViewerListener listener;

		private ImageViewerPasteListener(ImageViewerListener listener) {
			this.listener = listener;
		}

		@Override
		protected boolean isImagePath(String inputText) {
			Pattern p = Pattern.compile(IMAGE_PATH_PATTERN,
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = p.matcher(inputText);
			// find with anchors, case-insensitive, so "/sdcard/a.PNG" matches but "see /a.png"
			// does not.
			return matcher.find();
		}

		@Override
		protected void onImagePasted(Context context, File image) {
			// Uses the same viewer code and action as an album result, so the pasted file is shown
			// the same way.
			Uri imageUri = Uri.fromFile(image);
			if (listener != null) {
				listener.showImageViewerFragment(4,
						"action_show_album", imageUri);
			}

		}
	}

	/**
	 * Touching the box cancels panel builds still pending and closes all panels; returning false
	 * lets the text box handle the touch as usual, keyboard included.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		handler.removeMessages(2);
		handler.removeMessages(5);
		hideAllPanels();
		hidePanels();
		replyListener.onReplyBarClick();
		return false;
	}
	
	/**
	 * Frees only the record bar; the emoticon cache is released in saveState.
	 */
	public void release() {
		recordBar.release();
	}
}
