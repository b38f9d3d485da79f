// Stand-in for Google Mobile Ads' AdListener: the callbacks an AdView or InterstitialAd reports to.
// Here only onAdFailedToLoad is ever called, since every load answers no fill.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
