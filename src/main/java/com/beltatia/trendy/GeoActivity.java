/*
 * Lets the user pick geographic zones from a list backed by provincias.txt, and keeps two other
 * stored files in step with that choice. onCreate loads fuentes.txt and provincias.txt into
 * parallel arrays indexed by row. On the first load, zones within 30 km of the location saved in
 * preferences are selected automatically, and a dialog reports the result. A tap toggles a zone by
 * id. Deselecting a zone also deselects every source at exactly the same coordinates and drops
 * their stored items from noticiaslocal.dat. After each tap both text files are rewritten from the
 * arrays, so the arrays and the files must describe the same rows.
 */
package com.beltatia.trendy;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * Row i of the PROV arrays describes one zone, and row i of the FUE arrays describes one source.
 * The counts give how many rows are valid. Zone flags are "S" for selected and "N" for not.
 */
public class GeoActivity extends ListActivity {
	public LocationManager mLocationManager;
	/**
	 * After a full load this equals the number of zone rows read, which may differ from the header
	 * count in provincias.txt.
	 */
	public int nCantProvincias=0;
	public int [] PROVnId;
	public String [] PROVcNombre;
	public String [] PROVcLatLong;
	public String [] PROVcSeleccionada;
	public int EstoyEn = 1;
	public int nCantFuentes=0;
	/**
	 * Number of valid rows in the LOCAL arrays. The arrays always have 999 slots, so only the
	 * first nCantLocales slots hold data.
	 */
	public int nCantLocales=0;
	public int [] FUEnId;
	public String [] FUEcNombre;
	public String [] FUEcLatLong;
	public String [] FUEcSeleccionada;
	/**
	 * Each index holds the five "~"-separated fields of one line of noticiaslocal.dat, in file
	 * order. These arrays are filled only by CargoNoticiasLocalSoloArchivoSacando.
	 */
	public String [] LOCAL_TITLE;
	public String [] LOCAL_PUB_DATE;
	public String [] LOCAL_LINK;
	public String [] LOCAL_DESCRIPCION;
	public String [] LOCAL_IMAGEN;
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  {  
	    return super.onKeyDown(keyCode, event);
    }
	
	boolean k_prendi_listener = false;
	/**
	 * Reports whether a "lat,long" string lies within 30000 metres of the stored location,
	 * refreshing cLat and cLong from preferences first. Any exception, such as a missing
	 * coordinate or text that does not parse, turns into false. Example: a zone 25 km away gives a
	 * distance of about 25000, which is under the limit, so the result is true.
	 */
	public boolean EstaCercaDeMi(String latLong) {
		boolean cercana = false;
        try 
        { 
        	// Rereading here picks up a location stored in preferences after onCreate ran.
        	dameMiUbicacion(0);
        	String [] VecCoordProvincia = latLong.split(",");  
        	double laLatProvincia = Double.valueOf(VecCoordProvincia[0]);
        	double laLongProvincia = Double.valueOf(VecCoordProvincia[1]);
        	 Location loc = new Location("");
        	 loc.setLatitude(laLatProvincia);
        	 loc.setLongitude(laLongProvincia);
        	 
        	 
        	 Log.d("latlong prov ",  "latlong " + latLong);
        	 Log.d("latlong yo ",  "latlong " + cLat + "," + cLong);
        	 
        	 Location loc2 = new Location("");
        	 loc2.setLatitude(Double.valueOf(cLat));
        	 loc2.setLongitude(Double.valueOf(cLong));
        	 
        	 
        	// distanceTo returns metres, so the limit is 30 km. A distance of exactly 30000 does
        	// not count as near.
        	if (dameDistancia(loc, loc2 ) <30000)
        		cercana = true;
        	
        }
        catch(Exception ex)
        {
        	
        }
    	return cercana;
    }
    public float dameDistancia(Location l1, Location l2)  
    {
   	 return l1.distanceTo(l2);
    }
    
    
    /**
     * Overwrites provincias.txt with a count line and one "id;name;lat,long;flag" row per zone,
     * the layout CargoProvincias reads back. It writes nCantProvincias rows, so every PROV array
     * must hold at least that many entries. Write errors are ignored.
     */
    public void GuardoProvincias(){
    	File sdCard = null;
    	File directory = null;
    	// The parent of the files directory plus "/files/" names the app's files directory, the
    	// same place CargoProvincias reads from.
    	sdCard = new File(getFilesDir().getParent() + "/files/" );
        directory = new File(sdCard.getAbsolutePath());

    	File file = new File(directory, "provincias.txt");
		try{
			FileWriter fstream = new FileWriter(file);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(nCantProvincias+"\r\n");
    	    for( int i=0; i<nCantProvincias; i++) { 
    	    	out.write(PROVnId[i] + ";" +  PROVcNombre[i] + ";" + PROVcLatLong[i] + ";"+ PROVcSeleccionada[i] + "\r\n");
    	    }
    	    out.close();
		}catch(Exception e){}
    }
    
    
	/**
	 * The saved location is read before the zones are loaded, because the first-load
	 * auto-selection compares against it. Sources are loaded so that a later tap can rewrite
	 * fuentes.txt. The zones must be loaded before setListAdapter, since the adapter is built on
	 * PROVcNombre.
	 */
	public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
    	EstoyEn = 1;
    	dameMiUbicacion(0);
    	CargoFuentes();
    	CargoProvincias();
    	
    	
		setContentView(R.layout.fuentes);
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
		// CargoProvincias leaves PROVcNombre empty if provincias.txt could not be read, and the
		// adapter then has nothing to show.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.row, PROVcNombre) {
			  // One holder field is shared by all calls. Each getView call reassigns it from a new
			  // row or from the recycled row's tag before using it.
			  ViewHolder holder;

			  public View getView(int position, View convertView, ViewGroup parent) {
			    if (convertView == null) {
			      convertView = mInflater.inflate(R.layout.row, null);
			      holder = new ViewHolder();
			      holder.tv = (TextView) convertView.findViewById(R.id.toptext);
			      holder.icon = (ImageView) convertView.findViewById(R.id.cellimage);
			      convertView.setTag(holder);
			    }
			    else {
			      holder = (ViewHolder) convertView.getTag();
			    }
			    
 				
 				int nEsPar =  position % 2;
 				if ( nEsPar == 1){
 					convertView.setBackgroundColor(Color.WHITE);	    			
 				}
 				
 				if ( nEsPar == 0){
 					convertView.setBackgroundColor(Color.WHITE);
 				}
 				
			    // getItem(position) is PROVcNombre[position], because the adapter wraps that array
			    // in list order.
			    holder.tv.setText(getItem(position));
			    
			    ImageView imgView = (ImageView) convertView.findViewById (R.id.cellimage);
			    Log.d("archivo en geo",  "archivo en geo cant " + nCantProvincias);
			    Log.d("archivo en geo",  "archivo en geo actual " + PROVcSeleccionada[position]);
			    // A flag of "N" shows the unchecked icon and any other value shows the checked
			    // icon. A null flag or any other failure falls back to unchecked.
			    try 
			    {
			    	if (PROVcSeleccionada[position].equals("N"))
			    		imgView.setImageResource(R.drawable.uncheck);
			    	else
			    		imgView.setImageResource(R.drawable.check);
			    }catch(Exception ex){
			    	imgView.setImageResource(R.drawable.uncheck);
			    }
			    Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/AvenirLTStd-Medium.otf");
                

			    TextView t = (TextView) convertView.findViewById(R.id.toptext);
			    
			    return convertView;
			  }
		});
		
    }
	
	 /**
	  * The position indexes the PROV arrays directly, because the list shows PROVcNombre in file
	  * order. The toggle updates and saves first. Then only the tapped row's icon is set from the
	  * new flag, without rebuilding the list.
	  */
	 public void onListItemClick(ListView l, View v, int position, long id) {
		    Log.d("archivo ",  "archivo toque");
		    SeleccionaONo(PROVnId[position]);
		    
		    ImageView imgView = (ImageView) v.findViewById (R.id.cellimage);
		    if (PROVcSeleccionada[position].equals("N")){
		    	imgView.setImageResource(R.drawable.uncheck);
		    }
		    else
		    	imgView.setImageResource(R.drawable.check);
	 
	 }
	 /**
	  * Toggles every zone whose id equals i, so duplicate ids all flip. "S" becomes "N" and also
	  * deselects sources at the same coordinates; any other value becomes "S". Both files are
	  * rewritten afterwards, even when no id matched. Example: id 7 at "S" becomes "N", and
	  * SacarFuentes runs with its coordinates.
	  */
	 public void SeleccionaONo( int i){	    	
	    	for ( int j=0; j<nCantProvincias; j++) { 
	    		
	    		if ( PROVnId[j] == i){
	    			
	    			if ( PROVcSeleccionada[j].equals("S") ){
	    				PROVcSeleccionada[j] = "N";
	    				SacarFuentes(PROVcLatLong[j]);
	    			}
	    			else
	    			{
	    				PROVcSeleccionada[j] = "S";
	    			}
	    			
	    			 
	    		}
	    	}
	    	GuardoProvincias();
	    	// SacarFuentes changed FUEcSeleccionada only in memory, so this write is what stores
	    	// those flags.
	    	GuardoFuentes();
	    	
	 }
	 
	 /**
	  * Parses each "lat,long" string and matches sources by exact double equality of both
	  * coordinates. "-34.60,-58.40" and "-34.6,-58.4" parse to the same values and match; any
	  * other difference in value does not. Each matching source is marked "N" and its items are
	  * removed from noticiaslocal.dat. Parsing errors here are not caught and reach the caller.
	  */
	 public void SacarFuentes(String latlong){
			String [] VecCoordProvincia = latlong.split(",");  
			
        	double laLatProvincia = Double.valueOf(VecCoordProvincia[0]);
        	double laLongProvincia = Double.valueOf(VecCoordProvincia[1]);
        	
 	    	for ( int m=0; m<nCantFuentes; m++) { 
				String [] VecCoordFuente2 = FUEcLatLong[m].split(",");  
	        	double laLatFuente = Double.valueOf(VecCoordFuente2[0]);
	        	double laLongFuente = Double.valueOf(VecCoordFuente2[1]);
	        	if ( (laLatProvincia == laLatFuente) && (laLongProvincia == laLongFuente)) {
	        		FUEcSeleccionada[m] = "N";
	        		GuardoNoticiasLocalSaca(FUEcNombre[m]);
	        	}
 	    		
 	    	}
			
		   
	 }
	 /**
	  * Rewrites noticiaslocal.dat without the lines tied to Fuente. It first reloads the file,
	  * filtered, into the LOCAL arrays, then writes nCantLocales lines back, joining the five
	  * fields with "~". Removing <br> tags and line breaks from the description keeps each entry
	  * on one line, so the reader's split stays aligned. Only IOException is caught here.
	  */
	 public void GuardoNoticiasLocalSaca(String Fuente){
		 
		 CargoNoticiasLocalSoloArchivoSacando(Fuente);

	    	File sdCard = null;
		  	File directory = null;
		  	
		  	// Unlike the text files, this file sits in the parent of the files directory, the same
		  	// place the loader reads it from.
		  	sdCard = new File(getFilesDir().getParent() + "/" );
		  	directory = new File(sdCard.getAbsolutePath());

		    	File file = new File(directory, "noticiaslocal.dat");
		        
		        
		        int i=0;
		  		try{
		  			FileWriter fstream = new FileWriter(file);
		  			BufferedWriter out = new BufferedWriter(fstream);
		        	
		        	for ( i=0 ; i<nCantLocales; i++){
		        		Log.d("locales guarda",  "locales guarda " +  LOCAL_PUB_DATE[i]);
		        		out.write( LOCAL_PUB_DATE[i] + "~" + LOCAL_TITLE[i] + "~" + LOCAL_LINK[i] + "~" + LOCAL_IMAGEN[i] + "~"  + LOCAL_DESCRIPCION[i].replace("<br />", "").replace("<br>", "").replace("\n", "") + "\r\n");		
			    	}
			    	
		        	Log.d("locales guarda por saca",  "locales guarda por saca" + nCantLocales);
		        	out.close();
		  		}catch(IOException e){}
		 
	 }
	 /**
	  * Loads noticiaslocal.dat into fresh LOCAL arrays, skipping each line whose first field
	  * contains fuente. Any exception ends the read, whether from a missing file, a line with
	  * fewer than five fields, or a 1000th kept line. Example: three lines where only the second's
	  * first field contains fuente give nCantLocales 2, holding the first and third.
	  */
	 public void CargoNoticiasLocalSoloArchivoSacando(String fuente){
			nCantLocales = 0;
			LOCAL_LINK = new String[999];
			LOCAL_TITLE = new String[999];
			LOCAL_PUB_DATE = new String[999];
			LOCAL_DESCRIPCION = new String[999];
			LOCAL_IMAGEN = new String[999];
			File sdCard = null;
			File directory = null;
			sdCard = new File(getFilesDir().getParent() + "/");
		  	directory = new File(sdCard.getAbsolutePath());

		    	File file = new File(directory, "noticiaslocal.dat");
		    	
		    	int e = 0;
			    try {
			    	
			    	FileReader fr = new FileReader(file);
			    	BufferedReader br = new BufferedReader(fr);
			    	
			    	String linea = br.readLine();
			    	String[] w;
					// A file with no lines makes linea null; the exception lands in the catch and
					// the count stays 0. The limit keeps a trailing empty field, and leaves the rest of
					// the line, load time included, in w[4], so the line is written back whole.
					w = linea.split("~", 5);
					
					
					if (!w[0].contains(fuente)){
			    	
                    	LOCAL_PUB_DATE[e]= w[0];
			    		LOCAL_TITLE[e] = w[1];
				    	LOCAL_LINK[e] = w[2];
				    	LOCAL_IMAGEN[e] = w[3];
				    	LOCAL_DESCRIPCION[e] = w[4];
				    	
				    	Log.d("locales error",  "locales error " + LOCAL_TITLE[e]);
				    	e=e+1;
					}
			    	
			    	// Any non-null value lets the loop start. It then reads until readLine returns
			    	// null at end of file.
			    	linea = " ";
			    	while (linea!=null) { 
			    		linea = br.readLine();
			    		if (linea != null) {
			    			// As for the first line, the limit keeps an empty description and the
			    			// load time in w[4].
							w = linea.split("~", 5);
			    			
			    			if (!w[0].contains(fuente)){
			    		    		    	
				    	    	LOCAL_PUB_DATE[e]= w[0];
					    		LOCAL_TITLE[e] = w[1];
						    	LOCAL_LINK[e] = w[2];
						    	LOCAL_IMAGEN[e] = w[3];
						    	LOCAL_DESCRIPCION[e] = w[4];
						    	
						    	Log.d("locales error",  "locales error " + e + "  " + LOCAL_TITLE[e]);
						    	e=e+1;
			    			}
				    		
			    		}
			    		
			    	}
			    	br.close();
			    	Log.d("locales error",  "locales error cerre archivo");
			    	
			    }
			    catch (Exception ex) {
			    	
			    	Log.d("locales error",  "locales error cerre archivo");

			    }
			    // This runs after the try, so a read that fails partway still counts the rows
			    // stored before the failure.
			    nCantLocales = e;
				
		}
	 /**
	  * Reads a count line, then "id;name;lat,long;flag" rows, into PROV arrays sized by that
	  * count. While the "geoprimera" preference is false, each near zone is set to "S", and
	  * nombre_final keeps the last such name. A missing file, a short row or more rows than the
	  * header count lands in the catch, which empties PROVcNombre so the list shows nothing.
	  */
	 public void CargoProvincias(){
	    	String nombre_final = "";
	    	File sdCard = null;
	    	File directory = null;
	    	sdCard = new File(getFilesDir().getParent() + "/files/" );
	        directory = new File(sdCard.getAbsolutePath());

	    	File file = new File(directory, "provincias.txt");
	    	
		    try {
		    	
		    	FileReader fr = new FileReader(file);
		    	BufferedReader br = new BufferedReader(fr);
		    	 
		    	nCantProvincias = Integer.valueOf(br.readLine());
		    	PROVnId = new int[nCantProvincias];
				PROVcNombre = new String[nCantProvincias];
				PROVcLatLong = new String[nCantProvincias];
				PROVcSeleccionada = new String[nCantProvincias];
				String linea = br.readLine();
		    	String[] w;
		    	
		    	String delims2 = "[;]"; 
				w = linea.split(delims2);
		    	
	             // The first row is handled before the loop. An empty body makes linea null, and
	             // the split throws into the catch.
	             PROVnId[0]= Integer.valueOf(w[0]);
		    	
		    	PROVcNombre[0] = w[1];
		    	
		    	PROVcLatLong[0] = w[2];
		    	
		    	PROVcSeleccionada[0] = w[3];
		    	// Reading the preference on every row gives the same answer for the whole load,
		    	// because "geoprimera" is only set after the loop.
		    	if ( PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("geoprimera",false)== false ) {
			    	// Zones stored with "0,0" are never auto-selected.
			    	if ( ! w[2].equals("0,0"))
		    		{
			    		if (EstaCercaDeMi(w[2]) ){
			    			
			    			nombre_final= PROVcNombre [0];
			    			PROVcSeleccionada[0] = "S";
			    		}
		    		}
		    	}
		    	
		    	Log.d("archivo en geo",  "archivo en geo" + linea);
		    	linea = " ";
		    	int i = 1;
		    	while (linea!=null) { 
		    		linea = br.readLine();
		    		if (linea != null) {
						String delims3 = "[;]"; 
						w = linea.split(delims3);
						
			    		PROVnId[i] = Integer.valueOf(w[0]);
			    		
				    	PROVcNombre[i]= w[1];
				    	PROVcLatLong[i]= w[2];
				    	PROVcSeleccionada[i]= w[3];
				    	if ( PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("geoprimera",false)== false ) {
					    	if ( ! w[2].equals("0,0"))
				    		{
				    			
					    		if (EstaCercaDeMi(w[2]) ){
					    			
					    			nombre_final= PROVcNombre [i];
					    			PROVcSeleccionada[i] = "S";
					    		}
				    		}
					    }
				    	Log.d("archivo ",  "archivo " + linea);
			    		
				    	i = i + 1;
		    		}
		    		
		    	}
		    	// From here on, the loop counter is the authoritative count, and the list shows
		    	// only the rows read.
		    	nCantProvincias = i;
		    	// Only the names are trimmed. The other PROV arrays keep the header length, so
		    	// their extra slots stay unset and loops must stop at nCantProvincias.
		    	PROVcNombre = Arrays.copyOf(PROVcNombre, i);
		    	br.close();
				
				// Which dialog appears depends on whether any zone was auto-selected. Both dialogs
				// are non-cancelable, and their Ok button sets "arrancanomas" to true.
				if ( PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("geoprimera",false)== false ) {
			    	
			    		if ( nombre_final.isEmpty() ) {
			    			
			    			AlertDialog alertDialog;
			    	    	
			    	    	// The Builder constructor that takes a theme exists from API 11
			    	    	// (HONEYCOMB), so older devices get the default theme.
			    	    	if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			    	    		alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();

			    	        }
			    	    	else{
			    	    	 	alertDialog = new AlertDialog.Builder(this).create();
			    	        }
			    	    	
			    	        alertDialog.setTitle("Trendy");
			    	        alertDialog.setCancelable(false);
			    	        alertDialog.setMessage("No hemos podido determinar su zona geográfica. Por favor seleccione la o las zonas de su interés.\n\nLuego de ello solo queda que indique las fuentes de noticias y luego sus intereses, para ello, debe seleccionar la solapa correspondiente");
			    	    	alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			    	    		
			    	            public void onClick(DialogInterface dialog, int which) {
			    	            	PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("arrancanomas", true).commit();
			    	            	return;
			    	            } });  
			    	    	alertDialog.show();
			    		}
			    		else
			    		{
			    			AlertDialog alertDialog;
			    	    	
			    	    	if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			    	    		alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();

			    	        }
			    	    	else{
			    	    	 	alertDialog = new AlertDialog.Builder(this).create();
			    	        }
			    	    	
			    	        alertDialog.setTitle("Trendy");
			    	        alertDialog.setCancelable(false);
			    	        alertDialog.setMessage("Detectamos que está en la Zona de " + nombre_final + ". Esto nos permite ofrecerte los medios de noticias de ese lugar. De todos modos, esta configuración la puede cambiar cuando usted quiera.\n\nAhora solo queda que indique las fuentes de noticias y sus intereses, para ello debe seleccionar la solapa correspondiente");
			    	    	alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			    	    		
			    	            public void onClick(DialogInterface dialog, int which) {
			    	            	PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("arrancanomas", true).commit();
			    	            	return;
			    	            } });  
			    	    	alertDialog.show();
			    		}
					
				}
				
		    	// This is set whether or not a dialog appeared, so auto-selection happens only on
		    	// the first load that reaches this point. A load that fails earlier skips it, and
		    	// the next load tries again.
		    	PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("geoprimera", true).commit();	    	
		    	// Saving stores any auto-selected flags, so they are read back as-is next time.
		    	GuardoProvincias();
					
		    }
		    catch (Exception ex) {
		    	PROVcNombre = new String[0];
		    }
	 }
	 /**
	  * Copies the "cLat" and "cLong" preference strings into the fields. The current values serve
	  * as defaults, so a missing key keeps what was there. n is not used.
	  */
	 public void dameMiUbicacion(int n)  
     {
     	cLat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLat", cLat);      	
     	cLong = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("cLong", cLong);
     }
	 /**
	  * Hold the location as text. EstaCercaDeMi parses them to double. They stay empty until
	  * preferences supply values.
	  */
	 public String cLat = "";
	 public String cLong = "";
	 
	 /**
	  * Loads fuentes.txt, laid out like provincias.txt, into the FUE arrays. After a full read,
	  * nCantFuentes is the number of rows read. If the file cannot be opened, the count keeps its
	  * earlier value and the arrays are not created.
	  */
	 public void CargoFuentes(){
			File sdCard = null;
			File directory = null;
			sdCard = new File(getFilesDir().getParent() + "/files/" );
		  	directory = new File(sdCard.getAbsolutePath());

		    	File file = new File(directory, "fuentes.txt");
		    	
			    try {
			    	
			    	FileReader fr = new FileReader(file);
			    	BufferedReader br = new BufferedReader(fr);
			    	 
			    	nCantFuentes = Integer.valueOf(br.readLine());
			    	FUEnId = new int[nCantFuentes];
					FUEcNombre = new String[nCantFuentes];
					FUEcLatLong = new String[nCantFuentes];
					FUEcSeleccionada = new String[nCantFuentes];
					String linea = br.readLine();
			    	String[] w;
			    	
			    	String delims2 = "[;]"; 
					w = linea.split(delims2);
			    	
		             FUEnId[0]= Integer.valueOf(w[0]);
			    	
			    	FUEcNombre[0] = w[1];
			    	
			    	FUEcLatLong[0] = w[2];
			    	
			    	FUEcSeleccionada[0] = w[3];
			    	linea = " ";
			    	int i = 1;
			    	while (linea!=null) { 
			    		linea = br.readLine();
			    		if (linea != null) {
							String delims3 = "[;]"; 
							w = linea.split(delims3);
							
				    		FUEnId[i] = Integer.valueOf(w[0]);
				    		
					    	FUEcNombre[i]= w[1];
					    	FUEcLatLong[i]= w[2];
					    	FUEcSeleccionada[i]= w[3];
							
					    	i = i + 1;
			    		}
			    		
			    	}
			    	nCantFuentes = i;
			    	br.close();
						
			    }
			    catch (Exception ex) {
			       
			    }
	
		}
    /**
     * Overwrites fuentes.txt in the layout CargoFuentes reads, writing nCantFuentes rows from the
     * FUE arrays. Errors are ignored.
     */
    public void GuardoFuentes(){
    	File sdCard = null;
    	File directory = null;
    	sdCard = new File(getFilesDir().getParent() + "/files/" );
        directory = new File(sdCard.getAbsolutePath());

    	File file = new File(directory, "fuentes.txt");
		try{
			FileWriter fstream = new FileWriter(file);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(nCantFuentes+"\r\n");
    	    for( int i=0; i<nCantFuentes; i++) { 
    	    	out.write(FUEnId[i] + ";" +  FUEcNombre[i] + ";" + FUEcLatLong[i] + ";"+ FUEcSeleccionada[i] + "\r\n");
    	    }
    	    out.close();
		}catch(Exception e){}
    }
    /**
     * Returns the flag of the last zone whose id is i, or "S" when no zone has that id.
     */
    public String ProvinciaSeleccionada(int i){	    	
    	String vReturn = "S";
    	
    	for ( int j=0; j<nCantProvincias; j++) { 
    		
    		if ( PROVnId[j] == i){
    			
    			vReturn = PROVcSeleccionada[j];			 
    		}
    	}
    	return vReturn;
}
    
    
    /**
     * Stored in each row's tag, so a recycled row reuses its text and icon views instead of
     * looking them up again.
     */
    static class ViewHolder {
        public TextView tv;
        public ImageView icon;
    }
}
