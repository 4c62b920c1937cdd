/*
 * Inflates fragment_config and finds the settings controls: a text-size seek bar with its sample
 * and current-value labels, the night-mode switch and the row that trades ads.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the fragment_config layout.
 */
public final class FragmentConfigBinding {

    private final View rootView;
    /**
     * Typed TextView so the size picked on sbConfigChangeSize can be applied to the sample and
     * shown as the current value.
     */
    public final TextView tvConfigTextSizeExample;
    public final TextView tvConfigTextSizeCurrent;
    public final SeekBar sbConfigChangeSize;
    public final Switch swModeNight;
    /**
     * Only a click target, so it stays a plain View.
     */
    public final View llExchangeAds;

    private FragmentConfigBinding(View rootView) {
        this.rootView = rootView;
        tvConfigTextSizeExample = rootView.findViewById(R.id.tvConfigTextSizeExample);
        tvConfigTextSizeCurrent = rootView.findViewById(R.id.tvConfigTextSizeCurrent);
        sbConfigChangeSize = rootView.findViewById(R.id.sbConfigChangeSize);
        swModeNight = rootView.findViewById(R.id.swModeNight);
        llExchangeAds = rootView.findViewById(R.id.llExchangeAds);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentConfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentConfigBinding(inflater.inflate(R.layout.fragment_config, parent, attachToParent));
    }
}
