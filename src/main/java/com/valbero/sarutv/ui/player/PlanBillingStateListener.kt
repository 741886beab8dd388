/*
 * Starts a Google Play subscription purchase for one plan once its billing client has connected.
 * After a successful setup it asks for the plan's product details. It takes the first returned
 * product and that product's first subscription offer, then opens the purchase screen with that
 * offer's token. The query and the launch both use the activity's billingClient, so they assume it
 * is the client whose setup just finished. The launch and the failure toast are posted through
 * runOnUiThread because they come from inside the product-details callback.
 */
package com.valbero.sarutv.ui.player

import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.valbero.sarutv.data.remote.model.SubscriptionPlan

class PlanBillingStateListener(
    private val selectedPlan: SubscriptionPlan,
    private val activity: PlayerActivity
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // The plan's numeric id, as text, is used as the Play product id, so plan id 3 queries
            // product "3".
            val productId = selectedPlan.id.toString()
            val queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                ).build()

            activity.billingClient.queryProductDetailsAsync(queryParams) { queryResult, productDetailsList ->
                if (queryResult.responseCode == BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                    val productDetails = productDetailsList[0]
                    // Only the first offer of the first returned product is used. When that offer
                    // has no token, the purchase flow is not launched and no message appears.
                    val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
                    if (offerToken != null) {
                        val billingParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(
                                listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken)
                                        .build()
                                )
                            ).build()

                        activity.runOnUiThread {
                            activity.billingClient.launchBillingFlow(activity, billingParams)
                        }
                    }
                } else {
                    activity.runOnUiThread {
                        Toast.makeText(activity, "Failed to load product details.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onBillingServiceDisconnected() {}
}
