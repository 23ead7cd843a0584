/*
 * Tracks whether the app is in the foreground by counting started activities in a lifecycle
 * callback. When the app comes back after at least eight seconds in the background, it launches
 * the splash screen again. The application hooks attachBaseContext, onCreate,
 * onConfigurationChanged, onLowMemory and onTerminate each call super and then forward to
 * HNCUnionSDK. The static context and app references are set in attachBaseContext and onCreate, so
 * getAppContext, getApp and getItf return null before those run. init loads a native library and
 * then passes the context and the application to native code.
 */
package com.prirevel.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.hn.union.hnu.pub.HNCUnionSDK;

import java.util.Date;

/**
 * 游戏Application
 */
public class GameApp extends MultiDexApplication {
    private static final String TAG = "xxxx";
    private static Context context;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means no activity
     * is visible.
     */
    private int activityCount = 0;
    private boolean isForeground = false;
    private static GameApp app;
    /**
     * Time the started-activity count last dropped to zero; stays null until the app has been in
     * the background once.
     */
    private Date leaveTime;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = base;
        HNCUnionSDK.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HNCUnionSDK.onApplicationCreate(this);
        app = this;
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A count of zero before the increment means the app is coming back from the
                // background or starting for the first time. On first start leaveTime is still
                // null, so the subtraction throws and the catch skips the splash.
                if (activityCount == 0) {
                    // app 从后台回到前台
                    isForeground = true;
                    Log.d(TAG, "app回到前台---------------------app回到前台");
                    try {
                        Date now = new Date(System.currentTimeMillis());

                        long time = now.getTime() - leaveTime.getTime();
                        Log.d(TAG, "app回到前台---------------------时间间隔:" + time);
                        // Example: leaving at 10:00:00 and returning at 10:00:09 gives 9000 ms,
                        // which is at least 8000, so the splash is shown; a 5 second absence is
                        // not.
                        if (time >= 8 * 1000) {
                            Log.d(TAG, "app回到前台---------------------加载SplashAD");
                            showSPL();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The count is raised only after the check, so the zero test above sees the count
                // as it was before this activity started.
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count is lowered before the test, so the last visible activity stopping
                // brings it to zero and records leaveTime.
                activityCount--;
                if (activityCount == 0) {
                    // app 从前台回到后台
                    Log.d(TAG, "app后台---------------------app后台");
                    isForeground = false;
                    try {
                        leaveTime = new Date(System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HNCUnionSDK.onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HNCUnionSDK.onApplicationLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HNCUnionSDK.onApplicationTerminate(this);
    }

    public void showSPL() {
        Intent intent = new Intent();
        // GameActivity.mGameMainActivity is used as the Intent's context. FLAG_ACTIVITY_NEW_TASK
        // is required because startActivity is called on the Application rather than on an
        // Activity.
        intent.setClass(GameActivity.mGameMainActivity, GameSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void init() {
        // The library must be loaded before C or D is called, or the native calls fail to link. D
        // receives the context first and C the application second.
        System.loadLibrary("unity2cpp");
        D(getAppContext());
        C(getApp());
    }

    private native void C(Application app);

    private native void D(Context ctx);

    public static Context getAppContext() {
        return GameApp.context;
    }

    public static GameApp getItf() {
        return GameApp.app;
    }

    public static Application getApp() {
        return GameApp.app;
    }
}
