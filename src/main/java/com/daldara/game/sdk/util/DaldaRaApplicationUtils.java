/*
 * Gives UtilResources the Application's context; until this runs, every
 * UtilResources.getDrawableId call returns 0.
 */
package com.daldara.game.sdk.util;

import android.app.Application;

import com.daldara.game.common.util.UtilResources;

public class DaldaRaApplicationUtils {

    /**
     * 把 Application 交给在 initSDK 之前就要用到上下文的工具
     */
    public static void onCreate(Application application) {
        UtilResources.initResourcesContext(application);
    }
}
