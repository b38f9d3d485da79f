/*
 * Shows one article full screen from a "~"-separated record passed in the launching Intent.
 * onCreate splits the record into date, title, link, image and an optional description, then fills
 * the views. For launches marked "noti" it first fetches a longer text from the news server on a
 * worker thread and hands it back to the main thread; otherwise PasoAParrafos spreads the
 * description over three paragraph views directly. CargoAds starts four banner slots, each with a
 * high-CPM unit and a fallback unit, and MuestroAdsLocal re-places all four containers whenever a
 * high-CPM unit loads. Back presses go through evaluaBack, which may show one interstitial before
 * finishing; DameNoticiasSimil builds related-article rows whose clicks reopen this activity with
 * a record in the same "~" layout.
 */
package com.beltatia.trendy;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.jetbrains.annotations.NotNull;

/**
 * A ListActivity that also holds the ad views with their loaded flags and parallel arrays for
 * sources, interests and related articles. Several fields are static, so their values are shared
 * by every instance of this screen and outlive any single one.
 */
public class MuestraContenidoPropio extends ListActivity {
    private AdView AdCuadradote;
    ListView lv;
    TextView titleLabel;
    TextView subtitulo;
    TextView txtanuncio;
    LinearLayout publisnativechico;
    ImageView nativeAdMedia;
    LinearLayout articulopubliface;

    private static String TAG_TITLE = "title";
    private static String TAG_LINK = "link";
    private static String TAG_DESRIPTION = "description";
    private static String TAG_PUB_DATE = "pubDate";
    private static String TAG_IMAGEN = "imagen";
    private static String TAG_K_ID = "id_noticia";
    private static String TAG_K_TIPO = "tipo_reg";


    /**
     * Shared static list. MyAdapter.getView only checks whether it is empty: while it is empty,
     * row position 2 is drawn like any other row instead of being left for a native ad.
     */
    public static List<Object> mRecyclerViewItems = new ArrayList<>();

    private AdLoader adLoader;

    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Filled in onCreate from TelephonyManager's network operator name; being static, the most
     * recently created instance sets it for all.
     */
    public static String K_CARRIER;

    public String cDescripcionLarga = "";
    String idad = "";
    String idadFull = "";


    public static ProgressBar pbHeaderProgressAd;


    /**
     * Set to true once evaluaBack has shown an interstitial, so the next back press finishes the
     * activity at once instead of trying to show another ad.
     */
    public boolean k_ya_mostre = false;

    public int nCantGuardadas = 0;

    /////////////////////CARGO FUENTES//////////////////////
    public int nCantFuentes = 0;
    /**
     * Parallel arrays filled by CargoFuentes: index i of each holds the same row of the sources
     * file, and only indexes below nCantFuentes are read by DameNombreFuente.
     */
    public int[] FUEnId;
    public String[] FUEcNombre;
    public String[] FUEcLatLong;
    public String[] FUEcSeleccionada;
    //////////////////////////////////////////////////////////


    /////////////////////CARGO INTERESES//////////////////////
    int nCantIntereses;

    /**
     * Parallel arrays filled by CargoIntereses, one entry per file row, read up to nCantIntereses
     * by DameNombreInteres.
     */
    public int[] INTnId;
    public String[] INTcNombre;
    public String[] INTcSeleccionada;
    /**
     * Static, loaded in onCreate from default shared preferences; the fixed fallback strings are
     * used when no value is stored under "cLat" or "cLong".
     */
    public static String cLat;
    public static String cLong;
    //////////////////////////////////////////////////////////


    public String KK_LOCAL_LINK = "";
    String rss_feed_xml = "";
    /**
     * Single-slot holder for the related-articles adapter; DameNoticiasSimil clears slot 0 and
     * then builds a MyAdapter into it.
     */
    ListAdapter[] adapter = new ListAdapter[1];
    Bitmap bmap;
    /**
     * Related-article rows, one map per row keyed by the TAG_ constants; DameNoticiasSimil
     * replaces it with a new list on every call, and the new MyAdapter is built over that list.
     */
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();


    /**
     * Static banner containers found in onCreate. They must be assigned before CargoAds runs,
     * because its closing call to MuestroAdsLocal adds views to them.
     */
    public static LinearLayout bannerarriba;

    public static RelativeLayout layoutBannerPrincipal;
    public static RelativeLayout layoutBannerPrincipal2;
    public static RelativeLayout layoutBannerPrincipal3;

    String page_url = "";
    Button botonFace;
    LinearLayout adChoicesContainer;
    private LinearLayout adContainer;
    private LinearLayout nativeAdContainer;

    public static ImageView bannerBB;


    int nNewCanvasW2;

    public AdRequest adRequestAdmobChicoAltoCpm;
    public com.google.android.gms.ads.AdView bannerAdmobChicoAltoCpm;

    public AdRequest adRequestAdmobAltoCpm;
    public AdRequest adRequestAdmob;
    public AdRequest adRequestAdmob2AltoCpm;
    public AdRequest adRequestAdmob2;
    public AdRequest adRequestAdmob3AltoCpm;
    public AdRequest adRequestAdmob3;
    /**
     * One flag per AdView, set from that view's onAdLoaded callback. MuestroAdsLocal reads only
     * the four high-CPM flags to choose which view of each pair goes into its container.
     */
    private boolean bannerAdmobIsLoadedAltoCpm = false;
    private boolean bannerAdmobIsLoaded = false;
    private boolean bannerAdmobIsLoaded2AltoCpm = false;
    public boolean bannerAdmob2IsLoaded = false;
    private boolean bannerAdmobIsLoaded3AltoCpm = false;
    public boolean bannerAdmob3IsLoaded = false;
    private boolean bannerAdmobIsLoadedChicoAltoCpm = false;


    public boolean bannerAdmobChicoIsLoaded = false;


    public AdRequest adRequestAdmobChico;

    public String idbannerAdmobChicoAltoCpm;
    public String idbannerAdmobChico;
    public com.google.android.gms.ads.AdView bannerAdmobChico;


    public String idbannerAdmobAltoCpm;

    public com.google.android.gms.ads.AdView bannerAdmobAltoCpm;

    public com.google.android.gms.ads.AdView bannerAdmob;
    public String idbannerAdmob;
    public String idbannerAdmob2AltoCpm;
    public com.google.android.gms.ads.AdView bannerAdmob2AltoCpm;
    public String idbannerAdmob2;
    public com.google.android.gms.ads.AdView bannerAdmob2;
    public String idbannerAdmob3AltoCpm;
    public com.google.android.gms.ads.AdView bannerAdmob3AltoCpm;
    public String idbannerAdmob3;
    public com.google.android.gms.ads.AdView bannerAdmob3;

    public int nCanvasW;
    public int nCanvasH;

    /**
     * Loading placeholders, decoded and scaled to screen width in onCreate; Picasso shows the
     * large one over the article image and the small one over related-article thumbnails while the
     * real images load.
     */
    public Bitmap bCargaGrande;
    public Bitmap bCargaChica;

    /**
     * Parallel arrays of 19 slots rebuilt by DameNoticiasSimil, indexed by the response line
     * number rather than by successful row count.
     */
    public String[] SIMIL_LINK;
    public String[] SIMIL_TITLE;
    public String[] SIMIL_PUB_DATE;
    public String[] SIMIL_IMAGEN;
    public String[] SIMIL_DESCRIPCION;
    public String[] SIMIL_FECHA_CARGA;

    public static BBAdsInterstitial miAdInterstitial;


    Thread Tcargando;

    public static RelativeLayout layoutBannerPrincipalBB;


    /**
     * Sets up the screen in a fixed order: read preferences, configure the window, inflate the
     * layout, size placeholders from the screen width, read the Intent, start the ads, then parse
     * and show the article record.
     */
    @SuppressWarnings("deprecation")
    @Override
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in the static K_CARRIER, so later reads anywhere see the operator of the most
        // recently created instance.
        K_CARRIER = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        cLat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat", "-34.583211");
        cLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong", "-58.405701");

        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.detalle_noticia_propia);

        ImageView backdetalle = (ImageView)findViewById(R.id.backdetalle);
        // The on-screen back arrow takes the same path as the hardware Back key, so both can
        // trigger the interstitial logic.
        backdetalle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                evaluaBack();

            }

        });

        // Screen size in pixels, read once; nCanvasW drives every image size computed below and
        // the width of the article image.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        nCanvasW = displaymetrics.widthPixels;
        nCanvasH = displaymetrics.heightPixels;

        bCargaGrande = BitmapFactory.decodeResource(getResources(), R.drawable.cargando);
        // Scaled to 70% of the width and 56.5% of the width in height; on a 1080 px wide screen
        // that gives 756 x 610 px.
        bCargaGrande = Bitmap.createScaledBitmap(bCargaGrande, (int) (nCanvasW * 0.7), (int) (nCanvasW * 0.565), true);


        bCargaChica = BitmapFactory.decodeResource(getResources(), R.drawable.cargandochico);
        // Half the height of its width; on a 1080 px screen 1080 / 2.1 = 514.28, so 514 x 257 px
        // after the int casts.
        bCargaChica = Bitmap.createScaledBitmap(bCargaChica, (int) (nCanvasW / 2.1), (int) ((nCanvasW / 2.1) / 2.0), true);

        Intent i = getIntent();
        page_url = i.getStringExtra("page_url");

        // When the "idnoticia" extra holds the marker "vacio", the record is taken from
        // "string_noticia" instead; either source has to follow the "~" layout split below.
        String idnoticia = i.getStringExtra("idnoticia");
        if (idnoticia.equals("vacio")) {
            idnoticia = i.getStringExtra("string_noticia");
        }

        // "noti" triggers the server fetch and the 2500 ms splash, "notiSSS" makes evaluaBack use
        // this class's own interstitial, and any other value (related-article clicks pass "")
        // shows content at once.
        desde = i.getStringExtra("desde");

        layoutBannerPrincipal = (RelativeLayout) findViewById(R.id.layoutCuadradoPrincipal);
        layoutBannerPrincipal2 = (RelativeLayout) findViewById(R.id.layoutCuadradoPrincipal2);
        layoutBannerPrincipal3 = (RelativeLayout) findViewById(R.id.layoutCuadradoPrincipal3);

        bannerarriba = (LinearLayout) findViewById(R.id.bannerarriba);

        // Runs after the four containers are found, since its final MuestroAdsLocal call adds
        // AdViews to them.
        CargoAds();

/////////////////////////////   ANALYTICS   ///////////////////////////////////////////////////////////////////////////////////
        Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        // Tags the screen view with a fixed name before sending the hit, so every visit is
        // reported under that name.
        mTracker.setScreenName("Pantalla Previa");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


        try {

            // fecha~titulo~link~imagen[~descripcion]
            String[] elementos = idnoticia.split("~");
            // A record with fewer than four fields throws ArrayIndexOutOfBoundsException here; the
            // empty catch below then skips the views and the share button, while the splash and
            // scroll handling after the try still run.
            String K_LOCAL_PUB_DATE = elementos[0];
            String K_LOCAL_TITLE = elementos[1];
            String K_LOCAL_LINK = elementos[2];
            String K_LOCAL_IMAGEN = elementos[3];
            String K_LOCAL_DESCRIPCION = "";

            // The fifth field is optional and stays empty when absent; an empty description leaves
            // the three paragraph views as the layout defines them.
            if (elementos.length > 4) {
                K_LOCAL_DESCRIPCION = elementos[4];
            }

            // Copied into a field so the link outlives this try block.
            KK_LOCAL_LINK = K_LOCAL_LINK;

            ImageView cellImage = (ImageView) findViewById(R.id.cellimagepre);
            // Picasso treats a target height of 0 as "keep the aspect ratio", so the image spans
            // the full screen width at its natural proportions.
            Picasso.with(this).load(K_LOCAL_IMAGEN).resize(nCanvasW, 0).placeholder(new BitmapDrawable(getResources(), bCargaGrande)).into(cellImage);

            TextView titleLabel = (TextView) findViewById(R.id.titlepre);
            titleLabel.setText(K_LOCAL_TITLE);

            TextView lblFecha = (TextView) findViewById(R.id.pub_datepre);
            lblFecha.setText(K_LOCAL_PUB_DATE);

            // Both description paths are gated on the record carrying a description, so the "noti"
            // server fetch only happens when one is present, and the fetched text then replaces
            // it.
            if (!K_LOCAL_DESCRIPCION.isEmpty()) {
                if (desde != null && desde.equals("noti")) {

                    // la descripcion larga se pide al servidor fuera del hilo principal
                    final Handler hdl = new Handler();
                    new Thread(new Runnable() {
                        public void run() {
                            // Written on the worker thread before the post below, so the posted
                            // Runnable reads the finished value.
                            cDescripcionLarga = CargoDescripcionNoticia(page_url);
                            hdl.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Newlines become spaces first, so the only line breaks left
                                    // afterwards come from <br /> tags; double spaces are removed
                                    // and a fixed three-character sequence is replaced by a single
                                    // quote.
                                    cDescripcionLarga = cDescripcionLarga.replace("\n", " ").replace("  ", "").replace("\u00e2\u0080\u009c", "'");
                                    // The paired forms are replaced before the single tag; in the
                                    // reverse order "<br /><br />" would turn into two newlines
                                    // instead of one.
                                    cDescripcionLarga = cDescripcionLarga.replace("<br /><br />", "\n");
                                    cDescripcionLarga = cDescripcionLarga.replace("<br /> <br />", "\n");

                                    cDescripcionLarga = cDescripcionLarga.replace("<br />", "\n");


                                    // On timeout or any failure the fetch returns "", which splits
                                    // into one empty piece, so paragraph 1 is set to an empty
                                    // string.
                                    PasoAParrafos(cDescripcionLarga);
                                }
                            });
                        }
                    }).start();
                } else {
                    // Records not launched as "noti" use the description carried in the record
                    // itself, without any network request.
                    PasoAParrafos(K_LOCAL_DESCRIPCION);
                }
            }


            // With FOCUS_BEFORE_DESCENDANTS the scroll view itself is offered focus before any of
            // its children.
            final ScrollView scroll = (ScrollView) findViewById(R.id.scrollpre);
            scroll.setFocusableInTouchMode(true);
            scroll.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);

            //Pongo el evento para hacer un Share del Articulo////

            ImageView sshareArticulo = (ImageView) findViewById(R.id.sharear);
            sshareArticulo.setOnClickListener(new ImageView.OnClickListener() {
                public void onClick(View v) {

                    // The shared text is the record's title and link followed by a fixed
                    // promotional sentence, sent as plain text to whichever app the user picks.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, K_LOCAL_TITLE + " " + K_LOCAL_LINK + "\n\nMantente al d\u00eda con las ultimas noticias. Descarga News https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);


                }


            });

            ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        } catch (Exception ei) {
        }




        // Looked up again because the earlier variable only exists inside the try block; content
        // stays hidden while the splash is showing.
        final ScrollView scroll = (ScrollView) findViewById(R.id.scrollpre);
        scroll.setVisibility(View.GONE);

        final RelativeLayout splash = (RelativeLayout) findViewById(R.id.splash);
        splash.setVisibility(View.VISIBLE);

        if (desde != null && desde.equals("noti")) {
            // The 2500 ms delay is fixed and not tied to the fetch finishing, so the scroll can
            // appear before the server text arrives; the paragraphs then fill in when the posted
            // Runnable runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    splash.setVisibility(View.GONE);
                    scroll.setVisibility(View.VISIBLE);
                }
            }, 2500);
        } else {
            // Other launches skip the splash and show the content immediately.
            splash.setVisibility(View.GONE);
            scroll.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Splits text into sentences on ". " and spreads them over the three paragraph views, joining
     * sentences in the same view with a blank line between them.
     */
    public void PasoAParrafos(String cParrafo) {

        String SEPARADORAUX = "\\. ";
        // A period directly before a tag is given a space, so a sentence ending right before a tag
        // is also split; "Uno.<br>" becomes "Uno. <br>".
        cParrafo = cParrafo.replace(".<", ". <");
        // split takes a regular expression, so the period is escaped; the separator is removed
        // from every piece.
        String[] frasesSeparadas = cParrafo.split(SEPARADORAUX);
        // se devuelve el punto que quito el split
        String cTexto = "";
        // Every piece but the last gets its period back, and the last keeps whatever ending it
        // had; "A. B. C." gives "A", "B", "C." and then "A.", "B.", "C.".
        for (int i = 0; i < frasesSeparadas.length - 1; i++) {
            cTexto = frasesSeparadas[i] + ".";
            frasesSeparadas[i] = cTexto;
        }

        TextView tparrafo1 = (TextView) findViewById(R.id.parrafo1);
        TextView tparrafo2 = (TextView) findViewById(R.id.parrafo2);
        TextView tparrafo3 = (TextView) findViewById(R.id.parrafo3);


        // Each exact count from 1 to 9 has its own layout; for example 5 pieces put pieces 0-1 in
        // paragraph 1, pieces 2-3 in paragraph 2 and piece 4 in paragraph 3.
        if (frasesSeparadas.length == 1) {
            tparrafo1.setText(frasesSeparadas[0]);
        }

        if (frasesSeparadas.length == 2) {
            tparrafo1.setText(frasesSeparadas[0]);
            tparrafo2.setText(frasesSeparadas[1]);

        }

        if (frasesSeparadas.length == 3) {
            tparrafo1.setText(frasesSeparadas[0]);
            tparrafo2.setText(frasesSeparadas[1]);
            tparrafo3.setText(frasesSeparadas[2]);
        }

        if (frasesSeparadas.length == 4) {
            tparrafo1.setText(frasesSeparadas[0] + "\n\n" + frasesSeparadas[1]);
            tparrafo2.setText(frasesSeparadas[2]);
            tparrafo3.setText(frasesSeparadas[3]);
        }

        if (frasesSeparadas.length == 5) {
            tparrafo1.setText(frasesSeparadas[0] + "\n\n" + frasesSeparadas[1]);
            tparrafo2.setText(frasesSeparadas[2] + "\n\n" + frasesSeparadas[3]);
            tparrafo3.setText(frasesSeparadas[4]);
        }

        if (frasesSeparadas.length == 6) {
            tparrafo1.setText(frasesSeparadas[0] + "\n\n" + frasesSeparadas[1]);
            tparrafo2.setText(frasesSeparadas[2] + "\n\n" + frasesSeparadas[3]);
            tparrafo3.setText(frasesSeparadas[4] + "\n\n" + frasesSeparadas[5]);
        }

        if (frasesSeparadas.length == 7) {
            tparrafo1.setText(frasesSeparadas[0] + "\n\n" + frasesSeparadas[1]);
            tparrafo2.setText(frasesSeparadas[2] + "\n\n" + frasesSeparadas[3] + "\n\n" + frasesSeparadas[4]);
            tparrafo3.setText(frasesSeparadas[5] + "\n\n" + frasesSeparadas[6]);
        }

        if (frasesSeparadas.length == 8) {
            tparrafo1.setText(frasesSeparadas[0] + "\n\n" + frasesSeparadas[1]);
            tparrafo2.setText(frasesSeparadas[2] + "\n\n" + frasesSeparadas[3] + "\n\n" + frasesSeparadas[4]);
            tparrafo3.setText(frasesSeparadas[5] + "\n\n" + frasesSeparadas[6] + "\n\n" + frasesSeparadas[7]);
        }

        if (frasesSeparadas.length == 9) {
            tparrafo1.setText(frasesSeparadas[0] + "\n\n" + frasesSeparadas[1]);
            tparrafo2.setText(frasesSeparadas[2] + "\n\n" + frasesSeparadas[3] + "\n\n" + frasesSeparadas[4] + "\n\n" + frasesSeparadas[5]);
            tparrafo3.setText(frasesSeparadas[6] + "\n\n" + frasesSeparadas[7] + "\n\n" + frasesSeparadas[8]);
        }

        // Above nine pieces paragraph 1 takes pieces 0-1, paragraph 2 takes 2-5, and paragraph 3
        // takes 6 to the end; with 12 pieces paragraph 3 holds pieces 6 through 11.
        if (frasesSeparadas.length > 9) {
            tparrafo1.setText(frasesSeparadas[0] + "\n\n" + frasesSeparadas[1]);
            tparrafo2.setText(frasesSeparadas[2] + "\n\n" + frasesSeparadas[3] + "\n\n" + frasesSeparadas[4] + "\n\n" + frasesSeparadas[5]);

            String repotoda = "";

            // Starts at 9 because pieces 6-8 are written explicitly below; each extra piece is
            // prefixed with a blank line so it follows piece 8 the same way.
            for (int i = 9; i < frasesSeparadas.length; i++) {
                repotoda = repotoda + "\n\n" + frasesSeparadas[i];
            }

            tparrafo3.setText(frasesSeparadas[6] + "\n\n" + frasesSeparadas[7] + "\n\n" + frasesSeparadas[8] + repotoda);


        }
    }

    /**
     * Builds four banner slots: a LARGE_BANNER for the top and three MEDIUM_RECTANGLEs. Each slot
     * requests its high-CPM unit first and requests the fallback unit only from the high-CPM
     * unit's failure callback.
     */
    public void CargoAds() {
        // The SDK is initialized with the app id resource before any AdView is created or loaded.
        MobileAds.initialize(this, getResources().getString(R.string.interstitial_admob_app));
        idbannerAdmobChicoAltoCpm = getResources().getString(R.string.banner_chico_admob_noticia_propia_alto_cpm);
        bannerAdmobChicoAltoCpm = new com.google.android.gms.ads.AdView(this);
        bannerAdmobChicoAltoCpm.setAdSize(AdSize.LARGE_BANNER);
        bannerAdmobChicoAltoCpm.setAdUnitId(idbannerAdmobChicoAltoCpm);

        idbannerAdmobChico = getString(R.string.banner_chico_admob_noticia_propia);
        bannerAdmobChico = new com.google.android.gms.ads.AdView(this);
        bannerAdmobChico.setAdSize(AdSize.LARGE_BANNER);
        bannerAdmobChico.setAdUnitId(idbannerAdmobChico);


        adRequestAdmobChicoAltoCpm = new AdRequest.Builder().build();


        bannerAdmobChicoAltoCpm.loadAd(adRequestAdmobChicoAltoCpm);

        // si falla el de alto CPM se pide el comun
        bannerAdmobChicoAltoCpm.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // The flag is set before MuestroAdsLocal runs, so that call swaps the top
                // container over to the high-CPM view.
                bannerAdmobIsLoadedChicoAltoCpm = true;
                MuestroAdsLocal();

            }

            @Override

            public void onAdFailedToLoad(int errorCode) {
                Log.d("telam ", "telam falle groso  " + errorCode);
                // The fallback view already sits in its container from the initial MuestroAdsLocal
                // call, so once it loads its ad appears there without another placement.
                adRequestAdmobChico = new AdRequest.Builder().build();
                bannerAdmobChico.loadAd(adRequestAdmobChico);
                bannerAdmobChico.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        bannerAdmobChicoIsLoaded = true;
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override

                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("telam ", "telam falle no groso  " + errorCode);
                    }


                });


            }

            @Override
            public void onAdClosed() {
            }
        });


        // First rectangle slot, placed in layoutBannerPrincipal; it follows the same
        // high-CPM-then-fallback sequence as the top banner.
        idbannerAdmobAltoCpm = getResources().getString(R.string.banner_admob_noticia_propia_alto_cpm);
        bannerAdmobAltoCpm = new com.google.android.gms.ads.AdView(this);
        bannerAdmobAltoCpm.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdmobAltoCpm.setAdUnitId(idbannerAdmobAltoCpm);


        idbannerAdmob = getString(R.string.banner_admob_noticia_propia);
        bannerAdmob = new com.google.android.gms.ads.AdView(this);
        bannerAdmob.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdmob.setAdUnitId(idbannerAdmob);


        adRequestAdmobAltoCpm = new AdRequest.Builder().build();


        bannerAdmobAltoCpm.loadAd(adRequestAdmobAltoCpm);

        bannerAdmobAltoCpm.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Setting this flag and re-running MuestroAdsLocal moves the high-CPM view into
                // layoutBannerPrincipal in place of the fallback.
                bannerAdmobIsLoadedAltoCpm = true;
                MuestroAdsLocal();


            }

            @Override
            public void onAdClosed() {
            }

            @Override

            public void onAdFailedToLoad(int errorCode) {
                // The fallback is requested only after the high-CPM request fails, so both units
                // of a slot never load at the same time.
                adRequestAdmob = new AdRequest.Builder().build();
                bannerAdmob.loadAd(adRequestAdmob);
                bannerAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        bannerAdmobIsLoaded = true;
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override

                    public void onAdFailedToLoad(int errorCode) {

                    }


                });


            }


        });


        /////// SEGUNDOOOOO /////////////////////////


        idbannerAdmob2AltoCpm = getResources().getString(R.string.banner_admob_noticia_propia_2_alto_cpm);
        // Second rectangle slot, placed in layoutBannerPrincipal2 by MuestroAdsLocal.
        bannerAdmob2AltoCpm = new com.google.android.gms.ads.AdView(this);
        bannerAdmob2AltoCpm.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdmob2AltoCpm.setAdUnitId(idbannerAdmob2AltoCpm);

        idbannerAdmob2 = getString(R.string.banner_admob_noticia_propia_2);
        bannerAdmob2 = new com.google.android.gms.ads.AdView(this);
        bannerAdmob2.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdmob2.setAdUnitId(idbannerAdmob2);


        adRequestAdmob2AltoCpm = new AdRequest.Builder().build();


        bannerAdmob2AltoCpm.loadAd(adRequestAdmob2AltoCpm);

        bannerAdmob2AltoCpm.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Re-places all four containers, not only this one; the other slots keep their
                // current choice because their flags are unchanged.
                bannerAdmobIsLoaded2AltoCpm = true;
                MuestroAdsLocal();


            }

            @Override
            public void onAdClosed() {
            }

            @Override

            public void onAdFailedToLoad(int errorCode) {
                adRequestAdmob2 = new AdRequest.Builder().build();
                bannerAdmob2.loadAd(adRequestAdmob2);
                bannerAdmob2.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        bannerAdmob2IsLoaded = true;
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override

                    public void onAdFailedToLoad(int errorCode) {

                    }


                });


            }


        });


        /////// TERCEROOOOO /////////////////////////////


        idbannerAdmob3AltoCpm = getResources().getString(R.string.banner_admob_noticia_propia_3_alto_cpm);
        // Third rectangle slot, placed in layoutBannerPrincipal3 by MuestroAdsLocal.
        bannerAdmob3AltoCpm = new com.google.android.gms.ads.AdView(this);
        bannerAdmob3AltoCpm.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdmob3AltoCpm.setAdUnitId(idbannerAdmob3AltoCpm);

        idbannerAdmob3 = getString(R.string.banner_admob_noticia_propia_3);
        bannerAdmob3 = new com.google.android.gms.ads.AdView(this);
        bannerAdmob3.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdmob3.setAdUnitId(idbannerAdmob3);


        adRequestAdmob3AltoCpm = new AdRequest.Builder().build();


        bannerAdmob3AltoCpm.loadAd(adRequestAdmob3AltoCpm);


        bannerAdmob3AltoCpm.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Same swap as the other slots, triggered only by this slot's high-CPM unit
                // loading.
                bannerAdmobIsLoaded3AltoCpm = true;
                MuestroAdsLocal();


            }

            @Override
            public void onAdClosed() {
            }

            @Override

            public void onAdFailedToLoad(int errorCode) {
                adRequestAdmob3 = new AdRequest.Builder().build();
                bannerAdmob3.loadAd(adRequestAdmob3);
                bannerAdmob3.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        bannerAdmob3IsLoaded = true;
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override

                    public void onAdFailedToLoad(int errorCode) {

                    }


                });


            }

        });
        // This runs in onCreate on the main thread, straight after the loadAd calls. Load
        // callbacks run on that same thread and cannot have run yet, so the loaded flags still
        // hold their initial false when read here; each high-CPM banner runs it again once loaded.
        MuestroAdsLocal();

    }


    /**
     * Places one AdView in each of the four containers, choosing the high-CPM view when its flag
     * is true and the fallback view otherwise, even if the fallback has not loaded yet. For
     * example, with only the second high-CPM unit loaded, container 2 gets bannerAdmob2AltoCpm and
     * the other three get their fallbacks.
     */
    public void MuestroAdsLocal() {

        // Each container gets exactly one AdView. If the same view were added to a second parent,
        // addView would throw, so each container is emptied first.
        layoutBannerPrincipal.removeAllViews();
        if (bannerAdmobIsLoadedAltoCpm == true) {
            layoutBannerPrincipal.addView(bannerAdmobAltoCpm);
        } else {
            layoutBannerPrincipal.addView(bannerAdmob);
        }


        layoutBannerPrincipal2.removeAllViews();
        if (bannerAdmobIsLoaded2AltoCpm == true) {
            layoutBannerPrincipal2.addView(bannerAdmob2AltoCpm);
        } else {
            layoutBannerPrincipal2.addView(bannerAdmob2);
        }


        layoutBannerPrincipal3.removeAllViews();
        if (bannerAdmobIsLoaded3AltoCpm == true) {
            layoutBannerPrincipal3.addView(bannerAdmob3AltoCpm);
        } else {
            layoutBannerPrincipal3.addView(bannerAdmob3);
        }

        bannerarriba.removeAllViews();
        if (bannerAdmobIsLoadedChicoAltoCpm == true) {
            bannerarriba.addView(bannerAdmobChicoAltoCpm);
        } else {
            bannerarriba.addView(bannerAdmobChico);
        }

    }




    /**
     * Launch mode read from the Intent in onCreate: "noti" and "notiSSS" change the loading and
     * back-press behaviour, and rows opened from MyAdapter pass "".
     */
    String desde = "";





    /**
     * Menu, Home and Back are consumed here; every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {

        switch (keycode) {
            case KeyEvent.KEYCODE_MENU:
                return true;

            case KeyEvent.KEYCODE_HOME:
                return true;

            // Returning true keeps the system from finishing the activity itself, so evaluaBack
            // alone decides whether to show an ad first.
            case KeyEvent.KEYCODE_BACK:
                evaluaBack();
                return true;
        }

        return super.onKeyDown(keycode, e);
    }


    /**
     * Handles a back press: the first one may show an interstitial, and the activity finishes
     * either when no ad is ready or from the ad's callbacks. Which interstitial object is used
     * depends on desde.
     */
    public void evaluaBack() {
        // Only the "notiSSS" launch uses this class's static miAdInterstitial; every other launch
        // uses lists.miAdInterstitial.
        if (desde != null && desde.equals("notiSSS")) {
            if (k_ya_mostre) {
                finish();
            } else {
                // The splash counter preference is reset to 0 before the show attempt, whether or
                // not an ad is ready.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFullSplash", 0).commit();
                // The listener is attached before show so its callbacks reach it; in this branch a
                // load failure, a dismissal or a click each finish the activity.
                miAdInterstitial.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
                    @Override
                    public void onInterstitialLoaded(@NotNull BBAdsInterstitial ad) {

                    }

                    @Override
                    public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial ad, @NotNull String error) {
                        finish();

                    }

                    @Override
                    public void onInterstitialShown(@NotNull BBAdsInterstitial ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(@NotNull BBAdsInterstitial ad) {
                        finish();

                    }

                    @Override
                    public void onInterstitialClicked(@NotNull BBAdsInterstitial ad) {
                        finish();

                    }

                });


                // With no ad ready the activity finishes at once, without waiting for a load.
                if (miAdInterstitial.isLoaded()) {
                    miAdInterstitial.show(this);

                    // The counter is reset in memory and persisted with the same value, so both
                    // copies agree after an interstitial is shown.
                    lists.nCadaCuantoFull = 0;
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFull", lists.nCadaCuantoFull).commit();
                    k_ya_mostre = true;

                } else {
                    finish();
                }


            }
        } else {


            if (k_ya_mostre) {
                finish();
            } else {
                // In this branch only a dismissal finishes the activity; a load failure or a click
                // leaves it open.
                lists.miAdInterstitial.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
                    @Override
                    public void onInterstitialLoaded(@NotNull BBAdsInterstitial ad) {

                    }

                    @Override
                    public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial ad, @NotNull String error) {

                    }

                    @Override
                    public void onInterstitialShown(@NotNull BBAdsInterstitial ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(@NotNull BBAdsInterstitial ad) {
                        finish();
                    }

                    @Override
                    public void onInterstitialClicked(@NotNull BBAdsInterstitial ad) {

                    }

                });

                // Same check as above: show and reset the counter when an ad is ready, otherwise
                // finish directly.
                if (lists.miAdInterstitial.isLoaded()) {
                    lists.miAdInterstitial.show(this);
                    lists.nCadaCuantoFull = 0;
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFull", lists.nCadaCuantoFull).commit();
                    k_ya_mostre = true;
                } else {
                    finish();
                }


            }
        }
    }


    /**
     * Returns the shared static list itself, so callers see and change the same list that
     * MyAdapter checks.
     */
    public List<Object> getRecyclerViewItems() {
        return mRecyclerViewItems;
    }


    /**
     * POSTs the article link to the server's description script and returns the response text, or
     * "" on timeout or any other failure. It blocks on the network, so it must run off the main
     * thread, as onCreate does.
     */
    public String CargoDescripcionNoticia(String page_url) {
        String Recibo = "";

        final String k_server_noticias = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", "");


        DefaultHttpClient httpClient;
        HttpPost httpPost;

        BasicHttpParams httpParameters = new BasicHttpParams();
        // The 7000 ms limit covers opening the connection; these parameters go to client, which is
        // the instance that executes the request.
        int timeoutConnection = 7000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);


        httpClient = new DefaultHttpClient();


        httpPost = new HttpPost("http://www." + k_server_noticias + "/rssdirect_descripcion_v8.php");

        DefaultHttpClient client = new DefaultHttpClient(httpParameters);

        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

            // Two URL-encoded form fields are sent: a fixed token "t" and the article link
            // "v_not_link".
            nameValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));
            nameValuePairs.add(new BasicNameValuePair("v_not_link", page_url));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));


            // Blocking call; the timeout case is logged below, and every other exception also
            // leaves Recibo as "".
            HttpResponse response = client.execute(httpPost);


            InputStream is = response.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line = null;

            // se queda con la ultima linea recibida
            while ((line = reader.readLine()) != null) {
                Recibo = line;
            }
        } catch (ConnectTimeoutException e) {
            Log.d("perfoserver ", "innterrumpi TIMEOUT " + System.currentTimeMillis());
        } catch (Exception e) {

        }

        return Recibo;
    }

    /**
     * Fetches articles related to cLink from the server, one "~"-separated line per article, and
     * turns them into rows for a new MyAdapter. It blocks on the network, so it belongs off the
     * main thread like CargoDescripcionNoticia.
     */
    public void DameNoticiasSimil(String cLink) {

        final String k_server_noticias = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", "");

        DefaultHttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost("http://www." + k_server_noticias + "/rsssimil_telam.php");

        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 7000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);


        DefaultHttpClient client = new DefaultHttpClient(httpParameters);

        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));

            // "l" carries the link of the article whose related items are wanted.
            nameValuePairs.add(new BasicNameValuePair("l", cLink));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = client.execute(httpPost);
            InputStream is = response.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line = null;

            int intFuente = 0;
            adapter[0] = null;

            // Rows and arrays are recreated on every call, so rows from an earlier call are not
            // mixed into the new adapter.
            rssItemList = new ArrayList<HashMap<String, String>>();
            // 19 slots: a line at index 19 or beyond throws inside the per-line try and is
            // dropped.
            SIMIL_LINK = new String[19];
            SIMIL_TITLE = new String[19];
            SIMIL_PUB_DATE = new String[19];
            SIMIL_DESCRIPCION = new String[19];
            SIMIL_IMAGEN = new String[19];
            SIMIL_FECHA_CARGA = new String[19];

            String cFuente = "";
            String cIdNoticia = "";
            int nFila = 0;
            while ((line = reader.readLine()) != null) {


                try {
                    // Expected line layout is sourceId~number~date~title~link~description~image;
                    // if either of the first two fields is not an integer, or a field is missing,
                    // the line is skipped.
                    String[] elementos = line.split("~");
                    intFuente = Integer.valueOf(elementos[0]);
                    int intNoticia = Integer.valueOf(elementos[1]);
                    SIMIL_TITLE[nFila] = elementos[3];
                    SIMIL_LINK[nFila] = elementos[4];
                    SIMIL_DESCRIPCION[nFila] = elementos[5];
                    String cfecha = elementos[2];
                    SIMIL_IMAGEN[nFila] = elementos[6];

                    cFuente = DameNombreFuente(intFuente);

                    // The displayed date is a fixed prefix followed by the raw date field.
                    SIMIL_PUB_DATE[nFila] = "Telam. " + cfecha;
                    /////////////AGREGOS EN EL CONSOLIDADO CH

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TAG_PUB_DATE, SIMIL_PUB_DATE[nFila]);
                    map.put(TAG_TITLE, SIMIL_TITLE[nFila]);
                    map.put(TAG_LINK, SIMIL_LINK[nFila]);
                    map.put(TAG_IMAGEN, SIMIL_IMAGEN[nFila]);
                    map.put(TAG_DESRIPTION, SIMIL_DESCRIPCION[nFila]);
                    map.put(TAG_K_TIPO, "CH");

                    Log.d("guardada ", "guardada  " + SIMIL_TITLE[nFila]);
                    // Rebuilds the record in the date~title~link~image~description order that
                    // onCreate splits, with <br>, <br /> and newlines turned into spaces in the
                    // title and description.
                    cIdNoticia = SIMIL_PUB_DATE[nFila] + "~" + SIMIL_TITLE[nFila].replace("<br />", " ").replace("<br>", " ").replace("\n", " ") + "~" + SIMIL_LINK[nFila] + "~" + SIMIL_IMAGEN[nFila] + "~" + SIMIL_DESCRIPCION[nFila].replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");
                    map.put(TAG_K_ID, cIdNoticia);
                    rssItemList.add(map);


                } catch (Exception ei) {
                }
                // Advanced outside the try, so a skipped line still uses up its slot and later
                // rows keep their line number as their array index.
                nFila = nFila + 1;
            }


            if (adapter[0] == null) {

                // Maps each row key to a hidden view in the row layout; guarda_idnoticia receives
                // the record and guarda_page_url the link, which MyAdapter.getView reads back to
                // build the click Intent.
                adapter[0] = new MyAdapter(MuestraContenidoPropio.this, rssItemList,
                        R.layout.rss_item_list_row_similares, new String[]{TAG_LINK, TAG_TITLE, TAG_IMAGEN, TAG_PUB_DATE, TAG_K_TIPO, TAG_K_ID},
                        new int[]{R.id.guarda_page_url, R.id.guarda_titlechi, R.id.guarda_imagechi, R.id.guarda_pub_date2, R.id.guarda_tiporegistro, R.id.guarda_idnoticia}
                );
                Log.d("MyAdapter ", "MyAdapter de CargoNoticiasRepartir completo " + 0);
                ((MyAdapter) adapter[0]).notifyDataSetChanged();

            } else {
                Log.d("MyAdapter ", "MyAdapter de CargoNoticiasRepartir solo notifico " + 0);
                ((MyAdapter) adapter[0]).notifyDataSetChanged();
            }

            Log.d("perfoserver", "perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());

        } catch (ConnectTimeoutException e) {
            Log.d("perfoserver ", "innterrumpi TIMEOUT " + System.currentTimeMillis());
        } catch (Exception e) {
        }


    }



    /**
     * Looks up a source name among the first nCantFuentes entries loaded by CargoFuentes; with
     * duplicate ids the last match wins, and an unknown id gives "". Ids 1001 and 1000 get fixed
     * names whatever the list holds.
     */
    public String DameNombreFuente(int nId) {

        String cValorDevuelto = "";
        for (int i = 0; i < nCantFuentes; i++) {
            if (FUEnId[i] == nId) {
                cValorDevuelto = FUEcNombre[i];
            }
        }

        if (nId == 1001) {
            cValorDevuelto = "Google News";
        }

        if (nId == 1000) {
            cValorDevuelto = "News Argentina";
        }
        return cValorDevuelto;
    }


    /**
     * Same lookup over the interests loaded by CargoIntereses, removing the sequence non-breaking
     * space, space, non-breaking space, space from the name; ids 1001, 1015 and 1000 get fixed
     * names that override the list.
     */
    public String DameNombreInteres(int nId) {

        String cValorDevuelto = "";
        for (int i = 0; i < nCantIntereses; i++) {
            if (INTnId[i] == nId) {
                cValorDevuelto = INTcNombre[i].replace("\u00a0 \u00a0 ", "");
            }
        }

        if (nId == 1001) {
            cValorDevuelto = "Argentina";
        }

        if (nId == 1015) {
            cValorDevuelto = "Deportes";
        }

        if (nId == 1000) {
            cValorDevuelto = "Ultimas Noticias";
        }
        return cValorDevuelto;
    }


    /**
     * Shortens a feed date for display after rewriting four English month abbreviations (Jan, Apr,
     * Aug, Dec). Values of two characters or fewer come back unchanged apart from that rewrite.
     */
    public String DameFecha(String cFec) {
        cFec = cFec.replace("Jan", "Ene");
        cFec = cFec.replace("Apr", "Abr");
        cFec = cFec.replace("Aug", "Ago");
        cFec = cFec.replace("Dec", "Dic");

        String cValorAPublicar = cFec;


        try {
            if (cFec.length() > 2) {
                try {

                    String[] Fech = cFec.split(",");
                    // For "Ddd, DD Mon YYYY HH:MM:SS ..." the 20 characters after the comma's
                    // following space are "DD Mon YYYY HH:MM:SS"; when "0000" appears anywhere,
                    // only the 11 characters "DD Mon YYYY" are kept.
                    cValorAPublicar = Fech[1].substring(1, 21);
                    if (cFec.contains("0000")) {
                        cValorAPublicar = Fech[1].substring(1, 12);
                    }
                } catch (Exception ei) {
                    // sin coma: formato ISO yyyy-MM-ddT...
                    String[] Fech = cFec.split("T");
                    // Without a comma, Fech[1] throws and this ISO path runs: the first 10
                    // characters before "T" are reordered from yyyy-MM-dd to dd/MM/yyyy. If this
                    // also throws, the outer catch returns the rewritten input as it is.
                    cValorAPublicar = Fech[0].substring(0, 10);
                    cValorAPublicar = cValorAPublicar.substring(8, 10) + "/" + cValorAPublicar.substring(5, 7) + "/" + cValorAPublicar.substring(0, 4);

                }
            }
        } catch (Exception ei) {

        }
        return cValorAPublicar;
    }


    /**
     * Normalizes several feed date shapes into "yyyy-MM-dd HH:mm:00" by fixed character positions,
     * then parses the result. It returns "" when cRecibo has 10 or more characters.
     */
    public String DameFechaV2(String cRecibo, String k_LOCAL_PUB_DATE2) {
        String cValorAPublicar = "";

        Log.d("mifecha ", "mifecha viene " + k_LOCAL_PUB_DATE2);

        Date currentTime = Calendar.getInstance().getTime();

        String cAnio = "2001";
        String cMes = "01";
        String cDia = "01";
        String cHora = "01";

        if (cRecibo.length() < 10) {

            if (!k_LOCAL_PUB_DATE2.contains("T")) {

                // Shape with neither "T" nor a comma: year at 0-3, month at 5-6, day at 8-9, and
                // HH:mm at 11-15.
                if (!k_LOCAL_PUB_DATE2.contains(",")) {
                    cAnio = k_LOCAL_PUB_DATE2.substring(0, 4);
                    cMes = k_LOCAL_PUB_DATE2.substring(5, 7);
                    cDia = k_LOCAL_PUB_DATE2.substring(8, 10);
                    cHora = k_LOCAL_PUB_DATE2.substring(11, 16);
                    k_LOCAL_PUB_DATE2 = cAnio + "-" + cMes + "-" + cDia + " " + cHora + ":00";

                }
            }


            // Values with a "T" and no "GMT" use the same positions; the two inner branches for
            // "Z" present and absent extract identical pieces.
            if (k_LOCAL_PUB_DATE2.contains("T") && !k_LOCAL_PUB_DATE2.contains("GMT")) {
                //FECHA 2018-05-13T15:44:00Z 2018-05-12T22:53:18
                if (k_LOCAL_PUB_DATE2.contains("Z")) {
                    cAnio = k_LOCAL_PUB_DATE2.substring(0, 4);
                    cMes = k_LOCAL_PUB_DATE2.substring(5, 7);
                    cDia = k_LOCAL_PUB_DATE2.substring(8, 10);
                    cHora = k_LOCAL_PUB_DATE2.substring(11, 16);
                    k_LOCAL_PUB_DATE2 = cAnio + "-" + cMes + "-" + cDia + " " + cHora + ":00";
                }

                if (!k_LOCAL_PUB_DATE2.contains("Z")) {
                    cAnio = k_LOCAL_PUB_DATE2.substring(0, 4);
                    cMes = k_LOCAL_PUB_DATE2.substring(5, 7);
                    cDia = k_LOCAL_PUB_DATE2.substring(8, 10);
                    cHora = k_LOCAL_PUB_DATE2.substring(11, 16);
                    k_LOCAL_PUB_DATE2 = cAnio + "-" + cMes + "-" + cDia + " " + cHora + ":00";
                }

            }

            if (k_LOCAL_PUB_DATE2.contains(",") && k_LOCAL_PUB_DATE2.contains("GMT")) {
                //FECHA Thu, 17 May 2018 18:30:00 GMT

                cAnio = k_LOCAL_PUB_DATE2.substring(12, 14);
                // Once the three-letter month name is replaced by two digits, indexes 8-9 hold the
                // month number; both "Set" and "Sep" map to 09.
                cMes = k_LOCAL_PUB_DATE2.replace("Jan", "01")
                        .replace("Feb", "02")
                        .replace("Mar", "03")
                        .replace("Apr", "04")
                        .replace("May", "05")
                        .replace("Jun", "06")
                        .replace("Jul", "07")
                        .replace("Aug", "08")
                        .replace("Set", "09")
                        .replace("Sep", "09")
                        .replace("Oct", "10")
                        .replace("Nov", "11")
                        .replace("Dec", "12").substring(8, 10);
                cDia = k_LOCAL_PUB_DATE2.substring(5, 7);
                cHora = k_LOCAL_PUB_DATE2.substring(17, 22);

                // The hour is shifted down by 2 here: hour 18 becomes "16" followed by ":MM", and
                // hours 0-2 become "00:MM".
                int nHoras = Integer.valueOf(k_LOCAL_PUB_DATE2.substring(17, 19));
                String cFinal = "";
                if (nHoras >= 3) {
                    nHoras = nHoras - 2;
                    cFinal = Integer.toString(nHoras) + k_LOCAL_PUB_DATE2.substring(19, 22);

                } else {
                    cFinal = "00" + k_LOCAL_PUB_DATE2.substring(19, 22);
                }
                k_LOCAL_PUB_DATE2 = cAnio + "-" + cMes + "-" + cDia + " " + cFinal + ":00";


            }

            // Numeric-offset shape "Ddd, DD Mon YYYY HH:MM:SS +ZZZZ" is 31 characters long, so it
            // takes this branch, which needs more than 26.
            if (k_LOCAL_PUB_DATE2.contains(",") && !k_LOCAL_PUB_DATE2.contains("GMT")) {
                //Thu, 17 May 2018 17:50:00 -0300
                //Thu, 05 Jul 2018 16:09:06 +0000
                if (k_LOCAL_PUB_DATE2.length() > 26) {

                    cAnio = k_LOCAL_PUB_DATE2.substring(12, 16);
                    cMes = k_LOCAL_PUB_DATE2.replace("Jan", "01")
                            .replace("Feb", "02")
                            .replace("Mar", "03")
                            .replace("Apr", "04")
                            .replace("May", "05")
                            .replace("Jun", "06")
                            .replace("Jul", "07")
                            .replace("Aug", "08")
                            .replace("Set", "09")
                            .replace("Sep", "09")
                            .replace("Oct", "10")
                            .replace("Nov", "11")
                            .replace("Dec", "12").substring(8, 10);
                    cDia = k_LOCAL_PUB_DATE2.substring(5, 7);
                    cHora = k_LOCAL_PUB_DATE2.substring(17, 22);
                    String cFinal = cHora;

                    // las horas en UTC se pasan a hora local
                    if (k_LOCAL_PUB_DATE2.contains("+0000")) {
                        // Hour 18 becomes 15 and hour 02 becomes "00"; other offsets keep the hour
                        // as written.
                        int nHoras = Integer.valueOf(k_LOCAL_PUB_DATE2.substring(17, 19));
                        cFinal = "";
                        if (nHoras >= 3) {
                            nHoras = nHoras - 3;
                            cFinal = Integer.toString(nHoras) + k_LOCAL_PUB_DATE2.substring(19, 22);

                        } else {
                            cFinal = "00" + k_LOCAL_PUB_DATE2.substring(19, 22);
                        }
                    }


                    k_LOCAL_PUB_DATE2 = cAnio + "-" + cMes + "-" + cDia + " " + cFinal + ":00";

                }

            }

            // Comma values shorter than 26 characters take the same positions without any hour
            // shift; a length of exactly 26 matches neither this branch nor the one above.
            if (k_LOCAL_PUB_DATE2.contains(",") && !k_LOCAL_PUB_DATE2.contains("GMT") && k_LOCAL_PUB_DATE2.length() < 26) {

                cAnio = k_LOCAL_PUB_DATE2.substring(12, 16);
                cMes = k_LOCAL_PUB_DATE2.replace("Jan", "01")
                        .replace("Feb", "02")
                        .replace("Mar", "03")
                        .replace("Apr", "04")
                        .replace("May", "05")
                        .replace("Jun", "06")
                        .replace("Jul", "07")
                        .replace("Aug", "08")
                        .replace("Set", "09")
                        .replace("Sep", "09")
                        .replace("Oct", "10")
                        .replace("Nov", "11")
                        .replace("Dec", "12").substring(8, 10);
                cDia = k_LOCAL_PUB_DATE2.substring(5, 7);
                cHora = k_LOCAL_PUB_DATE2.substring(17, 22);
                k_LOCAL_PUB_DATE2 = cAnio + "-" + cMes + "-" + cDia + " " + cHora + ":00";

            }


            // If parsing fails, strDate stays null, and the difference block below throws and is
            // caught.
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strDate = null;
            try {
                strDate = myFormat.parse(k_LOCAL_PUB_DATE2);
            } catch (Exception e) {

            }
            Log.d("mifecha ", "mifecha converti " + strDate);
            Log.d("mifecha ", "mifecha ahora " + currentTime);

            try {

                long diffMinutes = (currentTime.getTime() - strDate.getTime()) / 1000 / 60;
                long diffHours = diffMinutes / 60;
                long diffDays = diffHours / 24;

                if (diffDays > 0 && diffDays < 30) {
                    cValorAPublicar = Long.toString(diffDays) + "d";
                } else if (diffHours > 0 && diffHours < 24) {
                    cValorAPublicar = Long.toString(diffHours) + "h";
                } else if (diffMinutes > 0 && diffMinutes < 60) {
                    cValorAPublicar = Long.toString(diffMinutes) + "m";
                }

            } catch (Exception e) {

            }
            // The returned text is the day and month pieces joined by a slash, e.g. day "05" and
            // month "07" give "05/07".
            cValorAPublicar = cDia + "/" + cMes;
        } else {
            // A cRecibo of 10 or more characters skips all parsing and returns an empty string.
            cValorAPublicar = "";
        }
        Log.d("mifecha ", "mifecha salida " + cValorAPublicar);
        return cValorAPublicar;
    }


    // primera linea: cantidad; resto: id;nombre;latlong;seleccionada
    public void CargoFuentes() {
        // Reads the sources file from the app's data directory into the FUE arrays. If the file is
        // missing or the header is unreadable, the exception is swallowed and nCantFuentes keeps
        // its previous value.
        File fFuentes = new File(getFilesDir().getParent() + "/files/", "fuentes.txt");
        try {
            FileReader fr = new FileReader(fFuentes);
            BufferedReader br = new BufferedReader(fr);
            // The header sizes the arrays; a file with more rows than the header throws at the
            // first extra row, leaving nCantFuentes at the header value with all slots filled.
            nCantFuentes = Integer.valueOf(br.readLine());
            FUEnId = new int[nCantFuentes];
            FUEcNombre = new String[nCantFuentes];
            FUEcLatLong = new String[nCantFuentes];
            FUEcSeleccionada = new String[nCantFuentes];

            String linea = br.readLine();
            String[] elementos = linea.split(";");
            // The first data row is read before the loop; a missing first row makes linea null, so
            // split throws and is caught.
            FUEnId[0] = Integer.valueOf(elementos[0]);
            FUEcNombre[0] = elementos[1];
            FUEcLatLong[0] = elementos[2];
            FUEcSeleccionada[0] = elementos[3];

            int nFila = 1;
            while (linea != null) {
                linea = br.readLine();
                if (linea != null) {
                    String[] elementosFila = linea.split(";");
                    FUEnId[nFila] = Integer.valueOf(elementosFila[0]);
                    FUEcNombre[nFila] = elementosFila[1];
                    FUEcLatLong[nFila] = elementosFila[2];
                    FUEcSeleccionada[nFila] = elementosFila[3];
                    nFila++;
                }
            }
            // Reset to the number of rows actually read, so a header larger than the row count
            // does not expose null slots to DameNombreFuente.
            nCantFuentes = nFila;
            br.close();
        } catch (Exception e) {
        }
    }


    // primera linea: cantidad; resto: id;nombre;seleccionada
    public void CargoIntereses() {
        // Same reading scheme as CargoFuentes, with three fields per row instead of four; the same
        // header-count and row-count rules apply to nCantIntereses.
        File fIntereses = new File(getFilesDir().getParent() + "/files/", "intereses.txt");
        try {
            FileReader fr = new FileReader(fIntereses);
            BufferedReader br = new BufferedReader(fr);
            nCantIntereses = Integer.valueOf(br.readLine());
            INTnId = new int[nCantIntereses];
            INTcNombre = new String[nCantIntereses];
            INTcSeleccionada = new String[nCantIntereses];

            String linea = br.readLine();
            String[] elementos = linea.split(";");
            INTnId[0] = Integer.valueOf(elementos[0]);
            INTcNombre[0] = elementos[1];
            INTcSeleccionada[0] = elementos[2];

            int nFila = 1;
            while (linea != null) {
                linea = br.readLine();
                if (linea != null) {
                    String[] elementosFila = linea.split(";");
                    INTnId[nFila] = Integer.valueOf(elementosFila[0]);
                    INTcNombre[nFila] = elementosFila[1];
                    INTcSeleccionada[nFila] = elementosFila[2];
                    nFila++;
                }
            }
            // Reset to the rows actually read, which limits the DameNombreInteres loop to filled
            // slots.
            nCantIntereses = nFila;
            br.close();
        } catch (Exception e) {
        }
    }


    public static void MuestroAds(){


    }
    /**
     * SimpleAdapter over the related-article maps; getView lets the superclass bind the text
     * fields, then sizes and loads the thumbnail and wires the click that reopens this activity.
     */
    public class MyAdapter extends SimpleAdapter {

        public MyAdapter(Context context,
                         List<? extends Map<String, ?>> data, int resource,
                         String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        /**
         * Thumb preparation and arrangement
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("MyAdapter ", "MyAdapter Cargo Foto ");
            // The superclass binds each mapped value to its hidden TextView, which the code below
            // reads back for the click Intent.
            View vista = super.getView(position, convertView, parent);

            // las filas de similares son siempre chicas
            final String K_TIPO = "CH";
            final boolean K_TODAS_FOTOS_GRANDES = false;

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int canvasWChicas = metrics.widthPixels;
            int canvasHChicas = metrics.heightPixels;
            int Nalto = canvasHChicas / canvasWChicas;


            ImageView img = (ImageView) vista.getTag();


            // Thumbnail width is the screen width / 2.8 and height 85% of that; on a 1080 px
            // screen that is 385 x 327 px, and centerCrop fills that box exactly.
            int nAncho = (int) ((float) canvasWChicas / 2.8); //cuales imagenes van a ser chicas
            int nAltura = (int) (nAncho * 0.85);  //Alto de la imagen chica


            String imageUrl = ((Map<String, String>) getItem(position))
                    .get(TAG_IMAGEN);

            ImageView imagenNoticia = (ImageView) vista.findViewById(R.id.guarda_imagechi);

            vista.setTag(imagenNoticia);
            Log.d("adapter ", "adapter " + imageUrl);

            // A URL counts as an image only if it is non-empty and contains "http"; the native-ad
            // area in the row is hidden first in that case.
            if (!imageUrl.isEmpty() && imageUrl.contains("http")) {

                publisnativechico = (LinearLayout) vista.findViewById(R.id.publisnativechico);

                publisnativechico.setVisibility(View.GONE);

                // la posicion 2 queda para el anuncio nativo cuando hay anuncios
                if (position != 2 || mRecyclerViewItems.isEmpty()) {
                    try {
                        if (K_TIPO.equals("GR")) {
                            Picasso.with(MuestraContenidoPropio.this).load(imageUrl).resize(nAncho, nAltura).placeholder(new BitmapDrawable(getResources(), bCargaGrande)).centerCrop().into(imagenNoticia);
                        }

                        if (K_TIPO.equals("CH")) {
                            Picasso.with(MuestraContenidoPropio.this).load(imageUrl).resize(nAncho, nAltura).placeholder(new BitmapDrawable(getResources(), bCargaChica)).centerCrop().into(imagenNoticia);
                        }

                    } catch (Exception ee) {

                    }


                    TextView textExterno = (TextView) vista.findViewById(R.id.guarda_link_chico);
                    textExterno.setVisibility(View.GONE);

                    // The marker "vaciohttp" passes the "http" check above, so Picasso is still
                    // asked for it, but the view is then set to the empty drawable, the
                    // external-link label is shown and the thumbnail margins are zeroed.
                    if (imageUrl.contains("vaciohttp")) {
                        imagenNoticia.setImageResource(R.drawable.vacio);
                        if (K_TIPO.equals("CH")) {

                            textExterno.setVisibility(View.VISIBLE);


                            int intIdChica = R.id.guarda_imagechi;
                            if (!K_TODAS_FOTOS_GRANDES) {
                                imagenNoticia = (ImageView) vista.findViewById(intIdChica);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(0, 0, 0, 0);

                                imagenNoticia.setLayoutParams(params);
                            }


                        }
                    } else {

                        int intIdChica = R.id.guarda_imagechi;
                        if (!K_TODAS_FOTOS_GRANDES) {
                            imagenNoticia = (ImageView) vista.findViewById(intIdChica);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Normal thumbnails get a 30 px right margin, separating the image
                            // from the text beside it.
                            params.setMargins(0, 0, 30, 0);

                            imagenNoticia.setLayoutParams(params);
                        }

                    }


                    // Values are read from this row's bound views on each getView call, and the
                    // listener below is replaced every time, so a recycled row view opens the
                    // article it currently shows.
                    String idnoticia = ((TextView) vista.findViewById(R.id.guarda_idnoticia)).getText().toString();
                    String page_url = ((TextView) vista.findViewById(R.id.guarda_page_url)).getText().toString();


                    LinearLayout ll = (LinearLayout) vista.findViewById(R.id.guarda_articulochico);


                    ll.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Opens a new instance of this activity; the record passed as
                            // "idnoticia" is not "vacio", so onCreate parses it directly, and
                            // desde "" skips the splash delay.
                            Intent i = new Intent(getApplicationContext(), MuestraContenidoPropio.class);

                            i.putExtra("page_url", page_url);
                            i.putExtra("idnoticia", idnoticia);
                            i.putExtra("desde","");
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            startActivity(i);

                        }

                    });


                }

            } else if (imageUrl.equals("drag.png")) {
                // The literal "drag.png" shows a bundled drawable instead of loading a URL.
                imagenNoticia.setImageResource(R.drawable.drag);
            }

            return vista;
        }

    }






}
