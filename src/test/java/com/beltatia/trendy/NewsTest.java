/*
 * Robolectric tests of the main news flow. They cover the interest pages built from the served
 * feed, the header buttons and the banners placed in the pages, pull-to-refresh and a failed
 * refresh. They also cover search with saved chips, the preview and article screens with sharing,
 * and the rating and exit dialogs. Page contents are read by binding every item of
 * NoticiasActivity.adapterNew[page] into fresh views, so checks do not depend on what a
 * RecyclerView has laid out. Several tests edit the noticiaslocal.dat cache and then rebuild the
 * news screen to see how it reacts. newProcess resets two static fields of lists before each test.
 */
package com.beltatia.trendy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.beltatia.trendy.host.AppHost;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The news list, its refresh and search, the preview and article, and the exit and rating dialogs. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
  /**
   * Interest ids of the first four pages, in page order.
   */
  private static final int[] INTERESES = {1, 2, 4, 5};
  /**
   * Header buttons in page order: the four interest pages, then page 4, where search results also
   * appear.
   */
  private static final int[] BOTONES = {R.id.notatop, R.id.modatop, R.id.tecnotop, R.id.deportop, R.id.vistatop};

  @Test
  public void startListsTheServedNewsOfEachInterest() throws Exception {
    lists main = AppHost.startApp();
    // k_server_noticias is the news host that lists saved at start.
    String server = PreferenceManager.getDefaultSharedPreferences(main).getString("k_server_noticias", "");
    List<String[]> served = new ArrayList<>();
    // The feed has one record per line. Splitting with limit -1 keeps trailing empty fields, so
    // the indexes stay fixed. As used below, field 1 is the interest id, 3 the title and 6 the
    // picture URL.
    for (String line : post("http://www." + server + "/rssdirect_all_tr_v7.php", "t=x&iid=1").split("\n")) {
      served.add(line.split("~", -1));
    }
    for (int page = 0; page < INTERESES.length; page++) {
      List<String> expected = new ArrayList<>();
      for (String[] f : served) {
        // A story without a picture is left out of the list.
        if (Integer.parseInt(f[1]) == INTERESES[page] && f[6].contains("http")) {
          expected.add(f[3]);
        }
      }
      assertFalse(expected.isEmpty());
      // Order counts too: each page lists its stories in feed order.
      assertEquals(expected, titles(page));
    }
  }

  @Test
  public void headerButtonsSwitchPagesWithBannersAndAnEmptyPageReloads() throws Exception {
    lists main = AppHost.startApp();
    dismissTutorial();
    // One static banner container of lists for each of the four interest pages.
    View[] banners = {lists.miContenedorBannerPos1, lists.miContenedorBannerPos21,
        lists.miContenedorBannerPos31, lists.miContenedorBannerPos41};
    // BANNERS_APositions[0] is the row index checked for the banner on every page.
    int at = Integer.parseInt(lists.BANNERS_APositions[0]);
    for (int page = 0; page < 4; page++) {
      main.findViewById(BOTONES[page]).performClick();
      assertEquals(page, NoticiasActivity.vp.getCurrentItem());
      // The banner is the first child of that row's layoutCuadradoPrincipal, and assertSame proves
      // it is the exact static container.
      View banner = ((ViewGroup) rows(page).get(at).findViewById(R.id.layoutCuadradoPrincipal)).getChildAt(0);
      assertSame(banners[page], banner);
    }
    main.findViewById(BOTONES[4]).performClick();
    assertEquals(4, NoticiasActivity.vp.getCurrentItem());

    // The cache holds no sports news (as when their feed gave none): the sports page shows the
    // "drag to reload" row, and opening it with its button reloads that interest.
    List<String> deportes = titles(3);
    // Removing every cache line that contains ". Deportes. " leaves page 3 with no stories.
    // Switching to tab 1 and back rebuilds the screen from the cache.
    dropFromCache(main, ". Deportes. ");
    main.getTabWidget().getChildTabViewAt(1).performClick();
    main.getTabWidget().getChildTabViewAt(0).performClick();
    List<View> empty = rows(3);
    assertEquals(1, empty.size());
    assertTrue(text(empty.get(0), R.id.guarda_titlechi).startsWith("Ups!"));
    ImageView image = empty.get(0).findViewById(R.id.guarda_imagechi);
    assertEquals(R.drawable.drag, shadowOf(image.getDrawable()).getCreatedFromResId());

    NoticiasActivity before = AppHost.noticias(main);
    // The sports button on the empty page reloads that interest, which builds a new
    // NoticiasActivity. The reloaded page must equal the titles saved before the drop.
    main.findViewById(R.id.deportop).performClick();
    assertTrue(AppHost.runUntil(() -> AppHost.noticias(main) != before, 30000));
    assertEquals(3, NoticiasActivity.vp.getCurrentItem());
    assertEquals(deportes, titles(3));
  }

  @Test
  public void pullToRefreshPutsNewStoriesFirst() throws Exception {
    lists main = AppHost.startApp();
    dismissTutorial();
    List<String> shown = titles(0);
    String last = shown.get(shown.size() - 1);
    // The last story of the page is one the cache does not hold yet.
    dropFromCache(main, "~" + last + "~");

    NoticiasActivity before = AppHost.noticias(main);
    SwipeRefreshLayout pull = before.findViewById(R.id.srlContainer);
    // The drag moves 8 steps of 60 px, from y=20 to 500, far enough for the layout to start
    // refreshing on release.
    long t = SystemClock.uptimeMillis();
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
    for (int i = 1; i <= 8; i++) {
      pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 20 + i * 60, 0));
    }
    pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
    assertTrue(pull.isRefreshing());
    // The layout calls its listener when the spinner's animation ends; Robolectric draws no frames.
    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();

    assertTrue(AppHost.runUntil(() -> AppHost.noticias(main) != before, 30000));
    List<String> after = titles(0);
    // The dropped story comes back and is placed ahead of what had been the first story.
    assertTrue(after.contains(last));
    assertTrue(after.indexOf(last) < after.indexOf(shown.get(0)));
  }

  @Test
  public void aFailedRefreshByInterestClosesItsProgressDialog() {
    lists main = AppHost.startApp();
    dismissTutorial();
    // The news server can't be reached.
    PreferenceManager.getDefaultSharedPreferences(main).edit().putString("k_server_noticias", "offline.invalid").commit();
    // RefreshPorVacia shows a ProgressDialog, and the failed request must still dismiss it within
    // 20 s.
    AppHost.noticias(main).RefreshPorVacia();
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
    assertTrue(AppHost.runUntil(() -> !progress.isShowing(), 20000));
  }

  @Test
  public void searchShowsMatchesAndKeepsChips() {
    lists main = AppHost.startApp();
    dismissTutorial();
    SearchView search = main.findViewById(R.id.buscadorfull);
    ViewGroup chips = main.findViewById(R.id.innerLay);

    // A one-letter query adds no chip.
    search.setQuery("b", true);
    AppHost.run(500);
    assertEquals(0, chips.getChildCount());

    search.setQuery("bici", true);
    AppHost.run(500);
    search.setQuery("camisa", true);
    AppHost.run(500);
    // Search results show on page 4.
    assertEquals(4, NoticiasActivity.vp.getCurrentItem());
    List<String> camisa = titles(4);
    assertTrue(camisa.contains("Cinco formas de usar una camisa blanca"));
    assertFalse(camisa.contains("La ciudad suma nuevas bicisendas en el centro"));
    // Each saved search is a chip, its X and a space; the newest comes first.
    assertEquals(6, chips.getChildCount());
    // Chip text is padded with two spaces on each side.
    assertEquals("  camisa  ", ((TextView) chips.getChildAt(0)).getText().toString());
    // Index 3 is the older search, because children 0 to 2 belong to camisa.
    assertEquals("  bici  ", ((TextView) chips.getChildAt(3)).getText().toString());

    chips.getChildAt(3).performClick();
    AppHost.run(500);
    List<String> bici = titles(4);
    assertTrue(bici.contains("La ciudad suma nuevas bicisendas en el centro"));
    assertFalse(bici.contains("Cinco formas de usar una camisa blanca"));

    // Child 1 is the X of the newest chip. It removes camisa's three views, and the saved filters
    // keep only bici.
    chips.getChildAt(1).performClick();
    assertEquals(3, chips.getChildCount());
    assertEquals("bici", PreferenceManager.getDefaultSharedPreferences(main).getString("todoslosfiltros", ""));
  }

  @Test
  public void storyOpensPreviewThenArticleWithShareAndBack() {
    lists main = AppHost.startApp();
    dismissTutorial();
    String title = titles(0).get(0);
    rows(0).get(0).findViewById(R.id.guarda_articulochico).performClick();
    Intent toPreview = AppHost.nextStarted();
    // idnoticia carries the story as a tilde record. Field 1 is the title and 2 the link, field 0
    // is what pub_datepre shows, and the link label starts with field 4.
    String link = toPreview.getStringExtra("page_url");
    String[] record = toPreview.getStringExtra("idnoticia").split("~");
    assertEquals(title, record[1]);
    assertEquals(link, record[2]);
    // desde is empty on this path; the push test sets it to noti.
    assertEquals("", toPreview.getStringExtra("desde"));

    PreMuestraContenido preview = AppHost.launch(toPreview);
    View simil = preview.findViewById(R.id.similtit);
    // The similar story loads later, so the test waits for its title before reading the other
    // fields.
    assertTrue(AppHost.runUntil(() -> simil.isShown() && !text(preview, R.id.similtit).isEmpty(), 20000));
    assertEquals(title, text(preview, R.id.titlepre));
    assertEquals(record[0], text(preview, R.id.pub_datepre));
    assertTrue(text(preview, R.id.linkpre).startsWith(record[4]));
    // A similar story of the same interest, from the stand-in.
    assertNotEquals(title, text(preview, R.id.similtit));
    preview.findViewById(R.id.sharear).performClick();
    assertShares(title, link, AppHost.nextStarted());

    // The link opens the full article and finishes the preview.
    preview.findViewById(R.id.linkpre).performClick();
    assertTrue(preview.isFinishing());
    MuestraContenido article = AppHost.launch(AppHost.nextStarted());
    assertEquals(link, shadowOf((WebView) article.findViewById(R.id.webpage)).getLastLoadedUrl());
    article.findViewById(R.id.sharear).performClick();
    assertShares(title, link, AppHost.nextStarted());

    // Back shows the interstitial that lists loaded from the ad stand-in.
    assertTrue(lists.miAdInterstitial.isLoaded());
    article.findViewById(R.id.backdetalle).performClick();
    Intent ad = AppHost.nextStarted();
    assertTrue(ad.getComponent().getClassName().endsWith("BBAdsInterstitialExternalActivity"));
  }

  @Test
  public void previewShowsANovemberDateAsItsMonthNumber() {
    String link = "http://www.trendy-news.example/nota/n01-bicisendas-centro.html";
    // The preview is launched only so that DameFechaV2 can be called on a live instance.
    PreMuestraContenido preview = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
        PreMuestraContenido.class).putExtra("page_url", link).putExtra("desde", "")
        .putExtra("idnoticia", "Clarin~Bicisendas~" + link + "~http://img.trendy-news.example/noticias/n01.png~Texto."));
    // An RFC 1123 date becomes day/month with a numeric month: "Sat, 17 Nov 2018" gives 17/11.
    assertEquals("17/11", preview.DameFechaV2("Clarin", "Sat, 17 Nov 2018 18:30:00 GMT"));
  }

  @Test
  public void articleSendsAShareLinkToTheShareSheetAndStaysOnTheArticle() {
    String link = "http://www.trendy-news.example/nota/n01-bicisendas-centro.html";
    MuestraContenido article = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
        MuestraContenido.class).putExtra("page_url", link).putExtra("desde", "")
        .putExtra("idnoticia", "Clarin~Bicisendas~" + link + "~http://img.trendy-news.example/noticias/n01.png"));
    WebView page = article.findViewById(R.id.webpage);
    // The page's WhatsApp button: the app handles it, so the WebView does not follow it.
    assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "whatsapp://send?text=" + link));
    // The share goes out as an ACTION_SEND intent, and the WebView keeps the article's URL.
    assertEquals(Intent.ACTION_SEND, AppHost.nextStarted().getAction());
    assertEquals(link, shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void ratingOnTheFourthStartAndExitDialogOnBack() {
    // vecesusuadas starts at 3, so this start is the fourth, which is when the rating prompt
    // shows.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("vecesusuadas", 3).commit();
    lists main = AppHost.startApp();
    AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(rating.isShowing());
    assertTrue(shadowOf(rating).getMessage().toString().startsWith("\u00bfTe gusta Trendy?"));
    // The negative button closes the prompt, and run(200) lets the dismissal finish.
    rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    AppHost.run(200);
    assertFalse(rating.isShowing());

    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    main.dispatchKeyEvent(back);
    Dialog exit = ShadowDialog.getLatestDialog();
    assertTrue(exit.isShowing());
    // The exit dialog holds the shared banner: the banner's parent is the dialog's salirdialog
    // view.
    assertEquals(R.id.salirdialog, ((View) lists.miBannerOtrasPantallas.getParent()).getId());
    // nosalir closes the dialog and keeps the news screen, while salirahora below finishes it.
    exit.findViewById(R.id.nosalir).performClick();
    assertFalse(exit.isShowing());
    assertFalse(AppHost.noticias(main).isFinishing());

    main.dispatchKeyEvent(back);
    ShadowDialog.getLatestDialog().findViewById(R.id.salirahora).performClick();
    assertTrue(AppHost.noticias(main).isFinishing());
  }

  @Test
  public void otherKeysPassOnAndBackOutsideTheNewsStillAsksToExit() {
    lists main = AppHost.startApp();
    dismissTutorial();
    Dialog before = ShadowDialog.getLatestDialog();
    // A key the app does not handle opens no new dialog.
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    assertSame(before, ShadowDialog.getLatestDialog());

    // With the search box focused, keys reach lists itself.
    SearchView search = main.findViewById(R.id.buscadorfull);
    assertTrue(search.requestFocus());
    // false means the volume key was not consumed.
    assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    // Back with focus in the search box still opens the exit dialog.
    main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    Dialog exit = ShadowDialog.getLatestDialog();
    assertTrue(exit.isShowing());
    assertTrue(exit.findViewById(R.id.salirahora) != null);
  }

  @Before
  public void newProcess() {
    // Robolectric keeps static fields from test to test; a new process starts with these.
    lists.nBotonActual = 0;
    lists.k_vengo_de_noti = false;
  }

  private static void dismissTutorial() {
    lists.tabHost.findViewById(R.id.tuto2).performClick();
  }

  /** The rows of a page as its list binds them. */
  private static List<View> rows(int page) {
    // Binds every adapter position into a new holder under a throwaway parent, so each row exists
    // even if the RecyclerView never laid it out. The views are not recycled.
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = NoticiasActivity.adapterNew[page];
    FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    List<View> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getItemCount(); i++) {
      RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
      adapter.bindViewHolder(holder, i);
      rows.add(holder.itemView);
    }
    return rows;
  }

  /** The titles of the news rows of a page. */
  private static List<String> titles(int page) {
    // Rows without guarda_titlechi, such as banner rows, are skipped.
    return rows(page).stream().filter(r -> r.findViewById(R.id.guarda_titlechi) != null)
        .map(r -> text(r, R.id.guarda_titlechi)).collect(Collectors.toList());
  }

  private static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  private static String text(android.app.Activity activity, int id) {
    return text(activity.getWindow().getDecorView(), id);
  }

  private static void assertShares(String title, String link, Intent share) {
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(title + " " + link));
  }

  /**
   * Rewrites the cache without any line that contains part. The screen sees the change only when
   * it is rebuilt.
   */
  private static void dropFromCache(lists main, String part) throws Exception {
    File cache = new File(main.getFilesDir().getParent(), "noticiaslocal.dat");
    List<String> lines = Files.readAllLines(cache.toPath(), StandardCharsets.UTF_8);
    Files.write(cache.toPath(), lines.stream().filter(l -> !l.contains(part)).collect(Collectors.toList()),
        StandardCharsets.UTF_8);
  }

  /**
   * setDoOutput makes the connection send form as a POST body. The whole answer is read as UTF-8,
   * and an error status throws from getInputStream.
   */
  private static String post(String url, String form) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
    http.setDoOutput(true);
    try (OutputStream out = http.getOutputStream()) {
      out.write(form.getBytes(StandardCharsets.UTF_8));
    }
    try (InputStream in = http.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
