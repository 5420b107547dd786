/*
 * Provides one static helper that hashes a string and builds the digest's hex text byte by byte.
 */
package com.daldara.game.sdk.platform.jiuyou;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * UTF-8 文本的 MD5，小写十六进制
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as ff and
                // not ffffffff; %02x keeps the leading zero, so 10 prints as 0a and the result is
                // always 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform must provide MD5 and UTF-8, so these are rethrown unchecked; a
            // null text fails earlier, in getBytes.
            throw new IllegalStateException(e);
        }
    }
}
