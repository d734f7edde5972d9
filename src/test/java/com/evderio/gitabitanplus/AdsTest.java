/*
 * Robolectric tests of ad visibility, which follows the saved premium flag. A shared stub server
 * starts once for the class, each test signs in through Host, and fake billing and interstitial
 * hooks decide what queries and ad loads return. After each test the fakes and the AdManager
 * singleton are reset so that no state carries over. Banners are checked in each screen's adView
 * container.
 */
package com.evderio.gitabitanplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.AdManager;
import e.f.b.b.c.q.f_2;

/** Ads for users without premium: the banner on the song list, player and settings, the interstitial on player pages. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Runs once before any test, because every test signs in against the shared server.
     */
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void reset() {
        // Drops any purchase delivered by an earlier test, so the next query starts with none.
        BillingClient.resetForTest();
        InterstitialAd.setLoadForTest(false);
        AdManager.instance = new AdManager(); // the app's ad state starts afresh with each run of the app
    }

    /** Whether the screen's banner container holds the ad. */
    static boolean banner(Activity screen) {
        // Requires exactly one child that is an AdView; an empty container or any other child
        // counts as no banner.
        ViewGroup container = screen.findViewById(R.id.adView);
        return container.getChildCount() == 1 && container.getChildAt(0) instanceof AdView;
    }

    /** Taps row N of the song list and opens the player page it starts. */
    static ActivityController<PlayerActivity> player(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.songList);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tap only records an intent; the player is built from that intent and taken through
        // create, start and resume by setup.
        return Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void aUserWithoutPremiumSeesTheBannerOnEachScreenWhileItShows() throws Exception {
        Host host = new Host();
        MainActivity main = host.signedIn();
        assertTrue(banner(main));
        assertTrue(host.screen().endsWith("\nAd\n"));

        ActivityController<PlayerActivity> player = player(main, 0);
        assertTrue(banner(player.get()));
        // Opening the player moves the banner off the song list, so only one screen holds it at a
        // time.
        assertFalse(banner(main));
        // Pausing the player removes its banner, so the ad stays attached only while the screen is
        // in front.
        player.pause();
        assertFalse(banner(player.get()));
        player.stop().destroy();

        main.onOptionsItemSelected(new RoboMenuItem(2));
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(banner(settings.get()));
        settings.pause();
        assertFalse(banner(settings.get()));
    }

    @Test
    public void theSongListsPurchaseQueryDecidesWhetherAdsShow() throws Exception {
        Host host = new Host();
        // Delivered before sign-in, so the song list's first billing query already finds the
        // purchase.
        BillingClient.deliverPurchaseForTest(StoreActivityTest.premiumPack(Purchase.PurchaseState.PURCHASED));
        MainActivity main = host.signedIn();
        assertTrue(f_2.e(main));
        assertFalse(banner(main));
        ActivityController<PlayerActivity> player = player(main, 0);
        assertFalse(banner(player.get()));
        player.pause().stop().destroy();
        main.onOptionsItemSelected(new RoboMenuItem(2));
        assertFalse(banner(Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get()));

        // A pending purchase is not premium, and a query with no purchases ends a saved premium.
        BillingClient.resetForTest();
        BillingClient.deliverPurchaseForTest(StoreActivityTest.premiumPack(Purchase.PurchaseState.PENDING));
        assertFalse(f_2.e(host.open(MainActivity.class, null)));
        BillingClient.resetForTest();
        // Premium is saved by hand, then a query with no purchases must clear it and bring the
        // banner back.
        f_2.a(main, true);
        main = host.open(MainActivity.class, null);
        assertFalse(f_2.e(main));
        assertTrue(banner(main));
    }

    @Test
    public void theInterstitialShowsOnEveryThirdPlayerPage() throws Exception {
        InterstitialAd.setLoadForTest(true);
        Host host = new Host();
        MainActivity main = host.signedIn();
        int before = InterstitialAd.shownForTest;
        List<Integer> shown = new ArrayList<>();
        for (int page = 0; page < 6; page++) {
            // Alternates rows 0 and 1 and fully closes each player, so every iteration counts as a
            // fresh player page.
            player(main, page % 2).pause().stop().destroy();
            shown.add(InterstitialAd.shownForTest - before);
        }
        // Counts after pages one to six: the first page shows one and the fourth a second, so
        // shows fall on pages 1 and 4, every third page from the first.
        assertEquals(Arrays.asList(1, 1, 1, 2, 2, 2), shown);
    }
}
