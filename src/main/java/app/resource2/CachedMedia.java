/*
 * Describes one cached media entry and opens its file for display or playback. openStream resolves
 * the file from the image or video URL according to type. If that file is absent, it falls back to
 * a hash-named file whose extension comes from mimeType. The found file goes to openFile, which
 * wraps an open FileInputStream in a MediaStream. The caller owns that stream and releases it
 * through MediaStream.close.
 */
package app.resource2;

import android.content.res.AssetFileDescriptor;

import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.service.core.FileDownloader;
import com.ixtafen.service.core.info.Mime;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class CachedMedia {
    public int priority = 1;
    public String packageName = "";
    public String url, path, cacheKey, fileName, videoUrl, imageUrl, category;
    public boolean enabled = false;
    public String thumbnail;
    public int type = -1;
    public String extra = "", tag = "";
    @Mime
    public String mimeType;
    public String hash;
    public String fallbackName;

    public boolean first = false;
    public String source = "";
    public String title;
    public String description;

    /**
     * Copies the descriptive fields and returns this for chaining; first, source, title and
     * description keep their current values.
     */
    public CachedMedia copyFrom(CachedMedia other) {
        this.priority = other.priority;
        this.packageName = other.packageName;
        this.url = other.url;
        this.path = other.path;
        this.cacheKey = other.cacheKey;
        this.fileName = other.fileName;
        this.videoUrl = other.videoUrl;
        this.imageUrl = other.imageUrl;
        this.category = other.category;
        this.enabled = other.enabled;
        this.thumbnail = other.thumbnail;
        this.type = other.type;
        this.extra = other.extra;
        this.tag = other.tag;
        this.mimeType = other.mimeType;
        this.hash = other.hash;
        this.fallbackName = other.fallbackName;
        return this;
    }

    public static class MediaStream {
        public FileDescriptor fileDescriptor;
        public long offset, length;
        public String uri;
        public AssetFileDescriptor assetFd;
        public FileInputStream stream = null;

        public MediaStream(FileInputStream fis, FileDescriptor fd, long offset, long size, String path) {
            this.fileDescriptor = fd;
            this.offset = offset;
            this.length = size;
            this.uri = "file://" + path;
            this.stream = fis;
        }

        /**
         * Closes whichever of assetFd and stream are set. An IOException from either is printed
         * rather than thrown, so the second close still runs.
         */
        public void close() {
            if (assetFd != null) {
                try {
                    assetFd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public MediaStream openStream() {
        // Type 1 selects imageUrl; any other value, including the default -1, selects videoUrl.
        File file = FileDownloader.getFile(type == 1 ? imageUrl : videoUrl);
        if (file.exists()) {
            return openFile(file);
        }
        IxtafenLog.i("缓存不存在,尝试找默认缓存:" + file.getName());
        // Fallback lookup by content hash; getExtension needs a non-null mimeType at this point.
        File f = FileDownloader.getFileByHash(hash, getExtension());
        if (f.exists()) {
            return openFile(f);
        }
        IxtafenLog.i("尝试找默认缓存（不存在）:" + f.getName());

        // Null when neither file exists.
        return null;
    }

    public MediaStream openFile(File file) {
        if (file.exists()) {
            // Set before opening, so source changes even when the open then fails, and also for a
            // file found by hash.
            source = type == 1 ? "img_online" : "vid_online";
            try {
                FileInputStream fis = new FileInputStream(file);
                return new MediaStream(fis, fis.getFD(), 0, file.length(), file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public String getPath() {
        return path;
    }

    public final String getExtension() {
        // Switching on a null String throws NullPointerException.
        switch (mimeType) {
            case "image/jpeg":
                return ".jpg";
            case "image/png":
                return ".png";
            case "video/mp4":
                return ".mp4";
            default:
                // Returns a dot plus the part after the slash, e.g. "image/webp" gives ".webp". A
                // value with no slash throws ArrayIndexOutOfBoundsException.
                return "." + mimeType.split("/")[1];
        }
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
