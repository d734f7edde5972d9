// Stand-in for Google Mobile Ads (not served here): ad events, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {}
}
