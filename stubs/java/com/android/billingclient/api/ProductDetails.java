// Stand-in for Google Play Billing's ProductDetails, written for this project: a subscription a
// test offered through BillingClient.TestStore, with its one offer and that offer's token.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String productId;
    private final SubscriptionOfferDetails offer;

    ProductDetails(String productId, String offerToken) {
        this.productId = productId;
        this.offer = new SubscriptionOfferDetails(offerToken);
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @Nullable
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        // Always one offer here; the real list is null for one-time products.
        return Collections.singletonList(offer);
    }

    String offerToken() {
        return offer.getOfferToken();
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        @NonNull
        public String getOfferToken() {
            return offerToken;
        }
    }
}
