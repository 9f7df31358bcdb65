// Stand-in for Play Billing's SkuDetails (the billing library is not served here; see BillingClient).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
