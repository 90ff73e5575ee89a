/*
 * Hex helpers. toHexByte renders the low byte of an int as two lowercase hex digits. md5 hashes a
 * string's UTF-8 bytes into a lowercase hex digest and returns null for null or empty input.
 */
package com.ixtafen.lib.billing;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String toHexByte(int i) {
        String res = Integer.toHexString(i & 0xFF);
        return res.length() < 2 ? ("0" + res) : res;
    }

    @Nullable
    public static String md5(@Nullable  String str) {
        try {
            if (null == str || str.isEmpty()) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder ret = new StringBuilder();
            byte[] bs = md.digest();
            for (byte b : bs) {
                int i = b;
                // Java bytes are signed, so adding 256 maps them into 0 to 255; for example, -16
                // becomes 240, written as f0. Values below 16 get a leading zero, so 5 becomes 05.
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    ret.append("0");
                }
                ret.append(Integer.toHexString(i));
            }
            return ret.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
