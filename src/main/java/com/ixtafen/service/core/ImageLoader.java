/*
 * Loads images into ImageView widgets from http URLs or local paths and keeps decoded bitmaps in a
 * shared LRU memory cache. display tags the view with the URL and works in the background. A
 * remote URL whose file is missing is fetched by a shared FileDownloader, then decoded from the
 * file it wrote. Bitmaps are set on the main thread only while the view's tag still equals the
 * URL, so a reused view keeps its newest image. release stops loading and empties the cache until
 * getInstance is called.
 */
package com.ixtafen.service.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;

import util.AsyncHelper;

public class ImageLoader {

    public final static int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory();
    /**
     * Up to one ninth of the heap limit, measured in bytes because sizeOf returns each bitmap's
     * byte count.
     */
    public final static int cacheSize = maxMemoryBytes / 9;
    public final static ImageLoader instance = new ImageLoader();
    public static LruCache<String, Bitmap> memoryCache;

    public final static FileDownloader downloader = new FileDownloader();
    public static boolean disabled = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * memoryCache is static, so only the first instance creates it and later instances share it.
     */
    public ImageLoader() {
        if (memoryCache == null) {
            memoryCache = new LruCache<String, Bitmap>(cacheSize) {

                @Override
                public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                }

                @Override
                public int sizeOf(String key, Bitmap bitmap) {
                    return bitmap == null || bitmap.isRecycled() ? 0 : bitmap.getByteCount();
                }
            };
        }
    }

    public static void loadCached(ImageLoader loader, ImageView imageView, String path, String url) {
        loader.applyBitmap(imageView, path, url);
    }

    /**
     * disabled is static, so this re-enables loading for every caller after release.
     */
    @NonNull
    public static ImageLoader getInstance() {
        disabled = false;
        return instance;
    }

    private void loadImage(String url, ImageView imageView) {
        if (disabled) {
            return;
        }
        if (url.startsWith("http")) {
            // The shared downloader has no cache strategy, so it writes to this same getFile path,
            // and a file already present is used without any check of its age.
            File file = FileDownloader.getFile(url);
            if (!file.exists()) {
                // This also limits the downloader to one entry in the shared runningUrls list, so
                // its image tasks start one at a time.
                downloader.setCanDownloadSyncLikeFile(true);
                downloader.download(url, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onResult(@NonNull FileDownloader.DownloadRequest request, @NonNull FileDownloader.DownloadResult result) {
                        if (result.code == 2) {
                            loadCached(ImageLoader.this, imageView, request.path, request.url);
                        }
                    }
                });
            } else {
                applyBitmap(imageView, file.getAbsolutePath(), url);
            }
        } else {
            // 本地图片
            applyBitmap(imageView, url, url);
        }
    }

    public static void setBitmap(Bitmap bitmap, ImageView imageView) {
        if(disabled){
            return;
        }
        if(!bitmap.isRecycled()){
            imageView.setImageBitmap(bitmap);
        }
    }

    public final Bitmap loadBitmap(String str) {
        Bitmap bitmap = memoryCache.get(str);
        if (bitmap == null || bitmap.isRecycled()) {
            Bitmap decoded = BitmapFactory.decodeFile(Uri.parse(str).getPath());
            if (decoded != null && !decoded.isRecycled()) {
                memoryCache.put(str, decoded);
                return decoded;
            }
        }
        return bitmap;
    }

    public void display(ImageView imageView, String url) {
        if (disabled) {
            return;
        }
        imageView.setTag(url);
        AsyncHelper.runInBackground(() -> loadImage(url, imageView));
    }

    public final void applyBitmap(ImageView imageView, String path, String newPath) {
        Bitmap loadBitmap = loadBitmap(path);
        //判断被复用没
        if (loadBitmap != null
                && !loadBitmap.isRecycled()
                && newPath.equals(imageView.getTag())) {
            // The tag is checked again on the main thread because the view may be retagged before
            // this runs. Clearing it stops a second post for the same URL from setting the image
            // again.
            mainHandler.post(() -> {
                if (newPath.equals(imageView.getTag())) {
                    imageView.setTag(null);
                    setBitmap(loadBitmap, imageView);
                }
            });
        }
    }

    public void release() {
        disabled = true;
        if (memoryCache.size() > 0) {
            memoryCache.evictAll();
        }
    }
}
