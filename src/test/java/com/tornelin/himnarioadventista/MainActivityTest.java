/*
 * Covers the main activity's navigation and its start-up checks. The drawer test walks every item
 * and compares the fragment in content_frame and the title, then checks Back and the night switch.
 * The other tests set the clock, the start count, the ad dates or the stored versions in settings
 * before a launch, because each of these is evaluated when MainActivity starts.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.download.AppHelper;
import app.fragment.AboutFragment;
import app.fragment.AdsFragment;
import app.fragment.DriveFragment;
import app.fragment.SettingsFragment;
import app.fragment.VersionFragment;
import app.hymn.view.FavoriteListFragment;
import app.hymn.view.HymnListFragment;

import com.google.android.material.navigation.NavigationView;
import com.tornelin.himnarioadventista.Activities.MainActivity;

import java.time.DayOfWeek;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestBase {

    /**
     * Returns whichever fragment currently fills content_frame, which is what each drawer item
     * replaces.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackPopsPages() throws Exception {
        MainActivity main = launch();
        assertTrue(shown(main) instanceof HymnListFragment);
        // Three parallel arrays: the item at index i must show the screen class and title at the
        // same index.
        int[] items = {R.id.nav_favorite_hymn, R.id.nav_drive, R.id.nav_ads, R.id.nav_config, R.id.nav_versions, R.id.nav_about, R.id.nav_zalrilin};
        Class<?>[] screens = {FavoriteListFragment.class, DriveFragment.class, AdsFragment.class, SettingsFragment.class, VersionFragment.class, AboutFragment.class, HymnListFragment.class};
        String[] titles = {"Himnos favoritos", "Drive", "Anuncios", "Configuración", "Cambios recientes", "Acerca de", "Himnario"};
        for (int i = 0; i < items.length; i++) {
            open(main, items[i]);
            assertEquals(screens[i], shown(main).getClass());
            assertEquals(titles[i], title(main).toString());
        }

        // Share, apps and exit open no fragment: the first two start activities, and exit shows a
        // dialog.
        open(main, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        open(main, R.id.nav_apps);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev"));
        // The negative button of the exit dialog keeps the app open and answers with a toast.
        open(main, R.id.nav_exit);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("Sigamos alabando", toast());

        // A page opened from the list is popped by Back; with no page, Back opens then closes the drawer.
        tapRow(main, R.id.rvZalrilinList, 1);
        assertEquals("#2 Camino de luz", title(main).toString());
        main.onBackPressed();
        idle(0);
        assertTrue(shown(main) instanceof HymnListFragment);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // With no page left on the stack, the first Back opens the drawer and the second closes it
        // again.
        main.onBackPressed();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(8388611));
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(8388611));

        ((NavigationView) main.findViewById(R.id.navview)).getHeaderView(0).findViewById(R.id.swModeNight).performClick();
        // The switch in the drawer header writes night mode straight into settings.
        assertTrue(settings().getNightMode());
    }

    /** Runs the drawer's slide, which Robolectric does not draw, to its end. */
    private static void settle(DrawerLayout drawer) {
        // Ten rounds of 100 ms, each followed by computeScroll, give the slide about a second to
        // reach its end.
        for (int i = 0; i < 10; i++) {
            idle(100);
            drawer.computeScroll();
        }
    }

    @Test
    public void sabbathRunsFromFridayFourPmThroughSaturdayHourSixteen() throws Exception {
        // Each case holds a day, an hour and a 1 where Sabbath is expected: Friday 15h is before
        // it, Friday 16h and Saturday 16h are inside, Saturday 17h is after and Sunday is outside.
        int[][] cases = {{DayOfWeek.FRIDAY.getValue(), 15, 0}, {DayOfWeek.FRIDAY.getValue(), 16, 1},
                {DayOfWeek.SATURDAY.getValue(), 16, 1}, {DayOfWeek.SATURDAY.getValue(), 17, 0}, {DayOfWeek.SUNDAY.getValue(), 10, 0}};
        for (int[] c : cases) {
            // A flag left from before on Sunday is cleared.
            settings().setSabbath(c[0] == DayOfWeek.SUNDAY.getValue());
            setLocalTime(DayOfWeek.of(c[0]), c[1]);
            MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
            idle(0);
            // The day and hour label names the failing case in the assertion messages.
            String at = DayOfWeek.of(c[0]) + " " + c[1] + "h";
            assertEquals(at, c[2] == 1, settings().isSabbath());
            assertEquals(at, c[2] == 1, texts(main.getWindow().getDecorView()).contains("Feliz Sábado"));
            // A greeting waits for the one before it to go: let this one time out first.
            idle(4000);
        }
    }

    @Test
    public void ratingIsOfferedOnEveryFourthStartUntilThisVersionIsRated() throws Exception {
        // Starts 1 to 3 show no dialog; the fourth start offers the rating.
        for (int start = 1; start <= 3; start++) {
            launch();
            assertNull("start " + start, ShadowDialog.getLatestDialog());
        }
        MainActivity main = launch();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        ((RatingBar) rate.findViewById(R.id.rbRate)).setRating(5);
        // A five-star rating opens the store listing and records the current app version as rated.
        assertEquals("market://details?id=com.tornelin.himnarioadventista", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(new AppHelper(main).getAppVersion(), settings().getRate());

        // Clearing the recorded dialogs means the check below sees only the next four starts, one
        // of which is a fourth start.
        ShadowDialog.reset();
        for (int start = 1; start <= 4; start++) launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aReachedEndDateResetsTheAdFreePeriod() throws Exception {
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        // An end date equal to now counts as reached, so the launch writes parse1 and parse2 back
        // into the two dates.
        settings().setDateStartAd("2020-01-01 10:00:00");
        settings().setDateEndAd(helper.getCurrentDate());
        launch();
        assertEquals("parse1", settings().getDateStartAd());
        assertEquals("parse2", settings().getDateEndAd());

        // An end one day ahead is still running and is left unchanged.
        String end = helper.addDays(helper.parseDate(helper.getCurrentDate()), 1);
        settings().setDateStartAd(helper.getCurrentDate());
        settings().setDateEndAd(end);
        launch();
        assertEquals(end, settings().getDateEndAd());
    }

    @Test
    public void versionNotesShowOnTheFirstStartOfANewVersionTitledByRating() throws Exception {
        // A stored version older than the app opens the version notes and records the current
        // version, so the next start shows the list.
        settings().setNewVersion("0");
        MainActivity main = launch();
        assertTrue(shown(main) instanceof VersionFragment);
        assertEquals("Cambios recientes", title(main).toString());
        assertEquals("1", settings().getNewVersion());
        assertTrue(shown(launch()) instanceof HymnListFragment);

        settings().setNewVersion("0");
        // Once the rate setting holds the same value as the recorded version, the notes carry a
        // different title.
        settings().setRate("1");
        assertEquals("Versiones", title(launch()).toString());
    }
}
