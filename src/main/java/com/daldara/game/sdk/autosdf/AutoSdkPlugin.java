/*
 * Lazily creates one shared plugin under a lock and hands out this package's channel
 * implementation. Each getAutoPlatformSdk call builds a new JiuYouSdkImpl, so any state lives in
 * the instance the caller keeps.
 */
package com.daldara.game.sdk.autosdf;

import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.jiuyou.JiuYouSdkImpl;

/**
 * 提供本包的渠道sdk
 */
public class AutoSdkPlugin {

    private static AutoSdkPlugin instance;

    private AutoSdkPlugin() {
    }

    public static synchronized AutoSdkPlugin getInstance() {
        if (instance == null)
            instance = new AutoSdkPlugin();
        return instance;
    }

    /**
     * 本包的渠道：九游
     */
    public IPlatformSdk getAutoPlatformSdk() {
        return new JiuYouSdkImpl();
    }
}
