/*
 * Turns a successful login into a JSON string holding a fixed success message and the user's open
 * ID, then hands that string to a listener. A lazily created shared instance goes with the static
 * coder used for encoding.
 */
package com.daldara.game.sdk.task.boran;

import android.app.Activity;

import com.daldara.game.common.code.impl.JsonObjectCoder;

import java.util.HashMap;
import java.util.Map;

public class LoginComplete {

    private static LoginComplete instance;
    private static JsonObjectCoder jsonObjectCoder;


    public LoginComplete(){
        jsonObjectCoder = new JsonObjectCoder();
    }

    /**
     * Builds a new instance when either static is null. The constructor is public, so any new
     * LoginComplete also replaces the shared coder.
     */
    public static synchronized LoginComplete getInstance() {
        if (instance == null||jsonObjectCoder == null)
            instance = new LoginComplete();
        return instance;
    }

    /**
     * loginData must not be null. With a null listener nothing is encoded or delivered.
     */
    public void onCompletes(Activity activity, LoginData loginData, boolean isSwitch, OnHandleCompleteListener onHandleCompleteListener) {
        Map<String, String> data = new HashMap<String, String>();

        data.put("msg", "登录成功");
        data.put("openId",loginData.getOpenId());
        if (onHandleCompleteListener != null) onHandleCompleteListener.onHandleComplete(jsonObjectCoder.encode(data, null));
    }



    public interface OnHandleCompleteListener {
        void onHandleComplete(String args);
    }

}
