/*
 * Starts a channel SDK and turns its single callback into the SDK-wide init listener codes: 101
 * for index 1 and 103 for anything else. initPlatform must run before the callback fires, because
 * the success branch calls the completion listener that initPlatform stores. With no channel SDK,
 * nothing is started and no code is sent.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.util.data.InitDataContainer;

/**
 * 渠道平台初始化
 */

public class PlatformInit {

	private Activity mActivity;
	private OnLiuLianInitCompleteListener mOnLiuLianInitCompleteListener;
	private DaldaRaSdkSetting mDaldaRaSdkSetting;
	private IPlatformSdk mPlatformSdk;
	private boolean hasOneselfStartPage;

	public PlatformInit(Activity activity,DaldaRaSdkSetting sdkSetting,IPlatformSdk mPlatformSdk) {
		mActivity = activity;
		mDaldaRaSdkSetting = sdkSetting;

		/**
		 * 数据准备
		 */
		this.mPlatformSdk = mPlatformSdk;
		// hasOneselfStartPage is left false when no channel SDK is given.
		if(mPlatformSdk!=null){
			hasOneselfStartPage = mPlatformSdk.hasSplashPage();
		}

	}

	public void initPlatform(OnLiuLianInitCompleteListener onLiuLianInitCompleteListener) {
		this.mOnLiuLianInitCompleteListener = onLiuLianInitCompleteListener;

		if (mPlatformSdk != null) {
			mPlatformSdk.initPlatformSdk(mActivity, mDaldaRaSdkSetting,mPlatformCallBackListener);
		}

	}

	/**
	 * 数据回调统一
	 */
	PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
		@Override
		public void callBack(int index, String data, boolean isSuccess) {
			switch (index) {
				case 1: // 初始化成功
					/**
					 * 初始化保存各类信息保存容器
					 */
					InitDataContainer.getInstance().initData();

					/**
					 * 初始化成功回调
					 */
					SdkManager.defaultSDK().getOnInitListener().callBack(101, "初始化成功");
					mOnLiuLianInitCompleteListener.onLiuLianInitComplete();
					break;
				// Every index other than 1, including any unexpected value, is reported as a
				// failure with 103.
				default: // 初始化失败
					SdkManager.defaultSDK().getOnInitListener().callBack(103, "初始化失败");
					break;
			}
		}
	};

	public interface OnLiuLianInitCompleteListener {

		void onLiuLianInitComplete();

	}

}
