/*
 * Reads an Android raw resource fully into memory and decodes it as UTF-8 text. Any I/O or runtime
 * failure gives null instead of an exception.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class RawResourceLoader {
    private RawResourceLoader() {
    }

    /**
     * The raw resource as UTF-8 text, or null when it can't be read.
     */
    public static String read(Context context, int resId) {
        // try-with-resources closes the stream on both the success path and the failure path.
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the stream in 4096-byte chunks until read returns -1. The last chunk can be
            // shorter than the buffer, so only n bytes are written each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
