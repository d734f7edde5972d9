/*
 * Drives the filter screen under Robolectric against the API server that Host starts once per JVM.
 * Each test signs in through Host first, then opens the filter screen with an optional preselected
 * letter. It taps rows in the screen's two lists and reads back the result the screen sets as it
 * finishes. The app's package-named preferences hold the cached genre list that the screen reads
 * and the fetch rewrites.
 */
package com.evderio.gitabitanplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    /**
     * A new Host for each test instance, so screens and request codes opened in one test never
     * reach another.
     */
    Host host = new Host();

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    SharedPreferences signIn() throws Exception {
        // Sign-in comes first; the returned preferences are the file where the app keeps its
        // session and its cached genres.
        MainActivity main = host.signedIn();
        return main.getSharedPreferences(main.getPackageName(), 0);
    }

    FilterActivity open(String alphabet) {
        return host.open(FilterActivity.class, new Intent().putExtra("selectedAlphabet", alphabet));
    }

    static void tap(Activity screen, int list, int row) {
        ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(row).itemView.performClick();
        Host.settle();
    }

    @Test
    public void doneReturnsTheGivenLetterAndTheChosenGenreFetchedFromTheApi() throws Exception {
        SharedPreferences preferences = signIn();
        FilterActivity filter = open("আ");
        // The text starts with the title, then the Alphabet group with the given letter and a
        // check, then the Genre group.
        assertTrue(host.screen().startsWith("Filter\nAlphabet\nআ\n✓\nGenre\n"));
        // The genres are already cached as a JSON array here, because open settles until the fetch
        // has returned.
        assertEquals("[\"Prakriti\",\"Prem\",\"Puja\"]", preferences.getString("Genres", null));

        // Groups row 1 is Genre: the values list switches to the three genres, none of them
        // checked.
        tap(filter, R.id.groups, 1);
        assertTrue(host.screen().contains("Genre\n✓\n[ ]\nPrakriti\n[ ]\nPrem\n[ ]\nPuja\n"));
        // Values row 2 is the third genre, Puja, which comes back as selectedGenre.
        tap(filter, R.id.values, 2);
        filter.findViewById(R.id.button_done).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("আ", shadowOf(filter).getResultIntent().getStringExtra("selectedAlphabet"));
        assertEquals("Puja", shadowOf(filter).getResultIntent().getStringExtra("selectedGenre"));
    }

    @Test
    public void cachedGenresBuildTheScreenAtOnceAndTheFetchOnlyRefreshesTheCache() throws Exception {
        SharedPreferences preferences = signIn();
        // commit writes synchronously, so the old list is in place before the screen opens.
        preferences.edit().putString("Genres", "[\"Old\"]").commit();
        FilterActivity filter = open(null);
        // The two groups are built from the cached list alone, while the fetch still overwrites
        // the cache afterwards.
        assertEquals(2, filter.groups.size());
        assertEquals("Old", filter.groups.get(1).valueList.get(0).title);
        assertEquals("[\"Prakriti\",\"Prem\",\"Puja\"]", preferences.getString("Genres", null));
    }

    @Test
    public void clearReturnsNoChoiceAndBackReturnsNothing() throws Exception {
        signIn();
        FilterActivity filter = open("আ");
        // Clear finishes with RESULT_OK and an intent that carries neither choice.
        filter.findViewById(R.id.button_clear).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertNull(shadowOf(filter).getResultIntent().getStringExtra("selectedAlphabet"));
        assertNull(shadowOf(filter).getResultIntent().getStringExtra("selectedGenre"));

        filter = open("আ");
        // Both key events are sent because back is handled on key-up.
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        assertNull(shadowOf(filter).getResultIntent());
    }
}
