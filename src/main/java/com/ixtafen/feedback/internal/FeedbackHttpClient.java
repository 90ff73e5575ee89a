/*
 * Thin synchronous wrapper over one OkHttpClient with 30-second connect, read and write timeouts.
 * Each request method builds a request, copies any optional headers, runs execute() on the calling
 * thread, reads the whole body into a string, and wraps the status code and text in an
 * HttpResponse. Because the calls block, they must run off Android's main thread. Error statuses
 * come back as values; only transport failures surface as IOException.
 */
package com.ixtafen.feedback.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FeedbackHttpClient {

    /**
     * Shared by every call on this instance; replacing it changes the timeouts and connection pool
     * of all later requests.
     */
    public OkHttpClient client;

    public FeedbackHttpClient() {
        client = new OkHttpClient.Builder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @NonNull
    public HttpResponse get(@NonNull String url) throws IOException {
        return getWithHeaders(url, null);
    }

    @NonNull
    public HttpResponse getWithHeaders(@NonNull String url, @Nullable Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).get();
        // header() replaces any earlier value with the same name, so each map key yields exactly
        // one header.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();
        // body.string() reads the whole stream and closes it; a null body is passed on as null,
        // distinct from an empty string.
        return new HttpResponse(response.code(), body == null ? null : body.string());
    }

    @NonNull
    public HttpResponse postJson(@NonNull String url, @NonNull String jsonBody) throws IOException {
        return postJsonWithHeaders(url, jsonBody, null);
    }

    @NonNull
    public HttpResponse postJsonWithHeaders(@NonNull String url, @NonNull String jsonBody, @Nullable Map<String, String> headers) throws IOException {
        // The media type names no charset, so OkHttp encodes the string as UTF-8.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), jsonBody));
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();
        return new HttpResponse(response.code(), body == null ? null : body.string());
    }

    /**
     * Takes a prebuilt body, which lets submitFeedback send whatever FeedbackRequest produces
     * alongside the bearer header.
     */
    public HttpResponse postBody(@NonNull String url, @NonNull RequestBody body, @Nullable Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        ResponseBody responseBody = response.body();
        return new HttpResponse(response.code(), responseBody == null ? null : responseBody.string());
    }

    /**
     * Immutable pair of status code and body text; a null body means OkHttp returned none.
     */
    public static final class HttpResponse {

        public final int code;
        @Nullable
        public final String body;

        public HttpResponse(int code, @Nullable String body) {
            this.code = code;
            this.body = body;
        }
    }
}
