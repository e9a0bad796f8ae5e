/*
 * Customises the IM SDK chat page: it sorts messages into two custom view types, renders both with
 * the same geo layout, and adds two reply-bar buttons that send device info or a stored location.
 * getCustomViewType picks type_0, type_1 or the SDK default, and getCustomView builds the matching
 * view. getCustomReplyBarItemList and onReplyBarItemClick reuse the same two values as button ids.
 * getCustomViewTypeCount has to stay in step with the type values returned.
 */
package com.telbero.android.openIM;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.telbero.android.R;
import com.telbero.android.base.LogUtils;
import com.telbero.android.ui.widget.toast.ToastUtils;
import com.telbero.android.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Adds custom views and custom actions into YWConversationFragment.
 */

public class IqgAdvice extends IMChattingPageOperateion {

    /**
     * Reported to the SDK as the number of custom view types; type_0 and type_1 are the two used.
     */
    private final int typeCount = 2;
    /**
     * type_0 and type_1 serve both as view-type values and as reply-bar item ids.
     */
    private final int type_0 = 0;
    private final int type_1 = 1;

    public IqgAdvice(Pointcut pc) {
        super(pc);
    }

    @Override
    public boolean showDefaultBarItems(YWConversation conversation) {

        // Keeps the SDK's default reply-bar items alongside the custom ones.
        return true;
    }

    /**
     * 需要重写，设置一共展示的类型数目
     */
    @Override
    public int getCustomViewTypeCount() {

        return typeCount;
    }

    /**
     * 需要重写，设置展示类型所对应的类型值
     */
    @Override
    public int getCustomViewType(YWMessage message) {

        // Sub-type 8 maps to type_0 without reading the body.
        if (message.getSubType() == 8) {
            return type_0;
        }

        // For sub-types 66 and 17 the body is parsed as JSON and its customizeMessageType field
        // picks the view. Unparsable content or a missing field leaves it null, and the message
        // falls through to the SDK default.
        if (message.getSubType() == 66
            || message.getSubType() == 17) {
            String customizeMessageType = null;
            try {
                String msgContent = message.getMessageBody().getContent();
                JSONObject json = new JSONObject(msgContent);
                customizeMessageType = json.getString("customizeMessageType");
            } catch (Exception e) {
            }

            // The dev constant gives type_0, the geo constant gives type_1, and any other value
            // goes to super.
            if (!TextUtils.isEmpty(customizeMessageType)) {
                if (customizeMessageType.equals(OpenIMUtils.IQG_MSG_TYPE_DEV)) {
                    return type_0;
                } else if (customizeMessageType.equals(OpenIMUtils.IQG_MSG_TYPE_GEO)) {
                    return type_1;
                }
            }

        }

        return super.getCustomViewType(message);
    }


    /**
     * 需要重写，设置自定义展示View
     */
    @Override
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType,
            YWContactHeadLoadHelper contactHeadLoadHelper) {
        if (viewType == type_0) {
            DEVViewHolder vh;
            // A null convertView is inflated and its holder stored in the tag; a recycled view
            // reuses that holder. The cast assumes the recycled view was built by this same
            // branch.
            if (convertView == null) {
                vh = new DEVViewHolder();
                convertView = View.inflate(fragment.getActivity(), R.layout.layout_geo, null);
                vh.addressView = (TextView) convertView.findViewById(R.id.tv_geo);
                convertView.setTag(vh);
                LogUtils.debug("getCustomView, convertView == null");
            } else {
                vh = (DEVViewHolder) convertView.getTag();
                LogUtils.debug("getCustomView, convertView != null");
            }
            // Geo bodies show only the address; other bodies show their raw content.
            if (message.getMessageBody() instanceof YWGeoMessageBody) {
                YWGeoMessageBody geo = (YWGeoMessageBody) message.getMessageBody();
                vh.addressView.setText(geo.getAddress());
            } else {
                vh.addressView.setText(message.getMessageBody().getContent());
            }

        } else if (viewType == type_1) {
            GEOViewHolder vh;
            if (convertView == null) {
                LogUtils.debug("getCustomView, convertView == null");
                vh = new GEOViewHolder();
                convertView = View.inflate(fragment.getActivity(), R.layout.layout_geo, null);
                vh.addressView = (TextView) convertView.findViewById(R.id.tv_geo);
                convertView.setTag(vh);
            } else {
                vh = (GEOViewHolder) convertView.getTag();
                LogUtils.debug("getCustomView, convertView != null");
            }
            if (message.getMessageBody() instanceof YWGeoMessageBody) {
                YWGeoMessageBody geo = (YWGeoMessageBody) message.getMessageBody();
                // Shows latitude, longitude and address joined by commas, for example
                // "31.2,121.5,Main St".
                vh.addressView.setText(geo.getLatitude() + "," + geo.getLongitude() + ","+ geo.getAddress());
            } else {
                vh.addressView.setText(message.getMessageBody().getContent());
            }

        } else {
            // Types other than the two custom ones are rendered by the SDK.
            convertView = super.getCustomView(fragment, message, convertView, viewType, contactHeadLoadHelper);
        }
        return convertView;
    }

    /**
     * Holders are cached in the view tag so findViewById runs once per inflated view.
     */
    public class GEOViewHolder {

        TextView addressView;

    }

    public class DEVViewHolder {

        TextView addressView;

    }

    /**
     * 创建一条自定义消息
     */
    public static YWMessage createCustomMessage(String content) {

        // Creates a plain text message carrying the caller's string.
        return YWMessageChannel.createTextMessage(content);
    }

    /**
     * 重写实现自定义的反馈栏 使用所有默认的按钮
     */
    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, final YWConversation conversation,
            List<ReplyBarItem> defaultItemList) {
        // Copies every default item in order; items 6001 and 6002 are forced visible and have
        // their click listener set to null. The two custom buttons are appended after the
        // defaults.
        List<ReplyBarItem> result = new ArrayList<ReplyBarItem>();
        for (ReplyBarItem item : defaultItemList) {
            if (item.getItemId() == 6001) {
                // 拍照
                item.setNeedHide(false);
                item.setOnClicklistener(null);
            } else if (item.getItemId() == 6002) {
                item.setNeedHide(false);
                item.setOnClicklistener(null);
            }
            result.add(item);
        }
        /**
         * 1.设置设备信息按钮
         */
        ReplyBarItem addDevItem = new ReplyBarItem();
        // This id is what onReplyBarItemClick checks to run the device-info flow.
        addDevItem.setItemId(type_0);
        addDevItem.setItemImageRes(R.drawable.aliwx_reply_bar_device);
        addDevItem.setItemLabel("设备信息");
        result.add(addDevItem);

        /**
         * 2.设置地理位置按钮
         */
        ReplyBarItem addGeoItem = new ReplyBarItem();
        addGeoItem.setItemId(type_1);
        addGeoItem.setItemImageRes(R.drawable.aliwx_reply_bar_location);
        addGeoItem.setItemLabel("我的位置");
        result.add(addGeoItem);

        return result;
    }

    /**
     * 设置反馈栏按钮的点击事件
     */
    @Override
    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {

        /**
         * 1、手机设备信息的处理流程
         */
        if (item.getItemId() == type_0) {
            // Sends the device-info string as a text message with the shared timeout constant; the
            // null callback means the send result goes unobserved.
            final String deviceInfo = OpenIMUtils.getInstance().getDeviceInfo();
            YWMessage msg = createCustomMessage(deviceInfo);

            conversation.getMessageSender().sendMessage(msg, OpenIMUtils.MESSAGE_TIPS_TIMEOUT, null);
        }

        /**
         * 2、位置的处理流程 ①、获取到地理位置信息 ②、发送地理位置消息
         */
        if (type_1 == item.getItemId()) {
            // Reads the last stored location, defaulting to 0.0. A geo message goes out only when
            // both coordinates are non-zero, so a stored latitude of 0.0 shows the toast instead.
            double latitude = PreferenceUtils.getDouble("lat_pref", 0.0);
            double longitude = PreferenceUtils.getDouble("lng_pref", 0.0);
            String wholeAddress = PreferenceUtils.getString("address_pref", "");
            if (latitude != 0.0 && longitude != 0.0) {
                // 发送位置消息
                YWMessage message = YWMessageChannel.createGeoMessage(latitude, longitude, wholeAddress);
                conversation.getMessageSender().sendMessage(message, OpenIMUtils.MESSAGE_TIPS_TIMEOUT, null);


            } else {
                ToastUtils.show("未能定位到您的位置");
            }
        }

    }
}
