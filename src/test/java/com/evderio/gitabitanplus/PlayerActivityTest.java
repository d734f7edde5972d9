/*
 * Runs the song player on songs from a signed-in list. It covers the lyrics, notation and info
 * pages, and playback that follows the music engine until the free portion ends in a store prompt.
 * It also covers the tempo, instrument and tanpura controls, which write preferences and reach the
 * engine. Every player a test opens is recorded in players, so that the After hook can stop each
 * one's engine and then destroy MusicEngine.INSTANCE, the single static engine that every test
 * uses. The helpers pick, preferences and selectedKeys come from SongPlayerTest.
 */
package com.evderio.gitabitanplus;

import static com.evderio.gitabitanplus.SongPlayerTest.pick;
import static com.evderio.gitabitanplus.SongPlayerTest.preferences;
import static com.evderio.gitabitanplus.SongPlayerTest.selectedKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.evderio.music.MusicEngine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.Song;
import app.songpage.SwaralipiFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Static so that the static stopAll can reach it; it is emptied after each test.
     */
    static final List<PlayerActivity> players = new ArrayList<>();
    final Host host = new Host();

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void stopPlayers() {
        stopAll();
    }

    /** Stops the players a test opened, and the engine stand-in. */
    static void stopAll() {
        for (PlayerActivity player : players) player.stopEngine();
        players.clear();
        // The engine is destroyed last, once no player drives it any more.
        MusicEngine.INSTANCE.destroy();
    }

    /** Signs in (the first run unpacks the sound files) and shows the song list's first page. */
    static MainActivity signIn(Host host) throws Exception {
        MainActivity main = host.signedIn();
        // Waits for the first page of ten before a test takes songs from it by index.
        until(() -> main.songs.size() == 10);
        return main;
    }

    /** Settles until the condition holds (a cold JVM's first calls to the API stand-in outlast a quiet spell). */
    static void until(BooleanSupplier condition) {
        // Gives up after ten seconds and leaves it to the test's assertions to report the failure.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) Host.settle();
    }

    /** Opens the player with song N of the list, as a row tap does. */
    static PlayerActivity open(Host host, MainActivity main, int index) {
        // Puts the list's Song under "song", the same extra that a row tap puts.
        PlayerActivity player = host.open(PlayerActivity.class, new Intent(main, PlayerActivity.class).putExtra("song", main.songs.get(index)));
        players.add(player);
        return player;
    }

    /**
     * Collects the visible texts of one view tree, one line per text, as Host.texts writes them.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        Host.texts(view, out);
        return out.toString();
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void aSongShowsItsLyricsNotationAndInfoPages() throws Exception {
        MainActivity main = signIn(host);
        main.songList.findViewHolderForAdapterPosition(0).itemView.performClick();
        PlayerActivity player = (PlayerActivity) host.follow();
        players.add(player);
        // The page title holds the song's name, and the bottom line holds its genre and sub genre.
        assertEquals("আঙিনায় তিনটি চড়ুই\nPrakriti / Basanta\n", texts(player.findViewById(R.id.page_title)) + texts(player.findViewById(R.id.bottom_text)));
        ViewPager pager = player.findViewById(R.id.viewpager);
        PagerAdapter pages = pager.getAdapter();
        assertEquals("Lyrics Notation Info", pages.getPageTitle(0) + " " + pages.getPageTitle(1) + " " + pages.getPageTitle(2));
        assertTrue(texts(player.pagerAdapter.getItem(0).getView()).startsWith("আঙিনায় তিনটি চড়ুই\nধানের খোসা খুঁটে খায়\n"));

        SwaralipiFragment notation = (SwaralipiFragment) player.pagerAdapter.getItem(1);
        // The notation image is fitted with a matrix once it loads, so the wait ends when the
        // scale type becomes MATRIX.
        until(() -> notation.photoView.getScaleType() == ImageView.ScaleType.MATRIX);
        assertEquals(300, notation.photoView.getDrawable().getIntrinsicWidth());
        float[] matrix = new float[9];
        notation.photoView.getImageMatrix().getValues(matrix);
        int window = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The scale is the screen width minus a truncated 5%, over the image's 300 px; for
        // example, a width of 480 gives (480 - 24) / 300 = 1.52.
        assertEquals((window - (int) (window * 0.05)) / 300f, matrix[Matrix.MSCALE_X], 0.001);

        pager.setCurrentItem(2);
        Host.settle();
        assertEquals("Taal\nদাদরা\nRaag\nভৈরবী\nGenre\nPrakriti\nSub Genre\nBasanta\n", texts(player.pagerAdapter.getItem(2).getView()));
        // Song 0 shows the bottom bar, while song 2 hides it and gets no playback controller.
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_bar).getVisibility());

        PlayerActivity silent = open(host, main, 2);
        assertEquals(View.GONE, silent.findViewById(R.id.bottom_bar).getVisibility());
        assertNull(silent.playbackController);
    }

    @Test
    public void playingFollowsTheEngineUntilTheFreeQuarterEndsAndLeadsToTheStore() throws Exception {
        PlayerActivity player = open(host, signIn(host), 0);
        assertEquals(11, player.positionSeekBar.getMax());
        NotificationManager notifications = player.getSystemService(NotificationManager.class);
        player.playButton.performClick();
        assertTrue(player.playbackController.playing);
        // Starting playback posts notification 111, which names the song.
        assertEquals("Playing আঙিনায় তিনটি চড়ুই", shadowOf(notifications).getNotification(111).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap on the notification can open a new player for the song.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(111).contentIntent).getSavedIntent();
        assertEquals("আঙিনায় তিনটি চড়ুই", tap.<Song>getParcelableExtra("song").name);

        // Notes are 0.5 s each: the seek bar and the keyboard follow the engine until 3 of 10 steps.
        List<String> seen = new ArrayList<>();
        // Five seconds bounds the loop, which ends as soon as the premium dialog shows.
        long end = System.currentTimeMillis() + 5000;
        while (Host.dialog() == null && System.currentTimeMillis() < end) {
            // Each pass runs 20 ms of the main looper's clock and sleeps 10 ms of real time, so
            // updates posted from playback reach the seek bar.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            String now = player.positionSeekBar.getProgress() + ":" + selectedKeys(player);
            // Snapshots with no key down are skipped and repeats are dropped, so seen keeps each
            // distinct position and key in order.
            if (!now.endsWith("[]") && !seen.contains(now)) seen.add(now);
            Thread.sleep(10);
        }
        assertEquals("[0:[60], 1:[62], 2:[64]]", seen.toString());
        // After the stop, the seek bar is back at 0 with no key selected, the engine index is -1
        // and the notification is gone.
        assertEquals("0:[]", player.positionSeekBar.getProgress() + ":" + selectedKeys(player));
        assertTrue(texts(Host.dialog().getView()).startsWith("Go Premium\nPlease upgrade to the premium version to enable full song playback."));
        assertFalse(player.playbackController.playing);
        assertEquals(-1, MusicEngine.INSTANCE.getCurrentIndex());
        assertNull(shadowOf(notifications).getNotification(111));

        // The positive action starts the store and finishes the player.
        Host.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void theControlsKeepTheirChoicesAndReachTheEngine() throws Exception {
        PlayerActivity player = open(host, signIn(host), 0);
        SharedPreferences preferences = preferences(player);
        // Both dialogs' custom views are taken before either dialog shows, so their controls can
        // be reached later.
        View tempoDialog = player.tempoDialog.dialog.getCustomView(), tanpuraDialog = player.tanpuraDialog.dialog.getCustomView();

        player.tempoButton.performClick();
        assertTrue(player.tempoDialog.dialog.isShowing());
        ((SeekBar) tempoDialog.findViewById(R.id.seekbarTempo)).setProgress(140);
        assertEquals(0.7f, preferences.getFloat("Tempo1", 0), 0.001);
        assertEquals(1.5f, preferences.getFloat("DisplayTempo1", 0), 0.001);
        assertEquals(0.7f, MusicEngine.INSTANCE.songTempo, 0.001);
        assertEquals("144", player.tempoButton.getText().toString());

        // Changed while playing: the notes the engine reached before the stop are not shown after it.
        player.playButton.performClick();
        // 700 ms of playback lets the engine get past the first note, so the 0 below shows that
        // the earlier position was dropped.
        Thread.sleep(700);
        player.instrumentButton.performClick();
        // Choosing instrument 1 saves index 1 and reloads the engine's song paths with harmonium
        // samples.
        pick(1);
        assertEquals(0, player.positionSeekBar.getProgress());
        assertEquals(1, preferences.getInt("InstrumentIndex", 0));
        assertTrue(MusicEngine.INSTANCE.songPaths[0].endsWith("/loops/harmonium_c5.wav"));
        assertEquals("Harmonium", player.instrumentButton.getText().toString());

        player.tanpuraButton.performClick();
        // Tanpura choice 12 is saved under Tanpura and loads tanpura_sa into the engine.
        pick(12);
        assertEquals(12, preferences.getInt("Tanpura", 0));
        assertTrue(MusicEngine.INSTANCE.tanpuraPaths[0].endsWith("/loops/tanpura_sa.wav"));
        assertEquals("Sa", player.tanpuraButton.getText().toString());

        // Menu item 3 opens the tanpura dialog, and item 2 opens settings.
        player.onOptionsItemSelected(new RoboMenuItem(3));
        assertTrue(player.tanpuraDialog.dialog.isShowing());
        tanpuraDialog.findViewById(R.id.buttonTempoPlus).performClick();
        assertEquals(41, ((SeekBar) tanpuraDialog.findViewById(R.id.seekbarTempo)).getProgress()); // 81 over the least, 40
        ((SeekBar) tanpuraDialog.findViewById(R.id.seekbarVolume)).setProgress(50);
        assertEquals("81 50", preferences.getInt("TanpuraTempo", 0) + " " + preferences.getInt("TanpuraVolume", 0));
        // The engine takes the tempo as a ratio to 80, so 81 gives 1.0125, while the volume passes
        // through unchanged.
        assertEquals(81 / 80f, MusicEngine.INSTANCE.tanpuraTempo, 0.001);
        assertEquals(50, MusicEngine.INSTANCE.tanpuraVolume);

        player.onOptionsItemSelected(new RoboMenuItem(2));
        assertEquals(SettingsActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
