// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (the billing library is not served here; see BillingClient).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
