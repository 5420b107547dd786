/*
 * Gives each SDK test a fresh Robolectric Activity with storage permissions, helpers that init and
 * log in the way a game would, and a Recorder that keeps listener results as "code data" text. SDK
 * state lives in singletons, so resetSdk destroys the SDK, drops InitDataContainer's instance,
 * clears UCGameSdk.paid and undoes the proxy and socket-factory changes made by startServers.
 * Login and pay reach a local HTTPS server through the JVM's proxy properties.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.daldara.game.sdk.platform.jiuyou.JiuYouData;
import com.daldara.game.sdk.util.data.InitDataContainer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import cn.uc.gamesdk.UCGameSdk;
import stub.StandInServer;

/** A game's Activity with the storage permissions; the SDK's singletons are reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected Activity activity;
    protected StandInServer server;
    private SSLSocketFactory defaultSocketFactory;

    @Before
    public void setUpActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initSDK refuses without read-external-storage permission, as InitTest shows by denying
        // it, so it is granted up front.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetSdk() throws Exception {
        // The SDK is destroyed while the activity still exists; then the lazily made singleton is
        // nulled so the next getInstance starts with isInitSuc false.
        SdkManager.defaultSDK().onDestroy(activity);
        ReflectionHelpers.setStaticField(InitDataContainer.class, "instance", null);
        UCGameSdk.paid = false;
        // Only undone when startServers ran, because otherwise defaultSocketFactory is null, and
        // setDefaultSSLSocketFactory rejects null with IllegalArgumentException.
        if (server != null) {
            server.stop();
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
        }
    }

    /**
     * App id 1001 and key k1 come back unchanged in UtilsTest's request parameters and InitTest's
     * parcel round trip.
     */
    protected static DaldaRaSdkSetting setting() {
        DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
        setting.setAppId("1001");
        setting.setAppKey("k1");
        setting.setOrientation(1);
        return setting;
    }

    /** onCreate and initSDK as a game makes them; the listener must get 101. */
    protected void init(DaldaRaSdkSetting setting) throws Exception {
        Recorder recorder = new Recorder();
        SdkManager.defaultSDK().onCreate(activity);
        SdkManager.defaultSDK().initSDK(activity, setting, recorder);
        // Exactly one result, 101 with the "init succeeded" text, must arrive synchronously.
        assertEquals("[101 初始化成功]", recorder.calls.toString());
    }

    /** The account and pay-sign servers over HTTPS, reached through the JVM's proxy setting. */
    protected void startServers(String signKey) throws Exception {
        // The server gets JiuYouData.gameId, the given sign key and the host of the pay-sign URL;
        // any key other than JiuYouData.signKey makes login fail, as LoginTest shows.
        server = new StandInServer(JiuYouData.gameId, signKey, new URL(JiuYouData.paySignUrl).getHost());
        // Routes HTTPS connections through the server's local port, so the SDK's URLs are answered
        // by it.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // The previous JVM-wide factory is saved before replacement so resetSdk can put it back.
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory());
    }

    /** Init and start the servers with the ini's key, then a login that must give 210; the openId. */
    protected String initAndLogin() throws Exception {
        init(setting());
        startServers(JiuYouData.signKey);
        Recorder login = new Recorder();
        SdkManager.defaultSDK().login(activity, login);
        // Login answers on the main looper after the network call, so await pumps that looper
        // until one result arrives.
        login.await(1);
        assertEquals(210, login.code(0));
        // For "210 {...}", substring(4) drops the three-digit code and its space, leaving the JSON
        // with openId.
        return new JSONObject(login.calls.get(0).substring(4)).getString("openId");
    }

    /** Keeps what a listener is given. */
    protected static class Recorder implements SDKCallBackListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void callBack(int code, String data) {
            // Stores code and data joined by one space, keeping the call order.
            calls.add(code + " " + data);
        }

        int code(int index) {
            // Parses the text before the first space: "210 {...}" gives 210.
            return Integer.parseInt(calls.get(index).split(" ")[0]);
        }

        /** Runs the main looper until count calls came, for at most 10 s. */
        void await(int count) throws InterruptedException {
            // 10_000_000_000 ns is the 10 s limit, measured with nanoTime so wall-clock changes do
            // not affect it.
            long end = System.nanoTime() + 10_000_000_000L;
            while (calls.size() < count && System.nanoTime() < end) {
                // Runs posted main-thread work, then sleeps 10 ms so background network threads
                // can post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Asserts the exact count, so an extra result fails as surely as a missing one.
            assertEquals(calls.toString(), count, calls.size());
        }
    }
}
