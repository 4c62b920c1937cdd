/*
 * Builds the context a view should inflate with: it reads a material theme overlay from the view's
 * attributes or default style, wraps the context in a ContextThemeWrapper with it, and then layers
 * any android:theme or app:theme from the same attributes on top. The two private readers each
 * open and recycle their own TypedArray, and only c combines their results.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a_2 {
  private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[] {android.R.attr.theme, R.attr.theme};
  private static final int[] MATERIAL_THEME_OVERLAY_ATTRS =
      new int[] {R.attr.materialThemeOverlay};

  /**
   * Reads both theme attributes in one pass and prefers the platform one: with android:theme set
   * to style A and app:theme to B, the result is A; with only B set, it is B; with neither, 0.
   */
  private static int obtainAndroidThemeOverlayId(
      Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
    int themeId = array.getResourceId(0, 0);
    int overlayThemeId = array.getResourceId(1, 0);
    array.recycle();
    return themeId != 0 ? themeId : overlayThemeId;
  }

  private static int obtainMaterialThemeOverlayId(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    TypedArray array =
        context.obtainStyledAttributes(
            attrs, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    int materialThemeOverlayId = array.getResourceId(0, 0);
    array.recycle();
    return materialThemeOverlayId;
  }

  /**
   * Wraps the context with the theme read from the attributes, unless it already carries it, and
   * applies the theme or overlay style given in the AttributeSet on top.
   */
  public static Context c(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    int materialThemeOverlayId = obtainMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
    // When the incoming context is already a wrapper built for this same overlay, it is returned
    // unchanged rather than wrapped a second time.
    boolean wrapped = (context instanceof ContextThemeWrapper)
        && ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayId;
    if (materialThemeOverlayId != 0 && !wrapped) {
      Context themedContext = new ContextThemeWrapper(context, materialThemeOverlayId);
      // The theme attributes are read from the unwrapped context, after the overlay wrapper exists
      // but independently of it.
      int overlayThemeId = obtainAndroidThemeOverlayId(context, attrs);
      if (overlayThemeId != 0) {
        // Passing true forces the style's values to overwrite any the overlay already set, so the
        // attribute theme wins over the material overlay.
        themedContext.getTheme().applyStyle(overlayThemeId, true);
      }
      return themedContext;
    }
    return context;
  }

}
