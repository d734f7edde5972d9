/*
 * Robolectric tests of the request path, seen from the filter screen. After a real sign-in against
 * the shared stub server, an unknown token or an outdated app must redirect to login with an
 * action and message, and an unreachable server must show a toast. After each test the client's
 * base URL points back at the shared server.
 */
package com.evderio.gitabitanplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.network.client.ApiClient;
import server.ApiServer;

/** Every call goes through ApiClient, AuthInterceptor and ApiCallback; FilterActivity's genre call stands for them. */
@RunWith(RobolectricTestRunner.class)
public class ApiPlumbingTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void backToTheServer() {
        // Needed because the network-failure test points the shared builder at a stopped server.
        ApiClient.builder.baseUrl(Host.server.baseUrl());
    }

    static Intent redirect(FilterActivity filter) {
        Intent login = Host.lastStarted(filter);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    @Test
    public void aSignedInCallCarriesTheTokenAndAnUnknownSessionGoesBackToLogin() throws Exception {
        Host host = new Host();
        host.open(LoginActivity.class, null);
        host.signIn("google-token-amal");
        Host.lastStarted(host.top());
        FilterActivity filter = host.open(FilterActivity.class, null);
        assertNotNull(filter.genres);
        assertEquals(null, Host.lastStarted(filter));

        // commit writes at once, so the next screen's request already carries the unknown token.
        filter.getSharedPreferences(filter.getPackageName(), 0).edit().putString("Token", "unknown").commit();
        filter = host.open(FilterActivity.class, null);
        Intent login = redirect(filter);
        assertEquals("unauthorized", login.getStringExtra("action"));
        assertEquals("Session expired. Please login again", login.getStringExtra("message"));
    }

    @Test
    public void anOutdatedAppIsSentToUpdate() {
        // A minimum version above the app's own forces the update redirect; the finally block
        // restores 1.0 for the other tests.
        Host.server.setting("min_app_version", "9.9");
        try {
            Intent login = redirect(new Host().open(FilterActivity.class, null));
            assertEquals("update", login.getStringExtra("action"));
        } finally {
            Host.server.setting("min_app_version", "1.0");
        }
    }

    @Test
    public void aNetworkFailureAsksForAConnection() throws Exception {
        // Starting and at once stopping a server gives a base URL where nothing listens, so the
        // call fails before any response.
        ApiServer gone = ApiServer.start(0, new File("stubs/server/data.json"));
        gone.stop();
        ApiClient.builder.baseUrl(gone.baseUrl());
        new Host().open(FilterActivity.class, null);
        assertEquals("Please make sure you have an active internet connection and try again.", ShadowToast.getTextOfLatestToast());
    }
}
