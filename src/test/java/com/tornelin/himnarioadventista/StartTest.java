/*
 * Checks the splash screen's database import on a first start, on a changed data version and on a
 * current one, and also an import from a file that lacks the hymn array. Counts come from
 * HymnRepository and the version from settings, so a double import or a missed version update
 * would both show up.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import app.zalrilin.data.HymnDatabaseHelper;
import app.zalrilin.data.HymnRepository;

import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.Activities.Splash;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    /**
     * Counts every hymn through the repository; an import that doubled the rows would give more
     * than 5.
     */
    private static int hymnCount() {
        return new HymnRepository(RuntimeEnvironment.getApplication()).getAllHymns().size();
    }

    private static String status(Activity splash) {
        return ((TextView) splash.findViewById(R.id.tvDataBase)).getText().toString();
    }

    @Test
    public void firstStartImportsTheHymnsAndOpensTheList() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("versión 1", ((TextView) splash.findViewById(R.id.tvVersionSplash)).getText().toString());
        assertEquals("Cargando base de datos...", status(splash));
        // After 1 s the import is done: there is a toast, five hymns, data version 1, and
        // MainActivity has started.
        idle(1000);
        assertEquals("Base de Datos Cargada", toast());
        assertEquals(5, hymnCount());
        assertEquals(1, settings().getDbVersion());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChangedDataVersionImportsAgainWithoutDoublingAndACurrentOneWaitsLonger() throws Exception {
        launch();
        // launch has already imported the data; setting upDB to 0 in the Settings preferences
        // sends the next splash down the update path.
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit().putInt("upDB", 0).apply();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("Actualizando base de datos...", status(splash));
        idle(1000);
        assertEquals("Base de Datos Actualizada", toast());
        assertEquals(5, hymnCount());
        assertEquals(1, settings().getDbVersion());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // With the data current the status stays empty and MainActivity starts only after 2 s, not
        // after 1.
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("", status(splash));
        idle(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dataWithoutTheHymnArrayFailsTheImportWithItsParseError() {
        // Importing the version asset, which has no hymn array, must throw IllegalStateException
        // with the JSON parse error as its cause.
        IllegalStateException failure = assertThrows(IllegalStateException.class,
                () -> new HymnDatabaseHelper(RuntimeEnvironment.getApplication()).importHymns("zalrilin.version"));
        assertTrue(failure.getCause() instanceof JSONException);
    }
}
