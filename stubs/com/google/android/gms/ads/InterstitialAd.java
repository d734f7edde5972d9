// Stand-in for Google Mobile Ads (not served here): an interstitial that never loads unless a test
// calls setLoadForTest(true); show() of a loaded ad only counts it.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private static volatile boolean loadForTest;
    public static int shownForTest;

    private boolean loaded;

    public InterstitialAd(Context context) {}

    public static void setLoadForTest(boolean load) { loadForTest = load; }

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest request) {
        if (!loadForTest) return;
        loaded = true;
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        if (!loaded) return;
        loaded = false;
        synchronized (InterstitialAd.class) { shownForTest++; }
    }
}
