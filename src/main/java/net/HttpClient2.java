/*
 * Sends JSON POST requests through one OkHttp client with 30-second connect, read and write
 * timeouts, and returns the status code and the body text.
 */
package net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClient2 {
    public OkHttpClient client;
    public HttpClient2() {
        client = new OkHttpClient.Builder()
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static final class HttpResult {
        public int code;
        @Nullable
        public String body;

        public HttpResult(int code, @Nullable String body) {
            this.code = code;
            this.body = body;
        }
    }

    @NonNull
    public HttpResult post2(@NonNull String url, @NonNull String content, @Nullable Map<String, String> headers) throws Exception {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), content));
        // A null or empty map adds no headers; header() replaces any earlier value under the same
        // name.
        if (headers != null && !headers.isEmpty()) {
            Set<String> keys = headers.keySet();
            for(String key: keys) {
                builder.header(key, headers.get(key));
            }
        }
        Request request = builder.build();
        // Blocks until the response arrives and throws on connection failure or timeout; an HTTP
        // error status is returned rather than thrown.
        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();
        // string() reads the whole body into memory and closes it.
        String data = body == null ? null : body.string();
        return new HttpResult(response.code(), data);
    }
}
