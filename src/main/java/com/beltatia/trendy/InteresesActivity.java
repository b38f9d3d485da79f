/*
 * Shows the interests stored in intereses.txt as a checklist and saves each change at once.
 * onCreate loads the file into parallel arrays, sets "cambiosenintereses" to "N" in preferences,
 * and builds the list on the names. A tap flips the interest by id between "N" and a selected
 * flag, then rewrites the file. Once the "cargueprimera" preference is true, a tap also clears the
 * stored interest filter, records whether an interest was added, and scrolls lists.HSView back to
 * its start.
 */
package com.beltatia.trendy;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import java.util.Arrays;

/**
 * Row i of INTnId, INTcNombre and INTcSeleccionada describes one interest, and nCantIntereses
 * counts the valid rows. A flag of "N" means off. "S" and "+" both mean on, and a tap here always
 * sets "+".
 */
public class InteresesActivity extends ListActivity {
	public String[] FUEcLatLong;
	public String[] FUEcNombre;
	public String[] FUEcSeleccionada;
	public int[] FUEnId;
	int nCantIntereses;
	public int EstoyEn = 1;
	public int[] INTnId;
	public int[] INTSTRINGnId;
	
	public String[] INTSTRINGstring;

	public String[] INTcNombre;
	public String[] INTcSeleccionada;
	int nCantInteresesString;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}
	int nInteresFinal =0;
	public String cTituloCargando="";
	String[] yaCargados;
    int nCantYaCargados=0;
    public int nCantFuentes = 0;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EstoyEn = 1;
		CargoIntereses();
		
		setContentView(R.layout.intereses);
		
		LayoutInflater mInflater = (LayoutInflater) getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
		
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("cambiosenintereses", "N").commit();
		// The adapter wraps INTcNombre, so list positions index the INT arrays directly.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.row, INTcNombre) {
			  InteresesActivity.ViewHolder holder;

			  // Reuses a recycled row's ViewHolder from its tag, or inflates a new row and stores
			  // one. Then it sets the name, and picks the icon from the flag at the same position.
			  public View getView(int position, View convertView, ViewGroup parent) {
			    if (convertView == null) {
			      convertView = mInflater.inflate(R.layout.row, null);
			      holder = new InteresesActivity.ViewHolder();
			      holder.tv = (TextView) convertView.findViewById(R.id.toptext);
			      holder.icon = (ImageView) convertView.findViewById(R.id.cellimage);
			      convertView.setTag(holder);
			    }
			    else {
			      holder = (InteresesActivity.ViewHolder) convertView.getTag();
			    }
			    
 				
 				int nEsPar =  position % 2;
 				if ( nEsPar == 1){
 					convertView.setBackgroundColor(Color.WHITE);	    			
 				}
 				
 				if ( nEsPar == 0){
 					convertView.setBackgroundColor(Color.WHITE);
 				}
 				
			    holder.tv.setText(getItem(position));
			    
			    ImageView imgView = (ImageView) convertView.findViewById (R.id.cellimage);
			    
			    // A failed load leaves INTcNombre empty, and the list shows only the rows read, so
			    // each row shown has its flag.
			    if (INTcSeleccionada[position].equals("N"))
			    	imgView.setImageResource(R.drawable.uncheck);
			    else
			    	imgView.setImageResource(R.drawable.check);
			    
			    Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/AvenirLTStd-Medium.otf");
                

			    TextView t = (TextView) convertView.findViewById(R.id.toptext);
			    
			    return convertView;
			  }
		});
    }
	/**
	 * Reads a count line, then "id;name;flag" rows. The row count read replaces the header count,
	 * and a header that is too small aborts the load, leaving the list empty.
	 */
	public void CargoIntereses(){
		File sdCard = null;
		File directory = null;
		sdCard = new File(getFilesDir().getParent() + "/files/" );
        directory = new File(sdCard.getAbsolutePath());
        
			File file = new File(directory, "intereses.txt");
        	
			try {
		    	
		    	FileReader fr = new FileReader(file);
		    	BufferedReader br = new BufferedReader(fr);
		    	 
		    	nCantIntereses = Integer.valueOf(br.readLine());
		    	INTnId = new int[nCantIntereses];
				INTcNombre = new String[nCantIntereses];
				INTcSeleccionada = new String[nCantIntereses];
				
				String linea = br.readLine();
		    	String[] w;
		    	
		    	String delims2 = "[;]"; 
				w = linea.split(delims2);
		    	
	             // The first row is parsed before the loop. An empty body makes linea null, and
	             // the split throws into the catch.
	             INTnId[0]= Integer.valueOf(w[0]);
		    	
	             INTcNombre[0] = w[1];
		    	
	             INTcSeleccionada[0] = w[2];
		    	
		    	linea = " ";
		    	int i = 1;
		    	while (linea!=null) { 
		    		linea = br.readLine();
		    		if (linea != null) {
						String delims3 = "[;]"; 
						w = linea.split(delims3);
						
			    		INTnId[i] = Integer.valueOf(w[0]);
			    		
				    	INTcNombre[i]= w[1];
				    	INTcSeleccionada[i]= w[2];
						
				    	i = i + 1;
		    		}
		    		
		    	}
		    	nCantIntereses = i;
		    	INTcNombre = Arrays.copyOf(INTcNombre, i);
		    	br.close();

			}
			catch(Exception ex) {
		    	INTcNombre = new String[0];
		    }
		
	}
	
	/**
	 * Toggles by the id at the tapped position, then sets only that row's icon from the new flag.
	 * Once "cargueprimera" is true, both filter strings are cleared. "agregueuninteres" is set to
	 * false after unchecking and true after checking.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
	    Log.d("archivo ",  "archivo toque");
	    SeleccionaONo(INTnId[position]);
	    
	    // Keeps the position of the last tapped row.
	    nInteresFinal = position;
 		
 		ImageView imgView = (ImageView) v.findViewById (R.id.cellimage);
	    if (INTcSeleccionada[position].equals("N")) {
	    	imgView.setImageResource(R.drawable.uncheck);
	    	if ( PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("cargueprimera", false)==true  ) {
	    	   PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointeres", "").commit();
			   PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointerestexto", "").commit();
			   PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("agregueuninteres", false).commit();	    	   	    	
			   lists.HSView.scrollTo(0,0);
	    	}
	    }
	    else{
	    	imgView.setImageResource(R.drawable.check);
	    	if ( PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("cargueprimera", false)==true ) {
			    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointeres", "").commit();
			    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("filtrointerestexto", "").commit(); 
			    lists.HSView.scrollTo(0,0);
			    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("agregueuninteres", true).commit();
	    	}
	    }
	 
	}
	
	
	/**
	 * Flips every interest whose id is i: "S" or "+" become "N", and anything else becomes "+".
	 * Example: id 4 at "S" becomes "N", and a second tap gives "+", not "S". The file is rewritten
	 * after the loop, even when nothing matched.
	 */
	public void SeleccionaONo( int i){	    	
    	for ( int j=0; j<nCantIntereses; j++) { 
    		
    		if ( INTnId[j] == i){
    			
    			if ( (INTcSeleccionada[j].equals("S")) || (INTcSeleccionada[j].equals("+")) ){
    				INTcSeleccionada[j] = "N";
    				
    			}
    			else
    			{
    				INTcSeleccionada[j] = "+";
    			}
    			
    			 
    		}
    	}
    	GuardoIntereses();
	 }

    /**
     * Overwrites intereses.txt with a count line and "id;name;flag" rows, the layout
     * CargoIntereses reads back. Each row is also logged, and write errors are ignored.
     */
    public void GuardoIntereses(){
    	File sdCard = null;
    	File directory = null;
    	sdCard = new File(getFilesDir().getParent() + "/files/" );
        directory = new File(sdCard.getAbsolutePath());

    	File file = new File(directory, "intereses.txt");
		try{
			FileWriter fstream = new FileWriter(file);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(nCantIntereses + "\r\n");
    	    for( int i=0; i<nCantIntereses; i++) { 
    	    	Log.d("interes ",  "interes " + INTnId[i] + ";" +  INTcNombre[i] + ";" + INTcSeleccionada[i] + "\r\n");
    	    	out.write(INTnId[i] + ";" +  INTcNombre[i] + ";" + INTcSeleccionada[i] + "\r\n");
    	    }
    	    out.close();
		}catch(Exception e){}
    }
    
    
    /**
     * Returns the flag of the last interest whose id is i, with "+" returned as it is, or "S" when
     * no interest has that id.
     */
    public String InteresSeleccionada(int i){	    	
    	String vReturn = "S";
    	
    	for ( int j=0; j<nCantIntereses; j++) { 
    		
    		if ( INTnId[j] == i){
    			
    			vReturn = INTcSeleccionada[j];			 
    		}
    	}
    	return vReturn;
}
    
    
    /**
     * Cached in each row's tag, so getView finds a recycled row's views without looking them up
     * again.
     */
    static class ViewHolder {
        public TextView tv;
        public ImageView icon;
    }
    
}
