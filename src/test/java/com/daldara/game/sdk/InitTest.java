/*
 * Checks how start-up and init behave. It covers splash drawable lookup before initSDK, the
 * setting's parcel round trip, the channel chosen after init, and refusals for a null setting, a
 * null listener or a missing storage permission. The last test writes a real zip with a comment
 * and points the app's sourceDir at it, so the channel comes from ApkCommentChannelHelper.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Parcel;

import com.daldara.game.sdk.util.data.InitDataContainer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class InitTest extends GameTestBase {

    @Test
    public void appStartTurnsSplashNamesIntoIdsBeforeInitAndParcelsTheKeys() {
        // The test Application must be DaldaRaApplication; the splash lookups below run without
        // initSDK.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DaldaRaApplication);
        DaldaRaSdkSetting setting = setting();
        setting.setDEBUG(true);
        // Full names resolve to the platform's own drawables: the H id gets ic_delete and the V id
        // gets ic_menu_add.
        setting.setSplashImg("android:drawable/ic_delete", "android:drawable/ic_menu_add");
        assertEquals(android.R.drawable.ic_delete, setting.getSplashImgH());
        assertEquals(android.R.drawable.ic_menu_add, setting.getSplashImgV());
        // An unknown name and a null both give 0, and this second call replaces the earlier ids.
        setting.setSplashImg("no_such_image", null);
        assertEquals(0, setting.getSplashImgH());
        assertEquals(0, setting.getSplashImgV());

        Parcel parcel = Parcel.obtain();
        setting.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before CREATOR reads, or it would read from the
        // end.
        parcel.setDataPosition(0);
        DaldaRaSdkSetting back = DaldaRaSdkSetting.CREATOR.createFromParcel(parcel);
        assertTrue(back.isDEBUG());
        assertEquals("1001", back.getAppId());
        assertEquals("k1", back.getAppKey());
    }

    @Test
    public void initLoadsTheJiuYouChannel() throws Exception {
        init(setting());
        assertTrue(InitDataContainer.getInstance().isInitSuc());
        // Under Robolectric's default package the channel is brjiuyou, which is also reported as
        // the platform name.
        assertEquals("brjiuyou", SdkManager.getChannel());
        assertEquals("brjiuyou", SdkManager.defaultSDK().getPlatformName());
    }

    @Test
    public void initPreconditions() throws Exception {
        Recorder recorder = new Recorder();
        SdkManager.defaultSDK().initSDK(activity, null, recorder);
        // A null setting is reported to the listener as 103, not thrown.
        assertEquals("[103 DaldaRaSdkSetting不能为空]", recorder.calls.toString());
        try {
            // A null listener cannot be told, so the refusal is thrown instead.
            SdkManager.defaultSDK().initSDK(activity, setting(), null);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
            assertNotNull(expected.getMessage());
        }

        shadowOf(activity.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SdkManager.defaultSDK().initSDK(activity, setting(), recorder);
        // The recorder still holds the null-setting entry, so the permission refusal is entry 1;
        // it asks for the read-external-storage permission, and the same text appears as a toast.
        assertEquals("103 泊然游戏SDK初始化失败！请检查是否有读外部存储的权限", recorder.calls.get(1));
        assertEquals("泊然游戏SDK初始化失败！请检查是否有读外部存储的权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelComesFromTheApkComment() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        // Closing the stream at the end of try-with-resources writes the comment into the zip's
        // end record before init reads it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("hy_channel_7");
        }
        // This is the path ApkCommentChannelHelper opens; its trimmed comment then takes the place
        // of brjiuyou.
        activity.getApplicationInfo().sourceDir = apk.getPath();
        init(setting());
        assertEquals("hy_channel_7", SdkManager.getChannel());
    }
}
