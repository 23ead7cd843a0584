/*
 * Stand-in for the union ad and sign-in SDK's entry point; no SDK service runs here. The lifecycle
 * forwards do nothing; sign-in always fails, as no sign-in service is present; quit asks with a
 * dialog; custom data is the system property hn.customData when it is set.
 */
package com.hn.union.hnu.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;

public class HNCUnionSDK {
    public static void attachBaseContext(Context context) {
    }

    public static void onApplicationCreate(Application app) {
    }

    public static void onApplicationConfigurationChanged(Application app, Configuration newConfig) {
    }

    public static void onApplicationLowMemory(Application app) {
    }

    public static void onApplicationTerminate(Application app) {
    }

    public static void onMainActivityCreate(Activity activity) {
    }

    public static void login(Activity activity, IHNELoginResultListener listener) {
        listener.onFailure("no sign-in service is present");
    }

    public static void requestCustomData(Activity activity, IHNCustomListener listener) {
        String data = System.getProperty("hn.customData");
        if (data != null) {
            listener.onSuccess(data);
        } else {
            listener.onFail("no custom data: hn.customData is not set");
        }
    }

    public static void quit(Activity activity, final IHNQuitResultListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.onQuit())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }

    public static void onStart(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
