/*
 * Drives MyFirebaseMessagingServiceV2 with built RemoteMessages and checks the notification it
 * posts and the activity chain its tap starts. message() builds the data payload, deliver() runs
 * onMessageReceived on a separate thread and returns the application's NotificationManager, show()
 * inflates the expanded RemoteViews, and follow() launches the content intent and asserts which
 * activity lists starts next. Every notification is read back under the one id
 * MyFirebaseMessagingServiceV2.NOTIF_ID, so a later post replaces an earlier one. The tests vary
 * the layout field: n_ values for news, h_1 for stories, and an absent field for the old format.
 */
package com.beltatia.trendy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.beltatia.trendy.host.AppHost;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J7, J8: a push message, its notification, and the screen its tap opens through lists. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

  /**
   * NOTA is both the url field of the news messages and the page_url extra of ownArticle(), and
   * IMAGEN is the image field of every message.
   */
  private static final String NOTA = "http://www.trendy-news.example/nota/n01-bicisendas-centro.html";
  private static final String IMAGEN = "http://img.trendy-news.example/noticias/n01.png";

  @Test
  public void previewMessagePostsItsLayoutAndOpensThePreview() throws Exception {
    // The n_1 layout must create the default channel, post on it, and put both the title and an
    // image into the expanded view.
    NotificationManager nm = deliver(message("n_1", NOTA, "La ciudad suma nuevas bicisendas"));
    assertNotNull(nm.getNotificationChannel("default_channel_id"));
    // A missing notification would give null here and fail on the next line with a
    // NullPointerException rather than an assertion message.
    Notification n = shadowOf(nm).getNotification(MyFirebaseMessagingServiceV2.NOTIF_ID);
    assertEquals("default_channel_id", n.getChannelId());
    View big = show(n.bigContentView);
    assertEquals("La ciudad suma nuevas bicisendas", text(big, R.id.titulo));
    assertNotNull(((ImageView) big.findViewById(R.id.imagenexpandida)).getDrawable());

    // The tap goes through lists first; follow() returns the intent lists starts, which must
    // target PreMuestraContenido, and launching it lets the test read the preview title.
    PreMuestraContenido preview = AppHost.launch(follow(n, PreMuestraContenido.class));
    assertEquals("La ciudad suma nuevas bicisendas", text(preview.getWindow().getDecorView(), R.id.titlepre));
  }

  @Test
  public void oneServiceShowsNewsAfterAShortMessageAndPostsNoLayoutItCannotBuild() throws Exception {
    // FCM keeps the service between messages: each message is shown as it itself says.
    MyFirebaseMessagingServiceV2 service =
        Robolectric.buildService(MyFirebaseMessagingServiceV2.class).create().get();
    // The corto field wins over noticia: the title shows "Paro de trenes", not "Aviso".
    RemoteMessage corto = new RemoteMessage.Builder("trendy_v2")
        .setData(message("n_0", NOTA, "Aviso").getData()).addData("corto", "Paro de trenes").build();
    NotificationManager nm = deliver(service, corto);
    Notification n = shadowOf(nm).getNotification(MyFirebaseMessagingServiceV2.NOTIF_ID);
    assertEquals("Paro de trenes", text(show(n.bigContentView), R.id.titulo));
    // Same service instance, now without corto: the title is this message's own noticia, so corto
    // must not carry over from the previous message.
    deliver(service, message("n_1", NOTA, "La ciudad suma nuevas bicisendas"));
    n = shadowOf(nm).getNotification(MyFirebaseMessagingServiceV2.NOTIF_ID);
    assertEquals("La ciudad suma nuevas bicisendas", text(show(n.bigContentView), R.id.titulo));

    // A layout this version has no view for posts nothing, neither a crash nor the last message.
    nm.cancelAll();
    deliver(service, message("n_99", NOTA, "Otra noticia"));
    // cancelAll just before clears the earlier news notification, so a size of zero counts only
    // what the n_99 delivery posted.
    assertEquals(0, shadowOf(nm).size());
  }

  @Test
  public void storiesMessagePostsTheStoriesAndOpensThem() throws Exception {
    AppHost.startApp();
    // For stories the url field holds an activity class name rather than a page address.
    NotificationManager nm = deliver(message("h_1", "PreMuestraHistoriasV2.class", "Historias: "));
    Notification n = shadowOf(nm).getNotification(MyFirebaseMessagingServiceV2.NOTIF_ID);
    View big = show(n.bigContentView);
    // The posted title is the noticia prefix "Historias: " followed by a story headline, so it is
    // longer than the field that was sent.
    assertEquals("Historias: Corte de tránsito por obras en la avenida principal", text(big, R.id.titulo));
    assertNotNull(((ImageView) big.findViewById(R.id.imahisto3)).getDrawable());

    AppHost.launch(follow(n, PreMuestraHistoriasV2.class));
    // PreMuestraHistoriasV2 then hands over to MuestraHistoriasV2 with desde set to "noti", and
    // its static story count must end above zero.
    Intent viewer = AppHost.waitForStart(20000);
    assertEquals(MuestraHistoriasV2.class.getName(), viewer.getComponent().getClassName());
    assertEquals("noti", viewer.getStringExtra("desde"));
    assertTrue(PreMuestraHistoriasV2.nCantHistorias > 0);
  }

  @Test
  public void oldMessageWithoutLayoutSubscribesToTheNewTopicsAndPostsNothing() throws Exception {
    // The topic set is fetched before the two unsubscribes but asserted only after the delivery.
    Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
    FirebaseMessaging.getInstance().unsubscribeFromTopic("trendy_v2");
    FirebaseMessaging.getInstance().unsubscribeFromTopic("historias_tr_v2");
    // A null layout leaves the layout key out of the data altogether.
    NotificationManager nm = deliver(message(null, NOTA, "Una noticia"));
    assertEquals(0, shadowOf(nm).size());
    assertTrue(topics.contains("trendy_v2") && topics.contains("historias_tr_v2"));
  }

  @Test
  public void ownArticleShowsTheRecordAndItsDescriptionInParagraphs() throws Exception {
    AppHost.startApp();
    // The url names MuestraContenidoPropio.class with id n01, so the tap must open the app's own
    // article screen, not the preview.
    NotificationManager nm = deliver(message("n_6",
        "http://www.trendy-news.example/MuestraContenidoPropio.class?id=n01", "Bicisendas en el centro"));
    MuestraContenidoPropio own =
        AppHost.launch(follow(shadowOf(nm).getNotification(MyFirebaseMessagingServiceV2.NOTIF_ID),
            MuestraContenidoPropio.class));
    View root = own.getWindow().getDecorView();
    // The text arrives after the launch: the test waits until the scroll view is shown and the
    // third paragraph is non-empty.
    AppHost.runUntil(() -> own.findViewById(R.id.scrollpre).isShown() && !text(root, R.id.parrafo3).isEmpty(), 20000);
    assertEquals("Bicisendas en el centro", text(root, R.id.titlepre));
    // pub_datepre holds the fuente field of the message.
    assertEquals("Diario Uno", text(root, R.id.pub_datepre));
    assertTrue(text(root, R.id.parrafo1).startsWith("El gobierno local presentó el plan de movilidad"));
    assertTrue(text(root, R.id.parrafo3).endsWith("junto a las estaciones de tren."));

    own.findViewById(R.id.sharear).performClick();
    Intent share = AppHost.nextStarted();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    // The shared text is the title, one space, then the article address.
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bicisendas en el centro http://www.trendy-news"));
    // Back shows the interstitial that lists loaded, and the article closes with it.
    assertTrue(AppHost.runUntil(() -> lists.miAdInterstitial.isLoaded(), 10000));
    own.findViewById(R.id.backdetalle).performClick();
    // waitForStart gives the intent of the ad activity; launching it lets its back press run.
    Activity ad = AppHost.launch(AppHost.waitForStart(5000));
    ad.onBackPressed();
    assertTrue(AppHost.runUntil(own::isFinishing, 5000));
  }

  @Test
  public void ownArticleShowsTheHighCpmBannerOnceItLoads() {
    MuestraContenidoPropio own = AppHost.launch(ownArticle());
    // The ad network fills the high-CPM request of the first slot (the stand-in answers no fill).
    ReflectionHelpers.<AdListener>getField(own.bannerAdmobAltoCpm, "adListener").onAdLoaded();
    // layoutBannerPrincipal is static; after onAdLoaded the high-CPM view must be its first child.
    assertSame(own.bannerAdmobAltoCpm, MuestraContenidoPropio.layoutBannerPrincipal.getChildAt(0));
  }

  @Test
  public void ownArticleLoadsTheSimilarNews() {
    AppHost.startApp();
    MuestraContenidoPropio own = AppHost.launch(ownArticle());
    // DameNoticiasSimil runs on its own thread; the test waits for that thread to end before
    // reading the adapter.
    Thread loader = new Thread(() -> own.DameNoticiasSimil(NOTA));
    loader.start();
    assertTrue(AppHost.runUntil(() -> !loader.isAlive(), 20000));
    // adapter is an array; the similar news land in index 0, whose count must be positive.
    assertTrue(own.adapter[0].getCount() > 0);
  }

  private static Intent ownArticle() {
    // idnoticia joins with ~ the fuente, title, article URL, image URL and a short description,
    // the same values the messages carry.
    return new Intent(RuntimeEnvironment.getApplication(), MuestraContenidoPropio.class)
        .putExtra("page_url", NOTA).putExtra("desde", "")
        .putExtra("idnoticia", "Diario Uno~Bicisendas en el centro~" + NOTA + "~" + IMAGEN + "~Doce kil\u00f3metros.");
  }

  /**
   * Addressed to trendy_v2 with the fields every test shares; only layout, url and noticia vary. A
   * null layout omits the key instead of sending an empty value.
   */
  private static RemoteMessage message(String layout, String url, String noticia) {
    RemoteMessage.Builder b = new RemoteMessage.Builder("trendy_v2").addData("noticia", noticia)
        .addData("fuente", "Diario Uno").addData("url", url).addData("imagen", IMAGEN)
        .addData("descripcion", "Doce kilómetros de carriles.");
    return layout == null ? b.build() : b.addData("layout", layout).build();
  }

  /** Hands the message to the push service as FCM does: a new service, onMessageReceived on a worker thread. */
  private static NotificationManager deliver(RemoteMessage message) {
    return deliver(Robolectric.buildService(MyFirebaseMessagingServiceV2.class).create().get(), message);
  }

  private static NotificationManager deliver(MyFirebaseMessagingServiceV2 service, RemoteMessage message) {
    // The outcome is read once the thread has ended or the 30000 limit passed; the limit itself is
    // not asserted, so a hang shows up later as a missing notification.
    Thread fcm = new Thread(() -> service.onMessageReceived(message));
    fcm.start();
    AppHost.runUntil(() -> !fcm.isAlive(), 30000);
    // The manager belongs to the application, so all deliveries within one test read and replace
    // the same notifications.
    return (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /** Taps the notification: lists opens from its content intent; gives the screen lists starts. */
  private static Intent follow(Notification n, Class<? extends Activity> expected) {
    // Drains intents already recorded so the next one read is caused by this tap.
    while (AppHost.nextStarted() != null) {
    }
    // getSavedIntent yields the intent inside the PendingIntent; launching it directly plays the
    // part of the tap.
    AppHost.launch(shadowOf(n.contentIntent).getSavedIntent());
    Intent next = AppHost.waitForStart(10000);
    assertEquals(expected.getName(), next.getComponent().getClassName());
    return next;
  }

  private static View show(RemoteViews views) {
    Context context = RuntimeEnvironment.getApplication();
    // apply inflates the RemoteViews into real views with a throwaway FrameLayout parent, so
    // findViewById works on the result.
    return views.apply(context, new FrameLayout(context));
  }

  private static String text(View root, int id) {
    // Throws ClassCastException if the id is not a TextView and NullPointerException if the id is
    // absent.
    return ((TextView) root.findViewById(id)).getText().toString();
  }
}
