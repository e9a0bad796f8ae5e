/*
 * Generic wrapper for a server response: the payload in data, the result code in the nested
 * Status, paging in Pagination, and extra string values in params. isSuccess treats status codes
 * 10000 to 10099 as success, and isEmpty tells an empty result apart from one with data. hasMore()
 * and getLastId() read only the nested pagination, not the top-level hasMore and lastId fields,
 * and give false and 0 when pagination is absent.
 */
package com.telbero.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class Envelope<T> implements Serializable {

    /**
     * 请求返回的状态码
     */
    public int code;

    /**
     * 返回的message
     */
    public String message;

    /**
     * 业务错误信息
     */
    public String alert;

    /**
     * 是否还有数据
     */
    public boolean hasMore;

    /**
     * 最后的列表id
     */
    public int lastId;

    /**
     * 服务器的时间戳
     */
    public long serverTime;

    /**
     * 响应值
     */
    public Map<String, String> params;

    /**
     * 业务单独信息
     */
    public String businessResult;

    /**
     * Payload of type T; when it is null, isEmpty is true.
     */
    public T data;

    /**
     * Status of the response
     */
    @SerializedName("status")
    public Status status;

    @SerializedName("pagination")
    public Pagination pagination;

    /**
     * 请求返回的String
     */
    public String rawResponse;

    public boolean success() {
        return isSuccess();
    }

    /**
     * Returns fallback when params is missing or empty, and also when the key is absent or maps to
     * null.
     */
    public String getString(String key, String fallback) {
        if (params == null || params.isEmpty()) {
            return fallback;
        }
        String returned = params.get(key);
        if (returned == null) {
            return fallback;
        }
        return returned;
    }

    public boolean hasMore() {
        if (pagination != null) {
            return pagination.hasMore;
        }
        return false;
    }

    public int getLastId() {
        if (pagination != null) {
            return pagination.lastId;
        }
        return 0;
    }

    /**
     * Inclusive range check on status.code: 10000 and 10099 pass, 10100 fails. CODE_RESULT_EMPTY
     * (10001) also passes, so callers check isEmpty to tell an empty result apart.
     */
    public boolean isSuccess() {
        return Status.CODE_SUCCESS <= status.code && Status.CODE_SUCCESS_LARGEST >= status.code;
    }

    /**
     * 判断网络是否正常返回 但是结果为空
     */
    public boolean isEmpty() {
        // True for code 10001 even when data is present, and for any code when data is null.
        return Status.CODE_RESULT_EMPTY == status.code || data == null;
    }

    @Override
    public String toString() {
        // Prints only the top-level fields; data, status, params and pagination are left out.
        return "Envelope{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", alert='" + alert + '\'' +
                ", serverTime=" + serverTime +
                ", hasMore=" + hasMore +
                ", lastId=" + lastId +
                ", rawResponse='" + rawResponse + '\'' +
                '}';
    }

    /**
     * Result block parsed from the "status" key; its code is compared against the constants below.
     */
    public static class Status implements Serializable {
        public static final int CODE_SUCCESS = 10000;
        public static final int CODE_SUCCESS_LARGEST = 10099;
        public static final int CODE_RESULT_EMPTY = 10001;
        public static final int CODE_ERROR_UPDATE = 10107; // 更新的时候出错
        public static final int CODE_UNAUTHENTICATED = 20002; // 未登录

        public static final int CODE_NEED_VERIFY = 40201; // 需要校验
        public static final int CODE_VERIFY_FAILED = 40202; // 验证失败

        public static final int CODE_ACCOUNT_BANNED = 50117;
        public static final int CODE_DEVICE_ID_USED = 50114;
        public static final int CODE_SKIM_LIMIT_FOR_UNBOUND_USER = 50115;

        //绑定手机号的错误
        public static final int CODE_DEVICE_BOUND_ALREADY = 50103;

        // 下单时未绑定手机号限制下单
        public static final int CODE_PLACE_ORDER_LIMIT_FOR_UNBOUND_USER = 12000;
        // 砍价错误
        public static final int CODE_LOWEST = 14001;
        public static final int CODE_ALREADY_SKIMMED = 14002;
        public static final int CODE_SKIM_SOLD_OUT = 12004;
        public static final int CODE_SKIM_BLACKLIST = 14004;
        public static final int CODE_WAITING_PAYMENT = 12006;

        /**
         * Shared fallback status with code -1000 and the message "unknown error"; its serverTime
         * is fixed when the class loads.
         */
        public static Status UNKNOWN = new Status(-1000, "未知错误");

        /**
         * The status code
         */
        public int code;

        /**
         * The status message
         */
        public String message;

        /**
         * The hint given when there is a problem
         */
        public String alert;

        @SerializedName("server_time")
        public long serverTime;

        /**
         * Left empty so that Gson can fill code, message, alert and server_time from JSON.
         */
        public Status() {

        }

        public Status(int code, String message) {
            this.code = code;
            this.message = message;
            // Stores seconds, for example 12,345 ms gives 12, matching the server's server_time.
            this.serverTime = System.currentTimeMillis() / 1000;
        }
    }

    /**
     * Paging info from the "pagination" key, read through Envelope.hasMore() and getLastId().
     */
    public static class Pagination implements Serializable {
        @SerializedName("has_more")
        public boolean hasMore;
        @SerializedName("last_id")
        public int lastId;
    }
}
