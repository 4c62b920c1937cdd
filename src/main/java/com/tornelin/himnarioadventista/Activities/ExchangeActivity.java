/*
 * Lets the user trade stored credits for an ad-free period of 7, 14, 30 or 90 days. All persistent
 * state lives in the Settings preferences reached through HimnarioApplication: the credit balance
 * and a start/end date pair whose sentinel strings "parse1" and "parse2" mean no period is active.
 * Each button click first checks for an expired or running period through hasActiveAd, then either
 * rejects the purchase or deducts credits and writes both dates. Dates are produced and compared
 * only through AppHelper.
 */
package com.tornelin.himnarioadventista.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.binding.ActivityExchangeBinding;
import app.download.AppHelper;

import com.tornelin.himnarioadventista.R;

import java.util.Objects;

public class ExchangeActivity extends AppCompatActivity implements View.OnClickListener {

    private AppHelper utils;
    private HimnarioApplication settings;
    private ActivityExchangeBinding binding;


    /**
     * Returns true, after toasting the remaining time, while a period is running; an end date that
     * isDateReached reports as passed is first reset to the sentinels, so an expired period counts
     * as inactive and can be replaced.
     */
    private boolean hasActiveAd() {
        boolean ad_active = true;
        if (utils.isDateReached(settings.getDateEndAd())) {
            settings.setDateStartAd("parse1");
            settings.setDateEndAd("parse2");
        }
        // Only the start date is checked; it is "parse1" both when nothing was ever stored and
        // after the reset above.
        if (settings.getDateStartAd().equals("parse1")) {
            ad_active = false;
        } else {
            utils.showToast("Ya tienes activada una opci\u00f3n de anuncios y te restan: " +
                    utils.getTimeDifference(utils.parseDate(utils.getCurrentDate()), utils.parseDate(settings.getDateEndAd())));
        }
        return ad_active;
    }

    private void setupViews() {
        setTitle("Canjear Anuncios");
        setupToolbar();
        setListeners();
    }//setupViews()


    private void setListeners() {
        binding.bOneWeekNoAds.setOnClickListener(this);
        binding.bTwoWeekNoAds.setOnClickListener(this);
        binding.bOneMonthNoAds.setOnClickListener(this);
        binding.bThreeMonthsNoAds.setOnClickListener(this);
    }//setListeners()


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_light);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }//setupToolbar()


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }//onBackPressed()


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }//onSupportNavigateUp()


    /**
     * Every branch has the same shape, differing only in days and price: 7 days costs 200, 14
     * costs 400, 30 costs 700 and 90 costs 2000. For example, with 450 credits a two-week purchase
     * stores 50 and an end date 14 days from today, while a one-month purchase is refused and
     * nothing changes. The hasActiveAd check comes first so a new period can never stack onto a
     * running one.
     */
    @Override
    public void onClick(View v) {
        String dateRest;
        String today;
        String msg = "";
        int credits;
        if (v.getId() == binding.bOneWeekNoAds.getId()) {
            if (hasActiveAd()) return;
            today = utils.getCurrentDate();
            dateRest = utils.addDays(utils.parseDate(today), 7);
            credits = settings.getCredits();
            // A balance exactly equal to the price passes, leaving 0 credits.
            if (200 > credits) {
                msg = "Tu crédito actual es de " + settings.getCredits() + " y no es suficiente";
            } else {
                settings.setCredits((credits - 200));
                // Writing a real start date replaces the "parse1" sentinel, which is what makes
                // hasActiveAd report this period as active on later clicks.
                settings.setDateStartAd(today);
                settings.setDateEndAd(dateRest);
                msg = "La fecha en que vence el canjeo es: " + dateRest;
            }
            utils.showToast(msg);
        } else if (v.getId() == binding.bTwoWeekNoAds.getId()) {
            if (hasActiveAd()) return;
            today = utils.getCurrentDate();
            dateRest = utils.addDays(utils.parseDate(today), 14);
            credits = settings.getCredits();
            if (400 > credits) {
                msg = "Tu crédito actual es de " + settings.getCredits() + " y no es suficiente";
            } else {
                settings.setCredits((credits - 400));
                settings.setDateStartAd(today);
                settings.setDateEndAd(dateRest);
                msg = "La fecha en que vence el canjeo es: " + dateRest;
            }
            utils.showToast(msg);
        } else if (v.getId() == binding.bOneMonthNoAds.getId()) {
            if (hasActiveAd()) return;
            today = utils.getCurrentDate();
            dateRest = utils.addDays(utils.parseDate(today), 30);
            credits = settings.getCredits();
            if (700 > credits) {
                msg = "Tu crédito actual es de " + settings.getCredits() + " y no es suficiente";
            } else {
                settings.setCredits((credits - 700));
                settings.setDateStartAd(today);
                settings.setDateEndAd(dateRest);
                msg = "La fecha en que vence el canjeo es: " + dateRest;
            }
            utils.showToast(msg);
        } else if (v.getId() == binding.bThreeMonthsNoAds.getId()) {
            if (hasActiveAd()) return;
            today = utils.getCurrentDate();
            dateRest = utils.addDays(utils.parseDate(today), 90);
            credits = settings.getCredits();
            if (2000 > credits) {
                msg = "Tu crédito actual es de " + settings.getCredits() + " y no es suficiente";
            } else {
                settings.setCredits((credits - 2000));
                settings.setDateStartAd(today);
                settings.setDateEndAd(dateRest);
                msg = "La fecha en que vence el canjeo es: " + dateRest;
            }
            utils.showToast(msg);
        }
    }//onClick


    /**
     * The theme must be set before super.onCreate and inflation so the views pick up the dark or
     * light style stored in preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        utils = new AppHelper(this);
        settings = new HimnarioApplication(this);
        setTheme(settings.getNightMode() ? R.style.DarkTheme : R.style.LightTheme);
        super.onCreate(savedInstanceState);
        binding = ActivityExchangeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        setupViews();
    }//onCreate()

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the binding releases the view hierarchy it references once the activity is
        // gone.
        binding = null;
    }//onDestroy()
    
}//end-class
