/*
 * Robolectric tests of screens that the tests open directly by Intent after one app start. They
 * cover the province and interest pickers, the address list, the exit ad, the coupon detail and
 * the rounded coupon-image transform. The pickers read and write small text files in the app's
 * files directory: a count line, then one semicolon-separated row per item ending in a flag. The
 * tests seed or read those files to check what a tap saved. Tests that replace static fields of
 * lists put them back in a finally block, because Robolectric keeps statics from test to test.
 */
package com.beltatia.trendy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.beltatia.trendy.host.AppHost;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Screens that no path of this version opens: the host starts each after the app's first start. */
@RunWith(RobolectricTestRunner.class)
public class HostOpenedScreensTest {
  /**
   * startApp runs first so that the screen finds the files and static fields the app writes on
   * start. Draining nextStarted clears the intents queued during that start.
   */
  private static <T extends Activity> T open(Class<T> type) {
    AppHost.startApp();
    Context context = RuntimeEnvironment.getApplication();
    while (AppHost.nextStarted() != null) {}
    return AppHost.launch(new Intent(context, type));
  }

  /**
   * Reads a whole file from the activity's files directory as UTF-8, and throws if the screen
   * never wrote it.
   */
  private static String file(Activity activity, String name) throws Exception {
    return new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()), "UTF-8");
  }

  private static void write(Context context, String name, String text) throws Exception {
    Files.write(new File(context.getFilesDir(), name).toPath(), text.getBytes("UTF-8"));
  }

  @Test
  public void geoListsProvincesAndTapTogglesAndSaves() throws Exception {
    GeoActivity geo = open(GeoActivity.class);
    // The first open tells that no province was found near the user.
    assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
        .startsWith("No hemos podido determinar su zona"));
    ListView list = geo.getListView();
    // Tapping the row that contains Trendy flips its flag, so the saved row 1 ends in N.
    shadowOf(list).clickFirstItemContainingText("Trendy");
    assertTrue(file(geo, "provincias.txt").contains("1;Trendy;0,0;N"));
  }

  @Test
  public void geoWithoutProvincesShowsNoRowsAndTurningOneOffKeepsOtherNewsWhole() throws Exception {
    AppHost.startApp();
    Context context = RuntimeEnvironment.getApplication();
    // With provincias.txt deleted, the screen still opens and its list has no rows.
    new File(context.getFilesDir(), "provincias.txt").delete();
    assertEquals(0, AppHost.<GeoActivity>launch(new Intent(context, GeoActivity.class)).getListView().getCount());

    // Turning Sur off drops its source's stored news and writes the rest back as they were: the
    // first with an empty description, the next with its load time.
    write(context, "provincias.txt", "1\r\n1;Sur;-34.6,-58.4;S\r\n");
    // Diario Sur has the same coordinates as the province Sur, and its line is the only one
    // removed from the news file below.
    write(context, "fuentes.txt", "2\r\n1;Diario Sur;-34.6,-58.4;S\r\n2;Exitoina;0,0;S\r\n");
    // The expected file is the news file without the Diario Sur line. The first line has five
    // fields, the last one empty, and the third has six; both must come back byte for byte.
    String kept = "Exitoina~Uno~http://x/1~img1~\r\nExitoina~Tres~http://x/3~img3~d3~20240101000002\r\n";
    // The news file lives in the parent of the files directory, not inside it.
    File local = new File(context.getFilesDir().getParent(), "noticiaslocal.dat");
    Files.write(local.toPath(), ("Exitoina~Uno~http://x/1~img1~\r\n"
        + "Diario Sur~Dos~http://x/2~img2~d2~20240101000001\r\n"
        + "Exitoina~Tres~http://x/3~img3~d3~20240101000002\r\n").getBytes("UTF-8"));
    GeoActivity geo = AppHost.launch(new Intent(context, GeoActivity.class));
    shadowOf(geo.getListView()).clickFirstItemContainingText("Sur");
    assertTrue(file(geo, "provincias.txt").contains("1;Sur;-34.6,-58.4;N"));
    assertEquals(kept, new String(Files.readAllBytes(local.toPath()), "UTF-8"));
  }

  @Test
  public void interesesListsInterestsAndTapTogglesAndSaves() throws Exception {
    InteresesActivity intereses = open(InteresesActivity.class);
    ListView list = intereses.getListView();
    shadowOf(list).clickFirstItemContainingText("Moda");
    // Moda is row 2, and the tap saves it with flag N.
    assertTrue(file(intereses, "intereses.txt").contains("2;Moda;N"));
  }

  @Test
  public void interesesShowsOnlyTheRowsReadAndNoneWithoutTheFile() throws Exception {
    AppHost.startApp();
    Context context = RuntimeEnvironment.getApplication();
    // The header says 5 but only 2 rows follow, and the list shows just the 2 rows that were read.
    write(context, "intereses.txt", "5\r\n1;Noticias;S\r\n2;Moda;N\r\n");
    InteresesActivity intereses = AppHost.launch(new Intent(context, InteresesActivity.class));
    assertEquals(2, intereses.getListView().getCount());
    shadowOf(intereses.getListView()).clickFirstItemContainingText("Moda");
    // The rewritten file carries the real row count 2 in its header, and Moda's N becomes +.
    assertEquals("2\r\n1;Noticias;S\r\n2;Moda;+\r\n", file(intereses, "intereses.txt"));

    new File(context.getFilesDir(), "intereses.txt").delete();
    intereses = AppHost.launch(new Intent(context, InteresesActivity.class));
    // With the file deleted, the list is empty.
    assertEquals(0, intereses.getListView().getCount());
  }

  @Test
  public void mapaListsAddressesAndTapNavigates() {
    Mapa mapa = open(Mapa.class);
    // The tapped row is an address, and the tap sends a google.navigation VIEW intent with that
    // address's coordinates.
    shadowOf(mapa.getListView()).clickFirstItemContainingText("Calle Ejemplo 100, Ciudad");
    Intent sent = AppHost.nextStarted();
    assertEquals(Intent.ACTION_VIEW, sent.getAction());
    assertEquals("google.navigation:q=-34.60348765,-58.37744376", sent.getDataString());
  }

  @Test
  public void mapaTapWithoutANavigationAppKeepsTheScreen() {
    Mapa mapa = open(Mapa.class);
    // No installed app handles google.navigation links.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    shadowOf(mapa.getListView()).clickFirstItemContainingText("Calle Ejemplo 100, Ciudad");
    assertFalse(mapa.isFinishing());
  }

  @Test
  public void adSalidaShowsImageAndTapOpensLink() {
    // AdSalida takes its image URL and link from these statics of lists, so they are set before it
    // opens.
    lists.InterstitialUrlImagen = "http://img.trendy-news.example/ads/7-1.png";
    lists.InterstitialLink = "http://www.trendy-news.example/promo/clima.html";
    AdSalida ad = open(AdSalida.class);
    ImageView image = ad.findViewById(R.id.adinter);
    // The image is fetched over the network, so up to 20 s is allowed before the click.
    assertTrue(AppHost.runUntil(() -> image.getDrawable() != null, 20000));
    image.performClick();
    Intent sent = AppHost.nextStarted();
    assertEquals(Intent.ACTION_VIEW, sent.getAction());
    assertEquals(lists.InterstitialLink, sent.getDataString());
  }

  @Test
  public void muestraCuponShowsTheDownloadedCoupon() {
    AppHost.startApp();
    // lists downloads the coupons on a later start, once the last load is some seconds old
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putLong("ultimacarga", 20200101000000L).commit();
    // This second start, with the old last-load stamp, fills lists.K_REG_CUPON and
    // nCantRegistrosCupones.
    AppHost.startApp();
    assertTrue(lists.nCantRegistrosCupones > 0);
    // A coupon record is tilde-separated: field 0 is its id, 1 the discount and 3 the shop name,
    // as the two text views show.
    String[] cupon = lists.K_REG_CUPON[0].split("~");
    MuestraCupon screen = AppHost.launch(
        new Intent(RuntimeEnvironment.getApplication(), MuestraCupon.class).putExtra("idCupon", cupon[0]));
    assertEquals(cupon[3], ((TextView) screen.findViewById(R.id.nombre)).getText().toString());
    assertEquals(cupon[1], ((TextView) screen.findViewById(R.id.descuento)).getText().toString());
  }

  @Test
  public void muestraCuponShowsACouponWithoutLogo() {
    // The statics are saved here and restored in finally, because Robolectric keeps them for later
    // tests.
    String[] antes = lists.K_REG_CUPON;
    int cantAntes = lists.nCantRegistrosCupones;
    String img = "http://img.trendy-news.example/cupones/c9";
    // The last field, the shop's logo URL, is empty.
    lists.K_REG_CUPON = new String[] {"c9~20%~SMS9~Cafe del Centro~Dos por uno~Micrositio~Mobile~Legales~"
        + "31/12/2030~" + img + "-thumb.png~" + img + "-principal.png~" + img + "-apaisada.png~1~9~Comida~Cafe~"};
    // The count is set to match the one-record array.
    lists.nCantRegistrosCupones = 1;
    try {
      MuestraCupon screen = AppHost.launch(
          new Intent(RuntimeEnvironment.getApplication(), MuestraCupon.class).putExtra("idCupon", "c9"));
      assertEquals("Cafe del Centro", ((TextView) screen.findViewById(R.id.nombre)).getText().toString());
      assertEquals("20%", ((TextView) screen.findViewById(R.id.descuento)).getText().toString());
    } finally {
      lists.K_REG_CUPON = antes;
      lists.nCantRegistrosCupones = cantAntes;
    }
  }

  /**
   * NATIVE graphics make Robolectric paint real pixels, so getPixel reads what the transform drew.
   * A 400x300 photo comes back as a 300x300 square, since pixel (299, 299) is read.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void couponImageGetsAllFourCornersRounded() {
    Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    Bitmap rounded = new CuponesViewAdapter.RoundedCornersTransform().transform(photo);
    assertEquals(300, rounded.getWidth());
    // Alpha 0 at all four corner pixels shows every corner was cut, while the centre keeps the
    // opaque red.
    assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
    assertEquals(0, Color.alpha(rounded.getPixel(299, 0)));
    assertEquals(0, Color.alpha(rounded.getPixel(299, 299)));
    assertEquals(0, Color.alpha(rounded.getPixel(0, 299)));
    assertEquals(Color.RED, rounded.getPixel(150, 150));
  }
}
