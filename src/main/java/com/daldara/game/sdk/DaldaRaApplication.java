/*
 * Application subclass that, after the framework's setup, logs entry and passes itself to
 * DaldaRaApplicationUtils.onCreate.
 */
package com.daldara.game.sdk;

import android.app.Application;
import android.util.Log;

import com.daldara.game.sdk.util.DaldaRaApplicationUtils;

public class DaldaRaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("渠道名_SDK", "进入自己的applicaton");
        DaldaRaApplicationUtils.onCreate(this);
    }
}
