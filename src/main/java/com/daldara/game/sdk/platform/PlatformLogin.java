/*
 * Logs in through a channel SDK and then completes the SDK's own login using the data the channel
 * returns. platformLogin first checks the lock status and channel name, then posts the channel
 * call to the UI thread. In the callback, index 3 goes on to LoginComplete, whose result is sent
 * as 210. Index 4 sends 212, and any other index sends 211 with the channel's data.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.task.boran.LoginComplete;
import com.daldara.game.sdk.task.boran.LoginData;
import com.daldara.game.sdk.util.Utils;

public class PlatformLogin {

	private String mPlatform;
	private Activity mActivity;
	private SDKCallBackListener mOnLoginListener;
	private IPlatformSdk mPlatformSdk;
	private DaldaRaSdkSetting mBoRanSdkSetting;

	public PlatformLogin(Activity mActivity,DaldaRaSdkSetting sdkSetting,IPlatformSdk platformSdk,
						 SDKCallBackListener mOnLoginListener) {
		this.mActivity = mActivity;
		this.mBoRanSdkSetting = sdkSetting;
		this.mPlatformSdk = platformSdk;
		mPlatform = SdkManager.defaultSDK().getPlatformName();
		this.mOnLoginListener = mOnLoginListener;
	}

	public void platformLogin() {
		// A lock status of 1, or a channel name of yxchannelmain, stops the login with only a
		// toast. The login listener is not called in this case.
		if (SdkManager.defaultSDK().getBoRanSdkSetting().getLockLoginChannelStatus() == 1
				|| SdkManager.defaultSDK().getPlatformName().equals("yxchannelmain")) {
			Utils.getInstance().toast(mActivity, "登录渠道信息不存在");
			return;
		}
		// The channel call is posted with runOnUiThread, so platformLogin can be called from a
		// background thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				platformLoginFinal();
			}
		});
	}

	private void platformLoginFinal() {
		// With no channel SDK the login silently does nothing, and the listener never hears back.
		if (mPlatformSdk != null) {
			mPlatformSdk.loginPlatformSdk(mActivity, mBoRanSdkSetting,mPlatformCallBackListener);
		}
	}

	private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
		@Override
		public void callBack(int index, String data,boolean isSuccess) {
			switch (index) {
			case 3: // 渠道登陆成功
				platformLoginBoRan(data);
				break;
			case 4: // 渠道登陆取消
				mOnLoginListener.callBack(212, "取消登录");
				break;
			default: // 渠道登陆失败
				mOnLoginListener.callBack(211, data);
				break;
			}
		}
	};

	/*
	 * 渠道登录成功后完成SDK登录
	 */
	private void platformLoginBoRan(String data) {
		// The raw channel string is wrapped in LoginData. Success is reported only after
		// LoginComplete hands back its result, not when the channel itself succeeds.
		LoginData mLoginData = new LoginData(data);
		LoginComplete.getInstance().onCompletes(mActivity, mLoginData, true, new LoginComplete.OnHandleCompleteListener() {

			@Override
			public void onHandleComplete(String result) {
				mOnLoginListener.callBack(210, result);
			}

		});
	}
}
