/*
 * Robolectric tests of the rules beneath the player: transposition, the free part of a song, the
 * keyboard and the sound files. PlayerActivityTest's signIn and open reach a PlayerActivity. The
 * tests then read its SongPlayer, its piano view, the saved preferences and the
 * MusicEngine.INSTANCE singleton. That singleton and the preferences carry over between steps, so
 * each assertion follows right after the action that sets the value. The @After hook stops every
 * player so playback from one test does not reach the next.
 */
package com.evderio.gitabitanplus;

import static com.evderio.gitabitanplus.PlayerActivityTest.open;
import static com.evderio.gitabitanplus.PlayerActivityTest.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evderio.music.MusicEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.NoteEvent;
import app.ui.grid.KeyCell;
import app.player.SongPlayer;

/** The rules under the player: transposition and its range, the free quarter, the keyboard, the sound files. */
@RunWith(RobolectricTestRunner.class)
public class SongPlayerTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own Host.
     */
    final Host host = new Host();

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void stopPlayers() {
        PlayerActivityTest.stopAll();
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), 0);
    }

    /** Picks an item of the showing choice dialog and taps Choose. */
    static void pick(int item) {
        MaterialDialog dialog = Host.dialog();
        // Setting the index and then clicking the positive button does what a user choosing a list
        // item and tapping Choose does; settling runs whatever work the choice posts.
        dialog.setSelectedIndex(item);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
    }

    /** The note numbers of the keyboard's highlighted keys, white then black. */
    static List<Integer> selectedKeys(PlayerActivity player) {
        List<Integer> keys = new ArrayList<>();
        // White keys come first and black keys after, so the list is not in pitch order.
        for (KeyCell cell : player.pianoView.keyCells) if (cell.selected) keys.add(cell.noteNumber);
        for (KeyCell cell : player.pianoView.headerCells) if (cell.selected) keys.add(cell.noteNumber);
        return keys;
    }

    @Test
    public void transposingShiftsEveryNoteButRefusesANoteOutOfRange() throws Exception {
        MainActivity main = signIn(host);
        PlayerActivity player = open(host, main, 0);
        player.pitchButton.performClick();
        // Item 5 is saved as PitchIndex, whose default when read is 3. Its label is "C5", and it
        // shifts the song two semitones up, as the note names below show.
        pick(5);
        SongPlayer song = player.playbackController;
        assertEquals(5, preferences(player).getInt("PitchIndex", 3));
        assertEquals("C5", player.pitchButton.getText().toString());
        // C5 D5 E5 F5 G5 x G5 A5 G5 F5 E5, two semitones up; the rest keeps its name and sample.
        List<String> names = new ArrayList<>();
        for (NoteEvent note : song.notes) names.add(note.name);
        assertEquals("[D5, E5, F#5, G5, A5, x, A5, B5, A5, G5, F#5]", names.toString());
        // After the shift the lowest note value is 62 for D5 and the highest is 71 for B5.
        assertEquals(62, song.startNoteValue);
        assertEquals(71, song.endNoteValue);
        // Each distinct sample gets the next index in order of first appearance: D5 0, E5 1, F#5
        // 2, G5 3, A5 4, the rest 5, B5 6. Repeated notes reuse their earlier index.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 4, 6, 4, 3, 2}, MusicEngine.INSTANCE.sampleIndexes);
        assertTrue(MusicEngine.INSTANCE.songPaths[0].endsWith("/loops/piano_d5.wav"));
        assertTrue(MusicEngine.INSTANCE.songPaths[5].endsWith("/loops/instrument_x.wav"));
        assertEquals(-1, MusicEngine.INSTANCE.tanpuraPitch);

        // Song 7 starts at C4: two semitones down is A#3, below the samples' B3.
        PlayerActivity low = open(host, main, 6);
        low.pitchButton.performClick();
        pick(1);
        assertTrue(host.screen().contains("Unable to transpose!"));
        // The refused shift leaves PitchIndex at the 5 saved earlier, so nothing is stored on
        // refusal.
        assertEquals(5, preferences(low).getInt("PitchIndex", 3));
        // The song stays at its pitch: another instrument loads it there.
        low.instrumentButton.performClick();
        pick(1);
        assertTrue(MusicEngine.INSTANCE.songPaths[0].endsWith("/loops/harmonium_d4.wav"));

        // A rest written "X" is a rest too.
        main.songs.get(0).audio = main.songs.get(0).audio.replace("\"x\"", "\"X\"");
        open(host, main, 0);
        assertFalse(host.screen().contains("Some files are missing"));
        assertTrue(MusicEngine.INSTANCE.songPaths[5].endsWith("/loops/instrument_x.wav"));
    }

    @Test
    public void theFreeQuarterEndsAtItsBoundaryAndAPremiumUserPausesInstead() throws Exception {
        MainActivity main = signIn(host);
        PlayerActivity player = open(host, main, 1);
        ArrayList<NoteEvent> notes = player.playbackController.notes;
        assertEquals(9, notes.size());
        // For this 9-note song, reaching note 1 shows no dialog but reaching note 2 opens Go
        // Premium; NEGATIVE dismisses it.
        player.onNoteChanged(1, notes.get(1), notes);
        assertNull(Host.dialog());
        player.onNoteChanged(2, notes.get(2), notes);
        assertTrue(host.screen().contains("Go Premium"));
        Host.dialog().getActionButton(DialogAction.NEGATIVE).performClick();

        // commit writes synchronously, so the next open already reads Premium as true.
        preferences(player).edit().putBoolean("Premium", true).commit();
        PlayerActivity premium = open(host, main, 1);
        assertEquals(View.VISIBLE, premium.stopButton.getVisibility());
        premium.onNoteChanged(8, notes.get(8), notes);
        assertNull(Host.dialog());
        // The first tap starts playback and the second pauses it. playing is then false while the
        // current index stays 0; stopping later sets the index to -1.
        premium.playButton.performClick();
        premium.playButton.performClick();
        assertFalse(premium.playbackController.playing);
        assertEquals(0, MusicEngine.INSTANCE.getCurrentIndex());
        // After the pause there is no notification posted under id 111.
        assertNull(shadowOf(premium.getSystemService(android.app.NotificationManager.class)).getNotification(111));
        premium.stopButton.performClick();
        assertEquals(-1, MusicEngine.INSTANCE.getCurrentIndex());
    }

    @Test
    public void theKeyboardNumbersItsKeysFromTheLowestNotesOctave() throws Exception {
        PlayerActivity player = open(host, signIn(host), 0);
        List<Integer> white = new ArrayList<>();
        for (KeyCell cell : player.pianoView.keyCells) white.add(cell.noteNumber);
        List<Integer> black = new ArrayList<>();
        for (KeyCell cell : player.pianoView.headerCells) black.add(cell.noteNumber);
        // 21 white keys at seven per octave is three octaves, 60 through 95. The white keys run
        // 60, 62, 64, 65, 67, 69, 71, and the black keys fill the gaps at 61, 63, 66, 68, 70.
        assertEquals(21, white.size());
        assertEquals("[60, 62, 64, 65, 67, 69, 71, 72]", white.subList(0, 8).toString());
        assertEquals("[61, 63, 66, 68, 70, 73]", black.subList(0, 6).toString());
        assertEquals(95, player.pianoView.getEndNoteNumber());
        // A new size lays the same keys out again.
        player.pianoView.layout(0, 0, player.pianoView.getWidth() / 2, player.pianoView.getHeight());
        assertEquals(21, player.pianoView.keyCells.size());
        // 66 is a black key, so only a header cell ends up selected.
        player.pianoView.setKey(66);
        assertEquals("[66]", selectedKeys(player).toString());

        // With the piano view off the keyboard is left as it is.
        preferences(player).edit().putBoolean("PianoSettings", false).commit();
        // With PianoSettings off, the note change still moves the seek bar to 1 but leaves the
        // highlighted key at 66.
        player.onNoteChanged(1, player.playbackController.notes.get(1), player.playbackController.notes);
        assertEquals("[66]", selectedKeys(player).toString());
        assertEquals(1, player.positionSeekBar.getProgress());
    }

    @Test
    public void missingSoundFilesAskToRebuildThemInSettings() throws Exception {
        MainActivity main = signIn(host);
        // delete returns true only if the file existed, so this also proves sign-in wrote the
        // sound files.
        assertTrue(new File(main.getFilesDir(), "loops/piano_e5.wav").delete());
        PlayerActivity player = open(host, main, 0);
        assertTrue(host.screen().contains("Some files are missing. Please goto the settings page and tap on Rebuild Sound Files."));
        // POSITIVE starts SettingsActivity and keeps the player open; on a fresh open, NEGATIVE
        // finishes the player instead.
        Host.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertFalse(player.isFinishing());

        PlayerActivity again = open(host, main, 0);
        Host.dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(again.isFinishing());
    }
}
