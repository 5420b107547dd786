/*
 * Gives out one lazily made, lock-guarded CommonUtils whose getDeviceId makes a new random id on
 * every call.
 */
package com.daldara.game.common.util;

import android.content.Context;

import java.util.UUID;

public class CommonUtils {

    private static CommonUtils instance;

    private CommonUtils() {
    }

    public static synchronized CommonUtils getInstance() {
        if (instance == null)
            instance = new CommonUtils();
        return instance;
    }

    /**
     * 生成新的设备 id；由调用方保存
     */
    public String getDeviceId(Context context) {
        // A UUID's 36 characters lose their four dashes, leaving 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
