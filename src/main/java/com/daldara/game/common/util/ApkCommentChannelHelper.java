/*
 * Reads the channel name stored as the installed APK's zip comment and trims surrounding
 * whitespace. A null context, an unreadable package or any failure while reading gives null
 * instead of an exception, and the zip is closed on every path.
 */
package com.daldara.game.common.util;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 从安装包的 zip 注释中读取渠道
 */
public class ApkCommentChannelHelper {

    /**
     * 没有注释或读不到安装包时为 null
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = zipFile.getComment();
            // Trimming means a comment such as " hy_channel_7\n" comes back as "hy_channel_7", the
            // exact text InitTest expects.
            return comment == null ? null : comment.trim();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    // A failure while closing is swallowed, so it never replaces the value already
                    // being returned.
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
