/*
 * Shows a checklist of news sources read from fuentes.txt and lets the user toggle which ones are
 * selected, writing each change back to the same file. onCreate reads provincias.txt before
 * fuentes.txt because the source loader keeps a source visible only if its position is "0,0" or it
 * lies within 30 km of a selected province. Visible names are held in FUEcNombreParaMostrar and
 * are mapped back to the full parallel FUE* arrays by name, both when a row's check icon is drawn
 * and when a row is tapped. A tap flips the source's S/N flag by id, saves the whole list and sets
 * shared-preference flags. A location listener can also be registered to keep the latest
 * coordinates as strings.
 */
package com.beltatia.trendy;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FuentesActivity extends ListActivity  {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
		// Defers every key, including Back, to the default handling.
		return super.onKeyDown(keyCode, event);
	}	
	
	
	   public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);	            
	     EstoyEn = 1;      
	        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        // Provinces must be loaded first: CargoFuentes calls EstaCercaDeMisGeos, which reads
	        // the province arrays and finds nothing near while nCantProvincias is still 0.
	        CargoProvincias();
	        CargoFuentes();
	        setContentView(R.layout.fuentes);
			 // The tutorial overlay appears only while "mostretuto1" is false, and the flag is
			 // written straight away, so the overlay is shown on one opening only, whether or not
			 // the user taps it away.
			 if (!PreferenceManager.getDefaultSharedPreferences ( getApplicationContext() ).getBoolean("mostretuto1",false))
			 {
				 final RelativeLayout topLevelLayout = (RelativeLayout) findViewById(R.id.tutorialconfig);
				 final ImageView tuto1 = (ImageView) findViewById(R.id.tuto1config);
			     topLevelLayout.setVisibility(View.VISIBLE);
			     tuto1.setVisibility(View.VISIBLE);
			     tuto1.setOnClickListener(new View.OnClickListener() {
			         @Override
			         public void onClick(View v) {
			     	        tuto1.setVisibility(View.GONE);
				     	    topLevelLayout.setVisibility(View.GONE);
			         }
			     });   
				 PreferenceManager.getDefaultSharedPreferences ( getApplicationContext() ).edit().putBoolean("mostretuto1", true).commit();	 
			 }

	        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        // The adapter is built over the visible-name array, so the list has one row per
	        // visible source.
	        setListAdapter(new ArrayAdapter<String>(this, R.layout.row, FUEcNombreParaMostrar) {
	            public View getView(int position, View convertView, ViewGroup parent) {
	              ViewHolder holder;
	                // Recycled rows keep their ViewHolder in the view tag, so the child views are
	                // looked up only when a row is first inflated.
	                if (convertView == null) {
	                    convertView = mInflater.inflate(R.layout.row, null);

	                // Creates a ViewHolder and store references to the two children views
	              holder = new ViewHolder();
	                    holder.tv = (TextView) convertView.findViewById(R.id.toptext);

	                    holder.icon = (ImageView) convertView.findViewById(R.id.cellimage);
	                    convertView.setTag(holder);

	                } else {

	                    // Get the ViewHolder back to get fast access to the TextView and the ImageView.
	                    holder = (ViewHolder) convertView.getTag();

	                }
	            if (position % 2 == 1) // this will run when the remainder is not zero
	            {  convertView.setBackgroundColor(Color.WHITE);        }
	            if (position % 2 == 0) // this will run when the remainder is zero
	            {
	               convertView.setBackgroundColor(Color.WHITE);
	            }
	                // Bind the data efficiently with the holder.

	                holder.tv.setText(getItem(position));
		                ImageView elImagen = (ImageView) convertView.findViewById(R.id.cellimage);	
		            String elNombre = FUEcNombreParaMostrar[position];
		            // The display name is matched against FUEcNombre to find the source's full
		            // index; the last match wins, and when nothing matches esta stays 0, so the
		            // row shows the first source's state.
		            int i = 0, esta=0;
			        for (i=0;i<nCantFuentes;i++)
			         {
				        if (FUEcNombre[i].equals(elNombre))
				        {
				        	 esta=i;	
				         }          	
			         }	        
					 // Any flag other than "N" draws the checked icon.
					 if (FUEcSeleccionada[esta].equals("N"))
						  {					
						  elImagen.setImageResource(R.drawable.uncheck);
						  }
					 else
						 {
						  elImagen.setImageResource(R.drawable.check);
						 }					 
	          Typeface mTypeFace = Typeface.createFromAsset(getAssets(),"fonts/AvenirLTStd-Medium.otf");  
	       	TextView mCountToppers = (TextView) convertView.findViewById(R.id.toptext);
	             
	                return convertView;
	            }
	        });

	    }

	    static class ViewHolder {
	    	TextView tv;
	    	ImageView icon;

	    }	
	    
	    
	    @Override
	    public void onListItemClick(ListView l, View v, int position, long id) {
	       
	   // A tap is mapped back to the full arrays by name in the same way as in getView, so
	   // nFuenteFinal keeps its earlier value and esta stays 0 when no name matches.
	   Log.d("toque ","toque "+FUEcNombreParaMostrar[position]);
	   int i=0, esta=0;
	   String elNombre = FUEcNombreParaMostrar[position];	
	   
       for (i=0;i<nCantFuentes;i++)
        {
           if (FUEcNombre[i].equals(elNombre))
           {  	           
        	   nFuenteFinal=i;  
        	   esta=i;
           }          	
        }	  		
       boolean permito = true;
       // Only turning a source on is limited: with 24 selected the tap goes through and makes 25,
       // while with 25 selected a further selection is refused and the toast is shown. Turning a
       // source off is always allowed.
       if ((FUEcSeleccionada[esta].equals("N"))&&(CantFuentesSeleccionadas()>24))
       {  permito = false;  }
       if (permito==true)
       {  
    	   Log.d("toque ","toque cambio "+FUEcNombre[esta]+" id en archivo gral="+FUEnId[esta]);
           // The toggle is done by id rather than by index, and SeleccionaONo also rewrites
           // fuentes.txt before the icon is updated below.
           SeleccionaONo(FUEnId[esta]);   	 
           ImageView elImagen = (ImageView) v.findViewById(R.id.cellimage);
           // The flag is read after the toggle, so the icon matches the new state.
           if (FUEcSeleccionada[esta].equals("N"))
           {
            elImagen.setImageResource(R.drawable.uncheck);
            // Both branches set "agregueundiario" whenever "cargueprimera" is true, so adding or
            // removing a source records the same thing.
            if (PreferenceManager.getDefaultSharedPreferences ( getApplicationContext() ).getBoolean("cargueprimera",false))
            {
          	  PreferenceManager.getDefaultSharedPreferences ( getApplicationContext() ).edit().putBoolean("agregueundiario", true).commit();           	  
            }
           }
           else
           {
           elImagen.setImageResource(R.drawable.check);
           if (PreferenceManager.getDefaultSharedPreferences ( getApplicationContext() ).getBoolean("cargueprimera",false))
           {
         	  PreferenceManager.getDefaultSharedPreferences ( getApplicationContext() ).edit().putBoolean("agregueundiario", true).commit();           	  
           }
           }
           // Marks that the selection changed, whatever direction the toggle took.
           PreferenceManager.getDefaultSharedPreferences ( getApplicationContext() ).edit().putString("cambiealgo", "S").commit();
       }
       else
       {
      	Toast.makeText(this,"Se pueden seleccionar como máximo 25 fuentes...", Toast.LENGTH_LONG).show();	   
       }
	   
	   }
	   	   
	    /**
	     * Every entry whose id matches is flipped, and any value other than "S" becomes "S". The
	     * whole list is then saved, including the "N" that CargoFuentes forced on sources not near
	     * a selected province.
	     */
	    public void SeleccionaONo(int IdENArchivo)
	    {
	     int i=0;
	     for (i=0;i<nCantFuentes;i++)
	     {
	      if (FUEnId[i]==IdENArchivo)
	      {
	       if (FUEcSeleccionada[i].equals("S"))
	       { FUEcSeleccionada[i]="N";        }
	       else
	       { FUEcSeleccionada[i]="S";        }
	      }
	     }
	     GuardoFuentes();	     
	    }
	    
	    /**
	     * Counts "S" flags over all loaded sources, hidden ones included, which gives the total
	     * that onListItemClick checks against its limit of 25.
	     */
	    public int CantFuentesSeleccionadas()
	    {
	    	int i=0, cant=0;
		    for (i=0;i<nCantFuentes;i++)
		     {
		      if (FUEcSeleccionada[i].equals("S"))
		      {                  
		    	  cant=cant+1;
		      }
		     }	    	
		    return cant;
	    }
		/**
		 * Reads fuentes.txt, whose first line is the source count followed by one
		 * "id;name;lat,long;S|N" line per source. A source appears in the visible list when its
		 * position is "0,0" or it lies near a selected province; otherwise it is forced to "N" in
		 * memory. Any parse or I/O error is swallowed and leaves the arrays partly filled and the
		 * visible list empty.
		 */
		public void CargoFuentes() {

				nCantFuentesParaMostrar = 0;
			    File file = null;
			    FileReader fr = null;
			    BufferedReader br = null;
				      file  = new File(getFilesDir().getParent()+"/files/","fuentes.txt");
				     try
				     {				    			    	 	
				       fr = new FileReader(file);
				       br = new BufferedReader(fr);
				       // The first line is the row count used to size the arrays.
				       nCantFuentes = Integer.valueOf(br.readLine());
				       
				       // with 17 sources, room is made for the two sources appended at the end
				       
				       if (nCantFuentes==17)
				       { nCantFuentes=nCantFuentes+2;	}
				       
				       // All FUE* arrays are parallel and indexed by row position.
				       // PRE_FUEcNombreParaMostrar gets room for every row, but only its first
				       // nCantFuentesParaMostrar slots are filled.
				       FUEnId = new int[nCantFuentes];
				       FUEcNombre = new String [nCantFuentes];
				       FUEcLatLong = new String [nCantFuentes];
				       FUEcSeleccionada = new String [nCantFuentes];
				       PRE_FUEcNombreParaMostrar = new String [nCantFuentes];
				       String sCadena="";
				       sCadena = br.readLine();
				       String[] items = sCadena.split(";");
				       // The first row is handled outside the loop and, unlike later rows, its
				       // name is not stripped of the two fixed phrases.
				       FUEnId[0]=Integer.valueOf(items[0]);
				       FUEcNombre[0]=items[1];
				       FUEcLatLong[0]=items[2];
				       FUEcSeleccionada[0]=items[3]; 
				       Log.d("archivo ","archivo "+sCadena);
				       
						       if (items[2].equals("0,0"))
						       {
						       PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]=items[1];
						       Log.d("provi agregue ","provi agregue "+PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]);		
						       nCantFuentesParaMostrar=nCantFuentesParaMostrar+1;		
						       }
						       else
						       {
						    	   if (EstaCercaDeMisGeos(items[2]))
						    	   {
								       PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]=items[1];
								       Log.d("provi agregue ","provi agregue "+PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]);		
								       nCantFuentesParaMostrar++;						    		   
						    	   }
						    	   else
						    	   {
						    		   FUEcSeleccionada[0]="N";     
						    	   }
						       }
				       
				       
				       
				       int i=1;
				       while (sCadena!=null)

				       {
				        sCadena = br.readLine();
				        if (sCadena!=null)
				        {
				        String[] items1 = sCadena.split(";");					        
				        FUEnId[i]=Integer.valueOf(items1[0]);
				        FUEcNombre[i]=items1[1];
				        FUEcLatLong[i]=items1[2];
				        FUEcSeleccionada[i]=items1[3]; 
						       // The two phrases are removed from both the stored name and the
						       // visible name, so the by-name lookup in getView and
						       // onListItemClick still finds this row.
						       FUEcNombre[i] = FUEcNombre[i].replace("Moda y Belleza", "");
						       FUEcNombre[i] = FUEcNombre[i].replace("Entre Mujeres", "");
				       
				       if (items1[2].equals("0,0"))
				       {
				       PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]=items1[1];
				       PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar] = PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar].replace("Moda y Belleza", "");
				       PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar] = PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar].replace("Entre Mujeres", "");
				       Log.d("provi agregue ","provi agregue "+PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]);					       
				       nCantFuentesParaMostrar=nCantFuentesParaMostrar+1;	
				       }
				       else
				       {
				    	   if (EstaCercaDeMisGeos(items1[2]))
				    	   {
						       PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]=items1[1];					        
						       PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar] = PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar].replace("Moda y Belleza", "");
						       PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar] = PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar].replace("Entre Mujeres", "");
						       Log.d("provi agregue ","provi agregue "+PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]);		
						       nCantFuentesParaMostrar++;				    		   
				    	   }
				    	   else
				    	   {
				    		   FUEcSeleccionada[i]="N"; 
				    	   }
				       }			  				        
				        i=i+1;
						
				        }
				       }
				       // From here nCantFuentes holds the rows actually read, not the header
				       // value.
				       nCantFuentes=i;	
				       

				       // Worked example: a header of 17 sizes the arrays for 19; after 17 rows i
				       // is 17, so the two fixed sources with ids 18 and 19 go into slots 17 and
				       // 18, are selected and are always visible, and nCantFuentes becomes 19.
				       // Once saved, the header reads 19 and this block is skipped on later loads.
				       if (nCantFuentes==17)
				       {
				        FUEnId[i]=18;
				        FUEcNombre[i]="Xataka";
				        FUEcLatLong[i]="0,0";
				        FUEcSeleccionada[i]="S"; 
				        nCantFuentes++;		
				        PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]="Xataka";
				        nCantFuentesParaMostrar++;	
				        i++;
				        FUEnId[i]=19;
				        FUEcNombre[i]="Ole";
				        FUEcLatLong[i]="0,0";
				        FUEcSeleccionada[i]="S"; 
				        nCantFuentes++;	
				        PRE_FUEcNombreParaMostrar[nCantFuentesParaMostrar]="Ole";
				        nCantFuentesParaMostrar++;	
				       }
				       
				       fr.close();
				       br.close();
				       // The visible names are copied into an array of exact length, because the
				       // adapter makes one row per array element.
				       FUEcNombreParaMostrar = new String [nCantFuentesParaMostrar];
				       int j=0;
				       for (j=0;j<nCantFuentesParaMostrar;j++)
				       { 
				    	FUEcNombreParaMostrar[j] = PRE_FUEcNombreParaMostrar[j];   
				       }
				       
				      }
				      catch(Exception e) {
				    	  // Any failure, including a malformed line, a bad number or more rows
				    	  // than the header allows, ends with an empty list on screen.
				    	  FUEcNombreParaMostrar = new String [0];
				      }				
		}
		
		/**
		 * Returns true when the "lat,long" string lies less than 30000 metres from at least one
		 * selected province. With no provinces loaded or none selected it returns false. A
		 * malformed string throws NumberFormatException, which CargoFuentes catches.
		 */
		public boolean EstaCercaDeMisGeos(String Geos)
		{
			String[] items = Geos.split(",");
			double miLat = Double.valueOf(items[0]);
			double miLong = Double.valueOf(items[1]);
			  Location fuenteLoc = new Location("");                       
			  fuenteLoc.setLatitude(miLat);                       
			  fuenteLoc.setLongitude(miLong);  		
			  // A single Location object is reused for every province, with only its coordinates
			  // reset on each pass.
			  Location provinciaLoc = new Location("");    
			  boolean resul=false;
			  for (int i=0;i<nCantProvincias;i++)
			  {
				  Log.d("provi ","provi "+PROVcNombre[i]+" "+PROVcSeleccionada[i]);		  
				  if (PROVcSeleccionada[i].equals("S"))
				  {
				     String[] itemsProvincia = PROVcLatLong[i].split(",");
					 double ProvmiLat = Double.valueOf(itemsProvincia[0]);
					 double ProvmiLong = Double.valueOf(itemsProvincia[1]);
					                   
					 provinciaLoc.setLatitude(ProvmiLat);                       
					 provinciaLoc.setLongitude(ProvmiLong);  
					 // distanceTo gives metres, so the limit of 30000 is 30 km.
					 float sis_distancia=dameDistancia(fuenteLoc, provinciaLoc);
					 if (sis_distancia<30000)
					 {
						 Log.d("provi ","provi "+PROVcNombre[i]+" esta cerca");		  
						 resul=true;
					 }		  			      
				  }		  
			  }
		   return resul;	
		}
		
		/**
		 * Rewrites fuentes.txt in the format that CargoFuentes reads: the count first, then one
		 * "id;name;lat,long;S|N" line per source, each ended with CRLF. Write errors are ignored.
		 */
		public void GuardoFuentes()
		{
		    File file = null;
		    FileWriter fw = null;
		     BufferedWriter bw = null;
			      file  = new File(getFilesDir().getParent()+"/files/","fuentes.txt");
			     try
			     {
	
			         fw = new FileWriter(file);
			         bw = new BufferedWriter(fw);
	 		    	 // The current nCantFuentes is written, so after the two fixed sources are
	 		    	 // appended the header becomes 19.
	 		    	 bw.write(nCantFuentes + "\r\n");		    	 	   		    	 
			         int i=0;
			         for (i=0;i<nCantFuentes;i++)
			         {
			   		     bw.write(FUEnId[i]+";"+FUEcNombre[i]+";"+FUEcLatLong[i]+";"+FUEcSeleccionada[i]+"\r\n");			         
			         }
			       
			        bw.close(); 
			     }
			      catch(Exception e) {
			     }	    						
		}
		
		/**
		 * Reads provincias.txt, which uses the same count plus "id;name;lat,long;S|N" layout as
		 * fuentes.txt, into the PROV* parallel arrays. If the file cannot be opened,
		 * nCantProvincias stays 0 and only "0,0" sources will be visible.
		 */
		public void CargoProvincias() {

			 File file = null;
			    FileReader fr = null;
			    BufferedReader br = null;
				      file  = new File(getFilesDir().getParent()+"/files/","provincias.txt");
				     try
				     {				    			    	 	
				       fr = new FileReader(file);
				       br = new BufferedReader(fr);
				                nCantProvincias = Integer.valueOf(br.readLine());
				                PROVnId = new int[nCantProvincias];
				                PROVcNombre = new String [nCantProvincias];
				                PROVcLatLong = new String [nCantProvincias];
				                PROVcSeleccionada = new String [nCantProvincias];
				                String sCadena="";
				                sCadena = br.readLine();
				                String[] items = sCadena.split(";");
				                PROVnId[0]=Integer.valueOf(items[0]);
				                PROVcNombre[0]=items[1];
				                PROVcLatLong[0]=items[2];
				                PROVcSeleccionada[0]=items[3]; 
				                Log.d("archivo ","archivo "+sCadena);
				                int i=1;
				             
				                while (sCadena!=null)

				                {
				                 sCadena = br.readLine();
				                 if (sCadena!=null)
				                 {
				                 String[] items1 = sCadena.split(";");					                
						         PROVnId[i]=Integer.valueOf(items1[0]);
						         PROVcNombre[i]=items1[1];
						         PROVcLatLong[i]=items1[2];
						         PROVcSeleccionada[i]=items1[3]; 
				                 Log.d("archivo ","archivo "+sCadena);
				                 
				                i=i+1;
								
				                 }
				                }
				                // Like CargoFuentes, the count is reset to the number of rows
				                // actually read.
				                nCantProvincias=i;
				                fr.close();
				                br.close();
				      
				      }
				      catch(Exception e) {
				      }				
		}      
		
		
		

		   /**
		    * Returns the flag of the last source with this id, or "S" when no source has that id.
		    */
		   public String FuenteSeleccionada(int ID)
		   {
		    int i=0;
		    String resul="S";
		    for (i=0;i<nCantFuentes;i++)
		    {
		     if (FUEnId[i]==ID)
		     {
		      resul=FUEcSeleccionada[i];
		     }
		    }
		    return resul;
		   }	    
		    

			public int[] FUEnId;
			public String[] FUEcNombre;
			public String[] FUEcLatLong;
			public String[] FUEcSeleccionada;
			public String[] PRE_FUEcNombreParaMostrar;
			public String[] FUEcNombreParaMostrar;
			/**
			 * The PROV* arrays are parallel, indexed by row in provincias.txt, and only the
			 * lat/long and S/N columns are read by the near-province test.
			 */
			public String[] PROVcNombre;
			public int[] PROVnId;
			public String[] PROVcLatLong;
			public String[] PROVcSeleccionada;
			

		    /**
		     * Returns the distance between the two locations in metres.
		     */
		    public float dameDistancia (Location miUbicacion, Location online)
		    {
		            float distance = miUbicacion.distanceTo(online);  
		            return distance;                        
		    }			

			int nCantInteresesString;

			public String[] INTSTRINGstring; 
			public int[] INTSTRINGnId;

			public String[] INTcSeleccionada;
			 
			boolean k_prendi_listener = false;
			

			String cNuevosDiarios="";
			String cSacarDiarios="";

			
			public String[] INTcNombre;		
			public int[] INTnId;
			
			/**
			 * Hold the last reported coordinates as strings, and stay empty until the listener
			 * receives a fix.
			 */
			public String cLat=""; 
			public String cLong="";

			
			public int nCantFuentes = 0;
			public int nCantFuentesParaMostrar = 0;
			
			public int EstoyEn=1;
			
			public int nCantProvincias=0;

			
			public String cTituloCargando="";
			
			int nCantYaCargados;
			
			int nFuenteFinal=0;
			
			String[] yaCargados; 
			int nCantIntereses;

			 public LocationManager mLocationManager;  

	  /**
	   * Listeners are registered only once, guarded by k_prendi_listener. GPS updates are
	   * requested even when the provider is off. The nEntro parameter and the allowed-providers string
	   * are not used.
	   */
	  public  void dameMiUbicacion (int nEntro)  
		{    
		    if (k_prendi_listener == false)
		    {

		    if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		    {
		            // A minimum time and distance of 0 ask for every update the provider delivers.
		            mLocationManager.requestLocationUpdates(
		                    LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
		    }
		    
		    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER , 0, 0, mLocationListener);
		    

		    } 
		    // The flag is set after the first call, so later calls register nothing more.
		    k_prendi_listener=true;
		    
		    String allowed_locations = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
	    
		}

		  
		  
		   /**
		    * Each fix overwrites cLat and cLong; the other callbacks do nothing.
		    */
		   private LocationListener mLocationListener = new LocationListener()  
	 			     {    
			       @Override  
			        public void onLocationChanged(Location location)  
			      {  
			             cLat = Double.toString(location.getLatitude());  
			             cLong = Double.toString(location.getLongitude());    
			    } 
			   @Override  
			      public void onProviderDisabled(String provider)  
			           {  
			           }    
			           
			      @Override  
			      public void onProviderEnabled(String provider)  
			      {  
			      }    
			       
			     @Override  
			      public void onStatusChanged(String provider, int status,   
			                     Bundle extras)  
			      {  
			     }  
			    };     	     
}
