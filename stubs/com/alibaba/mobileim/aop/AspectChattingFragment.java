// Plain stand-in for the OpenIM SDK's AspectChattingFragment, written from the app's calls.
package com.alibaba.mobileim.aop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.ui.chat.ChattingHandlerManager;
import com.alibaba.mobileim.ui.common.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The chat screen's base: applies the advice the app bound to the chat-operation pointcut. */
public abstract class AspectChattingFragment extends BaseFragment implements Pointcut {
    /** Reply-bar grid ids of the app's items are their item ids plus this offset. */
    private static final int ITEM_ID_OFFSET = 5;

    private IMChattingPageOperateion operation;
    private List<ReplyBarItem> replyBarItems = new ArrayList<ReplyBarItem>();
    private String pageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAdvice advice = AdviceObjectInitUtil.a(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, this);
        operation = advice instanceof IMChattingPageOperateion ? (IMChattingPageOperateion) advice : null;
        ChattingHandlerManager.c().bind(this, operation);
    }

    /** Names the page for analytics. */
    public void createPage(String name) {
        pageName = name;
        WxLog.d("AspectChattingFragment", "page " + name);
    }

    /** The app's title view for the conversation; the app gives none. */
    public View getCustomTitleView(YWConversation conversation) {
        return null;
    }

    /** A tap on the title scrolls the list to its top. */
    public void setBackToListTop(final ListView listView, int titleId) {
        View root = getView();
        View title = root != null ? root.findViewById(titleId) : null;
        if (title != null && listView != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.setSelection(0);
                }
            });
        }
    }

    /** The app's reply-bar items as grid entries: ItemImage, ItemText and id. */
    public ArrayList<HashMap<String, Object>> getReplyBarItems(YWConversation conversation) {
        ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
        if (operation == null) {
            return result;
        }
        List<ReplyBarItem> items = operation.getCustomReplyBarItemList(this, conversation, new ArrayList<ReplyBarItem>());
        replyBarItems = items != null ? items : new ArrayList<ReplyBarItem>();
        for (ReplyBarItem item : replyBarItems) {
            if (item.isNeedHide()) {
                continue;
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", item.getItemImageRes());
            map.put("ItemText", item.getItemLabel());
            map.put("id", item.getItemId() + ITEM_ID_OFFSET);
            result.add(map);
        }
        return result;
    }

    /** A tap on one of the app's items: its own click listener, else the advice. */
    public void onReplyBarItemClick(ReplyBarItem item, YWConversation conversation) {
        for (ReplyBarItem own : replyBarItems) {
            if (own.getItemId() == item.getItemId() && own.getOnClickListener() != null) {
                own.getOnClickListener().onClick(getView());
                return;
            }
        }
        if (operation != null) {
            operation.onReplyBarItemClick(this, item, conversation);
        }
    }

    /** True when the app handled a click on a link in a message; the app handles none. */
    public boolean onUrlClick(YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    /** Opens a link of a web template message. */
    public void openH5Page(String url, boolean showBar) {
        if (getActivity() != null && url != null) {
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Whether a web template page needs the user to log in first; none does. */
    public boolean needLogin(WebView webView) {
        return false;
    }
}
