/*
 * Holds one shared string constant, named as a web-view MD5 key.
 */
package com.daldara.game.sdk.util;

public class LLConstant {
    /**
     * 密钥
     */
    public static final String WEB_VIEW_MD5_KEY = "YOUR_WEB_VIEW_MD5_KEY";

}
