/*
 * A view that asks the ad server for an ad and shows it either as a flipper of up to five images
 * or inside an external banner container. Construction inflates the layout, picks size and traffic
 * destination from XML attributes or constructor integers, and sizes the five images to match.
 * loadAd reads the advertising id on a worker thread, encrypts the request fields with
 * EasyAESWrapper and sends them through RetrofitClient, which answers through onAdLoadSuccess or
 * onError. Cross-promotion responses fill the images directly and report a show after the next
 * layout pass, while other destinations hand the response to a BBAdsBannerExternal. Size, adaptive
 * and destination setters throw once loadAd has run, so they must be called first.
 */
package com.draravel.sdk.android.view.banner

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.draravel.sdk.android.R
import com.draravel.sdk.android.api.RetrofitClient
import com.draravel.sdk.android.api.dto.AdResponse
import com.draravel.sdk.android.exception.AdSizeException
import com.draravel.sdk.android.exception.AppKeyException
import com.draravel.sdk.android.exception.TrafficDestinationException
import com.draravel.sdk.android.model.TrafficDestination
import com.draravel.sdk.android.security.EasyAESWrapper
import com.draravel.sdk.android.util.dpToPx
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException

/**
 * View class used to display image banner ads.
 *
 * This class must be added to layout views:
 *  ```
 * <com.draravel.sdk.android.view.banner.BBAdsBanner
 *  android:layout_width="wrap_content"
 *  android:layout_height="wrap_content" />
 * ```
 *
 * Ad loading it's perform after invoking loadAd() method:
 * banner.loadAd()
 *
 * You can check the different ad sizes that this view class supports in the [AdSize] class.
 *
 * This class must not be used as a static resource.
 */
class BBAdsBanner : BBAdsAd, RetrofitClient.AdRequestListener,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set at the start of loadAd and never cleared, since it is private and nothing here resets
     * it; from then on setTrafficDestination, setTryAdaptative and setAdSize throw, even if the
     * load fails.
     */
    private var loaded: Boolean = false
    /**
     * Passed on to BBAdsBannerExternal only when true, and only for non-cross-promotion responses.
     */
    private var admobTestMode: Boolean = false
    /**
     * When above zero, the external banner is loaded with loadDirect(this value) instead of
     * load(); zero means no network is forced.
     */
    private var adNetWorkToForce: Int = 0

    /**
     * Null until setListener is called; every callback checks it first, and destroy sets it back
     * to null.
     */
    private var listener: BBAdsBannerListener? = null

    //
    // private properties
    //
    private var size: AdSize = AdSize.BANNER_320x50

    /**
     * Filled only when the external banner reports a load; it stays null for cross-promotion ads.
     */
    private var admobBanner: AdView? = null
    /**
     * Decides both the endpoint in loadAd (getNaasAd for DIRECT_MONETIZATION, getAd otherwise) and
     * whether onAdLoadSuccess shows the images itself.
     */
    private var trafficDest: TrafficDestination = TrafficDestination.CROSS_PROMOTION
    /**
     * Set together with nWitdh by setTryAdaptative, and only when enabling; both go unchanged to
     * BBAdsBannerExternal.
     */
    private var bTryAdaptative: Boolean = false
    private var nWitdh: Int = 300
    /**
     * Starts empty and is replaced in onPostExecute by the advertising id, or by null when it
     * could not be read; it is sent with the ad request and with every show and click report.
     */
    private var cAdId: String? = ""

    //
    // private variables for the layout loader implementation
    //
    private var attr_adSize: Int = 0
    /**
     * Raw attribute value: 1, 2 and 3 select a destination, and any other value, including the
     * absent default 0, keeps CROSS_PROMOTION.
     */
    private var attr_trafficDest: Int = 0


    //
    // GPS and NETWORK LOCATION objects
    //
    private var networkLocation: Location? = null
    private var gpsLocation: Location? = null
    private var networkLocationListener: LocationListener? = null
    private var gpsLocationListener: LocationListener? = null

    private var mImageInterval: Int = 0

    //
    // "NATIVE AD" VIEW FIELDS
    //
    private var mAdImage: ImageView? = null
    private var mAdImage2: ImageView? = null
    private var mAdImage3: ImageView? = null
    private var mAdImage4: ImageView? = null
    private var mAdImage5: ImageView? = null
    private var mTextoAnuncio: TextView? = null
    private var mAdFlipper: ViewFlipper? = null
    /**
     * Container that receives the external banner; each size or adaptive setter reassigns it, so
     * the last call before the response arrives wins.
     */
    private var mBannerExternal: RelativeLayout? = null

    //
    // INNER INTERFACE LISTENER
    //

    interface BBAdsBannerListener {
        /**
         * Called when an ad has successfully been loaded in the banner.
         */
        fun onBannerLoaded(banner: BBAdsBanner)

        /**
         * Called when an ad fails to load in the banner.
         */
        fun onBannerLoadFailed(ad: BBAdsBanner, message: String)

        /**
         * Called when a clickable portion of the ad banner has been clicked.
         */
        fun onBannerClicked(ad: BBAdsBanner)
    }

    //
    // INIT METHODS AND CONSTRUCTORS
    //
    constructor(context: Context) : this(context, null)

    /**
     * Layout constructor, also reached by the code constructors with null attrs, in which case
     * every attribute read falls back to its default.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.bbads_banner, this)

        // at this point, the layout XML is loaded and the attributes are ready for pulling data out of them.
        val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.BBAdsBanner, 0, 0)

        // The finally block recycles the TypedArray even if a read throws.
        try {
            // attr_appKey is inherited from BBAdsAd; a missing attribute gives an empty key, which
            // loadAd rejects.
            attr_appKey = arr.getString(R.styleable.BBAdsBanner_bbAds_AppKey) ?: ""
            attr_adSize = arr.getInteger(R.styleable.BBAdsBanner_bbAds_adSize, 0)
            attr_trafficDest = arr.getInteger(R.styleable.BBAdsBanner_bbAds_TrafficDestination, 0)
        } finally {
            arr.recycle()
        }

        mAdFlipper = findViewById(R.id.ad_flipper)
        mAdImage = findViewById(R.id.ad_image)
        mAdImage2 = findViewById(R.id.ad_image2)
        mAdImage3 = findViewById(R.id.ad_image3)
        mAdImage4 = findViewById(R.id.ad_image4)
        mAdImage5 = findViewById(R.id.ad_image5)
        mTextoAnuncio = findViewById(R.id.titlechi)

        // Values 1 to 4 choose a size; 0 (attribute absent) or any other value keeps the
        // BANNER_320x50 default.
        when (attr_adSize) {
            1 -> size = AdSize.BANNER_300x250
            2 -> size = AdSize.BANNER_320x100
            3 -> size = AdSize.BANNER_320x50
            4 -> size = AdSize.BANNER_300x500
        }

        // Default container, kept only if the size matches none of the four checks below.
        mBannerExternal = findViewById(R.id.banner_external_300x250)

        if (size == AdSize.BANNER_300x250) mBannerExternal = findViewById(R.id.banner_external_300x250)
        if (size == AdSize.BANNER_320x100) mBannerExternal = findViewById(R.id.banner_external_320x100)
        if (size == AdSize.BANNER_300x500) mBannerExternal = findViewById(R.id.banner_external_300x500)
        if (size == AdSize.BANNER_320x50) mBannerExternal = findViewById(R.id.banner_external_320x50)

        when (attr_trafficDest) {
            1 -> trafficDest = TrafficDestination.CROSS_PROMOTION
            2 -> trafficDest = TrafficDestination.MONETIZATION
            3 -> trafficDest = TrafficDestination.DIRECT_MONETIZATION
        }

        // All five images get the same size in dp converted by dpToPx, so for BANNER_300x250 each
        // becomes dpToPx(300) by dpToPx(250).
        val imageParams: ViewGroup.LayoutParams = (mAdImage as View).getLayoutParams()
        imageParams.width = dpToPx(size.width())
        imageParams.height = dpToPx(size.height())
        (mAdImage as View).setLayoutParams(imageParams)

        val imageParams2: ViewGroup.LayoutParams = (mAdImage2 as View).getLayoutParams()
        imageParams2.width = dpToPx(size.width())
        imageParams2.height = dpToPx(size.height())
        (mAdImage2 as View).setLayoutParams(imageParams2)

        val imageParams3: ViewGroup.LayoutParams = (mAdImage3 as View).getLayoutParams()
        imageParams3.width = dpToPx(size.width())
        imageParams3.height = dpToPx(size.height())
        (mAdImage3 as View).setLayoutParams(imageParams3)

        val imageParams4: ViewGroup.LayoutParams = (mAdImage4 as View).getLayoutParams()
        imageParams4.width = dpToPx(size.width())
        imageParams4.height = dpToPx(size.height())
        (mAdImage4 as View).setLayoutParams(imageParams4)

        val imageParams5: ViewGroup.LayoutParams = (mAdImage5 as View).getLayoutParams()
        imageParams5.width = dpToPx(size.width())
        imageParams5.height = dpToPx(size.height())
        (mAdImage5 as View).setLayoutParams(imageParams5)
    }

    /**
     * The chained constructor runs with null attrs and sets attr_appKey to an empty string first,
     * which this call then replaces.
     */
    constructor(context: Context, appKey: String) : this(context) {
        setAppKey(appKey)
    }

    /**
     * These values come after the layout constructor has already read the attributes, so the size
     * and destination are chosen from them here, with the same values as the layout attributes.
     */
    constructor(context: Context, appKey: String, size: Int, trafficDest: Int) : this(context, appKey) {
        // setAdSize does not throw here because loadAd cannot have run yet, and it also reselects
        // the container and resizes the images; values outside 1 to 4 leave BANNER_320x50 from the
        // attribute constructor.
        attr_adSize = size
        attr_trafficDest = trafficDest
        when (attr_adSize) {
            1 -> setAdSize(AdSize.BANNER_300x250)
            2 -> setAdSize(AdSize.BANNER_320x100)
            3 -> setAdSize(AdSize.BANNER_320x50)
            4 -> setAdSize(AdSize.BANNER_300x500)
        }
        when (attr_trafficDest) {
            1 -> this.trafficDest = TrafficDestination.CROSS_PROMOTION
            2 -> this.trafficDest = TrafficDestination.MONETIZATION
            3 -> this.trafficDest = TrafficDestination.DIRECT_MONETIZATION
        }
    }

    //
    // METHODS
    //

    /**
     * Requests an ad from the Ad server. If the request succeeds and is filled,
     * then one of the listeners' methods [BBAdsBannerListener.onBannerLoaded] or
     * [BBAdsBannerListener.onBannerLoadFailed] are invoked.
     *
     * The app key should not be empty.
     *
     * @throws AppKeyException - if the app key is empty
     */
    override fun loadAd() {
        // The check runs before loaded is set, so a rejected call leaves the setters usable.
        if( attr_appKey.length == 0 ) { throw AppKeyException() }

        loaded = true
        var carri = "??"
        val devi = getDeviceName()
        var nettype = "??"
        var conex = "??"
        var loc = "??"
        var packageName = context.packageManager.getPackageInfo(context.packageName, 0).packageName
        Log.d("cadid","cadid ${System.currentTimeMillis()}")

        // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs in
        // doInBackground; onPostExecute then builds and sends the request back on the main thread.
        object: AsyncTask<Void, Void, String>(){
            override fun doInBackground(vararg params: Void?): String? {
                var info: AdvertisingIdClient.Info? = null
                // Any of the three caught failures leaves info null.
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                var id: String? = null
                // With info null the !! throws and the catch keeps id null, so the request is
                // still sent, with a null advertising id.
                try {
                    id = info!!.id
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
                return id
            }

            override fun onPostExecute(advertId: String?) {
                // Kept in the field so later show and click reports carry the same id.
                cAdId = advertId
                val data =
                    EasyAESWrapper.encryptBannerParam(
                        attr_appKey,
                        packageName,
                        size,
                        carri,
                        devi,
                        nettype,
                        conex,
                        loc,
                        cAdId,
                        trafficDest
                    )

                // Both calls answer through this view's AdRequestListener methods, onAdLoadSuccess
                // or onError.
                if (trafficDest == TrafficDestination.DIRECT_MONETIZATION) {
                    RetrofitClient.getNaasAd(data, this@BBAdsBanner)
                } else {
                    RetrofitClient.getAd(data, this@BBAdsBanner)
                }
            }

        }.execute()
    }

    /**
     * For manufacturer "abc" and model "ABC Z1" the model already starts with the manufacturer,
     * ignoring case, so the result is "ABC Z1"; for model "z1" it is "Abc z1", because capitalize
     * only uppercases the first character.
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

    //
    // ADD ID LISTENER AND ACTION METHODS
    //
    override fun onAdLoadSuccess(adResponse: AdResponse) {
        // Cross-promotion ads are drawn by this view; every other destination is delegated to the
        // external banner below.
        if (trafficDest == TrafficDestination.CROSS_PROMOTION) {
            ShowDirect(adResponse)

        } else {

            // The listener is not told here; it hears about the load only through the external
            // listener callbacks.
            mAdFlipper!!.visibility = View.GONE
            mBannerExternal!!.visibility = View.VISIBLE
            val bannerExternal =
                BBAdsBannerExternal(
                    context,
                    adResponse.ad.waterFall,
                    null,
                    0,
                    adResponse.ad.identifiers,
                    adResponse.ad.pixel,
                    adResponse.ad.iframe,
                    bTryAdaptative,
                    nWitdh,
                    cAdId,
                    size,
                    adResponse,
                    this
                )

            // Set before load or loadDirect so the external banner sees the mode when it starts
            // loading.
            if (admobTestMode) bannerExternal.setAdmobTestMode(true)

            if (adNetWorkToForce > 0) {
                bannerExternal.loadDirect(adNetWorkToForce)
            } else {
                bannerExternal.load()
            }
            bannerExternal.setBBAdsExternalListener(object : BBAdsBannerExternal.BBAdsExternalListener {
                override fun onBBAdsAdLoad(data: String?) {
                    try {
                        // A failure is swallowed, leaving admobBanner at its earlier value, so the
                        // loaded callback still fires.
                        admobBanner = bannerExternal.getAdmobBanner()
                    } catch (e: Exception) {
                    }

                    if (listener != null) {
                        listener!!.onBannerLoaded(this@BBAdsBanner)
                    }
                }

                // The failure text from the external banner is forwarded as the listener's
                // message.
                override fun onBBAdsAdFaildeToLoad(data: String) {
                    if (listener != null) {
                        listener!!.onBannerLoadFailed(this@BBAdsBanner, data)
                    }
                }

                override fun onBBAdsAdClick(data: String) {
                    if (listener != null) {
                        listener!!.onBannerClicked(this@BBAdsBanner)
                    }
                }

                // Close and shown events are ignored by this view.
                override fun onBBAdsAdClose(data: String) {

                }

                override fun onBBAdsAdShown(data: String) {

                }

            })

            // The external banner is added to whichever container mBannerExternal points at when
            // the response arrives, which depends on the size or adaptive setting chosen before
            // loadAd. It replaces the one of an earlier loadAd.
            mBannerExternal!!.removeAllViews()
            mBannerExternal!!.addView(bannerExternal)
        }
    }

    /**
     * Fills the image flipper from a cross-promotion response; the listener hears onBannerLoaded
     * before the images are fetched, since Glide loads them asynchronously.
     */
    fun ShowDirect(adResponse: AdResponse) {
        mAdFlipper!!.visibility = View.VISIBLE
        mBannerExternal!!.visibility = View.GONE
        mAdFlipper!!.visibility = View.VISIBLE
        mTextoAnuncio!!.visibility = View.VISIBLE
        if (listener != null) {
            listener!!.onBannerLoaded(this)
        }

        // adId and the image fields are inherited from BBAdsAd; adId is read later by
        // onGlobalLayout for the show report.
        adId = adResponse.adId
        imageUrl = adResponse.ad.image
        imageUrl2 = adResponse.ad.image2
        imageUrl3 = adResponse.ad.image3
        imageUrl4 = adResponse.ad.image4
        imageUrl5 = adResponse.ad.image5
        imageLink = adResponse.ad.link
        imageInterval = adResponse.ad.imageInterval

        // ViewFlipper takes this interval in milliseconds.
        mAdFlipper!!.flipInterval = imageInterval
        // If any step in this block throws, the first image is hidden and the later steps,
        // including the show-report registration, are skipped.
        try {
            Glide.with(getContext()).load(imageUrl).into(findViewById<View>(R.id.ad_image) as ImageView)
            Glide.with(getContext()).load(imageUrl2).into(findViewById<View>(R.id.ad_image2) as ImageView)
            Glide.with(getContext()).load(imageUrl3).into(findViewById<View>(R.id.ad_image3) as ImageView)
            Glide.with(getContext()).load(imageUrl4).into(findViewById<View>(R.id.ad_image4) as ImageView)
            Glide.with(getContext()).load(imageUrl5).into(findViewById<View>(R.id.ad_image5) as ImageView)
            (findViewById<View>(R.id.ad_image) as ImageView).setOnClickListener {
                reportClick(adResponse.adId)
                if (listener != null) {
                    listener!!.onBannerClicked(this@BBAdsBanner)
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(imageLink)
                getContext().startActivity(i)

            }
            (findViewById<View>(R.id.ad_image2) as ImageView).setOnClickListener {
                reportClick(adResponse.adId)
                if (listener != null) {
                    listener!!.onBannerClicked(this@BBAdsBanner)
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(imageLink)
                getContext().startActivity(i)

            }
            (findViewById<View>(R.id.ad_image3) as ImageView).setOnClickListener {
                reportClick(adResponse.adId)
                if (listener != null) {
                    listener!!.onBannerClicked(this@BBAdsBanner)
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(imageLink)
                getContext().startActivity(i)

            }
            (findViewById<View>(R.id.ad_image4) as ImageView).setOnClickListener {
                reportClick(adResponse.adId)
                if (listener != null) {
                    listener!!.onBannerClicked(this@BBAdsBanner)
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(imageLink)
                getContext().startActivity(i)
            }

            (findViewById<View>(R.id.ad_image5) as ImageView).setOnClickListener {
                reportClick(adResponse.adId)
                if (listener != null) {
                    listener!!.onBannerClicked(this@BBAdsBanner)
                }
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(imageLink)
                getContext().startActivity(i)
            }
            // Registered last, so a show is reported only after the images and handlers were set
            // up.
            viewTreeObserver.addOnGlobalLayoutListener(this)
        } catch (e: Exception) {
            findViewById<View>(R.id.ad_image)!!.visibility = View.GONE
        }
    }

    //
    // VIEWS ACTION EVENTS
    //

    override fun onGlobalLayout() {
        // The listener removes itself, so each ShowDirect call yields one show report with the
        // adId of the latest response.
        reportShow(adId)
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    //
    // VIEWS FUNCTIONALITY
    //

    private fun reportShow(adId: String?) {
        // Show and click reports encrypt the same four fields, with a null adId sent as an empty
        // string, and differ only in the RetrofitClient call.
        val packageName = context.packageManager.getPackageInfo(context.packageName, 0).packageName
        val data =
            EasyAESWrapper.encryptReportData(attr_appKey, packageName, adId ?: "", cAdId)
        RetrofitClient.reportShow(data)
    }

    private fun reportClick(adId: String?) {
        val packageName = context.packageManager.getPackageInfo(context.packageName, 0).packageName
        val data =
            EasyAESWrapper.encryptReportData(attr_appKey, packageName, adId ?: "", cAdId)
        RetrofitClient.reportClick(data)
    }

    /**
     * Request failures from RetrofitClient reach the listener with the server's or client's
     * message.
     */
    override fun onError(message: String) {
        if (listener != null) {
            listener!!.onBannerLoadFailed(this, message)
        }
    }

    /**
     * Only the app-key constructor calls this, so code built from a layout needs the bbAds_AppKey
     * attribute.
     */
    private fun setAppKey(value: String) {
        attr_appKey = value
    }

    /**
     * One-way switch; it is read in onAdLoadSuccess, so it must be set before the response
     * arrives.
     */
    fun setAdmobTestMode() {
        admobTestMode = true
    }

    /**
     * Read only in onAdLoadSuccess, so unlike the size setters it can still change after loadAd
     * until the response comes.
     */
    fun forceAdNetWork(adn: Int) {
        adNetWorkToForce = adn
    }

    /**
     * Throws after loadAd, because the destination has already chosen the endpoint.
     */
    fun setTrafficDestination(trafficDestination: TrafficDestination) {
        if (loaded) {
            throw TrafficDestinationException()
        }
        trafficDest = trafficDestination
    }

    fun getAdmobBanner(): AdView? {
        return admobBanner
    }

    /**
     * Passing false changes nothing, and a later setAdSize reselects a fixed-size container, so
     * this must be called after setAdSize for the adaptive container to be used.
     */
    fun setTryAdaptative(bTry: Boolean, nWidthToTry: Int) {
        if (loaded) {
            throw AdSizeException()
        }
        if (bTry) {
            bTryAdaptative = bTry
            nWitdh = nWidthToTry
            mBannerExternal = findViewById(R.id.banner_external_adaptative)
        }
    }

    /**
     * Reselects the container and resizes all five images, just as the layout constructor does.
     */
    fun setAdSize(adSize: AdSize) {
        if (loaded) {
            throw AdSizeException()
        }
        size = adSize

        mBannerExternal = findViewById(R.id.banner_external_300x250)

        if (size == AdSize.BANNER_300x250) mBannerExternal = findViewById(R.id.banner_external_300x250)
        if (size == AdSize.BANNER_320x100) mBannerExternal = findViewById(R.id.banner_external_320x100)
        if (size == AdSize.BANNER_300x500) mBannerExternal = findViewById(R.id.banner_external_300x500)
        if (size == AdSize.BANNER_320x50) mBannerExternal = findViewById(R.id.banner_external_320x50)

        val imageParams: ViewGroup.LayoutParams = (mAdImage as View).getLayoutParams()
        imageParams.width = dpToPx(adSize.width())
        imageParams.height = dpToPx(adSize.height())
        (mAdImage as View).setLayoutParams(imageParams)

        val imageParams2: ViewGroup.LayoutParams = (mAdImage2 as View).getLayoutParams()
        imageParams2.width = dpToPx(adSize.width())
        imageParams2.height = dpToPx(adSize.height())
        (mAdImage2 as View).setLayoutParams(imageParams2)

        val imageParams3: ViewGroup.LayoutParams = (mAdImage3 as View).getLayoutParams()
        imageParams3.width = dpToPx(adSize.width())
        imageParams3.height = dpToPx(adSize.height())
        (mAdImage3 as View).setLayoutParams(imageParams3)

        val imageParams4: ViewGroup.LayoutParams = (mAdImage4 as View).getLayoutParams()
        imageParams4.width = dpToPx(adSize.width())
        imageParams4.height = dpToPx(adSize.height())
        (mAdImage4 as View).setLayoutParams(imageParams4)

        val imageParams5: ViewGroup.LayoutParams = (mAdImage5 as View).getLayoutParams()
        imageParams5.width = dpToPx(adSize.width())
        imageParams5.height = dpToPx(adSize.height())
        (mAdImage5 as View).setLayoutParams(imageParams5)

        // Both calls are needed so the new image sizes are measured and drawn.
        invalidate()
        requestLayout()
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setListener(listener: BBAdsBannerListener) {
        this.listener = listener
    }

    /**
     * Destroy the view and their ad info. Please invoke this method whenever you won't use
     * get the listener info again.
     */
    fun destroy() {
        // ... clean up objects and unused memory of ads and banner...

        mAdImage!!.setImageDrawable(null)
        // Clearing the listener means callbacks that arrive after destroy, including image clicks,
        // still report and open the link but notify nobody.
        mAdImage2!!.setImageDrawable(null)
        mAdImage3!!.setImageDrawable(null)
        mAdImage4!!.setImageDrawable(null)
        mAdImage5!!.setImageDrawable(null)
        listener = null

        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
