/*
 * Small file helpers: they copy a stream into a file, create directories, delete, check and rename
 * files, and find a path's extension. The IoUtils readers chain from path to File to stream to
 * bytes to string, closing what they open and returning null when reading fails.
 */
package com.ixtafen.service.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static boolean writeStreamToFile(@Nullable InputStream inputStream, String filePath) {
        if (inputStream == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            // 16 * 1 << 10 parses as (16 * 1) << 10 because multiplication binds first, giving a
            // 16384-byte buffer.
            byte[] buffers = new byte[16 * 1 << 10];
            int read;
            // The loop ends on -1 at end of stream, and also on any read that returns 0.
            while ((read = inputStream.read(buffers)) > 0) {
                outputStream.write(buffers, 0, read);
            }
            outputStream.flush();
            // On success both streams are closed here; on IOException only the output stream is
            // closed, through StreamCloser.
            inputStream.close();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            StreamCloser.close(outputStream);
        }
        return false;
    }

    public static void makeDirs(String dirs) {
        if (dirs == null || dirs.equals("")) {
            return;
        }
        File file = new File(dirs);
        // A path with an extension is treated as a file, so only its parent up to the last "/" is
        // created; "a/b/c.png" creates "a/b". If that file already exists or the path has no "/",
        // nothing is created.
        if (getExtension(dirs) != null) {
            if (file.exists()) {
                return;
            }
            int lastIndex = dirs.lastIndexOf("/");
            if (lastIndex == -1) {
                return;
            }
            String substring = dirs.substring(0, lastIndex);
            if (substring == null) {
                return;
            }
            file = new File(substring);
        }
        file.mkdirs();
    }

    public static boolean deleteFile(String str) {
        if (str == null) {
            return false;
        }
        File file = new File(str);
        // Returns false both when the file is missing and when the delete fails.
        return file.exists() && file.delete();
    }

    public static boolean fileExists(String str) {
        return !(str == null || str.equals("")) && new File(str).exists();
    }

    /**
     * Takes the text after the last dot, cut at the first "?", so "x.png?v=2" gives "png". It
     * returns null when there is no dot, the dot is last, or a "/" follows it, as in "a.b/c".
     */
    public static String getExtension(String path) {
        int lastIndexOf = path.lastIndexOf(".");
        // 找到有后缀
        if (lastIndexOf != -1 && path.length() > lastIndexOf + 1) {
            String ext = path.substring(lastIndexOf + 1);
            if (!ext.contains("/")) {
                return ext.contains("?") ? ext.substring(0, ext.indexOf("?")) : ext;
            }
        }
        return null;
    }

    public static boolean renameFile(File oldPath, File newPath) {
        return oldPath.renameTo(newPath);
    }

    public static class IoUtils {

        /**
         * 把文件所有字节数据转为字节数组。
         *
         * @param file 文件
         * @return 文件所有的字节数据。如果读取失败，则返回null。
         */
        @Nullable
        public static byte[] readFileBytes(@NonNull File file) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                return readStreamBytes(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamCloser.close(inputStream);
            }
            return null;
        }


        /**
         * 把流数据转为字节数组。
         *
         * @param inputStream 流
         * @return 文件所有的字节数据。如果读取失败，则返回null。
         */
        @Nullable
        public static byte[] readStreamBytes(@NonNull InputStream inputStream) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[16 * 1 << 10];
                int len;
                // Unlike writeStreamToFile, this loop keeps reading until read returns -1.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                return outputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamCloser.close(inputStream, outputStream);
            }
            return null;
        }

        /**
         * 把文件字节转为字符串。
         *
         * @param file 文件
         * @return 文件的字符串内容。如果读取失败，则返回null。
         */
        @Nullable
        public static String readFileString(@NonNull File file) {
            byte[] data = readFileBytes(file);
            // new String(byte[]) decodes with the platform default charset.
            return data != null ? new String(data) : null;
        }

        /**
         * 把流字节转为字符串。
         *
         * @param inputStream 流
         * @return 文件的字符串内容。如果读取失败，则返回null。
         */
        @Nullable
        public static String readStreamString(@NonNull InputStream inputStream) {
            byte[] data = readStreamBytes(inputStream);
            return data != null ? new String(data) : null;
        }

        /**
         * 把文件字节转为字符串。
         *
         * @param path 文件路径
         * @return 文件的字符串内容。如果读取失败，则返回null。
         */
        @Nullable
        public static String readPathString(@NonNull String path) {
            return readFileString(new File(path));
        }
    }
}
