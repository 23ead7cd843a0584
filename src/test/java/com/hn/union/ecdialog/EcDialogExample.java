/*
 * A start for the ecdialog plug-in that does the union SDK's part and no more: it creates Entry,
 * hands it the application, the init parameters of the system property params and an init
 * listener, starts an activity in a plain application, asks for the dialog and prints it. Run:
 *   mvn -q test -Dtest=EcDialogExample -Dparams='{"comp_type":2}'
 */
package com.hn.union.ecdialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNInitListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcDialogExample {
    @Test
    public void run() throws Exception {
        Entry entry = new Entry();
        entry.mContext = RuntimeEnvironment.getApplication();
        entry.mInitParams = new JSONObject(System.getProperty("params", "{\"comp_type\":1}"));
        entry.mInitListener = new IHNInitListener() {
            @Override
            public void onSuccess() {
                System.out.println("init: onSuccess");
            }

            @Override
            public void onFail(HNAdError error) {
                System.out.println("init: onFail " + error);
            }
        };
        entry.onApplicationCreate();
        Robolectric.buildActivity(Activity.class).setup();
        Entry.showDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null) {
            System.out.println("no dialog shown");
        } else {
            System.out.println("title: " + shadowOf(dialog).getTitle());
            System.out.println("message: " + shadowOf(dialog).getMessage());
            System.out.println("button: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        }
        System.out.println("needShowEntry: " + Entry.needShowEntry());
    }
}
