/*
 * Shows one article in a full-screen WebView, lets the user share it, and may show an interstitial
 * ad before closing on back. onCreate reads the page URL and a "~"-separated article record from
 * the starting Intent and reports a screen view. It then starts two background threads. The first
 * asks a server for articles without a photo, scrapes a replacement image and posts it to two
 * servers (ArregloAlgunaFoto → CambioImagen → DameDocXHtml/ActualizarFoto), then runs
 * DameMisIntereses; the second posts a visit record through GuardoStats. Meanwhile the WebView
 * drops its cache and cookies and loads the page. The hardware back key and the on-screen arrow
 * both end in evaluaBack, which reads the shared flags sinad and k_ya_mostre.
 */
package com.beltatia.trendy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.draravel.sdk.android.view.interstitial.BBAdsInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MuestraContenido extends Activity {
	private static final int EDIT_CONTACT = 0;

	private static final int DELETE_CONTACT = 1;

	String idad = "";
	String idadFull = "";

	/**
	 * Article URL from the "page_url" extra; it is loaded into the WebView, sent with the visit
	 * stats, and shared as text when the page tries to open a messaging or mail link.
	 */
	String page_url = "";

	AdRequest adRequest;
	/**
	 * Set once the interstitial has been shown, so a later back press finishes at once instead of
	 * showing it again.
	 */
	boolean k_ya_mostre = false;

	/**
	 * Origin tag from the "desde" extra; only "noti" changes anything, by adding a suffix to the
	 * analytics screen name.
	 */
	String desde = "";

	/**
	 * Only the value "S" skips the interstitial; it starts as "N" and nothing in this class
	 * assigns it.
	 */
	String sinad = "N";
	
	Bitmap bmap;
	
    /**
     * Count of rows parsed by ArregloAlgunaFoto; that method resets it to 0 on each call and
     * writes it from a background thread.
     */
    int nCantSinFoto = 0;

    int[] FOTO_FUENTE;
    String[] FOTO_URL;

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Title removal has to be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.detalle_noticia);

		ImageView back = (ImageView) findViewById(R.id.backdetalle);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evaluaBack();
			}
		});

		final Intent intent = getIntent();
		page_url = intent.getStringExtra("page_url");
		desde = intent.getStringExtra("desde");

		// OBTENGO EL TRACKER
		String nombreAnalitico = "Muestra Contenido V2 ";

		// The extra may be absent, hence the null check; with "noti" the screen name becomes
		// "Muestra Contenido V2  (desde previa)", with two spaces because the base already ends in
		// one.
		if (desde != null && desde.equals("noti")) {
			nombreAnalitico += " (desde previa)";
		}

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName(nombreAnalitico);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		final Handler hdl1 = new Handler();
	      // Network I/O is not allowed on the main thread, so the calls run here; the Handler was
	      // built on the UI thread and is where this thread posts back when it is done.
	      Thread trd =new Thread(new Runnable()
	      {
	           
	          @Override
	          public void run()
	          {
	        	 
	              ArregloAlgunaFoto();
	              
	              // Runs only after image repair has returned, on the same thread, so the two
	              // requests never overlap.
	              DameMisIntereses();
	        	  
	        	  hdl1.post(new Runnable()
	        	  { 
		                 @Override
		                 public void run()
		                 {
		                                
		            	 
		                 }
	              });
	        	  
	          } 
	         });
	      trd.start();
	      
	      final Handler hdl =new Handler();
	      // Visit stats get their own thread so they do not wait behind the image repair.
	      Thread trdA =new Thread(new Runnable()
	      {
	           
	          @Override
	          public void run()
	          {
	        	 
	              GuardoStats(page_url);
	        	  
	        	  hdl.post(new Runnable()
	        	  { 
		                 @Override
		                 public void run()
		                 {
		                                
		            	 
		                 }
	              });
	        	  
	          } 
	         });
	      trdA.start();
        
	      
	      ImageView sharear = (ImageView) findViewById(R.id.sharear);
	      try {
				// The "idnoticia" extra holds id~title~link~image[~body]; "12~Title~link~img.jpg"
				// splits into four parts and leaves the body empty. A missing extra or fewer than
				// four parts throws, and the catch hides the share button.
				String K_LOCAL_IDNOTICIA =intent.getStringExtra("idnoticia");
				
				String[] K_VECTOR_NOTIS = K_LOCAL_IDNOTICIA.split("~");

				K_LOCAL_IDNOTICIA = K_VECTOR_NOTIS[0];
				final String K_LOCAL_TITLE = K_VECTOR_NOTIS[1];
				final String K_LOCAL_LINK = K_VECTOR_NOTIS[2];
				String K_LOCAL_IMG = K_VECTOR_NOTIS[3];
				String K_LOCAL_CUERPO = "";
				
				if (K_VECTOR_NOTIS.length > 4) {
					K_LOCAL_CUERPO = K_VECTOR_NOTIS[4];
				}
				
				sharear.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View v) {
		            Intent sendIntent = new Intent();
		            sendIntent.setAction(Intent.ACTION_SEND);
		            // Share text is the title, a space, the link, a blank line, then a fixed
		            // promotional line.
		            sendIntent.putExtra(Intent.EXTRA_TEXT, K_LOCAL_TITLE + " " + K_LOCAL_LINK + "\n\n" + "Mantenete al día con lo último. Descarga Trendy https://play.google.com/store/apps/details?id=com.beltatia.trendy");
		            sendIntent.setType("text/plain");
		            startActivity(sendIntent);
		    		}
				});
					
			} catch (Exception e) {
				sharear.setVisibility(View.GONE);
			}	
		
       
	      
		final WebView wv = (WebView) findViewById(R.id.webpage);
		// A fixed mobile-browser user agent replaces the WebView default, so sites get that header
		// instead of the WebView's own.
		wv.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Linux; Android 4.4.4; One Build/KTU84L.H4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.135 Mobile Safari/537.36");
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Cache, history and every cookie are cleared before each load, so each article opens with
		// no state left by earlier pages; the sync manager flushes the cookie removal.
		wv.clearCache(true);
		wv.clearHistory();
		
        CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(this);
		cookieSyncMngr.startSync();
		CookieManager cookieManager=CookieManager.getInstance();
		 cookieManager.removeAllCookie();
		 cookieManager.removeSessionCookie();
		cookieSyncMngr.stopSync();
		cookieSyncMngr.sync();
		
		wv.loadUrl(page_url);

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String urlNewString) {
				
				// Chooses the final branch: true sends the URL to an external app and keeps the
				// WebView from loading it.
				boolean UsoIntro = false;

				// A WebView cannot load these schemes. The article URL, not the tapped link, is
				// shared as plain text and the article is reloaded.
				if (urlNewString.contains("whatsapp:") || urlNewString.contains("mailto:") || urlNewString.contains("tg:")) {
					
					Intent intent = new Intent();
		            intent.setAction(Intent.ACTION_SEND);
		            intent.putExtra(Intent.EXTRA_TEXT, page_url);
		            intent.setType("text/plain");
		            startActivity(intent);
		            
                    wv.loadUrl(page_url);
					
					return true;
				}
				
				try {
					// Strings that java.net.URL cannot parse, such as unknown schemes, throw
					// MalformedURLException; it is ignored and UsoIntro stays false.
					URL aURL = new URL(urlNewString);

					String linkBase = aURL.getHost();
					
					// LA EXCEPCIONES SIEMPRE LLAME AL BROWSER
					if (linkBase.contains("samsung.com")) {
						UsoIntro = true;
					}

				} catch (MalformedURLException e) {

				}
				
				try {
				// Uri.parse gives a null host for strings with no authority; the
				// NullPointerException that follows is swallowed. This branch does not return, so
				// control still reaches the UsoIntro check below.
				String smUrl = Uri.parse(urlNewString).getHost();
				if ( smUrl.equals("m.facebook.comSS")  || smUrl.equals("www.facebook.comSS") || smUrl.contains("google")) { 
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page_url));
					startActivity(intent);
					wv.loadUrl(page_url);
				}
				} catch (Exception e) {}
				
				// Returning true means the app handled the URL; the super call returns false, so
				// the WebView follows the link itself.
				if (UsoIntro) {
			        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
			        startActivity(intent);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, urlNewString);
				}				
			}
			
			private WebResourceResponse getTextWebResource(InputStream data) {
	            // Wraps the stream as a UTF-8 plain-text response, the form shouldInterceptRequest
	            // must return.
	            return new WebResourceResponse("text/plain", "UTF-8", data);
	        }
			 
			// Requests to ad and tracking hosts get an empty response
			@Override
		    public WebResourceResponse shouldInterceptRequest(WebView view, String url){
				// Matching is by substring anywhere in the URL, so a URL that carries one of these
				// words in its path or query is blanked as well.
				if(url.contains("google") || url.contains("facebook") || url.contains("doubleclick"))
		        {
		            String source = "";
		            InputStream stream = new ByteArrayInputStream(source.getBytes());
		            return getTextWebResource(stream);
		        }
		        return super.shouldInterceptRequest(view, url);
		    }

			@Override
			public void onPageFinished(WebView view, String url) {

			}

			@Override
			public void onLoadResource(final WebView view, String url) {

				if (url.contains("whatsapp:") || url.contains("mailto:") || url.contains("tg:")) {
					
					Intent intent = new Intent();
		            intent.setAction(Intent.ACTION_SEND);
		            intent.putExtra(Intent.EXTRA_TEXT, page_url);
		            intent.setType("text/plain");
		            startActivity(intent);
		            
                    wv.loadUrl(page_url);
					
				}
			}

		});

	}

	/**
	 * Client that loads every navigation inside the same WebView and reports it as handled.
	 */
	private class DisPlayWebPageActivityClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Fetches the list of photo-less articles from the server named by the "k_server_noticias"
	 * preference and passes rows to CambioImagen until one reports success. Every failure ends the
	 * method quietly through the outer catch.
	 */
	public void ArregloAlgunaFoto() {
		
       String K_SERVER_ACCESO = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias", "");
        
		nCantSinFoto = 0;
		
		// Fixed capacity of nine. A tenth valid row throws ArrayIndexOutOfBoundsException inside
		// the per-line catch, so only the first nine valid rows are kept.
		String[] K_REG_SIN_FOTO_URL = new String[9];
    	int[] K_REG_SIN_FOTO_FEED = new int[9];

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("http://www." + K_SERVER_ACCESO + "/rssdirect_sf_tr.php");
		
		HttpParams params = new BasicHttpParams();
		// The 4000 ms limit covers only opening the connection; no socket read timeout is set on
		// these params.
		int timeoutConnection = 4000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("t", "TOKEN_A_PLACEHOLDER"));		
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(httpPost);

			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			Log.d("perfoserver", "perfoserver termine carga web:" + System.currentTimeMillis());
			
			String line = null;
			while ((line = reader.readLine()) != null) {

				try {
					// Each line is url~feedId, so "u~6" stores URL u with feed 6. A line with
					// fewer than two parts or a non-numeric feed throws before the counter
					// increments and is skipped.
					String[] K_VECTOR_NOTI_FOTOS = line.split("~");

					K_REG_SIN_FOTO_URL[nCantSinFoto] = K_VECTOR_NOTI_FOTOS[0];
					K_REG_SIN_FOTO_FEED[nCantSinFoto] = Integer.valueOf(K_VECTOR_NOTI_FOTOS[1]);

					nCantSinFoto++;
				} catch (Exception e) {
					Log.d("historias", "historias " + e.getMessage().toString());
				}

			}
			
			Log.d("perfoserver", "perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());

			// The flag stops further calls after CambioImagen returns true, so at most one article
			// is handled per run, though the loop still walks every row.
			boolean k_noti_1_sin_foto_proc = false;
			for (int iInd = 0; iInd < nCantSinFoto; iInd++) {
				if (!K_REG_SIN_FOTO_URL[iInd].isEmpty() && k_noti_1_sin_foto_proc == false) {
					k_noti_1_sin_foto_proc = CambioImagen(K_REG_SIN_FOTO_FEED[iInd], K_REG_SIN_FOTO_URL[iInd]);
				}
			}

		} catch (Exception e) {

		}
	}
	
    /**
     * Looks for a photo for urlgoo by scraping the page in a way chosen by feed id, then posts the
     * image URL or the placeholder "#111" to both servers. Feeds 6, 7 and 19 always post something
     * and return true; any other feed posts nothing and returns false.
     */
    public boolean CambioImagen(int nFeed, String urlgoo) {
    	
    	boolean k_noti_sin_foto_proc = false;
    	
    	if (nFeed == 6 || nFeed == 7) {

        	  
        	  try {
              	// DameDocXHtml returns null on IOException, so select throws NullPointerException
              	// here and the outer catch posts the placeholder.
              	Elements articulos = DameDocXHtml(urlgoo).select("article");
              	
              	for (Element rel : articulos) {

              		try {
	                      
	                      String i_medio = rel.select("img").first().attr("src").toString();
	                      
	                      // Only the first article whose src contains ".jpg" is posted; the flag
	                      // blocks any later match.
	                      if (i_medio.contains(".jpg") && k_noti_sin_foto_proc == false) {

                    		ActualizarFoto(urlgoo, nFeed, "http:" + i_medio, "server-one.example");
                    		ActualizarFoto(urlgoo, nFeed, "http:" + i_medio, "server-two.example");
	                    	k_noti_sin_foto_proc = true;

	                      }
              			
              		} catch (Exception e) {
              			Log.d("salida ", "salida rel " + e.getMessage().toString());
              		}
              		
              		
              	}
              	
              } catch (Exception e) {
            	  ActualizarFoto(urlgoo, nFeed, "#111", "server-one.example");
                  ActualizarFoto(urlgoo, nFeed, "#111", "server-two.example");
                  k_noti_sin_foto_proc = true;
              }

           // No article gave a usable image, so the placeholder "#111" is posted to both servers
           // instead.
           if (k_noti_sin_foto_proc == false) {
        	  ActualizarFoto(urlgoo, nFeed, "#111", "server-one.example");
              ActualizarFoto(urlgoo, nFeed, "#111", "server-two.example");
              k_noti_sin_foto_proc = true;
           }         
        
        }
        
        if (nFeed == 19) {

      	  
      	  try {
            	// Feed 19 looks through meta tags instead and takes the first content attribute
            	// that names the fixed image host. Jsoup returns an empty string for a missing
            	// attribute, so tags without content never match.
            	Elements metas = DameDocXHtml(urlgoo).select("meta");
            	
            	for (Element rel : metas) {

            		try {
            			
                      String i_medio = rel.attr("content");
                      
                      if (i_medio.contains("images.ole.com.ar") && k_noti_sin_foto_proc == false) {

                  		ActualizarFoto(urlgoo, nFeed, i_medio, "server-one.example");
                  		ActualizarFoto(urlgoo, nFeed, i_medio, "server-two.example");

	                    k_noti_sin_foto_proc = true;

	                  }
            		} catch (Exception e) {
            			Log.d("salida ", "salida rel " + e.getMessage().toString());
            		}
            		
            		
            	}
            	
            } catch (Exception e) {
            	ActualizarFoto(urlgoo, nFeed, "#111", "server-one.example");
                ActualizarFoto(urlgoo, nFeed, "#111", "server-two.example");
              k_noti_sin_foto_proc = true;
            }

         // No meta tag matched, so the placeholder is posted to both servers, the same as for
         // feeds 6 and 7.
         if (k_noti_sin_foto_proc == false) {
          ActualizarFoto(urlgoo, nFeed, "#111", "server-one.example");
          ActualizarFoto(urlgoo, nFeed, "#111", "server-two.example");
          k_noti_sin_foto_proc = true;
         }         
      
      }

        
        return k_noti_sin_foto_proc;
    }

  	/**
  	 * Posts key_url, the image URL and the feed id to rssputimg_tr.php on S_SERVER. Failures are
  	 * logged and never thrown, so callers can post to both servers one after the other.
  	 */
  	public void ActualizarFoto(String key_url, int nFeed, String url_foto, String S_SERVER)
  	{
  		try
  		{
  	
  			HttpClient httpClient = new DefaultHttpClient();
  			HttpPost httpPost = new HttpPost("http://www." + S_SERVER + "/rssputimg_tr.php");
        
  			HttpParams params = new BasicHttpParams();
  			int timeoutConnection = 7000;
  			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
  			DefaultHttpClient client = new DefaultHttpClient(params);
  			try
  			{
  				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
  				nameValuePairs.add(new BasicNameValuePair("t", "TOKEN_B_PLACEHOLDER"));
        		nameValuePairs.add(new BasicNameValuePair("url", key_url));
        		nameValuePairs.add(new BasicNameValuePair("img", url_foto));
  				nameValuePairs.add(new BasicNameValuePair("fid", Integer.toString(nFeed)));
  				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
  				HttpResponse response = client.execute(httpPost);

  				HttpEntity entity = response.getEntity();
        	  
  				InputStream is = entity.getContent();
  				BufferedReader reader = new BufferedReader(new InputStreamReader(is));

  				// Reading the first line lets the request complete; its content is not checked.
  				reader.readLine();

  				reader.close();
  			}
  			catch (ClientProtocolException e)
  			{
  				Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
  			}
  			catch (IOException e)
  			{
  				Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
  			} catch (Exception e)
  			{
  				Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
  			}
  		}
  		catch (Exception e)
  		{
  			Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
  		}	//fin try
  	}
  	
  	/**
  	 * Fetches and parses Dire with Jsoup. Returns null on IOException, while other exceptions pass
  	 * up to the caller; callers wrap their use in a catch for Exception.
  	 */
  	public Document DameDocXHtml(String Dire) {
		Document doc = null;
		try {
			doc = Jsoup.connect(Dire).get();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}
	
    /**
     * Records a visit to urlL for the id in lists.cAdId, tagging the app as "trendy", or
     * "trendy_br" when lists.K_PAIS is "BR". The first reply line must be an integer and is stored
     * as the "InteresPrincipal" preference.
     */
    public void GuardoStats(String urlL) {
		
        String appNombre = "trendy";
        
        if (lists.K_PAIS.equals("BR")) {
        	appNombre = "trendy_br";
        }
        	
		try {
		
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpPost httpPost = new HttpPost("http://www.server-one.example/est00500.php");
	        
			HttpParams params = new BasicHttpParams();
			int timeoutConnection = 7000;
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			DefaultHttpClient client = new DefaultHttpClient(params);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("t", "TOKEN_B_PLACEHOLDER"));
				nameValuePairs.add(new BasicNameValuePair("identificador", lists.cAdId));				
				nameValuePairs.add(new BasicNameValuePair("url", urlL));
				nameValuePairs.add(new BasicNameValuePair("app",appNombre ));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = client.execute(httpPost);

				HttpEntity entity = response.getEntity();
				
	        	InputStream is = entity.getContent();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		        String line = null;
		
				// An empty reply leaves the preference unchanged; a non-numeric line throws
				// NumberFormatException, which is caught and logged, so the old value stays.
				if ((line = reader.readLine()) != null) {
					int nfEst = Integer.valueOf(line);
					// commit() writes synchronously, which is acceptable here because GuardoStats
					// runs on a background thread.
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("InteresPrincipal", nfEst).commit();
					
				}
				reader.close();

			} catch (ClientProtocolException e) { 
				Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
			} catch (IOException e) {
				Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
			} catch (Exception e) {
				Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
			}
			
		} catch (Exception e) {
			Log.d("Guarde Log ", "Guarde Log NO " + e.getMessage().toString());
		}

    }

	/**
	 * Back is handled here; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Returning true consumes the key, so the default back behaviour never finishes the
			// activity; evaluaBack decides when to close.
			evaluaBack();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the screen, showing the shared interstitial first at most once per screen. It closes
	 * at once when sinad is "S", when the ad was already shown, or when no ad is loaded.
	 */
	public void evaluaBack() {
		if (sinad.equals("S")) {
			finish();
		} else if (k_ya_mostre) {
			finish();
		} else {
			// The listener is set before show so that dismissing the ad finishes this activity;
			// the other callbacks do nothing.
			lists.miAdInterstitial.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
				@Override
				public void onInterstitialDismissed(@NotNull BBAdsInterstitial interstitial) {
					finish();
				}

				@Override
				public void onInterstitialClicked(@NotNull BBAdsInterstitial interstitial) {}

				@Override
				public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial interstitial, @NotNull String errorReason) {}

				@Override
				public void onInterstitialLoaded(@NotNull BBAdsInterstitial interstitial) {}

				@Override
				public void onInterstitialShown(@NotNull BBAdsInterstitial interstitial) {}
			});

			if (lists.miAdInterstitial.isLoaded()) {
				lists.miAdInterstitial.show(this);
				// After an ad is shown, the counter is reset to 0 both in lists and in the
				// "nCadaCuantoFull" preference.
				lists.nCadaCuantoFull = 0;
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("nCadaCuantoFull", lists.nCadaCuantoFull).commit();
				k_ya_mostre = true;
			} else {
				finish();
			}
		}
	}

    /**
     * Runs only when the "DEVICE_ID" preference is non-empty. Posts it to ind001_tr.php on the
     * server from R.string.adserver and splits each reply line at "~". Network errors are
     * swallowed by the outer catch.
     */
    public void DameMisIntereses() {
		
		String cAdid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("DEVICE_ID", "");

		if (!cAdid.isEmpty()) {
		
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpPost httpPost = new HttpPost(getResources().getString(R.string.adserver) + "/ind001_tr.php");
	        
			HttpParams params = new BasicHttpParams();
			int timeoutConnection = 4000;
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			DefaultHttpClient client = new DefaultHttpClient(params);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("t", "TOKEN_A_PLACEHOLDER"));
				nameValuePairs.add(new BasicNameValuePair("identificador", cAdid));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = client.execute(httpPost);

				HttpEntity entity = response.getEntity();

				InputStream is = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));

				String line = null;

				while ((line = reader.readLine()) != null) {

					try {

						// A line with fewer than three parts throws ArrayIndexOutOfBoundsException
						// when index 1 or 2 is checked; the per-line catch logs it and reading
						// goes on.
						String[] K_VECTOR_UNO = line.split("~");
						
						if (K_VECTOR_UNO[0].equals("indUltimosNDiasCantidadClicsNotaGenerales")) {}
						if (K_VECTOR_UNO[0].equals("indUltimosNDiasCantidadClicsNotaModa")) {}
						if (K_VECTOR_UNO[0].equals("indUltimosNDiasCantidadClicsNotaDeco")) {}
						if (K_VECTOR_UNO[0].equals("indUltimosNDiasCantidadClicsNotaTecno")) {}
						if (K_VECTOR_UNO[0].equals("indUltimosNDiasCantidadClicsNotaDeportes")) {}
						if (K_VECTOR_UNO[1].equals("indUltimosNDiasCantidadClicsNotaGenerales")) {}
						if (K_VECTOR_UNO[1].equals("indUltimosNDiasCantidadClicsNotaModa")) {}
						if (K_VECTOR_UNO[1].equals("indUltimosNDiasCantidadClicsNotaDeco")) {}
						if (K_VECTOR_UNO[1].equals("indUltimosNDiasCantidadClicsNotaTecno")) {}
						if (K_VECTOR_UNO[1].equals("indUltimosNDiasCantidadClicsNotaDeportes")) {}
						if (K_VECTOR_UNO[2].equals("indUltimosNDiasCantidadClicsNotaGenerales")) {}
						if (K_VECTOR_UNO[2].equals("indUltimosNDiasCantidadClicsNotaModa")) {}
						if (K_VECTOR_UNO[2].equals("indUltimosNDiasCantidadClicsNotaDeco")) {}
						if (K_VECTOR_UNO[2].equals("indUltimosNDiasCantidadClicsNotaTecno")) {}
						if (K_VECTOR_UNO[2].equals("indUltimosNDiasCantidadClicsNotaDeportes")) {}

					} catch (Exception de) {
						Log.d("notcheckr", "notificacionChequer Server Error " + de.getMessage().toString());
					}

				}


			} catch (Exception e) {}
		}
		
	}

}
