/*
 * Walks from lists through MiMenu into Configura, a tab host whose first tab is FuentesActivity
 * and second TwitterActivity, and checks what each screen writes to the app's files. Sources and
 * provinces are text files with a count line and then id;name;coordinates;flag lines, and the
 * Twitter list is id;account;interest lines with no count line, all ended by \r\n. Tests set these
 * files with write(), act through the UI, and compare with read(). settings() is the one path into
 * the screen and is called again whenever a fresh Configura is needed, and twitter() fetches the
 * tab's activity by its id after every change.
 */
package com.beltatia.trendy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.beltatia.trendy.host.AppHost;
import java.io.File;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Menu, settings, sources and Twitter accounts, from the start of the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test
  public void menuOpensSettingsWithTwoTabsAndBackRefreshesLists() {
    lists main = AppHost.startApp();
    main.findViewById(R.id.mimenu).performClick();
    Intent toMenu = AppHost.nextStarted();
    // The menu click sets a pending transition whose enter animation must be trans_left_out.
    assertEquals(R.anim.trans_left_out, shadow(main).getPendingTransitionEnterAnimationResourceId());
    MiMenu menu = AppHost.launch(toMenu);
    menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(menu.isFinishing());

    // A fresh menu is opened here because the first one has finished.
    Configura config = settings(main);
    assertEquals(2, config.getTabHost().getTabWidget().getTabCount());
    // The sources tab is current on open; clicking tab 1 switches to the Twitter tab.
    assertTrue(config.getLocalActivityManager().getCurrentActivity() instanceof FuentesActivity);
    config.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
    assertTrue(config.getLocalActivityManager().getCurrentActivity() instanceof TwitterActivity);

    NoticiasActivity before = AppHost.noticias(main);
    // Pause and resume of main bracket the closing of settings; after resume noticias(main) must
    // return a different NoticiasActivity, and vengodeconfig must read false even though the
    // lookup defaults to true, so a missing key fails.
    InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
    config.findViewById(R.id.back).performClick();
    assertTrue(config.isFinishing());
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    assertNotSame(before, AppHost.noticias(main));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("vengodeconfig", true));
  }

  @Test
  public void settingsLocationMarksNearProvincesOnTheFirstFixAndEndsWithTheScreen() throws Exception {
    lists main = AppHost.startApp();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    // Two provinces, both flagged N; coordinates are latitude,longitude, and Sur sits at
    // -34.6,-58.4.
    write("provincias.txt", "2\r\n1;Trendy;0,0;N\r\n2;Sur;-34.6,-58.4;N\r\n");
    ShadowLocationManager locations = shadowOf((LocationManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    // The GPS provider is enabled so the settings screen has a provider to register its listener
    // with.
    locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

    // The first-launch work of the settings screen (without its asset copy to a fixed path).
    Configura config = settings(main);
    config.PredefinoGeo();
    // k_primera is set after PredefinoGeo returns, and the listener is already registered at that
    // point, so the flag matters only when a fix arrives.
    config.k_primera = true;
    LocationListener listener = ReflectionHelpers.getField(config, "mLocationListener");
    assertTrue(locations.getLocationUpdateListeners().contains(listener));
    // No fix yet: closing the screen ends its updates.
    InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(config);
    // Destroying the screen before any fix must remove the listener from the location manager.
    assertFalse(locations.getLocationUpdateListeners().contains(listener));

    // The first fix, near Sur, marks that province.
    config = settings(main);
    config.PredefinoGeo();
    config.k_primera = true;
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(-34.61);
    fix.setLongitude(-58.41);
    // The fix at -34.61,-58.41 differs from Sur by 0.01 degrees in each coordinate and from
    // Trendy's 0,0 by some 34 and 58, so Sur's flag must turn from N to S.
    locations.simulateLocation(fix);
    // Runs the callback and its file write before the file is read.
    AppHost.run(500);
    assertTrue(read("provincias.txt").contains("2;Sur;-34.6,-58.4;S"));
  }

  @Test
  public void sourceTogglesAreSavedAndTheTwentySixthIsRefused() throws Exception {
    lists main = AppHost.startApp();
    Configura config = settings(main);
    FuentesActivity fuentes = (FuentesActivity) config.getLocalActivityManager().getCurrentActivity();
    // After the click on row 0, the line for source 1 must end in N.
    clickRow(fuentes.getListView(), 0);
    assertTrue(read("fuentes.txt").contains("1;Exitoina;0,0;N"));

    // 26 sources, 25 of them on: the 26th can't be turned on, and turning one off still works.
    StringBuilder lines = new StringBuilder("26\r\n");
    // Sources 1 to 25 get S and source 26 gets N, so exactly 25 are on.
    for (int i = 1; i <= 26; i++) {
      lines.append(i).append(";Fuente ").append(i).append(";0,0;").append(i < 26 ? "S" : "N").append("\r\n");
    }
    write("fuentes.txt", lines.toString());
    // Closing this screen makes the next settings() reread the new file.
    config.findViewById(R.id.back).performClick();
    fuentes = (FuentesActivity) settings(main).getLocalActivityManager().getCurrentActivity();
    // Row 25 is the 26th source; turning it on would make 26, so a toast refuses and the file
    // stays unchanged byte for byte.
    clickRow(fuentes.getListView(), 25);
    assertEquals("Se pueden seleccionar como máximo 25 fuentes...", ShadowToast.getTextOfLatestToast());
    assertEquals(lines.toString(), read("fuentes.txt"));
    // Turning one off at the limit still works: source 1 goes from S to N.
    clickRow(fuentes.getListView(), 0);
    assertTrue(read("fuentes.txt").contains("1;Fuente 1;0,0;N"));
  }

  @Test
  public void sourcesFileThatCantBeReadShowsAnEmptyList() throws Exception {
    lists main = AppHost.startApp();
    // The first line is not a number, and the list must come out empty instead of failing.
    write("fuentes.txt", "sin fuentes\r\n");
    FuentesActivity fuentes = (FuentesActivity) settings(main).getLocalActivityManager().getCurrentActivity();
    assertEquals(0, fuentes.getListView().getCount());
  }

  @Test
  public void twitterLoginSearchAddFollowedInterestAndDelete() throws Exception {
    Configura config = settings(AppHost.startApp());
    // The Twitter tab asks to log in: "Ok, ir al login".
    config.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
    // Positive button of the login prompt.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // The sign-in page: the stand-in answers the authentication URL with the callback redirect.
    Intent toLogin = AppHost.waitForStart(10000);
    WebViewTwitterActivity login = AppHost.launch(toLogin);
    // Fetching the login URL without following redirects leaves the callback address in the
    // Location header; feeding it to the page's WebViewClient must make the login activity finish
    // with a result.
    HttpURLConnection auth = (HttpURLConnection)
        new URL(toLogin.getStringExtra(WebViewTwitterActivity.EXTRA_URL)).openConnection();
    auth.setInstanceFollowRedirects(false);
    String redirect = auth.getHeaderField("Location");
    WebView page = login.findViewById(R.id.webviewtwitter);
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
    assertTrue(login.isFinishing());
    // As the system does, the result goes to the settings screen, which hands it to its tab by id.
    ReflectionHelpers.callInstanceMethod(config, "dispatchActivityResult",
        ClassParameter.from(String.class, "twitter"),
        ClassParameter.from(int.class, TwitterActivity.WEBVIEW_REQUEST_CODE),
        ClassParameter.from(int.class, shadowOf(login).getResultCode()),
        ClassParameter.from(Intent.class, shadowOf(login).getResultIntent()),
        ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
    TwitterActivity twitter = twitter(config);
    // After login the add button shows the logged-in account followed by "Following".
    assertEquals("@LectoraTrendy Following", twitter.add.getText().toString());

    // Search an account and add it under an interest.
    twitter.cuenta.setText("moda");
    // IME_ACTION_DONE runs the search; the first dialog picks the first account found, the second
    // picks interest item 1, which is saved as interest 2 and with id 7 after the six rows already
    // listed.
    twitter.cuenta.onEditorAction(EditorInfo.IME_ACTION_DONE);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertTrue(read("twitter.txt").contains("7;@ModaAlDia;2\r\n"));
    twitter = twitter(config);
    assertEquals(7, twitter.getListView().getCount());

    // Add an account that the user follows.
    twitter.add.performClick();
    AlertDialog followed = ShadowAlertDialog.getLatestAlertDialog();
    shadowOf(followed).clickOnItem(0);
    // The first followed account plus OK is appended as id 8 with interest 0; run(1000) lets the
    // save finish.
    followed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    AppHost.run(1000);
    assertTrue(read("twitter.txt").contains("8;@NoticiasDelPuerto;0\r\n"));
    twitter = twitter(config);
    assertEquals(8, twitter.getListView().getCount());

    // Change an account's interest, then delete one.
    row(twitter.getListView(), 7).findViewById(R.id.seleinteres).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
    assertTrue(read("twitter.txt").contains("8;@NoticiasDelPuerto;4\r\n"));
    // Deleting row 0 removes the first account from the file and leaves seven rows.
    row(twitter.getListView(), 0).findViewById(R.id.deletetwitter).performClick();
    assertFalse(read("twitter.txt").contains("@24HorasTVN"));
    assertEquals(7, twitter(config).getListView().getCount());
  }

  @Test
  public void twitterFirstAccountIsAddedWhenNoListWasSaved() throws Exception {
    lists main = AppHost.startApp();
    // A user who logged in before and has no saved account list yet.
    RuntimeEnvironment.getApplication().getSharedPreferences("sample_twitter_pref", 0).edit()
        .putBoolean("is_twitter_loggedin", true).putString("oauth_token", "t")
        .putString("oauth_token_secret", "s").putString("twitter_user_name", "LectoraTrendy").commit();
    // With no file, the first added account must form the whole file, with id 1.
    file("twitter.txt").delete();
    Configura config = settings(main);
    config.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
    TwitterActivity twitter = twitter(config);
    twitter.cuenta.setText("moda");
    twitter.cuenta.onEditorAction(EditorInfo.IME_ACTION_DONE);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("1;@ModaAlDia;2\r\n", read("twitter.txt"));
  }

  @Test
  public void twitterScrolledRowsShowAndTakeTheirOwnInterest() throws Exception {
    lists main = AppHost.startApp();
    StringBuilder lines = new StringBuilder();
    for (int i = 1; i <= 30; i++) {
      // Thirty accounts, all with interest 0 except account 26, which has interest 2.
      lines.append(i).append(";@cuenta").append(i).append(";").append(i == 26 ? 2 : 0).append("\r\n");
    }
    write("twitter.txt", lines.toString());
    Configura config = settings(main);
    config.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
    TwitterActivity twitter = twitter(config);
    // Row 25 is account 26, off screen at first; row() scrolls to it, and its label must be the
    // name DameNombreInteres gives for 2.
    TextView label = row(twitter.getListView(), 25).findViewById(R.id.seleinteres);
    assertEquals(twitter.DameNombreInteres(2), label.getText().toString());
    // Row 24 is account 25; item 3 must save interest 4 on that account's line, not on whichever
    // account the reused row showed before.
    row(twitter.getListView(), 24).findViewById(R.id.seleinteres).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
    assertTrue(read("twitter.txt").contains("25;@cuenta25;4\r\n"));
  }

  /** Menu icon of lists, then the menu's one entry: the settings screen. */
  private static Configura settings(lists main) {
    // The menu's configura entry starts Configura; each step launches the intent the previous
    // click recorded.
    main.findViewById(R.id.mimenu).performClick();
    MiMenu menu = AppHost.launch(AppHost.nextStarted());
    menu.findViewById(R.id.menuconfigura).performClick();
    return AppHost.launch(AppHost.nextStarted());
  }

  private static ShadowActivity shadow(Activity activity) {
    return Shadow.extract(activity);
  }

  private static TwitterActivity twitter(Configura config) {
    // run(500) lets pending work settle before the tab activity is looked up by its id "twitter".
    AppHost.run(500);
    return (TwitterActivity) config.getLocalActivityManager().getActivity("twitter");
  }

  private static View row(ListView list, int position) {
    // ListView keeps children only for visible rows, so after scrolling the child index is
    // position minus first visible, e.g. position 25 with row 20 first gives child 5.
    list.setSelection(position);
    AppHost.runUntil(() -> list.getFirstVisiblePosition() <= position
        && list.getLastVisiblePosition() >= position, 5000);
    return list.getChildAt(position - list.getFirstVisiblePosition());
  }

  private static void clickRow(ListView list, int position) {
    // The id passed equals the position.
    list.performItemClick(row(list, position), position, position);
  }

  private static File file(String name) {
    return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
  }

  private static String read(String name) throws Exception {
    return new String(Files.readAllBytes(file(name).toPath()), "UTF-8");
  }

  private static void write(String name, String text) throws Exception {
    // FileWriter encodes with the JVM default charset while read() decodes UTF-8; the texts
    // written here are ASCII, where both agree.
    try (FileWriter out = new FileWriter(file(name))) {
      out.write(text);
    }
  }
}
