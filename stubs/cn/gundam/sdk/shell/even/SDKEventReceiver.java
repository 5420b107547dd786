/*
 * Stand-in for the JiuYou (UC) channel SDK, which is not served: only what JiuYouSdkImpl uses.
 * A game subclasses it with @Subscribe methods; UCGameSdk calls them.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
