/*
 * Shows a full-screen activity with a remote web page in a WebView above a list of twelve street
 * addresses, and starts loading an interstitial ad when the screen is created. onCreate sets up
 * every part: the ad request, a WebView client that sends some links to an outside app, a list
 * adapter that reuses row views through ViewHolder, and the menu image that closes the screen.
 * Tapping a row builds a navigation intent from the coordinates at the same index. Back and the
 * menu image both end the activity.
 */
package com.beltatia.trendy;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

public class Mapa extends ListActivity {

	   String idad  = "";
	   String idadFull = "";
	   
	   private static final int EDIT_CONTACT = 0;
	   private static final int DELETE_CONTACT = 1;
	   private InterstitialAd interstitial;
	   String page_url = "";
	   Bitmap bmap;
	   
	   AdRequest adRequest;
	   
	   /**
	    * Row labels in display order; the adapter reads them by position through getItem.
	    */
	   String[] cDirecciones = {
			      
		       "Calle Ejemplo 100, Ciudad",
			      "Calle Muestra 200, Ciudad",
			      "Calle Modelo 300, Ciudad",
			      "Calle Modelo 310, Ciudad",
			      "Av. Prueba 400, Ciudad",
			      "Av. Central 500, Ciudad",
			      "Av. Central 600, Ciudad",
			      "Calle Norte 700, Ciudad",
			      "Av. Oeste 800, Ciudad",
			      "Av. Ejemplo 900, Ciudad,",
			      "Av. Ejemplo 910, Ciudad",
			      "Av. Ejemplo 910, Centro"
			      
			      
			      };

	   /**
	    * Each entry is "latitude,longitude" in decimal degrees and is added unchanged after the
	    * navigation URI prefix.
	    */
	   String[] cLatLong = {
			      
		       "-34.60348765,-58.37744376",
		       "-34.6022019,-58.3866884",
		       "-34.60460336,-58.37526554",
		       "-34.6050423,-58.375145",
		       "-34.5986343,-58.3747563",		       
		       "-34.5953664,-58.3984869",
		       "-34.59464857,-58.40117531",
		       "-34.60544135,-58.40585565",
		       "-34.6060611,-58.4058434",
		       "-34.60392692,-58.41058057",
		       "-34.6033294,-58.4107886",
		       "-34.6040405,-58.4109917"
			      
			      };


	 @Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      // requestWindowFeature must run before setContentView, or Android throws an
	      // AndroidRuntimeException.
	      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                           WindowManager.LayoutParams.FLAG_FULLSCREEN);

	      setContentView(R.layout.mapa_lista );

	       idadFull = "ca-app-pub-0000000000000000/0000000000";
		   
			interstitial = new InterstitialAd(this);
			
	
			// The ad unit id has to be set before loadAd, which starts an asynchronous fetch whose
			// outcome this code does not check.
			interstitial.setAdUnitId(idadFull);
			adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
	      
	      
	      page_url = "https://www.mapsite.example/mapa.php";
	      
	      WebView wv = (WebView) findViewById(R.id.webpage2);  
	        // JavaScript is enabled so the remote page's scripts run.
	        wv.getSettings().setJavaScriptEnabled(true);
	        wv.loadUrl(page_url);
	        wv.setWebViewClient(new WebViewClient() {
	        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        		
	        	       String host = "";
	        	       boolean externa = false;
					try {
						// java.net.URL throws MalformedURLException for schemes it does not know,
						// such as intent:, so those links stay in the WebView. A URL with no host
						// gives an empty string, which never matches.
						host = new URL(url).getHost();
						if(host.contains("samsung"))   externa = true;
					} catch (MalformedURLException e) {
						// malformed links are never opened externally
					}
					 
	        	       // A matching host goes to whichever app handles ACTION_VIEW. Returning true
	        	       // stops the WebView from loading that URL as well.
	        	       if (externa) {
	        	            Intent intent = new Intent(Intent.ACTION_VIEW,
	        	                    Uri.parse(url));
	        	            startActivity(intent);
	        	            return true;
	        	           }
	        	       else {

	        	           // The default WebViewClient returns false, so the WebView loads every
	        	           // non-matching URL itself.
	        	           return super.shouldOverrideUrlLoading(view, url);

	        	      
	        	       }
	        	    }
	        });
	         
	      
	      // The inflater is final so the anonymous adapter below can capture it.
	      final LayoutInflater mInflater = (LayoutInflater) getSystemService(
	              Context.LAYOUT_INFLATER_SERVICE);
	     
	      
	      // Each row shows one address from cDirecciones. Its position also indexes cLatLong in
	      // onListItemClick.
	      setListAdapter(new ArrayAdapter<String>(this, R.layout.row, cDirecciones)
	      {
	         @Override
	         public View getView(int position, View convertView, ViewGroup parent) {
	        	 
	          ViewHolder holder;
	           // A row view is inflated only when there is none to recycle. Its holder is kept as
	           // the view's tag, so each child view is looked up once per row view.
	           if (convertView == null) {
	               convertView = mInflater.inflate(R.layout.row, null);
	               holder = new ViewHolder();
	               holder.tv = (TextView) convertView.findViewById(R.id.toptext);
	               holder.icon = (ImageView) convertView.findViewById(R.id.cellimage);
	               convertView.setTag(holder);
	           } else {

	               holder = (ViewHolder) convertView.getTag();
	           }
	           holder.tv.setText(getItem(position));
	           
	           // alternate row background colours
	           int nEsPar = (position % 2);

	           if(nEsPar == 1) convertView.setBackgroundColor(Color.WHITE);
	           if(nEsPar == 0) convertView.setBackgroundColor(Color.rgb(244, 244, 244));
	           	           
	         ImageView cellIcon = (ImageView) convertView.findViewById(R.id.cellimage);

	         		
	  			// Every row shows the same icon.
	  			holder.icon.setImageResource(R.drawable.geo3);
	  			
	  			Typeface typeFace = Typeface.createFromAsset(Mapa.this.getAssets(),"fonts/AvenirLTStd-Medium.otf");
	            
	            TextView teco = (TextView)convertView.findViewById(R.id.toptext);
	            // Sets the text size to 13 dp each time a row is bound.
	            teco.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

	           return convertView;
	         }
	       });
	      
	      ImageView ir = (ImageView) findViewById(R.id.menu);
	    	  
		    ir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The activity closes, and overridePendingTransition(0, 0) straight after finish
				// turns off the exit animation.
				finish();

				 overridePendingTransition(0, 0);  
				
			}

		});
		    
	   }
	    
	   
	   /**
	    * Back closes the screen; every other key gets the default handling.
	    */
	   public boolean onKeyDown(int keyCode, KeyEvent event)  {
		    // Returning true consumes Back, so the system's default Back handling does not run as
		    // well.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {

		    evaluaBack() ;	    
		        return true;
		    }
		    return super.onKeyDown(keyCode, event);
		}
	   

	   /**
	    * Ends the activity with the normal exit animation, unlike the menu image.
	    */
	   public void evaluaBack(){
		   finish();
	   }
	   @Override
	   public void onListItemClick(ListView l, View v, int position, long id) {
		   // cDirecciones and cLatLong are parallel arrays of 12 entries each. Adding an address
		   // without its coordinates, or the reverse, shifts the mapping or throws
		   // ArrayIndexOutOfBoundsException. Position 0 builds
		   // "google.navigation:q=-34.60348765,-58.37744376".
		   String url2 = "google.navigation:q=" +  cLatLong[position];
		   Uri gmmIntentUri = Uri.parse(url2);
		   // ACTION_VIEW on a google.navigation URI asks a navigation app to route to the given
		   // coordinates.
		   Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		   // startActivity throws ActivityNotFoundException if no installed app handles the
		   // navigation URI; then the tap opens nothing.
		   try {
			   startActivity(mapIntent);
		   } catch (ActivityNotFoundException e) {
		   }
		   }

	   
	   /**
	    * Holds a row's text and icon views; stored as the row's tag by getView.
	    */
	   static class ViewHolder {
	       TextView tv;
	       ImageView icon;
	   }
	   
	   /**
	    * Loads each URL into the same WebView and reports it as handled, so no link is ever handed
	    * to another app.
	    */
	   private class DisPlayWebPageActivityClient  extends WebViewClient{
		      @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		      // Keep all links in main web page view
		      view.loadUrl(url);
		      return true; 
		     }
		     }
	   
	
}
