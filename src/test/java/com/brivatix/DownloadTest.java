/*
 * Checks song downloads started from an album screen: the ongoing notification while a song
 * downloads, the done, cancel and retry paths reached from that notification, the error texts for
 * a missing remote file, a name containing ../ and removed storage, and that the stored file
 * matches the served bytes. Every AsyncTask the app runs goes through a counting executor, so a
 * test can tell how many tasks were started. Notifications are looked up under the id
 * song.hashCode(), where the app posts them.
 */
package com.brivatix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.ListView;

import com.brivatix.activities.SongDownloadRetryActivity;
import com.brivatix.activities.SongsDownloadActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class DownloadTest extends AppHarness {
    /**
     * JUnit makes a new instance for each test, so every test's count starts at zero.
     */
    private final AtomicInteger downloadsStarted = new AtomicInteger();

    @Before
    public void countDownloads() {
        // Each task runs on a new thread instead of Robolectric's paused executor, so downloads
        // proceed without the test idling any background looper, and each task started is counted.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            downloadsStarted.incrementAndGet();
            new Thread(task).start();
        });
        // Storage starts mounted so the app can write under Songs; failedDownloadsSayWhy removes
        // it for its last case.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens new release n from the main screen and taps the song's name. */
    private SongsDownloadActivity tap(int newRelease, String song) {
        // newRelease is one-based: release 1 is imageButton1, reached by adding newRelease - 1 to
        // its id.
        launch().findViewById(R.id.imageButton1 + newRelease - 1).performClick();
        return tap(next(SongsDownloadActivity.class), song);
    }

    private static SongsDownloadActivity tap(SongsDownloadActivity album, String song) {
        ListView songs = album.findViewById(R.id.songs_download_listView);
        // Every row whose name equals the song is tapped, not only the first.
        for (int i = 0; i < songs.getAdapter().getCount(); i++)
            if (rowText(songs, i).equals(song))
                row(songs, i).findViewById(R.id.movieName_textView).performClick();
        return album;
    }

    private Notification notification(String song) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when no notification has been posted under that id.
        return shadowOf(nm).getNotification(song.hashCode());
    }

    private String notice(String song) {
        Notification notification = notification(song);
        // An empty string for a missing notification lets the waits compare texts without a null
        // check.
        return notification == null ? "" : notification.tickerText.toString();
    }

    /** Waits, with the download's result not yet handed to the screen, for its progress notification. */
    private Notification progress(String song) throws InterruptedException {
        // Sleeps rather than idling the main looper, for at most about 6 seconds (300 × 20 ms); if
        // the text never appears, the flag check below then fails.
        for (int i = 0; i < 300 && !notice(song).equals("Downloading " + song); i++) Thread.sleep(20);
        Notification notification = notification(song);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        return notification;
    }

    private static byte[] stored(String song) throws Exception {
        // The song is expected at Songs/<name>.mp3 under external storage, with the name used
        // unchanged in the path.
        return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Songs/" + song + ".mp3").toPath());
    }

    private static byte[] served(String file) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/feeds/mp3", file));
    }

    @Test
    public void tappingASongDownloadsItOnceWithProgressThenDone() throws Exception {
        // The song is tapped twice, yet exactly one download may start.
        tap(tap(1, "Love Letter"), "Love Letter");
        progress("Love Letter");
        waitFor(() -> notice("Love Letter").equals("Downloaded Love Letter"));
        assertEquals(1, downloadsStarted.get());
        assertArrayEquals(served("love-letter.mp3"), stored("Love Letter"));
    }

    /** Taps the song and opens the screen its progress notification leads to, while the download runs. */
    private SongDownloadRetryActivity retryScreen(int newRelease, String song) throws Exception {
        tap(newRelease, song);
        // Sending the notification's PendingIntent queues its activity, which is then built with
        // create() only.
        progress(song).contentIntent.send();
        return Robolectric.buildActivity(SongDownloadRetryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
    }

    @Test
    public void theNotificationsCancelStopsTheDownload() throws Exception {
        SongDownloadRetryActivity retry = retryScreen(2, "Baarish");
        retry.findViewById(R.id.btnDownloadCancel).performClick();
        assertTrue(retry.isFinishing());
        waitFor(() -> notice("Baarish").equals("Download cancelled: Baarish"));
        // Cancel starts no new task, so the count stays at one.
        assertEquals(1, downloadsStarted.get());
    }

    @Test
    public void theNotificationsRetryStartsTheDownloadAgain() throws Exception {
        retryScreen(3, "Dil Ki Dhadkan").findViewById(R.id.btnDownloadRetry).performClick();
        waitFor(() -> notice("Dil Ki Dhadkan").equals("Downloaded Dil Ki Dhadkan"));
        // Retry starts a second task, and the file it stores still matches the served one.
        assertEquals(2, downloadsStarted.get());
        assertArrayEquals(served("dil-ki-dhadkan.mp3"), stored("Dil Ki Dhadkan"));
    }

    @Test
    public void failedDownloadsSayWhy() throws Exception {
        SongsDownloadActivity album = tap(1, "Tere Bina");
        // A missing remote file must leave nothing behind under Songs.
        waitFor(() -> notice("Tere Bina").equals("File not found: Tere Bina"));
        assertTrue(!new File(Environment.getExternalStorageDirectory(), "Songs/Tere Bina.mp3").exists());

        // A name that climbs out of Songs with ../ ends in the generic error, even though its URL
        // is the one served for Love Letter.
        SongsApp.addDownloadToList(album, "../Aakhri Pal", "http://www.tunefeeds.example/mp3/love-letter.mp3");
        waitFor(() -> notice("../Aakhri Pal").equals("Error downloading ../Aakhri Pal"));

        // With storage removed, the notice names the card instead of the song.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SongsApp.addDownloadToList(album, "Aakhri Pal", "http://www.tunefeeds.example/mp3/aakhri-pal.mp3");
        waitFor(() -> notice("Aakhri Pal").equals("SD card unavailable or read only"));
    }
}
