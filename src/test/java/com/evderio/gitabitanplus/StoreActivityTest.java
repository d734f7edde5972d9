/*
 * Robolectric tests of the store screen and the billing state it saves. BillingClient is driven
 * through its test hooks: deliverPurchaseForTest hands it a Purchase from premiumPack, and
 * resetForTest clears it. The @After hook resets both BillingClient and the analytics user
 * properties, since both outlive a single test. withFailedSetup opens a screen whose billing
 * connection is ended during setup and then gives its listener a BILLING_UNAVAILABLE result. The
 * tests check the purchase button's label and state, the analytics "type" property, and what later
 * screens show.
 */
package com.evderio.gitabitanplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import app.billing.BillingManager;
import app.billing.BillingSetupListener;
import e.f.b.b.c.q.f_2;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @After
    public void resetTheStandIns() {
        // Purchases delivered here are shared, so without a reset a purchase from one test would
        // show when the next test opens the store.
        BillingClient.resetForTest();
        FirebaseAnalytics.getInstance(null).userProperties.clear();
    }

    /** The premium pack in a purchase state (1 purchased, 2 pending), as Play Billing records it. */
    static Purchase premiumPack(int state) throws Exception {
        // The state number goes into the order id and the token, so a pending and a purchased pack
        // do not share a token.
        return new Purchase("{\"orderId\":\"GPA.0001-" + state + "\",\"productId\":\"com.evderio.gitabitanplus.premiumpack\","
                + "\"purchaseTime\":1700000000000,\"purchaseState\":" + state + ",\"purchaseToken\":\"token-" + state + "\"}", "signature");
    }

    static String button(StoreActivity store) {
        return store.purchaseButton.getText().toString();
    }

    @Test
    public void buyingThePremiumPackFromTheMenuMakesTheUserPremium() throws Exception {
        Host host = new Host();
        host.open(LoginActivity.class, null);
        host.signIn("google-token-rina");
        MainActivity main = (MainActivity) host.follow();
        main.onOptionsItemSelected(new RoboMenuItem(1));
        StoreActivity store = (StoreActivity) host.follow();
        assertEquals("₹250.00", button(store));
        assertTrue(host.screen().contains("One time payment.\nPurchase will be linked to your current Google Play account"));

        store.purchaseButton.performClick();
        Host.settle();
        // Clicking starts the flow but changes nothing by itself; the label keeps the price until
        // a purchase arrives.
        assertEquals("₹250.00", button(store)); // the flow is open (only an open flow is told of a delivered purchase) and completes nothing by itself
        // Consumes the intent the purchase flow started, so the later assertNull sees only what
        // follows delivery.
        Host.lastStarted(store);
        BillingClient.deliverPurchaseForTest(premiumPack(Purchase.PurchaseState.PURCHASED));
        Host.settle();
        assertEquals("Purchased", button(store));
        assertFalse(store.purchaseButton.isEnabled());
        assertTrue(f_2.e(store));
        // A completed purchase sets the analytics user property "type" to "premium".
        assertEquals("premium", store.analytics.userProperties.get("type"));
        // The report to POST purchase/store was answered: a 401/400 would open the login screen, a failure toasts.
        assertNull(Host.lastStarted(store));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchasesOwnedBeforeOpeningShowAsPendingOrPurchased() throws Exception {
        Host host = new Host();
        // Delivered before the store opens, so the store finds the pending pack while it sets up.
        BillingClient.deliverPurchaseForTest(premiumPack(Purchase.PurchaseState.PENDING));
        StoreActivity store = host.open(StoreActivity.class, null);
        assertEquals("Pending", button(store));
        assertTrue(Host.dialog().getContentView().getText().toString().startsWith("Your purchase is pending"));
        assertFalse(f_2.e(store));
        // A pending pack leaves the analytics "type" property unset.
        assertNull(store.analytics.userProperties.get("type"));

        // Cleared first so only the purchased pack is owned when the store opens again.
        BillingClient.resetForTest();
        BillingClient.deliverPurchaseForTest(premiumPack(Purchase.PurchaseState.PURCHASED));
        store = host.open(StoreActivity.class, null);
        assertEquals("Purchased", button(store));
        assertTrue(f_2.e(store));
    }

    /** Opens a screen whose billing setup fails: the stand-in always succeeds, so its answer is dropped and a failure handed in. */
    static <T extends Activity> T withFailedSetup(Class<T> screen, Function<T, BillingManager> billing) {
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        // The posted task runs only once setup() lets the main looper run, by which time the
        // activity holds its billing manager. Ending that connection drops the successful setup
        // answer.
        new Handler(Looper.getMainLooper()).post(() -> billing.apply(controller.get()).billingClient.endConnection());
        T activity = controller.setup().get();
        // A new listener on the same manager then receives the failure directly, as a failed
        // connection would report it.
        new BillingSetupListener(billing.apply(activity)).onBillingSetupFinished(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).build());
        Host.settle();
        return activity;
    }

    @Test
    public void aFailedSetupShowsItsErrorAndTheSongListKeepsTheSavedPremium() {
        StoreActivity store = withFailedSetup(StoreActivity.class, s -> s.billingManager);
        assertEquals("Store setup failed. Please try again later.", Host.dialog().getContentView().getText().toString());
        // After the failure, productsLoaded stays false.
        assertFalse(store.productsLoaded);

        f_2.a(store, true);
        MainActivity main = withFailedSetup(MainActivity.class, m -> m.billingHelper);
        assertTrue(f_2.e(main));
        // The ad container in MainActivity has no child views after its own billing setup fails.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adView)).getChildCount());
    }
}
