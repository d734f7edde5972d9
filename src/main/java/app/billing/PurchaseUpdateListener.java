/*
 * Turns a SKU details response into one callback on the manager's skuDetailsListener, with status
 * 0 and the list, or status 2 with a message and no list.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class PurchaseUpdateListener implements SkuDetailsResponseListener {

  public final BillingManager manager;

  public PurchaseUpdateListener(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> itemDetailsList) {
    String description = null;

    // The checks run in order, so a lost connection is reported before a bad response code, and
    // that before a null list; the first match sets the message.
    if(!this.manager.connected || this.manager.billingClient == null) {
      description = "Something went wrong. Please try again later";
    }else if(billingResult.getResponseCode() != 0) {
      description = billingResult.getDebugMessage();
    }else if(itemDetailsList == null) {
      description = "Unable to retrieve items";
    }

    if(description != null) {
      if(this.manager.skuDetailsListener != null)
        this.manager.skuDetailsListener.onSkuDetailsLoaded(null,
            2, description);
      return;
    }
    // An empty list counts as success; only a null list is an error.
    if(this.manager.skuDetailsListener != null)
      this.manager.skuDetailsListener.onSkuDetailsLoaded(itemDetailsList,
          0, null);
  }
}
