/*
 * Exercises the shared Utils singleton and nearby helpers: device id persistence, the common
 * request parameters, network type names, emulator detection from Build values, the waiting
 * dialog, the local login-history database, form validation toasts and ID-number parsing. Each
 * check is independent apart from the init that device id and parameter checks need.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.daldara.game.common.util.BaiYunSDKUtil;
import com.daldara.game.sdk.data.ManageDatabase;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UtilsTest extends GameTestBase {

    private final Utils utils = Utils.getInstance();

    @Test
    public void deviceIdIsKeptAndRequestParamsAreCommon() throws Exception {
        init(setting());
        String deviceId = utils.getDeviceId(activity);
        assertFalse(deviceId.isEmpty());
        // Unlike CommonUtils.getDeviceId, which makes a new id on every call, Utils gives the same
        // id twice.
        assertEquals(deviceId, utils.getDeviceId(activity));

        Map<String, String> extra = new HashMap<>();
        extra.put("orderId", "o1");
        // The caller's orderId and romPlatform survive into the result; the other keys come from
        // the setting, the channel and the device.
        extra.put("romPlatform", "caller");
        Map<String, String> params = new NewFetchSdkUrlParams(activity).fetchParams(extra);
        assertEquals("1001", params.get("appId"));
        assertEquals("k1", params.get("appKey"));
        assertEquals("brjiuyou", params.get("channelCode"));
        assertEquals("v8.1.3", params.get("sdkVersion"));
        assertEquals("4", params.get("sdkVersionCode"));
        assertEquals("caller", params.get("romPlatform"));
        assertEquals("brjiuyou", params.get("sdkPlatform"));
        assertEquals(deviceId, params.get("deviceId"));
        // The network entry is computed the same way getNetworkState is, so the two must agree.
        assertEquals(utils.getNetworkState(activity), params.get("network"));
        // phoneModel is BRAND and MODEL joined by one space.
        assertEquals(Build.BRAND + " " + Build.MODEL, params.get("phoneModel"));
        assertEquals("o1", params.get("orderId"));
    }

    @Test
    public void networkStates() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each case is network type, mobile subtype and expected name: Wi-Fi gives WIFI whatever
        // the subtype, LTE gives 4G and EDGE gives 2G.
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, "WIFI"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "4G"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "2G"}};
        for (Object[] c : cases) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, (Integer) c[0], (Integer) c[1], true, NetworkInfo.State.CONNECTED));
            assertEquals(c[2], utils.getNetworkState(activity));
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the name is UNKNOWN.
        assertEquals("UNKNOWN", utils.getNetworkState(activity));
    }

    @Test
    public void emulatorIsFoundFromBuildValues() {
        // Robolectric's default Build values match no emulator marker.
        assertFalse(utils.isRunningInEmulator(activity));
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(utils.isRunningInEmulator(activity));
        // Log entry 1 under the Emulator tag is the callback's message; the fingerprint matches
        // both the generic prefix and /sdk_gphone, yet appears once.
        assertEquals("findEmulator：fingerprint=generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys",
                ShadowLog.getLogsForTag("Emulator").get(1).msg);
    }

    @Test
    public void waitingDialogShowsTheMessage() {
        utils.showProgress(activity, "登录中");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "登录中", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // dissmissProgress hides the same dialog, and getWaitingDialog hands back a dialog that is
        // not yet showing.
        utils.dissmissProgress();
        assertFalse(dialog.isShowing());
        assertFalse(utils.getWaitingDialog(activity, "x").isShowing());
    }

    @Test
    public void localDatabaseHasLoginHistoryInTheAppsOwnFolder() {
        // Even with external storage mounted, the database lands under the app's files dir, in the
        // SDK folder's db subfolder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ManageDatabase manageDatabase = new ManageDatabase(activity);
        SQLiteDatabase db = manageDatabase.getWritableDatabase();
        assertEquals(activity.getFilesDir().getPath() + File.separator + BaiYunSDKUtil.FileDirName + File.separator + "db"
                + File.separator + "br_game_sdk.db", db.getPath());
        ContentValues row = new ContentValues();
        row.put("account", "player01");
        row.put("game_name", "Knights");
        db.insert("login_history", null, row);
        // The cursor closes at the end of the try block, before the database is closed.
        try (Cursor cursor = db.rawQuery("SELECT game_name FROM login_history WHERE account = ?", new String[]{"player01"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Knights", cursor.getString(0));
        }
        manageDatabase.close();
    }

    /**
     * A refused value must give false, and the latest toast must show the expected text, which
     * also labels the failure.
     */
    private static void assertRefused(boolean result, String toast) {
        assertFalse(toast, result);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecks() {
        // In turn: a phone number that is too short, a code that is too short, a password that is
        // too simple, a space in a password, an account under 6 characters, a mismatched repeat
        // and an empty user name.
        assertRefused(utils.formatPhone(activity, "12345"), "请输入正确手机号");
        assertRefused(utils.formatPhoneCode(activity, "123"), "请输入正确的验证码");
        assertRefused(utils.formatPass(activity, "aaaaaa"), "密码太简单，请重新设置");
        assertRefused(utils.formatPass(activity, "ab cdef"), "密码不能有空格");
        assertRefused(utils.formatUserName(activity, "abc"), "账号长度应为(6-15位)");
        assertRefused(utils.formatPassAgain(activity, "abc123", "abc124"), "两次输入不一致");
        assertRefused(utils.formatUser(activity, ""), "请输入用户名");
        // Accepted: an 11-digit phone number, a 4-digit code, a password mixing letters and
        // digits, and an 8-character account name.
        assertTrue(utils.formatPhone(activity, "13812345678"));
        assertTrue(utils.formatPhoneCode(activity, "1234"));
        assertTrue(utils.formatPass(activity, "abc123"));
        assertTrue(utils.formatUserName(activity, "player01"));
        assertTrue(Utils.isPhone("13812345678"));
        assertFalse(Utils.isPhone("12345"));
    }

    @Test
    public void idNumbersGiveBirthdayAndSex() {
        // The 18-digit number and its 15-digit form give the same birthday but different sex
        // codes; a letter among the digits gives an empty map.
        Map<String, String> eighteen = Utils.getBirAgeSex("110105198503120017");
        assertEquals("1985-03-12", eighteen.get("birthday"));
        assertEquals("M", eighteen.get("sexCode"));
        Map<String, String> fifteen = Utils.getBirAgeSex("110105850312002");
        assertEquals("1985-03-12", fifteen.get("birthday"));
        assertEquals("F", fifteen.get("sexCode"));
        assertTrue(Utils.getBirAgeSex("1101a5198503120017").isEmpty());
    }
}
