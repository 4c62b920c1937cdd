/*
 * Inflates fragment_ad and finds the three cards of the ads screen: watching ads, support
 * purchases and the subscription.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the fragment_ad layout.
 */
public final class FragmentAdBinding {

    private final View rootView;
    public final View cvAds;
    public final View cvSupport;
    public final View cvSubscription;

    private FragmentAdBinding(View rootView) {
        this.rootView = rootView;
        cvAds = rootView.findViewById(R.id.cvAds);
        cvSupport = rootView.findViewById(R.id.cvSupport);
        cvSubscription = rootView.findViewById(R.id.cvSubscription);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, inflate returns the parent, so getRoot is then the parent, not the
     * layout's root.
     */
    public static FragmentAdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentAdBinding(inflater.inflate(R.layout.fragment_ad, parent, attachToParent));
    }
}
