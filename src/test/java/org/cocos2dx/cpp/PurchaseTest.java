/*
 * Buys through BillingClient, where nothing is paid unless armOnePayment allowed one payment.
 * Without it, the flow is cancelled and the game is told purchaseCancled. With it, removeads is
 * bought and acknowledged, recorded in three preference flags and a quantity, and the banner is
 * hidden. A second attempt under the NO prefix is refused as already purchased, since the owned
 * product is removeads either way.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PurchaseTest extends AppTestBase {
    @Test
    public void unpaidPurchaseIsCancelled() {
        start();
        AppActivity.OpenSubscriptionStore("YESremoveads");
        assertEquals(Collections.singletonList("InAppPurchased purchaseCancled"), gameCalls());
    }

    @Test
    public void paidRemoveAdsIsAcknowledgedHidesBannerAndIsNotSoldTwice() {
        AppActivity activity = start();
        BillingClient.armOnePayment(activity);
        AppActivity.OpenSubscriptionStore("YESremoveads");
        // The game first hears the SKU it asked for, then the success.
        assertEquals(Arrays.asList("InAppPurchased YESremoveads", "InAppPurchased purchaseSucceed"), gameCalls());
        assertEquals(1, activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt("InAppQuantity", 0));
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("removeads", false));
        assertTrue(prefs.getBoolean("NOremoveads", false));
        assertTrue(prefs.getBoolean("isAdPurchased", false));
        assertEquals(View.GONE, banner(activity).getVisibility());

        List<Purchase> owned = new ArrayList<>();
        // A fresh client sees the purchase because BillingClient keeps purchases in the app's
        // SharedPreferences, not in the client object.
        BillingClient.newBuilder(activity).build().queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), (result, purchases) -> owned.addAll(purchases));
        assertEquals(Collections.singletonList("removeads"), owned.get(0).getProducts());
        assertTrue(owned.get(0).isAcknowledged());

        // Clearing the log leaves only what the second attempt tells the game.
        ShadowLog.clear();
        AppActivity.OpenSubscriptionStore("NOremoveads");
        assertEquals(Collections.singletonList("InAppPurchased alreadyPurchased"), gameCalls());
    }
}
