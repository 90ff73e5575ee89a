package com.ixtafen.service.core;

import androidx.annotation.NonNull;

import java.io.File;

/** Where a cache strategy keeps the file of a URL: the downloader's home directory. */
public final class CacheFiles {
    private CacheFiles() {
    }

    @NonNull
    public static File getCacheFile(FileDownloader.CacheStrategy strategy, String url) {
        return FileDownloader.getFile(url);
    }
}
