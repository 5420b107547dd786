/*
 * Receives the host Activity's lifecycle events so a channel can react to them; ChannelCallsTest
 * drives each one through SdkManager.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道平台sdk的生命周期
 */
public interface IPlatformSdkLifecycle {

	void onCreate(Activity activity, Intent intent);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
