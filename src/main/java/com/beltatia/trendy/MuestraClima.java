/*
 * Shows a weather detail screen. The current conditions come in through the launching intent,
 * while an hourly strip and a five-day forecast are fetched from OpenWeatherMap on background
 * threads and drawn on the main thread. Both sections follow the same order. A Cargo method resets
 * its static arrays, a worker thread stores the raw JSON in a static string, and a Handler post
 * then runs the matching LeoJson parser and the Gestiono method that fills or hides the views. A
 * non-empty first slot of the hour or day array signals that data arrived. A banner is added when
 * the screen opens, and leaving through back may first show a shared interstitial once.
 */
package com.beltatia.trendy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravel.sdk.android.model.TrafficDestination;
import com.draravel.sdk.android.view.banner.AdSize;
import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class MuestraClima extends Activity {

    private static final int EDIT_CONTACT = 0;
    private static final int DELETE_CONTACT = 1;
    /**
     * Network operator name read in onCreate. It is public static, so it holds the value from the
     * latest instance of this screen.
     */
    public static String K_CARRIER;
    public static String K_TIPO_PUBLI = "G";
    /**
     * Raw body of the daily forecast response. The worker thread in PedirPronosticoServer writes
     * it, and the main thread reads it after the Handler post; null means no response was stored.
     */
    public static String WEA_Json;
    /**
     * Five-slot forecast arrays, where index i is the i-th day parsed. WEA_Dia holds a
     * three-letter day name or "hoy", WEA_MinMax holds text such as "12° / 21°", and WEA_Icono
     * holds an icon code matched in GestionoPronostico.
     */
    public static String[] WEA_Dia;
    public static String[] WEA_Icono;
    public static String[] WEA_MinMax;
    /**
     * Five-slot hourly arrays filled in step by LeoJsonHoraHoraV2: a label such as "3 pm", a
     * rounded temperature such as "18°", and an icon code.
     */
    public static String[] WEAH_Hora;
    public static String[] WEAH_Temp;
    public static String[] WEAH_Icono;
    public static String WEAH_Json;
    /**
     * Coordinates as text, loaded from preferences in onCreate and inserted unchanged into both
     * request URLs.
     */
    public static String cLat;
    public static String cLong;
    /**
     * Public static view references; MuestroAds sets layoutBannerPrincipal to the container that
     * receives the banner.
     */
    public static AdView adViewAdmobBanner;
    public static ImageView bannerBB;
    public static RelativeLayout layoutBannerPrincipal;
    public static RelativeLayout layoutBannerPrincipalBB;
    private com.facebook.ads.AdView AdCuadradote;
    LinearLayout adChoicesContainer;
    AdRequest adRequest;
    LinearLayout articulopubliface;
    Bitmap bmap;
    String idad = "";
    String idadFull = "";
    Button botonFace;
    private InterstitialAd interstitial;
    /**
     * Screen size in pixels, set in onCreate from the default display's metrics.
     */
    public int nCanvasH;
    public int nCanvasW;
    int nNewCanvasW2;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    ImageView nativeAdMedia;
    TextView titleLabel;
    TextView subtitulo;
    TextView txtanuncio;
    /**
     * Loading image, scaled in onCreate to 70% by 56.5% of the screen width.
     */
    public Bitmap bCargaGrande;

    String page_url = "";
    String desde = "";

    /**
     * Set once the interstitial has been shown from evaluaBack, so the next back press finishes
     * the activity directly instead of showing the ad again.
     */
    public boolean k_ya_mostre = false;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws. The
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        K_CARRIER = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();

        // The defaults apply only when the preference key is absent. They are kept as text because
        // they go straight into the request URLs.
        cLat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat", "-34.583211");
        cLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong", "-58.405701");


        // The content view must be set before any findViewById below, which would otherwise return
        // null.
        setContentView(R.layout.detalle_clima);

        ImageView btn_backdetalle = (ImageView) findViewById(R.id.backdetalle);
        // The on-screen back arrow goes through evaluaBack, the same path as the hardware back
        // key, so both may show the interstitial first.
        btn_backdetalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluaBack();
            }
        });

        // Get canvas width and height
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        nCanvasW = dm.widthPixels;
        nCanvasH = dm.heightPixels;

        bCargaGrande = BitmapFactory.decodeResource(getResources(), R.drawable.cargando);
        // Width and height are both derived from the screen width, which keeps one aspect ratio.
        // With a 1080 px wide screen, (int)756.0 = 756 by (int)610.2 = 610.
        bCargaGrande = Bitmap.createScaledBitmap(bCargaGrande, (int) (nCanvasW * 0.7), (int) (nCanvasW * 0.565), true);

        // The banner is requested before the rest of the layout is filled. It only needs
        // R.id.layoutCuadradoPrincipal, which setContentView has already created.
        MuestroAds();

        String datom;
        // The extra must be present and hold at least four ";"-separated fields: temperature,
        // time, city and icon code. For example, "21°;15:30;City;03d" splits into those four. A
        // missing extra or fewer fields throws here, and the screen does not open.
        datom = getIntent().getStringExtra("dataclima");

        // String.split keeps inner empty fields, so "21°;;City;01d" still gives four entries.
        // Trailing empty fields are dropped, however, which leaves fewer.
        String datost[] = datom.split(";");

        String tempe = datost[0];
        String horae = datost[1];
        String ciudade = datost[2];
        String logoe = datost[3];

        // Get tracker,
        Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        // The screen name is set on the shared tracker before the hit is sent, so the screen view
        // is reported as "Clima".
        t.setScreenName("Clima");
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Each contains check runs in turn and the last match wins. Codes are two digits plus a
        // day or night letter, so "10n" matches only "10" and gives "lluvia". A code that matches
        // none leaves the text empty.
        String detallecli = "";
        if (logoe.contains("01")) detallecli = "despejado";
        if (logoe.contains("02")) detallecli = "algunas nubes";
        if (logoe.contains("03")) detallecli = "nubes dispersas";
        if (logoe.contains("04")) detallecli = "nubes rotas";
        if (logoe.contains("11")) detallecli = "tormenta";
        if (logoe.contains("13")) detallecli = "nieve";
        if (logoe.contains("50")) detallecli = "niebla";
        if (logoe.contains("09")) detallecli = "llovizna";
        if (logoe.contains("10")) detallecli = "lluvia";
        if (logoe.contains("13")) detallecli = "nieve";
        if (logoe.contains("50")) detallecli = "niebla";

        TextView detal = (TextView) findViewById(R.id.detalle);
        detal.setText(detallecli);

        ImageView fondoclima = (ImageView) findViewById(R.id.fondoclima);

        // Only exact matches count, so the day and night variants get separate drawables. An
        // unknown code leaves the image set in the layout.
        if (logoe.equals("01d")) fondoclima.setImageResource(R.drawable.a01d);
        if (logoe.equals("01n")) fondoclima.setImageResource(R.drawable.a01n);
        if (logoe.equals("02d")) fondoclima.setImageResource(R.drawable.a02d);
        if (logoe.equals("02n")) fondoclima.setImageResource(R.drawable.a02n);
        if (logoe.equals("03d")) fondoclima.setImageResource(R.drawable.a03d);
        if (logoe.equals("03n")) fondoclima.setImageResource(R.drawable.a03n);
        if (logoe.equals("04d")) fondoclima.setImageResource(R.drawable.a04d);
        if (logoe.equals("04n")) fondoclima.setImageResource(R.drawable.a04n);
        if (logoe.equals("09d")) fondoclima.setImageResource(R.drawable.a09d);
        if (logoe.equals("09n")) fondoclima.setImageResource(R.drawable.a09n);
        if (logoe.equals("10d")) fondoclima.setImageResource(R.drawable.a10d);
        if (logoe.equals("10n")) fondoclima.setImageResource(R.drawable.a10n);
        if (logoe.equals("11d")) fondoclima.setImageResource(R.drawable.a11d);
        if (logoe.equals("11n")) fondoclima.setImageResource(R.drawable.a11n);
        if (logoe.equals("13d")) fondoclima.setImageResource(R.drawable.a13d);
        if (logoe.equals("13n")) fondoclima.setImageResource(R.drawable.a13n);
        if (logoe.equals("50n")) fondoclima.setImageResource(R.drawable.a50n);
        if (logoe.equals("50d")) fondoclima.setImageResource(R.drawable.a50d);


        TextView txtciudad = (TextView) findViewById(R.id.ciudad);
        txtciudad.setText(ciudade);

        TextView txttemp = (TextView) findViewById(R.id.temp);
        txttemp.setText(tempe);

        TextView txthora = (TextView) findViewById(R.id.climahora2);
        // The time is shown in parentheses after two spaces, so "15:30" becomes "  (15:30)".
        txthora.setText("  (" + horae + ")");

        // Comienzo HORA POR HORA
        CargoHoraHora();
        // Comienzo PRONOSTICO
        CargoPronostico();

        // Both loaders above return at once, and their sections are filled later when the posts
        // run. FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus before any of its
        // children.
        ScrollView scroll = (ScrollView) findViewById(R.id.scrollpre);
        scroll.setFocusableInTouchMode(true);
        scroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }


    /**
     * Starts the hourly load. Shared state is reset on the calling thread, a new thread fetches
     * the data, and the Handler hands parsing and drawing back to the thread that called this
     * method.
     */
    public void CargoHoraHora() {
        // Static arrays are shared by every instance of this screen. Hora is cleared to "" so that
        // an empty first slot can signal that there is no data. Temp and Icono stay null until
        // they are parsed. The JSON of an earlier visit is dropped too.
        WEAH_Json = null;
        WEAH_Hora = new String[5];
        WEAH_Icono = new String[5];
        WEAH_Temp = new String[5];

        for (int i = 0; i < 5; i++) {
            WEAH_Hora[i] = "";
        }

        // Created here, on the thread running onCreate, so the Handler is bound to the main looper
        // and the posted work may touch views.
        final Handler hdl = new Handler();

        // THREAD1
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // Llamo a WS HORA POR HORA
                PedirHoraHoraServer();

                // The post is made only after the request has finished or failed, so the parser
                // sees whatever this thread stored in WEAH_Json.
                hdl.post(new Runnable() {
                    public void run() {
                        // Parsing must run before drawing, because GestionoHoraHora decides
                        // visibility from WEAH_Hora[0], and only the parser fills it.
                        LeoJsonHoraHoraV2();
                        GestionoHoraHora();
                    }
                });
            }
        });
        // No reference to the thread is kept; it ends after posting.
        t1.start(); // spawn thread
    }


    /**
     * Fills or hides the hourly section from the shared arrays. With slot 0 set, all five slots of
     * WEAH_Hora, WEAH_Temp and WEAH_Icono are read. Otherwise the list, its separator and its
     * title are set to GONE, which also removes their space from the layout.
     */
    public void GestionoHoraHora() {

        if (!WEAH_Hora[0].isEmpty()) {

            TextView txtd1hor = (TextView) findViewById(R.id.diahor1);
            txtd1hor.setText(WEAH_Hora[0]);

            TextView txtd2hor = (TextView) findViewById(R.id.diahor2);
            txtd2hor.setText(WEAH_Hora[1]);

            TextView txtd3hor = (TextView) findViewById(R.id.diahor3);
            txtd3hor.setText(WEAH_Hora[2]);

            TextView txtd4hor = (TextView) findViewById(R.id.diahor4);
            txtd4hor.setText(WEAH_Hora[3]);

            TextView txtd5hor = (TextView) findViewById(R.id.diahor5);
            txtd5hor.setText(WEAH_Hora[4]);


            TextView tempeh1 = (TextView) findViewById(R.id.temphor1);
            tempeh1.setText(WEAH_Temp[0]);

            TextView tempeh2 = (TextView) findViewById(R.id.temphor2);
            tempeh2.setText(WEAH_Temp[1]);

            TextView tempeh3 = (TextView) findViewById(R.id.temphor3);
            tempeh3.setText(WEAH_Temp[2]);

            TextView tempeh4 = (TextView) findViewById(R.id.temphor4);
            tempeh4.setText(WEAH_Temp[3]);

            TextView tempeh5 = (TextView) findViewById(R.id.temphor5);
            tempeh5.setText(WEAH_Temp[4]);


            ImageView fondoclima1hor = (ImageView) findViewById(R.id.fondoclimahor1);
            // Icon codes map one to one to drawables named with an "a" prefix, so "09n" selects
            // R.drawable.a09n. A code outside these eighteen keeps the layout's image.
            if (WEAH_Icono[0].equals("01d")) fondoclima1hor.setImageResource(R.drawable.a01d);
            if (WEAH_Icono[0].equals("01n")) fondoclima1hor.setImageResource(R.drawable.a01n);
            if (WEAH_Icono[0].equals("02d")) fondoclima1hor.setImageResource(R.drawable.a02d);
            if (WEAH_Icono[0].equals("02n")) fondoclima1hor.setImageResource(R.drawable.a02n);
            if (WEAH_Icono[0].equals("03d")) fondoclima1hor.setImageResource(R.drawable.a03d);
            if (WEAH_Icono[0].equals("03n")) fondoclima1hor.setImageResource(R.drawable.a03n);
            if (WEAH_Icono[0].equals("04d")) fondoclima1hor.setImageResource(R.drawable.a04d);
            if (WEAH_Icono[0].equals("04n")) fondoclima1hor.setImageResource(R.drawable.a04n);
            if (WEAH_Icono[0].equals("09d")) fondoclima1hor.setImageResource(R.drawable.a09d);
            if (WEAH_Icono[0].equals("09n")) fondoclima1hor.setImageResource(R.drawable.a09n);
            if (WEAH_Icono[0].equals("10d")) fondoclima1hor.setImageResource(R.drawable.a10d);
            if (WEAH_Icono[0].equals("10n")) fondoclima1hor.setImageResource(R.drawable.a10n);
            if (WEAH_Icono[0].equals("11d")) fondoclima1hor.setImageResource(R.drawable.a11d);
            if (WEAH_Icono[0].equals("11n")) fondoclima1hor.setImageResource(R.drawable.a11n);
            if (WEAH_Icono[0].equals("13d")) fondoclima1hor.setImageResource(R.drawable.a13d);
            if (WEAH_Icono[0].equals("13n")) fondoclima1hor.setImageResource(R.drawable.a13n);
            if (WEAH_Icono[0].equals("50n")) fondoclima1hor.setImageResource(R.drawable.a50n);
            if (WEAH_Icono[0].equals("50d")) fondoclima1hor.setImageResource(R.drawable.a50d);

            ImageView fondoclima2hor = (ImageView) findViewById(R.id.fondoclimahor2);
            if (WEAH_Icono[1].equals("01d")) fondoclima2hor.setImageResource(R.drawable.a01d);
            if (WEAH_Icono[1].equals("01n")) fondoclima2hor.setImageResource(R.drawable.a01n);
            if (WEAH_Icono[1].equals("02d")) fondoclima2hor.setImageResource(R.drawable.a02d);
            if (WEAH_Icono[1].equals("02n")) fondoclima2hor.setImageResource(R.drawable.a02n);
            if (WEAH_Icono[1].equals("03d")) fondoclima2hor.setImageResource(R.drawable.a03d);
            if (WEAH_Icono[1].equals("03n")) fondoclima2hor.setImageResource(R.drawable.a03n);
            if (WEAH_Icono[1].equals("04d")) fondoclima2hor.setImageResource(R.drawable.a04d);
            if (WEAH_Icono[1].equals("04n")) fondoclima2hor.setImageResource(R.drawable.a04n);
            if (WEAH_Icono[1].equals("09d")) fondoclima2hor.setImageResource(R.drawable.a09d);
            if (WEAH_Icono[1].equals("09n")) fondoclima2hor.setImageResource(R.drawable.a09n);
            if (WEAH_Icono[1].equals("10d")) fondoclima2hor.setImageResource(R.drawable.a10d);
            if (WEAH_Icono[1].equals("10n")) fondoclima2hor.setImageResource(R.drawable.a10n);
            if (WEAH_Icono[1].equals("11d")) fondoclima2hor.setImageResource(R.drawable.a11d);
            if (WEAH_Icono[1].equals("11n")) fondoclima2hor.setImageResource(R.drawable.a11n);
            if (WEAH_Icono[1].equals("13d")) fondoclima2hor.setImageResource(R.drawable.a13d);
            if (WEAH_Icono[1].equals("13n")) fondoclima2hor.setImageResource(R.drawable.a13n);
            if (WEAH_Icono[1].equals("50n")) fondoclima2hor.setImageResource(R.drawable.a50n);
            if (WEAH_Icono[1].equals("50d")) fondoclima2hor.setImageResource(R.drawable.a50d);


            ImageView fondoclima3hor = (ImageView) findViewById(R.id.fondoclimahor3);
            if (WEAH_Icono[2].equals("01d")) fondoclima3hor.setImageResource(R.drawable.a01d);
            if (WEAH_Icono[2].equals("01n")) fondoclima3hor.setImageResource(R.drawable.a01n);
            if (WEAH_Icono[2].equals("02d")) fondoclima3hor.setImageResource(R.drawable.a02d);
            if (WEAH_Icono[2].equals("02n")) fondoclima3hor.setImageResource(R.drawable.a02n);
            if (WEAH_Icono[2].equals("03d")) fondoclima3hor.setImageResource(R.drawable.a03d);
            if (WEAH_Icono[2].equals("03n")) fondoclima3hor.setImageResource(R.drawable.a03n);
            if (WEAH_Icono[2].equals("04d")) fondoclima3hor.setImageResource(R.drawable.a04d);
            if (WEAH_Icono[2].equals("04n")) fondoclima3hor.setImageResource(R.drawable.a04n);
            if (WEAH_Icono[2].equals("09d")) fondoclima3hor.setImageResource(R.drawable.a09d);
            if (WEAH_Icono[2].equals("09n")) fondoclima3hor.setImageResource(R.drawable.a09n);
            if (WEAH_Icono[2].equals("10d")) fondoclima3hor.setImageResource(R.drawable.a10d);
            if (WEAH_Icono[2].equals("10n")) fondoclima3hor.setImageResource(R.drawable.a10n);
            if (WEAH_Icono[2].equals("11d")) fondoclima3hor.setImageResource(R.drawable.a11d);
            if (WEAH_Icono[2].equals("11n")) fondoclima3hor.setImageResource(R.drawable.a11n);
            if (WEAH_Icono[2].equals("13d")) fondoclima3hor.setImageResource(R.drawable.a13d);
            if (WEAH_Icono[2].equals("13n")) fondoclima3hor.setImageResource(R.drawable.a13n);
            if (WEAH_Icono[2].equals("50n")) fondoclima3hor.setImageResource(R.drawable.a50n);
            if (WEAH_Icono[2].equals("50d")) fondoclima3hor.setImageResource(R.drawable.a50d);

            ImageView fondoclima4hor = (ImageView) findViewById(R.id.fondoclimahor4);
            if (WEAH_Icono[3].equals("01d")) fondoclima4hor.setImageResource(R.drawable.a01d);
            if (WEAH_Icono[3].equals("01n")) fondoclima4hor.setImageResource(R.drawable.a01n);
            if (WEAH_Icono[3].equals("02d")) fondoclima4hor.setImageResource(R.drawable.a02d);
            if (WEAH_Icono[3].equals("02n")) fondoclima4hor.setImageResource(R.drawable.a02n);
            if (WEAH_Icono[3].equals("03d")) fondoclima4hor.setImageResource(R.drawable.a03d);
            if (WEAH_Icono[3].equals("03n")) fondoclima4hor.setImageResource(R.drawable.a03n);
            if (WEAH_Icono[3].equals("04d")) fondoclima4hor.setImageResource(R.drawable.a04d);
            if (WEAH_Icono[3].equals("04n")) fondoclima4hor.setImageResource(R.drawable.a04n);
            if (WEAH_Icono[3].equals("09d")) fondoclima4hor.setImageResource(R.drawable.a09d);
            if (WEAH_Icono[3].equals("09n")) fondoclima4hor.setImageResource(R.drawable.a09n);
            if (WEAH_Icono[3].equals("10d")) fondoclima4hor.setImageResource(R.drawable.a10d);
            if (WEAH_Icono[3].equals("10n")) fondoclima4hor.setImageResource(R.drawable.a10n);
            if (WEAH_Icono[3].equals("11d")) fondoclima4hor.setImageResource(R.drawable.a11d);
            if (WEAH_Icono[3].equals("11n")) fondoclima4hor.setImageResource(R.drawable.a11n);
            if (WEAH_Icono[3].equals("13d")) fondoclima4hor.setImageResource(R.drawable.a13d);
            if (WEAH_Icono[3].equals("13n")) fondoclima4hor.setImageResource(R.drawable.a13n);
            if (WEAH_Icono[3].equals("50n")) fondoclima4hor.setImageResource(R.drawable.a50n);
            if (WEAH_Icono[3].equals("50d")) fondoclima4hor.setImageResource(R.drawable.a50d);

            ImageView fondoclima5hor = (ImageView) findViewById(R.id.fondoclimahor5);
            if (WEAH_Icono[4].equals("01d")) fondoclima5hor.setImageResource(R.drawable.a01d);
            if (WEAH_Icono[4].equals("01n")) fondoclima5hor.setImageResource(R.drawable.a01n);
            if (WEAH_Icono[4].equals("02d")) fondoclima5hor.setImageResource(R.drawable.a02d);
            if (WEAH_Icono[4].equals("02n")) fondoclima5hor.setImageResource(R.drawable.a02n);
            if (WEAH_Icono[4].equals("03d")) fondoclima5hor.setImageResource(R.drawable.a03d);
            if (WEAH_Icono[4].equals("03n")) fondoclima5hor.setImageResource(R.drawable.a03n);
            if (WEAH_Icono[4].equals("04d")) fondoclima5hor.setImageResource(R.drawable.a04d);
            if (WEAH_Icono[4].equals("04n")) fondoclima5hor.setImageResource(R.drawable.a04n);
            if (WEAH_Icono[4].equals("09d")) fondoclima5hor.setImageResource(R.drawable.a09d);
            if (WEAH_Icono[4].equals("09n")) fondoclima5hor.setImageResource(R.drawable.a09n);
            if (WEAH_Icono[4].equals("10d")) fondoclima5hor.setImageResource(R.drawable.a10d);
            if (WEAH_Icono[4].equals("10n")) fondoclima5hor.setImageResource(R.drawable.a10n);
            if (WEAH_Icono[4].equals("11d")) fondoclima5hor.setImageResource(R.drawable.a11d);
            if (WEAH_Icono[4].equals("11n")) fondoclima5hor.setImageResource(R.drawable.a11n);
            if (WEAH_Icono[4].equals("13d")) fondoclima5hor.setImageResource(R.drawable.a13d);
            if (WEAH_Icono[4].equals("13n")) fondoclima5hor.setImageResource(R.drawable.a13n);
            if (WEAH_Icono[4].equals("50n")) fondoclima5hor.setImageResource(R.drawable.a50n);
            if (WEAH_Icono[4].equals("50d")) fondoclima5hor.setImageResource(R.drawable.a50d);


            // The section is made visible only here, so it keeps the layout's visibility until a
            // parse has run.
            LinearLayout ldata = (LinearLayout) findViewById(R.id.horahora);
            ldata.setVisibility(View.VISIBLE);

            LinearLayout ldata2 = (LinearLayout) findViewById(R.id.separadorhorahora);
            ldata2.setVisibility(View.VISIBLE);

            TextView txttit2 = (TextView) findViewById(R.id.tithorahora);
            txttit2.setVisibility(View.VISIBLE);


        } else {

            LinearLayout ldata = (LinearLayout) findViewById(R.id.horahora);
            ldata.setVisibility(View.GONE);

            LinearLayout ldata2 = (LinearLayout) findViewById(R.id.separadorhorahora);
            ldata2.setVisibility(View.GONE);

            TextView txttit2 = (TextView) findViewById(R.id.tithorahora);
            txttit2.setVisibility(View.GONE);


        }
    }


    /**
     * Turns the hourly JSON into at most five shown entries. Each element of "list" supplies
     * main.temp, weather[0].icon and dt_txt. An entry is kept only if its time is no earlier than
     * two hours before now, and numhora counts kept entries so the arrays stay packed from index
     * 0.
     */
    public void LeoJsonHoraHoraV2() {

        try {

            // If the request failed, WEAH_Json is null (CargoHoraHora clears it) or holds no valid
            // JSON, so this throws. The catch below then leaves the arrays as CargoHoraHora set
            // them, and the hourly section is hidden.
            JSONObject jRespuesta = new JSONObject(WEAH_Json);

            // A body without "list", such as an error reply, throws here.
            JSONArray jHoras = (JSONArray) jRespuesta.get("list");

            String tempo = "";
            String logo = "";

            String wfecha = "";

            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String horaactual = formatter1.format(Calendar.getInstance().getTime());

            int numhora = 0;
            for (int j = 0; j < jHoras.length(); j++) {

                JSONObject nHora = jHoras.getJSONObject(j);

                JSONObject nTemp = (JSONObject) nHora.get("main");

                // temp is read as a string and then parsed, so a JSON number and a number written
                // as text both work.
                double temp = Double.parseDouble(nTemp.getString("temp"));

                // Rounding is half away from zero, so 18.5 gives 19 and -0.4 gives 0. The degree
                // sign U+00B0 is then appended, giving "19°".
                int k_temp = round(temp);

                tempo = Integer.toString(k_temp) + "" + (char) 0x00B0;

                // This write happens before the time filter. A skipped entry's temperature stays
                // in slot numhora only until the next entry overwrites it, because numhora does
                // not advance. Once five slots are filled, the write at index 5 throws and the
                // catch ends parsing.
                WEAH_Temp[numhora] = tempo;

                JSONArray nArreglo = (JSONArray) nHora.get("weather");
                // Only the first weather element supplies the icon.
                logo = nArreglo.getJSONObject(0).getString("icon");

                wfecha = nHora.getString("dt_txt");
                // dt_txt is UTC, read with a 24-hour pattern. The two-hour margin below is
                // measured against device time, so entries that started up to two hours ago are
                // still shown.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date horaele = formatter.parse(wfecha);
                Date horaactual_fecha = new Date();

                Calendar calendarAntes = Calendar.getInstance();
                calendarAntes.setTime(horaactual_fecha);
                // Adding -2 to Calendar.HOUR moves the instant back two hours and carries into the
                // date as needed. With the device in UTC at 14:10, the cut-off is 12:10, so an
                // entry at 12:00 is dropped and one at 15:00 is kept.
                calendarAntes.add(Calendar.HOUR, -2);
                Date agregahoras = calendarAntes.getTime();

                // Debug log of the cut-off and the entry time for each element.
                Log.d("horahora ", "horahora " + agregahoras + " >= " + horaele);

                // Only keep entries from two hours ago onwards
                if (horaele.compareTo(agregahoras) >= 0) {

                    // The entry's time in the device's zone as "HH:mm", for example "15:00", which
                    // is shown as "3 pm". The input holds exactly one time, so at most one of the
                    // chained replaces matches. A time not in the list is left as "HH:mm".
                    WEAH_Hora[numhora] = new SimpleDateFormat("HH:mm").format(horaele)
                            .replace("00:00", "0 am")
                            .replace("03:00", "3 am")
                            .replace("06:00", "6 am")
                            .replace("09:00", "9 am")
                            .replace("12:00", "12 pm")
                            .replace("15:00", "3 pm")
                            .replace("18:00", "6 pm")
                            .replace("21:00", "9 pm")
                            .replace("24:00", "12 pm");

                    // The icon goes into the same slot as the label, so the three arrays line up
                    // for GestionoHoraHora.
                    WEAH_Icono[numhora] = logo;

                    // Advances only for kept entries.
                    numhora = numhora + 1;
                }


            }

        } catch (Exception ex) {
            // Any failure, such as a missing key, a bad number or a write past index 4, stops
            // parsing here and keeps the slots filled so far.
            ex.printStackTrace();
        }

    }


    /**
     * Starts the daily forecast load the same way as CargoHoraHora: clear the shared daily state,
     * fetch on a new thread, then post parsing and drawing to the main thread. WEA_Dia is cleared
     * to "" because GestionoPronostico treats an empty first slot as no data.
     */
    public void CargoPronostico() {

        WEA_Json = null;
        WEA_Dia = new String[5];
        WEA_Icono = new String[5];
        WEA_MinMax = new String[5];

        for (int i = 0; i < 5; i++) {
            WEA_Dia[i] = "";
        }

        // Bound to the caller's looper. This method is called from onCreate, so the posts land on
        // the main thread.
        final Handler hdl = new Handler();

        // THREAD1
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // Llamo a WS PRONOSTICO
                PedirPronosticoServer();

                hdl.post(new Runnable() {
                    public void run() {
                        // The parser runs first, so the display step sees the filled arrays.
                        LeoJsonPronosticoV2();
                        GestionoPronostico();
                    }
                });
            }
        });
        t1.start(); // spawn thread
    }


    /**
     * Mirrors GestionoHoraHora for the forecast. With WEA_Dia[0] set, it writes five day names,
     * five "min / max" texts and five icons, then shows the section, its title and its separator.
     * Otherwise those three views are hidden.
     */
    public void GestionoPronostico() {

        if (!WEA_Dia[0].isEmpty()) {

            TextView txtd1 = (TextView) findViewById(R.id.diapro1);
            txtd1.setText(WEA_Dia[0]);

            TextView txtd2 = (TextView) findViewById(R.id.diapro2);
            txtd2.setText(WEA_Dia[1]);

            TextView txtd3 = (TextView) findViewById(R.id.diapro3);
            txtd3.setText(WEA_Dia[2]);

            TextView txtd4 = (TextView) findViewById(R.id.diapro4);
            txtd4.setText(WEA_Dia[3]);

            TextView txtd5 = (TextView) findViewById(R.id.diapro5);
            txtd5.setText(WEA_Dia[4]);


            TextView tempe1 = (TextView) findViewById(R.id.temppro1);
            tempe1.setText(WEA_MinMax[0]);

            TextView tempe2 = (TextView) findViewById(R.id.temppro2);
            tempe2.setText(WEA_MinMax[1]);

            TextView tempe3 = (TextView) findViewById(R.id.temppro3);
            tempe3.setText(WEA_MinMax[2]);

            TextView tempe4 = (TextView) findViewById(R.id.temppro4);
            tempe4.setText(WEA_MinMax[3]);

            TextView tempe5 = (TextView) findViewById(R.id.temppro5);
            tempe5.setText(WEA_MinMax[4]);


            ImageView fondoclima1 = (ImageView) findViewById(R.id.fondoclima1);
            // Same code-to-drawable table as the hourly row; only these eighteen codes change the
            // image.
            if (WEA_Icono[0].equals("01d")) fondoclima1.setImageResource(R.drawable.a01d);
            if (WEA_Icono[0].equals("01n")) fondoclima1.setImageResource(R.drawable.a01n);
            if (WEA_Icono[0].equals("02d")) fondoclima1.setImageResource(R.drawable.a02d);
            if (WEA_Icono[0].equals("02n")) fondoclima1.setImageResource(R.drawable.a02n);
            if (WEA_Icono[0].equals("03d")) fondoclima1.setImageResource(R.drawable.a03d);
            if (WEA_Icono[0].equals("03n")) fondoclima1.setImageResource(R.drawable.a03n);
            if (WEA_Icono[0].equals("04d")) fondoclima1.setImageResource(R.drawable.a04d);
            if (WEA_Icono[0].equals("04n")) fondoclima1.setImageResource(R.drawable.a04n);
            if (WEA_Icono[0].equals("09d")) fondoclima1.setImageResource(R.drawable.a09d);
            if (WEA_Icono[0].equals("09n")) fondoclima1.setImageResource(R.drawable.a09n);
            if (WEA_Icono[0].equals("10d")) fondoclima1.setImageResource(R.drawable.a10d);
            if (WEA_Icono[0].equals("10n")) fondoclima1.setImageResource(R.drawable.a10n);
            if (WEA_Icono[0].equals("11d")) fondoclima1.setImageResource(R.drawable.a11d);
            if (WEA_Icono[0].equals("11n")) fondoclima1.setImageResource(R.drawable.a11n);
            if (WEA_Icono[0].equals("13d")) fondoclima1.setImageResource(R.drawable.a13d);
            if (WEA_Icono[0].equals("13n")) fondoclima1.setImageResource(R.drawable.a13n);
            if (WEA_Icono[0].equals("50n")) fondoclima1.setImageResource(R.drawable.a50n);
            if (WEA_Icono[0].equals("50d")) fondoclima1.setImageResource(R.drawable.a50d);

            ImageView fondoclima2 = (ImageView) findViewById(R.id.fondoclima2);
            if (WEA_Icono[1].equals("01d")) fondoclima2.setImageResource(R.drawable.a01d);
            if (WEA_Icono[1].equals("01n")) fondoclima2.setImageResource(R.drawable.a01n);
            if (WEA_Icono[1].equals("02d")) fondoclima2.setImageResource(R.drawable.a02d);
            if (WEA_Icono[1].equals("02n")) fondoclima2.setImageResource(R.drawable.a02n);
            if (WEA_Icono[1].equals("03d")) fondoclima2.setImageResource(R.drawable.a03d);
            if (WEA_Icono[1].equals("03n")) fondoclima2.setImageResource(R.drawable.a03n);
            if (WEA_Icono[1].equals("04d")) fondoclima2.setImageResource(R.drawable.a04d);
            if (WEA_Icono[1].equals("04n")) fondoclima2.setImageResource(R.drawable.a04n);
            if (WEA_Icono[1].equals("09d")) fondoclima2.setImageResource(R.drawable.a09d);
            if (WEA_Icono[1].equals("09n")) fondoclima2.setImageResource(R.drawable.a09n);
            if (WEA_Icono[1].equals("10d")) fondoclima2.setImageResource(R.drawable.a10d);
            if (WEA_Icono[1].equals("10n")) fondoclima2.setImageResource(R.drawable.a10n);
            if (WEA_Icono[1].equals("11d")) fondoclima2.setImageResource(R.drawable.a11d);
            if (WEA_Icono[1].equals("11n")) fondoclima2.setImageResource(R.drawable.a11n);
            if (WEA_Icono[1].equals("13d")) fondoclima2.setImageResource(R.drawable.a13d);
            if (WEA_Icono[1].equals("13n")) fondoclima2.setImageResource(R.drawable.a13n);
            if (WEA_Icono[1].equals("50n")) fondoclima2.setImageResource(R.drawable.a50n);
            if (WEA_Icono[1].equals("50d")) fondoclima2.setImageResource(R.drawable.a50d);


            ImageView fondoclima3 = (ImageView) findViewById(R.id.fondoclima3);
            if (WEA_Icono[2].equals("01d")) fondoclima3.setImageResource(R.drawable.a01d);
            if (WEA_Icono[2].equals("01n")) fondoclima3.setImageResource(R.drawable.a01n);
            if (WEA_Icono[2].equals("02d")) fondoclima3.setImageResource(R.drawable.a02d);
            if (WEA_Icono[2].equals("02n")) fondoclima3.setImageResource(R.drawable.a02n);
            if (WEA_Icono[2].equals("03d")) fondoclima3.setImageResource(R.drawable.a03d);
            if (WEA_Icono[2].equals("03n")) fondoclima3.setImageResource(R.drawable.a03n);
            if (WEA_Icono[2].equals("04d")) fondoclima3.setImageResource(R.drawable.a04d);
            if (WEA_Icono[2].equals("04n")) fondoclima3.setImageResource(R.drawable.a04n);
            if (WEA_Icono[2].equals("09d")) fondoclima3.setImageResource(R.drawable.a09d);
            if (WEA_Icono[2].equals("09n")) fondoclima3.setImageResource(R.drawable.a09n);
            if (WEA_Icono[2].equals("10d")) fondoclima3.setImageResource(R.drawable.a10d);
            if (WEA_Icono[2].equals("10n")) fondoclima3.setImageResource(R.drawable.a10n);
            if (WEA_Icono[2].equals("11d")) fondoclima3.setImageResource(R.drawable.a11d);
            if (WEA_Icono[2].equals("11n")) fondoclima3.setImageResource(R.drawable.a11n);
            if (WEA_Icono[2].equals("13d")) fondoclima3.setImageResource(R.drawable.a13d);
            if (WEA_Icono[2].equals("13n")) fondoclima3.setImageResource(R.drawable.a13n);
            if (WEA_Icono[2].equals("50n")) fondoclima3.setImageResource(R.drawable.a50n);
            if (WEA_Icono[2].equals("50d")) fondoclima3.setImageResource(R.drawable.a50d);

            ImageView fondoclima4 = (ImageView) findViewById(R.id.fondoclima4);
            if (WEA_Icono[3].equals("01d")) fondoclima4.setImageResource(R.drawable.a01d);
            if (WEA_Icono[3].equals("01n")) fondoclima4.setImageResource(R.drawable.a01n);
            if (WEA_Icono[3].equals("02d")) fondoclima4.setImageResource(R.drawable.a02d);
            if (WEA_Icono[3].equals("02n")) fondoclima4.setImageResource(R.drawable.a02n);
            if (WEA_Icono[3].equals("03d")) fondoclima4.setImageResource(R.drawable.a03d);
            if (WEA_Icono[3].equals("03n")) fondoclima4.setImageResource(R.drawable.a03n);
            if (WEA_Icono[3].equals("04d")) fondoclima4.setImageResource(R.drawable.a04d);
            if (WEA_Icono[3].equals("04n")) fondoclima4.setImageResource(R.drawable.a04n);
            if (WEA_Icono[3].equals("09d")) fondoclima4.setImageResource(R.drawable.a09d);
            if (WEA_Icono[3].equals("09n")) fondoclima4.setImageResource(R.drawable.a09n);
            if (WEA_Icono[3].equals("10d")) fondoclima4.setImageResource(R.drawable.a10d);
            if (WEA_Icono[3].equals("10n")) fondoclima4.setImageResource(R.drawable.a10n);
            if (WEA_Icono[3].equals("11d")) fondoclima4.setImageResource(R.drawable.a11d);
            if (WEA_Icono[3].equals("11n")) fondoclima4.setImageResource(R.drawable.a11n);
            if (WEA_Icono[3].equals("13d")) fondoclima4.setImageResource(R.drawable.a13d);
            if (WEA_Icono[3].equals("13n")) fondoclima4.setImageResource(R.drawable.a13n);
            if (WEA_Icono[3].equals("50n")) fondoclima4.setImageResource(R.drawable.a50n);
            if (WEA_Icono[3].equals("50d")) fondoclima4.setImageResource(R.drawable.a50d);

            ImageView fondoclima5 = (ImageView) findViewById(R.id.fondoclima5);
            if (WEA_Icono[4].equals("01d")) fondoclima5.setImageResource(R.drawable.a01d);
            if (WEA_Icono[4].equals("01n")) fondoclima5.setImageResource(R.drawable.a01n);
            if (WEA_Icono[4].equals("02d")) fondoclima5.setImageResource(R.drawable.a02d);
            if (WEA_Icono[4].equals("02n")) fondoclima5.setImageResource(R.drawable.a02n);
            if (WEA_Icono[4].equals("03d")) fondoclima5.setImageResource(R.drawable.a03d);
            if (WEA_Icono[4].equals("03n")) fondoclima5.setImageResource(R.drawable.a03n);
            if (WEA_Icono[4].equals("04d")) fondoclima5.setImageResource(R.drawable.a04d);
            if (WEA_Icono[4].equals("04n")) fondoclima5.setImageResource(R.drawable.a04n);
            if (WEA_Icono[4].equals("09d")) fondoclima5.setImageResource(R.drawable.a09d);
            if (WEA_Icono[4].equals("09n")) fondoclima5.setImageResource(R.drawable.a09n);
            if (WEA_Icono[4].equals("10d")) fondoclima5.setImageResource(R.drawable.a10d);
            if (WEA_Icono[4].equals("10n")) fondoclima5.setImageResource(R.drawable.a10n);
            if (WEA_Icono[4].equals("11d")) fondoclima5.setImageResource(R.drawable.a11d);
            if (WEA_Icono[4].equals("11n")) fondoclima5.setImageResource(R.drawable.a11n);
            if (WEA_Icono[4].equals("13d")) fondoclima5.setImageResource(R.drawable.a13d);
            if (WEA_Icono[4].equals("13n")) fondoclima5.setImageResource(R.drawable.a13n);
            if (WEA_Icono[4].equals("50n")) fondoclima5.setImageResource(R.drawable.a50n);
            if (WEA_Icono[4].equals("50d")) fondoclima5.setImageResource(R.drawable.a50d);


            // The section becomes visible only once its data has been drawn.
            LinearLayout ldata = (LinearLayout) findViewById(R.id.pronostico);
            ldata.setVisibility(View.VISIBLE);

            LinearLayout ldata2 = (LinearLayout) findViewById(R.id.separadorpronostico);
            ldata2.setVisibility(View.VISIBLE);

            TextView txttit = (TextView) findViewById(R.id.titpronostico);
            txttit.setVisibility(View.VISIBLE);


        } else {

            LinearLayout ldata = (LinearLayout) findViewById(R.id.pronostico);
            ldata.setVisibility(View.GONE);

            LinearLayout ldata2 = (LinearLayout) findViewById(R.id.separadorpronostico);
            ldata2.setVisibility(View.GONE);

            TextView txttit = (TextView) findViewById(R.id.titpronostico);
            txttit.setVisibility(View.GONE);


        }
    }


    /**
     * Reads the daily forecast JSON, whose "list" holds one element per day with temp.min,
     * temp.max, weather[0].icon and dt. Each element fills the next slot in order with no date
     * filter, so the first five days returned are used. A sixth element throws at index 5, and the
     * catch stops there.
     */
    public void LeoJsonPronosticoV2() {

        try {

            JSONObject jRespuesta = new JSONObject(WEA_Json);

            JSONArray jDias = (JSONArray) jRespuesta.get("list");

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            // Today's date in the device zone, compared below with the first ten characters of
            // each day's formatted date.
            String diahoy = formatter.format(Calendar.getInstance().getTime());

            int numdia = 0;
            for (int j = 0; j < jDias.length(); j++) {

                JSONObject nDia = jDias.getJSONObject(j);

                JSONObject nTemp = (JSONObject) nDia.get("temp");

                String tmin = nTemp.getString("min");
                String tmax = nTemp.getString("max");

                // Rounding is half away from zero, so a min of 11.5 and a max of 20.49 give "12° /
                // 20°".
                int k_min = round(Double.parseDouble(tmin));
                int k_max = round(Double.parseDouble(tmax));

                WEA_MinMax[numdia] = Integer.toString(k_min) + (char) 0x00B0 + " / " + Integer.toString(k_max) + (char) 0x00B0;

                JSONArray nArreglo = (JSONArray) nDia.get("weather");

                // Only the first weather element supplies the icon.
                String logo = nArreglo.getJSONObject(0).getString("icon");

                // "dt" is a Unix timestamp in seconds
                long segundos = Long.valueOf(nDia.getString("dt"));
                // Seconds times 1000 gives milliseconds, so 86400 s becomes 86,400,000 ms. The
                // product is computed in long.
                Date fechadia = new Date(segundos * 1000L);
                // Formatted in the device zone, so both the day name and the "today" check use
                // local dates.
                String wfecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(fechadia);

                // DameDiaDeSemana reads only the leading "yyyy-MM-dd". The weekday name is then
                // cut to its first three letters in the device locale, so "Monday" gives "Mon".
                WEA_Dia[numdia] = DameDiaDeSemana(wfecha).substring(0, 3);
                // Replaces the short name with "hoy" when the day matches today's local date.
                if (wfecha.substring(0, 10).equals(diahoy)) {
                    WEA_Dia[numdia] = "hoy";
                }

                WEA_Icono[numdia] = logo;
                // Debug log of each parsed day.
                Log.d("pronostico ", "pronostico " + WEA_MinMax[numdia] + " " + WEA_Icono[numdia] + " " + WEA_Dia[numdia]);

                numdia = numdia + 1;
            }

        } catch (Exception ex) {
            // A null or non-JSON body, a missing key or a bad number ends here. Slots not yet
            // written keep "" or null, and an empty WEA_Dia[0] hides the section.
            ex.printStackTrace();
        }

    }


    /**
     * Builds five-day data from a three-hourly "list" rather than a daily one. Each element's
     * main.temp_min and main.temp_max are folded into per-day extremes indexed by diaac. The day
     * name and icon come from elements whose dt_txt contains "12:00:00". It writes the same WEA_
     * arrays as LeoJsonPronosticoV2.
     */
    public void LeoJsonPronostico() {

        try {

            JSONObject jRespuesta = new JSONObject(WEA_Json);

            JSONArray jHoras = (JSONArray) jRespuesta.get("list");

            double t_max[] = new double[5];
            double t_min[] = new double[5];

            String wfecha = "";

            // These are sentinels: any real temperature replaces -100 as a max and 100 as a min. A
            // slot that receives no entries ends as "100° / -100°".
            for (int i = 0; i < 5; i++) {
                t_max[i] = -100;
                t_min[i] = 100;
            }

            String tmin = "";
            String tmax = "";
            String logo = "";

            int diaac = 0;
            int contdia = 0;
            boolean guardo = false;

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            // Starts as today's device date; later it holds the date of the day being collected.
            String horaactual = formatter.format(Calendar.getInstance().getTime());

            for (int j = 0; j < jHoras.length(); j++) {

                JSONObject nHora = jHoras.getJSONObject(j);

                JSONObject nTemp = (JSONObject) nHora.get("main");

                tmin = nTemp.getString("temp_min");
                tmax = nTemp.getString("temp_max");

                JSONArray nArreglo = (JSONArray) nHora.get("weather");

                logo = nArreglo.getJSONObject(0).getString("icon");

                wfecha = nHora.getString("dt_txt");


                // Entries on the current date update that slot's extremes, compared as doubles
                // after parsing.
                if (wfecha.substring(0, 10).equals(horaactual)) {

                    double tmin2 = Double.parseDouble(tmin);
                    Log.d("pronostico ", "pronostico " + diaac);
                    if (tmin2 < t_min[diaac]) {
                        t_min[diaac] = tmin2;
                    }

                    double tmax2 = Double.parseDouble(tmax);
                    if (tmax2 > t_max[diaac]) t_max[diaac] = tmax2;

                } else {

                    // On a new date, the first change only records the date, and each later change
                    // moves diaac on. The cap at 4 keeps the index within the five slots. The
                    // element that starts a new date is not itself added to the min or max.
                    if ((guardo) && (diaac < 4))
                        diaac++;
                    horaactual = wfecha.substring(0, 10);
                    guardo = true;
                }

                // Noon entries supply the day name and icon. contdia advances independently of
                // diaac, and a sixth noon entry throws at index 5, which ends in the catch before
                // the formatting loop runs.
                if (wfecha.contains("12:00:00")) {
                    WEA_Dia[contdia] = DameDiaDeSemana(wfecha).substring(0, 3);
                    WEA_Icono[contdia] = logo;
                    contdia = contdia + 1;
                }


            }

            // Each slot is rounded and formatted as "min° / max°", so 9.6 and 17.2 give "10° /
            // 17°".
            for (int i = 0; i < 5; i++) {

                int k_min = round(t_min[i]);
                int k_max = round(t_max[i]);

                WEA_MinMax[i] = Integer.toString(k_min) + (char) 0x00B0 + " / " + Integer.toString(k_max) + (char) 0x00B0;
                Log.d("pronostico ", "pronostico " + WEA_MinMax[i] + " " + WEA_Icono[i] + " " +  WEA_Dia[i]);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Rounds half away from zero by working on the magnitude. For example, 2.5 gives 3, -2.5 gives
     * -3, 21.4 gives 21 and -3.6 gives -4.
     */
    private int round(double valor) {

        int tmp = (int) Math.abs(valor);
        if (Math.abs(valor) - Math.abs(tmp) < .5) {
            return (valor < 0) ? -tmp : tmp;
        } else {
            return (valor < 0) ? -(tmp + 1) : tmp + 1;
        }

    }


    /**
     * Returns the full weekday name, in the device locale, for a string that starts with
     * "yyyy-MM-dd". DateFormat.parse(String) ignores text after the date, so a full date-time
     * string also works. A string that does not start with a date is caught and yields "".
     */
    public String DameDiaDeSemana(String fecha) {

        String nombreDia = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {

            Date fechaDia = formatter.parse(fecha);
            SimpleDateFormat formatx = new SimpleDateFormat("EEEE");
            nombreDia = formatx.format(fechaDia);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nombreDia;
    }


    /**
     * Runs on the worker thread. It fetches the daily forecast for cLat and cLong and stores the
     * whole response body in WEA_Json, whatever the HTTP status, for LeoJsonPronosticoV2 to parse.
     */
    public void PedirPronosticoServer() {
        try {

            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The daily forecast endpoint uses metric units, so temperatures arrive in °C. Any
            // failure leaves WEA_Json null (CargoPronostico clears it), and parsing then fails
            // quietly.
            HttpGet httpGet = new HttpGet("http://api.openweathermap.org/data/2.5/forecast/daily?lat="  + cLat + "&lon=" + cLong + "&appid=YOUR_OPENWEATHERMAP_APP_ID&units=metric");
            BasicHttpParams httpParameters = new BasicHttpParams();
            // The connect and read timeouts are both 5000 ms, so an unresponsive server fails
            // within about five seconds per phase instead of holding the thread.
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            int timeoutConnection = 5000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            httpGet.setParams(httpParameters);

            // This is a blocking call. It has to stay off the main thread, where Android rejects
            // network access.
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity resEntity = httpResponse.getEntity();
            // EntityUtils.toString reads the body with the charset from the response headers and
            // falls back to ISO-8859-1 when none is given.
            WEA_Json = EntityUtils.toString(resEntity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same request pattern for the three-hourly forecast endpoint. The body goes to WEAH_Json for
     * LeoJsonHoraHoraV2, and a failure leaves it null.
     */
    public void PedirHoraHoraServer() {
        try {

            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Metric units here too, so main.temp arrives in °C.
            HttpGet httpGet = new HttpGet("http://api.openweathermap.org/data/2.5/forecast/?lat="  + cLat + "&lon=" + cLong + "&appid=YOUR_OPENWEATHERMAP_APP_ID&units=metric");
            BasicHttpParams httpParameters = new BasicHttpParams();
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            int timeoutConnection = 5000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            httpGet.setParams(httpParameters);

            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity resEntity = httpResponse.getEntity();
            // Written from the worker thread. The main thread reads it only inside the Handler
            // post that follows.
            WEAH_Json = EntityUtils.toString(resEntity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a 300x250 banner and asks it to adapt to the screen width in dp minus 2. It then
     * marks the banner's traffic for monetization, starts loading, and adds it to the
     * R.id.layoutCuadradoPrincipal container, which is also kept in the static
     * layoutBannerPrincipal.
     */
    public void MuestroAds() {

        BBAdsBanner banner = new BBAdsBanner(this, "YOUR_BBADS_APP_ID");
        banner.setAdSize(AdSize.BANNER_300x250); // Set the banner size

// Try adaptative
        banner.setTryAdaptative(true, getWidth(2));

// Banner traffic is aimed at monetization
        banner.setTrafficDestination(TrafficDestination.MONETIZATION);

// Load the ad
        banner.loadAd();
        // loadAd is called before the banner is attached, and the view is added right after in the
        // same call on the main thread.
        layoutBannerPrincipal = (RelativeLayout) findViewById(R.id.layoutCuadradoPrincipal);
        layoutBannerPrincipal.addView(banner);

    }

    /**
     * Returns the screen width in dp minus substract, computed as widthPixels / density and
     * truncated. For example, 1080 px at density 3.0 is 360 dp, so getWidth(2) returns 358.
     */
    private int getWidth(int substract) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int widthDp = (int) (widthPixels / density) - substract;

        return widthDp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed by returning true and routed to evaluaBack, which decides whether to
        // finish now or after the interstitial. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            evaluaBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Decides how the screen closes. If an interstitial was already shown here, it finishes at
     * once. Otherwise it sets a listener on the interstitial held in lists.miAdInterstitial. If
     * the ad has loaded, it shows the ad and finishes when the ad is dismissed; if not, it
     * finishes at once.
     */
    public void evaluaBack() {

        if (k_ya_mostre)
            finish();
        else {

            //Listener
            lists.miAdInterstitial.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
                // These callbacks are left empty. Closing relies on the dismiss callback and on
                // the isLoaded check below. The listener is set on a shared static object, so each
                // call replaces the previous one.
                @Override
                public void onInterstitialLoaded(@NotNull BBAdsInterstitial ad) {

                }

                @Override
                public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial ad,
                                                     @NotNull String msgError) {

                }

                @Override
                public void onInterstitialDismissed(@NotNull BBAdsInterstitial ad) {

                    // Finishing here rather than right after show() keeps the activity alive while
                    // the ad covers it, and closes it once the ad is closed.
                    finish();

                }

                @Override
                public void onInterstitialClicked(@NotNull BBAdsInterstitial ad) {

                }

                @Override
                public void onInterstitialShown(@NotNull BBAdsInterstitial ad) {

                }
            });


            // isLoaded is checked before show, so an ad that has not loaded never delays leaving.
            if (lists.miAdInterstitial.isLoaded()) {

                lists.miAdInterstitial.show(this);
                // Resets the shared counter and saves it under "nCadaCuantoFull". commit writes to
                // storage synchronously before returning.
                lists.nCadaCuantoFull = 0;
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFull",
                        lists.nCadaCuantoFull).commit();
                // Set only after show, so any later back press, for example while the ad is still
                // closing, finishes directly.
                k_ya_mostre = true;
            } else {
                finish();
            }


        }
    }


}
