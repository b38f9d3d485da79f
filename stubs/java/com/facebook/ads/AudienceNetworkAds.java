// Stand-in for Facebook Audience Network's AudienceNetworkAds: there is no ad network to set up
// here, so initialising only remembers that it was done.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private static boolean initialized = false;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        // Set at once, unlike the real SDK, which initialises asynchronously.
        initialized = true;
    }
}
