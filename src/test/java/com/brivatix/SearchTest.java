/*
 * Checks search from the main screen: paging of the matching albums and songs on the results
 * screen, the order in which SongsApp ranks matches, and the toast or the empty results shown for
 * blank and unmatched text. searchScreen types the words and taps search, then opens the results
 * screen only for non-blank words, because a blank search starts no activity.
 */
package com.brivatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.brivatix.activities.SearchActivity;
import com.brivatix.activities.SongsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppHarness {

    private ActivityController<SearchActivity> searchScreen(String words) {
        SongsActivity main = launch();
        ((EditText) main.findViewById(R.id.search_edittext)).setText(words);
        main.findViewById(R.id.search_button_mainscreen).performClick();
        // Blank words return null without consuming a started activity, which the empty-search
        // test relies on.
        return words.trim().isEmpty() ? null : open(SearchActivity.class);
    }

    private SearchActivity search(String words) {
        ActivityController<SearchActivity> screen = searchScreen(words);
        return screen == null ? null : screen.get();
    }

    @Test
    public void searchPagesTheMatchingAlbumsAndSongs() {
        ActivityController<SearchActivity> screen = searchScreen("love");
        SearchActivity results = screen.get();
        ListView albums = results.findViewById(R.id.albums_listView);
        ListView songs = results.findViewById(R.id.songs_listView);

        assertEquals("Albums", text(results, R.id.albumsName_textView));
        // Three albums to a page, and the screen lists them by name rather than in
        // getSearchedMovies' prefix-first order: the second page runs from Love In Mumbai to
        // Zindagi Love Hai and is the last, six albums in all.
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals("Aakhri Love Letter", rowText(albums, 0));
        results.findViewById(R.id.albumsnext).performClick();
        assertEquals("Love In Mumbai", rowText(albums, 0));
        assertEquals("Zindagi Love Hai", rowText(albums, 2));
        assertFalse(shown(results, R.id.albumsnext));
        results.findViewById(R.id.albumsback).performClick();
        assertEquals("Aakhri Love Letter", rowText(albums, 0));

        // Songs also come three to a page; the second page is full yet last, six songs in all.
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals("Hai Love", rowText(songs, 0));
        results.findViewById(R.id.songsnext_searchpage).performClick();
        assertEquals(3, songs.getAdapter().getCount());
        assertFalse(shown(results, R.id.songsnext_searchpage));

        // with both at their last page, leaving and coming back shows the first pages with their Next
        results.findViewById(R.id.albumsnext).performClick();
        // Pausing and resuming puts both lists back on their first pages, so both Next buttons
        // show again.
        screen.pause().resume();
        assertEquals("Aakhri Love Letter", rowText((ListView) results.findViewById(R.id.albums_listView), 0));
        assertTrue(shown(results, R.id.albumsnext));
        assertTrue(shown(results, R.id.songsnext_searchpage));
    }

    @Test
    public void prefixMatchesComeFirst() {
        launch();
        // Names starting with the text come first and the match ignores case: LOVE ranks Love In
        // Mumbai and Lovely Monsoon ahead of Aakhri Love Letter, and Hai Love, which only contains
        // love, is the sixth song.
        assertEquals("Love In Mumbai", app.getSearchedMovies("LOVE").get(0).getName());
        assertEquals("Lovely Monsoon", app.getSearchedMovies("LOVE").get(1).getName());
        assertEquals("Aakhri Love Letter", app.getSearchedMovies("LOVE").get(2).getName());
        assertEquals("Hai Love", app.getSearchedSongs("love").get(5).getName());
    }

    @Test
    public void anEmptySearchAsksForTextAndAMissOneSaysSo() {
        // Text of spaces only counts as empty: a toast asks for text and no activity starts.
        assertNull(search("   "));
        assertEquals("Please enter a text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An unmatched word still opens the results screen, which shows the message in place of
        // the Albums header and hides both lists.
        SearchActivity results = search("qwerty");
        assertEquals("No search results found!", text(results, R.id.albumsName_textView));
        assertFalse(shown(results, R.id.albums_listView));
        assertFalse(shown(results, R.id.songs_listView));
    }
}
