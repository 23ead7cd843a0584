/*
 * Hosts the Unity player and lays native Android views over it: a splash overlay, a full-screen
 * touch catcher, a win-result panel and a grid of game icons. Commands from the game side arrive
 * as strings through onJniCall, hop onto a main-looper handler and are dispatched by callJava,
 * which toggles banner and feed ads, shows the result panel and schedules interstitials. A
 * once-per-second timer compares the time since the last touch with showSc and, when it is
 * exceeded, posts AUTO_CALL_AD so an idle interstitial appears. Ads are built once in initAd and
 * reached afterwards through the static mGameMainActivity, and every lifecycle callback is
 * forwarded to HNCUnionSDK and to each ad object in one fixed order.
 */
package com.prirevel.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevel.game.bean.MGame;
import com.hn.srdzhj.R;
import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.hn.union.ad.sdk.platform.IHNCustomListener;
import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.intface.IHNQuitResultListener;
import com.hn.union.hnu.spg.model.UserInfo;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements JniBridge so the game side can push string commands in through onJniCall; the static
 * helpers below all go through mGameMainActivity rather than this, so they work from static
 * context but need onCreate to have run first.
 */
public class GameActivity extends UnityPlayerActivity implements JniBridge {
    private static final String TAG = "GameActivity";
    /**
     * Assigned in onCreate before login and initAd are called; every static ad helper dereferences
     * it without a null check, so calling any of them before onCreate has set it throws a
     * NullPointerException.
     */
    public static GameActivity mGameMainActivity;
    /**
     * Created lazily on the first onJniCall, bound to the looper of whichever thread made that
     * call; the game-icon click listener posts to it only when it is non-null.
     */
    public static Handler mHandler;
    private View touchView;
    private View resultView;
    private View resultRed;
    private View resultBlue;
    private View gameSp;
    private Activity mActivity;
    /**
     * The message "what" for a JNI command whose string sits in msg.obj; it must stay distinct
     * from AUTO_CALL_AD (1001) because handleMessage switches on it.
     */
    static final int HANDLER_MSG_CALLJAVA = 1000;

    /**
     * Its single background thread runs timerTask, so that task must not touch views or ads
     * directly and instead posts AUTO_CALL_AD to the main-looper handler.
     */
    private Timer timer = new Timer();
    /**
     * Each entry pairs a name with a 1-based index that also selects the drawable "icon_<index>"
     * in initGameList; position i holds index i + 1, so initGameArr, which looks games up by
     * position, maps a value of 3 to mGameArr[3], the entry "4_TRIS".
     */
    static MGame[] mGameArr = {
            new MGame("1_PINGPONG", 1),
            new MGame("2_BEYBLADE", 2),
            new MGame("3_POOL", 3),
            new MGame("4_TRIS", 4),
            new MGame("5_SUMO", 5),
            new MGame("6_AIRHOCKEY", 6),
            new MGame("7_RIGORI", 7),
            new MGame("8_SNAKE", 8),
            new MGame( "9_RUBASOLDI", 9),
            new MGame("10_PINBALL", 10),
            new MGame("11_MACCHININE", 11),
            new MGame("12_TANK", 12),
            new MGame("13_BASKET", 13),
            new MGame("14_SPADE", 14),
            new MGame("15_CHESS", 15),
            new MGame("16_MINIGOLF", 16),
            new MGame("17_PIRATI", 17),
            new MGame("18_SUSHI", 18),
            new MGame("19_ASTRONAVI", 19),
            new MGame("20_CALCIO", 20),
            new MGame("21_WHACKAMOLE", 21),
            new MGame("22_SHURIKEN", 22),
            new MGame("23_DAMA", 23),
            new MGame("24_CRABBYVOLLEY", 24),
            new MGame("25_PITTURA", 25),
            new MGame("26_FISHING", 26),
            new MGame("27_DIAMANTE", 27),
            new MGame("28_TRAFFICO", 28),
            new MGame("29_GUARDIELADRI", 29),
            new MGame("30_RANE", 30),
            new MGame("31_ROBOT", 31),
            new MGame("32_FIREWORKS", 32),
            new MGame("33_ARCHERY", 33),
            new MGame("34_DISCODANCE", 34),
            new MGame("35_PINGUINI", 35),
            new MGame("36_BOMBARDA", 36),
            new MGame("37_BOWLING", 37),
            new MGame("38_CAMALEONTI", 38),
            new MGame("39_STERCORARI", 39),
            new MGame("40_TOPOLINI", 40),
            new MGame("41_PIZZA", 41),
            new MGame("42_KINGYARD", 42),
            new MGame("43_SOTTACQUA", 43)
    };
    /**
     * Built by initGameArr in the order of the list it receives; a slot whose value is 43 or more
     * stays null, and initGameList skips null slots.
     */
    static MGame[] mSerGameArr;
    /**
     * Filled by initGameIndex with every catalogue game, keyed by its index.
     */
    private static Map<Integer, String> hideGames = new HashMap<>();
    private static Map<Integer, String> showGame = new HashMap<>();
    /**
     * Snapshot of the catalogue length (43), used as the loop bound in initGameIndex.
     */
    private int gameSize = mGameArr.length;

    /**
     * Posted by timerTask once the idle threshold passes; handled on the main thread by showing
     * interstitial 2.
     */
    static final int AUTO_CALL_AD = 1001;

    /**
     * Bound to the main looper, so callJava and everything it reaches (view visibility, ad show
     * and load calls) run on the UI thread whichever thread delivered the JNI call or the timer
     * tick.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_CALLJAVA:
                    callJava((String) msg.obj);
                    break;
                case AUTO_CALL_AD:
                    showInterstitialAd_2();
                    break;
                default:
                    break;
            }
            // Falls through to the base Handler once the switch has run; unknown "what" values do
            // nothing here.
            super.handleMessage(msg);
        }
    };

    /**
     * Time of the last touch, the last idle ad, or activity creation; timerTask measures idleness
     * from it, and the touch overlay and the timer itself reset it.
     */
    private static volatile long lastTime;
    /**
     * Idle threshold in whole seconds; because timerTask compares c / 1000 with integer division,
     * 15,999 ms gives 15 which is not > 15, so the idle ad fires only once at least 16,000 ms have
     * passed, on the next one-second tick.
     */
    private static int showSc = 15;
    /**
     * True from onAdShow of interstitial 2 until it is dismissed or fails; while true, timerTask
     * keeps pinning lastTime to now so the idle clock cannot run while the idle ad is on screen.
     */
    private static boolean isShowIns2 = false;
    //广告
    private HNAd bannerAd;//banner广告
    private boolean mBannerIsShow;//banner广告展示状态
    private HNAd feedAd;//信息流广告
    private boolean mFeedIsShow;//信息流广告展示状态
    private HNAd interstitialAd_1;//插屏广告_1
    private HNAd interstitialAd_2;//插屏广告_2(无操作一段时间后定时弹出)
    private HNAd interstitialAd_3;//插屏广告_3
    private HNAd rewardVideoAd;//激励视频广告
    /**
     * Zero means no reward video has been attempted; showRewardVideoAd compares it with the
     * current time to allow at most one attempt every 3000 ms, and being static it is shared by
     * all instances in the process.
     */
    private static long mRewardVideoTime = 0;//上次展示激励视频的时间
    private HNAd fullVideoAd;//全屏视频广告
    /**
     * Same role as mRewardVideoTime but for showFullVideoAd: zero means never attempted, otherwise
     * the time of the last attempt.
     */
    private static long mFullVideoTime = 0;//上次展示全屏视频的时间
    /**
     * Runs every second on the timer thread. Worked case: a last touch at T, no touches after; at
     * the tick near T + 16 s, c is about 16,000, 16 > 15, so lastTime is reset and one
     * AUTO_CALL_AD is posted; with no further touch the next one comes about 16 s later.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // While the idle ad is showing, this keeps c near zero, so after dismissal the user
            // gets the full threshold again before another idle ad.
            if (isShowIns2) {
                lastTime = System.currentTimeMillis();
            }
            // Math.abs keeps the difference non-negative if the wall clock is set backwards.
            long c = Math.abs(System.currentTimeMillis() - lastTime);
            if (c / 1000 > showSc) {
                // Resetting before posting means one idle period yields exactly one message
                // instead of one per tick.
                lastTime = System.currentTimeMillis();
                handler.sendEmptyMessage(AUTO_CALL_AD);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why this
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GameApp.getItf().init();
        // super.onCreate creates mUnityPlayer, which initView needs, so view setup must come after
        // it.
        super.onCreate(savedInstanceState);
        mActivity = this;
        rbg(this);
        initView();
        requestCustomEvents();
        // Starts the idle check immediately with a one-second period; the task keeps running until
        // onDestroy cancels the timer.
        timer.schedule(timerTask, 0, 1000);
        // Must be set before login() below, which hands mGameMainActivity to the SDK, and before
        // initAd, whose loadRewardVideoAd call reads it.
        mGameMainActivity = this;
        lastTime = System.currentTimeMillis();
        //创建SDK onMainActivityCreate
        HNCUnionSDK.onMainActivityCreate(this);
        initAd();
        login();
    }

    /**
     * Creates each ad object only when its field is null, so a second call builds no duplicates.
     * Interstitials and full video preload at once and reload in onAdDismissed, so the next show
     * usually finds a ready ad; banner and feed are not loaded here and are fetched on demand
     * through showAd in loadBanner and loadFeedAd.
     */
    public void initAd() {
        if (bannerAd == null) {
            bannerAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "banner onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "banner onAdFailed: " + error.toString());

                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "banner onAdReady");
                    // Re-applies the last requested visibility once loading finishes: if the game
                    // asked for a banner while it was still loading, it now appears; if it was
                    // hidden meanwhile, it stays hidden.
                    setBannerShow(mBannerIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "banner onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "banner onAdDismissed");
                    // Clearing the flag stops a later onAdReady from showing the banner again
                    // after it was dismissed.
                    mBannerIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "banner onAdReward");
                }
            }, HNAdType.BANNER);
        }
        if (interstitialAd_1 == null) {
            interstitialAd_1 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());

                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");

                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // Reloads right after dismissal so the next showInterstitialAd_1 can show
                    // instead of only starting a load.
                    if (interstitialAd_1 != null) {
                        interstitialAd_1.loadAd("YOUR_INTERSTITIAL_1_AD_ID");//重新加载广告
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd_1.loadAd("YOUR_INTERSTITIAL_1_AD_ID");//加载广告
        }
        if (interstitialAd_2 == null) {
            interstitialAd_2 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");
                    // Marks the idle ad as on screen; timerTask reads this to pause the idle
                    // clock.
                    isShowIns2 = true;
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                    // Clearing on failure lets the idle clock run again; if it stayed true,
                    // timerTask would pin lastTime forever and no further idle ad could fire.
                    isShowIns2 = false;
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");

                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    // The idle clock resumes from the dismissal time, since timerTask set lastTime
                    // on every tick while the flag was true.
                    isShowIns2 = false;
                    if (interstitialAd_2 != null) {
                        interstitialAd_2.loadAd("YOUR_INTERSTITIAL_2_AD_ID");//重新加载广告
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd_2.loadAd("YOUR_INTERSTITIAL_2_AD_ID");//加载广告
        }
        if (interstitialAd_3 == null) {
            interstitialAd_3 = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "interstitial onAdShow");

                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "interstitial onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "interstitial onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "interstitial onAdClick");

                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "interstitial onAdDismissed");
                    if (interstitialAd_3 != null) {
                        interstitialAd_3.loadAd("YOUR_INTERSTITIAL_3_AD_ID");//重新加载广告
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "interstitial onAdReward");
                }
            }, HNAdType.INTERSTITIAL);
            interstitialAd_3.loadAd("YOUR_INTERSTITIAL_3_AD_ID");//加载广告
        }
        if (rewardVideoAd == null) {
            rewardVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "rewardVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "rewardVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "rewardVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "rewardVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "rewardVideo onAdDismissed");
                    if (rewardVideoAd != null) {
                        rewardVideoAd.loadAd("");//重新加载广告
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.REWARDVIDEO);
            // Goes through mGameMainActivity, which onCreate has already assigned by the time
            // initAd runs.
            loadRewardVideoAd();
        }
        if (fullVideoAd == null) {
            fullVideoAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "fullVideo onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "fullVideo onAdFailed: " + error.toString());
                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "fullVideo onAdReady");
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "fullVideo onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "fullVideo onAdDismissed");
                    if (fullVideoAd != null) {
                        fullVideoAd.loadAd("YOUR_FULL_VIDEO_AD_ID");//重新加载广告
                    }
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "rewardVideo onAdReward");
                }
            }, HNAdType.FULLVIDEO);
            // Preloads so the first showFullVideoAd after a game result can show at once.
            fullVideoAd.loadAd("YOUR_FULL_VIDEO_AD_ID");//加载广告
        }
        if (feedAd == null) {
            feedAd = new HNAd(this, new IHNAdListener() {
                @Override
                public void onAdShow() {
                    Log.i(TAG, "feed onAdShow");
                }

                @Override
                public void onAdFailed(HNAdError error) {
                    Log.i(TAG, "feed onAdFailed: " + error.toString());

                }

                @Override
                public void onAdReady() {
                    Log.i(TAG, "feed onAdReady");
                    // Same pattern as the banner: applies whatever feed visibility was last
                    // requested while the ad was loading.
                    setFeedShow(mFeedIsShow);
                }

                @Override
                public void onAdClick() {
                    Log.i(TAG, "feed onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.i(TAG, "feed onAdDismissed");
                    // Cleared so a later onAdReady does not bring the dismissed feed ad back.
                    mFeedIsShow = false;
                }

                @Override
                public void onAdReward() {
                    Log.i(TAG, "feed onAdReward");
                }
            }, HNAdType.FEED);
        }
    }

    /**
     * 登录接口
     */
    public static void login() {
        // Uses the static activity reference, so this must run after onCreate assigns it; the
        // success path only logs the user data, and a failure is logged without a retry.
        HNCUnionSDK.login(mGameMainActivity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "login onSuccess ");
                if (null != userInfo) {
                    Log.i(TAG, userInfo.toString());
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        String userId = userInfo.getUserId();
                    }
                    if (!TextUtils.isEmpty(userInfo.getUserId())) {
                        String userName = userInfo.getUserName();
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                //登录失败
                Log.i(TAG, "login onFailure errMsg=" + errMsg);

            }
        });
    }

    /**
     * 展示信息流广告
     */
    public static void loadFeedAd() {
        // Requests the feed through showAd; when the ad reports ready, its onAdReady applies
        // mFeedIsShow.
        Log.i(TAG, "加载feed广告---->");
        if (mGameMainActivity.feedAd != null) {
            mGameMainActivity.feedAd.showAd("YOUR_FEED_AD_ID");//加载广告
        }
    }

    /**
     * 设置信息流广告显隐
     */
    public static void setFeedShow(boolean b) {
        // The requested state is stored first so onAdReady can apply it later even when the ad is
        // not ready yet.
        mGameMainActivity.mFeedIsShow = b;
        if (mGameMainActivity.feedAd != null) {
            Log.i(TAG, "设置feed广告Visibility：" + b);
            if (b) {
                if (mGameMainActivity.feedAd.isReady()) {
                    mGameMainActivity.feedAd.setVisibility(true);
                } else {
                    // Not ready yet: request the ad and let onAdReady call back into this method,
                    // which then finds it ready and shows it.
                    loadFeedAd();//加载广告
                }
            } else {
                mGameMainActivity.feedAd.setVisibility(false);
            }
        }
    }

    /**
     * 加载全屏视频广告
     */
    public static void loadFullVideoAd() {
        if (mGameMainActivity.fullVideoAd != null) {
            Log.i(TAG, "加载全屏视频广告---->");
            mGameMainActivity.fullVideoAd.loadAd("YOUR_FULL_VIDEO_AD_ID");//加载广告
        }
    }

    /**
     * 展示全屏视频广告（每3秒只能展示1次）
     */
    public static void showFullVideoAd() {
        long currentTime = System.currentTimeMillis();
        // Throttle: shown or attempted at 10,000 ms, a call at 12,500 gives 2,500, not > 3,000,
        // and returns; a call at 13,001 passes.
        boolean needLoad = 0 == mFullVideoTime || (currentTime - mFullVideoTime) > 3 * 1000;
        if (!needLoad) {//间隔还未达到3秒，直接return
            return;
        }
        // The stamp is taken before the readiness check, so an attempt that only triggers a load
        // also starts the 3-second window.
        mFullVideoTime = currentTime;
        if (mGameMainActivity.fullVideoAd != null) {
            if (mGameMainActivity.fullVideoAd.isReady()) {
                Log.i(TAG, "展示全屏视频广告...");
                mGameMainActivity.fullVideoAd.showAd("YOUR_FULL_VIDEO_AD_ID");//展示广告
            } else {
                Log.i(TAG, "full video ad is not ready");
                // When not ready this call shows nothing; the load prepares the ad for a later
                // call made after the window expires.
                mGameMainActivity.fullVideoAd.loadAd("YOUR_FULL_VIDEO_AD_ID");//加载广告
            }
        }
    }

    /**
     * 加载激励视频广告
     */
    public static void loadRewardVideoAd() {
        if (mGameMainActivity.rewardVideoAd != null) {
            Log.i(TAG, "加载激励视频广告---->");
            mGameMainActivity.rewardVideoAd.loadAd("");//加载广告
        }
    }

    /**
     * 展示激励视频广告（每3秒只能展示1次）
     */
    public static void showRewardVideoAd() {
        long currentTime = System.currentTimeMillis();
        // Same 3000 ms throttle as showFullVideoAd, tracked separately in mRewardVideoTime.
        boolean needLoad = 0 == mRewardVideoTime || (currentTime - mRewardVideoTime) > 3 * 1000;
        if (!needLoad) {//间隔还未达到3秒，直接return
            return;
        }
        mRewardVideoTime = currentTime;
        if (mGameMainActivity.rewardVideoAd != null) {
            if (mGameMainActivity.rewardVideoAd.isReady()) {
                Log.i(TAG, "展示激励视频广告...");
                mGameMainActivity.rewardVideoAd.showAd("");//展示广告
            } else {
                Log.i(TAG, "reward video ad is not ready");
                mGameMainActivity.rewardVideoAd.loadAd("");//加载广告
            }
        }
    }

    /**
     * 展示插屏_1
     */
    public static void showInterstitialAd_1() {
        // No throttle here; when the ad is not ready this call only starts a load and shows
        // nothing.
        if (mGameMainActivity.interstitialAd_1 != null) {
            if (mGameMainActivity.interstitialAd_1.isReady()) {
                Log.i(TAG, "展示插屏---->");
                mGameMainActivity.interstitialAd_1.showAd("YOUR_INTERSTITIAL_1_AD_ID");//展示广告
            } else {
                Log.i(TAG, "加载插屏---->");
                mGameMainActivity.interstitialAd_1.loadAd("YOUR_INTERSTITIAL_1_AD_ID");//加载广告
            }
        }
    }

    /**
     * 展示插屏_2
     */
    public static void showInterstitialAd_2() {
        // Called on the main thread for AUTO_CALL_AD; when not ready it only loads, so the idle ad
        // appears no sooner than the next threshold after loading completes.
        if (mGameMainActivity.interstitialAd_2 != null) {
            if (mGameMainActivity.interstitialAd_2.isReady()) {
                Log.i(TAG, "展示插屏---->" + 2);
                mGameMainActivity.interstitialAd_2.showAd("YOUR_INTERSTITIAL_2_AD_ID");//展示广告
            } else {
                Log.i(TAG, "加载插屏---->" + 2);
                mGameMainActivity.interstitialAd_2.loadAd("YOUR_INTERSTITIAL_2_AD_ID");//加载广告
            }
        }
    }

    /**
     * 展示插屏_3
     */
    public static void showInterstitialAd_3() {
        // Reached 500 ms after a "select" command; the same load-instead-of-show fallback as the
        // other interstitials.
        if (mGameMainActivity.interstitialAd_3 != null) {
            if (mGameMainActivity.interstitialAd_3.isReady()) {
                Log.i(TAG, "展示插屏---->" + 3);
                mGameMainActivity.interstitialAd_3.showAd("YOUR_INTERSTITIAL_3_AD_ID");//展示广告
            } else {
                Log.i(TAG, "加载插屏---->" + 3);
                mGameMainActivity.interstitialAd_3.loadAd("YOUR_INTERSTITIAL_3_AD_ID");//加载广告
            }
        }
    }

    /**
     * 展示banner广告
     */
    public static void loadBanner() {
        // Issues showAd rather than loadAd; setBannerShow uses this as its fallback when the
        // banner is not ready.
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "展示banner---->");
            mGameMainActivity.bannerAd.showAd("YOUR_BANNER_AD_ID");//加载广告
        }
    }

    /**
     * 设置Banner广告显隐
     */
    public static void setBannerShow(boolean b) {
        // Stored before the null check so onAdReady can re-apply the latest request once the
        // banner finishes loading.
        mGameMainActivity.mBannerIsShow = b;
        if (mGameMainActivity.bannerAd != null) {
            Log.i(TAG, "设置banner广告Visibility：" + b);
            if (b) {
                if (mGameMainActivity.bannerAd.isReady()) {
                    mGameMainActivity.bannerAd.setVisibility(true);
                } else {
                    loadBanner();//加载广告
                }
            } else {
                mGameMainActivity.bannerAd.setVisibility(false);
            }
        }
    }

    /**
     * Adds three overlays to the Unity player in order: splash, touch catcher, result panel; later
     * children are drawn on top, so the result panel covers the touch catcher while visible.
     */
    private void initView() {
        gameSp = LayoutInflater.from(this).inflate(R.layout.hn_gamesp, null);
        mUnityPlayer.addViewToPlayer(gameSp, false);
        // The splash stays up until the game sends "entry".
        gameSp.setVisibility(View.VISIBLE);
        touchView = LayoutInflater.from(this).inflate(R.layout.hn_touchall, null);
        resultView = LayoutInflater.from(this).inflate(R.layout.hn_result, null);
        mUnityPlayer.addViewToPlayer(touchView, false);
        mUnityPlayer.addViewToPlayer(resultView, false);
        // The result panel and both titles start hidden; showRedWin or showBlueWin reveal them.
        resultView.setVisibility(View.GONE);
        resultRed = resultView.findViewById(R.id.result_title_red);
        resultBlue = resultView.findViewById(R.id.result_title_blue);
        resultRed.setVisibility(View.GONE);
        resultBlue.setVisibility(View.GONE);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                lastTime = System.currentTimeMillis();
                return false;
            }
        });
        resultView.findViewById(R.id.result_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the whole panel; the titles keep their last state until the next result
                // sets them again.
                resultView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Native method called once in onCreate with this activity, before any views are built.
     */
    public native void rbg(Object obj);

    /**
     * Native method called from requestCustomEvents when the parsed list has more than one entry.
     */
    public native void gs();

    /**
     * The two titles are shown exclusively, then one full-screen ad is attempted.
     */
    private void showRedWin() {
        resultView.setVisibility(View.VISIBLE);
        resultRed.setVisibility(View.VISIBLE);
        resultBlue.setVisibility(View.GONE);
        ShowInsOrVideo();
    }

    private void showBlueWin() {
        resultView.setVisibility(View.VISIBLE);
        resultBlue.setVisibility(View.VISIBLE);
        resultRed.setVisibility(View.GONE);
        ShowInsOrVideo();
    }

    /**
     * nextInt(100) gives 0 to 99, half even and half odd, so each branch has even odds: 42 goes to
     * the throttled full video, 17 to interstitial 1.
     */
    private void ShowInsOrVideo() {
        Random r = new Random();
        int randomIndex = r.nextInt(100);
        if (randomIndex % 2 == 0) {
            showFullVideoAd();
        } else {
            showInterstitialAd_1();
        }
    }

    /**
     * The list acts only as a gate: null or empty returns, and any other list puts all 43
     * catalogue games into hideGames keyed by their index.
     */
    public void initGameIndex(List<String> indexList) {
        if (indexList == null || indexList.size() == 0) return;
        for (int i = 0; i < gameSize; i++) {
            hideGames.put(mGameArr[i].index, mGameArr[i].name);
        }
    }

    /**
     * Each trimmed string is a position in mGameArr: ["0", " 2"] builds [1_PINGPONG, 3_POOL]. A
     * null or empty list, or a non-numeric or negative entry, shows the whole catalogue.
     */
    public void initGameArr(List<String> list) {
        try {
            if (null != list && list.size() > 0) {
                int length = list.size();
                mSerGameArr = new MGame[length];
                for (int i = 0; i < length; i++) {
                    String d = list.get(i);
                    int index = Integer.valueOf(d.trim());
                    if (index < mGameArr.length)
                        mSerGameArr[i] = mGameArr[index];
                }
                initGameList(mSerGameArr);
                return;
            }
        } catch (Exception e) {
            // A bad entry falls through to the whole catalogue.
        }
        initGameList(mGameArr);
    }

    /**
     * Asks the SDK for custom data, parses it with pList and calls the native gs() only when the
     * list has two or more entries; a missing or single-entry list only logs.
     */
    private void requestCustomEvents() {
        HNCUnionSDK.requestCustomData(this, new IHNCustomListener() {
            @Override
            public void onSuccess(String s) {
                List<String> results = pList(s);
                if (results == null || results.size() == 0) {
                    return;
                }
                Log.d("TTTTTTTTT", "rlts:" + results.get(0));
                if (results.size() > 1) {
                    gs();
                }
            }

            @Override
            public void onFail(String adError) {
                Log.d("TTTTTTTTT", "adError:" + adError.toString());
            }
        });
    }

    /**
     * Returns the value of the first "customEvents" item whose eventId is "showList" and whose
     * eventSwitch is true, split on "&"; an eventValue of "1&5&9" gives ["1", "5", "9"]. Disabled
     * items are skipped and the search goes on; empty input, malformed JSON or no enabled item
     * returns null.
     */
    public static ArrayList<String> pList(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                // 解析
                JSONObject json = new JSONObject(response);
                JSONArray customEvents = json.optJSONArray("customEvents");
                if (customEvents != null) {
                    int idx = 0;
                    int len = customEvents.length();
                    while (idx < len) {
                        JSONObject item = customEvents.optJSONObject(idx);
                        if (item != null) {
                            String itemId = item.optString("eventId");

                            if ("showList".equals(itemId)) {
                                boolean itemSw = item.optBoolean("eventSwitch");
                                if (itemSw) {
                                    String value = item.optString("eventValue");
                                    String[] values = value.split("&");
                                    // A fresh ArrayList is returned because Arrays.asList gives a
                                    // fixed-size list.
                                    return new ArrayList<String>(Arrays.asList(values));
                                }
                            }
                        }
                        idx++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Posted to the main looper so it may be called from any thread; the null check covers a call
     * made before initView.
     */
    public void showGameSp() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gameSp != null) {
                    gameSp.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hidden on the "entry" command; like showGameSp it can be called from any thread.
     */
    public void hideGameSp() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gameSp != null) {
                    gameSp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the icon grid on the main thread in rows of three: seven games give rows of 3, 3
     * and 1. A null slot still counts toward the row position but adds no tile, so ["0", "99",
     * "2"] gives one row of two tiles that share the width.
     */
    public void initGameList(final MGame[] games) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout gb = findViewById(R.id.game_box);
                // Clearing first lets a repeated call replace the grid instead of appending to it.
                gb.removeAllViews();
                gb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                LinearLayout line = null;
                for (int i = 0; i < games.length; i++) {
                    // Every third position starts a new horizontal row with 25 dp side and bottom
                    // padding and 10 dp top padding.
                    if (i % 3 == 0) {
                        line = new LinearLayout(mActivity);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        line.setLayoutParams(llp);
                        line.setOrientation(LinearLayout.HORIZONTAL);
                        line.setPadding(dp2px(25), dp2px(10), dp2px(25), dp2px(25));

                        gb.addView(line);
                    }
                    MGame gameInArr = games[i];
                    if (gameInArr == null || line == null) continue;
                    ImageView child = new ImageView(mActivity);
                    // Zero width with weight 1 splits the row evenly among its tiles; a row with
                    // one tile gives it the whole width, and CENTER_INSIDE keeps the icon from
                    // being scaled up.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp2px(80));
                    params.weight = 1;
                    child.setLayoutParams(params);


                    // getIdentifier returns 0 when no drawable of that name exists in the package.
                    int rid = getResources().getIdentifier("icon_" + gameInArr.index, "drawable", getApplicationInfo().packageName);
                    child.setImageResource(rid);
                    child.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    child.setClickable(true);

                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mHandler != null)
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                        }
                    });
                    line.addView(child);
                }
            }
        });
    }

    /**
     * Converts its argument from dp to pixels with the screen density and truncates: 80 at density
     * 2.0 gives 160.
     */
    private int dp2px(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key presses are consumed by dispatchKeyEvent before reaching here; every other key
        // goes to the Unity player.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onJniCall(String param) {
        // Lazily binds mHandler to the calling thread's looper on the first call only.
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }
        // The command is carried to the main-looper handler, since this may be called off the UI
        // thread and callJava touches views and ads.
        Message msg = new Message();
        msg.what = HANDLER_MSG_CALLJAVA;
        msg.obj = param;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the main thread; an unknown command matches no case and does nothing.
     */
    private void callJava(String param) {
        Logger.log(param);
        switch (param) {
            case "entry":
                //logo到entry
                hideGameSp();
                break;
            case "menu":
                //游戏返回到menu
                setBannerShow(false);
                setFeedShow(false);
                break;
            case "play":
                //进入游戏
                loadBanner();
                setBannerShow(true);
                setFeedShow(false);
                break;
            case "red":
                //游戏结束，红色胜利
                showRedWin();
                break;
            case "blue":
                //游戏结束，蓝色胜利
                showBlueWin();
                break;
            case "select":
                //点击游戏列表
                loadFeedAd();
                setFeedShow(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd_3();
                    }
                }, 500);
                break;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {//拦截返回键
        // Only the ACTION_DOWN of back is intercepted; its ACTION_UP goes to
        // super.dispatchKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "调用退出接口---->");
            HNCUnionSDK.quit(this, new IHNQuitResultListener() {
                @Override
                public void onQuit() {
                    // On quit the activity finishes and the process is ended.
                    GameActivity.this.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                }
            });
            // Consuming the event keeps the default back handling from running; the quit decision
            // is left to the SDK callbacks, and onCancel leaves the game running.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        // The base class and SDK go first, then each ad object in a fixed order; the null checks
        // guard ads that initAd has not yet created.
        super.onStart();
        HNCUnionSDK.onStart(this);

        if (bannerAd != null) {
            bannerAd.onStart();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onStart();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onStart();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onStart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStart();
        }
        if (feedAd != null) {
            feedAd.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same forwarding order as onStart.
        HNCUnionSDK.onRestart(this);
        if (bannerAd != null) {
            bannerAd.onRestart();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onRestart();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onRestart();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onRestart();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onRestart();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onRestart();
        }
        if (feedAd != null) {
            feedAd.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same forwarding order as onStart.
        HNCUnionSDK.onResume(this);
        if (bannerAd != null) {
            bannerAd.onResume();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onResume();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onResume();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onResume();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onResume();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onResume();
        }
        if (feedAd != null) {
            feedAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same forwarding order as onStart.
        HNCUnionSDK.onPause(this);
        if (bannerAd != null) {
            bannerAd.onPause();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onPause();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onPause();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onPause();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onPause();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onPause();
        }
        if (feedAd != null) {
            feedAd.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same forwarding order as onStart.
        HNCUnionSDK.onStop(this);
        if (bannerAd != null) {
            bannerAd.onStop();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onStop();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onStop();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onStop();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onStop();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onStop();
        }
        if (feedAd != null) {
            feedAd.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, the SDK and ads are torn down before super.onDestroy.
        timer.cancel();
        HNCUnionSDK.onDestroy(this);
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onDestroy();
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onDestroy();
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onDestroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onDestroy();
        }
        if (fullVideoAd != null) {
            fullVideoAd.onDestroy();
        }
        if (feedAd != null) {
            feedAd.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the SDK and then to every ad object.
        HNCUnionSDK.onNewIntent(this, intent);
        if (bannerAd != null) {
            bannerAd.onNewIntent(intent);
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onNewIntent(intent);
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onNewIntent(intent);
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onNewIntent(intent);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onNewIntent(intent);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onNewIntent(intent);
        }
        if (feedAd != null) {
            feedAd.onNewIntent(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each ad object writes its own state into the same Bundle after the base class.
        super.onSaveInstanceState(outState);
        if (bannerAd != null) {
            bannerAd.onSaveInstanceState(outState);
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onSaveInstanceState(outState);
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onSaveInstanceState(outState);
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onSaveInstanceState(outState);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onSaveInstanceState(outState);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onSaveInstanceState(outState);
        }
        if (feedAd != null) {
            feedAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the SDK and then to each ad object.
        HNCUnionSDK.onConfigurationChanged(this, newConfig);
        if (bannerAd != null) {
            bannerAd.onConfigurationChanged(newConfig);
        }
        if (interstitialAd_1 != null) {
            interstitialAd_1.onConfigurationChanged(newConfig);
        }
        if (interstitialAd_2 != null) {
            interstitialAd_2.onConfigurationChanged(newConfig);
        }
        if (interstitialAd_3 != null) {
            interstitialAd_3.onConfigurationChanged(newConfig);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.onConfigurationChanged(newConfig);
        }
        if (fullVideoAd != null) {
            fullVideoAd.onConfigurationChanged(newConfig);
        }
        if (feedAd != null) {
            feedAd.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the SDK only; the ad objects do not receive them.
        HNCUnionSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDK only, after the base class.
        HNCUnionSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
