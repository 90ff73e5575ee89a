/*
 * Hashes text with MD5 and returns the digest as lowercase hex, two characters per byte, so the
 * 16-byte digest gives 32 characters. Null or empty input, or a runtime without MD5, yields null.
 */
package com.ixtafen.service.core;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    @Nullable
    public static String md5(@Nullable String srcText) {
        try {
            if (srcText != null && !srcText.isEmpty()) {
                // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
                MessageDigest md = MessageDigest.getInstance("MD5");

                // 计算后获得字节数组
                byte[] bs = md.digest(srcText.getBytes(StandardCharsets.UTF_8));

                // 把数组每一字节（一个字节占八位）换成16进制连成md5字符串
                StringBuilder sb = new StringBuilder();
                for (byte b : bs) {
                    int i = b;
                    if (i < 0) {
                        // 负数转换为正整数
                        i += 256;
                    }
                    sb.append(toHex(i));
                }

                return sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Masks to the low eight bits and pads to two digits, so 10 becomes "0a" and 255 becomes "ff".
     */
    public static String toHex(int i) {
        String hexStr = Integer.toHexString(i & 0xff);
        int j = 2;
        if (hexStr.length() < j) {
            // 不足两位时前面补0
            return "0" + hexStr;
        }
        return hexStr;
    }

}
