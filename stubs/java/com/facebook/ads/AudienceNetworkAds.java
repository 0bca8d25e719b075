// Stand-in for Facebook Audience Network's AudienceNetworkAds: SDK initialisation. Nothing is
// contacted; initialisation only records that it happened.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
