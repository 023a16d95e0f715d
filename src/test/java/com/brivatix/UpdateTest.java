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

import org.junit.Test;

public class UpdateTest extends AppHarness {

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
        waitFor(() -> main.findViewById(R.id.splash_sceen_main).getVisibility() == View.GONE);

        assertTrue(hasFilm("Naya Safar"));
        assertEquals("Naya Safar", app.getNewReleases().get(8).getMovieName());
        assertEquals(2, app.getSongsForMovie("Naya Safar").size());
        for (String cached : new String[] {".newreleases.xml", ".bollywood.xml", ".indipopremixes.xml", ".punjabibhangra.xml", ".ghazals.xml", ".oldisgold.xml"})
            assertTrue(cached, new File(Environment.getExternalStorageDirectory(), "Songs/" + cached).length() > 0);
        assertTrue(app.getSharedPreferences("saved", Context.MODE_PRIVATE).getBoolean("localsaved", false));

        launch();
        assertTrue(hasFilm("Naya Safar"));
        assertEquals("Naya Safar", app.getNewReleases().get(8).getMovieName());
    }
}
