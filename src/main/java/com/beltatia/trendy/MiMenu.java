package com.beltatia.trendy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Menu screen opened from the menu icon of lists. Its one entry opens the settings screen,
 * Configura; Back closes it, sliding out as it came in.
 */
public class MiMenu extends Activity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // This runs after finish() so the closing uses these animations instead of the default
            // transition.
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            // Returning true consumes Back, so the default handling does not finish the activity a
            // second time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mi_menu);

        TextView menuconfigura = (TextView) findViewById(R.id.menuconfigura);
        menuconfigura.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The menu closes, so that Back from Configura lands on lists, which then
                // refreshes (vengodeconfig).
                Intent intent = new Intent(getApplicationContext(), Configura.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
