package app.billing;

import com.google.android.gms.ads.AdListener;

public class AdEventListener extends AdListener {

  public final AdManager manager;

  public AdEventListener(AdManager manager) {
    this.manager = manager;
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    // Error code 3 makes the next resumeBanner send a fresh request.
    if (errorCode == 3) {
      this.manager.needsReload = true;
    }
  }
}
