/*
 * Robolectric tests of the settings screen, all driven through the shared Host helper. Each test
 * builds a Host, often signs in through it to get a MainActivity, and opens settings either with
 * menu item 2 or directly. It then checks the profile views, the two toggle rows and the
 * preferences they write, the intents the link rows start, and logout. Preferences are read from
 * the file named after the package, in private mode 0. tapRow and checked reach rows through the
 * RecyclerView's view holders, so a row must be laid out before either can read it.
 */
package com.evderio.gitabitanplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.Profile;
import app.network.client.ApiClient;
import app.network.client.api.SongApi;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, before any test builds a Host or makes an API call through
        // it.
        Host.startServer();
    }

    /** Scrolls row N of the settings list into view and taps it. */
    static void tapRow(SettingsActivity settings, int row) {
        RecyclerView list = settings.findViewById(R.id.settings_list);
        list.scrollToPosition(row);
        // Idling the main looper runs the layout pass that scrollToPosition only schedules.
        // Without it, findViewHolderForAdapterPosition can return null for a row that was off
        // screen, and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /**
     * Unlike tapRow this does no scrolling, so it only works for rows already bound; the tests use
     * rows 0 and 1, which are on screen when settings opens.
     */
    static boolean checked(SettingsActivity settings, int row) {
        RecyclerView list = settings.findViewById(R.id.settings_list);
        return ((CheckBox) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.id_checkbox)).isChecked();
    }

    @Test
    public void settingsShowTheSavedProfileAndKeepTheToggles() throws Exception {
        Host host = new Host();
        MainActivity main = host.signedIn();
        SharedPreferences preferences = main.getSharedPreferences(main.getPackageName(), 0);
        // Evicting the saved avatar URL from Picasso's cache forces a fresh load. The screen then
        // first shows the default drawable and switches only after Host.settle(); a bitmap cached
        // by an earlier test would skip that first state.
        Picasso.get().invalidate(new Gson().fromJson(preferences.getString("Profile", null), Profile.class).avatar);
        main.onOptionsItemSelected(new RoboMenuItem(2));
        // peekNextStartedActivity reads the intent MainActivity started without consuming it, and
        // building SettingsActivity from that intent sets it up the way the app would.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).peekNextStartedActivity()).setup().get();
        ImageView avatar = settings.findViewById(R.id.profile_avatar);
        assertEquals(R.drawable.default_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Lets the image request finish and its result reach the ImageView on the main thread.
        Host.settle();
        assertEquals(300, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth()); // the profile's image, from the API stand-in
        assertEquals("Rina Sen", ((TextView) settings.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("rina.sen@mail.example", ((TextView) settings.findViewById(R.id.profile_email)).getText().toString());
        assertTrue(checked(settings, 0) && checked(settings, 1));

        // findViewById returns the first match in the tree, which is row 0's checkbox. Clicking
        // the box itself and tapping row 1 both have to write their preference.
        settings.findViewById(R.id.id_checkbox).performClick(); // the first row's box
        tapRow(settings, 1); // a row with a box toggles it
        // The default passed is true, so the assertion fails both when the key is true and when it
        // was never written.
        assertFalse(preferences.getBoolean("AwakeSettings", true));
        assertFalse(preferences.getBoolean("PianoSettings", true));

        main.onOptionsItemSelected(new RoboMenuItem(2));
        // A fresh activity proves the unchecked boxes come from the saved preferences and not from
        // the old activity's views.
        SettingsActivity again = (SettingsActivity) host.follow();
        assertFalse(checked(again, 0) || checked(again, 1));
        assertTrue(host.screen().contains("Awake Screen\nKeep screen awake when playing\n"));
    }

    @Test
    public void settingsOpenWithoutASavedProfile() throws Exception {
        Host host = new Host();
        // Without signing in there is no saved "Profile", so the name field stays empty while the
        // list still builds.
        SettingsActivity settings = host.open(SettingsActivity.class, null);
        assertEquals("", ((TextView) settings.findViewById(R.id.profile_name)).getText().toString());
        assertTrue(host.screen().contains("Awake Screen\n"));
    }

    @Test
    public void eachLinkStartsItsIntent() throws Exception {
        Host host = new Host();
        host.signedIn();
        SettingsActivity settings = host.open(SettingsActivity.class, null);
        List<String> started = new ArrayList<>();
        Host.lastStarted(settings); // forgets the song list's start
        // Rows 2 to 7 are the link rows. A chooser intent is unwrapped to its ACTION_SEND and
        // recorded with its first EXTRA_EMAIL address; any other intent is recorded by its data
        // URI. The expected list below follows that row order.
        for (int row = 2; row <= 7; row++) {
            tapRow(settings, row);
            Intent intent = Host.lastStarted(settings);
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                started.add(intent.getAction() + " " + intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            } else {
                started.add(intent.getDataString());
            }
        }
        assertEquals(Arrays.asList("https://vendor.example/support#gitabitan-plus",
                Intent.ACTION_SEND + " support@vendor.example",
                "market://details?id=com.evderio.gitabitanplus",
                "fb://page/FACEBOOK_PAGE_ID",
                "https://vendor.example/policy/privacy/gitabitan-plus/",
                "market://search?q=pub:Example Vendor"), started);
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        Host host = new Host();
        MainActivity main = host.signedIn();
        main.onOptionsItemSelected(new RoboMenuItem(2));
        SettingsActivity settings = (SettingsActivity) host.follow();
        // Before logout an authenticated call answers 200, showing the session's token is
        // accepted.
        assertEquals(200, ApiClient.createService(settings, SongApi.class).getGenres().execute().code());

        // Row 8 is logout; settling lets its request and the follow-up start of LoginActivity
        // finish before the checks.
        tapRow(settings, 8);
        Host.settle();
        Intent login = shadowOf(settings).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("logout", login.getStringExtra("action"));
        // The same call now gets 401, so the session ended on the server and not only on the
        // device.
        assertEquals(401, ApiClient.createService(settings, SongApi.class).getGenres().execute().code());
        host.follow();
        assertTrue(host.screen().contains("Sign in with Google"));
    }
}
