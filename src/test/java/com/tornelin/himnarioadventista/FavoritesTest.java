/*
 * Favourites are stored through HymnRepository, then the test opens the list, checks its rows and
 * search, opens a hymn page, plays its stream and unmarks it. The final row count shows that the
 * change on the page reaches the list when Back returns to it.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.hymn.view.HymnDetailFragment;
import app.zalrilin.data.HymnRepository;

import com.tornelin.himnarioadventista.Activities.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class FavoritesTest extends AppTestBase {

    @Test
    public void listsAndSearchesTheFavouritesAndARowOpensItsPage() throws Exception {
        MainActivity main = launch();
        // Favourites are written straight to storage before the screen opens, so the list must
        // read them when it is created.
        HymnRepository repository = new HymnRepository(RuntimeEnvironment.getApplication());
        repository.addFavorite(2);
        repository.addFavorite(527);
        open(main, R.id.nav_favorite_hymn);
        // Each row reads title, first lyric line, the A and N numbers, and the star drawable, in
        // the order shown.
        assertEquals(Arrays.asList(
                "Camino de luz | Por sendas claras me guías, tu luz alumbra mis días. | 2A | 9N | ic_star_gold",
                "Hogar celestial | Allá en el hogar del cielo no habrá tristeza ni duelo. | 527A | 613N | ic_star_gold"),
                rows(main, R.id.rvZalrilinFavoriteList));

        // Passing false to setQuery filters as typing would, without submitting; "cielo" matches
        // only hymn 527's lyric line.
        searchBox(main).setQuery("cielo", false);
        assertEquals(1, rows(main, R.id.rvZalrilinFavoriteList).size());
        searchBox(main).setQuery("", false);
        // An empty query brings back every favourite.
        assertEquals(2, rows(main, R.id.rvZalrilinFavoriteList).size());

        // Position 1 is the second row shown, hymn 527.
        tapRow(main, R.id.rvZalrilinFavoriteList, 1);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HymnDetailFragment);
        assertEquals("#527 Hogar celestial", title(main).toString());
        assertEquals("527 AH", text(main, R.id.tvHymnOld));
        // The stream buffers for 3 s off the main thread: the tap returns at once, and it plays once ready.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.himnario.example/himno_527.mp3"), new MediaInfo(60000, 3000));
        long tapped = SystemClock.uptimeMillis();
        click(main, R.id.bPlayHymn);
        // Less than 3000 ms of uptime has passed, so preparation did not block the click handler.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        idle(3000);
        // The 60000 ms duration is shown as minutes and seconds.
        assertEquals("01:00", text(main, R.id.tvTimeTotal));
        click(main, R.id.setFavoiteHymn);
        main.onBackPressed();
        idle(0);
        // Unmarking the hymn on its page leaves only hymn 2 after Back.
        assertEquals(1, rows(main, R.id.rvZalrilinFavoriteList).size());
    }
}
