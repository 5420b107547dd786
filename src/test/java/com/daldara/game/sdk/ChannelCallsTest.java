/*
 * Drives SdkManager's channel-facing calls and checks what reaches the channel and what comes back
 * to the game. What reaches the channel is read from debug log messages under the 九游_sdk tag
 * through Robolectric's ShadowLog. Results come from GameTestBase's Recorder as "code data" text.
 * Each test depends on GameTestBase resetting the SDK afterwards, so init state does not leak
 * between tests.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.daldara.game.sdk.data.bean.GameRoleInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.uc.gamesdk.UCGameSdk;

public class ChannelCallsTest extends GameTestBase {

    /**
     * Re-reads every message under the channel tag, oldest first, so lines logged after an earlier
     * read are included.
     */
    private static List<String> channelLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("九游_sdk")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void roleReportReachesUc() throws Exception {
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Knight");
        role.setRoleLevel("12");
        role.setRoleCTime(1700000000L);
        role.setServerId("s1");
        role.setServerName("Server One");
        Recorder recorder = new Recorder();
        SdkManager.defaultSDK().reportGameRole(activity, role, recorder);
        // Before init the report is refused with 103 and the text "SDK not initialised
        // successfully".
        assertEquals("[103 SDK未初始化成功]", recorder.calls.toString());
        try {
            SdkManager.defaultSDK().reportGameRole(activity, null, recorder);
            fail();
        } catch (SDKCallbackListenerNullException expected) {
        }

        init(setting());
        recorder = new Recorder();
        SdkManager.defaultSDK().reportGameRole(activity, role, recorder);
        // After init the listener hears 231 with the "player role recorded" text.
        assertEquals("[231 玩家角色录入成功]", recorder.calls.toString());
        // The newest line under the tag is the role submission. It must carry each role field,
        // with serverId and serverName renamed zoneId and zoneName.
        String submitted = channelLogs().get(channelLogs().size() - 1);
        for (String value : new String[]{"roleId=r1", "roleName=Knight", "roleLevel=12", "roleCTime=1700000000",
                "zoneId=s1", "zoneName=Server One"}) {
            assertTrue(submitted, submitted.contains(value));
        }
    }

    @Test
    public void floatingButtonFollowsTheLockStatus() throws Exception {
        DaldaRaSdkSetting setting = setting();
        init(setting);
        SdkManager.defaultSDK().showFloatingButton(activity);
        SdkManager.defaultSDK().hideFloatingButton();
        // With the setting's default lock status, showing logs no "show floating ball" message.
        assertFalse(channelLogs().contains("显示悬浮球"));

        // The same setting object given to init is changed afterwards and the change takes effect,
        // so the status is read at call time; with 2, both show and close messages appear.
        setting.setLockFloatingCannelStatus(2);
        SdkManager.defaultSDK().showFloatingButton(activity);
        SdkManager.defaultSDK().hideFloatingButton();
        assertTrue(channelLogs().contains("显示悬浮球"));
        assertTrue(channelLogs().contains("关闭悬浮球"));
    }

    @Test
    public void lifecycleReachesTheChannel() throws Exception {
        init(setting());
        SdkManager sdk = SdkManager.defaultSDK();
        // onCreate was already issued by init; the rest are forwarded here, and only their
        // presence is checked, not their order.
        sdk.onStart(activity);
        sdk.onPause(activity);
        sdk.onResume(activity);
        sdk.onStop(activity);
        sdk.onRestart(activity);
        sdk.onNewIntent(activity, new Intent());
        sdk.onActivityResult(activity, 1, 0, null);
        sdk.onDestroy(activity);
        assertTrue(channelLogs().toString(), channelLogs().containsAll(Arrays.asList("onStart", "onPause",
                "onResume", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy")));
    }

    @Test
    public void channelLogoutReachesTheGame() throws Exception {
        init(setting());
        Recorder recorder = new Recorder();
        SdkManager.defaultSDK().setOnLogoutListener(recorder);
        // A logout on the UCGameSdk side must reach the game's logout listener as 251 with the
        // "logout succeeded" text.
        UCGameSdk.defaultSdk().userLogout();
        assertEquals("[251 注销成功]", recorder.calls.toString());
    }

    @Test
    public void exitGameOnBack() throws Exception {
        init(setting());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        Recorder recorder = new Recorder();
        // After init the back press is handled, true is returned and the listener hears 241 "exit
        // game".
        assertTrue(SdkManager.defaultSDK().exitGame(activity, KeyEvent.KEYCODE_BACK, back, recorder));
        assertEquals("[241 退出游戏]", recorder.calls.toString());

        SdkManager.defaultSDK().onDestroy(activity);
        recorder = new Recorder();
        // After onDestroy the same back press is not handled, and the listener hears 243 with null
        // data.
        assertFalse(SdkManager.defaultSDK().exitGame(activity, KeyEvent.KEYCODE_BACK, back, recorder));
        assertEquals("[243 null]", recorder.calls.toString());
    }

    @Test
    public void ageCheckReachesTheChannel() throws Exception {
        Recorder recorder = new Recorder();
        SdkManager.defaultSDK().checkAge(activity, recorder);
        // Before init the check is refused with 211 "SDK not initialised".
        assertEquals("[211 未初始化SDK！]", recorder.calls.toString());

        init(setting());
        recorder = new Recorder();
        SdkManager.defaultSDK().checkAge(activity, recorder);
        // Reads the private channel object by reflection: after init the age check leaves its
        // listener with the channel and nothing comes back yet.
        Object channel = ReflectionHelpers.getField(SdkManager.defaultSDK(), "mPlatformSdk");
        assertNotNull(ReflectionHelpers.getField(channel, "mRealNamePlatformCallBackListener"));
        assertEquals(0, recorder.calls.size());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The recorder is reused while still empty, so its single entry is the immediate 211
        // "network unavailable" refusal.
        SdkManager.defaultSDK().checkAge(activity, recorder);
        assertEquals("[211 网络不可用]", recorder.calls.toString());
    }
}
