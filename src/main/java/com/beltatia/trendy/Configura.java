/*
 * A tabbed settings screen that hosts FuentesActivity ("Revistas") and TwitterActivity
 * ("Twitter"), each with a custom tab indicator. Each time it opens, it clears the filter
 * preferences. On the first run only, it copies the "data" asset folder to internal storage and
 * preselects nearby provinces. The province list lives in provincias.txt as a count line followed
 * by "id;name;lat,long;flag" lines, held in the parallel PROV arrays. Provinces within 30 km of
 * the device are flagged "S" and the file is rewritten. A location listener stores the fix in
 * cLat/cLong and in preferences, reruns the province check on the first run's first fix, and is
 * removed after a usable fix or in onDestroy.
 */
package com.beltatia.trendy;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Configura extends TabActivity{

		static HorizontalScrollView HSView;
		public static LinearLayout TopLayout;
		static Button[] btnFiltro;
		static Button[] btnFiltroCancel;
		static Button[] btnInteres;
		public static String[] cTextoBoton;
		public static String[] cTipoBoton;
		public static int nBotonActual;
		public static int nBotonAnterior;
		public static int nCantBotones;
		public static int nCantBotonesFiltro;
		public static int nCantBotonesInteres;
		public static int[] nIdBoton;
		public static int[] nIdDeInteres;
		
		public static SharedPreferences settings;
		
		public String[] INTcNombre;
		public String[] INTcSeleccionada;
		public int[] INTnId;
		AdRequest adRequest;
		private InterstitialAd interstitial;
		int xPosInicio = 0;
		int xPosFin = 0;
		String idad = "";
		String idadFull = "";
		
		public int EstoyEn = 1;
		int nCantIntereses;
		public static TabHost tabHost;
		
		public LocationManager mLocationManager;
		boolean k_prendi_listener = false;
		
		 @Override                                             
		 public boolean onKeyDown(int keyCode, KeyEvent event) {                        
				if ((keyCode == KeyEvent.KEYCODE_BACK )){        
					evaluaBack();
					return true;        
		         }        
				 else {        
					 return true;        
					 }
		    
			}	
		 /**
		  * Screen width in pixels, set in onCreate from the default display metrics.
		  */
		 int nCanvasW =0;
		  
		 
		 
		 @SuppressLint("NewApi")
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			
			
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			 
			nCanvasW = displayMetrics.widthPixels;	  
			 
			EstoyEn = 1;
		
			 
			// Read before the filter keys below are cleared.
			cTodosLosFiltros = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("todoslosfiltros", "");
			 
			// Each commit writes synchronously, so these keys are empty before any tab activity
			// starts.
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtro", "").commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointeres", "").commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointerestexto", "").commit();
			 
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("nuevosintereses", "").commit();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("sacarintereses", "").commit();
			 
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);	  
				   
				   
			// The flag is committed before the copy runs, so the copy and the province
			// preselection happen at most once, even if the copy fails.
			if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installed", false) == false ) {
		     	
				  PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("installed", true).commit();    	
				  copyAssetFolder(getAssets(), "data","/data/data/com.beltatia.news/files");
			      PredefinoGeo();
				  // Tells the location listener to rerun CargoProvincias when the first fix
				  // arrives, because PredefinoGeo ran before any fix existed.
				  k_primera = true;                       
		    }
		    
			 // Must come before setContentView, or Android throws.
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		   			   
			 setContentView(R.layout.main_config);		 
				   
			 
			   
			ImageView back = (ImageView) findViewById(R.id.back);
			
			back.setOnClickListener(new View.OnClickListener(){
			 	   @Override
			  	   public void onClick(View arg0) {	
			 		  // Records in preferences that the screen was left through this button,
			 		  // before finishing.
			 		  PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("vengodeconfig", true).commit();
				      finish();
			 		   
			 	   }
			    });
			   
			  Resources ressources = getResources(); 
			  
			  tabHost = getTabHost();  
				   
			  Intent intent;  
			  TabHost.TabSpec spec;  
				   
				          intent = new Intent().setClass(this, GeoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   
				          // The location tab is built but not added to the TabHost
				          spec = tabHost.newTabSpec("Ubicacion").setIndicator("", ressources.getDrawable(R.drawable.geo2)).setContent(intent);  
				          spec.setIndicator(getTabIndicator(tabHost.getContext(), "Ubicación"));
				   
				 intent = new Intent().setClass(this, FuentesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   
				    spec = tabHost.newTabSpec("diarios").setIndicator("Revistas", ressources.getDrawable(R.drawable.solapa)).setContent(intent);  
				    spec.setIndicator(getTabIndicator(tabHost.getContext(), "Revistas"));
				   
				    // Only the "diarios" and "twitter" specs are added, so Revistas is tab index 0
				    // and Twitter is tab index 1.
				    tabHost.addTab(spec); 	
				   
				  // The interests tab is built but not added to the TabHost
				  intent = new Intent().setClass(this, InteresesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  spec = tabHost.newTabSpec("intereses").setIndicator("Mis Cosas", ressources.getDrawable(R.drawable.check)).setContent(intent);  
				  spec.setIndicator(getTabIndicator(tabHost.getContext(), "Mis Cosas"));
					   
				          intent = new Intent().setClass(this, TwitterActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					   
					          spec = tabHost.newTabSpec("twitter").setIndicator("Twitter", ressources.getDrawable(R.drawable.check)).setContent(intent);  
					          spec.setIndicator(getTabIndicator(tabHost.getContext(), "Twitter"));
					          tabHost.addTab(spec);  
				   
				  Typeface tf = Typeface.createFromAsset(getAssets(), 
						  	    "fonts/" + "AvenirLTStd-Medium.otf");
				  
				  // Each indicator comes from tab_layout through getTabIndicator, so each child
				  // has the R.id.textView looked up here.
				  for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					       TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.textView); //for Tab Title
					       tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				  }
				  
				  int nTabDestacarAlApertura = tabHost.getCurrentTab();  
				   
				  // Keeps the soft keyboard hidden when the screen opens.
				  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
				  // Selects Revistas, the first tab added.
				  tabHost.setCurrentTab(0);
				  
				  
		}
		
		
		
		/**
		 * The index follows the add order: 0 for Revistas, 1 for Twitter.
		 */
		public void switchTab(int tab){
			 tabHost.setCurrentTab(tab);
		}
		
		
		
		private View getTabIndicator(Context context, String title) {
		    // Inflated with a null parent, so the view stands alone until the TabHost attaches it
		    // as the indicator.
		    View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
		    TextView tv = (TextView) view.findViewById(R.id.textView);
		    tv.setText(title);
		   
		    return view;
		}
		
		
		
		
		
		/**
		 * The activity finishes in either case. EstoyEn only decides whether finish is called a
		 * second time, and it is set to 2 afterwards.
		 */
		public void evaluaBack(){
			 if (EstoyEn == 2){
				 finish();
			 }
			 
		     finish();
			 
		     EstoyEn=2;
		} 
		
		
		
		/**
		 * Location updates are only requested here and arrive asynchronously, so cLat/cLong are
		 * normally still empty when CargoProvincias checks distances; the first fix checks them
		 * again.
		 */
		public   void PredefinoGeo(){
		
			 dameMiUbicacion(0);
			  
			 CargoProvincias();
			
		}
		
		
		/**
		 * Written as strings by the location listener. Until the first fix they are empty,
		 * EstaCercaDeMi cannot parse them, and it returns false.
		 */
		public String cLat = "", cLong ="";
		
		public int nCantProvincias = 0;
		
		/**
		 * Parallel arrays: index i in each describes the same province, in file order.
		 */
		public int[] PROVnId;
	    public String[] PROVcNombre;
	    public String[] PROVcLatLong;
	    public String[] PROVcSeleccionada;
	    
	    public String cTodosLosFiltros = "";
	    
		
		/**
		 * For example, a file holding "3" and then three data lines gives arrays of size 3. The
		 * first data line fills index 0. The loop fills indexes 1 and 2, then reads null with loop
		 * at 3, so nCantProvincias becomes 3. More data lines than the count throws
		 * ArrayIndexOutOfBoundsException, and fewer shrink the count to the lines read.
		 */
		public   void CargoProvincias(){
			
			File newFile = new File( getFilesDir().getParent() + "/files/" + "provincias.txt"  );
			FileReader fr = null;
			BufferedReader br =null;
			String linea = "";
			String[] datos;
		
			try {
			 	fr = new FileReader (newFile);
			 	br = new BufferedReader(fr);
			
			 	linea = br.readLine();
				// A first line that is not a number throws here. The catch at the end ignores it,
				// so the arrays keep their previous contents and the file is not rewritten.
				nCantProvincias = Integer.valueOf(linea);
				PROVnId = new int[nCantProvincias] ;
				PROVcNombre = new String[nCantProvincias] ;
				PROVcLatLong = new String[nCantProvincias] ;
				PROVcSeleccionada = new String[nCantProvincias] ;
				
				linea = br.readLine();
				
				// The first data line is handled outside the loop. A file with only the count line
				// fails here and is caught like any other error.
				datos = linea.split(";");
			
            	PROVnId[0] = Integer.valueOf(datos[0]);
            	PROVcNombre[0] = datos[1];
            	PROVcLatLong[0] = datos[2];
            	PROVcSeleccionada[0] = datos[3];
            	
            	// A province is only ever switched to "S", never cleared, so one already flagged
            	// "S" in the file stays selected.
            	if (EstaCercaDeMi(datos[2])){
            		PROVcSeleccionada[0] = "S";
            	}
            	
            	
            	Log.d("archivo " , "archivo " + linea);
            	
            	int loop = 0;
            	
			 	while(linea!= null){                             	
			 		loop = loop + 1;
			 		
			 		linea = br.readLine();
			 
                 if (linea != null){                                       
					datos = linea.split(";");
					
	            	PROVnId[loop] = Integer.valueOf(datos[0]);
	            	PROVcNombre[loop] = datos[1];
	            	PROVcLatLong[loop] = datos[2];
	            	PROVcSeleccionada[loop] = datos[3];
	            	
	            	if (EstaCercaDeMi(datos[2])){
	            		PROVcSeleccionada[loop] = "S";
	            	}
	            	
	            	Log.d("archivo en inicio" , "archivo en inicio" + linea);
                 }
			 }
			
			nCantProvincias = loop;
			
			br.close();
			
			// Rewrites the file with the new "S" flags, so later loads keep them.
			GuardoProvincias();
			
		} catch(Exception ex){
			
		}	  
			
	}
		
		

		boolean k_primera = false;

		
		
		
		
		/**
		 * Expects "lat,long" in decimal degrees and compares it with the last fix.
		 * Location.distanceTo returns metres, so the limit is 30 km. For example, provinces 0.2
		 * degrees of latitude apart are about 22 km apart, which returns true, and 1 degree (about
		 * 111 km) returns false. Any parse or lookup failure returns false.
		 */
		public boolean EstaCercaDeMi (String cLatLong){
			  float flDistancia =0; 
			  
			  try {
				  dameMiUbicacion(0);
						
						String[] datos;
						double laLatProvincia;
	                    double laLongProvincia;
	               
	                    datos = cLatLong.split(",");
	                    laLatProvincia = Double.valueOf(datos[0]);
	   			        laLongProvincia = Double.valueOf(datos[1]);
	   			   
	   			        Location miloc = new Location("");
				  	    miloc.setLatitude(laLatProvincia);
					    miloc.setLongitude(laLongProvincia);
					
				         Location miloc2 = new Location("");
				  	  	miloc2.setLatitude(Double.valueOf( cLat ));
					    miloc2.setLongitude(Double.valueOf( cLong ));
			  	
		 			   flDistancia = dameDistancia(miloc,miloc2);
		 			    
		 			   if ((flDistancia <  30000) ){
		 				    return true;
					   }else{
						    return false;
					   }
				  
			  }catch(Exception e){
				  return false;
			  }    
       }
		

		/**
		 * FileWriter truncates the file and rewrites the count line and then the first
		 * nCantProvincias entries, in the same format CargoProvincias reads. readLine accepts the
		 * "\r\n" endings. Write errors are ignored.
		 */
		public   void GuardoProvincias(){
			
			File newFile = new File( getFilesDir().getParent() + "/files/" + "provincias.txt"  );
			FileWriter fw = null;
			BufferedWriter bw =null;
			
			
			try {

				 fw = new FileWriter (newFile);
				 bw = new BufferedWriter(fw);
				
				 
				 bw.write(nCantProvincias + "\r\n");

				  for (int x=0;x<nCantProvincias;x++){

					  bw.write(  PROVnId[x] + ";" +PROVcNombre[x] + ";" +  PROVcLatLong[x] + ";" + PROVcSeleccionada[x]+ "\r\n" );
				  
				  }
				  
				  bw.close();
	    } catch (Exception e) {
					
		}	
    }  
		
		
	

		/**
		 * Returns the distance between the two points in metres, as computed by
		 * Location.distanceTo.
		 */
		public float dameDistancia(Location miloc,Location miloc2 ){            
	     	float flDistance=0;                     
	     	      
	     	flDistance = miloc.distanceTo(miloc2);                         
	         
	     	return flDistance;                             
	 	}
	
		
		
		/**
		 * A minimum time and distance of 0 asks for every fix. The network provider is registered
		 * only when it is enabled, and GPS always. Any exception is swallowed, including one from
		 * a manager set to null after the first good fix, so later calls then register nothing.
		 * k_prendi_listener is set only if both calls succeed.
		 */
		public   void dameMiUbicacion(int nNuevoId ){
			
		    
			try {		
		    	 if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ) {
	     		   mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,0,0,mLocationListener); 
	     	    } 
	     	
	     	     mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,mLocationListener);
				 
	     	    k_prendi_listener = true;
				 
			} catch(Exception ex){
				
			}
			   
		  @SuppressWarnings("deprecation")
		  String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
					   
		}  
			 
			 @SuppressLint("HandlerLeak")
			 private LocationListener mLocationListener = new LocationListener() {
		     public void onLocationChanged(Location location) { 
		    	       // Stored as strings through Double.toString, which is why the stop check
		    	       // below compares against "0.0".
		    	       cLat = Double.toString( location.getLatitude()) ;
		 		       cLong = Double.toString( location.getLongitude());
		 		
		 		      PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("cLat", cLat).commit();
				      PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("cLong", cLong).commit();
 
		 		      Log.d("latlong ubicandome ", "latlong " + cLat + "," + cLong  );
		 		
		 		      // On the first launch PredefinoGeo checked the provinces before any fix, so the
		 		      // first fix checks them again.
		 		      if (k_primera){
		 		    	  k_primera = false;
		 		    	  CargoProvincias();
		 		      }
		 		      
		 		      // Updates stop once the latitude is other than exactly "0.0".
		 		      if (!cLat.equals("0.0")){
		 		    	     try{
		 		    	    	mLocationManager.removeUpdates(mLocationListener);
		 		    	    	// Setting the manager to null makes onDestroy skip the removal,
		 		    	    	// which has already been done here.
		 		    	    	mLocationManager = null;
		 		    	     } catch(Exception ex){}
		 		   }
		 	
		     }
		     
		     public void onProviderDisabled(String provider) {
		        
		         }
		           
		     public void onProviderEnabled(String provider) {
		           
		         }
		     public void onStatusChanged(String provider, int status, Bundle extras) {
		           
		         }
		         
		 };              
     
		 // Updates that no fix has stopped yet end with the screen.
		 @Override
		 protected void onDestroy() {
			 if (mLocationManager != null) mLocationManager.removeUpdates(mLocationListener);
			 super.onDestroy();
		 }
	     
		 /**
		  * Walks the asset tree depth first and mirrors it under toPath, creating each target
		  * folder with mkdirs. For example, "data/provincias.txt" is copied to toPath +
		  * "/provincias.txt". The result is the AND of every copy, so one failure makes it false
		  * while the others still run. Any exception returns false.
		  */
		 private static boolean copyAssetFolder(AssetManager assetManager,
		               String fromAssetPath, String toPath) {
		           try {
		               String[] files = assetManager.list(fromAssetPath);
		               boolean res = true;

		               (new File(toPath)).mkdirs();
		              
		     // Names containing a dot are treated as files, the rest as folders
		     for (String file : files)
		     if (file.contains("."))
		     res &= copyAsset(assetManager, fromAssetPath + "/" + file, toPath
		                   + "/" + file);
		     else
		     res &= copyAssetFolder(assetManager, fromAssetPath + "/"
		                   + file, toPath + "/" + file);
		              return res;
		          } catch (Exception e) {
		        e.printStackTrace();
		        return false;
		          }
		 }

		 /**
		  * Opens the asset, creates the target file, and streams the bytes across. Returns true
		  * only when every step completes, and false on any exception after printing its stack
		  * trace.
		  */
		 private static boolean copyAsset(AssetManager assetManager,
		              String fromAssetPath, String toPath) {
		          InputStream in = null;
		          OutputStream out = null;
		          try {
		              in = assetManager.open(fromAssetPath);
		              (new File(toPath)).createNewFile();
		              out = new FileOutputStream(toPath);
		              copyFile(in, out);
		              in.close();
		              in = null;
		              out.flush();
		              out.close();
		              out = null;
		              return true;
		          } catch (Exception e) {
		      e.printStackTrace();
		      return false;
		          }
		 }

		 /**
		  * Copies in 1 KB chunks until read returns -1, writing only the bytes read each time. For
		  * example, a 2500-byte asset is written as 1024, 1024 and then 452 bytes.
		  */
		 private static void copyFile(InputStream in, OutputStream out) throws IOException {
		            byte[] buffer = new byte[1024];
		            int read;
		            while ((read = in.read(buffer)) != -1) {
		                out.write(buffer, 0, read);
		            }
		 }

}
