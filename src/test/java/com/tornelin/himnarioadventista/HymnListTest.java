/*
 * Drives the launched main screen through the AppTestBase helpers and checks the hymn list and the
 * ad banner. The first test reads every row, searches by word and by number, clears the search and
 * opens a page. The second writes ad-free dates and a Friday clock into settings before each
 * launch, because the banner decision is taken when the screen starts.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.widget.SearchView;

import app.download.AppHelper;

import com.tornelin.himnarioadventista.Activities.MainActivity;

import java.time.DayOfWeek;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HymnListTest extends AppTestBase {

    @Test
    public void listsEveryHymnAndTheSearchFiltersAndRestores() throws Exception {
        MainActivity main = launch();
        // Each row joins the title, the first lyric line, the old number with A, the new number
        // with N and the star drawable; all five start unstarred.
        assertEquals(Arrays.asList(
                "Alabanza de la mañana | Con el alba te canto, Señor, mi voz despierta en tu amor. | 1A | 4N | ic_star_black",
                "Camino de luz | Por sendas claras me guías, tu luz alumbra mis días. | 2A | 9N | ic_star_black",
                "Gracia sin fin | Gracia que nunca se acaba, fuente que el alma lava. | 3A | 12N | ic_star_black",
                "Canto de esperanza | Esperanza firme y segura, en ti mi fe perdura. | 526A | 610N | ic_star_black",
                "Hogar celestial | Allá en el hogar del cielo no habrá tristeza ni duelo. | 527A | 613N | ic_star_black"),
                rows(main, R.id.rvZalrilinList));

        SearchView search = searchBox(main);
        search.setQuery("luz", false);
        assertEquals(1, rows(main, R.id.rvZalrilinList).size());
        // "613" occurs only as the new number of the last hymn, so the search also matches numbers
        // and not just words.
        search.setQuery("613", false);
        assertEquals("Hogar celestial", rows(main, R.id.rvZalrilinList).get(0).split(" \\| ")[0]);
        search.setQuery("", false);
        assertEquals(5, rows(main, R.id.rvZalrilinList).size());

        // Row 3 is the fourth hymn, old number 526, and the page title is built from that number.
        tapRow(main, R.id.rvZalrilinList, 3);
        assertEquals("#526 Canto de esperanza", title(main).toString());
        assertEquals("Canto de esperanza", text(main, R.id.hymnLyricsTitle));
    }

    @Test
    public void bannerIsAskedForOnlyWithoutAnAdFreePeriodAndOutsideSabbath() throws Exception {
        assertEquals("Anuncio", texts(launch().findViewById(R.id.adView)));

        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        // A period running from now to seven days ahead hides the banner, both on the list and
        // after moving to favourites.
        settings().setDateStartAd(helper.getCurrentDate());
        settings().setDateEndAd(helper.addDays(helper.parseDate(helper.getCurrentDate()), 7));
        MainActivity main = launch();
        assertEquals("", texts(main.findViewById(R.id.adView)));
        open(main, R.id.nav_favorite_hymn);
        assertEquals("", texts(main.findViewById(R.id.adView)));

        // These are the values a launch writes back when a period is reset, so here only the
        // Friday 17h clock, inside the Sabbath window, keeps the banner empty.
        settings().setDateStartAd("parse1");
        settings().setDateEndAd("parse2");
        setLocalTime(DayOfWeek.FRIDAY, 17);
        assertEquals("", texts(launch().findViewById(R.id.adView)));
    }
}
