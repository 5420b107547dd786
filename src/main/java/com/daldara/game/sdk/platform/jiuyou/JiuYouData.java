/*
 * Reads key=value settings from a bundled asset into three static fields that the platform login
 * and payment code reads later; initData must run before that code, and a key absent from the file
 * leaves its field null.
 */
package com.daldara.game.sdk.platform.jiuyou;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JiuYouData {

    public static String gameId;
    public static String paySignUrl;
    public static String signKey;

    public static void initData(Context context) throws IOException {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open("jiuyou.ini");
            reader = new BufferedReader(new InputStreamReader(is));
            String str;
            while ((str = reader.readLine()) != null) {
                if (TextUtils.isEmpty(str) || str.startsWith(";")) {
                    continue;
                }
                // Keys are found by substring and tried in this order. The value is all text after
                // the first '=', untrimmed, so 'gameId=1234' gives '1234', and a later matching
                // line overwrites an earlier one.
                if (str.contains("gameId")) {
                    gameId = str.substring(str.indexOf("=") + 1);
                } else if (str.contains("paySignUrl")) {
                    paySignUrl = str.substring(str.indexOf("=") + 1);
                } else if (str.contains("signKey")) {
                    signKey = str.substring(str.indexOf("=") + 1);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null)
                reader.close();
            if (is != null)
                is.close();
        }
    }

}
