/*
 * Shows the premium store screen and drives an in-app purchase through BillingManager, registering
 * itself as that manager's setup, SKU-details, query and purchase listener. onCreate builds the
 * feature list and shows progress. onSetupFinished asks Google Play Billing for details of the
 * single premium SKU, and onSkuDetailsLoaded prices the button, stores the SkuDetails in its tag
 * and then asks for existing purchases, which go to handlePurchase. A button press launches the
 * billing flow from that tag, and the results come back through onPurchase. The productsLoaded and
 * premiumPurchased flags gate onPremium, so it acts only once details are loaded and no purchase
 * is owned.
 */
package com.evderio.gitabitanplus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import app.listener.StorePremiumClickListener;
import app.ui.adapters.TitledIconAdapter;
import app.ui.base.BaseActivity;
import app.billing.BillingManager;
import app.billing.PurchaseUpdateListener;
import app.model.CardItem;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity implements BillingManager.SetupListener, BillingManager.SkuDetailsListener, BillingManager.PurchaseListener, BillingManager.QueryListener {
    public TextView statusText;
    public Button purchaseButton;
    /**
     * Set only in handlePurchase from the purchase state; it stays false for pending purchases
     * and, once true, blocks onPremium.
     */
    public boolean premiumPurchased;
    /**
     * Set in onSkuDetailsLoaded for any response other than 2, even when no returned SKU matched
     * the premium one.
     */
    public boolean productsLoaded;
    public BillingManager billingManager;
    
    @Override
    public int getLayoutResId() {
        return R.layout.store_activity;
    }

    @Override
    public String getToolbarTitle() {
        return "Store";
    }
    
    @Override
    public void onPermissionGranted(int requestCode) {
    
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ImageView promoImage = findViewById(R.id.icon);
        IconicsDrawable promoIcon = new IconicsDrawable(context);
        promoIcon.icon(FontAwesome.Icon.faw_crown);
        int color = ContextCompat.getColor(context, R.color.yellow);
        promoIcon.color(color);
        promoIcon.sizeDp(100);
        promoImage.setImageDrawable(promoIcon);

        purchaseButton = findViewById(R.id.purchase_button);
        statusText = findViewById(R.id.status_text);
        statusText.setText("");
        purchaseButton.setOnClickListener(new StorePremiumClickListener(this));

        // Five fixed feature rows, each with a null third argument and the "faw_check" icon name,
        // shown by TitledIconAdapter in a vertical list.
        ArrayList<CardItem> features = new ArrayList<>();
        features.add(new CardItem(
                getString(R.string.store_gacha),
                getString(R.string.store_gacha_desc),
                null,
                "faw_check"
        ));
        features.add(new CardItem(
                getString(R.string.store_audio),
                getString(R.string.store_audio_desc),
                null,
                "faw_check"
        ));
        features.add(new CardItem(
                getString(R.string.store_appearance),
                getString(R.string.store_appearance_desc),
                null,
                "faw_check"
        ));
        features.add(new CardItem(
                getString(R.string.store_disable_ads),
                getString(R.string.store_disable_ads_desc),
                null,
                "faw_check"
        ));
        features.add(new CardItem(
                getString(R.string.store_lite),
                getString(R.string.store_lite_desc),
                null,
                "faw_check"
        ));

        RecyclerView progress = findViewById(R.id.progress_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        progress.setLayoutManager(layoutManager);
        progress.setItemAnimator(new DefaultItemAnimator());
        progress.setAdapter(new TitledIconAdapter(context, features));

        // This is the only SKU requested; the same string is compared in onSkuDetailsLoaded,
        // onPurchase and handlePurchase, so changing it means changing all four places.
        ArrayList<String> skus = new ArrayList<>();
        skus.add("com.evderio.gitabitanplus.premiumpack");
        billingManager = new BillingManager(this, skus);
        // All four listener fields point back to this activity; onPremium and onSetupFinished read
        // them back from the manager rather than calling these methods directly.
        billingManager.setupListener = this;
        billingManager.skuDetailsListener = this;
        billingManager.queryListener = this;
        billingManager.purchaseListener = this;

        // The spinner stays up until onSetupFinished hides it.
        showProgress();

        logSelectContent("page_opened", "store");
    }

    public void onPremium(View view) {
        if (productsLoaded && !premiumPurchased) {
            logSelectContent("page_action", "purchase_premium_started");

            // Launches the billing flow for the SKU stored in the button's tag
            BillingManager manager = billingManager;
            // The tag holds the SkuDetails that onSkuDetailsLoaded set for the premium SKU.
            SkuDetails details = (SkuDetails) view.getTag();
            boolean connected = manager.connected;
            BillingManager.PurchaseListener listener;
            String errorMessage;
            // There are three outcomes. A launch returning code 0 notifies onPurchaseFlowLaunched
            // and stops. Any other code, or no connected client, reports code 2 through
            // onPurchase, which shows the generic purchase-failed dialog; the error message passed
            // along is not displayed, because onPurchase ignores debugMessage. With no
            // purchaseListener, failures are dropped.
            if (connected && manager.billingClient != null) {
                BillingClient billingClient = manager.billingClient;
                Activity activity = manager.activity;
                BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
                if (result.getResponseCode() == 0) {
                    BillingManager.PurchaseListener launchListener = manager.purchaseListener;
                    if (launchListener != null) {
                        launchListener.onPurchaseFlowLaunched();
                    }
                    return;
                }
                listener = manager.purchaseListener;
                if (listener == null) {
                    return;
                }
                errorMessage = "Cannot start purchase flow.";
            } else {
                listener = manager.purchaseListener;
                if (listener == null) {
                    return;
                }
                errorMessage = "Something went wrong. Please try again later.";
            }
            listener.onPurchase(null, 2, errorMessage);
        }
    }

    @Override
    public void onSetupFinished(int responseCode, String debugMessage) {
        // Hides the progress shown in onCreate; only code 2 counts as failure, and every other
        // code goes on to the SKU query.
        hideProgress();
        if (responseCode == 2) {
            showDialog("Store setup failed. Please try again later.");
            return;
        }
        // Queries the details of the configured in-app SKUs
        BillingManager manager = billingManager;
        // This listener is this activity, so the call lands in onCancelled and shows progress
        // again until onSkuDetailsLoaded hides it.
        BillingManager.SkuDetailsListener skuDetailsListener = manager.skuDetailsListener;
        if (skuDetailsListener != null) {
            skuDetailsListener.onCancelled();
        }
        List skuList = manager.skuList;
        ArrayList skus = new ArrayList<>(skuList);
        BillingClient billingClient = manager.billingClient;
        // The PurchaseUpdateListener built around the manager receives the asynchronous
        // SKU-details response.
        PurchaseUpdateListener responseHandler = new PurchaseUpdateListener(manager);
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build(), responseHandler);
    }

    @Override
    public void onCancelled() {
        showProgress();
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skus, int response, String debugMessage) {
        hideProgress();
        // Uses the same code-2 check as setup; on failure productsLoaded stays false, so button
        // presses keep doing nothing.
        if (response == 2) {
            showDialog("Store setup failed. Please try again later.");
            return;
        }
        productsLoaded = true;
        // Only the premium SKU's entry sets the price label, the tag and the status text; other
        // entries are skipped.
        for (SkuDetails details : skus) {
            if (details.getSku().equals("com.evderio.gitabitanplus.premiumpack")) {
                String price = details.getPrice();
                purchaseButton.setText(price);
                purchaseButton.setTag(details);
                statusText.setText("One time payment.\nPurchase will be linked to your current Google Play account");
            }
        }

        // Owned purchases are checked only after details load, so handlePurchase can replace the
        // price label with Pending or Purchased.
        billingManager.queryPurchases();
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchases, int response, String debugMessage) {
        // The response code and message are not checked; an empty list leaves the button showing
        // the price.
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    @Override
    public void onPurchase(Purchase purchase, int response, String debugMessage) {
        // Code 2 arrives from the billing callbacks and also from onPremium's own failure
        // branches.
        if (response == 2) {
            showDialog("Purchase failed. Please try again later.");
            return;
        }
        // Logs the SKU appended to the action name, for example
        // purchase_completed_com.evderio.gitabitanplus.premiumpack, then an ecommerce_purchase
        // event with an empty bundle.
        logSelectContent("page_action", "purchase_completed_" + purchase.getSku());
        Bundle event = new Bundle();
        analytics.logEvent("ecommerce_purchase", event);

        if (purchase.getSku().equals("com.evderio.gitabitanplus.premiumpack")) {
            // Only the premium SKU is reported and then applied to the screen.
            reportPurchase(purchase);
            handlePurchase(purchase);
        }
    }

    public final void handlePurchase(Purchase purchase) {
        purchase.getSku();
        // Compared case-insensitively here, unlike the exact equals used in onSkuDetailsLoaded and
        // onPurchase.
        if (purchase.getSku().equalsIgnoreCase("com.evderio.gitabitanplus.premiumpack")) {
            // Purchase state 2 is handled as pending. The button is disabled with the label
            // Pending, and the method returns before premiumPurchased changes or the final call
            // runs.
            if (purchase.getPurchaseState() == 2) {
                showDialog("Your purchase is pending, please follow the instructions sent to you to complete the purchase.");
                purchaseButton.setText("Pending");
                purchaseButton.setEnabled(false);
                statusText.setText("Purchase is linked to your current Google Play account");
                return;
            }

            // Any state other than 1 leaves premiumPurchased false, so the button keeps its price
            // and stays enabled.
            premiumPurchased = purchase.getPurchaseState() == 1;
            if (premiumPurchased) {
                // Sets the "type" user property to "premium"
                FirebaseAnalytics firebaseAnalytics = this.analytics;
                firebaseAnalytics.setUserProperty("type", "premium");
                purchaseButton.setText("Purchased");
                purchaseButton.setEnabled(false);
                statusText.setText("Purchase is linked to your current Google Play account");
            }
        }
        // Runs for every purchase that is not pending, including purchases of other SKUs, and
        // passes the current premiumPurchased value.
        e.f.b.b.c.q.f_2.a(context, premiumPurchased);
    }

    @Override
    public void onPurchaseFlowLaunched() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {
        // Ends the billing connection before the base teardown; billingManager is assigned in
        // onCreate.
        billingManager.endConnection();
        super.onDestroy();
    }

}
