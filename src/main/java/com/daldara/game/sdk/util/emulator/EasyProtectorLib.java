/*
 * Decides whether the device is an emulator by matching android.os.Build strings against known
 * emulator markers in four groups: fingerprint, hardware, model and product. Each matching group
 * adds one label=value part to a summary. Any match makes the result true and passes the trimmed
 * summary to the callback when one is given.
 */
package com.daldara.game.sdk.util.emulator;

import android.content.Context;
import android.os.Build;

/**
 * 根据 android.os.Build 的值判断是否运行在模拟器上
 */
public class EasyProtectorLib {

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        StringBuilder found = new StringBuilder();
        // A fingerprint that both starts with generic and contains /sdk_gphone still adds only one
        // fingerprint part.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("/sdk_gphone") || Build.FINGERPRINT.contains("vbox")) {
            found.append("fingerprint=").append(Build.FINGERPRINT).append(' ');
        }
        if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox86")) {
            found.append("hardware=").append(Build.HARDWARE).append(' ');
        }
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")) {
            found.append("model=").append(Build.MODEL).append(' ');
        }
        if (Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("google_sdk")
                || Build.MANUFACTURER.contains("Genymotion")) {
            // A Genymotion manufacturer is reported under the product label and shows PRODUCT, not
            // the manufacturer.
            found.append("product=").append(Build.PRODUCT).append(' ');
        }
        // With no match the callback is never called.
        if (found.length() == 0) {
            return false;
        }
        if (callback != null) {
            // For the fingerprint used in UtilsTest alone, the summary is "fingerprint=" plus that
            // fingerprint, with the trailing space trimmed.
            callback.findEmulator(found.toString().trim());
        }
        return true;
    }
}
