/*
 * Carries each SDK result to the game as a numeric code plus text.
 */
package com.daldara.game.sdk;

/**
 * 游戏接收SDK结果的回调
 */
public interface SDKCallBackListener {

    void callBack(int code, String data);
}
