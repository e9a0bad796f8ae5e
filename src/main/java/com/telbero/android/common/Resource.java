/*
 * Carries the outcome of a load: a status, a code, a message, optional data, optional string
 * extras and a business result. It also holds the paging fields lastId and hasMore, which only
 * fromEnvelope fills in. The factory methods fix the status, and fromEnvelope maps a server
 * Envelope to SUCCESS or ERROR after syncing the server clock.
 */
package com.telbero.android.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnelin.android.common.utils.TimeUtil;
import com.telbero.android.model.Envelope;

import java.util.HashMap;

/**
 * A generic class that holds a value with its loading status.
 */
public class Resource<T> {
    @NonNull
    public final Status status;
    @Nullable
    public final T data;
    public final int code;
    @Nullable
    public final String message;
    public final HashMap<String, String> extras;
    public final String businessResult;
    /**
     * These two fields are not final because they are set after construction, and only on the
     * success path of fromEnvelope.
     */
    public int lastId;
    public boolean hasMore;

    /**
     * Never returns null: a null message becomes an empty string.
     */
    @NonNull
    public String getMessage() {
        return message != null ? message : "";
    }

    public Resource(@NonNull Status status,int code,
            @Nullable String message,
                    @Nullable T data) {
        this(status, code, message, data, null);
    }

    public Resource(@NonNull Status status,int code,
                    @Nullable String message,
                    @Nullable T data,
                    String businessResult) {
        this(status, code, message, data, null, businessResult);
    }

    public Resource(@NonNull Status status,int code,
                    @Nullable String message,
                    @Nullable T data,
                    HashMap<String, String> extras,
                    String businessResult) {
        this.status = status;
        this.code = code;
        this.data = data;
        this.message = message;
        this.extras = extras;
        this.businessResult = businessResult;
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        // A loading resource always has code 0 and an empty message.
        return new Resource<>(Status.LOADING,0, "", data);
    }

    public static <T> Resource<T> success(int code, @Nullable String message, @Nullable T data,HashMap<String, String> extras) {
        return new Resource<>(Status.SUCCESS,code, message, data,extras,null);
    }

    public static <T> Resource<T> successWithResult(int code, @Nullable String message, @Nullable T data,HashMap<String, String> extras,@Nullable String businessResult) {
        return new Resource<>(Status.SUCCESS,code, message, data,extras,businessResult);
    }

    public static <T> Resource<T> error(int errCode, String message, @Nullable T data) {
        return errorWithExtras(errCode, message, data, null);
    }

    public static <T> Resource<T> errorWithExtras(int code,String message, @Nullable T data,HashMap<String, String> extras) {
        logError(code, message);
        return new Resource<>(Status.ERROR,code, message, data,extras,null);
    }

    public static void logError(int errCode, String message) {
    }

    public static <T> Resource<T> fromEnvelope(@Nullable HashMap<String, String> extras, @NonNull Envelope<T> envelope) {
        // The envelope's serverTime is multiplied by 1000 before the clock sync, and this runs for
        // both success and failure.
        TimeUtil.syncServerTime(envelope.serverTime * 1000);
        if (envelope.isSuccess()) {
            Resource<T> resource = Resource.successWithResult(envelope.code, envelope.message, envelope.data,extras,envelope.businessResult);
            resource.lastId = envelope.getLastId();
            resource.hasMore = envelope.hasMore();
            return resource;
        }
        // A failure keeps only the code, message and data. Extras and businessResult are dropped,
        // and lastId and hasMore stay at 0 and false.
        return Resource.error(envelope.code, envelope.message, envelope.data);
    }

    public Object getExtra(String key) {
        if (extras != null) {
            return extras.get(key);
        }
        return null;
    }

    public String getExtraString(String key) {
        Object obj = getExtra(key);
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Resource.class != o.getClass()) return false;

        Resource<?> resource = (Resource<?>) o;

        if (status != resource.status) return false;
        if (message != null ? !message.equals(resource.message) : resource.message != null)
            return false;
        return data != null ? data.equals(resource.data) : resource.data == null;
    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public enum Status {
        SUCCESS, ERROR, LOADING
    }
}
