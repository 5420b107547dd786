/*
 * Stand-in for the JiuYou (UC) channel SDK, which is not served: only what JiuYouSdkImpl uses.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}
