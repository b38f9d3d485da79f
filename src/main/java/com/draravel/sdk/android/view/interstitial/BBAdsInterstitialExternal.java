/*
 * Mediates interstitial ads across three AdMob slots, Facebook and two house-ad channels, trying
 * networks in the order of a comma-separated id list. Initialize parses that list and the
 * per-network identifiers. inicializeDirect then creates each network's ad, starts its first load
 * and registers callbacks that mark the network answered and add to a response counter.
 * getCantidadASumarParaCompletar and EvaluaCargaTotal compare that counter with the request
 * counter, and when they match, loadAd reissues a load on every network. showInterstitial walks
 * the same order and shows the first network with an ad ready, reporting shows and clicks through
 * encrypted calls to RetrofitClient.
 */
package com.draravel.sdk.android.view.interstitial;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draravel.sdk.android.api.RetrofitClient;
import com.draravel.sdk.android.api.dto.AdResponse;
import com.draravel.sdk.android.security.EasyAES;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Extends RelativeLayout so it can sit in a view hierarchy, but it adds no child views itself: ads
 * appear full-screen through the ad SDKs or through a separate activity.
 */
public class BBAdsInterstitialExternal extends RelativeLayout {

    // LISTA ADS
    private int[] adNetwork;
    /**
     * Raw entries of the form network id;app id;unit id, split from the comma list passed to
     * Initialize; inicializeDirect looks up the entry whose first field equals a network id.
     */
    private String[] identifiers;
    /**
     * House ad from the server; its ad id goes into every show and click report, and its images
     * and link go to the house-ad activity, so it must be set before those run.
     */
    private AdResponse adResponse;
    /**
     * Passed unchanged as intent extras to the house-ad activity; cAdvertisingId also goes into
     * each report.
     */
    private String cPixel;
    private String cIframe;
    private String cAdvertisingId;

    // CONTROL CARGA ASINCRONICA DE ADS
    private BBAdsInterstitial bbadsinterstitial;
    /**
     * Per network id, whether that network has answered a load, by success or failure; Initialize
     * sets the entries for the listed ids to false.
     */
    private boolean[] respuestasAdNetwork;
    /**
     * Bumped once per network as inicializeDirect starts it, so after Initialize it equals the
     * number of listed ids that have a case in the switch.
     */
    private int nCantRequestsAdNetwork = 0;
    /**
     * Sum of what each callback adds: 1 on failure, and on success the amount
     * getCantidadASumarParaCompletar returns.
     */
    private int nCantRespuestasAdNetwork = 0;

    // FACEBOOK
    public com.facebook.ads.InterstitialAd interstitialFacebook;

    // ADMOB
    private boolean admobTestMode = false;

    /**
     * Unit id for the first AdMob slot; replaced by a fixed test unit when admobTestMode was set
     * before Initialize.
     */
    public String idinterstitialAdmob;
    public com.google.android.gms.ads.InterstitialAd interstitialAdmob;
    public com.google.android.gms.ads.AdRequest adRequestAdmob;

    /**
     * The second and third AdMob slots mirror the first and are keyed by network ids 14 and 15.
     */
    public String idinterstitialAdmob2;
    public com.google.android.gms.ads.InterstitialAd interstitialAdmob2;
    public com.google.android.gms.ads.AdRequest adRequestAdmob2;

    public String idinterstitialAdmob3;
    public com.google.android.gms.ads.InterstitialAd interstitialAdmob3;
    public com.google.android.gms.ads.AdRequest adRequestAdmob3;

    // CONTROL INTERSTITIALS
    public boolean k_mostre_la_mejor_interstitial=false;

    /**
     * Set true by any network's successful load; the per-network flags below record which one.
     */
    public boolean isLoaded = false;

    public boolean interstitialAdmobIsLoaded = false;
    public boolean interstitialAdmob2IsLoaded = false;
    public boolean interstitialAdmob3IsLoaded = false;
    public boolean interstitialFacebookIsLoaded = false;

    /**
     * Music stream volume restored when a Facebook interstitial is dismissed, because showing one
     * sets the stream to a fixed level.
     */
    public int nVolumenPrevioAlAd;

    // BBAdsExternal Listener
    public static BBAdsInterstitialExternalListener listener;

    // OTROS
    public FrameLayout.LayoutParams layoutParams;
    public Context context;

    public BBAdsInterstitialExternal(Context context, AttributeSet attrs, int defStyle)  {
        super(context, attrs, defStyle);
        // Captured once here; later dismissals restore this value rather than reading the volume
        // again.
        nVolumenPrevioAlAd = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        k_mostre_la_mejor_interstitial = false;
        layoutParams = null;
        // listener is static, so creating any instance clears the listener that all instances
        // share; setBBAdsExternalListener must be called after construction.
        listener = null;
        this.context = context;
    }

    /**
     * Both lists must be comma-separated with no spaces, because Integer.parseInt rejects a padded
     * entry such as " 2", and ids must be below 100 to index respuestasAdNetwork. Networks start
     * in list order, which is also the priority order used by getCantidadASumarParaCompletar and
     * showInterstitial. The counters are not reset here, so a second call on the same instance
     * adds to the earlier counts.
     */
    public void Initialize (String stringaAdNetwordId, String identifiers, String cPixel, String cIframe, String cAdvertisingId, AdResponse adResponse, BBAdsInterstitial bbadsinterstitial){
        this.adResponse = adResponse;
        this.bbadsinterstitial = bbadsinterstitial;
        this.cPixel = cPixel;
        this.cIframe = cIframe;
        this.cAdvertisingId = cAdvertisingId;

        String[] stringaAdNetworkdIdSplit = stringaAdNetwordId.split(",");
        int[] adNets = new int[stringaAdNetworkdIdSplit.length];
        // Indexed by network id, which goes up to 99
        respuestasAdNetwork = new boolean[100];
        for (int n = 0; n < stringaAdNetworkdIdSplit.length; n++) {
            adNets[n] = Integer.parseInt(stringaAdNetworkdIdSplit[n]);
            // Duplicate ids share one slot here, but each still gets its own inicializeDirect call
            // and request count.
            respuestasAdNetwork[Integer.parseInt(stringaAdNetworkdIdSplit[n])] = false;
        }
        adNetwork = adNets;

        this.identifiers = identifiers.split(",");

        setGravity(Gravity.CENTER);
        // Each call starts a load that answers asynchronously, except for ids 20 and 99, which
        // count as answered inside the call.
        for (int i = 0; i < adNetwork.length; i++) {
           inicializeDirect(adNetwork[i]);
        }
    }

    /**
     * Writes the static field, so the last listener set on any instance receives the callbacks of
     * all instances.
     */
    public void setBBAdsExternalListener(BBAdsInterstitialExternal.BBAdsInterstitialExternalListener listener) {
        BBAdsInterstitialExternal.listener = listener;
    }

    /**
     * Each callback gets a text naming the network and the event; onBBAdsAdShown is raised only by
     * the Facebook listener.
     */
    public interface BBAdsInterstitialExternalListener {
        public void onBBAdsAdLoad(String text);
        public void onBBAdsAdFaildeToLoad(String text);
        public void onBBAdsAdClick(String text);
        public void onBBAdsAdShown(String text);
        public void onBBAdsAdClose(String text);
    }

    /**
     * Finds the identifier entry for the id, then builds the network's ad object, registers its
     * callbacks and starts the first load. If several entries match, the last one with an app
     * field wins. An entry that lacks the unit field keeps the unit from an earlier match or the
     * empty string. Example: for id 1 and entries "1;A;U,2;B;V", idApp is A and idUnit is U. A
     * non-numeric first field makes Integer.valueOf throw.
     */
    public void inicializeDirect (final int adNetworkId){
        String idApp = "";
        String idUnit = "";
        for (int i = 0; i < identifiers.length; i++) {
            String[] identifiersParts = identifiers[i].split(";");
            if (Integer.valueOf(identifiersParts[0]) == adNetworkId) {
                try {
                    idApp = identifiersParts[1];
                } catch (Exception e) {
                    // Skips an entry that has no app field, so values from an earlier match stay
                    // in effect.
                    continue;
                }
                try {
                    idUnit = identifiersParts[2];
                } catch (Exception e) {
                }
            }
        }

        switch (adNetworkId) {
            case 1: //ADMOB1
                nCantRequestsAdNetwork++; // Sumo un request aqui para EvaluaCargaTotal;
                MobileAds.initialize(context, idApp);
                idinterstitialAdmob = idUnit;
                // Test mode swaps in a fixed unit id; the flag must be set before Initialize
                // because the id is chosen only here.
                if(admobTestMode) idinterstitialAdmob = "ca-app-pub-3940256099942544/6300978111";

                interstitialAdmob = new com.google.android.gms.ads.InterstitialAd(context);
                interstitialAdmob.setAdUnitId(idinterstitialAdmob);
                // setAppVolume scales AdMob ad audio for the whole app relative to the device
                // volume; each AdMob slot sets the same value.
                MobileAds.setAppVolume(0.2f);

                interstitialAdmob.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Marks the network answered before computing the increment, because
                        // getCantidadASumarParaCompletar stops at the first unanswered entry and
                        // would otherwise stop here. Example with list "1,2": if AdMob loads
                        // before Facebook answers, the walk finds id 1 answered and matching, so
                        // it adds 2. That makes 2 responses against 2 requests, and
                        // EvaluaCargaTotal calls loadAd.
                        respuestasAdNetwork[adNetworkId] = true;
                        nCantRespuestasAdNetwork = nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(adNetworkId);
                        EvaluaCargaTotal();

                        if(listener!=null) listener.onBBAdsAdLoad("BBAdsInterstitialExternal Admob Loaded ");
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Loaded");
                        interstitialAdmobIsLoaded = true;
                        isLoaded = true;
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Clicks go to the reporting service tagged with this network id; no
                        // listener callback is raised for them.
                        reportClick(adNetworkId);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failure adds exactly 1, whatever the order of answers. With list "1,2"
                        // and both networks failing, responses reach 2 against 2 requests, and
                        // loadAd retries every network.
                        nCantRespuestasAdNetwork++;
                        respuestasAdNetwork[adNetworkId] = true;
                        Log.d("breakeadorintertstitial", "breakeadorintertstitial sumo 1"  );
                        EvaluaCargaTotal();
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Failed " + errorCode);
                        if(listener!=null) listener.onBBAdsAdFaildeToLoad("BBAdsInterstitialExternal Admob Faied " + errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Closed");
                        // Requests a fresh ad right after closing so the slot has one ready for
                        // the next show; this reload's callbacks also add to the response counter.
                        adRequestAdmob = new com.google.android.gms.ads.AdRequest.Builder().build();
                        interstitialAdmob.loadAd(adRequestAdmob);
                        if(listener!=null) listener.onBBAdsAdClose("BBAdsInterstitialExternal Admob closed");
                    }
                });
                adRequestAdmob = new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitialAdmob.loadAd(adRequestAdmob);
                break;
            case 2: //FACEBOOK
                nCantRequestsAdNetwork++; // Sumo un request aqui para EvaluaCargaTotal;
                // Like the AdMob slots, Facebook starts loading immediately here, before all
                // responses are in.
                interstitialFacebook = new com.facebook.ads.InterstitialAd(context, idUnit);
                interstitialFacebook.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Shown");
                        if(listener!=null) listener.onBBAdsAdShown("BBAdsInterstitial Facebook Shown");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.d("BBAdsInterstitial", "BBAdsInterstitial Facebook Closed");
                        if(listener!=null) listener.onBBAdsAdClose("BBAdsInterstitial Facebook closed");
                        // Reloads for the next show, then puts the music stream back to the level
                        // saved in the constructor, undoing the fixed level set at show time.
                        interstitialFacebook.loadAd();
                        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolumenPrevioAlAd, 0);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Same one-step accounting as an AdMob failure.
                        nCantRespuestasAdNetwork++;
                        respuestasAdNetwork[adNetworkId] = true;
                        Log.d("breakeadorintertstitial", "breakeadorintertstitial sumo 1"  );
                        EvaluaCargaTotal();
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Facebook Failed " + adError.getErrorMessage());
                        if(listener!=null) listener.onBBAdsAdFaildeToLoad("BBAdsInterstitialExternal Facebook Failed " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Same success accounting as the AdMob slots.
                        respuestasAdNetwork[adNetworkId] = true;
                        nCantRespuestasAdNetwork = nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(adNetworkId);
                        EvaluaCargaTotal();

                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Facebook Loaded");
                        if(listener!=null) listener.onBBAdsAdLoad("BBAdsInterstitialExternal Facebook Loaded");

                        interstitialFacebookIsLoaded = true;
                        isLoaded = true;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Facebook Clicked");
                        reportClick(adNetworkId);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Only logged; the listener's shown callback comes from
                        // onInterstitialDisplayed.
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Facebook Shown");
                    }
                });

                interstitialFacebook.loadAd();
                break;
            case 14: //ADMOB2
                // Second AdMob slot, the same as id 1 except for its fields and messages;
                // MobileAds.initialize runs again with this entry's app id.
                nCantRequestsAdNetwork++; // Sumo un request aqui para EvaluaCargaTotal;
                MobileAds.initialize(context, idApp);
                idinterstitialAdmob2 = idUnit;
                if(admobTestMode) idinterstitialAdmob2 = "ca-app-pub-3940256099942544/6300978111";

                interstitialAdmob2 = new com.google.android.gms.ads.InterstitialAd(context);
                interstitialAdmob2.setAdUnitId(idinterstitialAdmob2);
                MobileAds.setAppVolume(0.2f);

                interstitialAdmob2.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        respuestasAdNetwork[adNetworkId] = true;
                        nCantRespuestasAdNetwork = nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(adNetworkId);
                        EvaluaCargaTotal();

                        if(listener!=null) listener.onBBAdsAdLoad("BBAdsInterstitialExternal Admob Loaded ");
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Loaded");
                        interstitialAdmob2IsLoaded = true;
                        isLoaded = true;
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        reportClick(adNetworkId);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        nCantRespuestasAdNetwork++;
                        respuestasAdNetwork[adNetworkId] = true;
                        Log.d("breakeadorintertstitial", "breakeadorintertstitial sumo 1"  );
                        EvaluaCargaTotal();
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob 2 Failed " + errorCode);
                        if(listener!=null) listener.onBBAdsAdFaildeToLoad("BBAdsInterstitialExternal Admob 2 Faied " + errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Closed");
                        adRequestAdmob2 = new com.google.android.gms.ads.AdRequest.Builder().build();
                        interstitialAdmob2.loadAd(adRequestAdmob2);
                        if(listener!=null) listener.onBBAdsAdClose("BBAdsInterstitialExternal Admob 2 closed");
                    }
                });
                adRequestAdmob2 = new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitialAdmob2.loadAd(adRequestAdmob2);
                break;
            case 15: //ADMOB3
                // Third AdMob slot, built the same way as the first two.
                nCantRequestsAdNetwork++; // Sumo un request aqui para EvaluaCargaTotal;
                MobileAds.initialize(context, idApp);
                idinterstitialAdmob3 = idUnit;
                if(admobTestMode) idinterstitialAdmob3 = "ca-app-pub-3940256099942544/6300978111";

                interstitialAdmob3 = new com.google.android.gms.ads.InterstitialAd(context);
                interstitialAdmob3.setAdUnitId(idinterstitialAdmob3);
                MobileAds.setAppVolume(0.2f);

                interstitialAdmob3.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        respuestasAdNetwork[adNetworkId] = true;
                        nCantRespuestasAdNetwork = nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(adNetworkId);
                        EvaluaCargaTotal();

                        if(listener!=null) listener.onBBAdsAdLoad("BBAdsInterstitialExternal Admob Loaded ");
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob Loaded");
                        interstitialAdmob3IsLoaded = true;
                        isLoaded = true;
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        reportClick(adNetworkId);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        nCantRespuestasAdNetwork++;
                        respuestasAdNetwork[adNetworkId] = true;
                        Log.d("breakeadorintertstitial", "breakeadorintertstitial sumo 1"  );
                        EvaluaCargaTotal();
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob 3 Failed " + errorCode);
                        if(listener!=null) listener.onBBAdsAdFaildeToLoad("BBAdsInterstitialExternal Admob 3 Faied " + errorCode);
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Admob 3 Closed");
                        adRequestAdmob3 = new com.google.android.gms.ads.AdRequest.Builder().build();
                        interstitialAdmob3.loadAd(adRequestAdmob3);
                        if(listener!=null) listener.onBBAdsAdClose("BBAdsInterstitialExternal Admob 3 closed");
                    }
                });
                adRequestAdmob3 = new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitialAdmob3.loadAd(adRequestAdmob3);
                break;
            case 20: //BBADS1
                nCantRequestsAdNetwork++; // Sumo un request aqui para EvaluaCargaTotal;
                // No network request is made, so the house ad counts as answered at once and its
                // increment is taken during Initialize. Example with list "20,1": the walk finds
                // 20 answered and matching and adds 2, which gives 2 responses against 1 request
                // so far, so this EvaluaCargaTotal does not load.
                respuestasAdNetwork[adNetworkId] = true;
                nCantRespuestasAdNetwork = nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(adNetworkId);
                // The Handler binds to the calling thread's Looper, so Initialize must run on a
                // thread that has one. The post delays the listener call until after Initialize
                // returns; it goes to the listener of this load, which another instance may have
                // replaced by then.
                final Handler handlerBBAds1 = new Handler();
                final BBAdsInterstitialExternalListener listenerBBAds1 = listener;
                new Thread(new Runnable(){
                    public void run() {
                        handlerBBAds1.post(new Runnable(){
                            public void run() {
                                if(listenerBBAds1!=null) listenerBBAds1.onBBAdsAdLoad("BBAdsInterstitialExternal BBAdNetwork Loaded ");
                            }
                        });
                    }
                }).start();
                // Runs synchronously, while networks later in the list are not yet counted as
                // requests. With list "20" alone, responses and requests are both 1, so loadAd
                // runs at once, and for id 20 it does nothing but log.
                EvaluaCargaTotal();
                break;
            case 99: //BBADS2
                nCantRequestsAdNetwork++; // Sumo un request aqui para EvaluaCargaTotal;
                // Same immediate handling as id 20.
                respuestasAdNetwork[adNetworkId] = true;
                nCantRespuestasAdNetwork = nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(adNetworkId);
                final Handler handlerBBAds2 = new Handler();
                final BBAdsInterstitialExternalListener listenerBBAds2 = listener;
                new Thread(new Runnable(){
                    public void run() {
                        handlerBBAds2.post(new Runnable(){
                            public void run() {
                                if(listenerBBAds2!=null) listenerBBAds2.onBBAdsAdLoad("BBAdsInterstitialExternal BBAdNetwork Loaded ");
                            }
                        });
                    }
                }).start();
                EvaluaCargaTotal();
                break;
        }
    }

    /**
     * Walks the list in priority order. It returns 1 as soon as it meets a network that has not
     * answered. It returns the full list length if every network up to and including adNetworkId
     * has answered. Callers mark adNetworkId answered first, so reaching it ends the walk with the
     * full length. Example with list "1,2,20" and 20 answering first: id 1 has not answered, so 1
     * is returned.
     */
    public int getCantidadASumarParaCompletar(int adNetworkId){
        int nParaSumar = adNetwork.length; // Devuelve por defecto TODOS los interstitial de la intenstal
        Log.d("breakeadorintertstitial", "breakeadorintertstitial evaluo "+adNetworkId  );
        for (int i = 0; i < adNetwork.length; i++) {
            Log.d("breakeadorintertstitial", "breakeadorintertstitial recorro "+adNetwork[i]+" que esta "+ respuestasAdNetwork[adNetwork[i]]  );
            // Checked before the id match, so an unanswered network earlier in the list always
            // limits the step to 1.
            if (!respuestasAdNetwork[adNetwork[i]]) {
                nParaSumar = 1;
                break;
            }
            if (adNetwork[i] == adNetworkId){
                break;
            }
        }
        Log.d("breakeadorintertstitial", "breakeadorintertstitial sumo "+nParaSumar  );
        return nParaSumar;
    }

    /**
     * Only exact equality triggers loadAd. The catch discards any exception from loadAd, so a
     * throwing load on one network also skips the networks after it in that pass.
     */
    public void EvaluaCargaTotal(){
        Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Responses/Requests " + nCantRespuestasAdNetwork + "/" + nCantRequestsAdNetwork);
        try {

            if (nCantRespuestasAdNetwork == nCantRequestsAdNetwork) {
                loadAd();
            }
        } catch (Exception e){
        }
    }

    /**
     * Reissues loads in list order through loadDirect.
     */
    public void loadAd() {
        for (int i = 0; i < adNetwork.length; i++) {
            loadDirect(adNetwork[i]);
        }
    }

    /**
     * Affects only the slots created after this call, because inicializeDirect reads the flag when
     * it chooses unit ids.
     */
    public void setAdmobTestMode(boolean test) {
        admobTestMode = test;
    }

    /**
     * Null checks skip networks whose object was never created, such as ids absent from the list;
     * ids 20 and 99 and unknown ids reach only the log.
     */
    public void loadDirect (int adNetworkId){
        switch (adNetworkId) {
            case 1:
                if(interstitialAdmob!=null){
                    adRequestAdmob = new com.google.android.gms.ads.AdRequest.Builder().build();
                    interstitialAdmob.loadAd(adRequestAdmob);
                }
                break;
            case 2: //FACEBOOK
                if(interstitialFacebook!=null){
                    interstitialFacebook.loadAd();
                }
                break;
            case 14: //ADMOB2
                if(interstitialAdmob2!=null){
                    adRequestAdmob2 = new com.google.android.gms.ads.AdRequest.Builder().build();
                    interstitialAdmob2.loadAd(adRequestAdmob2);
                }
                break;
            case 15: //ADMOB3
                if(interstitialAdmob3!=null){
                    adRequestAdmob3 = new com.google.android.gms.ads.AdRequest.Builder().build();
                    interstitialAdmob3.loadAd(adRequestAdmob3);
                }
                break;
        }
        Log.d("BBAdsIntersExternal", "BBAdsIntersExternal Show " + adNetworkId);
    }

    /**
     * Walks the list in priority order and stops once one network shows, so each call shows at
     * most one interstitial; if none is ready, nothing is shown.
     */
    public void showInterstitial() {
        k_mostre_la_mejor_interstitial = false;
        for (int i = 0; i < adNetwork.length; i++) {
            if (!k_mostre_la_mejor_interstitial) showInterstitialDirect(adNetwork[i], context);
        }
    }

    /**
     * Shows this network's ad only if it is ready and then sets k_mostre_la_mejor_interstitial. A
     * network that is not ready leaves the flag unchanged, so showInterstitial tries the next one.
     * The context parameter serves the audio service and the house-ad activity, while the ad
     * objects use the context given at construction.
     */
    public void showInterstitialDirect(int adNetworkId, Context context){
        Intent intent;
        switch (adNetworkId) {
            case 1:
                if(interstitialAdmob!=null && interstitialAdmob.isLoaded()) {
                    interstitialAdmob.show();
                    reportShow(adNetworkId);
                    k_mostre_la_mejor_interstitial=true;
                }
                break;
            case 2: //Facebook
                if(interstitialFacebook!=null && interstitialFacebook.isAdLoaded()) {
                    interstitialFacebook.show();
                    reportShow(adNetworkId);
                    // Sets the music stream to volume index 2 while the Facebook ad plays;
                    // onInterstitialDismissed restores nVolumenPrevioAlAd.
                    AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
                    k_mostre_la_mejor_interstitial = true;
                }
                break;
            case 14: //ADMOB 2
                if(interstitialAdmob2!=null && interstitialAdmob2.isLoaded()) {
                    interstitialAdmob2.show();
                    reportShow(adNetworkId);
                    k_mostre_la_mejor_interstitial=true;
                }
                break;
            case 15: //ADMOB 3
                if(interstitialAdmob3!=null && interstitialAdmob3.isLoaded()) {
                    interstitialAdmob3.show();
                    reportShow(adNetworkId);
                    k_mostre_la_mejor_interstitial=true;
                }
                break;
            case 20: //BBAds1
                // A house ad counts as available when its ad id, read as an integer, is above
                // zero; no load step or isLoaded check applies.
                if (Integer.valueOf(adResponse.getAdId()) > 0) {
                    // The ad content reaches BBAdsInterstitialExternalActivity as intent extras.
                    intent = new Intent(context.getApplicationContext(), BBAdsInterstitialExternalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("cPixel", cPixel);
                    intent.putExtra("cIframe", cIframe);
                    intent.putExtra("cAdId", this.adResponse.getAdId());
                    intent.putExtra("cUrlImagen", this.adResponse.getAd().getImage());
                    intent.putExtra("cUrlImagen2", this.adResponse.getAd().getImage2());
                    intent.putExtra("cUrlImagen3", this.adResponse.getAd().getImage3());
                    intent.putExtra("cUrlImagen4", this.adResponse.getAd().getImage4());
                    intent.putExtra("cUrlImagen5", this.adResponse.getAd().getImage5());
                    intent.putExtra("cLink", this.adResponse.getAd().getLink());
                    intent.putExtra("AdvertisingId", cAdvertisingId);
                    // setFlags replaces the intent's flags with NEW_TASK, which Android requires
                    // when an activity is started from the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                    // House-ad shows send no reportShow from this class.
                    k_mostre_la_mejor_interstitial=true;
                }
                break;
            case 99: //BBAds2
                if (Integer.valueOf(adResponse.getAdId()) > 0) {
                    intent = new Intent(context.getApplicationContext(), BBAdsInterstitialExternalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("cPixel", cPixel);
                    intent.putExtra("cIframe", cIframe);
                    intent.putExtra("cAdId", this.adResponse.getAdId());
                    intent.putExtra("cUrlImagen", this.adResponse.getAd().getImage());
                    intent.putExtra("cUrlImagen2", this.adResponse.getAd().getImage2());
                    intent.putExtra("cUrlImagen3", this.adResponse.getAd().getImage3());
                    intent.putExtra("cUrlImagen4", this.adResponse.getAd().getImage4());
                    intent.putExtra("cUrlImagen5", this.adResponse.getAd().getImage5());
                    intent.putExtra("cLink", this.adResponse.getAd().getLink());
                    intent.putExtra("AdvertisingId", cAdvertisingId);
                    // Only id 99 passes imageInterval, converted to a string extra.
                    intent.putExtra("imageInterval", Integer.toString(this.adResponse.getAd().getImageInterval()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                    k_mostre_la_mejor_interstitial=true;
                }
                break;
        }
        Log.d("BBAdsInterstitial", "BBAdsInterstitial Show " + adNetworkId);
    }

    /**
     * Builds a query-style string from the package name, the AppKey constant, the ad id from
     * adResponse, the advertising id and the network id as cpmId. It encrypts the string with
     * EasyAES and strips newlines so the payload is one line before RetrofitClient sends it.
     * adResponse must already be set by Initialize.
     */
    private void reportShow(int adNetworkId){
        final String needsToBeEncryptedShow = "AppPackage=" + context.getPackageName() + "&AppKey=" + "NO_APLICA" + "&AdId=" + adResponse.getAdId() + "&AdvertisingId=" + cAdvertisingId + "&cpmId=" + adNetworkId;
        String dataShow = EasyAES.encryptString(needsToBeEncryptedShow).replace("\n", "");
        RetrofitClient.Companion.reportShow(dataShow);
    }

    /**
     * Same payload layout as reportShow, sent to the click endpoint; called from each network's
     * click callback.
     */
    private void reportClick(int adNetworkId){
        final String needsToBeEncryptedClick = "AppPackage=" + context.getPackageName() + "&AppKey=" + "NO_APLICA" + "&AdId=" + adResponse.getAdId() + "&AdvertisingId=" + cAdvertisingId + "&cpmId=" + adNetworkId;
        String dataClick = EasyAES.encryptString(needsToBeEncryptedClick).replace("\n", "");
        RetrofitClient.Companion.reportClick(dataClick);
    }

}
