package com.beltatia.trendy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Story viewer. It shows the story at "indice" from the arrays its starter filled: those of
 * PreMuestraHistoriasV2 when "desde" is "noti" (a push message), those of NoticiasActivity
 * otherwise (the stories bar). A tap goes on to the next story, and after the last one it closes;
 * Back closes it. "mostraad" "N" means no interstitial when it closes.
 */
public class MuestraHistoriasV2 extends Activity {

    String[] HISTO_IMAGEN;
    String[] HISTO_TITLE;
    String[] HISTO_TAG;
    int nCantHistorias;

    int nIndice = 0;
    String mostraad = "";
    String desde = "";

    ImageView imagenhistoria;
    TextView taghistoria;
    TextView titulohistoria;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Cierro();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.muestra_historias);

        Intent iin = getIntent();
        // "indice" must be a decimal string within 0..nCantHistorias-1. A missing or non-numeric
        // extra throws here.
        nIndice = Integer.valueOf(iin.getStringExtra("indice"));
        mostraad = iin.getStringExtra("mostraad");
        desde = iin.getStringExtra("desde");

        // Each starter loads the stories into its own static arrays.
        if ("noti".equals(desde)) {
            // These are references to the starter's static arrays, not copies, so they must still
            // hold the stories when this screen opens.
            HISTO_IMAGEN = PreMuestraHistoriasV2.HISTO_IMAGEN;
            HISTO_TITLE = PreMuestraHistoriasV2.HISTO_TITLE;
            HISTO_TAG = PreMuestraHistoriasV2.HISTO_TAG;
            nCantHistorias = PreMuestraHistoriasV2.nCantHistorias;
        } else {
            HISTO_IMAGEN = NoticiasActivity.HISTO_IMAGEN;
            HISTO_TITLE = NoticiasActivity.HISTO_TITLE;
            HISTO_TAG = NoticiasActivity.HISTO_TAG;
            nCantHistorias = NoticiasActivity.nCantHistorias;
        }

        imagenhistoria = (ImageView) findViewById(R.id.imagenhistoria);
        taghistoria = (TextView) findViewById(R.id.taghistoria);
        titulohistoria = (TextView) findViewById(R.id.titulohistoria);

        // The whole screen is the tap area.
        View historia = findViewById(R.id.historia);
        historia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Siguiente();
            }
        });

        MuestroHistoria();
    }

    /**
     * Shows the story at nIndice, which must be below each array's length. The placeholder stays
     * until Picasso loads the image.
     */
    public void MuestroHistoria() {
        Picasso.with(this)
                .load(HISTO_IMAGEN[nIndice])
                .placeholder(R.drawable.historia)
                .into(imagenhistoria);

        taghistoria.setText(HISTO_TAG[nIndice]);
        titulohistoria.setText(HISTO_TITLE[nIndice]);
    }

    public void Siguiente() {
        nIndice = nIndice + 1;
        // Past the last story the screen closes. With 3 stories, taps go 0→1→2, and the third tap
        // closes.
        if (nIndice >= nCantHistorias) {
            Cierro();
        } else {
            MuestroHistoria();
        }
    }

    public void Cierro() {
        // The ad shows unless mostraad is "N", and only when lists holds a loaded interstitial. A
        // null mostraad counts as showing. finish runs either way.
        if (!"N".equals(mostraad) && lists.miAdInterstitial != null && lists.miAdInterstitial.isLoaded()) {
            lists.miAdInterstitial.show(MuestraHistoriasV2.this);
        }
        finish();
    }
}
