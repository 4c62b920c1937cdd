/*
 * Inflates activity_main with no parent and keeps only its root view; it looks up no children, so
 * callers find them on the root themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the activity_main layout.
 */
public final class ActivityMainBinding {

    private final View rootView;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
