// Stand-in for Google Play Billing's AcknowledgePurchaseParams, written for this project: the
// purchase token a BillingClient stand-in acknowledgement is for.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/**
 * Carries only the purchase token; build rejects a builder whose token was never set.
 */
public final class AcknowledgePurchaseParams {
    final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @NonNull
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        private Builder() {}

        @NonNull
        public Builder setPurchaseToken(@NonNull String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        @NonNull
        public AcknowledgePurchaseParams build() {
            if (purchaseToken == null) throw new IllegalArgumentException("A purchase token is required.");
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
