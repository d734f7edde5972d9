package com.evderio.gitabitanplus;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import d.s.a.k_2;

import app.listener.StorePremiumClickListener;
import app.ui.adapters.TitledIconAdapter;
import app.ui.base.BaseActivity;
import app.billing.BillingManager;
import app.shared.core.billing.SkuDetailsResponseHandler;
import app.model.CardItem;

import e.b.a.a.BillingClient;
import e.b.a.a.BillingClientImpl;
import e.b.a.a.BillingFlowParams;
import e.b.a.a.BillingResult;
import e.b.a.a.Purchase;
import e.b.a.a.SkuDetails;
import e.b.a.a.a0;
import e.b.a.a.m_2;
import e.b.a.a.n;
import e.b.a.a.p;
import e.b.a.a.u;
import e.b.a.a.y;
import e.g.a.IconicsDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StoreActivity extends BaseActivity implements BillingManager.SetupListener, BillingManager.SkuDetailsListener, BillingManager.PurchaseListener, BillingManager.QueryListener {
    public TextView statusText;
    public Button purchaseButton;
    public boolean premiumPurchased;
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
        promoIcon.a(FontAwesome.Icon.faw_crown);
        int color = d.h.b.a.a(promoIcon.a_4, R.color.yellow);
        promoIcon.a(color);
        promoIcon.c(100);
        promoImage.setImageDrawable(promoIcon);

        purchaseButton = findViewById(R.id.purchase_button);
        statusText = findViewById(R.id.status_text);
        statusText.setText("");
        purchaseButton.setOnClickListener(new StorePremiumClickListener(this));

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
        progress.setItemAnimator(new k_2());
        progress.setAdapter(new TitledIconAdapter(context, features));

        ArrayList<String> skus = new ArrayList<>();
        skus.add("com.evderio.gitabitanplus.premiumpack");
        billingManager = new BillingManager(this, skus);
        billingManager.setupListener = this;
        billingManager.skuDetailsListener = this;
        billingManager.queryListener = this;
        billingManager.purchaseListener = this;

        showProgress();

        logSelectContent("page_opened", "store");
    }

    public void onPremium(View view) {
        if (productsLoaded && !premiumPurchased) {
            logSelectContent("page_action", "purchase_premium_started");

            // Launches the billing flow for the SKU stored in the button's tag
            BillingManager manager = billingManager;
            SkuDetails details = (SkuDetails) view.getTag();
            boolean connected = manager.isConnected;
            String sku = null;
            BillingManager.PurchaseListener listener;
            String errorMessage;
            if (connected && manager.billingClient != null) {
                BillingFlowParams flowParams = new BillingFlowParams();
                flowParams.a = null;
                flowParams.b = null;
                flowParams.e = null;
                flowParams.c = null;
                flowParams.d = null;
                flowParams.f = 0;
                flowParams.g = details;
                flowParams.h = false;
                BillingClient billingClient = manager.billingClient;
                Activity activity = manager.activity;
                BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
                BillingResult result;
                finished: {
                    reportResult: {
                        serviceDisconnected: {
                            if (clientImpl.a()) {
                                SkuDetails typeDetails = flowParams.g;
                                String skuType;
                                if (typeDetails == null) {
                                    skuType = null;
                                } else {
                                    skuType = typeDetails.b.optString("type");
                                }
                                SkuDetails skuDetails = flowParams.g;
                                if (skuDetails != null) {
                                    sku = skuDetails.b.optString("productId");
                                }
                                SkuDetails rewardDetails = flowParams.g;
                                int hasRewardToken;
                                if (rewardDetails != null && rewardDetails.b.has("rewardToken")) {
                                    hasRewardToken = 1;
                                } else {
                                    hasRewardToken = 0;
                                }
                                if (sku == null) {
                                    e.b.a.b.a.b("BillingClient", "Please fix the input params. SKU can't be null.");
                                    result = u.k;
                                } else if (skuType == null) {
                                    e.b.a.b.a.b("BillingClient", "Please fix the input params. SkuType can't be null.");
                                    result = u.l;
                                } else if (skuType.equals("subs") && !clientImpl.j) {
                                    e.b.a.b.a.b("BillingClient", "Current client doesn't support subscriptions.");
                                    result = u.p;
                                } else {
                                    int hasOldSku;
                                    if (flowParams.c != null) {
                                        hasOldSku = 1;
                                    } else {
                                        hasOldSku = 0;
                                    }
                                    if (hasOldSku != 0 && !clientImpl.k) {
                                        e.b.a.b.a.b("BillingClient",
                                                "Current client doesn't support subscriptions update.");
                                        result = u.q;
                                    } else {
                                        if (((!flowParams.h && flowParams.b == null && flowParams.a == null && flowParams.e == null && flowParams.f == 0
                                                && flowParams.g.a() == null ? 0 : 1) == 0 || clientImpl.l) && (hasRewardToken == 0 || clientImpl.l)) {
                                            e.b.a.b.a.a("BillingClient",
                                                    "Constructing buy intent for " + sku + ", item type: " + skuType);
                                            Callable callable;
                                            if (clientImpl.l) {
                                                boolean supportsV9 = clientImpl.n;
                                                boolean pendingPurchasesEnabled = clientImpl.r;
                                                Bundle extraParams = new Bundle();
                                                extraParams.putString("playBillingLibraryVersion", clientImpl.b);
                                                int prorationMode = flowParams.f;
                                                if (prorationMode != 0) {
                                                    extraParams.putInt("prorationMode", prorationMode);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.b)) {
                                                    extraParams.putString("accountId", flowParams.b);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.e)) {
                                                    extraParams.putString("obfuscatedProfileId", flowParams.e);
                                                }
                                                if (flowParams.h) {
                                                    extraParams.putBoolean("vr", true);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.c)) {
                                                    extraParams.putStringArrayList("skusToReplace",
                                                            new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                                                }
                                                if (!TextUtils.isEmpty(flowParams.d)) {
                                                    extraParams.putString("oldSkuPurchaseToken", flowParams.d);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.a)) {
                                                    extraParams.putString("developerId", flowParams.a);
                                                }
                                                if (supportsV9 && pendingPurchasesEnabled) {
                                                    extraParams.putBoolean("enablePendingPurchases", true);
                                                }
                                                if (!rewardDetails.b.optString("skuDetailsToken").isEmpty()) {
                                                    extraParams.putString("skuDetailsToken",
                                                            rewardDetails.b.optString("skuDetailsToken"));
                                                }
                                                if (!TextUtils.isEmpty(rewardDetails.a())) {
                                                    extraParams.putString("skuPackageName", rewardDetails.a());
                                                }
                                                if (hasRewardToken != 0) {
                                                    extraParams.putString("rewardToken", rewardDetails.b.optString("rewardToken"));
                                                    int childDirected = clientImpl.f;
                                                    if (childDirected != 0) {
                                                        extraParams.putInt("childDirected", childDirected);
                                                    }
                                                    int underAgeOfConsent = clientImpl.g;
                                                    if (underAgeOfConsent != 0) {
                                                        extraParams.putInt("underAgeOfConsent", underAgeOfConsent);
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(clientImpl.t)) {
                                                    extraParams.putString("accountName", clientImpl.t);
                                                }
                                                int apiVersion = clientImpl.n ? 9 : flowParams.h ? 7 : 6;
                                                callable = new n(clientImpl, apiVersion, sku, skuType, extraParams);
                                            } else {
                                                callable = hasOldSku != 0 ? new m_2(clientImpl, flowParams, sku) : new p(clientImpl, sku, skuType);
                                            }
                                            Future future = clientImpl.a(callable, 5000L, null);
                                            try {
                                                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                int responseCode = e.b.a.b.a.b(buyIntentBundle, "BillingClient");
                                                String debugMessage = e.b.a.b.a.a(buyIntentBundle, "BillingClient");
                                                if (responseCode != 0) {
                                                    e.b.a.b.a.b("BillingClient",
                                                            "Unable to buy item, Error response code: " + responseCode);
                                                    BillingResult.Builder builder = BillingResult.a();
                                                    builder.a = responseCode;
                                                    builder.b = debugMessage;
                                                    result = builder.a();
                                                    clientImpl.a(result);
                                                    break finished;
                                                }
                                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                                intent.putExtra("result_receiver", clientImpl.u_2);
                                                intent.putExtra("BUY_INTENT",
                                                        (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                                activity.startActivity(intent);
                                            } catch (TimeoutException | CancellationException ex) {
                                                e.b.a.b.a.b("BillingClient",
                                                        "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                                                result = u.o;
                                                break reportResult;
                                            } catch (Exception ex) {
                                                e.b.a.b.a.b("BillingClient",
                                                        "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                                                break serviceDisconnected;
                                            }
                                            result = u.m;
                                            break finished;
                                        }
                                        e.b.a.b.a.b("BillingClient",
                                                "Current client doesn't support extra params for buy intent.");
                                        result = u.h;
                                    }
                                }
                                break reportResult;
                            }
                        }
                        result = u.n;
                    }
                    clientImpl.a(result);
                }
                if (result.a == 0) {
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
        hideProgress();
        if (responseCode == 2) {
            showDialog("Store setup failed. Please try again later.");
            return;
        }
        // Queries the details of the configured in-app SKUs
        BillingManager manager = billingManager;
        BillingManager.SkuDetailsListener skuDetailsListener = manager.skuDetailsListener;
        if (skuDetailsListener != null) {
            skuDetailsListener.onCancelled();
        }
        List skuList = manager.skuList;
        ArrayList skus = new ArrayList<>(skuList);
        BillingClient billingClient = manager.billingClient;
        SkuDetailsResponseHandler responseHandler = new SkuDetailsResponseHandler(manager);
        BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
        BillingResult result;
        if (!clientImpl.a()) {
            result = u.n;
        } else if (TextUtils.isEmpty("inapp")) {
            e.b.a.b.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = u.g;
        } else {
            if (clientImpl.a(new y(clientImpl, "inapp", skus, null, responseHandler), 30000L, new a0(responseHandler)) != null) {
                return;
            }
            result = clientImpl.b();
        }
        responseHandler.a(result, null);
    }

    @Override
    public void onCancelled() {
        showProgress();
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skus, int response, String debugMessage) {
        hideProgress();
        if (response == 2) {
            showDialog("Store setup failed. Please try again later.");
            return;
        }
        productsLoaded = true;
        for (SkuDetails details : skus) {
            if (details.b.optString("productId").equals("com.evderio.gitabitanplus.premiumpack")) {
                String price = details.b.optString("price");
                purchaseButton.setText(price);
                purchaseButton.setTag(details);
                statusText.setText("One time payment.\nPurchase will be linked to your current Google Play account");
            }
        }

        billingManager.queryPurchases();
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchases, int response, String debugMessage) {
        for (Purchase purchase : purchases) {
            handlePurchase(purchase);
        }
    }

    @Override
    public void onPurchase(Purchase purchase, int response, String debugMessage) {
        if (response == 2) {
            showDialog("Purchase failed. Please try again later.");
            return;
        }
        logSelectContent("page_action", "purchase_completed_" + purchase.c());
        Bundle event = new Bundle();
        analytics.a("ecommerce_purchase", event);

        if (purchase.c().equals("com.evderio.gitabitanplus.premiumpack")) {
            reportPurchase(purchase);
            handlePurchase(purchase);
        }
    }

    public final void handlePurchase(Purchase purchase) {
        purchase.c();
        if (purchase.c().equalsIgnoreCase("com.evderio.gitabitanplus.premiumpack")) {
            if (purchase.a() == 2) {
                showDialog("Your purchase is pending, please follow the instructions sent to you to complete the purchase.");
                purchaseButton.setText("Pending");
                purchaseButton.setEnabled(false);
                statusText.setText("Purchase is linked to your current Google Play account");
                return;
            }

            premiumPurchased = purchase.a() == 1;
            if (premiumPurchased) {
                // Sets the "type" user property to "premium"
                FirebaseAnalytics firebaseAnalytics = this.analytics;
                if (firebaseAnalytics.c) {
                    firebaseAnalytics.b.a(null, "type", "premium", false);
                } else {
                    firebaseAnalytics.a.o().a("app", "type", (Object) "premium", false);
                }
                purchaseButton.setText("Purchased");
                purchaseButton.setEnabled(false);
                statusText.setText("Purchase is linked to your current Google Play account");
            }
        }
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
        billingManager.endConnection();
        super.onDestroy();
    }

}
