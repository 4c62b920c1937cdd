// Stand-in for Google Mobile Ads (not served here; ad services are not rebuilt): only the members this app calls.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
