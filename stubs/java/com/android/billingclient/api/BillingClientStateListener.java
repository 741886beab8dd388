// Stand-in for Google Play Billing's BillingClientStateListener, written for this project: told on
// the main thread how the BillingClient stand-in's connection went (BILLING_UNAVAILABLE unless a
// test opened BillingClient.TestStore).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    void onBillingServiceDisconnected();
}
