/*
 * Models a product read from JSON by Gson under the SerializedName keys and carried between
 * Android components as a Parcelable. status() derives one display state from the shelf flag,
 * discount end time against server time, stock, price floor and the skimmed flag, and
 * statusString() and ItemBuyView turn that state into labels and button states. toTicketMenuBean
 * converts the detail menus into ticket Menu and MenuItem objects. updateWith copies a few live
 * fields from a fresher copy of the same item. writeToParcel and the Parcel constructor must keep
 * exactly the same field order.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.R;
import com.telbero.android.ticket.model.Menu;
import com.telbero.android.ticket.model.MenuItem;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.ui.detail.model.DetailMenu;
import com.telbero.android.ui.detail.model.DetailMenuItem;
import com.telbero.android.ui.detail.model.TicketInfo;
import com.telbero.android.utils.FormatterUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商品
 */
public class Item implements Parcelable{
    /**
     * Banner value for adType, which starts at -1 so it matches no ad type until it is set.
     */
    public static final int AD_TYPE_BANNER = 0;
    /**
     * Defaults to true, so an item whose JSON lacks is_on_shelf counts as on shelf, since Gson
     * builds through the no-arg constructor and keeps this initializer; status() returns OFF_SHELF
     * only when this is false.
     */
    @SerializedName("is_on_shelf")
    public boolean isOnShelf = true;
    @SerializedName("bargain_count")
    public int bargainCount;// 砍价次数
    public int weight;// 权重
    public double bargainRange;// 可以砍价的范围
    public String name;// 商品名字
    public String description;// 商品描述
    @SerializedName("current_price")
    public double currentPrice;// 当前优惠价格
    @SerializedName("market_price")
    public double listPrice;// 市场价
    @SerializedName("floor_price")
    public double lowestPrice;// 最低价
    public double distance;// 离门店距离
    @SerializedName("type")
    public int type;
    @SerializedName("stock_status")
    public String stockStatus;// 库存描述
    @SerializedName("ad")
    public Promotion itemAdvertisement;
    @SerializedName("redeem_period")
    public int redeemPeriod; // 有效期
    @SerializedName("allow_take_out")
    public int takeOutAllowed; // 是否能外带
    @SerializedName("need_book")
    public int bookingRequired;// 是否需要预定
    @SerializedName("refund_type")
    public int refundType;// 是否能退款
    @SerializedName("freeze_period")
    public int freezePeriod;// 退款期限
    @SerializedName("images")
    public String[] images;
    @SerializedName("special_tips_array")
    public ArrayList<PrePayment.TextIcon> specialTipsArray;
    @SerializedName("discount_start_time")
    public long discountStartTime; // 优惠开始的时间
    @SerializedName("discount_end_time")
    public long discountEndTime; // 优惠结束的时间
    /**
     * Has no SerializedName, so Gson matches it by the field name itself; it is still carried
     * through the Parcel.
     */
    public boolean isBargining;
    public int id;
    @SerializedName("ico")
    public String subIcon;
    @SerializedName("delivery_type")
    public int deliveryType;// 配送类型
    @SerializedName("left")
    public int inStock;// 剩余库存
    @SerializedName("like")
    public int likesCount;// 赞的数量
    @SerializedName("tips")
    public String tips; // 提示内容，如：每人每天限买1万张
    @SerializedName("more_info")
    public String moreInfo;// 查看详细信息
    @SerializedName("rules")
    public String[] rules;// 查看详细规则
    public int adType = -1; // ad类型
    @SerializedName("branches")
    public Outlet[] outlets; // 店铺列表
    @SerializedName("comments")
    public Comment[] comments; // 点评列表
    @SerializedName("tips_array")
    public String[] tipsArray; // 查看更多信息内容，如，不可外带
    @SerializedName("discount")
    public double discount; // 折扣
    /**
     * status() compares this with discountEndTime, so both must arrive in the same time unit.
     */
    @SerializedName("server_time")
    public long serverTime;
    public float rating;   // 评分
    public boolean thumbnailLoadFailed;
    @SerializedName("comments_limit")
    public int commentLimit;// 可评价次数限制
    @SerializedName("comments_count")
    public int commentCount;// 总的点评次数
    /**
     * Filled only by initBuyPrice from currentPrice; updateWith does not refresh it.
     */
    public double buyPrice;// 购买价格
    /**
     * Once the earlier checks pass, status() returns SKIM while this is false and SPREAD once it
     * is true.
     */
    @SerializedName("bargain")
    public boolean skimmed;// 优惠
    @SerializedName("vendor_coupon")
    public int vendorCoupon;// 优惠券
    @SerializedName("coup_coupon")
    public int coupCoupon; // 券的数量
    @SerializedName("cb_types")
    public int[] cbTypes;
    @SerializedName("promo_activity")
    public Promo[] promos;
    @SerializedName("countdown_redeem_end_time")
    public int redeemEndTime;
    public boolean online;
    @SerializedName("campaign_branch_list")
    public CampaignBranch[] campaignBranches;
    @SerializedName("menus")
    public ArrayList<DetailMenu> menus;
    @SerializedName("share_info")
    public ShareData shareInfo;
    @SerializedName("coup_activity")
    public ArrayList<TicketInfo> coupActivity;// 活动劵列表
    @SerializedName("coupon_activity")
    public ArrayList<TicketInfo> couponActivity;// 代金劵劵列表
    @SerializedName("activity_list")
    public ArrayList<TicketInfo> activityList;//活动列表
    @SerializedName("price_tips")
    public String priceTtips;
    @SerializedName("services")
    public ArrayList<Services> services;// 商品服务
    @SerializedName("service_wechat")
    public ServiceWechat wechat;// 微信
    @SerializedName("has_favorite")
    public boolean favorited;// 是否已收藏
    public Item() {
    }

    /**
     * Returns currentPrice, not the buyPrice field; ItemBuyView shows this value as the price.
     */
    public double getBuyPrice() {
        return currentPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * The pattern has no required digits and at most four decimals, so 8.0 gives "8", 7.5 gives
     * "7.5" and 9.25 gives "9.25".
     */
    public String getDiscount() {
        DecimalFormat decimalFormat = new DecimalFormat("###.####");
        return decimalFormat.format(discount);
    }

    /**
     * Joins the two formatted times with a full-width tilde and appends 可兑换; both ends go through
     * the same FormatterUtils.formatTime call.
     */
    public String getDiscountUserTime() {
        return FormatterUtils.formatTime(discountStartTime) + "～" + FormatterUtils.formatTime(discountEndTime) + "可兑换";
    }

    /**
     * Returns the first branch, or null when outlets is null or empty.
     */
    public Outlet getOutlet() {
        return outlets != null && outlets.length > 0 ? outlets[0] : null;
    }

    public ServiceWechat getWechat() {
        return wechat;
    }

    /**
     * The bottom bar's collect icon for the current favorited state.
     */
    public int getWishIcon() {
        return favorited ? R.drawable.ic_merchant_collected_black : R.drawable.ic_merchant_collect_gray;
    }

    /**
     * Copies currentPrice into buyPrice; call it again after currentPrice changes, because
     * updateWith changes currentPrice alone.
     */
    public void initBuyPrice() {
        buyPrice = getCurrentPrice();
    }

    /**
     * Any nonzero value, positive or negative, means take-out is allowed.
     */
    public boolean isAllowTakeout() {
        return takeOutAllowed != 0;
    }

    /**
     * Only a positive refundType counts as refundable; zero and negative values do not.
     */
    public boolean isCanRefund() {
        return refundType > 0;
    }

    /**
     * Any positive weight marks the item as top; zero or negative weights do not.
     */
    public boolean isTop() {
        return weight > 0;
    }

    public void setWechat(ServiceWechat wechat) {
        this.wechat = wechat;
    }

    /**
     * Checks run in a fixed order and the first match wins, so an off-shelf item that is also sold
     * out reports OFF_SHELF. Only OFF_SHELF, BUY_END, SOLD, LOWEST, SKIM and SPREAD can come out.
     */
    public Status status() {
        if (!isOnShelf) {
            return Status.OFF_SHELF;
        }
        // The comparison is strict: when discountEndTime equals serverTime the item is not yet
        // BUY_END.
        if (discountEndTime < serverTime) {
            return Status.BUY_END;
        }
        // Only exactly zero counts as sold out; a negative inStock passes on to the price checks.
        if (inStock == 0) {
            return Status.SOLD;
        }
        // A price at or under the floor wins over the skimmed flag, e.g. currentPrice 10 with
        // lowestPrice 10 gives LOWEST whatever skimmed is.
        if (currentPrice <= lowestPrice) {
            return Status.LOWEST;
        }
        if (!skimmed) {
            return Status.SKIM;
        }
        return Status.SPREAD;
    }

    /**
     * OFF_SHELF and BUY_END have no case here, so they map to 未知 together with any other value.
     */
    public String statusString() {
        switch (status()) {
            case SOLD:
                return "抢完了";
            case SKIM:
                return "优惠点";
            case LOWEST:
                return "马上抢";
            case SPREAD:
                return "再优惠";
            default:
                return "未知";
        }
    }

    /**
     * Nine states, of which status() produces six; ItemBuyView.refresh switches on these values to
     * set the buy button.
     */
    public enum Status {
        SKIM,
        SPREAD,
        LOWEST,
        SOLD,
        OFF_SHELF,
        FINISH_DOWN,
        ONGOING,
        NOT_STARTED,
        BUY_END;

    }

    @Override
    public String toString() {
        // Prints only description and menus, none of the other fields.
        return "Item{" +
                "description='" + description + '\'' +
                ", menus=" + menus +
                '}';
    }

    /**
     * Always returns a new list, empty when menus is null or empty. Each DetailMenu becomes one
     * Menu with its name, and its items are copied by name and price. A menu with null or empty
     * items is still added, but setItems is never called for it. Example: two menus, one with
     * three items and one with none, give two Menus, the first holding three MenuItems.
     */
    public ArrayList<Menu> toTicketMenuBean() {
        ArrayList<Menu> menuList = new ArrayList<>();
        if (this.menus == null || this.menus.isEmpty()) {
            return menuList;
        }
        for (DetailMenu dm : menus) {
            Menu menuBean = new Menu();
            menuBean.setName(dm.name);
            if (dm.items != null && !dm.items.isEmpty()) {
                ArrayList<MenuItem> menuItemList = new ArrayList<>();
                for (DetailMenuItem dmi : dm.items) {
                    MenuItem item = new MenuItem();
                    item.setName(dmi.name);
                    item.setPrice(dmi.price);
                    menuItemList.add(item);
                }
                if (!menuItemList.isEmpty()) {
                    menuBean.setItems(menuItemList);
                }
            }
            menuList.add(menuBean);
        }
        return menuList;
    }

    // 更新字段：优惠价、库存、赞的数量和砍价状态
    public void updateWith(Item item) {
        currentPrice = item.currentPrice;
        inStock = item.inStock;
        likesCount = item.likesCount;
        skimmed = item.skimmed;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field that is added,
     * removed or moved must change both methods together, or every later value is read from the
     * wrong position.
     */
    public Item(Parcel in) {
        this.isBargining = in.readByte() != 0;
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.images = in.createStringArray();
        this.isNew = in.readByte() != 0;
        this.subIcon = in.readString();
        this.listPrice = in.readDouble();
        this.currentPrice = in.readDouble();
        this.lowestPrice = in.readDouble();
        this.distance = in.readDouble();
        this.deliveryType = in.readInt();
        this.inStock = in.readInt();
        this.likesCount = in.readInt();
        this.takeOutAllowed = in.readInt();
        this.redeemPeriod = in.readInt();
        this.bookingRequired = in.readInt();
        this.refundType = in.readInt();
        this.skimmed = in.readByte() != 0;
        // writeTypedArray writes -1 for a null array, so createTypedArray gives back null here
        // rather than an empty array.
        this.outlets = in.createTypedArray(Outlet.CREATOR);
        this.comments = in.createTypedArray(Comment.CREATOR);
        this.tipsArray = in.createStringArray();
        // Uses Promotion's class loader to find the creator of the stored Parcelable.
        this.itemAdvertisement = in.readParcelable(Promotion.class.getClassLoader());
        this.tips = in.readString();
        this.moreInfo = in.readString();
        this.thumbnailLoadFailed = in.readByte() != 0;
        this.isOnShelf = in.readByte() != 0;
        this.bargainRange = in.readDouble();
        this.redeemEndTime = in.readInt();
        this.commentCount = in.readInt();
        this.commentLimit = in.readInt();
        this.freezePeriod = in.readInt();
        this.rating = in.readFloat();
        this.type = in.readInt();
        this.buyPrice = in.readDouble();
        this.weight = in.readInt();
        this.bargainCount = in.readInt();
        this.stockStatus = in.readString();
        this.promos = in.createTypedArray(Promo.CREATOR);
        this.discount = in.readDouble();
        this.discountStartTime = in.readLong();
        this.discountEndTime = in.readLong();
        this.serverTime = in.readLong();
        this.vendorCoupon = in.readInt();
        this.cbTypes = in.createIntArray();
        this.campaignBranches = in.createTypedArray(CampaignBranch.CREATOR);
        this.menus = in.createTypedArrayList(DetailMenu.CREATOR);
        this.coupActivity = in.createTypedArrayList(TicketInfo.CREATOR);
        this.couponActivity = in.createTypedArrayList(TicketInfo.CREATOR);
        this.activityList = in.createTypedArrayList(TicketInfo.CREATOR);
        this.coupCoupon = in.readInt();
        this.shareInfo = in.readParcelable(ShareData.class.getClassLoader());
        this.rules = in.createStringArray();
        this.services = in.createTypedArrayList(Services.CREATOR);
        // wechat travels as a Java Serializable rather than a Parcelable, so ServiceWechat must be
        // Serializable for writeSerializable and this cast to work.
        this.wechat = (ServiceWechat) in.readSerializable();
        this.priceTtips = in.readString();
        this.online = in.readByte() != 0;
        this.favorited = in.readByte() != 0;
    }

    /**
     * Declared down here but sixth in parcel order, right after images.
     */
    @SerializedName("is_new")
    public boolean isNew;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor field for field; each boolean goes as a single
     * byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isBargining ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeStringArray(this.images);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.subIcon);
        dest.writeDouble(this.listPrice);
        dest.writeDouble(this.currentPrice);
        dest.writeDouble(this.lowestPrice);
        dest.writeDouble(this.distance);
        dest.writeInt(this.deliveryType);
        dest.writeInt(this.inStock);
        dest.writeInt(this.likesCount);
        dest.writeInt(this.takeOutAllowed);
        dest.writeInt(this.redeemPeriod);
        dest.writeInt(this.bookingRequired);
        dest.writeInt(this.refundType);
        dest.writeByte(this.skimmed ? (byte) 1 : (byte) 0);
        dest.writeTypedArray(this.outlets, flags);
        dest.writeTypedArray(this.comments, flags);
        dest.writeStringArray(this.tipsArray);
        dest.writeParcelable(this.itemAdvertisement, flags);
        dest.writeString(this.tips);
        dest.writeString(this.moreInfo);
        dest.writeByte(this.thumbnailLoadFailed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOnShelf ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.bargainRange);
        dest.writeInt(this.redeemEndTime);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.commentLimit);
        dest.writeInt(this.freezePeriod);
        dest.writeFloat(this.rating);
        dest.writeInt(this.type);
        dest.writeDouble(this.buyPrice);
        dest.writeInt(this.weight);
        dest.writeInt(this.bargainCount);
        dest.writeString(this.stockStatus);
        dest.writeTypedArray(this.promos, flags);
        dest.writeDouble(this.discount);
        dest.writeLong(this.discountStartTime);
        dest.writeLong(this.discountEndTime);
        dest.writeLong(this.serverTime);
        dest.writeInt(this.vendorCoupon);
        dest.writeIntArray(this.cbTypes);
        dest.writeTypedArray(this.campaignBranches, flags);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null.
        dest.writeTypedList(this.menus);
        dest.writeTypedList(this.coupActivity);
        dest.writeTypedList(this.couponActivity);
        dest.writeTypedList(this.activityList);
        dest.writeInt(this.coupCoupon);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeStringArray(this.rules);
        dest.writeTypedList(this.services);
        dest.writeSerializable(this.wechat);
        dest.writeString(this.priceTtips);
        dest.writeByte(this.online ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorited ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up this static field by name to rebuild Items from a Parcel, for example from
     * intent extras.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
