/*
 * Downloads one URL to a file. The body is written to the path plus ".tmp", and only after it is
 * fully written and closed is any old file deleted and the temp file renamed into place. A non-200
 * status, any exception, or a failed delete or rename returns false. The finally block deletes the
 * temp file in every case; after a successful rename there is nothing left to delete.
 */
package com.ixtafen.service.core;

import com.ixtafen.lib.log.IxtafenLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP GET of one URL into a file, reporting progress; the file is replaced only on success. */
public final class HttpDownloader {
    private HttpDownloader() {
    }

    public static boolean download(String url, String path, ProgressListener listener) {
        File target = new File(path);
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File dir = target.getParentFile();
            // Parent directories are created first so a file under a new path can be opened.
            if (dir != null) dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                IxtafenLog.i("下载失败 HTTP " + connection.getResponseCode() + ":" + url);
                return false;
            }
            long total = connection.getContentLengthLong();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long count = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
                // Progress needs a known length, because a missing Content-Length gives -1 and no
                // reports are made. With 16384 bytes read in two 8192-byte chunks, the listener
                // sees 8192/16384 and then 16384/16384.
                if (listener != null && total > 0) listener.reportProgress(listener.tag, count, total);
            }
            // Closing before the rename flushes the data, and out is set to null so finally does
            // not close it again.
            StreamCloser.close(out);
            out = null;
            return (!target.exists() || target.delete()) && temp.renameTo(target);
        } catch (Exception e) {
            IxtafenLog.e("下载失败:" + url, e);
            return false;
        } finally {
            StreamCloser.close(in, out);
            if (connection != null) connection.disconnect();
            temp.delete();
        }
    }
}
