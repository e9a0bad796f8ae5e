/*
 * A plain holder for one HTTP call: request address, data and method, start and end times, status,
 * message, raw and typed response, and any error.
 */
package com.welnelin.android.arch.http;

public class BaseResult<T> {

    public String url;// 请求地址
    public String data;// 请求数据
    public String method;// 请求方法
    public long startTime; // 开始时间
    public long endTime; // 结束时间
    public int statusCode; // 状态码
    public String message; // 响应描述
    public String rawResponse; // 原始响应数据
    public long timestamp;
    public String remark; // 备注
    public Throwable throwable; // 错误信息
    public T body; // 响应体

    public BaseResult() {

    }

    /**
     * Status 0 and status 200 both count as success. 0 is also the value when no status was ever
     * set, while a result built from a Throwable carries 500 and fails.
     */
    public boolean isSuccess() {
        return statusCode == 0 || statusCode == 200 ;
    }

    /**
     * Maps any exception to status 500 with the exception's message.
     */
    public BaseResult(Throwable e) {
        this.statusCode = 500;
        this.message = e.getMessage();
        this.throwable = e;
    }

    @Override
    public String toString() {
        // costTime is endTime minus startTime, so 1000 and 1250 print "costTime=250ms". remark and
        // body are not printed.
        return "url='" + url + '\'' +
                ", data='" + data + '\'' +
                ", method='" + method + '\'' +
                ", statusCode=" + statusCode +
                ", message='" + message + '\'' +
                ", costTime=" + (endTime - startTime) +
                "ms, rawResponse='" + rawResponse + '\'' +
                ", timestamp=" + timestamp +
                ", throwable=" + throwable;
    }
}
