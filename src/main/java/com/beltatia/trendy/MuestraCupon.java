/*
 * Shows one coupon full screen, chosen by the "idCupon" string passed in the launching intent.
 * onCreate sets up the window, measures the screen and sends an analytics screen view. It then
 * scans the shared records in lists.K_REG_CUPON and hands each record whose first field matches to
 * MostrarCupon. MostrarCupon splits that record into the CUP_ fields, loads the images with
 * Picasso and fills the text views. The on-screen back arrow and the Back key both call
 * evaluaBack, which closes the activity.
 */
package com.beltatia.trendy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

@SuppressWarnings("deprecation")
public class MuestraCupon extends Activity {
	String page_url = "";

	/**
	 * Loading image, decoded and scaled in onCreate to 70% by 56.5% of the screen width.
	 */
	public Bitmap bCargaGrande;
	private static final int EDIT_CONTACT = 0;
	private static final int DELETE_CONTACT = 1;
	private AdView AdCuadradote;
	LinearLayout adChoicesContainer;
	public boolean k_ya_mostre = false;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_coupon);

		ImageView back_btn = (ImageView) findViewById(R.id.backdetalle);
		back_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				evaluaBack();
			}

		});

		// nCanvasW must be set here, before the scan below, because MostrarCupon sizes both images
		// from it.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		this.nCanvasW = metrics.widthPixels;
		this.nCanvasH = metrics.heightPixels;


		bCargaGrande = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cargando);

		// Both sides come from the width, so the aspect ratio is fixed: a 1080-pixel-wide screen
		// gives 756 by 610 (1080 × 0.565 = 610.2, truncated by the int cast).
		bCargaGrande = Bitmap.createScaledBitmap(bCargaGrande,
				(int) (nCanvasW * 0.7), (int) (nCanvasW * 0.565), true);

		// Google analytics
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();

		// CARGA CUPON
		mTracker.setScreenName("Cupon");
		// Sends one screen-view hit under the screen name set just above.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// If the extra is absent this is null, equals(null) returns false for every record, and
		// the layout stays as inflated.
		String NID_CUPONSTAR = getIntent().getStringExtra("idCupon");

		// The loop has no break, so if several records share the id, each is shown in turn and the
		// last one's values remain. Only field 0 is read here, so the split needs no -1 limit.
		for (int K_CUPON = 0; K_CUPON < lists.nCantRegistrosCupones; K_CUPON++) {

			String[] CUPON_registro = lists.K_REG_CUPON[K_CUPON].split("~");

			CUP_id_cuponstar = CUPON_registro[0];

			if (CUP_id_cuponstar.equals(NID_CUPONSTAR)) {
				MostrarCupon(K_CUPON);
			}

		}
		// END - CARGA CUPON

	}

	// MOSTRAR CUPON

	public void MostrarCupon(int i) {
		// Each record is a "~"-separated list of coupon fields
		String[] CUPON_registro = lists.K_REG_CUPON[i].split("~", -1);

		// Assumes at least 17 fields (indexes 0 to 16); a shorter record throws
		// ArrayIndexOutOfBoundsException. The -1 limit keeps trailing empty fields, such as an
		// empty logo URL.
		CUP_id_cuponstar = CUPON_registro[0];

		CUP_descuento = CUPON_registro[1];
		CUP_codigo_sms = CUPON_registro[2];

		CUP_nombre = CUPON_registro[3];
		CUP_descripcion_breve = CUPON_registro[4];

		CUP_descripcion_micrositio = CUPON_registro[5];

		CUP_descripcion_mobile = CUPON_registro[6];

		CUP_legales = CUPON_registro[7];

		CUP_fecha_vencimiento = CUPON_registro[8];

		CUP_url_foto_thumbnail = CUPON_registro[9];

		CUP_url_foto_principal = CUPON_registro[10];

		CUP_url_foto_apaisada = CUPON_registro[11];

		CUP_cat_id = CUPON_registro[12];

		CUP_emp_id = CUPON_registro[13];

		CUP_cat_nombre = CUPON_registro[14];

		CUP_emp_nombre = CUPON_registro[15];

		CUP_emp_url_logo_thumbnail = CUPON_registro[16];

		// Integer division happens first: a width of 1080 gives 270 × 3 = 810, and a width of 1083
		// also gives 810.
		int nAnchoFoto = (nCanvasW / 4) * 3;

		imagenPrincipal = (ImageView) findViewById(R.id.imagen_principal);

		// A height of 0 lets Picasso keep the photo's aspect ratio at the given width. The load
		// finishes asynchronously after this method returns.
		Picasso.with(this).load(CUP_url_foto_principal).resize(nAnchoFoto, 0)
				.into(imagenPrincipal);

		logoComercio = (ImageView) findViewById(R.id.logo_comercio);

		// Picasso throws on an empty path, so a coupon without a logo leaves it blank.
		if (!CUP_emp_url_logo_thumbnail.isEmpty()) {
			Picasso.with(this).load(CUP_emp_url_logo_thumbnail)
					.resize(nAnchoFoto, 0).into(logoComercio);
		}

		descripcionBreve = (TextView) findViewById(R.id.descripcion_breve);

		// On API 24 and later the mode-taking overload is used. Older devices fall back to the
		// one-argument form, which the class-level deprecation suppression covers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			descripcionBreve.setText(Html.fromHtml(CUP_descripcion_breve,Html.FROM_HTML_MODE_LEGACY));
		} else {
			descripcionBreve.setText(Html.fromHtml(CUP_descripcion_breve));
		}

		descripcionMicrositio = (TextView) findViewById(R.id.descripcion_micrositio);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			descripcionMicrositio.setText(Html.fromHtml(CUP_descripcion_micrositio,Html.FROM_HTML_MODE_LEGACY));
		} else {
			descripcionMicrositio.setText(Html.fromHtml(CUP_descripcion_micrositio));
		}

		fechaVencimiento = (TextView) findViewById(R.id.fecha_vencimiento);
		// The date is shown exactly as stored in the record, without any parsing or formatting.
		fechaVencimiento.setText("Fecha de Vencimiento: "
				+ CUP_fecha_vencimiento);

		legales = (TextView) findViewById(R.id.legales);
		legales.setText(CUP_legales);

		nombre = (TextView) findViewById(R.id.nombre);
		nombre.setText(CUP_nombre);

		descuento = (TextView) findViewById(R.id.descuento);
		descuento.setText(CUP_descuento);

	}

	// END - MOSTRAR CUPON

	private String CUP_id_cuponstar = "";
	/**
	 * These fields hold the coupon most recently parsed by MostrarCupon, which assigns them by
	 * field position in the "~" record.
	 */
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
	TextView subtitulo;
	ImageView nativeAdMedia;
	TextView txtanuncio;
	TextView titleLabel;
	Button botonFace;
	/**
	 * Screen size in pixels, set once in onCreate.
	 */
	public int nCanvasW;
	public int nCanvasH;
	int nNewCanvasW2;
	LinearLayout articulopubliface;
	private LinearLayout nativeAdContainer;
	private NativeAd nativeAd;
	private ImageView imagenPrincipal;
	private ImageView logoComercio;
	private TextView descripcionBreve;
	private TextView descripcionMicrositio;
	private TextView fechaVencimiento;
	private TextView legales;
	private TextView nombre;
	private TextView descuento;

	/**
	 * Only Back gets an action here; every other key reaches the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Back key, so the default handling does not also run after
		// evaluaBack.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			evaluaBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared exit point for both the back arrow and the Back key, so a change here affects both.
	 */
	public void evaluaBack() {
		finish();
	}

}
