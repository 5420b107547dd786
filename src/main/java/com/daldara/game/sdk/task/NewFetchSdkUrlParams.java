/*
 * Builds the common request parameters the SDK sends: app ID and key, channel, SDK version name
 * and code, a fixed "H5" rom platform, platform name, device ID, network label, phone model and a
 * timestamp. The constructor gathers these defaults once, and fetchParams then lays caller entries
 * over them.
 */
package com.daldara.game.sdk.task;

import android.content.Context;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class NewFetchSdkUrlParams {

    private Map<String, String> params = new HashMap<>();

    public NewFetchSdkUrlParams(Context context) {
        params.put("appId", SdkManager.defaultSDK().getBoRanSdkSetting().getAppId());
        params.put("appKey", SdkManager.defaultSDK().getBoRanSdkSetting().getAppKey());
        params.put("channelCode", SdkManager.getChannel());

        params.put("sdkVersion", SdkManager.SDK_VERSION_NAME);
        params.put("sdkVersionCode", String.valueOf(SdkManager.SDK_VERSION_CODE));
        params.put("romPlatform", "H5");
        params.put("sdkPlatform", SdkManager.defaultSDK().getPlatformName());
        params.put("deviceId", Utils.getInstance().getDeviceId(context));
        params.put("network", Utils.getInstance().getNetworkState(context));
        params.put("phoneModel", Utils.getInstance().getPhoneModel());
        // The timestamp is taken at construction, in epoch milliseconds, not when fetchParams is
        // called.
        params.put("time", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Caller keys overwrite defaults of the same name, so passing "time" replaces the stored
     * timestamp. A null map adds nothing.
     */
    public Map<String, String> fetchParams(Map<String,String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.params.put(entry.getKey(), entry.getValue());
            }
        }
        // Returns the instance's own map, so entries from repeated calls pile up.
        return this.params;
    }
}
