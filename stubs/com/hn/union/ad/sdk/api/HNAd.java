/*
 * Stand-in for the union SDK's ad object; no ad network is reached. loadAd makes the ad ready at
 * once. showAd loads first when the ad isn't ready, then shows it; a full-screen ad (interstitial,
 * full video, reward video) is then used up and closes at once, so it reports its dismissal and
 * needs a new load. Banner and feed stay ready. Each step is logged under the tag HNAd.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.platform.IHNAdListener;

public class HNAd {
    private static final String TAG = "HNAd";
    private final IHNAdListener listener;
    private final HNAdType type;
    private boolean ready;

    public HNAd(Activity activity, IHNAdListener listener, HNAdType type) {
        this.listener = listener;
        this.type = type;
    }

    public void loadAd(String posId) {
        Log.i(TAG, "load " + type + " " + posId);
        ready = true;
        listener.onAdReady();
    }

    public void showAd(String posId) {
        if (!ready) {
            loadAd(posId);
        }
        Log.i(TAG, "show " + type + " " + posId);
        listener.onAdShow();
        if (type == HNAdType.BANNER || type == HNAdType.FEED) {
            return;
        }
        ready = false;
        if (type == HNAdType.REWARDVIDEO) {
            listener.onAdReward();
        }
        listener.onAdDismissed();
    }

    public boolean isReady() {
        return ready;
    }

    public void setVisibility(boolean visible) {
        Log.i(TAG, type + " visible " + visible);
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
