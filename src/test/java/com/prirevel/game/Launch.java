/*
 * Starts the app as a user does, with Robolectric as the Android host, and plays the words of the
 * system property play in turn. It does Android's part (the launcher intent, each activity that
 * the app starts, touches, keys, time, background) and the engine's part (the command words, the
 * game list, calls into GameActivity), and no more. Run:
 *   mvn -q test -Dtest=Launch -Dplay="entry play red continue"
 * Words: touch, wait:N, bg:N, list:a,b,c, call:NAME, continue, back, yes, no; any other word goes
 * to GameActivity.onJniCall. After each word it prints what the screen shows.
 */
package com.prirevel.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hn.srdzhj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps one controller per started activity, so the words act on real activity instances: follow()
 * drains the intents the app started, open() turns each intent into a resumed controller, and
 * play() and screen() read the result through game() and front.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Thrown in place of System.exit while a quit dialog is answered. */
    public static class Exit extends SecurityException {
        /**
         * The code passed to System.exit, which run prints before it stops playing.
         */
        public final int status;

        Exit(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    /** Turns System.exit into Exit; kept out of Robolectric's instrumentation of this package. */
    @DoNotInstrument
    static class ExitTrap extends SecurityManager {
        /**
         * Left empty so that only exit is refused; the inherited check would go to the access
         * controller for every other permission, including the call in answer's finally block that
         * puts the earlier manager back.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        /**
         * Throwing here unwinds the exiting call, so the JVM and the test runner keep running;
         * answer passes the Exit on to run.
         */
        @Override
        public void checkExit(int status) {
            throw new Exit(status);
        }
    }

    /**
     * Controllers of the activities that were created and not yet destroyed, in the order they
     * started; game() searches this list.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /**
     * The activity that open() handled last; null until start() runs.
     */
    private ActivityController<? extends Activity> front;

    @Test
    public void run() throws Exception {
        // Each log line has the form "L/Tag: message", where L is one level letter, and only the
        // listed tags pass; for example "I/HNAd: load BANNER 1" prints but a "D/HNUnion: ..." line
        // from Ut does not.
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line.matches("./(xxxx|GameActivity|GameSplashActivity|TTTTTTTTT|Logger|HNAd): .*")) {
                    super.println(line);
                }
            }
        };
        start();
        System.out.println("screen: " + screen());
        // A blank or missing property splits to a single empty word, which the next check skips,
        // so only the starting screen is printed.
        for (String word : System.getProperty("play", "").trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            try {
                play(word);
            } catch (Exit e) {
                System.out.println(word + " -> the game quits with exit code " + e.status);
                return;
            }
            System.out.println(word + " -> " + screen());
        }
    }

    /** Starts the manifest's launcher intent and follows the activities that the app opens. */
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        follow();
    }

    /**
     * Carries out one word, then runs 500 ms of the main looper's virtual time and opens any
     * activities that the word started, so that screen() and the next word see the new front
     * activity.
     */
    public void play(String word) throws Exception {
        Looper looper = Looper.getMainLooper();
        // Read before the word runs, so yes or no answer the dialog that was already showing; with
        // no dialog showing, they go to onJniCall like any other word.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (word.equals("touch")) {
            View decor = game().getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same instant and point form one tap, sent to GameActivity's
            // window even when another activity is in front.
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        } else if (word.startsWith("wait:")) {
            // For "wait:3", three seconds of virtual time pass on the main looper, running
            // whatever comes due; the sleep then gives 1.5 s of real time, which the virtual clock
            // does not give to other threads.
            shadowOf(looper).idleFor(Duration.ofSeconds(Long.parseLong(word.substring(5))));
            Thread.sleep(1500);
        } else if (word.startsWith("bg:")) {
            // For "bg:30", the front activity is paused and stopped, 30 virtual seconds pass, and
            // then the same instance is restarted and resumed, as after a return from the home
            // screen.
            front.pause().stop();
            shadowOf(looper).idleFor(Duration.ofSeconds(Long.parseLong(word.substring(3))));
            front.restart().resume();
        } else if (word.startsWith("list:")) {
            String list = word.substring(5);
            // "list:" gives an empty list, because splitting an empty string would give one empty
            // name; "list:a,b" gives [a, b].
            game().initGameArr(list.isEmpty() ? new ArrayList<>() : Arrays.asList(list.split(",")));
        } else if (word.startsWith("call:")) {
            // getMethod finds only public methods with no parameters, inherited ones included; any
            // other name throws NoSuchMethodException out of the run.
            Method method = GameActivity.class.getMethod(word.substring(5));
            method.invoke(Modifier.isStatic(method.getModifiers()) ? null : game());
        } else if (word.equals("continue")) {
            game().findViewById(R.id.result_continue).performClick();
        } else if (word.equals("back")) {
            // Only the key-down event is sent.
            game().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if ((word.equals("yes") || word.equals("no")) && dialog != null && dialog.isShowing()) {
            answer(dialog, word.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        } else {
            game().onJniCall(word);
        }
        shadowOf(looper).idleFor(Duration.ofMillis(500));
        follow();
    }

    /**
     * The ExitTrap is in place only for the click and the looper run that follows it, so an exit
     * in the quit listener becomes Exit; the finally block puts the earlier manager back, whether
     * or not the click throws.
     */
    private void answer(AlertDialog dialog, int button) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // An Exit can arrive wrapped in another exception, so the cause chain is searched; the
            // first Exit found is thrown on its own, and any other exception propagates unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exit) {
                    throw (Exit) t;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The running GameActivity. */
    public GameActivity game() {
        // Returns the first GameActivity in start order, whichever activity is in front.
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() instanceof GameActivity) {
                return (GameActivity) c.get();
            }
        }
        throw new IllegalStateException("GameActivity is not running");
    }

    /** One line of what the screen shows. */
    public String screen() {
        // When another activity is in front, its class name is the whole line.
        String line = front.get().getClass().getSimpleName();
        if (!(front.get() instanceof GameActivity)) {
            return line;
        }
        // The first child of the content view is read as the player. Its child 0 is reported as
        // the splash overlay and its child 2 as the result panel, giving for example "GameActivity
        // | splash overlay hidden | result panel shown (red) | 3 tiles".
        ViewGroup player = (ViewGroup) ((ViewGroup) game().findViewById(android.R.id.content)).getChildAt(0);
        View result = player.getChildAt(2);
        // Red is checked first, so red is reported when both titles are visible.
        String title = result.findViewById(R.id.result_title_red).getVisibility() == View.VISIBLE ? " (red)"
                : result.findViewById(R.id.result_title_blue).getVisibility() == View.VISIBLE ? " (blue)" : "";
        String grid = grid();
        // Splitting on runs of commas, spaces and slashes counts the icons: "1,3 / 4" gives 3. An
        // empty grid counts as 0, where split would give one empty element.
        int tiles = grid.isEmpty() ? 0 : grid.split("[, /]+").length;
        return line + " | splash overlay " + shown(player.getChildAt(0))
                + " | result panel " + shown(result) + (result.getVisibility() == View.VISIBLE ? title : "")
                + " | " + tiles + " tiles";
    }

    /** The icon numbers in game_box, a row at a time: "1,3 / 4". */
    public String grid() {
        ViewGroup box = game().findViewById(R.id.game_box);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < box.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) box.getChildAt(r);
            List<String> icons = new ArrayList<>();
            for (int i = 0; i < row.getChildCount(); i++) {
                // The id of the resource that each ImageView's drawable was loaded from; the first
                // five characters of its entry name are cut off to give the icon's number.
                int id = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
                icons.add(game().getResources().getResourceEntryName(id).substring(5));
            }
            rows.add(String.join(",", icons));
        }
        return String.join(" / ", rows);
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    /**
     * Intents are taken in the order they were started; opening one can start more, and the loop
     * opens those as well until none are left.
     */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(next);
        }
    }

    /**
     * Pauses the current front activity, then either brings back a running activity of the
     * intent's class through newIntent and resume, or builds a new one through the whole
     * create-to-resume sequence with setup().
     */
    private void open(Intent intent) {
        System.out.println("open " + intent.getComponent().getShortClassName());
        ActivityController<? extends Activity> previous = front;
        if (previous != null) {
            previous.pause();
        }
        front = null;
        for (ActivityController<? extends Activity> c : running) {
            if (c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                front = c.newIntent(intent).resume();
            }
        }
        if (front == null) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                front = Robolectric.buildActivity(cls, intent).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.add(front);
        }
        // The previous activity is stopped, destroyed and dropped only when it has called
        // finish(); otherwise it stays paused in running.
        if (previous != null && previous.get().isFinishing()) {
            previous.stop().destroy();
            running.remove(previous);
        }
    }
}
