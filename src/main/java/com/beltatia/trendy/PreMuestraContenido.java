/*
 * Shows a preview of one news item that arrives in the launching Intent as a "~"-separated string,
 * and lets the user share it, open the full item, or, when lists.K_PAIS is "AR", browse up to four
 * similar items fetched from a server. onCreate parses the item into the header views and may
 * start a background thread. That thread loads source names from a local file and fills a fixed
 * interest table. It then fetches similar items and posts them back to the UI thread through a
 * Handler. A splash covers the content for 3500 ms while a banner loads. Back presses go through
 * evaluaBack, which may show a shared interstitial before finishing.
 */
package com.beltatia.trendy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravel.sdk.android.model.TrafficDestination;
import com.draravel.sdk.android.view.banner.AdSize;
import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jetbrains.annotations.NotNull;

/**
 * Activity whose parallel arrays (SIMIL_*, FUE*, INT*) are filled on the background thread and
 * read on the UI thread; the static views are assigned in onCreate and must exist before
 * MuestroAds runs.
 */
public class PreMuestraContenido extends Activity {
    /**
     * Latitude and longitude read as strings from default shared preferences in onCreate, falling
     * back to fixed defaults when the keys were never written; static, so they hold the values
     * from the last created instance.
     */
    public static String cLat;
    public static String cLong;
    String idad = "";
    String idadFull = "";
    String page_url = "";
    /**
     * Origin tag from the Intent extra "desde"; evaluaBack compares it with "notiSSS" to choose
     * which listener and finishing rules to use, and a null value takes the second path.
     */
    String desde = "";
    /**
     * Container the banner is added to in MuestroAds; static, so it points at the view of the most
     * recently created instance.
     */
    public static RelativeLayout layoutBannerPrincipal;
    public static RelativeLayout layoutBannerPrincipal2;
    Bitmap bmap;
    public static ProgressBar pbHeaderProgressAd;
    /**
     * One list shared by every instance; getRecyclerViewItems hands out this same object.
     */
    public static List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Set once an interstitial has been shown, so the next back press finishes at once instead of
     * trying to show another.
     */
    public boolean k_ya_mostre = false;
    public int nCantGuardadas = 0;
    /**
     * Number of rows stored in the SIMIL_* arrays by DameNoticiasSimil, at most 19; the UI loop
     * reads it after the background work completes.
     */
    public int nCantSimilares = 0;
    /**
     * Count of filled FUE* entries; CargoFuentes sets it first from the file header, then to the
     * number of lines actually parsed.
     */
    public int nCantFuentes = 0;
    int nCantIntereses;
    /**
     * Screen width and height in pixels from the default display, used to size the loading
     * placeholders and the Picasso resizes.
     */
    public int nCanvasW;
    public int nCanvasH;
    /**
     * Parallel arrays of similar items: index i of each array describes the same server row, with
     * 19 slots allocated on each fetch.
     */
    public String[] SIMIL_TITLE;
    public String[] SIMIL_PUB_DATE;
    public String[] SIMIL_LINK;
    public String[] SIMIL_DESCRIPCION;
    public String[] SIMIL_IMAGEN;
    public String[] SIMIL_FECHA_CARGA;
    /**
     * Parallel arrays of sources loaded from fuentes.txt; DameNombreFuente matches an id in FUEnId
     * and returns the name at the same index.
     */
    public int[] FUEnId;
    public String[] FUEcNombre;
    public String[] FUEcLatLong;
    public String[] FUEcSeleccionada;
    /**
     * Parallel arrays of interests, filled with four fixed entries by CargoIntereses or
     * CargoIntereses_br and searched by DameNombreInteres.
     */
    public int[] INTnId;
    public String[] INTcNombre;
    public String[] INTcSeleccionada;
    /**
     * Placeholder bitmaps scaled from drawables in onCreate; the large one is shown by Picasso
     * until each remote image arrives.
     */
    public Bitmap bCargaGrande;
    public Bitmap bCargaChica;
    private static final int EDIT_CONTACT = 0;
    private static final int DELETE_CONTACT = 1;
    /**
     * Background thread that loads the lookup tables and similar items; started only on the "AR"
     * path of onCreate.
     */
    Thread Tcargando;
    /**
     * Link of the previewed item, copied out of the parsed Intent string so the background thread
     * can send it to DameNoticiasSimil; it stays empty when parsing fails before this point.
     */
    public String KK_LOCAL_LINK = "";
    String rss_feed_xml = "";
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();
    public static LayoutInflater inflate;
    public static LinearLayout separardo_0;
    public static LinearLayout separardo_3;
    ListAdapter adapter[];
    LinearLayout publisnativechico;
    UnifiedNativeAdView adView;
    UnifiedNativeAd nativeAd;
    public static BBAdsInterstitial miAdInterstitial;
    public static String K_CARRIER;
    public BBAdsInterstitial miLOCAL_AdInterstitial;
    /**
     * Reads preferences, goes fullscreen, inflates the layout and binds the parsed item to the
     * header views. Order matters: requestWindowFeature must come before setContentView, and the
     * static layouts and separators must be found before MuestroAds runs near the end. On the "AR"
     * path it starts Tcargando to fill the similar-item slots; otherwise it hides that section.
     */
    @Override
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        K_CARRIER = manager.getNetworkOperatorName();

        // Defaults apply only when the keys are absent; the values are kept as strings and are not
        // parsed here.
        cLat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat", "-33.447487");
        cLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong", "-70.673676");

        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pre_detalle_noticia);
        inflate = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        ImageView Esquina = (ImageView) findViewById(R.id.backdetalle);
        Esquina.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                evaluaBack();
            }
        });
        // Pixel size of the default display; the placeholders below scale from the width only, so
        // rotation changes their size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        nCanvasW = metrics.widthPixels;
        nCanvasH = metrics.heightPixels;
        bCargaGrande = BitmapFactory.decodeResource(getResources(), R.drawable.cargando);
        // Large placeholder is 70% of the width by 56.5% of it; a 1080 px wide screen gives 756 x
        // 610, since 610.2 is truncated by the int cast.
        bCargaGrande = Bitmap.createScaledBitmap(bCargaGrande, (int)(nCanvasW*0.7), (int)(nCanvasW*0.565), true);
        bCargaChica = BitmapFactory.decodeResource(getResources(), R.drawable.cargandochico);
        // nCanvasW / 2.1 is double division, so 1080 px gives 514.28 and 257.14, truncated to a
        // 514 x 257 bitmap.
        bCargaChica = Bitmap.createScaledBitmap(bCargaChica, (int)(nCanvasW/2.1), (int)((nCanvasW/2.1)/2), true);

        Intent iin = getIntent();
        page_url = iin.getStringExtra("page_url");
        String idnoticia = iin.getStringExtra("idnoticia");
        // The value "vacio" means the item string travels in the "string_noticia" extra instead of
        // "idnoticia".
        if (idnoticia.equals("vacio")) idnoticia = iin.getStringExtra("string_noticia");
        desde = iin.getStringExtra("desde");

        layoutBannerPrincipal = (RelativeLayout) findViewById(R.id.layoutCuadradoPrincipal);
        Esquina.setFocusable(true);
        Esquina.setFocusableInTouchMode(true);
        Esquina.requestFocus();
        separardo_0 = (LinearLayout) findViewById(R.id.separardo_0);

        layoutBannerPrincipal2 = (RelativeLayout) findViewById(R.id.layoutCuadradoPrincipal2);

        separardo_3 = (LinearLayout) findViewById(R.id.separardo_3);
        pbHeaderProgressAd = (ProgressBar) findViewById(R.id.pbHeaderProgressAd);
        // The progress bar stays visible only until MuestroAds hides it later in this method.
        pbHeaderProgressAd.setVisibility(View.VISIBLE);
        // Sends one screen-view hit per creation through the application's analytics tracker; the
        // cast requires the app's Application object to be an AnalyticsApplication.
        Tracker mTracker = ((AnalyticsApplication)getApplication()).getDefaultTracker();
        mTracker.setScreenName("Pantalla Previa V2");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Any failure while parsing or binding is swallowed. A string with fewer than four "~"
        // parts, for example, throws before KK_LOCAL_LINK is set, leaving it empty and the header
        // views as the layout defines them.
        try {

            // Expected layout is pubDate~title~link~image, with an optional fifth description
            // field; "D~T~L~I" gives an empty description, so the description block below is
            // skipped.
            String cadena = idnoticia;
            String[] partes = cadena.split("~");
            String K_LOCAL_IMG = "";
            String K_LOCAL_DESCRIPCION = "";

            String K_LOCAL_PUB_DATE = partes[0];
            final String K_LOCAL_TITLE = partes[1];
            final String K_LOCAL_LINK = partes[2];
            K_LOCAL_IMG = partes[3];
            K_LOCAL_DESCRIPCION = "";
            if (partes.length>4) K_LOCAL_DESCRIPCION = partes[4];

            KK_LOCAL_LINK = K_LOCAL_LINK;



            ImageView imageView = (ImageView) findViewById(R.id.cellimagepre);
            // resize(nCanvasW, 0) scales the image to full screen width and lets Picasso derive
            // the height from the aspect ratio.
            Picasso.with(this)
                    .load(K_LOCAL_IMG)
                    .resize(nCanvasW,0)
                    .placeholder(new BitmapDrawable(getResources(), bCargaGrande)).into(imageView);

            TextView tv = (TextView) findViewById(R.id.titlepre);
            tv.setText(K_LOCAL_TITLE);

            TextView tv2 = (TextView) findViewById(R.id.pub_datepre);
            tv2.setText(K_LOCAL_PUB_DATE);
            String aux = tv2.getText().toString();
            // A date text longer than 49 characters makes the title gain a trailing newline,
            // adding a blank line under it.
            if (aux.length()>49) { // cuando la fecha es muy grande
                aux = tv.getText().toString()+"\n";
                tv.setText(aux);
            }

            // The description view is filled only when a fifth field was present and non-empty.
            if (!K_LOCAL_DESCRIPCION.isEmpty()) {
                TextView tv3 = (TextView) findViewById(R.id.linkpre);

                // With a URL containing "http", the description gets a "see full" suffix in the
                // language picked by lists.K_PAIS and becomes tappable; otherwise it is shown as
                // plain text.
                if (page_url.contains("http")) {
                    if (lists.K_PAIS.equals("BR")) tv3.setText(K_LOCAL_DESCRIPCION+" (Ver informação completa...)");
                    else tv3.setText(K_LOCAL_DESCRIPCION+" (Ver nota completa...)");


                    tv3.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // URLs containing "twitter" open outside the app through ACTION_VIEW.
                            // Any other URL replaces this screen with MuestraContenido and passes
                            // the untouched item string, so the next screen can parse the same
                            // fields.
                            if (page_url.contains("twitter")) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(page_url));
                                startActivity(browserIntent);
                            } else {
                                // finish() only schedules the close, so the Intent below is still
                                // started from this activity.
                                finish();
                                Intent i = new Intent(getApplicationContext(), MuestraContenido.class);
                                i.putExtra("page_url", page_url);
                                i.putExtra("idnoticia", cadena);
                                i.putExtra("desde", "noti");
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(i);
                            }
                        }
                    });
                } else tv3.setText(K_LOCAL_DESCRIPCION);
                // When the image URL contains this marker, the image, title and date views are
                // hidden. The description view alone then shows the title, description and date as
                // HTML, on the same rgb(146, 28, 1) background as the divider.
                if (K_LOCAL_IMG.contains("blueblood")) {
                    imageView.setVisibility(View.GONE);
                    tv.setVisibility(View.GONE);
                    tv2.setVisibility(View.GONE);
                    tv3.setTextColor(Color.WHITE);
                    tv3.setBackgroundColor(Color.rgb(146, 28, 1));
                    tv3.setTextSize(21);
                    RelativeLayout divedidor = (RelativeLayout) findViewById(R.id.tituloadentropre);
                    divedidor.setBackgroundColor(Color.rgb(146, 28, 1));

                    // Html.FROM_HTML_MODE_COMPACT exists from API 24 (N); older releases use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv3.setText(Html.fromHtml("<b>"+K_LOCAL_TITLE + "</b>.<br><br>" + K_LOCAL_DESCRIPCION+"<br><br>(Fuente: "+K_LOCAL_PUB_DATE+")<br>", Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tv3.setText(Html.fromHtml("<b>"+K_LOCAL_TITLE + "</b>.<br><br>" + K_LOCAL_DESCRIPCION+"<br><br>(Fuente: "+K_LOCAL_PUB_DATE+")<br>"));
                    }


                }
            }

            final ScrollView sv = (ScrollView) findViewById(R.id.scrollpre);
            sv.setFocusableInTouchMode(true);
            // Lets the scroll view take focus ahead of its children.
            sv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            ImageView mibtnsharear = (ImageView) findViewById(R.id.sharear);
            mibtnsharear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Shared text is the title and link captured from the parse above, followed by
                    // a fixed promotional line.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, K_LOCAL_TITLE+" "+K_LOCAL_LINK + "\n\nMantente al día con lo último. Descarga Trendy https://play.google.com/store/apps/details?id=com.beltatia.trendy");
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                }
            });

        } catch (Exception e) {

        }

        // Similar items are loaded only when lists.K_PAIS is "AR"; any other value hides the
        // "more" title and the similar section.
        if (lists.K_PAIS.equals("AR")) {
            // Created on the UI thread, so runnables posted to it run there and may touch views.
            final Handler hdl = new Handler();
            Tcargando = new Thread(new Runnable() {
                @Override
                public void run() {


                    // Order matters: DameNoticiasSimil labels each row through DameNombreFuente
                    // and DameNombreInteres, which read the arrays these calls fill.
                    CargoFuentes(); // las voy a usar en DameNoticiasSimil
                    if (lists.K_PAIS.equals("BR")) CargoIntereses_br();
                    else CargoIntereses();
                    // Blocking network call on the background thread; if it reads no valid rows,
                    // nCantSimilares stays 0 and the UI loop below does nothing.
                    DameNoticiasSimil(KK_LOCAL_LINK);

                    // View updates are posted back to the main thread because Tcargando must not
                    // touch views.
                    hdl.post(new Runnable() {
                        @Override
                        public void run() {
                            try {



                                TextView tv = (TextView) findViewById(R.id.similtit);
                                TextView tv2 = (TextView) findViewById(R.id.similpub_date);
                                ImageView im = (ImageView) findViewById(R.id.similima);
                                RelativeLayout sim1 = (RelativeLayout) findViewById(R.id.simil1);
                                RelativeLayout sim2 = (RelativeLayout) findViewById(R.id.simil2);
                                RelativeLayout sim3 = (RelativeLayout) findViewById(R.id.simil3);
                                RelativeLayout sim4 = (RelativeLayout) findViewById(R.id.simil4);


                                TextView tv_2 = (TextView) findViewById(R.id.similtit2);
                                TextView tv2_2 = (TextView) findViewById(R.id.similpub_date2);
                                ImageView im_2 = (ImageView) findViewById(R.id.similima2);


                                TextView tv_3 = (TextView) findViewById(R.id.similtit3);
                                TextView tv2_3 = (TextView) findViewById(R.id.similpub_date3);
                                ImageView im_3 = (ImageView) findViewById(R.id.similima3);


                                TextView tv_4 = (TextView) findViewById(R.id.similtit4);
                                TextView tv2_4 = (TextView) findViewById(R.id.similpub_date4);
                                ImageView im_4 = (ImageView) findViewById(R.id.similima4);



                                // Fresh screen metrics shadow the fields of the same names for the
                                // Picasso resizes below.
                                final DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                int nCanvasW = metrics.widthPixels;
                                int nCanvasH = metrics.heightPixels;
                                int i;




                                // Only indexes 0 to 3 have slots, so rows 4 and above are passed
                                // over without effect.
                                for (i=0; i<nCantSimilares; i++) {


                                    if (i == 0) {
                                       tv.setText(SIMIL_TITLE[0]);
                                       tv2.setText(SIMIL_PUB_DATE[0]);
                                       Picasso.with(PreMuestraContenido.this)
                                                .load(SIMIL_IMAGEN[0])
                                                .resize(nCanvasW,0)
                                                .placeholder(new BitmapDrawable(getResources(), bCargaGrande)).into(im);

                                        // Rebuilds the item string in the same
                                        // pubDate~title~link~image~description order that onCreate
                                        // parses, with "<br />", "<br>" and newlines in the title
                                        // and description turned into spaces. The pubDate here is
                                        // already the labelled text built in DameNoticiasSimil.
                                        final String idnoticia = SIMIL_PUB_DATE[0]+"~"+SIMIL_TITLE[0].replace("<br />", " ").replace("<br>", " ").replace("\n", " ")+"~"+SIMIL_LINK[0]+"~"+SIMIL_IMAGEN[0]+"~"+SIMIL_DESCRIPCION[0].replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");

                                        sim1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Opens the full item for slot 1 without finishing
                                                // this preview, unlike the description tap in the
                                                // header.
                                                Intent i = new Intent(getApplicationContext(), MuestraContenido.class);
                                                i.putExtra("page_url", SIMIL_LINK[0]);
                                                i.putExtra("idnoticia", idnoticia);
                                                i.putExtra("desde", "noti");
                                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                                startActivity(i);
                                            }
                                        });
                                    }

                                    if (i == 1) {
                                        tv_2.setText(SIMIL_TITLE[1]);
                                        tv2_2.setText(SIMIL_PUB_DATE[1]);
                                        Picasso.with(PreMuestraContenido.this)
                                                .load(SIMIL_IMAGEN[1])
                                                .resize(nCanvasW,0)
                                                .placeholder(new BitmapDrawable(getResources(), bCargaGrande)).into(im_2);

                                        // Same encoding as slot 1, using row 1 for slot 2.
                                        final String idnoticia2 = SIMIL_PUB_DATE[1]+"~"+SIMIL_TITLE[1].replace("<br />", " ").replace("<br>", " ").replace("\n", " ")+"~"+SIMIL_LINK[1]+"~"+SIMIL_IMAGEN[1]+"~"+SIMIL_DESCRIPCION[1].replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");

                                        sim2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getApplicationContext(), MuestraContenido.class);
                                                i.putExtra("page_url", SIMIL_LINK[1]);
                                                i.putExtra("idnoticia", idnoticia2);
                                                i.putExtra("desde", "noti");
                                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                                startActivity(i);
                                            }
                                        });
                                    }

                                    if (i == 2) {
                                        tv_3.setText(SIMIL_TITLE[2]);
                                        tv2_3.setText(SIMIL_PUB_DATE[2]);
                                        Picasso.with(PreMuestraContenido.this)
                                                .load(SIMIL_IMAGEN[2])
                                                .resize(nCanvasW,0)
                                                .placeholder(new BitmapDrawable(getResources(), bCargaGrande)).into(im_3);

                                        // Same encoding as slot 1, using row 2 for slot 3.
                                        final String idnoticia3 = SIMIL_PUB_DATE[2]+"~"+SIMIL_TITLE[2].replace("<br />", " ").replace("<br>", " ").replace("\n", " ")+"~"+SIMIL_LINK[2]+"~"+SIMIL_IMAGEN[2]+"~"+SIMIL_DESCRIPCION[2].replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");

                                        sim3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getApplicationContext(), MuestraContenido.class);
                                                i.putExtra("page_url", SIMIL_LINK[2]);
                                                i.putExtra("idnoticia", idnoticia3);
                                                i.putExtra("desde", "noti");
                                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                                startActivity(i);
                                            }
                                        });
                                    }

                                    if (i == 3) {
                                        tv_4.setText(SIMIL_TITLE[3]);
                                        tv2_4.setText(SIMIL_PUB_DATE[3]);
                                        Picasso.with(PreMuestraContenido.this)
                                                .load(SIMIL_IMAGEN[3])
                                                .resize(nCanvasW,0)
                                                .placeholder(new BitmapDrawable(getResources(), bCargaGrande)).into(im_4);

                                        // Same encoding as slot 1, using row 3 for slot 4.
                                        final String idnoticia4 = SIMIL_PUB_DATE[3]+"~"+SIMIL_TITLE[3].replace("<br />", " ").replace("<br>", " ").replace("\n", " ")+"~"+SIMIL_LINK[3]+"~"+SIMIL_IMAGEN[3]+"~"+SIMIL_DESCRIPCION[3].replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");

                                        sim4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(getApplicationContext(), MuestraContenido.class);
                                                i.putExtra("page_url", SIMIL_LINK[3]);
                                                i.putExtra("idnoticia", idnoticia4);
                                                i.putExtra("desde", "noti");
                                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                                startActivity(i);
                                            }
                                        });
                                    }
                                }


                            } catch (Exception e) {

                            }
                        }

                    });
                }
            });
            // onCreate continues without waiting; the similar slots fill whenever the posted
            // runnable runs.
            Tcargando.start();

        } else {
            TextView tituloMas = (TextView) findViewById(R.id.titmas);
            tituloMas.setVisibility(View.GONE);
            RelativeLayout simil_22 = (RelativeLayout) findViewById(R.id.simil22);
            simil_22.setVisibility(View.GONE);


        }

        // Runs after the static layouts and separators were found above, which MuestroAds reads.
        MuestroAds();
        final ScrollView scrollpre = (ScrollView) findViewById(R.id.scrollpre);
        // Content stays hidden behind the splash until the delayed runnable swaps the two
        // visibilities after 3500 ms.
        scrollpre.setVisibility(View.GONE);

        final RelativeLayout splash = (RelativeLayout) findViewById(R.id.splash);
        splash.setVisibility(View.VISIBLE);

        final android.os.Handler handler = new Handler();

        // The timer starts after MuestroAds, so the banner load overlaps the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.setVisibility(View.GONE);
                scrollpre.setVisibility(View.VISIBLE);
            }
        }, 3500);

    }


    /**
     * Hides the header progress bar and builds a 300x250 banner allowed to adapt to the screen
     * width in dp minus 2. It then starts the banner load and adds it to layoutBannerPrincipal,
     * and swaps separardo_0 for separardo_3. It depends on the static views assigned in onCreate
     * and adds another banner on every call.
     */
    public void MuestroAds(){

        pbHeaderProgressAd.setVisibility(View.GONE);

        BBAdsBanner bbBanner = new BBAdsBanner(this, "YOUR_BBADS_APP_ID");

        bbBanner.setAdSize(AdSize.BANNER_300x250);

        // getWidth(2) gives the width in dp minus 2; 1080 px at density 3.0 yields 360 - 2 = 358.
        bbBanner.setTryAdaptative(true, getWidth(2));
        bbBanner.setTrafficDestination(TrafficDestination.MONETIZATION);
        bbBanner.loadAd();
        layoutBannerPrincipal.addView(bbBanner);


        separardo_0.setVisibility(View.GONE);
        separardo_3.setVisibility(View.VISIBLE);
    }

    /**
     * Converts the display width to density-independent pixels, truncates it with the int cast and
     * subtracts spaceWidth; 1080 px at density 2.625 gives 411.43, then 411, then 409 for
     * spaceWidth 2.
     */
    private int getWidth(int spaceWidth) {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density) - spaceWidth;
        return  adWidth;
    }

    /**
     * Returns the shared static list itself, so a change by one caller is seen by every instance.
     */
    public java.util.List<Object> getRecyclerViewItems(){
        return mRecyclerViewItems;
    }

    /**
     * The back key is consumed and routed to evaluaBack, so the default back handling never runs
     * for it; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                evaluaBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Controls how the screen closes. Once an ad has been shown, it finishes at once. Otherwise it
     * sets a listener on lists.miAdInterstitial and shows the ad if one is loaded, or finishes.
     * The "notiSSS" path also resets the nCadaCuantoFullSplash preference and finishes on load
     * failure, click or dismissal; the other path finishes only on dismissal.
     */
    public void evaluaBack(){
        if (desde!=null && desde.equals("notiSSS")) {

            if (k_ya_mostre) {
                finish();
            } else {


                // commit() writes synchronously on the UI thread before the ad is shown.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFullSplash", 0).commit();
                // setListener is called on every back press that reaches here, so callbacks go to
                // the latest listener set.
                lists.miAdInterstitial.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
                    @Override
                    public void onInterstitialLoaded(@NotNull BBAdsInterstitial bbAdsInterstitial) {

                    }

                    @Override
                    public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial bbAdsInterstitial, @NotNull String s) {
                        finish();
                    }

                    @Override
                    public void onInterstitialShown(@NotNull BBAdsInterstitial bbAdsInterstitial) {

                    }

                    @Override
                    public void onInterstitialClicked(@NotNull BBAdsInterstitial bbAdsInterstitial) {
                        finish();
                    }

                    @Override
                    public void onInterstitialDismissed(@NotNull BBAdsInterstitial bbAdsInterstitial) {
                        finish();
                    }
                });
                if (miAdInterstitial.isLoaded()) {
                    lists.miAdInterstitial.show(PreMuestraContenido.this);
                    // The counter is reset in memory and persisted under the same key, so other
                    // screens count from 0 after this show.
                    lists.nCadaCuantoFull = 0;
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFull", lists.nCadaCuantoFull).commit();
                    // Marks the ad as shown; the next back press takes the immediate finish()
                    // branch.
                    k_ya_mostre = true;

                } else {
                   finish();
                }
            }

        } else {
            if (k_ya_mostre) {
                finish();
            } else {

                // Only dismissal finishes here; after a click the activity stays open, and the
                // next back press finishes because k_ya_mostre is then true.
                lists.miAdInterstitial.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
                    @Override
                    public void onInterstitialLoaded(@NotNull BBAdsInterstitial bbAdsInterstitial) {

                    }

                    @Override
                    public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial bbAdsInterstitial, @NotNull String s) {

                    }

                    @Override
                    public void onInterstitialShown(@NotNull BBAdsInterstitial bbAdsInterstitial) {

                    }

                    @Override
                    public void onInterstitialClicked(@NotNull BBAdsInterstitial bbAdsInterstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(@NotNull BBAdsInterstitial bbAdsInterstitial) {
                        finish();
                    }
                });

                // With no loaded ad the screen closes straight away and nothing is shown.
                if (lists.miAdInterstitial.isLoaded()) {
                    lists.miAdInterstitial.show(PreMuestraContenido.this);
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
     * Posts a token and the given link as form fields "t" and "l" to rsssimil_tr.php, on the host
     * stored in the k_server_noticias preference. It then reads one item per response line into
     * the SIMIL_* arrays. Each line is idFuente~idInteres~pubDate~title~link~description~image,
     * and the two ids become labels prepended to the formatted date. It must run after
     * CargoFuentes and an interest loader, and every failure is swallowed, keeping the rows
     * already read.
     */
    public void DameNoticiasSimil(final String elLink) {

        final String K_SERVER_NOTICIAS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", "");
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://www." + K_SERVER_NOTICIAS + "/rsssimil_tr.php");



        // Only the connection timeout is set, at 7000 ms; hitting it raises
        // ConnectTimeoutException, which is logged below.
        int timeoutConnection = 7000; // 7 segundos
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);

        // The request goes through this client, because it carries the timeout parameters.
        DefaultHttpClient client = new DefaultHttpClient(httpParams);


        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);



            nameValuePairs.add(new BasicNameValuePair("t", "YOUR_SERVER_TOKEN"));
            nameValuePairs.add(new BasicNameValuePair("l", elLink));


            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = client.execute(httpPost);

            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();

            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String strLine = "";
            int i = 0;

            // Arrays are reallocated on each call, dropping earlier rows; the 19 slots cap the
            // result.
            SIMIL_LINK = new String[19];
            SIMIL_TITLE = new String[19];
            SIMIL_PUB_DATE = new String[19];
            SIMIL_DESCRIPCION = new String[19];
            SIMIL_IMAGEN = new String[19];
            SIMIL_FECHA_CARGA = new String[19];
            nCantSimilares = 0;
            try {
                // A 20th valid line throws on SIMIL_TITLE[19] and is swallowed without advancing
                // i, so every later line fails the same way and at most 19 rows are kept.
                while ((strLine = br.readLine()) != null) {

                        try {

                            // A line with fewer than seven fields or non-numeric ids throws before
                            // i advances; fields already written at that index are overwritten by
                            // the next good line, so stored rows stay contiguous.
                            String[] partes = strLine.split("~");
                            int nIdFuente = Integer.valueOf(partes[0]);
                            int nIdInteres = Integer.valueOf(partes[1]);
                            SIMIL_TITLE[i] = partes[3];
                            SIMIL_LINK[i] = partes[4];
                            SIMIL_DESCRIPCION[i] = partes[5];
                            String K_LOCAL_PUB_DATE = partes[2];

                            SIMIL_IMAGEN[i] = partes[6];

                            // Label is "source. interest. date"; a source named "S" with interest
                            // id 2 gives "S. Moda. DD/MM". A source name of 10 or more characters
                            // makes DameFechaV2 return "", giving "S. Moda. ".
                            K_LOCAL_PUB_DATE = DameNombreFuente(nIdFuente) + ". " + DameNombreInteres(nIdInteres) + ". " + DameFechaV2(DameNombreFuente(nIdFuente), K_LOCAL_PUB_DATE);
                            SIMIL_PUB_DATE[i] = K_LOCAL_PUB_DATE;
                            nCantSimilares++;
                            i++;
                        } catch (Exception e) { // puede ser null o vacio
                        }
                }
                Log.d("perfoserver", "perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());
            } catch (Exception e) {

            }
        } catch (ConnectTimeoutException e) {
            Log.d("perfoserver ", "innterrumpi TIMEOUT " + System.currentTimeMillis());
        } catch (Exception e) {

        }
    }

    /**
     * Linear scan of the FUE* arrays in which the last matching index wins. Ids 1001 and 1000 get
     * fixed names after the loop whatever the file holds, and an id that matches nothing returns
     * an empty string.
     */
    public String DameNombreFuente(int id) {
        String Nombre = "";
        int i;
        for (i = 0; i < nCantFuentes; i++) {
            if (FUEnId[i] == id) Nombre = FUEcNombre[i];
        }
        if (id == 1001) Nombre = "Google News";
        if (id == 1000) Nombre = "News Argentina";
        return Nombre;
    }

    /**
     * Same scan over the INT* arrays, removing one fixed sequence of non-breaking spaces and
     * spaces from the matched name. Ids 1001, 1015 and 1000 are then forced to fixed names, and id
     * 4 reads "Tecno" or "Techno" depending on which loader ran.
     */
    public String DameNombreInteres(int id) {
        String Nombre = "";
        int i;
        for (i = 0; i < nCantIntereses; i++) {
            if (INTnId[i] == id) Nombre = INTcNombre[i].replace("\u00a0 \u00a0 ", "");
        }

        if (id == 1001) Nombre = "Argentina";
        if (id == 1015) Nombre = "Deportes";
        if (id == 1000) Nombre = "Ultimas Noticias";
        return Nombre;
    }

    /**
     * Shortens a raw feed date after swapping Jan, Apr, Aug and Dec for Ene, Abr, Ago and Dic.
     * From "Www, DD Mmm YYYY HH:MM:SS ..." it keeps the 20 characters "DD Mmm YYYY HH:MM:SS" after
     * the first comma and space. If the raw text contains "0000" it keeps only the 11 characters
     * "DD Mmm YYYY". Text without a comma throws on separated[1] and falls back to turning ISO
     * "YYYY-MM-DDT..." into "DD/MM/YYYY".
     */
    public String DameFecha(String miFechaCruda) {
        String miMes = "";
        String miFecha = miFechaCruda.replace("Jan", "Ene");
        miFecha = miFecha.replace("Apr", "Abr");
        miFecha = miFecha.replace("Aug", "Ago");
        miFecha = miFecha.replace("Dec", "Dic");
        try {
            // Text of two characters or fewer, or any failure in both paths, returns the
            // month-swapped text as it stands.
            if (miFecha.length() > 2) {
                try {
                    String[] separated = miFecha.split(",");
                    miFecha = separated[1].substring(1, 21);

                    if (miFechaCruda.contains("0000")) miFecha = separated[1].substring(1, 12);

                } catch (Exception e) {

                    String[] separated2 = miFecha.split("T");
                    miMes = separated2[0].substring(0, 10);
                    miFecha = miMes.substring(8, 10) + "/" + miMes.substring(5, 7) + "/" + miMes.substring(0, 4);
                }
            }
        } catch (Exception e) {
        }
        return miFecha;
    }

    /**
     * Rewrites a feed date into "yyyy-MM-dd HH:mm:00", parses it and returns day and month as
     * "DD/MM". When the source name has 10 or more characters nothing is computed and the result
     * is "". cMes and cDia keep their "01" defaults when no branch matches, giving "01/01".
     */
    public String DameFechaV2(String fuente, String fecha) {

        String cLocalMesPre = "";
        Log.d("mifecha ", "mifecha viene " + fecha);
        Calendar mCalendar = Calendar.getInstance();
        Date ahoraDate = mCalendar.getTime();
        String cMes = "01";
        String cDia = "01";
        if (fuente.length() < 10) {
            // Plain "YYYY-MM-DD HH:MM..." keeps the date and minutes and forces the seconds to 00;
            // the rewritten text has neither "T" nor ",", so the later branches do not match it
            // again.
            if ((!fecha.contains("T") && (!fecha.contains(",")))) {
                String cYear = fecha.substring(0, 4);
                cMes = fecha.substring(5, 7);
                cDia = fecha.substring(8, 10);
                String cHora = fecha.substring(11, 16);
                fecha = cYear + "-" + cMes + "-" + cDia + " " + cHora + ":00";
            }
            // ISO "YYYY-MM-DDTHH:MM..." ending in Z is sliced at fixed positions 0-4, 5-7, 8-10
            // and 11-16, dropping seconds and anything after them.
            if (fecha.contains("T") && (!fecha.contains("GMT") && (fecha.contains("Z")))) {
                String cYear = fecha.substring(0, 4);
                cMes = fecha.substring(5, 7);
                cDia = fecha.substring(8, 10);
                String cHora = fecha.substring(11, 16);
                fecha = cYear + "-" + cMes + "-" + cDia + " " + cHora + ":00";

            }
            // Same fixed slicing for ISO text without a trailing Z.
            if (fecha.contains("T") && (!fecha.contains("GMT") && (!fecha.contains("Z")))) {
                String cYear = fecha.substring(0, 4);
                cMes = fecha.substring(5, 7);
                cDia = fecha.substring(8, 10);
                String cHora = fecha.substring(11, 16);
                fecha = cYear + "-" + cMes + "-" + cDia + " " + cHora + ":00";
            }
            // Handles "Www, DD Mmm YYYY HH:MM:SS GMT". The three-letter month at 8-10 is replaced
            // by two digits, so substring(8, 10) of the replaced text yields exactly those digits.
            // The day (5-7) and hour (17-19) are read from the original text.
            if (fecha.contains(",") && (fecha.contains("GMT"))) {
                String cYear = fecha.substring(12, 14);
                String cFechaNumerica = fecha.replace("Jan", "01");
                cFechaNumerica = cFechaNumerica.replace("Feb", "02");
                cFechaNumerica = cFechaNumerica.replace("Mar", "03");
                cFechaNumerica = cFechaNumerica.replace("Apr", "04");
                cFechaNumerica = cFechaNumerica.replace("May", "05");
                cFechaNumerica = cFechaNumerica.replace("Jun", "06");
                cFechaNumerica = cFechaNumerica.replace("Jul", "07");
                cFechaNumerica = cFechaNumerica.replace("Aug", "08");
                cFechaNumerica = cFechaNumerica.replace("Set", "09");
                cFechaNumerica = cFechaNumerica.replace("Sep", "09");
                cFechaNumerica = cFechaNumerica.replace("Oct", "10");
                cFechaNumerica = cFechaNumerica.replace("Nov", "11");
                cMes = cFechaNumerica.replace("Dec", "12");
                cMes = cMes.substring(8, 10);
                cDia = fecha.substring(5, 7);
                String cHora = fecha.substring(17, 22);
                String fecha_Hora = fecha.substring(17, 19);
                String fecha_Horemin = fecha.substring(19, 22);
                // Hours of 3 or more lose 2, so "14" with ":30" becomes "12:30"; hours 00 to 02
                // become "00" with the same minutes.
                if (Integer.valueOf(fecha_Hora) >= 3) {
                    fecha_Hora = Integer.toString(Integer.valueOf(fecha_Hora) - 2) + fecha_Horemin;
                } else {
                    fecha_Hora = "00" + fecha_Horemin;
                }
                fecha = cYear + "-" + cMes + "-" + cDia + " " + fecha_Hora + ":00";
            }
            // Comma dates longer than 26 characters without GMT: a "+0000" offset takes 3 hours
            // off, so 14 becomes 11 and hours below 3 become 00; any other offset keeps HH:MM as
            // written.
            if (fecha.contains(",") && (!fecha.contains("GMT") && (fecha.length() > 26))) {
                String cYear = fecha.substring(12, 16);
                String cFechaNumerica = fecha.replace("Jan", "01");
                cFechaNumerica = cFechaNumerica.replace("Feb", "02");
                cFechaNumerica = cFechaNumerica.replace("Mar", "03");
                cFechaNumerica = cFechaNumerica.replace("Apr", "04");
                cFechaNumerica = cFechaNumerica.replace("May", "05");
                cFechaNumerica = cFechaNumerica.replace("Jun", "06");
                cFechaNumerica = cFechaNumerica.replace("Jul", "07");
                cFechaNumerica = cFechaNumerica.replace("Aug", "08");
                cFechaNumerica = cFechaNumerica.replace("Set", "09");
                cFechaNumerica = cFechaNumerica.replace("Sep", "09");
                cFechaNumerica = cFechaNumerica.replace("Oct", "10");
                cFechaNumerica = cFechaNumerica.replace("Nov", "11");
                cMes = cFechaNumerica.replace("Dec", "12");
                cMes = cMes.substring(8, 10);
                cDia = fecha.substring(5, 7);
                String cHora = fecha.substring(17, 22);
                String fecha_Hora = fecha.substring(17, 19);
                String fecha_Horemin = fecha.substring(19, 22);

                if (fecha.contains("+0000")) {
                    if (Integer.valueOf(fecha_Hora) >= 3) {
                        fecha_Hora = Integer.toString(Integer.valueOf(fecha_Hora) - 3) + fecha_Horemin;
                    } else {
                        fecha_Hora = "00" + fecha_Horemin;
                    }
                } else {
                    fecha_Hora = cHora;
                }

                fecha = cYear + "-" + cMes + "-" + cDia + " " + fecha_Hora + ":00";
            }
            // Comma dates shorter than 26 characters keep their HH:MM unchanged; a length of
            // exactly 26 matches neither this branch nor the previous one.
            if (fecha.contains(",") && (!fecha.contains("GMT") && (fecha.length() < 26))) {
                String cYear = fecha.substring(12, 16);
                String cFechaNumerica = fecha.replace("Jan", "01");
                cFechaNumerica = cFechaNumerica.replace("Feb", "02");
                cFechaNumerica = cFechaNumerica.replace("Mar", "03");
                cFechaNumerica = cFechaNumerica.replace("Apr", "04");
                cFechaNumerica = cFechaNumerica.replace("May", "05");
                cFechaNumerica = cFechaNumerica.replace("Jun", "06");
                cFechaNumerica = cFechaNumerica.replace("Jul", "07");
                cFechaNumerica = cFechaNumerica.replace("Aug", "08");
                cFechaNumerica = cFechaNumerica.replace("Set", "09");
                cFechaNumerica = cFechaNumerica.replace("Sep", "09");
                cFechaNumerica = cFechaNumerica.replace("Oct", "10");
                cFechaNumerica = cFechaNumerica.replace("Nov", "11");
                cMes = cFechaNumerica.replace("Dec", "12");
                cMes = cMes.substring(8, 10);
                cDia = fecha.substring(5, 7);
                String cHora = fecha.substring(17, 22);


                fecha = cYear + "-" + cMes + "-" + cDia + " " + cHora + ":00";
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date convertedDate = null;
            // A parse failure leaves convertedDate null; the interval step below then throws and
            // the exception is swallowed.
            try {
                convertedDate = sdf.parse(fecha);
            } catch (Exception e) {
            }

            Log.d("mifecha ", "mifecha converti " + convertedDate);
            Log.d("mifecha ", "mifecha ahora " + ahoraDate);
            try {
                long interval = 0;
                // Elapsed time is split into whole minutes, hours and days; 5,400,000 ms gives 90
                // minutes, 1 hour and 0 days, so the hour case sets "1h".
                interval = ahoraDate.getTime() - convertedDate.getTime();
                long minuto = (interval / 1000) / 60;
                long hora = minuto / 60;
                long dia = hora / 24;
                if (dia > 0 && dia < 30) {
                    cLocalMesPre = dia + "d";
                } else if (hora > 0 && hora < 24) {
                    cLocalMesPre = hora + "h";
                } else if (minuto > 0 && minuto < 60) {
                    cLocalMesPre = minuto + "m";
                }
            } catch (Exception e) {

            }

            // The returned text is then set from cDia and cMes; "05" and "03" give "05/03".
            cLocalMesPre = cDia + "/" + cMes;

        }
        Log.d("mifecha ", "mifecha salida " + cLocalMesPre);
        return cLocalMesPre;
    }

    /**
     * Reads fuentes.txt from the app's files directory. The first line holds an entry count that
     * sizes the FUE* arrays, and each following line is id;name;latlong;selected. A missing or
     * malformed file is swallowed, leaving nCantFuentes at the header count or its earlier value
     * and the arrays possibly part-filled.
     */
    public void CargoFuentes() {
        String ruta = getFilesDir().getParent() + "/files/";
        File archivo = new File(ruta, "fuentes.txt");

        String strLine = "";
        try {
            FileReader fr_provee = new FileReader(archivo);
            int i;
            BufferedReader br_provee = new BufferedReader(fr_provee);

            // The header count sizes the arrays; a file with more data lines than this overflows
            // them, and the catch then keeps the header value.
            nCantFuentes = Integer.valueOf(br_provee.readLine());
            FUEnId = new int[nCantFuentes];
            FUEcNombre = new String[nCantFuentes];
            FUEcLatLong = new String[nCantFuentes];
            FUEcSeleccionada = new String[nCantFuentes];
            // The first record is read before the loop, so a file holding only the header line
            // makes strLine null and the split throws.
            strLine = br_provee.readLine();

            String[] separated = strLine.split(";");
            FUEnId[0] = Integer.valueOf(separated[0]);
            FUEcNombre[0] = separated[1];
            FUEcLatLong[0] = separated[2];
            FUEcSeleccionada[0] = separated[3];

            i = 1;

            // Reads until end of file; the inner null check keeps the final read from being
            // parsed.
            while (strLine != null) {
                strLine = br_provee.readLine();
                if (strLine != null) {
                    String[] separatedLine = strLine.split(";");
                    FUEnId[i] = Integer.valueOf(separatedLine[0]);
                    FUEcNombre[i] = separatedLine[1];
                    FUEcLatLong[i] = separatedLine[2];
                    FUEcSeleccionada[i] = separatedLine[3];
                    i++;
                }

            }
            // The parsed-line count replaces the header value, so DameNombreFuente scans only
            // filled slots.
            nCantFuentes = i;

            br_provee.close();

        } catch (Exception e) {
        }
    }

    /**
     * Fixed table of four interests with ids 1, 2, 4 and 5, all marked "S"; no file is read.
     */
    public void CargoIntereses() {


            nCantIntereses = 4;
            INTnId = new int[nCantIntereses];
            INTcNombre = new String[nCantIntereses];
            INTcSeleccionada = new String[nCantIntereses];

            INTnId[0] = 1;
            INTcNombre[0] = "Noticias";
            INTcSeleccionada[0] = "S";

            INTnId[1] = 2;
            INTcNombre[1] = "Moda";
            INTcSeleccionada[1] = "S";

            INTnId[2] = 4;
            INTcNombre[2] = "Tecno";
            INTcSeleccionada[2] = "S";

            INTnId[3] = 5;
            INTcNombre[3] = "Deportes";
            INTcSeleccionada[3] = "S";
    }

    /**
     * Same ids and "S" flags as CargoIntereses, with different labels for ids 4 and 5.
     */
    public void CargoIntereses_br(){

        nCantIntereses = 4;
        INTnId = new int[nCantIntereses];
        INTcNombre = new String[nCantIntereses];
        INTcSeleccionada = new String[nCantIntereses];

        INTnId[0] = 1;
        INTcNombre[0] = "Noticias";
        INTcSeleccionada[0] = "S";

        INTnId[1] = 2;
        INTcNombre[1] = "Moda";
        INTcSeleccionada[1] = "S";

        INTnId[2] = 4;
        INTcNombre[2] = "Techno";
        INTcSeleccionada[2] = "S";

        INTnId[3] = 5;
        INTcNombre[3] = "Esportes";
        INTcSeleccionada[3] = "S";
    }

    /**
     * File-based interest loader: intereses.txt holds a count line followed by id;name;selected
     * lines, parsed the same way as CargoFuentes but with three fields, and every error is
     * swallowed.
     */
    public void CargoIntereses_old() {
        String ruta = getFilesDir().getParent() + "/files/";
        File archivo = new File(ruta, "intereses.txt");

        String strLine;
        try {
            FileReader fr_provee = new FileReader(archivo);
            int i;
            BufferedReader br_provee = new BufferedReader(fr_provee);

            nCantIntereses = Integer.valueOf(br_provee.readLine());
            INTnId = new int[nCantIntereses];
            INTcNombre = new String[nCantIntereses];
            INTcSeleccionada = new String[nCantIntereses];
            strLine = br_provee.readLine();

            String[] separated = strLine.split(";");
            INTnId[0] = Integer.valueOf(separated[0]);
            INTcNombre[0] = separated[1];
            INTcSeleccionada[0] = separated[2];

            i = 1;

            while (strLine != null) {
                strLine = br_provee.readLine();
                if (strLine != null) {
                    String[] separatedLine = strLine.split(";");
                    INTnId[i] = Integer.valueOf(separatedLine[0]);
                    INTcNombre[i] = separatedLine[1];
                    INTcSeleccionada[i] = separatedLine[2];
                    i++;
                }

            }
            // The parsed-line count replaces the header value, so DameNombreInteres scans only
            // filled slots.
            nCantIntereses = i;

            br_provee.close();

        } catch (Exception e) {
        }
    }

}
