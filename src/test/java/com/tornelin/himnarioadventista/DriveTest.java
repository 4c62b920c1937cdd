/*
 * Opens the Drive screen and drives its WebView through Robolectric's shadow. It checks the first
 * page load, the refresh and back menu items, the Back key listener, and that downloads before and
 * after an in-page navigation go to an external browser. Counters on the shadow are cumulative, so
 * each assertion depends on the steps before it.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.tornelin.himnarioadventista.Activities.MainActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class DriveTest extends AppTestBase {

    @Test
    public void showsTheFolderStepsBackRefreshesAndHandsDownloadsToABrowser() throws Exception {
        MainActivity main = launch();
        open(main, R.id.nav_drive);
        WebView web = main.findViewById(R.id.wvDrive);
        ShadowWebView shadow = shadowOf(web);
        // Opening the screen loads a Drive folder page straight away.
        assertTrue(shadow.getLastLoadedUrl().startsWith("https://drive.google.com/drive/folders/"));
        // A download on the first page, before any navigation, goes to the browser too.
        shadow.getDownloadListener().onDownloadStart("https://drive.google.com/file.mp3", "agent", "attachment", "audio/mpeg", 10);
        // The download is handed off by starting an activity in the browser's package, not inside
        // the WebView.
        assertEquals("com.android.chrome", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        shadowOf(main).clickMenuItem(R.id.refresh);
        // One menu tap makes exactly one reload.
        assertEquals(1, shadow.getReloadInvocations());
        shadowOf(main).clickMenuItem(R.id.goBack);
        // canGoBack starts false, so the back item does nothing.
        assertEquals(0, shadow.getGoBackInvocations());
        shadow.setCanGoBack(true);
        // Now goBack runs once through the menu, which makes the count 1.
        shadowOf(main).clickMenuItem(R.id.goBack);
        // Robolectric's WebView does not pass keys on to its key listener: hand Back to it directly.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        // One press, down and up, steps back one page; with no history Back goes to the activity.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // The menu step plus one key press, whose down and up together go back once, gives 2.
        assertEquals(2, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        // Returning false lets the activity handle Back, and the counter stays at 2.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, shadow.getGoBackInvocations());

        // The proxy answers every method with the same Uri, so only getUrl is meaningful; a call
        // to a method with a different return type would fail with a ClassCastException.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://drive.google.com/file"));
        // Navigation inside Drive comes first, so the download after it checks the handoff once a
        // page change has happened.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, request);
        shadow.getDownloadListener().onDownloadStart("https://drive.google.com/file.mp3", "agent", "attachment", "audio/mpeg", 10);
        assertEquals("com.android.chrome", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }
}
