/*
 * Covers the login screen: the first-run unpacking of the sound files into files/loops, the
 * extractor's error path, and the handling of the Google sign-in result. A successful sign-in
 * stores a token and profile and starts the song list for a result. The screen also handles intent
 * actions that end the session or lead to the store. Each test builds its own Host, so the screen
 * stacks stay separate, while the API server starts once per JVM before the class runs.
 */
package com.evderio.gitabitanplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.billing.ZipExtractor;
import app.ui.base.ActivityHolder;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /**
     * The package-named preferences file where the app keeps Token, Profile and the FileExtracted
     * flag.
     */
    static SharedPreferences preferences(LoginActivity login) {
        return login.getSharedPreferences(login.getPackageName(), 0);
    }

    @Test
    public void theFirstRunOfAVersionUnpacksTheSoundFilesOnce() {
        Host host = new Host();
        LoginActivity login = host.open(LoginActivity.class, null);
        File loops = new File(login.getFilesDir(), "loops");
        // All 169 files are unpacked, and the progress dialog ends at that same count and then
        // hides.
        assertEquals(169, loops.list().length);
        assertTrue(new File(loops, "piano_c_s5.wav").exists());
        assertTrue(new File(loops, "tanpura_komal_re_high.wav").exists());
        assertEquals(169, login.progressDialog.getCurrentProgress());
        assertFalse(login.progressDialog.isShowing());
        // The flag's key holds the version name, so only a new version unpacks again.
        assertTrue(preferences(login).getBoolean("FileExtracted-1.0", false));

        // Deleting one file and reopening shows that the second open skips extraction, because a
        // rerun would have restored the file.
        new File(loops, "piano_c_s5.wav").delete();
        host.open(LoginActivity.class, null);
        assertFalse(new File(loops, "piano_c_s5.wav").exists());
    }

    @Test
    public void aFailedExtractionShowsItsError() {
        Host host = new Host();
        LoginActivity login = host.open(LoginActivity.class, null);
        // Every read throws, so the task fails on its first byte.
        ZipExtractor extractor = new ZipExtractor(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        }, login.getCacheDir().getPath());
        // The holder makes the login screen the listener, so the failure shows as text on that
        // screen.
        extractor.listener = new ActivityHolder(login);
        extractor.new ExtractTask().execute(extractor.inputStream, extractor.destinationDir);
        // Settling runs the main looper, so the task's outcome reaches the screen before the text
        // is read.
        Host.settle();
        assertTrue(host.screen().contains("Error: Unable to build sound files"));
    }

    @Test
    public void signingInKeepsTheSessionAndOpensTheSongList() throws Exception {
        Host host = new Host();
        LoginActivity login = host.open(LoginActivity.class, null);
        login.findViewById(R.id.google_signin).performClick();
        // Request code 100 is the one that Host.signIn answers.
        assertEquals(100, shadowOf(login).peekNextStartedActivityForResult().requestCode);

        // Host.signIn consumes that pending start and sends back an account carrying this server
        // auth code.
        host.signIn("google-token-rina");
        assertTrue(preferences(login).getString("Token", "").length() > 0);
        assertTrue(preferences(login).getString("Profile", "").contains("\"first_name\":\"Rina\""));
        // The song list is started for a result, and the login screen finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aFailedSignInShowsItsCode() throws Exception {
        Host host = new Host();
        LoginActivity login = host.open(LoginActivity.class, null);
        // A null code sends status 12501 with no account, so no token is stored and the toast
        // names the code.
        host.signIn(null);
        assertEquals("signInResult:failed code=12501", ShadowToast.getTextOfLatestToast());
        assertNull(preferences(login).getString("Token", null));
    }

    @Test
    public void theUnauthorizedActionEndsTheSessionAndTheUpdateActionLeadsToTheStore() {
        Host host = new Host();
        LoginActivity first = host.open(LoginActivity.class, null);
        // The old session is written through the first screen, and the later screens share the
        // same preferences file.
        preferences(first).edit().putString("Token", "old").putString("Profile", "{}").commit();

        // The unauthorized action removes both Token and Profile and shows the given message.
        host.open(LoginActivity.class, new Intent().putExtra("action", "unauthorized").putExtra("message", "Session expired. Please login again"));
        assertNull(preferences(first).getString("Token", null));
        assertNull(preferences(first).getString("Profile", null));
        assertTrue(host.screen().contains("Session expired. Please login again"));

        LoginActivity update = host.open(LoginActivity.class, new Intent().putExtra("action", "update").putExtra("message", "A new update is available"));
        assertTrue(host.screen().contains("A new update is available"));
        // The positive button of the app's own dialog starts the market URI for the package and
        // finishes the screen.
        Host.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=com.evderio.gitabitanplus", shadowOf(update).getNextStartedActivity().getDataString());
        assertTrue(update.isFinishing());
    }
}
