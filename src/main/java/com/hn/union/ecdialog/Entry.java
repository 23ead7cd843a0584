/*
 * Configures a dialog plugin of the union SDK from init parameters and exposes the results through
 * static fields shared with the rest of the package. onApplicationCreate checks that a required
 * class can be loaded, reports success or failure to the init listener and registers activity
 * lifecycle callbacks. onActivityCreate stores the activity and resolves the title, subtitle,
 * content, button text, menu and age-tip settings. Each setting comes from its parameter key, then
 * a ConfigHelper default, then an EntryStrings constant chosen by compType. showDialog posts a
 * delayed message to a main-thread handler and does nothing until onActivityCreate has stored an
 * activity.
 */
package com.hn.union.ecdialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;

public class Entry extends BaseEntry {
    public Entry() {
        sdkNm = "ecdialog";
        sdkVer = "1.1.3";
        sdkPermission = EntryStrings.permission;
    }

    @Override
    public void onApplicationCreate() {
        // When the class is missing, failure code 112 is reported and the method returns before
        // titlePrefix changes or lifecycle callbacks are registered.
        if (Ut.getCls(mContext.getClassLoader(), "com.recy.ecsic.ECNoticeUtil") == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new HNAdError(112, "找不到jar主类..."));
            }
            return;
        }

        EntryStrings.titlePrefix = ConfigHelper.appNamePrefix(mContext) + EntryStrings.titlePrefix;

        if (mInitListener != null) {
            mInitListener.onSuccess();
        }

        // Callbacks are registered only when the context is an Application. lifecycleCallbacks is
        // an instance field built at construction, so it is already set here.
        if (mContext instanceof Application){
            Application app = (Application) mContext;
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration configuration) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    @Override
    public void onApplicationLowMemory(Context context) {
    }

    @Override
    public void onApplicationTerminate(Context context) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
        ac = activity;
        // Without init parameters the activity is still stored, but every static setting keeps its
        // earlier value.
        if (mInitParams != null) {
            compType = mInitParams.optInt("comp_type", 0);

            // Each text setting is resolved in two steps: a missing key falls back to
            // ConfigHelper, and an empty result then falls back to a fixed EntryStrings value.
            title = mInitParams.has("title") ? mInitParams.optString("title") : ConfigHelper.defaultTitle(ac);
            title = TextUtils.isEmpty(title) ? EntryStrings.titlePrefix : title;

            subTitle = mInitParams.has("sub_title") ? mInitParams.optString("sub_title") : ConfigHelper.defaultSubTitle(ac);
            subTitle = TextUtils.isEmpty(subTitle) ?
                    (ConfigHelper.isType1(compType) ? EntryStrings.subTitle1 : ConfigHelper.isType2(compType) ? EntryStrings.subTitle2 :
                    ConfigHelper.isType3(compType) ? EntryStrings.subTitle3 :
                    ConfigHelper.isType4(compType) ? EntryStrings.subTitle4 :
                    ConfigHelper.isType5(compType) ? EntryStrings.subTitle5 :
                    ConfigHelper.isType6(compType) ? EntryStrings.subTitle6 :
                    EntryStrings.defaultSubTitle ): subTitle;

            content = mInitParams.has("content") ? mInitParams.optString("content") : ConfigHelper.defaultContent(ac);
            boolean shouldShowPrefix = ConfigHelper.shouldShowPrefix(mContext);
            String prefix = ConfigHelper.isType1(compType) ? EntryStrings.prefix1 : ConfigHelper.isType3(compType) ? EntryStrings.prefix3
                            :ConfigHelper.isType2(compType) ? EntryStrings.prefix2 :
                    ConfigHelper.isType4(compType) ? EntryStrings.prefix4 :
                    ConfigHelper.isType5(compType) ? EntryStrings.prefix5 :
                    ConfigHelper.isType6(compType) ? EntryStrings.prefix6 :
                    EntryStrings.defaultPrefix;
            String suffix = ConfigHelper.isType1(compType) ? EntryStrings.suffix1 :(ConfigHelper.isType3(compType) ? EntryStrings.suffix3 :
                    ConfigHelper.isType2(compType) ? EntryStrings.suffix2 :
                            ConfigHelper.isType4(compType) ? EntryStrings.suffix4 :
                                    ConfigHelper.isType5(compType) ? EntryStrings.suffix5 :
                                            ConfigHelper.isType6(compType) ? EntryStrings.suffix6 :
                                                    EntryStrings.defaultSuffix);
            // Example with compType matching isType1 and empty content: shouldShowPrefix true
            // gives prefix1 + suffix1, and false gives suffix1 alone. Supplied content is kept,
            // and the prefix is added in front only when shouldShowPrefix is true.
            if (TextUtils.isEmpty(content)) {
                if (shouldShowPrefix) {
                    content = prefix + suffix;
                } else {
                    content = suffix;
                }
            } else {
                if (shouldShowPrefix) {
                    content = prefix + content;
                }
            }

            confirmText = mInitParams.has("confirm_text") ? mInitParams.optString("confirm_text") : ConfigHelper.defaultConfirmText(ac);
            confirmText = TextUtils.isEmpty(confirmText) ? "关闭" : confirmText;

            // Unlike the menu flags, a missing is_show_entry falls back to a ConfigHelper default
            // rather than to false.
            showEntry = mInitParams.has("is_show_entry") ? mInitParams.optBoolean("is_show_entry") : ConfigHelper.defaultShowEntry(ac);

            showMenu = mInitParams.has("is_show_menu") ? mInitParams.optBoolean("is_show_menu") : false;
            gmName = mInitParams.optString("gm_name", null);
            Ut.logD("smenu:"+showMenu);
            // The item, expand and ad-position settings are read only when the menu is shown;
            // otherwise they keep whatever values they already had.
            if (showMenu) {
                showItemAd = mInitParams.has("is_show_item_ad") ? mInitParams.optBoolean("is_show_item_ad") : false;
            showItemMore = mInitParams.has("is_show_item_more") ? mInitParams.optBoolean("is_show_item_more") : false;
                showItemPriv = mInitParams.has("is_show_item_priv") ? mInitParams.optBoolean("is_show_item_priv") : false;
                show4399Py = mInitParams.has("is_show_4399_py") ? mInitParams.optBoolean("is_show_4399_py") : false;

            showGb = mInitParams.has("is_show_gb") ? mInitParams.optBoolean("is_show_gb") : false;

                menuExpanded = mInitParams.has("is_menu_exp") ? mInitParams.optBoolean("is_menu_exp") : false;
                itemAdPosId = mInitParams.has("item_ad_posid") ? mInitParams.optString("item_ad_posid") : "def";

                // This runs after the parameter flags are read, so the channel and package rules
                // can turn on flags that the parameters left off.
                readChannelFlags(ac);
            }

            showAgeTips = mInitParams.optBoolean("is_show_agetips", false);
            if (showAgeTips) {
                playerAge = mInitParams.optInt("player_age", 12);
                // Ages of two or less are replaced by 12: a value of 1 becomes 12, while 16 is
                // kept.
                if (playerAge <= 2) playerAge = 12;
                ageContent = mInitParams.optString("age_content", "1.本游戏适用于年满@age周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品。<br />\n2.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理:未成年人仅可在周五、周六、周日和法定节假日每日20时至21时使用,其他时间不以任何形式向未成年人提供游戏服务。<br />\n3.本游戏以相关趣味故事为题材，通过游戏,玩家能感受到玄幻色彩的美术风格和剧情体验,游戏里有益智玩法，需要玩家通过数值分析策略,来提升自己的能力,完成挑战,有助于培养玩家的逻辑思维,数值分析能力!\n</p>");
                if (TextUtils.isEmpty(ageContent))
                    ageContent = "1.本游戏适用于年满@age周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品。<br />\n2.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理:未成年人仅可在周五、周六、周日和法定节假日每日20时至21时使用,其他时间不以任何形式向未成年人提供游戏服务。<br />\n3.本游戏以相关趣味故事为题材，通过游戏,玩家能感受到玄幻色彩的美术风格和剧情体验,游戏里有益智玩法，需要玩家通过数值分析策略,来提升自己的能力,完成挑战,有助于培养玩家的逻辑思维,数值分析能力!\n</p>";

                // Every @age placeholder in the text is replaced with the resolved age, so an age
                // of 16 puts 16 into the default text.
                ageContent = ageContent.replaceAll("@age", String.valueOf(playerAge));

                closeTime = mInitParams.optLong("close_time", 15);
                // Only zero is reset to 15; a negative close_time is kept as given.
                if (0 == closeTime) closeTime = 15;
            }
        }
    }

    /**
     * 根据渠道号和包名设置菜单项开关
     * @param ac 当前 Activity
     */
    private void readChannelFlags(Activity ac) {
        try {
            if (null == ac) {
                Ut.logE("ac is null");
                return;
            }
            int strid = Ut.getStringId(ac, "ec_iap_channel_id");
            // A resource id below 1 means there is no ec_iap_channel_id string resource, so the
            // application meta-data is tried instead. If that is also missing, the method returns
            // without changing any flag.
            if (strid < 1) {
                Ut.logE("strid is "+strid);
                channelId = Ut.getMetaDataFromApplication(ac, "ec_iap_channel_id", null);
                Ut.logE("strid md is "+channelId);
                if (null == channelId) {
                    return;
                }
            }
            // channelId is static, so once it has been read from meta-data it is used on later
            // calls even when the string resource exists.
            String channel = null == channelId ? ac.getResources().getString(strid) : channelId;
            // The channel rules only switch flags on. For example, channel 1007 sets showItemPriv,
            // jrtt sets showGb, and any channel not listed also sets showItemPriv.
            if ("1006".equals(channel) || "1070".equals(channel)) {
                showItemMore = true;
                showItemPriv = true;
            } else if ("1007".equals(channel) || "1017".equals(channel)) {
                showItemPriv = true;
            } else if ("jrtt".equals(channel)) {
                showGb = true;
            } else {
                showItemPriv = true;
            }

            // Any channel value that reaches this point expands the menu.
            menuExpanded = true;

            // 按包名后缀调整菜单项
            String pkgNm = ac.getPackageName();
            // The package rules run after the channel rules and also only add flags. A package
            // ending in .vivo with channel 1006 ends with showItemMore, showItemPriv, showGb and
            // menuExpanded all true.
            if (!TextUtils.isEmpty(pkgNm) && pkgNm.endsWith(".nearme.gamecenter")) {
                showItemMore = true;
                showItemPriv = true;
                menuExpanded = true;
            } else if (!TextUtils.isEmpty(pkgNm) && (pkgNm.endsWith(".vivo") || pkgNm.endsWith(".mi") || pkgNm.endsWith(".mig"))) {
                showItemPriv = true;
                menuExpanded = true;
                showGb = true;
            }
        } catch (Exception e) {
            // An exception leaves in place whichever flags were already set.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Clears the shared ConfigHelper cache whenever an activity is destroyed.
        ConfigHelper.cache = null;
    }

    /**
     * Message codes for the handler; this class sends only MSG_SHOW_DIALOG.
     */
    private final static int MSG_SHOW_DIALOG = 1;
    private final static int MSG_CLOSE = 2;
    private final static int MSG_REFRESH = 3;
    private final static int MSG_RETRY = 4;
    /**
     * Delay in milliseconds before the show-dialog message is handled.
     */
    private final static long showDelayMillis = 500L;
    /**
     * Static settings filled by onActivityCreate and readChannelFlags. They are package-private so
     * the rest of the package can read them, and they keep their values across activities.
     */
    static boolean showMenu;
    static boolean showItemAd;
    static boolean showItemPriv;
    static boolean showItemMore;
    static boolean menuExpanded;
    static String itemAdPosId;
    static boolean show4399Py;
    static boolean showGb;
    private static boolean showEntry;
    static boolean showAgeTips;
    static int playerAge;
    static String ageContent;
    static long closeTime;
    static boolean reserved1;
    static boolean reserved2;
    static String gmName;

    private static String channelId;

    static String title;
    static String subTitle;
    static String content;
    static String confirmText;

    static int compType;

    /**
     * Returns false until onActivityCreate has run with init parameters.
     */
    public static boolean needShowEntry() {
        return showEntry;
    }

    /**
     * Bound to the main looper, so its messages are handled on the UI thread no matter which
     * thread calls showDialog.
     */
    static Handler handler = new MainHandler(Looper.getMainLooper());

    /**
     * The last activity passed to onActivityCreate; showDialog returns early while it is null.
     */
    static Activity ac;

    public static void showDialog() {
        Ut.logD( "showDialog");
        if (null == ac) {
            Ut.logD("ac is nil.");
            return;
        }
        if (handler != null) {
            Ut.logD( "showDialog send");
            // Each call queues another message, and messages already pending are not removed.
            handler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, showDelayMillis);
        } else {
            Ut.logD("handler is nil.");
        }
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LifecycleListener(this);
}
