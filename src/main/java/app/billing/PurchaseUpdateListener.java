package app.billing;

import e.b.a.a.g_2;
import e.b.a.a.j_2;
import e.b.a.a.k_2;

import java.util.List;

public class PurchaseUpdateListener implements k_2 {

  public final BillingManager manager;

  public PurchaseUpdateListener(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void a(g_2 billingResult, List<j_2> itemDetailsList) {
    String description = null;

    // The checks run in order and the first failure wins. A failure sends a null list with status
    // 2. Success sends the list with status 0, even when the list is empty.
    if(!this.manager.connected || this.manager.billingClient == null) {
      description = "Something went wrong. Please try again later";
    }else if(billingResult.a != 0) {
      description = billingResult.b;
    }else if(itemDetailsList == null) {
      description = "Unable to retrieve items";
    }

    if(description != null) {
      if(this.manager.skuDetailsListener != null)
        this.manager.skuDetailsListener.onSkuDetailsLoaded(null,
            2, description);
      return;
    }
    if(this.manager.skuDetailsListener != null)
      this.manager.skuDetailsListener.onSkuDetailsLoaded(itemDetailsList,
          0, null);
  }
}
