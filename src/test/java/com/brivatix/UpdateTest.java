/*
 * Tests the catalog update started from the update menu item. A successful update shows the splash
 * screen, loads the server's catalog, writes each category feed under Songs in external storage,
 * and sets the "localsaved" flag so a relaunch reads that cache. When the feeds fail, the bundled
 * catalog stays in place and a later update can still fetch. A start flagged as cached but with no
 * files falls back to the bundled feeds.
 */
package com.brivatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import com.brivatix.activities.SongsActivity;
import com.brivatix.model.Movie;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class UpdateTest extends AppHarness {

    /**
     * Searches only category 0 and matches names exactly.
     */
    private boolean hasFilm(String name) {
        for (Movie film : app.getMovies(0))
            if (film.getName().equals(name)) return true;
        return false;
    }

    @Test
    public void updateFetchesAndCachesTheServersCatalog() throws Exception {
        final SongsActivity main = launchWithImages();
        assertFalse(hasFilm("Naya Safar"));

        shadowOf(main).clickMenuItem(R.id.update);
        assertTrue(shown(main, R.id.splash_sceen_main));
        // the server's feed lists eight new releases, not nine
        waitFor(() -> main.findViewById(R.id.splash_sceen_main).getVisibility() == View.GONE && app.isCategorieAvailable(0));

        assertTrue(hasFilm("Naya Safar"));
        // Index 7 places the new film last among the eight fetched releases.
        assertEquals("Naya Safar", app.getNewReleases().get(7).getMovieName());
        assertEquals(2, app.getSongsForMovie("Naya Safar").size());
        for (String cached : new String[] {".newreleases.xml", ".bollywood.xml", ".indipopremixes.xml", ".punjabibhangra.xml", ".ghazals.xml", ".oldisgold.xml"})
            assertTrue(cached, new File(Environment.getExternalStorageDirectory(), "Songs/" + cached).length() > 0);
        assertTrue(app.getSharedPreferences("saved", Context.MODE_PRIVATE).getBoolean("localsaved", false));

        // Relaunching checks that the fetched catalog comes back from the cached files.
        launch();
        assertTrue(hasFilm("Naya Safar"));
        assertEquals("Naya Safar", app.getNewReleases().get(7).getMovieName());
    }

    @Test
    public void anUpdateWhoseFeedsFailKeepsTheCatalogAndTheNextUpdateFetchesIt() throws Exception {
        final SongsActivity main = launchWithImages();
        // Keeps the real links so they can be restored before the second update.
        String newReleases = app.newReleasesLink, bollywood = app.moviesLinks[0];
        // The loopback socket is bound but never answers, so the Bollywood fetch gets no reply.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The feed server has no such file, so this fetch gets a 404.
            app.newReleasesLink = "http://www.tunefeeds.example/missing.xml";
            app.moviesLinks[0] = "http://localhost:" + silent.getLocalPort() + "/Bollywood.xml";
            shadowOf(main).clickMenuItem(R.id.update);
            waitFor(() -> main.findViewById(R.id.splash_sceen_main).getVisibility() == View.GONE && app.isCategorieAvailable(0));
        }
        // The bundled catalog, with nine releases, is unchanged after the failed update.
        assertEquals(9, app.getNewReleases().size());
        assertTrue(hasFilm("Dil Ki Dhadkan"));

        app.newReleasesLink = newReleases;
        app.moviesLinks[0] = bollywood;
        shadowOf(main).clickMenuItem(R.id.update);
        waitFor(() -> hasFilm("Naya Safar") && app.getNewReleases().size() == 8);
    }

    @Test
    public void aStartWithSomeFeedsNotCachedReadsTheBundledOnes() {
        // Flags the cache as saved although no feed files were written.
        app.getSharedPreferences("saved", Context.MODE_PRIVATE).edit().putBoolean("localsaved", true).commit();
        launch();
        assertTrue(hasFilm("Dil Ki Dhadkan"));
        assertEquals(9, app.getNewReleases().size());
        assertTrue(app.isCategorieAvailable(0));
    }
}
