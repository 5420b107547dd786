/*
 * Singleton entry point the game calls for init, login, pay, age check, role reporting, floating
 * view, exit and Activity lifecycle forwarding. initSDK must run first, on the main thread: it
 * stores the settings and Activity, takes the platform implementation from AutoSdkPlugin, resolves
 * the channel, hands the platform to PlatformPay and PlatformAdult, then starts PlatformInit.
 * Later calls check InitDataContainer.isInitSuc() and the network, report failures to the caller's
 * SDKCallBackListener with a numeric code, and otherwise delegate to the Platform helpers or the
 * IPlatformSdk. onDestroy drops the instance, so the next defaultSDK() call builds a new one.
 */
package com.daldara.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.daldara.game.common.util.ApkCommentChannelHelper;
import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.autosdf.AutoSdkPlugin;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformAdult;
import com.daldara.game.sdk.platform.PlatformInit;
import com.daldara.game.sdk.platform.PlatformLogin;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;
import com.daldara.game.sdk.util.data.InitDataContainer;

/***
 * Sdk初始化、登录、支付类
 *
 */
public class SdkManager {

    /**
     * 包的版本号
     */
    public static final int SDK_VERSION_CODE = 4;
    /**
     * 包的版本名
     */
    public static final String SDK_VERSION_NAME = "v8.1.3";
    /**
     * 用于sdk的TAG
     */
    public static String DaldaRaSdkTag = "DaldaRaSdk";
    /**
     * 支付点击间隔，单位毫秒
     */
    private static final long PAY_CLICK_INTERVAL_TIME = 3000;
    /***
     * 单例模型
     */
    private static SdkManager sdkManager;
    /***
     * 渠道标志
     */
    private static String mChannel;
    /**
     * Static, so it keeps its value after onDestroy resets the instance; pay() sets it just before
     * calling PlatformPay.platformPay, which receives only the Activity.
     */
    public static PayData payData;
    /***
     * 初始化上下文
     */
    private Activity mActivity;
    /**
     * Settings from the last initSDK call that passed its checks; login and checkAge report not
     * initialized while this is null, and the floating view methods do nothing.
     */
    private DaldaRaSdkSetting mBoRanSdkSetting;
    /***
     * 初始化回调
     */
    private SDKCallBackListener mOnInitListener;
    /***
     * 登录回调
     */
    private SDKCallBackListener mOnLoginListener;
    /***
     * 支付回调
     */
    private SDKCallBackListener mOnPayListener;
    /***
     * 登出回调
     */
    private SDKCallBackListener mOnLogoutListener;
    /**
     * Set by checkAge; unlike the other listeners it has no getter here.
     */
    private SDKCallBackListener mOnCheckAgeListener;
    /***
     * 平台sdk
     */
    private IPlatformSdk mPlatformSdk;
    /***
     * 平台名称
     */
    private String mPlatformName = "yxchannelmain";
    /***
     * 上次点击支付的时间
     */
    private long mLastPayClickTime;

    /**
     * Private so that instances come only from defaultSDK().
     */
    private SdkManager() {
    }

    /**
     * 单例
     */
    public static SdkManager defaultSDK() {

        // The outer test skips the lock once an instance exists; the inner test stops a second
        // thread that also saw null from building another one.
        if (sdkManager == null) {

            synchronized (SdkManager.class) {

                if (sdkManager == null)
                    sdkManager = new SdkManager();
            }
        }

        return sdkManager;
    }

    /**
     * 初始化
     * @param activity 上下文
     * @param sdkSetting 初始化的参数设置
     * @param onInitListener 初始化回调
     */
    public void initSDK(final Activity activity, final DaldaRaSdkSetting sdkSetting,
                        final SDKCallBackListener onInitListener)throws SDKCallbackListenerNullException {

        // A null listener throws; every other failed check reports 103 and returns. The checks run
        // in this order: Activity, storage permissions, settings, main thread.
        Log.i(DaldaRaSdkTag, "initSDK -> " + SDK_VERSION_NAME);
        // 检测初始化回调器是否为空，为空则抛出异常
        if (onInitListener == null) {
            //回调监听器为空
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }
        // 检测不到上下文，回调
        if (activity == null) {
            onInitListener.callBack(103, "Context 上下文不存在");
            return;
        }
        // Without both storage permissions, init ends after a toast and reports 103.
        int readExternalPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeExternalPermission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!(readExternalPermission == PermissionChecker.PERMISSION_GRANTED && writeExternalPermission == PermissionChecker.PERMISSION_GRANTED)) {
            //未获得读写外部存储器权限
            Toast toast = Toast.makeText(activity, "泊然游戏SDK初始化失败！请检查是否有读外部存储的权限", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL,0,0);
            toast.show();
            onInitListener.callBack(103, "泊然游戏SDK初始化失败！请检查是否有读外部存储的权限");
            return;
        }
        //检测不到SDK设置对象，回调
        if (sdkSetting == null) {
            onInitListener.callBack(103, "DaldaRaSdkSetting不能为空");
            return;
        }
        // 防止在子线程中初始化 SDK ，判断当前线程是不是主线程，如果不是，不进行初始化，直接回调结果。
        if (Looper.getMainLooper() != Looper.myLooper()) {
            onInitListener.callBack(103, "请在主线程执行初始化");
            return;
        }
        // Nothing is stored until every check has passed, so a rejected call leaves earlier
        // settings and listeners as they were.
        mBoRanSdkSetting = sdkSetting;

        // The debug flag is pushed into SdkUrl before any network or platform work below.
        SdkUrl.DEBUG = sdkSetting.isDEBUG();
        //获取上下文对象，获取初始化回调对象

        mActivity = activity;
        mOnInitListener = onInitListener;
        //检测网络
        Utils.getInstance().checkNet(mActivity);
        //初始化资源管理器的上下文
        UtilResources.initResourcesContext(mActivity);
        //初始化平台sdk
        if (mPlatformSdk == null) {
            // An implementation already fetched by onCreate is reused; if this stays null, every
            // later platform step is skipped.
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        //平台sdk提供了名称时使用该名称
        if (mPlatformSdk != null && !TextUtils.isEmpty(mPlatformSdk.getPlatformName(activity))) {
            Log.i(DaldaRaSdkTag, "platformName" + mPlatformSdk);
            // A null or empty platform name keeps the default mPlatformName.
            mPlatformName = mPlatformSdk.getPlatformName(activity);
        }

        // Must run after the platform name is settled, because initChannel falls back to
        // mPlatformName when no channel is found.
        initChannel();

        Log.i(DaldaRaSdkTag, "platformName = " + mPlatformName + " _ channel = " + mChannel);

        if (mPlatformSdk != null) {
            // Passes on a logout listener registered before init, now that a platform exists;
            // setOnLogoutListener covers registrations made after this.
            if (mOnLogoutListener != null)
                mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }

        //sdk支付初始化
        PlatformPay.getInstance().setPlatformSdk(mPlatformSdk);
        //防沉迷初始化
        PlatformAdult.getInstance(mActivity).setPlatformSdk(mPlatformSdk);


        //初始化平台sdk
        new PlatformInit(activity, sdkSetting, mPlatformSdk).initPlatform(new PlatformInit.OnLiuLianInitCompleteListener() {
            // Runs when PlatformInit reports completion and passes the fields current at that
            // moment, so a later call that replaced mActivity changes which Activity is used.
            @Override
            public void onLiuLianInitComplete() {//初始化完成的回调
                if (mPlatformSdk != null)
                    mPlatformSdk.onLiuLianInitComplete(mActivity, mBoRanSdkSetting);
            }
        });
    }

    /**
     * 登陆
     */
    public void login(Activity activity, final SDKCallBackListener onLoginListener) throws SDKCallbackListenerNullException {

        // Stored before any check, so even a rejected login replaces mActivity.
        mActivity = activity;

        if (onLoginListener == null) {

            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");

        }
        mOnLoginListener = onLoginListener;

        // Counts as not initialized when the settings are missing, when appId, appKey or the
        // channel fails Utils.isEntity, or when InitDataContainer does not report success; each of
        // these reports 211.
        if (mBoRanSdkSetting == null || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppId())
                || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppKey()) || Utils.getInstance().isEntity(getChannel())
                || !InitDataContainer.getInstance().isInitSuc()) {

            mOnLoginListener.callBack(211, "未初始化SDK！");

            return;
        }

        if (!Utils.getInstance().checkNet(activity)) {

            mOnLoginListener.callBack(211, "网络不可用");

            return;
        }

        // A new PlatformLogin is built on each call from the stored settings, platform and
        // listener.
        new PlatformLogin(activity, mBoRanSdkSetting, mPlatformSdk, mOnLoginListener).platformLogin();
    }

    /**
     * 支付
     */
    public void pay(Activity activity, PayData payData, final SDKCallBackListener onPayListener) throws SDKCallbackListenerNullException {

        // Calls within 3000 ms of the last call that got past this check return with no callback;
        // e.g. a call at 10000 ms followed by one at 12500 ms gives 2500 < 3000 and is dropped,
        // while one at 13000 goes on.
        if (System.currentTimeMillis() - mLastPayClickTime < PAY_CLICK_INTERVAL_TIME) {
            return;
        }

        // Stamped before validation, so a call that then fails on its listener, init state or
        // network still blocks repeats for 3000 ms.
        mLastPayClickTime = System.currentTimeMillis();

        if (onPayListener == null) {
           //回调侦听器（listener）为空
            throw new SDKCallbackListenerNullException("回调侦听器（listener）为空");
        }

        if (!InitDataContainer.getInstance().isInitSuc()) {

            onPayListener.callBack(222, "SDK未初始化成功");

            return;
        }

        if (activity == null) {

            onPayListener.callBack(222, "Context 上下文不存在");

            return;
        }

        mActivity = activity;

        if (!Utils.getInstance().checkNet(activity)) {
            //网络不可用
            onPayListener.callBack(222, "网络不可用");
            return;
        }

        // The listener and order data are stored only after every check has passed.
        mOnPayListener = onPayListener;

        SdkManager.payData = payData;

        PlatformPay.getInstance().platformPay(activity);
    }

    /***
     *
     * 查询防沉迷信息
     */
    public void checkAge(Activity activity, final SDKCallBackListener onCheckAgeListener) throws SDKCallbackListenerNullException {
        // Stored before the checks, as in login.
        mActivity = activity;

        if (onCheckAgeListener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }
        mOnCheckAgeListener = onCheckAgeListener;

        // Same not-initialized test as login, also reported with code 211.
        if (mBoRanSdkSetting == null || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppId())
                || Utils.getInstance().isEntity(mBoRanSdkSetting.getAppKey()) || Utils.getInstance().isEntity(getChannel())
                || !InitDataContainer.getInstance().isInitSuc()) {
            //未初始化SDK！
            mOnCheckAgeListener.callBack(211, "未初始化SDK！");
            return;
        }

        if (!Utils.getInstance().checkNet(activity)) {
            //网络不可用"
            mOnCheckAgeListener.callBack(211, "网络不可用");
            return;
        }
        //防沉迷查询
        PlatformAdult.getInstance(activity).checkAge(onCheckAgeListener);
    }


    /***
     * 有游戏角色的时候上报
     */
    public void reportGameRole(Activity activity, GameRoleInfo gameRoleInfo, SDKCallBackListener onGameRoleInfoListener ) throws SDKCallbackListenerNullException {
        //侦听器为空
        if (onGameRoleInfoListener == null) {
            throw new SDKCallbackListenerNullException("登录回调侦听器（listener）为空！");
        }

        if (gameRoleInfo == null) {
            // A null role also throws the listener-null exception type, with its own message.
            throw new SDKCallbackListenerNullException("角色信息对象为空（gameRoleInfo）为空！");
        }

        // SDK是否初始化成功，
        if (!InitDataContainer.getInstance().isInitSuc()) {
            onGameRoleInfoListener.callBack(103, "SDK未初始化成功");
            return;
        }


        // Code 231 is sent before commitGameRole runs, so it does not depend on what the commit
        // does; without a platform no callback is made and only a log line is written.
        if (mPlatformSdk != null) {
            onGameRoleInfoListener.callBack(231, "玩家角色录入成功");
            mPlatformSdk.commitGameRole(activity,gameRoleInfo);
        } else {
            Log.i(DaldaRaSdkTag, "角色上报不成功，无渠道商信息");
        }
    }



    /**
     * Acts only after successful init and with a platform and settings whose lock floating status
     * equals 2; the Activity is stored so hideFloatingButton can close the view on it.
     */
    public void showFloatingButton(Activity activity) {

        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(DaldaRaSdkTag, "游戏SDK未初始化成功，不执行 showFloatingButton");
            return;
        }

        mActivity = activity;

        if (mPlatformSdk != null && mBoRanSdkSetting != null && mBoRanSdkSetting.getLockFloatingCannelStatus() == 2) {

            mPlatformSdk.showFloatView(activity);
        }
    }

    /***
     * 隐藏悬浮窗
     */
    public void hideFloatingButton() {

        if (!InitDataContainer.getInstance().isInitSuc()) {
            Log.i(DaldaRaSdkTag, "游戏SDK未初始化成功，不执行 hideFloatingButton");
            return;
        }

        // Closes the view on the Activity stored by the most recent call that set mActivity, not
        // on one passed in here.
        if (mPlatformSdk != null && mBoRanSdkSetting != null && mBoRanSdkSetting.getLockFloatingCannelStatus() == 2) {

            mPlatformSdk.closeFloatView(mActivity);
        }
    }

    public void onCreate(Activity activity) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle ->  onCreate");
        // Unlike the other lifecycle methods this one fetches the platform implementation if it is
        // missing, so its lifecycle can run before initSDK, which then reuses it.
        if (mPlatformSdk == null) {
            mPlatformSdk = AutoSdkPlugin.getInstance().getAutoPlatformSdk();
        }
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onCreate(activity, activity.getIntent());
        }
    }


    public void onStart(Activity activity) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle ->  onStart");
        // From here on, lifecycle calls are forwarded only when a platform and its lifecycle
        // object both exist.
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle -> onRestart");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onRestart(activity);
        }
    }

    public void onPause(Activity activity) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle ->  onPause");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle -> onResume");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle ->  onStop");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle ->  onDestroy");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onDestroy(activity);
        }
        // Clears references after forwarding; dropping sdkManager makes the next defaultSDK() call
        // build a new instance, while the static mChannel and payData keep their values.
        mActivity = null;
        mOnInitListener = null;
        mOnLoginListener = null;
        mOnLogoutListener = null;
        mOnPayListener = null;
        mPlatformSdk = null;
        sdkManager = null;
        mOnCheckAgeListener = null;
        UtilResources.destroy();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle ->  onNewIntent");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(DaldaRaSdkTag, "SDK Lifecycle ->  onActivityResult");
        if (mPlatformSdk != null && mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /***
     * 登出监听回调
     */
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {

        Log.i(DaldaRaSdkTag, "SDK ->  setOnLogoutListener");

        // Stored even without a platform, so that initSDK can hand it over later.
        mOnLogoutListener = onLogoutListener;

        if (mPlatformSdk != null) {

            mPlatformSdk.setOnLogoutListener(mOnLogoutListener);
        }
    }

    /***
     * 游戏自己的执行退出行为，确定自己游戏是否进行sdk退出
     * @return 是否执行sdk退出
     */
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, final SDKCallBackListener onExitListener) {

        Log.i(DaldaRaSdkTag, "SDK ->  exitGame");

        // The platform decides and its result is returned; without a platform the listener, if
        // given, gets code 243 with a null message and false is returned.
        if (mPlatformSdk != null) {

            return mPlatformSdk.exitGame(activity, keyCode, event, onExitListener);

        }

        if (onExitListener != null) {
            onExitListener.callBack(243, null);
        }
        return false;//不需要执行
    }

    public static String getChannel() {
        // Static and never cleared; null until the first initSDK call reaches initChannel.
        return mChannel;
    }

    public DaldaRaSdkSetting getBoRanSdkSetting() {
        return mBoRanSdkSetting;
    }

    public SDKCallBackListener getOnInitListener() {
        return mOnInitListener;
    }

    public SDKCallBackListener getOnLoginListener() {
        return mOnLoginListener;
    }

    public SDKCallBackListener getOnPayListener() {
        return mOnPayListener;
    }

    public SDKCallBackListener getOnLogoutListener() {
        return mOnLogoutListener;
    }

    public String getPlatformName() {
        return mPlatformName;
    }


    private void initChannel() {

        // The channel is read through ApkCommentChannelHelper for the stored Activity; a null or
        // empty result falls back to the platform name, which is the default mPlatformName when
        // the platform supplied none.
        mChannel = ApkCommentChannelHelper.getChannel(mActivity);

        if (TextUtils.isEmpty(mChannel))
            mChannel = mPlatformName;
    }
}
