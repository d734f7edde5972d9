/*
 * Records the billing client's connection result on BillingManager. Response code 0 sets connected
 * and initialized and reports status 0 with no message; any other code leaves the flags unchanged
 * and reports status 2 with the debug message. A disconnect is ignored.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingSetupListener implements BillingClientStateListener {

  public final BillingManager manager;

  public BillingSetupListener(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void onBillingSetupFinished(BillingResult billingResult) {
    int responseCode = billingResult.getResponseCode();
    if (responseCode == 0) {
      this.manager.connected = true;
      this.manager.initialized = true;
      if (this.manager.setupListener != null)
        this.manager.setupListener.onSetupFinished(0, null);
    } else {
      if (this.manager.setupListener != null) {
        this.manager.setupListener.onSetupFinished(2,
            billingResult.getDebugMessage());
      }
    }
  }

  @Override
  public void onBillingServiceDisconnected() {
  }
}
