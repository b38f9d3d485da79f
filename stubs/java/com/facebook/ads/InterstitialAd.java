// Stand-in for Facebook Audience Network's InterstitialAd: no ad network can be reached here; every
// load answers AdError.NO_FILL, so there is never an ad to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    // The answer comes later on the main thread.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    // No load ever fills, so no ad is ever ready.
    public boolean isAdLoaded() {
        return false;
    }

    // Without a loaded ad there is nothing to show.
    public boolean show() {
        return false;
    }
}
