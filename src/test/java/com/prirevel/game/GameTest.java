/*
 * Drives the game under Robolectric through a Launch object: start() brings up the game activity,
 * play(word) feeds one command such as a game word, a wait or a key, and screen() and grid() sum
 * up the views in one line. Ad and SDK effects are checked through the lines logged under the
 * HNAd, GameSplashActivity and GameActivity tags, read back with ShadowLog. Two shadows count the
 * lifecycle calls that reach HNAd objects and HNCUnionSDK. GameActivity's static timing and gating
 * fields are reset before each test, and each test's game is destroyed after it.
 */
package com.prirevel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.hnu.pub.HNCUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The log line of the interstitial that shows after a stretch without touch.
     */
    private static final String INTERSTITIAL_2 = "show INTERSTITIAL YOUR_INTERSTITIAL_2_AD_ID";
    private final Launch app = new Launch();

    @Before
    public void freshStatics() {
        // Static fields outlive a test in Robolectric's sandbox, and its clock starts afresh.
        ReflectionHelpers.setStaticField(GameActivity.class, "mFullVideoTime", 0L);
        ReflectionHelpers.setStaticField(GameActivity.class, "mRewardVideoTime", 0L);
        // Left true, this flag keeps the idle interstitial from showing, as the idle-ad test
        // shows.
        ReflectionHelpers.setStaticField(GameActivity.class, "isShowIns2", false);
    }

    @After
    public void stopIdleTimer() {
        // Destroying each test's game stops its idle timer, which would post into the next test.
        app.game().onDestroy();
    }

    /**
     * Messages only, in the order logged, for one tag; ShadowLog.clear() in a test starts the list
     * afresh.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Runs the main-looper tasks already due without moving the clock; it is used after
     * initGameArr so the grid is read after the looper has run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensSplashThenGameWithItsOverlaysAdsAndLogin() {
        // Start alone shows and dismisses the splash ad, loads three interstitials, a reward video
        // with an empty id (hence the trailing space) and a full video, and logs a failed login
        // since no sign-in service is present.
        app.start();
        assertEquals("GameActivity | splash overlay shown | result panel hidden | 0 tiles", app.screen());
        assertTrue(logs("GameSplashActivity").containsAll(List.of("splash onAdShow", "splash onAdDismissed")));
        assertTrue(logs("HNAd").containsAll(List.of("load INTERSTITIAL YOUR_INTERSTITIAL_1_AD_ID",
                "load INTERSTITIAL YOUR_INTERSTITIAL_2_AD_ID", "load INTERSTITIAL YOUR_INTERSTITIAL_3_AD_ID",
                "load REWARDVIDEO ", "load FULLVIDEO YOUR_FULL_VIDEO_AD_ID")));
        assertTrue(logs("GameActivity").contains("login onFailure errMsg=no sign-in service is present"));
    }

    @Test
    public void commandsDriveOverlaysResultPanelAndAds() throws Exception {
        app.start();
        // entry hides the splash overlay; menu then hides banner and feed without loading either.
        app.play("entry");
        assertEquals("GameActivity | splash overlay hidden | result panel hidden | 0 tiles", app.screen());
        ShadowLog.clear();
        app.play("menu");
        assertEquals(List.of("BANNER visible false", "FEED visible false"), logs("HNAd"));
        ShadowLog.clear();
        app.play("play");
        // play loads the banner, keeps it hidden until shown, then shows it and keeps the feed
        // hidden.
        assertEquals(List.of("load BANNER YOUR_BANNER_AD_ID", "BANNER visible false", "show BANNER YOUR_BANNER_AD_ID",
                "BANNER visible true", "FEED visible false"), logs("HNAd"));
        ShadowLog.clear();
        app.play("red");
        assertEquals("GameActivity | splash overlay hidden | result panel shown (red) | 0 tiles", app.screen());
        // After red the first ad line may be either the full video or interstitial 1, so both are
        // accepted.
        String shown = logs("HNAd").get(0);
        assertTrue(shown, shown.equals("show FULLVIDEO YOUR_FULL_VIDEO_AD_ID")
                || shown.equals("show INTERSTITIAL YOUR_INTERSTITIAL_1_AD_ID"));
        app.play("continue");
        assertEquals("GameActivity | splash overlay hidden | result panel hidden | 0 tiles", app.screen());
        app.play("blue");
        assertEquals("GameActivity | splash overlay hidden | result panel shown (blue) | 0 tiles", app.screen());
        ShadowLog.clear();
        app.play("select");
        // The first two HNAd lines after select are not checked; then the feed is shown, and
        // interstitial 3 is shown and loaded again for the next time.
        assertEquals(List.of("show FEED YOUR_FEED_AD_ID", "FEED visible true",
                "show INTERSTITIAL YOUR_INTERSTITIAL_3_AD_ID", "load INTERSTITIAL YOUR_INTERSTITIAL_3_AD_ID"),
                logs("HNAd").subList(2, 6));
        ShadowLog.clear();
        // jump logs no ad and leaves the result panel as it was.
        app.play("jump");
        assertEquals(List.of(), logs("HNAd"));
        assertEquals("GameActivity | splash overlay hidden | result panel shown (blue) | 0 tiles", app.screen());
    }

    @Test
    public void idleAdComesPastFifteenWholeSecondsUnlessTouchedOrShowing() throws Exception {
        app.start();
        // 15 s is not enough; the ad comes in the sixteenth second.
        app.play("wait:15");
        assertFalse(logs("HNAd").contains(INTERSTITIAL_2));
        app.play("wait:1");
        assertTrue(logs("HNAd").contains(INTERSTITIAL_2));
        ShadowLog.clear();
        app.play("wait:10");
        // A touch at 10 s restarts the count, so another 10 s brings no ad even though 20 s have
        // passed.
        app.play("touch");
        app.play("wait:10");
        assertFalse(logs("HNAd").contains(INTERSTITIAL_2));
        // With isShowIns2 true no idle ad shows, even after 20 s.
        ReflectionHelpers.setStaticField(GameActivity.class, "isShowIns2", true);
        app.play("wait:20");
        assertFalse(logs("HNAd").contains(INTERSTITIAL_2));
        ReflectionHelpers.setStaticField(GameActivity.class, "isShowIns2", false);
        // After onDestroy the idle timer neither loads nor shows the ad again.
        app.game().onDestroy();
        ShadowLog.clear();
        app.play("wait:20");
        assertFalse(logs("HNAd").stream().anyMatch(line -> line.endsWith("INTERSTITIAL YOUR_INTERSTITIAL_2_AD_ID")));
    }

    @Test
    public void adsApiThrottlesVideosAndReappliesVisibilityWhenReady() {
        app.start();
        ShadowLog.clear();
        GameActivity.setFeedShow(true);
        // Asking for the feed before it exists loads it, sets it visible and shows it.
        assertEquals(List.of("load FEED YOUR_FEED_AD_ID", "FEED visible true", "show FEED YOUR_FEED_AD_ID"), logs("HNAd"));
        ShadowLog.clear();
        GameActivity.showInterstitialAd_1();
        // Each interstitial is loaded again right after it is shown.
        assertEquals(List.of("show INTERSTITIAL YOUR_INTERSTITIAL_1_AD_ID", "load INTERSTITIAL YOUR_INTERSTITIAL_1_AD_ID"),
                logs("HNAd"));
        // Each video has its own time field, so the map's iteration order does not matter.
        Map<String, Runnable> videos = Map.of("show FULLVIDEO YOUR_FULL_VIDEO_AD_ID", GameActivity::showFullVideoAd,
                "show REWARDVIDEO ", GameActivity::showRewardVideoAd);
        for (Map.Entry<String, Runnable> video : videos.entrySet()) {
            video.getValue().run();
            video.getValue().run();
            // Worked window: a second call right away and a third at 3000 ms are both refused,
            // leaving one show line; one more millisecond later the fourth call shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            video.getValue().run();
            assertEquals(1, Collections.frequency(logs("HNAd"), video.getKey()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            video.getValue().run();
            assertEquals(2, Collections.frequency(logs("HNAd"), video.getKey()));
        }
    }

    @Test
    public void backKeyAsksToQuitAndCancelKeepsTheGame() throws Exception {
        app.start();
        // back opens the quit question; no keeps the activity running.
        app.play("back");
        app.play("no");
        assertFalse(app.game().isFinishing());
        app.play("back");
        // yes ends with exit status 0, which Launch surfaces as a Launch.Exit thrown from play.
        Launch.Exit exit = assertThrows(Launch.Exit.class, () -> app.play("yes"));
        assertEquals(0, exit.status);
        assertTrue(app.game().isFinishing());
    }

    /**
     * Counts gs calls in place of running them, so the test sees whether the list was long enough
     * to trigger it.
     */
    @Implements(GameActivity.class)
    public static class GsCalls extends ShadowActivity {
        static int count;

        @Implementation
        public void gs() {
            count++;
        }
    }

    @Test
    @Config(shadows = GsCalls.class)
    public void customDataTakesFirstEnabledShowListAndCallsGsForTwoOrMore() {
        // The count is static and outlives a test, so it starts from zero here.
        GsCalls.count = 0;
        // The first showList event is switched off, so the enabled second one with 1&5&9 is taken.
        System.setProperty("hn.customData", "{\"customEvents\":[{\"eventId\":\"showList\",\"eventSwitch\":false,"
                + "\"eventValue\":\"7\"},{\"eventId\":\"showList\",\"eventSwitch\":true,\"eventValue\":\"1&5&9\"}]}");
        try {
            app.start();
            // That list logs rlts:1 under the TTTTTTTTT tag and calls gs once.
            assertEquals(List.of("rlts:1"), logs("TTTTTTTTT"));
            assertEquals(1, GsCalls.count);
            System.setProperty("hn.customData", "{\"customEvents\":[{\"eventId\":\"showList\",\"eventSwitch\":true,"
                    + "\"eventValue\":\"4\"}]}");
            Launch second = new Launch();
            second.start();
            // A single-item list leaves the gs count at 1.
            assertEquals(1, GsCalls.count);
            second.game().onDestroy();
        } finally {
            // The property would otherwise reach later tests that start the game.
            System.clearProperty("hn.customData");
        }
        // pList skips other event ids and splits the value on &; a disabled event, broken JSON or
        // an empty string each give null.
        assertEquals(List.of("2", "8"), GameActivity.pList("{\"customEvents\":[{\"eventId\":\"other\",\"eventSwitch\":true,"
                + "\"eventValue\":\"3\"},{\"eventId\":\"showList\",\"eventSwitch\":true,\"eventValue\":\"2&8\"}]}"));
        assertNull(GameActivity.pList("{\"customEvents\":[{\"eventId\":\"showList\",\"eventSwitch\":false}]}"));
        assertNull(GameActivity.pList("{customEvents:["));
        assertNull(GameActivity.pList(""));
    }

    @Test
    public void gameGridBuildsRowsOfThreeFromTheListOrTheWholeCatalogue() throws Exception {
        app.start();
        GameActivity game = app.game();
        // A list with a non-number entry gives as many rows as the whole catalogue.
        game.initGameArr(Arrays.asList("0", "x"));
        idle();
        assertEquals(15, app.grid().split(" / ").length);
        // " 2" with a leading space, and a list with an out-of-range 99 before 2, both give the
        // single row 1,3.
        game.initGameArr(Arrays.asList("0", " 2"));
        idle();
        assertEquals("1,3", app.grid());
        game.initGameArr(Arrays.asList("0", "99", "2"));
        idle();
        assertEquals("1,3", app.grid());
        // null gives the whole catalogue: 43 games in rows of three, so 14 full rows and a
        // fifteenth holding only 43.
        game.initGameArr(null);
        idle();
        String[] rows = app.grid().split(" / ");
        assertEquals(15, rows.length);
        assertEquals("1,2,3", rows[0]);
        assertEquals("43", rows[14]);

        // hideGames is static, so it is cleared before counting what initGameIndex puts in.
        Map<Integer, String> hidden = ReflectionHelpers.getStaticField(GameActivity.class, "hideGames");
        hidden.clear();
        game.initGameIndex(new ArrayList<>());
        assertTrue(hidden.isEmpty());
        // An empty list adds nothing, while this one-entry list fills all 43 keys, with 43 mapping
        // to 43_SOTTACQUA.
        game.initGameIndex(List.of("1"));
        assertEquals(43, hidden.size());
        assertEquals("43_SOTTACQUA", hidden.get(43));

        app.play("entry");
        // call: words run a named method, here showing and then hiding the splash overlay.
        app.play("call:showGameSp");
        assertTrue(app.screen().contains("splash overlay shown"));
        app.play("call:hideGameSp");
        assertTrue(app.screen().contains("splash overlay hidden"));
    }

    @Test
    public void returnAfterEightSecondsOrMoreShowsTheSplashAgain() throws Exception {
        app.start();
        ShadowLog.clear();
        // 5 s in the background brings no splash on return, 9 s brings it back, and the game
        // activity is on top again afterwards.
        app.play("bg:5");
        assertFalse(logs("GameSplashActivity").contains("splash onAdShow"));
        app.play("bg:9");
        assertTrue(logs("GameSplashActivity").contains("splash onAdShow"));
        assertTrue(app.screen().startsWith("GameActivity"));
    }

    /** Records each lifecycle call that reaches an ad object or the SDK. */
    @Implements(HNAd.class)
    public static class AdCalls {
        /**
         * Static and shared by every HNAd object; the test clears it before the calls it counts.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        public void onStart() {
            calls.add("start");
        }

        @Implementation
        public void onRestart() {
            calls.add("restart");
        }

        @Implementation
        public void onResume() {
            calls.add("resume");
        }

        @Implementation
        public void onPause() {
            calls.add("pause");
        }

        @Implementation
        public void onStop() {
            calls.add("stop");
        }

        @Implementation
        public void onDestroy() {
            calls.add("destroy");
        }

        @Implementation
        public void onNewIntent(Intent intent) {
            calls.add("newIntent");
        }

        @Implementation
        public void onSaveInstanceState(Bundle outState) {
            calls.add("save");
        }

        @Implementation
        public void onConfigurationChanged(Configuration newConfig) {
            calls.add("configuration");
        }
    }

    @Implements(HNCUnionSDK.class)
    public static class SdkCalls {
        /**
         * Unlike AdCalls, it records result and permission callbacks and has no save hook.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        public static void onStart(Activity activity) {
            calls.add("start");
        }

        @Implementation
        public static void onRestart(Activity activity) {
            calls.add("restart");
        }

        @Implementation
        public static void onResume(Activity activity) {
            calls.add("resume");
        }

        @Implementation
        public static void onPause(Activity activity) {
            calls.add("pause");
        }

        @Implementation
        public static void onStop(Activity activity) {
            calls.add("stop");
        }

        @Implementation
        public static void onDestroy(Activity activity) {
            calls.add("destroy");
        }

        @Implementation
        public static void onNewIntent(Activity activity, Intent intent) {
            calls.add("newIntent");
        }

        @Implementation
        public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
            calls.add("configuration");
        }

        @Implementation
        public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            calls.add("result");
        }

        @Implementation
        public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            calls.add("permissions");
        }
    }

    @Test
    @Config(instrumentedPackages = {"com.prirevel.game", "com.hn.union"}, shadows = {AdCalls.class, SdkCalls.class})
    public void everyLifecycleCallbackReachesTheSdkAndEachAd() throws Exception {
        app.start();
        GameActivity game = app.game();
        AdCalls.calls.clear();
        SdkCalls.calls.clear();
        // bg:1 sends pause, stop, restart, start and resume through the activity.
        app.play("bg:1");
        game.onNewIntent(new Intent());
        game.onSaveInstanceState(new Bundle());
        game.onConfigurationChanged(new Configuration());
        game.onActivityResult(1, Activity.RESULT_OK, null);
        game.onRequestPermissionsResult(1, new String[0], new int[0]);
        game.onDestroy();
        // Each listed call reaches seven HNAd objects and the SDK once; save reaches the seven
        // ads, and result and permissions reach the SDK.
        List<String> each = List.of("pause", "stop", "restart", "start", "resume", "newIntent", "configuration", "destroy");
        for (String call : each) {
            assertEquals(call, 7, Collections.frequency(AdCalls.calls, call));
            assertEquals(call, 1, Collections.frequency(SdkCalls.calls, call));
        }
        assertEquals(7, Collections.frequency(AdCalls.calls, "save"));
        assertTrue(SdkCalls.calls.containsAll(List.of("result", "permissions")));
    }
}
