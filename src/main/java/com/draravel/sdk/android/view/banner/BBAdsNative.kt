/*
 * Builds a native ad whose text, image links and click target are fetched from the ad service and
 * then exposed through getters instead of being drawn. loadAd reads the advertising ID on a
 * background thread, encrypts it with the app key, package name, size, device name and traffic
 * destination, and sends the request. The result comes back through onAdLoadSuccess or onError,
 * which update the stored fields and notify the optional BBAdsNativeListener. The advertising ID
 * stored in cAdId, plus adId, are reused by the show and click reports, so those are meaningful
 * only after a load completes.
 */
package com.draravel.sdk.android.view.banner

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.AsyncTask
import android.os.Build
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.draravel.sdk.android.api.RetrofitClient
import com.draravel.sdk.android.api.dto.AdResponse
import com.draravel.sdk.android.exception.AppKeyException
import com.draravel.sdk.android.model.TrafficDestination
import com.draravel.sdk.android.security.EasyAESWrapper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import kotlin.properties.Delegates

class BBAdsNative : BBAdsAd, RetrofitClient.AdRequestListener, ViewTreeObserver.OnGlobalLayoutListener {

    private
    var size = AdSize.BANNER_NATIVE

    private
    var trafficDest: com.draravel.sdk.android.model.TrafficDestination = TrafficDestination.MONETIZATION

    private
    var attr_trafficDest: Int = 0
    private
    var mAdImage = ""
    private
    var mAdImage2 = ""
    private
    var mAdImage3 = ""
    private
    var mAdImage4 = ""
    private
    var mAdImage5 = ""
    private
    var mTitle = ""
    private
    var mDescription = ""
    private
    var mCallToAction: String = ""
    private
    var mLink = ""
    private
    var mTextoAnuncio = ""
    private
    /**
     * Delegates.notNull makes getImagesInterval throw IllegalStateException if it is read before
     * the first successful load.
     */
    var mImageInterval by Delegates.notNull<Int>()

    private
    var gpsLocationListener: LocationListener? = null
    private
    var networkLocationListener: LocationListener? = null

    private
    var attr_adSize: Int = 0

    private
    var gpsLocation: Location? = null
    private
    var networkLocation: Location? = null
    private
    var listener: BBAdsNativeListener? = null
    private
    var loaded = false
    private
    var adNetWorkToForce = 0
    private
    var cAdId: String? = ""

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Values other than 1, 2 or 3 keep the MONETIZATION default.
        when (attr_trafficDest) {
            1 -> trafficDest = TrafficDestination.CROSS_PROMOTION
            2 -> trafficDest = TrafficDestination.MONETIZATION
            3 -> trafficDest = TrafficDestination.DIRECT_MONETIZATION
        }
    }

    constructor(context: Context) : this(context, null)


    constructor(context: Context, appKey: String) : this(context) {
        attr_appKey = appKey
    }

    constructor(context: Context, appKey: String, trafficDest: Int) : this(context, appKey) {
        this.attr_trafficDest = trafficDest
        // the delegating constructor ran before the value was known, so map it here
        when (attr_trafficDest) {
            1 -> this.trafficDest = TrafficDestination.CROSS_PROMOTION
            2 -> this.trafficDest = TrafficDestination.MONETIZATION
            3 -> this.trafficDest = TrafficDestination.DIRECT_MONETIZATION
        }
    }
    @Throws(PackageManager.NameNotFoundException::class)
    override fun loadAd() {
        // Checked before anything else, so a missing key fails at once and no background work
        // starts.
        if (attr_appKey.isEmpty()) {
            throw AppKeyException()
        }

        // The load callbacks arrive later, after the background step.
        loaded = true

        val carrier = "??"

        val deviceName = getDeviceName()

        val conectionType = "??"
        val networkType = "??"
        val location = "??"

        // getPackageInfo throws NameNotFoundException if the package cannot be found, which is why
        // loadAd declares it.
        val packageName = context.packageManager.getPackageInfo(
                context.packageName,
                0
        ).packageName

        object : AsyncTask<Void, Void, String>() {
            /**
             * Fetching the advertising ID can block, so it must stay off the main thread.
             */
            override fun doInBackground(vararg params: Void): String? {
                var adInfo: AdvertisingIdClient.Info? = null
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // If any exception above left adInfo null, the !! throws a NullPointerException
                // that is caught here, so id comes back null rather than crashing.
                var id: String? = null
                try {
                    id = adInfo!!.id
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

                return id
            }

            /**
             * Runs on the main thread after doInBackground; a null advertId is stored and
             * encrypted as is.
             */
            override fun onPostExecute(advertId: String?) {
                cAdId = advertId
                val encryptedParam = EasyAESWrapper.encryptBannerParam(
                        attr_appKey, packageName, size,
                        carrier, deviceName, networkType, conectionType,
                        location, cAdId,
                        trafficDest
                )
                // DIRECT_MONETIZATION requests go to getNaasAd and every other destination goes to
                // getAd; both report back to this object through onAdLoadSuccess or onError.
                if (trafficDest == TrafficDestination.DIRECT_MONETIZATION) {
                    RetrofitClient.getNaasAd(encryptedParam, this@BBAdsNative)
                } else {
                    RetrofitClient.getAd(encryptedParam, this@BBAdsNative)
                }
            }
        }.execute()
    }
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // For example, manufacturer "Abc" with model "Abc 5" gives "Abc 5", while manufacturer
        // "abc" with model "Z9" gives "abc Z9", capitalized to "Abc Z9".
        return (if (model.startsWith(manufacturer, ignoreCase = true)) {
            model
        } else {
            "$manufacturer $model"
        }).capitalize()
    }
    fun getImage1() = mAdImage
    fun getImage2() = mAdImage2
    fun getImage3() = mAdImage3
    fun getImage4() = mAdImage4
    fun getImage5() = mAdImage5
    fun getTitle() = mTitle
    fun getDescription() = mDescription
    fun getCallToAction() = mCallToAction
    fun getTextoAnuncio() = mTextoAnuncio
    fun getImagesInterval() = mImageInterval
    fun getLink() = mLink

    /**
     * Only forwards the click to the listener; sending the click report is left to reportClick.
     */
    fun onClick() {
        listener?.onNativeClicked(this)


    }

    override fun onAdLoadSuccess(adResponse: AdResponse) {
        // All fields are copied before the listener is called, so the getters already return the
        // new values inside onNativeLoaded.
        adId = adResponse.adId
        mAdImage = adResponse.ad.image
        mAdImage2 = adResponse.ad.image2
        mAdImage3 = adResponse.ad.image3
        mAdImage4 = adResponse.ad.image4
        mAdImage5 = adResponse.ad.image5
        mTitle = adResponse.ad.title
        mDescription = adResponse.ad.description
        mCallToAction = adResponse.ad.callToAction
        mTextoAnuncio = "Anuncio"
        mImageInterval = adResponse.ad.imageInterval
        mLink = adResponse.ad.link
        listener?.onNativeLoaded(this)
        // A show is reported as soon as the data arrives, using the adId set just above.
        reportShow(adId)
    }

    override fun onGlobalLayout() {
        //  report a show
        reportShow(adId)

        // Removing the listener right after the first layout pass keeps this report from repeating
        // on later layouts.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * Encrypts the app key, package name, given ad ID and stored advertising ID, then hands them
     * to RetrofitClient.
     */
    private fun reportShow(adId: String) {
        val packageName = context.packageManager.getPackageInfo(
                context.packageName,
                0
        ).packageName
        val encryptedData = EasyAESWrapper.encryptReportData(attr_appKey, packageName, adId, cAdId)
        RetrofitClient.reportShow(encryptedData)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun reportClick() {
        val packageName = context.packageManager.getPackageInfo(
                context.packageName,
                0
        ).packageName
        // Sends whatever adId and cAdId the last completed load left behind.
        val encryptedData = EasyAESWrapper.encryptReportData(attr_appKey, packageName, adId, cAdId)
        RetrofitClient.reportClick(encryptedData)
    }

    override     fun onError(message: String) {
        // With no listener set, the failure message is dropped.
        listener?.onNativeLoadFailed(this, message)

    }

    private fun setAppKey(appKey: String) {
        attr_appKey = appKey
    }

    /**
     * Set this before loadAd, because callbacks that arrive while no listener is set are not
     * replayed.
     */
    fun setListener(listener: BBAdsNativeListener) {
        this.listener = listener
    }

    fun destroy() {
        // Once the listener is cleared, callbacks that arrive after this are ignored.
        listener = null
        ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
    }



    /**
     * Receives the three outcomes of this ad; each call passes the BBAdsNative instance so its
     * getters can be read.
     */
    interface BBAdsNativeListener {

        fun onNativeLoaded(banner: BBAdsNative)

        fun onNativeLoadFailed(ad: BBAdsNative, message: String)

        fun onNativeClicked(ad: BBAdsNative)
    }
}
