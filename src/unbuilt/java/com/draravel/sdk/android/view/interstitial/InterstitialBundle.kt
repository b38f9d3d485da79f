package com.draravel.sdk.android.view.interstitial

import android.os.Bundle
import com.draravel.sdk.android.api.dto.AdResponse
import java.io.Serializable

class InterstitialBundle(
    ad: AdResponse,
    appKey: String,
    cAdId: String,
    listener: BBAdsInterstitialActivity.BBAdsInterstitialActivityListener) {

    private val bundle = Bundle()

    init {
        // The cast throws ClassCastException at construction if the AdResponse instance is not
        // Serializable.
        bundle.putSerializable("ad", ad as Serializable)
        bundle.putSerializable("appKey", appKey)
        bundle.putSerializable("cAdId", cAdId)
        // Same here: the listener must implement Serializable, or construction fails.
        bundle.putSerializable("listener", listener as Serializable)
    }

    /**
     * Returns the same Bundle each call, not a copy.
     */
    fun build(): Bundle { return bundle }
}
