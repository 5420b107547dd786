/*
 * Gathers SDK helpers in a lazily created singleton. They cover form validators that show a long
 * toast and return false at the first failed rule, network checks and a network-type label, and a
 * persisted device ID. They also include a waiting-dialog holder, ID-number parsing and emulator
 * detection. getDeviceId reads UtilSharedPreferences first and falls back to CommonUtils only when
 * nothing is stored. It saves that value so later calls reuse it. showProgress and
 * dissmissProgress share the waitingDialog field, so dismissal reaches only the dialog shown last.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.daldara.game.common.util.CommonUtils;
import com.daldara.game.sdk.util.emulator.EasyProtectorLib;
import com.daldara.game.sdk.util.emulator.EmulatorCheckCallback;
import com.daldara.game.sdk.widget.WaitingDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Utils {
    private static Utils sdkUtils;
    /**
     * Dialog most recently created by showProgress; dissmissProgress acts only on this one.
     */
    private WaitingDialog waitingDialog;
    /**
     * Cached "brand model" string, filled on the first getPhoneModel call.
     */
    private String phoneModel;

    private Utils() {
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static Utils getInstance() {
        if (sdkUtils == null) {
            synchronized (Utils.class) {
                if (sdkUtils == null) {
                    sdkUtils = new Utils();
                }
            }
        }
        return sdkUtils;
    }

    public void toast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true for null or empty text and false otherwise, including for text that is only
     * spaces.
     */
    public boolean isEntity(String text) {
        boolean flag = true;
        if ((text == null) || ("".equals(text))) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * matches() needs the whole string to fit: one or more '1', then at least one digit, then nine
     * digits. So any all-digit string of 11 or more characters that starts with 1 passes. For
     * example, "13812345678" passes and the 10-character "1381234567" fails.
     */
    public static boolean isPhone(String phoneNo) {
        if (!TextUtils.isEmpty(phoneNo))
            return phoneNo.matches("1+[0-9]+[0-9]{9}");
        return false;
    }

    /**
     * Rejects only empty names and names containing a plain space; tabs and other whitespace pass.
     */
    public boolean formatUser(Context mContext, String userName) {
        if (TextUtils.isEmpty(userName)) {
            toast(mContext, "请输入用户名");
            return false;
        } else if (userName.contains(" ")) {
            toast(mContext, "用户名不能有空格");
            return false;
        }
        return true;
    }

    /**
     * Uses the same pattern as isPhone, so it too accepts digit strings longer than 11 characters
     * that start with 1.
     */
    public boolean formatPhone(Context mContext, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            toast(mContext, "请输入手机号");
            return false;
        } else if (!phoneNumber.matches("1+[0-9]+[0-9]{9}")) {
            toast(mContext, "请输入正确手机号");
            return false;
        }
        return true;
    }

    /**
     * Only the length is checked, so any four characters pass, including letters.
     */
    public boolean formatPhoneCode(Context mContext, String phoneCode) {
        if (TextUtils.isEmpty(phoneCode)) {
            toast(mContext, "请输入验证码");
            return false;
        } else if (phoneCode.length() != 4) {
            toast(mContext, "请输入正确的验证码");
            return false;
        }
        return true;
    }

    /**
     * Accepts lengths 6 to 20 inclusive, so 6 passes and 21 fails.
     */
    public boolean formatPhonePassword(Context mContext, String phonePassword) {
        if (TextUtils.isEmpty(phonePassword)) {
            toast(mContext, "请输入密码");
            return false;
        } else if (phonePassword.length() < 6 || phonePassword.length() > 20) {
            toast(mContext, "密码长度应为(6-20位)");
            return false;
        }
        return true;
    }

     /**
      * Checks only that the repeat is non-empty and equal. phonePassword must not be null once the
      * repeat is non-empty, or equals throws.
      */
     public boolean formatRePassword(Context mContext, String phonePassword, String phoneRepassword) {
         if (TextUtils.isEmpty(phoneRepassword)) {
             Utils.getInstance().toast(mContext, "请再次输入密码");
             return false;
         } else if (!phonePassword.equals(phoneRepassword)) {
             Utils.getInstance().toast(mContext, "密码不一致请重新输入");
             return false;
         }
         return true;
     }

     /**
      * Accepts account lengths 6 to 15 inclusive.
      */
     public boolean formatUserName(Context mContext, String userName) {
         if (TextUtils.isEmpty(userName)) {
             Utils.getInstance().toast(mContext, "请输入账号");
             return false;
         } else if (userName.length() < 6 || userName.length() > 15) {
             Utils.getInstance().toast(mContext, "账号长度应为(6-15位)");
             return false;
         }
         return true;
     }

     public boolean formatRealName(Context mContext, String realName) {
         if (TextUtils.isEmpty(realName)) {
             Utils.getInstance().toast(mContext, "请输入真实姓名");
             return false;
         }
         return true;
     }

     /**
      * Only emptiness is checked here; the number's format and checksum are not validated.
      */
     public boolean formatIdentify(Context mContext, String myIdentify) {
         if (TextUtils.isEmpty(myIdentify)) {
             Utils.getInstance().toast(mContext, "请输入身份证号码");
             return false;
         }
         return true;
     }

    /**
     * Time of the last network-failure toast. It starts at 0, so the first failure always shows
     * one.
     */
    private static long lastShowTime;
    public boolean checkNet(Context mContext){
        if (hasConnectedNetwork(mContext)) return true;
        // Limits the toast to one per three seconds. Failures at t and t+2000 ms show a single
        // toast, and another at t+3500 ms shows a second.
        if(System.currentTimeMillis()-lastShowTime>3000){
            Utils.getInstance().toast(mContext,"网络连接失败，请检查您的网络");
            lastShowTime = System.currentTimeMillis();
        }
        return false;
    }
    /**
     * Counts any active network as connected without calling isConnected. A null context or a
     * missing ConnectivityManager gives false.
     */
    public boolean hasConnectedNetwork(Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return result;
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                result = (null != info);
            }
        }
        return result;
    }

    public String getDeviceId(Context context) {
        String deviceId = UtilSharedPreferences.getInstance(context).getDeviceId();
        // The empty check covers both null, when the preferences handle is unset, and "", when
        // nothing was saved.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtils.getInstance().getDeviceId(context);
            UtilSharedPreferences.getInstance(context).saveDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * Returns a fresh dialog that is neither shown nor stored in the field; the caller must show
     * and dismiss it.
     */
    public WaitingDialog getWaitingDialog(Context context,String msg){
        WaitingDialog waitingDialog = new WaitingDialog(context);
        waitingDialog.setText(msg);
        return waitingDialog;
    }

    public void showProgress(Context context,String msg){
        // Each call builds a new dialog and overwrites the field. An earlier dialog still on
        // screen can then no longer be closed through dissmissProgress.
        waitingDialog = new WaitingDialog(context);
        waitingDialog.setText(msg);
        if (!waitingDialog.isShowing()){
            waitingDialog.show();
        }
    }

    public void dissmissProgress(){
        if (waitingDialog != null && waitingDialog.isShowing()){
            waitingDialog.dismiss();
        }
    }



    /**
     * 判断字符串中的所有字符是否均相同
     */
    public boolean equalStr(String str){
        // str must be non-empty, or charAt(0) throws. A mismatch sets false and stops the loop,
        // while each matching character keeps flag true. So "aaaaaa" gives true and "aaaaab" gives
        // false.
        boolean flag = false;     //flag用来判断，只有所有字符均相同时才为真
        char first = str.charAt(0); //第一个字符来参照比较
        for(int i=0;i<str.length();i++){
            if(first!=str.charAt(i)){
                flag = false;
                break;
            }
            flag = true;
        }
        return flag;
    }



    /**
     * Rules run in order: empty, contains a space, length outside 6 to 20, all characters the
     * same. "111111" passes the first three and fails the last.
     */
    public boolean formatPass(Context mContext, String phonePassword) {
        if (TextUtils.isEmpty(phonePassword)) {
            Utils.getInstance().toast(mContext, "请输入密码");
            return false;
        } else if (phonePassword.contains(" ")) {
            Utils.getInstance().toast(mContext, "密码不能有空格");
            return false;
        } else if (phonePassword.length() < 6 || phonePassword.length() > 20) {
            Utils.getInstance().toast(mContext, "密码要求6-20位之间");
            return false;
        } else if (Utils.getInstance().equalStr(phonePassword)) {    //所有字符相同时视为密码太简单
            Utils.getInstance().toast(mContext, "密码太简单，请重新设置");
            return false;
        }
        return true;
    }

    /**
     * Validates the first password before comparing. phoneRepassword must not be null once the
     * first password passes, or equals throws.
     */
    public boolean formatPassAgain(Context mContext, String phonePassword, String phoneRepassword) {
        if (TextUtils.isEmpty(phonePassword)) {
            Utils.getInstance().toast(mContext, "请输入密码");
            return false;
        } else if (phonePassword.contains(" ")) {
            Utils.getInstance().toast(mContext, "密码不能有空格");
            return false;
        } else if (phonePassword.length() < 6 || phonePassword.length() > 20) {
            Utils.getInstance().toast(mContext, "密码要求6-20位之间");
            return false;
        } else if (!phoneRepassword.equals(phonePassword)) {
            Utils.getInstance().toast(mContext, "两次输入不一致");
            return false;
        }
        return true;
    }

    /**
     * 获取屏幕方向
     */
    public int getScreenOrientation(Activity context) {
        // Any orientation other than landscape or portrait, including the undefined value, comes
        // back as ORIENTATION_UNDEFINED.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * @return 2G/3G/4G/WIFI/UNKNOWN
     */
    public String getNetworkState(Context context) {
        // context must be non-null here. Unlike hasConnectedNetwork, there is no null check on the
        // ConnectivityManager.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // Also requires isConnected, so a network that is active but still connecting is reported
        // as "UNKNOWN".
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {

                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:

                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:

                        // For mobile subtypes not listed above, the three named 3G names map to
                        // "3G" and any other name is returned unchanged. So the result is not
                        // limited to the labels in the Javadoc.
                        String subtypeName = networkInfo.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return "3G";
                        } else {
                            return subtypeName;
                        }
                }
            }
        }
        return "UNKNOWN";
    }

    public String getPhoneModel() {
        // Build values do not change while the process runs, so computing the string once is
        // enough.
        if (TextUtils.isEmpty(phoneModel)) {
            phoneModel = Build.BRAND + " " + Build.MODEL;
        }
        return phoneModel;
    }

    /**
     * Parses a 15- or 18-character ID number into birthday "yyyy-MM-dd", age in years and sexCode
     * "M" or "F". certificateNo must be non-null. Other lengths, or a non-digit among the checked
     * characters, leave the fields unparsed. The result is then the defaults ("", "0", ""), or an
     * empty map when the non-digit comes before the last checked position.
     */
    public static Map<String, String> getBirAgeSex(String certificateNo) {

        String birthday = "";
        String age = "0";
        String sexCode = "";

        int year = Calendar.getInstance().get(Calendar.YEAR);
        char[] number = certificateNo.toCharArray();
        boolean flag = true;
        if (number.length == 15) {
            for (int x = 0; x < number.length; x++) {
                if (!flag) return new HashMap<String, String>();
                flag = Character.isDigit(number[x]);
            }
        } else if (number.length == 18) {
            // Only the first 17 characters of an 18-character number must be digits, so the last
            // may be any character, such as 'X'.
            for (int x = 0; x < number.length - 1; x++) {
                if (!flag) return new HashMap<String, String>();
                flag = Character.isDigit(number[x]);
            }
        }
        if (flag && certificateNo.length() == 15) {
            // Fifteen-character numbers carry a two-digit year, which is always taken as 19xx. For
            // example, positions 6 to 11 "850412" give "1985-04-12".
            birthday = "19" + certificateNo.substring(6, 8) + "-"
                    + certificateNo.substring(8, 10) + "-"
                    + certificateNo.substring(10, 12);
            // The parity of the last three digits equals the parity of the last digit: even gives
            // "F" and odd gives "M". For example, "...123" gives "M".
            sexCode = Integer.parseInt(certificateNo.substring(certificateNo
                    .length() - 3, certificateNo.length())) % 2 == 0 ? "F" : "M";

            // Age is only the current year minus the birth year. Month and day are ignored, so it
            // can be one more than the completed age.
            age = (year - Integer.parseInt("19"
                    + certificateNo.substring(6, 8)))
                    + "";
        } else if (flag && certificateNo.length() == 18) {
            // For 18 characters, positions 6 to 13 such as "19900307" give "1990-03-07". Positions
            // 14 to 16, such as "123" (odd), give "M".
            birthday = certificateNo.substring(6, 10) + "-"
                    + certificateNo.substring(10, 12) + "-"
                    + certificateNo.substring(12, 14);
            sexCode = Integer.parseInt(certificateNo.substring(certificateNo
                    .length() - 4, certificateNo.length() - 1)) % 2 == 0 ? "F"
                    : "M";
            age = (year - Integer.parseInt(certificateNo.substring(6, 10)))
                    + "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("birthday", birthday);
        map.put("age", age);
        map.put("sexCode", sexCode);
        return map;
    }


    /**
     * 模拟器检测
     */
    public boolean isRunningInEmulator(final Context context) {
        // 模拟器检测
        boolean framework = false;
        // Any exception from the check is swallowed and leaves the result false, so a failed check
        // reads as "not an emulator".
        try {
            // The callback only logs the details it is given; the decision comes from the return
            // value alone.
            framework = EasyProtectorLib.checkIsRunningInEmulator(context, new EmulatorCheckCallback() {
                @Override
                public void findEmulator(String emulatorInfo) {
                    //发现模拟器
                    Log.d("Emulator", "findEmulator：" + emulatorInfo);
                }
            });
            Log.d("Emulator", "框架判断是否为模拟器：" + framework);
        } catch (Exception e) {

        }

        return framework;
    }

}
