/*
 * Shows news in a five-page pager filled from a cached file of rows, and refreshes that cache from
 * a news server. onCreate either runs the first download through CargoNoticias(0) or rebuilds the
 * pages from the cache: Depurar rewrites the file, CargoNoticiasLocalRepartirNew splits its rows
 * by interest into adapterNew slots with banner entries inserted, and MyPagesAdapter binds slot n
 * to page n. A pull gesture or an empty page stores that page's interest in preferences and calls
 * CargoNoticias(1), whose worker thread fetches "~"-separated lines, turns them into LOCAL_* rows
 * and merges them into the file. State lives in parallel arrays that share one row counter, in
 * static fields, and in preference keys such as cargueprimera and arrancaen.
 */
package com.beltatia.trendy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Registered in onCreate as swipeContainer's refresh listener, so a pull gesture on the list lands
 * in onRefresh.
 */
public class NoticiasActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Interest arrays INTnId, INTcNombre and INTcSeleccionada share one index and are filled by
     * CargoIntereses with four entries. A flag of "S" marks an interest as selected, and the order
     * of the selected entries is the order of the pages. FUEcNombre belongs to the source arrays.
     */
    public String[] INTcNombre,INTcSeleccionada, FUEcNombre;
    public int[] INTnId, FUEnId;
    /**
     * Source arrays FUEnId, FUEcNombre, FUEcLatLong and FUEcSeleccionada share one index counted
     * by nCantFuentes, loaded from fuentes.txt rows "id;name;latlong;flag". FuenteSeleccionada
     * treats a latlong of "0,0" differently in modo 1.
     */
    public String[] FUEcLatLong, FUEcSeleccionada;
    /**
     * Keyword rows from interesesstring.txt, paired by index with INTSTRINGnId and counted by
     * nCantInteresesString, 99 slots.
     */
    public String[] INTSTRINGstring;
    public int[] INTSTRINGnId;
    /**
     * Ids of interests whose flag was "+" in CargoIntereses_old; InteresSeleccionada in modo 2
     * accepts only these ids.
     */
    public int[] INTERERESagregados;
    /**
     * Cleaned descriptions stored by server row index while CargoNoticias converts rows, passed to
     * haySimilarV2.
     */
    String[] yaCargados;
    boolean k_prendi_listener = false;

    public static LinearLayout layoutBannerPrincipal;
    int nCantIntereses;
    int nCantInteresesAgregados;
    int nCantInteresesString;

    public LocationManager mLocationManager;

    public   String cLat = "";
    public   String cLong = "";

    /**
     * One adapter per pager page: CargoNoticiasLocalRepartirNew puts the nth selected interest in
     * slot n and the search results in the slot after the last interest, and MyPagesAdapter hands
     * slot n to page n. A null slot leaves that page's list without an adapter. The field is
     * static, so each onCreate replaces the array for every reader of NoticiasActivity.adapterNew.
     */
    public static RecyclerView.Adapter<RecyclerView.ViewHolder>[] adapterNew;

    private RecyclerView recyclerView;
    public static ListAdapter[] adapter;

    static int nTotalSolapas;
    static ViewPager vp;

    int nCanvasW = 0;

    public boolean k_tengo_historias = false;
    /**
     * Story arrays of 99 slots each, filled by CargoHistoriasServer or its _br twin and counted by
     * nCantHistorias. MuestroHistorias reads indices 0 to 9, and a tapped thumbnail passes its
     * index as the "indice" extra; the fields are static so code outside this instance can read
     * them by that index.
     */
    public static String[] HISTO_LINK,HISTO_TITLE,HISTO_PUB_DATE,HISTO_DESCRIPCION,HISTO_IMAGEN,HISTO_FECHA_CARGA,HISTO_TAG,HISTO_TIPO_IMAGEN,HISTO_LOGO;
    public static int nCantHistorias;

    /**
     * Feed rows from CargoListaDeRSSsServer, 999 slots counted by nCantRSS: row id, URL, source
     * id, interest id and the raw fifth column.
     */
    public String[] RSScUrl;
    public int[] RSSnId,RSSnINTnId;
    public String[] RSSnINTByString;

    public int[] RSSnFUEnId;


    public boolean K_BANNER_PRENDIDO = false;

    public int nCantRegistrosNoticias = 0;

    /**
     * Interest and source ids of the last row converted in CargoNoticias; its final UI step looks
     * up their names.
     */
    public int nInteresPrimeraCarga = 0;
    public int nFuentePrimeraCarga = 0;


    /**
     * When true and no interest filter is set, CargoNoticias takes the rows already held in lists
     * instead of posting to the server, then clears this flag.
     */
    public boolean k_carga_full = false;

    /**
     * Coupon row count, set by DameCuponesServerFull and read by CargoCuponesRepartir.
     */
    public int nCantRegistrosCupones = 0;


    /**
     * Reset to false each time a pager page is selected.
     */
    public boolean k_mostre_publi = false;


    public boolean k_busco_recien = false;


    /**
     * Placeholder bitmaps scaled in onCreate from the screen width kept in nCanvasW.
     */
    public Bitmap bCargaChica;
    public Bitmap bCargaChicaFace;
    public Bitmap bCargaGrande;

    BitmapDrawable bCargaChicaFaceDrawable;


    /**
     * Search text for the search page, read from the filtro preference in
     * CargoNoticiasLocalRepartirNew.
     */
    public String k_texto_filtro = "";

    /**
     * Progress dialog text; CargoNoticias picks it by first run, refresh flag and country.
     */
    public String cTituloCargando = "";

    LayoutInflater inflater;

    /**
     * Feed rows kept by CargoListaDeRSSsServer; it is assigned only when that method reaches its
     * end without an exception.
     */
    int nCantRSS = 0;

    String rss_feed_xml = "";
    /**
     * Cached news rows in six parallel arrays of 2999 slots, counted by nCantLocales. PUB_DATE
     * holds "source. interest. date" text, which CargoNoticiasLocalRepartirNew searches for the
     * interest name, and FECHA_CARGA holds a yyyyMMddHHmmss load stamp.
     */
    public String[] LOCAL_LINK,LOCAL_TITLE,LOCAL_PUB_DATE,LOCAL_DESCRIPCION,LOCAL_IMAGEN,LOCAL_FECHA_CARGA;
    /**
     * The same six fields read back from noticiaslocal.dat by CargoNoticiasLocalSoloArchivo and
     * counted by TEMP_nCantLocales; GuardoNoticiasLocalUpdate and Depurar rewrite the file from
     * them.
     */
    public String[] TEMP_LOCAL_LINK,TEMP_LOCAL_TITLE,TEMP_LOCAL_PUB_DATE,TEMP_LOCAL_DESCRIPCION,TEMP_LOCAL_IMAGEN,TEMP_LOCAL_FECHA_CARGA;
    /**
     * Raw server lines, at most 2999, counted by nCantRegistrosNoticias; each is split on "~" only
     * when CargoNoticias converts it.
     */
    public String[] K_REG_NOTICIA;
    /**
     * Raw coupon lines of at least 17 "~"-separated fields, taken from lists by
     * DameCuponesServerFull.
     */
    public String[] K_REG_CUPON;

    /**
     * Page index to interest id and name for each selected interest, built in onCreate. onRefresh
     * and RefreshPorVacia read the current page's entry to set the interest filter.
     */
    int[] lvPosicionesInteres;
    String[] lvPosicionesInteresString;


    public LinearLayout panelhistorias;
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String, String>>();

    /**
     * Item list of the page being built; it is replaced by a new list before each page, so each
     * adapter keeps its own list.
     */
    List<Object> rssItemListNew = new ArrayList<Object>();

    private SwipeRefreshLayout swipeContainer;

    /**
     * When true, CargoNoticias shows its progress dialog with the updating message;
     * RefreshPorVacia and the notifique path in onCreate set it.
     */
    public boolean k_refrescando_por_interes = false;
    int nCantYaCargados = 0;
    boolean k_intente_por_0 = false;

    /**
     * Comma-separated source ids posted as fids. CargoFuentes and CargoFuentesServer build it, and
     * DameNoticiasServer and its _br twin then replace it with a fixed list.
     */
    public String cTiraFuentes = "";

    /**
     * Compared in onKeyDown to decide whether Back opens the exit dialog; this class never assigns
     * it, so it keeps 0 unless it is set from outside.
     */
    public int K_POSITION_ACTUAL = 0;

    /**
     * Scratch fields overwritten for each coupon row in CargoCuponesRepartir, one per "~" field in
     * field order.
     */
    private String CUP_id_cuponstar = "";
    private String CUP_descuento = "";
    private String CUP_codigo_sms = "";
    private String CUP_nombre = "";
    private String CUP_descripcion_breve = "";
    private String CUP_descripcion_micrositio = "";
    private String CUP_descripcion_mobile = "";
    private String CUP_legales = "";
    private String CUP_fecha_vencimiento = "";
    private String CUP_url_foto_thumbnail = "";
    private String CUP_url_foto_principal = "";
    private String CUP_url_foto_apaisada = "";
    private String CUP_cat_id = "";
    private String CUP_emp_id = "";
    private String CUP_cat_nombre = "";
    private String CUP_emp_nombre = "";
    private String CUP_emp_url_logo_thumbnail = "";

    public int EstoyEn = 1;

    /**
     * Timer started once the story thumbnails are bound; onDestroy cancels it.
     */
    Timer tt2;

    /**
     * Handles Back and passes every other key on. Back on the first page of the news tab opens the
     * exit dialog. Otherwise it returns to page 0, and if another bottom button was active it
     * resets nBotonActual to 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);


        if ( lists.nBotonActual == 0) {

            if (K_POSITION_ACTUAL < 1 &&  lists.k_vengo_de_noti == false) {

                // The layout is set up to three times. The call with the inflated v2 is the one
                // that stays, and it has to be v2 because the buttons and the banner holder are
                // looked up on v2.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.salir_dialog);

                View v2;

                if (lists.K_PAIS.equals("BR")) {
                    dialog.setContentView(R.layout.salir_dialog_br);
                    LayoutInflater inflater2 = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    v2 = inflater2.inflate(R.layout.salir_dialog_br, null);
                }
                else
                {
                    dialog.setContentView(R.layout.salir_dialog);
                    LayoutInflater inflater2 = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    v2 = inflater2.inflate(R.layout.salir_dialog, null);
                }


                dialog.setContentView(v2);

                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

                LinearLayout ll = (LinearLayout) v2.findViewById(R.id.salirdialog);
                ll.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

                    // A View can have only one parent and addView throws IllegalStateException
                    // otherwise, so the shared banner is first detached from where it was last
                    // placed, such as an earlier exit dialog.
                    if ( lists.miBannerOtrasPantallas.getParent()!= null) {
                        ((ViewGroup) lists.miBannerOtrasPantallas.getParent()).removeView( lists.miBannerOtrasPantallas);
                    }

                    ll.addView( lists.miBannerOtrasPantallas);


                Button b1 = (Button) v2.findViewById(R.id.salirahora);
                b1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });

                Button b2 = (Button) v2.findViewById(R.id.nosalir);
                b2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Button texts depend on the country code in lists.K_PAIS; each is underlined by a
                // span from 0 to its full length.
                SpannableString content;
                SpannableString content2;
                if (lists.K_PAIS.equals("BR")) {
                     content  = new SpannableString("Sim");
                     content2 = new SpannableString("N\u00e3o");
                }
                else
                {
                     content  = new SpannableString("Si, salir ahora");
                    content2  = new SpannableString("No");
                }


                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                b1.setText(content);

                content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
                b2.setText(content2);
                // Cancelable, so Back or a touch outside closes the dialog the same way as the
                // second button.
                dialog.setCancelable(true);
                dialog.show();

            } else {

                // Clearing the flag lets the next Back on the first page reach the exit dialog.
                lists.k_vengo_de_noti = false;

                vp.setCurrentItem(0);

                // TabHost ignores setCurrentTab for the tab already showing, so switching to tab 1
                // and back makes tab 0 go through selection again.
                lists.tabHost.setCurrentTab(1);
                lists.tabHost.setCurrentTab(0);
            }
        }else
        {
            lists.nBotonActual = 0;
            vp.setCurrentItem(0);
        }




        // Returning true consumes Back in every branch, so the default handling that finishes the
        // activity does not run; in this method only the first dialog button calls finish.
        return true;
    }

    @Override
    protected void onDestroy() {
        // A Timer thread keeps running until cancelled, and its task posts work to this activity,
        // so it is stopped here; tt2 is still null if the stories never finished loading.
        if (tt2 != null) tt2.cancel();
        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        EstoyEn  = 1;

        // Get tracker.
        Tracker aTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        // Set screen name.
        aTracker.setScreenName("Lista de Noticias V2");
        // Send a screen view.
        aTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // Interests must be loaded first: the loop below counts the selected ones, and the page
        // mapping later in onCreate reads the same arrays.
        if (lists.K_PAIS.equals("BR")) {
            CargoIntereses_br();
        }
        else
        {
            CargoIntereses();
        }


        ///////////////// ----------------- IMAGENES CARGANDO

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        nCanvasW= metrics.widthPixels;


        bCargaChica = BitmapFactory.decodeResource(getResources(), R.drawable.cargandochico);
        // The small placeholder is width/2.7 by half that: on a 1080-pixel screen 1080/2.7 = 400
        // and 400/2 = 200, giving 400 x 200.
        bCargaChica  = Bitmap.createScaledBitmap(bCargaChica, (int) (nCanvasW/2.7 ) , (int) (nCanvasW/2.7/2 ), true);

        bCargaGrande = BitmapFactory.decodeResource(getResources(), R.drawable.cargando);
        // The large placeholder is 0.565 as high as it is wide: 1080 wide gives (int) 610.2 = 610
        // high.
        bCargaGrande  = Bitmap.createScaledBitmap(bCargaGrande, nCanvasW , (int) (nCanvasW*.565  ), true);

        bCargaChicaFace = BitmapFactory.decodeResource(getResources(), R.drawable.cargandochicoface);
        // The wide placeholder is a quarter of the width high, 1080 x 270; the drawable created
        // next wraps this scaled bitmap.
        bCargaChicaFace  = Bitmap.createScaledBitmap(bCargaChicaFace, nCanvasW , nCanvasW/4, true);

        bCargaChicaFaceDrawable = new BitmapDrawable(getResources(), bCargaChicaFace);

        //////////////////------------- ACA ES DONDE LO ARMO REALMENTE EN EL SCREEN

        boolean k_mostre_bajonuca = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("arrancanomas", false);


        setContentView(R.layout.rss_item_list);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.srlContainer);

        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(this);



        // String.split on an empty string returns one empty element, so the count is 1 when
        // nothing is stored, and the check below turns that into 0. With "a~b" stored the count is
        // 2.
        int nCantProData = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("todoslosfiltros", "").split("~").length;

        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("todoslosfiltros", "").isEmpty()) {
            nCantProData = 0;
        }

        // This local shadows the field for the rest of onCreate: the field stays the total number
        // of interests (4), while the local counts the selected ones, here and again when the
        // pages are mapped below.
        int nCantIntereses = 0;
        for (int y=0; y<this.nCantIntereses; y++ ) {
            if (INTcSeleccionada[y].equals("S"))
            {
                nCantIntereses++;
            }
        }




       // For example, four selected interests and no stored filters give 4.
       nTotalSolapas = nCantIntereses + nCantProData;

        // 99 slots cover every page index used here; all start null, so a page whose adapter was
        // never built shows an empty list.
        adapter = new ListAdapter[99];
        adapterNew = new RecyclerView.Adapter[99];

        for (int e=0; e<99; e++) {
            adapter[e] = null;
            adapterNew[e] = null;
        }

        // cargueprimera is set only after a successful first unfiltered download, so until then
        // every start repeats the full load and skips building the pager.
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("cargueprimera", false))
        {

            // modo 0 downloads every selected interest and, on success, saves the rows and sets
            // cargueprimera; the pager is not built in this branch.
            CargoNoticias(0);

        }
        else
        {


            // The tutorial overlay is shown at most once: the flag is written right away, not when
            // the overlay is tapped.
            if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mostretuto2", false)) {

                final RelativeLayout topLevelLayout = (RelativeLayout) lists.tabHost.findViewById(R.id.tutorial);
                final ImageView tuto2 = (ImageView) lists.tabHost.findViewById(R.id.tuto2);

                topLevelLayout.setVisibility(View.VISIBLE);
                tuto2.setVisibility(View.VISIBLE);


                tuto2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tuto2.setVisibility(View.GONE);
                        topLevelLayout.setVisibility(View.GONE);

                        ((lists) getParent()).PidePermisos();
                    }
                });
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("mostretuto2", true).commit();

            }



                // MyPagesAdapter.instantiateItem uses this inflater, so it has to be set before
                // the pager creates its pages.
                inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


                vp = (ViewPager) findViewById(R.id.viewpager);

                vp.setAdapter(new MyPagesAdapter());


                // Every page change resets the banner flags, dims all five header buttons to 45%
                // and highlights the selected one. The pager has exactly 5 pages, so posicion is
                // 0..4 and indexes llBotonesSolapa safely.
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {


                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int posicion) {

                        k_mostre_publi = false;
                        K_BANNER_PRENDIDO = true;


                        try {
                            lists.miBBAdsBannerPos1Cargado = false;
                            lists.miBBAdsBannerPos2Cargado = false;
                            lists.miBBAdsBannerPos3Cargado = false;

                        } catch (Exception e) {

                        }

                        String cTodosLosFiltros = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("todoslosfiltros", "");

                        int nCantProData = cTodosLosFiltros.split("~").length;

                        Log.d("draguer ","draguer actual " + posicion );

                        LinearLayout[] llBotonesSolapa = new LinearLayout[5];

                        llBotonesSolapa[0] = (LinearLayout) lists.tabHost.findViewById(R.id.notatop);
                        llBotonesSolapa[1] = (LinearLayout) lists.tabHost.findViewById(R.id.modatop);
                        llBotonesSolapa[2] = (LinearLayout) lists.tabHost.findViewById(R.id.tecnotop);
                        llBotonesSolapa[3] = (LinearLayout) lists.tabHost.findViewById(R.id.deportop);
                        llBotonesSolapa[4] = (LinearLayout) lists.tabHost.findViewById(R.id.vistatop);


                        llBotonesSolapa[0].setAlpha(.45f);
                        llBotonesSolapa[1].setAlpha(.45f);
                        llBotonesSolapa[2].setAlpha(.45f);
                        llBotonesSolapa[3].setAlpha(.45f);
                        llBotonesSolapa[4].setAlpha(.45f);
                        llBotonesSolapa[posicion].setAlpha(1);

                        // Each page starts from the same header state, with the search and coupon
                        // bars hidden and stories and weather shown; the branches below change
                        // only what differs for the page.
                        final LinearLayout llBusquedas = (LinearLayout) lists.tabHost.findViewById(R.id.busquedas);
                        llBusquedas.setVisibility(View.GONE);

                        final LinearLayout llCategoriasCupones = (LinearLayout) lists.tabHost.findViewById(R.id.categoriascupones);
                        llCategoriasCupones.setVisibility(View.GONE);

                        final HorizontalScrollView hsvHistorias = (HorizontalScrollView) lists.tabHost.findViewById(R.id.hsvHistorias);
                        hsvHistorias.setVisibility(View.VISIBLE);


                        final LinearLayout llCupones = (LinearLayout) lists.tabHost.findViewById(R.id.cuponstar);
                        llCupones.setVisibility(View.GONE);


                        final LinearLayout llClima = (LinearLayout) lists.tabHost.findViewById(R.id.climalayout);
                        llClima.setVisibility(View.VISIBLE);



                        // Background image per page; page 4 also builds the filter selector in the
                        // parent activity, which must be of type lists for the cast to succeed.
                        if ( posicion == 0) {

                            lists.tabHost.setBackgroundResource(R.drawable.screennotas);
                        }
                        if ( posicion == 1) {

                            lists.tabHost.setBackgroundResource(R.drawable.screenmoda2);
                        }
                        if ( posicion == 2) {

                            lists.tabHost.setBackgroundResource(R.drawable.tecnoback);
                        }

                        if ( posicion == 3) {

                            lists.tabHost.setBackgroundResource(R.drawable.deporback);
                        }
                        if ( posicion == 4) {

                            ((lists)getParent()).ArmoSelectorDeFiltros();

                            llBusquedas.setVisibility(View.VISIBLE);

                            lists.tabHost.setBackgroundResource(R.drawable.busback5);

                        }
                        if ( posicion == 5) {

                            ((lists)getParent()).ArmoSelectorDeCategoriasCupones();

                            llCategoriasCupones.setVisibility(View.VISIBLE);
                            llCupones.setVisibility(View.VISIBLE);
                            llClima.setVisibility(View.GONE);
                            hsvHistorias.setVisibility(View.GONE);

                            lists.tabHost.setBackgroundResource(R.drawable.cupback);
                        }



                        // solapasVacias is written by CargoNoticiasLocalRepartirNew as "9999" plus
                        // ",n" for each page without rows, so element 0 is skipped. The match is
                        // made against lists.nBotonActual, not the selected page. With "9999,2"
                        // and nBotonActual 2, RefreshPorVacia runs once and 2 is recorded in
                        // lists.solapasYaRecargadas, so later visits find it there and do not
                        // reload.
                        String [] solapas = solapasVacias.split(",");

                        for (int h=1; h<(solapas.length); h++) {

                            if ( Integer.valueOf(solapas[h]) == lists.nBotonActual ) {

                                Log.d("Tengo q refrescar ", "Tengo q refrescar " + solapasVacias + " esta "  + Integer.valueOf(solapas[h]));

                                if (!RefresquePorVacia(Integer.valueOf(solapas[h]))) {

                                    Log.d("Tengo q refrescar Mando", "Tengo q refrescar Mando" + solapasVacias);

                                    RefreshPorVacia();


                                    // Recording the page stops an empty page from reloading each
                                    // time it is selected; the size of the array in lists bounds
                                    // how many pages can be recorded.
                                    lists.solapasYaRecargadas[lists.nCantSolapasYaRecargas] = Integer.valueOf(solapas[h]);

                                    lists.nCantSolapasYaRecargas = lists.nCantSolapasYaRecargas + 1;

                                }
                            }
                        }


                    }
                });



            // Resets the local counter, which now serves as the page index of each selected
            // interest.
            nCantIntereses =0;

                lvPosicionesInteres = new int[99];
                lvPosicionesInteresString = new String[99];

                for (int i=0; i<this.nCantIntereses; i++ ) {
                    if (INTcSeleccionada[i].equals("S"))
                    {

                        // With the four default interests all selected, pages 0 to 3 map to ids 1,
                        // 2, 4 and 5 and their names.
                        lvPosicionesInteres[nCantIntereses] = INTnId[i];
                        lvPosicionesInteresString[nCantIntereses] = INTcNombre[i];

                        adapter[i] = null;
                        adapterNew[i] = null;

                        rssItemList = new ArrayList<HashMap<String, String>>();


                        nCantIntereses = nCantIntereses + 1;
                    }
                }


                // Source arrays must be loaded before CargoNoticiasLocalRepartirNew, whose Depurar
                // step walks FUEcSeleccionada up to nCantFuentes.
                CargoFuentes();


                // Fetches the stories on its own thread and binds the story row later through a
                // Handler.
                MuestroHistorias();


                // Builds every adapterNew slot and solapasVacias from the cache file; this has to
                // happen before the pager creates pages and before the page listener reads
                // solapasVacias.
                CargoNoticiasLocalRepartirNew();



                // Opens the page of the active bottom button; the arrancaen and vengodeboton steps
                // below can move it again.
                vp.setCurrentItem(lists.nBotonActual);


            // While a finger is on the pager, the pull-to-refresh container is disabled so a
            // horizontal drag is not taken as a pull; returning false leaves the event to the
            // pager.
            vp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {

                    swipeContainer.setEnabled(false);

                    if (arg1.getAction() == MotionEvent.ACTION_UP) {
                        // User's finger is off screen, set the swipe to refresh back to true
                        swipeContainer.setEnabled(true);
                    }

                    return false;
                }
            });


                // notifique is consumed once: it is cleared before the refresh starts, and the
                // refresh runs with the updating dialog.
                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("notifique", false)) {

                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("notifique", false).commit();
                    k_refrescando_por_interes = true;
                    CargoNoticias(1);
                }


            // arrancaen holds the page saved by onRefresh or RefreshPorVacia before a reload; it
            // is reset to "0" so only the next start uses it. A stored value that is not a number
            // makes Integer.valueOf throw here.
            int arrancaEn =  Integer.valueOf( PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("arrancaen", "0") );
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen", "0").commit();

            int nCantBotonesInteres = lists.nCantBotonesInteres;


            if (arrancaEn == 0 && arrancaEn == 1000) {
                k_busco_recien = true;
            }

            // ViewPager clamps the index to its range, so a saved index above 4 opens the last
            // page.
            vp.setCurrentItem(arrancaEn);

            // The rating prompt appears when the stored use count is exactly 4, 30 or 80; the rate
            // and decline buttons store 100, which is none of those values.
            int nVeces = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("vecesusuadas", 0);

            if (nVeces == 4 || nVeces == 30 || nVeces ==80 ) {

                AlertDialog dialog;
                // The themed Builder constructor needs API 11; older devices get the default
                // theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
                } else {
                    dialog = new AlertDialog.Builder(this).create();
                }
                dialog.setTitle("Trendy");
                // Not cancelable, so the dialog closes only through one of its three buttons.
                dialog.setCancelable(false);
                if (lists.K_PAIS.equals("BR")) {
                    dialog.setMessage("Voc\u00ea gosta de not\u00edcias?" +
                            "\n\n" + "Se voc\u00ea gostar de not\u00edcias e ainda n\u00e3o nos qualificou, nos d\u00e1 um segundo e oferece sua opini\u00e3o..." + "\n");
                }
                else
                {
                    dialog.setMessage("\u00bfTe gusta News?" +
                            "\n\n" + "Si te gusta News y a\u00fan no nos calificaste, regalanos un segundo y danos tu opini\u00f3n..." + "\n");

                }
                if (lists.K_PAIS.equals("BR")) {
                    dialog.setButton("Avaliar agora", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("vecesusuadas", 100).commit();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.beltatia.news"));
                            startActivity(i);
                        }
                    });

                    // The remind button writes nothing, so the use count is left as it was.
                    dialog.setButton2("Lembra-me", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    dialog.setButton3("N\u00e3o, obrigado", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("vecesusuadas", 100).commit();
                        }
                    });
                }
                else
                {
                    // In this branch the message set above is replaced by this one before the
                    // dialog is shown.
                    dialog.setMessage("\u00bfTe gusta Trendy?" +
                            "\n\n" + "Si te gusta Trendy y a\u00fan no nos calificaste, regalanos un segundo y danos tu opini\u00f3n..." + "\n");


                    dialog.setButton("Calificar Ahora", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("vecesusuadas", 100).commit();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.beltatia.trendy"));
                            startActivity(i);
                        }
                    });

                    dialog.setButton2("Recordarme", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    dialog.setButton3("No, Gracias", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("vecesusuadas", 100).commit();
                        }
                    });
                }

                dialog.show();

            }

            // vengodeboton is a one-shot start page: when positive it becomes lists.nBotonActual
            // and is cleared, and because it is applied last it wins over the page taken from
            // arrancaen.
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("vengodeboton", 0) > 0 ) {


                lists.nBotonActual = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("vengodeboton", 0);
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("vengodeboton", 0).commit();

                vp.setCurrentItem(lists.nBotonActual);

            }
        }
    }


    /**
     * Picasso transformation that makes a circular image with a 5-pixel black ring. It crops a
     * size x size square, draws a black disc of radius size/2, then draws the image through a
     * shader as a disc of radius size/2 - 5. With the 300 x 300 centre-cropped input used for
     * stories, x and y are 0, r is 150 and the image disc has radius 145. A 400 x 300 input would
     * be cropped from x = (400 - 300) / 10 = 10.
     */
    public class CircleTransform implements com.squareup.picasso.Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 10;
            int y = (source.getHeight() - size) / 10;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            if (squaredBitmap != source) {
                // Picasso requires the input to be recycled when a different bitmap is returned.
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;

            Paint paint2 = new Paint();
            paint2.setColor(Color.BLACK);

            paint2.setAntiAlias(true);
            // The black disc is drawn first and the smaller image disc over it, which leaves the
            // ring visible around the edge.
            canvas.drawCircle(r, r, r, paint2);

            canvas.drawCircle(r, r, r-5, paint);
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso puts this string into the cache key of the transformed result.
            return "circle";
        }
    }


    /**
     * Reports whether page nNro is among the first lists.nCantSolapasYaRecargas entries of
     * lists.solapasYaRecargadas, by a linear scan.
     */
    public boolean RefresquePorVacia(int nNro)
    {

        boolean k_esta = false;
        for (int w=0; w<lists.nCantSolapasYaRecargas; w++) {
            if ( lists.solapasYaRecargadas[w] == nNro ) {
                k_esta = true;
            }
        }


        return k_esta;



    }


    public   int nSolapaActual = 0;
    /**
     * Reloads the current page's interest with the updating dialog. It saves the page in arrancaen
     * and stores that page's interest id and name as the filter; page 2 with the default interests
     * stores "4". Page 0 clears the filter so every interest is loaded. CargoNoticias(1) then
     * reads filtrointeres back.
     */
    public void RefreshPorVacia() {

        nSolapaActual = vp.getCurrentItem();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen",Integer.toString(nSolapaActual)).commit();

        String cInteres = Integer.toString(lvPosicionesInteres[nSolapaActual]);
        String cInteresTexto = lvPosicionesInteresString[nSolapaActual];

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointeres",  cInteres).commit();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointerestexto",  cInteresTexto).commit();

        if (nSolapaActual == 0 ) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointeres", "").commit();
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointerestexto", "").commit();
        }

        k_refrescando_por_interes = true;
        CargoNoticias(1);

    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);


     }



    /**
     * Loads the stories on a worker thread, then binds ten thumbnails and captions on the thread
     * that called this method. The Handler is created here, so it posts to the caller's looper,
     * which must be the UI thread; onCreate is the caller. Indices 0 to 9 of HISTO_IMAGEN and
     * HISTO_TAG are read whatever nCantHistorias is, so with fewer stories the later slots hold
     * null.
     */
    public void MuestroHistorias() {

        final Handler hdl = new Handler();
        Thread thread = new Thread(new Runnable() {
            public void run() {

                // The country picks the endpoint and the wording used for tags.
                if (lists.K_PAIS.equals("BR")) {
                    CargoHistoriasServer_br();
                }
                else {
                    CargoHistoriasServer();
                }


                hdl.post(new Runnable() {
                    @Override
                    public void run() {


                        ImageView img1 =  (ImageView) lists.tabHost.findViewById(R.id.histo1);


                        // Each thumbnail is resized and centre-cropped to 300 x 300 before
                        // CircleTransform, so the transform receives a square.
                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[0])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img1);



                        img1 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // The "indice" extra is the story's index in the static HISTO_*
                                // arrays; of the ten thumbnails, only this first one also sets a
                                // transition animation.
                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","0");
                                i.putExtra("mostraad","N");

                                startActivity(i); overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                            }
                        });


                        // Thumbnails two to ten repeat the same binding with indices 1 to 9.
                        ImageView img2 =  (ImageView) lists.tabHost.findViewById(R.id.histo2);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[1])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img2);



                        img2 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","1");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });

                        ImageView img3 =  (ImageView) lists.tabHost.findViewById(R.id.histo3);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[2])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img3);



                        img3 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","2");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });
                        ImageView img4 =  (ImageView) lists.tabHost.findViewById(R.id.histo4);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[3])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img4);



                        img4 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","3");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });
                        ImageView img5 =  (ImageView) lists.tabHost.findViewById(R.id.histo5);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[4])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img5);



                        img5 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","4");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });
                        ImageView img6 =  (ImageView) lists.tabHost.findViewById(R.id.histo6);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[5])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img6);



                        img6 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","5");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });


                        ImageView img7 =  (ImageView) lists.tabHost.findViewById(R.id.histo7);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[6])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img7);



                        img7 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","6");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });
                        ImageView img8 =  (ImageView) lists.tabHost.findViewById(R.id.histo8);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[7])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img8);



                        img8 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","7");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });
                        ImageView img9 =  (ImageView) lists.tabHost.findViewById(R.id.histo9);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[8])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img9);



                        img9 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","8");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });
                        ImageView img10 =  (ImageView) lists.tabHost.findViewById(R.id.histo10);


                        Picasso.with(NoticiasActivity.this)
                                .load(HISTO_IMAGEN[9])
                                .resize(300, 300)
                                .centerCrop()
                                .placeholder(R.drawable.historia)
                                .transform(new CircleTransform())
                                .into(img10);



                        img10 .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Intent i = new Intent(getApplicationContext(),MuestraHistoriasV2.class);
                                i.putExtra("indice","9");
                                i.putExtra("mostraad","N");

                                startActivity(i);
                            }
                        });


                        // Captions come from HISTO_TAG, which the loader has already cut to at
                        // most 10 characters.
                        TextView titulo1Historias = (TextView) lists.tabHost.findViewById(R.id.titulo1historias);
                        titulo1Historias.setText( HISTO_TAG[0]);
                        TextView titulo2Historias = (TextView) lists.tabHost.findViewById(R.id.titulo2historias);
                        titulo2Historias.setText(HISTO_TAG[1]);
                        TextView titulo3Historias = (TextView) lists.tabHost.findViewById(R.id.titulo3historias);
                        titulo3Historias.setText( HISTO_TAG[2]);
                        TextView titulo4Historias = (TextView) lists.tabHost.findViewById(R.id.titulo4historias);
                        titulo4Historias.setText( HISTO_TAG[3]);
                        TextView titulo5Historias = (TextView) lists.tabHost.findViewById(R.id.titulo5historias);
                        titulo5Historias.setText(HISTO_TAG[4]);
                        TextView titulo6Historias = (TextView) lists.tabHost.findViewById(R.id.titulo6historias);
                        titulo6Historias.setText( HISTO_TAG[5]);
                        TextView titulo7Historias = (TextView) lists.tabHost.findViewById(R.id.titulo7historias);
                        titulo7Historias.setText( HISTO_TAG[6]);
                        TextView titulo8Historias = (TextView) lists.tabHost.findViewById(R.id.titulo8historias);
                        titulo8Historias.setText( HISTO_TAG[7]);
                        TextView titulo9Historias = (TextView) lists.tabHost.findViewById(R.id.titulo9historias);
                        titulo9Historias.setText( HISTO_TAG[8]);
                        TextView titulo10Historias = (TextView) lists.tabHost.findViewById(R.id.titulo10historias);
                        titulo10Historias.setText(HISTO_TAG[9]);





                        // The timer fires every 100 ms after a 100 ms delay; onDestroy cancels it.
                        tt2 = new Timer();
                        MyTimer mt2 = new MyTimer();
                        tt2.schedule(mt2, 100, 100);
                    }
                });
            }
        });
        thread.start();

        }

    /**
     * Downloads the default-country story list into the static HISTO_* arrays. It posts the token
     * field t to rssdirect_histo_tr.php on the host from the k_server_noticias preference and
     * reads one story per "~"-separated line. Any failure of the request is swallowed, leaving
     * nCantHistorias at the number of rows stored so far.
     */
    public void CargoHistoriasServer() {




        // Fresh arrays of 99 slots each, so stories from an earlier call do not survive into this
        // one.
        nCantHistorias = 0;
        HISTO_LINK = new String[99];
        HISTO_TITLE = new String[99];
        HISTO_PUB_DATE = new String[99];
        HISTO_DESCRIPCION = new String[99];
        HISTO_IMAGEN = new String[99];
        HISTO_FECHA_CARGA = new String[99];
        HISTO_TAG = new String[99];
        HISTO_TIPO_IMAGEN = new String[99];
        HISTO_LOGO = new String[99];

        String K_SERVER = "news-primary.example";

        // A stored host replaces the built-in default.
        K_SERVER  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", K_SERVER);

        DefaultHttpClient httpCliente = new DefaultHttpClient();

        HttpPost httppost = new HttpPost("https://www." + K_SERVER + "/rssdirect_histo_tr.php");


        HttpParams httpParameters = new BasicHttpParams();
        // Only the connection timeout, 4000 ms, is set on these parameters.
        int timeoutConection = 4000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConection);


        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        try {
            List nombreValuePairs = new ArrayList(3);

            nombreValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));

            httppost.setEntity(new UrlEncodedFormEntity(nombreValuePairs));

            HttpResponse response = httpclient.execute(httppost);

            InputStream is = response.getEntity().getContent();

            String resultado = "";

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));


            String IdLin = "";
            String k_lin = "";

            Log.d("perfoserver","perfoserver termine carga web:" + System.currentTimeMillis());


            while ((k_lin = reader.readLine()) != null) {


                try {

                        // Field layout: 0 source id, 1 interest id, 2 publication date, 3 title, 4
                        // link, 5 description, 6 image, 8 tag, 9 image type, 10 logo; field 7 is
                        // not read. A line with too few fields or a non-numeric id throws and is
                        // skipped without advancing nCantHistorias.
                        String[] vCampos = k_lin.split("~");

                        int nId = Integer.valueOf(vCampos[0]);
                        int nTAG = Integer.valueOf(vCampos[1]);
                        HISTO_TITLE[nCantHistorias] = vCampos[3];
                        HISTO_LINK[nCantHistorias] = vCampos[4];
                        HISTO_DESCRIPCION[nCantHistorias] = vCampos[5];

                        String cPubDate = vCampos[2];
                        HISTO_IMAGEN[nCantHistorias] = vCampos[6];
                        String cNombreFuente = DameNombreFuente(nId);
                        // The subtitle is "source. interest. date", where DameFechaV2 gives
                        // day/month or an empty string for long source names.
                        HISTO_PUB_DATE[nCantHistorias] = cNombreFuente + ". " + DameNombreInteres(nTAG) + ". " + DameFechaV2(cNombreFuente, cPubDate);
                        // Tag cleanup removes quotes and . , ; : characters, then shortens: a tag
                        // over 10 characters keeps 7 and gains "...", so "tecnologia movil" (16)
                        // becomes "tecnolo..." and, after the first letter is uppercased,
                        // "Tecnolo...". An empty tag makes substring(0,1) throw and the row is
                        // dropped.
                        HISTO_TAG[nCantHistorias] = vCampos[8].replace("\"", "");
                        HISTO_TAG[nCantHistorias]= HISTO_TAG[nCantHistorias].replace(".","");
                        HISTO_TAG[nCantHistorias]= HISTO_TAG[nCantHistorias].replace(",","");
                        HISTO_TAG[nCantHistorias]= HISTO_TAG[nCantHistorias].replace(";","");
                        HISTO_TAG[nCantHistorias]= HISTO_TAG[nCantHistorias].replace(":","");


                        HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].replace("Ultimas Noticias","Ahora");
                        if (HISTO_TAG[nCantHistorias].length() > 10) {
                            HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0, 7) + "...";

                        }
                            HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0,1).toUpperCase() + HISTO_TAG[nCantHistorias].substring(1);


                    Log.d("historias", "historias " + HISTO_IMAGEN[nCantHistorias]);

                        HISTO_TIPO_IMAGEN[nCantHistorias] = vCampos[9];
                        HISTO_LOGO[nCantHistorias] = vCampos[10];

                        // The count rises only after every field is stored, so the partial fields
                        // of a failed row are overwritten by the next row.
                        nCantHistorias = nCantHistorias + 1;
                        k_tengo_historias = true;
                    }
                    catch (Exception eCOLA) {
                        Log.d("historias", "historias " + eCOLA.getMessage().toString());
                    }
            }

            Log.d("perfoserver","perfoserver termine HISTO:" + System.currentTimeMillis());

            if (true) return;


        } catch (Exception ex) {
        }
    }


    /**
     * Same download as CargoHistoriasServer against the _br endpoint. HISTO_LOGO is not
     * reallocated and field 10 is not read, the word that replaces the first tag phrase depends on
     * the country, and k_tengo_historias is not set.
     */
    public void CargoHistoriasServer_br() {



        nCantHistorias = 0;
        HISTO_LINK = new String[99];
        HISTO_TITLE = new String[99];
        HISTO_PUB_DATE = new String[99];
        HISTO_DESCRIPCION = new String[99];
        HISTO_IMAGEN = new String[99];
        HISTO_FECHA_CARGA = new String[99];
        HISTO_TAG = new String[99];
        HISTO_TIPO_IMAGEN = new String[99];

        String K_SERVER = "news-secondary.example";

        K_SERVER  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", K_SERVER);

        DefaultHttpClient httpCliente = new DefaultHttpClient();

        HttpPost httppost = new HttpPost("https://www." + K_SERVER + "/rssdirect_histo_tr_br.php");


        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConection = 4000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConection);


        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        try {
            List nombreValuePairs = new ArrayList(3);

            nombreValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));

            httppost.setEntity(new UrlEncodedFormEntity(nombreValuePairs));

            HttpResponse response = httpclient.execute(httppost);

            InputStream is = response.getEntity().getContent();

            String resultado = "";

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));


            String IdLin = "";
            String k_lin = "";

            Log.d("perfoserver","perfoserver termine carga web:" + System.currentTimeMillis());


            while ((k_lin = reader.readLine()) != null) {


                try {

                    String[] vCampos = k_lin.split("~");

                    int nId = Integer.valueOf(vCampos[0]);
                    int nTAG = Integer.valueOf(vCampos[1]);
                    HISTO_TITLE[nCantHistorias] = vCampos[3];
                    HISTO_LINK[nCantHistorias] = vCampos[4];
                    HISTO_DESCRIPCION[nCantHistorias] = vCampos[5];

                    String cPubDate = vCampos[2];
                    HISTO_IMAGEN[nCantHistorias] = vCampos[6];
                    String cNombreFuente = DameNombreFuente(nId);
                    HISTO_PUB_DATE[nCantHistorias] = cNombreFuente + ". " + DameNombreInteres(nTAG) + ". " + DameFechaV2(cNombreFuente, cPubDate);
                    HISTO_TAG[nCantHistorias] = vCampos[8].replace("\"", "");
                    HISTO_TAG[nCantHistorias]= HISTO_TAG[nCantHistorias].replace(".","");
                    HISTO_TAG[nCantHistorias]= HISTO_TAG[nCantHistorias].replace(",","");
                    HISTO_TAG[nCantHistorias]= HISTO_TAG[nCantHistorias].replace(";","");
                    HISTO_TAG[nCantHistorias]= HISTO_TAG[nCantHistorias].replace(":","");

                    if (lists.K_PAIS.equals("BR")) {
                        HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].replace("Ultimas Noticias", "Agora");

                    }
                    else
                    {
                        HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].replace("Ultimas Noticias", "Ahora");

                    }
                    if (HISTO_TAG[nCantHistorias].length() > 10) {
                        HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0, 7) + "...";

                    }
                    HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0,1).toUpperCase() + HISTO_TAG[nCantHistorias].substring(1);


                    Log.d("historias", "historias " + HISTO_IMAGEN[nCantHistorias]);

                    HISTO_TIPO_IMAGEN[nCantHistorias] = vCampos[9];

                    nCantHistorias = nCantHistorias + 1;
                }
                catch (Exception eCOLA) {
                    Log.d("historias", "historias " + eCOLA.getMessage().toString());
                }
            }

            Log.d("perfoserver","perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());

            if (true) return;


        } catch (Exception ex) {
        }
    }


    /**
     * Turns a publication date into a short label. A source name of 10 or more characters gives an
     * empty string. Otherwise the text is rewritten to "yyyy-MM-dd HH:mm:ss" by character
     * positions, the branch chosen by whether it contains "T", ",", "GMT", "Z" or "+0000", and the
     * day and month kept from that rewrite form the day/month result. Substring calls outside the
     * try blocks throw on texts shorter than the positions read; the callers catch that per row.
     */
    public String DameFechaV2(String cNombreFuente, String cPubDate ){

        String cFechaSalida = cPubDate;



        Log.d("mifecha ","mifecha viene " + cPubDate );

        String day = "01";
        String mon = "01";
        Date date = Calendar.getInstance().getTime();

        if (cNombreFuente.length() < 10) {
            // Texts with "T" or "," start from 01/01 and are taken apart by the branches below;
            // any other text is read as year at 0-4, month at 5-7, day at 8-10 and time at 11-16,
            // the "yyyy-MM-dd HH:mm" layout.
            if (cPubDate.contains("T") || cPubDate.contains(","))
            {
                day = "01";
                mon  = "01";
            }
            else
            {
                String anio = cPubDate.substring(0,4);
                mon = cPubDate.substring(5,7);
                day =  cPubDate.substring(8,10);
                String hora =  cPubDate.substring(11,16);
                cPubDate = anio + "-" + mon + "-" + day + " " + hora + ":00";
            }
            // A GMT text also contains the letter T, so both T branches exclude "GMT" and leave
            // such texts to the comma branch.
            if (cPubDate.contains("T") && !cPubDate.contains("GMT") && cPubDate.contains("Z"))
            {
                String anio = cPubDate.substring(0,4);
                mon = cPubDate.substring(5,7);
                day =  cPubDate.substring(8,10);
                String hora =  cPubDate.substring(11,16);
                cPubDate = anio + "-" + mon + "-" + day + " " + hora + ":00";
            }
            if (cPubDate.contains("T") && !cPubDate.contains("GMT") && !cPubDate.contains("Z"))
            {
                String anio = cPubDate.substring(0,4);
                mon = cPubDate.substring(5,7);
                day =  cPubDate.substring(8,10);
                String hora =  cPubDate.substring(11,16);
                cPubDate = anio + "-" + mon + "-" + day + " " + hora + ":00";
            }
            if (cPubDate.contains(",") && cPubDate.contains("GMT"))
            {
                // For "EEE, dd MMM yyyy HH:mm:ss GMT" the day is at 5-7; replacing the
                // three-letter month with two digits shortens the text by one, so the digits sit
                // at 8-10. The year keeps two characters, 12-14. Hours from 3 up are moved back 2
                // (14 becomes 12) and earlier hours become 00.
                String anio = cPubDate.substring(12,14);
                mon = cPubDate.replace("Jan","01");
                mon = mon.replace("Feb","02");
                mon = mon.replace("Mar","03");
                mon = mon.replace("Apr","04");
                mon = mon.replace("May","05");
                mon = mon.replace("Jun","06");
                mon = mon.replace("Jul","07");
                mon = mon.replace("Aug","08");
                mon = mon.replace("Set","09");
                mon = mon.replace("Sep","09");
                mon = mon.replace("Oct","10");
                mon = mon.replace("Nov","11");
                mon = mon.replace("Dec","12");
                mon = mon.substring(8,10);
                day =  cPubDate.substring(5,7);
                String hora =  cPubDate.substring(17,22);



                String hora3 = Integer.valueOf(cPubDate.substring(17,19)) >= 3 ? Integer.toString(  Integer.valueOf(cPubDate.substring(17,19)) -2 )   + cPubDate.substring(19,22) : "00" +  cPubDate.substring(19,22);

                cPubDate = anio + "-" + mon + "-" + day + " " + hora3 + ":00";
            }
            // Comma dates without GMT longer than 26 characters, such as "EEE, dd MMM yyyy
            // HH:mm:ss +0000" at 31, keep a four-digit year; with +0000 the hour drops by 3 (14
            // becomes 11, below 3 becomes 00), and other offsets keep the hour.
            if (cPubDate.contains(",") && !cPubDate.contains("GMT") && cPubDate.length()>26)
            {
                String anio = cPubDate.substring(12,16);
                mon = cPubDate.replace("Jan","01");
                mon = mon.replace("Feb","02");
                mon = mon.replace("Mar","03");
                mon = mon.replace("Apr","04");
                mon = mon.replace("May","05");
                mon = mon.replace("Jun","06");
                mon = mon.replace("Jul","07");
                mon = mon.replace("Aug","08");
                mon = mon.replace("Set","09");
                mon = mon.replace("Sep","09");
                mon = mon.replace("Oct","10");
                mon = mon.replace("Nov","11");
                mon = mon.replace("Dec","12");
                mon = mon.substring(8,10);
                day =  cPubDate.substring(5,7);
                String hora =  cPubDate.substring(17,22);



                String hora3 = cPubDate.contains("+0000")? Integer.valueOf(cPubDate.substring(17,19)) >= 3 ? Integer.toString(  Integer.valueOf(cPubDate.substring(17,19)) -3 )   + cPubDate.substring(19,22) : "00" +  cPubDate.substring(19,22) : hora;

                cPubDate = anio + "-" + mon + "-" + day + " " + hora3 + ":00";
            }
            // Shorter comma dates keep the hour as given; a comma date of exactly 26 characters
            // matches neither this branch nor the previous one and keeps 01/01.
            if (cPubDate.contains(",") && !cPubDate.contains("GMT") && cPubDate.length()<26)
            {
                String anio = cPubDate.substring(12,16);
                mon = cPubDate.replace("Jan","01");
                mon = mon.replace("Feb","02");
                mon = mon.replace("Mar","03");
                mon = mon.replace("Apr","04");
                mon = mon.replace("May","05");
                mon = mon.replace("Jun","06");
                mon = mon.replace("Jul","07");
                mon = mon.replace("Aug","08");
                mon = mon.replace("Set","09");
                mon = mon.replace("Sep","09");
                mon = mon.replace("Oct","10");
                mon = mon.replace("Nov","11");
                mon = mon.replace("Dec","12");
                mon = mon.substring(8,10);
                day =  cPubDate.substring(5,7);
                String hora =  cPubDate.substring(17,22);

                cPubDate = anio + "-" + mon + "-" + day + " " + hora + ":00";
            }
            SimpleDateFormat sdfInput = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );



            Date inDate = null;
            try
            {
                // A text that does not fit the pattern leaves inDate null; the next block then
                // throws on getTime and the exception is swallowed.
                inDate = sdfInput.parse(cPubDate );

            }
            catch (Exception eCola)
            {

            }

            Log.d("mifecha ","mifecha converti " + inDate );
            Log.d("mifecha ","mifecha ahora " + date );


            try {
                //in milliseconds
                long diff = date.getTime() - inDate.getTime();

                // Minutes, hours and whole days since publication, each by integer division: 90
                // minutes gives 1 hour and 0 days.
                long diffMinutes = diff / (60 * 1000);

                long diffHours = diffMinutes / 60;
                long diffDays = diffHours / 24;


                if (diffDays > 0 && diffDays < 30 ) {
                    cFechaSalida  = diffDays + "d";

                }
                else
                if (diffHours > 0 && diffHours < 24) {
                    cFechaSalida  = diffHours + "h";
                }
                else
                if (diffMinutes > 0 && diffMinutes < 60) {
                    cFechaSalida  = diffMinutes + "m";
                }

            }
            catch (Exception eCola)
            {

            }


            // The returned label is day/month from the fields above, replacing any relative text
            // chosen in the block before.
            cFechaSalida = day + "/" + mon;

        }
        else {
            cFechaSalida = "";
        }

        Log.d("mifecha ","mifecha salida " + cFechaSalida );

        return cFechaSalida;

    }


    /**
     * Returns the name of the source row with this id, the last match winning, or an empty string;
     * ids 1000 and 1001 get fixed names after the search. Inside CargoNoticias' worker thread a
     * different method of the same name runs instead.
     */
    public String DameNombreFuente(int nID) {

        String cNombre = "";

        for (int g = 0; g < nCantFuentes; g++) {
            if (FUEnId[g] == nID)
                cNombre = FUEcNombre[g];
        }

        if (nID == 1001) cNombre = "Google News";
        if (nID == 1000) cNombre = "News Argentina";

        return cNombre;

    }


    /**
     * Same lookup for interests; a fixed run of non-breaking spaces is removed from the matched
     * name, and ids 1000, 1001 and 1015 get fixed names.
     */
    public String DameNombreInteres(int nID) {

        String cNombre = "";

        for (int g = 0; g < nCantIntereses; g++) {
            if (INTnId[g] == nID)
                cNombre = INTcNombre[g].replace("\u00A0 \u00A0 ","");
        }

        if (nID == 1001) cNombre = "Argentina";
        if (nID == 1015) cNombre = "Deportes";
        if (nID == 1000) cNombre = "Ultimas Noticias";

        return cNombre;

    }

    public int nCantFuentes = 0;

    /**
     * Loads fuentes.txt from the files directory: a count line, then rows "id;name;latlong;flag".
     * The arrays are sized from the count, with two spare slots when it is 17, and a file holding
     * exactly 17 rows gets two fixed rows appended with ids 18 and 19, selected and at "0,0". A
     * missing or malformed file is swallowed, and nCantFuentes then keeps the header value, or 19,
     * even if fewer rows were stored.
     */
    public void CargoFuentes()
    {

        String sFile = "fuentes.txt";
        File myDirectory = new File(getFilesDir().getParent() + "/files/", sFile );

        try {
            FileReader fr = new FileReader(myDirectory);
            BufferedReader input = new BufferedReader(fr);

            String theLine = input.readLine();
            nCantFuentes  = Integer.valueOf(theLine);

            if ( nCantFuentes == 17) {
                nCantFuentes = nCantFuentes+2;
            }

            FUEnId = new int[nCantFuentes];
            FUEcNombre = new String[nCantFuentes];
            FUEcLatLong = new String[nCantFuentes];
            FUEcSeleccionada = new String[nCantFuentes];


            theLine = input.readLine();
            String[] sFuentes = theLine.split(";");
             FUEnId[0] = Integer.valueOf(sFuentes[0]);
             FUEcNombre[0] = sFuentes[1];
            FUEcLatLong[0] =  sFuentes[2];
            FUEcSeleccionada[0] = sFuentes[3];

            int nCantFila = 1;

            while (( theLine = input.readLine())!=null) {

                sFuentes = theLine.split(";");
                FUEnId[nCantFila] = Integer.valueOf(sFuentes[0]);
                FUEcNombre[nCantFila] = sFuentes[1];
                FUEcLatLong[nCantFila] =  sFuentes[2];
                FUEcSeleccionada[nCantFila] = sFuentes[3];

                nCantFila = nCantFila + 1;
            }

            // The real row count replaces the header value, so later loops stop at the rows
            // actually read.
            nCantFuentes = nCantFila;

            if ( nCantFuentes == 17)
            {
                FUEnId[nCantFila] = 18;
                FUEcNombre[nCantFila]= "Xataka";
                FUEcLatLong[nCantFila] = "0,0";
                FUEcSeleccionada[nCantFila] = "S";

                nCantFuentes = nCantFuentes + 1;

                FUEnId[nCantFila + 1] = 19;
                FUEcNombre[nCantFila + 1]= "Ole";
                FUEcLatLong[nCantFila + 1] = "0,0";
                FUEcSeleccionada[nCantFila + 1] = "S";

                nCantFuentes = nCantFuentes + 1;

            }

            input.close();

        } catch (Exception e) {

            int a = 0;

        }

    }

    /**
     * Fixed interest list: ids 1, 2, 4 and 5, all selected, in the order that becomes the page
     * order. The arrays are replaced on each call, so any earlier selection is lost.
     */
    public void CargoIntereses()
    {


        nCantIntereses  = 4;

        INTnId = new int[nCantIntereses];
        INTcNombre = new String[nCantIntereses];
        INTcSeleccionada= new String[nCantIntereses];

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
     * Same four ids and flags as CargoIntereses, with different names for the BR build.
     */
    public void CargoIntereses_br()
    {


        nCantIntereses  = 4;

        INTnId = new int[nCantIntereses];
        INTcNombre = new String[nCantIntereses];
        INTcSeleccionada= new String[nCantIntereses];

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
     * Reads intereses.txt as a count line, then "id;name;flag" rows. A flag of "+" is stored as
     * "S" and its id added to INTERERESagregados for InteresSeleccionada's modo 2. A file with
     * exactly four rows gets a fifth interest, id 5; the name at index 3 is then overwritten and
     * the list written back through GuardoIntereses. Exceptions are swallowed, leaving whatever
     * was already stored.
     */
    public void CargoIntereses_old()
    {


        nCantInteresesAgregados = 0;

        String sFile = "intereses.txt";
        File myDirectory = new File(getFilesDir().getParent() + "/files/", sFile );

        try {
            FileReader fr = new FileReader(myDirectory);
            BufferedReader input = new BufferedReader(fr);

            String theLine = input.readLine();
            nCantIntereses  = Integer.valueOf(theLine);

            if ( nCantIntereses == 4) {
                nCantIntereses = nCantIntereses+1;
            }

            INTnId = new int[nCantIntereses];
            INTcNombre = new String[nCantIntereses];
            INTcSeleccionada= new String[nCantIntereses];
            INTERERESagregados = new int[nCantIntereses];

            theLine = input.readLine();
            String[] sIntereses = theLine.split(";");
            INTnId[0] = Integer.valueOf(sIntereses[0]);
            INTcNombre[0] = sIntereses[1];
            INTcSeleccionada[0] =  sIntereses[2];

            if ( INTcSeleccionada[0].equals("+") == true) {
                INTcSeleccionada[0] = "S";
                INTERERESagregados[nCantInteresesAgregados] = INTnId[0];
                nCantInteresesAgregados =  nCantInteresesAgregados + 1;

            }

            int nCantFila = 1;

            while (( theLine = input.readLine())!=null) {

                sIntereses = theLine.split(";");
                INTnId[nCantFila] = Integer.valueOf(sIntereses[0]);
                INTcNombre[nCantFila] = sIntereses[1];
                INTcSeleccionada[nCantFila] =  sIntereses[2];


                if ( INTcSeleccionada[nCantFila].equals("+") == true) {
                    INTcSeleccionada[nCantFila] = "S";
                    INTERERESagregados[nCantInteresesAgregados] = INTnId[nCantFila];
                    nCantInteresesAgregados =  nCantInteresesAgregados + 1;

                }

                nCantFila = nCantFila + 1;
            }

            nCantIntereses = nCantFila;

            if ( nCantIntereses == 4)
            {
                INTnId[4] = 5;
                INTcNombre[4]= "Deportes";
                INTcSeleccionada[4] = "S";
                nCantIntereses = nCantIntereses + 1;
            }

            input.close();

            INTcNombre[3] = "Tecno";

            GuardoIntereses();

        } catch (Exception e) {


            int a = 0;

        }

    }

    /**
     * Writes the interest arrays in the format CargoIntereses_old reads: the count, then
     * "id;name;flag" lines ending in CR LF, which BufferedReader.readLine strips. Write errors are
     * ignored.
     */
    public void GuardoIntereses()
    {

        String FILENAME = "intereses.txt";


        File file = new File(getFilesDir().getParent() + "/files/", FILENAME);

        try{

            FileWriter fWriter = new FileWriter(file);
            BufferedWriter bwriter=new BufferedWriter(fWriter);

            bwriter.write(nCantIntereses+ "\r\n");


            for (int i=0; i < nCantIntereses; i++) {

                bwriter.write(INTnId[i]+ ";" + INTcNombre[i] + ";" + INTcSeleccionada[i] + "\r\n");

            }


            bwriter.close();

        }catch (Exception e){

        }

    }

    public int nInteresFiltrado;

    public String cFiltroInteres;

    /**
     * Pull-to-refresh handler: stores the current page in arrancaen and its interest as the
     * filter, clears the filter on page 0, and calls CargoNoticias(1). Unlike RefreshPorVacia it
     * does not set k_refrescando_por_interes, so whether the dialog appears depends on that flag
     * having been set earlier.
     */
    @Override
    public void onRefresh() {

        nSolapaActual = vp.getCurrentItem();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen",Integer.toString(nSolapaActual)).commit();

        // Only selected-interest pages have entries here; the search page after them reads id 0
        // and a null name, and CargoNoticias treats the stored "0" as no filter.
        String cInteres = Integer.toString(lvPosicionesInteres[nSolapaActual]);
        String cInteresTexto = lvPosicionesInteresString[nSolapaActual];

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointeres",  cInteres).commit();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointerestexto",  cInteresTexto).commit();

        if (nSolapaActual == 0 ) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointeres", "").commit();
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointerestexto", "").commit();
        }

        CargoNoticias(1);
     }

    /**
     * Writes LOCAL_* rows 0 to nCantLocales-1 to noticiaslocal.dat in the app's data directory,
     * the parent of the files directory, replacing the file. Each row is
     * "date~title~link~image~description~load stamp". Line breaks in title and description become
     * spaces so a row stays on one line, and the readers keep only lines that split into exactly
     * six fields.
     */
    public void GuardoNoticiasLocal()
    {

        File file = new File(getFilesDir().getParent() + "/", "noticiaslocal.dat");


        try{

            FileWriter fWriter = new FileWriter(file);
            BufferedWriter bwriter=new BufferedWriter(fWriter);


            for (int i=0; i < nCantLocales; i++) {

                Log.d("locales guarda","locales guarda " + LOCAL_TITLE[i]);

                String cMonton = LOCAL_PUB_DATE[i] +  "~" + LOCAL_TITLE[i].replace("<br />"," ").replace("<br>"," ").replace("\n"," ")
                        + "~" + LOCAL_LINK[i] + "~"
                        + LOCAL_IMAGEN[i]  + "~"
                        + LOCAL_DESCRIPCION[i].replace("<br />"," ").replace("<br>"," ").replace("\n"," ").replace("\n"," ")+ "~"
                        + LOCAL_FECHA_CARGA[i];

                bwriter.write(cMonton + "\r\n");
            }

            Log.d("locales guarda","locales guarda " + nCantLocales);

            bwriter.close();

        }catch (IOException e){

        }

    }


     /**
      * Merges freshly loaded LOCAL_* rows into the cache file. The current file is read into
      * TEMP_* first, because opening the FileWriter truncates it. New rows whose link is not
      * cached yet are written first, then every old row, so the newest rows lead the file; the
      * file grows here and Depurar later caps it at 2500 rows. The tab hop at the end makes tab 0
      * go through selection again.
      */
     public void GuardoNoticiasLocalUpdate() {

        CargoNoticiasLocalSoloArchivo();

        String sFile = "noticiaslocal.dat";
        File file = new File(getFilesDir().getParent() + "/", sFile );


        try {

            FileWriter fWriter = new FileWriter(file);
            BufferedWriter bwriter = new BufferedWriter(fWriter);


            for (int i = 0; i < nCantLocales; i++) {

                Log.d("locales guarda", "locales guarda " + LOCAL_PUB_DATE[i]);

                   // The if governs the try block that follows; a row with a null field throws
                   // inside it and only that row is skipped.
                   if ( noEsta(LOCAL_LINK[i]) == true )

                    try {

                        String cMonton = LOCAL_PUB_DATE[i] + "~" + LOCAL_TITLE[i].replace("<br />", " ").replace("<br>", " ").replace("\n", " ")
                                + "~" + LOCAL_LINK[i] + "~"
                                + LOCAL_IMAGEN[i] + "~"
                                + LOCAL_DESCRIPCION[i].replace("<br />", " ").replace("<br>", " ").replace("\n", " ") + "~"
                                + LOCAL_FECHA_CARGA[i];

                        bwriter.write(cMonton + "\r\n");

                    } catch (Exception e3) {

                    }
            }

                Log.d("locales guarda","locales guarda " + nCantLocales);


                for (int i = 0; i < TEMP_nCantLocales; i++) {

                    Log.d("locales guarda", "locales guarda " + TEMP_LOCAL_PUB_DATE[i]);


                                                     String cMonton = TEMP_LOCAL_PUB_DATE[i] + "~" + TEMP_LOCAL_TITLE[i].replace("<br />", " ").replace("<br>", " ").replace("\n", " ")
                                                            + "~" + TEMP_LOCAL_LINK[i] + "~"
                                                            + TEMP_LOCAL_IMAGEN[i] + "~"
                                                            + TEMP_LOCAL_DESCRIPCION[i].replace("<br />", " ").replace("<br>", " ").replace("\n", " ") + "~"
                                                            + TEMP_LOCAL_FECHA_CARGA[i];

                                                    bwriter.write(cMonton + "\r\n");



                }

                bwriter.close();

             } catch (IOException e2) {
            }



        lists.tabHost.setCurrentTab(1);
        lists.tabHost.setCurrentTab(0);

    }

    /**
     * True when no cached TEMP_LOCAL_LINK equals cLink; a null cLink never matches, so it counts
     * as new. Each call scans all cached rows and logs each one, so a merge costs up to new rows
     * times cached rows comparisons.
     */
    public boolean noEsta(String cLink) {

        boolean k_libre = true;

        for (int i=0; i < TEMP_nCantLocales; i++) {

            Log.d("nuevo error","nuevo error " + TEMP_LOCAL_TITLE[i] + "  " + i + " " + cLink );

            if (TEMP_LOCAL_LINK[i]!=null && cLink!=null) {

                if (cLink.equals(TEMP_LOCAL_LINK[i])) {
                    k_libre = false;
                }
            }
        }
        return k_libre;
    }

    public int nCantLocales = 0;
    public int TEMP_nCantLocales = 0;

    /**
     * Reads noticiaslocal.dat into the TEMP_* arrays without touching LOCAL_*. Only lines that
     * split into exactly six "~" fields are kept; String.split drops trailing empty fields, so a
     * row with an empty load stamp has five and is skipped. A missing or empty file, or more than
     * 2999 rows, ends the read in the catch, and TEMP_nCantLocales still gets the rows stored so
     * far because nCantFila is declared outside the try.
     */
    public void CargoNoticiasLocalSoloArchivo() {

        TEMP_nCantLocales = 0;

        TEMP_LOCAL_LINK     = new String[2999];
        TEMP_LOCAL_TITLE    = new String[2999];
        TEMP_LOCAL_PUB_DATE = new String[2999];
        TEMP_LOCAL_DESCRIPCION = new String[2999];
        TEMP_LOCAL_IMAGEN = new String[2999];
        TEMP_LOCAL_FECHA_CARGA = new String[2999];


        String sFile = "noticiaslocal.dat";
        File myDirectory = new File(getFilesDir().getParent() + "/", sFile );

        int nCantFila = 0;

        try {
            FileReader fr = new FileReader(myDirectory);
            BufferedReader input = new BufferedReader(fr);

            String theLine = input.readLine();

            String[] vCampos = theLine.split("~");



            if ( vCampos.length == 6) {
                TEMP_LOCAL_PUB_DATE[nCantFila] = vCampos[0];
                TEMP_LOCAL_TITLE[nCantFila] = vCampos[1];
                TEMP_LOCAL_LINK[nCantFila] = vCampos[2];
                TEMP_LOCAL_IMAGEN[nCantFila] = vCampos[3];
                TEMP_LOCAL_DESCRIPCION[nCantFila] = vCampos[4];
                TEMP_LOCAL_FECHA_CARGA[nCantFila] = vCampos[5];

                Log.d("locales error","locales error " + TEMP_LOCAL_TITLE[0]);

                nCantFila = nCantFila + 1;


            }

            while (( theLine = input.readLine())!=null) {
                vCampos = theLine.split("~");

                if ( vCampos.length == 6) {
                    TEMP_LOCAL_PUB_DATE[nCantFila] = vCampos[0];
                    TEMP_LOCAL_TITLE[nCantFila] = vCampos[1];
                    TEMP_LOCAL_LINK[nCantFila] = vCampos[2];
                    TEMP_LOCAL_IMAGEN[nCantFila] = vCampos[3];
                    TEMP_LOCAL_DESCRIPCION[nCantFila] = vCampos[4];
                    TEMP_LOCAL_FECHA_CARGA[nCantFila] = vCampos[5];

                    nCantFila = nCantFila + 1;
                }


            }

            input.close();

            Log.d("locales error","sali por erroro");

        } catch (Exception e) {


        }

        TEMP_nCantLocales = nCantFila;


    }



    /**
     * Builds every page's item list from the cache. Depurar first trims and rewrites the file, the
     * file is read into LOCAL_*, and for each selected interest the rows whose subtitle contains
     * the interest name become that page's adapter, with banner entries spliced in at configured
     * positions. The slot after the last interest gets the rows matching the search text.
     */
    public void CargoNoticiasLocalRepartirNew() {

        Depurar();

        // /////// Carga local ...

         nCantLocales = 0;

        LOCAL_LINK     = new String[2999];
        LOCAL_TITLE    = new String[2999];
        LOCAL_PUB_DATE = new String[2999];
        LOCAL_DESCRIPCION = new String[2999];
        LOCAL_IMAGEN = new String[2999];
        LOCAL_FECHA_CARGA = new String[2999];

        // Reset of the empty-page list; the leading "9999" is an element the page listener skips.
        solapasVacias = "9999";

        String sFile = "noticiaslocal.dat";
        File myDirectory = new File(getFilesDir().getParent() + "/", sFile );


        // Largest load stamp seen while reading; it starts from a fixed 14-digit yyyyMMddHHmmss
        // value.
        long fechaMasVieja = 20001212020303l;
        long fechaActual = fechaMasVieja;

        try {
            FileReader fr = new FileReader(myDirectory);
            BufferedReader input = new BufferedReader(fr);

            String theLine = input.readLine();

            int nCantFila = 0;

            String[] vCampos = theLine.split("~");



            if ( vCampos.length == 6) {
                LOCAL_PUB_DATE[nCantFila] = vCampos[0];
                LOCAL_TITLE[nCantFila] = vCampos[1];
                LOCAL_LINK[nCantFila] = vCampos[2];
                LOCAL_IMAGEN[nCantFila] = vCampos[3];
                LOCAL_DESCRIPCION[nCantFila] = vCampos[4];
                LOCAL_FECHA_CARGA[nCantFila] = vCampos[5];


               if ( Long.valueOf(LOCAL_FECHA_CARGA[nCantFila]) > fechaMasVieja ) {
                   fechaMasVieja = Long.valueOf(LOCAL_FECHA_CARGA[nCantFila]);
               }


              // Two fixed phrases are stripped from each subtitle as it is read.
              LOCAL_PUB_DATE[nCantFila] = LOCAL_PUB_DATE[nCantFila].replace("Moda y Belleza", "");
                LOCAL_PUB_DATE[nCantFila] = LOCAL_PUB_DATE[nCantFila].replace("Entre Mujeres", "");

                    nCantFila = nCantFila + 1;
                    nCantLocales = nCantFila;
            }

            while (( theLine = input.readLine())!=null) {
                vCampos = theLine.split("~");

                if ( vCampos.length == 6) {

                    LOCAL_PUB_DATE[nCantFila] = vCampos[0];
                    LOCAL_TITLE[nCantFila] = vCampos[1];
                    LOCAL_LINK[nCantFila] = vCampos[2];
                    LOCAL_IMAGEN[nCantFila] = vCampos[3];
                    LOCAL_DESCRIPCION[nCantFila] = vCampos[4];
                    LOCAL_FECHA_CARGA[nCantFila] = vCampos[5];

                    LOCAL_PUB_DATE[nCantFila] = LOCAL_PUB_DATE[nCantFila].replace("Moda y Belleza", "");
                    LOCAL_PUB_DATE[nCantFila] = LOCAL_PUB_DATE[nCantFila].replace("Entre Mujeres", "");

                    if (Long.valueOf(LOCAL_FECHA_CARGA[nCantFila]) > fechaMasVieja ) {
                        fechaMasVieja = Long.valueOf(LOCAL_FECHA_CARGA[nCantFila]);
                    }

                        nCantFila = nCantFila + 1;
                        nCantLocales = nCantFila;
                }


            }

            input.close();

            Log.d("locales error", "locales error cerre archivo");
            // notifiquenoticia is cleared once the file has been read without an exception.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("notifiquenoticia", "").commit();


        } catch (Exception e) {

        }



            // //////// Repartir....
        int nCantIntereses = 0;
        int nContadorApropositos = 0;

        String GOOGLE = "";

        int nSolapa = 0;

        GOOGLE = "";
                            // nSolapa and nContadorApropositos both advance once per selected
                            // interest, so pager page n receives the nth selected interest.
                            for (int interes = 0; interes < this.nCantIntereses; interes++) {

                                Log.d("interes","interes  " + INTcNombre[interes]);

                                if (INTcSeleccionada[interes].equals("S")) {

                                    rssItemListNew = new ArrayList<Object>();

                                    int nCantInteres = 0;

                                    for (int k = 0; k < nCantLocales; k++) {



                                        // A title with "?" but no opening inverted question mark
                                        // loses its question marks.
                                        if (LOCAL_TITLE[k].contains("?")  && !LOCAL_TITLE[k].contains("\u00bf") ) {
                                            LOCAL_TITLE[k] = LOCAL_TITLE[k].replace("?", "");
                                        }


                                        LOCAL_TITLE[k] = LOCAL_TITLE[k].replace("<em>", "");
                                        LOCAL_TITLE[k] = LOCAL_TITLE[k].replace("</em>", "");

                                        try {


                                        // Rows are matched by substring of the subtitle that
                                        // CargoNoticias wrote as "source. interest. date", after a
                                        // fixed prefix is removed from the interest name. Being a
                                        // substring test, "Noticias" also matches a subtitle
                                        // containing "Ultimas Noticias".
                                        if (LOCAL_PUB_DATE[k].contains(INTcNombre[interes].replace("\u00A0 \u00A0 Deportes " ,""))) {




                                         // Rows whose title or description contains either of two
                                         // specific accented characters are left off the page.
                                         if ( !LOCAL_TITLE[k].contains("\u00e7") && !LOCAL_TITLE[k].contains("\u00f5")  && !LOCAL_DESCRIPCION[k].contains("\u00e7") && !LOCAL_DESCRIPCION[k].contains("\u00f5") ) {


                                            LOCAL_PUB_DATE[k] = LOCAL_PUB_DATE[k].replace("Moda y Belleza", "");
                                            LOCAL_PUB_DATE[k] = LOCAL_PUB_DATE[k].replace("Entre Mujeres", "");


                                            Log.d("imagen noticia ","imagen noticia  " + LOCAL_IMAGEN[k]);

                                            String cMonto = LOCAL_PUB_DATE[k] +  "~" + LOCAL_TITLE[k].replace("<br />"," ").replace("<br>"," ").replace("\n"," ")
                                                    + "~" + LOCAL_LINK[k] + "~"
                                                    + LOCAL_IMAGEN[k]  + "~"
                                                    + LOCAL_DESCRIPCION[k].replace("<br />"," ").replace("<br>"," ").replace("\n"," ").replace("\n"," ");

                                                NoticiasItem item = null;
                                            item = new NoticiasItem(LOCAL_LINK[k], LOCAL_TITLE[k], LOCAL_PUB_DATE[k], LOCAL_DESCRIPCION[k], LOCAL_IMAGEN[k], "CH", cMonto);

                                            rssItemListNew.add(item);

                                                nCantInteres = nCantInteres + 1;

                                         }

                                            // BANNERS_APositions holds item counts as strings.
                                            // When the count equals one, the banner holder goes in
                                            // at that index and the count is bumped past it. Page
                                            // 0 can take the holders for the first two positions;
                                            // pages 1 to 4 use only the first position, each with
                                            // its own holder. With positions "5" and "10", page 0
                                            // shows a banner after its fifth and after its ninth
                                            // article.
                                            if (Arrays.asList(lists.BANNERS_APositions).contains(Integer.toString(nCantInteres))) {

                                                if ( nSolapa == 0 ) {
                                                    if (lists.BANNERS_APositions[0].equals(Integer.toString(nCantInteres))) {
                                                        rssItemListNew.add(nCantInteres, lists.miContenedorBannerPos1);
                                                        Log.d("BBAdsBanner", "BBAdsBanner Admob pase 1");
                                                    }

                                                    if (lists.BANNERS_APositions[1].equals(Integer.toString(nCantInteres))) {
                                                        rssItemListNew.add(nCantInteres, lists.miContenedorBannerPos2);
                                                        Log.d("BBAdsBanner", "BBAdsBanner Admob pase 2");
                                                    }

                                                    nCantInteres = nCantInteres + 1;
                                                }
                                                if ( nSolapa == 1 ) {

                                                    if (lists.BANNERS_APositions[0].equals(Integer.toString(nCantInteres))) {
                                                        rssItemListNew.add(nCantInteres, lists.miContenedorBannerPos21);
                                                        nCantInteres = nCantInteres + 1;
                                                    }
                                                    Log.d("BBAdsBanner", "BBAdsBanner Admob pase 21");



                                                }

                                                if ( nSolapa == 2 ) {
                                                    if (lists.BANNERS_APositions[0].equals(Integer.toString(nCantInteres))) {
                                                        rssItemListNew.add(nCantInteres, lists.miContenedorBannerPos31);
                                                        nCantInteres = nCantInteres + 1;
                                                    }
                                                    Log.d("BBAdsBanner", "BBAdsBanner Admob pase 31");



                                                }

                                                if ( nSolapa == 3 ) {
                                                    if (lists.BANNERS_APositions[0].equals(Integer.toString(nCantInteres))) {
                                                        rssItemListNew.add(nCantInteres, lists.miContenedorBannerPos41);
                                                        nCantInteres = nCantInteres + 1;
                                                    }
                                                    Log.d("BBAdsBanner", "BBAdsBanner Admob pase 41");



                                                }

                                                if ( nSolapa == 4 ) {
                                                    if (lists.BANNERS_APositions[0].equals(Integer.toString(nCantInteres))) {
                                                        rssItemListNew.add(nCantInteres, lists.miContenedorBannerPos51);
                                                        nCantInteres = nCantInteres + 1;
                                                    }
                                                    Log.d("BBAdsBanner", "BBAdsBanner Admob pase 51");



                                                }
                                            }

                                            // Page 0 also receives lists.miBannerExchange, when it
                                            // exists, once its count reaches 12; loadAd is
                                            // requested at that moment.
                                            if ( nSolapa == 0 && nCantInteres == 12 && lists.miBannerExchange!=null) {
                                                lists.miBannerExchange.loadAd();
                                                Log.d("exchange","exchange pido");
                                                rssItemListNew.add(nCantInteres, lists.miBannerExchange);
                                                nCantInteres = nCantInteres + 1;
                                            }


                                        }

                                } catch (Exception eCola) {


                                                    int a = 0;
                                            Log.d("dd",eCola.getMessage().toString());
                                        }

                                    }

                                    // An interest with no rows gets one placeholder item, and its
                                    // page index is appended to solapasVacias, for example
                                    // "9999,1" when page 1 is empty, so selecting that page later
                                    // triggers RefreshPorVacia.
                                    if (nCantInteres == 0) {

                                        solapasVacias = solapasVacias + "," + Integer.toString(nSolapa);

                                        NoticiasItem item = null;
                                    if (lists.K_PAIS.equals("BR")) {
                                        item = new NoticiasItem("Drag", "N\u00e3o temos not\u00edcias para mostrar ...", "", "Drag...", "drag.png", "GR", "");
                                     }
                                     else
                                     {
                                         item = new NoticiasItem("Drag", "Ups! No tenemos nada para mostrar... vuelve en un rato...", "", "Deslice para recargar...", "drag.png", "GR", "");

                                     }
                                        rssItemListNew.add(item);

                                    }

                                    adapterNew[nContadorApropositos] = new NoticiasViewAdapter(this,rssItemListNew);
                                    nContadorApropositos = nContadorApropositos + 1;

                                    nSolapa = nSolapa + 1;
                                }
                            }



                int nCant = nCantIntereses;




            // Search page: the stored filter, or a fixed long string when none or an empty one is
            // stored, is matched case-insensitively against title, description and subtitle with
            // five accented vowels removed from the row text. The adapter goes in the slot after
            // the last interest, page 4 with four interests.
            k_texto_filtro = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("filtro", "trissdafsdgsdafsdgasbsewrwefsdfsdfsdte");

            rssItemListNew = new ArrayList<Object>();

            if (k_texto_filtro.isEmpty() ) k_texto_filtro = "trisfsadgsdgsbasdysfasbasdgsdgsdgsdgsste" ;

            int nCantCargados = 0;

            for (int k = 0; k < nCantLocales; k++) {

                try {

                        if (containsIgnoreCase(sacarAcentos(LOCAL_TITLE[k]), k_texto_filtro) || containsIgnoreCase(sacarAcentos(LOCAL_DESCRIPCION[k]), k_texto_filtro) || containsIgnoreCase(sacarAcentos(LOCAL_PUB_DATE[k]), k_texto_filtro)) {

                            LOCAL_PUB_DATE[k] = LOCAL_PUB_DATE[k].replace("Moda y Belleza", "");
                            LOCAL_PUB_DATE[k] = LOCAL_PUB_DATE[k].replace("Entre Mujeres", "");

                            String cMonto = LOCAL_PUB_DATE[k] + "~" + LOCAL_TITLE[k].replace("<br />", " ").replace("<br>", " ").replace("\n", " ")
                                    + "~" + LOCAL_LINK[k] + "~"
                                    + LOCAL_IMAGEN[k] + "~"
                                    + LOCAL_DESCRIPCION[k].replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");

                            NoticiasItem item = new NoticiasItem(LOCAL_LINK[k], LOCAL_TITLE[k], LOCAL_PUB_DATE[k], LOCAL_DESCRIPCION[k], LOCAL_IMAGEN[k], "CH", cMonto);
                            rssItemListNew.add(item);

                            nCantCargados = nCantCargados + 1;
                        }

                } catch (Exception eCola) {

                }
            }


            // With no match the slot keeps its earlier value, null after onCreate.
            if (nCantCargados > 0) {

                adapterNew[nContadorApropositos] = new NoticiasViewAdapter(this, rssItemListNew);
            }

    }

    public String solapasVacias;

    /**
     * Case-insensitive substring test using regionMatches at each start index from the last
     * possible one down to 0. Null on either side gives false and an empty search text gives true;
     * "Noticias" contains "TIC" because the region at index 2 matches when case is ignored.
     */
    public static boolean containsIgnoreCase(String str, String searchStr)     {
        if(str == null || searchStr == null) return false;

        final int length = searchStr.length();
        if (length == 0)
            return true;

        for (int i = str.length() - length; i >= 0; i--) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }


    /**
     * Trims the cache file before it is split into pages. It reads the file into TEMP_*, keeps at
     * most the first 2500 rows, and rewrites the file with only those rows that have a real image
     * and a title not seen earlier in the file. GuardoNoticiasLocalUpdate writes newer rows first,
     * so the copy of a repeated title that stays is the newest. esDeMisFuentes returns true, so
     * the source test drops no row.
     */
    public void Depurar() {


        int nCantTope = 2500;

        CargoNoticiasLocalSoloArchivo();


        String[] sTitulos = new String[2999];


        String sFile = "noticiaslocal.dat";
        File file = new File(getFilesDir().getParent() + "/", sFile );


        try {

            FileWriter fWriter = new FileWriter(file);
            BufferedWriter bwriter = new BufferedWriter(fWriter);


            if (TEMP_nCantLocales > nCantTope) {
                    TEMP_nCantLocales = nCantTope;
            }

            Log.d("cantidad depura ","cantidad depura " + TEMP_nCantLocales);

            for (int i = 0; i < TEMP_nCantLocales; i++) {

                boolean k_sin_imagen = false;

                // Rows still holding the empty-image asset set by CargoNoticias, whose name
                // contains vaciohttp, or an image of "N" are dropped.
                if (TEMP_LOCAL_IMAGEN[i].contains("vaciohttp") || TEMP_LOCAL_IMAGEN[i].equals("N"))
                {
                    k_sin_imagen  = true;
                }

                long lFecha = Long.valueOf(TEMP_LOCAL_FECHA_CARGA[i]);
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = Calendar.getInstance().getTime();
                long lFechaAhora = Long.valueOf(dateFormat.format(date));

                boolean k_repetida = false;
                // Titles are recorded by row index, and each lookup scans all 2999 slots.
                if (Arrays.asList(sTitulos).contains(TEMP_LOCAL_TITLE[i])) {
                    k_repetida = true;
                }


                sTitulos[i] = TEMP_LOCAL_TITLE[i];


                 Log.d("locales  ","locales guarda en depure antes " + TEMP_LOCAL_PUB_DATE[i]);

                if (k_sin_imagen == false && k_repetida == false && esDeMisFuentes(TEMP_LOCAL_PUB_DATE[i]) ) {

                    String cMonton = TEMP_LOCAL_PUB_DATE[i] + "~" + TEMP_LOCAL_TITLE[i].replace("<br />", " ").replace("<br>", " ").replace("\n", " ")
                            + "~" + TEMP_LOCAL_LINK[i] + "~"
                            + TEMP_LOCAL_IMAGEN[i] + "~"
                            + TEMP_LOCAL_DESCRIPCION[i].replace("<br />", " ").replace("<br>", " ").replace("\n", " ") + "~"
                            + TEMP_LOCAL_FECHA_CARGA[i];

                    bwriter.write(cMonton + "\r\n");
                }

            }

            bwriter.close();

        } catch (IOException e2) {

        }


    }

    /**
     * Returns true for every input.
     */
    public boolean esDeMisFuentes(String cFuente) {

        for (int y = 0; y < nCantFuentes; y++){
            if  ( FUEcSeleccionada[y].equals("S")) {
                cFuente.contains(FUEcNombre[y]);
            }
        }
        if ( cFuente.contains("amsung") ) {
            cFuente.contains("@");
        }

       return true;

    }

    /**
     * Uppercases each letter that starts the text or follows whitespace: "hola mundo" becomes
     * "Hola Mundo". The flag is cleared only when a letter is capitalised, so "1abc" becomes
     * "1Abc". Null or empty input is returned unchanged.
     */
    private static String capitalize(String text) {

        if (TextUtils.isEmpty(text)) {
            return text;
        }

        char[] chars = text.toCharArray();
        StringBuilder word = new StringBuilder();

        boolean isPreviousWhiteSpace = true;
        for (char c : chars) {
            if (isPreviousWhiteSpace && Character.isLetter(c)) {
                c = Character.toUpperCase(c);
                isPreviousWhiteSpace = false;
            } else {
                if (Character.isWhitespace(c)) {
                    isPreviousWhiteSpace = true;
                }
            }
            word.append(c);
        }
        return word.toString();
    }


    /**
     * Replaces five lowercase accented vowels with plain ones; uppercase accented letters are left
     * as they are, and null input throws.
     */
    public String sacarAcentos(String cTexto)
    {
        cTexto = cTexto.replace("\u00e1","a");
        cTexto = cTexto.replace("\u00e9","e");
        cTexto = cTexto.replace("\u00ed","i");
        cTexto = cTexto.replace("\u00f3","o");
        cTexto = cTexto.replace("\u00fa","u");


        return cTexto;
    }

    /**
     * Refreshes the news rows from the server and saves them. On the calling thread it reads the
     * interest filter, clears the row buffers and may show a progress dialog; a worker thread then
     * loads sources, interests and feeds, downloads raw lines, converts them into LOCAL_* rows
     * and, back on the UI thread, either saves the first download or merges into the cache. modo 0
     * is the first full load and modo 1 a refresh; they differ in which feeds and sources count as
     * selected.
     */
    public void CargoNoticias(final int modo)
    {


        cFiltroInteres = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("filtrointeres", "");


        nInteresFiltrado = 0;

        if (!cFiltroInteres.isEmpty()) {

            // A stored filter that is not a number throws here, on the calling thread.
            nInteresFiltrado = Integer.valueOf(cFiltroInteres);
        }

        K_REG_NOTICIA = new String[2999];
         nCantRegistrosNoticias = 0;



        // /////// Carga local ...

        nCantLocales = 0;

        LOCAL_LINK     = new String[2999];
        LOCAL_TITLE    = new String[2999];
        LOCAL_PUB_DATE = new String[2999];
        LOCAL_DESCRIPCION = new String[2999];
        LOCAL_IMAGEN = new String[2999];
        LOCAL_FECHA_CARGA = new String[2999];

        // Shown only on the first load or when k_refrescando_por_interes is set; its message is
        // replaced later from the worker thread.
        final ProgressDialog progress = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        if (! PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("cargueprimera", false)) {

            if (lists.K_PAIS.equals("BR")) {
                cTituloCargando = "Um momento ..."
                                        + "\n"  + "Estamos configurando as fontes de not\u00edcias. "
                                        + "\n"  + "Este processo pode demorar alguns segundos ... "
                       ;
            }
            else {
                cTituloCargando = "Las noticias que presentamos se obtienen mediante fuentes RSS." +
                        "\n\n" + "Acceda al detalle de nuestras fuentes de noticias, editores y sus contactos tocando en el menu" +
                        "\n\n\n" + "Un Momento..."
                        + "\n"  + "Estamos configurando los diarios y revistas. "
                        + "\n"  + "Este proceso puede llevar algunos segundos... ";
            }

        }



        if (k_refrescando_por_interes) {
            if (lists.K_PAIS.equals("BR")) {
                cTituloCargando = "Un Momento..."
                                    + "\n" + "Atualizando ... ";
            }
            else
            {
                cTituloCargando = "Un Momento..."
                                    + "\n" + "Actualizando ... ";

            }

        }



                progress.setMessage(cTituloCargando);

                // -1 has every bit set, so every window flag of the dialog is cleared.
                progress.getWindow().clearFlags(-1);
                progress.getWindow();

                if (! PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("cargueprimera", false)) {
                    try {
                        progress.show();
                    } catch (Exception e) {

                    }
                }

                if ( k_refrescando_por_interes ) {
                    try {
                        progress.show();
                    } catch (Exception e) {

                    }
                }

                progress.setCancelable(false);


        yaCargados = new String[2999];
        nCantYaCargados = 0;


        // The worker is an anonymous Thread subclass with its own helpers. Unqualified calls
        // inside run() find these members first, so CargoIntereses, DameNombreFuente,
        // DameNombreInteres and DameFechaV2 here are the thread's versions; methods the thread
        // lacks, such as GuardoNoticiasLocal, resolve to the activity's.
        Thread thread = new Thread(){
            public void run(){

                long ultimaCarga = 0;
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = Calendar.getInstance().getTime();
                // ultimacarga stores the start time as a 14-digit yyyyMMddHHmmss number.
                ultimaCarga = Long.valueOf(dateFormat.format(date));

                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("ultimacarga", ultimaCarga).commit();



                // Order matters: CargoListaDeRSSsServer filters feeds through FuenteSeleccionada
                // and InteresSeleccionada, which read the source and interest arrays loaded just
                // before it.
                CargoFuentesServer();


                if (lists.K_PAIS.equals("BR")) {
                    CargoIntereses_br();
                }
                else
                {
                    CargoIntereses();
                }



                CargoInteresesString();

                CargoListaDeRSSsServer(modo);


                int nCantRSS = NoticiasActivity.this.nCantRSS;

                boolean k_pude=true;

                if ( k_carga_full == true && nInteresFiltrado == 0 ) {
                    k_pude = DameNoticiasServerFull("1");
                    k_carga_full = false;
                }
                else {


                    // Without a filter the server is asked for interest "1", otherwise for the
                    // filtered id; each call appends its lines to K_REG_NOTICIA.
                    if (nInteresFiltrado == 0) {
                        if (lists.K_PAIS.equals("BR")) {
                            k_pude = DameNoticiasServer_br("1");

                        } else {
                            k_pude = DameNoticiasServer("1");

                        }
                    } else {

                        if (lists.K_PAIS.equals("BR")) {
                            k_pude = DameNoticiasServer_br(Integer.toString(nInteresFiltrado));

                        } else {
                            k_pude = DameNoticiasServer(Integer.toString(nInteresFiltrado));
                        }
                    }
                }


                // On any network or read failure it only closes the progress dialog, stops the
                // swipe spinner and returns, leaving the cache and adapters unchanged.
                if ( k_pude == false) {

                    runOnUiThread(new Runnable() { @Override public void run() {
                        try { progress.dismiss(); } catch (Exception e) { }
                        try {
                            swipeContainer.setRefreshing(false);
                        } catch (Exception e) {
                            int a = 0;
                        }
                    }});


                    return;
                }


                // On the first load each selected interest is also fetched, its lines appended
                // after the earlier ones. With the four defaults this requests "1", "2,3", "4" and
                // "5" after the initial "1", so interest 1 is requested twice. One failed request
                // abandons the whole load without saving.
                if (! PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("cargueprimera", false)) {

                    for (int i = 0; i < nCantIntereses; i++) {
                        if (INTcSeleccionada[i].equals("S")) {

                            boolean k_pude2=true;

                            if (lists.K_PAIS.equals("BR")) {
                                k_pude2 = DameNoticiasServer_br(Integer.toString(INTnId[i]));
                            }
                            else
                            {
                                k_pude2 = DameNoticiasServer(Integer.toString(INTnId[i]));

                            }


                            if (  k_pude2 == false) {

                                runOnUiThread(new Runnable() { @Override public void run() {
                                try { progress.dismiss(); } catch (Exception e) { }
                                try {
                                    swipeContainer.setRefreshing(false);
                                } catch (Exception e) {
                                    int a = 0;
                                }
                                }});


                                return;
                            }

                        }
                    }
                }





                // Converts each raw line; the field layout matches the story loader: 0 source, 1
                // interest, 2 date, 3 title, 4 link, 5 description, 6 image. A line that fails
                // anywhere is skipped by the catch at the end of the loop body.
                for (int k = 0; k < nCantRegistrosNoticias; k++) {



                    try {

                    String[] vCampos = K_REG_NOTICIA[k].split("~");

                    int nId = Integer.valueOf(vCampos[0]);
                    int nTAG = Integer.valueOf(vCampos[1]);
                    String cTitulo = vCampos[3];
                    String cLink = vCampos[4];
                    String cDescripcion = vCampos[5];
                    String cPubDate = vCampos[2];
                    String cImagen = vCampos[6];

                        nInteresPrimeraCarga = nTAG;
                        nFuentePrimeraCarga = nId;


                    // Double spaces are removed rather than collapsed, so "a  b" becomes "ab"; a
                    // fixed three-character sequence becomes an apostrophe.
                    cTitulo = cTitulo.replace("\n"," ").replace("  ","").replace("\u00e2\u0080\u009c","'");
                    cLink = cLink.replace("\n","");
                    cDescripcion = cDescripcion.replace("\n"," ").replace("  ","").replace("\u00e2\u0080\u009c","'");


                    // Descriptions containing "Annuar" get a fixed text, and the link keeps only
                    // what precedes its first space, with commas removed.
                    if ( cDescripcion.contains("Annuar")  ) {
                        cDescripcion = "Toca para mas detalles y salas donde se exhibe...";
                        cLink = cLink.split(" ")[0];
                        cLink = cLink.replace(",","");
                    }


                    String cTituloCorregido = CorregirAcentos(cTitulo);
                    String cDescripcionCorregida =  CorregirAcentos(cDescripcion);

                    // Jsoup keeps only the text: "<p>a &amp; b</p>" becomes "a & b".
                    cDescripcionCorregida = Jsoup.parse(cDescripcionCorregida).text();

                    yaCargados[k] = cDescripcionCorregida;

                    cDescripcion = cDescripcionCorregida;

                    // Sources 11 and 12 go through EstaSelecciondaByString, which returns true in
                    // every case, and haySimilarV2 returns false, so both branches store the row
                    // in the same way.
                    if ( nId == 11 || nId == 12 ) {

                        if (EstaSelecciondaByString(cLink, nTAG, modo) && !haySimilarV2(cDescripcionCorregida, yaCargados, nCantYaCargados)) {





                                    LOCAL_PUB_DATE[nCantLocales] = DameNombreFuente(nId) + ". " + DameNombreInteres(nTAG) + ". " + DameFechaV2(DameNombreFuente(nId), cPubDate);
                                    LOCAL_TITLE[nCantLocales] = cTituloCorregido;
                                    LOCAL_LINK[nCantLocales] = cLink;

                                    // Rows without an http image get the vaciohttp asset, which
                                    // marks them for removal at the next Depurar.
                                    if ( cImagen.isEmpty() || cImagen.contains("http") == false )
                                    {
                                        LOCAL_IMAGEN[nCantLocales]  = "file:///android_asset/vaciohttp.png";

                                    }
                                    else
                                    {
                                        LOCAL_IMAGEN[nCantLocales]  =  cImagen;
                                    }


                                    LOCAL_DESCRIPCION[nCantLocales]  = cDescripcionCorregida;

                                    // Load stamp in yyyyMMddHHmmss, read back by the cache reader
                                    // and Depurar.
                                    LOCAL_FECHA_CARGA[nCantLocales] = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());

                                    nCantLocales=nCantLocales + 1;
                                    nCantYaCargados = nCantYaCargados + 1;
                            }

                    }
                    else
                    {

                        if (!haySimilarV2(cDescripcionCorregida, yaCargados, nCantYaCargados)) {
                                LOCAL_PUB_DATE[nCantLocales] = DameNombreFuente(nId) + ". " + DameNombreInteres(nTAG) + ". " + DameFechaV2(DameNombreFuente(nId), cPubDate);
                                LOCAL_TITLE[nCantLocales] = cTituloCorregido;
                                LOCAL_LINK[nCantLocales] = cLink;

                                if ( cImagen.isEmpty() || cImagen.contains("http") == false )
                                {
                                    LOCAL_IMAGEN[nCantLocales]  = "file:///android_asset/vaciohttp.png";

                                }
                                else
                                {
                                    LOCAL_IMAGEN[nCantLocales]  =  cImagen;
                                }


                                LOCAL_DESCRIPCION[nCantLocales]  = cDescripcionCorregida;

                                LOCAL_FECHA_CARGA[nCantLocales] = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());

                                nCantLocales=nCantLocales + 1;

                                nCantYaCargados = nCantYaCargados + 1;

                            }

                        }






                        if ( ! PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("cargueprimera", false)) {

                            if (lists.K_PAIS.equals("BR")) {
                                cTituloCargando = "Un Momento..."
                                        + "\n"  + "Estamos configurando as fontes de not\u00edcias... ";
                            }
                            else
                            {
                                cTituloCargando = "Un Momento..."
                                        + "\n" + "Estamos configurando los diarios y revistas. "
                                        + "\n"  + "Este proceso puede llevar algunos segundos... ";
                            }


                        }


                            } catch (Exception eCola) {



                            }
            }



                // ProgressDialog belongs to the UI thread, so its message is updated through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String cInteres = DameNombreInteres(nInteresPrimeraCarga);
                        String cFuente = DameNombreFuente(nFuentePrimeraCarga);
                        String letrasFuente= cInteres + " de " + cFuente;

                               Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/sam.ttf");
                               String cMensaje = "" + cTituloCargando;


                               SpannableString spanMensaje = new SpannableString(cMensaje);

                               spanMensaje.setSpan(font2, 0, cMensaje.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



                        try {

                            progress.setMessage(spanMensaje);

                            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progress.setIndeterminate(true);

                        } catch (Exception e) {
                            int a = 0;
                        }





                    }
                });




                boolean k_cargo_primera_ya = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("cargueprimera", false);


                // Only the first unfiltered load writes the file directly and sets cargueprimera,
                // which moves later starts to the cached path in onCreate.
                if ( modo == 0 && nInteresFiltrado == 0 && k_cargo_primera_ya == false ) {
                    GuardoNoticiasLocal();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("cargueprimera", true).commit();
                }


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the first load the tab hop makes tab 0 go through selection again;
                        // after a refresh the spinner stops and GuardoNoticiasLocalUpdate merges
                        // the rows on the UI thread, ending with the same hop.
                        if ( modo == 0 && nInteresFiltrado == 0 ) {

                            try {
                                progress.dismiss();
                            } catch ( Exception e) {

                            }



                            lists.tabHost.setCurrentTab(1);
                            lists.tabHost.setCurrentTab(0);

                        }
                        else
                        {

                            try {
                                progress.dismiss();
                            } catch ( Exception e) {

                            }

                            try {
                                swipeContainer.setRefreshing(false);
                            } catch (Exception e) {
                                int a = 0;
                            }



                            GuardoNoticiasLocalUpdate();

                        }



                    }
                });






            }

            // existe starts true and is never reassigned, so the result is true whatever the
            // keyword loop finds.
            public boolean EstaSelecciondaByString(String cTitulo, int nInteres, int modo) {


                boolean existe = true;

                String cEstaSelecciona =  InteresSeleccionada(nInteres,modo);

                if (cEstaSelecciona.equals("S")) {

                    for (int i = 0; i < nCantInteresesString; i++) {

                         if (INTSTRINGnId[i] == nInteres ) {

                             containsIgnoreCase(cTitulo, INTSTRINGstring[i]);
                         }
                    }

                }



                return existe;

            }
            // Same test as the static containsIgnoreCase; calls made inside the thread resolve to
            // this copy.
            public boolean containsIgnoreCase(String str, String searchStr)     {
                if(str == null || searchStr == null) return false;

                final int length = searchStr.length();
                if (length == 0)
                    return true;

                for (int i = str.length() - length; i >= 0; i--) {
                    if (str.regionMatches(true, i, searchStr, 0, length))
                        return true;
                }
                return false;
            }
            public String Acentos2 (String cTexto) {
                cTexto = cTexto.replace("\\u00e1","\u00e1");
                cTexto = cTexto.replace("\\u00e9","\u00e9");
                cTexto = cTexto.replace("\\u00ed","\u00ed");
                cTexto = cTexto.replace("\\u00f3","\u00f3");
                cTexto = cTexto.replace("\\u00fa","\u00fa");
                cTexto = cTexto.replace("\\u00c1","\u00c1");
                cTexto = cTexto.replace("\\u00c9","\u00c9");
                cTexto = cTexto.replace("\\u00cd","\u00cd");
                cTexto = cTexto.replace("\\u00d3","\u00d3");
                cTexto = cTexto.replace("\\u00da","\u00da");
                cTexto = cTexto.replace("\\u00f1","\u00f1");
                cTexto = cTexto.replace("\\u00d1","\u00d1");
                return cTexto;
            }
            // Applies a fixed table of replacements top to bottom, each on the result of the one
            // before, and removes &quot;. Because of that order, a pattern placed above a longer
            // pattern that begins with it consumes the longer one's start first.
            public String CorregirAcentos (String cTexto) {


                cTexto = cTexto.replace("\u00c3\u00a1","\u00e1");
                cTexto = cTexto.replace("\u00c3\u00a4","\u00e4");
                cTexto = cTexto.replace("\u00c3\u00a9","\u00e9");
                cTexto = cTexto.replace("\u00ed\u00a9","\u00e9");
                cTexto = cTexto.replace("\u00c3\u00b3","\u00f3");

                cTexto = cTexto.replace("\u00ed\u00ba","\u00fa");
                cTexto = cTexto.replace("\u00c3\u00ba","\u00fa");
                cTexto = cTexto.replace("\u00c3\u00b1","\u00f1");
                cTexto = cTexto.replace("\u00ed\u2018","\u00d1");
                cTexto = cTexto.replace("\u00c3","\u00ed");
                cTexto = cTexto.replace("\u00e2\u20ac\u201c","\u2013");
                cTexto = cTexto.replace("\u00e2\u20ac\u2122","\\");
                cTexto = cTexto.replace("\u00e2\u20ac\u00a6","...");
                cTexto = cTexto.replace("\u00e2\u20ac\u201c","-");
                cTexto = cTexto.replace("\u00e2\u20ac\u0153","");
                cTexto = cTexto.replace("\u00e2\u20ac","");
                cTexto = cTexto.replace("\u00e2\u20ac\u02dc","\\");
                cTexto = cTexto.replace("\u00e2\u20ac\u00a2","-");
                cTexto = cTexto.replace("\u00e2\u20ac\u00a1","c");
                cTexto = cTexto.replace("\u00c2","");
                cTexto = cTexto.replace("\u00ed\u00a0","\u00e0");
                cTexto = cTexto.replace("\u00ed\u00a8","\u00e8");
                cTexto = cTexto.replace("\u00ed\u02c6","\u00c8");
                cTexto = cTexto.replace("\u00e2\u201a\u00ac","\u20ac");
                cTexto = cTexto.replace("e\u00cc\u20ac","\u00e8");
                cTexto = cTexto.replace("\u00ed\u00b2","\u00f2");
                cTexto = cTexto.replace("\u00ed\u00b9","\u00f9");
                cTexto = cTexto.replace("&quot;","");

                return cTexto;

            }


            // Fetches and parses a page with a one-second timeout. A timeout is also an
            // IOException, so it lands in the catch and null is returned, as for any other I/O
            // failure.
            public Document DameDocXHtml(String u) throws SocketTimeoutException {

                Document doc = null;
                try {
                    doc = Jsoup.connect(u).timeout(1000).get();

                } catch (IOException e) {

                }

                return doc;


            }


            // Parses XML text into a DOM document, or returns null when parsing fails. Text
            // containing one fixed host name is parsed from its UTF-8 bytes instead of the
            // character stream.
            public org.w3c.dom.Document getDomElement(String xml){
                org.w3c.dom.Document doc = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // reject DOCTYPE declarations so no external entities are resolved
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {

                }
                try {

                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(xml));

                    if ( xml.contains("lanacion.com.ar")) {
                        DocumentBuilder db2 = dbf.newDocumentBuilder();
                        byte[] buf = Charset.forName("UTF-8").encode(xml).array();
                        ByteArrayInputStream in = new ByteArrayInputStream(buf);

                        doc = db2.parse(in);
                    }
                    else
                    {
                        doc = db.parse(is);
                    }


                } catch (ParserConfigurationException e) {
                    Log.e("Error: ", e.getMessage());
                    return null;
                } catch (SAXException e) {
                    Log.e("Error: ", e.getMessage());
                    return null;
                } catch (IOException e) {
                    Log.e("Error: ", e.getMessage());
                    return null;
                }
                // return DOM
                return doc;
            }

            // Value of the first element named str under item, through getElementValue; an empty
            // string when there is none.
            public String getValue(Element item, String str) {
                NodeList n = item.getElementsByTagName(str);
                return getElementValue(n.item(0));
            }

            // Returns the first text or CDATA child's value: for <a>b<i>c</i>d</a> that is "b",
            // for a CDATA-only title its content, and "" for a null or childless node.
            public final String getElementValue( Node elem ) {
                Node child;

                String k_valor = "";

                if( elem != null  && elem.hasChildNodes() ){

                    for( child = elem.getFirstChild(); child != null; child = child.getNextSibling() ){
                        if( child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE ){

                            return child.getNodeValue();
                        }

                    }


                }
                return k_valor;
            }

            // Returns false for every input, so no row is rejected as similar.
            public boolean haySimilarV2(String cCadena, String[] cCadenaArray, int nCadenas) {


                return false;

            }


            // Compares cCadena with the first nCantYaCargados stored strings by similarity and
            // sets the flag when a score passes the threshold; an exception, such as a null entry,
            // ends the scan and returns the flag as it stands.
            public boolean haySimilar(String cCadena, String[] yaCargados, int nCantYaCargados ) {

                boolean haySimmilar = false;

                try {

                    for (int i=0; i < nCantYaCargados; i++) {



                        double sPorcentajeSimilitud = similarity(cCadena, yaCargados[i]);


                        if (sPorcentajeSimilitud > 2.90  ) {
                            haySimmilar = true;

                        }
                    }
                } catch (Exception e) {



                }


                return haySimmilar;
            }



            // Fraction of the longer string left after the edit distance: "kitten" and "sitting"
            // are 3 edits apart, so (7 - 3) / 7 is about 0.571. Two empty strings give 1.0.
            public  double similarity(String s1, String s2) {
                String longer = s1, shorter = s2;
                if (s1.length() < s2.length()) {
                    longer = s2; shorter = s1;
                }
                int longerLength = longer.length();
                if (longerLength == 0) { return 1.0; /* both strings are zero length */ }
                return (longerLength - editDistance(longer, shorter)) / (double) longerLength;
            }

            // Levenshtein distance on lowercased strings with a single row of costs: costs[j]
            // still holds the previous row, lastValue the cell just computed in this row, and a
            // mismatch takes the smallest of diagonal, left and above plus one, while a match
            // keeps the diagonal.
            public  int editDistance(String s1, String s2) {
                s1 = s1.toLowerCase();
                s2 = s2.toLowerCase();

                int[] costs = new int[s2.length() + 1];
                for (int i = 0; i <= s1.length(); i++) {
                    int lastValue = i;
                    for (int j = 0; j <= s2.length(); j++) {
                        if (i == 0)
                            costs[j] = j;
                        else {
                            if (j > 0) {
                                int newValue = costs[j - 1];
                                if (s1.charAt(i - 1) != s2.charAt(j - 1))
                                    newValue = Math.min(Math.min(newValue, lastValue),
                                            costs[j]) + 1;
                                costs[j - 1] = lastValue;
                                lastValue = newValue;
                            }
                        }
                    }
                    if (i > 0)
                        costs[s2.length()] = lastValue;
                }
                return costs[s2.length()];
            }


            // Same load as the activity's CargoFuentes, also building cTiraFuentes from selected
            // ids: ids 1 "S", 2 "N", 3 "S" give "1,3". With no selected source the trailing-comma
            // trim calls substring(0, -1), which throws, and the catch skips the rest, leaving
            // nCantFuentes at the header value.
            public void CargoFuentes() {


                cTiraFuentes = "";

                String sFile = "fuentes.txt";
                File myDirectory = new File(getFilesDir().getParent() + "/files/", sFile );

                try {
                    FileReader fr = new FileReader(myDirectory);
                    BufferedReader input = new BufferedReader(fr);

                    String theLine = input.readLine();
                    nCantFuentes  = Integer.valueOf(theLine);

                    if ( nCantFuentes == 17) {
                        nCantFuentes = nCantFuentes+2;
                    }

                    FUEnId = new int[nCantFuentes];
                    FUEcNombre = new String[nCantFuentes];
                    FUEcLatLong = new String[nCantFuentes];
                    FUEcSeleccionada = new String[nCantFuentes];


                    theLine = input.readLine();
                    String[] sFuentes = theLine.split(";");
                    FUEnId[0] = Integer.valueOf(sFuentes[0]);
                    FUEcNombre[0] = sFuentes[1];
                    FUEcLatLong[0] =  sFuentes[2];
                    FUEcSeleccionada[0] = sFuentes[3];


                    if ( FUEcSeleccionada[0].equals("S") == true) {
                        cTiraFuentes = cTiraFuentes + FUEnId[0] + ",";
                    }

                    int nCantFila = 1;

                    while (( theLine = input.readLine())!=null) {

                        sFuentes = theLine.split(";");
                        FUEnId[nCantFila] = Integer.valueOf(sFuentes[0]);
                        FUEcNombre[nCantFila] = sFuentes[1];
                        FUEcLatLong[nCantFila] =  sFuentes[2];
                        FUEcSeleccionada[nCantFila] = sFuentes[3];

                        if ( FUEcSeleccionada[nCantFila].equals("S") == true) {
                            cTiraFuentes = cTiraFuentes + FUEnId[nCantFila] + ",";
                        }

                        nCantFila = nCantFila + 1;
                    }

                    cTiraFuentes = cTiraFuentes.substring(0,cTiraFuentes.length()-1);

                    nCantFuentes = nCantFila;

                    if ( nCantFuentes == 17)
                    {
                        FUEnId[nCantFila] = 18;
                        FUEcNombre[nCantFila]= "Xataka";
                        FUEcLatLong[nCantFila] = "0,0";
                        FUEcSeleccionada[nCantFila] = "S";

                        // For a 17-row file whose selected ids are 1 and 3, the text becomes
                        // "1,3,18,19," and the trim below gives "1,3,18,19".
                        cTiraFuentes = cTiraFuentes + "," + FUEnId[nCantFila] + ",";

                        nCantFuentes = nCantFuentes + 1;

                        FUEnId[nCantFila + 1] = 19;
                        FUEcNombre[nCantFila + 1]= "Ole";
                        FUEcLatLong[nCantFila + 1] = "0,0";
                        FUEcSeleccionada[nCantFila + 1] = "S";

                        cTiraFuentes = cTiraFuentes +  FUEnId[nCantFila + 1] + ",";

                        nCantFuentes = nCantFuentes + 1;


                        cTiraFuentes = cTiraFuentes.substring(0,cTiraFuentes.length()-1);

                    }

                    input.close();

                } catch (Exception e) {


                }

            }




            // Like CargoFuentes, plus the source rows carried in lists.K_SERVER_TIRA_FUENTES. The
            // arrays are sized from the file's header count, so the server rows fit only when that
            // count leaves room for them; an overflow ends the load in the catch.
            public void CargoFuentesServer() {


                cTiraFuentes = "";

                String sFile = "fuentes.txt";
                File myDirectory = new File(getFilesDir().getParent() + "/files/", sFile );

                try {
                    FileReader fr = new FileReader(myDirectory);
                    BufferedReader input = new BufferedReader(fr);

                    String theLine = input.readLine();
                    nCantFuentes  = Integer.valueOf(theLine);

                    String[] sFuentesServer = new String[999];
                    try {
                        sFuentesServer = lists.K_SERVER_TIRA_FUENTES.split("~");
                    }
                    catch (Exception e)
                    {

                    }

                    if ( nCantFuentes == 17) {
                        nCantFuentes = nCantFuentes+2;
                    }

                    FUEnId = new int[nCantFuentes];
                    FUEcNombre = new String[nCantFuentes];
                    FUEcLatLong = new String[nCantFuentes];
                    FUEcSeleccionada = new String[nCantFuentes];


                    theLine = input.readLine();
                    String[] sFuentes = theLine.split(";");
                    FUEnId[0] = Integer.valueOf(sFuentes[0]);
                    FUEcNombre[0] = sFuentes[1];
                    FUEcLatLong[0] =  sFuentes[2];
                    FUEcSeleccionada[0] = sFuentes[3];


                    if ( FUEcSeleccionada[0].equals("S") == true) {
                        cTiraFuentes = cTiraFuentes + FUEnId[0] + ",";
                    }

                    int nCantFila = 1;



                    while (( theLine = input.readLine())!=null) {

                        sFuentes = theLine.split(";");
                        FUEnId[nCantFila] = Integer.valueOf(sFuentes[0]);
                        FUEcNombre[nCantFila] = sFuentes[1];
                        FUEcLatLong[nCantFila] =  sFuentes[2];
                        FUEcSeleccionada[nCantFila] = sFuentes[3];

                        if ( FUEcSeleccionada[nCantFila].equals("S") == true) {
                            cTiraFuentes = cTiraFuentes + FUEnId[nCantFila] + ",";
                        }

                        nCantFila = nCantFila + 1;
                    }

                    // Server source rows start at element 1 and continue after the file's rows in
                    // the same arrays.
                    String[] sTiraServer = lists.K_SERVER_TIRA_FUENTES.split("~");


                    for ( int h =1; h < sTiraServer.length; h++)
                    {
                        sFuentes = sTiraServer[h].split(";");
                        FUEnId[nCantFila] = Integer.valueOf(sFuentes[0]);
                        FUEcNombre[nCantFila] = sFuentes[1];
                        FUEcLatLong[nCantFila] =  sFuentes[2];
                        FUEcSeleccionada[nCantFila] = sFuentes[3];

                        if ( FUEcSeleccionada[nCantFila].equals("S") == true) {
                            cTiraFuentes = cTiraFuentes + FUEnId[nCantFila] + ",";
                        }
                        nCantFila = nCantFila + 1;
                    }
                    cTiraFuentes = cTiraFuentes.substring(0,cTiraFuentes.length()-1);

                    nCantFuentes = nCantFila;

                    if ( nCantFuentes == 17)
                    {
                        FUEnId[nCantFila] = 18;
                        FUEcNombre[nCantFila]= "Xataka";
                        FUEcLatLong[nCantFila] = "0,0";
                        FUEcSeleccionada[nCantFila] = "S";

                        cTiraFuentes = cTiraFuentes + "," + FUEnId[nCantFila] + ",";

                        nCantFuentes = nCantFuentes + 1;

                        FUEnId[nCantFila + 1] = 19;
                        FUEcNombre[nCantFila + 1]= "Ole";
                        FUEcLatLong[nCantFila + 1] = "0,0";
                        FUEcSeleccionada[nCantFila + 1] = "S";

                        cTiraFuentes = cTiraFuentes +  FUEnId[nCantFila + 1] + ",";

                        nCantFuentes = nCantFuentes + 1;


                        cTiraFuentes = cTiraFuentes.substring(0,cTiraFuentes.length()-1);

                    }

                    input.close();

                } catch (Exception e) {


                }

            }


            // Thread copies of the fixed interest loaders; they run on the worker and replace
            // arrays that the UI thread also reads.
            public void CargoIntereses()
            {


            nCantIntereses  = 4;

            INTnId = new int[nCantIntereses];
            INTcNombre = new String[nCantIntereses];
            INTcSeleccionada= new String[nCantIntereses];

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

            public void CargoIntereses_br ()
            {


                nCantIntereses  = 4;

                INTnId = new int[nCantIntereses];
                INTcNombre = new String[nCantIntereses];
                INTcSeleccionada= new String[nCantIntereses];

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

            // Thread copy of the file-based loader without the "+" handling and without writing
            // the file back.
            public void CargoIntereses_old()
            {

            String sFile = "intereses.txt";
            File myDirectory = new File(getFilesDir().getParent() + "/files/", sFile );

            try {
                FileReader fr = new FileReader(myDirectory);
                BufferedReader input = new BufferedReader(fr);

                String theLine = input.readLine();
                nCantIntereses  = Integer.valueOf(theLine);

                if ( nCantIntereses == 4) {
                    nCantIntereses = nCantIntereses+1;
                }

                INTnId = new int[nCantIntereses];
                INTcNombre = new String[nCantIntereses];
                INTcSeleccionada= new String[nCantIntereses];

                theLine = input.readLine();
                String[] sIntereses = theLine.split(";");
                INTnId[0] = Integer.valueOf(sIntereses[0]);
                INTcNombre[0] = sIntereses[1];
                INTcSeleccionada[0] =  sIntereses[2];


                int nCantFila = 1;

                while (( theLine = input.readLine())!=null) {

                    sIntereses = theLine.split(";");
                    INTnId[nCantFila] = Integer.valueOf(sIntereses[0]);
                    INTcNombre[nCantFila] = sIntereses[1];
                    INTcSeleccionada[nCantFila] =  sIntereses[2];

                    nCantFila = nCantFila + 1;
                }

                nCantIntereses = nCantFila;

                if ( nCantIntereses == 4)
                {
                    INTnId[4] = 5;
                    INTcNombre[4]= "Deportes";
                    INTcSeleccionada[4] = "S";
                    nCantIntereses = nCantIntereses + 1;
                }

                input.close();

                INTcNombre[3] = "Tecno";

            } catch (Exception e) {

            }

            }

            // Loads keyword rows "id;text" from interesesstring.txt into 99 slots. A missing file
            // or more than 99 rows ends in the catch, and nCantInteresesString then stays 0
            // because it is assigned only after the loop.
            public void CargoInteresesString() {

                AssetManager am = getAssets();


                INTSTRINGnId = new int[99];
                INTSTRINGstring = new String[99];

                String sFile = "interesesstring.txt";
                File myDirectory = new File(getFilesDir().getParent() + "/files/", sFile );

                nCantInteresesString  = 0;

                try {
                    FileReader fr = new FileReader(myDirectory);
                    BufferedReader input = new BufferedReader(fr);

                    String theLine = input.readLine();

                    int nCantFila = 0;


                    String[] vCampos = theLine.split(";");


                    INTSTRINGnId[0] = Integer.valueOf(vCampos[0]);
                    INTSTRINGstring[0] = vCampos[1];


                    nCantFila = 1;

                    while (( theLine = input.readLine())!=null) {
                        vCampos = theLine.split(";");

                        INTSTRINGnId[nCantFila] = Integer.valueOf(vCampos[0]);
                        INTSTRINGstring[nCantFila] = vCampos[1];

                        nCantFila = nCantFila + 1;

                    }

                    nCantInteresesString = nCantFila;

                    input.close();

                } catch (Exception e) {


                }

            }

            // FUNCIONES

            public String DameNombreFuente(int nID)
            {
                // Looks the name up like the activity's version, then fixed ids override the
                // file's names, with more of them outside the BR build; later assignments win, so
                // a fixed name replaces the one from the file.
                String cNombre = "";

                for ( int i =0; i < nCantFuentes; i++)
                {
                    if ( FUEnId[i] == nID) cNombre = FUEcNombre[i];
                }

                if ( nID == 1000) cNombre = "trendy";
                if ( nID == 1001) cNombre = "Google News";

                if ( nID == 20) cNombre = "Twitter";
                if ( nID == 19) cNombre = "Ole";
                if ( nID == 21) cNombre = "Perfil";
                if ( nID == 22) cNombre = "Telam";
                if ( nID == 19) cNombre = "Ole";


                if (!lists.K_PAIS.equals("BR")) {

                    if (nID == 23) cNombre = "Buzzfeed Tech";
                    if (nID == 24) cNombre = "TecnoPunta";
                    if (nID == 25) cNombre = "Android4All";
                    if (nID == 26) cNombre = "Applesfera";
                    if (nID == 27) cNombre = "Hipertextual";
                    if (nID == 28) cNombre = "Mouse";
                    if (nID == 29) cNombre = "Gizmodo";
                    if (nID == 30) cNombre = "Engadget";
                    if (nID == 31) cNombre = "PcWorld";
                    if (nID == 32) cNombre = "PcMagazine";
                    if (nID == 33) cNombre = "Actualidad Gadget";
                    if (nID == 34) cNombre = "CNet";
                    if (nID == 35) cNombre = "Codigo Geek";

                    if (nID == 36) cNombre = "My Leitmotiv";
                    if (nID == 37) cNombre = "MCdM";
                    if (nID == 38) cNombre = "Decofilia";
                    if (nID == 39) cNombre = "El Jardin";
                    if (nID == 40) cNombre = "Dintelo";
                    if (nID == 41) cNombre = "Hola Decoraci\u00f3n";
                    if (nID == 42) cNombre = "Boho Chic Style";
                    if (nID == 43) cNombre = "Decor & Me";
                    if (nID == 44) cNombre = "Decoraci\u00f3n y Mobiliario";
                    if (nID == 45) cNombre = "Mil Ideas";
                    if (nID == 46) cNombre = "Casa Original";
                    if (nID == 47) cNombre = "Casas Molonas";
                    if (nID == 48) cNombre = "Decora tu alma";
                    if (nID == 49) cNombre = "Boho Deco Chic";
                    if (nID == 50) cNombre = "Facil\u00edsimo";
                    if (nID == 51) cNombre = "Conexion Moda";
                    if (nID == 52) cNombre = "Fashion Network";
                    if (nID == 53) cNombre = "Moda Punta";
                    if (nID == 54) cNombre = "Esther Palma";
                    if (nID == 56) cNombre = "De Moda y Belleza";
                    if (nID == 57) cNombre = "Clara";
                    if (nID == 59) cNombre = "As.com";

                }

                return cNombre;


            }

            // Thread version of the interest name lookup, with its own fixed names for ids 1000,
            // 1001 and 1015 and two phrases stripped from every result.
            public String DameNombreInteres(int nID)
            {
                String cNombre = "";

                for ( int i =0; i < nCantIntereses; i++)
                {
                    if ( INTnId[i] == nID) cNombre = INTcNombre[i].replace("\u00A0 \u00A0 ","");
                }

                if ( nID == 1001) cNombre = "Chile";
                if ( nID == 1015) cNombre = "Deportes";
                if ( nID == 1000) cNombre = "Ultimas Noticias";


                    cNombre = cNombre.replace("Moda y Belleza","");
                    cNombre = cNombre.replace("Entre Mujeres","");


                return cNombre;


            }

            // Shortens a date text: four English month abbreviations are translated; a comma date
            // returns characters 1 to 20 after the first comma, or 1 to 11 when the text contains
            // "0000"; an ISO "yyyy-MM-ddT..." text is rearranged to dd/MM/yyyy. On any exception
            // the text is returned as translated so far.
            public String DameFecha(String KFecha){


                KFecha = KFecha.replace("Jan","Ene");
                KFecha = KFecha.replace("Apr","Abr");
                KFecha = KFecha.replace("Aug","Ago");
                KFecha = KFecha.replace("Dec","Dic");

                try {
                    if ( KFecha.length() > 2) {
                        String[]cFechamequeda = null;
                        String cFechaCorta = null;
                        try {
                            cFechamequeda = KFecha.split(",");
                            cFechaCorta = cFechamequeda[1].substring(1, 21);
                        } catch ( Exception e11) {
                            cFechaCorta = null;
                        }

                        if ( cFechaCorta != null) {
                            if ( KFecha.contains("0000")) {
                                return cFechamequeda[1].substring(1, 12);
                            }
                            return cFechaCorta;
                        }

                        KFecha = KFecha.split("T")[0].substring(0, 10);
                        KFecha = KFecha.substring(8, 10) + "/" + KFecha.substring(5, 7) + "/" + KFecha.substring(0, 4);
                    }
                } catch ( Exception e ) {

                }

                return KFecha;


            }

            // Thread version of DameFechaV2 with the same rewrite and day/month result. It also
            // returns an empty string for one fixed source name, and for a source name containing
            // another fixed text it builds day/month from the original text: characters 0-2, then
            // the month name at 3-6 turned into digits.
            public String DameFechaV2(String cNombreFuente, String cPubDate ){

                String cFechaOriginal = cPubDate;
                String cFechaSalida;

                Log.d("mifecha ","mifecha viene " + cPubDate );

                Date date = Calendar.getInstance().getTime();

                if (cNombreFuente.length() < 10 && !cNombreFuente.equals("Twitter")) {
                    String day;
                    String mon;
                    if (cPubDate.contains("T") || cPubDate.contains(","))
                    {
                        day = "01";
                        mon  = "01";
                    }
                    else
                    {
                        String anio = cPubDate.substring(0,4);
                        mon = cPubDate.substring(5,7);
                        day =  cPubDate.substring(8,10);
                        String hora =  cPubDate.substring(11,16);
                        cPubDate = anio + "-" + mon + "-" + day + " " + hora + ":00";
                    }
                    if (cPubDate.contains("T") && !cPubDate.contains("GMT") && cPubDate.contains("Z"))
                    {
                        String anio = cPubDate.substring(0,4);
                        mon = cPubDate.substring(5,7);
                        day =  cPubDate.substring(8,10);
                        String hora =  cPubDate.substring(11,16);
                        cPubDate = anio + "-" + mon + "-" + day + " " + hora + ":00";
                    }
                    if (cPubDate.contains("T") && !cPubDate.contains("GMT") && !cPubDate.contains("Z"))
                    {
                        String anio = cPubDate.substring(0,4);
                        mon = cPubDate.substring(5,7);
                        day =  cPubDate.substring(8,10);
                        String hora =  cPubDate.substring(11,16);
                        cPubDate = anio + "-" + mon + "-" + day + " " + hora + ":00";
                    }
                    if (cPubDate.contains(",") && cPubDate.contains("GMT"))
                    {
                        String anio = cPubDate.substring(12,14);
                        mon = cPubDate.replace("Jan","01");
                        mon = mon.replace("Feb","02");
                        mon = mon.replace("Mar","03");
                        mon = mon.replace("Apr","04");
                        mon = mon.replace("May","05");
                        mon = mon.replace("Jun","06");
                        mon = mon.replace("Jul","07");
                        mon = mon.replace("Aug","08");
                        mon = mon.replace("Set","09");
                        mon = mon.replace("Sep","09");
                        mon = mon.replace("Oct","10");
                        mon = mon.replace("Nov","11");
                        mon = mon.replace("Dec","12");
                        mon = mon.substring(8,10);
                        day =  cPubDate.substring(5,7);

                        String hora3 = Integer.valueOf(cPubDate.substring(17,19)) >= 3 ? Integer.toString(  Integer.valueOf(cPubDate.substring(17,19)) -2 )   + cPubDate.substring(19,22) : "00" +  cPubDate.substring(19,22);

                        cPubDate = anio + "-" + mon + "-" + day + " " + hora3 + ":00";
                    }
                    if (cPubDate.contains(",") && !cPubDate.contains("GMT") && cPubDate.length()>26)
                    {
                        String anio = cPubDate.substring(12,16);
                        mon = cPubDate.replace("Jan","01");
                        mon = mon.replace("Feb","02");
                        mon = mon.replace("Mar","03");
                        mon = mon.replace("Apr","04");
                        mon = mon.replace("May","05");
                        mon = mon.replace("Jun","06");
                        mon = mon.replace("Jul","07");
                        mon = mon.replace("Aug","08");
                        mon = mon.replace("Set","09");
                        mon = mon.replace("Sep","09");
                        mon = mon.replace("Oct","10");
                        mon = mon.replace("Nov","11");
                        mon = mon.replace("Dec","12");
                        mon = mon.substring(8,10);
                        day =  cPubDate.substring(5,7);
                        String hora =  cPubDate.substring(17,22);

                        String hora3 = cPubDate.contains("+0000")? Integer.valueOf(cPubDate.substring(17,19)) >= 3 ? Integer.toString(  Integer.valueOf(cPubDate.substring(17,19)) -3 )   + cPubDate.substring(19,22) : "00" +  cPubDate.substring(19,22) : hora;

                        cPubDate = anio + "-" + mon + "-" + day + " " + hora3 + ":00";
                    }
                    if (cPubDate.contains(",") && !cPubDate.contains("GMT") && cPubDate.length()<26)
                    {
                        String anio = cPubDate.substring(12,16);
                        mon = cPubDate.replace("Jan","01");
                        mon = mon.replace("Feb","02");
                        mon = mon.replace("Mar","03");
                        mon = mon.replace("Apr","04");
                        mon = mon.replace("May","05");
                        mon = mon.replace("Jun","06");
                        mon = mon.replace("Jul","07");
                        mon = mon.replace("Aug","08");
                        mon = mon.replace("Set","09");
                        mon = mon.replace("Sep","09");
                        mon = mon.replace("Oct","10");
                        mon = mon.replace("Nov","11");
                        mon = mon.replace("Dec","12");
                        mon = mon.substring(8,10);
                        day =  cPubDate.substring(5,7);
                        String hora =  cPubDate.substring(17,22);

                        cPubDate = anio + "-" + mon + "-" + day + " " + hora + ":00";
                    }
                    SimpleDateFormat sdfInput = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

                    Date inDate = null;
                    try
                    {
                        inDate = sdfInput.parse(cPubDate );
                    }
                    catch (Exception eCola)
                    {

                    }

                    Log.d("mifecha ","mifecha converti " + inDate );
                    Log.d("mifecha ","mifecha ahora " + date );

                    try {
                        // Minutes since publication, then hours and days by integer division.
                        long diffMinutes = (date.getTime() - inDate.getTime()) / 1000 / 60;
                        long diffHours = diffMinutes / 60;
                        long diffDays = diffHours / 24;

                        String cHace;
                        if (diffDays > 0 && diffDays < 30 ) {
                            cHace = diffDays + "d";
                        }
                        else
                        if (diffHours > 0 && diffHours < 24) {
                            cHace = diffHours + "h";
                        }
                        else
                        if (diffMinutes > 0 && diffMinutes < 60) {
                            cHace = diffMinutes + "m";
                        }
                    }
                    catch (Exception eCola)
                    {

                    }

                    cFechaSalida = day + "/" + mon;

                    Log.d("mifecha ","mifecha salida " + cFechaSalida );

                    if (cNombreFuente.contains("Soy Chile")) {
                        cFechaSalida = cFechaOriginal.substring(0,2) + "/" + cFechaOriginal.substring(3,6).replace("Jan","01").replace("Feb","02")
                                .replace("Mar","03").replace("Apr","04").replace("May","05").replace("Jun","06")
                                .replace("Jul","07").replace("Aug","08").replace("Set","09").replace("Sep","09")
                                .replace("Oct","10").replace("Nov","11").replace("Dec","12");
                    }
                }
                else {
                    cFechaSalida = "";
                }

                return cFechaSalida;

            }

            // Builds the feed list from rsss.txt rows "id;url;source;interest;text", then from
            // each element of lists.K_SERVER_TIRA_RSS, keeping rows whose source and interest both
            // test "S" for this modo. nCantRSS is assigned only when everything succeeds; a
            // missing file, a malformed row or more than 999 kept rows leave the previous value.
            public void CargoListaDeRSSsServer(final int modo) {



                RSSnId = new int[999];
                RSScUrl = new String[999];
                RSSnFUEnId = new int[999];
                RSSnINTnId = new int[999];
                RSSnINTByString = new String[999];

                AssetManager am = getAssets();

                String sFile = "rsss.txt";
                File myDirectory = new File(getFilesDir().getParent() + "/files/", sFile );

                try {
                    FileReader fr = new FileReader(myDirectory);
                    BufferedReader input = new BufferedReader(fr);

                    String theLine = input.readLine();

                    int nCantFila = 0;


                    String[] vCampos = theLine.split(";");

                    int nFuenteRSS = Integer.valueOf(vCampos[2]);
                    int nInteresRSS = Integer.valueOf(vCampos[3]);
                    String cInteresRSS = vCampos[4];

                    if (FuenteSeleccionada(nFuenteRSS,modo).equals("S") && InteresSeleccionada(nInteresRSS,modo).equals("S")) {

                        RSSnId[0] = Integer.valueOf(vCampos[0]);
                        RSScUrl[0] = vCampos[1];
                        RSSnFUEnId[0] = nFuenteRSS;
                        RSSnINTnId[0] = nInteresRSS;
                        RSSnINTByString[0] = vCampos[4];

                        nCantFila = nCantFila + 1;

                    }

                    while (( theLine = input.readLine())!=null) {

                        vCampos = theLine.split(";");

                        nFuenteRSS = Integer.valueOf(vCampos[2]);
                        nInteresRSS = Integer.valueOf(vCampos[3]);
                        cInteresRSS = vCampos[4];



                        if (FuenteSeleccionada(nFuenteRSS,modo).equals("S") && InteresSeleccionada(nInteresRSS,modo).equals("S")) {

                            RSSnId[nCantFila] = Integer.valueOf(vCampos[0]);
                            RSScUrl[nCantFila] = vCampos[1];
                            RSSnFUEnId[nCantFila] = nFuenteRSS;
                            RSSnINTnId[nCantFila] = nInteresRSS;
                            RSSnINTByString[nCantFila] = vCampos[4];

                            nCantFila = nCantFila + 1;
                        }


                    }

                    // Server feed rows are taken from element 0 on, unlike the server source list,
                    // and pass through the same selection test.
                    String[] sTiraRss = lists.K_SERVER_TIRA_RSS.split("~");

                    for ( int x =0; x < sTiraRss.length; x++)
                    {

                        String[] vCamposRss = sTiraRss[x].split(";");

                        nFuenteRSS = Integer.valueOf(vCamposRss[2]);
                        nInteresRSS = Integer.valueOf(vCamposRss[3]);
                        cInteresRSS = vCamposRss[4];


                        if (FuenteSeleccionada(nFuenteRSS,modo).equals("S") && InteresSeleccionada(nInteresRSS,modo).equals("S")) {

                            RSSnId[nCantFila] = Integer.valueOf(vCamposRss[0]);
                            RSScUrl[nCantFila] = vCamposRss[1];
                            RSSnFUEnId[nCantFila] = nFuenteRSS;
                            RSSnINTnId[nCantFila] = nInteresRSS;
                            RSSnINTByString[nCantFila] = vCamposRss[4];


                            nCantFila = nCantFila + 1;
                        }


                    }

                    nCantRSS = nCantFila;

                    input.close();

                } catch (Exception e) {


                }

            }

            // Returns "S" or "N" for a source. With modo 0 or an interest filter the source's own
            // flag decides, and an unknown id counts as "S". With modo 1 and no filter a selected
            // source counts only if its latlong is not "0,0" or its id is 1 to 5: id 7 at "0,0"
            // gives "N", id 3 gives "S". modo 2 takes the flag, with unknown ids as "N".
            public String FuenteSeleccionada(int nFuenteRSS, int modo)
            {
                String cSeleccion = "N";

                if (modo == 0 || nInteresFiltrado>0) {

                    cSeleccion = "S";;

                    for (int r=0; r<nCantFuentes; r++) {

                        if ( FUEnId[r] == nFuenteRSS) cSeleccion = FUEcSeleccionada[r];

                    }

                }

                if ( modo == 1 && nInteresFiltrado == 0) {

                    for (int r=0; r<nCantFuentes; r++) {

                        if ( FUEnId[r] == nFuenteRSS && FUEcSeleccionada[r].equals("S") )
                        {
                            if (!FUEcLatLong[r].equals("0,0")) {
                                cSeleccion = "S";
                            }
                            else
                            {
                                if ( FUEnId[r] == 1 || FUEnId[r] == 2 || FUEnId[r] == 3 || FUEnId[r] == 4 || FUEnId[r] == 5) cSeleccion = "S";
                            }
                        }
                    }

                }

                if (modo == 2) {

                    cSeleccion = "N";;

                    for (int r=0; r<nCantFuentes; r++) {

                        if ( FUEnId[r] == nFuenteRSS) cSeleccion = FUEcSeleccionada[r];

                    }

                }

                return cSeleccion;

            }

            // Returns "S" or "N" for an interest. modo 0 uses the interest's flag, with unknown
            // ids as "S"; modo 1 accepts only interest 1; modo 2 accepts ids in
            // INTERERESagregados. A filter above 1 then overrides modo 0 and 1 so only the
            // filtered id passes: with filter 4, interest 4 gives "S" and interest 1 "N". A filter
            // of 1 triggers no override.
            public String InteresSeleccionada(int nInteresRSS, int modo)
            {
                String cSeleccion = "N";

                if (modo == 0) {

                    cSeleccion = "S";;

                    for (int r=0; r<nCantIntereses; r++) {

                        if ( INTnId[r] == nInteresRSS) cSeleccion = INTcSeleccionada[r];

                    }

                }

                if (modo == 1 && nInteresRSS == 1) {
                    cSeleccion = "S";
                }

                if ( modo == 2) {

                    cSeleccion = "N";

                    for (int x=0; x<nCantInteresesAgregados; x++)
                    {
                        if ( INTERERESagregados[x] == nInteresRSS)
                        {
                            cSeleccion = "S";
                        }

                    }

                }

                if ( nInteresFiltrado >1 ) {

                    if ( modo < 2 ) {
                        cSeleccion = "N";

                        if (nInteresRSS == nInteresFiltrado) {
                            cSeleccion = "S";
                        }
                    }
                }

                return cSeleccion;

            }

        };
        thread.start();

    }

    /**
     * Builds the coupon list in adapterNew slot nCantIntereses + 1 from K_REG_CUPON. Rows with
     * fewer than 17 fields throw and are skipped. A row is kept when its category contains the
     * stored category text, case-sensitive, and any of five fields contains the search text
     * ignoring case; empty filters keep every row.
     */
    public void CargoCuponesRepartir() {

        adapterNew[nCantIntereses + 1] = null;

        rssItemListNew = new ArrayList<Object>();

        int nPosicion = 0;

        for (int k = 0; k < nCantRegistrosCupones; k++) {

            // Both filters are read from preferences again for each row.
            String cFiltroCategoria = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("filtrocategoriacupon", "");
            String cFiltroTexto = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("filtroCupones", "");

            try {

                String[] vCampos = K_REG_CUPON[k].split("~");

                CUP_id_cuponstar = vCampos[0];
                CUP_descuento = vCampos[1];
                CUP_codigo_sms = vCampos[2];
                CUP_nombre = vCampos[3];
                CUP_descripcion_breve = vCampos[4];
                CUP_descripcion_micrositio = vCampos[5];
                CUP_descripcion_mobile = vCampos[6];
                CUP_legales = vCampos[7];
                CUP_fecha_vencimiento = vCampos[8];
                CUP_url_foto_thumbnail = vCampos[9];
                CUP_url_foto_principal = vCampos[10];
                CUP_url_foto_apaisada = vCampos[11];
                CUP_cat_id = vCampos[12];
                CUP_emp_id = vCampos[13];
                CUP_cat_nombre = vCampos[14];
                CUP_emp_nombre = vCampos[15];
                CUP_emp_url_logo_thumbnail = vCampos[16];

                String cFiltroMayus = cFiltroTexto.toUpperCase();

                // skip coupons outside the category or without the search text
                if (!CUP_cat_nombre.contains(cFiltroCategoria)
                        || (!CUP_cat_nombre.toUpperCase().contains(cFiltroMayus)
                        && !CUP_emp_nombre.toUpperCase().contains(cFiltroMayus)
                        && !CUP_descripcion_breve.toUpperCase().contains(cFiltroMayus)
                        && !CUP_descripcion_mobile.toUpperCase().contains(cFiltroMayus)
                        && !CUP_nombre.toUpperCase().contains(cFiltroMayus))) {
                    continue;
                }

                CuponesItem item = new CuponesItem(CUP_id_cuponstar, CUP_descuento, CUP_codigo_sms, CUP_nombre,
                        CUP_descripcion_breve, CUP_descripcion_micrositio, CUP_descripcion_mobile, CUP_legales,
                        CUP_fecha_vencimiento, CUP_url_foto_thumbnail, CUP_url_foto_principal, CUP_url_foto_apaisada,
                        CUP_cat_id, CUP_emp_id, CUP_cat_nombre, CUP_emp_nombre, CUP_emp_url_logo_thumbnail, "CH");

                rssItemListNew.add(item);
                nPosicion = nPosicion + 1;

                // Same rule as the news pages: at a configured count a banner goes in at that
                // index and the count moves past it.
                if (Arrays.asList(lists.BANNERS_APositions).contains(Integer.toString(nPosicion))) {

                    if (lists.BANNERS_APositions[0].equals(Integer.toString(nPosicion))) {
                        rssItemListNew.add(nPosicion, lists.miContenedorBannerPos1);
                        Log.d("BBAdsBanner", "BBAdsBanner Admob pase 1");
                    }

                    if (lists.BANNERS_APositions[1].equals(Integer.toString(nPosicion))) {
                        rssItemListNew.add(nPosicion, lists.miContenedorBannerPos2);
                        Log.d("BBAdsBanner", "BBAdsBanner Admob pase 2");
                    }

                    nPosicion = nPosicion + 1;
                }

            } catch (Exception eCola) {

            }
        }

        adapterNew[nCantIntereses + 1] = new CuponesViewAdapter(this, rssItemListNew);

    }

    /**
     * Posts the token, the interest list and the source list to rssdirect_all_tr_v7.php and
     * appends each response line unchanged to K_REG_NOTICIA. Returns false when the request fails
     * or a line cannot be stored, for example past 2999 lines; the remaining lines are still read
     * and fail the same way. An empty response returns true with nothing added.
     */
    public boolean DameNoticiasServer(String cUnInteres)
    {

        if (!cTiraFuentes.isEmpty() && cTiraFuentes.substring(cTiraFuentes.length() - 1).equals(",")) {
            cTiraFuentes = cTiraFuentes.substring(0, cTiraFuentes.length() - 1);
        }

        // The fids sent are this fixed list; the value built by CargoFuentesServer is replaced
        // here.
        cTiraFuentes = "18,21,22,24,25,26,27,28,29,30,31,32,33,34,35,16,11,1,2,3,4,7,8,9,10,13,36,37,38,40,41,42,44,45,47,48,50,14,15,17,6,19,51,52,53,54,56,57,59";

        String K_SERVER = "news-primary.example";

        K_SERVER  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", K_SERVER);

        // Interest 2 is requested together with 3: "2" becomes "2,3".
        if ( cUnInteres.equals("2") == true) {
            cUnInteres = cUnInteres + ",3";
        }

        DefaultHttpClient httpCliente = new DefaultHttpClient();

        HttpPost httppost = new HttpPost("https://www." + K_SERVER + "/rssdirect_all_tr_v7.php");

        HttpParams httpParameters = new BasicHttpParams();

        int timeoutConection = 4000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConection);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        boolean k_pude;

        try {
            List nombreValuePairs = new ArrayList(3);

            nombreValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));
            nombreValuePairs.add(new BasicNameValuePair("iid", cUnInteres));
            nombreValuePairs.add(new BasicNameValuePair("fids", cTiraFuentes));

            httppost.setEntity(new UrlEncodedFormEntity(nombreValuePairs));

            HttpResponse response = httpclient.execute(httppost);

            InputStream is = response.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            k_pude = true;

            String k_lin = "";

            while ((k_lin = reader.readLine()) != null) {

                try {

                    K_REG_NOTICIA[nCantRegistrosNoticias] = k_lin;
                    K_REG_NOTICIA[nCantRegistrosNoticias].split("~");
                    nCantRegistrosNoticias = nCantRegistrosNoticias+1;

                } catch (Exception eCOLA) {

                    k_pude = false;
                }
            }

        } catch (Exception ex) {

            k_pude = false;

        }

        return k_pude;

    }

    /**
     * Same request against the _br endpoint with its own fixed source list; lines starting with
     * either ad-ordering prefix are skipped instead of stored.
     */
    public boolean DameNoticiasServer_br(String cUnInteres)
    {

        if (!cTiraFuentes.isEmpty() && cTiraFuentes.substring(cTiraFuentes.length() - 1).equals(",")) {
            cTiraFuentes = cTiraFuentes.substring(0, cTiraFuentes.length() - 1);
        }

        cTiraFuentes = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51";

        String K_SERVER = "news-secondary.example";

        K_SERVER  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", K_SERVER);

        if ( cUnInteres.equals("2") == true) {
            cUnInteres = cUnInteres + ",3";
        }

        DefaultHttpClient httpCliente = new DefaultHttpClient();

        HttpPost httppost = new HttpPost("https://www." + K_SERVER + "/rssdirect_all_tr_br_v7.php");

        HttpParams httpParameters = new BasicHttpParams();

        int timeoutConection = 4000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConection);

        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        boolean k_pude;

        try {
            List nombreValuePairs = new ArrayList(3);

            nombreValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));

            nombreValuePairs.add(new BasicNameValuePair("iid", cUnInteres));
            nombreValuePairs.add(new BasicNameValuePair("fids", cTiraFuentes));

            httppost.setEntity(new UrlEncodedFormEntity(nombreValuePairs));

            HttpResponse response = httpclient.execute(httppost);

            InputStream is = response.getEntity().getContent();

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            k_pude = true;

            String k_lin = "";


            while ((k_lin = reader.readLine()) != null) {

                try {

                    if ( k_lin.startsWith("ORDEN_ADNETWORKS~")  == true ||  k_lin.startsWith("ORDEN_ADNETWORKS_BANNERS~") == true) {

                    }
                    else {

                        K_REG_NOTICIA[nCantRegistrosNoticias] = k_lin;
                        K_REG_NOTICIA[nCantRegistrosNoticias].split("~");

                        nCantRegistrosNoticias = nCantRegistrosNoticias+1;

                    }
                } catch (Exception eCOLAX) {

                    k_pude = false;
                }
            }

        } catch (Exception ex) {

            k_pude = false;

        }

        return k_pude;

    }

    // ------------------------------- FULL ----------------

    public boolean DameNoticiasServerFull(String cUnInteres)
    {
        // Takes the array and count that lists already holds; the array object is shared, not
        // copied, so both fields see the same rows.
        K_REG_NOTICIA = lists.K_REG_NOTICIA;
        nCantRegistrosNoticias = lists.nCantRegistrosNoticias;

        return true;

    }

    public boolean DameCuponesServerFull()
    {
        // Same sharing for the coupon array and its count.
        K_REG_CUPON = lists.K_REG_CUPON;
        nCantRegistrosCupones = lists.nCantRegistrosCupones;

        return true;

    }



    /**
     * Each run posts a Runnable to the UI thread that creates a Random and returns.
     */
    class MyTimer extends TimerTask {

        private int counter;

        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    Random rand = new Random();


                }
            });
        }
    }

    /**
     * Crops the bottom-right size x size square, so a 400 x 300 input starts at x = 100, y = 0,
     * and paints it through a shader as a rounded rectangle with corner radius size/8, which is
     * 37.5 for a side of 300. The result uses the input's pixel config.
     */
    public class RoundedCornersTransform2 implements com.squareup.picasso.Transformation {

        @Override
        public Bitmap transform(Bitmap source) {


            int size = Math.min(source.getWidth(), source.getHeight());

            int x = source.getWidth() - size;
            int y = source.getHeight() - size;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 8f;

            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), r, r, paint);

            squaredBitmap.recycle();
            return bitmap;

        }

        /**
         * Picasso uses this string in the cache key, and RoundedCornersTransform returns the same
         * string.
         */
        @Override public String key() { return "rounded_corners"; }
    }


    /**
     * Centre-crops to a square and rounds its corners with radius size/10, 30 for a 300-pixel
     * side, leaving the corners transparent.
     */
    public static class RoundedCornersTransform implements Transformation {

        /**
         * Draws a white rounded path, then the bitmap with SRC_IN, which keeps bitmap pixels only
         * where the path was painted. rectArray gives x and y radii for each corner, clockwise
         * from top-left; transform passes one value for all four, so every corner is rounded the
         * same.
         */
        private static Bitmap createRoundedRectBitmap(Bitmap bitmap, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {

            Bitmap outermostBitmep = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(outermostBitmep);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            final RectF rectF = new RectF(rect);

            Path path = new Path();

            float[] rectArray = {topLeftRadius, bottomLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};

            paint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);

            path.addRoundRect(rectF, rectArray, Path.Direction.CW);

            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(bitmap, rect, rect, paint);

            return outermostBitmep;
        }

        @Override public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            // For a 400 x 300 input x = 50 and y = 0, so the square is centred.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            if (squaredBitmap != source) {
                source.recycle();
            }

            float val = (float) size / 10 ;

            Bitmap bitmap = createRoundedRectBitmap(squaredBitmap, val,val,val,val);

            squaredBitmap.recycle();

            return bitmap;
        }

        @Override
        public String key() {
            return "rounded_corners";
        }

    }

    /**
     * Pager adapter with five pages, each a RecyclerView bound to adapterNew at its position; a
     * null slot leaves that list without an adapter. The page view itself serves as the key
     * object, so isViewFromObject compares identity. recyclerView keeps only the list of the page
     * created most recently.
     */
    class MyPagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = inflater.inflate(R.layout.cada_solapa, null);

            recyclerView = (RecyclerView)v.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);

            // If you want to use Grid View then change the layout manger. Currently using is linear layout
            LinearLayoutManager llm = new LinearLayoutManager(NoticiasActivity.this);
            recyclerView.setLayoutManager(llm);
            // The static slot is read when the page is created, so a slot filled later shows up
            // only after the page is created again.
            recyclerView.setAdapter(NoticiasActivity.adapterNew[position]);

            GestureDetector  mGestureDetector = new GestureDetector(NoticiasActivity.this, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });


            // On ACTION_MOVE the list allows its parent to intercept again, so a horizontal drag
            // that starts on a list can still move the pager.
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

                    if (e.getAction() == MotionEvent.ACTION_MOVE) {
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });

            ((ViewPager) container).addView(v, 0);
            return v;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    public void onItemClick(int i)
    {

    }

}
