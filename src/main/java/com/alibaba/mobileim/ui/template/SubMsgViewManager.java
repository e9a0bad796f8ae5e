/*
 * Base class for chat-list rows that show template messages. It holds the message list, the
 * context and a bitmap cache, and gives subclasses binding helpers to call on recycled view
 * holders. bindMessageLayout uses the message's layout field and its author to choose the content
 * side, the head images, the bubble background, the send-state indicator and the source label. For
 * received side messages it delegates to bindAuthorName. bindTimeView shows the message's visible
 * time above the row, and the dp/px helpers convert sizes using the screen density.
 */
package com.alibaba.mobileim.ui.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.message.Message;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;
import com.alibaba.mobileim.utility.BitmapCache;

import java.util.List;

public abstract class SubMsgViewManager {
	
	/**
	 * Views that a subclass looks up once when it inflates a row and reuses each time the row is
	 * rebound; the binding methods below expect every field to be set.
	 */
	static public class BaseViewHolder{
		public TextView timeView;
		public ImageView lineView;
		public WXNetworkImageView leftHead;
		public WXNetworkImageView rightHead;
		public View sendState;
		public View sendStateProgress;//发送中状态
		public View contentLayout;//内容布局
		public TextView leftFrom;
		public TextView rightFrom;
		public TextView leftName;//左侧头像旁的姓名
	}
	/**
	 * Shared with the list; bindTimeView indexes it by row position, so every position passed in
	 * must be within its bounds.
	 */
	protected List<YWMessage> messages;
	protected Context context;
	protected BitmapCache bitmapCache;
	public SubMsgViewManager(Context context, List<YWMessage> messages){
		this.context = context;
		this.messages = messages;
		bitmapCache = BitmapCache.getCache(2);
	}
	
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, so 3 dp at density 1.5 is 4.5 +
     * 0.5 = 5.0, giving 5, while 10 dp at density 1.5 is 15.5, truncated to 15.
     */
    public static int dpToPx(Context context, float dp) {  
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);  
    }  
  
    /**
     * Inverse of dpToPx with the same rounding, so 45 px at density 2 is 22.5 + 0.5 = 23.0, giving
     * 23.
     */
    public static int pxToDp(Context context, float px) {  
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);  
    }  
    /**
     * The element at position must be a Message, or the cast throws; an empty or null visible-time
     * text hides the time label.
     */
    protected void bindTimeView(int position, TextView timeView, View lineView) {
        String timeStr = ((Message) messages.get(position))
                .getMessageTimeVisable();
        if (TextUtils.isEmpty(timeStr)) {
            timeView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(timeStr);
            // New params copied from the current ones replace them on every bind, so a recycled
            // label that moves from position 0 to a later row loses its extra top margin again.
            if (position == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(timeView
                        .getLayoutParams());
                lp.topMargin = context
                        .getResources()
                        .getDimensionPixelSize(
                                YWChannel
                                        .getResId("dimen",
                                                "aliwx_detail_profile_padding_top"));
                lp.bottomMargin = context
                        .getResources()
                        .getDimensionPixelSize(
                                YWChannel
                                        .getResId(
                                                "dimen",
                                                "aliwx_detail_profile_padding_bottom"));
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                timeView.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(timeView
                        .getLayoutParams());
                lp.topMargin = 0;
                lp.bottomMargin = context
                        .getResources()
                        .getDimensionPixelSize(
                                YWChannel
                                        .getResId(
                                                "dimen",
                                                "aliwx_detail_profile_padding_bottom"));
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                timeView.setLayoutParams(lp);
            }
        }
    }
    
    /** 
     * 设置消息的位置
     * @param holder
     * @param message
     * @param from   显示的发送者，为模板内容中的from字段
     */
	public void bindMessageLayout(ContactHeadLoadHelper contactHeadLoadHelper, BaseViewHolder holder, TemplateMessage message, String loginUserId, String from){
		boolean bSelf= false;
		boolean bSideMsg = false;
		// Only the value "side", in any letter case, selects the layout with heads beside the
		// bubble; null, empty or any other value gives the layout without heads.
		String layout = message.getLayout();
		if(!TextUtils.isEmpty(layout)){
			if(layout.equalsIgnoreCase("side")){
				bSideMsg = true;
			}
		}
		// Reset first because the holder may have shown another message before; only the author's
		// own messages turn these back on below.
		holder.sendState.setVisibility(View.GONE);
		holder.sendStateProgress.setVisibility(View.GONE);
		holder.leftName.setVisibility(View.GONE);
		// A message is the user's own when its author id matches the login id exactly;
		// TextUtils.equals also counts two nulls as equal.
		if(TextUtils.equals(loginUserId, message.getAuthorId())){
			bSelf = true;
			//设置右侧布局
			if(bSideMsg){
				contactHeadLoadHelper.setHeadByUserId(holder.rightHead, message.getAuthorId(), false);
				holder.rightHead.setVisibility(View.VISIBLE);
				holder.rightHead.setTag(YWChannel.getResId("id", "head"), message.getAuthorId());
				// INVISIBLE keeps the left head in the layout, so the content can still be
				// anchored to its right.
				holder.leftHead.setVisibility(View.INVISIBLE);
				holder.contentLayout.setBackgroundResource(YWChannel.getResId("drawable", "aliwx_comment_r_nested"));
				// Edits the params object the view already holds, anchoring the content between
				// the left and right head slots.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
				layoutParams.addRule(RelativeLayout.LEFT_OF, YWChannel.getResId("id", "right_head"));
				layoutParams.addRule(RelativeLayout.RIGHT_OF, YWChannel.getResId("id", "left_head"));
			}else{
				holder.rightHead.setVisibility(View.GONE);
				holder.leftHead.setVisibility(View.GONE);
				holder.contentLayout.setBackgroundResource(YWChannel.getResId("drawable", "aliwx_weitao_msg_bg"));
			}
			
			//设置发送状态
			if(message.getHasSend() == YWMessageType.SendState.init){
				holder.sendState.setVisibility(View.VISIBLE);
			}else if(message.getHasSend() == YWMessageType.SendState.sending){
				holder.sendStateProgress.setVisibility(View.VISIBLE);
			}
		}else{
			bSelf = false;
			//判断是否侧栏消息
			if(bSideMsg){
				//接收方消息,需要显示头像和昵称
				holder.leftHead.setTag(YWChannel.getResId("id", "head"), message.getAuthorId());
				contactHeadLoadHelper.setHeadByUserId(holder.leftHead, message.getAuthorId(), false);
				holder.leftHead.setVisibility(View.VISIBLE);
				holder.rightHead.setVisibility(View.INVISIBLE);
				holder.contentLayout.setBackgroundResource(YWChannel.getResId("drawable", "aliwx_comment_l_nested"));
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
				layoutParams.addRule(RelativeLayout.RIGHT_OF, YWChannel.getResId("id", "left_head"));
				layoutParams.addRule(RelativeLayout.LEFT_OF, YWChannel.getResId("id", "right_head"));
				// Only received side messages can show a name beside the head, and bindAuthorName
				// decides whether it appears.
				bindAuthorName(holder.leftName, message);
			}else{
				//非侧栏消息，隐藏头像和昵称
				holder.contentLayout.setBackgroundResource(YWChannel.getResId("drawable", "aliwx_weitao_msg_bg"));
				holder.leftHead.setVisibility(View.GONE);
				holder.rightHead.setVisibility(View.GONE);
				holder.leftName.setVisibility(View.GONE);
			}
		}
		
		// An own message or a non-side message shows the source on the right, a received side
		// message shows it on the left, and a null source hides both labels.
		if(from != null){
			//只有接收方的侧栏消息在左侧显示来源
			if(bSelf || !bSideMsg){
				holder.rightFrom.setText(from);
				holder.rightFrom.setVisibility(View.VISIBLE);
				holder.leftFrom.setVisibility(View.GONE);
			}else{
				holder.leftFrom.setText(from);
				holder.leftFrom.setVisibility(View.VISIBLE);
				holder.rightFrom.setVisibility(View.GONE);
			}
		}else{
			holder.rightFrom.setVisibility(View.GONE);
			holder.leftFrom.setVisibility(View.GONE);
		}
	}
	
    /**
     * Shows the name when normalizing the author id changes it, or when the contact found for that
     * id asks for its name to be shown; otherwise it hides the view.
     */
    protected void bindAuthorName(TextView nameTextView, YWMessage message) {
    	boolean bDisplayName = false;
    	String authorId = message.getAuthorUserId();
    	if(!TextUtils.equals(AccountUtils.normalizeUserId(authorId), authorId)){
    		bDisplayName = true;
    	}
    	if(!bDisplayName){
    		// A new contact manager is created for each lookup.
    		YWContactManagerImpl contactManager = new YWContactManagerImpl();
    		if(contactManager != null){
    			IWxContact contact = (IWxContact) contactManager.getWXIMContact(authorId);
    			if(contact != null && contact.needShowName()){
    				bDisplayName = true;
    			}
    		}
    	}
    	if(bDisplayName){
    		nameTextView.setVisibility(View.VISIBLE);
	        // Prefers the author name carried by the message and falls back to a name derived from
	        // the user id, passing either one through formatDisplayName.
	        if (!TextUtils.isEmpty(message.getAuthorUserName())) {
	        	nameTextView.setText(AccountUtils.formatDisplayName(message.getAuthorUserName()));
	        } else {
	        	nameTextView.setText(AccountUtils.formatDisplayName(AccountUtils.getNameFromUserId(authorId)));
	        }
    	}else{
    		nameTextView.setVisibility(View.GONE);
    	}
    }
}
