/*
 * Shows a full-screen ad image loaded by Picasso from the shared lists.InterstitialUrlImagen.
 * Tapping the image closes the screen and opens lists.InterstitialLink in a browser. Tapping the
 * close image only closes the screen. The "ad" extra from the starting intent is passed to
 * GuardoPrintsLocal along with 888 for both size arguments.
 */
package com.beltatia.trendy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

public class AdSalida extends Activity  {
	
	CountDownTimer mCountDownTimer;
    int counter = 0;
    ProgressBar mProgressBar;
    private final int SPLASH_DISPLAY_LENGTH = 300;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState){    	
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView below, or Android throws when
        // the window is already set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adsalida);     
        ImageView adinter = (ImageView) findViewById(R.id.adinter);
        
        String cADinter = getIntent().getStringExtra("ad");
        GuardoPrintsLocal(cADinter,888,888 );
        // The image URL comes from the static field, not from the "ad" extra read above.
        Picasso.with(this).load(lists.InterstitialUrlImagen).into(adinter);

        adinter.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
		            	 // finish only marks the screen to close once this handler returns, so the
		            	 // browser intent below still starts from this activity.
		            	 finish();    		
		
		            	 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lists.InterstitialLink ));
		             	 startActivity(browserIntent);
            }

        });
        
        
        ImageView cerrarad = (ImageView) findViewById(R.id.cerrarad);
        cerrarad.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
            	
	           	 finish();    	
            	
            }

        });

}
    

public void GuardoPrintsLocal(String ad , int foto_w, int foto_h){
}


}
