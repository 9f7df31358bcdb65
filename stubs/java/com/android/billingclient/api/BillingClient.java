// Stand-in for Play Billing's BillingClient (the billing library is not served here). It answers
// unpaid: it connects, owns no purchase, knows every product it is asked about, and every purchase
// flow ends cancelled by the user. Only a test's own call to setOwnedSubscriptionForTest gives it
// an owned subscription.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    private static final List<Purchase> ownedSubscriptions = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Stand-in only, for tests: the store owns an active subscription to productId. */
    public static void setOwnedSubscriptionForTest(String productId) {
        ownedSubscriptions.add(new Purchase(productId, "token-" + productId, System.currentTimeMillis()));
    }

    /** Stand-in only, for tests: the store owns nothing again. */
    public static void clearOwnedForTest() {
        ownedSubscriptions.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Context is ignored and a null listener is accepted; Play Billing's build throws
         * IllegalArgumentException without a listener.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reports OK at once on the calling thread, while Play Billing binds to the store service and
     * reports later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers on the calling thread before returning, unlike Play Billing, which answers
     * asynchronously.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>());
            return;
        }
        List<Purchase> owned = ProductType.SUBS.equals(params.productType)
                ? new ArrayList<>(ownedSubscriptions) : new ArrayList<>();
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned);
    }

    /**
     * Returns details for every requested product, known or not; Play Billing returns only
     * products the store knows.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
    }

    /** The purchase screen closes without a purchase: the listener hears USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult cancelled = result(BillingResponseCode.USER_CANCELED, "User canceled");
        if (listener != null) {
            listener.onPurchasesUpdated(cancelled, null);
        }
        return result(BillingResponseCode.OK, "");
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase purchase : ownedSubscriptions) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = owned(params.purchaseToken);
        if (purchase == null) {
            responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"));
            return;
        }
        purchase.acknowledge();
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = owned(params.purchaseToken);
        if (purchase == null) {
            responseListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
            return;
        }
        ownedSubscriptions.remove(purchase);
        responseListener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
    }
}
