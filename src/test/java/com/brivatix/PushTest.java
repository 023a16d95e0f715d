/*
 * Checks the app's C2DM side: a registration reply must make RegisterApiTask record token, OS and
 * device id with the registry, a pushed message must open the main screen, which toasts a
 * non-empty payload, and NetworkUtils.checkStatus must read the registry's JSON status. fromC2dm
 * sends broadcasts the way C2DM does and then idles the main looper, so C2DMReceiver has run
 * before the test goes on. Registrations are read back from a text file under target.
 */
package com.brivatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brivatix.activities.SongsActivity;
import com.brivatix.pushnotification.NetworkUtils;
import com.brivatix.pushnotification.RequestResponse;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppHarness {
    /**
     * Holds one registration per line, matched as token, OS and device id separated by spaces.
     */
    private static final File REGISTRATIONS = new File("target/push-registrations.txt");

    /** Sends a broadcast as C2DM does: to the app's package and category, for holders of its C2D_MESSAGE. */
    private void fromC2dm(String action, String extra, String value) {
        Intent intent = new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName()).putExtra(extra, value);
        app.sendBroadcast(intent, Manifest.permission.C2D_MESSAGE);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean registered(String line) {
        // A failed read counts as not registered yet, so waitFor keeps polling instead of the test
        // failing on its first read.
        try {
            return REGISTRATIONS.exists() && Files.readAllLines(REGISTRATIONS.toPath()).contains(line);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theRegistrationReplyRegistersTokenOsAndDeviceWithTheRegistry() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        launch();
        // Services started at launch other than REGISTER are skipped until the REGISTER intent
        // turns up.
        Intent register = shadowOf(app).getNextStartedService();
        while (!"com.google.android.c2dm.intent.REGISTER".equals(register.getAction()))
            register = shadowOf(app).getNextStartedService();

        // A token unique to this run, so a line left in the file by an earlier run cannot satisfy
        // the wait.
        String token = "token-" + System.nanoTime();
        fromC2dm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", token);
        // RegisterApiTask works in the background, so the expected line is polled for.
        waitFor(() -> registered(token + " android 356938035643809"));
    }

    @Test
    public void aPushedMessageOpensTheMainScreenWhichToastsItsPayload() {
        fromC2dm("com.google.android.c2dm.intent.RECEIVE", "payload", "New songs are in");
        next(SongsActivity.class);
        assertEquals("New songs are in", ShadowToast.getTextOfLatestToast());

        // An empty payload still opens the main screen but shows no toast, so the count stays at
        // one.
        fromC2dm("com.google.android.c2dm.intent.RECEIVE", "payload", "");
        next(SongsActivity.class);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theRegistrysStatusIsReadFromItsJson() throws Exception {
        assertTrue(NetworkUtils.checkStatus(new JSONObject("{\"ok\":\"true\"}")).isSuccess());
        RequestResponse refused = NetworkUtils.checkStatus(new JSONObject("{\"ok\":\"false\",\"error\":\"device_id is missing\"}"));
        assertFalse(refused.isSuccess());
        assertEquals("device_id is missing", refused.getError());
        try {
            // A status without ok must throw JSONException; reaching the next line means it was
            // accepted, and the test fails.
            NetworkUtils.checkStatus(new JSONObject("{}"));
            throw new AssertionError("a status without ok was taken");
        } catch (JSONException expected) {
        }
    }
}
