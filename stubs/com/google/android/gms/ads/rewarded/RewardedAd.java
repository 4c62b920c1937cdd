// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): only the members this app calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Rewards buy ad-free days, so nothing fills by itself: every load fails with "no fill" unless a
 * test has called {@link #setTestReward}; showing such an ad reports its reward at once, and only
 * the first time, as an ad shows once.
 */
public class RewardedAd {
    private static Integer testReward;
    private final int amount;
    private boolean shown;

    private RewardedAd(int amount) {
        this.amount = amount;
    }

    /** For tests only: loads after this call fill with an ad worth the amount; null stops it. */
    public static void setTestReward(Integer amount) {
        testReward = amount;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (testReward == null) callback.onAdFailedToLoad(new LoadAdError("No fill"));
        else callback.onAdLoaded(new RewardedAd(testReward));
    }

    /**
     * Grants the reward at once without showing anything; the real ad plays first and rewards only
     * once watched.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) return;
        shown = true;
        listener.onUserEarnedReward(new RewardItem(amount));
    }
}
