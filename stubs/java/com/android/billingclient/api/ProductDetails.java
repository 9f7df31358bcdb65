// Stand-in for Play Billing's ProductDetails (the billing library is not served here; see BillingClient).
package com.android.billingclient.api;

/** A product the store knows, as the stand-in answers a query: its id and type. */
public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
