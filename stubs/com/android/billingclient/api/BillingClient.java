// Stand-in for Google Play Billing (not served here; billing services are not rebuilt): only the members this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Connects at once, holds a small catalogue, and answers every purchase flow unpaid: the flow
 * starts (OK) and the purchases listener hears USER_CANCELED. Nothing is ever owned unless a
 * test calls {@link #addOwnedPurchase}.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final List<SkuDetails> CATALOGUE = Arrays.asList(
            new SkuDetails("001paper", SkuType.INAPP, "Papel para himnarios (Himnario Adventista)", "US$0.99", "Ayuda a imprimir himnarios."),
            new SkuDetails("002website", SkuType.INAPP, "Sitio web (Himnario Adventista)", "US$1.99", "Ayuda a mantener el sitio web."),
            new SkuDetails("003device", SkuType.INAPP, "Dispositivo de pruebas (Himnario Adventista)", "US$4.99", "Ayuda a probar la app en más equipos."),
            new SkuDetails("004software", SkuType.INAPP, "Herramientas (Himnario Adventista)", "US$9.99", "Ayuda a pagar las herramientas de desarrollo."));

    private static final List<Purchase> OWNED = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: makes the store report one owned purchase. */
    public static void addOwnedPurchase(String sku, String purchaseToken) {
        OWNED.add(new Purchase(sku, purchaseToken));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once on the calling thread, whereas the real client binds to the Play Store
     * service and calls back later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(OWNED));
    }

    /**
     * The listener is called before this returns, whereas the real query answers asynchronously.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : CATALOGUE) {
            if (details.getType().equals(params.type) && params.skus.contains(details.getSku())) found.add(details);
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed = OWNED.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    /**
     * Never opens a purchase screen: the listener always hears USER_CANCELED with a null list,
     * posted to the main looper, whereas the real client shows the Play purchase flow.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
