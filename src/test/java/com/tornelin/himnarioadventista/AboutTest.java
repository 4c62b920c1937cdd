/*
 * Drives the About screen from a real launch. It checks the version label, the intents that the
 * link rows start, the toast when no app can open a link, the WhatsApp copy to the clipboard, and
 * the Back step from credits to About.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.tornelin.himnarioadventista.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AboutTest extends AppTestBase {

    @Test
    public void showsTheVersionOpensContactsCopiesWhatsAppAndShowsCredits() throws Exception {
        MainActivity main = launch();
        open(main, R.id.nav_about);
        // The label is built from the app's versionName.
        assertEquals("Versión 1", text(main, R.id.tvVersionAbout));

        click(main, R.id.tvSiteWeb);
        // Each link row starts a view intent whose data is the link; getNextStartedActivity takes
        // it off the record, so each click is checked separately.
        assertEquals("https://samplechurch.example", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.tvFacebook);
        assertEquals("https://www.facebook.com/SampleChurch", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.tvGmail);
        // The Gmail row wraps its intent in a chooser rather than targeting one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // With no app for a link, the row says so instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(main, R.id.tvSkype);
        assertEquals("No hay una aplicación para abrir este enlace", toast());

        click(main, R.id.tvWhatsApp);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the row's own text, not a separate constant.
        assertEquals(text(main, R.id.tvWhatsApp), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copiado al Clipboard", toast());

        click(main, R.id.tvCredit);
        assertEquals("Créditos", title(main).toString());
        // Back pops the credits screen; idle(0) runs the posted fragment change before the title
        // is read.
        main.onBackPressed();
        idle(0);
        assertEquals("Acerca de", title(main).toString());
    }
}
