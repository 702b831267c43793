/*
 * A command-line driver: main forwards its arguments through a system property and runs the single
 * JUnit test. That test's loop builds each started activity, prints what it shows, runs its
 * timers, and follows the next started intent or a requested tap. describe, collect and find read
 * the activity's window together with the latest showing dialog, so a dialog counts as part of the
 * screen.
 */
package com.pelnolin.zipwithpassword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the phone's part under Robolectric. It starts the activity of the manifest's
 * launcher intent, prints the screen (the activity, the texts that show, the ids of the buttons
 * that show), lets the screen's timers run, and when the app starts another activity, starts that
 * one and prints it, for a few screens. Its arguments name buttons to tap, one a screen, in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    /**
     * Upper bound on screens visited, so activities that keep starting each other still end the
     * run.
     */
    private static final int SCREENS = 6;

    public static void main(String[] args) {
        // Robolectric loads this class again in its sandbox: the taps reach it as a property.
        System.setProperty("phone.taps", String.join(",", args));
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 when the test passed and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        List<String> taps = new ArrayList<>();
        // Blank entries are dropped, so no arguments give no taps, and "a,,b" gives the taps a and
        // b.
        for (String tap : System.getProperty("phone.taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        // Null when the manifest has no launcher activity, and then the loop never runs.
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        for (int screen = 0; screen < SCREENS && intent != null; screen++) {
            // An intent with no component, such as a browser view of a URL, leaves the app: its
            // action and data are printed and the run ends.
            if (intent.getComponent() == null) {
                System.out.println("opens " + intent.getAction() + " " + intent.getData());
                return;
            }
            // The intent is passed in so the activity sees the extras and data it was started
            // with.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            String shown = describe(activity);
            System.out.println(shown);
            // Six seconds cover timers up to that length, such as the five-second close buttons
            // and the three-second splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            intent = shadowOf(application).getNextStartedActivity();
            // The screen is printed a second time only when no activity started and the screen
            // changed while the timers ran.
            if (intent == null && !describe(activity).equals(shown)) {
                System.out.println("after 6 s: " + describe(activity));
            }
            // A tap is picked by screen index, so a screen that moves on by itself uses up its
            // slot. For example, with taps a and b, if screen 0 leaves on a timer, screen 1 is
            // tapped with b and a is never used.
            if (intent == null && screen < taps.size()) {
                String id = taps.get(screen);
                System.out.println("tap " + id);
                find(activity, id).performClick();
                // One looper pass runs the click's posted work before the next started intent is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(application).getNextStartedActivity();
            }
        }
    }

    private static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        List<String> buttons = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, buttons);
        // Only the most recent dialog is considered, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts, buttons);
        }
        return activity.getClass().getSimpleName() + ": texts " + texts + ", buttons " + buttons;
    }

    private static void collect(View view, List<String> texts, List<String> buttons) {
        // isShown is false for a hidden view or one under a hidden parent, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become spaces so each screen prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Only views with both a click listener and an id count as buttons, listed by resource
        // entry name, the same name a tap argument uses.
        if (view.hasOnClickListeners() && view.getId() != View.NO_ID) {
            buttons.add(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, buttons);
            }
        }
    }

    private static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, since it covers the activity; the activity is the
        // fallback.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }
}
