/*
 * Each call builds a new Play Billing client that reports purchase updates to the given listener
 * and accepts pending purchases; the caller still has to start its connection.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Builds the billing client of the support screen.
 */
public class BillingHelper {

    public static BillingClient createClient(Activity activity, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(activity).setListener(listener).enablePendingPurchases().build();
    }
}
