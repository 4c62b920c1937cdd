/*
 * Opens the ads hub from the drawer and follows its cards into the rewarded-ads screen and the
 * purchase screen. Rewards are driven by RewardedAd.setTestReward and purchases by BillingClient's
 * owned-purchase setup, and both are set before the screen opens. Credits go through settings, and
 * the purchase list is compared row by row, with each picture reduced to its centre colour.
 */
package com.tornelin.himnarioadventista;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tornelin.himnarioadventista.Activities.MainActivity;
import com.tornelin.himnarioadventista.Activities.support.AdsActivity;
import com.tornelin.himnarioadventista.Activities.support.SupportActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The ads hub and the two screens that its cards open. */
public class SupportTest extends AppTestBase {

    /**
     * Runs after every test so that a reward set in one test does not let an ad load in the next.
     */
    @After
    public void noRewardedAdFills() {
        RewardedAd.setTestReward(null);
    }

    /**
     * Reduces a drawable resource to its centre colour so that it can be compared with the
     * pictures drawn in the list.
     */
    private static String picture(int drawable) {
        return centreColour(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
    }

    /**
     * Launches, opens the ads hub, taps the card and follows the activity it starts.
     */
    private static Activity card(int cardId) throws Exception {
        MainActivity main = launch();
        open(main, R.id.nav_ads);
        click(main, cardId);
        return follow(main);
    }

    @Test
    public void cardsOpenTheirScreensAndSubscriptionIsUnderConstruction() throws Exception {
        assertEquals(AdsActivity.class, card(R.id.cvAds).getClass());
        assertEquals(SupportActivity.class, card(R.id.cvSupport).getClass());
        MainActivity main = launch();
        open(main, R.id.nav_ads);
        // The subscription card starts no screen and only shows a toast.
        click(main, R.id.cvSubscription);
        assertEquals("En construcción", toast());
    }

    @Test
    public void rewardedAdsAddTheirAmountToTheCreditsOnlyWhenLoaded() throws Exception {
        settings().setCredits(40);
        Activity ads = card(R.id.cvAds);
        assertEquals("Créditos: 40", text(ads, R.id.tvNumberCredits));
        // Without a test reward no ad loads, so the button only asks the user to wait.
        click(ads, R.id.bRewardTen);
        assertEquals("El anuncio todavía no carga, espera unos 7 segundos", toast());

        // The amount credited comes from the ad, 15, not from the button: 40 + 15 = 55, and a
        // second press gives 70.
        RewardedAd.setTestReward(15);
        ads = card(R.id.cvAds);
        click(ads, R.id.bRewardThirty);
        assertEquals("Has ganado 15 créditos", toast());
        assertEquals(55, settings().getCredits());
        assertEquals("Créditos: 55", text(ads, R.id.tvNumberCredits));
        // An ad shows once: the button loads the next one, so a second press pays again.
        click(ads, R.id.bRewardThirty);
        assertEquals(70, settings().getCredits());
    }

    @Test
    public void listsTheProductsConsumesOwnedOnesAndAPurchaseEndsCancelled() throws Exception {
        // 002website belongs to a listed product and is consumed; 999other matches no listed
        // product and stays owned.
        BillingClient.addOwnedPurchase("002website", "token-website");
        BillingClient.addOwnedPurchase("999other", "token-other");
        Activity support = card(R.id.cvSupport);
        // Glide decodes the pictures on its own threads.
        for (int wait = 0; wait < 40; wait++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(Arrays.asList(
                picture(R.drawable.ic_paper_donative) + " | Papel para himnarios | Ayuda a imprimir himnarios. | US$0.99",
                picture(R.drawable.ic_web_donative) + " | Sitio web | Ayuda a mantener el sitio web. | US$1.99",
                picture(R.drawable.ic_device_donative) + " | Dispositivo de pruebas | Ayuda a probar la app en más equipos. | US$4.99",
                picture(R.drawable.ic_software_donative) + " | Herramientas | Ayuda a pagar las herramientas de desarrollo. | US$9.99"),
                rows(support, R.id.rvListItemsPurchase));
        // A fresh client shows which purchases are still owned after the screen has consumed its
        // own.
        List<Purchase> owned = BillingClient.newBuilder(support).build().queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        assertEquals(1, owned.size());
        assertEquals("999other", owned.get(0).getSku());

        // Buying the first product ends with the user-cancelled message.
        tapRow(support, R.id.rvListItemsPurchase, 0);
        assertEquals("Usuario ha cancelado", toast());
    }
}
