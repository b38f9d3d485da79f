/*
 * Exercises the weather bar on lists, the MuestraClima forecast screen it opens, and the location
 * permission flow that feeds them. The bar's temperature and icon are checked against the default
 * shared preferences the app writes, and the hourly forecast is compared with the same forecast
 * endpoint fetched directly. The permission tests set the start count through vecesusuadasUbi and
 * read requests from the activity's shadow. lists.K_PAIS is static, so backToArgentina resets it
 * after every test.
 */
package com.beltatia.trendy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.beltatia.trendy.host.AppHost;
import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitialExternalActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Weather bar and screen (J9), location permission and updates (J15). */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Fine then coarse; assertArrayEquals also checks this order.
   */
  private static final String[] LOCATION =
      {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  @After
  public void backToArgentina() {
    lists.K_PAIS = "AR"; // static, set to "BR" by a Portuguese start; the test JVM is shared
  }

  @Test
  public void barShowsWeatherAndTapOpensForecast() {
    shadowOf(app).grantPermissions(LOCATION);
    lists main = AppHost.startApp();
    TextView temp = main.findViewById(R.id.clima);
    // The bar text must be an optional minus, digits and a degree sign, such as "-3°" or "24°".
    assertTrue(AppHost.runUntil(() -> temp.getText().toString().matches("-?\\d+\u00b0"), 20000));
    String icon = prefs().getString("iconclima", "");
    ImageView image = main.findViewById(R.id.imagenclima);
    // The icon must be the drawable named "a" followed by the stored iconclima code, looked up by
    // name.
    assertEquals(main.getResources().getIdentifier("a" + icon, "drawable", main.getPackageName()),
        shadowOf(image.getDrawable()).getCreatedFromResId());

    main.findViewById(R.id.climalayout).performClick();
    MuestraClima clima = AppHost.launch(AppHost.nextStarted());
    assertEquals("Buenos Aires", text(clima, R.id.ciudad));
    assertEquals(temp.getText().toString(), text(clima, R.id.temp));
    assertTrue(AppHost.runUntil(() -> clima.findViewById(R.id.horahora).isShown()
        && clima.findViewById(R.id.pronostico).isShown(), 20000));
    assertTrue(text(clima, R.id.temphor5).matches("-?\\d+\u00b0"));
    assertTrue(text(clima, R.id.temppro5).matches("-?\\d+\u00b0 / -?\\d+\u00b0"));
    // The first child of layoutCuadradoPrincipal must be the banner view.
    assertTrue(((ViewGroup) clima.findViewById(R.id.layoutCuadradoPrincipal)).getChildAt(0)
        instanceof BBAdsBanner);

    assertTrue(AppHost.runUntil(() -> lists.miAdInterstitial.isLoaded(), 20000));
    // With an interstitial loaded, the first back starts the ad activity and keeps the screen
    // open; only the second back finishes it.
    clima.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    assertEquals(BBAdsInterstitialExternalActivity.class.getName(),
        AppHost.nextStarted().getComponent().getClassName());
    assertFalse(clima.isFinishing());
    clima.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    assertTrue(clima.isFinishing());
  }

  @Test
  public void hourlyForecastShowsTheUtcHoursAtTheDeviceTime() throws Exception {
    TimeZone zone = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Africa/Lagos")); // UTC+1 all year
    try {
      // dataclima packs temperature, time, city and icon code, separated by semicolons.
      MuestraClima clima = AppHost.launch(new Intent(app, MuestraClima.class)
          .putExtra("dataclima", "20\u00b0;10:00;Buenos Aires;01d"));
      assertTrue(AppHost.runUntil(() -> clima.findViewById(R.id.horahora).isShown(), 20000));
      // The first served time (UTC) that is at most two hours old, at the device's time.
      String url = "http://api.openweathermap.org/data/2.5/forecast/?lat=-34.583211&lon=-58.405701&appid=x&units=metric";
      JSONArray list;
      try (InputStream in = new URL(url).openStream()) {
        list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("list");
      }
      SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      utc.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date first = null;
      // Takes the first dt_txt no more than 7,200,000 ms old: at 11:30 UTC an item at 10:00 UTC
      // qualifies. The loop has no bound, so a list without one ends in a JSONException.
      for (int i = 0; first == null; i++) {
        Date at = utc.parse(list.getJSONObject(i).getString("dt_txt"));
        first = at.getTime() >= System.currentTimeMillis() - 2 * 3600 * 1000 ? at : null;
      }
      // Formatted in the default zone, UTC+1, an item at 12:00 UTC must read 13:00 in diahor1.
      assertEquals(new SimpleDateFormat("HH:mm").format(first), text(clima, R.id.diahor1));
    } finally {
      // The default zone is JVM-wide, so it is put back even when an assertion fails.
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void tapWithoutPermissionExplainsThenOpensForecastAndAsks() {
    lists main = AppHost.startApp();
    assertNull(shownDialogWith(R.id.ubientendido)); // the first start does not ask
    main.findViewById(R.id.climalayout).performClick();
    // Without permission the tap starts nothing at first and shows the explanation dialog instead.
    assertNull(AppHost.nextStarted());
    Dialog dialog = shownDialogWith(R.id.ubientendido);
    dialog.findViewById(R.id.ubientendido).performClick();
    assertFalse(dialog.isShowing());
    assertArrayEquals(LOCATION, lastRequest(main).requestedPermissions);
    AppHost.nextStarted(); // the system's permission request, started last
    // The forecast screen is started after the permission request.
    assertEquals(MuestraClima.class.getName(), AppHost.nextStarted().getComponent().getClassName());
  }

  @Test
  public void fifthStartAsksPermissionAndLocationFeedsWeather() {
    LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    // A stored count of 4 makes this the fifth start, which shows the dialog without any tap.
    prefs().edit().putInt("vecesusuadasUbi", 4).commit();
    lists main = AppHost.startApp();
    shownDialogWith(R.id.ubientendido).findViewById(R.id.ubientendido).performClick();
    ShadowActivity.PermissionsRequest request = lastRequest(main);
    assertArrayEquals(LOCATION, request.requestedPermissions);
    // Granted in the shadow before the result callback, so the app's own permission check agrees
    // with the result array.
    shadowOf(app).grantPermissions(LOCATION);
    main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

    Location cordoba = new Location(LocationManager.NETWORK_PROVIDER);
    cordoba.setLatitude(-31.42);
    cordoba.setLongitude(-64.19);
    cordoba.setTime(System.currentTimeMillis());
    shadowOf(location).simulateLocation(cordoba);
    AppHost.run(1000);
    // The network fix must be stored as text in cLat.
    assertEquals("-31.42", prefs().getString("cLat", ""));

    // The next start must fetch weather for the stored place, and its forecast screen must name
    // Córdoba.
    lists next = AppHost.launch(new Intent(app, lists.class)); // the next start
    assertTrue(AppHost.runUntil(() -> text(next, R.id.clima).endsWith("\u00b0"), 30000));
    next.findViewById(R.id.climalayout).performClick();
    assertEquals("C\u00f3rdoba", text(AppHost.launch(AppHost.nextStarted()), R.id.ciudad));
  }

  @Test
  @Config(qualifiers = "pt-rBR")
  public void inBrazilTheFifthStartAsksAtOnceAndTheBarOpensForecast() {
    prefs().edit().putInt("vecesusuadasUbi", 4).commit();
    lists main = AppHost.startApp();
    // In the pt-rBR locale the fifth start skips the dialog and asks for fine location alone.
    assertNull(shownDialogWith(R.id.ubientendido));
    assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
        lastRequest(main).requestedPermissions);
    AppHost.nextStarted(); // the system's permission request
    main.findViewById(R.id.climalayout).performClick();
    assertEquals(MuestraClima.class.getName(), AppHost.nextStarted().getComponent().getClassName());
  }

  private SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(app);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** The shown dialog that holds the view, or null. */
  private static Dialog shownDialogWith(int id) {
    // Dialogs that were shown and later dismissed stay in getShownDialogs, so isShowing filters
    // them out.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog.isShowing() && dialog.findViewById(id) != null) {
        return dialog;
      }
    }
    return null;
  }

  private static ShadowActivity.PermissionsRequest lastRequest(lists main) {
    // Null if main has asked for no permission.
    return ((ShadowActivity) Shadow.extract(main)).getLastRequestedPermission();
  }
}
