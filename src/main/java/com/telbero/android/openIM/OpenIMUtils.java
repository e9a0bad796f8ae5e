package com.telbero.android.openIM;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.wxlib.util.SysUtil;
import com.telbero.android.AiQGApplication;
import com.telbero.android.R;
import com.telbero.android.model.Order;
import com.telbero.android.model.User;
import com.telbero.android.utils.FormatterUtils;
import com.telbero.android.utils.PreferenceUtils;
import com.telbero.android.utils.SystemUtils;
import com.sina.weibo.sdk.utils.LogUtil;

public class OpenIMUtils {

    private static OpenIMUtils instance;
    private YWIMKit imKit;
    private User loggedUser;

   //openIM账号
    private String openIMAccount = "123456";

    //密码
    private String shareCode = "123456";

    public static final int MESSAGE_TIPS_TIMEOUT = 100;

    public static final String IQG_MSG_TYPE_DEV = "device";
    public static final String IQG_MSG_TYPE_GEO = "geo";


    private OpenIMUtils() {
    }

    public static synchronized OpenIMUtils getInstance() {
        if (instance == null) {
            instance = new OpenIMUtils();
        }
        return instance;
    }

    public void init(Application application) {
        Log.d("OpenIM", "start init OpenIMSDK.");
        YWAPI.init(application, "YOUR_OPENIM_APP_KEY");
        initIMKit();

    }

    private void initIMKit() {
        Log.d("OpenIM", "start init IMKIT.");
        loggedUser = User.getLoggedInUser();
        if (loggedUser == null) {
            loggedUser = User.getAutoLoginUser();
        }
        if (loggedUser != null) {
            openIMAccount = loggedUser.openIMAccount == null ? String
                    .valueOf(loggedUser.id) : loggedUser.openIMAccount;
            shareCode = loggedUser.shareCode;
            Log.d("OpenIM", "mUser.openIMAccount = " + loggedUser.openIMAccount + ",mUser.id = " + loggedUser.id);
        } else {
            LogUtil.c("OpenIM", "mUser is null");
        }
        imKit = YWAPI.getIMKitInstance(openIMAccount, "YOUR_OPENIM_APP_KEY");
        imKit.setEnableNotification(true);//设置可接受消息的小贴士
        imKit.setAppName(AiQGApplication.getInstance().getString(R.string.app_name));
        imKit.setResId(R.drawable.ic_launcher_new);


    }

    public YWIMKit getIMKit() {
        return imKit;
    }

    public interface OnLoginSuc{
        void onLoginErr();
        void onLoginSuc();
    }

    public void login(final OnLoginSuc loginListener) {
        Log.d("OpenIM", "openim start login.");
        if (imKit != null) {
            if ("123456".equals(openIMAccount) && "123456".equals(shareCode)) {
                loggedUser = User.getLoggedInUser();
                if (loggedUser == null) {
                    loggedUser = User.getAutoLoginUser();
                }
                if(loggedUser==null){
                    LogUtil.c("OpenIM", "mUser is null");
                    return;
                }
                openIMAccount = loggedUser.openIMAccount == null ? String
                        .valueOf(loggedUser.id) : loggedUser.openIMAccount;
                shareCode = loggedUser.shareCode;
                Log.d("OpenIM", "mUser.openIMAccount = " + loggedUser.openIMAccount + ",mUser.id = " + loggedUser.id);
            }

            SysUtil.setCnTaobaoInit(true);
            YWLoginParam loginParam = YWLoginParam.createLoginParam(openIMAccount, shareCode);
            imKit.getLoginService().login(loginParam, new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    Log.d("OpenIM", "openim login success.");
                    if(loginListener!=null){
                        loginListener.onLoginSuc();
                    }
                    // 开始同步联系人
                    imKit.getIMCore().getContactManager()
                            .setContactProfileCallback(new IYWContactProfileCallback() {
                                @Override
                                public IYWContact onFetchContactInfo(String userId) {
                                    return new OpenIMUser(userId);
                                }

                                @Override
                                public Intent onShowProfileActivity(String userId) {
                                    return null;
                                }
                            });
                }

                @Override
                public void onError(int errCode, String description) {

                    // 如果登录失败，errCode为错误码,description是错误的具体描述信息
                    android.util.Log.e("TAG", "errCode: " + errCode + " description: " + description);
                    // 错误码为-4时通知监听者
                    if (errCode == -4) {
                        if(loginListener!=null){
                            loginListener.onLoginErr();
                        }
                    }


                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    public void openServiceChat(Context context) {
        Log.d("OpenIM", "dochatWithServer");
        if (imKit != null) {
            EServiceContact contact = YWContactFactory.createEServiceContact("staff0001", 157450847);
            Intent intent = imKit.getChattingActivityIntent(contact);
            context.startActivity(intent);
        }

    }
    private static class OpenIMUser implements IYWContact {
        private User user = User.getLoggedInUser();
        private String userName;

        public OpenIMUser(String userName) {
            if (user == null)
                user = User.getAutoLoginUser();
            this.userName = userName;
        }

        /**
         * @return 用户id
         */
        @Override
        public String getUserId() {
            return "staff0001";
        }

        /**
         * @return 应用的appkey
         */
        @Override
        public String getAppKey() {
            return AiQGApplication.getInstance().getString(R.string.openim_appkey);
        }

        /**
         * 设置头像
         *
         * @return 网络图片路径，无可用头像时为null
         */
        @Override
        public String getAvatarPath() {
            if (user != null && !TextUtils.isEmpty(user.headUrl) && !userName.contains("staff0001"))
                return user.headUrl;
            if (userName.contains("staff0001")) {
                return "http://img.example/aliwx_head_kefu.png";
            }
            return null;
        }

        /**
         * 设置好友showName，如果不显示请设置为null。
         *
         * @return 显示的showName
         */
        @Override
        public String getShowName() {

            if (userName.contains("staff0001")) {
                return userName.replace("staff0001", AiQGApplication.getInstance().getString(R.string.contact_online_service));
            }
            return null;
        }
    }

    public void saveOrderFormat(Order order) {
        PreferenceUtils.putString("orderFormatTag", formatOrderInfo(order));
    }

    public String formatOrderInfo(Order order) {
        return AiQGApplication.getInstance().getString(
                R.string.openim_order_format,
                order.id,
                FormatterUtils.format(order.checkoutTotal),
                FormatterUtils.format(order
                        .createAt));
    }

    public boolean hasUnreadMessage() {
        boolean hasUnreadMsg = false;
        try {
            if (imKit != null && imKit.getConversationService() != null) {
                YWConversation needConversation = imKit.getConversationService().getConversation(new EServiceContact("staff0001"));
                if (needConversation != null && needConversation.getUnreadCount() > 0) {
                    hasUnreadMsg = true;
                }
            }
        } catch (NullPointerException e) {

        }
        return hasUnreadMsg;
    }

    public String getDeviceInfo() {
        if (loggedUser == null) {
            return AiQGApplication.getInstance().getString(
                    R.string.openim_device_format,
                    Build.MODEL,
                    Build.VERSION.RELEASE,
                    SystemUtils.getVersionName(AiQGApplication.getInstance()),
                    "未知",
                    "未知");
        } else {
            return AiQGApplication.getInstance().getString(
                    R.string.openim_device_format,
                    Build.MODEL,
                    Build.VERSION.RELEASE,
                    SystemUtils.getVersionName(AiQGApplication.getInstance()),
                    String.valueOf(loggedUser.id),
                    loggedUser.mobile == 0 ? "未绑定手机" : loggedUser.mobile);
        }
    }
}
