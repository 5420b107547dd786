/*
 * Defines what a channel implementation gives the SDK: init, login, pay, role reporting, age
 * check, exit, floating button, lifecycle hooks and naming. AutoSdkPlugin supplies the
 * implementation for this package. Step results go back to the SDK through
 * PlatformCallBackListener, while logout, authentication and exit results are passed to the game's
 * own SDKCallBackListener.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;

/**
 * 渠道平台sdk
 */
public interface IPlatformSdk {

	void initPlatformSdk(Activity activity, DaldaRaSdkSetting setting, PlatformCallBackListener callBack);

	void loginPlatformSdk(Activity activity, DaldaRaSdkSetting setting, PlatformCallBackListener callBack);

	void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo);

	void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting setting, PlatformCallBackListener callBack);

	void checkAge(Activity activity, DaldaRaSdkSetting setting, PlatformCallBackListener callBack);

	boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener onExitGameListener);

	void setOnLogoutListener(SDKCallBackListener onLogoutListener);

	void setOnAuthenticationListener(SDKCallBackListener onAuthenticationListener);

	void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting setting);

	void showFloatView(Activity activity);

	void closeFloatView(Activity activity);

	/**
	 * Returns the object that SdkManager forwards Activity lifecycle events to; ChannelCallsTest
	 * sees them arrive.
	 */
	IPlatformSdkLifecycle getLifecycle();

	String getPlatformName(Activity activity);

	String getPayWayCode(Activity activity);

	boolean hasSplashPage();
}
