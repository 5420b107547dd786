package com.daldara.game.sdk.util;

public class SdkUrl {
    /**
     * 调试模式，initSDK 时由 DaldaRaSdkSetting 设置
     */
    public static boolean DEBUG;
}
