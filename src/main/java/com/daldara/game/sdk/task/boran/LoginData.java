/*
 * Holds the open ID that LoginComplete puts into its login result.
 */
package com.daldara.game.sdk.task.boran;

public class LoginData {
    private String openId;

    public LoginData(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
