/*
 * Inflates activity_ads with no parent and looks up the credit counter and the four reward buttons
 * once, so the ads screen reaches them through fields rather than through repeated view lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the activity_ads layout.
 */
public final class ActivityAdsBinding {

    private final View rootView;
    /**
     * A TextView because its text is set; the reward buttons are plain Views since only clicks are
     * attached to them, and any of them is null if activity_ads lacks its id.
     */
    public final TextView tvNumberCredits;
    public final View bRewardTen;
    public final View bRewardFifteen;
    public final View bRewardTwenty;
    public final View bRewardThirty;

    private ActivityAdsBinding(View rootView) {
        this.rootView = rootView;
        tvNumberCredits = rootView.findViewById(R.id.tvNumberCredits);
        bRewardTen = rootView.findViewById(R.id.bRewardTen);
        bRewardFifteen = rootView.findViewById(R.id.bRewardFifteen);
        bRewardTwenty = rootView.findViewById(R.id.bRewardTwenty);
        bRewardThirty = rootView.findViewById(R.id.bRewardThirty);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityAdsBinding inflate(LayoutInflater inflater) {
        return new ActivityAdsBinding(inflater.inflate(R.layout.activity_ads, null, false));
    }
}
