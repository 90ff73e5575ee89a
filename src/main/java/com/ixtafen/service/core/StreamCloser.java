/*
 * Closes any number of streams, skipping nulls and swallowing IOException, so one failing close
 * does not stop the rest from closing.
 */
package com.ixtafen.service.core;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams quietly; null entries are skipped. */
public final class StreamCloser {
    private StreamCloser() {
    }

    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
