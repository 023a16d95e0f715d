/*
 * Checks the main screen: the category list and its icons, the nine new-release covers loaded from
 * the server, the dialog shown when no network is active, the free apps button, the exit menu
 * closing each screen below as it comes back, and the ad banners on the main and category screens.
 * It builds on AppHarness to launch and to follow started activities, and on Robolectric shadows
 * to set connectivity and ids and to read dialogs, toasts, logs and WebView loads.
 */
package com.brivatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatix.activities.SongsActivity;
import com.brivatix.activities.SongsDownloadActivity;
import com.brivatix.activities.SongsPageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppHarness {

    @Test
    public void launchListsTheCategoriesAndTheServersNewReleaseImages() throws Exception {
        SongsActivity main = launchWithImages();

        ListView categories = main.findViewById(R.id.categories_listview);
        String[] names = {"Bollywood Songs", "Indian Pop & Remixes", "Bhangra / Punjabi", "Ghazals", "Old is Gold"};
        // The list must hold exactly these five names in this order, and every row must carry an
        // icon.
        assertEquals(names.length, categories.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View row = row(categories, i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.catName_textView)).getText().toString());
            assertTrue(((ImageView) row.findViewById(R.id.cat_imageView)).getDrawable() != null);
        }
        for (int i = 0; i < 9; i++) {
            // The cast means a cover that is not a BitmapDrawable fails with ClassCastException;
            // each bitmap must be 64 pixels wide.
            BitmapDrawable cover = (BitmapDrawable) ((ImageButton) main.findViewById(R.id.imageButton1 + i)).getDrawable();
            assertEquals(64, cover.getBitmap().getWidth());
        }
    }

    @Test
    public void offlineTheNoConnectionDialogsOkClosesTheApp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, set before launch, makes the app show its no-connection dialog,
        // as the title check confirms.
        shadowOf(cm).setActiveNetworkInfo(null);
        SongsActivity main = launch();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
        // The negative button must finish the main screen; waitFor allows for that happening
        // through the looper rather than at once.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void freeAppsOpensTheCatalogWithItsNoAdsMessage() {
        launch().findViewById(R.id.freeaps_button_mainscreen).performClick();
        assertEquals("No ads for the moment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitClosesTheScreenAndTheScreensBelowAsTheyResume() throws Exception {
        // start() keeps the controller, so the main screen can be paused and resumed after the
        // exit.
        ActivityController<SongsActivity> main = start();
        ((ListView) main.get().findViewById(R.id.categories_listview)).performItemClick(null, 0, 0);
        ActivityController<SongsPageActivity> page = open(SongsPageActivity.class);
        row((ListView) page.get().findViewById(R.id.movieslist), 0).performClick();
        SongsDownloadActivity album = next(SongsDownloadActivity.class);

        // Exit is chosen on the top screen only; each screen below must be finishing once it has
        // been paused and resumed.
        shadowOf(album).clickMenuItem(R.id.exitg);
        assertTrue(album.isFinishing());
        assertTrue(page.pause().resume().get().isFinishing());
        assertTrue(main.pause().resume().get().isFinishing());
    }

    @Test
    public void bannersShowTextThatOpensItsLinkAndImagesInAWebView() throws Exception {
        // Known values for ANDROID_ID and the device id, so the log check at the end has exact
        // strings to look for.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        final SongsActivity main = launch();
        // The wait ends once the main screen's ad slot has a child.
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.adds_mainscreen)).getChildCount() > 0);
        ((ListView) main.findViewById(R.id.categories_listview)).performItemClick(null, 1, 1);
        final SongsPageActivity page = next(SongsPageActivity.class);
        final LinearLayout top = page.findViewById(R.id.adds_top_songspage);
        final LinearLayout bottom = page.findViewById(R.id.adds_bottom_songspage);
        waitFor(() -> top.getChildCount() > 0 && bottom.getChildCount() > 0);

        // the ad server hands out its text and its image banner in turn, one to each slot
        View text = top.getChildAt(0) instanceof TextView ? top.getChildAt(0) : bottom.getChildAt(0);
        // Whichever slot holds the WebView is the image banner, and the other one the text banner.
        View image = top.getChildAt(0) instanceof WebView ? top.getChildAt(0) : bottom.getChildAt(0);
        assertEquals("New film songs every week", ((TextView) text).getText().toString());
        assertEquals("http://www.tunefeeds.example/images/nr1.png", shadowOf((WebView) image).getLastLoadedUrl());
        // Showing the banners starts no activity; only a click does.
        assertNull(shadowOf(app).getNextStartedActivity());
        text.performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        // A click on the text banner opens its link with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.tunefeeds.example/", link.getDataString());

        // a tap on the image banner, down, move and up, opens its link once
        long now = SystemClock.uptimeMillis();
        // All three events share one time and the point (10, 10), so the move covers no distance
        // and the sequence reads as a tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        assertEquals("http://www.tunefeeds.example/", shadowOf(app).getNextStartedActivity().getDataString());
        // Only one start was queued, so the three events opened the link once.
        assertNull(shadowOf(app).getNextStartedActivity());

        // the banner requests are logged without the device id and IMEI
        boolean logged = false;
        // Each log line is scanned: at least one must be a banner request, and none may contain
        // either id set above; the failing line is the assert's message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.startsWith("BUILD URL REQUEST");
            assertFalse(item.msg, item.msg.contains("a1b2c3d4e5f60718") || item.msg.contains("356938035643809"));
        }
        assertTrue(logged);
    }
}
