/*
 * Inflates zalrilin_favorite_list and finds only its banner AdView. The favourites list that the
 * tests read, rvZalrilinFavoriteList, is not held here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the zalrilin_favorite_list layout.
 */
public final class ZalrilinFavoriteListBinding {

    private final View rootView;
    /**
     * Null if zalrilin_favorite_list has no view with the adView id.
     */
    public final AdView adView;

    private ZalrilinFavoriteListBinding(View rootView) {
        this.rootView = rootView;
        adView = rootView.findViewById(R.id.adView);
    }

    public View getRoot() {
        return rootView;
    }

    public static ZalrilinFavoriteListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ZalrilinFavoriteListBinding(inflater.inflate(R.layout.zalrilin_favorite_list, parent, attachToParent));
    }
}
