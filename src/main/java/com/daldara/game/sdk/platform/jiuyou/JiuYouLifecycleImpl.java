/*
 * Implements each lifecycle hook by writing the hook's name as a debug log under one tag and doing
 * nothing else. ChannelCallsTest reads those log lines by tag to prove SdkManager forwards every
 * Activity event, so changing the tag or a message breaks that test. The stored Activity is kept
 * only as a field.
 */
package com.daldara.game.sdk.platform.jiuyou;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;

/**
 * 九游不需要生命周期处理，只记录日志
 */
public class JiuYouLifecycleImpl implements IPlatformSdkLifecycle {

    /**
     * ChannelCallsTest filters on this exact tag, including for its role-report and
     * floating-button messages.
     */
    private static final String TAG = "九游_sdk";
    private Activity mActivity;

    public JiuYouLifecycleImpl(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        // Each message is the bare hook name, matched as a whole string by ChannelCallsTest.
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }
}
