/*
 * Lists in-app products the user can buy as support and consumes matching purchases so they can be
 * bought again. Creating the activity applies the theme and starts a billing connection. Once
 * setup succeeds, it consumes the already-owned purchases, then queries details for four fixed SKU
 * ids and hands them to a RecyclerView adapter. New purchases arrive through onPurchasesUpdated
 * and go through the same consume path. The billing client field is shared by the connection
 * callback, handlePurchases and the adapter.
 */
package com.tornelin.himnarioadventista.Activities.support;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ProductAdapter;
import app.binding.ActivitySupportBinding;
import app.billing.BillingHelper;
import app.download.AppHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.tornelin.himnarioadventista.Activities.HimnarioApplication;
import com.tornelin.himnarioadventista.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SupportActivity extends AppCompatActivity implements PurchasesUpdatedListener
{
    private AppHelper toaster;
    private HimnarioApplication settings;
    private ActivitySupportBinding binding;

    /**
     * Created in connectBilling. It must be connected before queryPurchases, querySkuDetailsAsync
     * or consumeAsync are used.
     */
    private BillingClient billingClient;
    private ConsumeResponseListener consumeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        toaster = new AppHelper(this);
        settings = new HimnarioApplication(this);
        // The theme has to be set before super.onCreate, so the views inflated next use it.
        setTheme(settings.getNightMode() ? R.style.DarkTheme : R.style.LightTheme);

        super.onCreate(savedInstanceState);

        binding = ActivitySupportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        binding = null;
    }

    private void setupViews()
    {
        setTitle("Apoya con un Proyecto");

        // connectBilling only starts an asynchronous connection, so the list adapter is attached
        // later in showProducts, after the layout manager below is in place.
        connectBilling();
        setupToolbar();

        binding.rvListItemsPurchase.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvListItemsPurchase.setLayoutManager(layoutManager);
        binding.rvListItemsPurchase.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
    }

    @Override
    public void onPurchasesUpdated(BillingResult purchaseResult, List<Purchase> purchases)
    {
        // An OK result with a null list does not match this branch and falls to the generic error
        // toast with code 0's numeric value.
        if(purchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            handlePurchases(purchases);
        }
        else if (purchaseResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            toaster.showToast("Usuario ha cancelado");
        } else {
            // Shows the raw numeric response code, for example a network error's code, with no
            // mapping to text.
            toaster.showToast("Error: " + purchaseResult.getResponseCode());
        }
    }

    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_light);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void connectBilling()
    {
        consumeListener = (billingResult, purchaseToken) -> billingResult.getResponseCode();

        // This activity is passed in and implements PurchasesUpdatedListener, so purchase results
        // come back to onPurchasesUpdated.
        billingClient = BillingHelper.createClient(this, this);
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingServiceDisconnected() {
                // Only a toast is shown here; no reconnect is attempted, so later billing calls
                // depend on the client reconnecting elsewhere.
                toaster.showToast("Desconexión Exitosa");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // Already-owned in-app purchases are fetched and consumed first, so a support
                    // item bought earlier can be bought again.
                    Purchase.PurchasesResult queryResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> purchasesResult = queryResult.getPurchasesList();
                    handlePurchases(purchasesResult);

                    if(billingClient.isReady())
                    {
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        // These four ids must match the ids checked in handlePurchases, or
                        // purchases of a listed product would not be consumed.
                        params.setSkusList(Arrays.asList("001paper", "002website", "003device", "004software"));
                        params.setType(BillingClient.SkuType.INAPP);

                        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener(){
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> productsList)
                            {
                                // On success the product list replaces the adapter; any other code
                                // only produces a toast and leaves the list empty.
                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                    showProducts(productsList);
                                else
                                    toaster.showToast("Error de Código: " + billingResult.getResponseCode());
                            }
                        });
                    }
                }
                else
                {
                    // Setup failed, so no purchases are queried and no products are listed.
                    toaster.showToast("Error de Código: " + billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Consumes every purchase whose getSku() value equals one of the four SKU ids and leaves the
     * rest untouched. An empty list does nothing.
     */
    private void handlePurchases(List<Purchase> purchases)
    {
        for (Purchase purchase : purchases)
        {
            if (purchase.getSku().equals("001paper") ||
                    purchase.getSku().equals("003device") ||
                    purchase.getSku().equals("002website") ||
                    purchase.getSku().equals("004software"))
            {
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(purchase.getPurchaseToken());

                // Each matching purchase gets its own asynchronous consume call, and all of them
                // report to the shared consumeListener.
                billingClient.consumeAsync(consumeParams.build(), consumeListener);
            }
        }
    }

    /**
     * Builds a new adapter each time product details arrive and gives it the billing client and
     * this activity along with the list.
     */
    private void showProducts(List<SkuDetails> productList)
    {
        ProductAdapter adapter = new ProductAdapter(this, productList, billingClient, this);
        binding.rvListItemsPurchase.setAdapter(adapter);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed so it plays the same slide animation,
     * and returns true to mark it handled.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

}
