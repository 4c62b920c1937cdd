/*
 * Wraps the "Settings" SharedPreferences file with typed getters and setters for ads dates,
 * credits, Sabbath flag, night mode, open count, rating, text size, seen version and database
 * version. Activities construct it directly with a context rather than obtaining the application
 * object, so separate instances share state only through that preferences file. Setters use apply,
 * which writes in the background. updateDatabase ties the stored database version to the hymn
 * import from AppHelper's data version.
 */
package com.tornelin.himnarioadventista.Activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import app.zalrilin.data.HymnDatabaseHelper;
import app.download.AppHelper;

public class HimnarioApplication extends Application {

    SharedPreferences preferences;
    private Context context;

    
    /**
     * Every instance opens the same private "Settings" file, so a value written through one
     * instance is read back through any other.
     */
    public HimnarioApplication (Context context) {
        preferences = context.getSharedPreferences("Settings", MODE_PRIVATE);
        this.context = context;
    }//HimnarioApplication()

    public void setDateStartAd(String sDateStart) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dateStartAd", sDateStart);
        editor.apply();
    }//setDateStartAd()

    public void setDateEndAd(String sDateEnd) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dateEndAd", sDateEnd);
        editor.apply();
    }//setDateEndAd()

    /**
     * The defaults "parse2" and "parse1" are the same sentinels the ad screens write when a period
     * ends, so a missing key and a reset period look identical.
     */
    public String getDateEndAd () {
        return preferences.getString("dateEndAd", "parse2");
    }//getDateEndAd()

    public String getDateStartAd () {
        return preferences.getString("dateStartAd", "parse1");
    }//getDateStartAd()

    public int getCredits () {
        return preferences.getInt("credits", 0);
    }//getCredits()

    public boolean isSabbath() {
        return preferences.getBoolean("isSabbath", false);
    }//isSabbath()

    public void setSabbath(boolean isSabbath) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isSabbath", isSabbath);
        editor.apply();
    }//setSabbath()

    public void setNightMode(Boolean nightMode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("NightMode", nightMode);
        editor.apply();
    }//setNightMode()

    public Boolean getNightMode() {
        return preferences.getBoolean("NightMode", false);
    }//getNightMode()

    public void setOpenTimes(int times) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("openTimes", times);
        editor.apply();
    }//setOpenTimes()

    public int getOpenTimes() {
        return preferences.getInt("openTimes", 0);
    }//getOpenTimes()

    /**
     * The default "-1" is compared against the app version in MainActivity, so a user who never
     * rated is always treated as not having rated the current version.
     */
    public String getRate() {
        return preferences.getString("rate", "-1");
    }//getRate()

    public void setRate(String version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("rate", version);
        editor.apply();
    }//setRate()

    public float getTextSizeHymn() {
        return preferences.getFloat("textSizeHymn", 18);
    }//getTextSizeHymn()

    public void setTextSizeHymn(float textSize) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("textSizeHymn", textSize);
        editor.apply();
    }//setTextSizeHymn()

    /**
     * The default "1" is compared with the running app version in MainActivity; any mismatch makes
     * it show the version screen once and store the new value.
     */
    public String getNewVersion() {
        return preferences.getString("newVersion", "1");
    }//getNewVersion()

    public void setNewVersion(String version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("newVersion", version);
        editor.apply();
    }//setNewVersion()

    @Override
    public void onCreate() {
        super.onCreate();
        // Pauses the calling thread for 5000 ms after base application setup.
        SystemClock.sleep(5000);
    }//onCreate()

    /**
     * Chooses between a first import, a full reload or nothing: a stored version of -1 imports the
     * JSON, a stored version different from readDataVersion empties the table and imports again,
     * and an equal version does nothing. The new version is written only after the import returns,
     * so if it throws, the toast shows the message, the stored version stays as it was and the
     * same path runs on the next call.
     */
    public void updateDatabase () {
        AppHelper utils = new AppHelper(context);
        HymnDatabaseHelper dbHelper = new HymnDatabaseHelper(context);
        try {
            if (getDbVersion() == -1) {
                dbHelper.importHymns("zalrilin.json");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("upDB", utils.readDataVersion());
                editor.apply();
                utils.showToast("Base de Datos Cargada");
            } else if (getDbVersion() != utils.readDataVersion()) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Clearing all rows before re-importing means the reload starts from an empty
                // table instead of adding to the old rows.
                db.execSQL("DELETE FROM zalrilin");
                db.close();
                dbHelper.importHymns("zalrilin.json");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("upDB", utils.readDataVersion());
                editor.apply();
                utils.showToast("Base de Datos Actualizada");
            }//if
        } catch (Exception ex) {
            ex.printStackTrace();
            utils.showToast(ex.getMessage());
        }//try-catch
    }//updateDatabase()

    public int getDbVersion() {
        // -1 marks that no import has ever completed; Splash uses the same sentinel to pick its
        // loading message.
        return preferences.getInt("upDB", -1);
    }//getDbVersion()


    public void setCredits (int credits) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("credits", credits);
        editor.apply();
    }//setCredits()
    
}//end-class
