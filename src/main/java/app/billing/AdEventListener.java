package app.billing;

public class AdEventListener extends e.f.b.b.a.b {

  public final AdManager manager;

  public AdEventListener(AdManager manager) {
    this.manager = manager;
  }

  @Override
  public void a(int errorCode) {
    // Error code 3 makes the next loadBanner send a fresh request.
    if (errorCode == 3) {
      this.manager.needsReload = true;
    }
  }
}
