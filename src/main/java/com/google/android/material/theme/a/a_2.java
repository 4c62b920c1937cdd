package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a_2 {
  private static final int[] a = new int[] {android.R.attr.theme, R.attr.theme};
  private static final int[] b =
      new int[] {R.attr.materialThemeOverlay};

  /**
   * Reads the theme attribute, falling back to the second attribute when it is absent; returns 0
   * when neither is set.
   */
  private static int a(
      Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, a);
    int themeId = array.getResourceId(0, 0);
    int overlayThemeId = array.getResourceId(1, 0);
    array.recycle();
    return themeId != 0 ? themeId : overlayThemeId;
  }

  /**
   * Returns the resource id found through the attributes and style chain, or 0 when none is given.
   */
  private static int b(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    TypedArray array =
        context.obtainStyledAttributes(
            attrs, b, defStyleAttr, defStyleRes);
    int enforce = array.getResourceId(0, 0);
    array.recycle();
    return enforce;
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
    int enforceThemeId = b(context, attrs, defStyleAttr, defStyleRes);
    boolean wrapped = (context instanceof ContextThemeWrapper)
        && ((ContextThemeWrapper) context).getThemeResId() == enforceThemeId;
    // Wraps only when an id was found and the context is not already a wrapper with that same id,
    // so repeated calls do not nest wrappers.
    if (enforceThemeId != 0 && !wrapped) {
      Context themedContext = new ContextThemeWrapper(context, enforceThemeId);
      int overlayThemeId = a(context, attrs);
      if (overlayThemeId != 0) {
        themedContext.getTheme().applyStyle(overlayThemeId, true);
      }
      return themedContext;
    }
    return context;
  }

}
