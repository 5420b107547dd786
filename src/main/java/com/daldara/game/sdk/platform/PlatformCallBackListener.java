/*
 * Reports a channel step's outcome to the SDK as an index, data text and success flag.
 */
package com.daldara.game.sdk.platform;

/**
 * 渠道平台sdk回调
 */
public interface PlatformCallBackListener {

	void callBack(int index, String data, boolean isSuccess);
}
