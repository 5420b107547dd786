/*
 * Names the SDK's storage folder; UtilsTest finds the local database under it.
 */
package com.daldara.game.common.util;

public class BaiYunSDKUtil {
    /**
     * SDK 在存储中的文件夹名
     */
    public static final String FileDirName = "DaldaRaGameSdk";
}
