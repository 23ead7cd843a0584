/*
 * Shows a splash ad through HNSplashMgr when this activity opens. onCreate first registers a
 * listener whose callbacks only log each ad event. It then names GameActivity as the entry class,
 * and only after that requests the splash, so the listener and entry class are both in place
 * before the splash is shown.
 */
package com.prirevel.game;

import android.os.Bundle;
import android.util.Log;

import com.hn.union.ad.sdk.api.HNSplashActivity;
import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;

/**
 * 闪屏Activity
 */
public class GameSplashActivity extends HNSplashActivity {
    private static final String TAG = "GameSplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // None of these callbacks starts another activity or finishes this one; each only writes a
        // line to the log.
        HNSplashMgr.getInstance().createSplash(new IHNAdListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "splash onAdShow");
            }

            @Override
            public void onAdFailed(HNAdError error) {
                Log.i(TAG, "splash onAdFailed: " + error.toString());
            }

            @Override
            public void onAdReady() {
                Log.i(TAG, "splash onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "splash onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "splash onAdDismissed");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash onAdReward");
            }
        });

        // This must run before showSplash so the manager already has the entry class name when the
        // splash is requested.
        HNSplashMgr.getInstance().setSplashEntryClsNm(GameActivity.class.getName());
        showSplash();
    }

    private void showSplash() {
        HNSplashMgr.getInstance().showSplash("YOUR_SPLASH_AD_ID"); // 开屏广告
    }
}
