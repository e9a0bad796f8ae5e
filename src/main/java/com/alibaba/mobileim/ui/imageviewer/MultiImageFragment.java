/*
 * Shows every image message of one conversation as full-screen swipeable pages. onCreate closes
 * the fragment through the host's FragmentListener when external storage is not mounted or no
 * conversation manager exists. onCreateView sizes the ViewPager to the display and wires the title
 * buttons, then loadImageMessage asks the conversation's message loader for its image messages and
 * refills the shared messages list. ImagePagerAdapter builds one ImageDetailFragment per message,
 * while updateView and onPageSelected keep currentIndex, the counter text and
 * ImageDetailFragment's current message ID in step.
 */
package com.alibaba.mobileim.ui.imageviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.message.Message;
import com.alibaba.mobileim.ui.chat.ImageDetailFragment;
import com.alibaba.mobileim.ui.common.BaseFragment;
import com.alibaba.mobileim.ui.common.FragmentListener;
import com.alibaba.mobileim.utility.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多张图片展示界面
 *
 */
public class MultiImageFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		ImageDetailFragment.OnImageFragmentListener{

	private TextView countText;

	private ViewPager viewPager;
	/**
	 * Backing list for the adapter and the counter; loadImageMessage replaces its whole content in
	 * one step, then notifies the adapter.
	 */
	protected List<YWMessage> messages = new ArrayList<YWMessage>();
	private ImagePagerAdapter pagerAdapter;
	private View titleLayout;
	private View shadowLayout;
	/**
	 * Position of the shown page, used directly as an index into messages, so it must stay below
	 * messages.size() whenever the list is not empty.
	 */
	private int currentIndex = 0;
	private Context context;
	
	/**
	 * Static, so it outlives a single fragment instance; created in onCreate only when still null.
	 */
	public static List<ImageDetailFragment> detailFragments;
	private HighDefinitionImageLoader imageLoader;//多张图片浏览时的Imageloader
	/**
	 * Keeps its previous value when no loaded message matches the requested start message, so a
	 * failed match reuses the last index (0 at first).
	 */
	private int targetIndex = 0;//加载的时候第一次打开图片的索引
	/**
	 * Static per-message map, shared across instances; cleared whenever loading starts without a
	 * restored start message.
	 */
	public static Map<Long, Boolean> messageStates;//按消息ID缓存的状态
	private ImageView mDefaultImageView;
	public static MultiImageFragment newInstance(){
		MultiImageFragment multiImageFragment = new MultiImageFragment();
		return multiImageFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted storage a toast is
		// shown and the fragment is closed before any setup.
		if (!"mounted".equals(Environment.getExternalStorageState())) {
			Toast.makeText(context, ResourceLoader.getIdByName(getActivity(), "string", "aliwx_insert_sdcard"), Toast.LENGTH_SHORT).show();
			closeFragment();
			return;
		}
		if(detailFragments == null) {
			detailFragments = new ArrayList<ImageDetailFragment>();
		}
		if(messageStates == null) {
			messageStates = new HashMap<Long, Boolean>();
		}
		// Loading needs the conversation manager, so the fragment is closed when it is absent.
		if(WXAPI.getInstance().getConversationManager() == null){
			closeFragment();
			return;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView=inflater.inflate(ResourceLoader.getIdByName(getActivity(), "layout", "aliwx_multi_image_player"), container, false);
		mDefaultImageView = (ImageView)contentView.findViewById(ResourceLoader.getIdByName(context, "id", "image_detail_default_view"));
		countText = (TextView) contentView.findViewById(ResourceLoader.getIdByName(context, "id", "multi_image_textview"));
		pagerAdapter = new ImagePagerAdapter(getChildFragmentManager());
		viewPager = (ViewPager) contentView.findViewById(ResourceLoader.getIdByName(context, "id", "multi_image_viewpager"));
		//让ViewPager铺满整个屏幕
		if (Build.VERSION.SDK_INT >= 14) {			
			// Both branches read the display size in pixels and force the pager to that size;
			// older platforms lack Display.getSize and use the deprecated getters.
			Point outSize = new Point();
			getActivity().getWindowManager().getDefaultDisplay().getSize(outSize);
			ViewGroup.LayoutParams pagerLP = viewPager.getLayoutParams();
			if(pagerLP == null){
				pagerLP = new ViewGroup.LayoutParams(outSize.x, outSize.y);
			}else{
				pagerLP.width = outSize.x;
				pagerLP.height = outSize.y;
			}
			viewPager.setLayoutParams(pagerLP);	
		}else {
			int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
			ViewGroup.LayoutParams pagerLP = viewPager.getLayoutParams();
			if(pagerLP == null){
				pagerLP = new ViewGroup.LayoutParams(width, height);
			}else{
				pagerLP.width = width;
				pagerLP.height = height;
			}
			viewPager.setLayoutParams(pagerLP);	
		}
		
		viewPager.setAdapter(pagerAdapter);
		// A 50-pixel gap separates pages, and only one page on each side is kept alive off screen.
		viewPager.setPageMargin(50);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(this);
		
		titleLayout = contentView.findViewById(ResourceLoader.getIdByName(context, "id", "multi_image_textview_layout"));
		imageLoader = HighDefinitionImageLoader.getInstance();
		shadowLayout = contentView.findViewById(ResourceLoader.getIdByName(context, "id", "multi_image_shadow_view_layout"));
		
		contentView.findViewById(ResourceLoader.getIdByName(context, "id", "title_back")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeFragment();				
			}
		});
		contentView.findViewById(ResourceLoader.getIdByName(context, "id", "aliwx_title_button")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Before loading finishes the list is empty, so the click is ignored rather than
				// indexing past the end.
				if(messages.isEmpty() || currentIndex >= messages.size()){
					return;
				}
				YWMessage imageMessage = messages.get(currentIndex);
				List<ImageDetailFragment> imageDetailFragmentList = ImageDetailFragment.getFragments();
				if(imageDetailFragmentList == null){
					return;
				}
				// Only the first detail fragment whose message ID matches the shown message
				// receives the click.
				for (ImageDetailFragment imageDetailFragment : imageDetailFragmentList) {
					if(imageDetailFragment.getMsgId() == imageMessage.getMsgId()){
						imageDetailFragment.handleTitleButtonClick();
						return;
					}
				}
			}
		});
		// Runs before any data arrives, so the counter first shows 0 of 0.
		updateView();
		// On restore, a saved "current_message" becomes the start page; otherwise the state map is
		// cleared and the start comes from the arguments. The title and shadow visibility is
		// restored too, defaulting to visible.
		if(savedInstanceState != null){
			Message message = (Message) savedInstanceState.getSerializable("current_message");
			if(message != null){
				loadImageMessage(message);
			}else{
				if(messageStates != null){
					messageStates.clear();
				}
				loadImageMessage(null);
			}
			//恢复标题栏的显示状态
			Boolean visible = savedInstanceState.getBoolean("title_visible", true);
			if(visible){
				titleLayout.setVisibility(View.VISIBLE);
				shadowLayout.setVisibility(View.VISIBLE);
			}else{
				titleLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.GONE);
			}
		}else{
			if(messageStates != null){
				messageStates.clear();
			}
			loadImageMessage(null);
		}
		return contentView;
	}
	
	/**
	 * 获取会话面板中所有图片消息列表，构建图片浏览器Adapter
	 */
	private void loadImageMessage(final YWMessage targetMessage){
		// The conversation comes from the "conversation_id" argument; results arrive
		// asynchronously through the callback, so nothing here changes the list directly.
		WxLog.d("MultiImageFragment", "enter loadImageMessage");
		//获取所有图片消息列表
		String mConversationId = getArguments().getString("conversation_id");
		if(WXAPI.getInstance().getConversationManager() == null){
			return;
		}
		YWConversation ywconversation = WXAPI.getInstance().getConversationManager().getConversation(mConversationId);
		if(ywconversation == null){
			WxLog.e("MultiImageFragment", "loadImageMessage conversation is null conversationID="+mConversationId);
			return;
		}
		ywconversation.getMessageLoader().loadImageMessages(new IWxCallback() {
			
			@Override
			public void onSuccess(final Object... result) {
				// The callback can arrive after the host activity has finished, in which case the
				// result is dropped.
				if(getActivity() == null || getActivity().isFinishing()){
					return;
				}
				if(result == null){
					closeFragment();
					return;
				}

				// A target passed by the caller overrides the message stored in the arguments.
				YWMessage currentMessage = (YWMessage) getArguments().getSerializable("current_message");
				//优先使用传入的目标消息作为起点
				if(targetMessage != null){
					currentMessage = targetMessage;
				}
				List<YWMessage> imageMessages = (List<YWMessage>) result[0];
				
				//加载的时候第一次打开图片的索引
				if(currentMessage != null){
					for (int i=0, size=imageMessages.size(); i<size; i++) {
							YWMessage message = imageMessages.get(i);
							// A match needs both the same ID and time; if several match, the last
							// wins. Example: loaded IDs 5, 9 and 12 with start ID 9 give
							// targetIndex 1, so the counter receives 2 and 3.
							if(message.getMsgId() == currentMessage.getMsgId() && message.getTime() == currentMessage.getTime()){
								targetIndex = i;
							}
					}
				}
				
				// Returning here leaves messages and currentIndex unchanged, so the pager stays
				// empty.
				if(mDefaultImageView == null){
					WxLog.e("MultiImageFragment", "loadImageMessage mDefaultImageView is null ");
					return;
				}
				mDefaultImageView.setVisibility(View.GONE);
				currentIndex = targetIndex;
				messages.clear();
				messages.addAll(imageMessages);
				pagerAdapter.notifyDataSetChanged();
				updateView();
			}
			
			@Override
			public void onProgress(int progress) {
				// The placeholder image is shown while loading reports progress and hidden once
				// results arrive.
				mDefaultImageView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onError(int code, String info) {
				closeFragment();
			}
		});
	}
	
	/**
	 * Refreshes the counter (format arguments are 1-based position and total), records the shown
	 * message ID, and jumps to currentIndex without animation.
	 */
	private void updateView(){
		if(messages.isEmpty()){
			countText.setText(String.format(getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_multi_image_brower")), 0,0));
		}else{
			countText.setText(String.format(getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_multi_image_brower")), currentIndex+1,messages.size()));
		}
		
		if(!messages.isEmpty()){
			//记录当前显示的消息ID
			ImageDetailFragment.setCurrentMsgId(messages.get(currentIndex).getMsgId());
		}

		viewPager.setCurrentItem(currentIndex,false);
		pagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 关闭此Fragment
	 */
	private void closeFragment() {
		// Closing is delegated to the host; if the activity does not implement FragmentListener,
		// nothing happens.
		FragmentActivity activity = getActivity();
		if(activity instanceof FragmentListener)
			((FragmentListener) activity).removeMultiImageFragment();
	}
	
	public void onHide() {
		
	}
	
	/**
	 * 回退按钮事件的处理
	 */
	@Override
	public boolean onBackPressed() {
		// Always consumes the back press after asking the host to remove this fragment.
		closeFragment();
		return true;
	}
	
	@Override
	public void onShow() {
		
	}

	@Override
	public void onDestroy() {
		// Clears ImageDetailFragment's static list and releases the shared loader, because the
		// detail pages created by the adapter depend on both.
		ImageDetailFragment.clearFragments();
		if (imageLoader != null) {
			imageLoader.release();
		}
		if(messages != null){
			messages.clear();
		}
		super.onDestroy();
	}
	
	/**
	 * 消息展示列表Adapter
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		
        /**
         * FragmentStatePagerAdapter drops off-screen pages and keeps only their saved state, so
         * getItem must build a fresh page whenever one is needed again.
         */
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its message plus the single shared high-definition loader.
            return ImageDetailFragment.newInstance(messages.get(position),imageLoader);
        }
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Every registered detail fragment is told the newly selected message ID, so each can
		// react to whether it is now the shown page.
		List<ImageDetailFragment> imageDetailFragmentList = ImageDetailFragment.getFragments();
		long msgId = messages.get(position).getMsgId();
		ImageDetailFragment.setCurrentMsgId(msgId);
		
		//添加null判断，防止crash
		if(imageDetailFragmentList != null){
    		for (ImageDetailFragment imageDetailFragment : imageDetailFragmentList) {
        			imageDetailFragment.notifyPageSelected(msgId);
    		}
		}
		// The title bar and shadow are hidden only when the page really changed, not when the same
		// position is selected again.
		if(currentIndex != position){
			titleLayout.setVisibility(View.GONE);
			shadowLayout.setVisibility(View.GONE);
		}
		currentIndex = position;
		countText.setText(String.format(getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_multi_image_brower")), currentIndex+1,messages.size()));
	}

	@Override
	public void onSingleTouch() {
		// A single tap toggles the title bar and shadow together, so they always share one
		// visibility.
		if(titleLayout.getVisibility() !=View.VISIBLE){
			titleLayout.setVisibility(View.VISIBLE);
			shadowLayout.setVisibility(View.VISIBLE);
		}else{
			titleLayout.setVisibility(View.GONE);
			shadowLayout.setVisibility(View.GONE);
		}
	}
	
}
