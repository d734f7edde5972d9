// Stand-in for Google Mobile Ads (not served here): a banner size in dp; it keeps nothing.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public AdSize(int width, int height) {
    }
}
