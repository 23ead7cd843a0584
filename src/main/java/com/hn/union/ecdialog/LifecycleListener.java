/*
 * Hands each activity's moment in the application to the plug-in's entry.
 */
package com.hn.union.ecdialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The Entry is given once at construction and every callback below goes to that same instance;
 * each call passes only the activity, so the saved-state Bundle of onActivityCreated never reaches
 * Entry.
 */
class LifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final Entry entry;

    LifecycleListener(Entry entry) {
        this.entry = entry;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        entry.onActivityCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        entry.onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        entry.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        entry.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        entry.onStop(activity);
    }

    /**
     * Saving state has no Entry counterpart, so nothing is forwarded here.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Entry.onDestroy empties ConfigHelper.cache, so the next default is read afresh from
        // meta-data.
        entry.onDestroy(activity);
    }
}
