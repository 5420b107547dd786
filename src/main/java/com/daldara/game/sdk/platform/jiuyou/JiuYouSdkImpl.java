/*
 * Bridges the game's platform interface to UCGameSdk. Init, login, role submission, payment and
 * exit calls go to the SDK, and the SDK's results come back through the receiver's annotated event
 * methods, which report to the stored callbacks by numeric code. Login takes two steps: the SDK
 * yields a session id, then a POST to a session-verify endpoint turns it into accountId. Payment
 * needs that accountId and the JiuYouData config; it first fetches a sign from paySignUrl and only
 * then opens the SDK pay screen.
 */
package com.daldara.game.sdk.platform.jiuyou;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiuYouSdkImpl implements IPlatformSdk {

    private static final String TAG = "九游_sdk";
    /**
     * Overwritten by each entry point, so the pay call inside the sign response uses whichever
     * activity was stored last.
     */
    private Activity mActivity;
    private PlatformCallBackListener mInitPlatformCallBackListener;
    private PlatformCallBackListener mLoginPlatformCallBackListener;
    private PlatformCallBackListener mPayPlatformCallBackListener;
    private SDKCallBackListener mLogOutPlatformCallBackListener;
    private SDKCallBackListener mOnExitGameListener;
    private PlatformCallBackListener mRealNamePlatformCallBackListener;
    private JiuYouLifecycleImpl mPlatformLifecycleImpl;
    /**
     * Set only when session verification succeeds. payPlatformSdk sends it in the sign request, so
     * before a successful login it is null and the query carries 'accountId=null'.
     */
    private String accountId;
    /**
     * Static, so one Volley queue is shared by all instances; getRequestQueue creates it lazily.
     */
    private static RequestQueue requestQueue;

    @Override
    public void initPlatformSdk(Activity activity, DaldaRaSdkSetting setting, PlatformCallBackListener callBack) {
        mActivity = activity;
        mInitPlatformCallBackListener = callBack;

        try {
            // Config must be loaded before gameId is parsed below. A read failure is only printed
            // here, and the fields keep whatever they held before.
            JiuYouData.initData(mActivity);
        } catch (IOException e) {
            e.printStackTrace();
        }

        UCOrientation orientation = UCOrientation.PORTRAIT;
        // A setting of 0 selects landscape; any other value keeps portrait.
        if (setting.getOrientation() == 0) {
            orientation = UCOrientation.LANDSCAPE;
        }

        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setOrientation(orientation);
        // The config value must be a decimal integer string, e.g. '1234' becomes 1234.
        gameParamInfo.setGameId(Integer.parseInt(JiuYouData.gameId));

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            // The receiver is registered before initSdk so that the init result events reach
            // onInitSuccess or onInitFailed. An exception from either call is reported with the
            // same code 2 as the failure event.
            UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (Exception e) {
            mInitPlatformCallBackListener.callBack(2, "SDK初始化失败", false);
            e.printStackTrace();
        }

        // Created whether or not init succeeded; getLifecycle returns null until this line has
        // run.
        mPlatformLifecycleImpl = new JiuYouLifecycleImpl(mActivity);
    }

    @Override
    public void loginPlatformSdk(Activity activity, DaldaRaSdkSetting setting, PlatformCallBackListener callBack) {
        mActivity = activity;
        mLoginPlatformCallBackListener = callBack;

        try {
            // The result arrives later as event 4, whose session id continues in
            // requestUserAccountId, or as event 5. Only a thrown exception reports failure from
            // here.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
            e.printStackTrace();
        }
    }

    @Override
    public void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo) {
        mActivity = activity;
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", gameRoleInfo.getRoleId());
        sdkParams.put("roleName", gameRoleInfo.getRoleName());
        sdkParams.put("roleLevel", Long.valueOf(gameRoleInfo.getRoleLevel()));
        sdkParams.put("roleCTime", gameRoleInfo.getRoleCTime());
        sdkParams.put("zoneId", gameRoleInfo.getServerId());
        sdkParams.put("zoneName", gameRoleInfo.getServerName());
        try {
            // Submission failures are only printed; no callback reports them.
            UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
            Log.e(TAG, sdkParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting setting, PlatformCallBackListener callBack) {
        mActivity = activity;
        mPayPlatformCallBackListener = callBack;

        // The order number is sent as both callbackInfo and cpOrderId; amount is the text form of
        // getMoney().
        Map<String, String> map = new HashMap<>();
        map.put("amount", String.valueOf(payData.getMoney()));
        map.put("callbackInfo", payData.getBoRanOrderNum());
        map.put("cpOrderId", payData.getBoRanOrderNum());
        map.put("accountId", accountId);
        // Payment has two phases: the SDK pay screen opens only after the sign server answers,
        // inside requestPaySign's response listener.
        requestPaySign(map);
    }

    private void requestPaySign(Map<String, String> map) {
        // Produces paySignUrl?amount=...&callbackInfo=...&cpOrderId=...&accountId=..., with the
        // pair order taken from HashMap iteration.
        String url = JiuYouData.paySignUrl + "?" + buildGetParams(map);
        Log.e(TAG, url);
        getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, response.toString());
                try {
                    // Any status other than 1 fails with code 8 and the server's msg text.
                    if (response.getInt("status") != 1) {
                        mPayPlatformCallBackListener.callBack(8, response.getString("msg"), false);
                        return;
                    }

                    // These two entries are added to the same map after the query was built, so
                    // they reach the SDK pay call but were not part of the sign request.
                    map.put("signType", "MD5");
                    JSONObject orderInfo = response.getJSONObject("orderInfo");
                    map.put("notifyUrl", orderInfo.getString("notifyUrl"));

                    SDKParams sdkParams = new SDKParams();
                    // Copied into a Map<String, Object>, the value type handed to
                    // sdkParams.putAll. The server's sign is then added on top of the request
                    // fields.
                    Map<String, Object> map1 = new HashMap<>();
                    map1.putAll(map);
                    sdkParams.putAll(map1);
                    sdkParams.put("sign", orderInfo.getString("sign"));

                    Log.e(TAG, sdkParams.toString());
                    try {
                        UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
                    } catch (Exception e) {
                        mPayPlatformCallBackListener.callBack(8, "支付错误", false);
                        e.printStackTrace();
                    }
                } catch (Throwable throwable) {
                    // A missing key or wrong type in the response lands here and is reported with
                    // the same code 8 as a network error.
                    mPayPlatformCallBackListener.callBack(8, "支付错误", false);
                    throwable.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley sends network failures and bodies that cannot be parsed as JSON here.
                mPayPlatformCallBackListener.callBack(8, "支付错误", false);
                error.printStackTrace();
            }
        }));
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Uses the application context, which outlives any single activity held by the static
            // queue.
            requestQueue = Volley.newRequestQueue(mActivity.getApplicationContext());
        }
        return requestQueue;
    }

    private String buildGetParams(Map<String, String> params) {
        Iterator<String> keyIterator = params.keySet().iterator();
        StringBuilder buffer = new StringBuilder();
        String key = null;
        while (keyIterator.hasNext()) {
            // key is null only before the first pair, so '&' goes between pairs and never in
            // front: a map iterating a=1 then b=2 gives 'a=1&b=2'. Values are appended exactly as
            // stored, and a null value appears as 'null'.
            if (key != null) {
                buffer.append("&");
            }
            key = keyIterator.next();
            buffer.append(key).append("=").append(params.get(key));
        }
        String strParam = buffer.toString();
        Log.e(TAG, strParam);
        return strParam;
    }

    @Override
    public void checkAge(Activity activity, DaldaRaSdkSetting setting, PlatformCallBackListener callBack) {
        mRealNamePlatformCallBackListener = callBack;

    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener onExitGameListener) {
        mOnExitGameListener = onExitGameListener;
        // Only a back-key down action asks the SDK to exit. The game learns of the exit later
        // through event 15, which calls the listener stored above. The method returns true for
        // every key event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                UCGameSdk.defaultSdk().exit(activity, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {
        mLogOutPlatformCallBackListener = onLogoutListener;
    }

    @Override
    public void setOnAuthenticationListener(SDKCallBackListener onAuthenticationListener) {
    }

    @Override
    public void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting setting) {
    }

    @Override
    public void showFloatView(Activity activity) {
        Log.d(TAG, "显示悬浮球");
    }

    @Override
    public void closeFloatView(Activity activity) {
        Log.d(TAG, "关闭悬浮球");
    }

    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        return mPlatformLifecycleImpl;
    }

    @Override
    public String getPlatformName(Activity activity) {
        return "brjiuyou";
    }

    @Override
    public String getPayWayCode(Activity activity) {
        return "brjiuyou_sdk";
    }

    @Override
    public boolean hasSplashPage() {
        return true;
    }

    /**
     * Verifies the login session id with the server and stores the resulting accountId; it is
     * called only from the login-success event.
     */
    private void requestUserAccountId(String sid) {
        String url = "https://sdk.9game.cn/cp/account.verifySession";
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject dataJsonObject = new JSONObject();
            dataJsonObject.put("sid", sid);

            JSONObject gameJsonObject = new JSONObject();
            gameJsonObject.put("gameId", JiuYouData.gameId);

            // id is the current Unix time in whole seconds as a string, e.g. 1234567 ms gives
            // '1234'.
            jsonObject.put("id", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is MD5Util.md5 over 'sid=' + sid + signKey, e.g. sid 'abc' with key 'k'
            // hashes the string 'sid=abck'.
            jsonObject.put("sign", MD5Util.md5("sid=" + sid + JiuYouData.signKey));
            jsonObject.put("data", dataJsonObject);
            jsonObject.put("game", gameJsonObject);

            Log.e(TAG, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, no request is sent and no login callback fires.
            return;
        }

        getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, response.toString());
                try {
                    JSONObject dataObj = response.getJSONObject("data");
                    // Success code 3 carries accountId as its message; a response without
                    // data.accountId takes the catch and reports code 5.
                    accountId = dataObj.getString("accountId");
                    mLoginPlatformCallBackListener.callBack(3,
                            accountId, false);
                } catch (JSONException e) {
                    mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                error.printStackTrace();
            }
        }));
    }

    private final SDKEventReceiver receiver = new SDKEventReceiver() {

        /**
         * SDK初始化成功回调
         */
        @Subscribe(event = 1)
        private void onInitSuccess() {
            mInitPlatformCallBackListener.callBack(1, "SDK初始化成功", false);
        }

        /**
         * SDK初始化失败回调
         */
        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            Log.e(TAG, "data: " + data);
            mInitPlatformCallBackListener.callBack(2, "SDK初始化失败", false);
        }

        /**
         * 登录成功回调
         */
        @Subscribe(event = 4)
        private void onLoginSuccess(String sid) {
            Log.e(TAG, "sid: " + sid);
            requestUserAccountId(sid);
        }

        /**
         * 登录失败回调
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
            Log.e(TAG, "desc: " + desc);
        }

        /**
         * 生成订单成功回调
         */
        @Subscribe(event = 7)
        private void onCreateOrderSuccess(OrderInfo order) {
            Log.e(TAG, "\n"
                    + "\ngetOrderId: " + order.getOrderId()
                    + "\ngetPayWayName: " + order.getPayWayName()
                    + "\ngetPayWay: " + order.getPayWay()
            );
            // Order creation is reported as payment success: code 9 with the SDK order id and true
            // as the third argument.
            mPayPlatformCallBackListener.callBack(9, order.getOrderId(), true);
        }

        /**
         * 支付界面关闭
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            Log.e(TAG, "\n"
                    + "\ngetOrderId: " + orderInfo.getOrderId()
                    + "\ngetPayWayName: " + orderInfo.getPayWayName()
                    + "\ngetPayWay: " + orderInfo.getPayWay()
            );
            // Closing the pay screen reports code 7 with the order id and false.
            mPayPlatformCallBackListener.callBack(7, orderInfo.getOrderId(), false);
        }

        /**
         * 注销成功回调
         */
        @Subscribe(event = 13)
        private void onLogoutSuccess() {
            Log.e(TAG, "注销成功");
            // Logout is reported only if setOnLogoutListener has supplied a listener.
            if (mLogOutPlatformCallBackListener != null)
                mLogOutPlatformCallBackListener.callBack(251, "注销成功");
        }

        /**
         * 注销失败回调
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.e(TAG, "注销失败");
        }

        /**
         * SDK退出回调
         */
        @Subscribe(event = 15)
        private void onExit(String data) {
            Log.e(TAG, data);
            try {
                // The receiver is detached before code 241 goes to the listener that exitGame
                // stored.
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mOnExitGameListener.callBack(241, "退出游戏");
        }

    };

}
