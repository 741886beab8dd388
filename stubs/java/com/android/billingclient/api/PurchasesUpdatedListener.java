// Stand-in for Google Play Billing's PurchasesUpdatedListener, written for this project: gets the
// purchases a test reports through BillingClient.TestStore, on the main thread.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
