/*
 * Runs the app's launch screen and then its main tabbed screen. onCreate handles a launch from a
 * notification, sets up ads and push topics, then calls Splash. Splash seeds the app's text files
 * once per install, loads sources and interests into parallel arrays, and may fetch news and
 * coupons on a background thread. After a delay it calls PasoAPantalla, which builds the search
 * boxes, weather widget and tabs. Most state sits in static fields and default SharedPreferences
 * keys, which the tab activities read and which tab reloads pick up.
 */
package com.beltatia.trendy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draravel.sdk.android.model.TrafficDestination;
import com.draravel.sdk.android.view.banner.AdSize;
import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class lists extends TabActivity {
	/**
	 * Country code. It starts as "AR" and onCreate sets it to "BR" when the device language
	 * contains "pt". Every branch between the two variants reads it: seed files, server endpoints,
	 * push topics, interest names, default coordinates and UI texts. The field is static, so a
	 * value set once stays for the rest of the process.
	 */
	public static  String K_PAIS = "AR";
	public static InterstitialAd interstitial;
	/**
	 * Static, so the tab activities and listeners reach it directly. Many handlers call
	 * setCurrentTab(1) and then setCurrentTab(0). That makes tab 0 current again after preference
	 * values have been written, so its activity is shown with the new filter values.
	 */
	public static TabHost tabHost;
	/**
	 * Screen width in density-independent pixels. onCreate overwrites it through getWidth(0), so
	 * 350 applies only before that call.
	 */
	public static int nWidthTotal = 350;
	/**
	 * Holds a random value from 1 to 4, drawn in PasoAPantalla with nextInt(4) + 1.
	 */
	public int nBlinkea = 1;
	public static String K_CARRIER;
	public String dataclima = "";
	public String valorClima = "S/D";
	private FirebaseAnalytics mFirebaseAnalytics;


	/**
	 * Returns the static list itself, so every instance and caller shares one list.
	 */
	public List<Object> getRecyclerViewItems() { return mRecyclerViewItems; }
    public static List<Object> mRecyclerViewItems = new ArrayList<>();

	/**
	 * The three server fields below are filled from the first config line as noticias~dolar~clima.
	 * They are also persisted under k_server_noticias, k_server_dolar and k_server_clima.
	 */
	public static String K_SERVER_NOTICIAS = "";
	public static String K_SERVER_DOLAR = "";
	public static String K_SERVER_CLIMA = "";
	public static String K_SERVER_TIRA_INTERESES = "";
	public static String K_SERVER_TIRA_RSS = "";
	public static String K_SERVER_TIRA_FUENTES = "";
	/**
	 * Stays true until a config reply yields a first line. Any exception while reading the reply
	 * sets it back to true, even when earlier lines were already applied.
	 */
	public static boolean K_SIN_SERVER = true;
	public static int nCadaCuantoFull = 0;
	public static int nLimiteCadaCuantoFull = 2;
	/**
	 * Screen width in raw pixels, set in PasoAPantalla from the default display.
	 */
	public static int nCanvasW = 0;

	/**
	 * Persisted under the "vista" preference. PasoAPantalla sets the list icon only when it is 1.
	 */
	public static int vista = 1;

	/**
	 * Counter and limit for the splash interstitial. Both are persisted. CargoAds creates the ad
	 * only when the counter is strictly above the limit. With the default limit 3, the ad is
	 * created at a counter of 4.
	 */
	public static int nCadaCuantoFullSplash = 0;
	public static int nLimiteCadaCuantoFullSplash = 3;
	/**
	 * Advertising id, persisted as DEVICE_ID. The push topic group in onCreate and the config id
	 * are derived from it.
	 */
	public static String cAdId = "";
	/**
	 * Set by CargoAds when a splash interstitial was requested, and consumed once by the splash
	 * callback.
	 */
	public static boolean deboMostrarInterstitialSplash = false;


	public static boolean miBBAdsBannerPos1Cargado = false;
	public static boolean miBBAdsBannerPos2Cargado  = false;
	public static boolean miBBAdsBannerPos3Cargado  = false;

	/**
	 * BANNERS_Positions holds a comma list of positions. BANNERS_APositions holds its pieces in a
	 * fixed array of 10 slots.
	 */
	public static String InterstitialUrlImagen = "";
	public static String InterstitialLink = "";
	public static String BANNERS_Positions;
	public static String[] BANNERS_APositions;

	/**
	 * Index of the selected top selector, 0 to 4. ArmoSelectorDeIntereses sets it and uses it as
	 * the NoticiasActivity pager page.
	 */
	public static int nBotonActual = 0;
	public static int nCantBotonesInteres = 0;

	/**
	 * Delay in milliseconds before the splash gives way to the tabs, on both the fetch and
	 * no-fetch paths.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1500;


	public static int nCantSolapasYaRecargas;
	/**
	 * Reset to 30 zeros with a count of 0 every time PasoAPantalla builds the screen.
	 */
	public static int[] solapasYaRecargadas;

	/**
	 * Static record buffers filled from server responses. Each element is one raw response line
	 * whose fields are separated by '~'. Splash reallocates them at fixed capacities (2999, 999
	 * and 99) and resets the counters below, so earlier data is dropped.
	 */
	public static String[] K_REG_NOTICIA;
	public static String[] K_REG_CUPON;
	public static String[] K_REG_CATEGORIAS_CUPONES;
	/**
	 * Set in onCreate when the launch came from a notification. CargoAds then skips the splash
	 * interstitial, since it runs after that check.
	 */
	public static boolean k_vengo_de_noti = false;

	/**
	 * Number of filled slots in the matching record array. Each fetch appends at this index and
	 * increments it.
	 */
	public static int nCantRegistrosNoticias = 0;
	public static int nCantRegistrosCupones = 0;
	public static int nCantRegistrosCategoriasCupones = 0;

	/**
	 * Parallel arrays from fuentes.txt. Index i of each array describes the same source: id, name,
	 * "lat,long" and selection flag "S" or "N". nCantFuentes is the number of valid slots.
	 */
	public int nCantFuentes = 0;
	public int[] FUEnId;
	public String[] FUEcNombre;
	public String[] FUEcLatLong;
	public String[] FUEcSeleccionada;

	/**
	 * Parallel interest arrays filled with four fixed entries by CargoIntereses or
	 * CargoIntereses_br. INTcSeleccionada[i] equal to "S" puts INTnId[i] into the news request.
	 */
	int nCantIntereses;
	public int[] INTnId;
	public String[] INTcNombre;
	public String[] INTcSeleccionada;

	/**
	 * Parallel province arrays from provincias.txt. A province is flagged "S" when it lies within
	 * 30 km of the current coordinates.
	 */
	public int nCantProvincias = 0;
	public int[] PROVnId;
	public String[] PROVcNombre;
	public String[] PROVcLatLong;
	public String[] PROVcSeleccionada;
	public String cTodosLosFiltros = "";

	/**
	 * Obtained in onCreate. dameMiUbicacion and onDestroy use it with mLocationListener.
	 */
	public LocationManager mLocationManager;
	/**
	 * Set to true when a first-run seeding step wrote the text files.
	 */
	boolean k_primera = false;
	/**
	 * True when the installedTwitter flag was already stored at onCreate time, which means Splash
	 * completed its seeding on an earlier launch.
	 */
	boolean esRecurrente = false;

	/**
	 * miAdInterstitial is loaded in CargoAds. miAdInterstitialSplash exists only when CargoAds
	 * decided to show a splash ad.
	 */
	public static BBAdsInterstitial miAdInterstitial;
	public static BBAdsInterstitial miAdInterstitialSplash;
	public static BBAdsBanner miBannerOtrasPantallas;
	/**
	 * Plain containers created in CargoAds and held statically for other screens to fill with
	 * banners.
	 */
	public static LinearLayout miContenedorBannerPos1;
	public static LinearLayout miContenedorBannerPos2;
	public static LinearLayout miContenedorBannerPos21;
	public static LinearLayout miContenedorBannerPos31;
	public static LinearLayout miContenedorBannerPos41;
	public static LinearLayout miContenedorBannerPos51;
	public static BBAdsBanner miBannerExchange;

	/**
	 * Background thread that runs the server fetches during the splash.
	 */
	Thread Tcargando;

	ViewFlipper mViewFlipper;
	RelativeLayout splash;

    /**
     * Set to true after dameMiUbicacion has run its request, whether or not the network provider
     * was enabled.
     */
    boolean k_prendi_listener = false;
    /**
     * Current coordinates as decimal strings. They come from saved preferences or the location
     * listener, with per-country defaults.
     */
    public String cLat = "";
    public String cLong = "";
	public int EstoyEn = 1;

    /**
     * Consumes the back key and hands it to the current tab's activity. Returning true keeps the
     * TabActivity from finishing on its own.
     */
    @Override
	public boolean onKeyDown(int nKeyCode, KeyEvent objEvent) {
	    if(nKeyCode == KeyEvent.KEYCODE_BACK){
            evaluaBack();
            return true;
        }
        return super.onKeyDown(nKeyCode, objEvent);
    }

    // Back que no paso por la solapa: lo atiende la solapa actual (dialogo de salida)
    public void evaluaBack(){ getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); }

	/**
	 * Unregisters the listener that dameMiUbicacion registered, so the location manager stops
	 * calling into this finished activity.
	 */
	@Override
	protected void onDestroy() {
		mLocationManager.removeUpdates(mLocationListener);
		super.onDestroy();
	}

	/**
	 * The vengodeconfig flag asks for a reload of tab 0. It is cleared before the tab switch, so
	 * each time it is set causes only one reload.
	 */
	@Override
    protected void onResume() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean vengodeconfig = prefs.getBoolean("vengodeconfig", false);
		if (vengodeconfig){
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("vengodeconfig", false).commit();
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
		}

		super.onResume();
	}


	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. The country is fixed first because nearly every later step branches
		// on it. Window features are requested before setContentView. Ads are set up before
		// Splash, because Splash reads the splash-ad flag.
		super.onCreate(savedInstanceState);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// A language like "pt" switches to the Brazilian variant and also stores mostretuto2 as
		// true.
		if (Locale.getDefault().getLanguage().toString().contains("pt")) {
			K_PAIS = "BR";
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("mostretuto2", true).commit();
		}

		// getWidth also assigns nWidthTotal itself, so this assignment only repeats that value.
		nWidthTotal = getWidth(0);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

        mLocationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

		Intent miIntent = getIntent();
		// A "desde" extra of "noti" marks a notification launch. All notifications are cleared,
		// and one of three screens is opened on top of this activity while the splash continues
		// underneath.
		String origen = miIntent.getStringExtra("desde");
		if (origen != null){
			if (origen.equals("noti")) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				k_vengo_de_noti = true;
				String noti = miIntent.getStringExtra("string_noticia");
				String url = miIntent.getStringExtra("page_url");
				String layout = miIntent.getStringExtra("layout");
				// When desde is "noti", the page_url extra must be present, because the target
				// screen is chosen by a substring test on it. A URL naming MuestraContenidoPropio
				// opens that screen directly. One naming PreMuestraHistoriasV2 logs
				// notif_entro_historias_ plus the layout extra and opens it. Any other URL logs
				// notif_entro_previa_ plus the layout and opens PreMuestraContenido.
				if (url.contains("MuestraContenidoPropio.class")) {
					Intent siguiente = new Intent(getApplicationContext(), MuestraContenidoPropio.class);
					siguiente.putExtra("string_noticia", noti);
					siguiente.putExtra("page_url", url);
					siguiente.putExtra("desde", "noti");
					// "vacio" is passed as the news id because the screen identifies the item by
					// the notification's string and URL.
					siguiente.putExtra("idnoticia", "vacio");
					startActivity(siguiente);
				}else if (url.contains("PreMuestraHistoriasV2.class")){
					Bundle bundle = new Bundle();
					bundle.putString("Notif_Notificacion_Abierta", "Notif_Notificacion_Abierta");
					mFirebaseAnalytics.logEvent("notif_entro_historias_"+layout, bundle );
					Intent siguiente = new Intent(getApplicationContext(), PreMuestraHistoriasV2.class);
					siguiente.putExtra("desde", "noti");
					startActivity(siguiente);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("Notif_Notificacion_Abierta", "Notif_Notificacion_Abierta");
					mFirebaseAnalytics.logEvent("notif_entro_previa_" + layout, bundle);
					Intent siguiente = new Intent(getApplicationContext(), PreMuestraContenido.class);
					siguiente.putExtra("string_noticia", noti);
					siguiente.putExtra("page_url", url);
					siguiente.putExtra("desde", "noti");
					siguiente.putExtra("idnoticia", "vacio");
					startActivity(siguiente);
				}
			}
		}

        // Runs before Splash so that miAdInterstitialSplash and deboMostrarInterstitialSplash are
        // set when the splash callback checks them.
        CargoAds();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		final lists actividad = this;

		// The token is saved in this activity's private preferences (getPreferences) under "fb",
		// not in the default shared preferences used elsewhere.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnSuccessListener( this,  new OnSuccessListener<InstanceIdResult>() {
					@Override
					public void onSuccess(InstanceIdResult instanceIdResult) {
						String newToken = instanceIdResult.getToken();
						Log.e("newToken", "token received");
						actividad.getPreferences(Context.MODE_PRIVATE).edit().putString("fb", newToken).apply();
					}
				});

        // Brazilian installs leave the generic topic and join two Brazil-specific topics. Other
        // installs join the two general topics. The completion listeners do not act on the result.
        if (K_PAIS.equals("BR")){
			FirebaseMessaging.getInstance().unsubscribeFromTopic("trendy")
					.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							if (task.isSuccessful()) {
							}
						}
					});

			FirebaseMessaging.getInstance().subscribeToTopic("trendy_br_v2")
					.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							if (task.isSuccessful()) {
							}
						}
					});

			FirebaseMessaging.getInstance().subscribeToTopic("historias_tr_br_v2")
					.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							if (task.isSuccessful()) {
							}
						}
					});
		}else{
			FirebaseMessaging.getInstance().subscribeToTopic("trendy_v2")
					.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							if (task.isSuccessful()) {
							}
						}
					});

			FirebaseMessaging.getInstance().subscribeToTopic("historias_tr_v2")
					.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							if (task.isSuccessful()) {
							}
						}
					});
		}

		// Worked cases for the group below. An id starting with "7" or "a" gives "7" or "A", so
		// GR2. An id starting with "f" gives GR3. An empty id keeps the default "F", so GR3. A
		// one-character id also stays at "F". A first character outside 0-9 and A-F keeps the GR1
		// default.
		String cdeviceId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("DEVICE_ID", "");
		String cPrimero = "F";
		if (cdeviceId.isEmpty()){
			cPrimero = "F";
		}else{
			if (cdeviceId.length()>1) {
				cPrimero = cdeviceId.substring(0, 1).toUpperCase();
			}
		}

		// Topic group by the first character of the device id
		String cGrupo = "GR1";
		if (cPrimero.equals("0") || cPrimero.equals("1") || cPrimero.equals("2") || cPrimero.equals("3")|| cPrimero.equals("4")|| cPrimero.equals("5")) {
			cGrupo = "GR1";
		}else if (cPrimero.equals("6") || cPrimero.equals("7") || cPrimero.equals("8") || cPrimero.equals("9")|| cPrimero.equals("A")) {
			cGrupo = "GR2";
		}else if (cPrimero.equals("B") || cPrimero.equals("C") || cPrimero.equals("D") || cPrimero.equals("E")|| cPrimero.equals("F")) {
			cGrupo = "GR3";
		}

		FirebaseMessaging.getInstance().subscribeToTopic("trendy" + cGrupo)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						if (task.isSuccessful()) {
						}
					}
				});


		// Initialises the Google Mobile Ads SDK with the app id before any of its ads are
		// requested.
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

		// Reads the flag before Splash sets it, so it reflects whether an earlier launch already
		// completed seeding.
		boolean installedTwitter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installedTwitter", false);
		if (installedTwitter) {
			esRecurrente = true;
		}

        // The tabs stay hidden behind the splash layout until PasoAPantalla makes them visible.
        tabHost = getTabHost();
        tabHost.setVisibility(View.GONE);

        Splash();
    }

    /**
     * Prepares data while the splash is shown. Each one-time step reads its preference flag and
     * sets it to true at once, so the step runs once per install. The steps write the seed files,
     * load sources and interests, and then either fetch from the server or simply wait.
     */
    public void Splash() {
        // Fresh buffers on every splash. The fetch methods index into these arrays directly, so
        // they must be allocated before the background thread starts.
        K_REG_NOTICIA = new String[2999];
        nCantRegistrosNoticias = 0;
        K_REG_CUPON = new String[999];
        nCantRegistrosCupones = 0;
        K_REG_CATEGORIAS_CUPONES = new String[99];
        nCantRegistrosCategoriasCupones = 0;

        splash = (RelativeLayout) findViewById(R.id.splash);
        mViewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);

        boolean version2nueva = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("version2nueva", false);
        if (!version2nueva){

			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("version2nueva", true).commit();

			// getFilesDir().getParent() is the app's data directory, so this file sits beside the
			// "files" folder. The seed files go into files/ itself.
			final File fGuardo = new File(this.getFilesDir().getParent() + "/", "noticiaslocal.dat");
			FileWriter fwGuardo;
			try{
				fwGuardo= new FileWriter(fGuardo);
				BufferedWriter bwGuardo= new BufferedWriter(fwGuardo);
				String cGuardar = "";
				// Truncates the file to a single empty CRLF line.
				bwGuardo.write(cGuardar + "\r\n");
				bwGuardo.close();
			}catch(IOException e){
			}

            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("agregueundiario", true).commit();

            // Writes fuentes, intereses, interesesstring, provincias and rsss for the current
            // country.
            if (K_PAIS.equals("BR")) {
                CreoArchivos_br();
            }else{
                CreoArchivos();
            }
            k_primera = true;
        }

        // The "installed" step writes the same seeds again and also fixes default coordinates and
        // nearby provinces through PredefinoGeo.
        boolean installed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installed", false);
		if (!installed){
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("installed", true).commit();
            if (K_PAIS.equals("BR")) {
                CreoArchivos_br();
            }else{
                CreoArchivos();
            }

			//PREDEFINO UBICACION
			PredefinoGeo();
			k_primera = true;
		}

		boolean installedTwitter = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installedTwitter", false);
		if (!installedTwitter){
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("installedTwitter", true).commit();
            if (K_PAIS.equals("BR")) {
                CreoArchivoTwitter_br();
            }else{
                CreoArchivoTwitter();
            }
		}

		// Needs fuentes.txt, which the seeding steps above create. The country check that follows
		// relies on FUEcNombre[0] being loaded.
		CargoFuentes();
        if (K_PAIS.equals("BR")) {
            //ver si hay que updatear
            if (FUEcNombre[0].equals("Exitoina")) {
				// For a Brazilian install, a first source name equal to the first name written by
				// CreoArchivos means the Argentine seed is in place. The Brazilian seed is
				// rewritten and the sources and interests are reloaded. cargueprimera is cleared
				// to false.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("cargueprimera", false).commit();

				CreoArchivos_br();
				CreoArchivoTwitter_br();
                CargoFuentes();
				CargoIntereses_br();
            }
        }

        // Interests are fixed in code, so this runs on every splash, whatever the files contain.
        if (K_PAIS.equals("BR")) {
        	CargoIntereses_br();
        }else{
        	CargoIntereses();
        }

        // A separate one-time flag clears noticiaslocal.dat in the same way as the version2nueva
        // step.
        boolean installednewporcambio = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installednewporcambio", false);
        if (!installednewporcambio){
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("installednewporcambio", true).commit();

			final File fGuardo = new File(this.getFilesDir().getParent() + "/", "noticiaslocal.dat");
			FileWriter fwGuardo;
			try{
				fwGuardo= new FileWriter(fGuardo);
				BufferedWriter bwGuardo= new BufferedWriter(fwGuardo);
				String cGuardar = "";
				bwGuardo.write(cGuardar + "\r\n");
				bwGuardo.close();
			}catch(IOException e){
			}

		}

		TextView splashText = (TextView) findViewById(R.id.titlesplash);
		Spannable ssBuilder = new SpannableString(splashText.getText());
		// The span covers the whole title and doubles its text size relative to the layout's size.
		ssBuilder.setSpan(new RelativeSizeSpan(2f),0, splashText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		splashText.setText(ssBuilder);

		splashText.setGravity(Gravity.CENTER_HORIZONTAL);


		// This is true here, since the "installed" step above already stored it.
		boolean installedAhora = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installed", false);
		// Both values are yyyyMMddHHmmss timestamps packed into a long, so their difference is not
		// a duration. The default is below the 20011212020303 threshold, so a missing stored time
		// skips the fetch. Any later time whose packed value exceeds the stored one by more than 1
		// fetches. A stamp one second later in the same minute gives exactly 1 and does not.
		long longultimacarga = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("ultimacarga", 20001212020303L);
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String formattedDate = df.format(c.getTime());
		long fechahorainicio = Long.valueOf(formattedDate);

		// Created on the UI thread, so runnables posted from the worker thread run on the UI
		// thread.
		final Handler hdl = new Handler();
		
        long minutos = (fechahorainicio - longultimacarga);
		if (minutos > 1 && longultimacarga > 20011212020303L && installedAhora){
            // News and then coupons are fetched one after the other on this thread. The UI work is
            // posted only after both return, so the static buffers are full before PasoAPantalla
            // builds the tabs that read them.
            Tcargando = new Thread(new Runnable() {
                public void run() {
                    if (K_PAIS.equals("BR")) {
                        DameNoticiasServerFull_br();
                    }else{
                        DameNoticiasServerFull();
                    }
                    DameCuponesServerFull();
                    hdl.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                mViewFlipper.stopFlipping();
                                mViewFlipper.setDisplayedChild(0);
								// When CargoAds asked for a splash ad and it has loaded, it is
								// shown and the counter returns to 0. When no ad was asked for,
								// the counter goes up by one and is saved. An ad that was asked
								// for but not loaded leaves the counter unchanged.
								if (deboMostrarInterstitialSplash) {
									deboMostrarInterstitialSplash = false;
									if (miAdInterstitialSplash.isLoaded()) {
										miAdInterstitialSplash.show(lists.this);
										nCadaCuantoFullSplash = 0;
										PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFullSplash", nCadaCuantoFullSplash).commit();
									}
								}else{
									nCadaCuantoFullSplash++;
									PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFullSplash", nCadaCuantoFullSplash).commit();
								}
								// Waits another 1000 ms after the ad decision before the splash is
								// hidden and the tabs appear.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										mViewFlipper.stopFlipping();
										mViewFlipper.setDisplayedChild(0);
										splash.setVisibility(View.GONE);
										tabHost.setVisibility(View.VISIBLE);
										PasoAPantalla();
									}
								}, 1000);
                            } catch (Exception e) {
                            	Log.d("mierror","mierror: "+e.getMessage().toString());
                            }
                        }
                    }, SPLASH_DISPLAY_LENGTH);
                }
            });
            Tcargando.start();
        }else{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mViewFlipper.stopFlipping();
                    mViewFlipper.setDisplayedChild(0);
                    splash.setVisibility(View.GONE);
                    tabHost.setVisibility(View.VISIBLE);
                    PasoAPantalla();
                }
            }, SPLASH_DISPLAY_LENGTH);
        }
    }

    /**
     * Posts the selected interests to the Brazilian news endpoint and appends each response line
     * as a record to K_REG_NOTICIA. Returns true when the whole response was read. A timeout,
     * request failure or line failure resets nCantRegistrosNoticias to 0 and returns false.
     */
    public boolean DameNoticiasServerFull_br(){
		Log.d("perfoserver", "perfoserver arranco carga web:" + System.currentTimeMillis());

		boolean k_Ok = false;
        String cIntereses = "";
        // With the four fixed interests all selected, this builds "1,2,4,5,". The trim below turns
        // it into "1,2,4,5", and ",3" is then appended to give "1,2,4,5,3". At least one interest
        // must be selected, because the trim runs outside the try.
        for (int i = 0; i < nCantIntereses; i++) {
            if (INTcSeleccionada[i].equals("S")) {
                cIntereses = cIntereses + INTnId[i] + ",";
            }
        }

		// The host comes from the stored config value and falls back to a fixed default.
		// PedirConfiguracionServer_br writes this preference only after the splash fetch, so a
		// fetch uses the host saved on an earlier launch.
		String cServer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", "srv2.example");
        cIntereses = cIntereses.substring(0, cIntereses.length() - 1) + ",3";
        String url = "http://www." + cServer + "/rssdirect_all_tr_br_v7.php";
		HttpClient httpClient = new DefaultHttpClient();


		HttpPost httpPost = new HttpPost(url);

		// Only the connect phase is limited, to 7 seconds. A connect timeout raises
		// ConnectTimeoutException, which is handled by its own branch below.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 7000);

		DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);
		try {

            // Form fields: t is a fixed value, iid holds the interest ids, fids lists every seeded
            // Brazilian source id from 1 to 51, and cpmeador is "N".
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("t", "PLACEHOLDER_NEWS_TOKEN"));
            nameValuePairs.add(new BasicNameValuePair("iid", cIntereses));
            nameValuePairs.add(new BasicNameValuePair("fids", "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48,49,50,51"));
            nameValuePairs.add(new BasicNameValuePair("cpmeador", "N"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpClient2.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			Log.d("perfoserver","perfoserver termine carga web:"+ System.currentTimeMillis());

			k_Ok = true;
			String line = null;

			// Ad network order lines are skipped
			while ((line = reader.readLine()) != null) {
				try {
					// The banner prefix also begins with ORDEN_ADNETWORKS but not with the tilde
					// form, so both tests are needed to skip both kinds of lines.
					if (!line.startsWith("ORDEN_ADNETWORKS~")) {
						if (!line.startsWith("ORDEN_ADNETWORKS_BANNERS~")) {
							K_REG_NOTICIA[nCantRegistrosNoticias] = line;
							Log.d("modadeco", "modadeco " + K_REG_NOTICIA[nCantRegistrosNoticias]);
							K_REG_NOTICIA[nCantRegistrosNoticias].split("~");
							nCantRegistrosNoticias++;
						}
					}
				} catch (Exception e) {
					Log.d("perfoserver", "perfoserver no cargue");
					nCantRegistrosNoticias = 0;
					k_Ok = false;
					break;
				}
			}


			Log.d("perfoserver","perfoserver termine K_REG_NOTICIA:"+ System.currentTimeMillis());

		} catch (ConnectTimeoutException e) {
			nCantRegistrosNoticias = 0;
			k_Ok = false;

			Log.d("perfoserver ", "innterrumpi TIMEOUT " + System.currentTimeMillis());

			} catch (Exception e) {
			nCantRegistrosNoticias = 0;
			k_Ok = false;
			Log.d("perfoserver", "perfoserver no cargue");
			return k_Ok;
		}
		return k_Ok;
	}

    /**
     * Same flow as the Brazilian variant, but the fids field is built from the selected sources in
     * FUEcSeleccionada. The request goes to the general news endpoint.
     */
    public boolean DameNoticiasServerFull(){
        Log.d("perfoserver", "perfoserver arranco carga web:"+ System.currentTimeMillis());
        boolean k_Ok = false;
        String cIntereses = "";
        String cFuentes = "";

        // Example: sources 1, 2 and 6 selected give "1,2,6," and then "1,2,6" after the trim
        // below. The empty check keeps the trim from failing when nothing is selected.
        for (int i = 0; i < nCantFuentes; i++){
            if (FUEcSeleccionada[i].equals("S")){
                cFuentes =  cFuentes + FUEnId[i] + ",";
            }
        }

        if (!cFuentes.isEmpty()){cFuentes =  cFuentes.substring(0, cFuentes.length() - 1);}
        // With exactly 17 sources loaded, ids 18 and 19 are added to the request anyway.
        if (nCantFuentes == 17){//xataka y ole
			cFuentes = cFuentes +",18,19";
		}


		String cServer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", "srv1.example");

		for (int i = 0; i < nCantIntereses;i++){
            if (INTcSeleccionada[i].equals("S")){
                cIntereses = cIntereses + INTnId[i] + ",";
            }
        }

        // At least one interest must be selected. With the fixed interests the result is
        // "1,2,4,5,3".
        cIntereses = cIntereses.substring(0, cIntereses.length() - 1)+",3";
		String url = "http://www."+cServer+"/rssdirect_all_tr_v7.php";
		HttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(url);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 7000);

		DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);
		try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            // Form fields match the Brazilian request except that fids carries only the selected
            // sources.
            nameValuePairs.add(new BasicNameValuePair("t", "PLACEHOLDER_NEWS_TOKEN"));
            nameValuePairs.add(new BasicNameValuePair("iid", cIntereses));
            nameValuePairs.add(new BasicNameValuePair("fids", cFuentes));
            nameValuePairs.add(new BasicNameValuePair("cpmeador", "N"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpClient2.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			Log.d("perfoserver","perfoserver termine carga web:"+ System.currentTimeMillis());

			k_Ok = true;
			String line = null;

			// Ad network order lines are skipped
			while ((line = reader.readLine()) != null) {
                try {
					if (!line.startsWith("ORDEN_ADNETWORKS~")) {
						if (!line.startsWith("ORDEN_ADNETWORKS_BANNERS~")) {
							K_REG_NOTICIA[nCantRegistrosNoticias] = line;
							Log.d("modadeco", "modadeco " + K_REG_NOTICIA[nCantRegistrosNoticias]);
							K_REG_NOTICIA[nCantRegistrosNoticias].split("~");
							nCantRegistrosNoticias++;
						}
					}
				} catch (Exception e) {
					Log.d("perfoserver", "perfoserver no cargue");
					nCantRegistrosNoticias = 0;
					k_Ok = false;
					break;
				}
			}

			Log.d("perfoserver","perfoserver termine K_REG_NOTICIA:"+ System.currentTimeMillis());

		} catch (ConnectTimeoutException e) {
			nCantRegistrosNoticias = 0;
			k_Ok = false;

			Log.d("perfoserver ", "innterrumpi TIMEOUT " + System.currentTimeMillis());

		} catch (Exception e) {
			nCantRegistrosNoticias = 0;
			k_Ok = false;
			Log.d("perfoserver", "perfoserver no cargue");
			return k_Ok;
		}
		return k_Ok;
	}

	//CUPONES
    public boolean DameCuponesServerFull(){
        Log.d("perfoserver", "perfoserver arranco carga web:"+ System.currentTimeMillis());
        boolean k_Ok = false;

		String cServer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", "srv1.example");

		String url = "http://www."+cServer+"/rssdirect_cupones.php";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 7000);

		DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);
		try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("t", "PLACEHOLDER_NEWS_TOKEN"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpClient2.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			Log.d("perfoserver","perfoserver termine carga web:"+ System.currentTimeMillis());

			k_Ok = true;
			String line = null;

			while ((line = reader.readLine()) != null) {
				try {
					// Example: a line "CATE~5~Hogar" is stored as a category, and
					// ArmoSelectorDeCategoriasCupones later shows its third field, "Hogar".
					if (line.startsWith("CATE")){
						K_REG_CATEGORIAS_CUPONES[nCantRegistrosCategoriasCupones] = line;
						nCantRegistrosCategoriasCupones++;
					}else {
						K_REG_CUPON[nCantRegistrosCupones] = line;
						nCantRegistrosCupones++;
					}
				} catch (Exception e) {
					Log.d("perfoserver", "perfoserver no cargue");
					nCantRegistrosCupones = 0;
					k_Ok = false;
				}
			}

			Log.d("perfoserver","perfoserver termine K_REG_CUPON:"+ System.currentTimeMillis());

		} catch (ConnectTimeoutException e) {
			nCantRegistrosCupones = 0;
			k_Ok = false;

			Log.d("perfoserver ", "innterrumpi TIMEOUT " + System.currentTimeMillis());

		} catch (Exception e) {
			nCantRegistrosCupones = 0;
			k_Ok = false;
			Log.d("perfoserver", "perfoserver no cargue");
			return k_Ok;
		}
		return k_Ok;
	}




    /**
     * Builds the main screen once the splash ends. It records the screen view, fetches the
     * advertising id if none is stored, and counts launches for the location prompt. It starts the
     * config and weather requests in the background and reads the saved coordinates and filters.
     * It then reapplies the layout and wires the weather widget, menu, both search boxes, tabs and
     * top selectors.
     */
    public void PasoAPantalla() {
        splash.setBackgroundColor(Color.BLACK);
        Random r = new Random();
        nBlinkea = r.nextInt(4) + 1;
        Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        mTracker.setScreenName("Inicio");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        //TRACKEO
        mTracker.enableAdvertisingIdCollection(true);

        // An empty DEVICE_ID starts the asynchronous lookup. That lookup usually finishes after
        // CargoConfig below has already sent an empty id.
        cAdId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("DEVICE_ID", "");
        if (cAdId.isEmpty()) {
            getAdId();
        }

        // Marks none of the 30 tabs as reloaded for this screen.
        solapasYaRecargadas = new int[30];
        for (int i = 0; i < 30; i++) {
            solapasYaRecargadas[i] = 0;
        }

        nCantSolapasYaRecargas = 0;

        //Evaluo Si Le Pido Permiso DE ubicacion
        int vecesusuadasUbi = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("vecesusuadasUbi", 0);
        vecesusuadasUbi++;
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("vecesusuadasUbi", vecesusuadasUbi).commit();

        // The location prompt is offered only on launches 5, 11, 15, 20 and 25, counted through
        // vecesusuadasUbi, and only while neither fine nor coarse location is granted.
        if ((vecesusuadasUbi == 5) || (vecesusuadasUbi == 11)|| (vecesusuadasUbi == 15)|| (vecesusuadasUbi == 20)|| (vecesusuadasUbi == 25)) {
            if (!hasLocationPermission(this)) {
                if (K_PAIS.equals("BR")) {
                    PidePermisos_br();
                }else {
                    PidePermisos();
                }
            }
        }

        int vecesusuadas = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("vecesusuadas", 0);
        // The usage counter stops at 100, so the stored value never passes that.
        if (vecesusuadas < 100){
            vecesusuadas++;
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("vecesusuadas", vecesusuadas).commit();
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        nCanvasW = displaymetrics.widthPixels;
        // Runs on a background thread, so the servers and limits it stores apply to later fetches,
        // not to data already loaded.
        CargoConfig();

        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        K_CARRIER = manager.getNetworkOperatorName();

        dameMiUbicacion(0);
		if (K_PAIS.equals("BR")) {
			// Saved coordinates win. Without them, each country uses its own fixed default pair.
			cLat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat", "-15.793822");
			cLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong", "-47.875854");
		}else {
			cLat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat", "-34.583211");
			cLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong", "-58.405701");
		}

        cTodosLosFiltros = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("todoslosfiltros", "");

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtro", "").commit();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointeres", "").commit();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointerestexto", "").commit();

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("nuevosintereses", "").commit();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("sacarintereses", "").commit();

        // Reapplies the main layout, so every view lookup below refers to the fresh hierarchy.
        setContentView(R.layout.main);
        // The row of filter chips sits inside a HorizontalScrollView, so its parent is kept for
        // scrolling.
        HSView = (HorizontalScrollView) findViewById(R.id.innerLay).getParent();
        splash.setBackgroundColor(Color.BLACK);

		vista = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("vista", 1);
		ImageView imgVista =  (ImageView)findViewById(R.id.vista);
		if (vista == 1) {imgVista.setImageResource(R.drawable.lista1);}

        LinearLayout climalayout =  (LinearLayout) findViewById(R.id.climalayout);
        climalayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brazilian installs, and installs that already have a location permission, open
                // the weather screen directly. Others first see an explanation dialog whose button
                // opens the screen and then asks for permission.
                if (hasLocationPermission(lists.this) || K_PAIS.equals("BR")) {
                    dameMiUbicacion(0);
                    // Iniciar nueva actividad
                    Intent intent = null;
					if (K_PAIS.equals("BR")) {
						intent = new Intent(getApplicationContext(), MuestraClima.class);
					}else{
						intent = new Intent(getApplicationContext(), MuestraClima.class);
					}
					String clima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("clima", "??");
					String fechahoraclima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("fechahoraclima", "??");
					String ciudadclima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ciudadclima", "");
					String iconclima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("iconclima", "??");
					// dataclima joins four stored values with ';'. With nothing stored it is
					// "??;??;;??", because the city defaults to an empty string.
					dataclima = clima + ";" + fechahoraclima + ";" + ciudadclima + ";" + iconclima;
					intent.putExtra("dataclima",dataclima);
					startActivity(intent);
				} else {
					final Dialog dialog = new Dialog(lists.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					dialog.setContentView(R.layout.ubicacion_dialog);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.ubicacion_dialog, null);
					// The dialog's content is replaced by a separately inflated copy of the same
					// layout, so the lookups below must use layout.findViewById.
					dialog.setContentView(layout);
					WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
					TextView ubimas =  (TextView) layout.findViewById(R.id.ubimas);
					ubimas.setVisibility(View.GONE);

					ImageView ubinews = (ImageView) layout.findViewById(R.id.ubinews);
					ubinews.setVisibility(View.GONE);

					TextView ubimensaje = (TextView) layout.findViewById(R.id.ubimensaje);

					Button ubicacion_dialog_ok = (Button) layout.findViewById(R.id.ubientendido);
					ubicacion_dialog_ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();

							// The weather screen opens before the permission request, so it shows
							// the last stored values.
							dameMiUbicacion(0);
							// Iniciar nueva actividad
							Intent intent = null;
							if (K_PAIS.equals("BR")) {
								intent = new Intent(getApplicationContext(), MuestraClima.class);
							}else{
								intent = new Intent(getApplicationContext(), MuestraClima.class);
							}
							String clima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("clima", "??");
							String fechahoraclima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("fechahoraclima", "??");
							String ciudadclima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ciudadclima", "");
							String iconclima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("iconclima", "??");
							dataclima = clima + ";" + fechahoraclima + ";" + ciudadclima + ";" + iconclima;
							intent.putExtra("dataclima",dataclima);
							startActivity(intent);

								PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("permisoslocation", true).commit();
								// Request code 1 is what onRequestPermissionsResult handles. It
								// asks for both fine and coarse location.
								ActivityCompat.requestPermissions(lists.this,
										new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
										1);

						}
					});
					// Only the non-Brazilian dialog relabels its button to an underlined
					// "Continuar".
					if (!K_PAIS.equals("BR")) {
						SpannableString content = new SpannableString("Continuar");
						content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
						ubicacion_dialog_ok.setText(content);
					}
					dialog.setCancelable(true);
					dialog.show();

				}
            }
        });


        ImageView mimenubtn = (ImageView) findViewById(R.id.mimenu);
        mimenubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Iniciar nueva actividad
                Intent intent = new Intent(getApplicationContext(), MiMenu.class);
                startActivity(intent);
                // Slides the menu in from the side instead of using the default transition.
                overridePendingTransition(R.anim.trans_left_out, R.anim.trans_left_in);
            }
        });

        final SearchView searchview = (SearchView) findViewById(R.id.buscadorfull);
		if (K_PAIS.equals("BR")) {
			searchview.setQueryHint("Procurar");
		}

        searchview.setIconifiedByDefault(false);
        searchview.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries shorter than two characters are ignored but still reported as handled.
                // Example: a history of "moda" plus a submitted "deco" becomes "moda~deco".
                // "arrancaen" set to "1000" is read when tab 0 is re-entered.
                if (query.length() > 1) {
                    if (cTodosLosFiltros.isEmpty()) {
                        cTodosLosFiltros = query;
                    } else {
                        cTodosLosFiltros = cTodosLosFiltros + "~" + query;
                    }

                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtro", query).commit();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("todoslosfiltros", cTodosLosFiltros).commit();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen", "1000").commit();
                    tabHost.setCurrentTab(1);
                    tabHost.setCurrentTab(0);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both branches are empty, so text changes do nothing for the news search.
                if (TextUtils.isEmpty(newText)) {
                } else {
                }
                return true;
            }

            public void callSearch(String query) {
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        searchview.clearFocus();

        final SearchView searchviewcupones = (SearchView) findViewById(R.id.buscadorfullcupones);

        searchviewcupones.setIconifiedByDefault(false);

        searchviewcupones.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        searchviewcupones.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Coupon searches store only the current query, not a history. "arrancaen" set to
                // "6" goes with every coupon reload.
                if (query.length() > 1) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtroCupones", query).commit();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen", "6").commit();
                    tabHost.setCurrentTab(1);
                    tabHost.setCurrentTab(0);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the coupon search removes the filter and reloads at once, so the full
                // coupon list returns without pressing submit.
                if (TextUtils.isEmpty(newText)) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtroCupones", "").commit();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen", "6").commit();
                    tabHost.setCurrentTab(1);
                    tabHost.setCurrentTab(0);
                } else {

                }
                return true;
            }

            public void callSearch(String query) {
            }
        });
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        searchviewcupones.clearFocus();

        Resources objRes = getResources();
        tabHost = getTabHost();
        // FLAG_ACTIVITY_CLEAR_TOP on each tab's intent brings back an existing instance of the tab
        // activity, with anything above it cleared, instead of stacking another.
        Intent intent = new Intent().setClass(this, NoticiasActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabSpec spec = tabHost.newTabSpec("noticias").setIndicator("Noticias",objRes.getDrawable(R.drawable.solapa)).setContent(intent);
        spec.setIndicator(getTabIndicator(tabHost.getContext(), "Noticias"));
        tabHost.addTab(spec);

        Intent intent2 = new Intent().setClass(this, FuentesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tab tagged and labelled "Clima" hosts FuentesActivity.
        TabSpec spec2 = tabHost.newTabSpec("Clima").setIndicator("Clima", objRes.getDrawable(R.drawable.solapa)).setContent(intent2);
        spec2.setIndicator(getTabIndicator(tabHost.getContext(), "Clima"));
        tabHost.addTab(spec2);

        // Built but not added to the tab host
        Intent intent3 = new Intent().setClass(this, InteresesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabSpec spec3 = tabHost.newTabSpec("intereses").setIndicator("Intereses", objRes.getDrawable(R.drawable.check)).setContent(intent3);
        spec3.setIndicator(getTabIndicator(tabHost.getContext(), "Intereses"));

        Intent intent4 = new Intent().setClass(this, GeoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabSpec spec4 = tabHost.newTabSpec("Ubicacion").setIndicator("", objRes.getDrawable(R.drawable.geo2)).setContent(intent4);
        spec4.setIndicator(getTabIndicator(tabHost.getContext(), "Ubicaci\u00f3n"));

        // Wires the five top selectors. Each one pages the NoticiasActivity pager.
        ArmoSelectorDeIntereses();

        // The weather request runs on its own thread. The widget is filled in and made visible
        // when the reply arrives.
        CargoClima();

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        // Each tab indicator comes from getTabIndicator, so the child's R.id.textView lookup finds
        // the title set there.
        int tabCount = tabHost.getTabWidget().getChildCount();  // returns how many tabs

        for (int k = 0; k < tabCount; k++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(k).findViewById(R.id.textView);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        int tab = tabHost.getCurrentTab();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Always starts on the news tab.
        tabHost.setCurrentTab(0);
    }

    /**
     * Shared by the filter and coupon-category selectors. Each call reassigns btnFiltro, so only
     * the most recent selector's buttons are held.
     */
    static TextView[] btnFiltro;
    static TextView[] btnFiltroCancel;
    static HorizontalScrollView HSView;

    /**
     * Reads fuentes.txt into the FUE arrays. The first line is the count. Each following line is
     * "id;name;lat,long;S|N", split on ';'. Any read or parse error is swallowed, which leaves the
     * arrays and count as far as they got.
     */
    public void CargoFuentes() {
        File f = new File(this.getFilesDir().getParent() + "/files/", "fuentes.txt");
        String cSeleccionadas = "";
        try {
            FileReader fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);
            nCantFuentes = Integer.valueOf(br.readLine());

            // A header of 17 sizes the arrays at 19, which leaves two free slots for the sources
            // added below.
            if (nCantFuentes == 17){nCantFuentes = nCantFuentes + 2;}// xataka y ole

            FUEnId = new int[nCantFuentes];
            FUEcNombre = new String[nCantFuentes];
            FUEcLatLong = new String[nCantFuentes];
            FUEcSeleccionada = new String[nCantFuentes];

            String linea = br.readLine();
            String[] vPrimeraLinea = linea.split(";");
            FUEnId[0] = Integer.valueOf(vPrimeraLinea[0]);
            FUEcNombre[0] = vPrimeraLinea[1];
            FUEcLatLong[0] = vPrimeraLinea[2];
            FUEcSeleccionada[0] = vPrimeraLinea[3];
            if (FUEcSeleccionada[0].equals("S")){
                cSeleccionadas = FUEnId[0] + ",";
            }
            int nPos = 1;
            // Reads until the end of the file. After the loop, nPos is the number of lines
            // actually read, and it becomes the count instead of the header value.
            while (linea != null) {
                linea = br.readLine();
                if (linea != null) {
                    String[] vLinea = linea.split(";");
                    FUEnId[nPos] = Integer.valueOf(vLinea[0]);
                    FUEcNombre[nPos] = vLinea[1];
                    FUEcLatLong[nPos] = vLinea[2];
                    FUEcSeleccionada[nPos] = vLinea[3];
                    if (FUEcSeleccionada[nPos].equals("S")){
                        cSeleccionadas = cSeleccionadas + FUEnId[nPos] + ",";
                    }
                    nPos++;
                }
            }

            cSeleccionadas = cSeleccionadas.substring(0, cSeleccionadas.length() - 1);
            nCantFuentes = nPos;

            //REEMPLAZO FUENTES XATAKA Y OLE

            if (nCantFuentes == 17){
                FUEnId[17] = 18;
                FUEcNombre[17] = "Xataka";
                FUEcLatLong[17] = "0,0";
                FUEcSeleccionada[17] = "S";

                cSeleccionadas = cSeleccionadas + "," + FUEnId[17] + ",";
                nCantFuentes++;

                FUEnId[18] = 19;
                FUEcNombre[18] = "Ole";
                FUEcLatLong[18] = "0,0";
                FUEcSeleccionada[18] = "S";

                cSeleccionadas = cSeleccionadas + FUEnId[18] + ",";
                nCantFuentes++;

                cSeleccionadas = cSeleccionadas.substring(0, cSeleccionadas.length() - 1);

            }

            br.close();
 		} catch (Exception e) {
        }
    }

    /**
     * Binds the five top layouts to pager pages 0 to 4. For Brazil, each title is swapped for its
     * Portuguese twin view.
     */
    public void ArmoSelectorDeIntereses() {

        LinearLayout linearLayouts[] = new LinearLayout[5];
        linearLayouts[0] = (LinearLayout) findViewById(R.id.notatop);
        linearLayouts[1] = (LinearLayout) findViewById(R.id.modatop);
        linearLayouts[2] = (LinearLayout) findViewById(R.id.tecnotop);
        linearLayouts[3] = (LinearLayout) findViewById(R.id.deportop);
        linearLayouts[4] = (LinearLayout) findViewById(R.id.vistatop);

        if (K_PAIS.equals("BR")) {
			TextView tnotastit = (TextView) findViewById(R.id.notastit);
			TextView tnotastitbr = (TextView) findViewById((R.id.notastitbr));
			tnotastit.setVisibility(View.GONE);
			tnotastitbr.setVisibility(View.VISIBLE);


			TextView ttecnotit = (TextView) findViewById(R.id.tecnotit);
			TextView ttecnotitbr = (TextView) findViewById((R.id.tecnotitbr));
			ttecnotit.setVisibility(View.GONE);
			ttecnotitbr.setVisibility(View.VISIBLE);

			TextView tdeportit = (TextView) findViewById(R.id.deportit);
			TextView tdeportitbr = (TextView) findViewById((R.id.deportitbr));
			tdeportit.setVisibility(View.GONE);
			tdeportitbr.setVisibility(View.VISIBLE);

			TextView tvistatit = (TextView) findViewById(R.id.vistatit);
			TextView tvistatitbr = (TextView) findViewById((R.id.vistatitbr));
			tvistatit.setVisibility(View.GONE);
			tvistatitbr.setVisibility(View.VISIBLE);

		}


        for (int i = 0; i <= 4; i++) {
            // Copied into a final local so that each listener keeps its own index, not the loop
            // variable.
            final int nPos = i;
            linearLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nBotonActual = nPos;
                    NoticiasActivity.vp.setCurrentItem(nBotonActual);
                }
            });
        }
    }

    /**
     * Rebuilds the row of search-history chips from cTodosLosFiltros. Nothing is shown when the
     * history is empty.
     */
    public void ArmoSelectorDeFiltros() {

        if (!cTodosLosFiltros.isEmpty()) {
            String[] vFiltros = cTodosLosFiltros.split("~");

            final int nSize = vFiltros.length;

            btnFiltro = new TextView[nSize];
            btnFiltroCancel = new TextView[nSize];
            final TextView[] spacess = new TextView[nSize];

            final String cSeleccionado = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("filtro", "");

            final LinearLayout TopLayout = (LinearLayout) findViewById(R.id.innerLay);
            TopLayout.removeAllViews();

            final SearchView searchview = (SearchView) findViewById(R.id.buscadorfull);

            // Chips are added newest first. For "moda~deco", the "deco" chip comes first, then
            // "moda". Each entry adds a filter chip, an X chip and a 15-pixel spacer.
            for (int i = nSize - 1; i >= 0; i--) {
                final String cFiltro = vFiltros[i];
                btnFiltro[i] = new TextView(this);
                btnFiltro[i].setText("  " + vFiltros[i] + "  ");
                btnFiltro[i].setBackgroundResource(R.drawable.borderbotonaltofiltro);
                btnFiltro[i].setHint(vFiltros[i]);
                btnFiltro[i].setGravity(Gravity.CENTER);
                btnFiltro[i].setPadding(15, 15, 15, 15);
                btnFiltro[i].setTextColor(Color.WHITE);
                btnFiltro[i].setTextSize(15);
                btnFiltro[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip puts its text back in the search box, without submitting,
                        // and reloads tab 0 with that filter.
                        searchview.setQuery(cFiltro, false);
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtro", cFiltro).commit();
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen", "1000").commit();
                        tabHost.setCurrentTab(1);
                        tabHost.setCurrentTab(0);
                    }
                });
                TopLayout.addView(btnFiltro[i]);

                btnFiltroCancel[i] = new TextView(this);
                btnFiltroCancel[i].setBackgroundResource(R.drawable.borderbotonaltofiltrocancel);

                btnFiltroCancel[i].setTextColor(Color.WHITE);
                btnFiltroCancel[i].setTextSize(15);

                btnFiltroCancel[i].setText(" X ");
                btnFiltroCancel[i].setPadding(15, 15, 15, 15);
                final int nPos = i;

                btnFiltroCancel[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopLayout.removeView(btnFiltro[nPos]);
                        TopLayout.removeView(btnFiltroCancel[nPos]);
                        TopLayout.removeView(spacess[nPos]);

                        // The X removes one entry from the history string. Index 0 removes
                        // "entry~", and any other index removes "~entry". Example: for
                        // "moda~deco", X on "deco" leaves "moda", and X on "moda" leaves "deco". A
                        // single entry is replaced by an empty string. replace removes every
                        // occurrence of the matched text.
                        if (vFiltros.length == 1) {
                            cTodosLosFiltros = cTodosLosFiltros.replace(vFiltros[0], "");
                        }

                        if (nPos == 0) {
                            cTodosLosFiltros = cTodosLosFiltros.replace(vFiltros[0] + "~", "");
                        } else {
                            cTodosLosFiltros = cTodosLosFiltros.replace("~" + vFiltros[nPos], "");
                        }

                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtro", "").commit();
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("todoslosfiltros", cTodosLosFiltros).commit();
                    }
                });

                TopLayout.addView(btnFiltroCancel[i]);

                spacess[i] = new TextView(this);
                spacess[i].setWidth(15);
                TopLayout.addView(spacess[i]);
            }
        }
    }

    public void ArmoSelectorDeCategoriasCupones() {

        final LinearLayout TopLayout = (LinearLayout) findViewById(R.id.innerLaycategoriascupones);
        TopLayout.removeAllViews();

        final String cSeleccionadocategoriacupon = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("filtrocategoriacupon", "");

        TextView btncategoriacuponTodos = new TextView(this);
        btncategoriacuponTodos.setText("  Todos  ");
        if (cSeleccionadocategoriacupon.isEmpty()) {
            btncategoriacuponTodos.setBackgroundResource(R.drawable.borderbotonaltocategoriacuponselect);
        } else {
            btncategoriacuponTodos.setBackgroundResource(R.drawable.borderbotonaltocategoriacupon);
        }
        btncategoriacuponTodos.setHint("  Todos  ");
        btncategoriacuponTodos.setGravity(Gravity.CENTER);
        btncategoriacuponTodos.setPadding(15, 15, 15, 15);
        btncategoriacuponTodos.setTextColor(Color.WHITE);
        btncategoriacuponTodos.setTextSize(15);
        btncategoriacuponTodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrocategoriacupon", "").commit();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen", "6").commit();
                tabHost.setCurrentTab(1);
                tabHost.setCurrentTab(0);
            }
        });
        TextView espacio = new TextView(this);
        TopLayout.addView(btncategoriacuponTodos);
        espacio.setWidth(25);
        TopLayout.addView(espacio);

        btnFiltro = new TextView[nCantRegistrosCategoriasCupones];
        final TextView[] spacess = new TextView[nCantRegistrosCategoriasCupones];

        final SearchView searchviewcupones = (SearchView) findViewById(R.id.buscadorfullcupones);

        for (int i = 0; i < nCantRegistrosCategoriasCupones; i++) {
            // The category name is the third '~' field of the record, so every CATE line needs at
            // least three fields.
            String cFiltro = K_REG_CATEGORIAS_CUPONES[i].split("~")[2];

            final String cCategoria = cFiltro;
            btnFiltro[i] = new TextView(this);
            btnFiltro[i].setText("  " + cFiltro + "  ");
            btnFiltro[i].setBackgroundResource(R.drawable.borderbotonaltocategoriacupon);
            // The stored category is highlighted by exact equality with the displayed name.
            if (cFiltro.equals(cSeleccionadocategoriacupon)) {
                btnFiltro[i].setBackgroundResource(R.drawable.borderbotonaltocategoriacuponselect);
            }
            btnFiltro[i].setHint(cFiltro);
            btnFiltro[i].setGravity(Gravity.CENTER);
            btnFiltro[i].setPadding(15, 15, 15, 15);
            btnFiltro[i].setTextColor(Color.WHITE);
            btnFiltro[i].setTextSize(15);
            btnFiltro[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads tab 0 with the chosen category and "arrancaen" set to "6", which the
                    // coupon chips and coupon searches also send.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrocategoriacupon", cCategoria).commit();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("arrancaen", "6").commit();
                    tabHost.setCurrentTab(1);
                    tabHost.setCurrentTab(0);
                }
            });
            TopLayout.addView(btnFiltro[i]);

            spacess[i] = new TextView(this);
            spacess[i].setWidth(15);
            TopLayout.addView(spacess[i]);
        }
    }

    /**
     * Fetches the advertising id off the UI thread and stores it in onPostExecute on the UI
     * thread.
     */
    public void getAdId() {
        class Task extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                String adId = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the Play services lookup failed, adInfo is null and this catch leaves adId
                // null.
                try {
                    adId = adInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return adId;
            }

            @Override
            protected void onPostExecute(String adId) {
                cAdId = adId;
                // A null adId is stored through putString, which removes the DEVICE_ID key. Later
                // reads then get the empty default and a new lookup starts.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("DEVICE_ID", cAdId).commit();
            }
        }
        Task t = new Task();
        t.execute();
    }

    /**
     * Runs the country's config request on a new thread, because network work cannot run on the UI
     * thread. The posted runnable is empty.
     */
    public void CargoConfig() {
        final Handler hdl = new Handler();
        new Thread(new Runnable() {
            public void run() {
				if (K_PAIS.equals("BR")) {
					PedirConfiguracionServer_br();
				}else{
					PedirConfiguracionServer();
				}
                hdl.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the config server for service hosts and ad limits. The reply is read line by line in a
     * fixed order: hosts, interests strip, RSS strip, sources strip, full-ad limit, splash-ad
     * limit. A missing line keeps the earlier value.
     */
    public void PedirConfiguracionServer() {
        String cId = "";
        if (!cAdId.isEmpty()) {
            // Sends only the last character of the advertising id, in upper case. An id ending in
            // "e" sends "E", and no id sends an empty string.
            cId = cAdId.substring(cAdId.length() - 1).toUpperCase();
        }
        try {
            HttpClient httpClient = new DefaultHttpClient();

            String strServerName = "";
            // The base address comes from a string resource, so it can change without touching
            // this code.
            strServerName = getResources().getString(R.string.configserver);

            String url = strServerName + "/configsvr_trv3.php";
            HttpPost httpPost = new HttpPost(url);

            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 7000);

            DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("t", "PLACEHOLDER_CONFIG_TOKEN"));
                nameValuePairs.add(new BasicNameValuePair("id", cId));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient2.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                InputStream is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                String linea = reader.readLine();
                if (linea != null) {
                    // The first line needs three '~' fields. With fewer, the index throws,
                    // K_SIN_SERVER stays true and nothing else is read.
                    String[] vLinea = linea.split("~");
                    K_SERVER_NOTICIAS = vLinea[0];
                    K_SERVER_DOLAR = vLinea[1];
                    K_SERVER_CLIMA = vLinea[2];

                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("k_server_noticias", K_SERVER_NOTICIAS).commit();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("k_server_dolar", K_SERVER_DOLAR).commit();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("k_server_clima", K_SERVER_CLIMA).commit();
                    K_SIN_SERVER = false;
                }
                linea = null;
                linea = reader.readLine();
                if (linea != null) {
                    K_SERVER_TIRA_INTERESES = linea;
                }
                linea = null;
                linea = reader.readLine();
                if (linea != null) {
                    K_SERVER_TIRA_RSS = linea;
                }
                linea = null;
                linea = reader.readLine();
                if (linea != null) {
                    K_SERVER_TIRA_FUENTES = linea;
                }
                linea = null;
                linea = reader.readLine();
                if (linea != null) {
                    nLimiteCadaCuantoFull = Integer.valueOf(linea);
                }
                linea = null;
                linea = reader.readLine();
                if (linea != null) {
                    nLimiteCadaCuantoFullSplash = Integer.valueOf(linea);
                    // The splash limit is persisted, so CargoAds on the next launch compares
                    // against it.
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nLimiteCadaCuantoFullSplash", nLimiteCadaCuantoFullSplash).commit();
                }

                reader.close();
            } catch (ClientProtocolException e) {
                K_SIN_SERVER = true;
            } catch (IOException e) {
                K_SIN_SERVER = true;
            } catch (Exception e) {
                K_SIN_SERVER = true;
            }
        } catch (Exception e) {
            K_SIN_SERVER = true;
            Log.d("server ", "server NO " + e.getMessage().toString());
        }
    }

	/**
	 * Same protocol and parsing as PedirConfiguracionServer, sent to the Brazilian config
	 * endpoint.
	 */
	public void PedirConfiguracionServer_br() {
		String cId = "";
		if (!cAdId.isEmpty()) {
			cId = cAdId.substring(cAdId.length() - 1).toUpperCase();
		}
		try {
			HttpClient httpClient = new DefaultHttpClient();

			String strServerName = "";
			strServerName = getResources().getString(R.string.configserver);

			String url = strServerName + "/configsvr_tr_br_v3.php";
			HttpPost httpPost = new HttpPost(url);

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 7000);

			DefaultHttpClient httpClient2 = new DefaultHttpClient(httpParams);
			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("t", "PLACEHOLDER_CONFIG_TOKEN"));
				nameValuePairs.add(new BasicNameValuePair("id", cId));

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient2.execute(httpPost);
				HttpEntity entity = httpResponse.getEntity();
				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));

				String linea = reader.readLine();
				if (linea != null) {
					String[] vLinea = linea.split("~");
					K_SERVER_NOTICIAS = vLinea[0];
					K_SERVER_DOLAR = vLinea[1];
					K_SERVER_CLIMA = vLinea[2];

					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("k_server_noticias", K_SERVER_NOTICIAS).commit();
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("k_server_dolar", K_SERVER_DOLAR).commit();
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("k_server_clima", K_SERVER_CLIMA).commit();
					K_SIN_SERVER = false;
				}
				linea = null;
				linea = reader.readLine();
				if (linea != null) {
					K_SERVER_TIRA_INTERESES = linea;
				}
				linea = null;
				linea = reader.readLine();
				if (linea != null) {
					K_SERVER_TIRA_RSS = linea;
				}
				linea = null;
				linea = reader.readLine();
				if (linea != null) {
					K_SERVER_TIRA_FUENTES = linea;
				}
				linea = null;
				linea = reader.readLine();
				if (linea != null) {
					nLimiteCadaCuantoFull = Integer.valueOf(linea);
				}
				linea = null;
				linea = reader.readLine();
				if (linea != null) {
					nLimiteCadaCuantoFullSplash = Integer.valueOf(linea);
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nLimiteCadaCuantoFullSplash", nLimiteCadaCuantoFullSplash).commit();
				}

				reader.close();
			} catch (ClientProtocolException e) {
				K_SIN_SERVER = true;
			} catch (IOException e) {
				K_SIN_SERVER = true;
			} catch (Exception e) {
				K_SIN_SERVER = true;
			}
		} catch (Exception e) {
			K_SIN_SERVER = true;
			Log.d("server ", "server NO " + e.getMessage().toString());
		}
	}

    /**
     * Prepares ad objects before the splash: a loading interstitial, six empty banner containers,
     * a 300x250 monetization banner that starts loading, and a 300x250 cross-promotion banner that
     * is not loaded here. It then decides whether this launch gets a splash interstitial.
     */
    public void CargoAds(){

  		miAdInterstitial = new BBAdsInterstitial("app-000000000" ,TrafficDestination.MONETIZATION);
  		miAdInterstitial.loadAd(lists.this);

		miContenedorBannerPos1 = new LinearLayout(this);
		miContenedorBannerPos2 = new LinearLayout(this);
		miContenedorBannerPos21 = new LinearLayout(this);
		miContenedorBannerPos31 = new LinearLayout(this);
		miContenedorBannerPos41 = new LinearLayout(this);
        miContenedorBannerPos51 = new LinearLayout(this);

  	    miBannerOtrasPantallas = new BBAdsBanner(this ,"app-000000000");
        miBannerOtrasPantallas.setAdSize(AdSize.BANNER_300x250);
        miBannerOtrasPantallas.setTrafficDestination(TrafficDestination.MONETIZATION);
		miBannerOtrasPantallas.loadAd();

		//ESTO SOLO CORRERIA ACA AL LANZAR RECIEN LA APP
		BANNERS_Positions = "2,7,14";
		// Ten slots, of which only as many as the list has are filled. "2,7,14" fills slots 0 to 2
		// and leaves the rest null. A list with more than ten entries would overflow.
		BANNERS_APositions = new String[10];
		String[] vPosiciones = BANNERS_Positions.split(",");
		for (int i=0; i<vPosiciones.length; i++){
			BANNERS_APositions[i] = vPosiciones[i];
		}

		miBannerExchange = new BBAdsBanner(this ,"app-000000000");
		miBannerExchange.setTrafficDestination(TrafficDestination.CROSS_PROMOTION);
		miBannerExchange.setAdSize(AdSize.BANNER_300x250);

		//Toque contador
		boolean subiContador = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("subiContador", false);
		if (esRecurrente){
			if (!subiContador) {
				// Once per install, guarded by subiContador, a returning user's counter is raised
				// to 10. The next splash then clears any limit below 10.
				nCadaCuantoFullSplash = 10;
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFullSplash", nCadaCuantoFullSplash).commit();
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("subiContador", true).commit();
			}
		}

		// The values are reread from preferences, so the counter saved by the previous splash and
		// the limit from the last config reply apply here.
		nCadaCuantoFullSplash = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("nCadaCuantoFullSplash", 0);
		nLimiteCadaCuantoFullSplash = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("nLimiteCadaCuantoFullSplash", 3);
		Log.d("cada cuanto", "cada cuanto " + nCadaCuantoFullSplash + " " + nLimiteCadaCuantoFullSplash);

        // Strictly greater. With limit 3, launches that fetch raise the counter 0, 1, 2, 3, 4, and
        // the ad is requested at 4. Notification launches never get it.
        if (((nCadaCuantoFullSplash > nLimiteCadaCuantoFullSplash))&& !k_vengo_de_noti){

        	miAdInterstitialSplash = new BBAdsInterstitial("app-000000000" ,TrafficDestination.MONETIZATION);

			// All callbacks are empty. The splash checks isLoaded itself.
			miAdInterstitialSplash.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
				@Override
				public void onInterstitialClicked(BBAdsInterstitial mInterstitial) {
				}
				@Override
				public void onInterstitialDismissed(BBAdsInterstitial mInterstitial) {
				}
				@Override
				public void onInterstitialLoadFailed(BBAdsInterstitial mInterstitial, String errorString) {
				}
				@Override
				public void onInterstitialLoaded(BBAdsInterstitial mInterstitial) {
				}
				@Override
				public void onInterstitialShown(BBAdsInterstitial mInterstitial) {
				}
			});
            miAdInterstitialSplash.loadAd(lists.this);
            // Tells the splash callback to try to show this ad and then reset the counter.
            deboMostrarInterstitialSplash = true;
        }
    }

    /**
     * Converts the pixel width to density-independent pixels, truncating the fraction. Example:
     * 1080 px at density 2.75 gives 392.7, stored as 392. With n as 0, that value is returned.
     */
    private int getWidth(int n) {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        nWidthTotal = (int) (outMetrics.widthPixels / density);

        return nWidthTotal - n;
    }

    /**
     * Explains the request in a dialog, then asks for fine and coarse location under request code
     * 1. It records that the prompt was given under permisoslocation.
     */
    public void PidePermisos() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.ubicacion_dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ubicacion_dialog, null);
        dialog.setContentView(layout);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();


        TextView ubimensaje = (TextView) layout.findViewById(R.id.ubimensaje);
        Button ubicacion_dialog_ok = (Button) layout.findViewById(R.id.ubientendido);
        ubicacion_dialog_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("permisoslocation", true).commit();
                ActivityCompat.requestPermissions(lists.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);

            }
        });
        if (!K_PAIS.equals("BR")) {
			SpannableString content = new SpannableString("Continuar");
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			ubicacion_dialog_ok.setText(content);
		}
        dialog.setCancelable(true);
        dialog.show();
    }

		/**
		 * The Brazilian variant asks for fine location at once, with no explanation dialog.
		 */
		public void PidePermisos_br() {
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("permisoslocation", true).commit();
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					1);
		}
    /**
     * Handles only request code 1. It sends the outcome of the first permission in the request to
     * the analytics tracker, then starts location updates either way.
     */
    @SuppressLint("Override")
  	@Override
  	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  		switch (requestCode) {
  			case 1: {
  				// If request is cancelled, the result arrays are empty.
				Tracker t = ((AnalyticsApplication) getApplication()).getDefaultTracker();

				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					t.send(new HitBuilders.EventBuilder().setCategory("Permiso Loc. Ok").setAction("Permiso Loc. Ok").build());
  				} else {
  					t.send(new HitBuilders.EventBuilder().setCategory("Permiso Loc. No").setAction("Permiso Loc. No").build());
  				}
  				// Called even when the permission was denied. The request inside then throws
  				// within its own try and is only logged.
  				dameMiUbicacion(0);
  				return;
  			}
  		}
  	}

    /**
     * Four fixed interests, all selected: ids 1, 2, 4 and 5. Id 3 reaches the server only because
     * the news requests append it.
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
	 * Same ids and selection as CargoIntereses, with Portuguese names for two of them.
	 */
	public void CargoIntereses_br() {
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

    public void switchTab(int tab) {
        tabHost.setCurrentTab(tab);
    }

    /**
     * Inflates tab_layout and sets its R.id.textView. PasoAPantalla later finds that same id to
     * resize each tab's text.
     */
    private View getTabIndicator(Context context, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);

        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(title);
        return view;
    }

	//LOCATE
    public void PredefinoGeo() {
        // Keeps saved coordinates if there are any. Otherwise it uses the country's fixed default
        // pair, so the province check below always has a position.
        cLat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat", K_PAIS.equals("BR") ? "-15.793822" : "-34.583211");
        cLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong", K_PAIS.equals("BR") ? "-47.875854" : "-58.405701");
        CargoProvincias();
    }

    /**
     * Reads provincias.txt in the same count-then-lines format as fuentes.txt. It flags each
     * province within 30 km of the current position, then writes the file back. Errors are
     * swallowed, and the file is rewritten only when reading succeeded.
     */
    public void CargoProvincias() {
        File f = new File(this.getFilesDir().getParent() + "/files/", "provincias.txt");
        try {
            FileReader fr = new FileReader(f);
            BufferedReader br = new BufferedReader(fr);
            nCantProvincias = Integer.valueOf(br.readLine());
            PROVnId = new int[nCantProvincias];
            PROVcNombre = new String[nCantProvincias];
            PROVcLatLong = new String[nCantProvincias];
            PROVcSeleccionada = new String[nCantProvincias];

            String linea = br.readLine();
            String[] vPrimeraLinea = linea.split(";");
            PROVnId[0] = Integer.valueOf(vPrimeraLinea[0]);
            PROVcNombre[0] = vPrimeraLinea[1];
            PROVcLatLong[0] = vPrimeraLinea[2];
            PROVcSeleccionada[0] = vPrimeraLinea[3];

            // Only turns a flag on. A province stored as "S" stays selected even when it is far
            // away.
            if (EstaCercaDeMi(vPrimeraLinea[2])) {
                PROVcSeleccionada[0] = "S";
            }

            Log.d("archivo ", "archivo " + linea);
            int nPos = 1;
            while (linea != null) {
                linea = br.readLine();
                if (linea != null) {
                    String[] vLinea = linea.split(";");
                    PROVnId[nPos] = Integer.valueOf(vLinea[0]);
                    PROVcNombre[nPos] = vLinea[1];
                    PROVcLatLong[nPos] = vLinea[2];
                    PROVcSeleccionada[nPos] = vLinea[3];
                    if (EstaCercaDeMi(vLinea[2])) {
                        PROVcSeleccionada[nPos] = "S";
                    }
                    Log.d("archivo en inicio", "archivo en inicio" + linea);
                    nPos++;
                }
            }
            // The count becomes the number of lines actually read, so GuardoProvincias writes back
            // exactly those.
            nCantProvincias = nPos;
            br.close();

            GuardoProvincias();
        } catch (Exception e) {
        }
    }

    /**
     * Parses "lat,long" and compares its distance from cLat/cLong with 30,000 metres. A seed entry
     * at "0,0" lies thousands of kilometres from either default pair, so it returns false. Bad
     * text also returns false, because the exception is swallowed.
     */
    public boolean EstaCercaDeMi(String cLatLong) {
        boolean k_ok = false;
        try {
            String[] vLatLong = cLatLong.split(",");
            double latitud = Double.valueOf(vLatLong[0]);
            double longitud = Double.valueOf(vLatLong[1]);

            Location locDatos = new Location("");
            locDatos.setLatitude(latitud);
            locDatos.setLongitude(longitud);

            Location mialoc = new Location("");
            mialoc.setLatitude(Double.valueOf(cLat));
            mialoc.setLongitude(Double.valueOf(cLong));

            float nDistancia = dameDistancia(locDatos, mialoc);
            if (nDistancia < (float) 30000) {
                k_ok = true;
            }
        } catch (Exception e) {
        }
        return k_ok;
    }

    /**
     * Writes the count and then one "id;name;lat,long;S|N" line per province with CRLF endings,
     * the format CargoProvincias reads.
     */
    public void GuardoProvincias() {
        File f = new File(this.getFilesDir().getParent() + "/files/", "provincias.txt");
        try {
            FileWriter fw = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(fw);
            String cGurdo = nCantProvincias + "\r\n";
            for (int x = 0; x < nCantProvincias; x++) {
                cGurdo = cGurdo + PROVnId[x] + ";" +
                        PROVcNombre[x] + ";" +
                        PROVcLatLong[x] + ";" +
                        PROVcSeleccionada[x] + "\r\n";
            }
            bw.write(cGurdo);
            bw.close();
        } catch (Exception e) {
        }
    }

    /**
     * Location.distanceTo returns metres along the WGS84 ellipsoid, which is the unit
     * EstaCercaDeMi compares with.
     */
    public float dameDistancia(Location locA, Location locB) {
        return locA.distanceTo(locB);
    }

    /**
     * Each fix is written to the fields and to cLat/cLong in preferences. The weather request
     * reads the preferences, so it uses the last fix saved.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            cLat = Double.toString(location.getLatitude());
            cLong = Double.toString(location.getLongitude());

            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("cLat", cLat).commit();
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("cLong", cLong).commit();

            Log.d("latlong", "latlong " + cLat + "," + cLong);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

    };

    /**
     * Asks the network provider for updates at most once a minute, with no minimum distance.
     * Nothing is requested when that provider is off. A missing permission throws and is only
     * logged.
     */
    @SuppressLint("MissingPermission")
    public void dameMiUbicacion(int nEntro) {
        try {
            boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, mLocationListener);
            }
            k_prendi_listener = true;

        } catch (Exception e) {
            Log.d("latlong ubicandome ", "latlong " + e.getMessage().toString());
        }
    }

    /**
     * Copies an asset folder tree to toPath, creating directories on the way. Names containing a
     * dot are copied as files and the rest are walked as folders. The &= keeps copying after a
     * failure but makes the overall result false.
     */
    private static boolean copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) {
        try {
            String[] files = assetManager.list(fromAssetPath);
            boolean res = true;

            //noinspection ResultOfMethodCallIgnored
            (new File(toPath)).mkdirs();

            for (String file : files)
                if (file.contains("."))
                    res &= copyAsset(assetManager,
                            fromAssetPath + "/" + file,
                            toPath + "/" + file);
                else
                    res &= copyAssetFolder(assetManager,
                            fromAssetPath + "/" + file,
                            toPath + "/" + file);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the target file, streams the asset into it, and returns false if any step throws.
     */
    private static boolean copyAsset(AssetManager assetManager, String fromAssetPath, String toPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fromAssetPath);
            (new File(toPath)).createNewFile();
            out = new FileOutputStream(toPath);
            copyFile(in, out);
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read in
     * each pass.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    //CREO ARCHIVOS
    public void CreoArchivos() {
        // One scratch array is reused for every file below, and later files overwrite only their
        // first entries. Each write loop's upper bound must equal the last index filled for that
        // file. A larger bound would write an earlier file's leftover line, or the text "null",
        // into this one.
        String[] cCreo = new String[200];

        // fuentes.txt starts with the count and then has "id;name;lat,long;S|N" lines. The header
        // of 19 matches the 19 lines written after it.
        cCreo[0] = "19";

        cCreo[1] = "1;Exitoina;0,0;S";
        cCreo[2] = "2;Caras;0,0;S";
        cCreo[3] = "3;Decoracion 2.0;0,0;S";
        cCreo[4] = "4;Telva;0,0;S";
        cCreo[5] = "5;Sophia Online;0,0;S";
        cCreo[6] = "6;La Nacion;0,0;S";
        cCreo[7] = "7;La Nacion Espectaculos;0,0;S";
        cCreo[8] = "8;Pronto ;0,0;S";
        cCreo[9] = "9;Pronto Moda;0,0;S";
        cCreo[10] = "10;Teleshow;0,0;N";
        cCreo[11] = "11;Para ti;0,0;N";
        cCreo[12] = "12;Para ti Deco;0,0;S";
        cCreo[13] = "13;S.O. Deco;0,0;S";
        cCreo[14] = "14;Elle;0,0;N";
        cCreo[15] = "15;Hola;0,0;N";
        cCreo[16] = "16;Clarin;0,0;S";
        cCreo[17] = "17;Look;0,0;S";
        cCreo[18] = "18;Xataka;0,0;S";
        cCreo[19] = "19;Ole;0,0;S";

        final File fFuentes = new File(this.getFilesDir().getParent() + "/files/", "fuentes.txt");
        FileWriter fwFuente;
        try {
            fwFuente = new FileWriter(fFuentes);
            BufferedWriter bwFuente = new BufferedWriter(fwFuente);
            for (int i = 0; i <= 19; i++) {
                bwFuente.write(cCreo[i] + "\r\n");
            }
            bwFuente.close();
        } catch (IOException e) {
        }

        // intereses.txt uses a count of 5 and then "id;name;S" lines.
        cCreo[0] = "5";
        cCreo[1] = "1;Noticias;S";
        cCreo[2] = "2;Moda;S";
        cCreo[3] = "3;Deco;S";
        cCreo[4] = "4;Tecno;S";
        cCreo[5] = "5;Deportes;S";

        final File fIntereses = new File(this.getFilesDir().getParent() + "/files/", "intereses.txt");
        FileWriter fwIntereses;

        try {
            fwIntereses = new FileWriter(fIntereses);
            BufferedWriter bwIntereses = new BufferedWriter(fwIntereses);
            for (int i = 0; i <= 5; i++) {
                bwIntereses.write(cCreo[i] + "\r\n");
            }
            bwIntereses.close();
        } catch (IOException e) {
        }

        // interesesstring.txt has two "id;word" lines and no count header.
        cCreo[0] = "1;gente";
        cCreo[1] = "3;deco";
        final File fInteresesstring = new File(this.getFilesDir().getParent() + "/files/", "interesesstring.txt");
        FileWriter fwInteresesstring;
        try {
            fwInteresesstring = new FileWriter(fInteresesstring);
            BufferedWriter bwInteresesstring = new BufferedWriter(fwInteresesstring);
            for (int i = 0; i <= 1; i++) {
                bwInteresesstring.write(cCreo[i] + "\r\n");
            }
            bwInteresesstring.close();
        } catch (IOException e) {
        }

        //ESCRIBO ARCHIVO provincias
        cCreo[0] = "1";
        cCreo[1] = "1;Trendy;0,0;S";
        final File fProvincias = new File(this.getFilesDir().getParent() + "/files/", "provincias.txt");
        FileWriter fwProvincias;
        try {
            fwProvincias = new FileWriter(fProvincias);
            BufferedWriter bwProvincias = new BufferedWriter(fwProvincias);
            for (int i = 0; i <= 1; i++) {
                bwProvincias.write(cCreo[i] + "\r\n");
            }
            bwProvincias.close();
        } catch (IOException e) {
        }

        //ESCRIBO ARCHIVO RSSS
        cCreo[0] = "1;http://exitoina.perfil.com/feed/;1;1;N";
        cCreo[1] = "2;http://caras.perfil.com/feed/;2;1;N";
        cCreo[2] = "3;https://decoracion2.com/feed/;3;3;N";
        cCreo[3] = "4;http://estaticos.telva.com/rss/moda.xml;1;2;N";
        cCreo[4] = "5;http://www.sophiaonline.com.ar/feed/;5;1;N";
        cCreo[5] = "6;http://contenidos.lanacion.com.ar/herramientas/rss-categoria_id=1312;6;2;N";
        cCreo[6] = "7;http://contenidos.lanacion.com.ar/herramientas/rss-categoria_id=120;7;1;N";
        cCreo[7] = "8;http://www.pronto.com.ar/rss/last;8;1;N";
        cCreo[8] = "9;http://www.pronto.com.ar/rss/moda-pronto;9;2;N";
        cCreo[9] = "10;https://www.infobae.com/feeds/rss/sites/teleshow/;10;1;S";
        cCreo[10] = "11;https://www.infobae.com/feeds/rss/;11;1;S";
        cCreo[11] = "12;https://www.infobae.com/feeds/rss/;12;3;S";
        cCreo[12] = "13;http://www.sophiaonline.com.ar/category/tendencias/deco/feed/;13;3;S";
        cCreo[13] = "14;http://www.elle.es/rss/moda.xml;14;2;N";
        cCreo[14] = "15;https://www.hola.com/rss.xml;15;1;N";
        cCreo[15] = "16;https://www.clarin.com/rss/entremujeres/;16;1;N";
        cCreo[16] = "17;http://look.perfil.com/feed/rss/;17;2;N";

        cCreo[17] = "18;https://www.clarin.com/rss/espectaculos/tv/;16;1;N";
        cCreo[18] = "19;https://www.clarin.com/rss/espectaculos/musica/;16;1;N";
        cCreo[19] = "20;https://www.clarin.com/rss/espectaculos/cine/;16;1;N";
        cCreo[20] = "21;http://feeds.weblogssl.com/xataka2;18;4;N";
        cCreo[21] = "22;https://www.clarin.com/rss/tecnologia/;16;4;N";

        cCreo[22] = "23;https://www.clarin.com/rss/sociedad/;16;1;N";
        cCreo[23] = "24;http://contenidos.lanacion.com.ar/herramientas/rss/categoria_id=432;6;4;N";
        cCreo[24] = "25;https://www.clarin.com/rss/viajes/;16;1;N";

        final File fRsss = new File(this.getFilesDir().getParent() + "/files/", "rsss.txt");
        FileWriter fwRsss;
        try {
            fwRsss = new FileWriter(fRsss);
            BufferedWriter bwRsss = new BufferedWriter(fwRsss);
            for (int i = 0; i <= 24; i++) {
                bwRsss.write(cCreo[i] + "\r\n");
            }
            bwRsss.close();
        } catch (IOException e) {
        }
    }


	/**
	 * Brazilian counterpart of CreoArchivos. It writes 51 sources, the interests file, the same
	 * interesesstring and provincias contents, and 76 feeds. The same rule applies: each loop
	 * bound must match the last filled index.
	 */
	public void CreoArchivos_br() {
		String[] cCreo = new String[200];

		// The header 51 matches the 51 source lines. The Brazilian news request's fids field lists
		// ids 1 through 51.
		cCreo[0] = "51";

		cCreo[1] = "1;O Globo;0,0;S";
		cCreo[2] = "2;Extra;0,0;S";
		cCreo[3] = "3;Folha;0,0;S";
		cCreo[4] = "4;Valor Econ\u00f4mico;0,0;S";
		cCreo[5] = "5;O Tempo;0,0;N";

		cCreo[6] = "6;Diario Gaucho;0,0;S";
		cCreo[7] = "7;Correio Braziliense;0,0;N";
		cCreo[8] = "8;Di\u00e1rio do Nordeste;0,0;N";
		cCreo[9] = "9;Exame;0,0;N";
		cCreo[10] = "10;Lance!;0,0;N";

		cCreo[11] = "11;G1;0,0;N";
		cCreo[12] = "12;Info Money;0,0;S";
		cCreo[13] = "13;Insto\u00e9 Dinheiro;0,0;N";
		cCreo[14] = "14;Jovem Pam;0,0;S";
		cCreo[15] = "15;Money Times;0,0;N";

		cCreo[16] = "16;O Antagonista;0,0;N";
		cCreo[17] = "17;Terra Not\u00edcias;0,0;N";
		cCreo[18] = "18;\u00daltimo Segundo;0,0;N";
		cCreo[19] = "19;UOL;0,0;N";
		cCreo[20] = "20;BBC Brasil;0,0;N";
		cCreo[21] = "21;Dez Minutos;0,0;N";

		cCreo[22] = "22;Veja;0,0;N";
		cCreo[23] = "23;Ag\u00eancia Brasil;0,0;N";
		cCreo[24] = "24;Correio;0,0;N";
		cCreo[25] = "25;Di\u00e1rio Catarinense;0,0;N";
		cCreo[26] = "26;EBC;0,0;N";

		cCreo[27] = "27;El Pa\u00eds Brasil;0,0;N";
		cCreo[28] = "28;EM;0,0;N";
		cCreo[29] = "29;Emtempo Online;0,0;N";
		cCreo[30] = "30;Gazeta do Povo;0,0;N";
		cCreo[31] = "31;Gazeta Esporte;0,0;N";

		cCreo[32] = "32;Globo Esporte;0,0;N";
		cCreo[33] = "33;Jornal O Popular;0,0;N";
		cCreo[34] = "34;Metro;0,0;N";
		cCreo[35] = "35;Nexo Jornal;0,0;N";
		cCreo[36] = "36;Noticias ao minuto;0,0;N";

		cCreo[37] = "37;O Sul;0,0;N";
		cCreo[38] = "38;Paran\u00e1 Online;0,0;N";
		cCreo[39] = "39;P\u00fablica;0,0;N";
		cCreo[40] = "40;R7;0,0;N";
		cCreo[41] = "41;Spotniks;0,0;N";

		cCreo[42] = "42;Agora S\u00e2o Pablo;0,0;N";
		cCreo[43] = "43;Canal Tech;0,0;N";
		cCreo[44] = "44;Tecmundo;0,0;N";
		cCreo[45] = "45;Gizmodo;0,0;N";
		cCreo[46] = "46;Computer World;0,0;N";

		cCreo[47] = "47;Mundo Conectado;0,0;N";
		cCreo[48] = "48;Simples Decora\u00e7\u00e3o;0,0;N";
		cCreo[49] = "49;Homify;0,0;N";
		cCreo[50] = "50;Fashion Network;0,0;N";
		cCreo[51] = "51;Revista Living;0,0;N";


		final File fFuentes = new File(this.getFilesDir().getParent() + "/files/", "fuentes.txt");
		FileWriter fwFuente;
		try {
			fwFuente = new FileWriter(fFuentes);
			BufferedWriter bwFuente = new BufferedWriter(fwFuente);
			for (int i = 0; i <= 51; i++) {
				bwFuente.write(cCreo[i] + "\r\n");
			}
			bwFuente.close();
		} catch (IOException e) {
		}

		// Interests 1 to 3 share one name in this variant, while the ids stay distinct.
		cCreo[0] = "5";
		cCreo[1] = "1;Noticias;S";
		cCreo[2] = "2;Noticias;S";
		cCreo[3] = "3;Noticias;S";
		cCreo[4] = "4;Techno;S";
		cCreo[5] = "5;Esportes;S";

		final File fIntereses = new File(this.getFilesDir().getParent() + "/files/", "intereses.txt");
		FileWriter fwIntereses;

		try {
			fwIntereses = new FileWriter(fIntereses);
			BufferedWriter bwIntereses = new BufferedWriter(fwIntereses);
			for (int i = 0; i <= 5; i++) {
				bwIntereses.write(cCreo[i] + "\r\n");
			}
			bwIntereses.close();
		} catch (IOException e) {
		}

		cCreo[0] = "1;gente";
		cCreo[1] = "3;deco";
		final File fInteresesstring = new File(this.getFilesDir().getParent() + "/files/", "interesesstring.txt");
		FileWriter fwInteresesstring;
		try {
			fwInteresesstring = new FileWriter(fInteresesstring);
			BufferedWriter bwInteresesstring = new BufferedWriter(fwInteresesstring);
			for (int i = 0; i <= 1; i++) {
				bwInteresesstring.write(cCreo[i] + "\r\n");
			}
			bwInteresesstring.close();
		} catch (IOException e) {
		}

		//ESCRIBO ARCHIVO provincias
		cCreo[0] = "1";
		cCreo[1] = "1;Trendy;0,0;S";
		final File fProvincias = new File(this.getFilesDir().getParent() + "/files/", "provincias.txt");
		FileWriter fwProvincias;
		try {
			fwProvincias = new FileWriter(fProvincias);
			BufferedWriter bwProvincias = new BufferedWriter(fwProvincias);
			for (int i = 0; i <= 1; i++) {
				bwProvincias.write(cCreo[i] + "\r\n");
			}
			bwProvincias.close();
		} catch (IOException e) {
		}

		// Same "id;url;source id;interest id;S|N" layout, with interest 5 also in use. The write
		// loop below goes up to index 75, the last entry set.
		cCreo[0] = "1;http://extra.globo.com/esporte/rss.xml;2;5;N";
		cCreo[1] = "2;https://extra.globo.com/noticias/mundo/rss.xml%E2%80%8B;2;1;N";
		cCreo[2] = "3;https://extra.globo.com/famosos/rss.xml;2;2;N";
		cCreo[3] = "4;https://extra.globo.com/tv-e-lazer/rss.xml;2;1;N";
		cCreo[4] = "5;https://extra.globo.com/tv-e-lazer/musica/;2;1;N";

		cCreo[5] = "6;https://www.otempo.com.br/cmlink/brasil-1.650232;5;1;N";
		cCreo[6] = "7;https://www.otempo.com.br/cmlink/mundo-1.650236;5;1;N";
		cCreo[7] = "8;https://www.otempo.com.br/cmlink/magazine-1.650240;5;2;N";

		cCreo[8] = "9;http://diariogaucho.clicrbs.com.br/rs/ultimas-noticias-rss/;6;1;N";

		cCreo[9] = "10;https://exame.abril.com.br/feed;9;1;N";
		cCreo[10] = "11;https://exame.abril.com.br/mundo/feed/;9;1;N";
		cCreo[11] = "12;https://exame.abril.com.br/tecnologia/feed/;9;4;N";

		cCreo[12] = "13;http://g1.globo.com/dynamo/rss2.xml;11;1;N";
		cCreo[13] = "14;http://pox.globo.com/rss/g1/mundo;11;1;N";
		cCreo[14] = "15;http://pox.globo.com/rss/g1/pop-arte;11;2;N";
		cCreo[15] = "16;http://pox.globo.com/rss/g1/tecnologia;11;4;N";

		cCreo[16] = "17;https://jovempan.uol.com.br/feed;14;1;N";
		cCreo[17] = "18;https://jovempan.uol.com.br/esportes/feed;14;5;N";
		cCreo[18] = "19;https://jovempan.uol.com.br/entretenimento/feed;14;2;N";
		cCreo[19] = "20;https://jovempan.uol.com.br/tv-e-cinema/feed;14;1;N";
		cCreo[20] = "21;https://jovempan.uol.com.br/musica/feed;14;2;N";
		cCreo[21] = "22;https://jovempan.uol.com.br/mundo/feed;14;1;N";

		cCreo[22] = "23;http://ultimosegundo.ig.com.br/rss.xml;18;1;N";
		cCreo[23] = "24;http://esporte.ig.com.br/rss.xml;18;5;N";
		cCreo[24] = "25;http://ultimosegundo.ig.com.br/mundo/rss.xml;18;1;N";
		cCreo[25] = "26;http://gente.ig.com.br/rss.xml;18;2;N";
		cCreo[26] = "27;http://turismo.ig.com.br/rss.xml;18;1;N";

		cCreo[27] = "28;http://rss.home.uol.com.br/index.xml;19;1;N";
		cCreo[28] = "29;http://rss.esporte.uol.com.br/ultimas/index.xml;19;5;N";
		cCreo[29] = "30;http://rss.uol.com.br/feed/entretenimento.xml;19;2;N";
		cCreo[30] = "31;http://rss.uol.com.br/feed/carros.xml;19;2;N";

		cCreo[31] = "32;http://feeds.bbci.co.uk/portuguese/rss.xml;20;1;N";

		cCreo[32] = "33;http://dezminutos.online/feed/;21;1;N";
		cCreo[33] = "34;http://dezminutos.online/meio-campo/feed/;21;5;N";
		cCreo[34] = "35;http://dezminutos.online/diversao/feed/;21;2;N";

		cCreo[35] = "36;http://veja.abril.com.br/feed;22;1;N";
		cCreo[36] = "37;https://veja.abril.com.br/esporte/feed/;22;5;N";
		cCreo[37] = "38;https://veja.abril.com.br/mundo/feed/;22;1;N";
		cCreo[38] = "39;https://veja.abril.com.br/tecnologia/feed/;22;4;N";
		cCreo[39] = "40;https://veja.abril.com.br/tveja/feed/;22;1;N";

		cCreo[40] = "41;http://agenciabrasil.ebc.com.br/rss/ultimasnoticias/feed.xml;23;1;N";
		cCreo[41] = "42;http://agenciabrasil.ebc.com.br/rss/internacional/feed.xml;23;1;N";

		cCreo[42] = "43;http://www.correio24horas.com.br/rss;24;1;N";

		cCreo[43] = "44;http://www.ebc.com.br/rss/feed.xml;26;1;N";

		cCreo[44] = "45;http://ep01.epimg.net/rss/brasil/portada.xml;27;1;N";
		cCreo[45] = "46;https://brasil.elpais.com/seccion/rss/internacional/;27;1;N";
		cCreo[46] = "47;https://brasil.elpais.com/seccion/rss/tecnologia/;27;4;N";
		cCreo[47] = "48;https://brasil.elpais.com/seccion/rss/cultura/;27;5;N";

		cCreo[48] = "49;https://www.gazetadopovo.com.br/rss/automoveis;30;2;N";
		cCreo[49] = "50;https://www.gazetadopovo.com.br/rss/esportes;30;5;N";
		cCreo[50] = "51;https://www.gazetadopovo.com.br/rss/mundo;30;1;N";

		cCreo[51] = "52;http://www.gazetaesportiva.com/feed;31;5;N";

		cCreo[52] = "53;https://services.nexojornal.com.br/content/mini-home/latest-news.xml;35;1;N";

		cCreo[53] = "54;https://www.noticiasaominuto.com.br/rss/brasil;36;1;N";
		cCreo[54] = "55;https://www.noticiasaominuto.com.br/rss/esporte;36;5;N";
		cCreo[55] = "56;https://www.noticiasaominuto.com.br/rss/fama;36;2;N";
		cCreo[56] = "57;https://www.noticiasaominuto.com.br/rss/mundo;36;1;N";
		cCreo[57] = "58;https://www.noticiasaominuto.com.br/rss/tech;36;4;N";

		cCreo[58] = "59;http://www.osul.com.br/feed;37;1;N";
		cCreo[59] = "60;http://www.osul.com.br/esporte/feed/;37;5;N";
		cCreo[60] = "61;http://www.osul.com.br/noticias/mundo/feed/;37;1;N";
		cCreo[61] = "62;http://www.osul.com.br/veiculos/feed/;37;2;N";
		cCreo[62] = "63;http://www.osul.com.br/magazine/feed/;37;2;N";
		cCreo[63] = "64;http://www.osul.com.br/magazine/musica/feed/;37;2;N";

		cCreo[64] = "65;http://apublica.org/feed;39;1;N";

		cCreo[65] = "66;http://spotniks.com/feed;41;1;N";
		cCreo[66] = "67;https://spotniks.com/mundo/feed/;41;1;N";

		cCreo[67] = "68;https://canaltech.com.br/rss/;43;4;N";

		cCreo[68] = "69;https://rss.tecmundo.com.br/feed;44;4;N";

		cCreo[69] = "70;https://gizmodo.uol.com.br/feed/;45;4;N";

		cCreo[70] = "71;https://computerworld.com.br/feed/;46;4;N";

		cCreo[71] = "72;https://mundoconectado.com.br/site/rss;47;4;N";

		cCreo[72] = "73;https://feeds.feedburner.com/simplesdecoracao;48;2;N";

		cCreo[73] = "74;https://www.homify.com.br/revista.rss;49;2;N";

		cCreo[74] = "75;https://br.fashionnetwork.com/rss/feed/br,10.xml;50;2;N";

		cCreo[75] = "76;https://www.revistaliving.com.br/feed/;51;2;N";

		final File fRsss = new File(this.getFilesDir().getParent() + "/files/", "rsss.txt");
		FileWriter fwRsss;
		try {
			fwRsss = new FileWriter(fRsss);
			BufferedWriter bwRsss = new BufferedWriter(fwRsss);
			for (int i = 0; i <= 75; i++) {
				bwRsss.write(cCreo[i] + "\r\n");
			}
			bwRsss.close();
		} catch (IOException e) {
		}
	}

    //CREO ARCHIVOS
    public void CreoArchivoTwitter() {
        String[] cCreo = new String[200];

        cCreo[0] = "1;@24HorasTVN;1";
        cCreo[1] = "2;@TVN;1;";
        cCreo[2] = "3;@CNNChile;1";
        cCreo[3] = "4;@Emol;1";
        cCreo[4] = "5;@CHVNoticias;1";
        cCreo[5] = "6;@sampleapps;1";
        final File fTwitter = new File(this.getFilesDir().getParent() + "/files/", "twitter.txt");
        FileWriter fwTwitter;
        try {
            fwTwitter = new FileWriter(fTwitter);
            BufferedWriter bwTwitter = new BufferedWriter(fwTwitter);
            for (int i = 0; i <= 5; i++) {
                bwTwitter.write(cCreo[i] + "\r\n");
            }
            bwTwitter.close();
        } catch (IOException e) {
        }
    }

	/**
	 * Brazilian twitter.txt, in the same six-line format as CreoArchivoTwitter.
	 */
	public void CreoArchivoTwitter_br() {
		String[] cCreo = new String[200];

		cCreo[0] = "1;@GloboNews;1";
		cCreo[1] = "2;@folha;1;";
		cCreo[2] = "3;@g1;1";
		cCreo[3] = "4;@VEJA;1";
		cCreo[4] = "5;@JornalOGlobo;1";
		cCreo[5] = "6;@sampleapps;1";
		final File fTwitter = new File(this.getFilesDir().getParent() + "/files/", "twitter.txt");
		FileWriter fwTwitter;
		try {
			fwTwitter = new FileWriter(fTwitter);
			BufferedWriter bwTwitter = new BufferedWriter(fwTwitter);
			for (int i = 0; i <= 5; i++) {
				bwTwitter.write(cCreo[i] + "\r\n");
			}
			bwTwitter.close();
		} catch (IOException e) {
		}
	}

    /**
     * Fetches the weather on a worker thread, then updates the widget on the UI thread from the
     * stored preferences. Even a failed fetch shows the previous values or the "??" default.
     */
    public void CargoClima() {
        final Handler hdl = new Handler();
        Thread cargandoClima = new Thread(new Runnable() {
            public void run() {
                CargoClimaServer();
                hdl.post(new Runnable() {
                    public void run() {
                        //CargoEnClima
                        LinearLayout climalayout = (LinearLayout) findViewById(R.id.climalayout);
                        climalayout.setVisibility(View.VISIBLE);

                        String cClima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("clima", "??");
                        TextView tvClima = (TextView) findViewById(R.id.clima);
                        tvClima.setText(cClima);

                        String cCiudadClima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ciudadclima", "");
                        String cFechahoraClima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("fechahoraclima", "00:00");

                        ImageView imagenclima = (ImageView) findViewById(R.id.imagenclima);

                        String cIconclima = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("iconclima", "??");
                        // Known icon codes map to bundled drawables named "a" plus the code. Any
                        // other code, including the "??" default, is loaded at 140x140 from
                        // OpenWeatherMap's icon path through Picasso.
                        if (cIconclima.equals("01d")) {
                            imagenclima.setImageResource(R.drawable.a01d);
                        } else if (cIconclima.equals("01n")) {
                            imagenclima.setImageResource(R.drawable.a01n);
                        } else if (cIconclima.equals("02d")) {
                            imagenclima.setImageResource(R.drawable.a02d);
                        } else if (cIconclima.equals("02n")) {
                            imagenclima.setImageResource(R.drawable.a02n);
                        } else if (cIconclima.equals("03d")) {
                            imagenclima.setImageResource(R.drawable.a03d);
                        } else if (cIconclima.equals("03n")) {
                            imagenclima.setImageResource(R.drawable.a03n);
                        } else if (cIconclima.equals("04d")) {
                            imagenclima.setImageResource(R.drawable.a04d);
                        } else if (cIconclima.equals("04n")) {
                            imagenclima.setImageResource(R.drawable.a04n);
                        } else if (cIconclima.equals("09d")) {
                            imagenclima.setImageResource(R.drawable.a09d);
                        } else if (cIconclima.equals("09n")) {
                            imagenclima.setImageResource(R.drawable.a09n);
                        } else if (cIconclima.equals("10d")) {
                            imagenclima.setImageResource(R.drawable.a10d);
                        } else if (cIconclima.equals("10n")) {
                            imagenclima.setImageResource(R.drawable.a10n);
                        } else if (cIconclima.equals("11d")) {
                            imagenclima.setImageResource(R.drawable.a11d);
                        } else if (cIconclima.equals("11n")) {
                            imagenclima.setImageResource(R.drawable.a11n);
                        } else if (cIconclima.equals("13d")) {
                            imagenclima.setImageResource(R.drawable.a13d);
                        } else if (cIconclima.equals("13n")) {
                            imagenclima.setImageResource(R.drawable.a13n);
                        } else if (cIconclima.equals("50n")) {
                            imagenclima.setImageResource(R.drawable.a50n);
                        } else if (cIconclima.equals("50d")) {
                            imagenclima.setImageResource(R.drawable.a50d);
                        } else {
                            String url = "http://openweathermap.org/img/w/" + cIconclima + ".png";
                            Picasso.with(lists.this).load(url).resize(140, 140).into(imagenclima);
                        }
                    }
                });
            }
        });
        cargandoClima.start();
    }

    /**
     * Requests current weather as metric XML for the stored coordinates and cuts out temperature,
     * icon, city and country with string splits. Any failure, including the "N" error result,
     * leaves the stored values unchanged.
     */
    public void CargoClimaServer() {
        // The default uses the degree sign, char 176, which is also appended to the parsed
        // temperature.
        valorClima = "SD" + (char)176;

        String cWebS = "http://api.openweathermap.org/data/2.5/weather?lat=" + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat", "-34.583211") + "&lon=" + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong", "-58.405701") + "&appid=YOUR_OPENWEATHERMAP_APPID&mode=xml&units=metric";
        try {
            String sXml = getClimaFromUrl(cWebS);

            //La temperatura
            String cTramo = sXml.toString().split("value=\"")[1].toString();
            String temperatura = "";
            String[] vPartes = cTramo.split("\"");
            try {
                temperatura = vPartes[0];
            } catch (Exception e) {
                temperatura = vPartes[1];
            }

            temperatura = Integer.toString(round(Double.parseDouble(temperatura))) + (char)176;

            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("clima", temperatura).commit();

            //Icono del clima

            int nIndice = sXml.indexOf("icon=\"");
            // Ten characters from icon=" cover exactly icon="04d". Splitting on quotes gives
            // "icon=" and "04d", and index 1 is stored.
            cTramo = sXml.substring(nIndice, nIndice + 10).toString();
            vPartes = cTramo.split("\"");
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("iconclima", vPartes[1]).commit();

            vPartes = sXml.toString().split("\"");

            // The city is the eighth quote-delimited piece of the whole reply. This depends on the
            // attribute order of the response staying fixed, and so does the country at index 12.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ciudadclima", vPartes[7]).commit();

            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Calendar calendar = Calendar.getInstance();
            // Records the fetch time as HH:mm, shown with the weather values.
            String fechahoraclima = formatter.format(calendar.getTime());
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("fechahoraclima", fechahoraclima).commit();

            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("paisclima", vPartes[12].replace("<country>", ",").replace("</country>", "")).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Plain GET with 5-second connect and read timeouts. Returns the response body as text, or "N"
     * when anything fails.
     */
    public String getClimaFromUrl(String url) {
        String value = "N";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            httpget.setParams(httpParameters);

            HttpResponse httpResponse = httpClient.execute(httpget);

            // Get the response
            HttpEntity httpEntity = httpResponse.getEntity();

            value = EntityUtils.toString(httpEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Rounds half away from zero. 21.5 gives 22, 21.4 gives 21, -21.5 gives -22 and -0.4 gives 0.
     */
    private int round(double val) {
        int retorno = 0;
        double valorAbdoluto = 0;
        int parteEntera = 0;
        valorAbdoluto = Math.abs(val);
        parteEntera = (int) valorAbdoluto;

        if ((valorAbdoluto - parteEntera) < 0.5) {
            retorno = parteEntera;
        } else {
            retorno = parteEntera + 1;
        }

        if (val < 0) {
            retorno = -retorno;
        }
        return retorno;
    }


	/**
	 * Either fine or coarse location counts as granted. Callers use this to skip the prompt and to
	 * open the weather screen directly.
	 */
	private static boolean hasLocationPermission(Context context) {
		return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}}
