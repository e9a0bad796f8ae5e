/*
 * Chat screen: onCreateView inflates the layout and, if WXAPI supplies a conversation manager,
 * init reads the arguments, builds the presenter and reply bar, and sets up the title bar. The
 * message list is built lazily in onShow, which inflates a ViewStub into a pull-to-refresh list,
 * gives the presenter an IListView callback object and gets back the message list the adapter
 * shows. onResume calls onShow once unless the "async_render_fragment" argument is true, so fields
 * such as adapter and listView stay null until then. Touch, focus, scroll, click and
 * activity-result events are routed to the reply bar, adapter and presenter, while a WXAPI custom
 * view is hosted in a dedicated layout that customListener keeps updated between onResume and
 * onDestroy.
 */
package com.alibaba.mobileim.ui.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshBase;
import com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshListView;
import com.alibaba.mobileim.ui.chat.presenter.ICustomViewChangeListener;
import com.alibaba.mobileim.ui.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.ui.chat.view.IListView;
import com.alibaba.mobileim.ui.chat.view.INormalChattingDetailView;
import com.alibaba.mobileim.ui.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.ui.chat.widget.IChattingReply;
import com.alibaba.mobileim.ui.common.CheckCodeListener;
import com.alibaba.mobileim.ui.imageviewer.ImageViewerListener;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.telbero.android.R;

import java.util.List;

/**
 * 聊天Fragment
 */
public  class ChattingFragment extends AspectChattingFragment implements
        View.OnFocusChangeListener, View.OnTouchListener, AbsListView.OnScrollListener, INormalChattingDetailView, IChattingReply {

	private static final String TAG = ChattingFragment.class.getSimpleName();
	/**
	 * Custom view supplied by WXAPI and its hosting layout; the view is added in init or by
	 * customListener and removed again in onStop.
	 */
	View mCustomView;
	LinearLayout mCustomLayout;
	
	/**
	 * Request code given to showCheckCodeFragment; onActivityResult calls presenter.c for
	 * RESULT_OK and presenter.d for RESULT_CANCELED with this code.
	 */
	public static final int AUTH_CHECK_CODE = 6;
	public static final String EXTRA_REAL_BACK="realBack";
	public static final String EXTRA_SHARE_ITEMURL="share_itemurl";
    public static final String EXTRA_LAUNCH_CLASS_NAME = "launch_class_name";   

	private ChattingReplayBar chattingRelpyBar;
	private ListView listView;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Message list returned by presenter.a(listener) in onShow; the content click listeners
	 * bound-check tag positions against its size.
	 */
	private List<YWMessage> list;
	private ChattingDetailAdapter adapter;
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler handler = new Handler();
	private int accountType;
	private int mCvsType;
    /**
     * Largest visibleItemCount reported by onScroll; it only grows and is pushed to the adapter on
     * every scroll event.
     */
    private int maxVisibleItemCount = 0;
    private String conversationId;

    /**
     * Delay in milliseconds before scrollToBottom repeats its jump to the last row.
     */
    public static final int RECORD_IMAGE_FAKE_REFRESH_INTERVAL = 150;
	/**
	 * Delay in milliseconds between a pull-to-refresh gesture and the presenter call it triggers.
	 */
	private final static int POST_DELAYED_TIME = 200;

	private TextView title;
	private NormalChattingDetailPresenter presenter;
	private View mUnreadView;
	private View mAddButon;

	private View view;

	private Context mContext;

	private YWConversationManager manager;

    /**
     * Height recorded by IListView.notifyDataChanged and used by IListView.setSelection to compute
     * the top offset.
     */
    private int previousItemHeight = 0;
	/**
	 * Loading dialog created by IListView.scrollToBottom and dismissed by onRefreshComplete.
	 */
	private ProgressDialog progress;
	
	private BaseAdvice baseAdvice = AdviceObjectInitUtil.a(PointCutEnum.CHATTING_FRAGMENT_POINTCUT, this);

	private boolean listShown = false;
	
	/**
	 * If WXAPI returns no conversation manager, the activity is finished and the bare layout
	 * returned, so init never runs and presenter, reply bar and adapter remain null; the null
	 * checks in the lifecycle methods cover this.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mContext = getActivity();
		view = inflater.inflate(ResourceLoader.a(mContext, "layout","aliwx_chatting_detail"), container, false);
		manager = WXAPI.a().c();
		if (manager == null) {
			getActivity().finish();
			return view;
		}
		init(view);
		return view;
	}

	protected void init(View v) {
        // The type defaults to P2P; only P2P and Tribe open a page through createPage, any other
        // type skips it.
        mCvsType = getArguments().getInt("conversationType", YWConversationType.P2P.getValue());
        if(mCvsType == YWConversationType.P2P.getValue()) {
        	createPage("WangXin_Chat");
        } else if(mCvsType == YWConversationType.Tribe.getValue()) {
        	createPage("WangXin_MultiChat");
        }
        conversationId = getArguments().getString("conversationId");
        String userId = getArguments().getString("extraUserId");
        // With no conversation id but a user id, the id becomes the app key followed by the user
        // id, e.g. key "k" and user "u1" give "ku1".
        if(TextUtils.isEmpty(conversationId) && userId != null) {
            conversationId = getArguments().getString("extraAppKey") + userId;
        }
        presenter = new NormalChattingDetailPresenter(getActivity(), getArguments(), v, this);
		// Read from the host activity's intent under the key "YWAccountType", defaulting to 0.
		accountType = getActivity().getIntent().getIntExtra(
				YWAccountType.class.getSimpleName(),
				0);

        mCustomLayout = (LinearLayout) v.findViewById(ResourceLoader.a(mContext, "id", "custom_view"));
        mCustomView = WXAPI.a().n();
		if(mCustomLayout != null && mCustomView != null) {
            // A view can have only one parent, so it is detached from any earlier layout first;
            // addView would throw IllegalStateException otherwise.
            ViewGroup mGroup = (ViewGroup)mCustomView.getParent();
            if(null != mGroup && mGroup.getChildCount() > 0) {
                mGroup.removeView(mCustomView);
            }
			mCustomLayout.setVisibility(View.VISIBLE);
			mCustomLayout.addView(mCustomView);
		}
		chattingRelpyBar = new ChattingReplayBar(getActivity(), this, v, this, conversationId,presenter);
		chattingRelpyBar.initialize();

		// The title bar is set up only when presenter.a() returns true; otherwise title stays null
		// and setConversationName does nothing.
		if (presenter.a()) {
			initTitle();
		}
	}

	/**
	 * Uses the custom title view from getCustomTitleView when both it and the title layout exist,
	 * replacing the layout's children with it at the title-bar dimension height; otherwise it
	 * wires the default back button, hides the unread and extra button views, and keeps the title
	 * TextView.
	 */
	private void initTitle() {
		ViewGroup layout = (ViewGroup) view
				.findViewById(ResourceLoader.a(mContext, "id", "title_layout"));

		View customView = getCustomTitleView(presenter.n());
		if (customView != null&& layout!=null) {
			layout.removeAllViews();
			int height = (int) mContext.getResources().getDimension(
					ResourceLoader.a(mContext, "dimen", "aliwx_title_bar_height"));
			layout.addView(customView, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else {
			TextView back = (TextView) view
					.findViewById(ResourceLoader.a(mContext, "id", "chat_back"));
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Skips the click once the fragment is detached or the activity is already
					// finishing, so presenter.m and finish are not repeated.
					if (getActivity() != null && !getActivity().isFinishing()) {
						presenter.m();
						getActivity().finish();
					}
				}
			});
			back.setVisibility(View.VISIBLE);
			
			mUnreadView = view.findViewById(ResourceLoader.a(mContext, "id", "aliwx_title_unread"));
			mAddButon = view.findViewById(ResourceLoader.a(mContext, "id", "aliwx_title_button"));
			mAddButon.setVisibility(View.GONE);
			mUnreadView.setVisibility(View.GONE);
			title = (TextView) view
					.findViewById(ResourceLoader.a(mContext, "id", "chat_title"));
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK and RESULT_CANCELED are handled; OK results with other request codes go
		// to the reply bar, and cancelled ones with other codes are dropped.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == AUTH_CHECK_CODE) {
				presenter.c();
			} else {
				chattingRelpyBar.onActivityResult(requestCode, data);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			if (requestCode == AUTH_CHECK_CODE) {
				presenter.d();
			}

		}
	}

	/**
	 * Saves the reply bar's state, stops any playing audio and notifies the presenter whenever the
	 * screen leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (chattingRelpyBar != null) {
			chattingRelpyBar.saveState();
		}
		if (adapter != null) {
			adapter.stopAudio();
		}
		if (presenter != null) {
			presenter.g();
		}
	}

	/**
	 * Releases the presenter, adapter and reply bar, then unregisters customListener, which
	 * onResume registers.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.h();
		}
		if (adapter != null) {
			adapter.recycle();
		}
		if (chattingRelpyBar != null) {
			chattingRelpyBar.release();
		}
		ChattingHandlerManager.c().e();
		WXAPI.a().b(customListener);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Registered on every resume and unregistered only in onDestroy.
        WXAPI.a().a(customListener);
		if (adapter != null) {
			adapter.notifyDataSetChangedWithAsyncLoad();
		}
	  if (presenter != null) {
			presenter.i();
		}
	  // The list is built only on the first resume of this instance, so later resumes skip
	  // onShow.
	  if(!getArguments().getBoolean("async_render_fragment",false) && !listShown){
		  onShow();
		  listShown = true;
	  }

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Deferred adapter loading runs only when scrolling stops, not during a fling.
		if (scrollState == SCROLL_STATE_IDLE && adapter != null) {
			adapter.loadAsyncTask();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        // E.g. counts of 8, 12, 10 leave the maximum at 12.
        maxVisibleItemCount = visibleItemCount > maxVisibleItemCount ? visibleItemCount : maxVisibleItemCount;
		if (adapter != null) {
            adapter.setMaxVisibleItemCount(maxVisibleItemCount);
        }
		if (presenter != null) {
			// True when the last visible row is within one of the end: first 10, visible 5, total
			// 16 gives 15 >= 15, true; total 17 gives 15 >= 16, false.
			presenter.a(firstVisibleItem + visibleItemCount >= totalItemCount - 1);
		}
	}

	@Override
	public void onStop() {
		// Detaches the custom view so a later init or customListener can attach it to another
		// layout.
		if(mCustomLayout != null && mCustomView != null) {
			mCustomLayout.removeView(mCustomView);
		}
		super.onStop();
	}

	@Override
	public boolean onBackPressed() {
        // The reply bar gets the first chance to consume Back; if it does not, presenter.m runs
        // (as with the title back button) and false lets the host continue normal back handling.
        if(chattingRelpyBar.onBackPressed()) {
            return true;
        }
		presenter.m();

		return false;
	}
	
	/**
	 * 触摸聊天内容时收起键盘或其他面板
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to the list, so it still scrolls; the adapter must
		// already exist, which holds because this listener is set in onShow just before the
		// adapter is created.
		adapter.setIsScrolled(true); // 显示滚动条
		chattingRelpyBar.hideKeyboard();
		chattingRelpyBar.hideAllPanels();
		return false;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus closes any open reply-bar panel, presumably so the keyboard and panel are
		// not shown together.
		if (hasFocus) {
			chattingRelpyBar.hideAllPanels();
		}

	}
	
	@Override
	public void sendMessage(YWMessage message) {
		presenter.c(message);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		scrollToBottom();
        WxLog.a(TAG, "replyMessage" + message.getMessageBody().getContent());
	}

	@Override
	public void onReplyBarClick() {
		scrollToBottom();
	}

	private void scrollToBottom() {
		// Does nothing before onShow has created the list and set its adapter.
		if (listView != null && listView.getAdapter() != null) {
			// Posting delays the jump until the list's queued work has run, so it picks up the
			// rows just added.
			listView.post(new Runnable() {

				@Override
				public void run() {
					listView.setSelection(listView.getCount() - 1);
                    // 稍后再次滚动到底部，以应对列表布局的重新调整
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(listView.getCount() - 1);
                        }
                    }, RECORD_IMAGE_FAKE_REFRESH_INTERVAL);
				}
			});
		}
	}

	@Override
	public void onPrepareMsg(int position) {
		presenter.a(position);
	}

	@Override
	public void stopPrepareMsg(int position) {
        presenter.b(position);
	}

	/**
	 * title is null when a custom title view is used, so the name is then not shown here.
	 */
	@Override
	public void setConversationName(String conversationName) {
		if (title != null) {
			title.setText(conversationName);
		}
	}


	public void showPsdDialog() {
	}

    @Override
    public void cancelAnimation() {
        // Passing 0 sets no window animation resource for this activity's window.
        getActivity().getWindow().setWindowAnimations(0);
    }

    @Override
    public void playAudio(YWMessage msg, View convertView, int position) {
        // Audio playback needs external storage mounted; otherwise a toast is shown and nothing
        // plays.
        String sdcardState = Environment.getExternalStorageState();
        if(!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            Toast.makeText(mContext, ResourceLoader.a(mContext, "string", "aliwx_insert_sdcard"), Toast.LENGTH_SHORT).show();
            return;
        }
        // The body is cast to a file body, and playback happens only once its download state is
        // success; other states return silently.
        if (((YWFileMessageBody)msg.getMessageBody()).getDownloadState() == YWMessageType.DownloadState.success) {
            if (adapter != null) {
                adapter.playAudio(msg, convertView, position);
            }
        }

    }

    /**
     * 获取splitPos位置的item的实际高度
     * @param splitPos
     * @return 0表示失败
     */
    private int getListItemHeight(int splitPos) {
        int splitOffSet = 0;
        if(listView.getAdapter() != null &&
                (splitPos>= 0 && splitPos < listView.getAdapter().getCount()+listView.getHeaderViewsCount())){
            View changedConvertView = listView.getAdapter().getView(splitPos, null, null);
            AbsListView.LayoutParams lp = (android.widget.AbsListView.LayoutParams) changedConvertView
                    .getLayoutParams();
            if (lp == null) {
                lp = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                changedConvertView.setLayoutParams(lp);
            }
            // A parent spec of 0 is UNSPECIFIED with size 0, so the width is not bounded by any
            // real parent width.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    0,
                    lp.width, ViewGroup.LayoutParams.WRAP_CONTENT);
            int lpHeight = lp.height;
            int childHeightSpec;

            // A positive fixed height is measured exactly; MATCH_PARENT (-1) and WRAP_CONTENT (-2)
            // fall to UNSPECIFIED so the row takes its natural height.
            if (lpHeight > 0) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                        View.MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
            }
            changedConvertView.measure(childWidthSpec, childHeightSpec);
            splitOffSet = changedConvertView.getMeasuredHeight();
        }
        return splitOffSet;
    }

	@Override
	public void hidKeyBoard() {
		chattingRelpyBar.hideKeyboard();
	}

	@Override
	public void onShow() {
        // The null check on mPullRefreshListView makes this run once, because a ViewStub can be
        // inflated only once.
        if (getActivity() != null && !getActivity().isFinishing()
                && mPullRefreshListView==null) {
        	ViewStub view = (ViewStub)getView().findViewById(ResourceLoader.a(mContext, "id", "chat_list_stub"));
    		mPullRefreshListView = (PullToRefreshListView) view.inflate();
    		
            mPullRefreshListView.setNeedAutoSetSelection(false);
            listView = mPullRefreshListView.getRefreshableView();
            mPullRefreshListView.setShowIndicator(false);

            mPullRefreshListView.setDisableScrollingWhileRefreshing(false);
            listView.setOnTouchListener(this);

            mPullRefreshListView.setDisableLoadingImage(true);
            // A pull gesture stops any playing audio and calls presenter.f after POST_DELAYED_TIME
            // (200 ms).
            mPullRefreshListView
                    .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                        @Override
                        public void a() {
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.stopAudio();
                                    }
                                    presenter.f();
                                }
                            }, POST_DELAYED_TIME);
                        }
                    });

            // Callbacks the presenter uses to drive the list: a loading dialog, refresh indicator
            // state, selection restore and scrolling.
            IListView listener = new IListView() {

                @Override
                public void scrollToBottom() {
                    // Despite its name, this shows a cancelable loading dialog; since progress is
                    // not reset after dismissal, only the first call creates one.
                    if (progress == null
                            && ChattingFragment.this.getActivity() != null
                            && !ChattingFragment.this.getActivity().isFinishing()
                            && !ChattingFragment.this.isDetached()) {
                        String loading = ChattingFragment.this.getResources()
                                .getString(ResourceLoader.a(mContext, "string", "aliwx_loading"));
                        progress = ProgressDialog.show(ChattingFragment.this
                                .getActivity(), null, loading, false, true);
                    }

                }

                @Override
                public void onRefreshComplete() {
                    if (progress != null
                            && progress.isShowing()
                            && ChattingFragment.this.getActivity() != null
                            && !ChattingFragment.this.getActivity().isFinishing()) {
                        // Dismissing a dialog whose window is no longer attached can throw
                        // IllegalArgumentException, which is caught here rather than crashing.
                        try {
                            progress.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    mPullRefreshListView.onRefreshComplete(false, true);

                }

                @Override
                public void scrollToPosition(int count) {
                    // The count argument is ignored; this always jumps to the last row.
                    ChattingFragment.this.scrollToBottom();

                }

                @Override
                public void clearList() {
                    mPullRefreshListView.setStartRefreshingOver();
                    mPullRefreshListView.onRefreshComplete(false, true);

                }

                @Override
                public void loadMore() {
                    mPullRefreshListView.setStartRefreshing();

                }

                @Override
                public void setSelection(int position) {
                    if (listView != null && listView.getAdapter() != null) {
						// Keeps the reading position after rows are inserted: with a stored height
						// of 120, a row height of 80 and a header height of 60, the row is placed
						// 40 + 60 = 100 px below the list top.
						int splitOffSet = previousItemHeight
								- getListItemHeight(position);
						listView.setSelectionFromTop(position, splitOffSet+mPullRefreshListView.getHeaderHeight());
                    }

                }

                @Override
                public void notifyDataChanged() {
                    // Stores the height of the first row after the headers for the offset computed
                    // in setSelection(position).
                    previousItemHeight = getListItemHeight(listView.getHeaderViewsCount());
                }

                @Override
                public void setRefreshEnabled(boolean needAutoSetSelection) {
                    mPullRefreshListView
                            .setNeedAutoSetSelection(needAutoSetSelection);

                }

				@Override
				public void stopRefresh() {
					if(mPullRefreshListView != null) {
						// Turns pull-to-refresh off for good and closes any refresh still in
						// progress.
						mPullRefreshListView.setDisableRefresh(true);
						mPullRefreshListView.onRefreshComplete(false, true);
					}
				}

            };
            
            // The returned list is shared with the adapter and used for the bounds checks in the
            // content click listeners.
            list=presenter.a(listener);

            adapter = new ChattingDetailAdapter(this,getActivity(),
                    list, listView,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IYWContactProfileCallback callback = WXAPI.a().k();
                            if (callback != null) {
                                Intent intent = callback.onShowProfileActivity((String)v.getTag(R.dimen.setting_textsize_small));
                                if (intent != null) {
                                    ChattingFragment.this.startActivity(intent);
                                }
                            }
                        }
                    },
					contentTouchListener,
					msgResendClickListener,
					msgRegetClickListener,
					contentClickListener,
					contentLongClickListener,
					presenter,getArguments().getString(
                            "caller")
                            ,presenter.n());
            listView.setAdapter(adapter);
            listView.setOnScrollListener(this);

            // Refreshes now and once more after the handler's queued work, when the newly attached
            // list has had a chance to lay out.
            adapter.notifyDataSetChangedWithAsyncLoad();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyDataSetChangedWithAsyncLoad();
                }
            });
			presenter.a(adapter);
            setBackToListTop(listView,ResourceLoader.a(mContext, "id", "title"));
        }
    }

    @Override
    public void onNeedAuthCheck(long messageId, String fingerCode, String formData) {
    	// Only hosts that implement CheckCodeListener show the check; its result comes back
    	// through onActivityResult with AUTH_CHECK_CODE.
    	if(getActivity() instanceof CheckCodeListener) {
    		((CheckCodeListener)getActivity()).showCheckCodeFragment(AUTH_CHECK_CODE, formData);
    	}
    }

    @Override
    public void setUnReadCount(int count) {
    }

	/**
	 * One instance is shared with the adapter; the long-click listener calls its a(true).
	 */
	private MsgContentOntouchListener contentTouchListener = new MsgContentOntouchListener();

	private View.OnClickListener msgResendClickListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Only a YWMessage tag triggers presenter.b; views tagged otherwise are ignored.
			if(view.getTag() instanceof YWMessage) {
				presenter.b((YWMessage)view.getTag());
			}
		}
	};
	
	private View.OnClickListener msgRegetClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(view.getTag() instanceof YWMessage) {
				presenter.a((YWMessage)view.getTag());
			}
		}
	};
	
	private View.OnLongClickListener contentLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			boolean ret = false;
			// The tag must hold an Integer list position; out-of-range positions return false so
			// the long click is not consumed, while in-range ones return true.
			int position = (Integer)v.getTag();
			if(position>=0 && position<list.size()) {
				presenter.b(position, v);
				contentTouchListener.a(true);
				ret = true;
			}
			return ret;
		}
	};
	
	/**
	 * a(View) moves the given view into mCustomLayout, detaching it from any previous parent, and
	 * makes the layout visible; a() hides the layout.
	 */
	ICustomViewChangeListener customListener = new ICustomViewChangeListener() {
		
		@Override
		public void a(View customView) {
			if(customView != null) {
				android.view.ViewGroup parent = (ViewGroup) customView.getParent();
				if(parent != null) {
					if(parent.getChildCount()>0) {
						parent.removeView(customView);
					}
				}
				mCustomLayout.setVisibility(View.VISIBLE);
				mCustomLayout.addView(customView);
			}
		}

		@Override
		public void a() {
			mCustomLayout.setVisibility(View.GONE);
		}
	};
	
	private View.OnClickListener contentClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The tag must hold an Integer position; only indices from 0 to list.size() - 1 reach
			// presenter.a.
			int position = (Integer)view.getTag();
			if(position>=0 && position<list.size()) {
				presenter.a(position, view);
			}
		}
	};
	
}
