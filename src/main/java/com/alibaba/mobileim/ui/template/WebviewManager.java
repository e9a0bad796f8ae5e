/*
 * Renders template chat messages whose content is shown in a hybrid WebView row. createView
 * inflates the row, caches its views in a ViewHolder kept as the view's tag and attaches the
 * avatar and send-state listeners. bindView reads that holder back, loads the message's JSON
 * template into the WebView through loadWebContent, and then applies the base class's layout and
 * time binding. A loading view is shown at the start of each load and stored on the WebView's tag,
 * and the custom client hides it when the page finishes.
 */
package com.alibaba.mobileim.ui.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.message.TemplateMessage;
import com.alibaba.mobileim.ui.contact.ContactHeadLoadHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewManager extends SubMsgViewManager {

	private AspectChattingFragment chattingFragment;
	private View.OnLongClickListener longClickListener;
	private View.OnClickListener avatarClickListener, sendStateClickListener;
	private final int nestedMargin = 80;
	/**
	 * Holds the same context that is passed to the base constructor, and is used to build the web
	 * view client.
	 */
	private Context context2;
    private final int leftViewType = 1;
    private final int rightViewType = 0;

	public WebviewManager(AspectChattingFragment chattingFragment,
			Context activity, List<YWMessage> messages,
			View.OnLongClickListener longListener,
			View.OnClickListener avatarListener,
			View.OnClickListener checkBoxListener) {
		super(activity, messages);
		this.context2 = activity;
		this.chattingFragment = chattingFragment;
		this.longClickListener = longListener;
		this.avatarClickListener = avatarListener;
		this.sendStateClickListener = checkBoxListener;
	}

	
	/**
	 * Must run before bindView for a row, since bindView reads the holder from the view's tag.
	 */
	public View createView() {
		ViewHolder viewHolder = new ViewHolder();
		View view = View.inflate(context,
				YWChannel.getResId("layout", "aliwx_template_webview_item"),
				null);
		viewHolder.contentLayout = (View) view.findViewById(YWChannel
				.getResId("id", "content_layout"));
		viewHolder.webView = (XBHybridWebView) view.findViewById(YWChannel
				.getResId("id", "webview"));
		viewHolder.timeView = (TextView) view.findViewById(YWChannel.getResId(
				"id", "show_time"));
		viewHolder.lineView = (ImageView) view.findViewById(YWChannel
				.getResId("id", "line"));
		viewHolder.leftHead = (WXNetworkImageView) view
				.findViewById(YWChannel.getResId("id", "left_head"));
		viewHolder.rightHead = (WXNetworkImageView) view
				.findViewById(YWChannel.getResId("id", "right_head"));
		viewHolder.sendState = view.findViewById(YWChannel.getResId("id",
				"send_state"));
		viewHolder.sendStateProgress = view.findViewById(YWChannel.getResId(
				"id", "send_state_progress"));
		viewHolder.leftFrom = (TextView) view.findViewById(YWChannel.getResId(
				"id", "left_from"));
		viewHolder.rightFrom = (TextView) view.findViewById(YWChannel.getResId(
				"id", "right_from"));
		viewHolder.leftName = (TextView) view.findViewById(YWChannel.getResId(
				"id", "left_name"));
		viewHolder.loadingView = view.findViewById(YWChannel.getResId("id",
				"plugin_msg_loading"));
		// Listeners are attached once here rather than on each bind, so they stay with the view as
		// it is recycled; a null listener leaves the view without a handler.
		if (avatarClickListener != null) {
			viewHolder.leftHead.setOnClickListener(avatarClickListener);
			viewHolder.rightHead.setOnClickListener(avatarClickListener);
		}
		if (sendStateClickListener != null) {
			viewHolder.sendState.setOnClickListener(sendStateClickListener);
		}
		view.setTag(viewHolder);
		return view;
	}

	public boolean bindView(View convertView, int curPosition,
			ContactHeadLoadHelper contactHeadLoadHelper) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Hidden up front so that a row whose position is out of range, or whose message is not a
		// template message, shows no stale time.
		holder.timeView.setVisibility(View.GONE);
		holder.lineView.setVisibility(View.GONE);
		if (messages != null && curPosition < messages.size() && holder != null) {
			YWMessage message = (YWMessage) messages.get(curPosition);
			if (message != null && message instanceof TemplateMessage) {
				// The row position is stored as the tag on both the content layout and the web
				// view, so the shared long-click listener can read which row was pressed.
				holder.contentLayout.setOnLongClickListener(longClickListener);
				holder.contentLayout.setTag(curPosition);
				holder.webView.setOnLongClickListener(longClickListener);
				holder.webView.setTag(curPosition);
				String content = ((TemplateMessage) message).getTmp();
				int templateId = ((TemplateMessage) message).getTmpid();
				// String.valueOf turns a null template body into the text "null", so
				// loadWebContent always receives a non-null string.
				String from = loadWebContent(holder, String.valueOf(content),
						templateId);
				// Without a head helper the web content still loads, but heads, bubble side,
				// source label and time keep whatever the recycled row last showed.
				if (contactHeadLoadHelper != null) {
                    String loginUserId = WXAPI.getInstance().getLoginUserId();
                    bindMessageLayout(contactHeadLoadHelper,
							holder, (TemplateMessage) message, loginUserId, from);
					bindTimeView(curPosition, holder.timeView, holder.lineView);
				}
			}
		}
		// Always returns true, whatever was bound.
		return true;
	}

	/**
	 * 加载网页
	 * 
	 * @param holder
	 * @param content
	 */
	private String loadWebContent(ViewHolder holder, String content,
			int templateId) {
		// Returns the template's non-empty "from" value, or null when it is missing or empty, when
		// the template id is neither 20001 nor 20002, or when the JSON fails to parse.
		String from = null;
		// The loading view is shown on every bind and is hidden only from onPageFinished in the
		// client set below.
		holder.loadingView.setVisibility(View.VISIBLE);
		// A new client and page callback are set on each bind, replacing those left by the row's
		// previous message.
		holder.webView.setWebViewClient(new CustomHybridWebViewClient(
				context2));
		holder.webView
				.setOpenH5PageCallback(new XBHybridWebView.OpenH5PageCallback() {
					@Override
					public void openH5Page(Context context, String url, boolean showBar) {
						chattingFragment.openH5Page(url, showBar);
					}

					@Override
					public boolean needLogin(Context context, WebView webview) {
						return chattingFragment.needLogin(webview);
					}
				});
		// The loading view is stored on the web view under this key so the client, which receives
		// only the WebView, can find and hide it.
		holder.webView.setTag(YWChannel.getResId("id",
				"pubplat_list_position"), holder.loadingView);
		// For template 20001 the "text" field is loaded as a URL, and the web view is made
		// visible.
		if (templateId == 20001) {
			if (content != null) {
				try {
					JSONObject object = new JSONObject(content);
					if (object != null) {
						if (object.has("text")) {
							String text = object.getString("text");
							holder.webView.loadUrl(text);
							holder.webView.setVisibility(View.VISIBLE);
						}
						if (object.has("from")) {
							from = object.getString("from");
							if(!TextUtils.isEmpty(from)){
								return from;
							}
						}
					}
				} catch (JSONException e) {
					// On a parse failure the error is logged and the method returns null.
					WxLog.error("TextHtmlViewManager", e.getMessage(), e);
				}
			}
		} else if (templateId == 20002) {
			if (content != null) {
				try {
					JSONObject object = new JSONObject(content);
					if (object != null) {
						if (object.has("text")) {
							String text = object.getString("text");
							holder.webView.loadDataWithBaseURL(null, text,
									"text/html", "utf-8", null);
						}
						if (object.has("from")) {
							from = object.getString("from");
							if(!TextUtils.isEmpty(from)){
								return from;
							}
						}
					}
				} catch (JSONException e) {
					WxLog.error("TextHtmlViewManager", e.getMessage(), e);
				}
			}
		}
		return null;
	}

	/**
	 * Adds the web view and its loading indicator to the shared holder fields.
	 */
	static class ViewHolder extends SubMsgViewManager.BaseViewHolder {
		XBHybridWebView webView;
		View loadingView;
	}

	private class CustomHybridWebViewClient extends HybridWebViewClient {

		public CustomHybridWebViewClient(Context context) {
			super(context);
		}

		/**
		 * Returning false lets the WebView load navigated URLs itself.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Reads the loading view that loadWebContent stored before starting the load.
			View loadingView = (View) view.getTag(YWChannel.getResId("id",
					"pubplat_list_position"));
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
	}
}
