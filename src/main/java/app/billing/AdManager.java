/*
 * Keeps one shared set of ad state: a banner view, an interstitial and a reload flag. It moves the
 * banner between containers as screens pause and resume. An interstitial is shown only once it has
 * loaded, and each show starts loading the next one. AdEventListener sets needsReload on error
 * code 3, and the next resumeBanner sends one fresh banner request and clears the flag.
 */
package app.billing;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
  /**
   * Created once in the static block, so every caller shares the same ad objects and flags.
   */
  public static AdManager instance;

  public String appId, interstitialId;
  public String adUnitId;
  public AdView adView;
  public InterstitialAd interstitialAd;
  public int counter;
  public boolean needsReload;

  static {
    instance = new AdManager();
  }

  public final void showInterstitial(Context context) {
    if (this.interstitialAd != null) {
      // Show only once the interstitial has loaded
      boolean loaded = this.interstitialAd.isLoaded();
      if (loaded) {
        this.interstitialAd.show();
        // Loading again right after a show gives the next call an ad to show; until that load
        // finishes, isLoaded is false and calls show nothing.
        loadInterstitial(context);
      }
    }
  }

  public final void loadInterstitial(Context context) {
    // Each call replaces the previous interstitial, and the unit id comes from interstitialId,
    // which must be set before this runs.
    this.interstitialAd = new InterstitialAd(context);
    this.interstitialAd.setAdUnitId(interstitialId);
    if (this.interstitialAd == null)
      return;

    this.interstitialAd.loadAd(buildAdRequest());
  }

  public final AdRequest buildAdRequest() {
    AdRequest.Builder builder = new AdRequest.Builder();
    // Each addTestDevice call registers one device id, and requests from those devices are served
    // as test requests.
    builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
    builder.addTestDevice("CBD69C2AB3C9063B5C7DEF5C6094794C");
    builder.addTestDevice("8B735054EDECB43FDECC71282C7054E8");
    builder.addTestDevice("9C5F21A29750BF3CD6330FA141A84816");
    builder.addTestDevice("16674495002CB67F0E9404337D01857D");
    builder.addTestDevice("55DBF62791F6E89310CC057041BBF32A");
    builder.addTestDevice("54914FDA957709C18BA2AB87D4E37B02");
    builder.addTestDevice("B299162CD9C2A8FCF879B02D4DD3ADDB");

    return builder.build();
  }

  public void pauseBanner(Context context, View bannerContainer) {
    // The cast throws ClassCastException unless the container is a LinearLayout.
    LinearLayout bannerBox = (LinearLayout) bannerContainer;
    if (this.adView != null) {
      this.adView.pause();
      resetBannerContainer(bannerBox);
    }
  }

  public final void resetBannerContainer(LinearLayout aView) {
    // If the ad already has a parent view, clear that parent
    LinearLayout adParentView = (LinearLayout) this.adView.getParent();
    if (adParentView != null && adParentView.getChildCount() > 0) {
      // An Android view can have only one parent, so the banner must be detached before
      // resumeBanner adds it to another container.
      adParentView.removeAllViews();
    }

    // Then clear the container
    if (aView.getChildCount() > 0) {
      aView.removeAllViews();
    }
  }

  public void resumeBanner(Context context, View bannerContainer) {
    if (needsReload) {
      this.adView.loadAd(this.buildAdRequest());
      // Clearing the flag after the request limits each reported error to one reload.
      this.needsReload = false;
    }
    LinearLayout bannerBox = (LinearLayout) bannerContainer;
    if (this.adView != null) {
      // Emptying the container first keeps it to a single child, the banner.
      resetBannerContainer(bannerBox);
      this.adView.resume();
      bannerBox.addView(this.adView);
    }
  }


}
