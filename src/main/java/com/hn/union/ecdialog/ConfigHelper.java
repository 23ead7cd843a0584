/*
 * The defaults that Entry falls back to when its init parameters lack a key: the application's
 * meta-data under the parameter's key with the "ec_" lead. Each value is read on first use and
 * kept in cache until Entry.onDestroy clears it.
 */
package com.hn.union.ecdialog;

import android.content.Context;
import android.os.Bundle;

import com.hn.union.ad.sdk.Ut;

class ConfigHelper {
    static Bundle cache;

    private static String text(Context context, String key) {
        if (cache == null) {
            cache = new Bundle();
        }
        if (!cache.containsKey(key)) {
            cache.putString(key, Ut.getMetaDataFromApplication(context, key, null));
        }
        return cache.getString(key);
    }

    private static boolean flag(Context context, String key) {
        return Boolean.parseBoolean(text(context, key));
    }

    static String defaultTitle(Context context) {
        return text(context, "ec_title");
    }

    static String defaultSubTitle(Context context) {
        return text(context, "ec_sub_title");
    }

    static String defaultContent(Context context) {
        return text(context, "ec_content");
    }

    static String defaultConfirmText(Context context) {
        return text(context, "ec_confirm_text");
    }

    static boolean defaultShowEntry(Context context) {
        return flag(context, "ec_is_show_entry");
    }

    static boolean shouldShowPrefix(Context context) {
        return flag(context, "ec_show_prefix");
    }

    static String appNamePrefix(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    static boolean isType1(int compType) {
        return compType == 1;
    }

    static boolean isType2(int compType) {
        return compType == 2;
    }

    static boolean isType3(int compType) {
        return compType == 3;
    }

    static boolean isType4(int compType) {
        return compType == 4;
    }

    static boolean isType5(int compType) {
        return compType == 5;
    }

    static boolean isType6(int compType) {
        return compType == 6;
    }
}
