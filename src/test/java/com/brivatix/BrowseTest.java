/*
 * Walks the category, film and album screens: opening a category, paging its films with Next and
 * Back, filtering by initial letter, opening an album with its breadcrumb, and the toasts the main
 * screen shows while an update is downloading. Each test starts from the launch intent through
 * AppHarness and follows each activity a click starts. Calling pause then resume on a controller
 * acts as leaving and coming back, after which the tests expect paging to be back on the first
 * page.
 */
package com.brivatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatix.activities.SongsActivity;
import com.brivatix.activities.SongsDownloadActivity;
import com.brivatix.activities.SongsPageActivity;
import com.brivatix.utils.FolderLocationView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppHarness {

    private ActivityController<SongsPageActivity> categoryScreen(int index) {
        ((ListView) launch().findViewById(R.id.categories_listview)).performItemClick(null, index, index);
        return open(SongsPageActivity.class);
    }

    private SongsPageActivity category(int index) {
        return categoryScreen(index).get();
    }

    private static String crumb(FolderLocationView crumbs, int level) {
        // Labels are read at even child indexes, level n at child 2n; the children between them
        // are not read here.
        return ((TextView) crumbs.getChildAt(2 * level)).getText().toString();
    }

    @Test
    public void bollywoodPagesItsSortedFilmsAndFiltersThemByLetter() {
        ActivityController<SongsPageActivity> screen = categoryScreen(0);
        SongsPageActivity page = screen.get();
        ListView films = page.findViewById(R.id.movieslist);

        assertTrue(shown(page, R.id.alphabet_linearLayout));
        // Seven films on the first page and the remaining five after Next, twelve in all; Back is
        // hidden on the first page and Next on the last.
        assertEquals(7, films.getAdapter().getCount());
        assertEquals("Aakhri Love Letter", rowText(films, 0));
        assertEquals("Lovely Monsoon", rowText(films, 6));
        assertFalse(shown(page, R.id.moviesback));
        page.findViewById(R.id.moviesnext).performClick();
        assertEquals(5, films.getAdapter().getCount());
        assertEquals("Mera Safar", rowText(films, 0));
        assertFalse(shown(page, R.id.moviesnext));
        // leaving and coming back shows the first page again, with its Next
        screen.pause().resume();
        assertEquals("Aakhri Love Letter", rowText(films, 0));
        assertTrue(shown(page, R.id.moviesnext));
        page.findViewById(R.id.moviesnext).performClick();
        page.findViewById(R.id.moviesback).performClick();
        assertEquals("Aakhri Love Letter", rowText(films, 0));
        assertFalse(shown(page, R.id.moviesback));

        // A letter of the bar filters by initial: Aakhri Love Letter, which only contains Love,
        // drops out, and the two films left fit on one page, so Next stays hidden.
        page.findViewById(R.id.textView12).performClick();
        assertEquals(2, films.getAdapter().getCount());
        assertEquals("Love In Mumbai", rowText(films, 0));
        assertEquals("Lovely Monsoon", rowText(films, 1));
        assertFalse(shown(page, R.id.moviesnext));
    }

    @Test
    public void otherCategoriesShowNoLetterFilter() {
        // The constant is used as a list position; the Category extra checked below shows that it
        // lands on Indian Pop & Remixes.
        SongsPageActivity page = category(SongsApp.INDIPOP);

        assertEquals("Indian Pop & Remixes", page.getIntent().getStringExtra("Category"));
        assertFalse(shown(page, R.id.alphabet_linearLayout));
        assertEquals(8, ((ListView) page.findViewById(R.id.movieslist)).getAdapter().getCount());
        // Eight films with Next shown means this category runs past its first page.
        assertTrue(shown(page, R.id.moviesnext));
    }

    @Test
    public void anAlbumShowsItsBreadcrumbAndPagesItsSongs() {
        SongsPageActivity page = category(0);
        // Row 2 of the first Bollywood page is Dil Ki Dhadkan, as the title check below shows.
        row((ListView) page.findViewById(R.id.movieslist), 2).performClick();
        ActivityController<SongsDownloadActivity> screen = open(SongsDownloadActivity.class);
        SongsDownloadActivity album = screen.get();

        FolderLocationView crumbs = album.findViewById(R.id.folderLocation_downloadpage);
        assertEquals("Home", crumb(crumbs, 0));
        // Long labels are cut to 13 characters plus two dots: Bollywood Songs (15) becomes
        // Bollywood Son.. and Dil Ki Dhadkan (14) becomes Dil Ki Dhadka.., while Home and, in the
        // next test, Ek Love Story (13) are kept whole.
        assertEquals("Bollywood Son..", crumb(crumbs, 1));
        assertEquals("Dil Ki Dhadka..", crumb(crumbs, 2));
        assertEquals("Dil Ki Dhadkan", text(album, R.id.moviename_textView));
        ListView songs = album.findViewById(R.id.songs_download_listView);
        assertEquals(7, songs.getAdapter().getCount());
        album.findViewById(R.id.songsnext_downloadpage).performClick();
        // Seven songs on the first page and two after Next, nine in all; Sapna is the last of
        // them.
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Sapna", rowText(songs, 1));
        // Coming back puts the album on its first page again, with Next shown.
        screen.pause().resume();
        assertEquals(7, songs.getAdapter().getCount());
        assertTrue(shown(album, R.id.songsnext_downloadpage));

        // Child 2 is the level-1 crumb, the category; clicking it finishes the album screen.
        crumbs.getChildAt(2).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void aNewReleaseOpensItsFilmUnderNewReleases() {
        SongsActivity main = launch();
        // The fourth new release, whose film is Ek Love Story according to the crumb checked
        // below.
        main.findViewById(R.id.imageButton4).performClick();
        SongsDownloadActivity album = next(SongsDownloadActivity.class);

        FolderLocationView crumbs = album.findViewById(R.id.folderLocation_downloadpage);
        assertEquals("New Releases", crumb(crumbs, 1));
        assertEquals("Ek Love Story", crumb(crumbs, 2));
        ListView songs = album.findViewById(R.id.songs_download_listView);
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Love Story Theme", rowText(songs, 0));
        // Child 0 is the Home crumb, and it too finishes the album screen.
        crumbs.getChildAt(0).performClick();
        assertTrue(album.isFinishing());
    }

    @Test
    public void nothingOpensWhileTheCategoriesDownload() throws Exception {
        // Waiting for the images first means no download thread from the launch is still running
        // when the refresh starts.
        final SongsActivity main = launchWithImages();
        // holding the app's lock keeps the update's feeds from being taken in, as a slow network would
        synchronized (app) {
            main.findViewById(R.id.refresh_button_main).performClick();
            // While the update runs, the splash view is visible and the refresh button hidden.
            assertTrue(shown(main, R.id.splash_sceen_main));
            assertFalse(shown(main, R.id.refresh_button_main));
            ((ListView) main.findViewById(R.id.categories_listview)).performItemClick(null, 0, 0);
            assertEquals("Categories are downloading. Please try again!", ShadowToast.getTextOfLatestToast());
            main.findViewById(R.id.imageButton1).performClick();
            assertEquals("New Releases are downloading. Please try again!", ShadowToast.getTextOfLatestToast());
            ((TextView) main.findViewById(R.id.search_edittext)).setText("love");
            main.findViewById(R.id.search_button_mainscreen).performClick();
            // Three toasts in all: categories, new releases and the search, whose text is not
            // checked here; none of the three taps queued an activity.
            assertEquals(3, ShadowToast.shownToastCount());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // Releasing the lock lets the update take in its feeds; the splash must then go to GONE,
        // not merely turn invisible, and refresh must come back.
        waitFor(() -> main.findViewById(R.id.splash_sceen_main).getVisibility() == View.GONE);
        assertTrue(shown(main, R.id.refresh_button_main));
    }
}
