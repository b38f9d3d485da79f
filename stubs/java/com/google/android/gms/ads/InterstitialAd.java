// Stand-in for Google Mobile Ads' (pre-20) InterstitialAd: no ad network can be reached here; every
// load answers no fill, so there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // The answer comes later on the main thread, to whatever listener is set by then.
    public void loadAd(AdRequest adRequest) {
        // No ad unit ID is needed here, unlike the SDK, which throws.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    // No load ever fills, so no ad is ever ready.
    public boolean isLoaded() {
        return false;
    }

    // Without a loaded ad there is nothing to show, as in the real SDK.
    public void show() {
    }
}
