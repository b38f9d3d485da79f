/*
 * Packs an ad response, app key, cAdId and listener into one Bundle when constructed; build then
 * hands back that filled Bundle.
 */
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
        // Readers must fetch values with these exact string keys.
        bundle.putSerializable("ad", ad)
        bundle.putSerializable("appKey", appKey)
        bundle.putSerializable("cAdId", cAdId)
        // The listener must implement Serializable, or construction fails.
        bundle.putSerializable("listener", listener as Serializable)
    }

    /**
     * Returns the same Bundle instance on every call, so caller edits show in later calls.
     */
    fun build(): Bundle { return bundle }
}
