/*
 * Shows a full-screen splash, loads the user's news sources and interests from semicolon-separated
 * text files in the app's files directory into parallel arrays, and then opens the lists activity.
 * When the stored last-load stamp and the installed flag allow it, the news are first fetched from
 * the server on a background thread. DameNoticiasServerFull reads the selected source and interest
 * ids from those arrays, so CargoFuentes and CargoIntereses must run before it, and it fills the
 * static K_REG_NOTICIA buffer with one raw line per record. Otherwise the lists activity opens
 * after a fixed one-second delay. CargoFuentesServer is a variant of the source loader that also
 * appends sources taken from lists.K_SERVER_TIRA_FUENTES.
 */
package com.beltatia.trendy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Splash extends Activity {



	/**
	 * Delay in milliseconds before the lists activity opens when no server load is done.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	ViewFlipper mViewFlipper;
	Thread Tcargando;
	
	/**
	 * Source table: these four arrays are parallel, so index i describes one source, a selected
	 * source holds the string S, and nCantFuentes is the number of filled entries, which can be
	 * less than the array length.
	 */
	public int nCantFuentes=0;
	public int[] FUEnId;
	public String[] FUEcNombre;
	public String[] FUEcLatLong;
	public String[] FUEcSeleccionada;
	
	/**
	 * Interest table, parallel like the source arrays and counted by nCantIntereses; a selected
	 * entry holds the string S.
	 */
	public String[] INTcNombre;
	public String[] INTcSeleccionada;
	public int[] INTnId;
	
	int nCantIntereses;
   	/**
   	 * Static buffer of raw news lines from the server, filled from index 0 up to
   	 * nCantRegistrosNoticias; onCreate reallocates it with room for 2999 lines and resets the
   	 * count on every creation.
   	 */
   	public static String[] K_REG_NOTICIA; 
	public static int nCantRegistrosNoticias;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		K_REG_NOTICIA=new String[2999];
		 nCantRegistrosNoticias=0;
		 
		//Removemos el titulo de la ventana
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Removemos la barra de notificaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.splash);

		mViewFlipper =(ViewFlipper)this.findViewById(R.id.view_flipper);
		
		// Both loaders must finish before the server thread starts, since DameNoticiasServerFull
		// reads their arrays and counts.
		CargoFuentes();
		CargoIntereses();
		
		//ACA resolver todo lo de si hay nuevo o no
		boolean installed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installednewporcambio",  false);
		// Runs once per install: the flag is stored first, then noticiaslocal.dat in the app data
		// directory (the parent of the files directory) is overwritten with a single empty line; a
		// write error is ignored and the flag stays set.
		if (!installed)
		{
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("installednewporcambio", true).commit();
			File f = new File(this.getFilesDir().getParent()+"/" , "noticiaslocal.dat");
			 FileWriter Fw;
			try {
				Fw = new FileWriter(f);
				BufferedWriter Bw = new BufferedWriter(Fw);
		    	Bw.write("" + "\r\n");
		    	Bw.close();
		
			} catch (IOException e) {
			}
		}

		//Modifico como se ve
		TextView sectonarioTextView = (TextView) findViewById(R.id.titlesplash);
		Spannable span = new SpannableString(sectonarioTextView.getText());
        // Doubles the size of the whole title text.
        span.setSpan(new RelativeSizeSpan(2f), 0, sectonarioTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sectonarioTextView.setText(span);
        sectonarioTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        
		boolean installedDos = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installed",  false);
        // Stamps are stored as yyyyMMddHHmmss numbers; the default is below the threshold tested
        // below, so with no stored stamp the delayed branch is taken.
        long lUltimaCarga=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("ultimacarga",  20001212020303L);

        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss"); 
        Date today = Calendar.getInstance().getTime();        
        String reportDate = df.format(today);
        Long lAhora = Long.valueOf(reportDate);

        // The stamps are subtracted as plain numbers, not as times, so a difference over 3 does
        // not mean over three seconds: stamps ending in 1259 and 1300 differ by 41. The server
        // load also requires the installed flag.
        if (((lAhora - lUltimaCarga)>3 && lUltimaCarga>20011212020303L  && installedDos==true))
        {//CARGO COMPLETO NOTICIAS DE SERVIDOR
	           final Handler hdl;
	           hdl=new Handler();
	       	   // The network call runs off the UI thread; hdl was created on the UI thread, so the
	       	   // posted runnable starts lists and closes the splash there once the load ends,
	       	   // whether or not it succeeded, because the returned flag is not checked.
	       	   Tcargando= new Thread(new Runnable() {
				
													public void run() {
													
														DameNoticiasServerFull();
															
															
														
														hdl.post(new Runnable() {
															
															public void run() {
																try{
																	Intent intent = new Intent(Splash.this, lists.class);
																	startActivity(intent);
																
																	Splash.this.finish();
																	
																		}catch(Exception ex)
																		{
																		}
															}
														});
													}
		   		
		   		
		   	});//Thread de cargando
		   	Tcargando.start(); //THREAD
        }
        else
        {
		// Shows the first flipper child without animation during the fixed wait.
		mViewFlipper.stopFlipping();
		mViewFlipper.setDisplayedChild(0);     
		new Handler().postDelayed(new Runnable(){
				public void run() {
					/* Cuando el tiempo termina la ejecución de éste hilo se 
					crea un intent para iniciar el activity principal y luego se 
					destruye el splash con el método finish() ya que el recurso 
					no será necesario más */
					Intent intent = new Intent(Splash.this, lists.class);
					Splash.this.startActivity(intent);
					Splash.this.finish();
				};

		}, SPLASH_DISPLAY_LENGTH);
        }
	}
	
	/**
	 * Posts the selected source and interest ids to the news server and stores each response line
	 * in K_REG_NOTICIA, returning true when the whole response was read. Both id lists are
	 * comma-joined in table order, so selected source ids 2 and 7 give fids=2,7. On a connection
	 * timeout, any other request failure or an error while storing a line, the record count is
	 * reset to 0 and false is returned, so callers see either the full set of lines or none.
	 */
	public boolean DameNoticiasServerFull()
	{
		Log.d("perfoserver", "perfoserver arranco carga web:" + System.currentTimeMillis());
		    boolean booleanoserver=false;
            String sfue="";
            int iContador=0;
            for (iContador=0;iContador<nCantFuentes;iContador++)
            {
            	if (FUEcSeleccionada[iContador].equals("S"))
            	{
            		sfue=sfue+FUEnId[iContador]+",";
            	}
            }
            
                
            if (sfue.isEmpty()==false)
            {
            	sfue=sfue.substring(0, sfue.length()-1);
            }
            
            // When exactly 17 sources were loaded, ids 18 and 19 are also requested.
            if (nCantFuentes==17)
            {//SE TIENE QUE ACTUALIZAR UNA BASE NUEVA...
            	sfue=sfue+",18,19";
            }
            
	    String sServidor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias",  "newsserver.example");   
	    String sInt=""; 
	    iContador=0;
	    for (iContador=0;iContador<nCantIntereses;iContador++)
	    {
	    	if (INTcSeleccionada[iContador].equals("S"))
	    	{
	    		sInt=sInt+INTnId[iContador]+",";
	    	}
	    }
	    if (sInt.isEmpty()==false)
	    {
	    	sInt=sInt.substring(0, sInt.length()-1);
	    }
		
		
		new DefaultHttpClient();

		HttpPost httppost = new HttpPost("http://www."+sServidor+"/rssdirect_all_tr.php");
		// Only the connection timeout of 7000 ms is set; no read timeout is set here.
		final HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 7000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		DefaultHttpClient cliente = new DefaultHttpClient(httpParameters);  
		try {
		    // Add your data
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		    // Form fields: t is the token, iid the interest ids and fids the source ids, sent
		    // URL-encoded in the POST body.
		    nameValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));
		    nameValuePairs.add(new BasicNameValuePair("iid",sInt));
		    nameValuePairs.add(new BasicNameValuePair("fids", sfue));
		    
		    
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		    // Execute HTTP Post Request
					HttpResponse responseA = cliente.execute(httppost);

					InputStream is =responseA.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					Log.d("perfoserver", "perfoserver termine carga web:" + System.currentTimeMillis());		
			        booleanoserver=true;
			        String sRegNoticiaCompleto="";
					
					// Each line is one record whose fields are separated by ~; a response longer
					// than the 2999-slot buffer throws on the store, which resets the count and
					// returns false.
					while((sRegNoticiaCompleto= reader.readLine()) != null) {
			            try
			            {						           	
			            	K_REG_NOTICIA[nCantRegistrosNoticias]=sRegNoticiaCompleto;
			        			   K_REG_NOTICIA[nCantRegistrosNoticias].split("~");							                
	
			    	   				               
				                nCantRegistrosNoticias++;		   
			            }
			            catch(final Exception e){ 
			            	Log.d("perfoserver", "perfoserver no cargue");
			            	nCantRegistrosNoticias=0;
			            	booleanoserver=false;
			            	break;
			            }
			        }
			        
			        Log.d("perfoserver", "perfoserver termine K_REG_NOTICIA:" + System.currentTimeMillis());
			        return booleanoserver;
		} catch (ConnectTimeoutException e) {
			nCantRegistrosNoticias=0;
        	booleanoserver=false;
        	Log.d("perfoserver ", "innterrumpi TIMEOUT " + System.currentTimeMillis());
            return booleanoserver;
		} 
			catch (final Exception e) {
					//EN FALSE LA BANDERA YA DEBERIA CARGAR LOCAL
					nCantRegistrosNoticias=0;
		        	booleanoserver=false;
		        	Log.d("perfoserver", "perfoserver no cargue");
		            return booleanoserver;						
		}        
	}	
	
	
	/**
	 * Reads fuentes.txt from the files directory: the first line is a count used to size the
	 * arrays, and each later line is id;name;latlong;selected. A header of 17 reserves two extra
	 * slots, and if exactly 17 records are then read, sources 18 Xataka and 19 Ole are appended as
	 * selected, giving 19. nCantFuentes ends as the number of records stored. Any exception, such
	 * as a missing file, a record with fewer than four fields or more records than the header
	 * count, stops loading silently and leaves the fields as far as they were set.
	 */
	public void CargoFuentes()
	{//CARGO DATOS DE FUENTES
		File f = new File(this.getFilesDir().getParent()+"/files/" , "fuentes.txt");
	     FileReader FRw;
		try {
		FRw = new FileReader(f);
	
		BufferedReader Br = new BufferedReader(FRw);
		String sF,sSeleccionadas="";
		int nF=0;
		nCantFuentes=Integer.valueOf(Br.readLine());
		//SI TENES 17 FUENTES AGREGO XATAKA Y OLE
		if (nCantFuentes==17){nCantFuentes=nCantFuentes+2;}
		
		FUEnId=new int[nCantFuentes];
		FUEcNombre=new String[nCantFuentes];
		FUEcLatLong=new String[nCantFuentes];
		FUEcSeleccionada=new String[nCantFuentes];
		
		// The first record is read outside the loop; a file with only the count line makes split
		// fail here and ends loading.
		sF=Br.readLine();
		String[] splited = sF.split(";"); 
		FUEnId[0]=Integer.valueOf(splited[0]);
		FUEcNombre[0]=splited[1];
		FUEcLatLong[0]=splited[2];
		FUEcSeleccionada[0]=splited[3];
	    if (FUEcSeleccionada[0].equals("S")){sSeleccionadas=FUEnId[0]+",";}
		
		nF=1;
		while (sF!=null){
			sF=Br.readLine();
			if (sF!=null)
			{
			 String[] splited_A = sF.split(";"); 
			 FUEnId[nF]=Integer.valueOf(splited_A[0]);
			
			FUEcNombre[nF]=splited_A[1];
			FUEcLatLong[nF]=splited_A[2];
			
			FUEcSeleccionada[nF]=splited_A[3];
		    if (FUEcSeleccionada[nF].equals("S"))
		      {sSeleccionadas=sSeleccionadas+FUEnId[nF]+",";}
			 nF++;
			}
		}
		  String sfue= sSeleccionadas.isEmpty() ? "" : sSeleccionadas.substring(0, sSeleccionadas.length()-1);
		  nCantFuentes=nF;
		  
		  if (nCantFuentes==17)
		  {//SE TIENE QUE ACTUALIZAR UNA BASE NUEVA...
			  FUEnId[nF]=18;
			  FUEcNombre[nF]=  "Xataka";
			  FUEcLatLong[nF]= "0,0";
			  FUEcSeleccionada[nF]= "S";
			  sSeleccionadas=sSeleccionadas+","+FUEnId[nF]+",";
			  nF++;
			  nCantFuentes++;
			  FUEnId[nF]=19;
			  FUEcNombre[nF]= "Ole";
			  FUEcLatLong[nF]=   "0,0"; 
			  FUEcSeleccionada[nF]= "S";
			  sSeleccionadas=sSeleccionadas+","+FUEnId[nF]+",";
			  nF++;
			  nCantFuentes++;	
			  sfue= sSeleccionadas.substring(0, sSeleccionadas.length()-1);
		  }
		  
		  
		Br.close();
		}catch(Exception ex)
		{}
		
		}
	
	/**
	 * Uses the same file format as CargoFuentes, but sizes the arrays for the file's count plus
	 * the count in the first ~ field of lists.K_SERVER_TIRA_FUENTES, and after the file records
	 * appends each further ~ field as an id;name;latlong;selected source. A count field of 0, or
	 * one that does not parse, adds no room, so any server entries then overflow the arrays. Any
	 * exception in loading sets lists.K_SIN_SERVER to true, and no 17-source extension is applied.
	 */
	public void CargoFuentesServer()
	{//CARGO DATOS DE FUENTES
		File f = new File(this.getFilesDir().getParent()+"/files/" , "fuentes.txt");
	     FileReader FRw;
		try {
		FRw = new FileReader(f);
	
		BufferedReader Br = new BufferedReader(FRw);
		String sF,sSeleccionadas="";
		int nF=0;
		nCantFuentes=Integer.valueOf(Br.readLine());
		//CANTIDAD FUENTES DEL SERVER
		//0 fuentes del server, no voy a cargarlas
		try{
		  String[] splitSerFuen = lists.K_SERVER_TIRA_FUENTES.split("~");
			  if (Integer.valueOf(splitSerFuen[0])>0)
				  { 
			    nCantFuentes =nCantFuentes+  Integer.valueOf(splitSerFuen[0]);
				  }
		}catch (Exception ex)
		{}
		
		FUEnId=new int[nCantFuentes];
		FUEcNombre=new String[nCantFuentes];
		FUEcLatLong=new String[nCantFuentes];
		FUEcSeleccionada=new String[nCantFuentes];
		
		sF=Br.readLine();
		String[] splited = sF.split(";"); 
		FUEnId[0]=Integer.valueOf(splited[0]);
		FUEcNombre[0]=splited[1];
		FUEcLatLong[0]=splited[2];
		FUEcSeleccionada[0]=splited[3];
	    if (FUEcSeleccionada[0].equals("S")){sSeleccionadas=FUEnId[0]+",";}
		
		nF=1;
		while (sF!=null){
			sF=Br.readLine();
			if (sF!=null)
			{
			 String[] splited_A = sF.split(";"); 
			 FUEnId[nF]=Integer.valueOf(splited_A[0]);
			
			FUEcNombre[nF]=splited_A[1];
			FUEcLatLong[nF]=splited_A[2];
			
			FUEcSeleccionada[nF]=splited_A[3];
		    if (FUEcSeleccionada[nF].equals("S"))
		      {sSeleccionadas=sSeleccionadas+FUEnId[nF]+",";}
			 nF++;
			}
		   } 
		  //tira fuentes del server

		  String[] splitSerFuen = lists.K_SERVER_TIRA_FUENTES.split("~");
		   // Index 0 holds the count, so the entries start at 1.
		   int nContaFuente=1;
		  
		   //[0] es cant
		   while ( (nContaFuente < splitSerFuen.length))  
		   { // [0] cant de registros
			    String[] splitFuSe=splitSerFuen[nContaFuente].split(";");						                
			   FUEnId[nF] = Integer.valueOf(splitFuSe[0]);
	            FUEcNombre[nF]=splitFuSe[1];
	            FUEcLatLong[nF]=splitFuSe[2];
	            FUEcSeleccionada[nF] = splitFuSe[3];
    
	            if (FUEcSeleccionada[nF].equals("S")){sSeleccionadas=sSeleccionadas+FUEnId[nF]+",";}
	            nF++;
	            
	            nContaFuente++;
		   }//WHILE                 
		  
		  if (sSeleccionadas.isEmpty()==false) sSeleccionadas.substring(0, sSeleccionadas.length()-1);
		  nCantFuentes=nF;
		  
		Br.close();
		
		
		}catch(Exception ex)
		{//NO ME LEYO BIEN EL GET ENTONCES QUE LOS SERVIDORES DE NOTICIA SEAN FALSE
			lists.K_SIN_SERVER=true;
		}
		
	}	
	
	
	/**
	 * Reads intereses.txt: a count line, then id;name;selected lines. A header of 4 reserves one
	 * extra slot, and when exactly 4 records are read, interest 5 Deportes is appended as
	 * selected. Errors end loading silently, as in CargoFuentes.
	 */
	public void CargoIntereses()
	{
	//CARGO DATOS DE INTERESES
		File f = new File(this.getFilesDir().getParent()+"/files/" , "intereses.txt");
	     FileReader FRw;
		try {
		FRw = new FileReader(f);			 
		   
		BufferedReader Br = new BufferedReader(FRw);
		String sI;
		int nF=0;
		nCantIntereses=Integer.valueOf(Br.readLine());
		if (nCantIntereses==4){nCantIntereses=nCantIntereses+1;}
		INTnId=new int[nCantIntereses];
		INTcNombre=new String[nCantIntereses];
		INTcSeleccionada=new String[nCantIntereses];
		
		sI=Br.readLine();
		String[] splitedINT = sI.split(";"); 
		INTnId[0]=Integer.valueOf(splitedINT[0]);
		INTcNombre[0]=splitedINT[1];
		INTcSeleccionada[0]=splitedINT[2];
		
		nF=1;
		while (sI!=null){
			sI=Br.readLine();
			if (sI!=null)
			{
			 String[] splited_A = sI.split(";"); 
			 INTnId[nF]=Integer.valueOf(splited_A[0]);
			
			 INTcNombre[nF]=splited_A[1];
			 INTcSeleccionada[nF]=splited_A[2];			
			 nF++;
			}
		}
		
		nCantIntereses=nF;
		
		  if (nCantIntereses==4)
		  {//SE TIENE QUE ACTUALIZAR numero 4 intereses!
		       

			  INTnId[nF]=5;
			  INTcNombre[nF]=  "Deportes";
			  INTcSeleccionada[nF]= "S";
			  nF++;
			  nCantIntereses++;
		  }
		  

		
		Br.close();
		}catch(Exception ex)
		{}
		
		}
		
		
}
