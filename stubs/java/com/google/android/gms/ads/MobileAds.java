// Stand-in for Google Mobile Ads' MobileAds: there is no ad network to set up here, so
// initialisation and the app volume change nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static void setAppVolume(float volume) {
    }
}
