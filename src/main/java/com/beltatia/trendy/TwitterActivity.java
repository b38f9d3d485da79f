/*
 * Lets a signed-in Twitter user keep a list of Twitter accounts, each tagged with an interest
 * group, and stores that list in twitter.txt as "id;name;interest" lines. Interest groups are read
 * from intereses.txt, and only those flagged "S" or "+" are offered in the pickers. onCreate reads
 * the saved login from shared preferences; if there is none, a dialog starts the OAuth flow
 * through WebViewTwitterActivity, and onActivityResult turns the returned verifier into an access
 * token that saveTwitterInfo stores. CargoTwitters, CargoIntereses and GuardoTwitters fill and
 * write parallel arrays held in fields, and the list adapter and its listeners share those arrays.
 * Each edit reloads from the file, rebuilds the arrays, saves them, and switches the tab host away
 * and back so the screen is rebuilt.
 */
package com.beltatia.trendy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import twitter4j.PagableResponseList;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterActivity extends ListActivity {

	/**
	 * Caches the four views of one row so getView calls findViewById only when it inflates a row;
	 * the holder is kept as the row view's tag.
	 */
	static class ViewHolder {
		TextView tv;
		ImageView icon;
		TextView interes;
		ImageView deletetwitter;		
		
	}
	
	/**
	 * nCantIntereses is the number of interest lines actually read. SnCantIntereses counts the
	 * lines whose flag is "S" or "+", and it sizes the SINT arrays.
	 */
	public int nCantIntereses = 0;
	public int SnCantIntereses = 0;
	/**
	 * INT arrays run in parallel: index i holds the id, name and selection flag of line i of
	 * intereses.txt.
	 */
	public String[] INTcNombre; 
	public String[] INTcSeleccionada; 
	public int[] INTnId; 
	/**
	 * SINT arrays hold only the selected interests, in file order; the picker dialogs store
	 * SINTnId[which] as an account's interest.
	 */
	public String[] SINTcNombre; 
	public String[] SINTcSeleccionada; 
	public int[] SINTnId; 
	/**
	 * Raw buffer filled by CargoTwitters. The add and remove paths copy from it into the TWIT
	 * arrays, so it must be reloaded before such an edit.
	 */
	public String[] PRE_TWITcNombre; 
	public int[] PRE_TWITnId; 
	public int[] PRE_TWITnInteres; 	
	int PRE_nCantTwitters;	
	/**
	 * TWIT arrays are what GuardoTwitters writes. nCantTwitters is the number of real entries in
	 * them; it can be 0 while the arrays hold the one placeholder row.
	 */
	public String[] TWITcNombre; 
	public int[] TWITnId; 
	public int[] TWITnInteres; 
	int nCantTwitters;
	public int EstoyEn = 1;
	int nInteresFinal=0;  
	public String cTituloCargando ="";
	int nCantYaCargados = 0;
	String [ ] yaCargados;
	/**
	 * Screen name and numeric id of the signed-in account, read from preferences or set during
	 * login; the add button fetches the friends of userID.
	 */
	long userID ;
	User user;
	String username;
	TextView add;
	EditText cuenta;
	/**
	 * Tutorial overlay shown once after the first successful login; it lives in the tab host, not
	 * in this activity's layout.
	 */
	RelativeLayout topLevelLayout; 
	ImageView tuto1;
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
        return super.onKeyDown(keyCode, event);
    }
	
	
    /**
     * Loads settings and login state, then the interests and accounts, and only then builds the
     * adapter, because the adapter is given TWITcNombre as its data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    	TwitterActivity.super.onCreate(savedInstanceState);
		TwitterActivity.this.setContentView(R.layout.twitter);
		cuenta = (EditText)findViewById(R.id.cuenta);
		add = (TextView) findViewById(R.id.agregar);
		// These views are looked up through the static Configura.tabHost, so that tab host must
		// already be set when this activity is created.
		topLevelLayout = (RelativeLayout) Configura.tabHost.findViewById(R.id.tutorialconfigtwitter);
		tuto1 = (ImageView) Configura.tabHost.findViewById(R.id.tuto5config);

		// Inicializacion de los valores de configuracion de Twitter
        initTwitterConfigs();
		
		// permitAll lifts the StrictMode thread checks, so the twitter4j network calls made inside
		// click listeners can run on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
		
		StrictMode.setThreadPolicy(policy);
		
		//Verificar si ya se ha autentificado de Twitter
		mSharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // The login flag is written as true only by saveTwitterInfo, after an access token has
        // been obtained.
        if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
        	// user already logged into twitter
        	
        		//buscar screen name del usuario
        		
        		username = mSharedPreferences.getString(PREF_USER_NAME, "");
        		// Falls back to 0 when no id has been stored.
        		userID = mSharedPreferences.getLong("idTwitter", 0);
        		add.setText("@" + username + " Following");
        	
        } else {
        	// user is not logged in =- mostar cuadro de no login
    		
        		 AlertDialog dialog = null;
        		 // The themed builder constructor needs API level 11 (HONEYCOMB); older devices
        		 // get the default dialog theme.
        		 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
  				   dialog = new AlertDialog.Builder(TwitterActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
  				 }else{
  					dialog = new AlertDialog.Builder(TwitterActivity.this).create();
  				 }	
			    dialog.setTitle("Trendy");
			    dialog.setCancelable(false);
			    dialog.setMessage("Para poder configurar las cuentas de Twitter necesitamos que te autentiques con tus credenciales.\n\nEsta solicitud es por única vez");
			    dialog.setButton("Ok, ir al login", new DialogInterface.OnClickListener() {
			    	@Override
					public void onClick(DialogInterface dialog, int which) {
			    			// If the activity was opened by the callback URI, the verifier is
			    			// taken from that URI's query parameter and exchanged for a token.
			    			// loginToTwitter is called afterwards in both cases; it does nothing
			    			// once the login flag has been saved.
			    			Uri uri = getIntent().getData();
			    			if (uri != null && uri.toString().startsWith(callbackUrl)) {
        							String verifier = uri.getQueryParameter(oAuthVerifier);
      
        							try {
        								// Get the access token
        								AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
      
        								// Saving User preference
        								
        								userID = accessToken.getUserId();	
        								user = twitter.showUser(userID);
        								username = user.getScreenName();
        								twitter.getFriendsIDs(userID);

        								saveTwitterInfo(accessToken);
        								
        								// Reads the name and id back from preferences so the
        								// header shows exactly what saveTwitterInfo stored.
        								username = mSharedPreferences.getString(PREF_USER_NAME, "");	
        								userID = mSharedPreferences.getLong("idTwitter", 0);
        								add.setText("@" + username + " Following");
        								
        								// Switching to tab 0 and back to tab 1 makes the tab host
        								// show this tab again, which rebuilds its content with the
        								// new data. The same pair of calls appears after every
        								// change below.
        								Configura.tabHost.setCurrentTab(0);
        								Configura.tabHost.setCurrentTab(1);

        							} catch (Exception e) {
        								Log.e("Failed to login Twitter!!", e.getMessage());
        							}

      				}
			    		
			    		loginToTwitter();
					}
			    });
			    // Declining returns to tab 0 without touching the login flag.
			    dialog.setButton2("En otro momento", new DialogInterface.OnClickListener() {
			    	@Override
				    	public void onClick(DialogInterface dialog, int which) {
				    	Configura.tabHost.setCurrentTab(0);
				    		}
				    });
			    dialog.show();

        	}

        EstoyEn = 1;      
        // Interests load first so DameNombreInteres can resolve names in getView. CargoTwitters
        // must set TWITcNombre before the adapter below captures it; later reassignments of the
        // field do not reach the adapter, which is why edits switch tabs to rebuild the view.
        CargoIntereses();
        CargoTwitters();	
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Sets the "cambiosentwitter" preference to "N" whenever this screen is built; the edits
        // in this class set "agregueundiario" instead.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString("cambiosentwitter", "N").commit();
          setListAdapter(new ArrayAdapter<String>(this, R.layout.row, TWITcNombre) {

             // Reuses the row view passed in when there is one, and inflates and wires a new one
             // otherwise; the text and interest label are set on both paths.
             public View getView(final int position, View convertView, ViewGroup parent) {

                 final ViewHolder holder;
   
                 if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.row, null);
                    holder = new ViewHolder();

                    holder.tv = (TextView) convertView.findViewById(R.id.toptext);
                    holder.icon = (ImageView) convertView.findViewById(R.id.cellimage);
                    holder.interes = (TextView) convertView.findViewById(R.id.seleinteres);
                    holder.deletetwitter = (ImageView) convertView.findViewById(R.id.deletetwitter);
                    
                    	// Row setup and listeners run only when a new row view is inflated; the
                    	// interest label is set on every bind below, and the interest listener
                    	// asks the list for the row's current position.
                    	holder.interes.setVisibility(View.VISIBLE);                    	
                    	holder.deletetwitter.setVisibility(View.VISIBLE);                    	
                    	
                    
                        holder.icon.setVisibility(View.GONE);
                        // When the list holds only the placeholder row, its interest and delete
                        // controls are hidden so the user cannot tag or remove it.
                        if (TWITcNombre[0].equals("Agregue una cuenta...")) {
                        	holder.interes.setVisibility(View.GONE);
                        	holder.deletetwitter.setVisibility(View.GONE);
                        }
                    
                    holder.interes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                    		// Reloads the interests so the picker offers the groups currently
                    		// flagged in intereses.txt.
                    		CargoIntereses();	
                       				
                        			AlertDialog dialog;

                        		    
                        		           final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TwitterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        		           alertDialogBuilder.setTitle("Seleccione el grupo de interes");
                        		           
                        		           alertDialogBuilder.setItems(SINTcNombre, new DialogInterface.OnClickListener() {

                        		                   @Override
                        		                   public void onClick(DialogInterface dialog, int which) {
                        		                           holder.interes.setText(SINTcNombre[which]);
                        		                           holder.interes.setBackgroundResource(R.drawable.borderbotonfullalto);
                        		                           // Asks the list for the row's current position
                        		                           // rather than using the position captured when the
                        		                           // row was inflated, since the same row view may now
                        		                           // show another entry.
                        		                           TWITnInteres[getListView().getPositionForView(holder.interes)] = SINTnId[which];
                        		                         // Writes the whole TWIT arrays to twitter.txt right
                        		                         // after the change.
                        		                         GuardoTwitters();
                        		                   }
                        		           });

                        		           // Diálogo en pantalla
                        		           dialog = alertDialogBuilder.create();
                        		           dialog.show();
                        
                        }
                    });
                    
                    
                    holder.deletetwitter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                    		// Reloads from the file so the PRE_ arrays and nCantTwitters match the
                    		// saved list; the row to delete is chosen by its displayed text.
                    		// Example: with "@a", "@b", "@c" saved, deleting "@b" builds arrays of
                    		// length 2 holding "@a" and "@c", and sets the count to 2.
                    		CargoTwitters();
                    		String cBorrar = holder.tv.getText().toString();
                    		                  						
                    		// New arrays are one shorter than the count. The name to delete must
                    		// occur in the loaded list: if it is absent the copy overruns by one, and
                    		// if it occurs twice both go and the count is the rows kept.
                    		TWITnId = new int[nCantTwitters-1];  
                    		TWITcNombre = new String[nCantTwitters-1];  
                    		TWITnInteres = new int[nCantTwitters-1];  
                    		int nPosition = 0;
                    		for (int i = 0; i < nCantTwitters; i++) {
                    			if (!PRE_TWITcNombre[i].equals(cBorrar)){
                    				TWITnId[nPosition] = PRE_TWITnId[i];
                    				TWITcNombre[nPosition] = PRE_TWITcNombre[i];
                    				TWITnInteres[nPosition] = PRE_TWITnInteres[i];
                    				nPosition = nPosition+1;                        		
                        			}
                        		}
                    	
                    		nCantTwitters = nPosition;

                         GuardoTwitters();
                         
                         // Raised after any add or remove made on this screen.
                         PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
     					.edit().putBoolean("agregueundiario", true).commit();
                         
                         Configura.tabHost.setCurrentTab(0);
                         Configura.tabHost.setCurrentTab(1);
                    	
                    }
                    });

                   // Stores the holder so a recycled row skips inflation and wiring.
                   convertView.setTag(holder);
         } else {
             // view already defined, retrieve view holder
             holder = (ViewHolder) convertView.getTag();
         }

        	// Both parities get white, so all rows share one background.
        	final int nEsPar = position % 2;
             if (nEsPar == 1) {
                     convertView.setBackgroundColor(Color.WHITE);
             }

             if (nEsPar == 0) {
                     convertView.setBackgroundColor(Color.WHITE);
             }
                     // The text comes from the array the adapter was built with, while the
                     // interest is read from the current TWITnInteres field. An id above 0 shows
                     // the group name; 0 or less shows the grey "Interés" prompt.
                     holder.tv.setText(getItem(position));
                    	if (TWITnInteres[position] > 0){
                    		holder.interes.setText(DameNombreInteres(TWITnInteres[position]));
                    		holder.interes.setBackgroundResource(R.drawable.borderbotonfullalto); 
                        } else {
                        	holder.interes.setText("Interés");
                        	holder.interes.setBackgroundColor(0xFFE0E0E0);
                        }
             
                     
                     // This listener, and the one on add, are set again on every getView call, so
                     // the last call wins. The captured holder belongs to the row bound most
                     // recently, and the search path's interest dialog updates that row's label.
                     cuenta.setOnEditorActionListener(new OnEditorActionListener() {
                             @Override
                             public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                             	boolean handled = false;
                                     // Only the Done action triggers a search. handled stays
                                     // false, so the event still gets its default handling.
                                     if (actionId == EditorInfo.IME_ACTION_DONE) {
                                     	String cCuenta = cuenta.getText().toString();
                                     
                                     	// Adds "@" when it is missing, and the search strips every
                                     	// "@" again. Example: "abc" becomes "@abc", and the search
                                     	// term is "abc".
                                     	if (!cCuenta.contains("@")) {
                                     	cCuenta = "@" + cCuenta;}
                                     	
                                     	// Builds its own client from the stored access token and
                                     	// secret instead of using the static twitter field set
                                     	// during login.
                                     	ConfigurationBuilder cb = new ConfigurationBuilder();
                         				cb.setOAuthConsumerKey(consumerKey);
                         				cb.setOAuthConsumerSecret(consumerSecret);
                         				
                                     	// Access Token
                         				mSharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                         				
                         				String access_token = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
                         				// Access Token Secret
                         				String access_token_secret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");
                         				
                         				AccessToken accessToken = new AccessToken(access_token, access_token_secret);
                         				Twitter twitter = new TwitterFactory(cb.build()).getInstance(accessToken);
                                     	
                                     ResponseList<User> searchUsers;
									try {
										searchUsers = twitter.searchUsers(cCuenta.replace("@", ""), 1);
	                                     
	                                     // Arrays are sized to the result count, and na fills one
	                                     // slot per result in order, so cUsuarios[which] matches
	                                     // the row picked in the dialog.
	                                     final String [] cUsuarios = new String[searchUsers.size()];
	                                     String [] cNombres = new String[searchUsers.size()];
	                                     String [] cSiguiendoCuenta = new String[searchUsers.size()];
	                                     Integer [] nIconos = new Integer[searchUsers.size()];
	                                     
	                                     
	                                     	int na = 0;
	                                     	
	                                     	for (User user : searchUsers) {
	                 						cUsuarios[na] = user.getScreenName() ;
	                 						cNombres[na] = user.getName() ;
	                 						String cCantSeguidores = Integer.toString(user.getFollowersCount());
	                 						// Integer division shortens large counts, and the M
	                 						// check runs after the K check and overwrites it.
	                 						// Example: 2,500 shows "2K", 3,400,000 shows "3M", and
	                 						// exactly 1000 stays "1000".
	                 						if (user.getFollowersCount() > 1000) {cCantSeguidores =Integer.toString(user.getFollowersCount()/1000) +"K" ;}
	                 						if (user.getFollowersCount() > 1000000) {cCantSeguidores =Integer.toString(user.getFollowersCount()/1000000) +"M" ;}
	                 						// The label is HTML with the screen name in bold;
	                 						// verified accounts get a check mark after the name.
	                 						cSiguiendoCuenta[na] = "<b>@" + (user.getScreenName()) + "</b><br>" + (user.getName()) +" (<b>" + cCantSeguidores + "</b> seguidores)";
	                 						if (user.isVerified()) {
	                 							cSiguiendoCuenta[na] = "<b>@" + (user.getScreenName()) + " \u2705</b><br>" + (user.getName()) +" (<b>" + cCantSeguidores + "</b> seguidores)" ;	                 							
	                 							}
	                 						nIconos[na] = R.drawable.twitter;
	                 						na =na+1;                 								
	                                     			}
	                   
	                                     // Labels and icons are passed as parallel arrays of the
	                                     // same length.
	                                     final ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(TwitterActivity.this, cSiguiendoCuenta, nIconos);
	                                     AlertDialog dialog;
	     	                 		    
		     	                 		 final AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(TwitterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		                 		           alertDialogBuilder2.setTitle("Seleccione la cuenta");
		                 		           
		                 		          alertDialogBuilder2.setAdapter(adapter, new DialogInterface.OnClickListener(){
		                 		        	   public void onClick(DialogInterface dialog, int which) {		                 		        		   		
		                 		        		   		// Reloads from the file, then appends the chosen
		                 		        		   		// account at slot nCantTwitters of the PRE_ arrays
		                 		        		   		// with id count+1. Its interest is that slot's
		                 		        		   		// freshly zeroed value. Example: with 2 saved
		                 		        		   		// accounts the new one goes to slot 2 with id 3, and
		                 		        		   		// the count becomes 3.
		                 		        		   		CargoTwitters();
				                        		   		String cCuenta = cUsuarios[which] ;
				                        		   		if (!cCuenta.contains("@")) {
				                        		   		cCuenta = "@" + cCuenta;}
				                        		      	PRE_TWITnId[nCantTwitters] = nCantTwitters + 1;
				                        		      	PRE_TWITcNombre[nCantTwitters] = cCuenta;
				                        		         	nCantTwitters = nCantTwitters + 1;
				                        		           	// Rebuilds the TWIT arrays at the new length from
				                        		           	// the PRE_ arrays, which replaces any placeholder
				                        		           	// row.
				                        		           	TWITnId = new int[nCantTwitters];
				                        		           	TWITcNombre = new String[nCantTwitters];
				                        		           	TWITnInteres = new int[nCantTwitters];
				                        		     		for (int i = 0; i < nCantTwitters; i++) {
				                        		     			TWITnId[i] = PRE_TWITnId[i];
				                        		     			TWITcNombre[i] = PRE_TWITcNombre[i];
				                        		     			TWITnInteres[i] = PRE_TWITnInteres[i];		                        		     			
				                        		     			
				                        		     		}	         
				                        		     		
				                        		     		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("agregueundiario", true).commit();
				                        		     		
				                        		     		// asignar grupo de interes a la cuenta agregada
				                        		     		CargoIntereses();		
				       								    AlertDialog dialog2;

				                        		    
				                        		           final AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(TwitterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				                        		           alertDialogBuilder2.setTitle("Seleccione el grupo de interes");
				                        		           
				                        		           alertDialogBuilder2.setItems(SINTcNombre, new DialogInterface.OnClickListener() {

				                        		                   @Override
				                        		                   public void onClick(DialogInterface dialog2, int which2) {
				                        		                           holder.interes.setText(SINTcNombre[which2]);
				                        		                           holder.interes.setBackgroundResource(R.drawable.borderbotonfullalto);
				                        		                           TWITnInteres[nCantTwitters-1] = SINTnId[which2];
				                        		                         GuardoTwitters();
				                        		                         Configura.tabHost.setCurrentTab(0);
						                        		     			Configura.tabHost.setCurrentTab(1);
				                        		                   }
				                        		           });

				                        		           // Diálogo en pantalla
				                        		          dialog2 = alertDialogBuilder2.create();
				                        		           dialog2.show();
												}                                  		          	
				                             }); 		     							
	                	                		 	       
						                		    //Aqui lista de cuentas
		                 		           // Diálogo en pantalla
		                 		           dialog = alertDialogBuilder2.create();
		                 		           dialog.show();
                 		        
							} catch (TwitterException e1) {
								// Search failures are only printed; no dialog is shown.
								e1.printStackTrace();
							}
                                 }
                                     return handled;
                             }
                     });
                     
                     // Shows a multi-choice list of the signed-in user's friends that are not yet
                     // in the account list; each tick adds an account and each untick removes one.
                     add.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                     		try {
                     			ConfigurationBuilder cb = new ConfigurationBuilder();
                 				cb.setOAuthConsumerKey(consumerKey);
                 				cb.setOAuthConsumerSecret(consumerSecret);
                 				
                            	// Access Token
                 				
                 				String access_token = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
                 				// Access Token Secret
                 				String access_token_secret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");
                 				
                 				AccessToken accessToken = new AccessToken(access_token, access_token_secret);
                 				Twitter twitter = new TwitterFactory(cb.build()).getInstance(accessToken);
								
								// Fetches the signed-in user again; the friends count sizes the
								// working arrays.
								user = twitter.showUser(userID);
								username = user.getScreenName();
								
								String cFinalSiguiendo[] = new String[user.getFriendsCount()];
								String cSiguiendoCuenta[] = new String[user.getFriendsCount()];
								String cSel[] = new String[user.getFriendsCount()];
								
								// Cursor -1 asks twitter4j for the first page of the friends list
								// only.
								PagableResponseList<User> friendsList = twitter.getFriendsList(user.getScreenName(), -1 );
				                   int totalFriends =  friendsList.size();
				                   int sele = 0;
				                   for(int i=0; i < totalFriends; i++) {
				                	   cFinalSiguiendo[i] = friendsList.get(i).getScreenName() ;
				                	   cSiguiendoCuenta[i] = friendsList.get(i).getName() + "\n( @" + cFinalSiguiendo[i]+ " )" ;
				                	   // The flag is inverted: "N" marks a friend already in the
				                	   // list, "S" one that can be offered, and sele counts the
				                	   // "S" entries. Example: friends a, b, c with b already
				                	   // listed give S, N, S and sele = 2.
				                	   if (loTengoSeleccionado(friendsList.get(i).getScreenName())) {cSel[i] = "N" ; } else {cSel[i] =  "S";		                	   
				                	   sele =sele + 1;
				                	   }
				                   
				                   
				                   }
				                   
				                   // Packs the offered friends so that screen names and labels
				                   // share indexes, letting `which` in the listener address both.
				                   final String cFinalSiguiendoCuenta[] = new String[sele];
								    final String cSiguiendo[] = new String[sele];
								    int sele2 = 0;
								    for (int i = 0; i < totalFriends; i++) {
								    	if (cSel[i].equals("S")){
								    		cFinalSiguiendoCuenta[sele2] = cFinalSiguiendo[i] ;
								    		cSiguiendo[sele2] = cSiguiendoCuenta[i] ;
									    	sele2= sele2 +1;
									    	}
				                   
				                   }
				                  
				          			AlertDialog.Builder builder2 = new AlertDialog.Builder(TwitterActivity.this, AlertDialog.THEME_HOLO_LIGHT);
				          			builder2.setTitle("Seleccione");
				          
				          				// A null checked array starts all items unchecked. Each
				          				// toggle reloads, edits and saves the file at once, so the
				          				// saved list follows the ticks while the dialog is open.
				          				builder2.setMultiChoiceItems(cSiguiendo,null, new DialogInterface.OnMultiChoiceClickListener() {
				          				    public void onClick(android.content.DialogInterface currentDialog, int which, boolean isChecked) {
				          				    	CargoTwitters();
			                        		   		 String cCuenta =cFinalSiguiendoCuenta[which] ;                          		
                      		   		if (!cCuenta.contains("@")) {
                      		   			cCuenta = "@" + cCuenta;}
                      		   		// A tick appends the account as the search path does, with
                      		   		// interest 0.
                      		   		if (isChecked){
                                		      	
                                		      	PRE_TWITnId[nCantTwitters] = nCantTwitters + 1;
                                		      	PRE_TWITcNombre[nCantTwitters] = cCuenta;
                                		         	nCantTwitters = nCantTwitters + 1;
                                		           	TWITnId = new int[nCantTwitters];
                                		           	TWITcNombre = new String[nCantTwitters];
                                		           	TWITnInteres = new int[nCantTwitters];
                                		     		for (int i = 0; i < nCantTwitters; i++) {
                                		     			TWITnId[i] = PRE_TWITnId[i];
                                		     			TWITcNombre[i] = PRE_TWITcNombre[i];
                                		     			TWITnInteres[i] = PRE_TWITnInteres[i];		                        		     			
                                		     			
                                		     		}  
                                		     		
                                		     		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("agregueundiario", true).commit();
				                            	 				 	    		     	            
  		          }else{                 // quitar la cuenta desmarcada
                		   		
                		   		// An untick removes entries by name, ignoring "@" and case.
                		   		// Example: unticking "abc" removes a saved "@Abc". The count
                		   		// becomes the number of rows kept.
                		   		String cNombre = cCuenta.replace("@", "");
                		   		TWITnId = new int[nCantTwitters-1];  
                        		TWITcNombre = new String[nCantTwitters-1];  
                        		TWITnInteres = new int[nCantTwitters-1];  
                        		int nPosition = 0;
                        		for (int i = 0; i < nCantTwitters; i++) {
                        			if (!PRE_TWITcNombre[i].replace("@", "").toLowerCase().equals(cNombre.toLowerCase())){
                        				TWITnId[nPosition] = PRE_TWITnId[i];
                        				TWITcNombre[nPosition] = PRE_TWITcNombre[i];
                        				TWITnInteres[nPosition] = PRE_TWITnInteres[i];
                        				nPosition = nPosition+1;                        		
                            			}
                            		}
                        	
                        		nCantTwitters = nPosition;
                                  }
                          	
				          					
						          			GuardoTwitters();
                                	
				          				} 	
				          				
				          			});
				          		
				           	     	// "Hecho" only rebuilds the tab, because the changes were
				           	     	// already saved on each toggle.
				           	     	builder2.setPositiveButton("Hecho",  new DialogInterface.OnClickListener() {
				          
				          				public void onClick(DialogInterface dialog, int item) {
				          					Configura.tabHost.setCurrentTab(0);
				          					Configura.tabHost.setCurrentTab(1);
				          				}
				          			});
				          			// Diálogo en pantalla
				          			AlertDialog dialog2 = builder2.create();
				          			dialog2.show();
			                
							}catch (TwitterException te) {
								te.printStackTrace();
							}
                     		
                             
             }
                 });     
             return convertView;
             }

          });
 
    }
    
    /**
     * Finds the interest with this id and returns its name with fixed prefix and suffix text
     * removed; returns "" when no id matches, and the last match wins if ids repeat. Names
     * containing "Ciencia" are taken from the raw name instead, with "Tecnologia y Ciencia"
     * shortened to "Tec. y Ciencia".
     */
    public String DameNombreInteres(int nId) {
    	String nombre = "";
    	 for (int i = 0; i < nCantIntereses; i++) {
             if (INTnId[i] == nId) {
             nombre =  INTcNombre[i].replace("\u00a0 \u00a0 Deportes ", "").replace(" Todos", "").replace("    ", "");        	 
             if (nombre.contains("Ciencia")) {
            	 nombre = INTcNombre[i].replace("Tecnologia y Ciencia", "Tec. y Ciencia");
            	  
               }
          }
    	 }
    	 return nombre;
    }
    
    /**
     * Compares names ignoring "@" and case, and scans only the first nCantTwitters entries, so the
     * placeholder row never matches when the count is 0.
     */
    public boolean loTengoSeleccionado(String cNombre) {
    	boolean esta = false;
    	for (int i = 0; i < nCantTwitters; i++) {
             if (TWITcNombre[i].replace("@", "").toLowerCase().equals(cNombre.replace("@", "").toLowerCase())) {
            	 esta = true;
             }
        }
    	return esta;
    }
    
/**
 * Reads intereses.txt, whose first line holds a count and whose later lines hold "id;name;flag",
 * then copies the flagged entries into the SINT arrays. Any exception ends the load silently,
 * leaving the arrays as far as they were filled.
 */
public void CargoIntereses() {
		
		File file = new File(getFilesDir().getParent() + "/files/", "intereses.txt");
		try {
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String line;
			
			// Leo cantidad de intereses grabados
			line = br.readLine();
			// The header count sizes the INT arrays; more data lines than this count throw, which
			// the catch swallows.
			nCantIntereses = Integer.valueOf(line);
			int i = 0;
			SnCantIntereses = 0;
			INTnId = new int[nCantIntereses];  
			INTcNombre = new String[nCantIntereses];
			INTcSeleccionada = new String[nCantIntereses];
			// The first data line is parsed before the loop, and the loop reads the remaining
			// lines until readLine returns null.
			line = br.readLine();
			// Leo cada interes: ID;Nombre;Seleccionada
			String [] words = line.split(";");
			if (words[2].equals("S") || words[2].equals("+")) {       	 
				SnCantIntereses = SnCantIntereses +1;
           	}
			INTnId[i] = Integer.valueOf(words[0]);
			INTcNombre[i] = words[1];
			INTcSeleccionada[i] = words[2];
			i = i + 1;
			while (line != null) {
				line = br.readLine();
				if (line != null) {
					String [] words2 = line.split(";");
					if (words2[2].equals("S") || words2[2].equals("+")) {       	 
						SnCantIntereses = SnCantIntereses +1;
			       	}
					INTnId[i] = Integer.valueOf(words2[0]);
					INTcNombre[i] = words2[1];
					INTcSeleccionada[i] = words2[2];
					i=i+1;
				}
			}
			// Replaces the header count with the number of lines actually parsed.
			nCantIntereses = i;
			br.close();
			
			// Second pass: copies the entries flagged "S" or "+" into the SINT arrays, trimming
			// names as DameNombreInteres does but without the "Ciencia" shortening.
			SINTnId = new int[SnCantIntereses];  
			SINTcNombre = new String[SnCantIntereses];
			SINTcSeleccionada = new String[SnCantIntereses];
			int sele = 0;
			for (int f = 0; f < nCantIntereses; f++) {				
	  		  	if (INTcSeleccionada[f].equals("S") || INTcSeleccionada[f].equals("+") ) {
	  		  		SINTnId[sele] = INTnId[f];
	  		  		SINTcNombre[sele] = INTcNombre[f].replace("\u00a0 \u00a0 Deportes ", "").replace(" Todos", "").replace("    ", "");
	  		  		SINTcSeleccionada[sele] = INTcSeleccionada[f];	
	  		  		Log.d("inte ", "inte carga " + SINTcNombre[sele]);
	  		  		sele = sele+1;
               	}
			}
			
			
		} catch (Exception e) {
			}			
	}
	
	
/**
 * Reads twitter.txt, which holds "id;name;interest" lines, into the PRE_ arrays, then copies them
 * into TWIT arrays of the exact length read, and sets nCantTwitters to that number.
 */
public void CargoTwitters() {
		
		File file = new File(getFilesDir().getParent() + "/files/", "twitter.txt");
		try {            		
			// The PRE_ arrays are fixed at 99 slots and are not grown, so the file and the add
			// paths that write PRE_TWITnId[nCantTwitters] assume fewer than 99 accounts. They are
			// made before the file is opened, so the add paths have them when no file exists yet.
			PRE_TWITnId = new int[99];  
			PRE_TWITcNombre = new String[99];
			PRE_TWITnInteres = new int[99];
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);
			String line;
			int i = 0;
			   line = br.readLine();
			// Leo cada cuenta: ID;Nombre;Interes
			   String[] words = line.split(";");
			   PRE_TWITnId[i] = Integer.valueOf(words[0]);
			   PRE_TWITcNombre[i] = words[1];
			   PRE_TWITnInteres[i] = Integer.valueOf(words[2]);
			   Log.d("archivo ", "archivo " + line);
			   i = i + 1;
			   while (line != null) {
				   
				   if (line != null) {
					   line = br.readLine();
					   if (line != null) {
					   String [] words2 = line.split(";");
					   Log.d("archivo ", "archivo " + line);
					   PRE_TWITnId[i] = Integer.valueOf(words2[0]);
					   PRE_TWITcNombre[i] = words2[1];
					   PRE_TWITnInteres[i] = Integer.valueOf(words2[2]);
					   i=i+1;}
			   }
			}
			 // Number of lines parsed; it is at least 1 here, because an empty file throws at the
			 // first split.
			 PRE_nCantTwitters = i;
			   br.close();
			   
				TWITnId = new int[PRE_nCantTwitters];  
				TWITcNombre = new String[PRE_nCantTwitters];
				TWITnInteres = new int[PRE_nCantTwitters];
				for (int f = 0; f < PRE_nCantTwitters; f++) {
					TWITnId[f] = PRE_TWITnId[f];
					TWITcNombre[f] = PRE_TWITcNombre[f];
					TWITnInteres[f] = PRE_TWITnInteres[f];
				}
			   nCantTwitters = PRE_nCantTwitters;
			   if (nCantTwitters < 1) {
					TWITnId[0] = 0;
					TWITcNombre[0] = "Agregue una cuenta...";
					TWITnInteres[0] = 0; 
					}  
		} catch (Exception e) {
			// Reached when the file is missing, empty or malformed. nCantTwitters still holds its
			// value from before the call, so the placeholder row is set only if that value was 0;
			// for example, a first run with no file gives one placeholder row and a count of 0.
			if (nCantTwitters < 1) {
			  TWITnId = new int[1];  
			  TWITcNombre = new String[1];
			  TWITnInteres = new int[1];
			  TWITnId[0] = 0;
			  TWITcNombre[0] = "Agregue una cuenta...";
			  TWITnInteres[0] = 0; 
			}
			}			
	}
	
	/**
	 * Tapping a row only logs; the row's own buttons do all the editing.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		  Log.d("archivo ", "archivo toque");
	}
/**
 * Overwrites twitter.txt with the first nCantTwitters entries, one CRLF-terminated line each. With
 * a count of 0 the file becomes empty, so the placeholder row is never written. Write errors are
 * swallowed.
 */
public void GuardoTwitters() {
		
		File file = new File(getFilesDir().getParent() + "/files/", "twitter.txt");
		try {
			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			
			// Grabo todas las cuentas: ID;Nombre;Interes
			int i;
			
			for (i=0; i < nCantTwitters; i++) {
				Log.d("interes ", "interes " + TWITnId[i] + ";" + TWITcNombre[i] + ";" + TWITnInteres[i] + "\r\n");
				bw.write(TWITnId[i] + ";" + TWITcNombre[i] + ";" + TWITnInteres[i] + "\r\n");
			}	
			
			bw.close();
		} catch (Exception e) {
		}
	}
    
    /** Twitter Oauth Constants */
    private static final String PREF_NAME = "sample_twitter_pref";
    /**
     * Keys in the PREF_NAME preferences file, which also stores the numeric account id under
     * "idTwitter".
     */
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_USER_NAME = "twitter_user_name";

    /**
     * Static, so the value assigned in onCreate is shared by all instances of this activity.
     */
    private static SharedPreferences mSharedPreferences;

    /** Twitter Oauth Credentials */
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    private String oAuthVerifier = null;

    /** Twitter Instance */
    private static Twitter twitter;

    /** Twitter Request Token */
    private static RequestToken requestToken;
    
    /** Twitter constant */
    public static final int WEBVIEW_REQUEST_CODE = 100;

    /**
     * Initializing twitter parameters from string.xml
     */
    private void initTwitterConfigs() {
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }
    
    /**
     * Function to login twitter
     * */
    private void loginToTwitter() {
        // Check if already logged in
        boolean isLoggedIn = mSharedPreferences.getBoolean(
                PREF_KEY_TWITTER_LOGIN, false);

        // Builds a client with only the consumer keys, gets a request token bound to callbackUrl,
        // and opens the authentication URL in WebViewTwitterActivity; the answer arrives in
        // onActivityResult.
        if (!isLoggedIn) {
            final ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);

            final Configuration configuration = builder.build();
            final TwitterFactory factory = new TwitterFactory(configuration);
            twitter = factory.getInstance();

            try {
                requestToken = twitter.getOAuthRequestToken(callbackUrl);
               

                Intent intent = new Intent(TwitterActivity.this, WebViewTwitterActivity.class);
                intent.putExtra(WebViewTwitterActivity.EXTRA_URL,
                        requestToken.getAuthenticationURL());
                startActivityForResult(intent, WEBVIEW_REQUEST_CODE);

            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Saving user information, after user is authenticated for the first time.
     * You don't need to show user to login, until user has a valid access token
     */
    private void saveTwitterInfo(AccessToken accessToken) {

    	// Looks up the screen name, then stores token, secret, login flag, name and id in one
    	// commit. If the lookup fails nothing is stored, so the login flag stays false.
    	long userID = accessToken.getUserId();

        User user;
        try {
            user = twitter.showUser(userID);

            String username = user.getScreenName();            

            /* Storing oauth tokens to shared preferences */
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString(PREF_USER_NAME, username);
            e.putLong("idTwitter", userID);
            e.commit();
        } catch (TwitterException e1) {
            e1.printStackTrace();
        } 
    }
    
    
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The verifier is read from the returned extras under the key named by oAuthVerifier; any
    	// failure in the exchange or the lookups goes to the catch block below.
    	if (resultCode == WebViewTwitterActivity.RESULT_OK) {
			final String verifier = data.getExtras().getString(oAuthVerifier);

			AccessToken accessToken = null;

				try {
					accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					long userID = accessToken.getUserId();	

					twitter.showUser(userID).getName();
				
					saveTwitterInfo(accessToken);
					Configura.tabHost.setCurrentTab(0);
					Configura.tabHost.setCurrentTab(1);
					
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.edit().putBoolean("agregueundiario", true).commit();
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.edit().putBoolean("estwittero", true).commit();
					
					// The tutorial overlay appears only once, tracked by the "mostretuto5"
					// preference; tapping the image hides it.
					if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("mostretuto5", false)){
						topLevelLayout.setVisibility(RelativeLayout.VISIBLE);
						tuto1.setVisibility(RelativeLayout.VISIBLE);
						tuto1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							tuto1.setVisibility(RelativeLayout.GONE);
							topLevelLayout.setVisibility(RelativeLayout.GONE);
						}
						});
						PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
						.edit().putBoolean("mostretuto5", true).commit();
						}
					
				}catch (Exception e) {
					// On failure, "estwittero" is set to false, the tab is rebuilt, and an error
					// dialog whose OK button only closes it is shown.
					Log.e("Twitter Login Failed", e.getMessage());
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.edit().putBoolean("estwittero", false).commit();
					
					Configura.tabHost.setCurrentTab(0);
					Configura.tabHost.setCurrentTab(1);
					AlertDialog dialog = null;
	    			 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						   dialog = new AlertDialog.Builder(TwitterActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
						 }else{
							dialog = new AlertDialog.Builder(TwitterActivity.this).create();
						 }	
						dialog.setTitle("Trendy");
						dialog.setCancelable(false);
						dialog.setMessage("Usuario o password incorrecta.");
					    dialog.setButton("Ok", new DialogInterface.OnClickListener() {
					    	public void onClick(DialogInterface dialog, int which) {
					    		
					    	}
					    });
					    dialog.show();
					
				}
			
		}else{
			
			// Any result other than OK clears "estwittero", hides the soft keyboard for the window
			// of the add view, rebuilds the tab and shows the same error dialog.
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
			.edit().putBoolean("estwittero", false).commit();

			InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(add.getWindowToken(), 0);
			
			Configura.tabHost.setCurrentTab(0);
			Configura.tabHost.setCurrentTab(1);
		
			AlertDialog dialog = null;
			 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				   dialog = new AlertDialog.Builder(TwitterActivity.this,AlertDialog.THEME_HOLO_LIGHT).create();
				 }else{
					dialog = new AlertDialog.Builder(TwitterActivity.this).create();
				 }	
				dialog.setTitle("Trendy");
				dialog.setCancelable(false);
				dialog.setMessage("Usuario o password incorrecta.");
			    dialog.setButton("Ok", new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int which) {
			    		
			    	}
			    });
			    dialog.show();
			
		}
    	
	
    	// Passes the result on to the superclass after this handling.
    	super.onActivityResult(requestCode, resultCode, data);
	}
}
