/*
 * Keeps one static context so any code can look up drawable ids by name. initResourcesContext must
 * run first, and destroy drops the context, after which lookups give 0 again.
 */
package com.daldara.game.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 按名称取资源 id
 */
public class UtilResources {

    private static Context mContext;

    public static void initResourcesContext(Context context) {
        // The application context is preferred so the static field does not hold an Activity; the
        // argument itself must not be null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 应用包里的 drawable，名称也可写全，如 "android:drawable/ic_delete"；没有时为 0
     */
    public static int getDrawableId(String name) {
        if (mContext == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public static void destroy() {
        mContext = null;
    }
}
