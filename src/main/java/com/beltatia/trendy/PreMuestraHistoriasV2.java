/*
 * Splash screen that, while it is shown, loads the user's source and interest tables from two
 * semicolon-separated files in app storage, then downloads a list of stories by HTTP POST on a
 * background thread. Each "~"-separated response line is parsed into static parallel arrays. The
 * two tables must be loaded first, on the UI thread, because the parser turns each story's source
 * and interest ids into display names through them and builds a short date label for each story.
 * When the download ends, whether it failed or not, control returns to the UI thread, which waits
 * three seconds, opens MuestraHistoriasV2 and closes this screen.
 */
package com.beltatia.trendy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PreMuestraHistoriasV2 extends Activity {
	
	/**
	 * Number of sources. It is first set from the header line of fuentes.txt, then reset to the
	 * number of lines actually stored, and it bounds the lookup loop in DameNombreFuente.
	 */
	public int nCantFuentes = 0;
	/**
	 * Parallel arrays indexed alike: slot i holds the id, lat/long text, selected flag and name
	 * from the i-th data line of fuentes.txt.
	 */
	public int[] FUEnId;
	public String[] FUEcLatLong;
	public String[] FUEcSeleccionada;
	public String[] FUEcNombre;
	
	/**
	 * Ids of interests whose flag was "+" in intereses.txt, packed from slot 0. Only the first
	 * nCantInteresesAgregados entries are meaningful.
	 */
	public int[] INTERERESagregados;
	/**
	 * Parallel arrays for intereses.txt, holding the id, selected flag and name of each data line.
	 */
	public int[] INTnId;
	public String[] INTcSeleccionada;
	public String[] INTcNombre;

	/**
	 * Header count of intereses.txt, replaced by the number of lines stored. It bounds the loop in
	 * DameNombreInteres.
	 */
	int nCantIntereses;
	int nCantInteresesAgregados;
	
	/**
	 * Story data kept as static parallel arrays indexed by story number, so the values outlive
	 * this activity after finish(). Each array is reallocated with 99 slots at the start of a
	 * download, and only slots below nCantHistorias are filled.
	 */
	public static String[] HISTO_IMAGEN;
	public static String[] HISTO_DESCRIPCION;
	public static String[] HISTO_LINK;
	public static String[] HISTO_PUB_DATE;
	public static String[] HISTO_TITLE;
	public static String[] HISTO_FECHA_CARGA;
	public static String[] HISTO_TAG;
	public static String[] HISTO_TIPO_IMAGEN;
	
	
    ViewFlipper mViewFlipper;
    
    TextView titulohistorias;
    int titulohistoriasBorde = 1;
    
	/**
	 * Count of stories parsed so far. It is also the next slot to write, and it only advances
	 * after a line is fully stored.
	 */
	public static int nCantHistorias;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, otherwise Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		 setContentView(R.layout.splash);
		
		    mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		    // Both tables are read synchronously here, before the thread starts, so the name
		    // lookups used during parsing see them filled.
		    CargoFuentes();
		    CargoIntereses();
		    
		 // Las historias se cargan en un hilo de fondo y luego se lanza la vista en el hilo UI
        final Handler handler = new Handler();
         // The Handler above was created on the UI thread, so the post below runs Lanzo there
         // after the download returns. Both download methods catch their own exceptions, so Lanzo
         // is reached even on a network failure.
         new Thread(new Runnable() {
                   public void run(){
                            // lists.K_PAIS selects the endpoint: "BR" uses the _br loader, and any
                            // other value uses the default one.
                            if(lists.K_PAIS.equals("BR")){
                            	CargoHistoriasServer_br();
                            }else{
                            	CargoHistoriasServer();
                            }
                              handler.post(new Runnable(){
                                  public void run(){
                                	  Lanzo();
                                  }
                              });
                   }
         }).start();
}
	 
     /**
      * Runs on the UI thread, so new Handler() binds to its looper. After a 3000 ms delay it opens
      * MuestraHistoriasV2 and finishes this activity, so Back does not return to the splash.
      */
     public void Lanzo() {
    	  new Handler().postDelayed(new Runnable(){
              public void run() {
                 Intent mainIntent = new Intent(getApplicationContext(), MuestraHistoriasV2.class);
         	    
         	    // Both extras are passed as strings, not ints: "indice" is "0" and "desde" is
         	    // "noti".
         	    mainIntent.putExtra("indice", "0");
         	    mainIntent.putExtra("desde", "noti");
         	    
         	    PreMuestraHistoriasV2.this.startActivity(mainIntent);
                 PreMuestraHistoriasV2.this.finish();
              }
        }, 3000);
 	  
    }

     
     ////////////////////////////////////////////////////////////
 	// Cargamos los tipos elegidos de fuentes
 	public void CargoFuentes(){
 	
 	      // Abrimos el fichero 'fuentes.txt' para lectura.
 	      try
 	      {
 	         // Reads fuentes.txt under the package folder's "files" directory. The first line
 	         // holds the count, followed by lines "id;name;latlong;selected" with at least four
 	         // fields.
 	         File archivo = new File (getFilesDir().getParent()+"/files/", "fuentes.txt");
 	         FileReader fr = new FileReader (archivo);
 	         
      	   // Creamos un objeto BufferedReader para luego leer cada linea del fichero.
   	      BufferedReader br = new BufferedReader(fr);
   	      
  	      // The header count sizes all four arrays. A missing file or a non-numeric header throws,
  	      // and the empty catch leaves every field as it was, so on a first load FUEnId stays null
  	      // and nCantFuentes stays 0.
  	      nCantFuentes = Integer.valueOf(br.readLine());
  	      
  	      FUEnId = new int[nCantFuentes];
  	      FUEcNombre = new String[nCantFuentes];
          FUEcLatLong = new String[nCantFuentes];
          FUEcSeleccionada = new String[nCantFuentes];
          
          int n = 1;
          
  	      // Lectura del fichero
  	      String linea = br.readLine();
          // The first data line is read outside the loop with n fixed at 1. A file with no line
          // after the header makes linea null, split throws, and the load ends.
          String[] tokens = linea.split(";");
          int nId = Integer.valueOf(tokens[0]);
          String cNombre = tokens[1];
          String cLatLong = tokens[2];
          String cSelecc = tokens[3];
          
          FUEnId[n-1] = nId;
          FUEcNombre[n-1] = cNombre;
          FUEcLatLong[n-1] = cLatLong;
          FUEcSeleccionada[n-1] = cSelecc;
   	      
   	      // Each further line goes to slot n, then n grows, so after the loop n equals the number
   	      // of data lines. More lines than the header count overflow the arrays; the exception is
   	      // swallowed and nCantFuentes keeps the header value.
   	      while((linea=br.readLine())!=null){
   	                 tokens = linea.split(";");
   	                 nId = Integer.valueOf(tokens[0]);
   	                 cNombre = tokens[1];
   			         cLatLong = tokens[2];
   			         cSelecc = tokens[3];
   			         
   			         FUEnId[n] = nId;
   			         FUEcNombre[n] = cNombre;
   			         FUEcLatLong[n] = cLatLong;
   			         FUEcSeleccionada[n] = cSelecc;
   			         n = n + 1;
   	      }    

   	      // Example: a header of 3 with three data lines leaves n = 3, so the count is unchanged.
   	      // A header of 5 with three lines gives 3, and slots 3 and 4 stay empty.
   	      nCantFuentes = n;
   	      	
          br.close();
 	      }
 	      catch(Exception e){
 	      }
 	}
 	
 	
 	/////////////////////////////////////////////////////////////
 	// Cargamos los tipos elegidos de intereses
 	public void CargoIntereses(){
 		
 		// Reset first, so a repeated call starts packing added ids from slot 0 again.
 		nCantInteresesAgregados = 0;
 	
 	      try
 	      {
 	         File archivo = new File (getFilesDir().getParent()+"/files/", "intereses.txt");
 	         FileReader fr = new FileReader (archivo);
 	         
      	   // Creamos un objeto BufferedReader para luego leer cada linea del fichero.
   	      BufferedReader br = new BufferedReader(fr);
   	      
  	      // The header count sizes the three parallel arrays and INTERERESagregados, so the latter
  	      // can hold every line marked "+". Lines are "id;name;flag" with at least three fields.
  	      nCantIntereses = Integer.valueOf(br.readLine());
  	      
  	      INTnId = new int[nCantIntereses];
  	      INTcNombre = new String[nCantIntereses];
          INTcSeleccionada = new String[nCantIntereses];
          
          INTERERESagregados = new int[nCantIntereses];
          
          int n = 1;
          
  	      // Lectura del fichero
  	      String linea = br.readLine();
          String[] tokens = linea.split(";");
          int nId = Integer.valueOf(tokens[0]);
          String cNombre = tokens[1];
          String cSelecc = tokens[2];
          
          INTnId[n-1] = nId;
          INTcNombre[n-1] = cNombre;
          INTcSeleccionada[n-1] = cSelecc;
          
          	// "+" marca un interés recién agregado
          	if(INTcSeleccionada[n-1].equals("+")){
          		// The flag becomes "S" in memory only; this method does not write the file back.
          		INTcSeleccionada[n-1] = "S";
          		
          		INTERERESagregados[nCantInteresesAgregados] = nId;
          		nCantInteresesAgregados++;
          	
          	}
   	      
   	      // Each line is handled the same way as the first, and each "+" appends its id at
   	      // nCantInteresesAgregados. Example: flags S,+,N,+ for ids 4,7,9,12 give
   	      // INTERERESagregados = [7,12,0,0] and a count of 2.
   	      while((linea=br.readLine())!=null){
   	                 tokens = linea.split(";");
   	                 nId = Integer.valueOf(tokens[0]);
   	                 cNombre = tokens[1];
   			         cSelecc = tokens[2];
   			         
   			         INTnId[n] = nId;
   			         INTcNombre[n] = cNombre;
   			         INTcSeleccionada[n] = cSelecc;
   			         
   			      if(INTcSeleccionada[n].equals("+")){
   			    	  INTcSeleccionada[n] = "S";
   			    	  
   			    	  INTERERESagregados[nCantInteresesAgregados] = nId;
   			    	  nCantInteresesAgregados++;
   			      }
   			      
   			         n = n + 1;
   	      }    

   	      // Replaced by the number of lines stored, as in CargoFuentes. An overflow exception
   	      // skips this step and keeps the header value.
   	      nCantIntereses = n;
   	      	
          br.close();
 	      }
 	      catch(Exception e){
 	      }
 	}
 	
 	
 	//////////////////////////////////////////////
	//  Cargo historias del server
	public void CargoHistoriasServer() {
	 
		// All arrays are replaced and the count is zeroed before the request, so a failed download
		// leaves empty arrays rather than the previous stories. The fixed size of 99 caps how many
		// stories are kept.
		PreMuestraHistoriasV2.nCantHistorias = 0;
		PreMuestraHistoriasV2.HISTO_LINK = new String[99];
		PreMuestraHistoriasV2.HISTO_TITLE= new String[99];
		PreMuestraHistoriasV2.HISTO_PUB_DATE= new String[99];
		PreMuestraHistoriasV2.HISTO_DESCRIPCION= new String[99];
		PreMuestraHistoriasV2.HISTO_IMAGEN= new String[99];
		PreMuestraHistoriasV2.HISTO_FECHA_CARGA= new String[99];
		PreMuestraHistoriasV2.HISTO_TAG= new String[99];
		PreMuestraHistoriasV2.HISTO_TIPO_IMAGEN= new String[99];
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String dominio = prefs.getString("k_server_noticias", "");
         
	     HttpClient httpClient;
         HttpPost httpPost;
	        
         httpClient = new DefaultHttpClient();
         httpPost = new HttpPost("http://www."+dominio+"/rssdirect_histo.php");

     	    // Only the connection timeout of 4 s is set on these parameters. The request is sent
     	    // through client, which is built with them.
     	    HttpParams httpParameters = new BasicHttpParams();
            
     	    // Set the timeout in milliseconds until a connection is established.
     	    // The default value is zero, that means the timeout is not used. 
     	    int timeoutConnection = 4000;
     	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
         
	        HttpClient client = new DefaultHttpClient(httpParameters);
     
	    try{
     
		List<NameValuePair> parametros = new ArrayList<NameValuePair>(3);
		
		// The POST body is form-encoded with a single field, "t".
		parametros.add(new BasicNameValuePair("t","YOUR_API_TOKEN"));
		
		httpPost.setEntity(new UrlEncodedFormEntity(parametros));
		
		    
		// execute blocks this background thread until the response arrives. Any network or HTTP
		// failure jumps to the final catch, which ends the load silently, and onCreate's thread
		// still posts Lanzo.
		BasicHttpResponse httpResponse = (BasicHttpResponse) client.execute(httpPost);
		HttpEntity entity = httpResponse.getEntity();
		InputStream is = entity.getContent();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		
		String line = null;
		
		Log.d( "perfoserver","perfoserver termine carga web:"+System.currentTimeMillis());

		
		// Each response line is one story. Its "~"-separated fields are: 0 source id, 1 interest
		// id, 2 date, 3 title, 4 link, 5 description, 6 image, 8 tag and 9 image type; field 7 is
		// not read. split drops trailing empty fields, so a line with fewer than ten fields, or an
		// empty last field, throws on tokens[9].
		while((line = reader.readLine())!=null){
			// The per-line try means a bad line only skips that story. Fields already written stay
			// in slot nCantHistorias, but the count does not advance, so the next good line
			// overwrites them. Once 99 stories are stored, every later line throws on the array
			// write and is skipped.
			try{
			
			//recorro cada linea
			String[] tokens = line.split("~");
		
			int nId = Integer.valueOf(tokens[0]);
			int nIdInteres = Integer.valueOf(tokens[1]);
			
		//Cargamos Título
			PreMuestraHistoriasV2.HISTO_TITLE[nCantHistorias] = tokens[3];
			
		//Cargamos Link
			PreMuestraHistoriasV2.HISTO_LINK[nCantHistorias] = tokens[4];

		//Cargamos la descripción
			PreMuestraHistoriasV2.HISTO_DESCRIPCION[nCantHistorias] = tokens[5];
	
		//Cargamos Fecha
			String fecha =  tokens[2];
			PreMuestraHistoriasV2.HISTO_IMAGEN[nCantHistorias] = tokens[6];
			
			// An unknown id gives an empty name. A source name shorter than ten characters is what
			// lets the date helpers build a date label; longer names get an empty one, except for
			// the fixed-name case in DameFechaV2.
			String nomFuente = DameNombreFuente(nId);
			
			/////////////////////////////////////////
			// Armo fuente, interés y fecha
			if(lists.K_PAIS.equals("BR")){
				// The label joins source, interest and date with ". ". For example, source
				// "Fuente", interest "Deportes" and date 23/07 give "Fuente. Deportes. 23/07".
				PreMuestraHistoriasV2.HISTO_PUB_DATE[PreMuestraHistoriasV2.nCantHistorias] =
					DameNombreFuente(nId) + ". " 
					+ DameNombreInteres(nIdInteres) + ". " 
					+ DameFechaV2_br(nomFuente,fecha);
			}else{
				PreMuestraHistoriasV2.HISTO_PUB_DATE[PreMuestraHistoriasV2.nCantHistorias] =
						DameNombreFuente(nId) + ". " 
						+ DameNombreInteres(nIdInteres) + ". " 
						+ DameFechaV2(nomFuente,fecha);
			}
		
		//Cargamos el TAG
			String valor_tokens = tokens[8].replace("\"", "");       
			HISTO_TAG[nCantHistorias] = valor_tokens.replace(".", "");
			// Quotes, dots, commas, semicolons and colons are all removed before the length test
			// below, so they never count toward its ten-character limit.
			String cadena = valor_tokens.replace(".", "");
			cadena = cadena.replace(",","");
			cadena = cadena.replace(";","");
			cadena = cadena.replace(":","");
			HISTO_TAG[nCantHistorias] = cadena;
			// The phrase "Ultimas Noticias" is replaced by a one-word label before the length cut:
			// "Agora" when lists.K_PAIS is "BR", and "Ahora" otherwise.
			if(lists.K_PAIS.equals("BR")){
				HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].replace("Ultimas Noticias","Agora");
			}else{
				HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].replace("Ultimas Noticias","Ahora");
			}
			
			// Tags over ten characters are cut to seven plus "...", so "Internacional" (13)
			// becomes "Interna..." (10). Tags of exactly ten characters are kept.
			if(HISTO_TAG[nCantHistorias].length() > 10){
				HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0,7) + "...";
			}
	      // Capitalizes the first character. An empty tag makes substring(0,1) throw, and the
	      // story is skipped.
	      HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0,1).toUpperCase() + HISTO_TAG[nCantHistorias].substring(1);
		
		    Log.d("historias","historias " + PreMuestraHistoriasV2.HISTO_IMAGEN[nCantHistorias]);
			
		//Cargamos Tipo Imagen
			PreMuestraHistoriasV2.HISTO_TIPO_IMAGEN[nCantHistorias] = tokens[9];
		
		// Advanced only after all fields, including the image type, are stored.
		nCantHistorias++;
			
			}catch(Exception e){
				
				Log.d("historias","historias " + e.getMessage().toString());
	
			}
		
		} //fin recorrer linea
		
		Log.d( "perfoserver","perfoserver termine K_REG_NOTICIA:"+System.currentTimeMillis());
		
		}catch(Exception e){
		
		}
	}

////////////////////////////////////////////////////////////////////
	//  Cargo historias del server (Brasil)
		public void CargoHistoriasServer_br() {
		 
			// Same reset, request and parsing as CargoHistoriasServer. The differences are the _br
			// script path and a non-empty default host when the preference is missing.
			PreMuestraHistoriasV2.nCantHistorias = 0;
			PreMuestraHistoriasV2.HISTO_LINK = new String[99];
			PreMuestraHistoriasV2.HISTO_TITLE= new String[99];
			PreMuestraHistoriasV2.HISTO_PUB_DATE= new String[99];
			PreMuestraHistoriasV2.HISTO_DESCRIPCION= new String[99];
			PreMuestraHistoriasV2.HISTO_IMAGEN= new String[99];
			PreMuestraHistoriasV2.HISTO_FECHA_CARGA= new String[99];
			PreMuestraHistoriasV2.HISTO_TAG= new String[99];
			PreMuestraHistoriasV2.HISTO_TIPO_IMAGEN= new String[99];
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			String dominio = prefs.getString("k_server_noticias", "news-server.example");
	         
		     HttpClient httpClient;
	         HttpPost httpPost;
		        
	         httpClient = new DefaultHttpClient();
	         httpPost = new HttpPost("http://www."+dominio+"/rssdirect_histo_br.php");

	     	    HttpParams httpParameters = new BasicHttpParams();
	            
	     	    // Set the timeout in milliseconds until a connection is established.
	     	    // The default value is zero, that means the timeout is not used. 
	     	    int timeoutConnection = 4000;
	     	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		         
		        HttpClient client = new DefaultHttpClient(httpParameters);
	     
		    try{
	     
			List<NameValuePair> parametros = new ArrayList<NameValuePair>(3);
			
			parametros.add(new BasicNameValuePair("t","YOUR_API_TOKEN"));
			
			httpPost.setEntity(new UrlEncodedFormEntity(parametros));
			
			    
			BasicHttpResponse httpResponse = (BasicHttpResponse) client.execute(httpPost);
			HttpEntity entity = httpResponse.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			
			String line = null;
			
			Log.d( "perfoserver","perfoserver termine carga web:"+System.currentTimeMillis());

			
			// Per-line parsing matches CargoHistoriasServer: ten "~"-separated fields make one
			// story per line, at most 99 are kept, and a failing line is skipped without advancing
			// the count.
			while((line = reader.readLine())!=null){
				try{
				
				//recorro cada linea
				String[] tokens = line.split("~");
			
				int nId = Integer.valueOf(tokens[0]);
				int nIdInteres = Integer.valueOf(tokens[1]);
				
			//Cargamos Título
				PreMuestraHistoriasV2.HISTO_TITLE[nCantHistorias] = tokens[3];
				
			//Cargamos Link
				PreMuestraHistoriasV2.HISTO_LINK[nCantHistorias] = tokens[4];

			//Cargamos la descripción
				PreMuestraHistoriasV2.HISTO_DESCRIPCION[nCantHistorias] = tokens[5];
		
			//Cargamos Fecha
				String fecha =  tokens[2];
				PreMuestraHistoriasV2.HISTO_IMAGEN[nCantHistorias] = tokens[6];
				
				String nomFuente = DameNombreFuente(nId);
				
				/////////////////////////////////////////
				// Armo fuente, interés y fecha
				if(lists.K_PAIS.equals("BR")){
					PreMuestraHistoriasV2.HISTO_PUB_DATE[PreMuestraHistoriasV2.nCantHistorias] =
						DameNombreFuente(nId) + ". " 
						+ DameNombreInteres(nIdInteres) + ". " 
						+ DameFechaV2_br(nomFuente,fecha);
				}else{
					PreMuestraHistoriasV2.HISTO_PUB_DATE[PreMuestraHistoriasV2.nCantHistorias] =
							DameNombreFuente(nId) + ". " 
							+ DameNombreInteres(nIdInteres) + ". " 
							+ DameFechaV2(nomFuente,fecha);
				}
			
			//Cargamos el TAG
				String valor_tokens = tokens[8].replace("\"", "");       
				HISTO_TAG[nCantHistorias] = valor_tokens.replace(".", "");
				String cadena = valor_tokens.replace(".", "");
				cadena = cadena.replace(",","");
				cadena = cadena.replace(";","");
				cadena = cadena.replace(":","");
				HISTO_TAG[nCantHistorias] = cadena;
				if(lists.K_PAIS.equals("BR")){
					HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].replace("Ultimas Noticias","Agora");
				}else{
					HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].replace("Ultimas Noticias","Ahora");
				}
				
				if(HISTO_TAG[nCantHistorias].length() > 10){
					HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0,7) + "...";
				}
		      HISTO_TAG[nCantHistorias] = HISTO_TAG[nCantHistorias].substring(0,1).toUpperCase() + HISTO_TAG[nCantHistorias].substring(1);
			
			    Log.d("historias","historias " + PreMuestraHistoriasV2.HISTO_IMAGEN[nCantHistorias]);
				
			//Cargamos Tipo Imagen
				PreMuestraHistoriasV2.HISTO_TIPO_IMAGEN[nCantHistorias] = tokens[9];
			
			nCantHistorias++;
				
				}catch(Exception e){
					
					Log.d("historias","historias " + e.getMessage().toString());
		
				}
			
			} //fin recorrer linea
			
			Log.d( "perfoserver","perfoserver termine K_REG_NOTICIA:"+System.currentTimeMillis());
			
			}catch(Exception e){
			
			}
		}

	
    
	 /**
	  * Linear search over the sources table with no break, so the last matching slot wins. An
	  * unknown id, or a table that was never loaded, gives "".
	  */
	 public String DameNombreFuente(int idFuente){
		 
		 String strRetorno = "";
		 
		 for(int n = 0; n < nCantFuentes; n++){
			 if(FUEnId[n] == idFuente){
				  strRetorno = FUEcNombre[n]; 
			 }
		 }
		  
		 // Checked after the loop, so these three fixed names win over any table entry with the
		 // same id.
		 if(idFuente == 50){
			 strRetorno = "Telam";
		 }
		 else{
			 if(idFuente == 1001){
				 strRetorno = "Google News"; 
			 }
			 else{
				 if(idFuente == 1000){
					 strRetorno = "News Argentina";
				 }
			 }
		 }
			 
		 return strRetorno;
	 }

	 /**
	  * Same search over the interests table. From the matched name, every sequence of non-breaking
	  * space, space, non-breaking space, space is removed.
	  */
	 public String DameNombreInteres(int idInteres){
		 
		 String strRetorno = "";
		 
		 for(int n = 0; n < nCantIntereses; n++){
			 if(INTnId[n] == idInteres){
				  strRetorno = INTcNombre[n].replace("\u00a0 \u00a0 ","");
			 }
		 }
		  
		 // Ids 1001, 1015 and 1000 get fixed names after the loop; 1000 yields "Ultimas Noticias",
		 // the phrase the tag code also rewrites.
		 if(idInteres == 1001){
			 strRetorno = "Argentina";
		 }
		 else{
			 if(idInteres == 1015){
				 strRetorno = "Deportes"; 
			 }
			 else{
				 if(idInteres == 1000){
					 strRetorno = "Ultimas Noticias";
				 }
			 }
		 }
			 
		 return strRetorno;
	 }
	 
	 ////////////////////////////
	 // Recibo la fecha y la devuelvo como dia/mes
	 public String DameFechaV2_br(String pNombreFuente, String pFecha){
		 Date fechactual;
		 
		 String salida = "";
		 String fecha = pFecha;
		 
		 // Tabs are removed before any index is taken, since every format below relies on fixed
		 // character positions.
		 fecha = fecha.replace("\t", "");
		 // Fecha recibida sin tabulaciones, antes de convertirla
		 String fechaOriginal = fecha;
		 Log.d("mifecha ", "mifecha viene " +fecha);
		 
		 if(pNombreFuente.length() < 10){
		
			 try {
		
				 Calendar calendario = Calendar.getInstance();
				 fechactual = calendario.getTime();
			 
				 String ano = "";
				 String mes = "";
				 String dia = "";
				 
					 // Dates containing "T" or "," are handled by the branches below and start
					 // with month and day "01". Anything else is read as "yyyy-MM-dd HH:mm...", so
					 // "2014-07-23 10:37:31" becomes "2014-07-23 10:37:00" with the seconds
					 // dropped; a plain date under 16 characters throws here.
					 if(fecha.contains("T") || fecha.contains(",")){
						 mes = "01";
						 dia = "01"; 
					 }
					 else{
						 ano = fecha.substring(0, 4);
						 mes = fecha.substring(5, 7);
						 dia = fecha.substring(8, 10);
						 fecha = ano+"-"+mes+"-"+dia+" "+fecha.substring(11, 16)+":00";
					 }
					 
					 // ISO form: "2014-07-23T10:37:00Z" becomes "2014-07-23 10:37:00". With or
					 // without "Z", the same positions are read and no zone shift is applied.
					 if(fecha.contains("T")){
						 if(fecha.contains("GMT") == false){
							 if(fecha.contains("Z")){
									 ano = fecha.substring(0, 4);
									 mes = fecha.substring(5, 7);
									 dia = fecha.substring(8, 10);
									 fecha = ano+"-"+mes+"-"+dia+" "+fecha.substring(11, 16)+":00";
							 }
							 else{
									 ano = fecha.substring(0, 4);
									 mes = fecha.substring(5, 7);
									 dia = fecha.substring(8, 10);
									 fecha = ano+"-"+mes+"-"+dia+" "+fecha.substring(11, 16)+":00";
							 }
						 }
					 }
					 
					 if(fecha.contains(",")){
						 // GMT form, for example "Wed, 23 Jul 2014 10:37:31 GMT". Month names are
						 // replaced by numbers in a copy, so positions 8-10 read "07" and the day
						 // is "23". The hour 10 drops by 2 to give "8:37", and hours 0-2 become
						 // "00" with the minutes kept.
						 if(fecha.contains("GMT")){
							//"Wed, 23 Jul 2014 10:37:31 GMT"
							// 2014-07-23 07:37:31
							 ano = fecha.substring(12, 14);
							 
							 mes = fecha;
							 mes = mes.replace("Jan", "01");
							 mes = mes.replace("Feb", "02");
							 mes = mes.replace("Mar", "03");
							 mes = mes.replace("Apr", "04");
							 mes = mes.replace("May", "05");
							 mes = mes.replace("Jun", "06");
							 mes = mes.replace("Jul", "07");
							 mes = mes.replace("Aug", "08");
							 mes = mes.replace("Set", "09");
							 mes = mes.replace("Sep", "09");
							 mes = mes.replace("Oct", "10");
							 mes = mes.replace("Nov", "11");
							 mes = mes.replace("Dec", "12");
						
							 mes = mes.substring(8,10);
							 dia = fecha.substring(5, 7);
							 
							 String hora = fecha.substring(17, 22);
							 
							 hora = fecha.substring(17, 19);
							 
							 if(Integer.valueOf(fecha.substring(17, 19)) >= 3){
								 hora = Integer.toString(Integer.valueOf(fecha.substring(17, 19)) - 2) + fecha.substring(19, 22);
							 }
							 else{
								 hora =  "00" + fecha.substring(19, 22);
							 }
							 
							 fecha = ano+"-"+mes+"-"+dia+" "+hora+":00";
						 }
						 else{
							 
							 // Numeric-offset form over 26 characters: "Thu, 25 Sep 2014 00:12:15
							 // +0100" gives "2014-09-25 00:12:00". The hour moves back by 3 only
							 // when the offset is "+0000", so "10:37" becomes "7:37"; other
							 // offsets keep the hour.
							 if(fecha.length() > 26){ 
								//Fecha posible: Thu, 25 Sep 2014 00:12:15 +0100
								// 2014-07-23 07:37:31
								 ano = fecha.substring(12, 16);
								
								 mes = fecha;
									mes = mes.replace("Jan", "01");
									mes = mes.replace("Feb", "02");
									mes = mes.replace("Mar", "03");
									mes = mes.replace("Apr", "04");
									mes = mes.replace("May", "05");
									mes = mes.replace("Jun", "06");
									mes = mes.replace("Jul", "07");
									mes = mes.replace("Aug", "08");
									mes = mes.replace("Set", "09");
									mes = mes.replace("Sep", "09");
									mes = mes.replace("Oct", "10");
									mes = mes.replace("Nov", "11");
									mes = mes.replace("Dec", "12");
								
									 mes = mes.substring(8,10);
									 dia = fecha.substring(5, 7);
									 
									 String hora = fecha.substring(17, 22);
									 
									 // Solo se ajusta la hora cuando viene en +0000
									 if(fecha.contains("+0000")){
										 if(Integer.valueOf(fecha.substring(17, 19)) >= 3){
											
											 hora = Integer.toString(Integer.valueOf(fecha.substring(17, 19)) - 3) + fecha.substring(19, 22);
										 }
										 else{
											 hora =  "00" + fecha.substring(19, 22);
										 }
									 }
									 
									 fecha = ano+"-"+mes+"-"+dia+" "+hora+":00";
							 }
							 else if(fecha.length() < 26){
									 // 2014-07-23 07:37:31
									 ano = fecha.substring(12, 16);
									
									 mes = fecha;
										mes = mes.replace("Jan", "01");
										mes = mes.replace("Feb", "02");
										mes = mes.replace("Mar", "03");
										mes = mes.replace("Apr", "04");
										mes = mes.replace("May", "05");
										mes = mes.replace("Jun", "06");
										mes = mes.replace("Jul", "07");
										mes = mes.replace("Aug", "08");
										mes = mes.replace("Set", "09");
										mes = mes.replace("Sep", "09");
										mes = mes.replace("Oct", "10");
										mes = mes.replace("Nov", "11");
										mes = mes.replace("Dec", "12");
									
										 mes = mes.substring(8,10);
										 dia = fecha.substring(5, 7);
										 
										 String hora = fecha.substring(17, 22);
										 
										 fecha = ano+"-"+mes+"-"+dia+" "+hora+":00";
							 }
						 }
					 }
				 
	             // Parse failures are swallowed and leave strDate null. The elapsed-time step
	             // below then throws on it, and its own catch skips that step.
	             SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	             Date strDate = null;
	             
			    try {
			    	strDate = dateFormat.parse(fecha);
			    } catch (Exception e) {
			    }
				 
				 Log.d("mifecha ", "mifecha converti " +strDate);
				 Log.d("mifecha ", "mifecha ahora " +fechactual);
				 
				 //calculamos la diferencia en minutos
				 try{
				 // Hallo tiempo pasado entre fechas
				 long diferencia = (fechactual.getTime() - strDate.getTime())/1000;
				 // Elapsed time is taken in whole seconds, then converted to minutes, hours and
				 // days by integer division. For example, 90 minutes gives horas 1 and dias 0, so
				 // salida becomes "1h" until the day/month assignment below sets the returned
				 // value.
				 long minutos = diferencia/60;
				 long horas = minutos/60;
				 long dias = horas/24;
				 
					// De 0 a 30 días
						if(dias > 0 && dias < 30){
							salida = dias + "d";
						}
						else{
								// Entre 0 y 23 horas
							if(horas > 0 && horas < 24){
								salida = horas+ "h";
							}
							else{
								if(minutos > 0 && minutos < 60){
									salida = minutos + "m";
								}
							}
						}
				 }
				 catch(Exception e){
				 }
				 
				 // The label is built from the day and month fields, for example "23/07". For "T"
				 // or "," dates that no branch converted, it stays "01/01".
				 salida = dia + "/" + mes;
				 
				 Log.d("mifecha ", "mifecha salida " +salida);
				 
				 // For two fixed source-name substrings, the label is rebuilt from the tab-free
				 // original date using characters 0-2 and 3-6, with month names turned into
				 // numbers. For example, "23 Jul 2014..." gives "23/07".
				 if(pNombreFuente.contains("Folha") || pNombreFuente.contains("Valor")){
					 salida = fechaOriginal.substring(0, 2) + "/" + fechaOriginal.substring(3, 6);
					 salida = salida.replace("Jan","01");
					 salida = salida.replace("Feb","02");
					 salida = salida.replace("Mar","03");
					 salida = salida.replace("Apr","04");
					 salida = salida.replace("May","05");
					 salida = salida.replace("Jun","06");
					 salida = salida.replace("Jul","07");
					 salida = salida.replace("Aug","08");
					 salida = salida.replace("Set","09");
					 salida = salida.replace("Sep","09");
					 salida = salida.replace("Oct","10");
					 salida = salida.replace("Nov","11");
					 salida = salida.replace("Dec","12");
				 }
			 }
			 catch(Exception e){
				 salida = "";
			 }
		 }
		 
		 return salida;
}
	 
	 
	 /**
	  * Same conversion as DameFechaV2_br, but without a surrounding try and without removing tabs.
	  * A malformed date therefore throws to the caller, whose per-line catch skips the whole
	  * story.
	  */
	 public String DameFechaV2(String pNombreFuente, String pFecha){
		 Date fechactual;
		 
		 String salida = "";
		 String fecha = pFecha;
		 
		 Log.d("mifecha ", "mifecha viene " +fecha);
		 
		 if(pNombreFuente.length() < 10){
		
				 Calendar calendario = Calendar.getInstance();
				 fechactual = calendario.getTime();
			 
				 String ano = "";
				 String mes = "";
				 String dia = "";
				 
					 if(fecha.contains("T") || fecha.contains(",")){
						 mes = "01";
						 dia = "01"; 
					 }
					 else{
						 ano = fecha.substring(0, 4);
						 mes = fecha.substring(5, 7);
						 dia = fecha.substring(8, 10);
						 fecha = ano+"-"+mes+"-"+dia+" "+fecha.substring(11, 16)+":00";
					 }
					 
					 if(fecha.contains("T")){
						 if(fecha.contains("GMT") == false){
							 if(fecha.contains("Z")){
									 ano = fecha.substring(0, 4);
									 mes = fecha.substring(5, 7);
									 dia = fecha.substring(8, 10);
									 fecha = ano+"-"+mes+"-"+dia+" "+fecha.substring(11, 16)+":00";
							 }
							 else{
									 ano = fecha.substring(0, 4);
									 mes = fecha.substring(5, 7);
									 dia = fecha.substring(8, 10);
									 fecha = ano+"-"+mes+"-"+dia+" "+fecha.substring(11, 16)+":00";
							 }
						 }
					 }
					 
					 if(fecha.contains(",")){
						 if(fecha.contains("GMT")){
							//"Wed, 23 Jul 2014 10:37:31 GMT"
							// 2014-07-23 07:37:31
							 ano = fecha.substring(12, 14);
							 
							 mes = fecha;
							 mes = mes.replace("Jan", "01");
							 mes = mes.replace("Feb", "02");
							 mes = mes.replace("Mar", "03");
							 mes = mes.replace("Apr", "04");
							 mes = mes.replace("May", "05");
							 mes = mes.replace("Jun", "06");
							 mes = mes.replace("Jul", "07");
							 mes = mes.replace("Aug", "08");
							 mes = mes.replace("Set", "09");
							 mes = mes.replace("Sep", "09");
							 mes = mes.replace("Oct", "10");
							 mes = mes.replace("Nov", "11");
							 mes = mes.replace("Dec", "12");
						
							 mes = mes.substring(8,10);
							 dia = fecha.substring(5, 7);
							 
							 String hora = fecha.substring(17, 22);
							 
							 hora = fecha.substring(17, 19);
							 
							 if(Integer.valueOf(fecha.substring(17, 19)) >= 3){
								 hora = Integer.toString(Integer.valueOf(fecha.substring(17, 19)) - 2) + fecha.substring(19, 22);
							 }
							 else{
								 hora =  "00" + fecha.substring(19, 22);
							 }
							 
							 fecha = ano+"-"+mes+"-"+dia+" "+hora+":00";
						 }
						 else{
							 
							 if(fecha.length() > 26){ 
								//Fecha posible: Thu, 25 Sep 2014 00:12:15 +0100
								// 2014-07-23 07:37:31
								 ano = fecha.substring(12, 16);
								
								 mes = fecha;
									mes = mes.replace("Jan", "01");
									mes = mes.replace("Feb", "02");
									mes = mes.replace("Mar", "03");
									mes = mes.replace("Apr", "04");
									mes = mes.replace("May", "05");
									mes = mes.replace("Jun", "06");
									mes = mes.replace("Jul", "07");
									mes = mes.replace("Aug", "08");
									mes = mes.replace("Set", "09");
									mes = mes.replace("Sep", "09");
									mes = mes.replace("Oct", "10");
									mes = mes.replace("Nov", "11");
									mes = mes.replace("Dec", "12");
								
									 mes = mes.substring(8,10);
									 dia = fecha.substring(5, 7);
									 
									 String hora = fecha.substring(17, 22);
									 
									 // Solo se ajusta la hora cuando viene en +0000
									 if(fecha.contains("+0000")){
										 if(Integer.valueOf(fecha.substring(17, 19)) >= 3){
											
											 hora = Integer.toString(Integer.valueOf(fecha.substring(17, 19)) - 3) + fecha.substring(19, 22);
										 }
										 else{
											 hora =  "00" + fecha.substring(19, 22);
										 }
									 }
									 
									 fecha = ano+"-"+mes+"-"+dia+" "+hora+":00";
							 }
							 else if(fecha.length() < 26){
									 // 2014-07-23 07:37:31
									 ano = fecha.substring(12, 16);
									
									 mes = fecha;
										mes = mes.replace("Jan", "01");
										mes = mes.replace("Feb", "02");
										mes = mes.replace("Mar", "03");
										mes = mes.replace("Apr", "04");
										mes = mes.replace("May", "05");
										mes = mes.replace("Jun", "06");
										mes = mes.replace("Jul", "07");
										mes = mes.replace("Aug", "08");
										mes = mes.replace("Set", "09");
										mes = mes.replace("Sep", "09");
										mes = mes.replace("Oct", "10");
										mes = mes.replace("Nov", "11");
										mes = mes.replace("Dec", "12");
									
										 mes = mes.substring(8,10);
										 dia = fecha.substring(5, 7);
										 
										 String hora = fecha.substring(17, 22);
										 
										 fecha = ano+"-"+mes+"-"+dia+" "+hora+":00";
							 }
						 }
					 }
				 
	             // As in DameFechaV2_br, a failed parse leaves strDate null and only the
	             // elapsed-time step is skipped.
	             SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	             Date strDate = null;
	             
			    try {
			    	strDate = dateFormat.parse(fecha);
			    } catch (Exception e) {
			    }
				 
				 Log.d("mifecha ", "mifecha converti " +strDate);
				 Log.d("mifecha ", "mifecha ahora " +fechactual);
				 
				 //calculamos la diferencia en minutos
				 try{
				 // Hallo tiempo pasado entre fechas
				 long diferencia = (fechactual.getTime() - strDate.getTime())/1000;
				 long minutos = diferencia/60;
				 long horas = minutos/60;
				 long dias = horas/24;
				 
					// De 0 a 30 días
						if(dias > 0 && dias < 30){
							salida = dias + "d";
						}
						else{
								// Entre 0 y 23 horas
							if(horas > 0 && horas < 24){
								salida = horas+ "h";
							}
							else{
								if(minutos > 0 && minutos < 60){
									salida = minutos + "m";
								}
							}
						}
				 }
				 catch(Exception e){
				 }
				 
				 // The value returned is the day and month pair, for example "23/07", or "01/01"
				 // when no branch converted the date.
				 salida = dia + "/" + mes;
		 }
		 
		 // Checked outside the name-length gate. For this one fixed source name, the label is the
		 // first five characters of the raw date, so "23/07/2014" gives "23/07"; a date shorter
		 // than five characters throws.
		 if(pNombreFuente.equals("Telam")){
			 salida = pFecha.substring(0, 5);
		 }
		 	
		 Log.d("mifecha ", "mifecha salida " +salida);
		 
		 return salida;
}
	 
	 
}
