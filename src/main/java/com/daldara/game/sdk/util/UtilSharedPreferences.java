/*
 * Stores and reads the SDK device ID in the private "BRGAMESDKSP" preferences file. getInstance
 * creates the singleton on first use, and its constructor sets the static preferences handle that
 * every read and write goes through.
 */
package com.daldara.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilSharedPreferences {

    private static UtilSharedPreferences instance;
    private static SharedPreferences sharedPreferences;

    public UtilSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(
                "BRGAMESDKSP", Context.MODE_PRIVATE);

    }


    public static synchronized UtilSharedPreferences getInstance(Context context) {
        if (instance == null || sharedPreferences == null)
            instance = new UtilSharedPreferences(context);
        return instance;
    }

    public void saveDeviceId(Context context, String deviceId) {
        // commit writes synchronously, so the ID is on disk before this returns.
        sharedPreferences.edit().putString("br_game_sdk_deviceId", deviceId).commit();
    }

    public String getDeviceId() {
        if (sharedPreferences == null) {
            return null;
        }
        // Returns "" when no ID has been saved; null only comes back while the handle is unset.
        return sharedPreferences.getString("br_game_sdk_deviceId", "");
    }
}
