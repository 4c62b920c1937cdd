/*
 * Drives the settings screen and the exchange activity it opens, checking both what is stored and
 * what is shown. Text size and night mode are written to settings and then read back by the hymn
 * page and by the restarted activity. The exchange test sets credits and ad dates directly, then
 * presses the period buttons to check prices, refusals and the end date.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.download.AppHelper;

import com.tornelin.himnarioadventista.Activities.ExchangeActivity;
import com.tornelin.himnarioadventista.Activities.MainActivity;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Settings and the exchange screen that it opens. */
public class SettingsTest extends AppTestBase {

    private static MainActivity settingsScreen() throws Exception {
        MainActivity main = launch();
        open(main, R.id.nav_config);
        return main;
    }

    @Test
    public void textSizeIsStoredShownAndUsedByTheHymnPage() throws Exception {
        MainActivity main = settingsScreen();
        // Before the bar moves, the size shows its default of 18.
        assertEquals("18", text(main, R.id.tvConfigTextSizeCurrent));
        ((SeekBar) main.findViewById(R.id.sbConfigChangeSize)).setProgress(30);
        // Progress 30 is stored as the hymn text size and is shown in the label and in the sample
        // text.
        assertEquals(30f, settings().getTextSizeHymn(), 0f);
        assertEquals("30", text(main, R.id.tvConfigTextSizeCurrent));
        assertEquals(30f, ((TextView) main.findViewById(R.id.tvConfigTextSizeExample)).getTextSize(), 0.01f);

        // Opening the first hymn from the list shows that the page reads the stored size.
        open(main, R.id.nav_zalrilin);
        tapRow(main, R.id.rvZalrilinList, 0);
        assertEquals(30f, ((TextView) main.findViewById(R.id.hymnLyrics)).getTextSize(), 0.01f);
    }

    @Test
    public void nightModeIsStoredAndRestartsTheAppDark() throws Exception {
        MainActivity main = settingsScreen();
        click(main, R.id.swModeNight);
        assertTrue(settings().getNightMode());
        // peek, unlike get, leaves the restart intent queued so that follow can start it.
        Intent restart = shadowOf(main).peekNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity dark = (MainActivity) follow(main);
        TypedValue light = new TypedValue();
        // isLightTheme resolving to 0 shows that the restarted screen uses a dark theme.
        dark.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
        assertTrue(((Switch) dark.findViewById(R.id.navview).findViewById(R.id.swModeNight)).isChecked());
    }

    /**
     * Opens settings, taps the exchange row and follows the activity that tap starts.
     */
    private static Activity exchangeScreen() throws Exception {
        MainActivity main = settingsScreen();
        click(main, R.id.llExchangeAds);
        return follow(main);
    }

    @Test
    public void exchangeSpendsCreditsOnAPeriodUnlessTooFewOrOneIsRunning() throws Exception {
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        // 150 credits are below the price of one week, so nothing is bought and the start date
        // keeps its reset value.
        settings().setCredits(150);
        Activity exchange = exchangeScreen();
        assertEquals(ExchangeActivity.class, exchange.getClass());
        click(exchange, R.id.bOneWeekNoAds);
        assertEquals("Tu crédito actual es de 150 y no es suficiente", toast());
        assertEquals("parse1", settings().getDateStartAd());

        settings().setCredits(750);
        click(exchange, R.id.bOneMonthNoAds);
        String end = settings().getDateEndAd();
        assertEquals(helper.addDays(helper.parseDate(settings().getDateStartAd()), 30), end);
        assertEquals("La fecha en que vence el canjeo es: " + end, toast());
        // 750 less the price of a month leaves 50, so a month costs 700; its end was checked above
        // as 30 days after the stored start.
        assertEquals(50, settings().getCredits());

        settings().setCredits(500);
        // The end is 3 days and 30 minutes ahead; the extra half hour keeps the count at 3 days
        // and 0 hours while the test runs, and no credits are spent.
        settings().setDateEndAd(helper.addDays(new Date(System.currentTimeMillis() + 30 * 60000), 3));
        click(exchange, R.id.bOneWeekNoAds);
        assertEquals("Ya tienes activada una opción de anuncios y te restan: 3 días y 0 horas", toast());
        assertEquals(500, settings().getCredits());

        // Once the end date is reached the period is reset and a new one can be bought.
        settings().setDateEndAd(helper.getCurrentDate());
        // 500 credits less 400 for two weeks leave 100.
        click(exchange, R.id.bTwoWeekNoAds);
        assertEquals(100, settings().getCredits());
    }
}
