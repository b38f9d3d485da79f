/*
 * Puts several interstitial ad networks behind one object, where each network is an int code and
 * an array of codes gives their priority. The caller runs inicialize to build each listed
 * network's ad object and callbacks, then loadAd to request ads, then showInterstitial, which
 * walks the array and shows only the first network with an ad ready. Network callbacks set
 * per-network ready flags and forward a text message to a single BBAdsListener. Shared state is
 * the aggregate isLoaded flag, the shown-this-pass flag, and the music volume read at setup, which
 * several close callbacks restore after a show turns the volume down.
 */
package com.beltatia.trendy;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.mobfox.sdk.interstitial.Interstitial;
import com.mobfox.sdk.interstitial.InterstitialListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own MoPub listener: case 5 of inicializeDirect passes this to
 * MoPubInterstitial, so the MoPub callbacks at the bottom of the class serve that one MoPub
 * object.
 */
public class BBAdsInterstitial implements MoPubInterstitial.InterstitialAdListener {

    /**
     * Created only by code 2 in inicializeDirect. It stays null until then, and loadDirect and
     * showInterstitialDirect check for null before using it.
     */
    public com.facebook.ads.InterstitialAd interstitialFacebook;

    /**
     * Each callback gets a readable message that names the network and the event, such as
     * "BBAdsInterstitial Admob Loaded". Failure messages add the network's error code or error
     * text at the end.
     */
    public interface BBAdsListener {
        void onBBAdsAdLoad(String message);
        void onBBAdsAdClose(String message);
        void onBBAdsAdClick(String message);
        void onBBAdsAdShown(String message);

        /**
         * Called when a network reports a load error. Several close and reload paths start a new
         * load, so this can fire again after an ad has already been shown.
         */
        void onBBAdsAdFaildeToLoad(String message);
    }

    /**
     * Cleared at the start of each showInterstitial and set by whichever showInterstitialDirect
     * branch actually shows an ad. After showInterstitial returns it tells whether any network
     * showed, and during the loop it stops lower-priority networks from showing as well.
     */
    public boolean k_mostre_la_mejor_interstitial = false;

    // Constructors
    public BBAdsInterstitial(Activity context,int nAdServer[]){
        // The Activity is used for SDK setup, resource strings and the AudioManager. nAdServer is
        // stored as the same array object, so ActualizoOrden writes into the caller's array and
        // the caller sees the new order.
        this.context = context;
        adServer = nAdServer;
    }

    /**
     * Null until setBBAdsListener is called. Every callback checks for null, so events that arrive
     * before a listener is set are only logged.
     */
    private BBAdsListener listener = null;

    /**
     * Can be called before or after inicialize. The network callbacks read this field each time
     * they fire, so a later call redirects all future events to the new listener.
     */
    public void setBBAdsListener(BBAdsListener l){
        listener = l;
    }

    // Orden de prioridad de las redes de publicidad
    private int adServer[];

    /**
     * Returns the aggregate flag. It is true once any network's load callback has run, other than
     * those for MoPub and IronSource, which set only their own flags.
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Set true by most networks' load callbacks. Within this class it is cleared only at the start
     * of each inicializeDirect call, so showing an ad does not reset it.
     */
    public boolean isLoaded = false;

    // Generales
    public Activity context;
    /**
     * Music-stream volume read in inicializeDirect. Close callbacks for Facebook, MobFox,
     * IronSource and MoPub restore it after showInterstitialDirect has set the volume to index 2.
     * Each inicializeDirect call overwrites it, so the last call's reading wins.
     */
    public int nVolumenPrevioAlAd;

    // ADMOB
    public InterstitialAd interstitialAdmob;
    public String idinterstitialAdmob;
    public AdRequest adRequestAdmob;
    /**
     * Set by the load callback, but the show path checks the SDK's own isLoaded() instead. The
     * same is true for the Admob2 and Admob3 flags.
     */
    public boolean interstitialAdmobIsLoaded = false;

    public static AdView bannerAdmob;


    // ADMOB2
    public InterstitialAd interstitialAdmob2;
    public String idinterstitialAdmob2;
    public AdRequest adRequestAdmob2;
    public boolean interstitialAdmob2IsLoaded = false;

    // ADMOB3
    public InterstitialAd interstitialAdmob3;
    public String idinterstitialAdmob3;
    public AdRequest adRequestAdmob3;
    public boolean interstitialAdmob3IsLoaded = false;

    // ADMOB4
    public InterstitialAd interstitialAdmob4;
    public String idinterstitialAdmob4;
    public AdRequest adRequestAdmob4;
    public boolean interstitialAdmob4IsLoaded = false;

    // FACEBOOK
    public boolean interstitialFacebookIsLoaded = false;

    //APPLOVIN
    public AppLovinAd interstitialApplovin;
    /**
     * A new dialog is created for each AppLovin show. The display listener that reports the close
     * is attached to this dialog object.
     */
    public AppLovinInterstitialAdDialog interstitialAd;
    public boolean interstitialApplovinIsLoaded = false;

    //ADCOLONY
    public AdColonyInterstitialListener listenerAdColony;
    public AdColonyInterstitial interstitialAdColony;
    public boolean interstitialAdColonyIsLoaded = false;

    // MoPub
    public MoPubInterstitial interstitialMopub;
    /**
     * Builds the MoPub initialisation callback passed to MoPub.initializeSdk in case 5. It only
     * logs, so loading does not wait for SDK setup to finish.
     */
    public SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.d("BBAdsInterstitial","BBAdsInterstitial Mopub Termine de inizializar el sdk");
            }
        };
    }
    /**
     * Set by onInterstitialLoaded and cleared when the ad is shown. MoPub's show branch checks
     * this flag rather than asking the SDK.
     */
    public boolean interstitialMopubIsLoaded = false;


    // MobFox
    public Interstitial interstitialMobfox;
    /**
     * Built in inicializeDirect but attached in loadDirect just before each load. Before the first
     * loadDirect for code 11, MobFox has no listener from this class.
     */
    public InterstitialListener MobfoxListener;
    public boolean interstitialMobfoxIsLoaded = false;


    // InMobi
    public InMobiInterstitial interstitialInMobi;
    /**
     * Passed to the InMobiInterstitial constructor, so it has to be assigned before that object is
     * built.
     */
    public InterstitialAdEventListener mInterstitialAdEventListener;
    public boolean interstitialInMobiIsLoaded = false;

    // BBAds Marketplace
    public BBAdsMarketplaceInterstitial interstitialBBAdsMarketplace;
    /**
     * Set by the marketplace load callback and cleared when its ad is shown.
     */
    public boolean interstitialBBAdsMarketplaceIsLoaded = false;

    // Flurry Nueva
    public FlurryAdInterstitial interstitialFlurry;
    public FlurryAdInterstitialListener interstitialFlurryAdListener;
    public boolean interstitialFlurryIsLoaded = false;

    // Ironsource
    public com.ironsource.mediationsdk.sdk.InterstitialListener interstitialIronSourceAdListener;
    /**
     * Set only by onInterstitialAdReady and cleared when the ad is shown. The IronSource ready
     * callback does not touch the aggregate isLoaded.
     */
    public boolean interstitialIronSourceIsLoaded = false;

    /**
     * Builds every network in adServer in array order. A code with no matching case is logged and
     * otherwise skipped. Must run before loadAd, because loadDirect skips networks whose objects
     * are still null.
     */
    public void inicialize(){
        for (int i=0;i<adServer.length;i++) {
            Log.d("BBAdsInterstitial","BBAdsInterstitial Pido " + adServer[i]);
            inicializeDirect(adServer[i]);
        }
    }

    // Inicio las redes de publicidad.
    public void inicializeDirect(int nAdServer){
        // Records the current music volume before any ad changes it. Close callbacks later restore
        // this level.
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        nVolumenPrevioAlAd = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Clears the aggregate flag, so setting up networks again forgets any earlier load until a
        // new load callback arrives.
        isLoaded = false;

        // Codes 1, 14 and 15 are three AdMob ad units, 2 is Facebook, 4 AppLovin, 5 MoPub, 11
        // MobFox, 7 InMobi, 9 the marketplace, 12 Flurry and 13 IronSource. Any other code does
        // nothing here.
        switch (nAdServer)
        {
            case 1: {
                // Admob
                idinterstitialAdmob = context.getResources().getString(R.string.interstitial_admob);
                // Each AdMob case initialises MobileAds with the same app id resource, so listing
                // two AdMob codes initialises the SDK twice with the same value.
                MobileAds.initialize(context,context.getResources().getString(R.string.interstitial_admob_app));

                interstitialAdmob = new InterstitialAd(context);
                interstitialAdmob.setAdUnitId(idinterstitialAdmob);
                // Only code 1 sets the AdMob app volume to 0.2 of full. This is an app-wide
                // MobileAds setting, so it also covers the Admob2 and Admob3 units once code 1 has
                // run.
                MobileAds.setAppVolume(0.2f);

                interstitialAdmob.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob Loaded");
                        // Sets the per-unit flag before telling the listener, so isLoaded()
                        // already returns true when onBBAdsAdLoad runs.
                        interstitialAdmobIsLoaded = true;
                        isLoaded = true;
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial Admob Loaded");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob Failed");
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial Admob Faied " + errorCode);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob Closed");
                        // Requests the next AdMob ad as soon as the current one closes. The next
                        // show can then use it without another loadAd, and this reload may itself
                        // fire onAdLoaded or onAdFailedToLoad.
                        adRequestAdmob = new AdRequest.Builder().build();
                        interstitialAdmob.loadAd(adRequestAdmob);
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial Admob closed");
                        }
                    }
                });
            }
            break;
            case 14: {
                // Admob2
                idinterstitialAdmob2 = context.getResources().getString(R.string.interstitial_admob2);
                MobileAds.initialize(context, context.getResources().getString(R.string.interstitial_admob_app));

                interstitialAdmob2 = new InterstitialAd(context);
                interstitialAdmob2.setAdUnitId(idinterstitialAdmob2);

                interstitialAdmob2.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob2 Loaded");
                        interstitialAdmob2IsLoaded = true;
                        isLoaded = true;
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial Admob2 Loaded");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob2 Failed");
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial Admob2 Faied " + errorCode);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob2 Closed");
                        adRequestAdmob2 = new AdRequest.Builder().build();
                        interstitialAdmob2.loadAd(adRequestAdmob2);
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial Admob2 closed");
                        }
                    }
                });
            }
            break;
            case 15: {
                // Admob 3
                idinterstitialAdmob3 = context.getResources().getString(R.string.interstitial_admob3);
                MobileAds.initialize(context, context.getResources().getString(R.string.interstitial_admob_app));

                interstitialAdmob3 = new InterstitialAd(context);
                interstitialAdmob3.setAdUnitId(idinterstitialAdmob3);

                interstitialAdmob3.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob3 Loaded");
                        interstitialAdmob3IsLoaded = true;
                        isLoaded = true;
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial Admob3 Loaded");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob3 Failed");
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial Admob3 Faied " + errorCode);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Admob3 Closed");
                        adRequestAdmob3 = new AdRequest.Builder().build();
                        interstitialAdmob3.loadAd(adRequestAdmob3);
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial Admob3 closed");
                        }
                    }
                });
            }
            break;
            case 2: {
                // Facebook
                interstitialFacebook = new com.facebook.ads.InterstitialAd(context, context.getResources().getString(R.string.interstitial_facebook));

                interstitialFacebook.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Shown");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Closed");
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial Facebook closed");
                        }

                        // On dismissal it asks for the next Facebook ad and puts back the music
                        // volume recorded in inicializeDirect, undoing the level 2 that
                        // showInterstitialDirect set.
                        interstitialFacebook.loadAd();
                        AudioManager audioManager =
                                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumenPrevioAlAd, 0);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Failed " + adError.getErrorMessage());
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial Facebook Failed " + adError.getErrorMessage());
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Loaded");
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial Facebook Loaded");
                        }
                        // Here the listener is told first and the flags are set afterwards, so
                        // isLoaded() can still be false inside onBBAdsAdLoad for Facebook.
                        interstitialFacebookIsLoaded = true;
                        isLoaded = true;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Clicked");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Shown");
                    }
                });
            }
            break;
            case 4: {
                // AppLovin loads at setup time: loadDirect has no case 4, so this loadNextAd call
                // and the one after each show are the only AppLovin requests.
                AppLovinSdk.initializeSdk(context);

                AppLovinSdk sdk = AppLovinSdk.getInstance(context);
                // The received ad object is kept in interstitialApplovin. showInterstitialDirect
                // renders that stored ad, so a later adReceived replaces it.
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        interstitialApplovin = appLovinAd;
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial AppLovin Loaded");
                        interstitialApplovinIsLoaded = true;
                        isLoaded = true;
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial AppLovin Loaded");
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial AppLovin Failed");
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial AppLovin Failed " + i);
                        }
                    }

                    public void adHidden(AppLovinAd ad) {
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial AppLovin Closed");
                        }
                    }
                });

                // Mutes AppLovin ads through the SDK settings, so AppLovin shows skip the volume
                // changes used for other networks.
                AppLovinSdk.getInstance(context).getSettings().setMuted(true);
            }
            break;
            case 5: {
                // The MoPub ad unit id resource is used both as the SDK configuration key and as
                // the interstitial unit id.
                SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(context.getResources().getString(R.string.interstitial_mopub)).build();
                MoPub.initializeSdk(context, sdkConfiguration, initSdkListener());

                // If building the interstitial throws, the exception is swallowed and
                // interstitialMopub keeps its previous value, null on first setup. Load and show
                // then skip MoPub.
                try{
                    interstitialMopub = new MoPubInterstitial(context, context.getResources().getString(R.string.interstitial_mopub));
                    // Routes MoPub events to this class's onInterstitial* methods.
                    interstitialMopub.setInterstitialAdListener(this);
                }catch (Exception ex){

                }
            }
            break;
            case 11:
            {
                // Created here with the pub hash resource, but its listener is attached only in
                // loadDirect.
                interstitialMobfox = new Interstitial(context, context.getResources().getString(R.string.interstitial_mobfox_pub_hash));
                // Stored in a field rather than attached now, because loadDirect attaches it
                // before each load.
                MobfoxListener = new InterstitialListener() {

                    @Override
                    public void onInterstitialLoaded(Interstitial interstitial) {
                        interstitialMobfoxIsLoaded = true;
                        isLoaded = true;
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial MobFox Loaded");
                        }
                    }

                    @Override
                    public void onInterstitialFailed(String error) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial MobFox Failed " + error.toString());
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial MobFox Failed " + error.toString());
                        }
                    }

                    @Override
                    public void onInterstitialClosed() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial MobFox Closed");
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial MobFox closed");
                        }
                        AudioManager audioManager =
                                (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumenPrevioAlAd, 0);
                    }

                    @Override
                    public void onInterstitialClicked() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial MobFox Clicked");
                    }

                    @Override
                    public void onInterstitialShown() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial MobFox Shown");
                    }

                    // This callback and onInterstitialClosed both report a close and restore the
                    // volume, so either MobFox event ends the ad for the listener.
                    @Override
                    public void onInterstitialFinished() {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial MobFox Closed");
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial Mobfox closed");
                        }
                        AudioManager audioManager =
                                (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumenPrevioAlAd, 0);
                    }
                };
            }
            break;
            case 7: {
                // put can throw JSONException, so it is caught and printed. If that happens, the
                // object passed to InMobiSdk.init is missing the keys that failed.
                JSONObject consentObject = new JSONObject();
                try {
                    consentObject.put("gdpr_consent_available", true);
                    consentObject.put("gdpr", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The InMobi account id comes from a string resource.
                InMobiSdk.init(context, context.getResources().getString(R.string.account_id_inmobi), consentObject);

                // InMobi callbacks here have no @Override, so each method must match the SDK
                // listener signature exactly or it will not be called.
                mInterstitialAdEventListener = new InterstitialAdEventListener() {
                    public void onAdLoadSucceeded(InMobiInterstitial interstitial) {
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial InMobi Loaded");
                        }
                        interstitialInMobiIsLoaded = true;
                        isLoaded = true;
                    }

                    public void onAdLoadFailed(InMobiInterstitial interstitial, InMobiAdRequestStatus status) {
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial Inmobi Failed " + status.getMessage().toString());
                        }
                    }

                    public void onAdClicked(InMobiInterstitial interstitial, Map<Object, Object> map) {

                    }

                    // Starts the next InMobi load before telling the listener of the close. Unlike
                    // the Facebook, MobFox, IronSource and MoPub close callbacks, it does not
                    // restore the music volume.
                    public void onAdDismissed(InMobiInterstitial interstitial) {
                        interstitialInMobi.load();
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial InMobi closed");
                        }
                    }
                };

                // The placement resource must parse as a long; a non-numeric string throws
                // NumberFormatException out of inicializeDirect and stops the remaining codes in
                // inicialize.
                interstitialInMobi = new InMobiInterstitial(context,Long.parseLong(context.getResources().getString(R.string.interstitial_inmobi)),mInterstitialAdEventListener);
            }
            break;
            case 9:{
                // The marketplace interstitial is built with type 1 and the text "ff". Its load
                // starts from loadDirect.
                String strPostBBAds = "ff";
                int nType = 1;
                interstitialBBAdsMarketplace = new BBAdsMarketplaceInterstitial(context, nType, strPostBBAds);
                // Only the marketplace load, close and failure events reach the listener; shown
                // and click events are ignored.
                interstitialBBAdsMarketplace.setBBAdsInterstitialListener(new BBAdsMarketplaceInterstitial.BBAdsIntertstitialListener() {
                    @Override
                    public void onBBAdsAdMarketplaceShown(String message) {

                    }

                    @Override
                    public void onBBAdsAdMarketplaceClick(String message) {

                    }

                    @Override
                    public void onBBAdsMarketplaceAdLoad(String message) {
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial MarketPlace Loaded");
                        }
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial MarketPlace Loaded");
                        interstitialBBAdsMarketplaceIsLoaded = true;
                        isLoaded = true;
                    }

                    @Override
                    public void onBBAdsAdMarketplaceClose(String message) {
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial MarketPlace closed");
                        }
                    }

                    @Override
                    public void onBBAdsAdMarketplaceFailedToLoad(String message) {
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial MarketPlace Failed "+message);
                        }
                    }

                });
            }
            break;
            case 12:{
                // Flurry needs the agent initialised and a session started on this Activity before
                // an ad object is built. Both use the same API key resource.
                FlurryAgent.init(context, context.getResources().getString(R.string.api_key_flurry));
                FlurryAgent.onStartSession(context, context.getResources().getString(R.string.api_key_flurry));

                interstitialFlurryAdListener = new FlurryAdInterstitialListener() {

                    @Override
                    public void onFetched(FlurryAdInterstitial interstitialAd) {
                        if (listener != null) {
                            listener.onBBAdsAdLoad("BBAdsInterstitial Flurry Loaded");
                        }
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Flurry Loaded");
                        interstitialFlurryIsLoaded = true;
                        isLoaded = true;
                    }

                    @Override
                    public void onRendered(FlurryAdInterstitial interstitialAd) {

                    }

                    @Override
                    public void onDisplay(FlurryAdInterstitial interstitialAd) {

                    }

                    @Override
                    public void onClose(FlurryAdInterstitial interstitialAd) {
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial Flurry closed");
                        }
                    }

                    // Leaving the app from a Flurry ad is reported as a close, the same as onClose
                    // and onVideoCompleted.
                    @Override
                    public void onAppExit(FlurryAdInterstitial interstitialAd) {
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial Flurry closed");
                        }
                    }

                    @Override
                    public void onClicked(FlurryAdInterstitial interstitialAd) {

                    }

                    // A finished video also counts as a close, so one Flurry ad can produce more
                    // than one onBBAdsAdClose call.
                    @Override
                    public void onVideoCompleted(FlurryAdInterstitial interstitialAd) {
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial Flurry closed");
                        }
                    }

                    @Override
                    public void onError(FlurryAdInterstitial interstitialAd, FlurryAdErrorType errorType, int errorCode) {
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial Flurry Failed "+errorCode+" "+errorType.toString());
                        }
                        // On a Flurry error the instance passed in is destroyed, and a new one with
                        // the same listener takes its place for the next fetch.
                        interstitialAd.destroy();
                        interstitialFlurry = new FlurryAdInterstitial(context,context.getResources().getString(R.string.interstitial_flurry_ad_name));
                        interstitialFlurry.setListener(interstitialFlurryAdListener);
                    }
                };

                // The first Flurry object is built here with the shared listener. fetchAd is first
                // called from loadDirect.
                interstitialFlurry = new FlurryAdInterstitial(context,context.getResources().getString(R.string.interstitial_flurry_ad_name));
                interstitialFlurry.setListener(interstitialFlurryAdListener);
            }
            break;
            case 13:{
                // IronSource is set up for four ad units, but this class uses only its
                // interstitial calls. Its listener is set globally through static IronSource
                // methods, not on an ad object.
                IronSource.init(context, context.getResources().getString(R.string.interstitial_ironsource_app_key),IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);

                IronSource.setInterstitialListener(new com.ironsource.mediationsdk.sdk.InterstitialListener() {

                    @Override
                    public void onInterstitialAdReady() {
                        // Any exception from the caller's onBBAdsAdLoad is swallowed here. If it
                        // throws, the IronSource ready flag stays unset because the throw skips
                        // the assignment.
                        try {
                            if (listener != null) {
                                listener.onBBAdsAdLoad("BBAdsInterstitial IronSource Loaded");
                            }
                            interstitialIronSourceIsLoaded = true;
                        }catch (Exception ex){

                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        if (listener != null) {
                            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial IronSource Failed "+ironSourceError.toString());
                        }
                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        if (listener != null) {
                            listener.onBBAdsAdClose("BBAdsInterstitial IronSource closed");
                        }
                        AudioManager audioManager =
                                (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumenPrevioAlAd, 0);

                        // Asks IronSource for the next interstitial straight after a close, after
                        // restoring the volume.
                        IronSource.loadInterstitial();
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                    }

                    // A click on the IronSource ad also restores the saved music volume.
                    @Override
                    public void onInterstitialAdClicked() {
                        AudioManager audioManager =
                                (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumenPrevioAlAd, 0);
                    }
                });
            }
            break;
        }

    }

    /**
     * Sends a load request to every network in adServer, in array order. Networks not built by
     * inicialize are skipped inside loadDirect.
     */
    public void loadAd(){
        for (int i=0;i<adServer.length;i++){
            loadDirect(adServer[i]);
        }
    }
    /**
     * A no-op for AppLovin (4) and unknown codes. Each other case loads only if its ad object
     * exists; IronSource instead calls the static loader inside a try and ignores failures.
     */
    public void loadDirect(int nAdServer){



        switch (nAdServer)
        {
            case 1: {
                // Admob
                if(interstitialAdmob!=null) {
                    adRequestAdmob = new AdRequest.Builder().build();
                    interstitialAdmob.loadAd(adRequestAdmob);
                }
            }
            break;
            case 14: {
                // Admob 2
                if(interstitialAdmob2!=null) {
                    adRequestAdmob2 = new AdRequest.Builder().build();
                    interstitialAdmob2.loadAd(adRequestAdmob2);
                }
            }
            break;
            case 15: {
                // Admob 3
                if(interstitialAdmob3!=null) {
                    adRequestAdmob3 = new AdRequest.Builder().build();
                    interstitialAdmob3.loadAd(adRequestAdmob3);
                }
            }
            break;
            case 2: {
                // Facebook
                if(interstitialFacebook!=null){
                    interstitialFacebook.loadAd();
                }
            }
            break;
            case 5: {
                try {
                    // MoPub loading is wrapped in try, so an exception from load is swallowed and
                    // the MoPub ready flag stays false.
                    if(interstitialMopub!=null) {
                        interstitialMopub.load();
                    }
                }catch( Exception ex){

                }
            }
            break;
            case 11:
            {
                if(interstitialMobfox!=null){
                    // Attaches the MobFox listener stored during inicializeDirect just before each
                    // load, so load results reach this class.
                    interstitialMobfox.setListener(MobfoxListener);
                    interstitialMobfox.load();
                }
            }
            break;
            case 7: {
                if(interstitialInMobi!=null){
                    interstitialInMobi.load();
                }
            }
            break;
            case 9:{
                if(interstitialBBAdsMarketplace!=null){
                    interstitialBBAdsMarketplace.load();
                }
            }
            break;
            case 12:{
                if(interstitialFlurry!=null){
                    interstitialFlurry.fetchAd();
                }
            }
            break;
            case 13:{
                try {
                    // Called even if code 13 was never initialised. Any exception that raises is
                    // swallowed.
                    IronSource.loadInterstitial();

                }catch(Exception ex){

                }
            }
            break;
        }
    }
    /**
     * Shows at most one ad per call. For adServer {1, 2, 13}, if AdMob has no ad but Facebook
     * does, the Facebook branch sets the flag, so IronSource is not tried.
     */
    public void showInterstitial(){
        k_mostre_la_mejor_interstitial = false;
        for (int i=0;i<adServer.length;i++){
            // The check happens before each call, so once one network shows, the rest of the loop
            // is skipped.
            if(!k_mostre_la_mejor_interstitial) {
                showInterstitialDirect(adServer[i]);
            }
        }
    }
    /**
     * Each branch shows only if its network reports ready. Codes with no case, or networks not
     * ready, leave k_mostre_la_mejor_interstitial false so the caller's loop moves on to the next
     * code.
     */
    public void showInterstitialDirect(int nAdServer){
        switch (nAdServer)
        {
            case 1: {
                if(interstitialAdmob != null) {
                    // AdMob readiness comes from the SDK's isLoaded(), not from the flags set in
                    // the load callback.
                    if (interstitialAdmob.isLoaded()
                            ) {
                        interstitialAdmob.show();
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 14: {
                if(interstitialAdmob2!= null) {
                    if (interstitialAdmob2.isLoaded()
                            ) {
                        interstitialAdmob2.show();
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 15: {
                if(interstitialAdmob3!= null) {
                    if (interstitialAdmob3.isLoaded()
                            ) {
                        interstitialAdmob3.show();
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            // Shows through interstitialAdmob4, a public field this class never assigns, so this
            // branch acts only if another class sets that field.
            case 16: {
                if(interstitialAdmob4!= null) {
                    if (interstitialAdmob4.isLoaded()
                            ) {
                        interstitialAdmob4.show();
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 2: {
                if(interstitialFacebook!= null) {
                    if (interstitialFacebook.isAdLoaded()
                            ) {
                        interstitialFacebook.show();
                        AudioManager audioManager =
                                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // Sets the music stream to index 2 with no flags, so no volume UI appears.
                        // Facebook's dismiss callback restores the level saved in
                        // nVolumenPrevioAlAd.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 4: {
                if(interstitialApplovinIsLoaded) {
                    // A new AppLovin dialog is created for each show, and it renders the ad stored
                    // by the last adReceived. The flag is cleared until adReceived sets it again.
                    interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
                    interstitialAd.showAndRender(interstitialApplovin);
                    interstitialApplovinIsLoaded = false;
                    k_mostre_la_mejor_interstitial = true;

                    // Applovin: pido el siguiente anuncio
                    AppLovinSdk sdk = AppLovinSdk.getInstance(context);
                    sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                        @Override
                        public void adReceived(AppLovinAd appLovinAd) {
                            interstitialApplovin = appLovinAd;
                            Log.d("BBAdsInterstitial", "BBAdsInterstitial AppLovin Loaded");
                            // This callback sets only the AppLovin flag, not the aggregate
                            // isLoaded, unlike the load callback in inicializeDirect.
                            interstitialApplovinIsLoaded = true;
                            if (listener != null) {
                                listener.onBBAdsAdLoad("BBAdsInterstitial AppLovin Loaded");
                            }
                        }

                        @Override
                        public void failedToReceiveAd(int i) {
                            Log.d("BBAdsInterstitial", "BBAdsInterstitial AppLovin Failed");
                            if (listener != null) {
                                listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial AppLovin Failed " + i);
                            }
                        }
                    });
                    // The display listener is attached after showAndRender, and its adHidden
                    // reports the close for this dialog.
                    interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            if (listener != null) {
                                listener.onBBAdsAdClose("BBAdsInterstitial AppLovin Closed");
                            }
                        }
                    });
                }
            }
            break;
            case 5: {
                if(interstitialMopub != null) {
                    // MoPub readiness comes from the flag set in onInterstitialLoaded. It is
                    // cleared right after show so the same ad is not shown twice.
                    if (interstitialMopubIsLoaded
                            ) {
                        interstitialMopub.show();
                        interstitialMopubIsLoaded = false;
                        AudioManager audioManager =
                                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 11:
            {
                if(interstitialMobfox != null) {
                    if (interstitialMobfoxIsLoaded
                            ) {
                        interstitialMobfox.show();
                        interstitialMobfoxIsLoaded = false;
                        AudioManager audioManager =
                                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 7: {
                if(interstitialInMobi != null) {
                    if (interstitialInMobi.isReady()
                            ) {
                        interstitialInMobi.show();
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            // interstitialAdColony and its ready flag are not assigned in this class, so this
            // branch shows only if other code has set those public fields.
            case 6: {
                if(interstitialAdColony != null) {
                    if (interstitialAdColonyIsLoaded
                            ) {
                        interstitialAdColony.show();
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 9:{
                if(interstitialBBAdsMarketplace != null) {
                    if (interstitialBBAdsMarketplaceIsLoaded
                            ) {
                        // The marketplace show is given the application context, not the Activity.
                        interstitialBBAdsMarketplace.showInterstitial(context.getApplicationContext());
                        interstitialBBAdsMarketplaceIsLoaded = false;
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 12:{
                if(interstitialFlurry != null) {
                    if (interstitialFlurryIsLoaded
                            ) {
                        interstitialFlurry.displayAd();
                        // After displayAd, a fresh Flurry object with the same listener replaces
                        // the one just used and starts fetching at once, so the next show needs no
                        // loadAd call.
                        interstitialFlurry = new FlurryAdInterstitial(context,context.getResources().getString(R.string.interstitial_flurry_ad_name));
                        interstitialFlurry.setListener(interstitialFlurryAdListener);
                        interstitialFlurry.fetchAd();
                        interstitialFlurryIsLoaded = false;
                        k_mostre_la_mejor_interstitial = true;
                    }
                }
            }
            break;
            case 13:{
                try {
                    // IronSource readiness comes from the flag set in onInterstitialAdReady. The
                    // show call and volume change are inside a try, so an exception leaves the
                    // flag and the shown state as they were before the throw.
                    if(interstitialIronSourceIsLoaded
                            ) {
                        IronSource.showInterstitial(context.getResources().getString(R.string.interstitial_ironsource_ad_name));
                        interstitialIronSourceIsLoaded = false;
                        AudioManager audioManager =
                                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                        k_mostre_la_mejor_interstitial = true;
                    }
                }catch(Exception ex){

                }
            }
            break;
        }
        // Logs every attempted code, whether or not an ad was actually shown.
        Log.d("BBAdsInterstitial","BBAdsInterstitial Show "+nAdServer);
    }

    // Cambio el orden de adServer
    public void ActualizoOrden(String new_order){

        // Parses a comma-separated priority list into the existing array, whose length never
        // changes. For a three-entry array, "2,1,13" becomes {2, 1, 13}. Extra entries are
        // ignored. Too few entries throw ArrayIndexOutOfBoundsException, and spaces or non-numbers
        // throw NumberFormatException, leaving earlier slots already overwritten.
        String vOrden[] = new_order.split(",");

        for (int i=0;i<adServer.length;i++){
            // The new order changes only future load and show passes. A code that inicialize never
            // built stays skipped by loadDirect and showInterstitialDirect until it is set up.
            adServer[i] = Integer.parseInt(vOrden[i]);
        }
    }

    // Mopub Listener
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // MoPub load callback: it tells the listener first, then sets the MoPub flag. It does not
        // set the aggregate isLoaded.
        Log.d("BBAdsInterstitial", "BBAdsInterstitial Mopub Loaded");
        if (listener != null) {
            listener.onBBAdsAdLoad("BBAdsInterstitial Mopub Loaded");
        }
        // This flag is what case 5 of showInterstitialDirect checks before showing.
        interstitialMopubIsLoaded = true;
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        Log.d("BBAdsInterstitial", "BBAdsInterstitial Mopub Failed");
        if (listener != null) {
            listener.onBBAdsAdFaildeToLoad("BBAdsInterstitial Mopub Failed " + errorCode.toString());
        }
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        Log.d("BBAdsInterstitial", "BBAdsInterstitial Mopub Shown");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        Log.d("BBAdsInterstitial", "BBAdsInterstitial Mopub Clicked");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        Log.d("BBAdsInterstitial", "BBAdsInterstitial Mopub Dismissed,Closed");
        if (listener != null) {
            listener.onBBAdsAdClose("BBAdsInterstitial Mopub closed");
        }
        AudioManager audioManager =
                (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Restores the music volume saved in inicializeDirect, undoing the level 2 that the MoPub
        // show set.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumenPrevioAlAd, 0);

        // Starts the next MoPub load straight after a dismissal, so another ad can be ready
        // without calling loadAd.
        interstitialMopub.load();
    }

    /**
     * Releases only the MoPub interstitial. The other networks' objects and the IronSource global
     * listener are left as they are.
     */
    public void destroy(){

        // Null when code 5 was never set up or its construction threw, in which case there is
        // nothing to destroy.
        if(interstitialMopub!=null) {
            interstitialMopub.destroy();
        }
    }
}
