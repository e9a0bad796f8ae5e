/*
 * Comment record that Gson maps and Android components pass to each other as a Parcelable.
 * getFormatMobile masks the phone number, and getStatusForInfo turns the review status into
 * display text. The parcel carries only content, time, userId, mobile, id and avatar; all other
 * fields come back at their defaults after unparceling.
 */
package com.telbero.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbero.android.utils.FormatterUtils;

public class Comment implements Parcelable {

    @SerializedName("id")
    public int id;

    public String content;

    @SerializedName("image")
    public String[] images;

    @SerializedName("image_thumb")
    public String[] thumbImages;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String nickName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("item_name")
    public String itemName;

    @SerializedName("item_level")
    public float itemLevel;

    @SerializedName("service_level")
    public float serverLevel;

    @SerializedName("favorite_count")
    public int favoriteCount;

    public int favorite;

    public float rating;

    //状态 1待审核 2审核通过 3审核不通过

    public int status;

    /**
     * 预计审核完成时间
     */
    @SerializedName("predict_review_time")
    public long predictReviewTime;

    @SerializedName("reply_content")
    public String replyContent;

    public String mobile;
    public String time;

    /**
     * Requires a non-null mobile. An 11-character number keeps its first three and last four
     * characters, so 13812345678 becomes 138****5678; any other length is returned unchanged.
     */
    public String getFormatMobile() {
        if (mobile.length() == 11) {
            return mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
        }
        return mobile;
    }

    /**
     * Status 1 adds the predicted review time as formatted by FormatterUtils; any unknown status
     * gives an empty string.
     */
    public String getStatusForInfo() {
        switch (status) {
            case 1:
                //1待审核
                return "评论审核中(预计完成时间" + FormatterUtils.formatDateTime(predictReviewTime) + ")";
            case 2:
                //2审核通过
                return "评论审核通过";
            case 3:
                //3审核不通过
                return "评论审核不通过";
            default:
                return "";
        }
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing either side alone
     * would assign values to the wrong fields.
     */
    public Comment(Parcel in) {
        content = in.readString();
        time = in.readString();
        userId = in.readString();
        mobile = in.readString();
        id = in.readInt();
        avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(userId);
        dest.writeString(mobile);
        dest.writeInt(id);
        dest.writeString(avatar);
    }

    /**
     * Parcelable factory that Android uses to rebuild instances through the Parcel constructor.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

}
