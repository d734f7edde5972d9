// Stand-in for Google Mobile Ads (not served here): initialisation only keeps the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static volatile String appId;

    private MobileAds() {}

    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }
}
