package app.billing;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;

import e.f.b.b.a.d_2;
import e.f.b.b.a.g_2;
import e.f.b.b.a.j_2;
import e.f.b.b.f.a.ff2;

/**
 * There is one shared instance, created when the class loads. It holds the banner and interstitial
 * state.
 */
public class AdManager {
  public static AdManager instance;

  public String appId, interstitialId;
  public String adUnitId;
  public g_2 adView;
  public j_2 interstitialAd;
  public int counter;
  public boolean needsReload;

  static {
    instance = new AdManager();
  }

  /**
   * Nothing happens until the interstitial reports loaded. After showing, a new one is requested
   * so that one is ready next time.
   */
  public final void showInterstitial(Context context) {
    if (this.interstitialAd != null) {
      // Show only once the interstitial has loaded
      ff2 adImpl = this.interstitialAd.a;
      boolean loaded = false;
      try {
        if (adImpl.e_4 != null) {
          loaded = adImpl.e_4.a0();
        }
      } catch (RemoteException ex) {
        // A RemoteException is logged, and the ad is treated as not loaded.
        e.f.b.b.c.q.f_2.e("#008 Must be called on the main UI thread.", ex);
      }
      if (loaded) {
        this.interstitialAd.a();
        loadInterstitial(context);
      }
    }
  }

  public final void loadInterstitial(Context context) {
    this.interstitialAd = new j_2(context);
    this.interstitialAd.a(adUnitId);
    if (this.interstitialAd == null)
      return;

    this.interstitialAd.a(buildAdRequest());
  }

  public final d_2 buildAdRequest() {
    d_2.a builder = new d_2.a();
    builder.a.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
    builder.a.d.add("CB2A3DCACF86EEF336191A2D6C84070C");
    builder.a.d.add("8B784560F6F0BD0340924365B1AD764A");
    builder.a.d.add("9CE334CB2D91BDBDCDEC0E14EFBB740F");
    builder.a.d.add("16E8417711AEB479AB60787CA01C6103");
    builder.a.d.add("554DE5E98BF2B91DFFD00DFC5F483D24");
    builder.a.d.add("54BF0D53F45A790F4C41B26244009E46");
    builder.a.d.add("B2C180CC4D9BEEEE7454C39B8343DBE3");

    return new d_2(builder, null);
  }

  public void showBanner(Context context, View bannerContainer) {
    LinearLayout bannerBox = (LinearLayout) bannerContainer;
    if (this.adView != null) {
      this.adView.a();
      resetBannerContainer(bannerBox);
    }
  }

  /**
   * A View can have only one parent, so the ad is detached from its previous parent before it is
   * added to the container again.
   */
  public final void resetBannerContainer(LinearLayout aView) {
    // If the ad already has a parent view, clear that parent
    LinearLayout adParentView = (LinearLayout) this.adView.getParent();
    if (adParentView != null && adParentView.getChildCount() > 0) {
      adParentView.removeAllViews();
    }

    // Then clear the container
    if (aView.getChildCount() > 0) {
      aView.removeAllViews();
    }
  }

  public void loadBanner(Context context, View bannerContainer) {
    // A pending reload sends a new request before the banner is reattached. Clearing the flag
    // makes this happen once per error.
    if (needsReload) {
      this.adView.a(this.buildAdRequest());
      this.needsReload = false;
    }
    LinearLayout bannerBox = (LinearLayout) bannerContainer;
    if (this.adView != null) {
      resetBannerContainer(bannerBox);
      this.adView.b();
      bannerBox.addView(this.adView);
    }
  }


}
