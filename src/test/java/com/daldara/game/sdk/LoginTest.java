/*
 * Checks login against the local HTTPS account server: success twice in a row, and refusals before
 * init, with a null listener, with a wrong signing key and with no network.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends GameTestBase {

    @Test
    public void loginIsVerifiedByTheAccountServer() throws Exception {
        initAndLogin();
        Recorder again = new Recorder();
        SdkManager.defaultSDK().login(activity, again);
        again.await(1);
        // substring(4) drops "210 ", so the rest parses as JSON carrying msg and openId.
        JSONObject result = new JSONObject(again.calls.get(0).substring(4));
        assertEquals(210, again.code(0));
        // The second login also reports the "login succeeded" text with a non-empty openId.
        assertEquals("登录成功", result.getString("msg"));
        assertFalse(result.getString("openId").isEmpty());
    }

    @Test
    public void loginFailures() throws Exception {
        Recorder recorder = new Recorder();
        SdkManager.defaultSDK().login(activity, recorder);
        // Before init the refusal is synchronous: 211 "SDK not initialised".
        assertEquals("[211 未初始化SDK！]", recorder.calls.toString());
        try {
            SdkManager.defaultSDK().login(activity, null);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
        }

        init(setting());
        // A server keyed with a different key than the SDK's makes verification fail with 211
        // "login failed", after the network round trip.
        startServers("another key");
        recorder = new Recorder();
        SdkManager.defaultSDK().login(activity, recorder);
        recorder.await(1);
        assertEquals("[211 登录失败]", recorder.calls.toString());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        recorder = new Recorder();
        SdkManager.defaultSDK().login(activity, recorder);
        // With no active network the refusal comes at once with "network unavailable", so no await
        // is needed.
        assertEquals("[211 网络不可用]", recorder.calls.toString());
    }
}
