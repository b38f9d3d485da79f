/*
 * Loads and shows a full-screen ad in two stages. loadAd gathers device fields and, off the main
 * thread, the advertising ID, then encrypts them and sends one ad request. The response arrives in
 * onAdLoadSuccess, which builds a BBAdsInterstitialExternal from the waterfall and waits for it to
 * report a load. The external's events come back through externalListener, which sets the loaded
 * flag and forwards each event to the caller's listener. Call setListener before loadAd, because
 * events that arrive while no listener is set are dropped.
 */
package com.draravel.sdk.android.view.interstitial

import android.app.Activity
import android.os.AsyncTask
import android.os.Build

import com.draravel.sdk.android.api.RetrofitClient
import com.draravel.sdk.android.api.dto.AdResponse
import com.draravel.sdk.android.exception.AppKeyException
import com.draravel.sdk.android.model.TrafficDestination
import com.draravel.sdk.android.security.EasyAESWrapper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException

/**
 * Full-screen ad. loadAd asks the ad server for the waterfall and hands it to a
 * BBAdsInterstitialExternal; show(Activity) shows the first network that has its ad ready.
 */
class BBAdsInterstitial(private val appKey: String, private val trafficDest: TrafficDestination) :
    RetrofitClient.AdRequestListener {

    /**
     * Set only by the external's load report and never cleared, so it stays true after the ad has
     * been shown.
     */
    private var loaded: Boolean = false
    private var listener: BBAdsInterstitialListener? = null
    private var activity: Activity? = null
    private var interstitialExternal: BBAdsInterstitialExternal? = null
    /**
     * Advertising ID from the last loadAd. It is null when Play services could not supply one, and
     * it is passed both in the request and to the external.
     */
    private var cAdId: String? = ""

    interface BBAdsInterstitialListener {
        fun onInterstitialLoaded(ad: BBAdsInterstitial)

        fun onInterstitialLoadFailed(ad: BBAdsInterstitial, message: String)

        fun onInterstitialShown(ad: BBAdsInterstitial)

        fun onInterstitialClicked(ad: BBAdsInterstitial)

        fun onInterstitialDismissed(ad: BBAdsInterstitial)
    }

    /**
     * The only bridge from the external's callbacks to this object's listener. The text arguments
     * are dropped, except on load failure, where the text becomes the message.
     */
    private val externalListener = object : BBAdsInterstitialExternal.BBAdsInterstitialExternalListener {
        override fun onBBAdsAdLoad(text: String) {
            loaded = true
            listener?.onInterstitialLoaded(this@BBAdsInterstitial)
        }

        override fun onBBAdsAdFaildeToLoad(text: String) {
            listener?.onInterstitialLoadFailed(this@BBAdsInterstitial, text)
        }

        override fun onBBAdsAdClick(text: String) {
            listener?.onInterstitialClicked(this@BBAdsInterstitial)
        }

        override fun onBBAdsAdShown(text: String) {
            listener?.onInterstitialShown(this@BBAdsInterstitial)
        }

        override fun onBBAdsAdClose(text: String) {
            listener?.onInterstitialDismissed(this@BBAdsInterstitial)
        }
    }

    fun loadAd(activity: Activity) {
        // Checked before anything else, so an empty key throws AppKeyException on the caller's
        // thread and no request is sent.
        if (appKey.length == 0) { throw AppKeyException() }

        this.activity = activity
        val carri = "??"
        val devi = getDeviceName()
        val nettype = "??"
        val conex = "??"
        val loc = "??"
        val packageName = activity.packageManager.getPackageInfo(activity.packageName, 0).packageName

        // The advertising ID lookup blocks, so it runs in doInBackground; the request is sent
        // from onPostExecute.
        object : AsyncTask<Void, Void, String>() {
            /**
             * Each of the three Play-services failures is only printed and leaves info null, so
             * the request still goes out with a null ID.
             */
            override fun doInBackground(vararg params: Void?): String? {
                var info: AdvertisingIdClient.Info? = null
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(activity)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return info?.id
            }

            /**
             * Runs on the main thread and sends one request. DIRECT_MONETIZATION uses the
             * getNaasAd endpoint and every other destination uses getAd; both answer through
             * onAdLoadSuccess or onError on this object.
             */
            override fun onPostExecute(advertId: String?) {
                cAdId = advertId
                val data =
                    EasyAESWrapper.encryptInterstitialParam(
                        appKey,
                        packageName,
                        carri,
                        devi,
                        nettype,
                        conex,
                        loc,
                        cAdId,
                        trafficDest
                    )

                if (trafficDest == TrafficDestination.DIRECT_MONETIZATION) {
                    RetrofitClient.getNaasAd(data, this@BBAdsInterstitial)
                } else {
                    RetrofitClient.getAd(data, this@BBAdsInterstitial)
                }
            }
        }.execute()
    }

    /**
     * Example: manufacturer "acme" with model "acme x1" gives "Acme x1", because the model already
     * starts with the manufacturer. Manufacturer "acme" with model "Z5" gives "Acme Z5".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model.replaceFirstChar { it.uppercase() }
        } else {
            manufacturer.replaceFirstChar { it.uppercase() } + " " + model
        }
    }

    /**
     * Uses the activity stored by the last loadAd. Each successful response builds a new external
     * that replaces the earlier one, so show only reaches the latest response.
     */
    override fun onAdLoadSuccess(adResponse: AdResponse) {
        val external = BBAdsInterstitialExternal(activity, null, 0)
        // The external's listener is static and its constructor clears it, so it is set after
        // construction and before Initialize, which may already report a load.
        external.setBBAdsExternalListener(externalListener)
        interstitialExternal = external
        external.Initialize(
            adResponse.ad.waterFall,
            adResponse.ad.identifiers,
            adResponse.ad.pixel,
            adResponse.ad.iframe,
            cAdId,
            adResponse,
            this
        )
    }

    /**
     * A failed request reaches the caller as a load failure carrying the HTTP or network message;
     * loaded is left as it was.
     */
    override fun onError(message: String) {
        listener?.onInterstitialLoadFailed(this, message)
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * Returns quietly while no response has built an external yet. It does not check loaded before
     * calling showInterstitial.
     */
    fun show(activity: Activity) {
        val external = interstitialExternal ?: return
        // Another interstitial may have taken the static listener since this one loaded.
        external.setBBAdsExternalListener(externalListener)
        external.showInterstitial()
    }

    fun setListener(listener: BBAdsInterstitialListener) {
        this.listener = listener
    }
}
