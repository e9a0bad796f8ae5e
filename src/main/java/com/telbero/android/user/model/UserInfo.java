/*
 * Holds a user profile parsed by Gson and keeps one copy cached in the static userInfo field,
 * backed by the JSON string stored in preferences under key:user:info. getSavedUserInfo serves the
 * cache or fills it from that string. syncUserInfo copies fields into the User model and then
 * calls saveUserInfo, which writes the JSON and makes this instance the cache. clearUserInfo
 * empties both the stored string and the cache. isMemberVIP and isMemberVIPMax read the level of
 * the fx_user_info_new object, and the nested classes map the nested JSON objects.
 */
package com.telbero.android.user.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.telbero.android.model.Oauth;
import com.telbero.android.model.User;
import com.telbero.android.utils.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable {

    /**
     * Process-wide cache shared by every caller; once set, getSavedUserInfo returns it without
     * re-reading preferences, so a change made only to the stored string is not seen until
     * clearUserInfo runs.
     */
    public static UserInfo userInfo;

    /**
     * Returns null when the key is absent, holds an empty string, or holds JSON that Gson cannot
     * parse.
     */
    public static UserInfo getSavedUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        try {
            // A null default lets a missing key and the empty string left by clearUserInfo fail
            // the same isEmpty check.
            String userInfoExt = PreferenceUtils.getString("key:user:info", null);
            if (!TextUtils.isEmpty(userInfoExt)) {
                Gson gson = new Gson();
                // The parsed object is stored in the cache before it is returned, so the next call
                // skips parsing.
                userInfo = gson.fromJson(userInfoExt, UserInfo.class);
                synchronized (UserInfo.class) {
                    return userInfo;
                }
            } else {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * True only when a saved profile exists, its new member object is present and its level is at
     * least 1; for example, level 0 or a missing object gives false, and level 1 gives true.
     */
    public static boolean isMemberVIP() {
        UserInfo savedUserInfo = UserInfo.getSavedUserInfo();
        if (savedUserInfo == null ||
                savedUserInfo.getFxMemberInfoNew() == null ||
                savedUserInfo.getFxMemberInfoNew().getLevel() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same test with a threshold of 2: level 1 passes isMemberVIP but not this one, while level 2
     * or more passes both.
     */
    public static boolean isMemberVIPMax() {
        UserInfo savedUserInfo = UserInfo.getSavedUserInfo();
        if (savedUserInfo == null ||
                savedUserInfo.getFxMemberInfoNew() == null ||
                savedUserInfo.getFxMemberInfoNew().getLevel() < 2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        // Writes an empty string rather than removing the key, and getSavedUserInfo treats that as
        // absent. If the write throws, the cache is not cleared either.
        try {
            PreferenceUtils.putString2("key:user:info", "");
            userInfo = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String avatar;
    public double balance;
    @SerializedName("banner")
    public BannerModel banner;
    public String email;
    public int enabled;
    /**
     * An int here, and copied into User.id by syncUserInfo.
     */
    public int id;

    public String mobile;

    public boolean signed;
    public String username;
    @SerializedName("wechat_openid")
    public String wechatOpenId;
    @SerializedName("wechat_id")
    public String wechatId;
    @SerializedName("share_code")
    public String  shareCode;
    /**
     * recommend_user_coin lands in userCoin, a separate counter from coin.
     */
    @SerializedName("recommend_user_coin")
    public int userCoin;
    public int coin;
    @SerializedName("coupon_count")
    public int couponCount;
    @SerializedName("today_bargain_count")
    public int bargainCount;
    @SerializedName("user_favorite_count")
    public int favoriteCount;
    /**
     * Orders from wait_redeem_order, each mapped by OrderItem.
     */
    @SerializedName("wait_redeem_order")
    public ArrayList<OrderItem> waitRedeemOrder;
    public ArrayList<Oauth> oauthes;
    public Commission commission;
    @SerializedName("coin_total_gain")
    public int coinTotalGain;

    @SerializedName("fx_user_info")
    public FxMemberInfo fxMemberInfo;//老的分销员信息

    /**
     * Both member objects share the FxMemberInfo type; in this class the VIP checks and
     * clearLocalFxNotifyInfo read only this newer one.
     */
    @SerializedName("fx_user_info_new")
    public FxMemberInfo fxMemberInfoNew;//新的分销员信息

    /**
     * Plain counts read from their own keys; nothing here checks them against the size of
     * waitRedeemOrder.
     */
    @SerializedName("to_redeem_order_count")
    public int toRedeemOrderCount;

    @SerializedName("to_comment_order_count")
    public int toCommentOrderCount;

    /**
     * Maps the commission object, whose one field is available_amount.
     */
    public static class Commission implements Serializable {

        /**
         * 分销佣金总额
         */
        @SerializedName("available_amount")
        public int availableAmount;

        public int getAvailableAmount() {
            return availableAmount;
        }

        public void setAvailableAmount(int availableAmount) {
            this.availableAmount = availableAmount;
        }

    }

    /**
     * Maps each member-info object. The yes/no flags are stored as 0 or 1 ints, level drives the
     * outer class's VIP checks, and any key absent from the JSON leaves its field at 0 or null.
     */
    public static class FxMemberInfo implements Serializable {

        /**
         * 成员等级名称
         */
        @SerializedName("level_name")
        public String levelName;

        /**
         * 成员等级ID
         */
        @SerializedName("level")
        public int level;

        /**
         * 分销的当级佣金比例
         */
        @SerializedName("commission_rate")
        public int commissionRate;

        /**
         * 0, 1是否是会员
         */
        @SerializedName("is_member")
        public int member;

        /**
         * 0，1是否手机注册用户
         */
        @SerializedName("is_register_member")
        public int registerMember;

        /**
         * 0，1是否可以提现
         */
        @SerializedName("enable_withdraw")
        public int enableWithdraw;

        /**
         * tips
         */
        @SerializedName("tips")
        public String tips;

        /**
         * 会员等级提示
         */
        @SerializedName("member_level_tips")
        public String memberLevelTips;


        /**
         * 是否结算
         */
        @SerializedName("settled")
        public int settled;

        /**
         * 当前成员动态信息
         */
        @SerializedName("notify")
        public NotifyInfo notifyInfo;

        /**
         * 推荐会员等级
         */
        @SerializedName("user_level")
        public int userLevel;

        /**
         * 提现的总佣金=可用和提现中的佣金总额
         */
        @SerializedName("withdrawal_balance_amount")
        public int withdrawalBalanceAmount;

        /**
         * 即将到帐（预计收益）:该等级周期的累计可获得的未结算积分
         */
        @SerializedName("future_income")
        public int futureIncome;

        /**
         * 图标列表
         */
        @SerializedName("icon_list")
        public ArrayList<IconItem> iconList;

        /**
         * 目前等级期间消费累计
         */
        @SerializedName("current_level_consumption_amount")
        public int currentLevelConsumptionAmount;

        /**
         * 最高可达等级升级标准
         */
        @SerializedName("current_level_upgrade_amount")
        public int currentLevelUpgradeAmount;

        /**
         * 升级所需金额差
         */
        @SerializedName("difference_amount")
        public int differenceAmount;

        /**
         * 累计收益：历史上获取的到笔到账积分（可累计到提交）
         */
        @SerializedName("cumulative_amount")
        public int cumulativeAmount;

        public int getCommissionRate() {
            return commissionRate;
        }

        public int getCumulativeAmount() {
            return cumulativeAmount;
        }

        public int getCurrentLevelConsumptionAmount() {
            return currentLevelConsumptionAmount;
        }

        public int getCurrentLevelUpgradeAmount() {
            return currentLevelUpgradeAmount;
        }

        public int getDifferenceAmount() {
            return differenceAmount;
        }

        public int getEnableWithdraw() {
            return enableWithdraw;
        }

        public int getFutureIncome() {
            return futureIncome;
        }

        /**
         * Returns the list itself, so changes through it alter this object and are written by the
         * next saveUserInfo.
         */
        public ArrayList<IconItem> getIconList() {
            return iconList;
        }

        /**
         * Read by isMemberVIP (passes at 1 or more) and isMemberVIPMax (passes at 2 or more).
         */
        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }

        public int getMember() {
            return member;
        }

        public String getMemberLevelTips() {
            return memberLevelTips;
        }

        /**
         * Becomes null on the new member object after clearLocalFxNotifyInfo.
         */
        public NotifyInfo getNotifyInfo() {
            return notifyInfo;
        }

        public int getRegisterMember() {
            return registerMember;
        }

        public int getSettled() {
            return settled;
        }

        public String getTips() {
            return tips;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public int getWithdrawalBalanceAmount() {
            return withdrawalBalanceAmount;
        }

        public void setCommissionRate(int commissionRate) {
            this.commissionRate = commissionRate;
        }

        public void setCumulativeAmount(int cumulativeAmount) {
            this.cumulativeAmount = cumulativeAmount;
        }

        public void setCurrentLevelConsumptionAmount(int currentLevelConsumptionAmount) {
            this.currentLevelConsumptionAmount = currentLevelConsumptionAmount;
        }

        public void setCurrentLevelUpgradeAmount(int currentLevelUpgradeAmount) {
            this.currentLevelUpgradeAmount = currentLevelUpgradeAmount;
        }

        public void setDifferenceAmount(int differenceAmount) {
            this.differenceAmount = differenceAmount;
        }

        public void setEnableWithdraw(int enableWithdraw) {
            this.enableWithdraw = enableWithdraw;
        }

        public void setFutureIncome(int futureIncome) {
            this.futureIncome = futureIncome;
        }

        public void setIconList(ArrayList<IconItem> iconList) {
            this.iconList = iconList;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public void setMember(int member) {
            this.member = member;
        }

        public void setMemberLevelTips(String memberLevelTips) {
            this.memberLevelTips = memberLevelTips;
        }

        public void setNotifyInfo(NotifyInfo notifyInfo) {
            this.notifyInfo = notifyInfo;
        }

        public void setRegisterMember(int registerMember) {
            this.registerMember = registerMember;
        }

        public void setSettled(int settled) {
            this.settled = settled;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public void setWithdrawalBalanceAmount(int withdrawalBalanceAmount) {
            this.withdrawalBalanceAmount = withdrawalBalanceAmount;
        }
    }

    /**
     * One entry of icon_list, holding an icon string and a title.
     */
    public static class IconItem implements Serializable {

        public String icon;
        public String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Maps the notify object; clearLocalFxNotifyInfo removes it as a whole.
     */
    public static class NotifyInfo implements Serializable {

        /**
         * Uses the same commission_rate key as FxMemberInfo but holds it as a String, keeping the
         * value as text.
         */
        @SerializedName("commission_rate")
        public String commissionRate;

        /**
         * 通知内容
         */
        @SerializedName("notify_content")
        public String notifyContent;

        /**
         * notify id
         */
        @SerializedName("notify_id")
        public String notifyId;

        public String getCommissionRate() {
            return commissionRate;
        }

        public String getNotifyContent() {
            return notifyContent;
        }

        public String getNotifyId() {
            return notifyId;
        }

        public void setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
        }

        public void setNotifyContent(String notifyContent) {
            this.notifyContent = notifyContent;
        }

        public void setNotifyId(String notifyId) {
            this.notifyId = notifyId;
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public double getBalance() {
        return balance;
    }

    public BannerModel getBanner() {
        return banner;
    }

    public int getBargainCount() {
        return bargainCount;
    }

    public int getCoin() {
        return coin;
    }

    public int getCoinTotalGain() {
        return coinTotalGain;
    }

    public Commission getCommission() {
        return commission;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public String getEmail() {
        return email;
    }

    public int getEnabled() {
        return enabled;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public FxMemberInfo getFxMemberInfo() {
        return fxMemberInfo;
    }

    /**
     * The object every membership check in this class reads.
     */
    public FxMemberInfo getFxMemberInfoNew() {
        return fxMemberInfoNew;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public ArrayList<Oauth> getOauthes() {
        return oauthes;
    }

    public String getShareCode() {
        return shareCode;
    }

    public int getToCommentOrderCount() {
        return toCommentOrderCount;
    }

    public int getToRedeemOrderCount() {
        return toRedeemOrderCount;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public String getUsername() {
        return username;
    }

    public ArrayList<OrderItem> getWaitRedeemOrder() {
        return waitRedeemOrder;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBanner(BannerModel banner) {
        this.banner = banner;
    }

    public void setBargainCount(int bargainCount) {
        this.bargainCount = bargainCount;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCoinTotalGain(int coinTotalGain) {
        this.coinTotalGain = coinTotalGain;
    }

    public void setCommission(Commission commission) {
        this.commission = commission;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFxMemberInfo(FxMemberInfo fxMemberInfo) {
        this.fxMemberInfo = fxMemberInfo;
    }

    public void setFxMemberInfoNew(FxMemberInfo fxMemberInfoNew) {
        this.fxMemberInfoNew = fxMemberInfoNew;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOauthes(ArrayList<Oauth> oauthes) {
        this.oauthes = oauthes;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public void setToCommentOrderCount(int toCommentOrderCount) {
        this.toCommentOrderCount = toCommentOrderCount;
    }

    public void setToRedeemOrderCount(int toRedeemOrderCount) {
        this.toRedeemOrderCount = toRedeemOrderCount;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWaitRedeemOrder(ArrayList<OrderItem> waitRedeemOrder) {
        this.waitRedeemOrder = waitRedeemOrder;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    /**
     * Copies profile fields into the logged-in User, or into a new User when none is logged in,
     * and calls synchronize on it. The finally block then saves this profile whatever happened
     * during the copy.
     */
    public void syncUserInfo() {
        try {
            User user = User.getLoggedInUser();
            if (user == null) {
                user = new User();
            }
            user.id = id;
            user.balance = balance;
            user.shareCode = shareCode;
            user.coin = coin;
            user.oauthList = oauthes;
            // Names differ between the two models: avatar goes to headUrl and username goes to
            // nickName.
            user.headUrl = avatar;
            user.nickName = username;
            user.userCoin = userCoin;
            // A null or empty mobile leaves the User's number unchanged. Parsing to long drops
            // leading zeros, so "0123" becomes 123. A non-numeric value throws, which skips
            // synchronize while the fields above stay set on the User object.
            if (!TextUtils.isEmpty(mobile)) {
                user.mobile = Long.parseLong(mobile);
            }
            user.synchronize();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs even when parsing or synchronize fails, so the stored JSON and the cache still
            // reflect this profile.
            saveUserInfo();
        }
    }

    /**
     * Serializes this whole object, nested members included, to JSON under the key that
     * getSavedUserInfo reads. Gson skips static fields by default, so the userInfo cache is not
     * written into it. This instance then becomes the cache, so later edits to it are seen by
     * every getSavedUserInfo caller.
     */
    private void saveUserInfo() {
        try {
            Gson gson = new Gson();
            PreferenceUtils.putString2("key:user:info", gson.toJson(UserInfo.this));
            // If toJson or the write throws, the catch skips this assignment and the previous
            // cache stays.
            synchronized (this) {
                userInfo = this;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空本地缓存的分销员通知消息
     */
    public void clearLocalFxNotifyInfo() {
        // Does nothing when fxMemberInfoNew is null, so no save happens; the notify object of the
        // old fxMemberInfo is never touched.
        try {
            if (fxMemberInfoNew != null) {
                fxMemberInfoNew.setNotifyInfo(null);
                saveUserInfo();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
