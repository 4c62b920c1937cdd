/*
 * Hosts the app's navigation drawer and swaps hymn list, favorites, settings and other screens
 * into a single content frame. onCreate applies the stored theme, resets an expired ad period,
 * wires the drawer menu and night-mode switch, picks the first screen, greets on the Sabbath and
 * counts launches toward a rating prompt. All persistent values go through HimnarioApplication's
 * Settings preferences; AppHelper supplies the app version, date checks and toasts. Toggling night
 * mode recreates the activity, so the whole onCreate sequence, launch count included, runs again.
 */
package com.tornelin.himnarioadventista.Activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.binding.ActivityMainBinding;
import app.download.AppHelper;
import app.fragment.AboutFragment;
import app.fragment.AdsFragment;
import app.fragment.DriveFragment;
import app.fragment.SettingsFragment;
import app.fragment.VersionFragment;
import app.hymn.view.FavoriteListFragment;
import app.hymn.view.HymnListFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.tornelin.himnarioadventista.R;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept as a field so onRated can close the rating dialog after a rating and onDestroy can
     * close it if still showing.
     */
    private AlertDialog alertDialog;
    private HimnarioApplication settings;
    private AppHelper utils;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private ActivityMainBinding binding;


    //Reset the ad dates once the end date has been reached
    private void resetAdsIfNeeded() {
        if (utils.isDateReached(settings.getDateEndAd())) {
            settings.setDateStartAd("parse1");
            settings.setDateEndAd("parse2");
        }
    }//resetAdsIfNeeded()


    //Say Happy Sabbath and store whether it is Sabbath
    private void showSabbathGreeting(View root) {
        // The window runs from Friday 16:00 through Saturday 16:59, because the Saturday test uses
        // HOUR_OF_DAY <= 16; for example Saturday 16:45 gives true and 17:00 gives false. The flag
        // is stored on every call so a stale true from a previous day is cleared.
        Calendar c = Calendar.getInstance();
        boolean isSabbath;
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            isSabbath = c.get(Calendar.HOUR_OF_DAY) >= 16;
        } else if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            isSabbath = c.get(Calendar.HOUR_OF_DAY) <= 16;
        } else {
            settings.setSabbath(false);
            return;
        }
        settings.setSabbath(isSabbath);
        if (isSabbath) {
            Snackbar snackbar = Snackbar.make(root, "Feliz S\u00e1bado", Snackbar.LENGTH_LONG);
            snackbar.setTextColor(Color.CYAN);
            snackbar.show();
        }
    }//showSabbathGreeting()


    private void showExitDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getString(R.string.titleAlert));
        adb.setMessage(getString(R.string.messageAlert));

        adb.setPositiveButton(getString(R.string.positiveAlert), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the task to the background, then ends the process outright instead of
                // finishing the activity.
                moveTaskToBack(true);
                Process.killProcess(Process.myPid());
                System.exit(1);
            }

        });

        adb.setNegativeButton(getString(R.string.negativeAlert), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                utils.showToast(getString(R.string.continueAlert));
            }

        });

        adb.create().show();
    }//showExitDialog


    // Counts how many times the application has been opened
    private void countOpenTimes () {
        // The stored count cycles 0, 1, 2, 3: starting from 0 the first three calls store 1, 2 and
        // 3, and the fourth finds 3, resets to 0 and offers the rating dialog, so the prompt comes
        // on every fourth call.
        int times = settings.getOpenTimes();
        if (times < 3) settings.setOpenTimes(++times);
        else {
            settings.setOpenTimes(0);
            showRateDialog();
        }
    }//countOpenTimes()


    /**
     * Menu items that map to a fragment replace the content frame, clear the back stack, set the
     * toolbar title and close the drawer; share, other apps, exit and unknown items leave the
     * current screen alone. The method always returns true, so the listener treats the item as
     * handled.
     */
    private boolean selectDrawerItem(MenuItem menuItem) {
        Fragment fragment = null;
        boolean fragmentChange = true;
        int id = menuItem.getItemId();
        if (id == R.id.nav_about) {
            fragment = new AboutFragment();
        } else if (id == R.id.nav_ads) {
            fragment = new AdsFragment();
        } else if (id == R.id.nav_zalrilin) {
            fragment = new HymnListFragment();
        } else if (id == R.id.nav_favorite_hymn) {
            fragment = new FavoriteListFragment();
        } else if (id == R.id.nav_drive) {
            fragment = new DriveFragment();
        } else if (id == R.id.nav_config) {
            fragment = new SettingsFragment();
        } else if (id == R.id.nav_share) {
            // Sharing opens a chooser with a plain-text recommendation; any exception from
            // starting it is ignored.
            fragmentChange = false;
            try {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String sAux = "*Himnario Adventista*\n\n" +
                        "Te recomiendo esta aplicaci\u00f3n\n\n" +
                        "Contiene el himnario adventista con sus 527 himnos, en la app puedes guardar tus himnos favoritos o " +
                        "escucharlos (requiere internet), adem\u00e1s te muestra su equivalente en el nuevo himnario.\n\n";
                sAux += "https://play.google.com/store/apps/details?id=com.example.hymnal";
                i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "Elige uno"));
            } catch (Exception e) { }
        } else if (id == R.id.nav_versions) {
            fragment = new VersionFragment();
        } else if (id == R.id.nav_apps) {
            fragmentChange = false;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
        } else if (id == R.id.nav_exit) {
            fragmentChange = false;
            showExitDialog();
        } else {
            fragmentChange = false;
        }
        if (fragmentChange) {
            // popBackStack only queues a pop, so the count stays the same during the loop and one
            // pop is queued per existing entry.
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
            menuItem.setCheckable(true);
            getSupportActionBar().setTitle(menuItem.getTitle());
            drawerLayout.closeDrawers();
        }
        return true;
    }//selectDrawerItem()


    private void toggleNightMode(CompoundButton compoundButton, boolean isChecked) {
        // The value is saved first so that the recreated activity's onCreate reads it and applies
        // the matching theme.
        settings.setNightMode(isChecked);
        recreate();
    }//toggleNightMode()


    /**
     * Any change on the rating bar stores the current app version, which stops showRateDialog from
     * appearing again until the version changes, then opens the store listing through the market:
     * scheme, falling back to the web listing when no app handles that scheme.
     */
    private void onRated (RatingBar ratingBar, float rating, boolean fromUser) {
        try {
            settings.setRate(utils.getAppVersion());
            alertDialog.dismiss();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }//onRated()


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }//setupToolbar()


    private void showRateDialog () {
        // Shows only when the version saved by onRated differs from the running one; the default
        // "-1" always differs.
        if (!settings.getRate().equals(utils.getAppVersion())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alert_rate, null);
            RatingBar ratingBar = dialogView.findViewById(R.id.rbRate);
            ratingBar.setOnRatingBarChangeListener((rBar, i, b) -> onRated(rBar, i, b));
            alertDialogBuilder.setView(dialogView);
            alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }//showRateDialog()


    @Override
    public void onBackPressed() {
        // With back-stack entries, back pops one; with none, it closes the drawer if open and
        // opens it otherwise, so back never finishes this activity.
        int getBackStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (getBackStackEntryCount > 0) getSupportFragmentManager().popBackStack();
        else if (getBackStackEntryCount == 0 && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (getBackStackEntryCount == 0) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }//onBackPressed()

    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        settings = new HimnarioApplication(getApplicationContext());
        utils = new AppHelper(getApplicationContext());
        // The stored theme has to be set before super.onCreate and inflation for views to use it.
        setTheme((settings.getNightMode()) ? R.style.DarkTheme : R.style.LightTheme);
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRootView();
        setContentView(view);

        setupToolbar();
        resetAdsIfNeeded();

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navview);
        View headerLayout = navigationView.getHeaderView(0);
        Switch checkNightMode = headerLayout.findViewById(R.id.swModeNight);
        checkNightMode.setChecked(settings.getNightMode());
        navigationView.setNavigationItemSelectedListener(menuItem -> selectDrawerItem(menuItem) );
        checkNightMode.setOnCheckedChangeListener((buttonView, isChecked) -> toggleNightMode(buttonView, isChecked) );

        // Only on a fresh start is a first fragment added; on recreation the fragment manager
        // restores the one already shown, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            int itemId = R.id.nav_zalrilin;
            // When the running version differs from the last one seen, the version screen is shown
            // once and the new version stored; otherwise the hymn list opens.
            if (!utils.getAppVersion().equals(settings.getNewVersion())) {
                settings.setNewVersion(utils.getAppVersion());
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.content_frame, new VersionFragment(), "getVersion");
                fragmentTransaction.commit();
                itemId = R.id.nav_versions;
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.content_frame, new HymnListFragment(), "getZalrilin");
                fragmentTransaction.commit();
            }
            navigationView.setCheckedItem(itemId);
        }

        showSabbathGreeting(view);
        countOpenTimes();

    }//onCreate()


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the rating dialog's window from outliving the activity.
        if (alertDialog != null) alertDialog.dismiss();
        binding = null;
    }//onDestroy()


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button opens the drawer instead of navigating up.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected()
    
}//end-class
