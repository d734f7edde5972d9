/*
 * Robolectric tests of the splash screen. The first test opens it and checks that the piracy
 * dialog shows and nothing is started until OK finishes the activity. The second runs
 * SplashRunnable directly on the opened activity and checks that the saved "Token" preference
 * decides between LoginActivity and MainActivity.
 */
package com.evderio.gitabitanplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.listener.SplashRunnable;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void anInstallNotFromThePlayStoreGetsThePiracyAlertWhichFinishesOnOk() {
        Host host = new Host();
        SplashActivity splash = host.open(SplashActivity.class, null);
        assertTrue(host.screen().contains("Piracy Alert!"));
        // While the alert shows, the splash starts no other screen.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        Host.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashMovesOnToLoginOrWithASessionToTheSongList() {
        SplashActivity splash = new Host().open(SplashActivity.class, null);
        // With no "Token" saved, the runnable starts LoginActivity and finishes the splash;
        // getNextStartedActivity consumes that intent.
        new SplashRunnable(splash).run();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Any saved token, here "t", routes to MainActivity. Because the login intent was already
        // consumed, the next read sees only this new start.
        splash.getSharedPreferences(splash.getPackageName(), 0).edit().putString("Token", "t").commit();
        new SplashRunnable(splash).run();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
