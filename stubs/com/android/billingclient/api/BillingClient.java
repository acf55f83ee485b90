// Stand-in for Google Play Billing (the billing service): the client. Nothing is paid here: a purchase flow answers
// USER_CANCELED unless a test's own call to armOnePayment let one payment through. What was bought is kept in the
// app's SharedPreferences, as the store account keeps it, so every client of the app sees it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final String ARMED = "armed";
    private static final String ACKNOWLEDGED = "acknowledged/";

    private final SharedPreferences account;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.account = account(context);
        this.listener = listener;
    }

    private static SharedPreferences account(Context context) {
        return context.getSharedPreferences("billing_account", Context.MODE_PRIVATE);
    }

    /** For tests only: the next purchase flow is paid. */
    public static void armOnePayment(Context context) {
        account(context).edit().putBoolean(ARMED, true).apply();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing here, while the library turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * Answers OK at once on the calling thread; the library connects to Play and calls back later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Every product asked for comes back as on sale, without any lookup in the store.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * The listener runs before this returns and no purchase screen is shown; the library shows
     * Play's screen and reports later.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = params.productDetailsParamsList.get(0).productDetails;
        String key = product.productType + "/" + product.getProductId();
        if (account.contains(key)) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        } else if (account.getBoolean(ARMED, false)) {
            String token = UUID.randomUUID().toString();
            account.edit().remove(ARMED).putString(key, token).apply();
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(new Purchase(product.getProductId(), token, false)));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        String prefix = params.productType + "/";
        List<Purchase> owned = new ArrayList<>();
        for (Map.Entry<String, ?> entry : account.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                String token = (String) entry.getValue();
                owned.add(new Purchase(entry.getKey().substring(prefix.length()), token,
                        account.getBoolean(ACKNOWLEDGED + token, false)));
            }
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        account.edit().putBoolean(ACKNOWLEDGED + params.purchaseToken, true).apply();
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }
}
