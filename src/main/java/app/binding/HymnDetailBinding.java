/*
 * Inflates the same hymn_page layout and takes every field from HymnNavigationBinding's protected
 * constructor. It adds no views; it gives the favourites' page its own type, with an inflate that
 * returns that type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the hymn_page layout as the favourites' hymn page uses it.
 */
public final class HymnDetailBinding extends HymnNavigationBinding {

    private HymnDetailBinding(View rootView) {
        super(rootView);
    }

    public static HymnDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new HymnDetailBinding(inflater.inflate(R.layout.hymn_page, parent, attachToParent));
    }
}
