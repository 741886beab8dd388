// Stand-in for Google Play Billing's BillingClient, written for this project: there is no Play
// store here, so by default every call answers BILLING_UNAVAILABLE (3) on the main thread:
// startConnection reports it, product queries give an empty list with it, launchBillingFlow
// returns it and buys nothing, and nothing is ever purchased. Only a test's own calls to
// BillingClient.TestStore open a store: once a product is offered there, connections answer OK,
// queries (after OK was delivered to that client) return the offered products asked for, and the
// test reports purchases to the listener of the most recently built client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesListener;
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        // The context is ignored here; the real builder needs it to reach the Play store's billing
        // service.
        return new Builder();
    }

    public void startConnection(@NonNull BillingClientStateListener listener) {
        BillingResult result = TestStore.isOpen()
                ? new BillingResult(BillingResponseCode.OK, "")
                : unavailable();
        onMain(() -> {
            connected = result.getResponseCode() == BillingResponseCode.OK;
            listener.onBillingSetupFinished(result);
        });
    }

    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull ProductDetailsResponseListener listener) {
        BillingResult result = check();
        List<ProductDetails> found = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = TestStore.offered(product.productId);
                // Only SUBS entries can match, so an INAPP query finds nothing here, though the
                // real client returns one-time products too.
                if (details != null && ProductType.SUBS.equals(product.productType)) found.add(details);
            }
        }
        onMain(() -> listener.onProductDetailsResponse(result, found));
    }

    /** Starts nothing: with an open TestStore it only records the product, for a test to see. */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        BillingResult result = check();
        if (result.getResponseCode() != BillingResponseCode.OK) return result;
        BillingFlowParams.ProductDetailsParams item = params.productDetailsParamsList.get(0);
        ProductDetails offered = TestStore.offered(item.productDetails.getProductId());
        if (offered == null) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "This product is not offered.");
        }
        if (!offered.offerToken().equals(item.offerToken)) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "The offer token does not match the product.");
        }
        TestStore.launched(offered.getProductId());
        return result;
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                    @NonNull AcknowledgePurchaseResponseListener listener) {
        BillingResult checked = check();
        BillingResult result = checked.getResponseCode() != BillingResponseCode.OK
                ? checked
                : TestStore.acknowledge(params.purchaseToken)
                        ? checked
                        : new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No purchased item has this token.");
        onMain(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private BillingResult check() {
        if (!TestStore.isOpen()) return unavailable();
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "The client is not connected.");
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "There is no Play store here.");
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            // Does nothing here; the real builder throws from build() unless this was called.
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("A PurchasesUpdatedListener is required.");
            BillingClient client = new BillingClient(listener);
            TestStore.built(client);
            return client;
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {}
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";

        private ProductType() {}
    }

    /**
     * Test hook, the only way to open the stand-in store. Nothing in the app, its start-up or its
     * settings calls it. Every method is for tests; reset() closes the store again.
     */
    public static final class TestStore {
        private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
        private static final Map<String, Integer> purchaseStates = new HashMap<>();
        private static final Set<String> acknowledged = new HashSet<>();
        private static BillingClient lastClient;
        private static String lastLaunchedProductId;

        private TestStore() {}

        /** Offers a subscription product with one offer; opens the store. */
        public static synchronized void offerProduct(@NonNull String productId, @NonNull String offerToken) {
            products.put(productId, new ProductDetails(productId, offerToken));
        }

        /**
         * Reports a purchase (state Purchase.PurchaseState.PURCHASED or PENDING) to the
         * PurchasesUpdatedListener of the most recently built client, on the main thread, with OK.
         */
        public static void reportPurchase(@NonNull String productId, @NonNull String purchaseToken, int purchaseState) {
            if (purchaseState != Purchase.PurchaseState.PURCHASED && purchaseState != Purchase.PurchaseState.PENDING) {
                throw new IllegalArgumentException("The state must be PURCHASED or PENDING.");
            }
            Purchase purchase;
            synchronized (TestStore.class) {
                purchaseStates.put(purchaseToken, purchaseState);
                purchase = new Purchase(productId, purchaseToken, purchaseState, acknowledged.contains(purchaseToken));
            }
            List<Purchase> purchases = Collections.singletonList(purchase);
            deliver(new BillingResult(BillingResponseCode.OK, ""), purchases);
        }

        /** Reports that the user backed out of the purchase (USER_CANCELED, no purchases). */
        public static void reportUserCanceled() {
            deliver(new BillingResult(BillingResponseCode.USER_CANCELED, "The user canceled."), null);
        }

        /** The product of the last launchBillingFlow that was accepted, or null. */
        @Nullable
        public static synchronized String lastLaunchedProductId() {
            return lastLaunchedProductId;
        }

        /** Whether a client acknowledged the purchase with this token. */
        public static synchronized boolean isAcknowledged(@NonNull String purchaseToken) {
            return acknowledged.contains(purchaseToken);
        }

        /** Closes the store and forgets products, purchases and clients. */
        public static synchronized void reset() {
            products.clear();
            purchaseStates.clear();
            acknowledged.clear();
            lastClient = null;
            lastLaunchedProductId = null;
        }

        private static void deliver(BillingResult result, List<Purchase> purchases) {
            BillingClient client;
            synchronized (TestStore.class) {
                client = lastClient;
            }
            if (client == null) throw new IllegalStateException("No BillingClient has been built.");
            onMain(() -> client.purchasesListener.onPurchasesUpdated(result, purchases));
        }

        static synchronized boolean isOpen() {
            return !products.isEmpty();
        }

        static synchronized ProductDetails offered(String productId) {
            return products.get(productId);
        }

        static synchronized void built(BillingClient client) {
            lastClient = client;
        }

        static synchronized void launched(String productId) {
            lastLaunchedProductId = productId;
        }

        static synchronized boolean acknowledge(String purchaseToken) {
            Integer state = purchaseStates.get(purchaseToken);
            if (state == null || state != Purchase.PurchaseState.PURCHASED) return false;
            acknowledged.add(purchaseToken);
            return true;
        }
    }
}
