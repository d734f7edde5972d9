// Stand-in for Google Mobile Ads (not served here): an ad request; it only keeps its test device ids.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private final List<String> testDeviceIds;

    private AdRequest(List<String> testDeviceIds) { this.testDeviceIds = testDeviceIds; }

    public static class Builder {
        private final List<String> testDeviceIds = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) { testDeviceIds.add(deviceId); return this; }

        public AdRequest build() { return new AdRequest(new ArrayList<String>(testDeviceIds)); }
    }
}
