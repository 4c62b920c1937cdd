/*
 * Inflates activity_exchange with no parent and finds the four buttons that trade for ad-free
 * periods of one week, two weeks, one month and three months.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.tornelin.himnarioadventista.R;

/**
 * View binding for the activity_exchange layout.
 */
public final class ActivityExchangeBinding {

    private final View rootView;
    public final View bOneWeekNoAds;
    public final View bTwoWeekNoAds;
    public final View bOneMonthNoAds;
    public final View bThreeMonthsNoAds;

    private ActivityExchangeBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id missing from activity_exchange, so each field is
        // null in that case.
        bOneWeekNoAds = rootView.findViewById(R.id.bOneWeekNoAds);
        bTwoWeekNoAds = rootView.findViewById(R.id.bTwoWeekNoAds);
        bOneMonthNoAds = rootView.findViewById(R.id.bOneMonthNoAds);
        bThreeMonthsNoAds = rootView.findViewById(R.id.bThreeMonthsNoAds);
    }

    public View getRootView() {
        return rootView;
    }

    public static ActivityExchangeBinding inflate(LayoutInflater inflater) {
        return new ActivityExchangeBinding(inflater.inflate(R.layout.activity_exchange, null, false));
    }
}
