/*
 * Mediates one banner slot across several ad networks and shows the highest-priority one that
 * loaded. The constructor parses a priority-ordered list of numeric network ids and per-network
 * credentials. load() asks each network in that order through loadDirect, which builds an AdMob
 * view (17 or 21), an Audience Network view (18) or an in-house ad (40). Each request raises a
 * request counter and each callback raises a response counter, and EvaluaCargaTotal shows a banner
 * once responses reach requests. showBanner then walks the list in order, and showBannerDirect
 * adds the first ready view and reports shows and clicks, encrypted, through RetrofitClient.
 */
package com.draravel.sdk.android.view.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draravel.sdk.android.api.RetrofitClient;
import com.draravel.sdk.android.api.dto.AdResponse;
import com.draravel.sdk.android.security.EasyAES;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.sql.Timestamp;

/**
 * Every chosen ad view is added as a child of this RelativeLayout, which the constructor centers
 * with Gravity.CENTER.
 */
public class BBAdsBannerExternal extends RelativeLayout {
    /**
     * Counts requests actually issued by loadDirect; ids with no matching case are never counted.
     */
    private int nCantRequestsAdNetwork = 0;
    /**
     * Response count compared against nCantRequestsAdNetwork; a successful load can add more than
     * one (see getCantidadASumarParaCompletar), and the timeout sets it equal to the request
     * count.
     */
    private int nCantRespuestasAdNetwork = 0;
    private boolean bAdaptative = false;
    private int nWidhtAdaptative=300;
    /**
     * Network ids in the order given, which is also the display priority used by showBanner and
     * getCantidadASumarParaCompletar.
     */
    private int[] adNetwork;
    /**
     * Each entry is "networkId;key;unitId"; loadDirect splits it on ';'.
     */
    private String[] identifiers;
    public String idbannerAdmob;
    public String idbannerAdmob2;
    public AdView bannerAdmob;
    public com.facebook.ads.AdView bannerFacebook;
    /**
     * Set once a banner has been added; EvaluaCargaTotal checks it so later responses do not add a
     * second banner.
     */
    public boolean k_mostre_el_mejor_banner = false;
    /**
     * Set by networks 17, 18 and 21 on load; network 40 never sets it.
     */
    public boolean isLoaded = false;
    public Context context;
    public AdRequest adRequestAdmob;
    public AdRequest adRequestAdmob2;
    private boolean admobTestMode = false;
    private boolean bannerAdmobIsLoaded = false;
    public boolean bannerAdmob2IsLoaded = false;
    public boolean bannerFacebookIsLoaded = false;
    private AdResponse adResponse ;
    private com.draravel.sdk.android.view.banner.BBAdsBanner bbadsBanner;
    private String cPixel;
    private String cIframe;
    private String cAdvertisingId;
    public FrameLayout.LayoutParams layoutParams = null;
    private AdSize adSize;
    /**
     * Holds whichever AdMob view (17 or 21) loaded or was shown most recently.
     */
    public AdView admobBanner;
    public AdView bannerAdmob2;
    /**
     * Indexed directly by network id, not by position, so ids must lie in 0..98.
     */
    private boolean respuestasAdNetwork[];

    public interface BBAdsExternalListener {
        void onBBAdsAdLoad (String cText);
        void onBBAdsAdFaildeToLoad (String cText);
        void onBBAdsAdShown (String cText);
        void onBBAdsAdClose (String cText);
        void onBBAdsAdClick (String cText);
    }
    private BBAdsExternalListener listener = null;
    public void setBBAdsExternalListener(BBAdsExternalListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return (isLoaded);
    }



    /**
     * Must run on a thread with a Looper, because the no-argument Handler it creates binds to the
     * current thread's Looper; no ad is requested until load() is called.
     */
    public BBAdsBannerExternal(Context context, String cAdNetworks, AttributeSet attrs, int defStyleAttr,String cIdentifiersPartners,String cPixel,String cIframe,boolean bAdaptative, int nWidhtAdaptative,String cAdvertisingId,AdSize adSize,AdResponse adResponse, com.draravel.sdk.android.view.banner.BBAdsBanner bbadsBanner) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.adResponse = adResponse;
        this.bbadsBanner = bbadsBanner;
        this.cPixel = cPixel;
        this.cIframe = cIframe;
        this.bAdaptative = bAdaptative;
        this.nWidhtAdaptative = nWidhtAdaptative;
        this.cAdvertisingId = cAdvertisingId;
        this.adSize = adSize;
        // Integer.parseInt rejects padded entries, so "17, 18" throws NumberFormatException on "
        // 18"; an id of 99 or above throws ArrayIndexOutOfBoundsException on the flag array.
        String[] vAdNetworks = cAdNetworks.split(",");
        int[] vIdsAdNetwork = new int[vAdNetworks.length];
        respuestasAdNetwork = new boolean[99];

        for (int i = 0; i < vAdNetworks.length; i++) {
            vIdsAdNetwork[i] = Integer.parseInt(vAdNetworks[i]);
            respuestasAdNetwork[Integer.parseInt(vAdNetworks[i])] = false;
        }
        adNetwork = vIdsAdNetwork;

        identifiers = cIdentifiersPartners.split(",");

        setGravity(Gravity.CENTER);

        // Tras 5 segundos se dan por recibidas todas las respuestas pendientes
        final Handler handler = new Handler();
        // Network 40 is shown here even if load() was never called, since showBannerDirect does
        // not check a loaded flag for it; with no matching ready network nothing is added and the
        // flag stays false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nCantRespuestasAdNetwork=nCantRequestsAdNetwork;
                EvaluaCargaTotal();
            }
        }, 5000);


    }

    /**
     * Requests go out strictly in priority order, and the request count grows one network at a
     * time, which matters for network 40 (see its case).
     */
    public void load() {
        for(int u=0;u<adNetwork.length;u++) {
            Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Request " + adNetwork[u]);
            loadDirect(adNetwork[u]);
        }
    }


    /**
     * Looks up the key and unit id for iD, then issues the request and wires callbacks that update
     * the counters and call EvaluaCargaTotal.
     */
    public void loadDirect(int iD) {
        String id = "";
        String key = "";

    // If several entries share the same id the last one wins; a missing key or unit field leaves
    // an empty string because the index error is swallowed.
    for (int j = 0; j < identifiers.length; j++) {
        String[] vIdentifier = identifiers[j].split(";");

        // Integer.valueOf throws NumberFormatException if an entry's first field is not numeric,
        // which aborts this load and every later one in load().
        if (Integer.valueOf(vIdentifier[0]) == iD) {
            try {
                key = vIdentifier[1];
            } catch (Exception e) {

            }
            try {
                id = vIdentifier[2];
            } catch (Exception e) {

            }

        }
    }
    switch (iD) {
        case 17:
            nCantRequestsAdNetwork++;
            // The key field is passed as the AdMob application id.
            MobileAds.initialize(context, key);
            idbannerAdmob = id;
            // Test mode swaps in a fixed test unit id, so setAdmobTestMode must be called before
            // load() to take effect.
            if (this.admobTestMode) {
                idbannerAdmob = "ca-app-pub-3940256099942544/6300978111";
            }
            bannerAdmob = new AdView(context);                                                            //Crea el banner en ADmob
            // Adaptive size uses nWidhtAdaptative as the width in dp, 300 unless the caller
            // supplied another.
            if (this.bAdaptative) {
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this.context, this.nWidhtAdaptative);
                bannerAdmob.setAdSize(adSize);
            } else {

                // Only the three listed sizes are mapped; any other AdSize value leaves the view
                // without a size.
                switch (adSize) {
                    case BANNER_300x250:
                        bannerAdmob.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                        break;
                    case BANNER_320x50:
                        bannerAdmob.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        break;
                    case BANNER_320x100:
                        bannerAdmob.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
                        break;
                }
            }
            bannerAdmob.setAdUnitId(idbannerAdmob);                                                            // Asign her ID
            adRequestAdmob = new AdRequest.Builder().build();

            bannerAdmob.loadAd(adRequestAdmob);
            bannerAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    admobBanner = bannerAdmob;
                    respuestasAdNetwork[iD] = true;
                    // Adds either 1 or the whole list length; for list "17,18" a load of 17 adds
                    // 2, making responses equal requests at once.
                    nCantRespuestasAdNetwork= nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(iD);
                    if (listener != null) {
                        listener.onBBAdsAdLoad("BBAdsBannerExternal Admob Loaded ");
                    }
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Admob Loaded");
                    Log.d("cadid", "cadid respuesta ok 17 " + System.currentTimeMillis());
                    bannerAdmobIsLoaded = true;
                    isLoaded = true;
                    EvaluaCargaTotal();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Opening the ad is what gets reported as a click for AdMob.
                    reportClick(iD);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failure always counts as exactly one response so the slot can still
                    // complete.
                    nCantRespuestasAdNetwork++;
                    respuestasAdNetwork[iD] = true;
                    Log.d("breakeador", "breakeador sumo 1");
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Admob Failed " + errorCode);
                    if (listener != null) {
                        listener.onBBAdsAdFaildeToLoad("BBAdsBannerExternal Admob Faied " + errorCode);
                    }
                    EvaluaCargaTotal();
                }

                @Override
                public void onAdClosed() {
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Admob Closed");
                    // Closing the ad requests a fresh one in the same view; counters and the shown
                    // flag are not touched.
                    adRequestAdmob = new AdRequest.Builder().build();
                    bannerAdmob.loadAd(adRequestAdmob);
                    if (listener != null) {
                        listener.onBBAdsAdClose("BBAdsBannerExternal Admob closed");
                    }
                }
            });

            break;
        case 18:
            nCantRequestsAdNetwork++;
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.initialize(context);
            }
            // The Audience Network banner always uses the 250-height rectangle, ignoring adSize
            // and bAdaptative.
            bannerFacebook = new com.facebook.ads.AdView(context, id, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
            bannerFacebook.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    nCantRespuestasAdNetwork++;
                    respuestasAdNetwork[iD] = true;
                    Log.d("breakeador", "breakeador sumo 1");
                    Log.d("cadid", "cadid respuesta " + System.currentTimeMillis());
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Facebook Failed " + adError.getErrorMessage());
                    // Ad error callback
                    if (listener != null) {
                        listener.onBBAdsAdFaildeToLoad("BBAdsBannerExternal Facebook Failed " + adError.getErrorMessage());
                    }
                    EvaluaCargaTotal();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    respuestasAdNetwork[iD] = true;
                    // Same completion rule as AdMob: the full list length if every earlier network
                    // has already answered.
                    nCantRespuestasAdNetwork= nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(iD);
                    Log.d("cadid", "cadid respuesta ok 18 " + System.currentTimeMillis());
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Facebook Loaded");
                    // Ad loaded callback
                    if (listener != null) {
                        listener.onBBAdsAdLoad("BBAdsBannerExternal Facebook Loaded");
                    }
                    bannerFacebookIsLoaded = true;
                    isLoaded = true;
                    EvaluaCargaTotal();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Facebook Clicked");
                    // Audience Network clicks report through the same path as AdMob opens.
                    reportClick(iD);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Facebook Shown");
                }
            });

            // Request an ad
            bannerFacebook.loadAd();
            break;


        // No remote call is made: the in-house ad counts as answered immediately. With list
        // "40,17", requests is 1 when this runs, responses becomes 2, and the banner shows before
        // 17 is even requested.
        case 40:
            nCantRequestsAdNetwork++;
            respuestasAdNetwork[iD] = true;
            nCantRespuestasAdNetwork= nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(iD);
            Log.d("cadid", "cadid respuesta ok 40 " + System.currentTimeMillis());
            final Handler handler = new Handler();
            // The worker thread only posts back to the handler, so onBBAdsAdLoad reaches the
            // listener on this thread after this call, and after EvaluaCargaTotal below, has
            // returned.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {

                            if (listener != null) {
                                listener.onBBAdsAdLoad("BBAdsBannerExternal BBAdNetwork Loaded ");
                            }
                        }
                    });
                }
            });
            t.start();
            EvaluaCargaTotal();
            break;
        // Mirrors case 17 with its own view, request and loaded flag, so two AdMob units can
        // compete in one list.
        case 21:
            nCantRequestsAdNetwork++;
            MobileAds.initialize(context,key);
            idbannerAdmob2 = id;
            if (this.admobTestMode) {
                idbannerAdmob2 = "ca-app-pub-3940256099942544/6300978111";
            }
            bannerAdmob2 = new AdView(context);                                                            //Crea el banner en ADmob
            if (this.bAdaptative) {
                com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this.context, this.nWidhtAdaptative);
                bannerAdmob2.setAdSize(adSize);
            } else {

                switch (adSize) {
                    case BANNER_300x250:
                        bannerAdmob2.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                        break;
                    case BANNER_320x50:
                        bannerAdmob2.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        break;
                    case BANNER_320x100:
                        bannerAdmob2.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
                        break;
                }
            }
            bannerAdmob2.setAdUnitId(idbannerAdmob2);                                                            // Asign her ID
            adRequestAdmob2 = new AdRequest.Builder().build();

            bannerAdmob2.loadAd(adRequestAdmob2);
            bannerAdmob2.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // As with case 17, marking this id answered before computing the increment
                    // lets the priority check count it.
                    respuestasAdNetwork[iD] = true;
                    nCantRespuestasAdNetwork= nCantRespuestasAdNetwork + getCantidadASumarParaCompletar(iD);
                    bannerAdmob2IsLoaded = true;
                    admobBanner = bannerAdmob2;
                    if (listener != null) {
                        listener.onBBAdsAdLoad("BBAdsBannerExternal Admob Loaded ");
                    }
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Admob Loaded");
                    isLoaded = true;
                    Log.d("cadid", "cadid respuesta ok 21 " + System.currentTimeMillis());
                    EvaluaCargaTotal();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    reportClick(iD);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    nCantRespuestasAdNetwork++;
                    respuestasAdNetwork[iD] = true;
                    Log.d("breakeador", "breakeador sumo 1");
                    Log.d("cadid", "cadid respuesta " + System.currentTimeMillis());
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Admob Failed " + errorCode);
                    if (listener != null) {
                        listener.onBBAdsAdFaildeToLoad("BBAdsBannerExternal Admob Faied " + errorCode);
                    }
                    EvaluaCargaTotal();
                }

                @Override
                public void onAdClosed() {
                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Admob Closed");
                    adRequestAdmob2 = new AdRequest.Builder().build();
                    bannerAdmob2.loadAd(adRequestAdmob2);
                    if (listener != null) {
                        listener.onBBAdsAdClose("BBAdsBannerExternal Admob closed");
                    }
                }
            });
            break;
        // Unknown ids add neither a request nor a response, so they never delay the display.
        default:
            break;
    }

}

    /**
     * Shows a banner once responses reach requests and none has been shown yet; any exception from
     * showing is swallowed.
     */
    public void EvaluaCargaTotal() {
        Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Responses/Requests " + nCantRespuestasAdNetwork + "/" + nCantRequestsAdNetwork);
        try {
            if (nCantRespuestasAdNetwork >= nCantRequestsAdNetwork) {
                if (this.k_mostre_el_mejor_banner != true) {
                    this.showBanner();
                }
            }
        } catch (Exception e){

        }
    }


    public AdView getAdmobBanner() {
        return admobBanner;
    }

    /**
     * Clears the shown flag, then tries each network in priority order and stops after the first
     * one that is actually added.
     */
    public void showBanner() {
        k_mostre_el_mejor_banner=false;
        for (int u=0;u<adNetwork.length;u++) {
            if(!k_mostre_el_mejor_banner) {
                showBannerDirect(adNetwork[u]);
            }
        }
    }

    /**
     * Decides how much a successful load adds to the response count: the full list length when
     * every network ahead of iD has answered, else 1. Example with list "17,18,21": if 18 loads
     * while 17 is pending, the loop finds 17 unanswered and returns 1; if 17 then loads, it is
     * first and already flagged, so 3 is returned.
     */
    public int getCantidadASumarParaCompletar(int iD) {
        int nCant = adNetwork.length;

        Log.d("breakeador", "breakeador evaluo " + iD);
        for(int u=0;u<adNetwork.length;u++) {
            Log.d("breakeador", "breakeador recorro " + adNetwork[u] + " que esta " + respuestasAdNetwork[adNetwork[u]]);
            // Any unanswered network ahead of iD means a better banner may still arrive, so only
            // one response is counted.
            if(respuestasAdNetwork[adNetwork[u]]==false) {
                nCant=1;
                break;
            } else {
                // Reaching iD with all earlier networks answered keeps the full-length increment;
                // networks after iD are not inspected.
                if(adNetwork[u] == iD) {
                    break;
                }
            }
        }

        Log.d("breakeador", "breakeador sumo " + nCant);
        return(nCant);
    }

    /**
     * Adds the view for iD if it is ready and marks the slot as shown; for 17, 18 and 21 an
     * exception from addView (for example a view that already has a parent) is swallowed and
     * leaves the flag false, so showBanner moves on.
     */
    public void showBannerDirect(int iD) {
        if(iD==17) {
            if(bannerAdmobIsLoaded) {
                try {
                    this.addView(bannerAdmob);
                    Log.d("breakeador", "breakeador mostrado");
                    admobBanner = bannerAdmob;
                    k_mostre_el_mejor_banner=true;
                    reportShow(iD);
                } catch (Exception e){

                }
            }
        }

        // Network 40 has no loaded check and is always shown when reached.
        if(iD==40) {
            k_mostre_el_mejor_banner=true;
            Log.d("breakeador", "breakeador mostrado");
            final Handler handler = new Handler();
            Thread t = new Thread(new Runnable() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.onBBAdsAdShown("BBAdsBannerExternal BBAdNetwork Shown ");
                            }
                        }
                    });
                }
            });
            t.start();

            ImageView imageView = new ImageView(context);
            imageView.setVisibility(View.VISIBLE);
            // The current time in milliseconds replaces the "[timestamp]" placeholder; the result
            // is stored back in cPixel, so the placeholder is gone after the first show.
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            String cRepleace = Long.toString (timestamp.getTime());
            cPixel = cPixel.replace("[timestamp]", cRepleace);
            Glide.with(context).load(cPixel).into(imageView);
            this.addView(imageView);

            // With no iframe URL the ad is rendered by the parent BBAdsBanner from the same
            // AdResponse, and no show is reported from here.
            if(cIframe.isEmpty()) {
                bbadsBanner.ShowDirect(adResponse);
            } else {
                // Creamos un contenedor para el iframe

                LinearLayout container = new LinearLayout(context);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(containerParams);

                WebView webAd = new WebView(context);
                WebSettings webSettings = webAd.getSettings();
                // JavaScript is enabled so the page can run and so onPageFinished can call back
                // into MyJavaScriptInterface as window.HTMLOUT.
                webSettings.setJavaScriptEnabled(true);
                webAd.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
                webAd.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // After each page load, passes the document's HTML to processHTML.
                        webAd.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every navigation inside the web view opens in an external activity and
                        // counts as a click; returning true stops the web view from loading it
                        // itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        reportClick(iD);

                        return true;
                    }
                });
                webAd.loadUrl(cIframe);

                // The show is reported as soon as loading starts, not when the page finishes.
                reportShow(iD);

                container.addView(webAd);
                this.addView(container);
            }

        }

        // The Audience Network view is added without touching admobBanner.
        if(iD==18) {
            if(bannerFacebookIsLoaded) {
                try {
                    this.addView(bannerFacebook);
                    Log.d("breakeador", "breakeador mostrado");
                    k_mostre_el_mejor_banner=true;
                    reportShow(iD);
                } catch (Exception e){

                }
            }
        }

        if(iD==21) {
            if(bannerAdmob2IsLoaded) {
                try {
                    this.addView(bannerAdmob2);
                    Log.d("breakeador", "breakeador mostrado");
                    admobBanner = bannerAdmob2;
                    k_mostre_el_mejor_banner=true;

                    Log.d("BBAdsBannerExternal", "BBAdsBannerExternal Show " + iD);
                    reportShow(iD);
                } catch (Exception e){

                }
            }
        }

    }

    /**
     * Only affects AdMob requests made by later loadDirect calls for 17 and 21.
     */
    public void setAdmobTestMode(boolean adMobTestMode) {
        this.admobTestMode = adMobTestMode;
    }



    /**
     * The payload carries the package name, the AdResponse ad id, the advertising id and the
     * network id as cpmId; adResponse must be non-null or this throws.
     */
    private void reportShow (int iD) {
        String cBruto = "AppPackage="+context.getPackageName()+"&AppKey=NO_APLICA&AdId="+adResponse.getAdId()+"&AdvertisingId="+this.cAdvertisingId+"&cpmId="+iD;
        // Any newlines in the encrypted string are removed before it is sent.
        String cEncriptado = EasyAES.encryptString(cBruto).replace("\n","");
        RetrofitClient.Companion.reportShow (cEncriptado);
    }

    /**
     * Same encrypted payload as reportShow, sent to the click endpoint instead.
     */
    private void reportClick (int iD) {
        String cBruto = "AppPackage="+context.getPackageName()+"&AppKey=NO_APLICA&AdId="+adResponse.getAdId()+"&AdvertisingId="+this.cAdvertisingId+"&cpmId="+iD;
        String cEncriptado = EasyAES.encryptString(cBruto).replace("\n","");
        RetrofitClient.Companion.reportClick (cEncriptado);
    }

    /**
     * Exposed to page scripts as window.HTMLOUT; processHTML only writes the received HTML to the
     * log.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            // Aquí puedes obtener el código HTML completo del iframe
            // para manipularlo como desees
            Log.d("micontenido","micontenido "+html);
        }
    }

}
