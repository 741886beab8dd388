// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener, written for this
// project: told on the main thread whether the BillingClient stand-in acknowledged a purchase.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
