/*
 * Inflates activity_support with no parent and finds the RecyclerView that lists the products the
 * support screen sells.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the activity_support layout.
 */
public final class ActivitySupportBinding {

    private final View rootView;
    /**
     * Only found here; this binding sets no adapter or layout manager on it.
     */
    public final RecyclerView rvListItemsPurchase;

    private ActivitySupportBinding(View rootView) {
        this.rootView = rootView;
        rvListItemsPurchase = rootView.findViewById(R.id.rvListItemsPurchase);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivitySupportBinding inflate(LayoutInflater inflater) {
        return new ActivitySupportBinding(inflater.inflate(R.layout.activity_support, null, false));
    }
}
