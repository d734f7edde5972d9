package app.billing;

import e.b.a.a.e_2;
import e.b.a.a.g_2;

public class BillingSetupListener implements e_2 {

  public final BillingManager manager;

  public BillingSetupListener(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void a(g_2 billingResult) {
    int responseCode = billingResult.a;
    // Only code 0 sets connected and initialized before notifying. Any other code reports status 2
    // with the result's message and leaves both flags unchanged.
    if (responseCode == 0) {
      this.manager.connected = true;
      this.manager.initialized = true;
      if (this.manager.setupListener != null)
        this.manager.setupListener.onSetupFinished(0, null);
    } else {
      if (this.manager.setupListener != null) {
        this.manager.setupListener.onSetupFinished(2,
            billingResult.b);
      }
    }
  }
}
