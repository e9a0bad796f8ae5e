/*
 * Holds one order as Gson fills it from the JSON keys named on its fields, and carries it between
 * Android components as a Parcelable. writeToParcel and readFromParcel move the fields in one
 * fixed sequence, so a field added to one must be added to the other at the same position.
 * status() turns the raw status int into a Status, isInRefundStatus reads refundStatus, and
 * getInfoShowStatus joins both with the start, expiry and server times to pick a string resource
 * of the application. The nested TextIcon and OrderInfo rows are parcelled inside it, and
 * toPaymentTextIconList copies TextIcon rows into the payment model.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.AiQGApplication;
import com.telbero.android.ticket.payment.model.PrePayment;
import com.telbero.android.ui.detail.model.DetailMenu;
import com.telbero.android.utils.FormatterUtils;

import java.util.ArrayList;

public class Order implements Parcelable {

    /**
     * These constants are compared with type (key "type"), not with orderType. Here
     * TYPE_COUNTDOWN is tested in isCountDown and TYPE_DISCOUNT in isDiscount.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_NORMAL_2 = 2;
    public static final int TYPE_COUNTDOWN = 3;
    public static final int TYPE_FREE = 4;
    public static final int TYPE_SHAKE = 6;
    public static final int TYPE_REDEEM = 7;
    public static final int TYPE_DISCOUNT = 9;

    /**
     * Filled from order_info; written near the end of the parcel with writeTypedList and rebuilt
     * through OrderInfo.CREATOR, so a null list comes back null.
     */
    @SerializedName("order_info")
    public ArrayList<OrderInfo> orderDetailInfos;

    @SerializedName("id")
    public int id;

    public String icon;
    public String pic;
    public String title;

    /**
     * Carries no JSON key annotation and is not written to the parcel, so a new Order built from a
     * parcel starts with this false.
     */
    public boolean thumbnailLoadFailed;

    @SerializedName("type")
    public int type;

    /**
     * 商品名称
     */
    @SerializedName("name")
    public String itemName;

    /**
     * Not written to the parcel; an Order rebuilt from a parcel has this null.
     */
    @SerializedName("item")
    public Item extraItem;

    /**
     * 总金额
     */
    @SerializedName("price")
    public double checkoutTotal;

    /**
     * 商品图片路径
     */
    @SerializedName("images")
    public String[] images;

    /**
     * 店铺信息
     */
    @SerializedName("branches")
    public Outlet[] outlets;

    /**
     * 评论信息
     */
    @SerializedName("comments")
    public Comment[] comments;

    /**
     * Read by getInfoShowStatus for a completed order that is already commented. It is not
     * parcelled, so on an Order rebuilt from a parcel that branch yields an empty string even when
     * isCommented is true.
     */
    @SerializedName("my_comment")
    public Comment myComment;

    /**
     * 当前订单状态, 取值见 {@link Status}
     */
    @SerializedName("status")
    public int status;

    /**
     * status的描述文案
     */
    @SerializedName("status_text")
    public String statusText;

    /**
     * 券码
     */
    @SerializedName("redeem_number")
    public String redeemCode;

    /**
     * 二维码url
     */
    @SerializedName("qrcode_url")
    public String qrCodeUrl;

    /**
     * 是否评价
     */
    @SerializedName("is_commented")
    public boolean isCommented;

    /**
     * 使用开始时间(电子券)
     */
    @SerializedName("start_date")
    public long startsAt;

    /**
     * 商品到期时间(电子券)
     */
    @SerializedName("expire_date")
    public long expiresAt;

    /**
     * 服务器时间
     */
    @SerializedName("server_time")
    public long serverTime;

    /**
     * 总金额中使用平台余额的金额
     */
    @SerializedName("account_balance")
    public double userBalance;

    @SerializedName("tips")
    public String tips;

    /**
     * isNeedShowQrcode is true when either this or qrCodeUrl is non-empty.
     */
    @SerializedName("qrcode")
    public String qrCode;

    @SerializedName("qrcode_note")
    public String qrCodeNote;

    @SerializedName("qrcode_name")
    public String qrCodeName;

    /**
     * 是否支持打包
     */
    @SerializedName("allow_take_out")
    public int takeOutAllowed;

    /**
     * 是否需要预约
     */
    @SerializedName("need_book")
    public int bookingRequired;

    /**
     * 预约电话号码
     */
    @SerializedName("tel")
    public String bookingTel;

    /**
     * 商品描述
     */
    @SerializedName("description")
    public String description;

    @SerializedName("freeze_period")
    public int freezePeriod;

    @SerializedName("payment_period")
    public int paymentPeriod;

    @SerializedName("redeem_period")
    public int redeemPeriod;

    @SerializedName("market_price")
    public double listPrice;

    @SerializedName("item_id")
    public int itemId;

    @SerializedName("more_info")
    public String moreInfo;

    @SerializedName("ad")
    public Promotion promotion;

    @SerializedName("refund_type")
    public int refundChannel;

    @SerializedName("refund_way")
    public int refundWay;

    /**
     * Read by isInRefundStatus: any value above 0 except 6 counts as a refund in progress, and
     * getInfoShowStatus gives 4 and 8 their own texts.
     */
    @SerializedName("refund_status")
    public int refundStatus;

    //退款进度列表
    @SerializedName("refund_process")
    public OrderRefundItem[] refunProcess;

    /**
     * 评论数量
     */
    @SerializedName("comments_count")
    public int commentCount;

    /**
     * 评论数量限制
     */
    @SerializedName("comments_limit")
    public int commentLimit;

    @SerializedName("can_comment")
    public boolean canComment;
    /**
     * 星级
     */
    @SerializedName("rating")
    public float rating;

    /**
     * Either this or a PENDING_REFUND status makes isRefundAllwwed true.
     */
    @SerializedName("can_refund")
    public boolean canRefund;

    /**
     * canRefundOrRecovery is true when this is set, even if no refund is allowed.
     */
    @SerializedName("can_correct")
    public boolean canCorrect;

    @SerializedName("countdown_redeem_end_time")
    public int redeemEndTime;

    @SerializedName("redeem_time")
    public String redeemTime;

    /**
     * 退款方式
     */
    @SerializedName("campaignbranch_refund_type")
    public int refundType;

    /**
     * 支持的支付方式数组
     */
    @SerializedName("payment_way")
    public int[] payWays;

    @SerializedName("tips_array")
    public String[] tipsArray;


    @SerializedName("special_tips")
    public ItemTips itemTips;

    /**
     * 是否可删除
     */
    @SerializedName("can_delete")
    public boolean canDelete;

    /**
     * 门店id
     */
    @SerializedName("branch_id")
    public int branchId;

    /**
     * 创建时间
     */
    @SerializedName("created_at")
    public long createAt;

    /**
     * 支付信息
     */
    @SerializedName("payment_record")
    public PaymentRecord[] paymentRecords;

    /**
     * 菜单信息
     */
    @SerializedName("menus")
    public ArrayList<DetailMenu> menus;

    @SerializedName("order_type")
    public int orderType;

    /**
     * Not written to the parcel; only Gson or setShowBarcode sets it, so an Order rebuilt from a
     * parcel reads false.
     */
    @SerializedName("show_barcode")
    public boolean showBarcode;

    @SerializedName("price_text")
    public String priceText; //商品金额描述

    @SerializedName("booking_id")
    public int bookingId;

    @SerializedName("booking_status_text")
    public String bookingStatusText;

    @SerializedName("booking_time")
    public String bookingTime;

    /**
     * Source rows for toPaymentTextIconList; parcelled with writeTypedList and rebuilt through
     * TextIcon.CREATOR.
     */
    @SerializedName("special_tips_array")
    public ArrayList<TextIcon> specialTipsArray;

    @SerializedName("trade_tips")
    public String tradeTips;

    /**
     * Rebuilds an Order by handing the parcel to the Order(Parcel) constructor, which reads fields
     * in the sequence writeToParcel wrote them.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(final Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(final int size) {
            return new Order[size];
        }
    };


    /**
     * Not written to the parcel, so it reads 0 on an Order rebuilt from a parcel.
     */
    @SerializedName("order_waiting_payment")
    public int orderWaitingPayment;

    /**
     * No-argument constructor for building an instance field by field, as Gson does; every field
     * keeps its Java default until set.
     */
    public Order() {
    }

    /**
     * Turns both null and an empty code into an empty string, so callers can use the result
     * without a null check.
     */
    public String getRedeemCode() {
        if (TextUtils.isEmpty(redeemCode)) {
            return "";
        }
        return redeemCode;
    }

    public int getType() {
        return type;
    }

    public boolean isShowBarcode() {
        return showBarcode;
    }

    public boolean isCountDown() {
        return type == TYPE_COUNTDOWN;
    }

    public boolean isDiscount() {
        return type == TYPE_DISCOUNT;
    }

    /**
     * True when a list row offers either of its buttons: report a problem (canCorrect) or refund.
     */
    public boolean canRefundOrRecovery() {
        return canCorrect || isRefundAllwwed();
    }

    /**
     * The status note of a row in the order list named by listType; every list shows the same
     * text as the order detail.
     */
    public String getListShowStatusByType(String listType) {
        return getInfoShowStatus();
    }

    /**
     * Zero means no refund and 6 ends one; for example refundStatus 4 gives true, while 0 or 6
     * gives false.
     */
    public boolean isInRefundStatus() {
        return refundStatus > 0 && refundStatus != 6;
    }

    public void setShowBarcode(boolean showBarcode) {
        this.showBarcode = showBarcode;
    }


    /**
     * An empty string counts as absent, since TextUtils.isEmpty treats null and "" alike.
     */
    public boolean isNeedShowQrcode() {
        return !TextUtils.isEmpty(qrCode) || !TextUtils.isEmpty(qrCodeUrl);
    }
    /**
     * 获取订单信息，<br/>
     * 区分退款申请中订单的信息。
     */
    public String getInfoShowStatus() {
        // Refund state is checked before order status: a PAID order with refundStatus 8 shows the
        // text for 8, not the usage dates.
        if (isInRefundStatus()) {
            switch (refundStatus) {
                // 4 and 8 are the values of Refund_Status.REJECT and FAILED; any other in-refund
                // value falls back to one shared text.
                case 4:
                    return AiQGApplication.getInstance().getString(2131820970);
                case 8:
                    return AiQGApplication.getInstance().getString(2131820969);
                default:
                    return AiQGApplication.getInstance().getString(2131820965);
            }
        }
        // status() maps an unknown int to UN_DEFINE; that, PENDING_PAYMENT, CANCELLED, REFUNDED
        // and the other unlisted states reach the default and give an empty string.
        switch (status()) {
            case PAID:
                // When the server time is still before the start time, the text shows both start
                // and expiry dates; serverTime 100 with startsAt 200 takes this branch, while
                // serverTime 200 with startsAt 200 falls through to the expiry-only date-time
                // text.
                if (serverTime < startsAt) {
                    return AiQGApplication.getInstance().getString(2131820957, FormatterUtils.formatDate(startsAt), FormatterUtils.formatDate(expiresAt));
                }
                return AiQGApplication.getInstance().getString(2131820955, FormatterUtils.formatDateTime(expiresAt));
            case EXPIRED:
                return AiQGApplication.getInstance().getString(2131820975);
            case COMPLETED:
                // A commented order takes its text from myComment, or an empty string when
                // myComment is null; an uncommented one gets a fixed resource string.
                if (isCommented) {
                    return myComment != null ? myComment.getStatusForInfo() : "";
                }
                return AiQGApplication.getInstance().getString(2131820976);
            case UNKNOWN:
                return AiQGApplication.getInstance().getString(2131820958);
            case WAITING_SERVER_CONFIRMATION:
                return AiQGApplication.getInstance().getString(2131820959);
            case PENDING_REFUND:
                return AiQGApplication.getInstance().getString(2131820965);
            default:
                return "";
        }
    }

    /**
     * Used by canRefundOrRecovery; a status of 11 allows a refund even when canRefund is false.
     */
    public boolean isRefundAllwwed() {
        return this.canRefund || status() == Status.PENDING_REFUND;
    }

    /**
     * Converts the raw status on every call through a linear scan of Status; 2 yields PAID, and a
     * value no constant carries, such as 99, yields UN_DEFINE.
     */
    public Status status() {
        return Status.getStatusByValue(status);
    }

    /**
     * Shows the raw status int, not the Status name; id 5 with status 2 prints as <订单#5>: name, 2.
     */
    public String toString() {
        return String.format("<订单#%s>: %s, %s", id, itemName, status);
    }

    public enum Status {
        @SerializedName("0")
        UN_DEFINE(0),
        @SerializedName("1")
        PENDING_PAYMENT(1),
        @SerializedName("2")
        PAID(2),
        @SerializedName("3")
        EXPIRED(3),
        @SerializedName("4")
        COMPLETED(4),
        @SerializedName("5")
        CANCELLED(5),
        @SerializedName("6")
        REFUNDED(6),
        @SerializedName("7")
        INSUFFICIENT_BALANCE_FAILED(7),
        @SerializedName("8")
        WAITING_SERVER_CONFIRMATION(8),
        @SerializedName("9")
        RECYCLED(9),
        @SerializedName("10")
        UNKNOWN(10),
        @SerializedName("11")
        PENDING_REFUND(11),
        @SerializedName("12")
        PENDING_REFUND_FAILED(12);

        public int value;

        Status(int value) {
            this.value = value;
        }

        /**
         * Returns the first constant whose value matches; the values are distinct, so the match is
         * unique, and no match returns UN_DEFINE rather than null.
         */
        public static Status getStatusByValue(int status) {
            for (Status s : Status.values()) {
                if (s.getValue() == status) {
                    return s;
                }
            }
            return UN_DEFINE;
        }

        public int getValue() {

            return value;
        }
    }

    /**
     * Values of refund_status that the order screens tell apart; 6 (refunded) ends the refund.
     */
    public enum Refund_Status {
        REJECT(4),
        FAILED(8);

        public int value;

        Refund_Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    /**
     * One icon-and-text row from special_tips_array. Its only constructor reads from a parcel in
     * the sequence key, icon, text, title that writeToParcel uses; changing one sequence without
     * the other shifts every field.
     */
    public static class TextIcon implements Parcelable {

        public String key;
        public String icon;
        public String text;
        public String title;

        public TextIcon(Parcel in) {
            this.key = in.readString();
            this.icon = in.readString();
            this.text = in.readString();
            this.title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.key);
            dest.writeString(this.icon);
            dest.writeString(this.text);
            dest.writeString(this.title);
        }

        public static final Creator<TextIcon> CREATOR = new Creator<TextIcon>() {
            @Override
            public TextIcon createFromParcel(Parcel source) {
                return new TextIcon(source);
            }

            @Override
            public TextIcon[] newArray(int size) {
                return new TextIcon[size];
            }
        };
    }


    /**
     * One name-and-text row of the order detail from order_info; canCopy travels through the
     * parcel as a single byte, 1 for true and 0 for false.
     */
    public static class OrderInfo implements Parcelable {
        public String name;
        public String text;

        @SerializedName("can_copy")
        public boolean canCopy;

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public boolean isCanCopy() {
            return canCopy;
        }

        public void setCanCopy(boolean canCopy) {
            this.canCopy = canCopy;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setText(String text) {
            this.text = text;
        }


        /**
         * Reads name, text and the canCopy byte in the sequence writeToParcel writes them; any
         * non-zero byte is read as true.
         */
        public OrderInfo(Parcel in) {
            this.name = in.readString();
            this.text = in.readString();
            this.canCopy = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.name);
            dest.writeString(this.text);
            dest.writeByte(this.canCopy ? (byte) 1 : (byte) 0);
        }

        public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
            @Override
            public OrderInfo createFromParcel(Parcel source) {
                return new OrderInfo(source);
            }

            @Override
            public OrderInfo[] newArray(int size) {
                return new OrderInfo[size];
            }
        };
    }

    /**
     * 将 specialTipsArray 转换为支付页使用的 TextIcon 列表，
     * specialTipsArray 为 null 时返回 null。
     */
    public ArrayList<PrePayment.TextIcon> toPaymentTextIconList() {
        if (specialTipsArray == null) {
            return null;
        }
        final ArrayList<PrePayment.TextIcon> textIconList = new ArrayList<>();
        // Each non-null row becomes a new PrePayment.TextIcon with the same key, title, icon and
        // text, so the result holds no row objects of this order.
        for (final TextIcon textIcon : specialTipsArray) {
            // Null rows are dropped, so [a, null, b] gives a list of two, and an empty
            // specialTipsArray gives an empty list rather than null.
            if (textIcon == null) {
                continue;
            }
            final PrePayment.TextIcon paymentTextIcon = new PrePayment.TextIcon();
            paymentTextIcon.setKey(textIcon.key);
            paymentTextIcon.setTitle(textIcon.title);
            paymentTextIcon.setIcon(textIcon.icon);
            paymentTextIcon.setText(textIcon.text);
            textIconList.add(paymentTextIcon);
        }
        return textIconList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that readFromParcel mirrors read for read, with the same
     * kind of value in each slot; a mismatch shifts every later field. myComment, extraItem,
     * showBarcode, thumbnailLoadFailed and orderWaitingPayment are not written.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeDouble(this.checkoutTotal);
        dest.writeDouble(this.userBalance);
        dest.writeString(this.itemName);
        dest.writeStringArray(this.images);
        dest.writeInt(this.status);
        // Typed arrays and lists are written with a length first, so a null array comes back null
        // from createTypedArray rather than empty.
        dest.writeTypedArray(this.outlets, 0);
        dest.writeInt(this.isCommented ? 1 : 0);
        dest.writeString(this.redeemCode);
        dest.writeLong(this.expiresAt);
        dest.writeTypedArray(this.comments, 0);
        // writeValue tags the value with its kind, so readValue needs the class loader of
        // Promotion to restore it; a null promotion is allowed.
        dest.writeValue(this.promotion);
        dest.writeString(this.description);
        dest.writeInt(this.takeOutAllowed);
        dest.writeInt(this.bookingRequired);
        dest.writeString(this.bookingTel);
        dest.writeInt(this.redeemPeriod);
        dest.writeDouble(this.listPrice);
        dest.writeString(this.tips);
        dest.writeInt(this.itemId);
        dest.writeString(this.moreInfo);
        dest.writeInt(this.paymentPeriod);
        dest.writeInt(this.type);
        dest.writeInt(this.refundChannel);
        dest.writeInt(this.refundWay);
        dest.writeInt(this.refundStatus);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.commentLimit);
        dest.writeFloat(this.rating);
        dest.writeInt(this.canRefund ? 1 : 0);
        dest.writeInt(this.redeemEndTime);
        dest.writeString(this.redeemTime);
        dest.writeInt(this.freezePeriod);
        dest.writeIntArray(this.payWays);
        dest.writeLong(this.startsAt);
        dest.writeLong(this.serverTime);
        dest.writeInt(this.canCorrect ? 1 : 0);
        dest.writeStringArray(this.tipsArray);
        // writeParcelable records the class name before the contents, which readParcelable
        // resolves with the ItemTips class loader.
        dest.writeParcelable(this.itemTips, 0);
        dest.writeInt(this.canDelete ? 1 : 0);
        dest.writeString(this.qrCode);
        dest.writeString(this.qrCodeUrl);
        dest.writeString(this.qrCodeNote);
        dest.writeString(this.qrCodeName);
        dest.writeTypedArray(this.refunProcess, 0);
        dest.writeLong(this.createAt);
        dest.writeTypedArray(this.paymentRecords, 0);
        dest.writeInt(this.refundType);
        dest.writeTypedList(this.menus);
        dest.writeInt(this.branchId);
        dest.writeInt(this.orderType);
        dest.writeString(this.statusText);
        dest.writeInt(this.canComment ? 1 : 0);
        dest.writeString(this.icon);
        dest.writeString(this.pic);
        dest.writeString(this.priceText);
        dest.writeString(this.title);
        dest.writeInt(this.bookingId);
        dest.writeString(this.bookingStatusText);
        dest.writeString(this.bookingTime);
        dest.writeTypedList(this.specialTipsArray);
        dest.writeTypedList(this.orderDetailInfos);
        dest.writeString(this.tradeTips);
    }

    /**
     * Any exception or error while reading is caught and printed, so fields read before the
     * failure keep their values and the rest stay at Java defaults.
     */
    public Order(final Parcel in) {
        try {
            readFromParcel(in);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Public, so an existing Order can be refilled from a parcel; it overwrites the parcelled
     * fields and leaves the unparcelled ones as they were. The parcel must be positioned at data
     * written by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.id = in.readInt();
        this.checkoutTotal = in.readDouble();
        this.userBalance = in.readDouble();
        this.itemName = in.readString();
        this.images = in.createStringArray();
        this.status = in.readInt();
        this.outlets = in.createTypedArray(Outlet.CREATOR);
        this.isCommented = in.readInt() == 1;
        this.redeemCode = in.readString();
        this.expiresAt = in.readLong();
        this.comments = in.createTypedArray(Comment.CREATOR);
        this.promotion = (Promotion) in.readValue(Promotion.class.getClassLoader());
        this.description = in.readString();
        this.takeOutAllowed = in.readInt();
        this.bookingRequired = in.readInt();
        this.bookingTel = in.readString();
        this.redeemPeriod = in.readInt();
        this.listPrice = in.readDouble();
        this.tips = in.readString();
        this.itemId = in.readInt();
        this.moreInfo = in.readString();
        this.paymentPeriod = in.readInt();
        this.type = in.readInt();
        this.refundChannel = in.readInt();
        this.refundWay = in.readInt();
        this.refundStatus = in.readInt();
        this.commentCount = in.readInt();
        this.commentLimit = in.readInt();
        this.rating = in.readFloat();
        this.canRefund = in.readInt() == 1;
        this.redeemEndTime = in.readInt();
        this.redeemTime = in.readString();
        this.freezePeriod = in.readInt();
        this.payWays = in.createIntArray();
        this.startsAt = in.readLong();
        this.serverTime = in.readLong();
        this.canCorrect = in.readInt() == 1;
        this.tipsArray = in.createStringArray();
        this.itemTips = in.readParcelable(ItemTips.class.getClassLoader());
        this.canDelete = in.readInt() == 1;
        this.qrCode = in.readString();
        this.qrCodeUrl = in.readString();
        this.qrCodeNote = in.readString();
        this.qrCodeName = in.readString();
        this.refunProcess = in.createTypedArray(OrderRefundItem.CREATOR);
        this.createAt = in.readLong();
        this.paymentRecords = in.createTypedArray(PaymentRecord.CREATOR);
        this.refundType = in.readInt();
        this.menus = in.createTypedArrayList(DetailMenu.CREATOR);
        this.branchId = in.readInt();
        this.orderType = in.readInt();
        this.statusText = in.readString();
        this.canComment = in.readInt() == 1;
        this.icon = in.readString();
        this.pic = in.readString();
        this.priceText = in.readString();
        this.title = in.readString();
        this.bookingId = in.readInt();
        this.bookingStatusText = in.readString();
        this.bookingTime = in.readString();
        this.specialTipsArray = in.createTypedArrayList(TextIcon.CREATOR);
        this.orderDetailInfos = in.createTypedArrayList(OrderInfo.CREATOR);
        this.tradeTips = in.readString();
    }
}
