/*
 * Exercises the song list after a full sign-in through Host. It covers paging as the list scrolls,
 * pull to refresh, search, and the notation and audio toggles. It also covers the filter screen's
 * round trip under request code 101, row taps and menu items, the rating prompt, and short or
 * empty searches. Counts come from the server's data, which holds 14 songs served ten to a page.
 * The helpers type a query and press the search action, or tap a row, then settle so that replies
 * arrive before each assertion.
 */
package com.evderio.gitabitanplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.model.Song;
import app.model.response.SongPage;
import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * New for each test, so every test signs in from an empty screen stack.
     */
    Host host = new Host();

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** AppRate keeps the first app's context in a static. */
    @Before
    @After
    public void forgetRatingPrompt() {
        // Cleared before and after each test, so every test's MainActivity gets an AppRate bound
        // to its own context instead of one left by an earlier test.
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    MainActivity signedIn() throws Exception {
        return host.signedIn();
    }

    static void search(MainActivity main, String text) {
        main.searchInput.setText(text);
        // Acts as the keyboard's search key, which is what runs the query.
        main.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
    }

    static void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.settle();
    }

    @Test
    public void theListLoadsTheNextPageAtItsEndAndAPullStartsOver() throws Exception {
        MainActivity main = signedIn();
        // The first page shows ten of the 14 songs.
        assertEquals("Found 14 songs", main.resultText.getText().toString());
        assertEquals(10, main.adapter.getItemCount());
        // The FontAwesome typeface must resolve with this context.
        assertNotNull("the icons' font", new FontAwesome().getTypeface(main));

        main.songList.scrollBy(0, 5000);
        // Reaching the end appends a null entry at index 10 for the loading row while the next
        // page is fetched.
        assertNull("the loading row", main.songs.get(10));
        // The small extra scroll lays out row 10, so its view holder exists to be tapped.
        main.songList.scrollBy(0, 100); // lays the loading row out
        // Drains the intents started so far, so the check below sees only what the tap starts.
        Host.lastStarted(main);
        main.songList.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertNull("a tap on the loading row", shadowOf(main).getNextStartedActivity());
        Host.settle();
        // Page two adds the last four songs, 10 + 4 = 14, and replaces the null entry.
        assertEquals(14, main.adapter.getItemCount());
        assertEquals("হারানো চাবির সুর", main.songs.get(13).name);

        // Scrolling past the last page fetches nothing more and adds no loading row.
        main.songList.scrollBy(0, 5000);
        Host.settle();
        assertEquals(14, main.adapter.getItemCount());
        assertFalse(main.songs.contains(null));

        main.songList.scrollToPosition(0);
        Host.settle();
        // A pull reloads page one, so the list drops back to ten rows and the spinner stops.
        Host.pullDown(main.swipeRefresh);
        assertEquals(10, main.adapter.getItemCount());
        assertFalse(main.swipeRefresh.isRefreshing());
    }

    @Test
    public void searchAndTheNotationAndAudioTogglesNarrowTheList() throws Exception {
        MainActivity main = signedIn();
        // A two-letter query matches one song; the empty search that follows restores the full
        // list.
        search(main, "আল");
        assertEquals("Found 1 song", main.resultText.getText().toString());
        search(main, "");
        // Each click flips one filter: notation alone gives 5, notation with audio gives 3, and
        // audio alone gives 7.
        main.notationButton.performClick();
        Host.settle();
        assertEquals("Found 5 songs", main.resultText.getText().toString());
        main.audioButton.performClick();
        Host.settle();
        assertEquals("Found 3 songs", main.resultText.getText().toString());
        main.notationButton.performClick();
        Host.settle();
        assertEquals("Found 7 songs", main.resultText.getText().toString());

        // A second toggle before the first one's list has come: only the newest query fills it.
        main.audioButton.performClick();
        // Audio goes off and notation goes on before either reply arrives, so notation alone's
        // count of 5 must win.
        main.notationButton.performClick();
        Host.settle();
        assertEquals("Found 5 songs", main.resultText.getText().toString());
        // Five rows, not more, show that the older reply was not added as well.
        assertEquals(5, main.adapter.getItemCount());
    }

    @Test
    public void theFilterScreensChoiceIsAppliedAndClearRemovesIt() throws Exception {
        MainActivity main = signedIn();
        main.filterButton.performClick();
        // follow records request code 101, so it can hand the filter's result back to this screen.
        assertEquals(101, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        FilterActivity filter = (FilterActivity) host.follow();
        RecyclerView groups = filter.findViewById(R.id.groups);
        RecyclerView values = filter.findViewById(R.id.values);
        // Values row 1 picks the letter. Groups row 1 then switches to the genres, and values row
        // 1 picks the second genre, Prem.
        tap(values, 1);
        tap(groups, 1);
        tap(values, 1);
        filter.findViewById(R.id.button_done).performClick();
        // follow pops the finished filter screen and delivers its result to the song list under
        // request 101.
        host.follow();
        assertEquals("Found 1 song starting with 'আ' having genre 'Prem'", main.resultText.getText().toString());
        assertEquals("আলতা রঙের নৌকা", main.songs.get(0).name);

        main.filterButton.performClick();
        filter = (FilterActivity) host.follow();
        // Reopening passes the current letter back in as selectedAlphabet.
        assertEquals("আ", filter.getIntent().getStringExtra("selectedAlphabet"));
        filter.findViewById(R.id.button_clear).performClick();
        host.follow();
        // Clear returns no choices, so the full list of 14 songs comes back.
        assertEquals("Found 14 songs", main.resultText.getText().toString());
    }

    @Test
    public void aTapOpensThePlayerWithTheSongAndTheMenuOpensStoreAndSettings() throws Exception {
        MainActivity main = signedIn();
        // Row 1's Song goes to the player as the "song" parcelable.
        tap(main.songList, 1);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("আলতা রঙের নৌকা", player.<Song>getParcelableExtra("song").name);

        // Menu item ids 1 and 2 start the store and the settings screens.
        assertEquals("Store", main.toolbar.getMenu().findItem(1).getTitle());
        main.toolbar.getMenu().performIdentifierAction(1, 0);
        assertEquals(StoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.toolbar.getMenu().performIdentifierAction(2, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRatingPromptShowsAfterThreeDaysAndFiveLaunches() throws Exception {
        MainActivity main = signedIn();
        main.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
        for (int launch = 2; launch <= 4; launch++) {
            host.open(MainActivity.class, null);
            // Launches two to four stay below the five that are needed.
            assertFalse(host.screen().contains("Rate this app"));
        }
        host.open(MainActivity.class, null);
        // The fifth launch shows the prompt.
        assertTrue(host.screen().contains("Rate this app"));
    }

    @Test
    public void aOneCharacterSearchShowsTheFieldsErrorAndKeepsTheList() throws Exception {
        MainActivity main = signedIn();
        search(main, "আ");
        // A single character is refused with a field error, and the ten rows stay.
        assertEquals("Please search with more than one character", main.searchLayout.getError().toString());
        assertEquals(10, main.adapter.getItemCount());
        search(main, "আল");
        // A valid query clears the error.
        assertNull(main.searchLayout.getError());
    }

    @Test
    public void anEmptyFirstPageShowsNoSongsAndAPagePastTheLastAddsNothing() throws Exception {
        MainActivity main = signedIn();
        // A query with no match gives a zero count and an empty list.
        search(main, "zz");
        assertEquals("Found 0 songs", main.resultText.getText().toString());
        assertEquals(0, main.adapter.getItemCount());

        search(main, "");
        // A hand-built page 3 of 2, fed straight to the loader, leaves page one's ten rows as they
        // were.
        SongPage past = new Gson().fromJson("{\"data\":[{\"id\":1,\"name\":\"x\"}],\"meta\":{\"total\":14,\"current_page\":3,\"last_page\":2}}", SongPage.class);
        MainActivity.onSongsLoaded(main, past);
        assertEquals(10, main.adapter.getItemCount());
    }
}
