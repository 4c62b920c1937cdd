/*
 * Shows the app version and a database status message, then after a delay runs the hymn database
 * update and hands off to MainActivity. The delay and message depend on how the stored database
 * version compares with AppHelper's data version.
 */
package com.tornelin.himnarioadventista.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import app.download.AppHelper;

import com.tornelin.himnarioadventista.R;

public class Splash extends Activity {

    private HimnarioApplication settings;
    /**
     * 1000 ms when the data must be imported or replaced, raised to 2000 ms when it is already
     * current.
     */
    private int delayMillis = 1000;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screensplash);
        AppHelper utils = new AppHelper(this);
        settings = new HimnarioApplication(getApplicationContext());
        TextView tvVersion = findViewById(R.id.tvVersionSplash);
        TextView tvDataBaseStructure = findViewById(R.id.tvDataBase);
        tvVersion.setText("versi\u00f3n " + utils.getAppVersion());
        // -1 means the hymns were never imported. A match with readDataVersion means the data is
        // current, so only the longer delay applies; otherwise the data will be replaced.
        if (settings.getDbVersion() == -1) {
            tvDataBaseStructure.setText("Cargando base de datos...");
        } else if (settings.getDbVersion() == utils.readDataVersion()) {
            delayMillis = 2000;
        } else {
            tvDataBaseStructure.setText("Actualizando base de datos...");
        }
        // The delayed task runs on the main thread, since the Handler is created in onCreate;
        // finish removes the splash so back from MainActivity does not return to it.
        new Handler().postDelayed(() -> {
            settings.updateDatabase();
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            finish();
        }, delayMillis);
    }//onCreate()
    
}//end-class
