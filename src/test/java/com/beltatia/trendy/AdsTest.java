/*
 * Robolectric tests drive the app's ad views (code-built and layout banners, a native ad and
 * interstitials) through AppHost, and check both what the user sees and what the ad server
 * recorded. Each test starts the app or launches a screen, then polls with AppHost.runUntil until
 * an asynchronous load shows up. It then acts on a view and checks the Intent that action started.
 * The count helper reads a per-ad tally before an action and the test waits only for it to grow,
 * so results do not depend on counts left by earlier tests. The static fields of lists hold the
 * shared banner and interstitial that several tests read.
 */
package com.beltatia.trendy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import com.beltatia.trendy.host.AppHost;
import com.draravel.sdk.android.R;
import com.draravel.sdk.android.model.TrafficDestination;
import com.draravel.sdk.android.util.LocationListenerAdapter;
import com.draravel.sdk.android.view.banner.BBAdsBanner;
import com.draravel.sdk.android.view.banner.BBAdsNative;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.draravel.sdk.android.view.interstitial.BBAdsInterstitialExternalActivity;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BBAds banners and interstitials against the stand-in ad server (its /counts tell shows, clicks, pixels). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  /**
   * Scrolls the news list until the banner binds and its flipper shows an image, then waits for
   * the flipper to move to another frame. A tap on the current frame must open the promo page with
   * a VIEW intent and raise the click count of ad 7.
   */
  @Test
  public void crossPromotionBannerFlipsAndATapOpensTheLinkAndCountsTheClick() throws Exception {
    lists main = AppHost.startApp();
    // Without a visible window, isShown() stays false and the wait below could never succeed.
    showWindow(main);
    View tab = AppHost.noticias(main).getWindow().getDecorView();
    // The banner is a static field of lists rather than a view looked up in the tab, so the same
    // object is checked whatever row binds it.
    BBAdsBanner banner = lists.miBannerExchange;
    ViewFlipper flipper = banner.findViewById(R.id.ad_flipper);
    // Each poll looks the list up again, because the tab's RecyclerView can be replaced. Once the
    // adapter holds more than 12 items, scrolling to position 12 brings the banner's row on
    // screen.
    assertTrue(AppHost.runUntil(() -> {
      RecyclerView list = listOf(tab, NoticiasActivity.adapterNew[0]);
      if (list != null && list.getAdapter().getItemCount() > 12) {
        list.scrollToPosition(12);
      }
      return banner.isShown() && ((ImageView) flipper.getCurrentView()).getDrawable() != null;
    }, 60000));
    // Recording the child index first lets the next wait prove that the flipper advanced on its
    // own within 10 s.
    int first = flipper.getDisplayedChild();
    assertTrue(AppHost.runUntil(() -> flipper.getDisplayedChild() != first, 10000));

    // The baseline is read before the tap, and the later wait only needs the count to exceed it,
    // since the server records the click after the Intent is started.
    int clicks = count("clicks", "7");
    flipper.getCurrentView().performClick();
    Intent open = AppHost.nextStarted();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("http://www.trendy-news.example/promo/clima.html", open.getDataString());
    assertTrue(AppHost.runUntil(() -> count("clicks", "7") > clicks, 10000));
  }

  @Test
  public void monetizationBannerFallsThroughItsWaterfallToBBAds() throws Exception {
    int shows = count("shows", "8");
    // dataclima is a semicolon-separated record that the weather screen opens with. The other
    // weather-screen tests pass the same value.
    MuestraClima clima = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MuestraClima.class)
        .putExtra("dataclima", "18;12/12 10:00;Buenos Aires;01d"));
    // The banner comes from the screen's layout, so it is found by type in the view tree.
    BBAdsBanner banner = AppHost.find(clima.getWindow().getDecorView(), BBAdsBanner.class);
    assertNotNull(banner);
    ImageView image = banner.findViewById(R.id.ad_image);
    // The 20 s wait allows for the banner's waterfall before an image lands in ad_image. Only
    // after that is the show count of ad 8 expected to rise.
    assertTrue(AppHost.runUntil(() -> image.isShown() && image.getDrawable() != null, 20000));
    assertTrue(AppHost.runUntil(() -> count("shows", "8") > shows, 10000));
  }

  /**
   * Builds a banner and a native ad in code instead of from layout XML, and checks that the
   * constructor's size and destination arguments and the listeners take effect.
   */
  @Test
  public void bannersMadeInCodeKeepTheirSizeDestinationAndListener() throws Exception {
    MuestraClima clima = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MuestraClima.class)
        .putExtra("dataclima", "18;12/12 10:00;Buenos Aires;01d"));
    // Size 2 is 320x100 and destination 2 is MONETIZATION, as in the layout attributes.
    BBAdsBanner banner = new BBAdsBanner(clima, "app-000000000", 2, 2);
    // One-element arrays let the anonymous listeners store results that the runUntil lambda can
    // read, since captured locals must be effectively final.
    boolean[] loaded = new boolean[1];
    banner.setListener(new BBAdsBanner.BBAdsBannerListener() {
      @Override public void onBannerLoaded(BBAdsBanner b) { loaded[0] = true; }
      @Override public void onBannerLoadFailed(BBAdsBanner b, String message) {}
      @Override public void onBannerClicked(BBAdsBanner b) {}
    });
    banner.loadAd();
    // banner_external_320x100 is the container for size 2, so a child in it shows that the ad was
    // rendered at that size.
    ViewGroup external = banner.findViewById(R.id.banner_external_320x100);
    assertTrue(AppHost.runUntil(() -> loaded[0] && external.getChildCount() > 0, 20000));

    BBAdsNative nativo = new BBAdsNative(clima, "app-000000000", 2);
    String[] title = new String[1];
    nativo.setListener(new BBAdsNative.BBAdsNativeListener() {
      @Override public void onNativeLoaded(BBAdsNative b) { title[0] = b.getTitle(); }
      @Override public void onNativeLoadFailed(BBAdsNative b, String message) {}
      @Override public void onNativeClicked(BBAdsNative b) {}
    });
    nativo.loadAd();
    // The title arrives only in onNativeLoaded, so the test waits for it before comparing it with
    // the ad the server returns.
    assertTrue(AppHost.runUntil(() -> title[0] != null, 20000));
    assertEquals("Cupones Trendy", title[0]);
  }

  @Test
  public void locationListenerTakesAStatusWithoutExtras() {
    // Passes null extras; the test passes as long as onStatusChanged does not throw.
    new LocationListenerAdapter().onStatusChanged(LocationManager.GPS_PROVIDER, 2, null);
  }

  /**
   * Waits for the shared interstitial to load, then opens the first story's preview and presses
   * Back there. Back must start the interstitial activity and leave the preview open until the ad
   * is closed.
   */
  @Test
  public void interstitialShowsOnBackAndItsDismissalFinishesTheScreen() throws Exception {
    lists main = AppHost.startApp();
    assertTrue(AppHost.runUntil(() -> lists.miAdInterstitial.isLoaded(), 20000));
    RecyclerView list = listOf(AppHost.noticias(main).getWindow().getDecorView(), NoticiasActivity.adapterNew[0]);
    // Tapping guarda_articulochico in the first row starts PreMuestraContenido, which waitForStart
    // then returns for launch.
    list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.beltatia.trendy.R.id.guarda_articulochico).performClick();
    PreMuestraContenido pre = AppHost.launch(AppHost.waitForStart(5000));

    int shows = count("shows", "9");
    // Back on the preview starts the ad instead of closing it, which is why isFinishing is still
    // false below.
    pre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    Intent ad = AppHost.waitForStart(5000);
    assertEquals(BBAdsInterstitialExternalActivity.class.getName(), ad.getComponent().getClassName());
    assertFalse(pre.isFinishing());
    BBAdsInterstitialExternalActivity shown = AppHost.launch(ad);
    assertTrue(AppHost.runUntil(() -> count("shows", "9") > shows, 10000));
    // Closing the ad finishes both the ad activity and the preview behind it.
    shown.findViewById(R.id.interstitial_close).performClick();
    assertTrue(shown.isFinishing());
    assertTrue(pre.isFinishing());
  }

  /**
   * Loads a standalone MONETIZATION interstitial and collects every failure message its listener
   * gets.
   */
  @Test
  public void interstitialWaterfallAsksAdMobAndFacebook() throws Exception {
    MuestraClima clima = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MuestraClima.class)
        .putExtra("dataclima", "18;12/12 10:00;Buenos Aires;01d"));
    List<String> failed = new ArrayList<>();
    BBAdsInterstitial interstitial = new BBAdsInterstitial("app-000000000", TrafficDestination.MONETIZATION);
    interstitial.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
      @Override public void onInterstitialLoaded(BBAdsInterstitial ad) {}
      @Override public void onInterstitialLoadFailed(BBAdsInterstitial ad, String message) { failed.add(message); }
      @Override public void onInterstitialShown(BBAdsInterstitial ad) {}
      @Override public void onInterstitialClicked(BBAdsInterstitial ad) {}
      @Override public void onInterstitialDismissed(BBAdsInterstitial ad) {}
    });
    interstitial.loadAd(clima);
    // The waterfall "1,2,20": both stand-ins answer no fill, and once all have answered each is asked again.
    assertTrue(AppHost.runUntil(() -> failed.stream().filter(m -> m.contains("Admob")).count() >= 2
        && failed.stream().filter(m -> m.contains("Facebook")).count() >= 2, 20000));
  }

  /**
   * Starts the app once so that preferences exist. It then sets the start counter and an old
   * last-load stamp, so the next Splash start shows the full-screen ad.
   */
  @Test
  public void splashInterstitialShowsOnTheStartAfterTheCountIsReached() throws Exception {
    AppHost.startApp();
    // Four starts without a splash ad leave the count above the config's limit of 3; the last
    // load is some seconds old.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("nCadaCuantoFullSplash", 4).putLong("ultimacarga", 20200101000000L).commit();
    AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Splash.class).setAction(Intent.ACTION_MAIN));
    // waitForStart returns the screen that Splash starts. Launching that screen is what starts the
    // interstitial intent read next, so 30 s is allowed for each step.
    AppHost.launch(AppHost.waitForStart(30000));
    Intent ad = AppHost.waitForStart(30000);
    assertEquals(BBAdsInterstitialExternalActivity.class.getName(), ad.getComponent().getClassName());
    // It loaded together with lists.miAdInterstitial, which still loads for the detail screens.
    assertTrue(lists.miAdInterstitial.isLoaded());
  }

  /** Shows the activity's window, as the window manager of a device does (Robolectric leaves it hidden). */
  private static void showWindow(Activity activity) {
    ((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
  }

  /**
   * Searches the view tree depth first for the RecyclerView whose adapter is the given one,
   * compared by identity. It returns null when no such list is attached, which the first test's
   * poll treats as not ready yet.
   */
  private static RecyclerView listOf(View view, RecyclerView.Adapter<?> adapter) {
    if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
      return (RecyclerView) view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        RecyclerView found = listOf(group.getChildAt(i), adapter);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A count of the stand-in ad server, e.g. count("clicks", "7"). */
  private static int count(String kind, String adId) {
    // The \A delimiter matches only at the start of input, so next() returns the whole body. The
    // JSON is indexed by kind, then by adId, and optInt gives 0 for an ad with no entry yet. Any
    // network or parse error becomes an IllegalStateException, so the test fails instead of
    // reading a zero.
    try (InputStream in = new URL("http://ads.trendy-news.example/counts").openStream()) {
      return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
          .getJSONObject(kind).optInt(adId, 0);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
