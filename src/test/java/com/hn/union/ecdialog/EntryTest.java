/*
 * Checks how Entry turns its init parameters, the application's meta-data and comp_type into the
 * static texts and flags that the dialog and menu read. setUp makes the Bundle meta the
 * application's meta-data, empties ConfigHelper.cache and sets a listener that records each init
 * outcome in heard. Each test then runs onActivityCreate through created with a JSON parameter
 * string and reads Entry's static fields. Those fields are static, so tests that read one either
 * reset it first or set it through a fresh created call.
 */
package com.hn.union.ecdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNInitListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Entry entry = new Entry();
    private final List<String> heard = new ArrayList<>();
    /**
     * Keys a test puts here are what ConfigHelper reads as meta-data, as long as
     * ConfigHelper.cache has not yet stored that key.
     */
    private final Bundle meta = new Bundle();

    /** An activity whose package name a test chooses. */
    public static class PackageActivity extends Activity {
        /**
         * Static, so it must be set before the activity is built, and it keeps its value into
         * later tests.
         */
        static String pkg;

        @Override
        public String getPackageName() {
            return pkg;
        }
    }

    @Before
    public void setUp() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // The cache is static and would otherwise hand this test the meta-data values read by an
        // earlier one.
        ConfigHelper.cache = null;
        entry.mContext = app;
        entry.mInitListener = new IHNInitListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFail(HNAdError error) {
                heard.add(error.toString());
            }
        };
    }

    /**
     * Replaces the init parameters before running onActivityCreate, where Entry reads its texts
     * and flags, so each call sees only the JSON given plus meta-data.
     */
    private Activity created(String params) throws Exception {
        return created(params, Robolectric.buildActivity(Activity.class).get());
    }

    private Activity created(String params, Activity activity) throws Exception {
        entry.mInitParams = new JSONObject(params);
        entry.onActivityCreate(activity);
        return activity;
    }

    /**
     * Joins the four menu flags in a fixed order, e.g. showItemPriv and menuExpanded alone give
     * "priv expanded" and none gives an empty string.
     */
    private static String flags() {
        return (Entry.showItemMore ? "more " : "") + (Entry.showItemPriv ? "priv " : "") + (Entry.showGb ? "gb " : "")
                + (Entry.menuExpanded ? "expanded" : "");
    }

    @Test
    public void initReportsSuccessPrefixesTitleAndHandsActivitiesToEntry() throws Exception {
        // titlePrefix is static and changed by init, so the expected value is built from what it
        // held before.
        String before = EntryStrings.titlePrefix;
        entry.mInitParams = new JSONObject("{}");
        entry.onApplicationCreate();
        assertEquals(List.of("success"), heard);
        assertEquals("双人小游戏" + before, EntryStrings.titlePrefix);
        // An activity created after init, not through created, ends up in Entry.ac, which shows
        // init hooked Entry into the activity lifecycle.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertSame(activity, Entry.ac);
    }

    @Test
    public void initFailsWith112WhenTheNoticeClassCannotBeLoaded() {
        String before = EntryStrings.titlePrefix;
        // A class loader with a null parent finds only bootstrap classes, so the notice class
        // cannot be loaded through this context.
        entry.mContext = new ContextWrapper(app) {
            @Override
            public ClassLoader getClassLoader() {
                return new ClassLoader(null) {
                };
            }
        };
        entry.onApplicationCreate();
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).contains("code=112"));
        // On this failure path the title prefix is left untouched and the listener hears one
        // onFail and no onSuccess.
        assertEquals(before, EntryStrings.titlePrefix);
    }

    @Test
    public void textsComeFromParametersThenMetaDataThenCompType() throws Exception {
        meta.putString("ec_title", "MT");
        meta.putString("ec_sub_title", "MS");
        meta.putString("ec_content", "MC");
        meta.putString("ec_confirm_text", "MO");
        meta.putBoolean("ec_show_prefix", true);
        // Parameters win over meta-data; content gains prefix3 because ec_show_prefix is true and
        // comp_type is 3.
        created("{\"comp_type\":3,\"title\":\"T\",\"sub_title\":\"S\",\"content\":\"C\",\"confirm_text\":\"OK\"}");
        assertEquals(List.of("T", "S", EntryStrings.prefix3 + "C", "OK"),
                List.of(Entry.title, Entry.subTitle, Entry.content, Entry.confirmText));
        // With the keys absent each text falls back to its meta-data value, content still with the
        // prefix.
        created("{\"comp_type\":3}");
        assertEquals(List.of("MT", "MS", EntryStrings.prefix3 + "MC", "MO"),
                List.of(Entry.title, Entry.subTitle, Entry.content, Entry.confirmText));
        // An empty string is not treated as absent: title goes straight to titlePrefix and
        // confirm_text to the fixed button text, skipping the meta-data MT and MO.
        created("{\"comp_type\":3,\"title\":\"\",\"confirm_text\":\"\"}");
        assertEquals(EntryStrings.titlePrefix, Entry.title);
        assertEquals("关闭", Entry.confirmText);

        String[] subTitles = {EntryStrings.defaultSubTitle, EntryStrings.subTitle1, EntryStrings.subTitle2,
                EntryStrings.subTitle3, EntryStrings.subTitle4, EntryStrings.subTitle5, EntryStrings.subTitle6};
        String[] prefixes = {EntryStrings.defaultPrefix, EntryStrings.prefix1, EntryStrings.prefix2,
                EntryStrings.prefix3, EntryStrings.prefix4, EntryStrings.prefix5, EntryStrings.prefix6};
        String[] suffixes = {EntryStrings.defaultSuffix, EntryStrings.suffix1, EntryStrings.suffix2,
                EntryStrings.suffix3, EntryStrings.suffix4, EntryStrings.suffix5, EntryStrings.suffix6};
        // Type 0 matches none of 1 to 6, so index 0 holds the defaults; empty sub_title and
        // content take the comp_type texts over MS and MC, e.g. type 2 gives subTitle2 and prefix2
        // + suffix2.
        for (int type = 0; type <= 6; type++) {
            created("{\"comp_type\":" + type + ",\"sub_title\":\"\",\"content\":\"\"}");
            assertEquals(subTitles[type], Entry.subTitle);
            assertEquals(prefixes[type] + suffixes[type], Entry.content);
        }
        meta.remove("ec_show_prefix");
        // Without this reset the cached "true" for ec_show_prefix would outlive the removal.
        ConfigHelper.cache = null;
        created("{\"comp_type\":5,\"content\":\"\"}");
        assertEquals(EntryStrings.suffix5, Entry.content);
        // Without the prefix flag a given content is kept as it is.
        created("{\"comp_type\":5,\"content\":\"C\"}");
        assertEquals("C", Entry.content);
    }

    @Test
    public void menuFlagsAreReadOnlyWithTheMenuShown() throws Exception {
        // Both fields are static, so they are cleared first to show the menu-off run leaves them
        // untouched.
        Entry.showItemAd = false;
        Entry.itemAdPosId = null;
        created("{\"is_show_menu\":false,\"is_show_item_ad\":true,\"item_ad_posid\":\"p\"}");
        assertFalse(Entry.showItemAd);
        assertNull(Entry.itemAdPosId);
        created("{\"is_show_menu\":true,\"is_show_item_ad\":true,\"item_ad_posid\":\"p\"}");
        assertTrue(Entry.showItemAd);
        assertEquals("p", Entry.itemAdPosId);
    }

    @Test
    public void ageTipsFillTheAgeAndCloseTime() throws Exception {
        // player_age 2 comes out as 12 and close_time 0 as 15, and the default age text carries 12
        // in place of @age.
        created("{\"is_show_agetips\":true,\"player_age\":2,\"close_time\":0}");
        assertEquals(12, Entry.playerAge);
        assertTrue(Entry.ageContent.contains("年满12周岁") && !Entry.ageContent.contains("@age"));
        assertEquals(15, Entry.closeTime);
        // A given age_content has every @age replaced, giving "16+ 16", and a close_time of -1 is
        // kept.
        created("{\"is_show_agetips\":true,\"player_age\":16,\"age_content\":\"@age+ @age\",\"close_time\":-1}");
        assertEquals("16+ 16", Entry.ageContent);
        assertEquals(-1, Entry.closeTime);
        created("{\"is_show_agetips\":true,\"player_age\":16,\"age_content\":\"\"}");
        assertTrue(Entry.ageContent.contains("年满16周岁"));
    }

    @Test
    public void channelAndPackageRulesOnlySwitchFlagsOn() throws Exception {
        created("{\"is_show_menu\":true}");
        assertEquals("", flags());
        // Each row pairs a channel id with the flags expected; 1017 after 1006 losing "more" shows
        // the flags are set anew on each creation.
        String[][] channels = {{"1006", "more priv expanded"}, {"1017", "priv expanded"}, {"jrtt", "gb expanded"},
                {"other", "priv expanded"}};
        for (String[] channel : channels) {
            meta.putString("ec_iap_channel_id", channel[0]);
            created("{\"is_show_menu\":true}");
            assertEquals(channel[0], channel[1], flags());
        }
        // The package name adds flags to the channel's: nearme.gamecenter with jrtt gives more and
        // priv on top of jrtt's gb, and vivo with 1007 gives priv gb expanded.
        String[][] packages = {{"a.b.nearme.gamecenter", "jrtt", "more priv gb expanded"},
                {"a.b.vivo", "1007", "priv gb expanded"}};
        for (String[] pkg : packages) {
            meta.putString("ec_iap_channel_id", pkg[1]);
            PackageActivity.pkg = pkg[0];
            created("{\"is_show_menu\":true}", Robolectric.buildActivity(PackageActivity.class).get());
            assertEquals(pkg[0], pkg[2], flags());
        }
    }

    @Test
    public void showDialogShowsTheTextsHalfASecondLaterOnceAnActivityIsStored() throws Exception {
        // With no activity stored the request shows nothing, even after a full second.
        Entry.ac = null;
        Entry.showDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        created("{\"comp_type\":2,\"title\":\"T\",\"is_show_entry\":true}");
        Entry.showDialog();
        // The dialog appears 500 ms after showDialog: nothing at 499 ms, shown once the last
        // millisecond passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("T", shadowOf(dialog).getTitle().toString());
        // comp_type 2 with no ec_show_prefix meta-data gives subTitle2 and suffix2 without a
        // prefix, joined by a newline; confirm_text is absent, so the button uses the fixed text.
        assertEquals(EntryStrings.subTitle2 + "\n" + EntryStrings.suffix2, shadowOf(dialog).getMessage().toString());
        assertEquals("关闭", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(Entry.needShowEntry());
        // needShowEntry follows is_show_entry of the latest creation; absent, and with no
        // ec_is_show_entry meta-data, it parses as false.
        created("{}");
        assertFalse(Entry.needShowEntry());
    }

    @Test
    public void onDestroyClearsTheCachedDefaults() throws Exception {
        meta.putString("ec_title", "A");
        Activity activity = created("{}");
        meta.putString("ec_title", "B");
        // The second read still gives A because ec_title is cached from the first.
        created("{}");
        assertEquals("A", Entry.title);
        entry.onDestroy(activity);
        assertNull(ConfigHelper.cache);
        // After onDestroy empties the cache, the changed meta-data value B is read.
        created("{}");
        assertEquals("B", Entry.title);
    }
}
