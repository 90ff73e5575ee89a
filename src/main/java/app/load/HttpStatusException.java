/*
 * An IOException that records the HTTP status of a failed request, or -1 when only a message is
 * given.
 */
package app.load;

import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Thrown when an HTTP request fails, optionally carrying its status code.
 */
public final class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int statusCode) {
        // A status of 404 yields the message "Http request failed with status code: 404".
        this("Http request failed with status code: " + statusCode, statusCode);
    }

    public HttpStatusException(String message) {
        this(message, -1);
    }

    public HttpStatusException(String message, int statusCode) {
        this(message, statusCode, /*cause=*/ null);
    }

    public HttpStatusException(String message, int statusCode, @Nullable Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
