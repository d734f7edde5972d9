// Stand-in for Google Play Billing (not served here): a billing client with no store behind it.
// It answers unpaid: purchases start empty and a purchase flow completes nothing. Only a test's
// own call to deliverPurchaseForTest makes a purchase exist. Products come from catalogue.json.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fakes the Play billing client over state shared by every instance: setup always answers OK,
 * nothing ever calls onBillingServiceDisconnected, and newBuilder ignores its Context.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {}
    }

    // Shared by all clients, like the store account on a device.
    private static final Object LOCK = new Object();
    private static final List<Purchase> OWNED = new ArrayList<Purchase>();
    private static final List<BillingClient> FLOWS_OPEN = new ArrayList<BillingClient>();

    private final PurchasesUpdatedListener listener;
    private boolean connecting;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { return this; }

        /**
         * Builds even with no listener set and without a call to enablePendingPurchases, whereas
         * the library's build() throws IllegalArgumentException in either case.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    public boolean isReady() {
        synchronized (LOCK) { return ready; }
    }

    /**
     * A client closed by endConnection can connect again here, whereas a closed client of the
     * library cannot be reused.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        synchronized (LOCK) { connecting = true; }
        // Answered later: callers assign their listeners after constructing.
        post(new Runnable() {
            @Override public void run() {
                synchronized (LOCK) {
                    if (!connecting) return; // ended before the answer
                    ready = true;
                }
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        synchronized (LOCK) {
            connecting = false;
            ready = false;
            FLOWS_OPEN.remove(this);
        }
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        post(new Runnable() {
            @Override public void run() {
                List<SkuDetails> found = new ArrayList<SkuDetails>();
                if (!isReady()) {
                    responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), found);
                    return;
                }
                for (SkuDetails details : loadCatalogue()) {
                    if (params.getSkusList().contains(details.getSku())
                            && details.getType().equals(params.getSkuType())) {
                        found.add(details);
                    }
                }
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    /** Answers OK when the flow is shown; the flow itself completes nothing. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        synchronized (LOCK) {
            if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
            if (params == null || params.getSkuDetails() == null) return result(BillingResponseCode.DEVELOPER_ERROR);
            if (!FLOWS_OPEN.contains(this)) FLOWS_OPEN.add(this);
            return result(BillingResponseCode.OK);
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (LOCK) {
            if (!ready) {
                return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<Purchase>());
            }
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<Purchase>(OWNED));
        }
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        post(new Runnable() {
            @Override public void run() {
                int code;
                synchronized (LOCK) {
                    Purchase owned = ready ? findOwned(params.getPurchaseToken()) : null;
                    if (!ready) {
                        code = BillingResponseCode.SERVICE_DISCONNECTED;
                    } else if (owned == null) {
                        code = BillingResponseCode.ITEM_NOT_OWNED;
                    } else {
                        owned.markAcknowledged();
                        code = BillingResponseCode.OK;
                    }
                }
                ackListener.onAcknowledgePurchaseResponse(result(code));
            }
        });
    }

    /** Test hook: the purchase is now owned, and every connected client with a flow open is told. */
    public static void deliverPurchaseForTest(final Purchase purchase) {
        List<BillingClient> toTell;
        synchronized (LOCK) {
            if (findOwned(purchase.getPurchaseToken()) == null) OWNED.add(purchase);
            toTell = new ArrayList<BillingClient>();
            for (BillingClient client : FLOWS_OPEN) {
                if (client.ready && client.listener != null) toTell.add(client);
            }
            FLOWS_OPEN.removeAll(toTell); // a flow completes once
        }
        for (final BillingClient client : toTell) {
            post(new Runnable() {
                @Override public void run() {
                    List<Purchase> list = new ArrayList<Purchase>();
                    list.add(purchase);
                    client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), list);
                }
            });
        }
    }

    /** Test hook: no purchases owned, no flows open. */
    public static void resetForTest() {
        synchronized (LOCK) {
            OWNED.clear();
            FLOWS_OPEN.clear();
        }
    }

    private static Purchase findOwned(String token) {
        for (Purchase p : OWNED) {
            if (p.getPurchaseToken().equals(token)) return p;
        }
        return null;
    }

    private static List<SkuDetails> loadCatalogue() {
        InputStream in = BillingClient.class.getResourceAsStream("catalogue.json");
        if (in == null) throw new IllegalStateException("billing stand-in: catalogue.json not on the class path");
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), "UTF-8"));
            List<SkuDetails> list = new ArrayList<SkuDetails>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new SkuDetails(array.getJSONObject(i).toString()));
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("billing stand-in: bad catalogue.json", e);
        } finally {
            try { in.close(); } catch (IOException ignored) { }
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
