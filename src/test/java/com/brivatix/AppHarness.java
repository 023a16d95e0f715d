/*
 * Shared base for the app's Robolectric tests. Subclasses launch SongsActivity from the package's
 * launch intent, follow each screen a click asks to start through open or next, and pump the main
 * looper with waitFor until a condition holds. Lists are read through row and rowText, which build
 * a row from the adapter rather than reading what is laid out.
 */
package com.brivatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatix.activities.SongsActivity;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app from its launcher and moves through it the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Cast to SongsApp so tests can call the app's own methods; this works only if the manifest
     * names SongsApp as the Application.
     */
    protected final SongsApp app = (SongsApp) RuntimeEnvironment.getApplication();

    protected ActivityController<SongsActivity> start() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Passing the launch intent gives the activity the same action and categories it gets when
        // started from the home screen.
        return Robolectric.buildActivity(SongsActivity.class, launcher).setup();
    }

    protected SongsActivity launch() {
        return start().get();
    }

    /** Launches the main screen and waits until every new-release image is in. */
    protected SongsActivity launchWithImages() throws InterruptedException {
        final SongsActivity main = launch();
        waitFor(() -> {
            // The nine buttons are reached by adding i to R.id.imageButton1, which relies on their
            // ids being consecutive.
            for (int i = 0; i < 9; i++)
                if (((ImageButton) main.findViewById(R.id.imageButton1 + i)).getDrawable() == null) return false;
            // A drawable on every button is not enough: the wait also lasts until no thread whose
            // name starts with this prefix is alive, so no image download is still running when
            // the test goes on.
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (thread.getName().startsWith("NewReleaseImageDownloadThread")) return false;
            return true;
        });
        return main;
    }

    /** Opens the screen the app asked to start last. */
    protected <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each open
        // consumes one start, and the assert checks that it was for the expected class.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    protected <T extends Activity> T next(Class<T> screen) {
        return open(screen).get();
    }

    /** Runs the main looper, where the app's threads post their results, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds of 30 ms, about a minute; the final assert then fails the test if
        // the condition still does not hold.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the result reflects the
        // adapter's current data even if the list has not been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String rowText(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.movieName_textView)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
