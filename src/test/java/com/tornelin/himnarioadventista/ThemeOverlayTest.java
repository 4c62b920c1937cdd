/*
 * Runs under Robolectric and checks a_2.c against an attribute set whose materialThemeOverlay
 * names the dark Material overlay. It uses four inputs: the application context, a context a_2.c
 * has already returned, a light ContextThemeWrapper and an empty attribute set.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.theme.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayTest {

    @Test
    public void wrapsInTheNamedOverlayOnceAndLeavesOtherContextsAlone() {
        Context app = RuntimeEnvironment.getApplication();
        // The set carries only the overlay attribute, given as a style reference.
        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();

        Context wrapped = a_2.c(app, overlay, 0, 0);
        assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertSame(wrapped, a_2.c(wrapped, overlay, 0, 0));

        // The light wrapper carries its own theme id, and the test expects a different object
        // back.
        Context other = new ContextThemeWrapper(app, R.style.LightTheme);
        assertNotSame(other, a_2.c(other, overlay, 0, 0));
        // An empty set names no overlay, and the test expects the application context itself back.
        assertSame(app, a_2.c(app, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
