// Stand-in for Google Play Billing (not served here; billing services are not rebuilt): only the members this app calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
