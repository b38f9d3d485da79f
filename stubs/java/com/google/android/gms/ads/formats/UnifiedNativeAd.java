// Stand-in for Google Mobile Ads' UnifiedNativeAd: the app only holds fields and lists of this
// type; since no ad network can be reached here, none is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
