// Stand-in for Facebook Audience Network's NativeAd: the app only declares fields of this type;
// since no ad network can be reached here, none is ever made.
package com.facebook.ads;

public class NativeAd implements Ad {

    private NativeAd() {
    }
}
