/*
 * Full-screen activity that renders one ad from its intent extras. It shows up to five image URLs
 * cycled in a flipper, or, when cIframe is not empty, the iframe URL in a JavaScript-enabled
 * WebView. On creation it loads the tracking pixel with the current time, reports a show to the ad
 * server and tells the static listener. A tap on an image or a navigation in the page reports a
 * click and opens the link in another app; the close button and Back tell the listener and finish.
 */
package com.draravel.sdk.android.view.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.draravel.sdk.android.R;
import com.draravel.sdk.android.api.RetrofitClient;
import com.draravel.sdk.android.security.EasyAESWrapper;
import com.bumptech.glide.Glide;

import java.sql.Timestamp;

/**
 * The BBAds network's full-screen ad, started by BBAdsInterstitialExternal (networks 20 and 99).
 * Shows the images in a flipper, or the iframe in a WebView; a tap opens cLink and reports the
 * click; closing tells BBAdsInterstitialExternal.listener.
 */
public class BBAdsInterstitialExternalActivity extends Activity {

    private String cPixel;
    private String cIframe;
    private String cAdId;
    private String cLink;
    private String cAdvertisingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bbads_interstitial_external);

        Intent intent = getIntent();
        // The starter must supply cPixel and cIframe: onCreate calls methods on both, so a missing
        // one makes it throw.
        cPixel = intent.getStringExtra("cPixel");
        cIframe = intent.getStringExtra("cIframe");
        cAdId = intent.getStringExtra("cAdId");
        cLink = intent.getStringExtra("cLink");
        cAdvertisingId = intent.getStringExtra("AdvertisingId");
        String imageInterval = intent.getStringExtra("imageInterval");

        ViewFlipper mAdFlipper = (ViewFlipper) findViewById(R.id.interstitial_flipper);
        WebView webAd = (WebView) findViewById(R.id.interstitial_webview);

        // El pixel lleva la hora actual en lugar de [timestamp]
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // Example: with the clock at 12345 ms, a pixel ".../p?t=[timestamp]" loads
        // ".../p?t=12345", so each load gets a distinct URL.
        String cRepleace = Long.toString(timestamp.getTime());
        Glide.with(this).load(cPixel.replace("[timestamp]", cRepleace)).into((ImageView) findViewById(R.id.interstitial_pixel));

        if (cIframe.isEmpty()) {
            webAd.setVisibility(View.GONE);
            mAdFlipper.setVisibility(View.VISIBLE);
            // The five image slots are paired by index with the five URL extras; a slot whose
            // extra is absent is given a null URL.
            int[] imagenes = {R.id.interstitial_image, R.id.interstitial_image2, R.id.interstitial_image3, R.id.interstitial_image4, R.id.interstitial_image5};
            String[] urls = {intent.getStringExtra("cUrlImagen"), intent.getStringExtra("cUrlImagen2"), intent.getStringExtra("cUrlImagen3"), intent.getStringExtra("cUrlImagen4"), intent.getStringExtra("cUrlImagen5")};
            for (int i = 0; i < imagenes.length; i++) {
                ImageView imageView = (ImageView) findViewById(imagenes[i]);
                Glide.with(this).load(urls[i]).into(imageView);
                // Every image opens the same cLink, whichever image is showing.
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        abroLink(cLink);
                    }
                });
            }
            // Only network 99 sends the interval (ms); without it the flipper keeps its default.
            if (imageInterval != null) {
                // Integer.parseInt throws on a non-numeric interval, which fails onCreate.
                mAdFlipper.setFlipInterval(Integer.parseInt(imageInterval));
            }
            mAdFlipper.startFlipping();
        } else {
            mAdFlipper.setVisibility(View.GONE);
            webAd.setVisibility(View.VISIBLE);
            WebSettings webSettings = webAd.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webAd.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation of the page opens outside and counts as a click.
                    abroLink(url);
                    // Returning true keeps the WebView on the iframe page, so the ad stays on
                    // screen after a click.
                    return true;
                }
            });
            webAd.loadUrl(cIframe);
        }

        Button cerrar = (Button) findViewById(R.id.interstitial_close);
        cerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cierro();
            }
        });

        // The show is reported once for each onCreate, before the listener hears of it.
        reportShow();
        if (BBAdsInterstitialExternal.listener != null) BBAdsInterstitialExternal.listener.onBBAdsAdShown("BBAdsInterstitialExternal BBAdNetwork Shown ");
    }

    @Override
    public void onBackPressed() {
        cierro();
    }

    /**
     * Reports the click and notifies the listener before opening the URL. If no app can view the
     * URL, startActivity throws ActivityNotFoundException after the click has already been
     * counted.
     */
    private void abroLink(String url) {
        reportClick();
        if (BBAdsInterstitialExternal.listener != null) BBAdsInterstitialExternal.listener.onBBAdsAdClick("BBAdsInterstitialExternal BBAdNetwork Clicked ");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * The single exit for both the button and Back; the listener hears the close before finish.
     */
    private void cierro() {
        if (BBAdsInterstitialExternal.listener != null) BBAdsInterstitialExternal.listener.onBBAdsAdClose("BBAdsInterstitialExternal BBAdNetwork closed");
        finish();
    }

    private void reportShow() {
        // Show and click send the same encrypted payload; only the endpoint tells them apart.
        String data = EasyAESWrapper.Companion.encryptReportData("NO_APLICA", getPackageName(), cAdId, cAdvertisingId);
        RetrofitClient.Companion.reportShow(data);
    }

    private void reportClick() {
        String data = EasyAESWrapper.Companion.encryptReportData("NO_APLICA", getPackageName(), cAdId, cAdvertisingId);
        RetrofitClient.Companion.reportClick(data);
    }
}
