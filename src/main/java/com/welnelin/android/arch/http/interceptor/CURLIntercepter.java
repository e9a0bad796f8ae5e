/*
 * Logs each request as a curl-style command line, then passes the original request on unchanged.
 * Builder copies the URL, method, headers, content type and at most 1 MiB of body text from a
 * Request, and toCurl joins them into one line. LimitedSink caps how many body bytes are copied.
 */
package com.welnelin.android.arch.http.interceptor;

import android.util.Log;

import com.welnelin.android.arch.http.RetrofitService;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http2.Header;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

public class CURLIntercepter implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder requestBuilder = request.newBuilder();
        // 1024 * 1024 caps the logged body at 1,048,576 bytes. The body is written out once here
        // for logging and again when the request is sent.
        Builder fromRequest = Builder.fromRequest(requestBuilder.build(), 1024 * 1024);
        Log.d(RetrofitService.logTag, "[CURL] " + fromRequest.toCurl());

        return chain.proceed(request);
    }

    public static class Builder {

        public String url;
        public String method;
        public String contentType;
        public String body;
        public List<Header> headers = new LinkedList<>();

        public Builder() {

        }

        /**
         * A maxBody of zero or less means the body is copied without a cap, as readBody shows.
         */
        public static Builder fromRequest(Request request, long maxBody) {
            Builder rval = new Builder();

            rval.url = request.url().toString();
            rval.method = request.method();

            RequestBody body = request.body();
            if (body != null) {
                rval.contentType = getContentType(body);
                rval.body = readBody(body, maxBody);
            }

            Headers headers = request.headers();
            if (headers != null) {
                for (int i = 0, size = headers.size(); i < size; i++) {
                    Header header = new Header(headers.name(i), headers.value(i));
                    rval.headers.add(header);
                }
            }

            return rval;
        }

        public String toCurl() {
            List<String> rval = new ArrayList<>();

            rval.add("CURL");
            rval.add(String.format("-X %1$s", method.toUpperCase()));

            for (Header header : headers) {
                rval.add(String.format("-H \"%1$s:%2$s\"",
                        header.name.utf8(),
                        header.value.utf8()));
            }

            if (contentType != null) {
                rval.add(String.format("-H \"%1$s:%2$s\"",
                        "Content-Type",
                        contentType));
            }

            if (body != null) {
                rval.add(String.format("-d '%1$s'", body));
            }

            rval.add(String.format("\"%1$s\"", url));

            StringBuilder sb = new StringBuilder();
            for (String s : rval) {
                sb.append(s).append(" ");
            }

            return sb.toString();
        }

        public static Charset getCharset(final MediaType mediaType) {
            // Uses the platform default charset when there is no media type or it has no charset
            // parameter.
            return (mediaType != null) ? mediaType.charset(Charset.defaultCharset()) : Charset.defaultCharset();
        }

        public static String getContentType(final RequestBody body) {
            MediaType mediaType = body.contentType();
            return (mediaType != null) ? mediaType.toString() : null;
        }

        public static String readBody(final RequestBody body, final long maxBody) {
            try {
                Buffer buffer = new Buffer();

                Charset charset = getCharset(body.contentType());
                if (maxBody > 0) {
                    BufferedSink limitedSink = Okio.buffer(new LimitedSink(buffer, maxBody));
                    body.writeTo(limitedSink);
                    // The buffered sink holds data until flushed. Without this flush, part of the
                    // body could never reach LimitedSink and the log would be cut short.
                    limitedSink.flush();
                } else {
                    body.writeTo(buffer);
                }

                // Decodes the bytes copied so far. A body over the cap is logged truncated.
                return buffer.readString(charset);

            } catch (final IOException ioe) {
                // On a read error, the error text takes the place of the body in the log.
                return "Error while reading body: " + ioe.toString();
            }
        }
    }

    public static class LimitedSink implements Sink {
        public final Buffer buffer;
        public long remaining;

        public LimitedSink(Buffer buffer, long limit) {
            this.buffer = buffer;
            this.remaining = limit;
        }

        @Override
        public void write(final Buffer source, final long byteCount) throws IOException {
            // Bytes past the limit are dropped instead of throwing, so writeTo still completes.
            // With limit 10, writes of 6 and then 6 copy 6, then 4, and then nothing.
            if (remaining > 0) {
                long toWrite = (remaining < byteCount) ? remaining : byteCount;
                buffer.write(source, toWrite);
                remaining -= toWrite;
            }
        }

        @Override
        public void flush() throws IOException {
            buffer.flush();
        }

        @Override
        public void close() throws IOException {
            buffer.close();
        }

        @Override
        public Timeout timeout() {
            // Timeout.NONE means writes to this sink never time out.
            return Timeout.NONE;
        }
    }

}
