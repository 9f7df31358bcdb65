// Stand-in for Play Billing's Purchase (the billing library is not served here; see BillingClient).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final List<String> products;
    private final String purchaseToken;
    private final long purchaseTime;
    private boolean acknowledged;

    Purchase(String productId, String purchaseToken, long purchaseTime) {
        this.products = Collections.singletonList(productId);
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() {
        return products;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(products);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOrderId() {
        return "GPA." + purchaseToken;
    }

    /**
     * Always PURCHASED, never PENDING; Play Billing reads the state from the purchase JSON.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + products.get(0) + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    /**
     * Empty here, where Play Billing returns the store's signature of the original JSON.
     */
    public String getSignature() {
        return "";
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }
}
