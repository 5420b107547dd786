/*
 * Holds the options a game passes to SdkManager.initSDK: debug flag, app id and key, splash image
 * ids, orientation and two lock statuses, each reached through a getter and setter. Splash images
 * are given as paths and stored as drawable ids looked up through UtilResources. Only the debug
 * flag, app id and app key cross a Parcel, always in that order. Every other field comes back at
 * its Java default after a Parcel round trip.
 */
package com.daldara.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldara.game.common.util.UtilResources;

public class DaldaRaSdkSetting implements Parcelable {

    /**
     * Rebuilds a setting by reading the byte flag, then appId, then appKey; this order must match
     * writeToParcel or the two strings land in the wrong fields.
     */
    public static final Parcelable.Creator<DaldaRaSdkSetting> CREATOR = new Parcelable.Creator<DaldaRaSdkSetting>() {
        public DaldaRaSdkSetting createFromParcel(Parcel source) {
            DaldaRaSdkSetting setting = new DaldaRaSdkSetting();
            // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
            setting.DEBUG = source.readByte() != 0;
            setting.appId = source.readString();
            setting.appKey = source.readString();
            return setting;
        }

        public DaldaRaSdkSetting[] newArray(int size) {
            return new DaldaRaSdkSetting[size];
        }
    };
    private String gameName;
    private int lockLoginChannelStatus;//是否锁定登录渠道
    /**
     * SdkManager shows or closes the platform floating view only when this equals 2.
     */
    private int lockFloatingCannelStatus;
    /**
     * SdkManager.initSDK copies this into SdkUrl.DEBUG.
     */
    private boolean DEBUG;
    private String appId;
    private String appKey;
    private int splashImgV;//开启页竖屏默认图片
    private int splashImgH;//开启页横屏默认图片
    private boolean skipSplash; //是否跳过SDK开屏页面  true -> 跳过  false -> 不跳过
    private int orientation;//屏幕方向

    public int getOrientation() {
        return orientation;
    }

    public int getLockLoginChannelStatus() {
        return lockLoginChannelStatus;
    }

    public void setLockLoginChannelStatus(int lockLoginChannelStatus) {
        this.lockLoginChannelStatus = lockLoginChannelStatus;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getLockFloatingCannelStatus() {
        return lockFloatingCannelStatus;
    }

    public void setLockFloatingCannelStatus(int lockFloatingCannelStatus) {
        this.lockFloatingCannelStatus = lockFloatingCannelStatus;
    }


    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 设置 SDK 开屏页面
     * @param pathH 横屏图片路径
     * @param pathV 竖屏图片路径
     */
    public void setSplashImg(String pathH, String pathV) {
        // Both ids are resolved when this method runs, not when the splash is shown, so a later
        // change to the resources is not picked up.
        this.splashImgH = UtilResources.getDrawableId(pathH);
        this.splashImgV = UtilResources.getDrawableId(pathV);
    }

    public int getSplashImgH() {
        return splashImgH;
    }

    public int getSplashImgV() {
        return splashImgV;
    }

    public boolean isSkipSplash() {
        return skipSplash;
    }

    public void setSkipSplash(boolean skipSplash) {
        this.skipSplash = skipSplash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as one byte, 1 for true and 0 for false, because createFromParcel reads it back
        // with readByte.
        dest.writeByte((byte) (DEBUG ? 1 : 0));
        dest.writeString(appId);
        dest.writeString(appKey);
    }
}
