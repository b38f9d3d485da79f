// Stand-in for Facebook Audience Network's AdListener: the callbacks a banner reports to. Here only
// onError is ever called, since every load answers no fill.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
