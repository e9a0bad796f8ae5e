/*
 * Generic response envelope holding an error number, a message and a payload of type T.
 */
package com.telbero.android.model;

public class AndfixResponse<T> {
    public int errno;
    public String errmsg;
    public T data;

    /**
     * Counts as success only when errno is 0 and a payload arrived, so errno 0 with null data is a
     * failure.
     */
    public boolean isSuccess (){
        return errno == 0 && data != null;
    }

    @Override
    public String toString() {
        return "AndfixResponse{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", data=" + data +
                '}';
    }
}
