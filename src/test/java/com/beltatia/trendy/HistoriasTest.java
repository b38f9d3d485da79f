/*
 * Robolectric tests of the stories feature: the story bar on the news tab, the full-screen viewer
 * MuestraHistoriasV2, and the push path through PreMuestraHistoriasV2. The viewer shows stories
 * from static arrays of the screen that opened it. The tests therefore check that it holds the
 * very same HISTO_TITLE array as NoticiasActivity or PreMuestraHistoriasV2. They wait for the bar
 * to fill by polling a story tag's text. Before a tap, they drain AppHost's queue of started
 * intents so that nextStarted returns the one the tap produced.
 */
package com.beltatia.trendy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;
import com.beltatia.trendy.host.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoriasTest {

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** Story 10 of the bar opens the viewer on it; taps go through the last story and close it. */
  @Test
  public void barOpensViewerThatStepsToTheEnd() {
    AppHost.startApp();
    // tabHost is static on lists, so the tag is found without the activity instance.
    TextView tag10 = (TextView) lists.tabHost.findViewById(R.id.titulo10historias);
    assertTrue(AppHost.runUntil(() -> tag10.getText().length() > 0, 30000));
    // Drains the intents started during startup so that the next nextStarted is the one from the
    // story tap.
    while (AppHost.nextStarted() != null) {}

    lists.tabHost.findViewById(R.id.histo10).performClick();
    Intent started = AppHost.nextStarted();
    assertEquals(MuestraHistoriasV2.class.getName(), started.getComponent().getClassName());
    // indice is zero-based and passed as a string: story 10 of the bar is index 9.
    assertEquals("9", started.getStringExtra("indice"));
    assertEquals("N", started.getStringExtra("mostraad"));

    MuestraHistoriasV2 viewer = AppHost.launch(started);
    assertSame(NoticiasActivity.HISTO_TITLE, viewer.HISTO_TITLE);
    assertEquals(tag10.getText().toString(), text(viewer, R.id.taghistoria));
    assertEquals(NoticiasActivity.HISTO_TITLE[9], text(viewer, R.id.titulohistoria));
    // Each tap on the story view steps one story forward. Starting at index 9, the loop taps
    // through 10 to nCantHistorias - 1, and the viewer must stay open on each.
    for (int i = 10; i < NoticiasActivity.nCantHistorias; i++) {
      viewer.findViewById(R.id.historia).performClick();
      assertEquals(NoticiasActivity.HISTO_TITLE[i], text(viewer, R.id.titulohistoria));
      assertFalse(viewer.isFinishing());
    }
    // A tap on the last story finishes the viewer.
    viewer.findViewById(R.id.historia).performClick();
    assertTrue(viewer.isFinishing());
  }

  /** Each rebuild of the news screen shows the stories again; the screen it replaces leaves no timer running. */
  @Test
  public void rebuildingTheNewsLeavesNoStoryTimerRunning() {
    lists main = AppHost.startApp();
    TextView tag1 = (TextView) lists.tabHost.findViewById(R.id.titulo1historias);
    assertTrue(AppHost.runUntil(() -> tag1.getText().length() > 0, 30000));
    // Baseline of live timer threads after the first load. Each loop clears the tag and switches
    // tabs away and back, and the refilled tag shows the stories were bound again.
    int timers = timerThreads();
    for (int i = 0; i < 3; i++) {
      tag1.setText("");
      main.getTabWidget().getChildTabViewAt(1).performClick();
      main.getTabWidget().getChildTabViewAt(0).performClick();
      assertTrue(AppHost.runUntil(() -> tag1.getText().length() > 0, 30000));
    }
    // Up to 5 s is allowed for the threads of cancelled timers to end before the count is
    // compared.
    assertTrue(AppHost.runUntil(() -> timerThreads() <= timers, 5000));
  }

  /**
   * Matches threads by class name because java.util.TimerThread is package-private and cannot be
   * referenced directly.
   */
  private static int timerThreads() {
    return (int) Thread.getAllStackTraces().keySet().stream()
        .filter(t -> t.isAlive() && t.getClass().getName().equals("java.util.TimerThread")).count();
  }

  /** A stories push tapped: lists -> PreMuestraHistoriasV2 -> after 3 s the viewer on story 1; Back closes. */
  @Test
  public void pushOpensViewerThroughPreMuestraHistorias() {
    // The extras match a tapped notification. string_noticia is a tilde-separated record, page_url
    // names the screen to open, and desde is noti.
    Intent tap = new Intent(RuntimeEnvironment.getApplication(), lists.class)
        .putExtra("string_noticia", "Trendy~Historias del día~PreMuestraHistoriasV2.class~~")
        .putExtra("page_url", "PreMuestraHistoriasV2.class")
        .putExtra("desde", "noti")
        .putExtra("idnoticia", "vacio")
        .putExtra("layout", "h_1");
    AppHost.launch(tap);
    Intent pre = AppHost.nextStarted();
    assertEquals(PreMuestraHistoriasV2.class.getName(), pre.getComponent().getClassName());
    // A push comes to a device that has run lists, which stores the news host from the config.
    assertTrue(AppHost.runUntil(() -> !PreferenceManager.getDefaultSharedPreferences(
        RuntimeEnvironment.getApplication()).getString("k_server_noticias", "").isEmpty(), 30000));

    // PreMuestraHistoriasV2 loads the stories, then starts the viewer on index 0 and finishes
    // itself; the 30 s wait covers its delay and the download.
    PreMuestraHistoriasV2 loader = AppHost.launch(pre);
    Intent started = AppHost.waitForStart(30000);
    assertNotNull(started);
    assertEquals(MuestraHistoriasV2.class.getName(), started.getComponent().getClassName());
    assertEquals("0", started.getStringExtra("indice"));
    assertEquals("noti", started.getStringExtra("desde"));
    assertTrue(loader.isFinishing());

    MuestraHistoriasV2 viewer = AppHost.launch(started);
    assertTrue(PreMuestraHistoriasV2.nCantHistorias > 0);
    assertSame(PreMuestraHistoriasV2.HISTO_TITLE, viewer.HISTO_TITLE);
    assertEquals(PreMuestraHistoriasV2.HISTO_TAG[0], text(viewer, R.id.taghistoria));
    assertEquals(PreMuestraHistoriasV2.HISTO_TITLE[0], text(viewer, R.id.titulohistoria));
    // Calls onKeyDown directly, so Back reaches the viewer's own key handler.
    viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(viewer.isFinishing());
  }
}
