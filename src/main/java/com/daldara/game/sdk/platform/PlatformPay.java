/*
 * Forwards a payment to a channel SDK and maps its callback indexes onto the SDK pay listener
 * codes. There is one lazily built shared instance, and setPlatformSdk must be called before
 * platformPay. platformPay records the Activity and rejects the channel name yxchannelmain with a
 * toast. Otherwise it posts, on the UI thread, a call that hands SdkManager.payData to the channel
 * SDK.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.util.Utils;

public class PlatformPay {

	private static PlatformPay mInstance;
	private Activity mActivity;
	private DaldaRaSdkSetting mBoRanSdkSetting;
	private IPlatformSdk mPlatformSdk;

	public static PlatformPay getInstance() {
		if (mInstance == null) // 为了提高效率,对下面代码段提供了双重检查获取实例
		{
			synchronized (PlatformPay.class) // 使用同步锁，使此段代码为互斥区，进而线程安全
			{
				if (mInstance == null) {
					mInstance = new PlatformPay();
				}
			}

		}
		return mInstance;
	}

	/**
	 * 设置 PlatformSdk
	 */
	public PlatformPay setPlatformSdk(IPlatformSdk mPlatformSdk){
		this.mPlatformSdk = mPlatformSdk;
		return this;
	}

	private PlatformPay() {
		// The setting reference is captured once, when the shared instance is first built, and
		// reused for every later payment.
		mBoRanSdkSetting = SdkManager.defaultSDK().getBoRanSdkSetting();
	}

	public void platformPay(Activity activity) {
		// The Activity is replaced on each call, so the toast and the channel call use the most
		// recent caller's Activity.
		this.mActivity = activity;
		initPayChannel();
	}

	private void initPayChannel() {
		// 渠道信息无效时
		if (SdkManager.defaultSDK().getPlatformName().equals("yxchannelmain")) {
			Utils.getInstance().toast(mActivity, "登录渠道信息不存在");
			return;
		}

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				platFormSdkPay();
			}
		});
	}

	/**
	 * 渠道sdk进行支付
	 */
	public void platFormSdkPay() {
		// With no channel SDK only a toast with suffix 1002 appears, and the pay listener is not
		// called.
		if (mPlatformSdk != null) {
			mPlatformSdk.payPlatformSdk(mActivity, SdkManager.payData,mBoRanSdkSetting,mPlatformCallBackListener);
		} else {
			Utils.getInstance().toast(mActivity, "登录渠道信息不存在1002");
		}
	}


	/**
	 * 渠道信息回调
	 */
	private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {

		@Override
		public void callBack(int index, String data, boolean isSuccess) {
			// Index 6 passes the channel's data with 223. Index 9 also uses 223, but with a fixed
			// waiting message. Index 7 sends 221, and any other index sends 222.
			switch (index) {
				case 6:
					SdkManager.defaultSDK().getOnPayListener().callBack(223, data);
					break;
				case 7: // 支付取消
					SdkManager.defaultSDK().getOnPayListener().callBack(221, "支付已取消");
					break;
				case 9:
					SdkManager.defaultSDK().getOnPayListener().callBack(223, "支付完成，等待结果");
					break;
				default: // 支付失败
					SdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败");
					break;

			}
		}

	};

}
