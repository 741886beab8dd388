// Stand-in for Google Play Billing's ProductDetailsResponseListener, written for this project:
// gets, on the main thread, the products a BillingClient stand-in query found (empty unless a
// test offered them through BillingClient.TestStore).
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList);
}
