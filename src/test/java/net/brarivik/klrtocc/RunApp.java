/*
 * Drives the app for a fixed wall-clock time. Each pass builds the activity named by the latest
 * started intent when that intent targets this app, and reports an intent meant for another app.
 * It then runs the main looper and prints the screen's texts and latest toast, but only when they
 * differ from the last print. The first pass uses the launcher intent, and later passes use the
 * intents the application saw started since the previous pass.
 */
package net.brarivik.klrtocc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's run command, not a test: starts the manifest's launcher activity as a phone's
 * launcher would, then each activity that the app asks for, keeps the main looper running for
 * run.seconds (30 by default), and prints what the screen shows whenever that changes.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        String shown = "";
        // run.seconds is read as a long system property in seconds, so -Drun.seconds=5 gives a
        // 5000 ms run.
        long end = System.currentTimeMillis() + 1000 * Long.getLong("run.seconds", 30);
        while (System.currentTimeMillis() < end) {
            // When an intent is for another app, such as a car's web page, it is only printed, and
            // the current activity stays on screen.
            if (intent != null && intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            } else if (intent != null) {
                System.out.println("asks another app for: " + intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
            String screen = activity.getClass().getSimpleName() + " shows " + Screen.texts(activity.getWindow().getDecorView())
                    + (ShadowToast.getLatestToast() == null ? "" : ", toast: " + ShadowToast.getTextOfLatestToast());
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
            }
            // The 100 ms pause between passes gives background threads time to work while the
            // looper is idle.
            Thread.sleep(100);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }
}
