package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import e.b.a.a.a;
import e.b.a.a.b;
import e.b.a.a.c0;
import e.b.a.a.c_2;
import e.b.a.a.d_2;
import e.b.a.a.f0;
import e.b.a.a.g_2;
import e.b.a.a.h_2;
import e.b.a.a.i_2;
import e.b.a.a.j_2;
import e.b.a.a.o;
import e.b.a.a.u;
import e.b.a.a.w;
import e.b.a.a.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Receives purchase updates through a(g_2, List) and sends them on to whichever listener fields
 * are set; every listener may be null and is checked before each call.
 */
public class BillingManager implements i_2 {


    public Activity activity;
    public SkuDetailsListener skuDetailsListener;
    public PurchaseListener purchaseListener;
    public QueryListener queryListener;
    public c_2 billingClient;
    public boolean connected;
    public boolean initialized;
    public SetupListener setupListener;
    public List<String> skuList;


    //constructor
    public BillingManager(Activity activity, List<String> skuList) {

        this.activity = activity;
        this.skuList = skuList;
        // This check runs after both fields are assigned, so a null activity still throws before
        // any connection attempt starts.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        d_2 client = new d_2(null, true, 0, activity, this, 0);
        billingClient = client;

        // Connects the billing client to the Play Store billing service
        BillingStateListener stateListener = new BillingStateListener(this);
        g_2 result;
        // State a_4 is read only when the first check fails; per the log texts, 1 means connecting
        // and 3 means closed for good.
        if (client.a()) {
            e.b.a.b.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = u.m;
        } else {
            int connectionState = client.a_4;
            if (connectionState == 1) {
                e.b.a.b.a.b("BillingClient", "Client is already in the process of connecting to billing service.");
                result = u.d;
            } else if (connectionState == 3) {
                e.b.a.b.a.b("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                result = u.n;
            } else {
                // Marking the state as 1 before binding makes a second attempt in this window take
                // the "already connecting" branch.
                client.a_4 = 1;
                w broadcastManager = client.d;
                x receiverManager = broadcastManager.b;
                Context context = broadcastManager.a_4;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The flag keeps the receiver registered at most once per receiverManager.
                if (!receiverManager.b) {
                    context.registerReceiver(receiverManager.c.b, filter);
                    receiverManager.b = true;
                }
                e.b.a.b.a.a("BillingClient", "Starting in-app billing setup.");
                client.i = client.new a(stateListener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = client.e_4.getPackageManager().queryIntentServices(intent, 0);
                // Only the first resolved service is tried, and only when it belongs to
                // com.android.vending.
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(componentName);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. On a successful bind the
                            // constructor returns without reporting a result to stateListener
                            // here.
                            if (client.e_4.bindService(bindIntent, client.i, 1)) {
                                e.b.a.b.a.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        e.b.a.b.a.b("BillingClient", message);
                    }
                }
                // Every failed bind path falls through to here, and the state goes back to 0 so
                // that state 1 is not left behind.
                client.a_4 = 0;
                e.b.a.b.a.a("BillingClient", "Billing service unavailable on device.");
                result = u.c;
            }
        }
        stateListener.a(result);
    }


    public final void acknowledgePurchase(h_2 purchase) {
        if (connected && billingClient != null) {
            // optBoolean defaults to true, so a purchase without an "acknowledged" key is never
            // acknowledged here.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                String purchaseToken = purchase.b();
                a params = new a(null);
                params.a = null;
                params.b = purchaseToken;

                c_2 clientRef = billingClient;
                b acknowledgeListener = new b() {};
                d_2 client = (d_2) clientRef;
                g_2 result;
                if (!client.a()) {
                    result = u.n;
                } else if (TextUtils.isEmpty(params.b)) {
                    e.b.a.b.a.b("BillingClient", "Please provide a valid purchase token.");
                    result = u.i;
                } else if (!client.n) {
                    result = u.b;
                } else {
                    // The call is given a 30000 ms (30 s) limit; a non-null Future means the work
                    // was queued, so no result is built here.
                    if ((Future) client.a(new c0(client, params, acknowledgeListener), 30000L,
                            new f0(acknowledgeListener)) != null) {
                        return;
                    }
                    result = client.b();
                }
                // The response code is read but nothing is done with it, so acknowledgement
                // failures are silent.
                int responseCode = result.a;
            }
        }
    }


    public void queryPurchases() {
        // The listener is reset before the connection check, so it is cleared even when the query
        // then fails.
        if (queryListener != null) queryListener.reset();

        if (connected && billingClient != null) {

            d_2 client = (d_2) billingClient;
            h_2.a queryPurchase;
            if (!client.a()) {
                queryPurchase = new h_2.a(u.n, null);
            } else if (TextUtils.isEmpty("inapp")) {
                e.b.a.b.a.b("BillingClient", "Please provide a valid SKU type.");
                queryPurchase = new h_2.a(u.g, null);
            } else {
                // Both the queued call and the wait are limited to 5000 ms. A timeout or
                // cancellation maps to u.o, and any other exception maps to u.j.
                Future future = client.a(new o(client, "inapp"), 5000L, null);
                try {
                    queryPurchase = (h_2.a) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException exception) {
                    queryPurchase = new h_2.a(u.o, null);
                } catch (Exception exception) {
                    queryPurchase = new h_2.a(u.j, null);
                }
            }
            List<h_2> queryPurchases = queryPurchase.a;

            // Only code 0 with a list counts as success. Purchases are acknowledged only when a
            // queryListener is set, and only after it has been notified.
            if (queryPurchase.b.a == 0 && queryPurchases != null) {


                if (queryListener != null) {
                    queryListener.onPurchasesQueried(queryPurchases, 0, null);
                    for (h_2 purchase : queryPurchases) {
                        acknowledgePurchase(purchase);
                    }
                }
            } else if (queryListener != null) {
                // successful query without a purchase list
                if (queryPurchase.b.a == 0)
                    queryListener.onPurchasesQueried(new ArrayList<h_2>(), 0, null);
                else
                    queryListener.onPurchasesQueried(null, 2, "Unable to fetch purchase");
            }
            return;
        }

        // Reached when not connected or when there is no client. The listener gets code 2 and no
        // list.
        if (queryListener != null) {
            queryListener.onPurchasesQueried(null, 2, "Something went wrong. Please try again later");
        }
    }

    public void endConnection() {
        if (connected && billingClient != null) {
            d_2 client = (d_2) billingClient;
            try {
                client.d.a();
                if (client.i != null) {
                    client.i.a();
                }
                // Unbinding needs both client.i and client.h; client.i is cleared only when the
                // unbind happens.
                if (client.i != null && client.h != null) {
                    e.b.a.b.a.a("BillingClient", "Unbinding from service.");
                    client.e_4.unbindService(client.i);
                    client.i = null;
                }
                client.h = null;
                if (client.s != null) {
                    client.s.shutdownNow();
                    client.s = null;
                }
            } catch (Exception exception) {
                String description = String.valueOf(exception);
                e.b.a.b.a.b("BillingClient",
                        new StringBuilder(description.length() + 48)
                                .append("There was an exception while ending connection: ")
                                .append(description)
                                .toString());
            } finally {
                // This runs even if a step above throws, so the client always ends in state 3,
                // which the constructor reports as closed and not reusable.
                client.a_4 = 3;
            }
        }
    }


    @Override
    public void a(g_2 billingResult, List<h_2> purchases) {
        // Code 0 with a list notifies and acknowledges each purchase. Code 1 is passed through as
        // 1, and every other code becomes 2 with the result's message.
        if (billingResult.a == 0 && purchases != null) {
            for (h_2 purchase : purchases) {

                if (purchaseListener != null) {
                    purchaseListener.onPurchase(purchase, 0, null);
                    acknowledgePurchase(purchase);
                }
            }
        } else if (billingResult.a == 1) {
            if (purchaseListener != null) {
                purchaseListener.onPurchase(null, 1, billingResult.b);
            }
        } else {
            if (purchaseListener != null) {
                purchaseListener.onPurchase(null, 2, billingResult.b);
            }
        }


    }


    public interface PurchaseListener {
        public void onPurchase(h_2 purchase, int resultCode, String error);
        public void onFailure();
    }

    public interface SetupListener {
        public void onSetupFinished(int resultCode, String error);



    }

    public interface QueryListener {
        public void onPurchasesQueried(List<h_2> purchases, int resultCode, String error);

        public void reset();
    }


    public interface SkuDetailsListener {
        public void onSkuDetailsLoaded(List<j_2> skuDetailList, int resultCode, String error);

        public void onCancelled();
    }
}
