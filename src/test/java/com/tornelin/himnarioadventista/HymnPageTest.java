/*
 * Exercises a single hymn page opened from the list: its text, its bounded previous and next
 * steps, the favourite star, audio playback and download. Playback uses Robolectric's
 * ShadowMediaPlayer with per-source MediaInfo and exceptions, and collects each created player so
 * the test can count them. The download test runs a local HttpServer and rewrites the hymn's song
 * URL in the database. Because the page reads that URL when it is built, each rewrite is followed
 * by a fresh openHymn.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.zalrilin.data.HymnDatabaseHelper;

import com.sun.net.httpserver.HttpServer;
import com.tornelin.himnarioadventista.Activities.MainActivity;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class HymnPageTest extends AppTestBase {

    /**
     * Builds the path of a hymn's downloaded file in the app's folder under the public Music
     * directory; playback and download tests both look there.
     */
    private static File music(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Himnario Adventista - Lumen/" + name);
    }

    /**
     * Launches the main screen and taps list row `row`, so row 0 opens hymn 1.
     */
    private static MainActivity openHymn(int row) throws Exception {
        MainActivity main = launch();
        tapRow(main, R.id.rvZalrilinList, row);
        return main;
    }

    /**
     * Reads the drawable name of the star button, which is ic_star_gold when the hymn is a
     * favourite and ic_star_black when it is not.
     */
    private static String star(MainActivity main) {
        return drawableName((ImageView) main.findViewById(R.id.setFavoiteHymn));
    }

    @Test
    public void showsTheHymnStepsWithinBoundsAndTogglesTheFavourite() throws Exception {
        settings().setTextSizeHymn(24);
        MainActivity main = openHymn(0);
        assertEquals("#1 Alabanza de la mañana", title(main).toString());
        assertEquals("1 AH", text(main, R.id.tvHymnOld));
        assertEquals("4 NH", text(main, R.id.tvHymnNew));
        // The page splits the first lyric line after its second comma and adds a leading space,
        // unlike the list row, which shows the line whole.
        assertEquals(" Con el alba te canto, Señor, \nmi voz despierta en tu amor.", text(main, R.id.hymnLyrics));
        assertEquals(24f, ((TextView) main.findViewById(R.id.hymnLyrics)).getTextSize(), 0.01f);

        // Previous on the first hymn stays on hymn 1, which is the lower bound.
        click(main, R.id.goPreHymn);
        assertEquals("#1 Alabanza de la mañana", title(main).toString());
        click(main, R.id.goNexHymn);
        assertEquals("#2 Camino de luz", title(main).toString());
        // The shown hymn keeps the title when the screen pauses and resumes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals("#2 Camino de luz", title(main).toString());

        click(main, R.id.setFavoiteHymn);
        assertEquals("ic_star_gold", star(main));
        click(main, R.id.setFavoiteHymn);
        assertEquals("ic_star_black", star(main));
        // A third click leaves the hymn a favourite, and back on the list row 1 then ends with the
        // gold star.
        click(main, R.id.setFavoiteHymn);
        main.onBackPressed();
        idle(0);
        assertTrue(rows(main, R.id.rvZalrilinList).get(1).endsWith("ic_star_gold"));

        // Row 4 is the last hymn, so Next keeps it at 527 and Previous goes to the list neighbour
        // 526.
        tapRow(main, R.id.rvZalrilinList, 4);
        click(main, R.id.goNexHymn);
        assertEquals("#527 Hogar celestial", title(main).toString());
        click(main, R.id.goPreHymn);
        assertEquals("#526 Canto de esperanza", title(main).toString());
    }

    @Test
    public void playsTheDownloadElseStreamsElseSaysOfflineAndPausesResumesStops() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File download = music("himno_001.mp3");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[] {1});
        // The download gets a 185000 ms length and no preparation delay, so it plays at once; 185
        // s is 3 min 5 s, shown below as 03:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(download.getAbsolutePath()), new MediaInfo(185000, 0));
        MainActivity main = openHymn(0);

        click(main, R.id.bPlayHymn);
        assertEquals(DataSource.toDataSource(download.getAbsolutePath()), players.get(0).getDataSource());
        assertEquals("03:05", text(main, R.id.tvTimeTotal));
        idle(2500);
        // After 2500 ms of play the clock shows 00:02, counting only whole seconds.
        assertEquals("00:02", text(main, R.id.tvTimeProgress));
        click(main, R.id.bPauseHymn);
        // Paused for 3000 ms the clock stays at 00:02; resumed for 1000 ms more, the total is 3500
        // ms, shown as 00:03.
        idle(3000);
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
        assertEquals("00:02", text(main, R.id.tvTimeProgress));
        click(main, R.id.bPauseHymn);
        idle(1000);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals("00:03", text(main, R.id.tvTimeProgress));
        // Stop returns the player to IDLE, sets the progress to 00:00 and clears the total to
        // --:--.
        click(main, R.id.bStopHymn);
        assertEquals(ShadowMediaPlayer.State.IDLE, players.get(0).getState());
        assertEquals("00:00", text(main, R.id.tvTimeProgress));
        assertEquals("--:--", text(main, R.id.tvTimeTotal));

        download.delete();
        String song = "https://audio.himnario.example/himno_001.mp3";
        // With the file deleted the page streams instead; this source lasts 60000 ms (01:00) and
        // takes 3000 ms to prepare, which times the checks that follow.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new MediaInfo(60000, 3000));
        long tapped = SystemClock.uptimeMillis();
        click(main, R.id.bPlayHymn);
        // The stream buffers for 3 s off the main thread: the tap returns at once, and Stop may cancel it.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        click(main, R.id.bStopHymn);
        idle(3000);
        // Player 1 is the stream cancelled by Stop, and it must not start once its preparation
        // time has passed.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        click(main, R.id.bPlayHymn);
        idle(3000);
        assertEquals(DataSource.toDataSource(song), players.get(2).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
        assertEquals("01:00", text(main, R.id.tvTimeTotal));

        // A hymn that can not be opened is said so, and leaves no half-built player behind.
        click(main, R.id.goNexHymn);
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://audio.himnario.example/himno_002.mp3"), new IOException("unreadable"));
        click(main, R.id.bPlayHymn);
        assertEquals("No se pudo reproducir el himno", toast());
        // Stop and Pause are pressed with no playing player and only need to return without error.
        click(main, R.id.bStopHymn);
        click(main, R.id.bPauseHymn);

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, R.id.bPlayHymn);
        assertEquals("No hay conexión a internet", toast());
        // Four players were built: the download, the cancelled stream, the played stream and the
        // failed second hymn; the offline tap builds none.
        assertEquals(4, players.size());
    }

    /**
     * Writes the song URL directly into the hymn table, on the row with _id 2, whose file this
     * test expects as himno_002.mp3.
     */
    private static void setSong(String url) {
        new HymnDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "UPDATE zalrilin SET song=? WHERE _id=2", new Object[] {url});
    }

    /** Picks "download" on the page and waits for the background task to tell its outcome. */
    private static String download(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.mDownload);
        assertEquals("Descargando...", toast());
        // Polls at most 100 times, 50 ms apart, about 5 s in all, and stops as soon as the toast
        // no longer says the download is running.
        for (int wait = 0; wait < 100 && toast().equals("Descargando..."); wait++) {
            Thread.sleep(50);
            idle(0);
        }
        return toast();
    }

    @Test
    public void downloadsAfterThePermissionAndReportsAnErrorByEmail() throws Exception {
        byte[] mp3 = "sample mp3".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back through getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is served; any other path, such as /missing.mp3, gets HttpServer's
        // default 404, so that download fails.
        server.createContext("/himno_002.mp3", exchange -> {
            exchange.sendResponseHeaders(200, mp3.length);
            exchange.getResponseBody().write(mp3);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = openHymn(1);
            shadowOf(main).clickMenuItem(R.id.mDownload);
            // The first pick, made without permission, only asks for storage write access;
            // granting it through the shadow lets later picks download.
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // The page downloads the hymn's song URL: point it at this machine's server.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            setSong(base + "/missing.mp3");
            main = openHymn(1);
            assertTrue(download(main).startsWith("Error en la descarga: "));
            // A failed download leaves no file behind.
            assertFalse(music("himno_002.mp3").exists());
            setSong(base + "/himno_002.mp3");
            main = openHymn(1);
            assertEquals("Descarga completa: himno_002.mp3", download(main));
            assertEquals("sample mp3", new String(Files.readAllBytes(music("himno_002.mp3").toPath()), StandardCharsets.UTF_8));
            // A third pick, with the file already present, is refused without downloading again.
            shadowOf(main).clickMenuItem(R.id.mDownload);
            assertEquals("Ya descargaste este himno", toast());

            // Report error starts a chooser that wraps an email intent whose subject carries the
            // hymn number.
            shadowOf(main).clickMenuItem(R.id.report_error);
            Intent chooser = shadowOf(main).getNextStartedActivity();
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Error en el himno 2", email.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("message/rfc822", email.getType());
        } finally {
            server.stop(0);
        }
    }
}
