/*
 * Turns Firebase Cloud Messaging data payloads into custom news notifications that open the lists
 * activity. onMessageReceived reads the payload, picks an action type from the URL and decides the
 * format. A payload without a "layout" key only triggers topic subscriptions. One with a layout
 * goes to NotificoV2, which either downloads stories into the static HISTO_ arrays and builds a
 * stories layout, or builds a preview layout with a ribbon chosen by layout code and country.
 * onMessageReceived must run first, because it sets K_PAIS, notificationManager, picture, cLayout
 * and cCorto, which the builders read as shared instance state. Firebase Analytics events are
 * logged on receipt and when a notification is shown.
 */
package com.beltatia.trendy;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyFirebaseMessagingServiceV2 extends FirebaseMessagingService {

    //---------------------------------------- INICIO VariablesV2

    private static final String TAG = "FCM Service";
    /**
     * Fixed ID for every NotificoV2 notification, so each new one replaces the previous one
     * instead of stacking.
     */
    public static final int NOTIF_ID = 1;
    /**
     * Expanded and collapsed RemoteViews, written by ArmoLayoutHistorias or ArmoLayoutPrevia and
     * then attached by NotificoV2. Both are set together or both stay null, so NotificoV2 checks
     * only one of them.
     */
    public static RemoteViews notificationLayout, notificationLayoutColapsada;
    /**
     * Shared builder state: NotificoV2 creates the builder before the layout methods run, and
     * ArmoLayoutPrevia calls build() on it.
     */
    public static NotificationManagerCompat notificationManagerExtendida;
    public static NotificationCompat.Builder builder;
    /**
     * The HISTO_ arrays are parallel, indexed by story, with 99 slots each. CargoHistoriasServer
     * and CargoHistoriasServer_br reallocate them on every call, and entries 0 to nCantHistorias-1
     * hold the parsed stories.
     */
    public static String HISTO_LINK [] ;
    public static String HISTO_TITLE [] ;
    public static String HISTO_PUB_DATE [] ;
    public static String HISTO_DESCRIPCION [] ;
    public static String HISTO_IMAGEN [] ;
    public static String HISTO_FECHA_CARGA [] ;
    public static String HISTO_TAG [] ;
    public static String HISTO_TIPO_IMAGEN [] ;
    /**
     * Number of story lines parsed without error by the last server load. NotificoV2 posts a
     * stories notification only when it is above zero.
     */
    public static int nCantHistorias ;
    String cAdId = "";

    public int k_corrida = 1; public int nMi_interes1 = 1; public int nMi_interes2 = 1; public int nMi_interes3 = 1;public int k_hora= 1500;
    public String cLaFuenteHabitual ="";public String cLaNoticiaHabitual ="";public String cUrlImagenLaNoticia ="";public String cLaNoticiaDeFoto ="";public String cUrlNoticiaHabitual ="";public String cLaDescripcionDeFoto ="";
    /**
     * cLayout, cTipoAccion and cCorto are set per message in onMessageReceived and read later by
     * NotificoV2 and ArmoLayoutPrevia.
     */
    String cLayout = "";String cTipoAccion = "";String cCorto = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Country code that selects topics, story server script, tag wording and ribbon images. It
     * starts as "AR" and is only ever switched to "BR".
     */
    private String K_PAIS = "AR";




    // identifiers to use for extra and notification IDs
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String ADMIN_CHANNEL_ID = "admin_channel";
    /**
     * K_VERSION_NOTIFICACION is "NUEVA" when the payload carries a layout key and "V" otherwise;
     * only "NUEVA" payloads produce a notification.
     */
    public String K_TOPIC = "";public String K_VERSION_NOTIFICACION = "V";

    /**
     * Last downloaded preview image, shared by Notifico and ArmoLayoutPrevia.
     */
    Bitmap bmp;



    /**
     * Assigned in onMessageReceived before setupChannels, Notifico or NotificoV2 use it.
     */
    private NotificationManager notificationManager;

    /**
     * Entry point for each incoming message. FirebaseMessagingService calls it off the main
     * thread, which is why the synchronous Picasso get() calls further down can block here.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // ---------- ---------- ---------- ---------- ---------- ---------- todo  Veo si es portugues o argentino
        Locale locale_actual = Locale.getDefault();
        // Language "pt" (any locale such as pt_BR or pt_PT) selects the Brazilian topics, server
        // and ribbons. Every other language keeps the current value.
        String idioma = locale_actual.getLanguage().toString();
        if (idioma.contains("pt") ){ K_PAIS = "BR"; }
        // ---------- ---------- ---------- ---------- ---------- ---------- todo fin


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O. Creating a channel whose ID already
        // exists does not reset settings the user has changed, so repeating this for every message
        // is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setupChannels();



        String version_comercial ="1.0";
        // If the package lookup fails, the version name keeps its default of "1.0".
        try { version_comercial = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName; } catch (PackageManager.NameNotFoundException e) { e.printStackTrace();}


        // These payload keys are required. A missing one makes get() return null and toString()
        // throw, which ends the method before anything is shown.
        String Trepetida = message.getData().get("noticia").toString();
        String Tfuente = message.getData().get("fuente").toString();
        String Tnoticia = message.getData().get("noticia").toString();
        String Turl = message.getData().get("url").toString();
        String Timagen = message.getData().get("imagen").toString();
        String TDescripcion = message.getData().get("descripcion").toString();

        // The layout key decides the format. A missing key throws from toString(), and the catch
        // marks the message as format "V" and subscribes the device to the newer topics.
        try {
            cLayout = message.getData().get("layout").toString();
            K_VERSION_NOTIFICACION = "NUEVA";
        } catch (Exception e) {
            // sino tiene layout es una notificacion de versión V
            cLayout = ""; K_VERSION_NOTIFICACION = "V";
            SuscribirAVersionNueva();
        }
        // "corto" is optional and an empty string means no short message. ArmoLayoutPrevia
        // switches to the short style only when it is non-empty.
        try { cCorto = message.getData().get("corto").toString(); } catch (Exception e) { cCorto = ""; }

        // The action comes from the first matching substring of the URL, checked in this order.
        // For example "x/PreMuestraHistoriasV2.class" gives "historias", and a URL matching none
        // of the three gives "previa".
        if (Turl.contains("lists.class")) cTipoAccion = "lista"; else if (Turl.contains("PreMuestraHistoriasV2.class")) cTipoAccion = "historias"; else if (Turl.contains("MuestraContenidoPropio.class")) cTipoAccion = "propia"; else cTipoAccion = "previa";
        if (K_VERSION_NOTIFICACION .equals("NUEVA") ){
            // The event name combines action and layout, e.g. "notif_msg_recibido_previa_n_1". It
            // is logged only for new-format payloads that carry data.
            if (!message.getData().isEmpty()) { Bundle bdleNotifiRecibida = new Bundle(); bdleNotifiRecibida.putString("Notif_Mensage_Recibido", "Notif_Mensage_Recibido");  mFirebaseAnalytics.logEvent("notif_msg_recibido_"+cTipoAccion+"_"+cLayout, bdleNotifiRecibida); }
        }

        // title is optional; a missing key is swallowed and the value is not used further.
        try {
            String Ttitulo = message.getData().get("title").toString();
        } catch (Exception e) {

        }


        // picture must be set before NotificoV2 runs, because ArmoLayoutPrevia and Notifico load
        // the image from this field and not from a parameter.
        picture = Timagen;

        // Launcher icon kept as the large icon for Notifico.
        bGrande = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        // Old-format messages stop here, after the subscription above, without showing a
        // notification.
        if (K_VERSION_NOTIFICACION.equals("NUEVA") ) {
            NotificoV2(cTipoAccion, Tfuente, Tnoticia, Turl, Timagen, TDescripcion);
        }


        Log.d(TAG, "From: " + message.getFrom());
        Log.d(TAG, "Notification Message Body: " + message.getData().get("noticia").toString());
        Log.d("push ", "push pusheaaaaa  ");
    }


    /**
     * Subscribes to the story and news topics that match K_PAIS, two topics per country. The
     * completion listeners ignore the result, so a failed subscription is not retried until the
     * next old-format message arrives.
     */
    public void SuscribirAVersionNueva() {

        if (K_PAIS.equals("BR")) {
            FirebaseMessaging.getInstance().subscribeToTopic("trendy_br_v2").addOnCompleteListener(new OnCompleteListener<Void>() { @Override public void onComplete(@NonNull Task<Void> task) {  if (task.isSuccessful()) { } } });
            FirebaseMessaging.getInstance().subscribeToTopic("historias_tr_br_v2").addOnCompleteListener(new OnCompleteListener<Void>() { @Override public void onComplete(@NonNull Task<Void> task) {  if (task.isSuccessful()) { } } });
        } else {
            FirebaseMessaging.getInstance().subscribeToTopic("trendy_v2").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {

                    }
                }
            });
            FirebaseMessaging.getInstance().subscribeToTopic("historias_tr_v2").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {

                    }
                }
            });
        }
    }

    String picture;
    Bitmap bGrande;

    /**
     * Builds a big-picture notification with the platform Notification.Builder, using the image
     * URL stored in picture and the launcher bitmap in bGrande. Both fields must be set before
     * calling. Any failure while loading or building is caught and only logged.
     */
    public void Notifico(String cTrepetida, String Tfuente, String Tnoticia , String TDescripcion,String Turl, String Timagen,String cTodaLaNoticia ){

        Random rand2 = new Random();
        // A random value from 0 to 59999 is used both as notification ID and as PendingIntent
        // request code, so these notifications stack and each keeps its own extras.
        int valor2 = rand2.nextInt(60000);
        String cIdNotificacion = String.valueOf(valor2);try
        {
            // Picasso get() downloads synchronously and throws on failure, which jumps to the
            // catch and shows nothing.
            bmp = Picasso.with(this).load(picture).get();

            Notification.Builder notificationBuilder = new Notification.Builder(this);
            // The expanded view shows the picture with the headline as title and the source as
            // summary. The collapsed view uses the same title and source text.
            final Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle().bigPicture(bmp).setBigContentTitle(cTrepetida).setSummaryText(Tfuente);

            notificationBuilder.setStyle(bigPictureStyle).setContentTitle(cTrepetida).setContentText(Tfuente).setLargeIcon(bGrande).setSmallIcon(R.drawable.icon_noti);

            // On Android O and later a notification without a channel is not shown, so the channel
            // ID comes from the string resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setChannelId(this.getResources().getString(R.string.default_notification_channel_id));
            }
            Intent notifyIntent = new Intent(getApplicationContext(), lists.class);
            // Line breaks are stripped from the full text unless the headline contains "Telam".
            // The description below is stripped in every case.
            if (!Tnoticia.contains("Telam")) {
                cTodaLaNoticia = cTodaLaNoticia.replace("<br />"," ");
                cTodaLaNoticia = cTodaLaNoticia.replace("<br>"," ");
                cTodaLaNoticia = cTodaLaNoticia.replace("\n"," ");
                cTodaLaNoticia = cTodaLaNoticia.replace("\n"," ");
            }
            // The target activity receives one "~"-separated string in the order
            // headline~description~url~image~full text. This order differs from the one NotificoV2
            // uses.
            String datosNoticia = Tnoticia + "~" + TDescripcion.replace("<br />"," ").replace("<br>"," ").replace("\n"," ").replace("\n"," ") + "~" + Turl + "~" + Timagen+ "~" + cTodaLaNoticia;

            notifyIntent.putExtra("string_noticia", datosNoticia);
            notifyIntent.putExtra("page_url", Turl);
            notifyIntent.putExtra("desde", "noti");
            notifyIntent.putExtra("idnoticia", "vacio");

            // addParentStack adds the parent activities declared for lists, so Back from the
            // opened article goes through them instead of closing the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(lists.class);
            stackBuilder.addNextIntent(notifyIntent);
            int nFflag = PendingIntent.FLAG_UPDATE_CURRENT;
            int nIdNotificacion = Integer.valueOf(cIdNotificacion);
            // FLAG_UPDATE_CURRENT replaces extras only on a PendingIntent with the same request
            // code. The random code keeps each notification's intent apart.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(nIdNotificacion, nFflag);
            notificationBuilder.setContentIntent(resultPendingIntent);
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            notificationBuilder.setAutoCancel(true);

            notificationManager.notify(nIdNotificacion, notificationBuilder.build());

        } catch (Exception ex)
        {
            // Every failure in this method, including a failed image download, ends here with only
            // a log line.
            Log.d("telam", "telam"+ex.getMessage().toString() );
        }
    }

    // Crea el canal de notificaciones por defecto
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels(){
        // Creates the channel with high importance, red lights and vibration. The system ignores
        // these settings later if the channel already exists.
        NotificationChannel defaultChannel = new NotificationChannel("default_channel_id","Default Channel",NotificationManager.IMPORTANCE_HIGH);
        defaultChannel.enableLights(true);
        defaultChannel.setLightColor(Color.RED);
        defaultChannel.enableVibration(true);
        // A null manager means the system service is unavailable, and then no channel is created.
        if (notificationManager != null){
            notificationManager.createNotificationChannel(defaultChannel);
        }
    }



    /**
     * Kept as fields so the click intent built in NotificoV2 can be attached to both RemoteViews
     * layouts.
     */
    Intent notificationIntentMain ;
    PendingIntent pendingIntentMain ;
    /**
     * Builds and posts the custom-layout notification. It prepares the click intent, asks
     * ArmoLayoutHistorias or ArmoLayoutPrevia to fill the two layouts, attaches them to a
     * NotificationCompat builder, posts under NOTIF_ID and logs a "presentada" event. If neither
     * method recognises cLayout, it returns without posting or logging.
     */
    @SuppressLint("WrongConstant")
    public void NotificoV2(String cTipoAccion, String Tfuente, String Tnoticia , String Turl, String Timagen, String TDescripcion){
        // Unlike Notifico, there is no parent stack: the PendingIntent opens lists directly.
        notificationIntentMain = new Intent(this, lists.class);

        // The description keeps its line breaks only when the source contains "Telam". The
        // headline is always stripped.
        if (!Tfuente.contains("Telam")) {
            TDescripcion = TDescripcion.replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");
        }
        // The order here is source~headline~url~image~description, and the layout code travels as
        // a separate extra.
        String datosNoticia = Tfuente + "~" + Tnoticia.replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ") + "~" + Turl + "~" + Timagen + "~" + TDescripcion;
        notificationIntentMain.putExtra("string_noticia", datosNoticia);
        notificationIntentMain.putExtra("page_url", Turl);
        notificationIntentMain.putExtra("desde", "noti");
        notificationIntentMain.putExtra("idnoticia", "vacio");
        notificationIntentMain.putExtra("layout", cLayout);
        int nFflag = PendingIntent.FLAG_UPDATE_CURRENT;
        Random rand2 = new Random();
        int valor2 = rand2.nextInt(60000);
        // A random request code from 0 to 59999 keeps this PendingIntent apart from earlier ones,
        // so FLAG_UPDATE_CURRENT does not change intents that were already handed out.
        pendingIntentMain = PendingIntent.getActivity(this, valor2, notificationIntentMain, nFflag);


        // ---------------------------------- Armo la notificacion
        notificationManagerExtendida = NotificationManagerCompat.from(this);
        // The builder must exist before ArmoLayoutPrevia runs, because that method calls build()
        // on it.
        builder = new NotificationCompat.Builder(this, this.getResources().getString(R.string.default_notification_channel_id));
        // Both layouts are cleared so that a layout code neither builder recognises leaves them
        // null and triggers the return below.
        notificationLayout = null; notificationLayoutColapsada = null;

        // The story list is downloaded from the server for the current country before the layout
        // reads HISTO_ entries 0 to 2.
        if (cTipoAccion.equals("historias") ) {
            // ------------------------------  Acá vamos a cargar el layout de las historias
            if (K_PAIS .equals("BR") ) { CargoHistoriasServer_br(); } else  {  CargoHistoriasServer();}
            ArmoLayoutHistorias(cLayout, Tnoticia);
        } else {
            // ---------------------------------- Armo el layout de las previas
            ArmoLayoutPrevia(cLayout,Tnoticia, Tfuente);
        }
        // ArmoLayoutHistorias only knows "h_1", and ArmoLayoutPrevia knows "n_0", "n_1", "n_3",
        // "n_6" and "n_15".
        if (notificationLayout == null) return; // layout que no sabemos armar: no hay notificacion
        // Only the titulo view is clickable, and it uses the same PendingIntent as the
        // notification body.
        notificationLayoutColapsada.setOnClickPendingIntent(R.id.titulo,  pendingIntentMain);
        notificationLayout.setOnClickPendingIntent(R.id.titulo,pendingIntentMain);


        bGrande = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        // Custom views replace the standard content. Sound, vibration and lights come from the
        // defaults, and the timestamp is hidden.
        builder.setCustomContentView(notificationLayoutColapsada).setCustomBigContentView(notificationLayout).setSmallIcon(R.drawable.icon_noti).setContentIntent(pendingIntentMain).setPriority(Notification.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setShowWhen(false).build();
        // Repeats the channel ID on O and later; the builder constructor above already received
        // the same resource value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { builder.setChannelId(this.getResources().getString(R.string.default_notification_channel_id)); }
        builder.setAutoCancel(true);
        // ---------------------------------------- Lanzo la notificacion
        if (cTipoAccion.equals("historias") ) {
            // A stories notification needs at least one parsed story. With zero, for example when
            // the server is unreachable, nothing is posted but the presentada event below is still
            // logged.
            if (nCantHistorias > 0) {
                notificationManager.notify(NOTIF_ID, builder.build());
            }
        } else {
            notificationManager.notify(NOTIF_ID, builder.build());
        }

        // ------------------------------------------ Lanzo el evento Presentada
        Bundle bdleActividad = new Bundle();  bdleActividad.putString("Notif_Presentada", "Notif_Presentada"); mFirebaseAnalytics.logEvent("notif_presentada_"+cTipoAccion+"_"+cLayout, bdleActividad);
    }



    // ---------------------------------------- ¡¡¡ ATENCION !!! HAY QUE CARGAR AMBOS ARCHIVOS , n1_colapsada y n1_expandida.

    public void ArmoLayoutHistorias(String cLayout,String Tnoticia ) {
           // Only layout "h_1" is built. The layout shows the first three stories from the HISTO_
           // arrays that CargoHistoriasServer or CargoHistoriasServer_br filled just before. Any
           // other code leaves both layouts null.
           if (cLayout.equals("h_1")) { // --------------------------------------------------------------- Historias en linea
            notificationLayout = new RemoteViews(this.getPackageName(), R.layout.notif_historias_h_1);
            notificationLayoutColapsada = new RemoteViews(this.getPackageName(), R.layout.notif_historias_h_1_colapsada);

            Bitmap theBitmap = null;
            // centerInside with resize(1000, 1000) scales the image down to fit a 1000x1000 box
            // while keeping its aspect ratio. If a download throws IOException, theBitmap keeps
            // the previous story's image, or null for the first.
            try { theBitmap = Picasso.with(getApplicationContext()).load(HISTO_IMAGEN[0]).resize(1000, 1000).centerInside().get();  } catch (IOException e) { e.printStackTrace();  }
            notificationLayout.setImageViewBitmap(R.id.imahisto1, theBitmap);
            notificationLayoutColapsada.setImageViewBitmap(R.id.imahisto1, theBitmap);
            try { theBitmap = Picasso.with(getApplicationContext()).load(HISTO_IMAGEN[1]).resize(1000, 1000).centerInside().get();  } catch (IOException e) { e.printStackTrace();  }
            notificationLayout.setImageViewBitmap(R.id.imahisto2, theBitmap);
            notificationLayoutColapsada.setImageViewBitmap(R.id.imahisto2, theBitmap);
            try { theBitmap = Picasso.with(getApplicationContext()).load(HISTO_IMAGEN[2]).resize(1000, 1000).centerInside().get();  } catch (IOException e) { e.printStackTrace();  }
            notificationLayout.setImageViewBitmap(R.id.imahisto3, theBitmap);
            notificationLayoutColapsada.setImageViewBitmap(R.id.imahisto3, theBitmap);

            // --- Llenado de la notificación colapsada
            notificationLayoutColapsada.setTextViewText(R.id.fuente, "Trendy. Historias.");
            // The collapsed title joins the headline with the first three short tags. For example
            // "Hoy: " with tags Ahora, Deportes and Economi... gives "Hoy: Ahora, Deportes,
            // Economi... y mas".
            notificationLayoutColapsada.setTextViewText(R.id.titulo,  Tnoticia + HISTO_TAG[0] + ", "+HISTO_TAG[1] + ", "+HISTO_TAG[2] + " y mas" );
            // --- Llenado de la notificación extendida
            notificationLayout.setTextViewText(R.id.titulo,  Tnoticia + HISTO_TITLE[0] );
            notificationLayout.setTextViewText(R.id.titulo2,  HISTO_TAG[1] );
            notificationLayout.setTextViewText(R.id.titulo3,  HISTO_TAG[2] );
            // Only the expanded layout gets the Brazilian ribbon; the collapsed one keeps its
            // default.
            if (K_PAIS .equals("BR") ) {  notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.historiasbr);  // ------------ BR
            }
        }
    }







        /**
         * Fills the preview layouts for codes n_0, n_1, n_3, n_6 and n_15. It loads the image from
         * picture, sets the text in normal or short style, and then chooses ribbons and the
         * separator colour by code and country. Other codes leave both layouts null.
         */
        public void ArmoLayoutPrevia(String cLayout, String Tnoticia,  String Tfuente) {


        // All five codes share the same two layout files. They differ only in ribbon image and
        // separator colour, which are set further down.
        if (cLayout.equals("n_1") || cLayout.equals("n_3")|| cLayout.equals("n_0")|| cLayout.equals("n_6")|| cLayout.equals("n_15")) { // -------------------------------------------------------------- Previa minimalisto
            notificationLayout = new RemoteViews(this.getPackageName(), R.layout.notif_previa_n_1);
            notificationLayoutColapsada = new RemoteViews(this.getPackageName(), R.layout.notif_previa_n_1_colapsada);
            // If the download fails, the catch leaves both image views with whatever the layout
            // files define.
            try { bmp = Picasso.with(this).load(picture).resize(1000, 1000).centerInside().get(); Notification notification = builder.build();
                notificationLayout.setImageViewBitmap(R.id.imagenexpandida , bmp);
                notificationLayoutColapsada.setImageViewBitmap(R.id.imagencolapsada , bmp);
            } catch (Exception e){ e.printStackTrace();}

                // --- Llenado de la notificación colapsada
           notificationLayoutColapsada.setTextViewText(R.id.fuente,  "Trendy. Ahora." );


            // In short mode the collapsed title is 50px, or 40px past 22 characters. For example a
            // 30-character text gets 40px. The title is indented 50px, the expanded title is 85px,
            // and the red button container replaces the normal one.
            if (!cCorto.isEmpty()) { //----------------------------------------------------------- Si es mensaje CORTO
              notificationLayoutColapsada.setTextViewTextSize(R.id.titulo, TypedValue.COMPLEX_UNIT_PX, 50);if (cCorto.length() > 22) { notificationLayoutColapsada.setTextViewTextSize(R.id.titulo, TypedValue.COMPLEX_UNIT_PX, 40); } notificationLayoutColapsada.setViewPadding( R.id.titulo, 50, 0, 0, 0);
                // --- Llenado de la notificación extendida CORTO
                notificationLayout.setTextViewTextSize(R.id.titulo, TypedValue.COMPLEX_UNIT_PX, 85);
                notificationLayout.setViewVisibility(R.id.contenedorboton, View.GONE);
                notificationLayout.setViewVisibility(R.id.contenedorbotonrojo, View.VISIBLE);


                notificationLayoutColapsada.setTextViewText(R.id.titulo,  cCorto);
                notificationLayout.setTextViewText(R.id.titulo,  cCorto);
                // Reassigning the local parameter makes the ribbon step below use the n_x branch.
                // For example an "n_6" message with short text gets the urgent ribbon instead of
                // the entertainment one, while NotificoV2 still logs the original code.
                cLayout = "n_x";

            } else {
                // --- Llenado de la notificación colapsada
                notificationLayoutColapsada.setTextViewText(R.id.titulo,  "     " + Tnoticia );
                // --- Llenado de la notificación extendida
                notificationLayout.setTextViewText(R.id.titulo,  Tnoticia );
            }



      // Each branch sets the expanded and collapsed ribbons, then lets the Brazilian variant
      // override them when K_PAIS is "BR".
      if (cLayout.equals("n_3") ) {
          notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.economia);
          notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.economiah);
          notificationLayoutColapsada.setInt(R.id.rayaseparadora, "setBackgroundColor", Color.rgb(11,36,251));}

      // n_1 is the only branch that leaves the collapsed separator colour as the layout file
      // defines it.
      if (cLayout.equals("n_1") ) {
          notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.ultimahora);
          notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.ulitmahorah);
          if (K_PAIS .equals("BR") ) {
              notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.ultimahora_br);  // ------------ BR
              notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.ultimahorah_br);
          }
      }

          if (cLayout.equals("n_0") ) {
            notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.urgente);
            notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.urgenteh);
              if (K_PAIS .equals("BR") ) {
                  notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.urgente_br);  // ------------ BR
                  notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.uregenteh_br);
              }

              // n_0 and n_x both colour the collapsed separator line red through the View
              // setBackgroundColor method.
              notificationLayoutColapsada.setInt(R.id.rayaseparadora, "setBackgroundColor", Color.rgb(255,0,0));}

          if (cLayout.equals("n_6") ) {
            notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.espectaculos);
            notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.espectaculosh);
              if (K_PAIS .equals("BR") ) {
                  notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.espectaculos_br);  // ------------ BR
                  notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.espectaculosh_br);
              }
              notificationLayoutColapsada.setInt(R.id.rayaseparadora, "setBackgroundColor", Color.rgb(0,0,0));}

          if (cLayout.equals("n_15") ) {
              notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.deportes);
              notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.deportesh);
              if (K_PAIS .equals("BR") ) {
                  notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.deportes_br);  // ------------ BR
                  notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.deportesh_br);
              }
              notificationLayoutColapsada.setInt(R.id.rayaseparadora, "setBackgroundColor", Color.rgb(0,199,27));}

          // Reached only through the short-message path, which sets cLayout to "n_x"; the payload
          // itself never selects this branch.
          if (cLayout.equals("n_x") ) {
              notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.urgente);
              notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.cortoh);
              if (K_PAIS .equals("BR") ) {
                  notificationLayout.setImageViewResource(R.id.ribbon, R.drawable.urgente_br);  // ------------ BR
                  notificationLayoutColapsada.setImageViewResource(R.id.ribbon, R.drawable.uregenteh_br);
              }

              notificationLayoutColapsada.setInt(R.id.rayaseparadora, "setBackgroundColor", Color.rgb(255,0,0));}
        }
    }



    // -------------------------------------------------------------- Funciones Comunes





    public void CargoHistoriasServer() {
        // Resets the count and reallocates all eight arrays, so stories from an earlier load never
        // mix with this one. Each array has 99 slots.
        nCantHistorias = 0;  HISTO_LINK = new String[99]; HISTO_TITLE =new String[99]; HISTO_PUB_DATE =new String[99];HISTO_DESCRIPCION =new String[99]; HISTO_IMAGEN = new String[99]; HISTO_FECHA_CARGA = new String[99];HISTO_TAG = new String[99];HISTO_TIPO_IMAGEN = new String[99]; final String k_server = "k_server_noticias"; SharedPreferences preferences_corrida = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The server domain comes from the default SharedPreferences key "k_server_noticias", with
        // an empty default in this variant.
        String cServerNoticias = preferences_corrida.getString(k_server, "");  HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost_item = new HttpPost("http://www." + cServerNoticias+"/rssdirect_histo_tr.php");
        // The second client replaces the first one so that the 4000 ms connection timeout applies.
        // Only the connection is bounded; reading the response has no timeout set here.
        HttpParams httpParams = new BasicHttpParams(); HttpConnectionParams.setConnectionTimeout(httpParams, 4000 );  httpclient = new DefaultHttpClient(httpParams);
        try {  // ------------------------  defino el nombre de variable que va a recibir el server
            // The form sends a single parameter "t"; the list capacity of 3 is only an initial
            // size.
            List nameValuePairs = new ArrayList(3); nameValuePairs.add(new BasicNameValuePair("t", "YOUR_SERVER_TOKEN"));  httppost_item.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // The response is read as text, one story per line, on the calling thread, so this
            // blocks NotificoV2 until the download ends or fails.
            BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost_item);  InputStream  inputStream = httpResponse.getEntity().getContent();   BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));    String line = "";   Log.d("perfoserver", "perfoserver termine carga web:" + System.currentTimeMillis());  String[] decodeNoticias = null;
            // Reading stops at end of stream. Any network or read failure jumps to the outer
            // catch, which keeps the stories already parsed and their count.
            while ((line = reader.readLine()) != null ) {

                // Fields are "~"-separated, with 0 and 1 numeric, 2 date, 3 title, 4 link, 5
                // description, 6 image, 8 tag and 9 image type. A line whose first two fields are
                // not integers throws and is skipped.
                try { decodeNoticias = line.split("~"); int nIdCategoria =  Integer.valueOf(decodeNoticias[0]).intValue(); int nIdMedio = Integer.valueOf(decodeNoticias[1]).intValue();
                    HISTO_TITLE[nCantHistorias] = (decodeNoticias[3]);
                    HISTO_LINK[nCantHistorias]= (decodeNoticias[4]); HISTO_DESCRIPCION[nCantHistorias]= (decodeNoticias[5]); String cFecha_noticia = decodeNoticias[2];  HISTO_IMAGEN[nCantHistorias]=(decodeNoticias[6]);

                    // The tag loses quotes, periods, commas, semicolons and colons before it is
                    // shortened.
                    HISTO_TAG[nCantHistorias]= (decodeNoticias[8].replace("\"", ""));
                    HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace(".", ""));
                    HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace(",", ""));
                    HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace(";", ""));
                    HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace(":", ""));
                    // The phrase "Ultimas Noticias" becomes "Agora" for Brazil and "Ahora"
                    // otherwise.
                    if (K_PAIS .equals("BR") ) { HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace("Ultimas Noticias", "Agora")); } else { HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace("Ultimas Noticias", "Ahora")); }
                    // Tags longer than 10 characters become their first 7 plus "...", exactly 10
                    // in all. For example "Economia Global" (15) becomes "Economi...".
                    if (HISTO_TAG[nCantHistorias].length() > 10) {  String cChiquito= HISTO_TAG[nCantHistorias].substring(0, 7);   HISTO_TAG[nCantHistorias] = cChiquito + "...";  }
                    // An empty tag throws here and the line is skipped. Its fields already written
                    // stay in the slot until the next good line overwrites them, because the count
                    // was not yet increased.
                    HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0,1).toUpperCase() + HISTO_TAG[nCantHistorias].substring(1);
                    Log.d("historias", "historias " + HISTO_IMAGEN[nCantHistorias]);
                    HISTO_TIPO_IMAGEN[nCantHistorias]= (decodeNoticias[9]);
                    // The count grows only after every field of the line parsed. From the 100th
                    // line on, the title store throws and the count stays at 99.
                    nCantHistorias++;
                } catch (Exception ex) {  Log.d("historias", "historias " +ex.getMessage().toString() ); } }
            Log.d("perfoserver", "perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());
        } catch (Exception ex) { }  }

    /**
     * Same parsing and tag shortening as CargoHistoriasServer, but it posts to the Brazilian story
     * script and uses a fixed default domain when no server is stored.
     */
    public void CargoHistoriasServer_br() {
        nCantHistorias = 0;  HISTO_LINK = new String[99]; HISTO_TITLE =new String[99]; HISTO_PUB_DATE =new String[99];HISTO_DESCRIPCION =new String[99]; HISTO_IMAGEN = new String[99]; HISTO_FECHA_CARGA = new String[99];HISTO_TAG = new String[99];HISTO_TIPO_IMAGEN = new String[99]; final String k_server = "k_server_noticias"; SharedPreferences preferences_corrida = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Unlike the other variant, an empty preference falls back to a built-in domain.
        String cServerNoticias = preferences_corrida.getString(k_server, "news-backend.example");  HttpClient httpclient = new DefaultHttpClient();
        // Only the script name differs from CargoHistoriasServer; the request, the timeout and the
        // line format are the same.
        HttpPost httppost_item = new HttpPost("http://www." + cServerNoticias+"/rssdirect_histo_tr_br.php");
        HttpParams httpParams = new BasicHttpParams(); HttpConnectionParams.setConnectionTimeout(httpParams, 4000 );  httpclient = new DefaultHttpClient(httpParams);
        try {  // ------------------------  defino el nombre de variable que va a recibir el server
            List nameValuePairs = new ArrayList(3); nameValuePairs.add(new BasicNameValuePair("t", "YOUR_SERVER_TOKEN"));  httppost_item.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient.execute(httppost_item);  InputStream  inputStream = httpResponse.getEntity().getContent();   BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));    String line = "";   Log.d("perfoserver", "perfoserver termine carga web:" + System.currentTimeMillis());  String[] decodeNoticias = null;
            while ((line = reader.readLine()) != null ) {

                try { decodeNoticias = line.split("~"); int nIdCategoria =  Integer.valueOf(decodeNoticias[0]).intValue(); int nIdMedio = Integer.valueOf(decodeNoticias[1]).intValue();
                    HISTO_TITLE[nCantHistorias] = (decodeNoticias[3]);
                    HISTO_LINK[nCantHistorias]= (decodeNoticias[4]); HISTO_DESCRIPCION[nCantHistorias]= (decodeNoticias[5]); String cFecha_noticia = decodeNoticias[2];  HISTO_IMAGEN[nCantHistorias]=(decodeNoticias[6]);

                    HISTO_TAG[nCantHistorias]= (decodeNoticias[8].replace("\"", ""));
                    HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace(".", ""));
                    HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace(",", ""));
                    HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace(";", ""));
                    HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace(":", ""));
                    // NotificoV2 calls this variant only when K_PAIS is "BR", so on that path the
                    // tag always becomes "Agora".
                    if (K_PAIS .equals("BR") ) { HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace("Ultimas Noticias", "Agora")); } else { HISTO_TAG[nCantHistorias]= (HISTO_TAG[nCantHistorias].replace("Ultimas Noticias", "Ahora")); }
                    if (HISTO_TAG[nCantHistorias].length() > 10) {  String cChiquito= HISTO_TAG[nCantHistorias].substring(0, 7);   HISTO_TAG[nCantHistorias] = cChiquito + "...";  }
                    HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0,1).toUpperCase() + HISTO_TAG[nCantHistorias].substring(1);
                    Log.d("historias", "historias " + HISTO_IMAGEN[nCantHistorias]);
                    HISTO_TIPO_IMAGEN[nCantHistorias]= (decodeNoticias[9]);
                    // A line counts only after all its fields parsed, matching the rule in
                    // CargoHistoriasServer.
                    nCantHistorias++;
                } catch (Exception ex) {  Log.d("historias", "historias " +ex.getMessage().toString() ); } }
            Log.d("perfoserver", "perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());
        } catch (Exception ex) { }  }




}
