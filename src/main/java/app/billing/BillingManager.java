/*
 * Wraps a Play Billing client tied to one activity. The constructor builds the client with this
 * object as its purchase listener and starts connecting. queryPurchases fetches owned purchases on
 * demand, and onPurchasesUpdated handles purchases the library pushes. Both paths report to an
 * optional listener with result code 0 for success, 1 for a user cancel and 2 for a failure, then
 * acknowledge what they delivered. Service calls only run while connected is true and the client
 * exists.
 */
package app.billing;

import android.app.Activity;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives purchase updates through onPurchasesUpdated(BillingResult, List) and sends them on to
 * whichever listener fields are set; every listener may be null and is checked before each call.
 */
public class BillingManager implements PurchasesUpdatedListener {


    public Activity activity;
    public SkuDetailsListener skuDetailsListener;
    public PurchaseListener purchaseListener;
    public QueryListener queryListener;
    public BillingClient billingClient;
    /**
     * This is the guard for every service call in this class, yet nothing in this class sets it.
     */
    public boolean connected;
    public boolean initialized;
    public SetupListener setupListener;
    public List<String> skuList;


    //constructor
    public BillingManager(Activity activity, List<String> skuList) {

        this.activity = activity;
        this.skuList = skuList;
        // The check comes before the client builder, which takes the activity as its context.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        // setListener(this) routes every purchase the library reports to onPurchasesUpdated.
        BillingClient client = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient = client;

        // Connects the billing client to the Play Store billing service
        BillingSetupListener stateListener = new BillingSetupListener(this);
        // startConnection returns at once, and the connection callbacks reach the
        // BillingSetupListener, which holds this manager.
        client.startConnection(stateListener);
    }


    /**
     * The purchase must be non-null whenever connected is true, because it is read without a
     * check. While disconnected this does nothing, so the purchase stays unacknowledged until it
     * is delivered again.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        if (connected && billingClient != null) {
            // Only a purchase not yet acknowledged is acknowledged here.
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

                BillingClient clientRef = billingClient;
                // The result is not acted on, so acknowledgement failures are silent.
                AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                };
                clientRef.acknowledgePurchase(params, acknowledgeListener);
            }
        }
    }


    public void queryPurchases() {
        // Resetting first clears the listener even when the query below cannot run.
        if (queryListener != null) queryListener.reset();

        if (connected && billingClient != null) {

            Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases("inapp");
            List<Purchase> queryPurchases = queryPurchase.getPurchasesList();

            // If response code 0 comes back with two purchases, the listener gets both with code
            // 0, and then each one is acknowledged. If code 0 comes back with a null list, the
            // listener gets an empty list. Any other code gives null with code 2. Acknowledgement
            // only happens when queryListener is set.
            if (queryPurchase.getBillingResult().getResponseCode() == 0 && queryPurchases != null) {


                if (queryListener != null) {
                    queryListener.onPurchasesQueried(queryPurchases, 0, null);
                    for (Purchase purchase : queryPurchases) {
                        acknowledgePurchase(purchase);
                    }
                }
            } else if (queryListener != null) {
                // successful query without a purchase list
                if (queryPurchase.getBillingResult().getResponseCode() == 0)
                    queryListener.onPurchasesQueried(new ArrayList<Purchase>(), 0, null);
                else
                    queryListener.onPurchasesQueried(null, 2, "Unable to fetch purchase");
            }
            // This return stops the not-connected error below from also firing after a query
            // result.
            return;
        }

        if (queryListener != null) {
            // This is reached only when disconnected or when the client is null.
            queryListener.onPurchasesQueried(null, 2, "Something went wrong. Please try again later");
        }
    }

    public void endConnection() {
        // connected is left unchanged, so it still reads true after the connection ends.
        if (connected && billingClient != null) {
            billingClient.endConnection();
        }
    }


    /**
     * In the billing library, code 0 is OK and code 1 is USER_CANCELED. Three purchases give three
     * onPurchase calls, each followed by acknowledgement. Code 0 with a null list falls to the
     * code 2 branch. Without a purchaseListener, nothing is acknowledged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {

                if (purchaseListener != null) {
                    purchaseListener.onPurchase(purchase, 0, null);
                    acknowledgePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            if (purchaseListener != null) {
                purchaseListener.onPurchase(null, 1, billingResult.getDebugMessage());
            }
        } else {
            if (purchaseListener != null) {
                purchaseListener.onPurchase(null, 2, billingResult.getDebugMessage());
            }
        }


    }


    /**
     * The purchase is set only with result code 0. For codes 1 and 2 it is null and error holds
     * the library's debug message.
     */
    public interface PurchaseListener {
        public void onPurchase(Purchase purchase, int resultCode, String error);
        public void onPurchaseFlowLaunched();
    }

    public interface SetupListener {
        public void onSetupFinished(int resultCode, String error);



    }

    /**
     * reset is called at the start of every queryPurchases, before any onPurchasesQueried call.
     */
    public interface QueryListener {
        public void onPurchasesQueried(List<Purchase> purchases, int resultCode, String error);

        public void reset();
    }


    public interface SkuDetailsListener {
        public void onSkuDetailsLoaded(List<SkuDetails> skuDetailList, int resultCode, String error);

        public void onCancelled();
    }
}
