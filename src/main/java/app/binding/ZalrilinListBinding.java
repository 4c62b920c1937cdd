/*
 * Inflates zalrilin_list_screen and finds only its banner AdView. The screen's other views are not
 * held, so they must be found from getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the zalrilin_list_screen layout.
 */
public final class ZalrilinListBinding {

    private final View rootView;
    public final AdView adView;

    private ZalrilinListBinding(View rootView) {
        this.rootView = rootView;
        adView = rootView.findViewById(R.id.adView);
    }

    public View getRoot() {
        return rootView;
    }

    public static ZalrilinListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ZalrilinListBinding(inflater.inflate(R.layout.zalrilin_list_screen, parent, attachToParent));
    }
}
