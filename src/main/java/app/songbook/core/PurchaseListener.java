package app.songbook.core;

import com.android.billingclient.api.Purchase;
import com.evderio.gitabitanplus.MainActivity;

import app.billing.BillingManager;

import e.f.b.b.c.q.f_2;

import java.util.List;

public class PurchaseListener implements BillingManager.QueryListener {
    public final MainActivity activity;

    public PurchaseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesQueried(List<Purchase> purchases, int resultCode, String error) {
        // A failed query (code 2, no list) keeps the saved premium state.
        if (purchases != null) {
            boolean premium = false;
            for (Purchase purchase : purchases) {
                // A pending purchase is not premium yet.
                if (purchase.getSku().equals("com.evderio.gitabitanplus.premiumpack")
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    premium = true;
                }
            }
            f_2.a(activity.context, premium);
        }
        // setupAds does nothing for a premium user (f_2.e).
        MainActivity.setupAds(activity);
    }

    @Override
    public void reset() {

    }
}
