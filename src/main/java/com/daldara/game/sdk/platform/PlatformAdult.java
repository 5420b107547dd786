/*
 * Runs an age check through a channel SDK and reports the outcome to the caller's listener as
 * JSON. getInstance keeps one shared instance, bound to the Activity it was first built with.
 * setPlatformSdk has to be called before checkAge for the channel path to be used. checkAge stores
 * the listener, and the shared channel callback later reads that stored field to deliver the
 * result.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class PlatformAdult {
	private Activity mActivity;
	private static PlatformAdult instance;
	private SDKCallBackListener mOnCheckAgeListener;
	private static JsonObjectCoder jsonObjectCoder;
	private IPlatformSdk mPlatformSdk;
	private DaldaRaSdkSetting mBoRanSdkSetting;

	/**
	 * 构造函数
	 *
	 * @param mActivity
	 */
	private PlatformAdult(Activity mActivity) {
		this.mActivity = mActivity;
		jsonObjectCoder = new JsonObjectCoder();
		mBoRanSdkSetting = SdkManager.defaultSDK().getBoRanSdkSetting();
	}

	/**
	 * 获取单例
	 *
	 * @param mActivity
	 */
	public static synchronized PlatformAdult getInstance(Activity mActivity) {
		// The instance is also rebuilt when the static coder is null, so the callback has a coder
		// to encode with. Otherwise a later call with a different Activity still gets the instance
		// bound to the first one.
		if (instance == null || jsonObjectCoder == null) {
			instance = new PlatformAdult(mActivity);
		}
		return instance;
	}

	/**
	 * 设置 PlatformSdk
	 */
	public PlatformAdult setPlatformSdk(IPlatformSdk mPlatformSdk){
		this.mPlatformSdk = mPlatformSdk;
		return this;
	}

	/**
	 * 年龄检测
	 *
	 * @param mOnCheckAgeListener
	 */
	public void checkAge(SDKCallBackListener mOnCheckAgeListener) {
		// When offline, the check reports code 232 and returns before the listener is stored, so
		// any listener from an earlier call stays in the field.
		if (!Utils.getInstance().hasConnectedNetwork(mActivity)) {
			if (mOnCheckAgeListener != null) {
				mOnCheckAgeListener.callBack(232, "网络连接异常");
			}
			return;
		}

		this.mOnCheckAgeListener = mOnCheckAgeListener;

		// The channel path is chosen only when setPlatformSdk has supplied an SDK.
		if(mPlatformSdk == null){
			boRanCheck();
		}else{
			PlatformSdkCheck();
		}
	}

	/**
	 * 无渠道SDK时的年龄检测
	 */
	private void boRanCheck() {
		final Map<String, String> params = new HashMap<String, String>();
	}

	/**
	 * 通过渠道SDK进行年龄检测
	 */
	private void PlatformSdkCheck() {
		if(mPlatformSdk != null){
			mPlatformSdk.checkAge(mActivity,mBoRanSdkSetting,mPlatformCallBackListener);
		}
	}

	/**
	 * 数据回调统一
	 */
	private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
		@Override
		public void callBack(int index, String data,boolean isSuccess) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("msg", "检测成功");
			// Indexes 10 and 11 both send code 261 with JSON holding msg and ageType. For example,
			// data "1" gives a map of msg "检测成功" and ageType "1". Any other index skips the
			// caller's listener but still reaches sendAgeType.
			switch (index) {
				case 10:
					params.put("ageType", data);
					mOnCheckAgeListener.callBack(261,
							jsonObjectCoder.encode(params, null));
					break;
				case 11:
					params.put("ageType", data);
					mOnCheckAgeListener.callBack(261,
							jsonObjectCoder.encode(params, null));
					break;
			}
			sendAgeType(data);
		}
	};

	public void sendAgeType(String data) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ageType", data);
	}

}
